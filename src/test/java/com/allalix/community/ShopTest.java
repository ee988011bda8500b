/*
 * Checks how the app reaches the web shop through CommunityServer, which records shop sessions as
 * session id to user name. Each test resets the server with Screens.server() and drives screens
 * through the Robolectric main looper. It then reads the WebView's last loaded URL, the server's
 * open sessions and the ECS_ID cookie held by CookieManager. The signed-in tests reuse
 * UserCentreTest.signedInUserCentre() to reach the user centre list, whose rows start the browser.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.allalix.community.stub.CommunityServer;
import com.allalix.community.ui.activity.BrowserActivity;
import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.activity.MainActivity;

import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The shop links: signing in to the shop (the server stand-in, as proxy) and handing its session to the browser. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Waits until the app starts the browser, and opens it. */
    private static BrowserActivity browser() {
        // Picks the BrowserActivity intent from those the application started, skipping any
        // others, and builds the activity from it, so its WebView loads the URL that intent
        // carries.
        return Screens.open(BrowserActivity.class, Screens.started(RuntimeEnvironment.getApplication(), BrowserActivity.class));
    }

    private static String loadedUrl(BrowserActivity browser) {
        return shadowOf((WebView) browser.findViewById(R.id.content_webview)).getLastLoadedUrl();
    }

    /**
     * Takes the first open session, so it expects at least one: iterator().next() throws
     * NoSuchElementException when none is open. With exactly one session this is the cookie the
     * server's login set.
     */
    private static String sessionCookie(CommunityServer server) {
        return "ECS_ID=" + server.shopSessions().keySet().iterator().next();
    }

    @Test
    public void myOrdersAndAddressOpenTheShopSignedIn() {
        CommunityServer server = Screens.server();
        ListView items = UserCentreTest.signedInUserCentre().findViewById(R.id.items);

        // Row 1 opens the order list. By then the server must hold a session for the saved user
        // name, and the cookie for shop.example must carry that session's id.
        items.performItemClick(null, 1, 1);
        BrowserActivity orders = browser();
        assertEquals("http://shop.example/shop/index.php?m=default&c=user&a=order_list&u=3", loadedUrl(orders));
        assertEquals("13800000000", server.shopSessions().values().iterator().next());
        assertEquals(sessionCookie(server), CookieManager.getInstance().getCookie("http://shop.example/"));

        items.performItemClick(null, 0, 0);
        BrowserActivity address = browser();
        assertEquals("http://shop.example/shop/index.php?m=default&c=user&a=address_list&u=3", loadedUrl(address));
        // After the address list opens, exactly one session is still open and the cookie is
        // unchanged.
        assertEquals(1, server.shopSessions().size());
        assertEquals(sessionCookie(server), CookieManager.getInstance().getCookie("http://shop.example/"));
    }

    @Test
    public void logoutEndsTheShopSession() {
        CommunityServer server = Screens.server();
        MainActivity main = UserCentreTest.signedInUserCentre();
        ((ListView) main.findViewById(R.id.items)).performItemClick(null, 1, 1);
        browser();
        assertEquals(1, server.shopSessions().size());

        // The shop logout reaches the server asynchronously, so the test polls until the server
        // has dropped the session named by the cookie.
        Screens.click(main, R.id.logout_btn);
        Screens.waitFor(() -> server.shopSessions().isEmpty());
    }

    @Test
    public void shopImageOpensTheShopWhenSignedOut() {
        Screens.server();
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main, R.id.home_shop_img);
        assertEquals("http://shop.example/shop/index.php", loadedUrl(browser()));
    }

    @Test
    public void phoneLinkOnADeviceWithoutADialerKeepsThePage() {
        BrowserActivity browser = Screens.open(BrowserActivity.class, new Intent()
                .putExtra("url", "http://shop.example/shop/index.php").putExtra("title", "网上商城"));
        // With activity checking on, Robolectric fails any started intent that no activity
        // resolves, as on a device without a dialer. The tel: link must still be consumed and the
        // page kept open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView page = browser.findViewById(R.id.content_webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234"));
        assertFalse(browser.isFinishing());
    }

    @Test
    public void shopPageAskingForLoginSignsInThenLoadsTheReferer() throws Exception {
        CommunityServer server = Screens.server();
        BrowserActivity browser = Screens.open(BrowserActivity.class, new Intent()
                .putExtra("url", "http://shop.example/shop/index.php").putExtra("title", "网上商城"));
        String referer = "http://shop.example/shop/index.php?m=default&c=flow&a=cart";
        // The referer is URL-encoded twice inside the login link. The browser must turn it back
        // into the plain cart URL, which the final assertion compares.
        String login = "http://shop.example/shop/index.php?m=default&c=user&a=login&referer="
                + URLEncoder.encode(URLEncoder.encode(referer, "utf-8"), "utf-8");
        WebView page = browser.findViewById(R.id.content_webview);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, login));

        ShadowActivity.IntentForResult request = shadowOf(browser).getNextStartedActivityForResult();
        // The login page is not shown in the WebView; instead LoginActivity is started for a
        // result with request code 110.
        assertEquals(110, request.requestCode);
        LoginActivity signIn = Screens.open(LoginActivity.class, request.intent);
        AccountsTest.login(signIn, "13800000000", "123456");
        Screens.waitFor(signIn::isFinishing);
        // The server's cookie carries Domain=.example, so it also covers this other host under
        // .example.
        assertEquals(sessionCookie(server), CookieManager.getInstance().getCookie("http://store.sample-mall.example/"));

        // Robolectric does not pass the result back by itself. Once it arrives, the browser loads
        // the referer.
        shadowOf(browser).receiveResult(request.intent, shadowOf(signIn).getResultCode(), null);
        assertEquals(referer, loadedUrl(browser));
    }
}

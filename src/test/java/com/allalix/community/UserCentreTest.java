/*
 * Exercises the user centre with a user saved in preferences, not signed in over the network. It
 * covers the account line, the About row, logout and signing back in, and the update check, which
 * either reports the latest version or hands the APK to DownloadManager. signedInUserCentre() is
 * shared with ShopTest. List rows are clicked by position: 3 opens About and 4 runs the update
 * check.
 */
package com.allalix.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.stub.CommunityServer;
import com.allalix.community.ui.activity.AboutActivity;
import com.allalix.community.ui.activity.LoginActivity;
import com.allalix.community.ui.activity.MainActivity;
import com.allalix.community.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The user centre of a signed-in user: account, about, the update check and logout. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Saves user 1 with phone 13800000000 and password 123456, the pair the tests also sign in
     * with, so the app starts signed in without a login call. It then opens MainActivity and
     * switches to the user tab. Callers that need the server reset it themselves.
     */
    static MainActivity signedInUserCentre() {
        UserinfoEntity user = new UserinfoEntity();
        user.setUserid("1");
        user.setUsername("13800000000");
        user.setPassword("123456");
        PreferencesUtils.saveUserInfo(user);
        MainActivity main = Screens.open(MainActivity.class, new Intent());
        Screens.click(main, R.id.v_user);
        return main;
    }

    /**
     * Returns null while no dialog is showing, including after dismiss(). This lets waitFor poll
     * before the check answers without matching a dismissed dialog.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheAccountOpensAboutLogsOutAndInAgain() {
        MainActivity main = signedInUserCentre();
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.account)).getText().toString());
        ListView items = main.findViewById(R.id.items);
        items.performItemClick(null, 3, 3);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screens.click(main, R.id.logout_btn);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_not_logined).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_logined).getVisibility());
        // After logout, the stored user id reads back as an empty string.
        assertEquals("", PreferencesUtils.readUserInfo().getUserid());

        // its login button signs in again, and the centre shows the account
        Screens.server();
        Screens.click(main, R.id.login_btn);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Screens.open(LoginActivity.class, request.intent);
        AccountsTest.login(login, "13800000000", "123456");
        Screens.waitFor(login::isFinishing);
        // The result must be fed back by hand. The centre then switches to its signed-in layout.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_logined).getVisibility());
    }

    @Test
    public void updateCheckSaysLatestOrHandsTheNewerApkToDownloadManager() {
        CommunityServer server = Screens.server();
        MainActivity main = signedInUserCentre();
        ListView items = main.findViewById(R.id.items);
        items.performItemClick(null, 4, 4);
        // With the loaded version, the check says the app is current. Dismissing the dialog makes
        // dialogMessage return null, so the next wait only matches a new dialog.
        Screens.waitFor(() -> "已经是新版本了".equals(dialogMessage()));
        ShadowDialog.getLatestDialog().dismiss();

        // Version 2 makes the next check offer an update, and its positive button hands the APK to
        // DownloadManager.
        server.setApkVersion(2);
        items.performItemClick(null, 4, 4);
        Screens.waitFor(() -> "发现新版本".equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The enqueue can follow the click asynchronously, so the test polls the shadow's request
        // count before querying the download's URI and title.
        Screens.waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        Cursor request = downloads.query(new DownloadManager.Query());
        request.moveToFirst();
        assertTrue(request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI)).endsWith("/apk/community.apk"));
        assertEquals("皆知", request.getString(request.getColumnIndex(DownloadManager.COLUMN_TITLE)));
    }
}

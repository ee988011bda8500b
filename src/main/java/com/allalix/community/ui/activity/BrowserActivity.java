/*
 * Hosts a web page in a JHHWebView, opened with a url and a title passed as intent extras. Setup
 * runs from initViewsAndEvents. It installs a client that intercepts login links, clears all
 * WebView cookies and reads the extras. It then calls init, which may copy the native HTTP session
 * cookie into the WebView before loading the page. An intercepted login link opens LoginActivity
 * for a result, and a matching result reloads the address saved from that link's referer
 * parameter. Lifecycle and back-key events are forwarded to the web view.
 */
package com.allalix.community.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allalix.community.R;
import com.allalix.community.ui.base.BaseActivity;
import com.allalix.community.ui.widgets.JHHWebView;
import com.allalix.community.utils.HtttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BrowserActivity extends BaseActivity {

    private static final String TAG = "SdkDemo";

    private JHHWebView mWebView = null;
    private ProgressBar mPageLoadingProgressBar = null;
    /**
     * Page address read from the url extra and loaded once in init.
     */
    private String url;
    private String title;
    /**
     * Decoded return address taken from the last intercepted login link. It is null at first and
     * keeps its previous value when a link carries no referer parameter.
     */
    private String referer;
    private boolean isLogined;
    TextView tv_pagetitle;
    ImageView top_back;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.browser_activity_main;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when both codes match. 110 is the request code used when LoginActivity is
        // started, and 100 is the result code this check expects back.
        if (resultCode == 100 && requestCode == 110) {
            mWebView.loadUrl(referer);
        }
    }

    @Override
    protected void initViewsAndEvents() {

        mWebView = (JHHWebView) findViewById(R.id.content_webview);
        mWebView.setWebViewClient(mWebView.new CustomWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
                boolean isOverrededUrl = false;
                // Any URL containing a=login is kept out of the web view. The native login screen
                // is shown instead and true is returned, so the WebView does not load that page.
                // Other URLs go to JHHWebView's own client handling.
                if (urlString.contains("a=login")) {
                    //1、获取referer中的URI
                    int start = urlString.lastIndexOf("referer=");
                    // lastIndexOf picks the last referer= in the URL. The value runs to the next &
                    // or, when none follows, to the end of the string. The offset 8 below is the
                    // length of "referer=".
                    int end = urlString.indexOf("&", start);
                    if (end == -1) end = urlString.length();
                    try {
                        // The value is decoded twice because it arrives encoded twice; for example
                        // %252F becomes %2F and then /. The start check stops a missing parameter
                        // from cutting the string at offset 7 (-1 + 8).
                        if (start != -1) referer = URLDecoder.decode(URLDecoder.decode(urlString.substring(start + 8, end), "utf-8"), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    System.out.println("-------------------referer:" + referer);
                    Intent intent = new Intent(BrowserActivity.this, LoginActivity.class);
                    intent.putExtra("from", "webview");
                    intent.putExtra("referer", "referer");
                    BrowserActivity.this.startActivityForResult(intent, 110);
                    isOverrededUrl = true;
                } else {
                    isOverrededUrl = super.shouldOverrideUrlLoading(webView, urlString);
                }
                return isOverrededUrl;
            }
        });

        // Cookies are cleared before init runs, so the session cookie that init may copy in
        // afterwards is not wiped out.
        removeAllCookie();//首先清除所有Cookie
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            url = bundle.getString("url");
            title = intent.getStringExtra("title");
        }
        //启用硬件加速
        try {
            // Build.VERSION.SDK holds the API level as a string. A parse failure is caught below,
            // so the flag is just left unset instead of crashing the screen.
            if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_pagetitle = (TextView) findViewById(R.id.tv_pagetitle);
        tv_pagetitle.setText(title);
        top_back = (ImageView) findViewById(R.id.top_back);
        top_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();
    }

    private void init() {
        Bundle args = getIntent().getExtras();
        // The ext extra acts only as a flag here: any non-null value makes the page share the
        // cookie held by the native HTTP client.
        String action = args.getString("ext");
        if (null != action) {
            CookieManager cookieManager = CookieManager.getInstance();
            String oldCookie = HtttpClientUtil.getCookie();
            if (null != oldCookie) {
                cookieManager.setAcceptCookie(true);
                // The cookie is stored for the shop host, and then a sync is requested.
                cookieManager.setCookie("shop.example", oldCookie);
                CookieSyncManager.getInstance().sync();
            }
        }
        Log.w("grass", "Current SDK_INT:" + Build.VERSION.SDK_INT);
        WebSettings settings = mWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportMultipleWindows(false);

        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebviewCallback(new JHHWebView.WebCallbacks() {

            @Override
            public void onPageLoadStarted(String url) {
                System.out.println("onPageLoadStarted:" + url);
            }

            @Override
            public void onPageLoadFinished(String url) {
                System.out.println("onPageLoadFinished:" + url);
            }

        });
        mWebView.loadUrl(url);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Turns cookie acceptance on, removes session and persistent cookies, then asks the sync
     * manager to persist the cleared state. Its createInstance call runs before init uses
     * CookieSyncManager.getInstance, which requires an instance to exist.
     */
    private void removeAllCookie() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mWebView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            if (mWebView != null) {
                if (intent.getData() != null) {
                    mWebView.loadUrl(intent.getData().toString());
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The web view is resumed and paused together with the activity.
        mWebView.onResume();

    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The web view gets the back key first. The activity's default back behaviour (closing)
        // runs only when JHHWebView.onBackPressed returns true.
        if(mWebView.onBackPressed())
            super.onBackPressed();
    }


}

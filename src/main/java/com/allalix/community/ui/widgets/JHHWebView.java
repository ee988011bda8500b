/*
 * Sets up a WebView for the app's pages, turning on JavaScript, DOM storage, app cache,
 * geolocation, mixed content and third-party cookies, and appending an app token to the user
 * agent. Every constructor calls setUp, which installs a client that reports page start and finish
 * to an optional, weakly held WebCallbacks. That client serves URLs containing the injection token
 * from assets and routes tel:, mailto: and image links. A chrome client asks the user before
 * sharing location. Hosts forward onResume, onPause and onBackPressed and call onDestroy when
 * done, and URL handling and title updates cast the context to Activity.
 */
package com.allalix.community.ui.widgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class JHHWebView extends WebView {

	public static String TAG = JHHWebView.class.getSimpleName();
	private static final String INJECTION_TOKEN = "**injection**";
	/**
	 * Held weakly so this view does not keep the callback's owner alive; it stays null until
	 * setWebviewCallback is called.
	 */
	private WeakReference<WebCallbacks> mCallback = null;
	/**
	 * When true, an image URL reached without a user tap finishes the host activity; see
	 * overrideHandleUrl.
	 */
	private boolean mCanAutoFinishCurrentActivity = true;

	public JHHWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setUp();
	}

	public JHHWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	public JHHWebView(Context context) {
		super(context);
		setUp();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setUp() {

		// If a subclass overrides setupWebSettings, its override runs here during construction,
		// before that subclass's own field initializers have run.
		setupWebSettings(getSettings());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			acceptThirdPartyCookie();
		}

		setWebViewClient(new CustomWebViewClient());
		setWebChromeClient(getWebChromeClient());
		setDownloadListener(getDownloadListener());

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setupWebSettings(WebSettings settings) {

		settings.setAppCacheEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setGeolocationEnabled(true);

		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheMaxSize(Long.MAX_VALUE);
		// The last call to setAppCachePath wins, so the private appcache directory set below is
		// the one in effect.
		settings.setAppCachePath(this.getContext().getCacheDir().getAbsolutePath());

		// cache api / webstorage / web sql
		settings.setAppCachePath(this.getContext().getDir("appcache", Context.MODE_PRIVATE).getPath());
		settings.setDatabasePath(this.getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
		settings.setGeolocationDatabasePath(this.getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());

		// file access
		settings.setAllowFileAccess(true);

		settings.setAppCacheEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Allow http content to be loaded inside https pages.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		// The app token follows the platform default agent, e.g. the default string followed by "
		// com.51jhh/1.0.0(1) JHHApp".
		settings.setUserAgentString(settings.getUserAgentString() + " " + getUserAgent());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setUseWideViewPort(true);
		}

	}

	/**
	 * Built from fixed literals, not from the installed package's version.
	 */
	protected String getUserAgent() {
		StringBuilder sb = new StringBuilder();
		sb.append("com.51jhh/");
		sb.append("1.0.0"); // versionName
		sb.append("(");
		sb.append(1); // versionCode
		sb.append(")");
		sb.append(" JHHApp");

		return sb.toString();
	}

	@Override
	public void onResume() {
		// super.onResume and super.onPause run only on HONEYCOMB and later, while timers are
		// resumed after, and paused before, on every version; pauseTimers and resumeTimers act on
		// all WebViews in the process.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.onResume();
		}
		this.resumeTimers();
	}

	@Override
	public void onPause() {
		this.pauseTimers();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.onPause();
		}
	}

	/**
	 * Detaches from the parent and drops children before destroy. Each step swallows its
	 * exception, so a view with no parent, whose cast parent is null, still reaches destroy. The
	 * view must not be used afterwards.
	 */
	public void onDestroy() {
		try {
			((ViewGroup) JHHWebView.this.getParent()).removeView(JHHWebView.this);
		} catch (Exception ex) {
			//  ingore this exception .
		}

		try {
			removeAllViews();
		} catch (Exception ex) {
			//  ingore this exception .
		}

		this.destroy();
	}

	/**
	 * Returns false after stepping back in page history, meaning the caller should consume the
	 * back press; true means no history is left and the caller may handle it.
	 */
	public boolean onBackPressed() {
		if (this.canGoBack()) {
			this.goBack();
			return false;
		}

		return true;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void acceptThirdPartyCookie() {
		CookieManager.getInstance().setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}
	}

	public void setWebviewCallback(WebCallbacks callback) {
		this.mCallback = new WeakReference<WebCallbacks>(callback);
	}

	public class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView webView, String url) {
			// Both checks are needed: the reference is null before a callback is set, and get()
			// returns null once the callback has been collected.
			if (mCallback != null && (mCallback.get() != null)) {
				mCallback.get().onPageLoadFinished(url);
			}
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			if (mCallback != null && (mCallback.get() != null)) {
				mCallback.get().onPageLoadStarted(url);
			}
		}

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
			super.onReceivedError(webView, errorCode, description, failingUrl);
			Log.e(TAG, String.format("error on load[errorCode=%1$s, failingUrl=%2$s, desc=%3$s]",
					errorCode, failingUrl, description));
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

			WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
			// URLs carrying the injection token are answered with the named asset file
			if (url != null && url.contains(INJECTION_TOKEN)) {
				// Everything after the first token is the asset name, e.g. a URL ending in
				// **injection**fonts/a.ttf opens asset fonts/a.ttf. The response is always typed
				// as a TTF font, and if the asset cannot be opened the default response from super
				// is returned.
				String fileName = url.substring(url.indexOf(INJECTION_TOKEN) + INJECTION_TOKEN.length(), url.length());
				try {
					webResourceResponse = new WebResourceResponse("application/x-font-ttf", "UTF8",
							getContext().getAssets().open(fileName));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return webResourceResponse;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// The hit-test result is used to tell a tap-driven navigation from one started by
			// script or redirect.
			WebView.HitTestResult lastClick;
			try {
				lastClick = webView.getHitTestResult();
			} catch (Exception e) {
				lastClick = null;
				e.printStackTrace();
			}
			return overrideHandleUrl(url, isUserClick(lastClick));
		}
	}

	/**
	 * Returning true stops the WebView from loading the URL. While the host activity is finishing
	 * every URL is blocked. tel: opens the dialer and mailto: a mail composer, and a missing
	 * handler is only logged. Everything else returns false and loads normally.
	 */
	protected boolean overrideHandleUrl(String url, boolean userClick) {
		if (((Activity) getContext()).isFinishing()) {
			return true;
		}

		if (url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("mailto:")) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
			try {
				getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.endsWith(".jpg") || url.endsWith(".png") || url.endsWith("jpeg") || url.endsWith("JPG")
				|| url.endsWith("PNG")) {
			// Image suffixes are matched only in the listed forms, so a name ending in .Jpg loads
			// normally. A matched image is never loaded, and a navigation without a tap also
			// finishes the activity while auto-finish is on.
			if (!userClick && mCanAutoFinishCurrentActivity) {
				((Activity) getContext()).finish();
			}
			return true;
		}
		return false;
	}

	public void setAutoFinishCurrentActivity(boolean bFinish) {
		this.mCanAutoFinishCurrentActivity = bFinish;
	}

	/**
	 * Counts as a user tap when the hit test carries extra data or has any type other than
	 * UNKNOWN_TYPE.
	 */
	private boolean isUserClick(WebView.HitTestResult lastClick) {
		return !TextUtils.isEmpty(lastClick.getExtra()) || (lastClick.getType() != WebView.HitTestResult.UNKNOWN_TYPE);
	}

	public WebChromeClient getWebChromeClient() {
		return new WebChromeClient() {

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				Context context = getContext();
				// Denies without a prompt when the context is not a live Activity, since the
				// dialog needs one. Allow, deny and cancel each answer the callback once with
				// retain false, so the choice is not remembered.
				if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
					callback.invoke(origin, false, false);
					return;
				}
				new AlertDialog.Builder(context)
						.setMessage(origin + " 请求获取您的位置信息")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}

			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				super.onProgressChanged(webView, newProgress);
			}

			@Override
			public void onReceivedIcon(WebView webView, Bitmap bitmap) {
				super.onReceivedIcon(webView, bitmap);
			}

			@Override
			public void onReceivedTitle(WebView webView, String title) {
				// Copies each page title to the host activity's title.
				super.onReceivedTitle(webView, title);
				((Activity) getContext()).setTitle(title);
			}

		};
	}

	/**
	 * Hands each download URL to whatever app handles ACTION_VIEW, so the WebView itself saves
	 * nothing. NEW_TASK lets startActivity work from a non-Activity context, and a missing handler
	 * is only logged.
	 */
	protected DownloadListener getDownloadListener() {
		return new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					getContext().startActivity(i);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		};

	}

	/**
	 * Page-load notifications sent from CustomWebViewClient with the URL the WebView reports.
	 */
	public interface WebCallbacks {
		public void onPageLoadFinished(String url);

		public void onPageLoadStarted(String url);
	}
}

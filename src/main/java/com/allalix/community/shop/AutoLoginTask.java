/*
 * Logs into the shop in the background, then opens that page in BrowserActivity. The browser is
 * opened whether or not the login worked. With the no-argument constructor the title is null and
 * the shop home URL is used.
 */
package com.allalix.community.shop;

import android.content.Intent;
import android.os.AsyncTask;

import com.allalix.community.MyApplication;
import com.allalix.community.ui.activity.BrowserActivity;

/**
 * 自动登录任务
 */
public class AutoLoginTask extends AsyncTask<Void, Void, Boolean> {

	private String title, url;

	public AutoLoginTask(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public AutoLoginTask() {
		super();
		this.url = "http://shop.community.example/shop/index.php";
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ShopAutoLogin.autologin();
		// Always reports success, because autologin swallows its own errors.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Intent intent = new Intent(MyApplication.getInstance(),
				BrowserActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// The ext value tells the browser that it was opened after a shop login.
		intent.putExtra("ext", "loginShop");
		// Required because the activity is started from the application context, which has no task
		// of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}

}

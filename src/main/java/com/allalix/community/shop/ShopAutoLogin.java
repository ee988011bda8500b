/*
 * Logs the saved user into the shop by first logging out with a GET and then posting the
 * credentials. Both requests go through the client from HtttpClientUtil, so they share its state.
 * The method returns nothing and prints network errors instead of raising them, so callers cannot
 * tell whether the login worked. It does blocking network calls and must run off the main thread,
 * as AutoLoginTask does.
 */
package com.allalix.community.shop;

import com.allalix.community.entity.UserinfoEntity;
import com.allalix.community.utils.HtttpClientUtil;
import com.allalix.community.utils.PasswordUtil;
import com.allalix.community.utils.PreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 商城自动登录
 * 
 */
public class ShopAutoLogin {

	public static void autologin() {
		String url = "http://shop.community.example/shop/index.php?m=default&c=user&a=logout";

		HttpClient client = HtttpClientUtil.getInstance();
		HttpGet httpGet = new HttpGet(url);
		HttpPost httppost = new HttpPost(
				"http://shop.community.example/shop/index.php?m=default&c=user&a=login&u=0");

		// The stored user supplies the username and password sent in the login form.
		UserinfoEntity userinfoEntity = PreferencesUtils.readUserInfo();
		HttpResponse httpResponse = null;
		try {
			// 先注销，再重新登录
			httpResponse = client.execute(httpGet);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username",
					userinfoEntity.getUsername()));
			// The password is sent as its MD5 digest, not as plain text.
			nameValuePairs.add(new BasicNameValuePair("password",
					PasswordUtil.md5(userinfoEntity.getPassword())));
			nameValuePairs.add(new BasicNameValuePair("back_act", ""));
			// Form-encodes the three fields as the POST body.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httpResponse = client.execute(httppost);
			String str = EntityUtils.toString(httpResponse.getEntity());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Sends GET and form-encoded POST requests on one shared OkHttp client and hands each result back
 * on the main thread. Both request helpers end in deliver, which enqueues the call. A non-2xx
 * status or a failed body read becomes an IOException. Failures and successes alike are posted
 * through a main-looper Handler to the StringCallback. The shared Gson instance is also exposed so
 * replies can be parsed the same way.
 */
package com.allalix.community.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

/**
 * 网络请求：一个共用的 OkHttpClient，回调都在主线程执行
 */
public class OkHttpClientManager {

	/**
	 * One client serves every call, so its connection pool and dispatcher threads are shared.
	 */
	private static final OkHttpClient mOkHttpClient = new OkHttpClient();
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread whatever thread loaded
	 * the class.
	 */
	private static final Handler mDelivery = new Handler(Looper.getMainLooper());
	private static final Gson mGson = new Gson();

	public static Gson getGson() {
		return mGson;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline; a network still connecting also
		// returns false.
		return info != null && info.isConnected();
	}

	public static void getAsyn(String url, StringCallback callback) {
		deliver(new Request.Builder().url(url).build(), callback);
	}

	public static void postAsyn(String url, StringCallback callback, Map<String, String> params) {
		// Copies the map into Param entries in the map's own iteration order; an empty map reaches
		// the empty-body branch below.
		Param[] array = new Param[params.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			array[i++] = new Param(entry.getKey(), entry.getValue());
		}
		postAsyn(url, callback, array);
	}

	/**
	 * 表单 POST，值为 null 的参数按空字符串提交
	 */
	public static void postAsyn(String url, StringCallback callback, Param... params) {
		RequestBody body;
		// With no params an empty body is still sent, so the request stays a POST with the form
		// content type.
		if (params.length == 0) {
			body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
		} else {
			FormEncodingBuilder builder = new FormEncodingBuilder();
			for (Param param : params) {
				builder.add(param.key, param.value == null ? "" : param.value);
			}
			body = builder.build();
		}
		deliver(new Request.Builder().url(url).post(body).build(), callback);
	}

	private static void deliver(final Request request, final StringCallback callback) {
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				// Network errors such as a timeout or no connection arrive here on an OkHttp
				// worker thread.
				failure(req, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					// Non-2xx statuses take the failure path; a 404, for example, reaches
					// onFailure as an IOException with message HTTP 404.
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// Read fully on the worker thread before posting, because the body stream can
					// be read only once and should not be read on the main thread.
					final String body = response.body().string();
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(body);
						}
					});
				} catch (IOException e) {
					// Both the status check and a failed body read end here, reported with the
					// request that produced the response.
					failure(response.request(), e, callback);
				}
			}
		});
	}

	private static void failure(final Request request, final IOException e, final StringCallback callback) {
		// Posted rather than called directly, so onFailure, like onResponse, runs on the main
		// thread.
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(request, e);
			}
		});
	}

	/**
	 * Both methods are invoked on the main thread, so they may touch views directly.
	 */
	public interface StringCallback {
		void onFailure(Request request, IOException e);

		void onResponse(String response);
	}

	/**
	 * One form field; a null value is sent as an empty string.
	 */
	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}

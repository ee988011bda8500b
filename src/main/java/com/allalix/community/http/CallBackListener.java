/*
 * Three callbacks: success gets a key and result object, while the error and exception paths get
 * only a string.
 */
package com.allalix.community.http;

public interface CallBackListener {
	void onSuccess(String key, Object result);

	void onError(String result);

	void onException(String result);
}

/*
 * Envelope for server replies, filled by the shared Gson instance. It holds an integer status, a
 * message and an unparsed data element that callers convert to whatever type they expect.
 */
package com.allalix.community.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

/**
 * 接口返回的统一格式：{"status":200,"msg":"...","data":...}
 */
public class ResponseResult {
	/**
	 * Stays 0 when the reply has no status field, because Gson leaves missing primitives at their
	 * default.
	 */
	private int status;
	private String msg;
	private JsonElement data;

	/**
	 * 解析接口返回；空内容和不是 JSON 的内容（如网关的错误页）都得到 null
	 */
	public static ResponseResult parse(String response) {
		try {
			return OkHttpClientManager.getGson().fromJson(response, ResponseResult.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public JsonElement getData() {
		return data;
	}
}

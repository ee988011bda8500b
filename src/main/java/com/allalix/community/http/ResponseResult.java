package com.allalix.community.http;

import com.google.gson.JsonElement;

/**
 * 接口返回的统一格式：{"status":200,"msg":"...","data":...}
 */
public class ResponseResult {
	private int status;
	private String msg;
	private JsonElement data;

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

package com.allalix.community.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.List;

/**
 * 共用的 HttpClient，保存商城的会话 cookie
 */
public class HtttpClientUtil {

    private static DefaultHttpClient client;

    public static synchronized HttpClient getInstance() {
        if (client == null) {
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * 商城会话 cookie，Cookie 头的格式；没有时为 null
     */
    public static synchronized String getCookie() {
        if (client == null) {
            return null;
        }
        List<Cookie> cookies = client.getCookieStore().getCookies();
        if (cookies.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookies) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }
}

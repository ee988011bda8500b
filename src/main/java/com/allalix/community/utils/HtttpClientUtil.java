/*
 * Lazily builds one Apache DefaultHttpClient for the whole process and exposes its cookies as a
 * Cookie header value. getInstance creates the client on first call with http and https schemes, a
 * single-connection manager and the system proxy selector. getCookie reads that client's cookie
 * store and returns null until getInstance has run and a cookie has been stored. Both methods lock
 * on the class, so neither sees a half-built client.
 */
package com.allalix.community.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;

import java.net.ProxySelector;
import java.util.List;

/**
 * 共用的 HttpClient，保存商城的会话 cookie
 */
public class HtttpClientUtil {

    /**
     * Null until the first getInstance call; after that the same object serves every caller, so
     * cookies persist across requests.
     */
    private static DefaultHttpClient client;

    public static synchronized HttpClient getInstance() {
        if (client == null) {
            BasicHttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            // Standard default ports: 80 for http, 443 for https.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // 上一个响应没有读完时先收回连接，与系统自带的 HttpClient 一样
            SingleClientConnManager manager = new SingleClientConnManager(params, registry) {
                @Override
                public synchronized ManagedClientConnection getConnection(HttpRoute route, Object state) {
                    // Without this, asking for a connection while the previous one is still
                    // allocated makes SingleClientConnManager throw IllegalStateException.
                    if (managedConn != null) {
                        revokeConnection();
                        // Cleared so the super call sees no allocated connection and hands out a
                        // fresh one.
                        managedConn = null;
                    }
                    return super.getConnection(route, state);
                }
            };
            client = new DefaultHttpClient(manager, params);
            // 跟随系统的代理设置（http.proxyHost / http.proxyPort）
            client.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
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
            // The separator goes before every cookie after the first, so cookies a=1 and b=2 give
            // a=1; b=2.
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // Only name and value are joined; domain, path and expiry are dropped, so cookies from
            // every domain end up in one header.
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }
}

// Stand-in for the community CMS server, for local runs and tests; it is not the real server.
//
// It answers the calls the app makes (see ApiConstants.Urls) on 127.0.0.1, under
// http://127.0.0.1:PORT/phpcms/install_package/. The state lives in memory and is loaded from
// stubs/server/community-data.json (path relative to the project root); reset() reloads it.
//
// Data file keys: "apk" {apkversion, apkurl, apkpackage}; "users" [{userid, username, phone_num,
// password, usercode, user_img}]; "tags" [{id, name}]; "channels" (reporter channels) and
// "communities" [{catid, catname}]; "news" [{id, catid, tagid, focus, title, thumb, description,
// content, username, updatetime, heart_count}]. The catid tells the list a news item belongs to:
// 10 community news, 11 headlines, a channel's catid (20-22) or a community's catid (30-31).
// "tagid" puts an item in a tag's list, "focus" on the home page's focus strip. A thumb is a
// server-relative path ("/thumb/1.png", or "" for none); answers make it absolute.
//
// It also stands in for the web shop's user calls (/shop/index.php at the shop's host names),
// which the app reaches with this server as its HTTP proxy: a=login, given a user's name and the
// MD5 of that user's password, starts a session and sets its cookie for the shop's domain,
// a=logout ends the session of the cookie sent; other shop addresses answer a plain page.
package com.allalix.community.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CommunityServer {

    private static final String DATA_FILE = "stubs/server/community-data.json";
    private static final String BASE_PATH = "/phpcms/install_package/";
    private static final long NEWS_CATID = 10;
    private static final long TOUTIAO_CATID = 11;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Comparator<News> NEWEST_FIRST =
            Comparator.comparingLong((News n) -> -n.updatetime).thenComparingLong(n -> n.id);

    private static CommunityServer instance;
    private static byte[] placeholderPng;

    // The data file's shape (Gson fills these by field name).
    static class Data {
        Apk apk;
        List<User> users;
        List<Map<String, String>> tags;
        List<Map<String, String>> channels;
        List<Map<String, String>> communities;
        List<News> news;
    }

    static class Apk {
        int apkversion;
        String apkurl;
        String apkpackage;
    }

    static class User {
        String userid;
        String username;
        String phone_num;
        String password;
        String usercode;
        String user_img;
    }

    static class News {
        long id;
        long catid;
        String tagid;
        boolean focus;
        String title;
        String thumb;
        String description;
        String content;
        String username;
        long updatetime;
        int heart_count;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;

    private Data data;
    private final Map<Long, List<Map<String, Object>>> comments = new HashMap<>(); // news id -> newest first
    private final Map<String, String> codes = new HashMap<>();     // "subop:mobile" -> unused code
    private final Map<String, String> lastCodes = new HashMap<>(); // mobile -> last code sent
    private final List<Map<String, String>> tougao = new ArrayList<>();
    private final Map<String, String> shopSessions = new HashMap<>(); // session id -> user name
    private final Random random = new Random();
    private String failBody; // null: index.php answers as usual

    private CommunityServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = server.getAddress().getPort();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "community-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    // ---- public API ----

    /** Starts the singleton on 127.0.0.1:port if it is not running, and returns it. */
    public static synchronized CommunityServer start(int port) {
        if (instance == null) {
            try {
                instance = new CommunityServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18212;
        System.out.println(start(port).baseUrl());
    }

    /** Stops listening; a later start(port) starts a fresh server. */
    public synchronized void stop() {
        server.stop(0);
        executor.shutdownNow();
        synchronized (CommunityServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Reloads the data file, forgets everything written (users, comments, likes, codes, contributions) and answers as usual again. */
    public synchronized void reset() {
        try {
            data = GSON.fromJson(Files.readString(Path.of(DATA_FILE), UTF_8), Data.class);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + Path.of(DATA_FILE).toAbsolutePath(), e);
        }
        comments.clear();
        codes.clear();
        lastCodes.clear();
        tougao.clear();
        shopSessions.clear();
        failBody = null;
    }

    /** Makes every index.php call answer this body as it is (a refusal, an error page), until reset or failWith(null). */
    public synchronized void failWith(String body) {
        failBody = body;
    }

    /** The last code "sent" to that mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Changes the version that checkapkversion answers (until reset). */
    public synchronized void setApkVersion(int apkversion) {
        data.apk.apkversion = apkversion;
    }

    /** The stored contributions (copies), oldest first. */
    public synchronized List<Map<String, String>> tougaoList() {
        return tougao.stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    /** The open shop sessions (a copy): session id -> user name. */
    public synchronized Map<String, String> shopSessions() {
        return new HashMap<>(shopSessions);
    }

    /** http://127.0.0.1:PORT/phpcms/install_package/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + BASE_PATH;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Routed by path only, so absolute request URIs (proxy style) work too.
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals(BASE_PATH + "index.php")) {
                params.putAll(parseForm(body));
                send(ex, 200, "application/json; charset=utf-8", index(params).getBytes(UTF_8));
            } else if (path.equals(BASE_PATH + "api.php")) {
                send(ex, 200, "text/plain; charset=utf-8", sendCode(params).getBytes(UTF_8));
            } else if (path.equals("/shop/index.php")) {
                params.putAll(parseForm(body));
                send(ex, 200, "text/html; charset=utf-8", shop(ex, params).getBytes(UTF_8));
            } else if (path.startsWith("/thumb/")) {
                send(ex, 200, "image/png", placeholderPng());
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("500 " + e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** Decodes a query string or form body (UTF-8); a repeated key takes the last value. */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null) {
            return map;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
        return map;
    }

    private static synchronized byte[] placeholderPng() throws IOException {
        if (placeholderPng == null) {
            System.setProperty("java.awt.headless", "true");
            int w = 160, h = 100;
            int[] pixels = new int[w * h];
            Arrays.fill(pixels, 0x8FB3D9);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    // ---- /shop/index.php: the shop's user calls ----

    private synchronized String shop(HttpExchange ex, Map<String, String> p) {
        String action = "user".equals(p.get("c")) ? p.get("a") : "";
        if ("logout".equals(action)) {
            shopSessions.remove(shopSession(ex));
            return "<html><body>已退出</body></html>";
        }
        String username = p.getOrDefault("username", "");
        if ("login".equals(action) && "POST".equals(ex.getRequestMethod()) && !username.isEmpty()) {
            User user = findUser(username);
            if (user == null || !md5(user.password).equals(p.get("password"))) {
                return "<html><body>用户名或密码错误</body></html>";
            }
            String id = Long.toHexString(random.nextLong());
            shopSessions.put(id, username);
            // one cookie for all the shop's host names
            ex.getResponseHeaders().add("Set-Cookie", "ECS_ID=" + id + "; Domain=.example; Path=/");
            return "<html><body>" + username + " 已登录</body></html>";
        }
        return "<html><body>网上商城</body></html>";
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The shop session id in the request's Cookie header, or null. */
    private static String shopSession(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("ECS_ID")) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    // ---- api.php: SMS codes ----

    private synchronized String sendCode(Map<String, String> p) {
        String subop = p.get("subop");
        String mobile = p.getOrDefault("mobile", "").trim();
        if (!"yunpian".equals(p.get("op")) || !("regcode".equals(subop) || "forgotpwd".equals(subop))) {
            return "参数错误";
        }
        if (mobile.isEmpty()) {
            return "手机号不能为空";
        }
        boolean registered = findUser(mobile) != null;
        if ("regcode".equals(subop) && registered) {
            return "该手机号已注册";
        }
        if ("forgotpwd".equals(subop) && !registered) {
            return "该手机号未注册";
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(subop + ":" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[sms] " + mobile + " 验证码 " + code);
        return "0";
    }

    /** True if code is the unused code sent for subop to mobile; the code is then consumed. */
    private boolean useCode(String subop, String mobile, String code) {
        String key = subop + ":" + mobile;
        if (code == null || !code.trim().equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    // ---- index.php ----

    /** Answers an index.php call as JSON; serialized under the lock, since answers share the state's lists. */
    private synchronized String index(Map<String, String> p) {
        return failBody != null ? failBody : GSON.toJson(route(p));
    }

    private Map<String, Object> route(Map<String, String> p) {
        String action = "index".equals(p.get("c")) ? p.get("m") + "." + p.get("a") : "";
        switch (action) {
            case "member.diy_register": return register(p);
            case "member.diy_login": return login(p);
            case "member.diy_forgot_password": return forgotPassword(p);
            case "content.checkapkversion": return checkApkVersion();
            case "content.home": return home();
            case "content.h_morenews": return ok(page(n -> n.catid == NEWS_CATID, p));
            case "content.h_moretoutiao": return ok(page(n -> n.catid == TOUTIAO_CATID, p));
            case "content.tag_news_lists": return ok(page(n -> n.tagid != null && n.tagid.equals(p.get("tagid")), p));
            case "content.xiaojizhe_lists": return ok(page(n -> n.catid == longParam(p, "catid"), p));
            case "content.news_lists": return ok(page(n -> n.catid == longParam(p, "xqid"), p));
            case "content.xiaojizhe_cats": return ok(data.channels);
            case "content.xq_lists": return ok(data.communities);
            case "content.news_detail":
            case "content.xiaojizhe_detail": return detail(p);
            case "content.news_heart": return heart(p);
            case "content.cmt_write": return writeComment(p);
            case "content.cmt_lists": return ok(comments.getOrDefault(longParam(p, "id"), List.of()));
            case "content.tougao": return storeTougao(p);
            default: return answer(404, "接口不存在: m=" + p.get("m") + "&c=" + p.get("c") + "&a=" + p.get("a"), null);
        }
    }

    private static Map<String, Object> answer(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return answer(200, "ok", data);
    }

    /** A failure the screens show as a reason. */
    private static Map<String, Object> error(String reason) {
        return answer(200, "error", reason);
    }

    // ---- accounts ----

    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.getOrDefault("username", "").trim();
        String password = p.getOrDefault("password", "");
        if (phone.isEmpty()) {
            return error("手机号不能为空");
        }
        if (findUser(phone) != null) {
            return error("该手机号已注册");
        }
        if (password.isEmpty()) {
            return error("密码不能为空");
        }
        if (!useCode("regcode", phone, p.get("code"))) {
            return error("验证码错误");
        }
        int next = 1;
        for (User u : data.users) {
            next = Math.max(next, Integer.parseInt(u.userid) + 1);
        }
        User user = new User();
        user.userid = String.valueOf(next);
        user.username = phone;
        user.phone_num = phone;
        user.password = password;
        user.usercode = String.format("JZ%04d", next);
        user.user_img = "";
        data.users.add(user);
        return ok(userJson(user));
    }

    private Map<String, Object> login(Map<String, String> p) {
        User user = findUser(p.getOrDefault("username", "").trim());
        if (user == null || !user.password.equals(p.get("password"))) {
            return error("用户名或密码错误");
        }
        return ok(userJson(user));
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String phone = p.getOrDefault("username", "").trim();
        String password = p.getOrDefault("password", "");
        User user = findUser(phone);
        if (user == null) {
            return error("该手机号未注册");
        }
        if (password.isEmpty()) {
            return error("密码不能为空");
        }
        if (!useCode("forgotpwd", phone, p.get("code"))) {
            return error("验证码错误");
        }
        user.password = password;
        return ok(userJson(user));
    }

    private User findUser(String name) {
        for (User u : data.users) {
            if (name.equals(u.username) || name.equals(u.phone_num)) {
                return u;
            }
        }
        return null;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.userid);
        m.put("username", u.username);
        m.put("phone_num", u.phone_num);
        m.put("usercode", u.usercode);
        m.put("user_img", u.user_img == null ? "" : u.user_img);
        return m;
    }

    // ---- content ----

    private Map<String, Object> checkApkVersion() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("apkversion", data.apk.apkversion);
        m.put("apkurl", absolute(data.apk.apkurl));
        m.put("apkpackage", data.apk.apkpackage);
        return ok(m);
    }

    private Map<String, Object> home() {
        List<Map<String, Object>> jiaodian = new ArrayList<>();
        for (News n : sorted(n -> n.focus)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", n.id);
            m.put("catid", n.catid);
            m.put("title", n.title);
            m.put("thumb", absolute(n.thumb));
            jiaodian.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("jiaodian", jiaodian);
        m.put("taglist", data.tags);
        m.put("newslists", page(n -> n.catid == NEWS_CATID, 5, 1));
        m.put("toutiao", page(n -> n.catid == TOUTIAO_CATID, 10, 1));
        return ok(m);
    }

    private List<News> sorted(Predicate<News> filter) {
        return data.news.stream().filter(filter).sorted(NEWEST_FIRST).collect(Collectors.toList());
    }

    /** A page of list items, newest first; pagesize defaults to 10 and pageindex (1-based) to 1. */
    private List<Map<String, Object>> page(Predicate<News> filter, Map<String, String> p) {
        return page(filter, intParam(p, "pagesize", 10), intParam(p, "pageindex", 1));
    }

    private List<Map<String, Object>> page(Predicate<News> filter, int pagesize, int pageindex) {
        List<News> all = sorted(filter);
        long from = (long) (pageindex - 1) * pagesize;
        List<Map<String, Object>> items = new ArrayList<>();
        for (long i = from; i < all.size() && i < from + pagesize; i++) {
            items.add(listItem(all.get((int) i)));
        }
        return items;
    }

    private Map<String, Object> listItem(News n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", n.id);
        m.put("catid", n.catid);
        m.put("title", n.title);
        m.put("thumb", absolute(n.thumb));
        m.put("description", n.description);
        m.put("cmt_count", String.valueOf(commentCount(n.id)));
        m.put("heart_count", String.valueOf(n.heart_count));
        m.put("updatetime", n.updatetime);
        return m;
    }

    private Map<String, Object> detail(Map<String, String> p) {
        News n = findNews(longParam(p, "id"));
        if (n == null) {
            return answer(404, "新闻不存在", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("catid", n.catid);
        m.put("title", n.title);
        m.put("thumb", absolute(n.thumb));
        m.put("content", n.content);
        m.put("username", n.username);
        m.put("url", baseUrl() + "index.php?m=content&c=index&a=show&id=" + n.id);
        m.put("updatetime", n.updatetime);
        m.put("cmt_count", commentCount(n.id));
        return ok(m);
    }

    private Map<String, Object> heart(Map<String, String> p) {
        News n = findNews(longParam(p, "id"));
        if (n == null) {
            return answer(404, "新闻不存在", null);
        }
        n.heart_count++;
        return ok(Map.of("heart_count", String.valueOf(n.heart_count)));
    }

    private Map<String, Object> writeComment(Map<String, String> p) {
        String content = p.getOrDefault("content", "");
        if (content.trim().isEmpty()) {
            return answer(400, "评论内容不能为空", null);
        }
        News n = findNews(longParam(p, "id"));
        if (n == null) {
            return answer(404, "新闻不存在", null);
        }
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("username", p.getOrDefault("username", ""));
        c.put("content", content);
        c.put("creat_at", System.currentTimeMillis() / 1000);
        comments.computeIfAbsent(n.id, k -> new ArrayList<>()).add(0, c);
        return ok(c);
    }

    private Map<String, Object> storeTougao(Map<String, String> p) {
        Map<String, String> t = new LinkedHashMap<>();
        for (String key : List.of("name", "mobile", "email", "address")) {
            t.put(key, p.getOrDefault(key, ""));
        }
        tougao.add(t);
        return ok(t);
    }

    private News findNews(long id) {
        for (News n : data.news) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    private int commentCount(long id) {
        return comments.getOrDefault(id, List.of()).size();
    }

    /** A server-relative path made absolute on this server; "" stays "". */
    private String absolute(String path) {
        return path == null || path.isEmpty() ? "" : "http://127.0.0.1:" + port + path;
    }

    private static long longParam(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.getOrDefault(key, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            int v = Integer.parseInt(p.getOrDefault(key, "").trim());
            return v > 0 ? v : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}

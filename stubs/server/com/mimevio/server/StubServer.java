// Stand-in for the app's backend, the car-navigation host and Baidu's geosearch web API, none of
// which can be had here: a small JDK HTTP server with in-memory state seeded from stubs/server/seed.json.
package com.mimevio.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** Thrown by a handler to answer with another resultType than SUCCESS. */
    public static class Reply extends RuntimeException {
        final String type;
        Reply(String type, String message) { super(message); this.type = type; }
    }

    /** One call: the request body, query and the member it names (null when not logged in). */
    public static class Call {
        public final JSONObject body;
        public final Map<String, String> query;
        public final JSONObject member;
        /** The token this call's reply carries. */
        public final String token;
        Call(JSONObject body, Map<String, String> query, JSONObject member, String token) { this.body = body; this.query = query; this.member = member; this.token = token; }
        public JSONObject member() {
            if (member == null) throw new Reply("Unauthenticated", "请先登录");
            return member;
        }
    }

    public interface Api { Object handle(Call call) throws Exception; }

    /** A reply written as it is, without the envelope (pages, files, geosearch). */
    public static class Raw {
        final String type; final byte[] bytes;
        public Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    /** A result answered with a resultMessage of its own instead of "成功". */
    public static class Said {
        final Object result; final String message;
        public Said(Object result, String message) { this.result = result; this.message = message; }
    }

    private static StubServer instance;

    public final JSONObject seed;
    public final Map<String, JSONObject> members = new LinkedHashMap<>();   // by phone
    final Map<String, String> userTokens = new HashMap<>();                 // userToken -> phone
    /** The reply token issued last: the app keeps the newest reply's token and sends it back as Submit_token. */
    public volatile String lastToken;
    /** Issued reply tokens not yet spent: replies to calls in flight together overtake each other, so each is good for one submit. */
    final java.util.Set<String> unspentTokens = new java.util.HashSet<>();
    public final Map<String, String> smsCodes = new HashMap<>();            // phone + ":" + smsType -> code
    /** Members' favourites: {id, memberId, bizType (1 station, 2 post), bizRecodeId, attentionType, createTime}. */
    public final List<JSONObject> collections = new ArrayList<>();
    /** Community posts by id, kept by CommunityApi and read by the favourites. */
    public final Map<Integer, JSONObject> topics = new LinkedHashMap<>();
    /** Members' saved trips (SaveTrip): the line's fields as sent, with id, memberId, createTime; RouteApi keeps them. */
    public final List<JSONObject> trips = new ArrayList<>();
    /** Members' cars, each with its memberId, as MyCarList lists them. */
    public final List<JSONObject> vehicles = new ArrayList<>();
    final Map<String, Api> apis = new HashMap<>();
    final Random random = new Random();
    private final HttpServer http;
    public final String base;
    private int nextId = 1000;

    public StubServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newSingleThreadExecutor());
        AccountApi.register(this);
        MapApi.register(this);
        FindApi.register(this);
        PayApi.register(this);
        CommunityApi.register(this);
        MineApi.register(this);
        RouteApi.register(this);
        http.start();
        log("listening on " + base);
    }

    /** Starts the server once for this process and points the app at it (system property mimevio.server). */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer(0);
            System.setProperty("mimevio.server", instance.base);
        }
        return instance;
    }

    public static void main(String[] args) throws IOException {
        new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    static File seedFile() {
        File f = new File("stubs/server/seed.json");
        return f.exists() ? f : new File(System.getProperty("mimevio.seed", "seed.json"));
    }

    public void on(String path, Api api) { apis.put(path, api); }

    public synchronized int newId() { return nextId++; }

    static void log(String s) { System.out.println("[stub-server] " + s); }

    public String randomDigits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /** Reads a paged list request and answers iTotalRecords with result.list. */
    public static JSONObject page(Call c, List<?> all) {
        int start = c.body.getIntValue("iDisplayStart");
        int len = c.body.containsKey("iDisplayLength") ? c.body.getIntValue("iDisplayLength") : all.size();
        JSONObject r = new JSONObject();
        r.put("list", new JSONArray(new ArrayList<Object>(all.subList(Math.min(start, all.size()), Math.min(start + len, all.size())))));
        r.put("iTotalRecords", all.size());
        return r;
    }

    /** Replaces {base} in seed text with this server's address. */
    public String url(String s) { return s == null ? null : s.replace("{base}", base); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            String text = new String(in, StandardCharsets.UTF_8).trim();
            JSONObject body = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject(new HashMap<String, Object>(query));
            String userToken = header(ex, "OPERATOR_TOKEN");
            String phone = userToken == null ? null : userTokens.get(userToken);
            JSONObject member = phone == null ? null : members.get(phone);
            log(ex.getRequestMethod() + " " + path + " " + text);
            if (path.startsWith("/files/")) {
                String name = path.substring(7);
                byte[] b = name.endsWith(".apk") ? ("update package " + seed.getJSONObject("version").getString("internalVersionNo")).getBytes(StandardCharsets.UTF_8)
                        : AccountApi.png(name.hashCode() & 0xffffff);
                send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png", b);
                return;
            }
            // Objects the OSS stand-in stored: /oss/<bucket>/<key>, the app's picture URLs when mimevio.server is set.
            if (path.startsWith("/oss/") && !path.contains("/../")) {
                File object = new File(OSSClient.storeDir(), path.substring(5));
                if (object.isFile()) {
                    String type = java.net.URLConnection.guessContentTypeFromName(object.getName());
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(object.toPath()));
                    return;
                }
            }
            Api api = apis.get(path);
            if (api == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply = new JSONObject(true);
            String submit = header(ex, "Submit_token");
            String token = UUID.randomUUID().toString().replace("-", "");
            try {
                if (submit != null && !unspentTokens.remove(submit)) {
                    throw new Reply("INVALID_TOKEN", "令牌无效");
                }
                Object result = api.handle(new Call(body, query, member, token));
                if (result instanceof Raw) {
                    send(ex, 200, ((Raw) result).type, ((Raw) result).bytes);
                    return;
                }
                reply.put("resultType", "SUCCESS");
                reply.put("resultMessage", result instanceof Said ? ((Said) result).message : "成功");
                if (result instanceof Said) result = ((Said) result).result;
                if (result != null) reply.put("result", result);
                // Some list screens read the row count beside result rather than in it.
                if (result instanceof JSONObject && ((JSONObject) result).containsKey("iTotalRecords")) reply.put("iTotalRecords", ((JSONObject) result).get("iTotalRecords"));
            } catch (Reply r) {
                reply.put("resultType", r.type);
                reply.put("resultMessage", r.getMessage());
            }
            lastToken = token;
            unspentTokens.add(token);
            reply.put("token", token);
            send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject reply = new JSONObject();
            reply.put("resultType", "EXCEPTION");
            reply.put("resultMessage", String.valueOf(e));
            send(ex, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Raises FAILED with the given message. */
    public static Reply fail(String message) { return new Reply("FAILED", message); }

    static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null || v.isEmpty() ? null : v;
    }

    static Map<String, String> parseQuery(String q) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (q == null) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }
}

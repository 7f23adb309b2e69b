// Stand-in for OneSDK's login/order server and its log server (com.brimemex.onesdk): its endpoints on StandInServer.
package standin;

import static standin.StandInServer.md5;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class OneSdkRoutes {
    private static final String[] SDK_HOSTS = {"sdk-a.example", "sdk-b.example", "sdk-c.example", "sdk-d.example",
            "sdk-e.example", "sdk-test.example", "api-main.example", "api-test.example"};
    private static final String[] LOGIN_PATHS = {"/sdkapi/user/login", "/sdkapi/sample/user/login",
            "/sdkapi/v2/user/login", "/sdkapi/test/v2/user/login"};
    private static final String[] ORDER_PATHS = {"/sdkapi/pay/create_order", "/sdkapi/pay/preBilling",
            "/sdkapi/sample/pay/create_order", "/sdkapi/v2/bill/preBilling", "/sdkapi/test/v2/bill/preBilling"};
    private static final String LOG_HOST = "apidev.example";

    /** appId → appKey of the registered apps (the log server checks signs with it); the game's own app is 1010. */
    private static final Map<String, String> APPS = new ConcurrentHashMap<>(Map.of("1010", "YOUR_APP_KEY"));
    /** appId/channelId/channelUid → OneSDK uid, so the same channel account gets the same uid again. */
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** token → uid of each login. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> ORDERS = new ConcurrentHashMap<>();
    /** "appId/deviceId" of the devices the log server has in debug mode. */
    private static final Set<String> DEBUG_DEVICES = ConcurrentHashMap.newKeySet();
    private static final List<Map<String, String>> LOGS = new CopyOnWriteArrayList<>();
    private static final AtomicLong NEXT_UID = new AtomicLong(100001);
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);

    private OneSdkRoutes() {
    }

    /** Registers an app with its key. */
    public static void registerApp(int appId, String appKey) {
        APPS.put(String.valueOf(appId), appKey);
    }

    /** Puts a device of an app into the log server's debug mode (is_debug answers code 0 for it). */
    public static void setDebugDevice(int appId, String deviceId) {
        DEBUG_DEVICES.add(appId + "/" + deviceId);
    }

    /** The orders made so far, by order id. */
    public static Map<String, JsonObject> orders() {
        return ORDERS;
    }

    /** The log uploads received so far (their form fields), in order. */
    public static List<Map<String, String>> logs() {
        return LOGS;
    }

    static void register() {
        for (String host : SDK_HOSTS) {
            for (String path : LOGIN_PATHS) {
                StandInServer.route(host, path, OneSdkRoutes::login);
            }
            for (String path : ORDER_PATHS) {
                StandInServer.route(host, path, OneSdkRoutes::order);
            }
        }
        StandInServer.route(LOG_HOST, "/logapi/is_debug", OneSdkRoutes::isDebug);
        StandInServer.route(LOG_HOST, "/logapi/record_log", OneSdkRoutes::recordLog);
    }

    // JSON {appId, channelId, device{deviceId}, channelUid, channelToken, ...} → {code, msg, uid, token}.
    private static void login(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        String appId = text(req, "appId");
        String channelId = text(req, "channelId");
        String channelUid = text(req, "channelUid");
        if (!APPS.containsKey(appId) || number(channelId) <= 0 || channelUid.isEmpty()
                || text(req, "channelToken").isEmpty()) {
            result(ex, 1001, "appId, channelId, channelUid and channelToken are required");
            return;
        }
        String uid = ACCOUNTS.computeIfAbsent(appId + "/" + channelId + "/" + channelUid,
                k -> String.valueOf(NEXT_UID.getAndIncrement()));
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, uid);
        JsonObject reply = reply(0, "ok");
        reply.addProperty("uid", uid);
        reply.addProperty("token", token);
        StandInServer.json(ex, reply.toString());
    }

    // JSON {uid, token, amount, serverId, appOrder, productName, productId, ...} → {code, msg, orderId}.
    private static void order(HttpExchange ex) throws IOException {
        JsonObject req = body(ex);
        String uid = TOKENS.get(text(req, "token"));
        if (uid == null || !uid.equals(text(req, "uid"))) {
            result(ex, 1002, "unknown token");
            return;
        }
        if (text(req, "appOrder").isEmpty() || text(req, "productName").isEmpty() || number(text(req, "amount")) < 0) {
            result(ex, 1001, "appOrder, productName and amount are required");
            return;
        }
        String orderId = "OS" + String.format("%08d", NEXT_ORDER.getAndIncrement());
        req.addProperty("orderId", orderId);
        ORDERS.put(orderId, req);
        JsonObject reply = reply(0, "ok");
        reply.addProperty("orderId", orderId);
        StandInServer.json(ex, reply.toString());
    }

    // Signed form {appId, deviceId, ..., sign} → {code: 0} for a device in debug mode, else {code: 1}.
    private static void isDebug(HttpExchange ex) throws IOException {
        Map<String, String> form = StandInServer.params(ex);
        if (checkSigned(ex, form)) {
            boolean debug = DEBUG_DEVICES.contains(form.get("appId") + "/" + form.get("deviceId"));
            result(ex, debug ? 0 : 1, debug ? "debug" : "not debug");
        }
    }

    // Signed form {appId, deviceId, logType, time, ..., sign} plus logs (not signed) → stored, {code: 0}.
    private static void recordLog(HttpExchange ex) throws IOException {
        Map<String, String> form = StandInServer.params(ex);
        if (!checkSigned(ex, form)) {
            return;
        }
        if (form.get("logType") == null || form.get("logs") == null) {
            result(ex, 1001, "logType and logs are required");
            return;
        }
        LOGS.add(form);
        result(ex, 0, "ok");
    }

    // The sign is md5(the values but sign and logs, by key order, then the app's key).
    private static boolean checkSigned(HttpExchange ex, Map<String, String> form) throws IOException {
        String appKey = APPS.get(form.get("appId"));
        if (appKey == null || form.get("deviceId") == null || form.get("sign") == null) {
            result(ex, 1001, "appId, deviceId and sign are required");
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("logs")) {
                text.append(e.getValue());
            }
        }
        if (!md5(text.append(appKey).toString().getBytes(StandardCharsets.UTF_8)).equals(form.get("sign"))) {
            result(ex, 1003, "bad sign");
            return false;
        }
        return true;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(new String(StandInServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    private static void result(HttpExchange ex, int code, String msg) throws IOException {
        StandInServer.json(ex, reply(code, msg).toString());
    }
}

// Stand-in for the push server (com.tortatix.push): its endpoints on StandInServer.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Devices register (deviceKey, token, appVersion); apps report their state; notices are queued for a
 * device by the sender route, listed while waiting, fetched one by one and acknowledged by a receipt.
 * Answers {"code":1,"message":"ok","data":...}; a wrong request gets another code.
 */
final class PushRoutes {
    static final String HOST = "push.example";
    private static final Gson GSON = new Gson();
    private static final Map<String, Map<String, String>> DEVICES = new LinkedHashMap<>();
    private static final Map<String, Map<String, Map<String, String>>> APPS = new LinkedHashMap<>();
    private static final Map<String, Map<String, Object>> NOTICES = new LinkedHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private PushRoutes() {
    }

    static void register() {
        StandInServer.route(HOST, "/push/device/register", ex -> {
            Map<String, String> p = StandInServer.params(ex);
            if (blank(p, "deviceKey", "token")) {
                answer(ex, 1001, "deviceKey and token are required", null);
                return;
            }
            synchronized (PushRoutes.class) {
                DEVICES.put(p.get("deviceKey"), p);
            }
            answer(ex, 1, "ok", p.get("deviceKey"));
        });
        StandInServer.route(HOST, "/push/device", ex -> {
            Map<String, String> device = device(StandInServer.params(ex));
            if (device == null) {
                answer(ex, 1002, "device not registered", null);
            } else {
                answer(ex, 1, "ok", device.get("token"));
            }
        });
        StandInServer.route(HOST, "/push/app/state", ex -> {
            Map<String, String> p = StandInServer.params(ex);
            if (blank(p, "deviceKey", "appId", "pkName", "state")) {
                answer(ex, 1003, "deviceKey, appId, pkName and state are required", null);
                return;
            }
            synchronized (PushRoutes.class) {
                APPS.computeIfAbsent(p.get("deviceKey"), k -> new LinkedHashMap<>()).put(p.get("appId"),
                        Map.of("appId", p.get("appId"), "pkName", p.get("pkName"), "state", p.get("state")));
            }
            answer(ex, 1, "ok", null);
        });
        StandInServer.route(HOST, "/push/status", ex -> {
            Map<String, String> p = StandInServer.params(ex);
            Map<String, String> device = device(p);
            if (device == null) {
                answer(ex, 1002, "device not registered", null);
                return;
            }
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("appVersion", device.get("appVersion"));
            status.put("apps", apps(p.get("deviceKey")).size());
            status.put("pending", waiting(p.get("deviceKey")).size());
            answer(ex, 1, "ok", status);
        });
        StandInServer.route(HOST, "/push/apps", ex -> {
            String key = StandInServer.params(ex).get("deviceKey");
            answer(ex, 1, "ok", Map.of("deviceKey", String.valueOf(key), "apps", apps(key)));
        });
        StandInServer.route(HOST, "/push/notices", ex ->
                answer(ex, 1, "ok", waiting(StandInServer.params(ex).get("deviceKey"))));
        StandInServer.route(HOST, "/push/notice", ex -> {
            Map<String, String> p = StandInServer.params(ex);
            Map<String, Object> notice = notice(p);
            if (notice == null) {
                answer(ex, 1004, "no such notice for this device", null);
                return;
            }
            notice.put("status", "delivered");
            Map<String, Object> message = new LinkedHashMap<>(notice);
            message.remove("status");
            message.remove("deviceKey");
            answer(ex, 1, "ok", message);
        });
        StandInServer.route(HOST, "/push/notice/receipt", ex -> {
            Map<String, Object> notice = notice(StandInServer.params(ex));
            if (notice == null || "waiting".equals(notice.get("status"))) {
                answer(ex, 1004, "no such delivered notice for this device", null);
                return;
            }
            notice.put("status", "received");
            answer(ex, 1, "ok", null);
        });
        // The sender's side (the game's backend): queues a notice for a device; extra is a JSON object.
        StandInServer.route(HOST, "/push/notice/send", ex -> {
            Map<String, String> p = StandInServer.params(ex);
            if (blank(p, "deviceKey", "title", "content")) {
                answer(ex, 1005, "deviceKey, title and content are required", null);
                return;
            }
            Map<String, Object> notice = new LinkedHashMap<>();
            notice.put("msgId", "m" + NEXT_ID.getAndIncrement());
            notice.put("deviceKey", p.get("deviceKey"));
            notice.put("title", p.get("title"));
            notice.put("content", p.get("content"));
            notice.put("isOffline", "1");
            notice.put("extra", p.get("extra") == null ? Map.of()
                    : GSON.fromJson(p.get("extra"), new TypeToken<Map<String, Object>>() { }.getType()));
            notice.put("status", "waiting");
            synchronized (PushRoutes.class) {
                NOTICES.put((String) notice.get("msgId"), notice);
            }
            answer(ex, 1, "ok", notice.get("msgId"));
        });
    }

    private static boolean blank(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) == null || p.get(k).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static synchronized Map<String, String> device(Map<String, String> p) {
        return DEVICES.get(p.get("deviceKey"));
    }

    private static synchronized List<Map<String, String>> apps(String deviceKey) {
        return new ArrayList<>(APPS.getOrDefault(deviceKey, Map.of()).values());
    }

    private static synchronized List<String> waiting(String deviceKey) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> n : NOTICES.values()) {
            if (n.get("deviceKey").equals(deviceKey) && "waiting".equals(n.get("status"))) {
                ids.add((String) n.get("msgId"));
            }
        }
        return ids;
    }

    private static synchronized Map<String, Object> notice(Map<String, String> p) {
        Map<String, Object> n = NOTICES.get(p.get("msgId"));
        return n != null && n.get("deviceKey").equals(p.get("deviceKey")) ? n : null;
    }

    private static void answer(HttpExchange ex, int code, String message, Object data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        StandInServer.json(ex, GSON.toJson(body));
    }
}

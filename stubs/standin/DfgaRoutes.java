// Stand-in for the analytics event and config server and its net-ops server (com.tortatix.dfga): its endpoints on StandInServer.
package standin;

import static standin.StandInServer.md5;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

public final class DfgaRoutes {
    /** The placeholder secret the SDK signs with (Constants2.secretKey). */
    private static final String SECRET = "YOUR_SECRET_KEY";
    private static final String[] EVENT_HOSTS = {"clientlog.eventlog.example", "analysis.gamestats.example",
            "analysistest.gamestats.example"};
    private static final String[] RCWARN_HOSTS = {"log.eventlog.example", "log1.eventlog.example",
            "log2.eventlog.example", "log1.sdk-logs.example", "log2.sdk-logs.example"};
    private static final String OPS = "netops.eventlog.example";
    /** Every accepted event, with "path" (host + path it came to) and "device" added. */
    private static final List<JsonObject> EVENTS = new CopyOnWriteArrayList<>();
    /** The address (host:port) a game server query answers with. */
    public static String gameServerAddress = "gameserver.eventlog.example:80";

    private DfgaRoutes() {
    }

    /** The events accepted so far, in order. */
    public static List<JsonObject> events() {
        return EVENTS;
    }

    static void register() {
        for (String host : EVENT_HOSTS) {
            StandInServer.route(host, "/getconfig", DfgaRoutes::config);
            StandInServer.route(host, "/rc", DfgaRoutes::upload);
        }
        for (String host : RCWARN_HOSTS) {
            StandInServer.route(host, "/rcwarn", DfgaRoutes::upload);
        }
        StandInServer.route(OPS, "/ops/serverIps", ex -> ops(ex, serverIps()));
        StandInServer.route(OPS, "/ops/sdkCfg", DfgaRoutes::sdkCfg);
        StandInServer.route(OPS, "/ops/game", DfgaRoutes::game);
        StandInServer.route(OPS, "/ops/gameServer", DfgaRoutes::gameServer);
        StandInServer.route(OPS, "/ops/gamePing", DfgaRoutes::gamePing);
        StandInServer.route(OPS, "/ops/gameUpdate", DfgaRoutes::gameUpdate);
        StandInServer.route(OPS, "/ops/check", ex -> StandInServer.reply(ex, 200, "text/plain", "ok"));
        StandInServer.route(OPS, "/ops/client.apk", ex -> StandInServer.reply(ex, 200, "application/octet-stream",
                "client package"));
    }

    // GET getconfig?tid=&aid=: the upload settings of a task ({"Result":0,"data":{tid,aid,piecesize,sendinterval}}).
    private static void config(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
        int tid = number(q.get("tid"));
        int aid = number(q.get("aid"));
        if (tid <= 0 || aid <= 0) {
            result(ex, 2, "tid and aid are required");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("tid", tid);
        data.addProperty("aid", String.valueOf(aid));
        data.addProperty("piecesize", 20);
        data.addProperty("sendinterval", 120);
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", 0);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        StandInServer.json(ex, reply.toString());
    }

    // POST rc / rcwarn ?tid=&aid=, headers ts and key = md5(ts + secret + body length as sent), body
    // {"device":{..},"events":[..]} (gzip when Content-Encoding says so); each event's "to" =
    // md5(tid + aid + k + ts + secret).
    private static void upload(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ts = ex.getRequestHeaders().getFirst("ts");
        String key = ex.getRequestHeaders().getFirst("key");
        if (ts == null || key == null || !key.equals(md5((ts + SECRET + raw.length).getBytes(StandardCharsets.UTF_8)))) {
            result(ex, 1, "bad key");
            return;
        }
        byte[] body = raw;
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        JsonObject info;
        try {
            info = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            result(ex, 2, "body is not JSON");
            return;
        }
        if (!info.has("device") || !info.has("events") || info.getAsJsonArray("events").size() == 0) {
            result(ex, 2, "device and events are required");
            return;
        }
        JsonArray events = info.getAsJsonArray("events");
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            String[] fields = {"tid", "aid", "k", "ts", "to"};
            for (String f : fields) {
                if (!event.has(f)) {
                    result(ex, 2, "event field " + f + " is required");
                    return;
                }
            }
            String token = md5((text(event, "tid") + text(event, "aid") + text(event, "k") + text(event, "ts") + SECRET).getBytes(StandardCharsets.UTF_8));
            if (!token.equals(text(event, "to"))) {
                result(ex, 1, "bad token");
                return;
            }
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject().deepCopy();
            event.addProperty("path", host + ex.getRequestURI().getPath());
            event.add("device", info.get("device"));
            EVENTS.add(event);
        }
        result(ex, 0, "ok");
    }

    private static JsonArray serverIps() {
        JsonArray list = new JsonArray();
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        int id = 1;
        for (String host : EVENT_HOSTS) {
            JsonObject ip = new JsonObject();
            ip.addProperty("id", id++);
            ip.addProperty("name", host);
            ip.addProperty("ip", loopback);
            ip.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            list.add(ip);
        }
        return list;
    }

    // The SDK server a login check of the task tests.
    private static void sdkCfg(HttpExchange ex) throws IOException {
        if (number(query(ex, "taskId")) <= 0) {
            ops(ex, 1, "taskId is required", null);
            return;
        }
        JsonObject cfg = new JsonObject();
        cfg.addProperty("sdkAddress", "http://" + OPS);
        cfg.addProperty("sdkDomain", OPS);
        cfg.addProperty("checkUrl", "http://" + OPS + "/ops/check");
        ops(ex, cfg);
    }

    // The ops game of an app: its game id is the app id.
    private static void game(HttpExchange ex) throws IOException {
        int appId = number(query(ex, "appId"));
        if (appId <= 0) {
            ops(ex, 1, "appId is required", null);
            return;
        }
        JsonObject game = new JsonObject();
        game.addProperty("gameId", appId);
        game.addProperty("gameName", "game " + appId);
        ops(ex, game);
    }

    // The servers of a game under a server name: one, on the stand-in's own HTTP port.
    private static void gameServer(HttpExchange ex) throws IOException {
        String name = query(ex, "gameKey");
        int gameId = number(query(ex, "gameId"));
        if (name == null || name.isEmpty() || gameId <= 0) {
            ops(ex, 1, "gameKey and gameId are required", null);
            return;
        }
        JsonObject server = new JsonObject();
        server.addProperty("id", 1);
        server.addProperty("gameId", gameId);
        server.addProperty("serverName", name);
        server.addProperty("sysType", 1);
        server.addProperty("ipPort", gameServerAddress);
        JsonArray list = new JsonArray();
        list.add(server);
        ops(ex, list);
    }

    // Ping thresholds of a game.
    private static void gamePing(HttpExchange ex) throws IOException {
        int gameId = number(query(ex, "gameId"));
        if (gameId <= 0) {
            ops(ex, 1, "gameId is required", null);
            return;
        }
        JsonObject cfg = new JsonObject();
        cfg.addProperty("id", gameId);
        cfg.addProperty("gameId", gameId);
        cfg.addProperty("times", 4);
        cfg.addProperty("maxDelay", 200);
        cfg.addProperty("avgDelay", 150);
        cfg.addProperty("droppedOut", 20);
        ops(ex, cfg);
    }

    // Download addresses of a game's client: one that serves, one whose host doesn't resolve.
    private static void gameUpdate(HttpExchange ex) throws IOException {
        int gameId = number(query(ex, "gameId"));
        if (gameId <= 0) {
            ops(ex, 1, "gameId is required", null);
            return;
        }
        JsonObject cfg = new JsonObject();
        cfg.addProperty("id", gameId);
        cfg.addProperty("gameId", gameId);
        cfg.addProperty("domain", OPS);
        cfg.addProperty("serverUrl", "http://" + OPS);
        cfg.addProperty("clientUrl1", "http://" + OPS + "/ops/client.apk");
        cfg.addProperty("clientUrl2", "http://missing.eventlog.example/client.apk");
        ops(ex, cfg);
    }

    private static void ops(HttpExchange ex, JsonElement result) throws IOException {
        ops(ex, 0, "ok", result);
    }

    private static void ops(HttpExchange ex, int code, String message, JsonElement result) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("result", result);
        StandInServer.json(ex, reply.toString());
    }

    private static void result(HttpExchange ex, int result, String msg) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", result);
        reply.addProperty("msg", msg);
        StandInServer.json(ex, reply.toString());
    }

    private static String query(HttpExchange ex, String name) {
        return StandInServer.form(ex.getRequestURI().getRawQuery()).get(name);
    }

    private static String text(JsonObject o, String name) {
        return o.get(name).isJsonNull() ? "null" : o.get(name).getAsString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}

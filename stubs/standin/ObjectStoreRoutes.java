// Stand-in for the object store that the game's AliYunSDK uploads to: its endpoints on StandInServer.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class ObjectStoreRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Issued credentials: key id -> {secret, security token}. */
    private static final Map<String, String[]> CREDENTIALS = new ConcurrentHashMap<>();
    /** Stored objects by "bucket/key". */
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private ObjectStoreRoutes() {
    }

    static void register() {
        // The game server's side: a temporary credential that the game hands to InitAliYunByData.
        StandInServer.route("*", "/sts", ex -> {
            String id = random(8);
            String[] credential = {random(16), random(24)};
            CREDENTIALS.put(id, credential);
            StandInServer.json(ex, "{\"AccessKeyId\":\"" + id + "\",\"AccessKeySecret\":\"" + credential[0]
                    + "\",\"SecurityToken\":\"" + credential[1] + "\"}");
        });
        // PUT stores the body under bucket/key when the request is signed as AliYunSDK signs it;
        // GET reads an object back.
        StandInServer.route("*", "/object", ObjectStoreRoutes::object);
    }

    private static void object(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.form(ex.getRequestURI().getRawQuery());
        String bucket = q.get("bucket");
        String key = q.get("key");
        if (bucket == null || bucket.isEmpty() || key == null || key.isEmpty()) {
            StandInServer.reply(ex, 400, "text/plain", "bucket and key are required");
            return;
        }
        String name = bucket + "/" + key;
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] data = OBJECTS.get(name);
            if (data == null) {
                StandInServer.reply(ex, 404, "text/plain", "no such object");
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
            return;
        }
        if (!"PUT".equals(ex.getRequestMethod())) {
            StandInServer.reply(ex, 405, "text/plain", "GET or PUT");
            return;
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        int colon = auth.indexOf(':');
        String[] credential = auth.startsWith("OSS ") && colon > 0 ? CREDENTIALS.get(auth.substring(4, colon)) : null;
        if (credential == null || !credential[1].equals(token)) {
            StandInServer.reply(ex, 403, "text/plain", "unknown access key or security token");
            return;
        }
        String toSign = "PUT\n" + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                + ex.getRequestHeaders().getFirst("Date") + "\n" + token + "\n/" + name;
        if (!sign(credential[0], toSign).equals(auth.substring(colon + 1))) {
            StandInServer.reply(ex, 403, "text/plain", "signature does not match");
            return;
        }
        OBJECTS.put(name, StandInServer.body(ex));
        StandInServer.reply(ex, 200, "text/plain", "");
    }

    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}

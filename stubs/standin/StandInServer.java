// Stand-in for the game's servers (platform, login/order, log, analytics, push, object store): one loopback
// HTTP server on port 80 and HTTPS server on port 443; each part registers its endpoints in its *Routes class.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandInServer {
    private static final Map<String, HttpHandler> ROUTES = new ConcurrentHashMap<>();
    private static boolean started;

    private StandInServer() {
    }

    /** Starts both listeners once per JVM, registers every part's routes and makes this JVM trust the certificate. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        OneSdkRoutes.register();
        DfgaRoutes.register();
        PushRoutes.register();
        PlatformRoutes.register();
        ObjectStoreRoutes.register();
        SSLContext ssl = tls();
        HttpServer http = bind(false, 80);
        HttpsServer https = (HttpsServer) bind(true, 443);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StandInServer::dispatch);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        SSLContext.setDefault(ssl);
        started = true;
        System.out.println("[standin] listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":80 and :443");
    }

    /** Registers a handler for a path on a host; host "*" answers the path on every host. */
    public static void route(String host, String path, HttpHandler handler) {
        ROUTES.put(host + path, handler);
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    // Several test JVMs on one machine take turns for the fixed ports.
    private static HttpServer bind(boolean secure, int port) throws IOException, InterruptedException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        for (int i = 0; ; i++) {
            try {
                return secure ? HttpsServer.create(address, 50) : HttpServer.create(address, 50);
            } catch (BindException e) {
                if (i >= 600) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    // A new key pair and certificate for this run, made by the JDK's keytool for every name in the hosts file.
    private static SSLContext tls() throws Exception {
        File dir = Files.createTempDirectory("standin").toFile();
        File store = new File(dir, "standin.p12");
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile != null) {
            for (String line : Files.readAllLines(new File(hostsFile).toPath())) {
                String[] words = line.trim().split("\\s+");
                if (words.length > 1 && !line.trim().startsWith("#")) {
                    for (int i = 1; i < words.length; i++) {
                        if (!words[i].equals("localhost")) {
                            san.append(",dns:").append(words[i]);
                        }
                    }
                }
            }
        }
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=standin",
                "-ext", san.toString(), "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "standin", "-keypass", "standin").redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, "standin".toCharArray());
        }
        store.delete();
        dir.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        HttpHandler h = ROUTES.get(host + path);
        if (h == null) {
            h = ROUTES.get("*" + path);
        }
        System.out.println("[standin] " + ex.getRequestMethod() + " " + host + path + (h == null ? " -> 404" : ""));
        try {
            if (h == null) {
                reply(ex, 404, "text/plain", "no such endpoint");
            } else {
                h.handle(ex);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The request body, un-gzipped when the client sent it gzip-encoded. */
    public static byte[] body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Form fields of a query string or an urlencoded body, in their order. */
    public static Map<String, String> form(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The query's fields and then the urlencoded body's fields. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = form(ex.getRequestURI().getRawQuery());
        map.putAll(form(new String(body(ex), StandardCharsets.UTF_8)));
        return map;
    }

    public static void reply(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void json(HttpExchange ex, String json) throws IOException {
        reply(ex, 200, "application/json", json);
    }

    /** The md5 of bytes as lower-case hex, as the app's signatures use it. */
    public static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Starts one HTTP and one HTTPS server, once per JVM, on the address the API host name resolves
 * to, and sends every request through a single handler that routes by Host header and path. Hosts
 * ending in amazonaws.com go to the S3 object. The status host gets a queue line built from the
 * signed-in count. Paths under /apps/ become JSON calls on the Api built from the seed file,
 * /web/page1 to /web/page3 become HTML lists, and photo or level paths get a PNG drawn in code. An
 * Api.Fail keeps its own status and becomes a JSON body with its code and message, while any other
 * throwable becomes a 500 carrying its text, and the exchange is always closed. The static api
 * field is set only by start and read on daemon pool threads, so start must run before any request
 * arrives.
 */
package com.zentetec.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers: its API (http://dev.api.community.example/apps/{appId}/), the status page
 * (http://server-status.example/), the web tab pages, account photos and level icons, and Amazon S3 (https), all on
 * 127.0.0.1 ports 80 and 443. Settings (system properties): stub.data (seed file, default stubs/boards.json),
 * stub.keystore (default target/stub-server.jks), stub.keystorePassword (changeit), stub.httpPort (80),
 * stub.httpsPort (443), stub.admins (e.g. GOOGLE:admin1,KAKAO:42), stub.adsKey (sent as X-key-ads),
 * stub.capacity (users the status page counts before a queue forms, 100), stub.log (print each request).
 */
public final class StubServer {
    private static final String STARTED = "com.zentetec.stubserver.started";
    private static final Gson GSON = new Gson();
    private static Api api;
    private static final S3 s3 = new S3();
    private static final int[] COLOURS = {0x7cb342, 0x29b6f6, 0xffa726, 0xab47bc, 0xe53935, 0x26a69a, 0x5c6bc0, 0x8d6e63};

    private StubServer() {
    }

    public static void main(String[] args) {
        if (System.getProperty("stub.log") == null) System.setProperty("stub.log", "true");
        start();
        System.out.println("StubServer: http 127.0.0.1:" + Integer.getInteger("stub.httpPort", 80)
                + ", https 127.0.0.1:" + Integer.getInteger("stub.httpsPort", 443));
    }

    /** Starts the servers once per JVM (also across class loaders); later calls do nothing. */
    public static void start() {
        synchronized (STARTED) {
            if (System.getProperty(STARTED) != null) return;
            try {
                String seed = new String(read(new FileInputStream(System.getProperty("stub.data", "stubs/boards.json"))),
                        StandardCharsets.UTF_8);
                api = new Api(seed);
                // Listens where the hosts file points the app's names (127.0.0.1 in stubs/hosts).
                InetAddress loopback = InetAddress.getByName("dev.api.community.example");
                char[] password = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
                SSLContext tls = SSLContext.getInstance("TLS");
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore(System.getProperty("stub.keystore", "target/stub-server.jks"), password), password);
                tls.init(keys.getKeyManagers(), null, null);

                HttpServer http = HttpServer.create(new InetSocketAddress(loopback, Integer.getInteger("stub.httpPort", 80)), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, Integer.getInteger("stub.httpsPort", 443)), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(tls));
                for (HttpServer server : new HttpServer[] {http, https}) {
                    server.createContext("/", StubServer::handle);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stub-server");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                }
                System.setProperty(STARTED, "true");
            } catch (Exception e) {
                throw new IllegalStateException("StubServer could not start: " + e, e);
            }
        }
    }

    private static KeyStore keyStore(String path, char[] password) throws Exception {
        Exception last = null;
        for (String type : new String[] {"PKCS12", "JKS"}) {
            try (InputStream in = new FileInputStream(path)) {
                KeyStore store = KeyStore.getInstance(type);
                store.load(in, password);
                return store;
            } catch (Exception e) {
                last = e;
            }
        }
        throw last;
    }

    private static void handle(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            if (Boolean.getBoolean("stub.log")) System.out.println("StubServer: " + ex.getRequestMethod() + " " + host + ex.getRequestURI());
            if (host.endsWith("amazonaws.com")) {
                s3.handle(ex, host);
            } else if (host.startsWith("server-status.")) {
                html(ex, 200, "서버 상태", "<p class=\"status\">" + escape(status()) + "</p>");
            } else if (path.startsWith("/apps/")) {
                api(ex, path);
            } else if (path.matches("/web/page[123]")) {
                webPage(ex, path.charAt(path.length() - 1));
            } else if (path.matches("/photos/[^/]+/[^/]+\\.png")) {
                png(ex, 96, COLOURS[Math.floorMod(path.hashCode(), COLOURS.length)], false);
            } else if (path.matches("/levels/[1-5]\\.png")) {
                png(ex, 32, COLOURS[path.charAt(8) - '1'], true);
            } else {
                html(ex, 404, "없음", "<p>" + escape(path) + "</p>");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/", 4);
        String sid = ex.getRequestHeaders().getFirst("X-Session-ID");
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        int code = 200;
        JsonElement out;
        try {
            if (parts.length < 4 || parts[2].isEmpty()) throw new Api.Fail(404, "no app id");
            out = api.handle(ex.getRequestMethod(), parts[3].replaceAll("/+$", ""), query(ex), sid == null || sid.isEmpty() ? null : sid, body);
            if (out.isJsonObject() && out.getAsJsonObject().has("xsessionId")) {
                ex.getResponseHeaders().set("X-Session-ID", out.getAsJsonObject().get("xsessionId").getAsString());
            }
        } catch (Api.Fail f) {
            code = f.code;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            out = error;
        }
        String ads = System.getProperty("stub.adsKey");
        if (ads != null && !ads.isEmpty()) ex.getResponseHeaders().set("X-key-ads", ads);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(ex, code, GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** The status page's text: signed-in users over the capacity setting wait in a queue. */
    private static String status() {
        int online = api.signedInCount(), capacity = Integer.getInteger("stub.capacity", 100);
        return "대기 인원 " + Math.max(0, online - capacity) + "명 (접속 " + online + "명 / 정원 " + capacity + "명)";
    }

    private static void webPage(HttpExchange ex, char page) throws IOException {
        List<String> items = page == '1' ? api.latestTitles(10) : page == '2' ? api.rankingNames(10) : api.noticeTitles();
        StringBuilder b = new StringBuilder("<ul>");
        for (String item : items) b.append("<li>").append(escape(item)).append("</li>");
        if (items.isEmpty()) b.append("<li>아직 없습니다</li>");
        b.append("</ul><p>");
        for (char p = '1'; p <= '3'; p++) {
            if (p != page) b.append("<a href=\"/web/page").append(p).append("\">웹 페이지 ").append(p).append("</a> ");
        }
        b.append("</p><button onclick=\"alert('웹 페이지 ").append(page).append("')\">알림</button> ")
                .append("<button onclick=\"document.title = confirm('계속할까요?') ? '확인' : '취소'\">확인</button>");
        html(ex, 200, page == '1' ? "최신 글" : page == '2' ? "회원 순위" : "공지사항", b.toString());
    }

    private static void html(HttpExchange ex, int code, String title, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        send(ex, code, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A size x size RGBA PNG: a disc of the colour with a lighter centre, on the colour (photo) or transparent (badge). */
    private static void png(HttpExchange ex, int size, int rgb, boolean badge) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                double dx = x + 0.5 - size / 2.0, dy = y + 0.5 - size / 2.0, r = Math.sqrt(dx * dx + dy * dy) / size;
                int c = r < (badge ? 0.25 : 0.3) ? rgb | 0x808080 : rgb;
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
                raw.write(badge && r > 0.5 ? 0 : 0xff);
            }
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        new DataOutputStream(header).write(new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 6, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, file.toByteArray());
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

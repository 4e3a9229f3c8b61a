// Stand-in for the app's backend, image host, STS address and OSS bucket: one local HTTP server (tests and local runs).
package com.dorvitix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's backend (API, image host, STS and OSS bucket), for tests and local
 * runs: one HTTP server on 127.0.0.1 that every host of the app points at when the system
 * property dorvitixBC.server=http://127.0.0.1:PORT is set. State lives in memory (see Backend),
 * seeded from stubs/server/seed.json. Not a product of its own.
 *
 * The public port is a small relay: Volley sends raw JSON ({"...":"..."}) in GET query strings,
 * which the JDK HttpServer rejects with 400, so the relay percent-encodes such characters in the
 * request line and passes each connection (one request, "Connection: close") to the HttpServer.
 *
 * Start by hand: java -cp &lt;classes&gt;:&lt;gson.jar&gt; com.dorvitix.standin.StandInServer [port]
 */
public class StandInServer {
    private final HttpServer http;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final Backend backend;
    private volatile boolean running = true;
    private volatile boolean refuseSts;
    private volatile String cutReply;

    private StandInServer(int port) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        front = new ServerSocket(port, 50, lo);
        http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        });
        backend = new Backend(url());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        Thread accept = new Thread(this::acceptLoop, "standin-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server on the port (0 = any free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        running = false;
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Back to the seeded state (sessions, images and all collections). */
    public void reset() {
        backend.reset();
        refuseSts = false;
        cutReply = null;
    }

    /**
     * For tests, until the next reset(): the STS address refuses every token (StatusCode 500, the way an STS app
     * server answers when it may not assume the role), so every OSS put fails.
     */
    public void refuseSts() {
        refuseSts = true;
    }

    /** For tests: the customer of conversation cstId writes to the shop. */
    public void customerMessage(String cstId, String content) {
        backend.customerMessage(cstId, content);
    }

    /** For tests: the JSON array of a collection (e.g. "dishes", "meals", "tickets", "feedback"). */
    public String json(String collection) {
        return backend.json(collection);
    }

    /** For tests: the stored bytes of an image or OSS object key (e.g. "&lt;uuid&gt;_s.jpg"), or null. */
    public byte[] image(String key) {
        return backend.image(key);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("stand-in server at " + s.url() + " (-DdorvitixBC.server=" + s.url() + ")");
    }

    // ------------------------------------------------------------------ relay

    private void acceptLoop() {
        while (running) {
            try {
                Socket c = front.accept();
                pool.execute(() -> relay(c));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** Passes one request on to the HttpServer with a request target it accepts. */
    private void relay(Socket client) {
        try (Socket c = client; Socket b = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort())) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String head = readHead(in);
            if (head == null) return;
            String[] lines = head.split("\r\n");
            StringBuilder out = new StringBuilder(fixRequestLine(lines[0])).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].regionMatches(true, 0, "Connection:", 0, 11)) out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream bo = b.getOutputStream();
            bo.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            bo.flush();
            pool.execute(() -> pump(in, bo));
            // The HttpServer writes header names as "Etag"; the OSS SDK looks up "ETag" and "x-oss-request-id".
            InputStream bi = new BufferedInputStream(b.getInputStream());
            String reply = readHead(bi);
            if (reply == null) return;
            reply = reply.replace("\r\nEtag:", "\r\nETag:").replace("\r\nX-oss-request-id:", "\r\nx-oss-request-id:");
            OutputStream co = c.getOutputStream();
            co.write((reply + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pump(bi, co);
        } catch (IOException ignored) {
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int state = 0, ch;
        while ((ch = in.read()) != -1) {
            buf.write(ch);
            state = (ch == '\r' && (state == 0 || state == 2)) ? state + 1 : (ch == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return buf.toString(StandardCharsets.ISO_8859_1).substring(0, buf.size() - 4);
        }
        return null;
    }

    /** "GET /a?s={"k":"v w"} HTTP/1.1" -> the target with every character a URI may not hold percent-encoded. */
    static String fixRequestLine(String line) {
        int a = line.indexOf(' '), z = line.lastIndexOf(' ');
        if (a < 0 || z <= a) return line;
        // The OSS SDK in IP mode puts objects at "//<key>", which a URI would read as a host name.
        String target = line.substring(a + 1, z).replaceFirst("^//+", "/");
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char ch = target.charAt(i);
            boolean ok = ch < 0x80 && (Character.isLetterOrDigit(ch) || "-._~:/?@!$&'()*+,;=".indexOf(ch) >= 0);
            if (ch == '%' && i + 2 < target.length() && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2))) ok = true;
            if (ok) t.append(ch);
            else t.append(String.format("%%%02X", (int) ch & 0xFF));
        }
        return line.substring(0, a + 1) + t + line.substring(z);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static void pump(InputStream in, OutputStream out) {
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (Boolean.getBoolean("standin.log")) System.out.println("[stand-in] " + method + " " + path + " " + params);

            if (path.equals("/secure/sts")) {
                String sts = refuseSts ? "{\"StatusCode\":500,\"ErrorCode\":\"AccessDenied\",\"ErrorMessage\":\"role may not be assumed\"}" : backend.sts();
                send(ex, 200, "application/json; charset=utf-8", sts.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT") && path.endsWith(".jpg")) {
                // OSS PutObject: "//<key>" (IP endpoint, bucket in the Host header), /<bucket>/<key> or /<key>.
                String etag = backend.putObject(lastSegment(path), body);
                ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()).toUpperCase());
                send(ex, 200, null, new byte[0]);
            } else if (method.equals("GET") && path.endsWith(".jpg")) {
                byte[] img = backend.image(lastSegment(path));
                if (img == null) send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/jpeg", img);
            } else if (method.equals("GET") && (path.startsWith("/preview/") || path.startsWith("/share/"))) {
                String page = backend.page(path, params.get("id"));
                if (page == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                String reply = backend.api(method, path, params);
                if (reply != null && (method + " " + path).equals(cutReply)) {
                    cutReply = null;
                    reply = reply.substring(0, reply.length() / 2);
                }
                if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String lastSegment(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /**
     * For tests, until it is used or the next reset(): the call is carried out, but the next reply of the API route
     * (e.g. "POST /user/login") comes with a success status and only the first half of its body, which is not JSON.
     */
    public void cutNextReply(String route) {
        cutReply = route;
    }

    /** For tests: the customer takes every dish off the table order with this id. */
    public void clearOrder(String id) {
        backend.clearOrder(id);
    }
}

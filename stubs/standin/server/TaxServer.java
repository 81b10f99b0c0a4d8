/*
 * Stand-in for the app's backend (the hosts in the code, *.example, can't be had): a small working
 * server on the JDK's com.sun.net.httpserver, bound to a free loopback port in the same JVM. It keeps
 * an in-memory store (seeded from the seed-*.json files beside this file) and answers each path that the app
 * calls in the envelope the app parses: {"status":"200","statusMessage":..., "data":...} (a web page as text/html).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaxServer {

    /** One path's work: returns the envelope's data (or a {@link Reply} for another status). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply whose status is not "200", or that carries more keys than data. */
    public static class Reply {
        public final Map<String, Object> body = new LinkedHashMap<>();

        public Reply(String status, String message) {
            body.put("status", status);
            body.put("statusMessage", message);
        }

        public Reply put(String key, Object value) {
            body.put(key, value);
            return this;
        }
    }

    public static Reply fail(String message) {
        return new Reply("500", message);
    }

    public static Reply ok(Object data) {
        return new Reply("200", "成功").put("data", data);
    }

    /** The parameters of one request: query, form or multipart text fields, and the bytes of each multipart part. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String orElse) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? orElse : v;
        }

        public int getInt(String name, int orElse) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return orElse;
            }
        }
    }

    public final Store store;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    public TaxServer() {
        store = new Store();
        Handlers.registerAll(this);
    }

    /**
     * Registers the work for a path; the path is matched by its end (hosts and prefixes vary).
     * Returns the work it replaces, if any.
     */
    public Handler on(String path, Handler h) {
        return handlers.put(path, h);
    }

    /** Starts on a free loopback port; returns the base address, e.g. http://127.0.0.1:41234 */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The work registered for a path (an area may hand on to another's). */
    Handler find(String path) {
        Handler h = handlers.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : handlers.entrySet())
            if (path.endsWith(e.getKey())) return e.getValue();
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Req req = new Req(ex.getRequestURI().getPath());
        ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) parseMultipart(body, type, req.params, req.parts);
        else parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        Object out;
        int code = 200;
        Handler h = find(req.path);
        if (h == null) {
            code = 404;
            out = new Reply("404", "no such path").body;
        } else {
            try {
                Object r;
                synchronized (store) {
                    r = h.handle(req);
                }
                out = r instanceof Reply ? ((Reply) r).body : r instanceof byte[] ? r : ok(r).body;
            } catch (Exception e) {
                out = fail(String.valueOf(e)).body;
            }
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        boolean page = out instanceof byte[] && new String(bytes, 0, Math.min(bytes.length, 15), StandardCharsets.UTF_8).equals("<!DOCTYPE html>");
        ex.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8"
                : out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text fields of a multipart body (a file field keeps its file name), and the bytes of each part. */
    static void parseMultipart(byte[] body, String type, Map<String, String> into, Map<String, byte[]> parts) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = name.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            String value = m.group(2) != null ? m.group(2) : content;
            into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}

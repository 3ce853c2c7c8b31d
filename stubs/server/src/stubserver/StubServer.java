// StubServer: a small working replacement of the app's web service, written from the app's callers
// (src/main/java/com/velbetix/), for local runs and tests. Seed data: stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final Pages pages;

    private StubServer(int port) throws IOException {
        store = new Store(Paths.get("stubs/server/seed.json"));
        api = new Api(store);
        pages = new Pages(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
        start(port);
        System.out.println("Stub server listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            Req r = new Req(ex, http.getAddress().getPort());
            String dir = path.contains("/") ? path.substring(0, path.indexOf('/')) : "";
            if (dir.equals("uploads") || dir.equals("randomimgs")) {
                byte[] f = store.files.get(path.substring(dir.length() + 1));
                send(ex, f == null ? 404 : 200, f == null ? "text/plain" : mime(path), f == null ? "Not found".getBytes() : f);
                return;
            }
            String html = pages.page(path, r);
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> res = api.call(path, r);
            json(ex, res == null ? 404 : 200, res == null ? Api.err("Unknown method " + path) : res);
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, Api.err("Server error: " + e));
        }
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "pdf": return "application/pdf";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    /** One uploaded file part. */
    record Upload(String filename, byte[] data) {}

    /** Request keys from the query string and a form or multipart body; base URL from Host. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        final String base;
        final boolean post;

        Req(HttpExchange ex, int port) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
            post = ex.getRequestMethod().equalsIgnoreCase("POST");
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.toLowerCase().startsWith("multipart/") && b.find()) {
                multipart(body, b.group(1));
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        String s(String key) {
            return p.getOrDefault(key, "");
        }

        private void form(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), val = part.substring(h + 4);
                if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
                byte[] data = val.getBytes(StandardCharsets.ISO_8859_1);
                Matcher name = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    if (data.length > 0) files.add(new Upload(file.group(1), data));
                } else if (name.find()) {
                    p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }
    }
}

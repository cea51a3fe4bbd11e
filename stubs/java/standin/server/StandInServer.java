/*
 * Stand-in for the app's backend (every *.example host the code calls: user, shop, coupon,
 * template, article, activity, wallet, pay, upload token) and for Qiniu's upload host: one small
 * HTTP server on loopback with in-memory state and seed data (stubs/resources/standin/seed). The
 * app reaches it through the "app.server" setting (see com.zhy.http.okhttp.OkHttpUtils).
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.server.StandInServer [-Dport=8080]
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    /** One endpoint: answers a request with a JSON object (or any other value, sent as its text). */
    public interface Route {
        Object handle(Request request) throws Exception;
    }

    /** Thrown by a route to answer with an HTTP error status. */
    public static class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A request's query and form fields together, and the files of a multipart form. */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final AtomicInteger ids = new AtomicInteger(1000);

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        UploadRoutes.register(this);
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        DiscountRoutes.register(this);
        WebRoutes.register(this);
        ArticleRoutes.register(this);
        WalletRoutes.register(this);
        NosRoutes.register(this);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        log("listening on " + server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("port", 8080));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets the route for the path, and answers the one it replaces. */
    public Route route(String path, Route route) {
        return routes.put(trim(path), route);
    }

    /** A named in-memory table keyed by id; on first use it holds the rows of seed/NAME.json, if any. */
    public Map<String, JSONObject> table(String name) {
        synchronized (tables) {
            Map<String, JSONObject> table = tables.get(name);
            if (table == null) {
                table = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
                InputStream in = StandInServer.class.getResourceAsStream("/standin/seed/" + name + ".json");
                if (in != null) {
                    for (Object row : JSON.parseArray(new String(readAll(in), StandardCharsets.UTF_8))) {
                        JSONObject object = (JSONObject) row;
                        table.put(object.getString("id"), object);
                    }
                }
                tables.put(name, table);
            }
            return table;
        }
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Stores a file and answers the URL it is served back at. */
    public String putFile(String key, byte[] content) {
        files.put(key, content);
        return fileUrl(key);
    }

    public String fileUrl(String key) {
        return baseUrl() + "/files/" + key;
    }

    public static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return object;
    }

    public static JSONArray array(Iterable<?> values) {
        JSONArray array = new JSONArray();
        for (Object value : values) array.add(value);
        return array;
    }

    public static void log(String message) {
        System.out.println("[stand-in server] " + message);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            String path = trim(exchange.getRequestURI().getRawPath());
            byte[] file = path.startsWith("/files/") ? files.get(path.substring("/files/".length())) : null;
            Route route = routes.get(path);
            if (file != null) {
                answer = file;
                type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            } else if (route == null) {
                status = 404;
                answer = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Request request = new Request();
                parseForm(exchange.getRequestURI().getRawQuery(), request);
                readBody(exchange, request);
                Object result = route.handle(request);
                answer = (result instanceof String ? (String) result : JSON.toJSONString(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal e) {
            status = e.status;
            answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            log(exchange.getRequestURI() + ": " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static String trim(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || body.length == 0) return;
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), request);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
    }

    private static void parseForm(String form, Request request) throws IOException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body at its boundary: parts with a filename are files, the others fields. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(delimiter)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) request.files.put(name, bytes);
            else request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String headers, String name) {
        int start = headers.indexOf(" " + name + "=\"");
        if (start < 0) return null;
        start += name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

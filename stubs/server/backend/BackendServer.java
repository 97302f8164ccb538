/*
 * Stand-in for the app's own servers, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers the paths the app calls, from the in-memory Store seeded
 * from seed.json. Each of UrlConfig's hosts becomes a path prefix of its own on this server (the
 * field's name: apiHost -> http://127.0.0.1:PORT/apiHost), so a route names its host and the path
 * that the app appends to it. One handler class per area registers its routes in start().
 *
 * Every answer is the app's envelope: {"success", "resultCode", "message", "data"}; resultCode 0 is
 * success. A request that needs the u-token header and lacks a valid one gets resultCode 1103
 * (login invalid), which the app answers by signing out.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.util.UrlConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Answers one request; returns the body to send (an envelope from ok/fail/refused). */
    public interface Route {
        JsonElement answer(Call call) throws Exception;
    }

    /** Answers a request for a file (an image, a package) with its bytes, from the "*" segments; null is 404. */
    public interface FileRoute {
        byte[] answer(Store store, List<String> args) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** The member of failWithStatus's body that carries its HTTP status; not sent. */
    private static final String HTTP_STATUS = "httpStatus";
    private static BackendServer running;

    public final Store store;
    private final HttpServer http;
    /** "/host/path" patterns; a "*" segment matches any one segment (Call.args). */
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, FileRoute> files = new LinkedHashMap<>();
    /**
     * The file routes again, on a plain socket that writes its headers as HTTP servers spell them:
     * a download client (Aria) reads "Content-Length" by its exact case, which the JDK server writes
     * as "Content-length". It serves Range requests, as download servers do.
     */
    private final ServerSocket fileSocket;

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        fileSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!fileSocket.isClosed()) {
                try {
                    Socket socket = fileSocket.accept();
                    executor.execute(() -> serveFile(socket));
                } catch (IOException closed) {
                    return;
                }
            }
        });
    }

    /** Starts the server once, on a free loopback port, with every area's routes. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer(Store.seeded());
            UpdateHandler.register(server);
            CourseHandler.register(server);
            CourseStudyHandler.register(server);
            LoginStatusHandler.register(server);
            MemberHandler.register(server);
            MerchantHandler.register(server);
            PointsHandler.register(server);
            LoginHandler.register(server);
            CertificationHandler.register(server);
            StudyPagesHandler.register(server);
            ExamsHandler.register(server);
            HomeworkHandler.register(server);
            UnitsHandler.register(server);
            ProjectsHandler.register(server);
            ChooseStudyHandler.register(server);
            LiveHandler.register(server);
            MeetingHandler.register(server);
            StageProgressHandler.register(server);
            OfflineHandler.register(server);
            QuestionnaireHandler.register(server);
            InfoRecodeHandler.register(server);
            MineTabHandler.register(server);
            FaceCheckHandler.register(server);
            TrainHandler.register(server);
            PartyHandler.register(server);
            StudyCardHandler.register(server);
            TodoHandler.register(server);
            OrdersHandler.register(server);
            ProjectRecordsHandler.register(server);
            StudioHandler.register(server);
            ProjectEnrollHandler.register(server);
            OpenLessonsHandler.register(server);
            FaceHandler.register(server);
            ClockInHandler.register(server);
            SignInHandler.register(server);
            server.http.start();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            try {
                running.fileSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Where the file routes are served with exact-case headers (see fileSocket). */
    public String fileBaseUrl() {
        return "http://127.0.0.1:" + fileSocket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * The setting: points every host of UrlConfig (each public static String that holds an http(s)
     * address) at this server, under the field's name as its path prefix.
     */
    public void pointApp() throws IllegalAccessException {
        for (Field field : UrlConfig.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                Object value = field.get(null);
                if (value != null && value.toString().startsWith("http")) {
                    field.set(null, baseUrl() + "/" + field.getName());
                }
            }
        }
    }

    /** Registers a route: host is UrlConfig's field name, path what the app appends to it. */
    public void route(String host, String path, Route route) {
        routes.put("/" + host + path, route);
    }

    /** Registers a file route: host is UrlConfig's field name, path what the app appends to it ("*" as in route). */
    public void file(String host, String path, FileRoute route) {
        files.put("/" + host + path, route);
    }

    public static JsonObject ok(JsonElement data) {
        return envelope(true, 0, "成功", data);
    }

    public static JsonObject fail(int code, String message) {
        return envelope(false, code, message, JsonNull.INSTANCE);
    }

    /** A refusal sent with a failed HTTP status, for callers that read refusals in their failure handler. */
    public static JsonObject failWithStatus(int status, int code, String message) {
        JsonObject body = fail(code, message);
        body.addProperty(HTTP_STATUS, status);
        return body;
    }

    /** The answer to a missing, unknown or signed-out u-token. */
    public static JsonObject refused() {
        return fail(1103, "登录信息无效");
    }

    private static JsonObject envelope(boolean success, int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.addProperty("resultCode", code);
        body.addProperty("message", message);
        body.add("data", data == null ? JsonNull.INSTANCE : data);
        return body;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            String path = exchange.getRequestURI().getPath();
            List<String> args = new ArrayList<>();
            FileRoute file = find(files, path, args);
            if (file != null) {
                sendFile(exchange, file.answer(store, args));
                return;
            }
            Route route = find(routes, path, args);
            if (route == null) {
                System.err.println("backend: no route for " + exchange.getRequestMethod() + " " + path);
                status = 404;
                body = fail(404, "no such path: " + path);
            } else {
                body = route.answer(new Call(exchange, store, args));
                if (body.isJsonObject() && body.getAsJsonObject().has(HTTP_STATUS)) {
                    status = body.getAsJsonObject().remove(HTTP_STATUS).getAsInt();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = fail(500, String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a file route's bytes (404 for null). */
    private static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes == null ? new byte[0] : bytes);
        }
    }

    /** One request on the file socket: "GET /host/path", a Range header if any; the whole file or that part. */
    private void serveFile(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = in.readLine().split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            List<String> args = new ArrayList<>();
            FileRoute route = find(files, URI.create(request[1]).getPath(), args);
            byte[] bytes = route == null ? null : route.answer(store, args);
            int from = 0;
            int to = bytes == null ? -1 : bytes.length - 1;
            String head;
            if (bytes == null) {
                head = "HTTP/1.1 404 Not Found\r\n";
            } else if (range != null && range.matches("bytes=\\d+-\\d*")) {
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
                head = "HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + to + "/" + bytes.length + "\r\n";
            } else {
                head = "HTTP/1.1 200 OK\r\n";
            }
            int length = Math.max(0, to - from + 1);
            head += "Content-Type: application/octet-stream\r\nAccept-Ranges: bytes\r\nContent-Length: " + length
                    + "\r\nConnection: close\r\n\r\n";
            OutputStream out = s.getOutputStream();
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(request[0]) && length > 0) {
                out.write(bytes, from, length);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T> T find(Map<String, T> routes, String path, List<String> args) {
        T exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String[] segments = path.split("/", -1);
        for (Map.Entry<String, T> entry : routes.entrySet()) {
            String[] pattern = entry.getKey().split("/", -1);
            if (pattern.length != segments.length) {
                continue;
            }
            List<String> matched = new ArrayList<>();
            boolean same = true;
            for (int i = 0; i < pattern.length && same; i++) {
                if (pattern[i].equals("*")) {
                    matched.add(segments[i]);
                } else {
                    same = pattern[i].equals(segments[i]);
                }
            }
            if (same) {
                args.addAll(matched);
                return entry.getValue();
            }
        }
        return null;
    }
}

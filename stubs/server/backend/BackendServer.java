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

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Answers one request; returns the body to send (an envelope from ok/fail/refused). */
    public interface Route {
        JsonElement answer(Call call) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendServer running;

    public final Store store;
    private final HttpServer http;
    /** "/host/path" patterns; a "*" segment matches any one segment (Call.args). */
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private BackendServer(Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the server once, on a free loopback port, with every area's routes. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            BackendServer server = new BackendServer(Store.seeded());
            UpdateHandler.register(server);
            CourseHandler.register(server);
            LoginStatusHandler.register(server);
            MemberHandler.register(server);
            MerchantHandler.register(server);
            PointsHandler.register(server);
            LoginHandler.register(server);
            StudyPagesHandler.register(server);
            UnitsHandler.register(server);
            ProjectsHandler.register(server);
            LiveHandler.register(server);
            MeetingHandler.register(server);
            StageProgressHandler.register(server);
            OfflineHandler.register(server);
            QuestionnaireHandler.register(server);
            server.http.start();
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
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

    public static JsonObject ok(JsonElement data) {
        return envelope(true, 0, "成功", data);
    }

    public static JsonObject fail(int code, String message) {
        return envelope(false, code, message, JsonNull.INSTANCE);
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
            Route route = find(path, args);
            if (route == null) {
                System.err.println("backend: no route for " + exchange.getRequestMethod() + " " + path);
                status = 404;
                body = fail(404, "no such path: " + path);
            } else {
                body = route.answer(new Call(exchange, store, args));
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

    private Route find(String path, List<String> args) {
        Route exact = routes.get(path);
        if (exact != null) {
            return exact;
        }
        String[] segments = path.split("/", -1);
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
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

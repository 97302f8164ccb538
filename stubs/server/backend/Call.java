/*
 * Part of the backend stand-in (see BackendServer): one request as the handlers read it: its
 * query and form fields, a JSON body, its headers, the "*" path segments, and the user that its
 * u-token header names.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Call {
    public final String method;
    public final Store store;
    /** The values of the route's "*" segments, in order. */
    public final List<String> args;
    private final HttpExchange exchange;
    private final Map<String, String> fields = new HashMap<>();
    private JsonObject json;
    /** The request body as sent (a multipart upload is read from it). */
    public final String body;

    Call(HttpExchange exchange, Store store, List<String> args) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.args = args;
        method = exchange.getRequestMethod();
        parse(exchange.getRequestURI().getRawQuery());
        String type = header("Content-Type");
        body = read(exchange.getRequestBody());
        if (type != null && type.contains("application/x-www-form-urlencoded")) {
            parse(body);
        } else if (type != null && type.contains("json") && !body.isEmpty()) {
            JsonElement parsed = JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        }
    }

    /** A query or form field, else a top-level field of a JSON body; null when absent. */
    public String param(String name) {
        String value = fields.get(name);
        if (value == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement element = json.get(name);
            value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        return value;
    }

    public JsonObject json() {
        return json;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The user that the u-token header belongs to, or null (then answer BackendServer.refused()). */
    public JsonObject user() {
        return store.userByToken(header("u-token"));
    }

    /** The user that the token in the given header belongs to, or null. */
    public JsonObject userOf(String tokenHeader) {
        return store.userByToken(header(tokenHeader));
    }

    private void parse(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(key, value);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

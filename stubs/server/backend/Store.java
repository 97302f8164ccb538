/*
 * Part of the backend stand-in (see BackendServer): the in-memory data, seeded from seed.json
 * beside this file. Each top-level array of the file is a named collection of JSON objects
 * ("users", "units", "versions", "merchants", ...); handlers read, add and change them, and the
 * session tokens that log-in issues live here too.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private final JsonObject data;
    /** token -> user id */
    private final Map<String, String> tokens = new HashMap<>();

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store seeded() throws IOException {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IOException("backend/seed.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Back to the seed's data (the issued tokens stay; the seeded users keep their ids). */
    synchronized void reseed() throws IOException {
        JsonObject seed = seeded().data;
        data.entrySet().clear();
        for (Map.Entry<String, JsonElement> collection : seed.entrySet()) {
            data.add(collection.getKey(), collection.getValue());
        }
    }

    /** Every object of a collection (a copy of the list; the objects are the stored ones). */
    public synchronized List<JsonObject> all(String collection) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : array(collection)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    /** The objects whose field, read as text, equals value. */
    public synchronized List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : all(collection)) {
            if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                items.add(item);
            }
        }
        return items;
    }

    public synchronized JsonObject find(String collection, String field, String value) {
        List<JsonObject> items = where(collection, field, value);
        return items.isEmpty() ? null : items.get(0);
    }

    /** Stores item, giving it the next numeric "id" when it has none (items without one, or with a named one, are passed over); returns it. */
    public synchronized JsonObject add(String collection, JsonObject item) {
        if (!item.has("id")) {
            long next = 1;
            for (JsonObject other : all(collection)) {
                if (other.has("id") && other.get("id").isJsonPrimitive()) {
                    try {
                        next = Math.max(next, other.get("id").getAsLong() + 1);
                    } catch (NumberFormatException named) {
                        // an id such as "pf-1" takes no part in the numbering
                    }
                }
            }
            item.addProperty("id", next);
        }
        array(collection).add(item);
        return item;
    }

    public synchronized boolean remove(String collection, JsonObject item) {
        return array(collection).remove(item);
    }

    /** A new session token for the user. */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The user a token was issued to, or null for a missing, unknown or revoked token. */
    public synchronized JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    private JsonArray array(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        return data.getAsJsonArray(collection);
    }
}

package app.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson conversion of server replies and stored values; text that isn't JSON of that shape gives null. */
public class JsonParser {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtils2.e("JsonParser", "fromJson: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The members of a JSON object as a map of plain values (lists, maps, numbers, text). */
    public static java.util.Map<String, Object> toMap(com.google.gson.JsonElement json) {
        return fromJson(String.valueOf(json), new com.google.gson.reflect.TypeToken<java.util.Map<String, Object>>() {
        }.getType());
    }
}

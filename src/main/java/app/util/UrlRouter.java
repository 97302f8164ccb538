package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge between the app's web pages and its screens. A page asks for native work with a link
 * "haleyaction://ACTION?PARAMS" (PARAMS a JSON object or "a=1&b=2"), or hands such a link to the
 * JavaScript interface; plain http(s) links are loaded in the page unless they need a login.
 */
public class UrlRouter {

    public static final String SCHEME = "haleyaction://";
    private static final String PROJECT_DETAIL = "com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity";
    private static final String LIVE_DETAIL = "com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity";
    private static final UrlRouter INSTANCE = new UrlRouter();

    public static UrlRouter getInstance() {
        return INSTANCE;
    }

    /** "clickBackUrl" of "haleyaction://clickBackUrl?{...}". */
    public String getAction(String url) {
        if (url == null) {
            return "";
        }
        String rest = url.startsWith(SCHEME) ? url.substring(SCHEME.length()) : url;
        int end = rest.length();
        for (char stop : new char[]{'?', '/', '#'}) {
            int at = rest.indexOf(stop);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return rest.substring(0, end);
    }

    /** What follows the first "?", decoded; "" when there is nothing. */
    public String getParams(String url) {
        int at = url == null ? -1 : url.indexOf('?');
        if (at < 0) {
            return "";
        }
        try {
            return URLDecoder.decode(url.substring(at + 1), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url.substring(at + 1);
        }
    }

    /** The parameters as a map: a JSON object's members, or the pairs of "a=1&b=2". */
    public Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<>();
        if (params == null || params.trim().isEmpty()) {
            return map;
        }
        String text = params.trim();
        if (text.startsWith("{")) {
            JsonObject object = JsonParser.fromJson(text, JsonObject.class);
            if (object != null) {
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement value = entry.getValue();
                    map.put(entry.getKey(), value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            return map;
        }
        for (String pair : text.split("&")) {
            putPair(map, pair);
        }
        return map;
    }

    /** The map of a list of "key=value" pairs. */
    public Map<String, String> parseParams(List<String> pairs) {
        Map<String, String> map = new HashMap<>();
        if (pairs != null) {
            for (String pair : pairs) {
                putPair(map, pair);
            }
        }
        return map;
    }

    private static void putPair(Map<String, String> map, String pair) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        } else if (!pair.isEmpty()) {
            map.put(pair, "");
        }
    }

    public String getParam(String params, String key) {
        return parseParams(params).get(key);
    }

    /**
     * Carries out what a page asked for. pageUrl is the page that asked. Actions: clickBackUrl
     * closes the screen, clickNoLogin opens the login, clickFileDownUrl opens fileUrl,
     * clickOpenProDetail opens project projectId, clickToLiveDetail opens live courseId; an http(s)
     * link (a player page) opens in the app that shows it.
     */
    public void route(String pageUrl, String url, Activity activity) {
        if (url == null || activity == null) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            CommonUtils.getInstance().openFile(activity, url);
            return;
        }
        String link = url.startsWith(SCHEME) || !url.trim().startsWith("{") ? url : SCHEME + "?" + url;
        String action = getAction(link);
        String query = getParams(link);
        Map<String, String> params = query.trim().startsWith("{") ? parseParams(query) : parseRawPairs(link);
        if (action.isEmpty() && params.containsKey("action")) {
            action = params.get("action");
        }
        switch (action) {
            case "clickBackUrl":
                activity.finish();
                break;
            case "clickNoLogin":
                CommonUtils.getInstance().goToLogin(activity);
                break;
            case "clickFileDownUrl":
                CommonUtils.getInstance().openFile(activity, params.get("fileUrl"));
                break;
            case "clickOpenProDetail":
                start(activity, new Intent().setClassName(activity, PROJECT_DETAIL).putExtra("openProjectId", params.get("projectId")));
                break;
            case "clickToLiveDetail":
                start(activity, new Intent().setClassName(activity, LIVE_DETAIL).putExtra("liveId", params.get("courseId"))
                        .putExtra("liveImg", params.get("courseImg")).putExtra("liveName", params.get("courseName"))
                        .putExtra("liveOrg", params.get("orgName")));
                break;
            default:
                LogUtils2.e("UrlRouter", "no native action for " + url + " on " + pageUrl);
                break;
        }
    }

    /** A page's own link: loaded in the page, or first the login when it needs one and there is none. */
    public void handleWebUrl(String pageUrl, String url, Activity activity, boolean needLogin, WebView view) {
        if (needLogin && !CommonUtils.isLoggedIn(activity)) {
            CommonUtils.getInstance().goToLogin(activity);
        } else if (url.startsWith(SCHEME)) {
            route(pageUrl, url, activity);
        } else {
            view.loadUrl(url);
        }
    }

    /** The pairs after the first "?" of url, each key and value decoded on its own after splitting. */
    private Map<String, String> parseRawPairs(String url) {
        int at = url.indexOf('?');
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : parseParams(at < 0 ? "" : url.substring(at + 1)).entrySet()) {
            try {
                map.put(URLDecoder.decode(entry.getKey(), "UTF-8"), URLDecoder.decode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }
}

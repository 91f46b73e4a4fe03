package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** One request to the stand-in: path, query, form or JSON body, multipart files, headers. */
public final class Request {
    public final String method;
    public final String host;
    /** The path with repeated slashes folded ("//native/x" is "/native/x"). */
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The raw body as text. */
    public final String body;
    /** The body parsed as JSON, or null when it is not JSON. */
    public final JsonElement json;
    /** Values of {name} parts of the matched route. */
    public final Map<String, String> pathVars = new LinkedHashMap<>();

    private Request(String method, String host, String path, String body, JsonElement json) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
        this.json = json;
    }

    static Request parse(HttpExchange ex, String host, byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        JsonElement json = null;
        String trimmed = text.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            try {
                json = JsonParser.parseString(trimmed);
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        }
        // A request line "//native/x" parses as authority "native" and path "/x": take both back.
        java.net.URI uri = ex.getRequestURI();
        String rawPath = uri.getRawAuthority() != null && uri.getScheme() == null
                ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
        String path = rawPath.replaceAll("/{2,}", "/");
        Request r = new Request(ex.getRequestMethod(), host, decode(path), text, json);
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            r.headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
        }
        parsePairs(ex.getRequestURI().getRawQuery(), r.query);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(text, r.form);
        } else if (type.startsWith("multipart/form-data")) {
            Multipart.parse(type, raw, r);
        }
        return r;
    }

    /** A parameter from the query, then the form, then the JSON object's top level; null if absent. */
    public String param(String name) {
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The JSON body as an object (an empty one when the body is not a JSON object). */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i));
            String v = i < 0 ? "" : decode(pair.substring(i + 1));
            if (!into.containsKey(k)) into.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}

package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The seed data: one JSON file a server under stubs/server/data (portal.json, edu.json...), read
 * once and then kept in memory, where the routes change it (what the app posts shows in the next
 * list). Nothing is written back to the files.
 */
public final class Data {
    private final File dir;
    private final Map<String, JsonObject> loaded = new HashMap<>();
    private long nextId = 100000;
    /** Uploaded files by the address a server answered for them (served as pictures by StandIn). */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    Data(File dir) {
        this.dir = dir;
    }

    /** stubs/server/data, found from the working directory up (or the property standin.data). */
    static File defaultDir() {
        String p = System.getProperty("standin.data");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        return new File("stubs/server/data");
    }

    /** The data file name.json as one object (an empty object when there is no such file). */
    public synchronized JsonObject get(String name) {
        JsonObject o = loaded.get(name);
        if (o == null) {
            File f = new File(dir, name + ".json");
            if (f.isFile()) {
                try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                    o = JsonParser.parseReader(r).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("can't read " + f, e);
                }
            } else {
                o = new JsonObject();
            }
            loaded.put(name, o);
        }
        return o;
    }

    /** The array under key in name.json, made when missing. */
    public synchronized JsonArray list(String name, String key) {
        JsonObject o = get(name);
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The first object of the array whose field equals the value (compared as text), or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) return o;
        }
        return null;
    }

    /** The objects of the array whose field equals the value. */
    public static JsonArray filter(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) out.add(o);
        }
        return out;
    }

    /** The objects of the array that hold the keyword in one of the fields (all of them for a blank keyword). */
    public static JsonArray search(JsonArray list, String keyword, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            boolean hit = keyword == null || keyword.trim().isEmpty();
            for (String f : fields) {
                if (!hit && o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsString().contains(keyword.trim())) hit = true;
            }
            if (hit) out.add(o);
        }
        return out;
    }

    /**
     * The page of the list: pageNo counts from firstPage (0 or 1, as the caller's API does),
     * pageSize items each; an empty array past the end.
     */
    public static JsonArray page(JsonArray list, int pageNo, int pageSize, int firstPage) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (pageNo - firstPage) * pageSize);
        for (int i = from; i < list.size() && i < from + pageSize; i++) out.add(list.get(i));
        return out;
    }

    /** A new id, unique within this run. */
    public synchronized long newId() {
        return ++nextId;
    }

    /** A deep copy, so that a reply can be changed without changing the stored item. */
    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }
}

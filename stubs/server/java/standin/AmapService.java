/*
 * Answers two AMap paths from the amap seed data: the IP lookup takes the first ip_locations entry
 * whose prefix starts the address, and the weather lookup gives one live entry for each city
 * matching by name or adcode, each built by live from a hash of adcode and date.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * AMap web service (restapi.amap.com): v3/ip (the city of an IP address) and
 * v3/weather/weatherInfo (live weather of a city, by name or adcode). Every call needs a key. The
 * weather is worked out from the city and the day, so it stays the same through a day. Seed data:
 * amap.json (IP prefixes, cities, weather words).
 */
public final class AmapService extends Service {

    AmapService(Data data, Accounts accounts) {
        super(data, accounts);
        on("/v3/ip", r -> {
            // Any non-empty key passes in this stub, unlike AMap, which answers INVALID_USER_KEY
            // for a key it does not know.
            if (r.param("key", "").isEmpty()) return Reply.json(invalidKey());
            String ip = r.param("ip", "127.0.0.1");
            JsonObject o = ok();
            for (JsonElement e : data.list("amap", "ip_locations")) {
                JsonObject loc = e.getAsJsonObject();
                if (ip.startsWith(loc.get("prefix").getAsString())) {
                    o.add("province", loc.get("province"));
                    o.add("city", loc.get("city"));
                    o.add("adcode", loc.get("adcode"));
                    o.add("rectangle", loc.get("rectangle"));
                    return Reply.json(o);
                }
            }
            //局域网外未知的地址: 高德返回空的省市
            o.add("province", new JsonArray());
            o.add("city", new JsonArray());
            return Reply.json(o);
        });
        on("/v3/weather/weatherInfo", r -> {
            if (r.param("key", "").isEmpty()) return Reply.json(invalidKey());
            String city = r.param("city", "").trim();
            JsonArray lives = new JsonArray();
            for (JsonElement e : data.list("amap", "cities")) {
                JsonObject c = e.getAsJsonObject();
                if (city.equals(c.get("name").getAsString()) || city.equals(c.get("adcode").getAsString())) {
                    lives.add(live(c));
                }
            }
            JsonObject o = ok();
            o.addProperty("count", String.valueOf(lives.size()));
            o.add("lives", lives);
            return Reply.json(o);
        });
    }

    @Override
    public String[] hosts() {
        return new String[]{"restapi.amap.com"};
    }

    private JsonObject live(JsonObject city) {
        LocalDate today = LocalDate.now();
        int seed = Math.abs((city.get("adcode").getAsString() + today).hashCode());
        JsonArray weathers = data.list("amap", "weathers");
        JsonArray winds = data.list("amap", "wind_directions");
        //基础温度随月份变化: 七月最高, 一月最低
        int season = (int) Math.round(12 * Math.cos((today.getMonthValue() - 7) * Math.PI / 6));
        JsonObject o = new JsonObject();
        o.add("province", city.get("province"));
        o.add("city", city.get("name"));
        o.add("adcode", city.get("adcode"));
        o.addProperty("weather", weathers.get(seed % weathers.size()).getAsString());
        o.addProperty("temperature", String.valueOf(city.get("base_temperature").getAsInt() + season + seed % 5 - 2));
        o.addProperty("winddirection", winds.get(seed % winds.size()).getAsString());
        o.addProperty("windpower", "≤" + (3 + seed % 3));
        o.addProperty("humidity", String.valueOf(30 + seed % 60));
        o.addProperty("reporttime", LocalDateTime.now().withMinute(0).withSecond(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", "OK");
        o.addProperty("infocode", "10000");
        return o;
    }

    private static JsonObject invalidKey() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("info", "INVALID_USER_KEY");
        o.addProperty("infocode", "10001");
        return o;
    }
}

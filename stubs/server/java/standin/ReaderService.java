package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The e-reader's servers. Seed data: reader.json (categories, resources = one object per issue with
 * the app's ReaderResourceInfo fields plus categoryId / year / month, tables of contents of
 * magazines and books by issueId, newspaper articles by issueId and section, featured subjects).
 * <ul>
 * <li>www.reader-portal.example: the reader's .jspx routes (portal style: list_data / next_page,
 * "-1" on the last page), the favourites, and a web page per resource (linkUrl).</li>
 * <li>user.bookan.com.cn: index.php, the operation in parameter op: 40002 pages of an issue,
 * 20003 table of contents (categoryId = issueId; a newspaper's sections with their articles),
 * 20004 years of back issues, 20005 back issues of a year, 20009 a newspaper article. Replies
 * {code: 0, msg, data}.</li>
 * <li>res3.bookan.com.cn: page images /dbtxt/1/{resourceCode}/{issueNo}/jpg/pages_{n}.jpg, drawn
 * here as small PNGs (what the reader shows and ReaderDownloadService downloads).</li>
 * </ul>
 * Favourites are the portal's ({@code data.list("portal", "favourites")}, shared with
 * PortalService's addcolbook / listcolbook): {user_id, id (text), kind "reader", time, item (a copy
 * of the resource)}. Lists tell the logged-in user's favourites by isCollection 1.
 */
public final class ReaderService extends Service {

    private static final int SHELF_PAGE = 9;
    private static final int LIST_PAGE = 10;

    private final Object lock = new Object();

    ReaderService(Data data, Accounts accounts) {
        super(data, accounts);
        // portal
        route("/app/typelist.jspx", r -> Reply.json(object("data", data.get("reader").get("categories"))));
        route("/app/booklist.jspx", this::bookList);
        route("/app/searchbooks.jspx", this::search);
        route("/app/topbooks.jspx", this::topBooks);
        route("/app/featured.jspx", this::featured);
        route("/app/pageBooklist.jspx", this::pageBookList);
        route("/app/bookListByImageId.jspx", this::subject);
        route("/app/addcolbook.jspx", this::operateFavourite);
        route("/app/colbook_exist.jspx", this::favouriteState);
        route("/app/listcolbook.jspx", this::favourites);
        route("/reader/web/{id}", this::webPage);
        // bookan
        route("/index.php", this::bookan);
        // page images
        route("/dbtxt/1/{code}/{issueNo}/jpg/{file}", this::pageImage);
    }

    @Override
    public String[] hosts() {
        return new String[]{"www.reader-portal.example", "user.bookan.com.cn", "res3.bookan.com.cn"};
    }

    private void route(String path, Handler h) {
        on(path, r -> {
            synchronized (lock) {
                return h.handle(r);
            }
        });
    }

    // =============================================================================================
    // portal lists

    /** The latest issues of a type and category, 1-based pages. */
    private Reply bookList(Request r) {
        int type = r.intParam("resourceType", 1);
        String category = r.param("categoryId", "");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject issue : latestIssues(type)) {
            if (category.isEmpty() || "0".equals(category) || category.equals(str(issue, "categoryId"))) out.add(issue);
        }
        return Reply.json(page(views(out, r), r.intParam("page", 1), SHELF_PAGE));
    }

    /** Resources whose name holds the keyword (of one type when resourceType is given and not 0). */
    private Reply search(Request r) {
        String keyword = r.param("keyword", "").trim();
        int type = r.intParam("resourceType", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject issue : latestIssues(type)) {
            if (!keyword.isEmpty() && str(issue, "resourceName").contains(keyword)) out.add(issue);
        }
        return Reply.json(page(views(out, r), r.intParam("page", 1), LIST_PAGE));
    }

    /** The reading ranking: resources of a type by their readings (all issues), most read first. */
    private Reply topBooks(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject issue : latestIssues(r.intParam("resourceType", 1))) {
            JsonObject o = Data.copy(issue);
            o.addProperty("viewCount", String.valueOf(readings(str(issue, "resourceId"))));
            out.add(o);
        }
        out.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "viewCount")), Integer.parseInt(str(a, "viewCount"))));
        return Reply.json(page(views(out, r), r.intParam("page", 1), LIST_PAGE));
    }

    /** Featured: the six most read magazines and books, and the subjects' banners. */
    private Reply featured(Request r) {
        JsonObject o = new JsonObject();
        o.add("journa_list_1", mostRead(1, 6, r));
        JsonArray banners = new JsonArray();
        for (JsonElement e : list("subjects")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject b = new JsonObject();
            b.addProperty("id", s.get("id").getAsInt());
            b.addProperty("titalImg", str(s, "titalImg"));
            banners.add(b);
        }
        o.add("mon_list_2", banners);
        o.add("book_list_3", mostRead(3, 6, r));
        return Reply.json(o);
    }

    /** The categories of a type (number), each with its three latest resources. */
    private Reply pageBookList(Request r) {
        int type = r.intParam("number", 1);
        String key = type == 1 ? "magazine" : type == 2 ? "newspaper" : "book";
        JsonObject tree = data.get("reader").getAsJsonObject("categories").getAsJsonObject(key);
        JsonArray out = new JsonArray();
        if (tree != null) {
            for (JsonElement e : tree.getAsJsonArray("sublevels")) {
                JsonObject c = e.getAsJsonObject();
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject issue : latestIssues(type)) {
                    if (str(c, "id").equals(str(issue, "categoryId")) && items.size() < 3) items.add(issue);
                }
                if (items.isEmpty()) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", c.get("id").getAsInt());
                o.addProperty("name", str(c, "name"));
                o.add("data", views(items, r));
                out.add(o);
            }
        }
        return Reply.json(object("list_data", out));
    }

    /** A featured subject: its text, head image, background and resources. */
    private Reply subject(Request r) {
        JsonObject s = Data.find(list("subjects"), "id", r.param("imageId"));
        if (s == null) return Reply.status(404, "专题不存在");
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement id : s.getAsJsonArray("bookIds")) {
            JsonObject issue = Data.find(list("resources"), "id", id.getAsString());
            if (issue != null) books.add(issue);
        }
        JsonObject o = new JsonObject();
        o.addProperty("content_text", str(s, "content_text"));
        o.addProperty("content_url", str(s, "content_url"));
        o.addProperty("background", str(s, "background"));
        o.add("bookList", views(books, r));
        return Reply.json(o);
    }

    private Reply webPage(Request r) {
        String id = r.pathVars.get("id").replace(".htm", "");
        JsonObject issue = Data.find(list("resources"), "id", id);
        if (issue == null) return Reply.status(404, "资源不存在");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(issue, "resourceName")
                + "</title></head><body><h3>" + str(issue, "resourceName") + " " + str(issue, "issueName")
                + "</h3><p>类别：" + str(issue, "bookTypeName") + "</p></body></html>";
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    // =============================================================================================
    // favourites (shared with the portal)

    /** operate 1 adds, 0 removes; id may hold several ids joined by commas. */
    private Reply operateFavourite(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        boolean add = "1".equals(r.param("operate"));
        for (String id : r.param("id", "").split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            JsonObject existing = favourite(u, id);
            if (!add) {
                if (existing != null) favouriteList().remove(existing);
                continue;
            }
            if (existing != null) continue;
            JsonObject issue = Data.find(list("resources"), "id", id);
            if (issue == null) return Reply.status(404, "收藏的内容不存在");
            JsonObject fav = new JsonObject();
            fav.addProperty("user_id", str(u, "user_id"));
            fav.addProperty("id", id);
            fav.addProperty("kind", "reader");
            fav.addProperty("time", System.currentTimeMillis());
            fav.add("item", Data.copy(issue));
            favouriteList().add(fav);
        }
        return Reply.json(object("collect_state", add ? 1 : 0));
    }

    private Reply favouriteState(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        return Reply.json(object("collect_state", favourite(u, r.param("id", "")) != null ? 1 : 0));
    }

    /** The user's favourite newspapers, magazines and books, newest first, 1-based pages. */
    private Reply favourites(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Data.filter(favouriteList(), "user_id", str(u, "user_id"))) {
            if ("reader".equals(str(e.getAsJsonObject(), "kind")) && e.getAsJsonObject().has("item")) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject fav : mine) {
            JsonObject item = Data.copy(fav.getAsJsonObject("item"));
            item.addProperty("isCollection", 1);
            items.add(item);
        }
        return Reply.json(page(items, r.intParam("page", 1), SHELF_PAGE));
    }

    private JsonArray favouriteList() {
        return data.list("portal", "favourites");
    }

    private JsonObject favourite(JsonObject user, String id) {
        for (JsonElement e : Data.filter(favouriteList(), "user_id", str(user, "user_id"))) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    // =============================================================================================
    // bookan

    private Reply bookan(Request r) {
        String op = r.param("op", "");
        int type = r.intParam("resourceType", 0);
        switch (op) {
            case "40002":
                return pages(r);
            case "20003":
                return contents(type, r.param("categoryId", ""));
            case "20004": {
                TreeSet<Integer> years = new TreeSet<>();
                for (JsonObject issue : issuesOf(type, r.param("resourceId", ""))) years.add(issue.get("year").getAsInt());
                JsonArray out = new JsonArray();
                for (Integer y : years.descendingSet()) out.add(object("year", y));
                return bookanOk(out);
            }
            case "20005": {
                int year = r.intParam("year", 0);
                int month = r.intParam("month", 0);
                JsonArray out = new JsonArray();
                for (JsonObject issue : issuesOf(type, r.param("resourceId", ""))) {
                    if (issue.get("year").getAsInt() == year && (month == 0 || issue.get("month").getAsInt() == month)) {
                        out.add(Data.copy(issue));
                    }
                }
                return bookanOk(out);
            }
            case "20009": {
                JsonObject a = Data.find(list("articles"), "id", r.param("articleId"));
                if (a == null) return bookanFail("文章不存在");
                JsonObject o = new JsonObject();
                o.addProperty("title", str(a, "title"));
                o.addProperty("text", str(a, "text"));
                o.add("imgs", a.get("imgs"));
                return bookanOk(o);
            }
            default:
                return bookanFail("未知的操作：" + op);
        }
    }

    /** Pages start..end of an issue (its page images); each opening counts as a reading. */
    private Reply pages(Request r) {
        JsonObject issue = null;
        for (JsonObject i : issuesOf(r.intParam("resourceType", 0), r.param("resourceId", ""))) {
            if (str(i, "issueId").equals(r.param("issueId"))) issue = i;
        }
        if (issue == null) return bookanFail("资源不存在");
        int count = issue.get("count").getAsInt();
        int start = Math.max(1, r.intParam("start", 1));
        int end = Math.min(count, r.intParam("end", count));
        JsonArray urls = new JsonArray();
        for (int n = start; n <= end; n++) urls.add(object("paperBigUrl", pageUrl(issue, n)));
        issue.addProperty("viewCount", String.valueOf(Integer.parseInt(str(issue, "viewCount")) + 1));
        JsonObject o = new JsonObject();
        o.addProperty("originalCover", str(issue, "originalCover"));
        o.add("paperUrls", urls);
        return bookanOk(o);
    }

    /**
     * The table of contents of an issue: stored for magazines and books; for a newspaper, its
     * sections, each with its articles (sublevel id = article id).
     */
    private Reply contents(int type, String issueId) {
        if (type == 2) {
            Map<String, JsonArray> sections = new LinkedHashMap<>();
            for (JsonElement e : Data.filter(list("articles"), "issueId", issueId)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject sub = new JsonObject();
                sub.addProperty("id", a.get("id").getAsInt());
                sub.addProperty("name", str(a, "title"));
                sub.addProperty("page", 0);
                sub.add("sublevels", new JsonArray());
                sections.computeIfAbsent(str(a, "section"), k -> new JsonArray()).add(sub);
            }
            if (sections.isEmpty()) return bookanFail("目录不存在");
            JsonArray out = new JsonArray();
            int id = 1;
            for (Map.Entry<String, JsonArray> s : sections.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id++);
                o.addProperty("name", s.getKey());
                o.addProperty("page", 0);
                o.add("sublevels", s.getValue());
                out.add(o);
            }
            return bookanOk(out);
        }
        JsonObject c = Data.find(list("contents"), "issueId", issueId);
        if (c == null) return bookanFail("目录不存在");
        return bookanOk(c.get("entries"));
    }

    // =============================================================================================
    // page images

    private Reply pageImage(Request r) {
        String file = r.pathVars.get("file");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("pages_(\\d+)\\.jpg").matcher(file);
        if (!m.matches()) return Reply.status(404, "no such page");
        int n = Integer.parseInt(m.group(1));
        String code = r.pathVars.get("code"), issueNo = r.pathVars.get("issueNo");
        JsonObject issue = null;
        for (JsonElement e : list("resources")) {
            JsonObject i = e.getAsJsonObject();
            if (code.equals(str(i, "resourceCode")) && issueNo.equals(str(i, "issueNo"))) issue = i;
        }
        // a newspaper's pictures use any page number; a magazine or book has count pages
        if (issue == null || (issue.get("resourceType").getAsInt() != 2 && n > issue.get("count").getAsInt())) {
            return Reply.status(404, "no such page");
        }
        return Reply.bytes(png(120, 160, (code + issueNo).hashCode(), n), "image/png");
    }

    private static String pageUrl(JsonObject issue, int n) {
        return "http://res3.bookan.com.cn/dbtxt/1/" + str(issue, "resourceCode") + "/" + str(issue, "issueNo") + "/jpg/pages_" + n + ".jpg";
    }

    /** A page picture: a coloured band (colour of the issue) over a light page, n short text lines; for n < 0 the colour alone. */
    static byte[] png(int w, int h, int seed, int n) {
        int br = 80 + Math.abs(seed % 150), bg = 60 + Math.abs((seed / 7) % 120), bb = 90 + Math.abs((seed / 13) % 140);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int r = 250, g = 248, b = 240;
                if (y < 24 || n < 0) {
                    r = br; g = bg; b = bb;
                } else {
                    int line = (y - 34) / 10;
                    boolean text = y >= 34 && (y - 34) % 10 < 3 && line < Math.min(12, 2 + n) && x > 10 && x < w - 10 - (line * 7) % 30;
                    if (text) {
                        r = 150; g = 150; b = 150;
                    }
                }
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(8);
        ihdr.write(2);
        ihdr.write(0);
        ihdr.write(0);
        ihdr.write(0);
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) {
        writeInt(out, d.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(d, 0, d.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(d);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // =============================================================================================
    // helpers

    /** The issues of one resource. */
    private List<JsonObject> issuesOf(int type, String resourceId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("resources")) {
            JsonObject i = e.getAsJsonObject();
            if ((type == 0 || i.get("resourceType").getAsInt() == type) && resourceId.equals(str(i, "resourceId"))) out.add(i);
        }
        return out;
    }

    /** The latest issue of every resource of a type (all types for 0), in seed order. */
    private List<JsonObject> latestIssues(int type) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonElement e : list("resources")) {
            JsonObject i = e.getAsJsonObject();
            if (type != 0 && i.get("resourceType").getAsInt() != type) continue;
            String key = i.get("resourceType").getAsInt() + "/" + str(i, "resourceId") + "/" + str(i, "id");
            if (!"无".equals(str(i, "resourceId"))) key = i.get("resourceType").getAsInt() + "/" + str(i, "resourceId");
            JsonObject old = latest.get(key);
            if (old == null || i.get("issueNo").getAsLong() > old.get("issueNo").getAsLong()) latest.put(key, i);
        }
        return new ArrayList<>(latest.values());
    }

    private int readings(String resourceId) {
        int sum = 0;
        for (JsonElement e : Data.filter(list("resources"), "resourceId", resourceId)) {
            sum += Integer.parseInt(str(e.getAsJsonObject(), "viewCount"));
        }
        return sum;
    }

    private JsonArray mostRead(int type, int n, Request r) {
        List<JsonObject> all = latestIssues(type);
        all.sort((a, b) -> Integer.compare(readings(str(b, "resourceId")), readings(str(a, "resourceId"))));
        return views(all.subList(0, Math.min(n, all.size())), r);
    }

    /** Copies of the issues with isCollection 1 for the logged-in user's favourites. */
    private JsonArray views(List<JsonObject> issues, Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        JsonArray out = new JsonArray();
        for (JsonObject issue : issues) {
            JsonObject o = Data.copy(issue);
            o.addProperty("isCollection", u != null && favourite(u, str(issue, "id")) != null ? 1 : 0);
            out.add(o);
        }
        return out;
    }

    private static JsonObject page(JsonArray all, int page, int size) {
        page = Math.max(1, page);
        JsonObject o = new JsonObject();
        o.add("list_data", Data.page(all, page, size, 1));
        o.addProperty("next_page", page * size < all.size() ? String.valueOf(page + 1) : "-1");
        return o;
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }

    private static Reply bookanOk(JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        o.add("data", d);
        return Reply.json(o);
    }

    private static Reply bookanFail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return Reply.json(o);
    }

    private JsonArray list(String key) {
        return data.list("reader", key);
    }

    static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }
}

package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 枣庄 "党建时空 / 乡村振兴课堂 / 精品课件" micro-course server (/zaozhuang-xczx/...), reached
 * by the app as dyjy.customer.example, api.example (makers and programme types) and
 * county.example (my comments); seed data data/zaozhuang.json. Replies are {success, data};
 * page lists {dataList, total, totalPages}, pageNum counting from 1. New comments wait for review
 * (status 0) and are listed under the course once published (status 1).
 */
public class ZaozhuangService extends Service {
    private static final String FILE = "zaozhuang";
    private static final String BASE = "/zaozhuang-xczx";
    private static final int PAGE_SIZE = 10;

    public ZaozhuangService(Data data, Accounts accounts) {
        super(data, accounts);
        route("/course/courseList", this::courseList);
        route("/course/bannerList", this::bannerList);
        route("/course/courseInfo", this::courseInfo);
        route("/specialist/specialistInfo", this::specialist);
        route("/comment/commentList", this::commentList);
        route("/comment/addComment", this::addComment);
        route("/comment/myCommentList", this::myCommentList);
        route("/like/addLike", this::addLike);
        route("/manufacture/manufactureList", r -> ok(list("manufactures")));
        route("/programType/programTypeList", this::programTypes);
        // api.example 也是新 e 支部心得体会列表的主机
        on("/native/app/study/list", r -> EBranchService.studyList(data, r));
    }

    @Override
    public String[] hosts() {
        return new String[]{"dyjy.customer.example", "api.example", "county.example"};
    }

    private void route(String path, Handler h) {
        on(BASE + path, r -> {
            synchronized (this) {
                return h.handle(r);
            }
        });
    }

    private JsonArray list(String key) {
        return data.list(FILE, key);
    }

    private static String str(JsonObject o, String key) {
        return EduService.str(o, key);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Reply ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", data);
        return Reply.json(o);
    }

    private static Reply fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    private static JsonObject page(JsonArray all, int pageNum) {
        JsonObject p = new JsonObject();
        p.add("dataList", Data.page(all, pageNum, PAGE_SIZE, 1));
        p.addProperty("total", all.size());
        p.addProperty("totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        p.addProperty("pageNum", pageNum);
        return p;
    }

    private JsonObject course(String id) {
        return Data.find(list("courses"), "id", id);
    }

    private String nameOf(String key, String idField, String id, String nameField) {
        JsonObject o = Data.find(list(key), idField, id);
        return o == null ? null : str(o, nameField);
    }

    /** yyyy-MM-dd as millis at the start (or, with endOfDay, the end) of that day; -1 when blank or bad. */
    private static long day(String s, boolean endOfDay) {
        if (blank(s)) return -1;
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s.trim()).getTime();
            return endOfDay ? t + EduService.DAY - 1 : t;
        } catch (ParseException e) {
            return -1;
        }
    }

    private JsonObject courseItem(JsonObject c) {
        JsonObject d = new JsonObject();
        d.addProperty("id", str(c, "id"));
        d.addProperty("courseName", str(c, "courseName"));
        d.addProperty("screenshotPath", str(c, "screenshotPath"));
        d.addProperty("programName", nameOf("programTypes", "id", str(c, "programId"), "programName"));
        d.addProperty("columnId", str(c, "columnId"));
        return d;
    }

    /** A column's courses, newest first, found by maker, programme, name and date range. */
    private Reply courseList(Request r) {
        String columnId = r.param("columnId");
        String manufactureId = r.param("manufactureId");
        String programId = r.param("programId");
        String name = r.param("courseName");
        long from = day(r.param("startTime"), false);
        long to = day(r.param("endTime"), true);
        JsonArray hits = new JsonArray();
        for (JsonElement e : EduService.newestFirst(list("courses"), "createTime")) {
            JsonObject c = e.getAsJsonObject();
            if (!blank(columnId) && !columnId.equals(str(c, "columnId"))) continue;
            if (!blank(manufactureId) && !manufactureId.equals(str(c, "manufactureId"))) continue;
            if (!blank(programId) && !programId.equals(str(c, "programId"))) continue;
            if (!blank(name) && !String.valueOf(str(c, "courseName")).contains(name.trim())) continue;
            long t = EduService.num(c, "createTime");
            if (from >= 0 && t < from || to >= 0 && t > to) continue;
            hits.add(courseItem(c));
        }
        return ok(page(hits, Math.max(1, r.intParam("pageNum", 1))));
    }

    /** The column's banner courses. */
    private Reply bannerList(Request r) {
        String columnId = r.param("columnId");
        JsonArray out = new JsonArray();
        for (JsonElement e : EduService.newestFirst(list("courses"), "createTime")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(str(c, "banner")) && (blank(columnId) || columnId.equals(str(c, "columnId")))) {
                out.add(courseItem(c));
            }
        }
        return ok(out);
    }

    private Reply courseInfo(Request r) {
        JsonObject c = course(r.param("id"));
        if (c == null) return fail("课程不存在");
        JsonObject d = c.deepCopy();
        d.addProperty("programName", nameOf("programTypes", "id", str(c, "programId"), "programName"));
        d.addProperty("manufactureName", nameOf("manufactures", "id", str(c, "manufactureId"), "manufacture"));
        return ok(d);
    }

    private Reply specialist(Request r) {
        JsonObject s = Data.find(list("specialists"), "specialistId", r.param("specialistId"));
        return s == null ? fail("专家不存在") : ok(s);
    }

    /** Comments newest first (createTime is "yyyy-MM-dd HH:mm:ss", so it sorts as text). */
    private JsonArray newestComments() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("comments")) all.add(e.getAsJsonObject());
        all.sort((a, b) -> String.valueOf(str(b, "createTime")).compareTo(String.valueOf(str(a, "createTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject o : all) out.add(o);
        return out;
    }

    private static int likes(JsonObject comment) {
        return comment.has("likes") ? comment.getAsJsonArray("likes").size() : 0;
    }

    /** A course's published comments, newest first, with whether the user liked each. */
    private Reply commentList(Request r) {
        String courseId = r.param("courseId");
        String userId = r.param("userId");
        JsonArray hits = new JsonArray();
        for (JsonElement e : newestComments()) {
            JsonObject c = e.getAsJsonObject();
            if (!String.valueOf(courseId).equals(str(c, "courseId")) || !"1".equals(str(c, "status"))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", str(c, "id"));
            d.addProperty("commentUserName", str(c, "commentUserName"));
            d.addProperty("comment", str(c, "comment"));
            d.addProperty("createTime", str(c, "createTime"));
            d.addProperty("likeNum", likes(c));
            d.addProperty("isLike", userId != null && c.has("likes") && c.getAsJsonArray("likes").contains(new JsonPrimitive(userId)) ? "1" : "0");
            hits.add(d);
        }
        return ok(page(hits, Math.max(1, r.intParam("pageNum", 1))));
    }

    /** A new comment waits for review (status 0). */
    private Reply addComment(Request r) {
        JsonObject c = course(r.param("courseId"));
        String text = r.param("comment");
        if (c == null || blank(r.param("userId")) || blank(text)) return fail("评论失败");
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("id", "cm" + data.newId());
        o.addProperty("courseId", str(c, "id"));
        o.addProperty("userId", r.param("userId"));
        o.addProperty("commentUserName", blank(r.param("userName")) ? r.param("userId") : r.param("userName"));
        o.addProperty("comment", text.trim());
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
        o.addProperty("status", "0");
        o.add("likes", new JsonArray());
        list("comments").add(o);
        return ok(new JsonPrimitive(str(o, "id")));
    }

    /** One like per user and comment. */
    private Reply addLike(Request r) {
        JsonObject c = Data.find(list("comments"), "id", r.param("commentId"));
        String userId = r.param("userId");
        if (c == null || blank(userId)) return fail("点赞失败");
        if (!c.has("likes")) c.add("likes", new JsonArray());
        JsonArray likes = c.getAsJsonArray("likes");
        if (likes.contains(new JsonPrimitive(userId))) return fail("已点赞");
        likes.add(userId);
        return ok(new JsonPrimitive(likes.size()));
    }

    /** The user's comments with their review state, of a column and a state when they are sent. */
    private Reply myCommentList(Request r) {
        String userId = r.param("userId");
        String columnId = r.param("columnId");
        String status = r.param("status");
        JsonArray hits = new JsonArray();
        for (JsonElement e : newestComments()) {
            JsonObject c = e.getAsJsonObject();
            if (!String.valueOf(userId).equals(str(c, "userId"))) continue;
            if (!blank(status) && !status.equals(str(c, "status"))) continue;
            JsonObject course = course(str(c, "courseId"));
            if (!blank(columnId) && (course == null || !columnId.equals(str(course, "columnId")))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("id", str(c, "id"));
            d.addProperty("status", str(c, "status"));
            d.addProperty("likeNum", likes(c));
            d.addProperty("comment", str(c, "comment"));
            d.addProperty("courseName", course == null ? null : str(course, "courseName"));
            d.addProperty("createTime", str(c, "createTime"));
            hits.add(d);
        }
        return ok(page(hits, Math.max(1, r.intParam("pageNum", 1))));
    }

    /** The programme types (of a column when one is sent). */
    private Reply programTypes(Request r) {
        String columnId = r.param("columnId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("programTypes")) {
            JsonObject p = e.getAsJsonObject();
            if (blank(columnId) || columnId.equals(str(p, "columnId"))) out.add(p);
        }
        return ok(out);
    }
}

package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 干部学习 (gbxx) learning server, host learn.example, seed data data/learn.json: the same paths
 * as the party-member education server (EduService) with its own learners, courses, classes and
 * exams, plus notices, the archive at times/{userId}, the bind flag of the new-user check, and
 * its own replies where gbxx reads another shape (bare true from addTimeCount, 204 for an empty
 * time rank or notice list).
 */
public class LearnService extends EduService {

    private static final Set<String> NO_DATA_204 = new HashSet<>(Arrays.asList(
            "getClassHourRank", "timeRank", "notice/list", "my/courses", "getClassList", "getClassCourse",
            "getAllClassList", "getUnifiedExamList"));

    public LearnService(Data data, Accounts accounts) {
        super(data, accounts, "learn");
        route("/native/app/notice/list", this::notices);
        route("/native/app/notice/detailed/{id}", this::notice);
        route("/native/app/times/{userId}", r -> archiveMain(r.pathVars.get("userId"), 0));
    }

    @Override
    public String[] hosts() {
        return new String[]{"learn.example"};
    }

    @Override
    protected boolean emptyIs204(String what) {
        return NO_DATA_204.contains(what);
    }

    /** gbxx takes only a bare true. */
    @Override
    protected Reply addTimeCountReply(boolean ok, String message) {
        return Reply.json(ok);
    }

    /** gbxx shows the hours earned in the class (所得学时): the course's hours once it is done. */
    @Override
    protected String classRecordHours(JsonObject course, boolean done) {
        return String.valueOf(done ? dbl(course, "courseHour") : 0.0);
    }

    /** The first visit makes the learner; bindFlag "1" once an old learning account is bound, else "0". */
    @Override
    protected Reply newUser(Request r) {
        JsonObject l = learner(r.param("userId"));
        if (l == null) return Reply.forbidden();
        if (!blank(r.param("nickname"))) l.addProperty("nickName", r.param("nickname"));
        if (!blank(r.param("authUserId"))) l.addProperty("authUserId", r.param("authUserId"));
        if (!l.has("bindFlag")) l.addProperty("bindFlag", "0");
        JsonObject o = new JsonObject();
        o.addProperty("bindFlag", str(l, "bindFlag"));
        return Reply.json(o);
    }

    private Reply notices(Request r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : newestFirst(list("notices"), "publishTime")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("announcementId", str(n, "announcementId"));
            d.addProperty("announcementTitle", str(n, "announcementTitle"));
            d.addProperty("publishTime", num(n, "publishTime"));
            items.add(d);
        }
        return pageReply("notice/list", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    private Reply notice(Request r) {
        JsonObject n = Data.find(list("notices"), "announcementId", r.pathVars.get("id"));
        return n == null ? Reply.noData() : Reply.json(n);
    }
}

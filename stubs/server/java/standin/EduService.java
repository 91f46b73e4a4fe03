/*
 * Serves the learning app's course, rank, archive, online-class and exam paths from one data file.
 * Every handler is wrapped by route, so it runs under this service's lock, after prepare has
 * turned the seed's relative days and years into absolute times once. Learners, study records and
 * exam records are found, or made on demand, in the shared lists and changed in place, so later
 * lists show earlier posts. Study seconds go into per-year buckets on the learner, which the time
 * rank and the archive read back. Most paged lists go through pageReply, which answers 204 for an
 * empty page only where emptyIs204 says so.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 党员教育 (dyjy) learning server, host edu.partyedu.example (the app writes it with a leading
 * space; ZHttp trims it). Seed data: data/edu.json. The cadre-learning server (LearnService) is
 * the same program on its own host and data.
 * <p>
 * Learners are named by the app's login name (the "userId" the app sends). Lists answer
 * {count, pageNo, pageSize, data}, the type lists a bare array, mutations a bare {@code true};
 * lists whose callers take HTTP 204 as "no data" answer 204 when empty.
 * <p>
 * Seed times are relative so the data stays current: "startDay"/"endDay" are days from today
 * (exams, records), learners' "yearSeconds" keys "0", "-1"... are years from this year. They are
 * turned into epoch millis and calendar years when the data is first read.
 */
public class EduService extends Service {
    static final long DAY = 24L * 3600 * 1000;

    /** Where the lists that answer 204 for "no data" are named (see emptyIs204). */
    private static final Set<String> NO_DATA_204 = new HashSet<>(Arrays.asList(
            "my/courses", "getClassHourRank", "getAllClassList", "getClassCourse", "getStudyMaterialListCon",
            "getClassList", "getUnifiedExamList"));

    private final String file;
    private boolean prepared;

    public EduService(Data data, Accounts accounts) {
        this(data, accounts, "edu");
    }

    protected EduService(Data data, Accounts accounts, String file) {
        super(data, accounts);
        this.file = file;
        routes();
    }

    @Override
    public String[] hosts() {
        return new String[]{"edu.partyedu.example", "learning.example"};
    }

    /** Whether an empty result of this list is answered with 204 (the callers that check for it). */
    protected boolean emptyIs204(String what) {
        return NO_DATA_204.contains(what);
    }

    private void routes() {
        route("/native/app/login/newUser", this::newUser);
        route("/native/app/course/classificationsWithCourses", this::classificationsWithCourses);
        route("/native/app/course/findCourseClassification", this::findCourseClassification);
        route("/native/app/course/courseResourceQuery", this::courseResourceQuery);
        route("/native/app/course/resourcedetailed", this::resourceDetailed);
        route("/native/app/course/addCustCourse", this::addCustCourse);
        route("/native/app/course/delCustCourse", this::delCustCourse);
        route("/native/app/course/addTimeCount", this::addTimeCount);
        route("/native/app/bintang/learntime", this::learnTime);
        route("/native/app/rank/courseRank", this::courseRank);
        route("/native/app/rank/timeRank", this::timeRank);
        route("/native/app/my/courses", this::myCourses);
        route("/native/app/onlineClass/getClassList", this::classList);
        route("/native/app/onlineClass/getAllClassList", this::allClassList);
        route("/native/app/onlineClass/apply", this::applyClass);
        route("/native/app/onlineClass/getClassInfo/{classId}", this::classInfo);
        route("/native/app/onlineClass/getClassHourRank", this::classHourRank);
        route("/native/app/onlineClass/getClassAnnounce", this::classAnnounces);
        route("/native/app/onlineClass/getClassAnnounceDesc/{id}", this::classAnnounceDesc);
        route("/native/app/onlineClass/getClassCourse", this::classCourses);
        route("/native/app/onlineClass/getClassStudyRecord", this::classStudyRecord);
        route("/native/app/onlineClass/getStudyMaterialListCon", this::materials);
        route("/native/app/onlineClass/classmaterial/{id}", this::materialDetail);
        route("/native/app/unifiedExam/getUnifiedExamList", this::examList);
        route("/native/app/unifiedExam/getUnifiedExamQuest", this::examQuest);
        route("/native/app/unifiedExam/postUnifiedExam", this::examSubmit);
        route("/native/app/times/new", r -> archiveMain(r.param("userId"), r.intParam("year", thisYear())));
    }

    /** Routes of this server run one at a time: they read and change the same stored data. */
    protected final void route(String path, Handler h) {
        on(path, r -> {
            synchronized (this) {
                prepare();
                return h.handle(r);
            }
        });
    }

    // ------------------------------------------------------------------ data

    protected JsonArray list(String key) {
        return data.list(file, key);
    }

    /** Turns the seed's relative days and years into epoch millis and calendar years, once. */
    private void prepare() {
        if (prepared) return;
        prepared = true;
        long today = startOfToday();
        for (String key : new String[]{"exams", "records"}) {
            for (JsonElement e : list(key)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("startDay")) o.addProperty("startTime", today + o.remove("startDay").getAsLong() * DAY);
                if (o.has("endDay")) o.addProperty("endTime", today + o.remove("endDay").getAsLong() * DAY);
            }
        }
        for (JsonElement e : list("learners")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject years = new JsonObject();
            if (l.has("yearSeconds")) {
                for (String k : l.getAsJsonObject("yearSeconds").keySet()) {
                    int year = Integer.parseInt(k);
                    years.addProperty(String.valueOf(year <= 0 ? thisYear() + year : year), l.getAsJsonObject("yearSeconds").get(k).getAsLong());
                }
            }
            l.add("yearSeconds", years);
        }
    }

    static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static int thisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    static int yearOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static double round(double v, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(v * f) / f;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The learner of this server with that login name; made from the portal's user when missing. */
    protected JsonObject learner(String userId) {
        if (blank(userId)) return null;
        JsonObject l = Data.find(list("learners"), "userId", userId);
        if (l == null) {
            l = new JsonObject();
            l.addProperty("userId", userId);
            JsonObject user = accounts.byName(userId);
            l.addProperty("nickName", user != null && user.has("name") ? user.get("name").getAsString() : userId);
            l.add("yearSeconds", new JsonObject());
            list("learners").add(l);
        }
        return l;
    }

    protected JsonObject course(String courseId) {
        return Data.find(list("courses"), "courseId", courseId);
    }

    protected JsonObject record(String userId, String courseId) {
        for (JsonElement e : list("records")) {
            JsonObject o = e.getAsJsonObject();
            if (userId != null && userId.equals(str(o, "userId")) && courseId != null && courseId.equals(str(o, "courseId"))) return o;
        }
        return null;
    }

    /** The user's record of a course: made (studying) when missing. */
    protected JsonObject ensureRecord(String userId, JsonObject course) {
        JsonObject rec = record(userId, str(course, "courseId"));
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("userId", userId);
            rec.add("courseId", course.get("courseId"));
            rec.addProperty("studyStatus", 0);
            rec.addProperty("studyTimes", 0);
            rec.addProperty("startTime", System.currentTimeMillis());
            rec.addProperty("endTime", 0);
            rec.addProperty("version", 1);
            list("records").add(rec);
            learner(userId);
        }
        return rec;
    }

    /** -1 when the user has no record of the course, else the record's status (0 studying, 1 done). */
    protected int studyStatus(String userId, String courseId) {
        JsonObject rec = record(userId, courseId);
        return rec == null ? -1 : (int) num(rec, "studyStatus");
    }

    protected JsonObject classification(String id) {
        return Data.find(list("classifications"), "classificationId", id);
    }

    /** Whether the course sits in the classification or one of its children. */
    protected boolean inClassification(JsonObject course, String classificationId) {
        String cid = str(course, "classificationId");
        if (classificationId.equals(cid)) return true;
        JsonObject c = classification(cid);
        return c != null && classificationId.equals(str(c, "parentId"));
    }

    protected static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("count", all.size());
        o.add("data", Data.page(all, pageNo, pageSize, 1));
        return o;
    }

    /** A page of the list, or 204 when the page is empty and this list's callers take 204 as "no data". */
    protected Reply pageReply(String what, JsonArray all, int pageNo, int pageSize) {
        JsonObject o = page(all, pageNo, pageSize);
        if (o.getAsJsonArray("data").size() == 0 && emptyIs204(what)) return Reply.noData();
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ user

    /** The new-user check: the learner is made on the first visit. */
    protected Reply newUser(Request r) {
        JsonObject l = learner(r.param("userId"));
        if (l == null) return Reply.json(successObject(false, "缺少用户信息"));
        if (!blank(r.param("nickname"))) l.addProperty("nickName", r.param("nickname"));
        if (!blank(r.param("account"))) l.addProperty("account", r.param("account"));
        return Reply.json(successObject(true, null));
    }

    /** {"success": "true"} as the new-user check reads it. */
    private static JsonObject successObject(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", String.valueOf(ok));
        if (message != null) o.addProperty("message", message);
        return o;
    }

    /**
     * The old learning account with that name and password, bound to the user; false when the
     * account or the password is wrong.
     */
    protected boolean bindOldUser(String userId, String account, String password) {
        JsonObject old = Data.find(list("oldAccounts"), "account", account);
        if (old == null || !String.valueOf(password).equals(str(old, "password"))) return false;
        JsonObject l = learner(userId);
        if (l == null) return false;
        l.addProperty("bindFlag", "1");
        l.addProperty("oldAccount", account);
        // the old account's study time comes along with it
        if (old.has("seconds")) addSeconds(l, old.remove("seconds").getAsLong());
        return true;
    }

    // ------------------------------------------------------------------ courses

    /** The top classifications of a section ("1" 专题园地, else 学习资源库), each with a few of its courses. */
    private Reply classificationsWithCourses(Request r) {
        String section = "1".equals(r.param("queryFlag")) ? "1" : "0";
        JsonArray out = new JsonArray();
        for (JsonElement e : list("classifications")) {
            JsonObject c = e.getAsJsonObject();
            if (!section.equals(str(c, "section")) || !"-1".equals(str(c, "parentId"))) continue;
            JsonObject t = typeOf(c);
            JsonArray courses = new JsonArray();
            for (JsonElement ce : sortedCourses()) {
                JsonObject course = ce.getAsJsonObject();
                if (courses.size() < 4 && inClassification(course, str(c, "classificationId"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("courseId", str(course, "courseId"));
                    d.addProperty("courseName", str(course, "courseName"));
                    d.addProperty("screenShotPath", str(course, "screenshotPath"));
                    courses.add(d);
                }
            }
            t.add("outCourceRe", courses);
            out.add(t);
        }
        return Reply.json(out);
    }

    /** Every classification of a section (both levels), or the children of parentId. */
    private Reply findCourseClassification(Request r) {
        String section = "1".equals(r.param("queryFlag")) ? "1" : "0";
        String parentId = r.param("parentId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("classifications")) {
            JsonObject c = e.getAsJsonObject();
            if (!section.equals(str(c, "section"))) continue;
            if (parentId != null && !parentId.equals(str(c, "parentId"))) continue;
            out.add(typeOf(c));
        }
        return Reply.json(out);
    }

    private static JsonObject typeOf(JsonObject c) {
        JsonObject t = new JsonObject();
        t.addProperty("classificationId", str(c, "classificationId"));
        t.addProperty("classificationName", str(c, "classificationName"));
        t.addProperty("parentId", str(c, "parentId"));
        return t;
    }

    /** Newest first. */
    protected JsonArray sortedCourses() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("courses")) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparingLong((JsonObject o) -> num(o, "createTime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : all) out.add(o);
        return out;
    }

    private Reply courseResourceQuery(Request r) {
        String userId = r.param("userId");
        String classificationId = r.param("classificationId");
        String keyword = r.param("keyword");
        String compulsory = r.param("compulsoryFlag");
        boolean recommend = "1".equals(r.param("recommendFlag"));
        JsonArray hits = new JsonArray();
        for (JsonElement e : sortedCourses()) {
            JsonObject c = e.getAsJsonObject();
            if (!blank(classificationId) && !inClassification(c, classificationId)) continue;
            if (!blank(keyword) && !String.valueOf(str(c, "courseName")).contains(keyword.trim())) continue;
            if (!blank(compulsory) && !compulsory.equals(str(c, "compulsoryFlag"))) continue;
            if (recommend && !"1".equals(str(c, "recommendFlag"))) continue;
            hits.add(courseItem(userId, c));
        }
        return pageReply("courseResourceQuery", hits, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    private JsonObject courseItem(String userId, JsonObject c) {
        JsonObject d = new JsonObject();
        d.add("courseId", c.get("courseId"));
        d.addProperty("courseName", str(c, "courseName"));
        JsonObject cl = classification(str(c, "classificationId"));
        d.addProperty("classificationName", cl == null ? null : str(cl, "classificationName"));
        d.addProperty("screenShotPath", str(c, "screenshotPath"));
        d.add("createTime", c.get("createTime"));
        JsonObject rec = record(userId, str(c, "courseId"));
        d.addProperty("studyStatus", rec == null ? -1 : num(rec, "studyStatus"));
        d.addProperty("versionStudyRecord", rec == null ? 0 : num(rec, "version"));
        return d;
    }

    /** A course's detail with the user's study state, in the shape of CourseDetailReply. */
    private Reply resourceDetailed(Request r) {
        JsonObject c = course(r.param("courseId"));
        if (c == null) return Reply.noData();
        String userId = r.param("userId");
        JsonObject rec = record(userId, str(c, "courseId"));
        JsonObject l = blank(userId) ? null : Data.find(list("learners"), "userId", userId);
        JsonObject d = new JsonObject();
        d.add("courseId", c.get("courseId"));
        d.addProperty("courseName", str(c, "courseName"));
        d.addProperty("compulsoryFlag", str(c, "compulsoryFlag"));
        d.addProperty("courseDuration", dbl(c, "courseDuration"));
        d.addProperty("courseHour", dbl(c, "courseHour"));
        d.addProperty("classificationId", str(c, "classificationId"));
        JsonObject cl = classification(str(c, "classificationId"));
        d.addProperty("classificationName", cl == null ? null : str(cl, "classificationName"));
        d.add("createTime", c.get("createTime"));
        d.addProperty("maker", str(c, "maker"));
        d.addProperty("format", str(c, "format"));
        d.addProperty("courseDesc", str(c, "courseDesc"));
        d.addProperty("screenshotPath", str(c, "screenshotPath"));
        d.addProperty("sdPath", str(c, "sdPath"));
        d.addProperty("hdPath", str(c, "hdPath") == null ? str(c, "sdPath") : str(c, "hdPath"));
        d.addProperty("scormFlag", str(c, "scormFlag") == null ? "0" : str(c, "scormFlag"));
        d.addProperty("scormPath", str(c, "scormPath"));
        d.addProperty("courseDelFlag", "0");
        d.addProperty("studyStatus", String.valueOf(rec == null ? -1 : num(rec, "studyStatus")));
        d.addProperty("finishStatus", rec != null && num(rec, "studyStatus") == 1 ? "1" : "0");
        d.addProperty("studyTimes", rec == null ? 0 : num(rec, "studyTimes"));
        d.addProperty("startTime", rec == null ? 0 : num(rec, "startTime"));
        d.addProperty("endTime", rec == null ? 0 : num(rec, "endTime"));
        d.addProperty("score", rec == null ? 0 : dbl(rec, "score"));
        d.addProperty("examFlag", "0");
        d.addProperty("versionCourse", String.valueOf(num(c, "version") == 0 ? 1 : num(c, "version")));
        d.addProperty("versionStatistics", String.valueOf(num(c, "learnCount")));
        d.addProperty("versionStudyRecord", rec == null ? null : String.valueOf(num(rec, "version")));
        d.addProperty("versionUser", l == null ? null : String.valueOf(num(l, "version")));
        return Reply.json(d);
    }

    /** Adds an elective: the user starts the course. */
    private Reply addCustCourse(Request r) {
        JsonObject c = course(r.param("courseId"));
        if (c == null || learner(r.param("userId")) == null) return Reply.json(false);
        ensureRecord(r.param("userId"), c);
        return Reply.json(true);
    }

    /** Removes a course the user is studying; a finished one stays in the archive. */
    private Reply delCustCourse(Request r) {
        JsonObject rec = record(r.param("userId"), r.param("courseId"));
        if (rec == null || num(rec, "studyStatus") != 0) return Reply.json(false);
        list("records").remove(rec);
        return Reply.json(true);
    }

    /**
     * The player opened a course: the user's record is made (studying) and the course counts one
     * more learner for the course ranking. The app's bindOldUser posts {userId, account, password}
     * here too: that binds the old account.
     */
    private Reply addTimeCount(Request r) {
        if (r.param("courseId") == null && r.param("account") != null) {
            return Reply.json(bindOldUser(r.param("userId"), r.param("account"), r.param("password")));
        }
        JsonObject c = course(r.param("courseId"));
        if (c == null || learner(r.param("userId")) == null) return addTimeCountReply(false, "课程不存在");
        JsonObject rec = ensureRecord(r.param("userId"), c);
        rec.addProperty("version", num(rec, "version") + 1);
        c.addProperty("learnCount", num(c, "learnCount") + 1);
        return addTimeCountReply(true, null);
    }

    /** dyjy reads {tranFlag, success, message}. */
    protected Reply addTimeCountReply(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("tranFlag", !ok && message != null);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    /**
     * The player reports how far the course was watched (studyTimes, seconds) and its length
     * (timelength, minutes): the new seconds are added to the user's study time of this year, and
     * the course is done once watched to its end.
     */
    private Reply learnTime(Request r) {
        JsonObject c = course(r.param("courseId"));
        String userId = r.param("userId");
        JsonObject l = learner(userId);
        if (c == null || l == null) return Reply.json(false);
        long seconds = Math.max(0, Long.parseLong(r.param("studyTimes", "0").replaceAll("\\..*", "")));
        JsonObject rec = ensureRecord(userId, c);
        long before = num(rec, "studyTimes");
        if (seconds > before) {
            rec.addProperty("studyTimes", seconds);
            addSeconds(l, seconds - before);
        }
        double minutes = Double.parseDouble(r.param("timelength", String.valueOf(dbl(c, "courseDuration"))));
        if (num(rec, "studyStatus") == 0 && seconds >= (long) (minutes * 60) - 1) {
            rec.addProperty("studyStatus", 1);
            rec.addProperty("endTime", System.currentTimeMillis());
            rec.addProperty("score", 100);
            rec.addProperty("version", num(rec, "version") + 1);
        }
        return Reply.json(true);
    }

    protected static void addSeconds(JsonObject learner, long seconds) {
        JsonObject years = learner.getAsJsonObject("yearSeconds");
        if (years == null) {
            years = new JsonObject();
            learner.add("yearSeconds", years);
        }
        String key = String.valueOf(thisYear());
        years.addProperty(key, (years.has(key) ? years.get(key).getAsLong() : 0) + seconds);
        learner.addProperty("version", num(learner, "version") + 1);
    }

    /** Seconds of study in the year (0: all years). */
    protected static long seconds(JsonObject learner, int year) {
        long s = 0;
        JsonObject years = learner.getAsJsonObject("yearSeconds");
        if (years == null) return 0;
        for (String k : years.keySet()) {
            if (year == 0 || k.equals(String.valueOf(year))) s += years.get(k).getAsLong();
        }
        return s;
    }

    // ------------------------------------------------------------------ ranks

    /** Courses by the number of learners who opened them. */
    private Reply courseRank(Request r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("courses")) all.add(e.getAsJsonObject());
        all.sort(Comparator.comparingLong((JsonObject o) -> num(o, "learnCount")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject c : all) {
            JsonObject d = new JsonObject();
            d.addProperty("courseId", str(c, "courseId"));
            d.addProperty("courseTitle", str(c, "courseName"));
            items.add(d);
        }
        return pageReply("courseRank", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    /** Learners by their study time of the year (dyjy sends one; without it, all years). */
    private Reply timeRank(Request r) {
        final int year = r.intParam("year", 0);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list("learners")) {
            if (seconds(e.getAsJsonObject(), year) > 0) all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> Long.compare(seconds(b, year), seconds(a, year)));
        JsonArray items = new JsonArray();
        for (JsonObject l : all) {
            JsonObject d = new JsonObject();
            d.addProperty("nickName", str(l, "nickName"));
            d.addProperty("hours", round(seconds(l, year) / 3600.0, 2));
            items.add(d);
        }
        return pageReply("timeRank", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    // ------------------------------------------------------------------ archive

    /** The year of a record in the archive: when it was finished, or when it was started. */
    protected static int recordYear(JsonObject rec) {
        return yearOf(num(rec, "studyStatus") == 1 ? num(rec, "endTime") : num(rec, "startTime"));
    }

    /** The user's study of a year (0: all years): hours, courses done, courses being studied. */
    protected Reply archiveMain(String userId, int year) {
        JsonObject l = learner(userId);
        if (l == null) return Reply.forbidden();
        int done = 0, doing = 0;
        for (JsonElement e : Data.filter(list("records"), "userId", userId)) {
            JsonObject rec = e.getAsJsonObject();
            if (year != 0 && recordYear(rec) != year) continue;
            if (num(rec, "studyStatus") == 1) done++;
            else doing++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalHours", round(seconds(l, year) / 3600.0, 2));
        o.addProperty("studiedCourse", done);
        o.addProperty("studingCourse", doing);
        return Reply.json(o);
    }

    /** My courses with the status (0 studying, 1 done), of the year when one is sent. */
    private Reply myCourses(Request r) {
        String userId = r.param("userId");
        String status = r.param("studyStatus");
        int year = r.intParam("year", 0);
        JsonArray items = new JsonArray();
        List<JsonObject> recs = new ArrayList<>();
        for (JsonElement e : Data.filter(list("records"), "userId", userId)) recs.add(e.getAsJsonObject());
        recs.sort(Comparator.comparingLong((JsonObject o) -> num(o, "startTime")).reversed());
        for (JsonObject rec : recs) {
            if (!blank(status) && !status.equals(str(rec, "studyStatus"))) continue;
            if (year != 0 && recordYear(rec) != year) continue;
            JsonObject c = course(str(rec, "courseId"));
            if (c == null) continue;
            JsonObject d = new JsonObject();
            d.add("courseId", c.get("courseId"));
            d.addProperty("courseName", str(c, "courseName"));
            JsonObject cl = classification(str(c, "classificationId"));
            d.addProperty("classificationName", cl == null ? null : str(cl, "classificationName"));
            d.addProperty("screenshotPath", str(c, "screenshotPath"));
            d.addProperty("startTime", num(rec, "startTime"));
            d.addProperty("studyStatus", num(rec, "studyStatus"));
            d.addProperty("versionStudyRecord", num(rec, "version"));
            items.add(d);
        }
        return pageReply("my/courses", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    // ------------------------------------------------------------------ online classes

    protected JsonObject onlineClass(String classId) {
        return Data.find(list("classes"), "classId", classId);
    }

    protected static boolean contains(JsonObject o, String key, String value) {
        JsonArray a = o.getAsJsonArray(key);
        return a != null && value != null && a.contains(new JsonPrimitive(value));
    }

    protected static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The class is the user's: a member, or a class open to everyone ("openFlag" 1). */
    protected static boolean isMine(JsonObject cls, String userId) {
        return "1".equals(str(cls, "openFlag")) || contains(cls, "members", userId);
    }

    /** My classes, ended ("endFlag" 1) or running. */
    private Reply classList(Request r) {
        String userId = r.param("userId");
        String endFlag = r.param("endFlag");
        JsonArray items = new JsonArray();
        for (JsonElement e : list("classes")) {
            JsonObject cls = e.getAsJsonObject();
            if (!isMine(cls, userId)) continue;
            if (!blank(endFlag) && !endFlag.equals(str(cls, "endFlag"))) continue;
            int done = 0, doing = 0;
            for (JsonElement ce : arr(cls, "courses")) {
                int s = studyStatus(userId, ce.getAsString());
                if (s == 1) done++;
                else if (s == 0) doing++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("classId", str(cls, "classId"));
            d.addProperty("className", str(cls, "className"));
            d.addProperty("publishTime", num(cls, "publishTime"));
            d.addProperty("openFlag", str(cls, "openFlag"));
            d.addProperty("totalCourseCount", String.valueOf(arr(cls, "courses").size()));
            d.addProperty("finishedCourseCount", String.valueOf(done));
            d.addProperty("studyingCourseCount", String.valueOf(doing));
            d.addProperty("classUserNum", String.valueOf(arr(cls, "members").size()));
            items.add(d);
        }
        return pageReply("getClassList", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    /** Running classes the user may apply to join ("relStatus" 1: applied, waiting). */
    private Reply allClassList(Request r) {
        String userId = r.param("userId");
        JsonArray items = new JsonArray();
        for (JsonElement e : list("classes")) {
            JsonObject cls = e.getAsJsonObject();
            if (isMine(cls, userId) || "1".equals(str(cls, "endFlag"))) continue;
            JsonObject d = new JsonObject();
            d.addProperty("classId", str(cls, "classId"));
            d.addProperty("className", str(cls, "className"));
            d.addProperty("publishTime", num(cls, "publishTime"));
            d.addProperty("userNum", arr(cls, "members").size());
            d.addProperty("classDirection", str(cls, "classDirection"));
            d.addProperty("relStatus", contains(cls, "applicants", userId) ? "1" : "0");
            items.add(d);
        }
        return pageReply("getAllClassList", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    /** Applies to join: the application waits for the class's manager. */
    private Reply applyClass(Request r) {
        String userId = r.param("userId");
        JsonObject cls = onlineClass(r.param("classId"));
        JsonObject o = new JsonObject();
        if (cls == null || learner(userId) == null) {
            o.addProperty("success", false);
            o.addProperty("tranFlag", true);
            o.addProperty("message", "班级不存在");
        } else if (isMine(cls, userId)) {
            o.addProperty("success", false);
            o.addProperty("tranFlag", true);
            o.addProperty("message", "您已是该班级学员");
        } else {
            if (!contains(cls, "applicants", userId)) arr(cls, "applicants").add(userId);
            o.addProperty("success", true);
            o.addProperty("tranFlag", false);
        }
        return Reply.json(o);
    }

    private Reply classInfo(Request r) {
        JsonObject cls = onlineClass(r.pathVars.get("classId"));
        if (cls == null) return Reply.noData();
        JsonObject o = new JsonObject();
        o.addProperty("classId", str(cls, "classId"));
        o.addProperty("className", str(cls, "className"));
        o.addProperty("publishTime", num(cls, "publishTime"));
        o.addProperty("classDescription", str(cls, "classDescription"));
        o.addProperty("userNum", arr(cls, "members").size());
        o.addProperty("classUserNum", String.valueOf(arr(cls, "members").size()));
        return Reply.json(o);
    }

    /** Members by their study time in the class's courses: a bare array (204 when empty). */
    private Reply classHourRank(Request r) {
        JsonObject cls = onlineClass(r.param("classId"));
        if (cls == null) return Reply.noData();
        Set<String> people = new LinkedHashSet<>();
        for (JsonElement e : arr(cls, "members")) people.add(e.getAsString());
        final Set<String> courses = new HashSet<>();
        for (JsonElement e : arr(cls, "courses")) courses.add(e.getAsString());
        if ("1".equals(str(cls, "openFlag"))) {
            for (JsonElement e : list("records")) {
                JsonObject rec = e.getAsJsonObject();
                if (courses.contains(str(rec, "courseId"))) people.add(str(rec, "userId"));
            }
        }
        List<Object[]> rows = new ArrayList<>();
        for (String p : people) {
            long s = 0;
            for (JsonElement e : Data.filter(list("records"), "userId", p)) {
                if (courses.contains(str(e.getAsJsonObject(), "courseId"))) s += num(e.getAsJsonObject(), "studyTimes");
            }
            rows.add(new Object[]{p, s});
        }
        rows.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        JsonArray items = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject l = learner((String) rows.get(i)[0]);
            JsonObject d = new JsonObject();
            d.addProperty("rank", String.valueOf(i + 1));
            d.addProperty("nickName", str(l, "nickName"));
            d.addProperty("hour", String.valueOf(round((Long) rows.get(i)[1] / 3600.0, 1)));
            items.add(d);
        }
        JsonArray pageItems = Data.page(items, r.intParam("pageNo", 1), r.intParam("pageSize", 20), 1);
        return pageItems.size() == 0 ? Reply.noData() : Reply.json(pageItems);
    }

    private Reply classAnnounces(Request r) {
        JsonObject cls = onlineClass(r.param("classId"));
        JsonArray items = new JsonArray();
        if (cls != null) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : arr(cls, "announcements")) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparingLong((JsonObject o) -> num(o, "publishTime")).reversed());
            for (JsonObject a : all) {
                JsonObject d = new JsonObject();
                d.addProperty("classAnnounceId", str(a, "classAnnounceId"));
                d.addProperty("announceName", str(a, "announceName"));
                d.addProperty("publishTime", num(a, "publishTime"));
                items.add(d);
            }
        }
        return pageReply("getClassAnnounce", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    private Reply classAnnounceDesc(Request r) {
        String id = r.pathVars.get("id");
        for (JsonElement e : list("classes")) {
            JsonObject a = Data.find(arr(e.getAsJsonObject(), "announcements"), "classAnnounceId", id);
            if (a != null) return Reply.json(a);
        }
        return Reply.noData();
    }

    private Reply classCourses(Request r) {
        JsonObject cls = onlineClass(r.param("classId"));
        JsonArray items = new JsonArray();
        if (cls != null) {
            for (JsonElement e : arr(cls, "courses")) {
                JsonObject c = course(e.getAsString());
                if (c == null) continue;
                JsonObject d = new JsonObject();
                d.add("courseId", c.get("courseId"));
                d.addProperty("courseName", str(c, "courseName"));
                d.addProperty("screenshotPath", str(c, "screenshotPath"));
                d.addProperty("compulsoryFlag", str(c, "compulsoryFlag"));
                d.add("createTime", c.get("createTime"));
                items.add(d);
            }
        }
        return pageReply("getClassCourse", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    /** The user's study of each course of the class. */
    private Reply classStudyRecord(Request r) {
        String userId = r.param("userId");
        JsonObject cls = onlineClass(r.param("classId"));
        JsonArray items = new JsonArray();
        if (cls != null) {
            for (JsonElement e : arr(cls, "courses")) {
                JsonObject c = course(e.getAsString());
                if (c == null) continue;
                JsonObject rec = record(userId, str(c, "courseId"));
                boolean done = rec != null && num(rec, "studyStatus") == 1;
                JsonObject d = new JsonObject();
                d.addProperty("courseId", str(c, "courseId"));
                d.addProperty("courseName", str(c, "courseName"));
                d.addProperty("compulsoryFlag", str(c, "compulsoryFlag"));
                d.addProperty("endTime", done ? num(rec, "endTime") : 0);
                d.addProperty("courseHours", classRecordHours(c, done));
                d.addProperty("score", rec == null ? "0" : String.valueOf((long) dbl(rec, "score")));
                items.add(d);
            }
        }
        return pageReply("getClassStudyRecord", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    /** dyjy shows the course's hours (课程学时). */
    protected String classRecordHours(JsonObject course, boolean done) {
        return String.valueOf(dbl(course, "courseHour"));
    }

    /** A class's study materials; studyMaterialTitle finds them by title or by kind. */
    private Reply materials(Request r) {
        JsonObject cls = onlineClass(r.param("classId"));
        String key = r.param("studyMaterialTitle");
        JsonArray items = new JsonArray();
        if (cls != null) {
            for (JsonElement e : arr(cls, "materials")) {
                JsonObject m = e.getAsJsonObject();
                if (!blank(key) && !String.valueOf(str(m, "studyMaterialTitle")).contains(key.trim())
                        && !key.trim().equals(str(m, "materialType"))) continue;
                JsonObject d = new JsonObject();
                d.addProperty("studyMaterialId", str(m, "studyMaterialId"));
                d.addProperty("studyMaterialTitle", str(m, "studyMaterialTitle"));
                d.addProperty("createTime", num(m, "createTime"));
                items.add(d);
            }
        }
        return pageReply("getStudyMaterialListCon", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    private Reply materialDetail(Request r) {
        String id = r.pathVars.get("id");
        for (JsonElement e : list("classes")) {
            JsonObject m = Data.find(arr(e.getAsJsonObject(), "materials"), "studyMaterialId", id);
            if (m != null) return Reply.json(m);
        }
        return Reply.noData();
    }

    // ------------------------------------------------------------------ exams

    protected JsonObject exam(String unifiedId) {
        return Data.find(list("exams"), "unifiedId", unifiedId);
    }

    protected JsonObject examRecord(String userId, String unifiedId) {
        for (JsonElement e : list("examRecords")) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(userId).equals(str(o, "userId")) && String.valueOf(unifiedId).equals(str(o, "unifiedId"))) return o;
        }
        return null;
    }

    private static int countType(JsonObject exam, int type) {
        int n = 0;
        for (JsonElement q : arr(exam, "questions")) {
            if (num(q.getAsJsonObject(), "examType") == type) n++;
        }
        return n;
    }

    /** userFlag 1: every exam; 0: the exams the user has sat ("我的考试"). */
    private Reply examList(Request r) {
        String userId = r.param("userId");
        boolean onlyMine = "0".equals(r.param("userFlag"));
        List<JsonObject> exams = new ArrayList<>();
        for (JsonElement e : list("exams")) exams.add(e.getAsJsonObject());
        exams.sort(Comparator.comparingLong((JsonObject o) -> num(o, "startTime")).reversed());
        JsonArray items = new JsonArray();
        for (JsonObject ex : exams) {
            JsonObject rec = examRecord(userId, str(ex, "unifiedId"));
            if (onlyMine && (rec == null || num(rec, "examNo") == 0)) continue;
            JsonObject d = new JsonObject();
            d.add("unifiedId", ex.get("unifiedId"));
            d.addProperty("unifiedName", str(ex, "unifiedName"));
            d.addProperty("startTime", num(ex, "startTime"));
            d.addProperty("endTime", num(ex, "endTime"));
            d.addProperty("examLength", num(ex, "examLength"));
            d.addProperty("radioCount", countType(ex, 1));
            d.addProperty("checkboxCount", countType(ex, 2));
            d.addProperty("passScore", dbl(ex, "passScore"));
            d.addProperty("examNum", num(ex, "examNum"));
            d.addProperty("examNo", rec == null ? 0 : num(rec, "examNo"));
            d.addProperty("userScore", rec == null ? 0 : dbl(rec, "userScore"));
            d.addProperty("examFlag", rec == null ? "0" : str(rec, "examFlag"));
            d.addProperty("versionUnifiedUserRel", rec == null ? 0 : num(rec, "version"));
            items.add(d);
        }
        return pageReply("getUnifiedExamList", items, r.intParam("pageNo", 1), r.intParam("pageSize", 20));
    }

    /** The questions, without their answers; the user's exam is then in progress ("examFlag" 1). */
    private Reply examQuest(Request r) {
        String userId = r.param("userId");
        JsonObject ex = exam(r.param("unifiedId"));
        JsonObject o = new JsonObject();
        o.addProperty("tranFlag", false);
        if (ex == null || learner(userId) == null) return tran(o, "考试不存在");
        long now = System.currentTimeMillis();
        if (now < num(ex, "startTime")) return tran(o, "考试尚未开始");
        if (now > num(ex, "endTime") + DAY) return tran(o, "考试已结束");
        JsonObject rec = examRecord(userId, str(ex, "unifiedId"));
        if (rec != null && num(rec, "examNo") >= num(ex, "examNum")) return tran(o, "考试次数已用完");
        if (rec == null) {
            rec = new JsonObject();
            rec.addProperty("userId", userId);
            rec.add("unifiedId", ex.get("unifiedId"));
            rec.addProperty("examNo", 0);
            rec.addProperty("userScore", 0);
            rec.addProperty("version", 0);
            list("examRecords").add(rec);
        }
        if (!"2".equals(str(rec, "examFlag"))) rec.addProperty("examFlag", "1");
        o.add("unifiedId", ex.get("unifiedId"));
        o.addProperty("unifiedName", str(ex, "unifiedName"));
        o.addProperty("examLength", num(ex, "examLength"));
        JsonArray questions = new JsonArray();
        for (JsonElement q : arr(ex, "questions")) {
            JsonObject s = q.getAsJsonObject().deepCopy();
            s.remove("answer");
            questions.add(s);
        }
        o.add("examinationList", questions);
        return Reply.json(o);
    }

    private static Reply tran(JsonObject o, String message) {
        o.addProperty("tranFlag", true);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    /** The options a submitted question has chosen: its optionIds, else the options marked chosen "1". */
    static Set<String> chosen(JsonObject subject) {
        Set<String> set = new HashSet<>();
        String ids = str(subject, "optionIds");
        if (!blank(ids)) {
            for (String s : ids.split(",")) if (!s.trim().isEmpty()) set.add(s.trim());
        } else if (subject.has("options")) {
            for (JsonElement e : subject.getAsJsonArray("options")) {
                if ("1".equals(str(e.getAsJsonObject(), "chosen"))) set.add(str(e.getAsJsonObject(), "optionName"));
            }
        }
        return set;
    }

    /**
     * Grades the paper against the stored answers: each question right earns its type's points
     * (exam's radioScore / checkboxScore / judgeScore), passFlag "1" at passScore or more. The
     * submitted questions are matched by title, else by position.
     */
    private Reply examSubmit(Request r) {
        String userId = r.param("userId");
        JsonObject ex = exam(r.param("unifiedId"));
        JsonObject o = new JsonObject();
        o.addProperty("tranFlag", false);
        if (ex == null || learner(userId) == null) return tran(o, "考试不存在");
        JsonObject rec = examRecord(userId, str(ex, "unifiedId"));
        if (rec == null || !"1".equals(str(rec, "examFlag")) && num(rec, "examNo") >= num(ex, "examNum")) {
            return tran(o, "请先进入考试");
        }
        JsonArray submitted = r.jsonObject().has("examinationList") && r.jsonObject().get("examinationList").isJsonArray()
                ? r.jsonObject().getAsJsonArray("examinationList") : new JsonArray();
        JsonArray questions = arr(ex, "questions");
        long radio = 0, checkbox = 0, judge = 0;
        for (int i = 0; i < questions.size(); i++) {
            JsonObject q = questions.get(i).getAsJsonObject();
            JsonObject answer = null;
            for (JsonElement s : submitted) {
                if (String.valueOf(str(q, "examinationTitle")).equals(str(s.getAsJsonObject(), "examinationTitle"))) {
                    answer = s.getAsJsonObject();
                    break;
                }
            }
            if (answer == null && i < submitted.size()) answer = submitted.get(i).getAsJsonObject();
            if (answer == null) continue;
            Set<String> right = new HashSet<>(Arrays.asList(String.valueOf(str(q, "answer")).split(",")));
            if (!right.equals(chosen(answer))) continue;
            long type = num(q, "examType");
            if (type == 1) radio += num(ex, "radioScore");
            else if (type == 2) checkbox += num(ex, "checkboxScore");
            else judge += num(ex, "judgeScore");
        }
        long total = radio + checkbox + judge;
        boolean pass = total >= dbl(ex, "passScore");
        rec.addProperty("examNo", num(rec, "examNo") + 1);
        rec.addProperty("userScore", Math.max(dbl(rec, "userScore"), total));
        rec.addProperty("examFlag", "2");
        rec.addProperty("lastScore", total);
        rec.addProperty("startExamTime", r.param("startExamTime"));
        rec.addProperty("version", num(rec, "version") + 1);
        if (pass) rec.addProperty("passFlag", "1");
        o.addProperty("passFlag", pass ? "1" : "0");
        o.addProperty("radioScore", radio);
        o.addProperty("checkBoxScore", checkbox);
        o.addProperty("judgeScore", judge);
        o.addProperty("totalScore", total);
        return Reply.json(o);
    }

    /** Helper for subclasses: the list sorted newest first by a time field. */
    protected static JsonArray newestFirst(JsonArray list, final String timeKey) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : list) all.add(e.getAsJsonObject());
        Collections.sort(all, (a, b) -> Long.compare(num(b, timeKey), num(a, timeKey)));
        JsonArray out = new JsonArray();
        for (JsonObject o : all) out.add(o);
        return out;
    }
}

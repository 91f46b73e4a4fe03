/*
 * Answers the branch back end's HTTP paths from the seed JSON under the "ebranch" key, with one
 * handler per path registered in the constructor. The constructor first rewrites every relative
 * "now±Nd" seed time into epoch milliseconds, so all later status checks, sorting and calendar
 * logic compare plain numbers against the current clock. Every handler runs inside a lock on this
 * object, because handlers read and append to the same shared arrays returned by data.list.
 * Meeting and exam status come from planTime/planStatus or start/end times compared with the
 * clock. Two static methods, annualPlanDetail and studyList, let other services answer from the
 * same data.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新版 e 支部后台（/native/app/...）及其用户信息查询（SSO /sso/user/usersinfo/query）。
 * 数据在 data/ebranch.json：支部、党员、公告、公示、荣誉、会议类别、会议（组织生活 kind=org，服务活动
 * kind=service）、考试、课程、学习资料、书籍、心得体会、工作日志、书记信箱、聊天、助手文章、指南、好友圈详情。
 * 报名、投票、已读、答题记录、聊天、留言、心得体会、上传的文件都记在内存里，下一次查询即可看到。
 * <p>
 * 种子数据里的时间可以写成 "now-3d@09:00" / "now+5d"（相对于启动时的今天），启动时换算成毫秒。
 * 本服务按路径回答，不区分同一后台的各个主机名（见 hosts()）。
 */
final class EBranchService extends Service {

    private static final String D = "ebranch";
    private static final Pattern REL_TIME = Pattern.compile("now([+-]\\d+)d(?:@(\\d{1,2}):(\\d{2}))?");
    private static final Pattern CHAT_TIME = Pattern.compile("(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})[^+-]*([+-]\\d{4})?");

    EBranchService(Data data, Accounts accounts) {
        super(data, accounts);
        resolveTimes(data.get(D));

        // ---- 支部 ----
        route("/native/app/branch/status", this::dredgeStatus);
        route("/native/app/user/queryBranchInfo", this::branchInfo);
        route("/native/app/user/queryBranchWork", this::branchWork);
        route("/native/app/honorroll/data", this::branchNameAndHonor);
        route("/native/app/user/simpledata/queryUserCountsByOrgId", this::branchMembers);
        route("/native/app/user/simpledata/queryUserByOrgId", this::branchMembers);
        route("/native/app/user/branchMemberDetail", this::memberDetail);
        route("/sso/user/usersinfo/query", this::ssoUsersInfo);
        // ---- 公告、公示、日志 ----
        route("/native/app/announcement/list", r -> announcementList(r, "notices"));
        route("/native/app/announcement/publicity/list", r -> announcementList(r, "publicity"));
        route("/native/app/announcement/detail", r -> announcementDetail(r, "notices", false));
        route("/native/app/announcement/publicity/detail", r -> announcementDetail(r, "publicity", true));
        route("/native/app/user/getBranchSpaceInfoList", this::branchSpace);
        route("/native/app/announcement/rizhidetail", this::workLogDetail);
        route("/native/app/announcement/guide/list", this::guideList);
        route("/native/app/honorroll/list", this::honorList);
        route("/native/app/honorroll/detaiList/{id}", this::honorDetail);
        route("/native/app/circle/detail", this::circleDetail);
        // ---- 组织生活、服务活动 ----
        route("/native/app/user/getMeetingClassificationList", this::meetingTypes);
        route("/native/app/user/getMeetingListCon", r -> meetingList(r, "org"));
        route("/native/app/serviceMeeting/list", r -> meetingList(r, "service"));
        route("/native/app/user/getMeetingOne", r -> Reply.json(meetingDetail(r, "org")));
        route("/native/app/serviceMeeting/detail", this::serviceDetail);
        route("/native/app/user/personnelMeetingEnroll", this::enroll);
        route("/native/app/user/queryMeetingVotes", this::votes);
        route("/native/app/user/personnelVoteResult", this::vote);
        route("/native/app/meeting/calendar/query", this::meetingCalendar);
        // ---- 支部计划 ----
        route("/native/app/annualplan/detai/{orgId}", r -> annualPlanDetail(data, r.pathVars.get("orgId")));
        route("/native/app/annualplan/dList", this::planDayList);
        route("/native/app/annualplan/mList", this::planMonthDates);
        // ---- 书记信箱 ----
        route("/native/app/user/confirm", this::confirmSecretary);
        route("/native/app/user/queryBranchMailboxList", this::mailList);
        route("/native/app/user/queryBlogDetails/{id}", this::mailDetail);
        route("/native/app/user/createBlog", this::mailAsk);
        route("/native/app/user/createAnswer", this::mailAnswer);
        route("/native/app/user/deleteBlog", this::mailDelete);
        // ---- 在线考试 ----
        route("/native/app/exam/list", this::examList);
        route("/native/app/exam/examDetail", this::examDetail);
        route("/native/app/exam/submitExamAnswers", this::examSubmit);
        // ---- 学习园地 ----
        route("/native/app/course/ebruch/newcourselist", r -> courseList(r, true));
        route("/native/app/course/courseResourceQuery", r -> courseList(r, false));
        route("/native/app/user/getStudyMaterialListCon", this::materialList);
        route("/native/app/user/getStudyMaterialOne", this::materialDetail);
        route("/native/app/book/getBookList", this::bookList);
        route("/native/app/user/book/detai/{id}", this::bookDetail);
        // ---- 心得体会 ----
        route("/native/app/study/list", r -> studyList(data, r));
        route("/native/app/study/detail", this::studyDetail);
        route("/native/app/study/add", this::studyAdd);
        route("/native/app/study/update", this::studyUpdate);
        route("/native/app/experience/detail", this::studyHtml);
        route("/native/app/uploadFiles", this::upload);
        // ---- 互动交流 ----
        route("/native/app/online/chat/init", this::chatInit);
        route("/native/app/online/chat/query", this::chatQuery);
        route("/native/app/online/chat/save", this::chatSave);
        route("/native/app/branchUpgrade/briefIntroduction", this::assistantList);
        route("/native/app/assistant/detail", this::assistantDetail);
    }

    /**
     * 新版 e 支部接口的各个主机名（旧版 e 支部的 branch.example、uploads.example 也是这个后台），
     * 以及查询用户信息的 SSO 主机。portal.example 属于门户、api.example 属于枣庄服务：那里的
     * annualplan/detai、study/list 由它们调用 {@link #annualPlanDetail}、{@link #studyList} 回答。
     */
    @Override
    public String[] hosts() {
        return new String[]{"branch.example", "ebranch.example", "api.branch.example", "api.portal.example",
                "ezb.example", "exam-service.example", "upload-host.example", "uploads.example", "auth.example",
                "login.branch.example"};
    }

    // ======================================== 支部 ========================================

    private Reply dredgeStatus(Request r) {
        JsonObject branch = branch(r.param("branchId"));
        return Reply.text(branch != null && bool(branch, "open") ? "true" : "false");
    }

    /** 请求体是原样的 orgId 字符串 */
    private Reply branchInfo(Request r) {
        JsonObject branch = branch(rawId(r));
        if (branch == null) return Reply.noData();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"branchInfoId", "branchId", "branchName", "branchIntroduce", "updateBy", "version",
                "transitionTime", "branchPersonnels", "attachments"}) {
            if (branch.has(k)) o.add(k, branch.get(k));
        }
        return Reply.json(o);
    }

    /** 支部某年开展的组织生活、服务活动数 */
    private Reply branchWork(Request r) {
        String branchId = r.param("branchId");
        int year = r.intParam("year", Calendar.getInstance().get(Calendar.YEAR));
        int org = 0, service = 0;
        for (JsonObject m : meetings(branchId, null)) {
            if (yearOf(start(m)) != year || status(m) == 0) continue;
            if ("org".equals(str(m, "kind"))) org++;
            else service++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("orgLifeCounts", String.valueOf(org));
        d.addProperty("serviceActityCounts", String.valueOf(service));
        return Reply.json(wrap("data", d));
    }

    private Reply branchNameAndHonor(Request r) {
        JsonObject branch = branch(r.param("branchId"));
        if (branch == null) return Reply.noData();
        JsonObject d = new JsonObject();
        d.addProperty("branchName", str(branch, "branchName"));
        d.addProperty("flag", Data.filter(list("honors"), "branchId", str(branch, "branchId")).size() > 0 ? "1" : "0");
        return Reply.json(wrap("data", d));
    }

    /** 支部党员（请求体为 orgId），附带本年参与活动数和参与率 */
    private Reply branchMembers(Request r) {
        String orgId = rawId(r);
        JsonArray users = new JsonArray();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (JsonElement e : Data.filter(list("members"), "orgId", orgId)) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = new JsonObject();
            for (String k : new String[]{"orgId", "orgCode", "orgName", "userId", "sex", "telephone", "userName",
                    "joinPartyDate", "nation", "birthday", "status", "political", "isFlow", "isRegister", "isUncontact", "hash"}) {
                if (m.has(k)) u.add(k, m.get(k));
            }
            int[] act = activity(m, year, null).count;
            u.addProperty("joinActCounts", String.valueOf(act[0]));
            u.addProperty("joinActRate", String.valueOf(act[1] == 0 ? 0 : act[0] * 100 / act[1]));
            users.add(u);
        }
        if (users.size() == 0) return Reply.noData();
        return Reply.json(wrap("users", users));
    }

    /** 党员某年应参加的活动及签到情况；brPersonalType 0 全部，3 参加，1 缺席 */
    private Reply memberDetail(Request r) {
        JsonObject member = Data.find(list("members"), "userId", r.param("brPersonalId"));
        if (member == null) return Reply.noData();
        int year = r.intParam("year", Calendar.getInstance().get(Calendar.YEAR));
        String type = r.param("brPersonalType", "0");
        Activity act = activity(member, year, "0".equals(type) ? null : type);
        JsonObject o = new JsonObject();
        o.addProperty("joinActCounts", String.valueOf(act.count[0]));
        o.addProperty("joinActRate", String.valueOf(act.count[1] == 0 ? 0 : act.count[0] * 100 / act.count[1]));
        o.addProperty("count", act.rows.size());
        o.add("data", Data.page(act.rows, r.intParam("pageNo", 1), r.intParam("pageSize", 20), 1));
        return Reply.json(o);
    }

    private static final class Activity {
        final int[] count = new int[2]; // 参加数, 应参加数
        final JsonArray rows = new JsonArray();
    }

    /** 本年已开始的会议中，该党员的参加（3）/缺席（1）记录 */
    private Activity activity(JsonObject member, int year, String onlyType) {
        Activity a = new Activity();
        List<JsonObject> list = meetings(str(member, "orgId"), null);
        list.sort(Comparator.comparingLong(this::start).reversed());
        for (JsonObject m : list) {
            if (yearOf(start(m)) != year || status(m) == 0) continue;
            String type = "1".equals(personnelType(m, str(member, "id"))) ? "3" : "1";
            a.count[1]++;
            if ("3".equals(type)) a.count[0]++;
            if (onlyType != null && !onlyType.equals(type)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("meetingId", str(m, "meetingId"));
            row.addProperty("meetingName", str(m, "meetingName"));
            row.addProperty("startTime", start(m));
            row.addProperty("endTime", lng(m, "endTime"));
            row.addProperty("type", type);
            row.addProperty("inType", "service".equals(str(m, "kind")) ? "1" : "0");
            a.rows.add(row);
        }
        return a;
    }

    /** SSO：按 hash 查注册用户的账号（id）和头像；需要 Authorization: Bearer 登录凭据 */
    private Reply ssoUsersInfo(Request r) {
        String auth = r.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        if (userBySsoToken(token) == null) return Reply.forbidden();
        Set<String> hashes = new HashSet<>();
        JsonElement h = r.jsonObject().get("hashs");
        if (h != null && h.isJsonArray()) {
            for (JsonElement e : h.getAsJsonArray()) hashes.add(e.getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : list("members")) {
            JsonObject m = e.getAsJsonObject();
            if (!hashes.contains(str(m, "hash")) || !"1".equals(str(m, "isRegister"))) continue;
            JsonObject u = new JsonObject();
            u.addProperty("hash", str(m, "hash"));
            u.addProperty("id", str(m, "id"));
            u.addProperty("username", str(m, "id"));
            u.addProperty("userName", str(m, "userName"));
            JsonObject account = accounts.byName(str(m, "id"));
            String logo = account != null && account.has("user_img") ? str(account, "user_img") : str(m, "logo");
            u.addProperty("logo", logo);
            out.add(u);
        }
        return Reply.json(out);
    }

    /** 门户登录时发的 SSO 凭据 token_sso_access 是 "sso" 加登录 token；找不到账号为 null */
    private JsonObject userBySsoToken(String token) {
        if (token == null || !token.startsWith("sso")) return null;
        return accounts.byToken(token.substring(3));
    }

    // ======================================== 公告、公示 ========================================

    /** 通知公告（notices）或党务公开（publicity，按 title 关键字搜索），status 为该用户是否已读 */
    private Reply announcementList(Request r, String key) {
        String branchId = r.param("branchId");
        String personnel = r.param("personnelId");
        JsonArray all = Data.search(Data.filter(list(key), "branchId", branchId), r.param("title"), "announcementTitle");
        List<JsonObject> sorted = sortDesc(all, "publishTime");
        JsonArray rows = new JsonArray();
        for (JsonObject a : sorted) {
            JsonObject o = new JsonObject();
            o.addProperty("announcementId", str(a, "announcementId"));
            o.addProperty("announcementTitle", str(a, "announcementTitle"));
            o.addProperty("publishTime", lng(a, "publishTime"));
            o.addProperty("status", isRead(str(a, "announcementId"), personnel) ? 1 : 0);
            rows.add(o);
        }
        return Reply.json(page(rows, r, 20));
    }

    /** 详情，并记为该用户已读；党务公开的详情包在 data 里 */
    private Reply announcementDetail(Request r, String key, boolean wrapData) {
        String id = r.param("announcementId");
        JsonObject a = Data.find(list(key), "announcementId", id);
        if (a == null) return Reply.noData();
        String personnel = r.param("personnelId");
        if (personnel != null && !personnel.isEmpty() && !isRead(id, personnel)) {
            JsonObject read = new JsonObject();
            read.addProperty("announcementId", id);
            read.addProperty("personnelId", personnel);
            list("reads").add(read);
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"announcementId", "announcementTitle", "announcementContent", "publishTime", "announcementHtmlList"}) {
            if (a.has(k)) o.add(k, a.get(k));
        }
        return Reply.json(wrapData ? wrap("data", o) : o);
    }

    private boolean isRead(String announcementId, String personnelId) {
        for (JsonElement e : list("reads")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "announcementId").equals(announcementId) && str(o, "personnelId").equals(personnelId)) return true;
        }
        return false;
    }

    /**
     * 支部日志：支部的公告（0）、组织生活（3）、工作日志（4）、党务公开（5）、服务活动（6）、
     * 心得体会（7）按时间倒序合在一起
     */
    private Reply branchSpace(Request r) {
        String branchId = r.param("branchId");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : Data.filter(list("notices"), "branchId", branchId)) {
            items.add(space(e.getAsJsonObject(), "0", "announcementId", "announcementTitle", "announcementContent", "publishTime"));
        }
        for (JsonElement e : Data.filter(list("publicity"), "branchId", branchId)) {
            items.add(space(e.getAsJsonObject(), "5", "announcementId", "announcementTitle", "announcementContent", "publishTime"));
        }
        for (JsonObject m : meetings(branchId, null)) {
            JsonObject s = space(m, "service".equals(str(m, "kind")) ? "6" : "3", "meetingId", "meetingName", "meetingContent", null);
            s.addProperty("time", start(m));
            items.add(s);
        }
        for (JsonElement e : Data.filter(list("workLogs"), "branchId", branchId)) {
            JsonObject s = space(e.getAsJsonObject(), "4", "id", "announcementTitle", "announcementContent", "time");
            s.add("addrList", e.getAsJsonObject().get("addrList"));
            items.add(s);
        }
        for (JsonElement e : Data.filter(list("studyNotes"), "branchId", branchId)) {
            JsonObject n = e.getAsJsonObject();
            JsonObject s = space(n, "7", "experienceId", "experienceTitle", "experienceContent", "createTime");
            s.addProperty("createBy", str(n, "createBy"));
            JsonArray addrs = new JsonArray();
            for (JsonElement a : arr(n, "attachments")) addrs.add(str(a.getAsJsonObject(), "attachmentAddr"));
            s.add("addrList", addrs);
            items.add(s);
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "time")).reversed());
        JsonArray rows = new JsonArray();
        items.forEach(rows::add);
        return Reply.json(page(rows, r, 20));
    }

    private JsonObject space(JsonObject src, String type, String idKey, String titleKey, String contentKey, String timeKey) {
        JsonObject s = new JsonObject();
        s.addProperty("belongTypeId", str(src, idKey));
        s.addProperty("branchId", str(src, "branchId"));
        s.addProperty("title", str(src, titleKey));
        s.addProperty("content", str(src, contentKey));
        if (timeKey != null) s.addProperty("time", lng(src, timeKey));
        s.addProperty("type", type);
        return s;
    }

    /** 工作日志详情，请求体为原样的日志 ID */
    private Reply workLogDetail(Request r) {
        JsonObject log = Data.find(list("workLogs"), "id", rawId(r));
        if (log == null) return Reply.noData();
        JsonObject o = new JsonObject();
        o.addProperty("announcementTitle", str(log, "announcementTitle"));
        o.addProperty("announcementContent", str(log, "announcementContent"));
        o.add("addrList", arr(log, "addrList"));
        return Reply.json(o);
    }

    private Reply guideList(Request r) {
        JsonArray all = Data.search(list("guides"), r.param("title"), "announcementTitle");
        return Reply.json(wrap("data", Data.page(all, r.intParam("pageNo", 1), r.intParam("pageSize", 20), 1)));
    }

    private Reply honorList(Request r) {
        List<JsonObject> all = sortDesc(Data.filter(list("honors"), "branchId", r.param("branchId")), "createTime");
        JsonArray rows = new JsonArray();
        all.forEach(rows::add);
        return Reply.json(page(rows, r, 20));
    }

    private Reply honorDetail(Request r) {
        JsonObject h = Data.find(list("honors"), "honorrollId", r.pathVars.get("id"));
        return h == null ? Reply.noData() : Reply.json(h);
    }

    /** 好友圈文章详情：{code, msg, data} */
    private Reply circleDetail(Request r) {
        JsonObject c = Data.find(list("circles"), "announcementId", r.param("announcementId"));
        JsonObject o = new JsonObject();
        o.addProperty("code", c == null ? 404 : 200);
        o.addProperty("msg", c == null ? "文章不存在" : "成功");
        if (c != null) o.add("data", c);
        return Reply.json(o);
    }

    // ======================================== 组织生活、服务活动 ========================================

    /** 会议类别（平铺，客户端按 parentId 组成两级） */
    private Reply meetingTypes(Request r) {
        return Reply.json(list("meetingTypes"));
    }

    /**
     * 组织生活或服务活动列表：按类别（含其子类别）、名称关键字筛选，按开始时间倒序。
     * 服务活动的类别参数为 classificationId（或空的 classificationType）。
     */
    private Reply meetingList(Request r, String kind) {
        String branchId = r.param("branchId");
        String cls = r.param("classificationId");
        if (cls == null) cls = r.param("classificationType");
        String name = r.param("meetingName");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : meetings(branchId, kind)) {
            if (cls != null && !cls.isEmpty() && !cls.equals(str(m, "classificationId"))
                    && !cls.equals(parentType(str(m, "classificationId")))) continue;
            if (name != null && !name.trim().isEmpty() && !str(m, "meetingName").contains(name.trim())) continue;
            list.add(m);
        }
        list.sort(Comparator.comparingLong(this::start).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject m : list) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"meetingId", "meetingName", "meetingAddress", "meetingContent", "planStatus"}) {
                o.addProperty(k, str(m, k));
            }
            o.addProperty("planTime", lng(m, "planTime"));
            o.addProperty("planCompleteTime", lng(m, "planCompleteTime"));
            o.addProperty("startTime", lng(m, "startTime"));
            o.addProperty("endTime", lng(m, "endTime"));
            rows.add(o);
        }
        return Reply.json(page(rows, r, 20));
    }

    private String parentType(String classificationId) {
        JsonObject t = Data.find(list("meetingTypes"), "classificationId", classificationId);
        return t == null ? null : str(t, "parentId");
    }

    /** 会议详情：人数按支部党员和签到算，enrollStatus/leaveStatus 为该用户的报名/请假 */
    private JsonObject meetingDetail(Request r, String kind) {
        JsonObject m = Data.find(list("meetings"), "meetingId", r.param("meetingId"));
        if (m == null || !kind.equals(str(m, "kind"))) return null;
        String personnel = r.param("personnelId");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"meetingName", "meetingAddress", "speaker", "recorder", "meetingLog", "meetingContent", "planStatus"}) {
            o.addProperty(k, str(m, k));
        }
        for (String k : new String[]{"planTime", "startTime", "endTime"}) o.addProperty(k, lng(m, k));
        o.addProperty("plancompleteTime", lng(m, "planCompleteTime"));
        int status = status(m);
        JsonArray users = new JsonArray();
        int members = 0, actual = 0, absent = 0;
        for (JsonObject member : activeMembers(str(m, "branchId"))) {
            members++;
            String type = personnelType(m, str(member, "id"));
            if (type == null && status == 2) type = "2";
            if (type == null) continue;
            if ("1".equals(type)) actual++;
            else absent++;
            JsonObject u = new JsonObject();
            u.addProperty("interName", str(member, "userName"));
            u.addProperty("personnelType", type);
            users.add(u);
        }
        o.addProperty("meetingNum", String.valueOf(members));
        o.addProperty("actualNum", actual);
        o.addProperty("absentNum", absent);
        o.add("userlist", users);
        o.add("attachmentList", arr(m, "attachmentList"));
        String mine = enrollOf(m, personnel);
        o.addProperty("enrollStatus", "1".equals(mine) ? "1" : "0");
        o.addProperty("leaveStatus", "0".equals(mine) ? "1" : "0");
        return o;
    }

    private Reply serviceDetail(Request r) {
        JsonObject d = meetingDetail(r, "service");
        JsonObject o = new JsonObject();
        o.addProperty("code", d == null ? 404 : 200);
        if (d != null) o.add("data", d);
        return d == null ? Reply.noData() : Reply.json(o);
    }

    /** 报名（type 1）或请假（type 0），只能在会议开始前；后一次覆盖前一次。回答 true/false */
    private Reply enroll(Request r) {
        JsonObject m = Data.find(list("meetings"), "meetingId", r.param("meetingId"));
        String personnel = r.param("personnelId");
        String type = r.param("type");
        if (m == null || personnel == null || personnel.isEmpty() || status(m) != 0
                || !("1".equals(type) || "0".equals(type)) || member(str(m, "branchId"), personnel) == null) {
            return Reply.text("false");
        }
        JsonArray enrolls = arr(m, "enrolls");
        JsonObject e = Data.find(enrolls, "personnelId", personnel);
        if (e == null) {
            e = new JsonObject();
            e.addProperty("personnelId", personnel);
            enrolls.add(e);
            m.add("enrolls", enrolls);
        }
        e.addProperty("personnelName", r.param("personnelName", ""));
        e.addProperty("type", type);
        return Reply.text("true");
    }

    /** 会议的表决项，result 为该用户已投的结果（未投为空） */
    private Reply votes(Request r) {
        JsonObject m = Data.find(list("meetings"), "meetingId", r.param("meetingId"));
        if (m == null) return Reply.json(new JsonArray());
        String personnel = r.param("personnelId");
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(m, "votes")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("voteId", str(v, "voteId"));
            o.addProperty("voteContent", str(v, "voteContent"));
            o.addProperty("realName", str(v, "realName"));
            JsonObject mine = Data.find(arr(v, "results"), "personnelId", personnel);
            o.addProperty("result", mine == null ? "" : str(mine, "voteResult"));
            out.add(o);
        }
        return Reply.json(out);
    }

    /** 投票：会议进行中、本支部党员、每项只能投一次，结果为 0 同意 1 反对 2 弃权。回答 true/false */
    private Reply vote(Request r) {
        JsonObject m = Data.find(list("meetings"), "meetingId", r.param("meetingId"));
        String personnel = r.param("personnelId");
        JsonElement results = r.jsonObject().get("resultVotes");
        if (m == null || status(m) != 1 || member(str(m, "branchId"), personnel) == null
                || results == null || !results.isJsonArray() || results.getAsJsonArray().size() == 0) {
            return Reply.text("false");
        }
        List<JsonObject[]> accepted = new ArrayList<>();
        for (JsonElement e : results.getAsJsonArray()) {
            JsonObject res = e.getAsJsonObject();
            JsonObject v = Data.find(arr(m, "votes"), "voteId", str(res, "voteId"));
            int value = res.has("voteResult") ? res.get("voteResult").getAsInt() : -1;
            if (v == null || value < 0 || value > 2 || Data.find(arr(v, "results"), "personnelId", personnel) != null) {
                return Reply.text("false");
            }
            accepted.add(new JsonObject[]{v, res});
        }
        for (JsonObject[] pair : accepted) {
            JsonObject rec = new JsonObject();
            rec.addProperty("personnelId", personnel);
            rec.addProperty("personnelName", r.param("personnelName", ""));
            rec.addProperty("voteResult", String.valueOf(pair[1].get("voteResult").getAsInt()));
            JsonArray list = arr(pair[0], "results");
            list.add(rec);
            pair[0].add("results", list);
        }
        return Reply.text("true");
    }

    /** 支部某月（queryMonth 为该月任一天 yyyy-MM-dd）的组织生活安排，裸数组 */
    private Reply meetingCalendar(Request r) {
        String month = r.param("queryMonth", "");
        month = month.length() >= 7 ? month.substring(0, 7) : month;
        JsonArray out = new JsonArray();
        List<JsonObject> list = meetings(r.param("orgId"), "org");
        list.sort(Comparator.comparingLong(this::start));
        for (JsonObject m : list) {
            if (!format(start(m), "yyyy-MM").equals(month)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("meetingName", str(m, "meetingName"));
            o.addProperty("planTime", start(m));
            o.addProperty("meetingAddress", str(m, "meetingAddress"));
            o.addProperty("personnelList", str(m, "personnelList"));
            o.addProperty("meetingLog", str(m, "meetingLog"));
            out.add(o);
        }
        return Reply.json(out);
    }

    // ======================================== 支部计划 ========================================

    /** 支部年度计划（AnnouncementDetailReply 的形状）；没有时 204。门户服务的 portal.example 也用这里 */
    static Reply annualPlanDetail(Data data, String orgId) {
        JsonObject plan = Data.find(data.list(D, "annualPlans"), "branchId", orgId);
        if (plan == null) return Reply.noData();
        return Reply.json(plan);
    }

    /** 某天的计划：组织生活（1）、服务活动（2）、进行中的考试（3） */
    private Reply planDayList(Request r) {
        String branchId = r.param("branchId");
        String day = r.param("dateStr", "");
        JsonArray out = new JsonArray();
        for (JsonObject m : meetings(branchId, null)) {
            if (!covers(start(m), lng(m, "endTime"), day)) continue;
            out.add(planRow(str(m, "meetingId"), str(m, "meetingName"), "service".equals(str(m, "kind")) ? "2" : "1",
                    start(m), lng(m, "endTime"), status(m)));
        }
        for (JsonElement e : Data.filter(list("exams"), "branchId", branchId)) {
            JsonObject x = e.getAsJsonObject();
            if (!covers(lng(x, "startTime"), lng(x, "endTime"), day)) continue;
            out.add(planRow(str(x, "examId"), str(x, "examName"), "3", lng(x, "startTime"), lng(x, "endTime"), examStatus(x)));
        }
        return Reply.json(wrap("data", out));
    }

    private JsonObject planRow(String id, String name, String type, long start, long end, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("meetingId", id);
        o.addProperty("meetingName", name);
        o.addProperty("type", type);
        o.addProperty("startTime", String.valueOf(start));
        o.addProperty("endTime", String.valueOf(end));
        o.addProperty("status", String.valueOf(status));
        return o;
    }

    /** 某月（yyyy-MM）有计划的日期 yyyy-MM-dd */
    private Reply planMonthDates(Request r) {
        String branchId = r.param("branchId");
        String month = r.param("dateStr", "");
        Set<String> days = new TreeSet<>();
        for (JsonObject m : meetings(branchId, null)) addDays(days, start(m), lng(m, "endTime"), month);
        for (JsonElement e : Data.filter(list("exams"), "branchId", branchId)) {
            addDays(days, lng(e.getAsJsonObject(), "startTime"), lng(e.getAsJsonObject(), "endTime"), month);
        }
        JsonArray out = new JsonArray();
        days.forEach(out::add);
        return Reply.json(wrap("data", out));
    }

    private void addDays(Set<String> days, long start, long end, String month) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        for (int i = 0; i < 62 && c.getTimeInMillis() <= Math.max(start, end); i++) {
            String d = format(c.getTimeInMillis(), "yyyy-MM-dd");
            if (d.startsWith(month)) days.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private boolean covers(long start, long end, String day) {
        String s = format(start, "yyyy-MM-dd");
        String e = format(Math.max(start, end), "yyyy-MM-dd");
        return day.compareTo(s) >= 0 && day.compareTo(e) <= 0;
    }

    // ======================================== 书记信箱 ========================================

    /** 按 hash 找到用户，是其支部的书记时为 true */
    private Reply confirmSecretary(Request r) {
        JsonObject m = Data.find(list("members"), "hash", r.param("hash"));
        return Reply.text(m != null && isSecretary(str(m, "orgId"), str(m, "id")) ? "true" : "false");
    }

    private boolean isSecretary(String branchId, String username) {
        JsonObject b = branch(branchId);
        return b != null && username != null && username.equals(str(b, "secretaryId"));
    }

    /** 支部信箱列表，status：1 已回复、0 未回复、空为全部；没有时 204 */
    private Reply mailList(Request r) {
        String status = r.param("status", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Data.filter(list("mails"), "branchId", r.param("branchId"))) {
            JsonObject m = e.getAsJsonObject();
            if (!status.isEmpty() && !status.equals(str(m, "status"))) continue;
            list.add(m);
        }
        if (list.isEmpty()) return Reply.noData();
        list.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "createTime")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject m : list) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"mailId", "blogTitle", "blogContent", "answerContent", "status", "version", "createBy"}) {
                o.addProperty(k, str(m, k));
            }
            o.addProperty("createTime", lng(m, "createTime"));
            o.addProperty("answerTime", lng(m, "answerTime"));
            rows.add(o);
        }
        return Reply.json(page(rows, r, 20));
    }

    private Reply mailDetail(Request r) {
        JsonObject m = Data.find(list("mails"), "mailId", r.pathVars.get("id"));
        if (m == null) return Reply.noData();
        JsonObject o = new JsonObject();
        for (String k : new String[]{"blogTitle", "blogContent", "createBy", "answerContent", "answerAddr"}) {
            o.addProperty(k, str(m, k));
        }
        o.addProperty("createTime", lng(m, "createTime"));
        o.addProperty("answerTime", lng(m, "answerTime"));
        return Reply.json(o);
    }

    /** 写信：本支部党员（X-Branch-Id 为其支部）才能写 */
    private Reply mailAsk(Request r) {
        String branchId = r.header("X-Branch-Id");
        if (branchId == null) branchId = r.param("branchId");
        String user = r.param("userId");
        String title = r.param("blogTitle", "").trim();
        String content = r.param("blogContent", "").trim();
        if (member(branchId, user) == null) return Reply.json(result(false, "您不是本支部党员，不能留言"));
        if (title.isEmpty() || content.isEmpty()) return Reply.json(result(false, "主题和内容不能为空"));
        JsonObject m = new JsonObject();
        String id = r.param("mailId", "");
        m.addProperty("mailId", id.isEmpty() || Data.find(list("mails"), "mailId", id) != null ? String.valueOf(data.newId()) : id);
        m.addProperty("branchId", branchId);
        m.addProperty("blogTitle", title);
        m.addProperty("blogContent", content);
        m.addProperty("createBy", user);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("status", "0");
        m.addProperty("version", "1");
        list("mails").add(m);
        return Reply.json(result(true, "留言成功"));
    }

    /** 书记回复（或修改回复）：版本号须与当前一致，回复后版本号加一 */
    private Reply mailAnswer(Request r) {
        JsonObject m = Data.find(list("mails"), "mailId", r.param("mailId"));
        String user = r.param("answerUserId");
        String content = r.param("answerContent", "").trim();
        if (m == null) return Reply.json(result(false, "信件不存在"));
        if (!isSecretary(str(m, "branchId"), user)) return Reply.json(result(false, "只有支部书记可以回复"));
        if (!str(m, "version").equals(r.param("version"))) return Reply.json(result(false, "信件已被修改，请刷新后再试"));
        if (content.isEmpty()) return Reply.json(result(false, "回复内容不能为空"));
        m.addProperty("answerContent", content);
        m.addProperty("answerAddr", r.param("answerAddr", ""));
        m.addProperty("answerUserId", user);
        m.addProperty("answerTime", System.currentTimeMillis());
        m.addProperty("status", "1");
        m.addProperty("version", String.valueOf(Integer.parseInt(str(m, "version")) + 1));
        return Reply.json(result(true, "回复成功"));
    }

    /** 删除：书记可删本支部的信，写信人只能删未回复的自己的信；版本号须一致 */
    private Reply mailDelete(Request r) {
        JsonObject m = Data.find(list("mails"), "mailId", r.param("mailId"));
        JsonObject who = Data.find(list("members"), "hash", r.param("hash"));
        String user = r.param("userId");
        if (m == null) return Reply.status(404, "信件不存在");
        if (who == null || !str(who, "id").equals(user)) return Reply.forbidden();
        boolean secretary = isSecretary(str(m, "branchId"), user);
        boolean ownOpen = user.equals(str(m, "createBy")) && "0".equals(str(m, "status"));
        if (!secretary && !ownOpen) return Reply.status(400, "无权删除该留言");
        if (!str(m, "version").equals(r.param("version"))) return Reply.status(409, "信件已被修改，请刷新后再试");
        JsonArray mails = list("mails");
        for (int i = 0; i < mails.size(); i++) {
            if (mails.get(i) == m) {
                mails.remove(i);
                break;
            }
        }
        return Reply.json(result(true, "删除成功"));
    }

    private static JsonObject result(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", ok);
        o.addProperty("msg", msg);
        return o;
    }

    // ======================================== 在线考试 ========================================

    /** 支部的考试，附带该用户最近一次成绩；没有时 204 */
    private Reply examList(Request r) {
        String user = r.param("userId");
        List<JsonObject> exams = sortDesc(Data.filter(list("exams"), "branchId", r.param("branchId")), "startTime");
        if (exams.isEmpty()) return Reply.noData();
        JsonArray rows = new JsonArray();
        for (JsonObject x : exams) {
            JsonObject o = new JsonObject();
            o.addProperty("examId", str(x, "examId"));
            o.addProperty("examName", str(x, "examName"));
            o.addProperty("status", String.valueOf(examStatus(x)));
            o.addProperty("examLength", lng(x, "examLength"));
            o.addProperty("startTime", lng(x, "startTime"));
            o.addProperty("endTime", lng(x, "endTime"));
            o.addProperty("passScore", lng(x, "passScore"));
            int[] counts = new int[4];
            for (JsonElement e : arr(x, "items")) counts[(int) lng(e.getAsJsonObject(), "type")]++;
            o.addProperty("scount", counts[1]);
            o.addProperty("mcount", counts[2]);
            o.addProperty("jcount", counts[3]);
            JsonObject rec = lastRecord(str(x, "examId"), user);
            o.addProperty("isExam", rec == null ? 0 : 1);
            o.addProperty("isPass", rec == null ? "0" : str(rec, "isPass"));
            o.addProperty("userScore", rec == null ? 0 : lng(rec, "userScore"));
            rows.add(o);
        }
        return Reply.json(page(rows, r, 10));
    }

    private JsonObject lastRecord(String examId, String user) {
        JsonObject last = null;
        for (JsonElement e : list("examRecords")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "examId").equals(examId) && str(o, "userId").equals(user)) last = o;
        }
        return last;
    }

    /** 试题（不带答案）：{code, msg, data:[题]} */
    private Reply examDetail(Request r) {
        JsonObject x = Data.find(list("exams"), "examId", r.param("examId"));
        JsonObject o = new JsonObject();
        if (x == null) {
            o.addProperty("code", 404);
            o.addProperty("msg", "试卷不存在");
            return Reply.json(o);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(x, "items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("answer");
            items.add(item);
        }
        o.addProperty("code", 200);
        o.addProperty("msg", "成功");
        o.add("data", items);
        return Reply.json(o);
    }

    /**
     * 交卷：每题选中的选项（逗号分隔）与标准答案完全一致得该题分，否则 0 分；按单选、多选、判断分别
     * 累计，总分不低于及格分为通过。只在考试进行中收卷，成绩记下供列表显示。
     */
    private Reply examSubmit(Request r) {
        JsonObject req = r.jsonObject();
        JsonObject x = Data.find(list("exams"), "examId", str(req, "examId"));
        JsonObject o = new JsonObject();
        if (x == null) {
            o.addProperty("code", 404);
            o.addProperty("msg", "试卷不存在");
            return Reply.json(o);
        }
        if (examStatus(x) != 1) {
            o.addProperty("code", 400);
            o.addProperty("msg", "考试不在进行中");
            return Reply.json(o);
        }
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement e : arr(req, "examItemOptions")) {
            JsonObject a = e.getAsJsonObject();
            answers.put(str(a, "itemId"), str(a, "optionId"));
        }
        int[] scores = new int[4];
        for (JsonElement e : arr(x, "items")) {
            JsonObject item = e.getAsJsonObject();
            if (sameIds(answers.get(str(item, "itemId")), str(item, "answer"))) {
                scores[(int) lng(item, "type")] += (int) lng(item, "score");
            }
        }
        int total = scores[1] + scores[2] + scores[3];
        boolean pass = total >= lng(x, "passScore");
        JsonObject rec = new JsonObject();
        rec.addProperty("examId", str(x, "examId"));
        rec.addProperty("userId", str(req, "userId"));
        rec.addProperty("userName", str(req, "userName"));
        rec.addProperty("examFlag", str(req, "examFlag"));
        rec.addProperty("startExamTime", str(req, "startExamTime"));
        rec.addProperty("submitExamTime", str(req, "submitExamTime"));
        rec.addProperty("userScore", total);
        rec.addProperty("isPass", pass ? "1" : "0");
        rec.add("answers", arr(req, "examItemOptions"));
        list("examRecords").add(rec);
        JsonObject d = new JsonObject();
        d.addProperty("passFlag", pass ? 1 : 0);
        d.addProperty("sscore", scores[1]);
        d.addProperty("mscore", scores[2]);
        d.addProperty("jscore", scores[3]);
        d.addProperty("userScore", total);
        o.addProperty("code", 200);
        o.addProperty("msg", "交卷成功");
        o.add("data", d);
        return Reply.json(o);
    }

    private static boolean sameIds(String given, String answer) {
        if (given == null || given.trim().isEmpty()) return false;
        Set<String> a = new HashSet<>(), b = new HashSet<>();
        for (String s : given.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        for (String s : answer.split(",")) if (!s.trim().isEmpty()) b.add(s.trim());
        return a.equals(b);
    }

    /** 0 未开始、1 进行中、2 已结束 */
    private static int examStatus(JsonObject x) {
        long now = System.currentTimeMillis();
        return now < lng(x, "startTime") ? 0 : now <= lng(x, "endTime") ? 1 : 2;
    }

    // ======================================== 学习园地 ========================================

    /** 支部课堂（ebranchFlag 3，可按 ebrancType 分栏）或党员课程，按发布时间倒序 */
    private Reply courseList(Request r, boolean branchCourses) {
        String type = r.param("ebrancType");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (branchCourses != "3".equals(str(c, "ebranchFlag"))) continue;
            if (branchCourses && type != null && !type.isEmpty() && !"0".equals(type) && !type.equals(str(c, "ebrancType"))) continue;
            list.add(c);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "publishTime")).reversed());
        JsonArray rows = new JsonArray();
        list.forEach(rows::add);
        return Reply.json(page(rows, r, 10));
    }

    private Reply materialList(Request r) {
        List<JsonObject> list = sortDesc(Data.filter(list("materials"), "ebranchFlag", r.param("ebranchFlag")), "createTime");
        JsonArray rows = new JsonArray();
        for (JsonObject m : list) {
            JsonObject o = new JsonObject();
            o.addProperty("studyMaterialId", str(m, "studyMaterialId"));
            o.addProperty("studyMaterialTitle", str(m, "studyMaterialTitle"));
            o.addProperty("studyMaterialContent", str(m, "studyMaterialContent"));
            o.addProperty("createTime", lng(m, "createTime"));
            rows.add(o);
        }
        return Reply.json(page(rows, r, 20));
    }

    private Reply materialDetail(Request r) {
        JsonObject m = Data.find(list("materials"), "studyMaterialId", r.param("studyMaterialId"));
        return m == null ? Reply.noData() : Reply.json(m);
    }

    private Reply bookList(Request r) {
        List<JsonObject> list = sortDesc(list("books"), "createTime");
        JsonArray rows = new JsonArray();
        for (JsonObject b : list) {
            JsonObject o = new JsonObject();
            o.addProperty("bookId", str(b, "bookId"));
            o.addProperty("bookTitle", str(b, "bookTitle"));
            o.addProperty("createTime", lng(b, "createTime"));
            o.add("attemptItemDtos", arr(b, "attemptItemDtos"));
            rows.add(o);
        }
        return Reply.json(page(rows, r, 20));
    }

    private Reply bookDetail(Request r) {
        JsonObject b = Data.find(list("books"), "bookId", r.pathVars.get("id"));
        return b == null ? Reply.noData() : Reply.json(b);
    }

    // ======================================== 心得体会 ========================================

    /**
     * 本支部的心得体会，最新的在前，每页 10 条。app 在 api.example 上请求它，那个主机归枣庄服务，
     * 由它调用这里回答。
     */
    static Reply studyList(Data data, Request r) {
        List<JsonObject> list = sortDesc(Data.filter(data.list(D, "studyNotes"), "branchId", r.param("branchId")), "createTime");
        JsonArray rows = new JsonArray();
        for (JsonObject n : list) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"experienceId", "experienceTitle", "experienceContent", "createBy", "personnelName", "personnelPicture"}) {
                o.addProperty(k, str(n, k));
            }
            o.addProperty("createTime", String.valueOf(lng(n, "createTime")));
            rows.add(o);
        }
        return Reply.json(wrap("data", Data.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), 1)));
    }

    /** 心得体会的图片；没有这条时 data 为 null */
    private Reply studyDetail(Request r) {
        JsonObject n = Data.find(list("studyNotes"), "experienceId", r.param("experienceId"));
        JsonObject o = new JsonObject();
        if (n != null) {
            JsonObject d = new JsonObject();
            d.add("attachments", arr(n, "attachments"));
            o.add("data", d);
        }
        return Reply.json(o);
    }

    private Reply studyAdd(Request r) {
        String title = r.param("experienceTitle", "").trim();
        String content = r.param("experienceContent", "").trim();
        String user = r.param("createBy");
        if (title.isEmpty() || content.isEmpty()) return Reply.status(400, "标题和内容不能为空");
        if (member(r.param("branchId"), user) == null) return Reply.status(400, "您不是本支部党员");
        JsonObject n = new JsonObject();
        n.addProperty("experienceId", String.valueOf(data.newId()));
        n.addProperty("branchId", r.param("branchId"));
        n.addProperty("branchName", r.param("branchName", ""));
        n.addProperty("orgCode", r.param("orgCode", ""));
        n.addProperty("experienceTitle", title);
        n.addProperty("experienceContent", content);
        n.addProperty("createBy", user);
        n.addProperty("personnelName", r.param("personnelName", ""));
        n.addProperty("personnelPicture", r.param("personnelPicture", ""));
        n.addProperty("createTime", System.currentTimeMillis());
        n.add("attachments", attachments(r.param("addrs")));
        list("studyNotes").add(n);
        return Reply.json(result(true, "发布成功"));
    }

    /** 只有作者能改；图片换成这次提交的 addrs（没有则清空） */
    private Reply studyUpdate(Request r) {
        JsonObject n = Data.find(list("studyNotes"), "experienceId", r.param("experienceId"));
        if (n == null) return Reply.status(404, "心得体会不存在");
        if (!str(n, "createBy").equals(r.param("createBy"))) return Reply.status(400, "只能修改自己发布的心得体会");
        String title = r.param("experienceTitle", "").trim();
        String content = r.param("experienceContent", "").trim();
        if (title.isEmpty() || content.isEmpty()) return Reply.status(400, "标题和内容不能为空");
        n.addProperty("experienceTitle", title);
        n.addProperty("experienceContent", content);
        n.add("attachments", attachments(r.param("addrs")));
        return Reply.json(result(true, "修改成功"));
    }

    private static JsonArray attachments(String addrs) {
        JsonArray out = new JsonArray();
        if (addrs == null) return out;
        for (String a : addrs.split(",")) {
            if (a.trim().isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("attachmentAddr", a.trim());
            out.add(o);
        }
        return out;
    }

    /** 心得体会详情页：标题、作者、时间、正文和图片拼成 HTML */
    private Reply studyHtml(Request r) {
        JsonObject n = Data.find(list("studyNotes"), "experienceId", r.param("experienceId"));
        if (n == null) return Reply.noData();
        StringBuilder html = new StringBuilder();
        html.append("<h3>").append(esc(str(n, "experienceTitle"))).append("</h3>");
        html.append("<p style=\"color:#999\">").append(esc(str(n, "personnelName"))).append("&nbsp;&nbsp;")
                .append(format(lng(n, "createTime"), "yyyy-MM-dd HH:mm")).append("</p>");
        html.append(str(n, "experienceContent"));
        for (JsonElement a : arr(n, "attachments")) {
            html.append("<p><img style=\"max-width:100%\" src=\"http://static.portal.example/images-ezb/")
                    .append(str(a.getAsJsonObject(), "attachmentAddr")).append("\"/></p>");
        }
        return Reply.json(wrap("data", new JsonPrimitive(html.toString())));
    }

    /** 上传：每个文件存下，回给它的地址 */
    private Reply upload(Request r) {
        if (r.files.isEmpty()) return Reply.status(400, "没有文件");
        JsonArray files = new JsonArray();
        String day = format(System.currentTimeMillis(), "yyyyMMdd");
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.getOrDefault(f.getKey(), f.getKey());
            int dot = name.lastIndexOf('.');
            String address = "upload/" + day + "/" + data.newId() + (dot >= 0 ? name.substring(dot) : "");
            data.uploads.put(address, f.getValue());
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("address", address);
            files.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("files", files);
        return Reply.json(o);
    }

    // ======================================== 互动交流 ========================================

    /** 互动交流首页：助手最新文章、支部论坛最新消息、和该用户有过私聊的人及最后一条消息 */
    private Reply chatInit(Request r) {
        String user = r.param("userId");
        String branchId = r.param("branchId");
        JsonObject d = new JsonObject();
        List<JsonObject> articles = sortDesc(list("assistant"), "publishTime");
        if (!articles.isEmpty()) {
            d.addProperty("assistant", str(articles.get(0), "announcementTitle"));
            d.addProperty("assistantTime", String.valueOf(lng(articles.get(0), "publishTime")));
        }
        JsonObject lastForum = null;
        Map<String, JsonObject> lastWith = new LinkedHashMap<>();
        for (JsonElement e : list("chats")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(str(c, "msgType")) && str(c, "receiveId").equals(branchId)) {
                if (lastForum == null || lng(c, "createTime") >= lng(lastForum, "createTime")) lastForum = c;
            } else if ("0".equals(str(c, "msgType")) && user != null) {
                String other = user.equals(str(c, "sendId")) ? str(c, "receiveId") : user.equals(str(c, "receiveId")) ? str(c, "sendId") : null;
                if (other == null) continue;
                JsonObject prev = lastWith.get(other);
                if (prev == null || lng(c, "createTime") >= lng(prev, "createTime")) lastWith.put(other, c);
            }
        }
        if (lastForum != null) {
            d.addProperty("group", preview(lastForum));
            d.addProperty("groupTime", String.valueOf(lng(lastForum, "createTime")));
        }
        List<JsonObject> talks = new ArrayList<>(lastWith.values());
        talks.sort(Comparator.comparingLong((JsonObject o) -> lng(o, "createTime")).reversed());
        JsonArray history = new JsonArray();
        for (JsonObject c : talks) {
            boolean mine = user.equals(str(c, "sendId"));
            String otherId = mine ? str(c, "receiveId") : str(c, "sendId");
            JsonObject other = otherId.isEmpty() ? null : Data.find(list("members"), "id", otherId);
            JsonObject h = new JsonObject();
            h.addProperty("userId", otherId);
            h.addProperty("userName", other != null ? str(other, "userName") : mine ? str(c, "receiveName") : str(c, "sendName"));
            h.addProperty("msg", preview(c));
            h.addProperty("createTime", String.valueOf(lng(c, "createTime")));
            history.add(h);
        }
        d.add("historyList", history);
        return Reply.json(wrap("data", d));
    }

    private static String preview(JsonObject chat) {
        return "1".equals(str(chat, "msgSendtype")) ? "[图片]" : str(chat, "msg");
    }

    /**
     * 聊天记录。msgType 1 为支部论坛（receiveId 为支部），0 为两人私聊（sendId 与 receiveId）。
     * reqType 0：lastTime 起（含该秒）的消息，没有 lastTime 时为最新的一页；reqType 1：endTime 之前（含该秒，
     * 客户端只传到秒，已显示的由客户端按 chatId 去重）的一页。
     * 都按时间正序。
     */
    private Reply chatQuery(Request r) {
        int msgType = r.intParam("msgType", 0);
        String receive = r.param("receiveId", "");
        String send = r.param("sendId", "");
        int size = r.intParam("pageSize", 30);
        int reqType = r.intParam("reqType", 0);
        long last = parseChatTime(r.param("lastTime"));
        long end = parseChatTime(r.param("endTime"));
        List<JsonObject> talk = new ArrayList<>();
        for (JsonElement e : list("chats")) {
            JsonObject c = e.getAsJsonObject();
            if (lng(c, "msgType") != msgType) continue;
            boolean hit = msgType == 1 ? receive.equals(str(c, "receiveId"))
                    : (send.equals(str(c, "sendId")) && receive.equals(str(c, "receiveId")))
                    || (receive.equals(str(c, "sendId")) && send.equals(str(c, "receiveId")));
            if (hit) talk.add(c);
        }
        talk.sort(Comparator.comparingLong(o -> lng(o, "createTime")));
        List<JsonObject> picked = new ArrayList<>();
        if (reqType == 1) {
            for (JsonObject c : talk) if (end <= 0 || lng(c, "createTime") < end + 1000) picked.add(c);
            picked = picked.subList(Math.max(0, picked.size() - size), picked.size());
        } else if (last > 0) {
            for (JsonObject c : talk) if (lng(c, "createTime") >= last && picked.size() < size) picked.add(c);
        } else {
            picked = talk.subList(Math.max(0, talk.size() - size), talk.size());
        }
        JsonArray rows = new JsonArray();
        picked.forEach(rows::add);
        JsonObject o = new JsonObject();
        o.addProperty("count", rows.size());
        o.add("data", rows);
        return Reply.json(o);
    }

    /** 客户端的时间写法 yyyy-MM-dd'T'HH:mm:ss.<秒>Z，精确到秒 */
    static long parseChatTime(String s) {
        if (s == null || s.isEmpty()) return 0;
        Matcher m = CHAT_TIME.matcher(s);
        if (!m.find()) return 0;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT);
        try {
            String zone = m.group(2);
            if (zone == null) {
                f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
                return f.parse(m.group(1)).getTime();
            }
            return f.parse(m.group(1) + zone).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 发消息：发送人须是支部党员，论坛消息发往其支部；时间取服务器时间。回答 true/false */
    private Reply chatSave(Request r) {
        JsonObject req = r.jsonObject();
        String send = str(req, "sendId");
        JsonObject sender = send.isEmpty() ? null : Data.find(list("members"), "id", send);
        int msgType = req.has("msgType") ? req.get("msgType").getAsInt() : -1;
        String receive = str(req, "receiveId");
        boolean picture = "1".equals(str(req, "msgSendtype"));
        boolean empty = picture ? arr(req, "attachmentList").size() == 0 : str(req, "msg").trim().isEmpty();
        boolean ok = sender != null && !empty
                && (msgType == 1 ? str(sender, "orgId").equals(receive)
                : msgType == 0 && !receive.isEmpty() && Data.find(list("members"), "id", receive) != null);
        if (!ok) return Reply.text("false");
        JsonObject c = new JsonObject();
        String chatId = str(req, "chatId");
        c.addProperty("chatId", chatId.isEmpty() ? String.valueOf(data.newId()) : chatId);
        c.addProperty("msgType", msgType);
        c.addProperty("msgSendtype", picture ? "1" : "0");
        c.addProperty("msg", str(req, "msg"));
        c.addProperty("sendId", send);
        c.addProperty("sendName", str(sender, "userName"));
        c.addProperty("receiveId", receive);
        c.addProperty("receiveName", str(req, "receiveName"));
        c.addProperty("createTime", System.currentTimeMillis());
        JsonArray atts = new JsonArray();
        for (JsonElement e : arr(req, "attachmentList")) {
            JsonObject a = new JsonObject();
            a.addProperty("attachmentAddr", str(e.getAsJsonObject(), "attachmentAddr"));
            atts.add(a);
        }
        c.add("attachmentList", atts);
        list("chats").add(c);
        return Reply.text("true");
    }

    private Reply assistantList(Request r) {
        List<JsonObject> list = sortDesc(list("assistant"), "publishTime");
        JsonArray rows = new JsonArray();
        for (JsonObject a : list) {
            JsonObject o = a.deepCopy();
            o.addProperty("publishTime", String.valueOf(lng(a, "publishTime")));
            rows.add(o);
        }
        return Reply.json(wrap("data", Data.page(rows, r.intParam("pageNo", 1), r.intParam("pageSize", 10), 1)));
    }

    private Reply assistantDetail(Request r) {
        JsonObject a = Data.find(list("assistant"), "announcementId", r.param("announcementId"));
        return a == null ? Reply.noData() : Reply.json(wrap("data", a));
    }

    // ======================================== 工具 ========================================

    /** 路由逐个处理，数据在内存里被各路由修改 */
    private void route(String path, Handler h) {
        on(path, r -> {
            synchronized (this) {
                return h.handle(r);
            }
        });
    }

    private JsonArray list(String key) {
        return data.list(D, key);
    }

    private JsonObject branch(String branchId) {
        return Data.find(list("branches"), "branchId", branchId);
    }

    /** 支部的会议，kind 为 org / service，null 为全部 */
    private List<JsonObject> meetings(String branchId, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Data.filter(list("meetings"), "branchId", branchId)) {
            JsonObject m = e.getAsJsonObject();
            if (kind == null || kind.equals(str(m, "kind"))) out.add(m);
        }
        return out;
    }

    /** 支部的在册党员（status 3 为已转出） */
    private List<JsonObject> activeMembers(String branchId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Data.filter(list("members"), "orgId", branchId)) {
            if (!"3".equals(str(e.getAsJsonObject(), "status"))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject member(String branchId, String username) {
        if (username == null || username.isEmpty()) return null;
        for (JsonObject m : activeMembers(branchId)) if (username.equals(str(m, "id"))) return m;
        return null;
    }

    /** 该党员在会上的签到：1 参加、2 缺席/请假；报名算参加。都没有为 null */
    private String personnelType(JsonObject meeting, String username) {
        JsonObject a = Data.find(arr(meeting, "attendees"), "personnelId", username);
        if (a != null) return str(a, "personnelType");
        String e = enrollOf(meeting, username);
        return e == null ? null : "1".equals(e) ? "1" : "2";
    }

    private String enrollOf(JsonObject meeting, String username) {
        JsonObject e = Data.find(arr(meeting, "enrolls"), "personnelId", username);
        return e == null ? null : str(e, "type");
    }

    /** 计划中的会议按 planTime/planStatus，其余按起止时间：0 未开始、1 进行中、2 已结束 */
    private int status(JsonObject m) {
        long now = System.currentTimeMillis();
        if (lng(m, "planTime") > 0) {
            if ("2".equals(str(m, "planStatus"))) return 2;
            return now < lng(m, "planTime") ? 0 : 1;
        }
        return now < lng(m, "startTime") ? 0 : now <= lng(m, "endTime") ? 1 : 2;
    }

    private long start(JsonObject m) {
        return lng(m, "planTime") > 0 ? lng(m, "planTime") : lng(m, "startTime");
    }

    /** 1 起的页：{pageNo, pageSize, count, data} */
    private static JsonObject page(JsonArray all, Request r, int defSize) {
        int pageNo = r.intParam("pageNo", 1);
        int pageSize = r.intParam("pageSize", defSize);
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("count", all.size());
        o.add("data", Data.page(all, pageNo, pageSize, 1));
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static List<JsonObject> sortDesc(JsonArray list, String timeKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong((JsonObject o) -> lng(o, timeKey)).reversed());
        return out;
    }

    /** 请求体里原样的 ID：纯文本，或 JSON 字符串 */
    private static String rawId(Request r) {
        if (r.json != null && r.json.isJsonPrimitive()) return r.json.getAsString();
        String s = r.body == null ? "" : r.body.trim();
        return s.startsWith("\"") && s.endsWith("\"") && s.length() >= 2 ? s.substring(1, s.length() - 1) : s;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long lng(JsonObject o, String key) {
        try {
            String s = str(o, key);
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static int yearOf(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.YEAR);
    }

    private static String format(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(ms);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 把种子数据里 "now±Nd[@HH:mm]" 形式的时间换算成毫秒 */
    private static void resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = REL_TIME.matcher(v.getAsString());
                    if (m.matches()) en.setValue(new JsonPrimitive(relative(m)));
                } else {
                    resolveTimes(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) resolveTimes(c);
        }
    }

    private static long relative(Matcher m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        if (m.group(2) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return c.getTimeInMillis();
    }
}

/*
 * Serves the portal app's routes from the portal section of the seed data and the shared accounts,
 * and route wraps every handler in one lock so that handlers run one at a time. Handlers that need
 * a user look it up by the token header and refuse with Reply.forbidden when it is unknown, while
 * bad input gets a 400 carrying the message to show. Content lists pass through newsView, which
 * copies the known fields and may add share and link URLs under HOST, and then through page, whose
 * next_page is the next page number as text or "-1". Uploaded images stay in a map and are served
 * under /u/cms/upload/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The portal CMS (hosts www.portal.example and its aliases): news of the ten sites, channels,
 * search, topics, videos, the policy library, splash image and app version, log in / register /
 * verification codes / passwords / profile (users in users.json through {@link Accounts}),
 * messages, feedback and favourites. Seed data: portal.json.
 * <p>
 * Replies have the shapes of the app's master reply beans (list_data / next_page, "-1" on the last
 * page). A refused request is an HTTP error whose body is the message the app shows (400), or 403
 * when the login token is unknown.
 * <p>
 * Favourites are stored in {@code data.list("portal", "favourites")}, one object per user and
 * item: {@code user_id} (the user's user_id), {@code id} (the content id as text), {@code kind}
 * ("news" for news and videos, listed by listcollection.jspx; "reader" for newspapers, magazines
 * and books, listed by listcolbook.jspx), {@code time} (milliseconds, newest first) and
 * {@code item} (the item as the list shows it: NewsBean fields for "news", ReaderResourceInfo
 * fields for "reader"; seeded news favourites have no item and are read from the news).
 */
public final class PortalService extends Service {
    /** The page size of lists whose screen takes 5 (setNoMore(true, 5, …)) or names none; the others page by the size their screen takes. */
    static final int PAGE_SIZE = 5;
    static final String HOST = "http://www.portal.example";

    private final Object lock = new Object();
    /** Uploaded files by name (served under /u/cms/upload/). */
    private final Map<String, byte[]> uploads = new HashMap<>();

    PortalService(Data data, Accounts accounts) {
        super(data, accounts);
        // ---- log in, register, passwords, profile
        route("/app/login.jspx", this::login);
        route("/app/getmessage.jspx", this::sendCode);
        route("/app/register.jspx", this::register);
        route("/app/forgetpwd.jspx", this::forgetPassword);
        route("/app/modifypwd.jspx", this::modifyPassword);
        route("/member/dtapp/bindNewphone", this::bindNewPhone);
        route("/app/getuser.jspx", this::getUser);
        route("/app/setuser.jspx", this::setUser);
        route("/app/uploadfiles.jspx", this::upload);
        route("/u/cms/upload/{name}", r -> {
            byte[] b = uploads.get(r.pathVars.get("name"));
            return b == null ? Reply.status(404, "文件不存在") : Reply.bytes(b, "image/jpeg");
        });
        route("/app/saveAddr.jspx", this::saveAddress);
        // ---- start
        route("/app/getImg.jspx", r -> Reply.json(data.get("portal").getAsJsonObject("splash")));
        route("/app/checkapp.jspx", this::checkApp);
        route("/r/cms/portalapp/down/{name}", this::download);
        // ---- news
        route("/app/homepage.jspx", this::homePage);
        route("/app/channelList.jspx", r -> channelList(list("sites"), r.param("siteId")));
        route("/app/channelpage.jspx", this::channelPage);
        route("/app/eBanchpage.jspx", this::branchCirclePage);
        route("/app/newsDetail.jspx", this::newsDetail);
        route("/app/search.jspx", this::search);
        route("/r/cms/www/content/{name}", this::newsPage);
        // ---- topics
        route("/app/topiclist.jspx", this::topicList);
        route("/app/channelbytopic.jspx", this::topicChannels);
        route("/app/contentsbytopic.jspx", r -> {
            JsonArray all = Data.filter(Data.filter(list("news"), "topic_id", r.param("topicId")), "channel_id", r.param("channelId"));
            return Reply.json(page(newsViews(all), pageNo(r, "page"), PAGE_SIZE));
        });
        // ---- videos
        route("/app/homevideo.jspx", this::homeVideo);
        route("/app/videoinchannel.jspx", r -> Reply.json(page(newsViews(Data.filter(list("videos"), "channel_id", r.param("channelId"))), pageNo(r, "page"), PAGE_SIZE)));
        route("/app/videodetailpage.jspx", this::videoDetail);
        // ---- favourites
        route("/app/addcolbook.jspx", this::operateFavourite);
        route("/app/listcollection.jspx", r -> listFavourites(r, "news"));
        route("/app/listcolbook.jspx", r -> listFavourites(r, "reader"));
        // ---- messages
        route("/member/dtapp/getImsCount", this::messageCount);
        route("/member/dtapp/getMyAllIms", this::personalMessages);
        route("/member/dtapp/getQueueMsg", this::announcements);
        route("/member/dtapp/getMyImsDetail", this::messageDetail);
        // ---- feedback, survey
        route("/app/addAppIdeas.jspx", this::feedback);
        route("/member/dtapp/addPartyIdea", this::partyFeedback);
        route("/member/survey/submit", this::survey);
        // ---- policy library
        route("/app/zcfgkChannelList.jspx", r -> channelList(list("zcfgk_sites"), null));
        route("/app/zcfgkNewsList.jspx", this::policyNews);
        // ---- e 支部年度计划 (newebranch 请求 portal.example), 由 e 支部服务的数据回答
        route("/native/app/annualplan/detai/{orgId}", r -> EBranchService.annualPlanDetail(data, r.pathVars.get("orgId")));
    }

    @Override
    public String[] hosts() {
        return new String[]{"www.portal.example", "www.party-portal.example", "www.news-portal.example",
                "www.city-portal.example", "www.lighthouse.example", "www.partysite.example", "www.app-server.example",
                "www.reader.example", "www.branch.example", "portal.example"};
    }

    /** Routes run one at a time, so that what a route stores is seen whole by the next. */
    private void route(String pattern, Handler h) {
        on(pattern, r -> {
            synchronized (lock) {
                return h.handle(r);
            }
        });
    }

    // =============================================================================================
    // log in, register, passwords, profile

    private Reply login(Request r) {
        String username = r.param("username");
        if (username != null && !username.trim().isEmpty()) {
            //主动登录: 用户名(或手机号)和密码
            if (r.param("password", "").isEmpty()) return Reply.status(400, "密码不能为空");
            JsonObject u = accounts.login(username.trim(), r.param("password"));
            if (u == null) return Reply.status(400, "用户名或密码错误");
            return Reply.json(userReply(u));
        }
        //自动登录: 请求头中的 token
        JsonObject u = accounts.byToken(r.header("token"));
        return u == null ? Reply.forbidden() : Reply.json(userReply(u));
    }

    /** The user as login.jspx and register.jspx answer it (the app's UserInfo). */
    private static JsonObject userReply(JsonObject u) {
        JsonObject o = Data.copy(u);
        o.remove("password");
        String token = Accounts.tokenOf(u);
        o.addProperty("token", token);
        o.addProperty("token_sso_access", "sso" + token);
        o.addProperty("token_sso_refresh", "ssr" + token);
        o.addProperty("isdomain", "0");
        return o;
    }

    /** type: 2000 register, 2001 forgotten password, 2003 change of phone. */
    private Reply sendCode(Request r) {
        String phone = r.param("phone", "").trim();
        if (!phone.matches("1\\d{10}")) return Reply.status(400, "手机号格式不正确");
        String type = r.param("type", "");
        boolean used = Data.find(accounts.users(), "phone", phone) != null;
        if (("2000".equals(type) || "2003".equals(type)) && used) return Reply.status(400, "该手机号已注册");
        if ("2001".equals(type) && !used) return Reply.status(400, "该手机号未注册");
        accounts.sendCode(phone);
        return message("验证码已发送");
    }

    private Reply register(Request r) {
        String phone = r.param("username", "").trim();
        String password = r.param("password", "");
        if (!phone.matches("1\\d{10}")) return Reply.status(400, "手机号格式不正确");
        if (accounts.byName(phone) != null) return Reply.status(400, "该手机号已注册");
        if (password.length() < 8 || password.length() > 18) return Reply.status(400, "密码长度为8-18位");
        if (r.param("name", "").trim().isEmpty()) return Reply.status(400, "姓名不能为空");
        if (!accounts.checkCode(phone, r.param("vericode"))) return Reply.status(400, "验证码错误或已失效");
        JsonObject u = new JsonObject();
        u.addProperty("user_id", String.valueOf(data.newId()));
        u.addProperty("username", phone);
        u.addProperty("password", password);
        u.addProperty("name", r.param("name").trim());
        u.addProperty("phone", phone);
        u.addProperty("user_img", "");
        u.addProperty("branch", "");
        u.addProperty("org_id", "");
        u.addProperty("org_code", "");
        u.addProperty("org_name", "");
        u.addProperty("is_cadre", "0");
        u.addProperty("domain_type", "1");
        u.addProperty("hash", Accounts.sha1("user:" + phone).substring(0, 32));
        u.addProperty("idCardHash", Accounts.sha1("idcard:" + r.param("idCard", "")).substring(0, 32));
        u.add("roles", new JsonArray());
        accounts.users().add(u);
        return Reply.json(userReply(u));
    }

    private Reply forgetPassword(Request r) {
        String phone = r.param("username", "").trim();
        JsonObject u = accounts.byName(phone);
        if (u == null) return Reply.status(400, "该手机号未注册");
        String password = r.param("newPassword", "");
        if (password.length() < 8 || password.length() > 18) return Reply.status(400, "密码长度为8-18位");
        if (!accounts.checkCode(phone, r.param("newVeriCode"))) return Reply.status(400, "验证码错误或已失效");
        u.addProperty("password", password);
        return message("密码重置成功，请使用新密码登录");
    }

    private Reply modifyPassword(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        if (!u.get("password").getAsString().equals(r.param("oldPassword"))) return Reply.status(400, "原密码错误");
        String password = r.param("newPassword", "");
        if (!password.matches("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]{8,18}$")) return Reply.status(400, "新密码须为8-18位字母与数字的组合");
        u.addProperty("password", password);
        return message("密码修改成功");
    }

    private Reply bindNewPhone(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        String phone = r.param("newPhone", "").trim();
        if (!phone.matches("1\\d{10}")) return Reply.status(400, "手机号格式不正确");
        JsonObject other = accounts.byName(phone);
        if (other != null && other != u) return Reply.status(400, "该手机号已注册");
        if (!accounts.checkCode(phone, r.param("vericode"))) return Reply.status(400, "验证码错误或已失效");
        u.addProperty("phone", phone);
        return message("更换手机号成功");
    }

    private Reply getUser(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        JsonObject o = new JsonObject();
        for (String f : new String[]{"user_id", "username", "name", "branch", "phone", "user_img"}) {
            o.add(f, u.get(f));
        }
        return Reply.json(o);
    }

    private Reply setUser(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        for (String f : new String[]{"name", "user_img", "phone"}) {
            String v = r.param(f);
            if (v != null) u.addProperty(f, v.trim());
        }
        return message("保存成功");
    }

    /** 头像上传: 上传的图片即为当前用户的头像 */
    private Reply upload(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) return Reply.status(400, "请选择要上传的文件");
        String name = data.newId() + ".jpg";
        uploads.put(name, file);
        String url = HOST + "/u/cms/upload/" + name;
        u.addProperty("user_img", url);
        JsonObject o = new JsonObject();
        o.addProperty("file_url", url);
        return Reply.json(o);
    }

    private Reply saveAddress(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u == null ? "" : u.get("user_id").getAsString());
        o.addProperty("device_id", r.param("device_id", ""));
        o.addProperty("address", r.param("address", ""));
        o.addProperty("time", System.currentTimeMillis());
        list("addresses").add(o);
        return message("保存成功");
    }

    // =============================================================================================
    // start

    private Reply checkApp(Request r) {
        JsonObject v = data.get("portal").getAsJsonObject("app_version");
        int current = r.intParam("version_code", 0);
        boolean update = v.get("version_code").getAsInt() > current;
        JsonObject o = new JsonObject();
        o.addProperty("is_update", update ? "1" : "0");
        o.addProperty("is_forceupdate", update ? v.get("is_forceupdate").getAsString() : "0");
        o.addProperty("version_name", v.get("version_name").getAsString());
        o.addProperty("update_meg", v.get("update_meg").getAsString());
        o.addProperty("download_url", v.get("download_url").getAsString());
        return Reply.json(o);
    }

    /** The installer under stubs/server/data/files, when one is put there. */
    private Reply download(Request r) throws Exception {
        File f = new File(new File(Data.defaultDir(), "files"), r.pathVars.get("name"));
        if (!f.isFile()) return Reply.status(404, "文件不存在");
        return Reply.bytes(Files.readAllBytes(f.toPath()), "application/vnd.android.package-archive");
    }

    // =============================================================================================
    // news

    private Reply homePage(Request r) {
        String siteId = r.param("siteId");
        int page = pageNo(r, "page");
        JsonArray site = Data.filter(list("news"), "site_id", siteId);
        JsonArray banners = new JsonArray();
        JsonArray rest = new JsonArray();
        for (JsonElement e : site) {
            JsonObject n = e.getAsJsonObject();
            (isTrue(n, "banner") ? banners : rest).add(n);
        }
        JsonObject o = page(newsViews(rest), page, PAGE_SIZE);
        o.add("header_img", page == 1 ? newsViews(banners) : new JsonArray());
        if (page == 1 && "1000432".equals(siteId) && o.getAsJsonArray("list_data").size() > 0) {
            //首页列表前的"最新资讯"标签行
            JsonObject label = new JsonObject();
            label.addProperty("id", "-10001");
            JsonArray withLabel = new JsonArray();
            withLabel.add(label);
            withLabel.addAll(o.getAsJsonArray("list_data"));
            o.add("list_data", withLabel);
        }
        return Reply.json(o);
    }

    /** siteIds: one site id, several joined by commas, or null for all the sites. */
    private Reply channelList(JsonArray sites, String siteIds) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sites) {
            JsonObject s = e.getAsJsonObject();
            if (siteIds != null && !("," + siteIds + ",").contains("," + s.get("site_id").getAsString() + ",")) continue;
            JsonObject o = new JsonObject();
            o.add("site_id", s.get("site_id"));
            o.add("site_name", s.get("site_name"));
            o.add("channel_list", s.get("channels"));
            out.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list_data", out);
        return Reply.json(o);
    }

    /**
     * channelId: one channel or several joined by commas (the subscribed channels). The city portal
     * (任前公示, RQGSActivity) pages by 10, the news portal's channel lists by 5.
     */
    private Reply channelPage(Request r) {
        String ids = "," + r.param("channelId", "") + ",";
        JsonArray all = new JsonArray();
        for (JsonElement e : list("news")) {
            if (ids.contains("," + str(e.getAsJsonObject(), "channel_id") + ",")) all.add(e);
        }
        return Reply.json(page(newsViews(all), pageNo(r, "page"), "www.city-portal.example".equals(r.host) ? 10 : PAGE_SIZE));
    }

    /** The e-branch "friend circle": a channel's news paged by page/pageSize with the total. */
    private Reply branchCirclePage(Request r) {
        JsonArray all = newsViews(Data.filter(list("news"), "channel_id", r.param("channelId")));
        JsonObject o = new JsonObject();
        o.add("list_data", Data.page(all, pageNo(r, "page"), Math.max(1, r.intParam("pageSize", 20)), 1));
        o.addProperty("totalcount", all.size());
        return Reply.json(o);
    }

    private Reply newsDetail(Request r) {
        JsonObject n = findContent(r.param("id"));
        return n == null ? Reply.status(404, "该新闻不存在或已删除") : Reply.json(newsView(n));
    }

    /** modeId "6": videos only. */
    private Reply search(Request r) {
        String keyword = r.param("search_text", "").trim();
        if (keyword.isEmpty()) return Reply.status(400, "搜索关键字不能为空");
        JsonArray all = new JsonArray();
        if (!"6".equals(r.param("modeId"))) all.addAll(Data.search(list("news"), keyword, "title", "discription"));
        all.addAll(Data.search(list("videos"), keyword, "title", "discription"));
        return Reply.json(page(newsViews(all), pageNo(r, "page"), PAGE_SIZE));
    }

    /** The page that a news item's link_url opens in the app's web view. */
    private Reply newsPage(Request r) {
        String name = r.pathVars.get("name");
        JsonObject n = findContent(name.endsWith(".html") ? name.substring(0, name.length() - 5) : name);
        if (n == null) return Reply.status(404, "该新闻不存在或已删除");
        return html(n);
    }

    static Reply html(JsonObject n) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + str(n, "title") + "</title>"
                + "<style>body{font-size:16px;line-height:1.7;color:#222;margin:0 16px}h1{font-size:20px}"
                + ".meta{color:#888;font-size:13px}.back{display:block;padding:12px 0;color:#C8141E}</style></head><body>"
                + "<a class=\"back\" href=\"javascript:window.android?android.goBack():history.back()\">&lt; 返回</a>"
                + "<h1>" + str(n, "title") + "</h1><p class=\"meta\">" + nz(str(n, "channel")) + "　" + nz(str(n, "date_time")) + "</p>"
                + nz(str(n, "content")) + "</body></html>";
        return Reply.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    // =============================================================================================
    // topics

    private Reply topicList(Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : list("topics")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "title", "img_url", "url"}) {
                if (t.has(f)) o.add(f, t.get(f));
            }
            all.add(o);
        }
        return Reply.json(page(all, pageNo(r, "page"), PAGE_SIZE));
    }

    private Reply topicChannels(Request r) {
        JsonObject t = Data.find(list("topics"), "id", r.param("topicId"));
        if (t == null) return Reply.status(404, "该专题不存在");
        JsonObject o = new JsonObject();
        o.add("title", t.get("title"));
        o.add("img_url", t.get("img_url"));
        o.add("list_data", t.get("channels"));
        return Reply.json(o);
    }

    // =============================================================================================
    // videos

    private Reply homeVideo(Request r) {
        int page = pageNo(r, "page");
        JsonObject o = page(newsViews(list("videos")), page, PAGE_SIZE);
        JsonArray banners = new JsonArray();
        JsonArray channels = new JsonArray();
        if (page == 1) {
            for (JsonElement e : list("videos")) {
                if (isTrue(e.getAsJsonObject(), "banner")) banners.add(newsView(e.getAsJsonObject()));
            }
            //频道行: 没有 id, 只有 channel_id
            for (JsonElement e : list("video_channels")) {
                channels.add(Data.copy(e.getAsJsonObject()));
            }
        }
        o.add("header_img", banners);
        o.add("channel_list", channels);
        return Reply.json(o);
    }

    private Reply videoDetail(Request r) {
        JsonObject v = Data.find(list("videos"), "id", r.param("id"));
        if (v == null) return Reply.status(404, "该视频不存在或已删除");
        v.addProperty("play_count", v.get("play_count").getAsInt() + 1);
        JsonObject u = accounts.byToken(r.header("token"));
        JsonObject o = newsView(v);
        o.addProperty("media_path", str(v, "media_path"));
        o.addProperty("orgin", str(v, "orgin"));
        o.addProperty("play_count", v.get("play_count").getAsString());
        o.addProperty("is_collect", u != null && favourite(u, v.get("id").getAsString()) != null ? "1" : "0");
        JsonArray recommend = new JsonArray();
        for (JsonElement e : Data.filter(list("videos"), "channel_id", str(v, "channel_id"))) {
            if (e.getAsJsonObject() != v && recommend.size() < 4) {
                JsonObject n = newsView(e.getAsJsonObject());
                n.addProperty("appPlay", "2");
                recommend.add(n);
            }
        }
        o.add("list_recommend", recommend);
        return Reply.json(o);
    }

    // =============================================================================================
    // favourites

    /** operate 1 adds, 0 removes; id may hold several ids joined by commas. */
    private Reply operateFavourite(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        String ids = r.param("id", "");
        boolean add = "1".equals(r.param("operate"));
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.isEmpty()) continue;
            JsonObject existing = favourite(u, id);
            if (!add) {
                if (existing != null) list("favourites").remove(existing);
                continue;
            }
            if (existing != null) continue;
            JsonObject fav = new JsonObject();
            JsonObject content = findContent(id);
            JsonObject reader = content == null ? findReaderResource(id) : null;
            if (content == null && reader == null) return Reply.status(404, "收藏的内容不存在");
            fav.addProperty("user_id", u.get("user_id").getAsString());
            fav.addProperty("id", id);
            fav.addProperty("kind", content != null ? "news" : "reader");
            fav.addProperty("time", System.currentTimeMillis());
            fav.add("item", content != null ? newsView(content) : Data.copy(reader));
            list("favourites").add(fav);
        }
        JsonObject o = new JsonObject();
        o.addProperty("collect_state", add ? 1 : 0);
        return Reply.json(o);
    }

    private Reply listFavourites(Request r, String kind) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : Data.filter(list("favourites"), "user_id", u.get("user_id").getAsString())) {
            if (kind.equals(str(e.getAsJsonObject(), "kind"))) mine.add(e.getAsJsonObject());
        }
        mine.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        JsonArray items = new JsonArray();
        for (JsonObject fav : mine) {
            JsonObject content = "news".equals(kind) ? findContent(fav.get("id").getAsString()) : null;
            if (content != null) {
                items.add(newsView(content));
            } else if (fav.has("item")) {
                items.add(fav.get("item"));
            }
        }
        //报刊收藏 (ReaderCollectListFragment) 每页 4 条
        return Reply.json(page(items, pageNo(r, "page"), "reader".equals(kind) ? 4 : PAGE_SIZE));
    }

    private JsonObject favourite(JsonObject user, String id) {
        for (JsonElement e : Data.filter(list("favourites"), "user_id", user.get("user_id").getAsString())) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A resource of the reader's seed data (reader.json) with that id: an object with a resourceName. */
    private JsonObject findReaderResource(String id) {
        return findIn(data.get("reader"), id);
    }

    private static JsonObject findIn(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                JsonObject hit = findIn(c, id);
                if (hit != null) return hit;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("resourceName") && id.equals(str(o, "id"))) return o;
            for (Map.Entry<String, JsonElement> c : o.entrySet()) {
                JsonObject hit = findIn(c.getValue(), id);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    // =============================================================================================
    // messages

    private Reply messageCount(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        int unread = 0;
        for (JsonElement e : Data.filter(list("messages"), "user_id", u.get("user_id").getAsString())) {
            if ("0".equals(str(e.getAsJsonObject(), "state"))) unread++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("data", String.valueOf(unread));
        return Reply.json(o);
    }

    private Reply personalMessages(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        JsonArray all = new JsonArray();
        for (JsonElement e : sortByTime(Data.filter(list("messages"), "user_id", u.get("user_id").getAsString()))) {
            JsonObject o = Data.copy(e.getAsJsonObject());
            o.remove("user_id");
            all.add(o);
        }
        return Reply.json(messagePage(all, r));
    }

    private Reply announcements(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        JsonArray all = new JsonArray();
        for (JsonElement e : sortByTime(list("announcements"))) {
            JsonObject o = Data.copy(e.getAsJsonObject());
            o.addProperty("state", announcementRead(u, str(o, "infoId")) ? "1" : "0");
            all.add(o);
        }
        return Reply.json(messagePage(all, r));
    }

    /** infoType 0: an announcement, 1: one of the user's messages; reading it marks it read. */
    private Reply messageDetail(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        String infoId = r.param("infoId");
        JsonObject info;
        if ("0".equals(r.param("infoType"))) {
            info = Data.find(list("announcements"), "infoId", infoId);
            if (info != null && !announcementRead(u, infoId)) {
                JsonObject read = new JsonObject();
                read.addProperty("user_id", u.get("user_id").getAsString());
                read.addProperty("infoId", infoId);
                list("announcement_reads").add(read);
            }
        } else {
            info = Data.find(list("messages"), "infoId", infoId);
            if (info != null && !u.get("user_id").getAsString().equals(str(info, "user_id"))) info = null;
            if (info != null) info.addProperty("state", "1");
        }
        if (info == null) return Reply.status(404, "该消息不存在");
        JsonObject d = new JsonObject();
        JsonObject shown = Data.copy(info);
        shown.remove("user_id");
        d.add("info", shown);
        JsonObject o = new JsonObject();
        o.add("data", d);
        return Reply.json(o);
    }

    private boolean announcementRead(JsonObject user, String infoId) {
        for (JsonElement e : Data.filter(list("announcement_reads"), "user_id", user.get("user_id").getAsString())) {
            if (infoId.equals(str(e.getAsJsonObject(), "infoId"))) return true;
        }
        return false;
    }

    /** pageNo from 1; next_page is the next page number, or -1 after the last. */
    private static JsonObject messagePage(JsonArray all, Request r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int size = Math.max(1, r.intParam("pageSize", 20));
        JsonObject o = new JsonObject();
        o.add("data", Data.page(all, pageNo, size, 1));
        o.addProperty("next_page", pageNo * size < all.size() ? pageNo + 1 : -1);
        return o;
    }

    private static JsonArray sortByTime(JsonArray list) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : list) l.add(e.getAsJsonObject());
        l.sort((a, b) -> nz(str(b, "createTime")).compareTo(nz(str(a, "createTime"))));
        JsonArray out = new JsonArray();
        for (JsonObject o : l) out.add(o);
        return out;
    }

    // =============================================================================================
    // feedback, survey

    private Reply feedback(Request r) {
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return Reply.status(400, "内容不能为空");
        JsonObject o = new JsonObject();
        o.addProperty("content", content);
        o.addProperty("username", r.param("username", ""));
        o.addProperty("contact", r.param("contact", ""));
        o.addProperty("time", System.currentTimeMillis());
        list("feedbacks").add(o);
        return message("反馈成功，感谢您的意见");
    }

    /** 党员意见反馈: goes to the user's party organisation. */
    private Reply partyFeedback(Request r) {
        JsonObject u = accounts.byToken(r.header("token"));
        if (u == null) return Reply.forbidden();
        if (nz(str(u, "org_id")).isEmpty()) return Reply.status(400, "您还没有所属党组织，暂不能提交党员意见反馈");
        String content = r.param("content", "").trim();
        if (content.isEmpty()) return Reply.status(400, "内容不能为空");
        JsonObject o = new JsonObject();
        o.add("user_id", u.get("user_id"));
        o.add("org_id", u.get("org_id"));
        o.addProperty("content", content);
        o.addProperty("contact", r.param("contact", ""));
        o.addProperty("time", System.currentTimeMillis());
        list("party_feedbacks").add(o);
        return message("提交成功，您的意见已转至" + str(u, "branch"));
    }

    /** The bundled survey page (assets zzbapp/online.html) posts its answers here. */
    private Reply survey(Request r) {
        JsonObject o = new JsonObject();
        Map<String, String> answers = new HashMap<>(r.form);
        if (r.json != null && r.json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                answers.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        if (answers.isEmpty()) return Reply.status(400, "请填写问卷后再提交");
        for (Map.Entry<String, String> e : answers.entrySet()) o.addProperty(e.getKey(), e.getValue());
        o.addProperty("time", System.currentTimeMillis());
        list("surveys").add(o);
        return message("提交成功，感谢您参与调查！本次调查已收到" + list("surveys").size() + "份问卷");
    }

    // =============================================================================================
    // policy library

    /** channel_id: a second-level channel, a first-level site_id (all its channels) or empty (all). */
    private Reply policyNews(Request r) {
        String channel = r.param("channel_id", "");
        JsonArray all = list("zcfgk_news");
        if (!channel.isEmpty() && !"-1".equals(channel)) {
            JsonArray bySite = Data.filter(all, "site_id", channel);
            all = bySite.size() > 0 ? bySite : Data.filter(all, "channel_id", channel);
        }
        all = Data.search(all, r.param("search_text", ""), "title");
        //ZCFGKActivity 每页 10 条
        return Reply.json(page(newsViews(all), pageNo(r, "page"), 10));
    }

    // =============================================================================================
    // helpers

    private JsonArray list(String key) {
        return data.list("portal", key);
    }

    /** A news item or a video with that id. */
    private JsonObject findContent(String id) {
        JsonObject n = Data.find(list("news"), "id", id);
        if (n == null) n = Data.find(list("videos"), "id", id);
        if (n == null) n = Data.find(list("zcfgk_news"), "id", id);
        return n;
    }

    private static JsonArray newsViews(JsonArray items) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(newsView(e.getAsJsonObject()));
        return out;
    }

    /** An item as the app's NewsBean reads it; link_url is its page (none for a channel or topic link). */
    static JsonObject newsView(JsonObject n) {
        return newsView(n, HOST);
    }

    static JsonObject newsView(JsonObject n, String host) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "img_url", "media_type", "channel_id", "channel", "discription",
                "date_time", "operation", "link_channel_id", "appPlay", "appPict", "appPict1"}) {
            if (n.has(f)) o.add(f, n.get(f));
        }
        String id = str(n, "id");
        boolean video = "1".equals(str(n, "media_type"));
        if (!n.has("operation")) {
            o.addProperty("share_url", host + (video ? "/r/cms/www/video/" : "/r/cms/www/content/") + id + ".html");
            if (!video) o.addProperty("link_url", host + "/r/cms/www/content/" + id + ".html");
        }
        return o;
    }

    /** page counts from 1; next_page is the next page as text, or "-1" after the last. */
    static JsonObject page(JsonArray all, int page, int size) {
        JsonObject o = new JsonObject();
        o.add("list_data", Data.page(all, page, size, 1));
        o.addProperty("next_page", page * size < all.size() ? String.valueOf(page + 1) : "-1");
        return o;
    }

    static int pageNo(Request r, String name) {
        return Math.max(1, r.intParam(name, 1));
    }

    private static Reply message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return Reply.json(o);
    }

    static String str(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() ? o.get(f).getAsString() : null;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean isTrue(JsonObject o, String f) {
        return o.has(f) && o.get(f).isJsonPrimitive() && o.get(f).getAsBoolean();
    }
}

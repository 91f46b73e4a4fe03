package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The quiz contest API (/quiz-api/..., hosts quiz.example and quiz.party-portal.example): the
 * contest home's counts, chances and notice, games (questions drawn from the bank, graded against
 * the stored answers, looked back at), mock and chapter practice, share, lottery and prizes,
 * rankings (personal, branch, the three levels of party committees; by round), articles,
 * chapters, the dictionary, winners, and the honours that master's personal page shows.
 * Seed data: quiz.json.
 * <p>
 * Replies are {code, msg, data}: code 200 is success; 1 means "leave the contest screen" (the
 * contest is over, the player is unknown), 2 a refusal the player can act on (no chances left,
 * not a party member, not yet submitted...), 404 an unknown item.
 * <p>
 * A player is named by the user_hash header that ComHttpHeaderUtil sends (or the user_hash /
 * userId form parameter where the app sends one): a party member's {@code hash} in users.json, or
 * the phone number of a non-member, registered in {@code players} when the game begins.
 * <p>
 * Games ({@code games}): recordId, roundOnlyId, orderId, roundId, user_hash, subjects (question
 * ids in the order drawn), start (ms), finished, right, score, useSeconds, fullScore, lottery
 * ("won" / "lost" / ""), prizePhone. Rankings are computed from the finished games of a round.
 */
public final class QuizService extends Service {

    private static final String API = "/quiz-api";
    private static final String BASE = "https://quiz.example" + API;
    private static final int ARTICLE_PAGE_SIZE = 10;
    private static final int RANK_PAGE_SIZE = 10;

    private final Object lock = new Object();
    private final Random random = new Random();

    QuizService(Data data, Accounts accounts) {
        super(data, accounts);
        // contest home
        route("/article/warn", this::notice);
        route("/game_info/cumulative", r -> ok(stats().get("answerBase").getAsInt() + finishedGames(null).size()));
        route("/game_info/learn_cum", r -> ok(stats().get("learnBase").getAsInt() + stats().get("learnReads").getAsInt()));
        route("/game_info/user_left_chance", this::leftChance);
        route("/game_info/share", this::share);
        route("/game_info/beginGame", this::beginGame);
        // answering
        route("/game_info/getGameSubject", this::gameSubjects);
        route("/chapter_info/countScore", this::countScore);
        route("/game_info/lookBackSubject", this::lookBack);
        route("/subject_info/randomList", this::mockSubjects);
        route("/subject_info/list", this::chapterSubjects);
        // lottery and prizes
        route("/game_record/randomRed", this::lottery);
        route("/game_record/save", this::claimPrize);
        // rankings
        route("/game_round_info/listAll", this::pastRounds);
        route("/personal_rank/list", r -> ranking(r, "personal"));
        route("/branch_rank/list", r -> ranking(r, "branch"));
        route("/city_rank/list", r -> ranking(r, areaLevel(r.param("areaType", "0"))));
        // learning
        route("/article/list", this::articles);
        route("/article/get", this::article);
        route("/article/getByRound", this::winners);
        route("/article/page/{id}", this::articlePage);
        route("/article/winners/{roundId}", this::winnersPage);
        route("/chapter_info/list", this::chapters);
        route("/dictionary/getByCode", this::dictionary);
        // honours (master's personal page)
        route("/medal_honour/queryHonour", this::personalHonour);
    }

    @Override
    public String[] hosts() {
        return new String[]{"quiz.example", "quiz.party-portal.example"};
    }

    private void route(String path, Handler h) {
        on(API + path, r -> {
            synchronized (lock) {
                return h.handle(r);
            }
        });
    }

    // =============================================================================================
    // contest home

    private Reply notice(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Data.filter(list("articles"), "newsType", r.param("newsType", "8"))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("status", str(a, "status"));
            o.addProperty("content", str(a, "content"));
            out.add(o);
        }
        return ok(out);
    }

    private Reply leftChance(Request r) {
        String hash = userHash(r);
        if (hash == null) return fail(1, "请先登录");
        return ok(chance(hash).get("left").getAsInt());
    }

    /** A share gives one more chance, once per player. */
    private Reply share(Request r) {
        String hash = userHash(r);
        if (hash == null) return fail(1, "请先登录");
        JsonObject c = chance(hash);
        if (!c.get("shared").getAsBoolean()) {
            c.addProperty("shared", true);
            c.addProperty("left", c.get("left").getAsInt() + 1);
        }
        return ok(c.get("left").getAsInt());
    }

    /**
     * Checks that a game may start: a party member (user_hash, userType 0) or a non-member (userId
     * = phone, or userType 1 with the phone as hash), the round open, a chance left.
     */
    private Reply beginGame(Request r) {
        String phone = r.param("userId");
        String hash;
        if (phone != null && !phone.isEmpty()) {
            if (!isMobile(phone)) return fail(2, "请输入正确的手机号码");
            hash = phone;
            registerMasses(phone);
        } else {
            hash = userHash(r);
            if (hash == null) return fail(1, "请先登录");
            if ("1".equals(r.param("userType"))) {
                if (!isMobile(hash)) return fail(2, "请输入正确的手机号码");
                registerMasses(hash);
            } else {
                JsonObject u = Data.find(accounts.users(), "hash", hash);
                if (u == null) return fail(1, "用户信息错误，请重新登录");
                if (!isPartyMember(u)) return fail(2, "您不是党员，请以群众身份参赛");
            }
        }
        if (openRound() == null) return fail(1, "知识竞赛答题已结束");
        if (chance(hash).get("left").getAsInt() <= 0) return fail(2, "您的答题机会已用完，分享可获得一次答题机会");
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "可以开始答题");
        return Reply.json(o);
    }

    // =============================================================================================
    // answering

    /** Starts a game: draws the questions (without their answers) and uses one chance. */
    private Reply gameSubjects(Request r) {
        String hash = userHash(r);
        if (hash == null || player(hash) == null) return fail(1, "用户信息错误，请重新进入答题");
        JsonObject round = openRound();
        if (round == null) return fail(1, "知识竞赛答题已结束");
        JsonObject c = chance(hash);
        if (c.get("left").getAsInt() <= 0) return fail(2, "您的答题机会已用完");
        c.addProperty("left", c.get("left").getAsInt() - 1);

        List<JsonObject> drawn = draw(allSubjects(), intOf("examSize"));
        int order = 1;
        for (JsonObject g : finishedOrNot(str(round, "id"))) {
            if (hash.equals(str(g, "user_hash"))) order++;
        }
        long id = data.newId();
        JsonObject game = new JsonObject();
        game.addProperty("recordId", "R" + id);
        game.addProperty("roundOnlyId", "RO" + id);
        game.addProperty("orderId", order);
        game.addProperty("roundId", str(round, "id"));
        game.addProperty("user_hash", hash);
        JsonArray ids = new JsonArray();
        for (JsonObject s : drawn) ids.add(str(s, "id"));
        game.add("subjects", ids);
        game.addProperty("start", System.currentTimeMillis());
        game.addProperty("finished", false);
        game.addProperty("lottery", "");
        game.addProperty("prizePhone", "");
        list("games").add(game);

        JsonObject d = new JsonObject();
        d.addProperty("roundOnlyId", str(game, "roundOnlyId"));
        d.addProperty("recordId", str(game, "recordId"));
        d.addProperty("orderId", order);
        d.addProperty("totalSubject", drawn.size());
        d.addProperty("subjectScore", intOf("subjectScore"));
        d.add("subjectInfoList", subjectViews(drawn, false));
        return ok(d);
    }

    /** Grades a game against the stored answers. */
    private Reply countScore(Request r) {
        JsonObject body = r.jsonObject();
        JsonObject game = Data.find(list("games"), "recordId", str(body, "recordId"));
        if (game == null || !str(game, "roundOnlyId").equals(str(body, "roundOnlyId"))) return fail(404, "答题记录不存在");
        String hash = userHash(r);
        if (hash != null && !hash.equals(str(game, "user_hash"))) return fail(1, "用户信息错误");
        if (game.get("finished").getAsBoolean()) return fail(2, "本次答题已交卷");

        Map<String, String> posted = new LinkedHashMap<>();
        if (body.has("subjectInfoList") && body.get("subjectInfoList").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("subjectInfoList")) {
                posted.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "answer"));
            }
        }
        int right = 0;
        JsonArray ids = game.getAsJsonArray("subjects");
        for (JsonElement e : ids) {
            JsonObject s = Data.find(list("subjects"), "id", e.getAsString());
            if (s != null && sameAnswer(str(s, "answer"), posted.get(e.getAsString()))) right++;
        }
        int score = right * intOf("subjectScore");
        long secs = Math.max(1, (System.currentTimeMillis() - game.get("start").getAsLong()) / 1000);
        boolean full = right == ids.size();
        game.addProperty("finished", true);
        game.addProperty("right", right);
        game.addProperty("score", score);
        game.addProperty("useSeconds", secs);
        game.addProperty("fullScore", full);

        int lower = 0, others = 0;
        for (JsonObject g : finishedGames(str(game, "roundId"))) {
            if (g == game) continue;
            others++;
            if (g.get("score").getAsInt() < score) lower++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("totalRight", right);
        d.addProperty("totalScore", score);
        d.addProperty("useTime", String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        d.addProperty("overPercen", (others == 0 ? 100 : lower * 100 / others) + "%");
        d.addProperty("isFullScore", full ? "1" : "0");
        d.addProperty("recordId", str(game, "recordId"));
        return ok(d);
    }

    /** The right answers of a submitted game, in the order its questions were drawn. */
    private Reply lookBack(Request r) {
        JsonObject game = Data.find(list("games"), "roundOnlyId", r.param("roundOnlyId"));
        if (game == null) return fail(404, "答题记录不存在");
        String hash = userHash(r);
        if (hash != null && !hash.equals(str(game, "user_hash"))) return fail(1, "用户信息错误");
        if (!game.get("finished").getAsBoolean()) return fail(2, "交卷后才能回看答案");
        JsonArray dateList = new JsonArray();
        for (JsonElement e : game.getAsJsonArray("subjects")) {
            JsonObject s = Data.find(list("subjects"), "id", e.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsString());
            o.addProperty("answer", s == null ? "" : str(s, "answer"));
            dateList.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("dateList", dateList);
        return ok(d);
    }

    /** A mock exam: random questions with their answers (the app grades it). */
    private Reply mockSubjects(Request r) {
        List<JsonObject> drawn = draw(allSubjects(), intOf("mockSize"));
        JsonObject d = new JsonObject();
        d.addProperty("totalSubject", drawn.size());
        d.addProperty("subjectScore", drawn.isEmpty() ? 0 : 100 / drawn.size());
        d.add("subjectInfoList", subjectViews(drawn, true));
        return ok(d);
    }

    /** A chapter's questions with their answers; each practice counts as a study visit. */
    private Reply chapterSubjects(Request r) {
        List<JsonObject> chapter = new ArrayList<>();
        for (JsonElement e : Data.filter(list("subjects"), "chapterId", r.param("chapterId"))) chapter.add(e.getAsJsonObject());
        learnVisit();
        JsonObject d = new JsonObject();
        d.addProperty("totalSubject", chapter.size());
        d.addProperty("subjectScore", intOf("subjectScore"));
        d.add("subjectInfoList", subjectViews(chapter, true));
        return ok(d);
    }

    // =============================================================================================
    // lottery and prizes

    /**
     * A full-score game draws once: every winEvery-th draw wins while prizes are left. data 0 is a
     * win, 1 no win; a second draw of the same game answers the first result.
     */
    private Reply lottery(Request r) {
        JsonObject game = Data.find(list("games"), "recordId", r.param("recordId"));
        if (game == null) return fail(404, "答题记录不存在");
        if (!game.get("finished").getAsBoolean() || !game.get("fullScore").getAsBoolean()) return fail(2, "答题满分才能参加抽奖");
        String drawn = str(game, "lottery");
        if (drawn.isEmpty()) {
            JsonObject lot = data.get("quiz").getAsJsonObject("lottery");
            int draws = lot.get("draws").getAsInt() + 1;
            lot.addProperty("draws", draws);
            int left = lot.get("prizesLeft").getAsInt();
            boolean win = left > 0 && draws % lot.get("winEvery").getAsInt() == 1;
            if (win) lot.addProperty("prizesLeft", left - 1);
            drawn = win ? "won" : "lost";
            game.addProperty("lottery", drawn);
        }
        return ok("won".equals(drawn) ? 0 : 1);
    }

    /** A winner leaves a phone number to receive the prize; the winners list shows it. */
    private Reply claimPrize(Request r) {
        JsonObject game = Data.find(list("games"), "recordId", r.param("id"));
        if (game == null) return fail(404, "答题记录不存在");
        if (!"won".equals(str(game, "lottery"))) return fail(2, "本次答题未中奖");
        String phone = r.param("isAccept", "");
        if (!isMobile(phone)) return fail(2, "请输入正确的手机号码");
        game.addProperty("prizePhone", phone);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "领取成功");
        return Reply.json(o);
    }

    // =============================================================================================
    // rankings

    /** The rounds that have ended, newest first. */
    private Reply pastRounds(Request r) {
        JsonArray out = new JsonArray();
        JsonArray rounds = list("rounds");
        for (int i = rounds.size() - 1; i >= 0; i--) {
            JsonObject round = rounds.get(i).getAsJsonObject();
            if ("open".equals(str(round, "status"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(round, "id"));
            o.addProperty("roundName", str(round, "roundName"));
            out.add(o);
        }
        return ok(out);
    }

    private static String areaLevel(String areaType) {
        return "1".equals(areaType) ? "county" : "2".equals(areaType) ? "town" : "committee";
    }

    /**
     * A ranking of a round (gameRoundId, or the current round): "personal" by total score, the
     * others by the average score of their party members (total score / members). Page counts from
     * 0. selfRank / selfScore are the asking player's own row (or its branch / committee).
     */
    private Reply ranking(Request r, String level) {
        String roundId = r.param("gameRoundId", "");
        if (roundId.isEmpty()) roundId = str(currentRound(), "id");
        List<JsonObject> rows = "personal".equals(level) ? personalRows(roundId) : orgRows(roundId, level);

        String hash = userHash(r);
        String selfKey = null;
        if (hash != null) {
            if ("personal".equals(level)) {
                selfKey = hash;
            } else {
                JsonObject org = ancestor(branchOf(hash), level);
                selfKey = org == null ? null : str(org, "id");
            }
        }
        String selfRank = "未上榜", selfScore = "0";
        for (int i = 0; i < rows.size(); i++) {
            if (selfKey != null && selfKey.equals(str(rows.get(i), "key"))) {
                selfRank = String.valueOf(i + 1);
                selfScore = str(rows.get(i), "personal".equals(level) ? "totalScore" : "avgScore");
            }
        }
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject o = Data.copy(row);
            o.remove("key");
            all.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("nowTime", "截至 " + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        d.addProperty("selfRank", selfRank);
        d.addProperty("selfScore", selfScore);
        d.add("rankList", Data.page(all, r.intParam("page", 0), RANK_PAGE_SIZE, 0));
        return ok(d);
    }

    /** One row per player: total score, games played and their average time, best first. */
    private List<JsonObject> personalRows(String roundId) {
        Map<String, int[]> sums = new LinkedHashMap<>();
        for (JsonObject g : finishedGames(roundId)) {
            int[] s = sums.computeIfAbsent(str(g, "user_hash"), k -> new int[3]);
            s[0] += g.get("score").getAsInt();
            s[1]++;
            s[2] += g.get("useSeconds").getAsInt();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : sums.entrySet()) {
            int[] s = e.getValue();
            JsonObject p = player(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("key", e.getKey());
            o.addProperty("id", p == null ? e.getKey() : str(p, "name"));
            o.addProperty("totalScore", String.valueOf(s[0]));
            o.addProperty("participationCount", String.valueOf(s[1]));
            o.addProperty("avgTime", minutes(s[2] / s[1]));
            o.addProperty("sortTime", s[2] / s[1]);
            rows.add(o);
        }
        rows.sort((a, b) -> {
            int c = Integer.compare(Integer.parseInt(str(b, "totalScore")), Integer.parseInt(str(a, "totalScore")));
            return c != 0 ? c : Integer.compare(a.get("sortTime").getAsInt(), b.get("sortTime").getAsInt());
        });
        for (JsonObject o : rows) o.remove("sortTime");
        return rows;
    }

    /**
     * One row per organisation of the level ("branch", "town", "county", "committee"): the score
     * of the party members of the branches below it, divided by their number of members.
     */
    private List<JsonObject> orgRows(String roundId, String level) {
        Map<String, Integer> scoreByBranch = new LinkedHashMap<>();
        Map<String, Set<String>> playersByBranch = new LinkedHashMap<>();
        for (JsonObject g : finishedGames(roundId)) {
            JsonObject branch = branchOf(str(g, "user_hash"));
            if (branch == null) continue;
            String id = str(branch, "id");
            scoreByBranch.merge(id, g.get("score").getAsInt(), Integer::sum);
            playersByBranch.computeIfAbsent(id, k -> new HashSet<>()).add(str(g, "user_hash"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : Data.filter(list("orgs"), "type", level)) {
            JsonObject org = e.getAsJsonObject();
            int total = 0, members = 0, players = 0;
            for (JsonElement b : Data.filter(list("orgs"), "type", "branch")) {
                JsonObject branch = b.getAsJsonObject();
                if (ancestor(branch, level) != org) continue;
                String id = str(branch, "id");
                total += scoreByBranch.getOrDefault(id, 0);
                members += branch.get("memberCount").getAsInt();
                players += playersByBranch.containsKey(id) ? playersByBranch.get(id).size() : 0;
            }
            double avg = members == 0 ? 0 : (double) total / members;
            JsonObject o = new JsonObject();
            o.addProperty("key", str(org, "id"));
            o.addProperty("id", str(org, "id"));
            o.addProperty("orgName", str(org, "name"));
            o.addProperty("totalScore", String.valueOf(total));
            o.addProperty("avgScore", String.format(Locale.ROOT, "%.1f", avg));
            o.addProperty("totalParticipateMember", String.valueOf(players));
            rows.add(o);
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble(str(b, "avgScore")), Double.parseDouble(str(a, "avgScore"))));
        return rows;
    }

    // =============================================================================================
    // learning: articles, chapters, dictionary, winners

    private Reply articles(Request r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : Data.filter(list("articles"), "newsType", r.param("newsType", "1"))) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(a, "id"));
            o.addProperty("title", str(a, "title"));
            o.addProperty("content", str(a, "content"));
            all.add(o);
        }
        return ok(Data.page(all, r.intParam("page", 0), ARTICLE_PAGE_SIZE, 0));
    }

    /** An article's text and the page that shows it; each reading counts as a study visit. */
    private Reply article(Request r) {
        JsonObject a = Data.find(list("articles"), "id", r.param("id"));
        if (a == null) return fail(404, "文章不存在");
        learnVisit();
        JsonObject d = new JsonObject();
        d.addProperty("content", str(a, "content"));
        d.addProperty("articleUrl", BASE + "/article/page/" + str(a, "id"));
        return ok(d);
    }

    private Reply articlePage(Request r) {
        JsonObject a = Data.find(list("articles"), "id", r.pathVars.get("id"));
        if (a == null) return Reply.status(404, "文章不存在");
        return html(str(a, "title"), str(a, "content"));
    }

    /**
     * The winners of a round (roundId; empty: the latest round that has any): the full-score
     * players who won the lottery and left a phone number. No winners: empty content and url.
     */
    private Reply winners(Request r) {
        String roundId = r.param("roundId", "");
        if (roundId.isEmpty()) {
            JsonArray rounds = list("rounds");
            for (int i = rounds.size() - 1; i >= 0 && roundId.isEmpty(); i--) {
                String id = str(rounds.get(i).getAsJsonObject(), "id");
                if (!winnerGames(id).isEmpty()) roundId = id;
            }
        }
        String content = winnersHtml(roundId);
        JsonObject d = new JsonObject();
        d.addProperty("content", content);
        d.addProperty("articleUrl", content.isEmpty() ? "" : BASE + "/article/winners/" + roundId);
        return ok(d);
    }

    private Reply winnersPage(Request r) {
        String roundId = r.pathVars.get("roundId");
        JsonObject round = Data.find(list("rounds"), "id", roundId);
        if (round == null) return Reply.status(404, "没有这一期");
        String content = winnersHtml(roundId);
        return html(str(round, "roundName") + "获奖名单", content.isEmpty() ? "<p>暂无获奖名单</p>" : content);
    }

    private String winnersHtml(String roundId) {
        List<JsonObject> games = winnerGames(roundId);
        if (games.isEmpty()) return "";
        JsonObject round = Data.find(list("rounds"), "id", roundId);
        StringBuilder sb = new StringBuilder("<p><b>").append(round == null ? "" : str(round, "roundName")).append("获奖名单</b></p>");
        int n = 1;
        for (JsonObject g : games) {
            JsonObject p = player(str(g, "user_hash"));
            JsonObject branch = branchOf(str(g, "user_hash"));
            String phone = str(g, "prizePhone");
            sb.append("<p>").append(n++).append(". ").append(p == null ? "" : str(p, "name"));
            if (branch != null) sb.append("（").append(str(branch, "name")).append("）");
            sb.append(" ").append(phone.substring(0, 3)).append("****").append(phone.substring(7)).append("</p>");
        }
        return sb.toString();
    }

    private List<JsonObject> winnerGames(String roundId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : finishedGames(roundId)) {
            if ("won".equals(str(g, "lottery")) && isMobile(str(g, "prizePhone"))) out.add(g);
        }
        return out;
    }

    private Reply chapters(Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("chapters")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("title", str(c, "title"));
            o.addProperty("totalSubject", String.valueOf(Data.filter(list("subjects"), "chapterId", str(c, "id")).size()));
            out.add(o);
        }
        return ok(out);
    }

    /** A dictionary entry by code (the learning area's portal topic when no code is given). */
    private Reply dictionary(Request r) {
        JsonObject entry = Data.find(list("dictionary"), "code", r.param("code", "learn_area"));
        if (entry == null) return fail(404, "字典项不存在");
        JsonObject d = new JsonObject();
        d.addProperty("id", str(entry, "id"));
        d.addProperty("value", str(entry, "value"));
        return ok(d);
    }

    // =============================================================================================
    // honours

    /** pacemaker: among the top three of a round's personal ranking; pioneer: a full-score game. */
    private Reply personalHonour(Request r) {
        String hash = userHash(r);
        boolean pacemaker = false, pioneer = false;
        if (hash != null) {
            for (JsonElement e : list("rounds")) {
                List<JsonObject> rows = personalRows(str(e.getAsJsonObject(), "id"));
                for (int i = 0; i < rows.size() && i < 3; i++) {
                    if (hash.equals(str(rows.get(i), "key"))) pacemaker = true;
                }
            }
            for (JsonObject g : finishedGames(null)) {
                if (hash.equals(str(g, "user_hash")) && g.get("fullScore").getAsBoolean()) pioneer = true;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("pacemaker", pacemaker);
        d.addProperty("pioneer", pioneer);
        return ok(d);
    }

    // =============================================================================================
    // players, chances, rounds, questions

    /** The player's hash: the user_hash header, else the user_hash parameter; null when absent. */
    private static String userHash(Request r) {
        String h = r.header("user_hash");
        if (h == null || h.isEmpty()) h = r.param("user_hash");
        return h == null || h.isEmpty() ? null : h;
    }

    /** {name, orgId} of a party member (users.json) or a registered player; null if unknown. */
    private JsonObject player(String hash) {
        JsonObject u = Data.find(accounts.users(), "hash", hash);
        if (u != null) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(u, "name"));
            o.addProperty("orgId", str(u, "org_id"));
            return o;
        }
        return Data.find(list("players"), "user_hash", hash);
    }

    private void registerMasses(String phone) {
        if (Data.find(list("players"), "user_hash", phone) != null) return;
        JsonObject o = new JsonObject();
        o.addProperty("user_hash", phone);
        o.addProperty("name", phone.substring(0, 3) + "****" + phone.substring(7));
        o.addProperty("orgId", "");
        o.addProperty("phone", phone);
        list("players").add(o);
    }

    /** The party branch of a player (from users.json org_id or the player's orgId), or null. */
    private JsonObject branchOf(String hash) {
        JsonObject p = hash == null ? null : player(hash);
        if (p == null || str(p, "orgId").isEmpty()) return null;
        JsonObject org = Data.find(list("orgs"), "id", str(p, "orgId"));
        return org != null && "branch".equals(str(org, "type")) ? org : null;
    }

    /** The organisation of the level above (or equal to) the org, following parent links. */
    private JsonObject ancestor(JsonObject org, String level) {
        for (int guard = 0; org != null && guard < 10; guard++) {
            if (level.equals(str(org, "type"))) return org;
            org = Data.find(list("orgs"), "id", str(org, "parent"));
        }
        return null;
    }

    private static boolean isPartyMember(JsonObject user) {
        if (!user.has("roles")) return false;
        for (JsonElement e : user.getAsJsonArray("roles")) {
            if ("ROLE_PARTYER".equals(str(e.getAsJsonObject(), "roleName"))) return true;
        }
        return false;
    }

    /** The player's chances (made with chancesPerUser on first use). */
    private JsonObject chance(String hash) {
        JsonObject c = Data.find(list("chances"), "user_hash", hash);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("user_hash", hash);
            c.addProperty("left", intOf("chancesPerUser"));
            c.addProperty("shared", false);
            list("chances").add(c);
        }
        return c;
    }

    private JsonObject openRound() {
        return Data.find(list("rounds"), "status", "open");
    }

    /** The open round, else the latest one. */
    private JsonObject currentRound() {
        JsonObject open = openRound();
        JsonArray rounds = list("rounds");
        return open != null ? open : rounds.get(rounds.size() - 1).getAsJsonObject();
    }

    private List<JsonObject> finishedOrNot(String roundId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("games")) {
            JsonObject g = e.getAsJsonObject();
            if (roundId == null || roundId.equals(str(g, "roundId"))) out.add(g);
        }
        return out;
    }

    /** The finished games of a round (all rounds for null). */
    private List<JsonObject> finishedGames(String roundId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : finishedOrNot(roundId)) {
            if (g.get("finished").getAsBoolean()) out.add(g);
        }
        return out;
    }

    private List<JsonObject> allSubjects() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("subjects")) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> draw(List<JsonObject> from, int n) {
        List<JsonObject> copy = new ArrayList<>(from);
        Collections.shuffle(copy, random);
        return copy.subList(0, Math.min(n, copy.size()));
    }

    /** Questions as EXAMBean reads them; isRight ("1"/"0") only where the app grades by itself. */
    private static JsonArray subjectViews(List<JsonObject> subjects, boolean withAnswers) {
        JsonArray out = new JsonArray();
        for (JsonObject s : subjects) {
            Set<String> right = answerSet(str(s, "answer"));
            JsonObject o = new JsonObject();
            o.addProperty("id", str(s, "id"));
            o.addProperty("subjectTitle", str(s, "subjectTitle"));
            o.addProperty("subjectType", str(s, "subjectType"));
            JsonArray options = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("options")) {
                JsonObject opt = e.getAsJsonObject();
                JsonObject v = new JsonObject();
                v.addProperty("optionType", str(opt, "optionType"));
                v.addProperty("optionTitle", str(opt, "optionTitle"));
                if (withAnswers) v.addProperty("isRight", right.contains(str(opt, "optionType")) ? "1" : "0");
                options.add(v);
            }
            o.add("optionInfoList", options);
            out.add(o);
        }
        return out;
    }

    /** "A,C" and "C,A" are the same answer; a missing answer is wrong. */
    static boolean sameAnswer(String key, String answer) {
        return answer != null && answerSet(key).equals(answerSet(answer));
    }

    private static Set<String> answerSet(String s) {
        Set<String> set = new HashSet<>();
        if (s == null) return set;
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) set.add(p.trim().toUpperCase(Locale.ROOT));
        }
        return set;
    }

    private void learnVisit() {
        JsonObject s = stats();
        s.addProperty("learnReads", s.get("learnReads").getAsInt() + 1);
    }

    // =============================================================================================
    // helpers

    static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    private static String minutes(int secs) {
        return secs / 60 + "分" + secs % 60 + "秒";
    }

    private JsonArray list(String key) {
        return data.list("quiz", key);
    }

    private JsonObject stats() {
        return data.get("quiz").getAsJsonObject("stats");
    }

    private int intOf(String key) {
        return data.get("quiz").get(key).getAsInt();
    }

    static String str(JsonObject o, String f) {
        return o == null || !o.has(f) || o.get(f).isJsonNull() ? "" : o.get(f).getAsString();
    }

    private static Reply ok(Object data) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", 200);
        o.put("msg", "success");
        o.put("data", data);
        return Reply.json(o);
    }

    private static Reply fail(int code, String msg) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", code);
        o.put("msg", msg);
        return Reply.json(o);
    }

    private static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body style=\"padding:12px;font-size:16px;line-height:1.6\"><h3>"
                + title + "</h3>" + body + "</body></html>";
        return Reply.bytes(page.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }
}

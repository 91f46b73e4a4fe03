/*
 * Holds the quiz service's endpoint URLs as string constants, each built by appending a path to
 * BASE_URL. Request code passes these strings to the HTTP helpers. The dialog URL already includes
 * a query string with newsType fixed at 8, so any parameters added to it must account for the
 * existing '?'.
 */
package com.pelvolin.lighthouse.competition.http;

/**
 * Contains only static constants; nothing here is instantiated or holds state.
 */
public class HttpCompetition {

    /**
     * The release host, reached over https.
     */
    private static final String BASE_URL_RELEASE = "https://api-release.example/quiz-api"; //生产环境
    private static final String BASE_URL_DEBUG = "http://api-debug.example/quiz-api"; // 测试环境

    /**
     * Selects the host for every endpoint below. Because it and the URLs are constant expressions,
     * other classes embed the final strings at compile time and must be rebuilt after a change.
     */
    public static final String BASE_URL = BASE_URL_RELEASE;

    /**
     * 用户检查
     */
    public static final String CHECK_USER_INFO = BASE_URL + "/game_info/beginGame";

    /**
     * 我的账户--我的机会
     */
    public static final String COMPETITION_CHANCE = BASE_URL + "/game_info/user_left_chance";

    /**
     * 我的账户--我的总分
     */
    public static final String COMPETITION_GAMEINFO = BASE_URL + "/game_info/cumulative";

    /**
     * 参赛culb
     */
    public static final String COMPETITION_CHAPTER = BASE_URL + "/chapter_info/list";

    /**
     * 单位比赛
     */
    public static final String COMPETITION_PAST = BASE_URL + "/game_round_info/listAll";

    /**
     * 在线答题
     */
    public static final String ONLINE = BASE_URL + "/subject_info/list";

    /**
     * 模拟答题
     */
    public static final String IMITATE = BASE_URL + "/subject_info/randomList";

    /**
     * 答题结果
     */
    public static final String EXAM_COUNT = BASE_URL + "/chapter_info/countScore";

    /**
     * 查看答案
     */
    public static final String EXAM_ANSWER = BASE_URL + "/game_info/lookBackSubject";

    /**
     * 在线答题
     */
    public static final String EXAM = BASE_URL + "/game_info/getGameSubject";

    /**
     * 获取文章
     */
    public static final String COMPETITION_ARTICLE = BASE_URL + "/article/list";

    /**
     * 获取文章详情
     */
    public static final String COMPETITION_CHAPTER_DETAIL = BASE_URL + "/article/get";

    /**
     * 获取字典
     */
    public static final String BYCODE = BASE_URL + "/dictionary/getByCode";

    /**
     * 城市排名
     */
    public static final String COMPETITION_CITY_RANKING = BASE_URL + "/city_rank/list";

    /**
     * 分支排名
     */
    public static final String COMPETITION_BRANCH_RANKING = BASE_URL + "/branch_rank/list";

    /**
     * 个人排名
     */
    public static final String COMPETITION_PERSONAL_RANKING = BASE_URL + "/personal_rank/list";

    /**
     * 红色抽奖
     */
    public static final String COMPETITION_LUCK = BASE_URL + "/game_record/randomRed";

    /**
     * 中奖后填写领奖信息
     */
    public static final String COMPETITION_WIN_PRIZE = BASE_URL + "/game_record/save";

    /**
     * 中奖名单
     */
    public static final String COMPETITION_WIN_NAME = BASE_URL + "/article/getByRound";

    /**
     * 提示公告
     */
    public static final String COMPETITION_DIALOG = BASE_URL + "/article/warn?newsType=8";

    /**
     * 累积学习
     */
    public static final String COMPETITION_STUDY = BASE_URL + "/game_info/learn_cum";

    /**
     * 分享
     */
    public static final String COMPETITION_SHARE = BASE_URL + "/game_info/share";

    /**
     * 获取荣誉勋章
     */
    public static final String MEDAL_HONOUR = BASE_URL + "/medal_honour/queryHonour";

    /**
     * 生成荣誉勋章
     */
    public static final String MEDAL_HONOR = BASE_URL + "/medal_honour/ezbHonour";
}

/*
 * Holds the server base addresses and endpoint paths for the education feature as string
 * constants. Most constants in the first group are relative paths that are joined to a base
 * address elsewhere, while the image, video and attachment constants hold full addresses. The last
 * group builds full addresses at compile time by prefixing each path with BASE_DYJY_ZAOZHUANG_URL.
 * Some paths end with a slash, so an extra path segment goes straight after them.
 */
package com.pelvolin.lighthouse.dyjy.http;

/**
 * 所有党员教育的接口
 */
public class DYJYHttpUrl {

    //党员教育根地址
    public static final String BASE_DYJY_URL  = " http://learning.example/";
    /**
     * Base for course images, kept apart from the API base because images come from a different
     * host.
     */
    public static final String BASE_IMAGE_URL = " http://static.example/video-img-edu/";
    /**
     * The debug and release variants sit side by side; BASE_DYJY_URL holds the same value as the
     * release variant.
     */
    public static final String BASE_DYJY_URL_DEBUG                  = "http://staging.example/";
    public static final String BASE_DYJY_URL_RELEASE                = " http://learning.example/";

    /**
     * The relative paths from here on carry no base address and no leading slash, so the base they
     * are joined to must end with a slash.
     */
    public static final String DYJY_NEW_USER                          = "native/app/login/newUser";  // 检查该用户是不是【党员教育】的新用户
    public static final String DYJY_ADDCUSTCOURSE                     = "native/app/course/addCustCourse"; // 加入课程
    public static final String DYJY_DELCUSTCOURSE                     = "native/app/course/delCustCourse"; // 取消课程
    public static final String DYJY_ADD_TIMECOUNT                     = "native/app/course/addTimeCount"; // 增加学习时长
    public static final String DYJY_COURSERANK_LIST                   = "native/app/rank/courseRank"; // 读课程排行榜
    public static final String DYJY_TIMERANK_LIST                     = "native/app/rank/timeRank"; // 学习时长排行榜
    public static final String DYJY_MAINPAGE_COURSERESOURCE_TYPE      = "native/app/course/classificationsWithCourses"; // 获得课程板块（包含各板块课程影片集）
    /**
     * A full address rather than a relative path, so it must not be joined to BASE_DYJY_URL.
     */
    public static final String DYJY_COURSE_DETAIL_VIDEO               = "http://static.example/"; // 课程视频
    public static final String DYJY_FUJIAN_DOWNLOAD_URL               = "http://static.example/resource-edu/"; // 附件下载
    /**
     * A path fragment used on image addresses, not an API endpoint.
     */
    public static final String COURSE_RESOURCE_IMG_URL                = "img320/video-img/"; // 资源列表页的视频图片url截取出来前面前缀
    public static final String DYJY_PERSONAL_ARCHIVES                 = "native/app/my/courses"; // 个人中心必修课
    public static final String DYJY_COURSERESOURCE_TYPE               = "native/app/course/findCourseClassification"; // 资源库全部资源及查询条件
    public static final String DYJY_COURSERESOURCE_LIST               = "native/app/course/courseResourceQuery"; // 资源库查询
    public static final String DYJY_SPECIAL_TYPE                      = "native/app/course/getSpecialClassification"; // 获取专题课程大类
    public static final String DYJY_LEARN_TIME                        = "native/app/bintang/learntime"; // 查学习时间
    public static final String DYJY_PERSONAL_ARCHIVES_MAIN            = "native/app/times/new"; // 个人中心
    public static final String DYJY_CLASS_LIST                        = "native/app/onlineClass/getClassList"; // 我的班级列表
    /**
     * The trailing slash means the class identifier is appended directly after this path.
     */
    public static final String DYJY_CLASS_INFO                        = "native/app/onlineClass/getClassInfo/"; // 班级详情
    public static final String DYJY_CLASS_ANNCOUNCE_LIST              = "native/app/onlineClass/getClassAnnounce"; // 班级公告列表
    /**
     * Like DYJY_CLASS_INFO, it expects the identifier to follow the trailing slash.
     */
    public static final String DYJY_CLASS_ANNCOUNCE_DETAIL            = "native/app/onlineClass/getClassAnnounceDesc/"; // 班级公告详情
    public static final String DYJY_CLASS_COURSE_LIST                 = "native/app/onlineClass/getClassCourse"; // 班级课程列表
    public static final String DYJY_CLASS_SCORE_LIST                  = "native/app/onlineClass/getClassHourRank"; // 班级课时纵览
    public static final String DYJY_CLASS_STUDY_RECORD                = "native/app/onlineClass/getClassStudyRecord"; // 班级学习记录
    public static final String DYJY_APPLY_TO_JOIN_CLASS_LIST          = "native/app/onlineClass/getAllClassList"; // 在线班级列表（用户可根据此申请加入群组）
    public static final String DYJY_APPLY_TO_JOIN_CLASS               = "native/app/onlineClass/apply"; // 申请加入班级
    public static final String COURSERESOURCE_DETAIL                  = "native/app/course/resourcedetailed"; // 资源详情
    /**
     * Prefix for a page shown in a web view; it still needs a base address in front of it.
     */
    public static final String COURSERESOURCE_DETAIL_WEB_RPEFIX       = "app/resourcedetailed/"; // 资源详情webview前缀
    public static final String DYJY_STUDY_MATERIAL_DOWNLOAD_LIST      = "native/app/onlineClass/getStudyMaterialListCon"; // 资料下载列表
    /**
     * Ends with a slash like the other detail paths, so the material's identifier is appended.
     */
    public static final String DYJY_STUDY_MATERIAL_DOWNLOAD_DETAIL    = "native/app/onlineClass/classmaterial/"; //  资料下载详细页


    /**
     * The exam endpoints are relative paths on the same base as the course endpoints.
     */
    public static final String DYJY_EXAM_LIST   = "native/app/unifiedExam/getUnifiedExamList"; // 获取考试列表
    public static final String DYJY_EXAM_DETAIL = "native/app/unifiedExam/getUnifiedExamQuest";     // 获取指定考试的试题
    public static final String DYJY_EXAM_SUBMIT = "native/app/unifiedExam/postUnifiedExam";    // 提交试卷答案


    /* ************下面的api是枣庄 微纪录接口************* */
    //枣庄根地址
    public static final String BASE_DYJY_ZAOZHUANG_URL             = "http://county.example/zaozhuang-xczx/";
    /**
     * Release and debug variants are declared, but every endpoint below is built from
     * BASE_DYJY_ZAOZHUANG_URL, so switching servers means changing that constant, not these.
     */
    public static final String BASE_DYJY_ZAOZHUANG_URL_RELEASE     = "http://county.example/zaozhuang-xczx/";
    public static final String BASE_DYJY_ZAOZHUANG_URL_DEBUG     = "http://192.168.103.125/zaozhuang-xczx/";
    /**
     * Each concatenation of static final strings is folded at compile time into one full address,
     * so no later base joining applies.
     */
    public static final String DYJY_ZAOZHUANG_BANNER_LIST        = BASE_DYJY_ZAOZHUANG_URL + "course/bannerList";
    public static final String DYJY_ZAOZHUANG_COURSE_LIST        = BASE_DYJY_ZAOZHUANG_URL + "course/courseList";
    public static final String DYJY_ZAOZHUANG_COURSE_INFO        = BASE_DYJY_ZAOZHUANG_URL + "course/courseInfo";
    public static final String DYJY_ZAOZHUANG_PROGRAM_TYPE       = BASE_DYJY_ZAOZHUANG_URL + "programType/programTypeList"; // 节目类型列表
    public static final String DYJY_ZAOZHUANG_MAKING_TYPE        = BASE_DYJY_ZAOZHUANG_URL + "manufacture/manufactureList"; // 制作类型列表
    public static final String DYJY_ZAOZHUANG_COMMENT_LIST       = BASE_DYJY_ZAOZHUANG_URL + "comment/commentList"; // 评论列表
    public static final String DYJY_ZAOZHUANG_COURSE_SPECIALIST  = BASE_DYJY_ZAOZHUANG_URL + "specialist/specialistInfo"; // 专家信息
    public static final String DYJY_ZAOZHUANG_ADD_COMMENT        = BASE_DYJY_ZAOZHUANG_URL + "comment/addComment"; // 添加评论
    /**
     * Posted to by the my-comments fragment with pageNum, columnId, status and userId parameters.
     */
    public static final String DYJY_ZAOZHUANG_MY_LIST            = BASE_DYJY_ZAOZHUANG_URL + "comment/myCommentList"; // 我的评论列表
    public static final String DYJY_ZAOZHUANG_ADD_LIKE           = BASE_DYJY_ZAOZHUANG_URL + "like/addLike"; // 点赞
}

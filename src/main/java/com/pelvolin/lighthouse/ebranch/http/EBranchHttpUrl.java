/*
 * Builds server endpoints as string constants by appending a relative path to one base URL, so
 * most of the API host is chosen in a single place. A few constants hard-code a full host instead:
 * the second contact-list endpoint and the image directory prefixes. Those ignore the base switch.
 * Every field is a static final String built only from literals and other such constants, so the
 * compiler inlines their values into each class that reads them. Changing a base therefore takes
 * effect only after those callers are recompiled too.
 */
package com.pelvolin.lighthouse.ebranch.http;

public class EBranchHttpUrl {
    private static final String BASE_EBRANCH_URL_RELEASE = " http://ebranch.example/";


    //APP服务器
    private static final String BASE_EBRANCH_URL_DEBUG = "http://ebranch-debug.example/";

    /**
     * Selects the host for every endpoint derived from BASE_EBRANCH_API_URL. Pointing it at
     * BASE_EBRANCH_URL_DEBUG redirects all of those endpoints, but not the SSO or image URLs
     * further down.
     */
    public static final String BASE_EBRANCH_URL = BASE_EBRANCH_URL_RELEASE;

    /**
     * Adds no path prefix, so each endpoint spells out its own "native/app/..." path. The base
     * already ends in '/', so those paths must not start with one.
     */
    public static final String BASE_EBRANCH_API_URL = BASE_EBRANCH_URL;

    public static final String EBRANCH_DREDGESTATUS = BASE_EBRANCH_API_URL + "native/app/branch/status";

    public static final String EBRANCH_BRANCHINFO = BASE_EBRANCH_API_URL + "native/app/user/queryBranchInfo";

    public static final String EBRANCH_MEETING_CALENDAR = BASE_EBRANCH_API_URL + "native/app/meeting/calendar/query";

    //支部生活-组织生活
    public static final String EBRANCH_ORGLIFE_LIST = BASE_EBRANCH_API_URL + "native/app/user/getMeetingListCon";
    public static final String EBRANCH_ORGLIFE_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/getMeetingOne";
    //支部生活-支部日志
    public static final String EBRANCH_ORGLOG_LIST = BASE_EBRANCH_API_URL + "native/app/user/getBranchSpaceInfoList";
    public static final String EBRANCH_ORGLOG_DETAIL = BASE_EBRANCH_API_URL + "native/app/announcement/rizhidetail";
    //支部生活-学习教材
    public static final String EBRANCH_STUDYMATERIALS_LIST = BASE_EBRANCH_API_URL + "native/app/user/getStudyMaterialListCon";
    public static final String EBRANCH_STUDYMATERIALS_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/getStudyMaterialOne";

    //支部生活-活动类型
    public static final String EBRANCH_ORGLIFE_TYPE = BASE_EBRANCH_API_URL + "native/app/user/getMeetingClassificationList";


    //联系人
    //人员信息 个人信息
    public static final String EBRANCH_CONTACT_LIST_1 = BASE_EBRANCH_API_URL + "native/app/user/simpledata/queryUserByOrgId";
    /**
     * Full URL on a separate SSO host, so neither this constant nor its debug twin follows the
     * base switch above.
     */
    public static final String EBRANCH_CONTACT_LIST_2_RELEASE = "https://sso.example/sso/user/usersinfo/query";
    public static final String EBRANCH_CONTACT_LIST_2_DEBUG = "http://sso-debug.example/sso/user/usersinfo/query";
    /**
     * Picks the SSO variant independently of BASE_EBRANCH_URL, so switching environments means
     * changing both selections.
     */
    public static final String EBRANCH_CONTACT_LIST_2 = EBRANCH_CONTACT_LIST_2_RELEASE;

    //支部通知
    public static final String EBRANCH_ANNOUNCEMENT_LIST = BASE_EBRANCH_API_URL + "native/app/announcement/list";
    public static final String EBRANCH_ANNOUNCEMENT_DETAIL = BASE_EBRANCH_API_URL + "native/app/announcement/noticedetail";

    //支部大学----课程信息
    public static final String EBRANCH_COURSERESOURCE_LIST = BASE_EBRANCH_API_URL + "native/app/course/courseResourceQuery";

    //支部党建----历史消息
    public static final String EBRANCH_HISTORY_MESSAGE = BASE_EBRANCH_API_URL + "native/app/online/chat/query";

    //支部党建----上传聊天图片
    public static final String EBRAND_CHAT_UPLOAD_PICTURE = BASE_EBRANCH_API_URL + "native/app/uploadFiles";

    //支部党建----发送消息
    public static final String EBRANCH_SEND_MESSAGE = BASE_EBRANCH_API_URL + "native/app/online/chat/save";

    //支部党建----确认操作
    public static final String EBRAND_SECRETARY_CONFIRM = BASE_EBRANCH_API_URL + "native/app/user/confirm";
    //支部党建----删除信箱
    public static final String EBRAND_SECRETARY_DELETE = BASE_EBRANCH_API_URL + "native/app/user/deleteBlog";
    //支部党建----书记信箱
    public static final String EBRAND_SECRETARY_MAIL_LIST = BASE_EBRANCH_API_URL + "native/app/user/queryBranchMailboxList";
    //支部党建----书记信箱详情
    public static final String EBRAND_SECRETARY_MAIL_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/queryBlogDetails/";
    //支部党建----回复
    public static final String EBRAND_SECRETARY_MAIL_ANSWER = BASE_EBRANCH_API_URL + "native/app/user/createAnswer";
    //支部党建----提问
    public static final String EBRAND_SECRETARY_MAIL_ASK = BASE_EBRANCH_API_URL + "native/app/user/createBlog";

    //支部生活-活动投票
    public static final String EBRAND_MEETING_VOTES_LIST = BASE_EBRANCH_API_URL + "native/app/user/queryMeetingVotes";
    /**
     * Chat image prefixes are complete URLs, not derived from the base. The list and detail
     * variants differ only in their first directory segment, and both end in '/' so a file path
     * can follow directly.
     */
    public static final String BASE_EBRANCE_CHAT_PIC_LIST_URL = " http://ebranch.example/img320/chatimages/";
    public static final String BASE_EBRANCE_CHAT_PIC_DETAIL_URL = " http://ebranch.example/img1024/chatimages/";

    //支部荣誉
    public static final String EBRAND_HONOR_LIST = BASE_EBRANCH_API_URL + "native/app/honorroll/list";
    /**
     * Ends in '/', unlike most endpoints, so any suffix concatenated onto it becomes a further
     * path segment rather than part of the last one.
     */
    public static final String EBRAND_HONOR_DETAIL = BASE_EBRANCH_API_URL + "native/app/honorroll/detaiList/";

    //书籍搜索
    public static final String EBRANCH_STUDYBOOK_LIST = BASE_EBRANCH_API_URL + "native/app/book/getBookList";
    public static final String EBRANCH_STUDYBOOK_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/book/detai/";
    /**
     * Attachment image prefixes follow the same two-directory pattern as the chat image prefixes,
     * under images/ instead of chatimages/, and are likewise untouched by the base switch.
     */
    public static final String BASE_EBRANCH_ATTACHMENT_IMG_LIST_URL = " http://ebranch.example/img320/images/";

    public static final String BASE_EBRANCH_ATTACHMENT_IMG_DETAIL_URL = " http://ebranch.example/img1024/images/";


    //年度计划详情
    public static final String EBRAND_ANNUALPLANDETAIL = BASE_EBRANCH_API_URL + "native/app/annualplan/detai/";


    public static final String EBRAND_MEETING_VOTE = BASE_EBRANCH_API_URL + "native/app/user/personnelVoteResult";

    //支部风采图片
    public static final String BASE_EBRANCH_RESOURCE_IMG_LIST_URL = " http://ebranch.example/img320/video-img/";


    //参会、请假
    public static final String EBRAND_JOINLEAVE_ORGLIFE = BASE_EBRANCH_API_URL + "native/app/user/personnelMeetingEnroll";
}

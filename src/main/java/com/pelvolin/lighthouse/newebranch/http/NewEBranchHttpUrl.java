/*
 * Collects the branch service's endpoint strings by appending fixed paths to one base address,
 * while getNewURL joins an image base and a relative path at run time. Each *_RELEASE and *_DEBUG
 * pair feeds one public selector that currently points at the release value, and every path built
 * from BASE_EBRANCH_API_URL follows that selector. All fields are compile-time constant strings,
 * so classes that read them keep the values they were built with until they are rebuilt.
 */
package com.pelvolin.lighthouse.newebranch.http;

public class NewEBranchHttpUrl {

    private static final String BASE_EBRANCH_URL_RELEASE = "http://api.branch.example/";
    private static final String BASE_EBRANCH_URL_DEBUG = "http://api.staging.example/";
    /**
     * The host is chosen only here; every endpoint below that concatenates BASE_EBRANCH_API_URL
     * moves with it, but the absolute image and contact URLs further down do not.
     */
    public static final String BASE_EBRANCH_API_URL = BASE_EBRANCH_URL_RELEASE;

    private static final String FRIEND_CIRCLE_URL_RELEASE = "http://www.branch.example/app/eBanchpage.jspx";
    private static final String FRIEND_CIRCLE_URL_DEBUG = "http://www.staging.example/app/eBanchpage.jspx";
    /**
     * Same selector scheme for the friend-circle page, which EBRANCH_FRIEND_CIRCLE_LIST reuses as
     * is without adding a path.
     */
    public static final String BASE_FRIEND_CIRCLE = FRIEND_CIRCLE_URL_RELEASE;


    /**
     * 党员详情
     */
    public static final String EBRANCH_MEMBER_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/branchMemberDetail";

    /**
     * 支部信息
     */
    public static final String EBRANCH_BRANCHINFO = BASE_EBRANCH_API_URL + "native/app/user/queryBranchInfo";
    /**
     * Ends with a slash, so a path appended directly yields the full image address.
     */
    public static final String BASE_EBRANCH_RESOURCE_IMG_LIST_URL = BASE_EBRANCH_API_URL + "img320/video-img/";

    /**
     * Same value as BASE_EBRANCH_API_URL under a second name.
     */
    public static final String BASE_EBRANCH_URL = BASE_EBRANCH_API_URL;
    public static final String EBRANCH_COURSERESOURCE_LIST = BASE_EBRANCH_API_URL + "native/app/course/courseResourceQuery";

    public static final String EBRANCH_CALENDAR_MONTH = BASE_EBRANCH_API_URL + "native/app/annualplan/mList";
    public static final String NEW_EBRANCH_CALENDAR_DAY = BASE_EBRANCH_API_URL + "native/app/annualplan/dList";
    public static final String EBRANCH_MEETING_CALENDAR = BASE_EBRANCH_API_URL + "native/app/meeting/calendar/query";
    /**
     * Ends with a slash, so whatever a caller concatenates becomes the last path segment; the same
     * holds for EBRANCH_HONOR_DETAIL and EBRAND_SECRETARY_MAIL_DETAIL.
     */
    public static final String EBRAND_ANNUALPLANDETAIL = BASE_EBRANCH_API_URL + "native/app/annualplan/detai/";

    public static final String EBRANCH_UPLOADFILES = BASE_EBRANCH_API_URL + "native/app/uploadFiles";
    public static final String EBRAND_MEETING_VOTE = BASE_EBRANCH_API_URL + "native/app/user/personnelVoteResult";
    public static final String EBRAND_MEETING_VOTES_LIST = BASE_EBRANCH_API_URL + "native/app/user/queryMeetingVotes";

    public static final String EBRANCH_UPDATE_STUDY = BASE_EBRANCH_API_URL + "native/app/study/update";
    public static final String EBRANCH_PUSH_STUDY = BASE_EBRANCH_API_URL + "native/app/study/add";
    public static final String EBRANCH_STUDY_NOTES_LIST = BASE_EBRANCH_API_URL + "native/app/study/list";
    public static final String EBRANCH_STUDY_DETAILS = BASE_EBRANCH_API_URL + "native/app/study/detail";
    public static final String EBRANCH_ONLINE_EXAM = BASE_EBRANCH_API_URL + "native/app/exam/list";
    public static final String EBRANCH_GET_EXAM_DETAIL = BASE_EBRANCH_API_URL + "native/app/exam/examDetail";
    public static final String EBRANCH_SUB_EXAM = BASE_EBRANCH_API_URL + "native/app/exam/submitExamAnswers";
    /**
     * Resolves to the same address as EBRANCH_COURSERESOURCE_LIST.
     */
    public static final String EBRANCH_STUDY_BRANCH = BASE_EBRANCH_API_URL + "native/app/course/courseResourceQuery";
    public static final String EBRANCH_STUDY_DETAILS_HTML = BASE_EBRANCH_API_URL + "native/app/experience/detail";
    public static final String EBRANCH_STUDY_VIDEO_LIST = BASE_EBRANCH_API_URL + "native/app/course/ebruch/newcourselist";


    public static final String EBRANCH_CHAT_HISTORY = BASE_EBRANCH_API_URL + "native/app/online/chat/init";
    public static final String EBRANCH_HISTORY_MESSAGE = BASE_EBRANCH_API_URL + "native/app/online/chat/query";
    public static final String EBRANCH_SEND_MESSAGE = BASE_EBRANCH_API_URL + "native/app/online/chat/save";
    /**
     * Resolves to the same address as EBRANCH_UPLOADFILES, so both names reach one upload
     * endpoint.
     */
    public static final String EBRAND_CHAT_UPLOAD_PICTURE = BASE_EBRANCH_API_URL + "native/app/uploadFiles";

    public static final String EBRANCH_SERVICE_LIST = BASE_EBRANCH_API_URL + "native/app/serviceMeeting/list";
    public static final String EBRANCH_SERVICE_DETAIL = BASE_EBRANCH_API_URL + "native/app/serviceMeeting/detail";

    public static final String EBRANCH_ORGLIFE_LIST = BASE_EBRANCH_API_URL + "native/app/user/getMeetingListCon";
    public static final String EBRANCH_ORGLIFE_TYPE = BASE_EBRANCH_API_URL + "native/app/user/getMeetingClassificationList";
    public static final String EBRANCH_ORGLIFE_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/getMeetingOne";

    public static final String EBRANCH_STUDYMATERIALS_LIST = BASE_EBRANCH_API_URL + "native/app/user/getStudyMaterialListCon";
    public static final String EBRANCH_STUDYMATERIALS_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/getStudyMaterialOne";

    //党员列表
    public static final String EBRANCH_CONTACT_LIST_1 = BASE_EBRANCH_API_URL + "native/app/user/simpledata/queryUserByOrgId";
    /**
     * These contact-list addresses sit on a separate login host written out in full, so changing
     * BASE_EBRANCH_API_URL does not move them; EBRANCH_CONTACT_LIST_2 has its own release or debug
     * choice below.
     */
    public final static String EBRANCH_CONTACT_LIST_2_RELEASE = "http://login.branch.example/sso/user/usersinfo/query";
    public final static String EBRANCH_CONTACT_LIST_2_DEBUG = "http://login.staging.example/sso/user/usersinfo/query";
    public final static String EBRANCH_CONTACT_LIST_2 = EBRANCH_CONTACT_LIST_2_RELEASE;
    public static final String EBRANCH_USER_LIST = BASE_EBRANCH_API_URL + "native/app/user/simpledata/queryUserCountsByOrgId";


    public static final String EBRANCH_HONOR_LIST = BASE_EBRANCH_API_URL + "native/app/honorroll/list";
    public static final String EBRANCH_HONOR_DETAIL = BASE_EBRANCH_API_URL + "native/app/honorroll/detaiList/";
    public static final String EBRANCH_ANNOUNCEMENT_LIST = BASE_EBRANCH_API_URL + "native/app/announcement/list";
    public static final String EBRANCH_ANNOUNCEMENT_DETAIL = BASE_EBRANCH_API_URL + "native/app/announcement/detail";
    public static final String EBRANCH_ANNOUNCEMENT_PUBLIC_DETAIL = BASE_EBRANCH_API_URL + "native/app/announcement/publicity/detail";
    public static final String EBRANCH_GUIDE = BASE_EBRANCH_API_URL + "native/app/announcement/guide/list";
    public static final String EBRANCH_ORGLOG_LIST = BASE_EBRANCH_API_URL + "native/app/user/getBranchSpaceInfoList";
    public static final String EBRAND_JOINLEAVE_ORGLIFE = BASE_EBRANCH_API_URL + "native/app/user/personnelMeetingEnroll";
    public static final String EBRANCH_ORGLOG_DETAIL = BASE_EBRANCH_API_URL + "native/app/announcement/rizhidetail";
    public static final String EBRANCH_OPEN_PUBLICITY = BASE_EBRANCH_API_URL + "native/app/announcement/publicity/list";

    public static final String EBRANCH_HONOR_ROLL_LIST = BASE_EBRANCH_API_URL + "native/app/honorroll/data";
    public static final String EBRANCH_BRANCHINFOWork = BASE_EBRANCH_API_URL + "native/app/user/queryBranchWork";
    public static final String EBRANCH_DREDGESTATUS = BASE_EBRANCH_API_URL + "native/app/branch/status";
    public static final String EBRAND_SECRETARY_MAIL_LIST = BASE_EBRANCH_API_URL + "native/app/user/queryBranchMailboxList";
    public static final String EBRAND_SECRETARY_MAIL_DETAIL = BASE_EBRANCH_API_URL + "native/app/user/queryBlogDetails/";
    public static final String EBRAND_SECRETARY_MAIL_ASK = BASE_EBRANCH_API_URL + "native/app/user/createBlog";
    public static final String EBRAND_SECRETARY_MAIL_ANSWER = BASE_EBRANCH_API_URL + "native/app/user/createAnswer";
    public static final String EBRAND_SECRETARY_DELETE = BASE_EBRANCH_API_URL + "native/app/user/deleteBlog";
    public static final String EBRAND_SECRETARY_CONFIRM = BASE_EBRANCH_API_URL + "native/app/user/confirm";

    /**
     * Points at the page address from BASE_FRIEND_CIRCLE rather than at an API path, while the
     * detail endpoint below lives under the API base.
     */
    public static final String EBRANCH_FRIEND_CIRCLE_LIST = BASE_FRIEND_CIRCLE;
    public static final String EBRANCH_FRIEND_CIRCLE_DETAIL_NEW = BASE_EBRANCH_API_URL + "native/app/circle/detail";


    public static final String EBRANCH_UPGRADE_ASSISTANT = BASE_EBRANCH_API_URL + "native/app/branchUpgrade/briefIntroduction";
    public static final String EBRANCH_UPGRADE_ASSISTANT_DETAIL = BASE_EBRANCH_API_URL + "native/app/assistant/detail";


    /**
     * Chat and attachment image bases are absolute and tied to no selector above, so they stay on
     * the release hosts whichever base is chosen; the list variants use the static host and the
     * detail variants the API host.
     */
    public static final String BASE_EBRANCE_CHAT_PIC_LIST_URL = "http://static.branch.example/chatimages-ezb/";
    public static final String BASE_EBRANCE_CHAT_PIC_DETAIL_URL = "http://api.branch.example/img1024/chatimages/";

    public static final String BASE_EBRANCH_ATTACHMENT_IMG_LIST_URL = "http://static.branch.example/images-ezb/";
    public static final String BASE_EBRANCH_ATTACHMENT_IMG_DETAIL_URL = "http://api.branch.example/img1024/images/";


    /**
     * Joins an image base and a relative path. When origUrl starts with "/pic", every "/images/"
     * in baseUrl is removed first: base .../img1024/images/ plus /pic/a.jpg gives
     * .../img1024/pic/a.jpg. Otherwise the two are concatenated unchanged, so a.jpg gives
     * .../img1024/images/a.jpg. A null origUrl throws NullPointerException at startsWith.
     */
    public static final String getNewURL(String baseUrl, String origUrl) {
        if (origUrl.startsWith("/pic")) {
            // String.replace removes every occurrence together with its slashes, so origUrl's
            // leading slash supplies the separator; among the bases declared here only
            // BASE_EBRANCH_ATTACHMENT_IMG_DETAIL_URL contains "/images/", while "/chatimages/" and
            // "/images-ezb/" do not match and pass through untouched.
            baseUrl = baseUrl.replace("/images/", "");
            return baseUrl + origUrl;
        } else {
            // Any origUrl not starting with "/pic", including an empty one, is appended as is, so
            // the result is correct only when the base already ends with the separator it needs.
            return baseUrl + origUrl;
        }
    }


}

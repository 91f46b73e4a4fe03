/*
 * Holds the server endpoint addresses as compile-time string constants, each built by joining a
 * base host to a path. Most endpoints derive from BASE_URL, two derive from BASE_APP_URL, and the
 * last two from their own separate base. Because every value is a constant expression, Java
 * inlines it into any class that reads it, so changing a base here only takes effect in callers
 * once they are recompiled.
 */
package com.pelvolin.lighthouse.master.http;

public class HttpUrlMaster {

    private static final String BASE_URL_DEBUG = "http://test.vendor.example";
    private static final String BASE_URL_RELEASE = "https://www.portal.example";


    /**
     * Picks the release host for the whole group: every endpoint below written as BASE_URL plus a
     * path follows this choice, so HOMEPAGE resolves to the release host followed by
     * "/app/homepage.jspx". Pointing it at BASE_URL_DEBUG instead redirects all of them at once.
     */
    public static final String BASE_URL = BASE_URL_RELEASE;
    /**
     * Base for a second server on its own port; only KSH_MSG and APPS_HIDE are built from it, so
     * the BASE_URL switch above does not move them.
     */
    public static final String BASE_APP_URL = "http://ksh.portal.example:93";
    public static final String BASE_IMG_URL = "http://www.portal.example";

    public static final String HOMEPAGE = BASE_URL + "/app/homepage.jspx";
    public static final String CHANNELLIST = BASE_URL + "/app/channelList.jspx";
    public static final String HOMEVIDEOLIST = BASE_URL + "/app/homevideo.jspx";
    public static final String CHANNELPAGE = BASE_URL + "/app/channelpage.jspx";
    public static final String VIDEOLIST = BASE_URL + "/app/videoinchannel.jspx";
    public static final String GETNEWSBYID = BASE_URL + "/app/newsDetail.jspx";
    public static final String VIDEODETAIL = BASE_URL + "/app/videodetailpage.jspx";

    public static final String DETAIL_USERINO = BASE_URL + "/app/getuser.jspx";
    public static final String CHANGE_DETAIL_USERINFO = BASE_URL + "/app/setuser.jspx";
    public static final String LOGIN = BASE_URL + "/app/login.jspx";
    public static final String REGISTER = BASE_URL + "/app/register.jspx";
    public static final String CHANGEPWD = BASE_URL + "/app/modifypwd.jspx";
    public static final String FORGETPWD = BASE_URL + "/app/forgetpwd.jspx";
    public static final String VERIFYCODE = BASE_URL + "/app/getmessage.jspx";
    public static final String FEEDBACK = BASE_URL + "/app/addAppIdeas.jspx";
    public static final String COLLECT_NEWS = BASE_URL + "/app/listcollection.jspx";
    public static final String SEARCH_NEWS = BASE_URL + "/app/search.jspx";
    public static final String GETSPLASHIMG = BASE_URL + "/app/getImg.jspx";
    /**
     * Joins a multi-segment path with no file suffix onto BASE_APP_URL, unlike the ".jspx" pages
     * built on BASE_URL.
     */
    public static final String KSH_MSG = BASE_APP_URL + "/ksh-meeting/meeting-notice/app-message";
    public static final String APPS_HIDE = BASE_APP_URL + "/ksh-meeting/app_meeting/getRight";
    public static final String APP_UPDATE = BASE_URL + "/app/checkapp.jspx";
    /**
     * Ends in a slash, unlike the other paths, so text appended to it lands inside that directory
     * rather than extending the last path segment.
     */
    public static final String APPDOWNLOAD = BASE_URL + "/r/cms/portalapp/down/";
    public static final String SPECIALSUBJECTLIST = BASE_URL + "/app/topiclist.jspx";
    public static final String SPECIALSUBJECT_NEWS = BASE_URL + "/app/contentsbytopic.jspx";
    public static final String SPECIALSUBJECT_CHANNEL = BASE_URL + "/app/channelbytopic.jspx";

    /**
     * This group sits under a member path and carries no ".jspx" suffix, but still derives from
     * BASE_URL and follows its switch.
     */
    public static final String MESSAGE_COUNT = BASE_URL + "/member/dtapp/getImsCount";
    public static final String MESSAGE_DETAIL = BASE_URL + "/member/dtapp/getMyImsDetail";
    public static final String MESSAGE_LIST_ANNOUNCEMENT = BASE_URL + "/member/dtapp/getQueueMsg";
    public static final String MESSAGE_LIST_PERSONAL = BASE_URL + "/member/dtapp/getMyAllIms";
    public static final String VERIFYING_PHONE = BASE_URL + "/member/dtapp/bindNewphone";
    public static final String UPLOAD_FILES = BASE_URL + "/app/uploadfiles.jspx";

    public static final String ZCFGK_CHANNELLIST = BASE_URL + "/app/zcfgkChannelList.jspx";
    public static final String ZCFGK_NEWSLIST = BASE_URL + "/app/zcfgkNewsList.jspx";
    public static final String ZCFGK_SAVEADDR = BASE_URL + "/app/saveAddr.jspx";

    /**
     * Independent base that does not derive from BASE_URL, so the two endpoints below keep this
     * host whichever base BASE_URL is set to.
     */
    public static final String ZAOZHUANG_BASE_URL = "http://zz.center.example";
    public static final String ZAOZHUANG_LIST = ZAOZHUANG_BASE_URL + "/app/ownchannel.jspx";
    public static final String ZAOZHUANG_GETNEWSBYID = ZAOZHUANG_BASE_URL + "/app/newsDetail.jspx";
}

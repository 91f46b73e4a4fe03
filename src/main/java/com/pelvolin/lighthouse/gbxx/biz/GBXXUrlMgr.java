/*
 * Builds absolute request addresses for the course service by joining a base from GBXXHttpUrl with
 * a relative path constant. Most methods take no input and return BASE_GBXX_URL followed by one
 * path, so changing that base redirects every endpoint built here at once. The two methods that
 * take a url pass through values that already carry an http or https scheme and prefix only
 * relative ones, one with the media host and one with the image base.
 */
package com.pelvolin.lighthouse.gbxx.biz;

import com.pelvolin.lighthouse.gbxx.http.GBXXHttpUrl;

public class GBXXUrlMgr {

    public static String getVideoDetail(String url){
        if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
            return url;
        }
        return GBXXHttpUrl.GBXX_COURSE_DETAIL_VIDEO + url;
    }

    /**
     * Follows the same rule as getVideoDetail but uses the image base. A stored path like "a.jpg"
     * becomes the image base plus "a.jpg", while a full http or https value is left untouched.
     */
    public static String getFullImageUrl(String url){
        if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
            return url;
        }
        return GBXXHttpUrl.BASE_GBXX_IMAGE_URL + url;
    }

    //获取完整的接口地址
    public static String addTimecount() {
		// The base ends with a slash and the path does not start with one, so plain concatenation
		// yields exactly one separator; the same holds for every method below.
		return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_ADD_TIMECOUNT;
	}

    public static String applyToJoinClass() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_APPLY_TO_JOIN_CLASS;
    }

	public static String getAddcustcourse() {
		return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_ADDCUSTCOURSE;
	}

    public static String getApplyToJoinClassList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_APPLY_TO_JOIN_CLASS_LIST;
    }

    /**
     * The path here ends with a slash, so the result can take a further segment with no extra
     * separator; getClassInfo, getNoticeDetail, getPersonalArchivesMain and
     * getResourceDetailWebPrefix end the same way.
     */
    public static String getClassAnncounceDetail() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_ANNCOUNCE_DETAIL;
    }

    public static String getClassAnncounceList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_ANNCOUNCE_LIST;
    }

    public static String getClassCourseList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_COURSE_LIST;
    }

    public static String getClassInfo() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_INFO;
    }

    public static String getClassList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_LIST;
    }

    public static String getClassScoreList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_SCORE_LIST;
    }

    public static String getClassStudyRecord() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_CLASS_STUDY_RECORD;
    }

    public static String getCourserankList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_COURSERANK_LIST;
    }

    public static String getCourseresourceList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_COURSERESOURCE_LIST;
    }

    public static String getCourseresourceType() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_COURSERESOURCE_TYPE;
    }

	public static String getDelcustcourse() {
		return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_DELCUSTCOURSE;
	}

    public static String getExamDetail() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_EXAM_DETAIL;
    }

    public static String getExamList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_EXAM_LIST;
    }

    public static String getExamSubmit() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_EXAM_SUBMIT;
    }

    public static String getGBXXNewUser() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_NEW_USER;
    }

	public static String getMainpageCourseresourceType() { return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_MAINPAGE_COURSERESOURCE_TYPE;  }

	public static String getNoticeDetail() {
		return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_NOTICEDETAIL;
	}

	public static String getNoticeList() {
		return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_NOTICELIST;
	}

	public static String getPersonalArchives() { return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_PERSONAL_ARCHIVES; }

    public static String getPersonalArchivesMain() { return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_PERSONAL_ARCHIVES_MAIN; }

    public static String getResourceDetail() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.COURSERESOURCE_DETAIL;
    }

    public static String getResourceDetailWebPrefix() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.COURSERESOURCE_DETAIL_WEB_RPEFIX;
    }

    public static String getSpecialType() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_SPECIAL_TYPE;
    }

    public static String getTimerankList() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_TIMERANK_LIST;
    }

    public static String recordLearnTime() {
        return GBXXHttpUrl.BASE_GBXX_URL + GBXXHttpUrl.GBXX_LEARN_TIME;
    }
}

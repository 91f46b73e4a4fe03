/*
 * Holds the app's web service endpoints, each returned as a fixed string by a stateless static
 * getter, plus two helpers that turn a stored media path into a full address. Callers get an
 * address here and then make their own request with it.
 */
package com.pelvolin.lighthouse.dyjy.biz;

public class DYJYUrlMgr {

	public static String getDYJYNewUser() {
		return " http://edu.partyedu.example/native/app/login/newUser";
	}

	public static String getPersonalArchivesMain() {
		return " http://edu.partyedu.example/native/app/times/new";
	}

	public static String getPersonalArchives() {
		return " http://edu.partyedu.example/native/app/my/courses";
	}

	public static String getCourseresourceType() {
		return " http://edu.partyedu.example/native/app/course/findCourseClassification";
	}

	public static String getExamList() {
		return " http://edu.partyedu.example/native/app/unifiedExam/getUnifiedExamList";
	}

	public static String getApplyToJoinClassList() {
		return " http://edu.partyedu.example/native/app/onlineClass/getAllClassList";
	}

	/**
	 * This getter and the announcement-detail, material-detail and web-prefix getters end with a
	 * slash, so their result is a prefix that needs a segment appended by the caller.
	 */
	public static String getClassInfo() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassInfo/";
	}

	public static String getClassList() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassList";
	}

	public static String getClassScoreList() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassHourRank";
	}

	public static String getClassAnncounceList() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassAnnounce";
	}

	public static String getClassAnncounceDetail() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassAnnounceDesc/";
	}

	public static String getClassCourseList() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassCourse";
	}

	public static String getClassStudyRecord() {
		return " http://edu.partyedu.example/native/app/onlineClass/getClassStudyRecord";
	}

	public static String getCourserankList() {
		return " http://edu.partyedu.example/native/app/rank/courseRank";
	}

	public static String getTimerankList() {
		return " http://edu.partyedu.example/native/app/rank/timeRank";
	}

	public static String getMainpageCourseresourceType() {
		return " http://edu.partyedu.example/native/app/course/classificationsWithCourses";
	}

	public static String getAddcustcourse() {
		return " http://edu.partyedu.example/native/app/course/addCustCourse";
	}

	public static String getDelcustcourse() {
		return " http://edu.partyedu.example/native/app/course/delCustCourse";
	}

	public static String getSpecialType() {
		return " http://edu.partyedu.example/native/app/course/getSpecialClassification";
	}

	public static String getExamDetail() {
		return " http://edu.partyedu.example/native/app/unifiedExam/getUnifiedExamQuest";
	}

	public static String getExamSubmit() {
		return " http://edu.partyedu.example/native/app/unifiedExam/postUnifiedExam";
	}

	public static String getStudyMaterialDownloadList() {
		return " http://edu.partyedu.example/native/app/onlineClass/getStudyMaterialListCon";
	}

	public static String getStudyMaterialDownloadDetail() {
		return " http://edu.partyedu.example/native/app/onlineClass/classmaterial/";
	}

	public static String recordLearnTime() {
	 return " http://edu.partyedu.example/native/app/bintang/learntime";
	}

	public static String addTimecount() {
		return " http://edu.partyedu.example/native/app/course/addTimeCount";
	}

	public static String applyToJoinClass() {
		return " http://edu.partyedu.example/native/app/onlineClass/apply";
	}

	public static String getResourceDetail() {
		return " http://edu.partyedu.example/native/app/course/resourcedetailed";
	}

	/**
	 * Uses the web page path rather than the native app API path that the other endpoint getters
	 * use.
	 */
	public static String getResourceDetailWebPrefix() {
		return " http://edu.partyedu.example/app/resourcedetailed/";
	}

	public static String getCourseresourceList() {
		return " http://edu.partyedu.example/native/app/course/courseResourceQuery";
	}

	/**
	 * Returns an absolute address unchanged and puts the media host in front of anything else, so
	 * a stored value may be either a relative path or a full address.
	 */
	public static String getVideoDetail(String baseImgUrl) {
		if (baseImgUrl != null && (baseImgUrl.startsWith("http://") || baseImgUrl.startsWith("https://"))) {
			return baseImgUrl;
		}
		// A null argument fails the check and is concatenated as the text null; a path of a/b.mp4
		// becomes the host prefix followed by a/b.mp4.
		return "http://s.partyedu.example/" + baseImgUrl;
	}


	/**
	 * Works like getVideoDetail, but relative paths go under an extra folder segment on the same
	 * host.
	 */
	public static String getFullImageUrl(String baseImgUrl) {
		if (baseImgUrl != null && (baseImgUrl.startsWith("http://") || baseImgUrl.startsWith("https://"))) {
			return baseImgUrl;
		}
		return " http://s.partyedu.example/video-img-edu/" + baseImgUrl;
	}

}

/*
 * Turns requests from the party-education screens into HTTP calls. Each public method fills a
 * request bean, usually stamping the current organisation id and code from UserMgr. It then takes
 * an endpoint from DYJYUrlMgr or from a fixed address, posts the bean through ZHttp and returns
 * whatever ZHttp returns. Many calls hand the caller's ZResponse straight to ZHttp. Others wrap it
 * in a ZStringResponse that reads the raw body, builds the reply object by hand and relays
 * onFinished. No state is kept between calls, but every call reads UserMgr, so it sends whichever
 * user and organisation UserMgr holds at that moment.
 */
package com.pelvolin.lighthouse.dyjy.biz;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.common.http.entity.RebuiltCommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.AddCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.AddTimeCountApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.BindOldUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.DYJYNewUserReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DelCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesApply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesMainApply;
import com.pelvolin.lighthouse.dyjy.http.entity.RecordLearnTimeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.StudyMaterialDownloadListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddCommentApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddCommentReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddLikeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangAddLikeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangBannerListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangBannerListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCommentListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseSpecialListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ZaoZhuangCourseSpecialListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description 党员教育api类
 */
public class DYJYApiMgr {

    /**
     * 获取首页的推荐课程列表（courseresource/list）
     */
    public static String getMainPageRecommendList(final ZResponse<CourseResourceListReply> zResponse) {
        // Reuses the private paged overload with fixed values: no classification, recommend true
        // (so recommendFlag becomes "1"), no keyword, page 1, page size 8 and no compulsory
        // filter. The result is the first page of eight records for the current organisation.
        return getCourseResourceList(null, true, null, 1, 8, null, zResponse);
    }

    /**
     * 获取首页的课程分类资源列表（mainpagecourseresource/type）
     * queryFlag 0获取Root
     *
     * @param forMainPage  是否是首页
     * @param getRootTypes 是否获取根类型
     */
    public static String getCourseResourceTypeList(boolean forMainPage, boolean getRootTypes, int queryFlag, final ZResponse<CourseResourceTypeReply> zResponse) {
        CourseResourceTypeApply apply = new CourseResourceTypeApply();
        // getRootTypes true leaves parentId null, and false sends the literal "-1". queryFlag is
        // passed through unchanged, so the two flags are set independently of each other.
        apply.parentId = getRootTypes ? null : "-1";
        apply.queryFlag = queryFlag;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        // The same request bean goes to one of two endpoints, and only forMainPage decides which
        // one.
        String url = forMainPage ? DYJYUrlMgr.getMainpageCourseresourceType() : DYJYUrlMgr.getCourseresourceType();
        // A ZStringResponse is needed because the body is read as a bare JSON array rather than an
        // object. The array is parsed into Type items and wrapped in a new CourseResourceTypeReply
        // before the caller sees it.
        return ZHttp.postJson(url, apply, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String json) {
                try {
                    // GsonUtil.stringToList builds the list from the array, and the wrapper's list
                    // field is the only field filled.
                    List<CourseResourceTypeReply.Type> list = GsonUtil.stringToList(json, CourseResourceTypeReply.Type.class);
                    CourseResourceTypeReply re = new CourseResourceTypeReply();
                    re.list = list;
                    zResponse.onSuccess(response, re);
                } catch (Exception ignore) {

                }
            }

            @Override
            public void onError(int errorCode, Call call, Exception e) {
                // Errors go through ErrorHandler.handleError together with the caller's callback.
                // Every hand-built wrapper in this class follows this pattern.
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onFinished() {
                // The wrapper's own super.onFinished() runs first, then the caller's onFinished.
                // Only the wrapper is registered with ZHttp, so without the second call the caller
                // would never be told the request ended.
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 获取首页的课程风云榜
     */
    public static String getMainPageCourseRankList(final ZResponse<CourseRankReply> zResponse) {
        // Fills the same fields as the private course-rank helper, but fixes the page size at 6
        // and the page at 1. hiddenFlag is the string "0", not a number.
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = 6;
        apply.pageNo = 1;
        apply.hiddenFlag = "0";
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getCourserankList(), apply, zResponse);
    }

    /**
     * 获取首页的个人时长榜
     */
    public static String getMainPageTimeRankList(int year, final ZResponse<TimeRankReply> zResponse) {
        // Delegates to the private time-rank helper with page 1 and page size 7 for the given
        // year.
        return getTimeRankList(DYJYUrlMgr.getTimerankList(), 1, 7, year, zResponse);
    }

    /**
     * 获取某分类下的精品课程（courseresource/list）
     * queryFlag 1获取分类下的精品课程 0获取其他（其他看上述接口）
     * compulsoryFlag 1必修 0选修
     */
    public static String getCourseResourceList(String classificationId, boolean recommend, String key, int pageNo, String compulsoryFlag, final ZResponse<CourseResourceListReply> zResponse) {
        // Public entry point that fixes the page size to AppsConst.PAGE_SIZE. Only the private
        // overload lets the size vary, which is how the main page gets 8.
        return getCourseResourceList(classificationId, recommend, key, pageNo, AppsConst.PAGE_SIZE, compulsoryFlag, zResponse);
    }

    /**
     * 获取某分类下的精品课程（courseresource/list）
     * queryFlag 1获取分类下的精品课程 0获取其他（其他看上述接口）
     * compulsoryFlag 1必修 0选修
     */
    private static String getCourseResourceList(String classificationId, boolean recommend, String key, int pageNo, int pageSize, String compulsoryFlag, final ZResponse<CourseResourceListReply> zResponse) {
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.keyword = key;
        apply.classificationId = classificationId;
        // userId is filled from UserMgr.getUserName(), the same value this class uses as userId
        // wherever it reads the user from UserMgr.
        apply.userId = UserMgr.getUserName();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        // recommend false sends null rather than "0", so the flag is left unset instead of
        // carrying an explicit zero.
        apply.recommendFlag = recommend ? "1" : null;
        // queryFlag is always "0" here, because no parameter feeds it.
        apply.queryFlag = "0";
        apply.compulsoryFlag = compulsoryFlag;
        return ZHttp.postJson(DYJYUrlMgr.getCourseresourceList(), apply, zResponse);
    }

    /**
     * 获取课程风云榜（courserank/list）
     */
    public static String getCourseRankList(int pageNo, final ZResponse<CourseRankReply> zResponse) {
        // Delegates with the course-rank URL and AppsConst.PAGE_SIZE.
        return getCourseRankList(DYJYUrlMgr.getCourserankList(), pageNo, AppsConst.PAGE_SIZE, zResponse);
    }

    /**
     * 获取个人时长榜（timerank/list）
     */
    public static String getTimeRankList(int pageNo, int year, final ZResponse<TimeRankReply> zResponse) {
        return getTimeRankList(DYJYUrlMgr.getTimerankList(), pageNo, AppsConst.PAGE_SIZE, year, zResponse);
    }

    /**
     * Reuses CourseRankApply from the course-rank requests; the only difference from the
     * course-rank helper below is that year is set. url is a parameter, though both callers pass
     * DYJYUrlMgr.getTimerankList().
     */
    private static String getTimeRankList(String url, int pageNo, int pageSize, int year, final ZResponse<TimeRankReply> zResponse) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.hiddenFlag = "0";
        apply.year = year;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(url, apply, zResponse);
    }

    /**
     * Builds the paged course-rank request for getCourseRankList. year is left unset, unlike in
     * the time-rank helper above.
     */
    private static String getCourseRankList(String url, int pageNo, int pageSize, final ZResponse<CourseRankReply> zResponse) {
        CourseRankApply apply = new CourseRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.hiddenFlag = "0";
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(url, apply, zResponse);
    }


    /**
     * 手动添加课程（addcustcourse）
     */
    public static String addCustCourse(long courseId, final ZResponse<CommonReplyState85> zResponse) {
        // The reply is plain text rather than JSON. The caller's ZResponse is typed
        // CommonReplyState85, but that object is built here, not parsed.
        AddCustCourseApply apply = new AddCustCourseApply();
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.userId = UserMgr.getUserName();
        apply.courseId = courseId;
        // The wrapper is built with the caller's barActy and barMsg, so the values the caller set
        // carry over to the request ZHttp actually runs.
        return ZHttp.postJson(DYJYUrlMgr.getAddcustcourse(), apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String json) {
                // Only the exact body "true" counts as success. "TRUE", " true" or a JSON object
                // all take the else branch and become onError(-1, ...).
                if ("true".equals(json)) {
                    // A fresh CommonReplyState85 with success true is created, because the body
                    // has no object to parse.
                    CommonReplyState85 commonReplyState85 = new CommonReplyState85();
                    commonReplyState85.success = true;
                    zResponse.onSuccess(response, commonReplyState85);
                } else {
                    zResponse.onError(-1, "添加失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }


    /**
     * 移除手动添加课程（delcustcourse）
     */
    public static String delCustCourse(long courseId, long versionStudyRecord, final ZResponse<CommonReplyState85> zResponse) {
        // Follows the same "true"-string contract as addCustCourse, with versionStudyRecord sent
        // alongside courseId.
        DelCustCourseApply apply = new DelCustCourseApply();
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.userId = UserMgr.getUserName();
        apply.courseId = courseId;
        apply.versionStudyRecord = versionStudyRecord;
        return ZHttp.postJson(DYJYUrlMgr.getDelcustcourse(), apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String json) {
                // Only the exact body "true" succeeds; any other body reports the removal-failed
                // message with code -1.
                if ("true".equals(json)) {
                    CommonReplyState85 commonReplyState85 = new CommonReplyState85();
                    commonReplyState85.success = true;
                    zResponse.onSuccess(response, commonReplyState85);
                } else {
                    zResponse.onError(-1, "移除失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 获取考试列表（examination/list）
     *
     * @param pageNo   页码
     * @param userFlag 在线考试在客户端显示与否的标识 1 显示
     */
    public static String getExamList(int pageNo, String userFlag, final ZResponse<ExamListReply> zResponse) {
        // userFlag is forwarded as given, and the page size is always AppsConst.PAGE_SIZE.
        ExamListApply apply = new ExamListApply();
        apply.userId = UserMgr.getUserName();
        apply.userFlag = userFlag;
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getExamList(), apply, zResponse);
    }

    /**
     * 获取考试详情（examination/detail）
     */
    public static String getExamDetail(long unifiedId, int versionUnifiedUserRel, final ZResponse<ExamDetailReply> zResponse) {
        // Sends the user name both as userId and as userName, plus the branch name as orgName and
        // the user hash. The caller's versionUnifiedUserRel is forwarded unchanged.
        ExamDetailApply apply = new ExamDetailApply();
        apply.userId = UserMgr.getUserName();
        apply.unifiedId = unifiedId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgName = UserMgr.getBranchName();
        apply.userHash = UserMgr.getHash();
        apply.userName = UserMgr.getUserName();
        apply.versionUnifiedUserRel = versionUnifiedUserRel;
        return ZHttp.postJson(DYJYUrlMgr.getExamDetail(), apply, zResponse);
    }

    /**
     * 提交考试（examinationpage）
     *
     * @param examDetailReply 通过获得的详情对象，用户只需要在里面修改optionIds
     * @param startExamTime   请求详情api时的时间
     */
    public static String submitExam(ExamDetailReply examDetailReply, String startExamTime, final ZResponse<ExamSubmitReply> zResponse) {
        // Expects the examDetailReply obtained from getExamDetail, after each subject's optionIds
        // has been filled. A null examDetailReply throws NullPointerException on the field read
        // below.
        ExamSubmitApply apply = new ExamSubmitApply();
        apply.userId = UserMgr.getUserName();
        apply.unifiedId = examDetailReply.unifiedId;
        apply.startExamTime = startExamTime;
        // The request holds the reply's own examinationList, not a copy. The chosen flags written
        // by the loop below therefore end up in the posted request and also stay on the caller's
        // examDetailReply.
        apply.examinationList = examDetailReply.examinationList;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        //处理chosen：选中的选项标记为1，其余为0
        if (examDetailReply.examinationList != null) {
            for (ExamDetailReply.SubjectBean subjectBean : examDetailReply.examinationList) {
                if (subjectBean.options != null) {
                    for (ExamDetailReply.SubjectBean.OptionsBean optionsBean : subjectBean.options) {
                        // Matching is by optionName and is exact. For optionIds "A,C" and options
                        // named A, B, C, the chosen values become "1", "0", "1". For optionIds "A,
                        // C", C stays "0", because the split piece is " C" with a leading space.
                        optionsBean.chosen = isIdsContainsId(subjectBean.optionIds, optionsBean.optionName) ? "1" : "0";
                    }
                }
            }
        }
        return ZHttp.postJson(DYJYUrlMgr.getExamSubmit(), apply, zResponse);
    }

    /**
     * Splits ids on commas and reports whether any piece equals id exactly. Null or empty ids
     * returns false, and a null id returns false because equals(null) is false. Pieces are not
     * trimmed, so "1, 2" contains "1" but not "2".
     */
    public static boolean isIdsContainsId(String ids, String id) {
        if (!TextUtils.isEmpty(ids)) {
            String[] split = ids.split(",");
            for (String s : split) {
                if (s != null && s.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取班级成绩排行
     */
    public static String getClassScoreRankList(int pageNo, int pageSize, String userId, String classId, final ZResponse zResponse) {

        // Unlike the calls that read the user from UserMgr, this one takes userId from the caller.
        // The callback is a raw ZResponse, so the reply type is not checked when compiling.
        ClassScoreRankApply apply = new ClassScoreRankApply();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();

        // The body is read as a bare JSON array, so it is parsed by hand into ListBean items and
        // wrapped in a ClassScoreRankReply.
        return ZHttp.postJson(DYJYUrlMgr.getClassScoreList(), apply, new ZStringResponse() {
            @Override
            public void onError(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String json) {
                try {
                    // An empty body is reported as onError with code 204, not as an empty list.
                    if (TextUtils.isEmpty(json)) {
                        zResponse.onError(204, "json conversion failed, code is :204");
                    } else {
                        List<ClassScoreRankReply.ListBean> listBeans = GsonUtil.stringToList(json, ClassScoreRankReply.ListBean.class);
                        ClassScoreRankReply reply = new ClassScoreRankReply();
                        reply.list = listBeans;
                        zResponse.onSuccess(response, reply);
                    }

                } catch (Exception ignore) {
                    // The try covers both the parse and the caller's onSuccess. Any exception from
                    // either one ends up here as onError(-1, ...).
                    zResponse.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 获取班级列表（class/list）
     *
     * @param endFlag     已结束的标志。不传：全部，“y”：是 ，“n”：否 （已结束班级）
     * @param includeFlag 未加入的班级包括。不传：忽略，“y”：是，“n”：否（未加入班级）
     */
    public static String getClassList(int pageNo, String userId, String endFlag, String includeFlag, final ZResponse zResponse) {
        // endFlag and includeFlag are forwarded untouched. No page size is set, unlike getExamList
        // or the course lists.
        ClassListApply apply = new ClassListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.endFlag = endFlag;
        apply.includeFlag = includeFlag;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getClassList(), apply, zResponse);
    }

    /**
     * 获取未加入班级的列表（applytojoinclasslist）
     */
    public static String getApplyToJoinClassList(int pageNo, String userId, final ZResponse zResponse) {
        // Adds the branch name as orgName. The page size is left unset.
        ApplyToJoinClassListApply apply = new ApplyToJoinClassListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgName = UserMgr.getBranchName();
        return ZHttp.postJson(DYJYUrlMgr.getApplyToJoinClassList(), apply, zResponse);
    }

    /**
     * 申请加入班级（applytojoinclass）
     */
    public static String applyToJoinClass(String userId, String classId, final ZResponse<RebuiltCommonReplyState85> zResponse) {
        // userId comes from the caller, while userName is always UserMgr.getUserName(), so the two
        // can differ. ZHttp parses the reply straight into RebuiltCommonReplyState85.
        ApplyToJoinClassApply apply = new ApplyToJoinClassApply();
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.userName = UserMgr.getUserName();
        apply.userHash = UserMgr.getHash();
        apply.orgName = UserMgr.getBranchName();
        return ZHttp.postJson(DYJYUrlMgr.applyToJoinClass(), apply, zResponse);
    }

    /**
     * 获取班级通知（classnotice/list）
     */
    public static String getClassAnncounceList(int pageNo, int pageSize, String userId, String classId, final ZResponse zResponse) {
        // The caller supplies both the page number and the page size.
        ClassAnncounceListApply apply = new ClassAnncounceListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getClassAnncounceList(), apply, zResponse);
    }

    /**
     * 获取班级通知的详情（classnotice/detail）
     */
    public static String getClassAnncounceDetail(String classAnnounceId, final ZResponse zResponse) {
        ClassAnncounceDetailApply apply = new ClassAnncounceDetailApply();
        apply.classAnnounceId = classAnnounceId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        // The announcement id is sent twice: in the body and appended to the URL with no
        // separator. For id "42" the path is the DYJYUrlMgr string followed directly by "42".
        return ZHttp.postJson(DYJYUrlMgr.getClassAnncounceDetail() + classAnnounceId, apply, zResponse);
    }


    /**
     * 获取班级课程（classcouser/list）
     */
    public static String getClassCourseList(int pageNo, String userId, String classId, final ZResponse zResponse) {
        // userId and classId come from the caller, and no page size is set.
        ClassCourseListApply apply = new ClassCourseListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getClassCourseList(), apply, zResponse);
    }

    /**
     * 获取班级信息（classinfo）
     */
    public static String getClassInfo(String classId, final ZResponse zResponse) {
        // Calls postString with an empty body and a null third argument. classId travels only in
        // the URL, appended with no separator.
        return ZHttp.postString(DYJYUrlMgr.getClassInfo() + classId, "", null, zResponse);
    }

    /**
     * 查询学习记录列表
     */
    public static String getClassStudyRecordList(int pageNo, String userId, String classId, final ZResponse zResponse) {
        // userId and classId come from the caller, and no page size is set.
        ClassStudyRecordListApply apply = new ClassStudyRecordListApply();
        apply.pageNo = pageNo;
        apply.userId = userId;
        apply.classId = classId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getClassStudyRecord(), apply, zResponse);
    }

    /**
     * 获取档案的partageInfo(personalarchivesmain)
     */
    public static String getPersonalArchivesMain(int year, String userId, final ZResponse zResponse) {
        // Only userId and year are sent. Unlike the paged list requests in this class, no
        // organisation id or code is attached.
        PersonalArchivesMainApply apply = new PersonalArchivesMainApply();
        apply.userId = userId;
        apply.year = year;
        return ZHttp.postJson(DYJYUrlMgr.getPersonalArchivesMain(), apply, zResponse);
    }

    /**
     * 获取个人档案列表
     */
    public static String getPersonalArchives(int pageNo, int pageSize, String userId, String studyStatus, int year, final ZResponse zResponse) {
        PersonalArchivesApply apply = new PersonalArchivesApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.userId = userId;
        // courseType is always the empty string. studyStatus and year come from the caller.
        apply.courseType = "";
        apply.studyStatus = studyStatus;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.year = year;
        return ZHttp.postJson(DYJYUrlMgr.getPersonalArchives(), apply, zResponse);
    }

    /**
     * 获取远教、电脑视频播放地址
     */
    public static String getCourseDetail(String courseId, final ZResponse<CourseDetailReply> zResponse) {
        // Sends only courseId and the current user name, with no organisation fields.
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = UserMgr.getUserName();
        return ZHttp.postJson(DYJYUrlMgr.getResourceDetail(), apply, zResponse);
    }

    /**
     * 学习时长记录（timecount）
     */
    public static String recordLearnTime(long courseId, long studyTimes, double timelength, final ZResponse<CommonReplyState85> zResponse) {
        // studyTimes and timelength are forwarded exactly as given, with no unit conversion here.
        // The organisation id, code and branch name are added.
        RecordLearnTimeApply apply = new RecordLearnTimeApply();
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgName = UserMgr.getBranchName();
        apply.userId = UserMgr.getUserName();
        apply.courseId = courseId;
        apply.studyTimes = studyTimes;
        apply.timelength = timelength;
        return ZHttp.postJson(DYJYUrlMgr.recordLearnTime(), apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String json) {
                // Same plain-text contract as addCustCourse: only the exact body "true" produces a
                // success object.
                if ("true".equals(json)) {
                    CommonReplyState85 commonReplyState85 = new CommonReplyState85();
                    commonReplyState85.success = true;
                    zResponse.onSuccess(response, commonReplyState85);
                } else {
                    zResponse.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }


    /**
     * 检查首次使用的用户信息
     */
    public static String dealDYJYNewUser(final ZResponse<DYJYNewUserReply> zResponse) {
        // Maps UserMgr fields onto the request: the name as nickname, the user name as userId, the
        // phone as account, plus the hash. No organisation fields are sent.
        DYJYNewUserApply apply = new DYJYNewUserApply();
        apply.nickname = UserMgr.getName();
        apply.userId = UserMgr.getUserName();
        apply.account = UserMgr.getPhone();
        apply.hash = UserMgr.getHash();
        return ZHttp.postJson(DYJYUrlMgr.getDYJYNewUser(), apply, zResponse);
    }


    /**
     * 刷新一次时长（addtimecount）
     */
    public static String addTimeCount(long courseId, String studyStatus, String versionCourse, String versionStatistics, String versionStudyRecord, String versionUser, final ZResponse<RebuiltCommonReplyState85> zResponse) {
        // The four version values are strings here, unlike delCustCourse's long
        // versionStudyRecord. They are forwarded unchanged.
        AddTimeCountApply apply = new AddTimeCountApply();
        apply.userId = UserMgr.getUserName();
        apply.courseId = courseId;
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgId = UserMgr.getOrgId();
        apply.orgName = UserMgr.getBranchName();
        apply.studyStatus = studyStatus;
        apply.versionCourse = versionCourse;
        apply.versionStatistics = versionStatistics;
        apply.versionStudyRecord = versionStudyRecord;
        apply.versionUser = versionUser;
        return ZHttp.postJson(DYJYUrlMgr.addTimecount(), apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String json) {
                // Unlike the plain-text replies above, this body is parsed as JSON into
                // RebuiltCommonReplyState85, and one of three outcomes follows in order of
                // precedence.
                RebuiltCommonReplyState85 state85 = GsonUtil.stringToBean(json, RebuiltCommonReplyState85.class);
                // tranFlag takes priority over success. When it is true, the server's message is
                // toasted and neither onSuccess nor onError reaches the caller, though onFinished
                // still does. Example: tranFlag true and success true only toasts; tranFlag false
                // and success true calls onSuccess; both false gives onError(-1).
                if (state85.tranFlag) {
                    ToastUtil.toastShort(state85.message);
                } else if (state85.success) {
                    zResponse.onSuccess(response, state85);
                } else {
                    zResponse.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 用原有账号绑定电教用户这里获取的
     */
    public static String bindOldUser(String account, String password, final ZResponse<CommonReplyState85> zResponse) {
        // Sends the account and password passed in by the caller, with the current user name as
        // userId.
        BindOldUserApply apply = new BindOldUserApply();
        apply.userId = UserMgr.getUserName();
        apply.account = account;
        apply.password = password;
        return ZHttp.postJson(DYJYUrlMgr.addTimecount(), apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errorCode, Call call, Exception e) {
                ErrorHandler.handleError(e, errorCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String json) {
                // Success only on the exact body "true", turned into a CommonReplyState85 with
                // success true.
                if ("true".equals(json)) {
                    CommonReplyState85 commonReplyState85 = new CommonReplyState85();
                    commonReplyState85.success = true;
                    zResponse.onSuccess(response, commonReplyState85);
                } else {
                    zResponse.onError(-1, "请求失败");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 补充跟学习资料有关的api
     * 上传以及下载学习资料的列表
     */

    /**
     * 上传下载资料
     */
    public static String getStudyMaterialDownloadList(int pageNo, String classId, String key, final ZResponse zResponse) {
        // A null search key becomes an empty title, so studyMaterialTitle is always a non-null
        // string. The page size is fixed at AppsConst.PAGE_SIZE.
        StudyMaterialDownloadListApply apply = new StudyMaterialDownloadListApply();
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        apply.classId = classId;
        apply.studyMaterialTitle = key == null ? "" : key;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getStudyMaterialDownloadList(), apply, zResponse);
    }



    /**
     * 学习资料详情接口
     */
    public static String getStudyMaterialDownloadDetail(String studyMaterialId, final ZResponse zResponse) {
        // As with the announcement detail, the id is sent in the body and also appended to the URL
        // with no separator.
        StudyMaterialDownloadDetailApply apply = new StudyMaterialDownloadDetailApply();
        apply.studyMaterialId = studyMaterialId;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(DYJYUrlMgr.getStudyMaterialDownloadDetail() + studyMaterialId, apply, zResponse);
    }


    /**
     * 枣庄市的修改接口
     */

    //枣庄课程接口
    public static String getZaoZhuangCourseList(int pageNo, String courseClassId, ZResponse<ZaoZhuangCourseListReply> zResponse) {
        // This call and the course reads that follow go to fixed addresses instead of DYJYUrlMgr,
        // carry no organisation fields, and use ZHttp.post rather than postJson. The page field is
        // pageNum, not pageNo.
        ZaoZhuangCourseListApply e = new ZaoZhuangCourseListApply();
        e.pageNum = pageNo;
        e.columnId = courseClassId;
        return ZHttp.post("http://dyjy.customer.example/zaozhuang-xczx/course/courseList", e, zResponse);
    }

    //搜索接口
    public static String getZaoZhuangSearchResult(int pageNum, String startTime, String endTime, String manufactureId, String specialistId, String courseName, String columnId, ZResponse<ZaoZhuangCourseListReply> zResponse) {
        // Builds a plain string map instead of a bean, keyed by the literal parameter names.
        // specialistId is sent under the key "programId". pageNum is turned into a string, for
        // example 3 becomes "3". The other values go in as given, null included, since HashMap
        // accepts null values.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("manufactureId", manufactureId);
        params.put("columnId", columnId);
        params.put("programId", specialistId);
        params.put("courseName", courseName);
        // Posts to the same address as getZaoZhuangCourseList, so a search is that list query with
        // extra filter fields.
        return ZHttp.post("http://dyjy.customer.example/zaozhuang-xczx/course/courseList", params, zResponse);
    }

    //枣庄课程页面的banner接口
    public static String getZaoZhuangBannerList(String courseClassId, ZResponse<ZaoZhuangBannerListReply> zResponse) {
        // Only columnId is sent; no paging fields are set.
        ZaoZhuangBannerListApply e = new ZaoZhuangBannerListApply();
        e.columnId = courseClassId;
        return ZHttp.post("http://dyjy.customer.example/zaozhuang-xczx/course/bannerList", e, zResponse);

    }

    //课程详情接口
    public static String getZaoZhuangCourseDetail(String courseId, ZResponse<ZaoZhuangCourseDetailReply> zResponse) {
        // The course id goes into the bean's id field.
        ZaoZhuangCourseDetailApply e = new ZaoZhuangCourseDetailApply();
        e.id = courseId;
        return ZHttp.post("http://dyjy.customer.example/zaozhuang-xczx/course/courseInfo", e, zResponse);
    }

    //课程专家详情接口
    public static String getZaoZhuangCourseSpecialistDetail(String specialistId, ZResponse<ZaoZhuangCourseSpecialListReply> zResponse) {
        ZaoZhuangCourseSpecialListApply e = new ZaoZhuangCourseSpecialListApply();
        e.specialistId = specialistId;
        return ZHttp.post("http://dyjy.customer.example/zaozhuang-xczx/specialist/specialistInfo", e, zResponse);
    }

    //获取评论列表
    public static String getZaoZhuangCommentList(String courseId, int pageNum, ZResponse<ZaoZhuangCommentListReply> zResponse) {
        // Sends the course, the page and the current user name as userId.
        ZaoZhuangCommentListApply e = new ZaoZhuangCommentListApply();
        e.courseId = courseId;
        e.pageNum = pageNum;
        e.userId = UserMgr.getUserName();
        return ZHttp.post("http://dyjy.customer.example/zaozhuang-xczx/comment/commentList", e, zResponse);
    }

    //添加点赞接口
    public static String addZaoZhuangCommentLike(String commentId, ZResponse<ZaoZhuangAddLikeReply> zResponse) {
        ZaoZhuangAddLikeApply e = new ZaoZhuangAddLikeApply();
        e.commentId = commentId;
        e.userId = UserMgr.getUserName();
        // The like and add-comment calls use postJson, while the read calls above use ZHttp.post.
        return ZHttp.postJson("http://dyjy.customer.example/zaozhuang-xczx/like/addLike", e, zResponse);
    }

    //添加评论接口
    public static String AddComment(String courseId, String commentMessage, ZResponse<ZaoZhuangAddCommentReply> zResponse) {
        // userId is the user name, and userName is UserMgr.getName(), the same value
        // dealDYJYNewUser sends as nickname.
        ZaoZhuangAddCommentApply e = new ZaoZhuangAddCommentApply();
        e.courseId = courseId;
        e.comment = commentMessage;
        e.userId = UserMgr.getUserName();
        e.userName = UserMgr.getName();
        return ZHttp.postJson("http://dyjy.customer.example/zaozhuang-xczx/comment/addComment", e, zResponse);
    }
}

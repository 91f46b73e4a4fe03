/*
 * Builds request bodies for the learning server's endpoints and sends them through ZHttp, one
 * static method per endpoint, returning whatever string the ZHttp post call returns. Most methods
 * fill an apply object with the caller's paging and filter values plus the current org id, org
 * code and user name read from UserMgr at call time. Most then hand the caller's ZResponse
 * straight to ZHttp, so the typed reply is parsed there. Where the server answers with a bare JSON
 * array or plain text, the method wraps the callback in a ZStringResponse. That wrapper builds the
 * reply object itself, routes transport errors through ErrorHandler, and relays onFinished to the
 * caller. No state is held here, so UserMgr must already hold the session data before any method
 * runs.
 */
package com.pelvolin.lighthouse.gbxx.biz;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.AddCustCourseApply;
import com.pelvolin.lighthouse.dyjy.http.entity.AddTimeCountApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ApplyToJoinClassApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.BindOldUserApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassScoreRankApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ClassScoreRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseRankApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeApply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceTypeReply;
import com.pelvolin.lighthouse.dyjy.http.entity.DelCustCourseApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamDetailApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamListReply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXGetClassInfoApply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserApply;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeDetailReply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListApply;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.pelvolin.lighthouse.gbxx.http.entity.PersonalArchivesApply;
import com.pelvolin.lighthouse.dyjy.http.entity.RecordLearnTimeApply;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no fields; every method is static, and shared values such as org id, org code and user name
 * are read from UserMgr on each call.
 */
public class GBXXApiMgr {

    /**
     * 公共部分
     */

    /**
     * 获取首页的最新的最多三条消息。
     */
    public static String getMainPageNoticeList(ZResponse<NoticeListReply> zResponse) {
        // Asks for page 1 with a page size of 3, so at most the first three notices come back; the
        // private overload is used so this fixed size replaces AppsConst.PAGE_SIZE.
        return getNoticeList(1, 3, zResponse);
    }

    /*
        获取课程资源分类（或课程学习分类）
    */
    public static String getCourseResourceTypeList(final boolean mainPage, boolean rootPath, int queryFlag, final ZResponse<CourseResourceTypeReply> zResponse) {
        CourseResourceTypeApply zb = new CourseResourceTypeApply();
        // With rootPath true, parentId is sent as null; otherwise it is sent as "-1". The server
        // reads it together with queryFlag.
        zb.parentId = rootPath ? null : "-1";
        zb.queryFlag = queryFlag; // 0 树形图查询 1从根目录查询
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        // The request body is the same for both endpoints; mainPage only chooses which URL
        // receives it.
        String url = mainPage ? GBXXUrlMgr.getMainpageCourseresourceType() : GBXXUrlMgr.getCourseresourceType();
        return ZHttp.postJson(url, zb, new ZStringResponse() {
            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onSuccess(Response response, String responseStr) {
                try {
                    // The server returns a bare JSON array of types rather than an object, so the
                    // array is parsed as a list and wrapped in a CourseResourceTypeReply by hand.
                    List<CourseResourceTypeReply.Type> typeList = GsonUtil.stringToList(responseStr, CourseResourceTypeReply.Type.class);
                    CourseResourceTypeReply reply = new CourseResourceTypeReply();
                    reply.list = typeList;
                    zResponse.onSuccess(response, reply);
                } catch (Exception e) {
                    // Any exception thrown while parsing or while building the reply is reported
                    // to the caller as error -1 rather than passed on.
                    zResponse.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onFinished() {
                // The base class's onFinished runs before the caller is told the request has
                // ended.
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 获取首页课程排行榜最新的最多六条消息。(按照课程排序)
     */
    public static String getMainPageCourseRankList(ZResponse<CourseRankReply> zResponse) {
        CourseRankApply zb = new CourseRankApply();
        // Requests the first page of six rows; hiddenFlag "0" matches the value the paged rank
        // requests below send.
        zb.pageSize = 6;
        zb.pageNo = 1;
        zb.hiddenFlag = "0";
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        // The caller's response is passed straight to ZHttp, which parses the reply into
        // CourseRankReply.
        return ZHttp.postJson(GBXXUrlMgr.getCourserankList(), zb, zResponse);
    }

    /**
     * 获取首页课程学习时间排行榜最新的最多七条消息。(按照学习时间排序)
     */
    public static String getMainPageTimeRankList(ZResponse<TimeRankReply> zResponse) {
        // Shares the time-rank body builder with the paged version, fixing page 1 and a size of 7.
        return getTimeRankList(GBXXUrlMgr.getTimerankList(), 1, 7, zResponse);
    }

    /**
     * 获取消息列表（带背景颜色）
     */
    private static String getNoticeList(int pageNo, int pageSize, ZResponse<NoticeListReply> zResponse) {
        // Unlike the rank and course requests, the notice body carries no org id or org code.
        NoticeListApply zb = new NoticeListApply();
        zb.pageSize = pageSize;
        zb.pageNo = pageNo;
        return ZHttp.postJson(GBXXUrlMgr.getNoticeList(), zb, zResponse);
    }

    /*
      获取消息列表
    */
    public static String getNoticeList(int pageNo, ZResponse<NoticeListReply> zResponse) {
        // Does the same as the private overload, but the page size always comes from
        // AppsConst.PAGE_SIZE.
        NoticeListApply zb = new NoticeListApply();
        zb.pageSize = AppsConst.PAGE_SIZE;
        zb.pageNo = pageNo;
        return ZHttp.postJson(GBXXUrlMgr.getNoticeList(), zb, zResponse);
    }

    /*
        获取消息详情
    */
    public static String getNoticeDetail(String noticeId, ZResponse<NoticeDetailReply> zResponse) {
        // The id is appended to the URL path rather than sent in a body. Java string concatenation
        // turns a null id into the text "null" at the end of the URL.
        String url = GBXXUrlMgr.getNoticeDetail() + noticeId;
        return ZHttp.post(url, null, zResponse);
    }

    /*
        获取课程资源列表（或课程学习列表）
    */
    public static String getCourseResourceList(String classificationId, boolean recommendFlag, String keyword, int pageNo, String compulsoryFlag, ZResponse<CourseResourceListReply> zResponse) {
        // The public entry point; it fixes the page size to AppsConst.PAGE_SIZE and forwards every
        // other argument unchanged.
        return getCourseResourceList(classificationId, recommendFlag, keyword, pageNo, AppsConst.PAGE_SIZE, compulsoryFlag, zResponse);
    }


    /*
        获取课程资源列表（或课程学习列表）
    */
    private static String getCourseResourceList(String classificationId, boolean recommendFlag, String keyword, int pageNo, int pageSize, String compulsoryFlag, final ZResponse<CourseResourceListReply> zResponse) {
        CourseResourceListApply zb = new CourseResourceListApply();
        zb.keyword = keyword;
        zb.classificationId = classificationId;
        // userId is filled from UserMgr.getUserName(). Every method here that takes userId from
        // UserMgr does the same.
        zb.userId = UserMgr.getUserName();
        zb.pageSize = pageSize;
        zb.pageNo = pageNo;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        // A false flag sends null rather than "0", so only recommended-course queries carry the
        // field with a value.
        zb.recommendFlag = recommendFlag ? "1" : null;
        zb.queryFlag = "0"; // 0 全部查询  1 父子关系查询
        zb.compulsoryFlag = compulsoryFlag;
        return ZHttp.postJson(GBXXUrlMgr.getCourseresourceList(), zb, zResponse);
    }


    /*
        获取课程排行榜
    */
    public static String getCourseRankList(int pageNo, ZResponse<CourseRankReply> zResponse) {
        return getCourseRankList(GBXXUrlMgr.getCourserankList(), pageNo, AppsConst.PAGE_SIZE, zResponse);//每页显示20条数据
    }

    /*
         获取学习时间排行榜
    */
    public static String getTimeRankList(int pageNo, ZResponse<TimeRankReply> zResponse) {
        return getTimeRankList(GBXXUrlMgr.getTimerankList(), pageNo, AppsConst.PAGE_SIZE, zResponse);//每页显示20条数据
    }

    /**
     * Builds the same CourseRankApply body as getCourseRankList; the two differ only in the URL
     * passed in and the reply type.
     */
    private static String getTimeRankList(String url, int pageNo, int pageSize, ZResponse<TimeRankReply> zResponse) {
        CourseRankApply zb = new CourseRankApply();
        zb.pageSize = pageSize;
        zb.pageNo = pageNo;
        zb.hiddenFlag = "0"; // 0 正常  1 过滤
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(url, zb, zResponse);
    }

    /*
    获取课程排行榜
    */
    private static String getCourseRankList(String url, int pageNo, int pageSize, ZResponse<CourseRankReply> zResponse) {
        // Both public course-rank callers choose the URL, so the same body can be posted to any
        // rank endpoint.
        CourseRankApply zb = new CourseRankApply();
        zb.pageSize = pageSize;
        zb.pageNo = pageNo;
        zb.hiddenFlag = "0"; // 0 正常  1 过滤
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(url, zb, zResponse);
    }


    /*
        添加选修课程 权限：登录用户
    */
    public static String addCustCourse(long courseId, final ZResponse<CommonReplyState85> zResponse) {
        // The server answers this request with plain text rather than JSON, so the caller's typed
        // response is wrapped below.
        AddCustCourseApply zb = new AddCustCourseApply();
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        zb.userId = UserMgr.getUserName();
        zb.courseId = courseId;
        // The caller's barActy and barMsg are handed to the wrapper, so it carries the same
        // settings as the caller's own response.
        return ZHttp.postJson(GBXXUrlMgr.getAddcustcourse(), zb, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onSuccess(Response response, String responseStr) {
                // Only the exact, case-sensitive body "true" counts as success. "True", " true",
                // an empty body or any JSON object all go to the error branch with code -1.
                if ("true".equals(responseStr)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    zResponse.onSuccess(response, reply);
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

    /*
        删除选修课程 权限：登录用户
    */
    public static String delCustCourse(long courseId, long versionStudyRecord, final ZResponse<CommonReplyState85> zResponse) {
        DelCustCourseApply zb = new DelCustCourseApply();
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        zb.userId = UserMgr.getUserName();
        zb.courseId = courseId;
        // versionStudyRecord is sent along with the course id; the caller must supply the value it
        // received for that record.
        zb.versionStudyRecord = versionStudyRecord;
        return ZHttp.postJson(GBXXUrlMgr.getDelcustcourse(), zb, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onSuccess(Response response, String responseStr) {
                // Uses the same plain-text "true" check as addCustCourse; any other body becomes
                // error -1.
                if ("true".equals(responseStr)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    zResponse.onSuccess(response, reply);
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


    /******
     * 考试
     */
    /*
        获取考试列表
    */
    public static String getExamList(int pageNo, String userFlag, ZResponse<ExamListReply> zResponse) {
        // The page size is fixed to AppsConst.PAGE_SIZE, so callers choose only the page number
        // and userFlag.
        ExamListApply zb = new ExamListApply();
        zb.userId = UserMgr.getUserName();
        zb.userFlag = userFlag; // 用户标志(0-查询可参加的考试列表  1-查询已参加考试列表)
        zb.pageNo = pageNo;
        zb.pageSize = AppsConst.PAGE_SIZE;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getExamList(), zb, zResponse);
    }

    /*
        获取考试详情
    */
    public static String getExamDetail(long unifiedId, ZResponse<ExamDetailReply> zResponse) {
        // unifiedId identifies the exam; the user and org fields are taken from UserMgr, as in the
        // list request.
        ExamDetailApply zb = new ExamDetailApply();
        zb.userId = UserMgr.getUserName();
        zb.unifiedId = unifiedId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getExamDetail(), zb, zResponse);

    }

    /*
        提交考试
    */
    public static String submitExam(ExamDetailReply examItem, String startExamTime, final ZResponse<ExamSubmitReply> zResponse) {
        ExamSubmitApply zb = new ExamSubmitApply();
        zb.userId = UserMgr.getUserName();
        // Only unifiedId and the question list are taken from the exam detail; startExamTime is
        // supplied by the caller.
        zb.unifiedId = examItem.unifiedId;
        zb.startExamTime = startExamTime;
        // This assigns a reference to the same list, so the chosen flags set in the loop below are
        // the values serialized when postJson runs after the loop.
        zb.examinationList = examItem.examinationList;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();

        // A null question list, or a question with null options, is skipped, and chosen keeps
        // whatever value it already had.
        if (examItem.examinationList != null) {
            for (ExamDetailReply.SubjectBean subjectItem : examItem.examinationList) {
                if (subjectItem.options != null) {
                    for (ExamDetailReply.OptionsBean optionItem : subjectItem.options) {
                        // Marks each option by its name against the question's comma-separated
                        // optionIds. For example, with optionIds "A,C" and options A, B and C,
                        // chosen becomes "1", "0" and "1".
                        optionItem.chosen = isIdsContainsId(subjectItem.optionIds, optionItem.optionName) ? "1" : "0";
                    }
                }
            }
        }
        return ZHttp.postJson(GBXXUrlMgr.getExamSubmit(), zb, zResponse);
    }

    /**
     * Returns true only when one comma-separated piece of ids equals id exactly. Null or empty ids
     * return false, and so does a null id, because equals(null) is false.
     */
    public static boolean isIdsContainsId(String ids, String id) {
        if (!TextUtils.isEmpty(ids)) {
            // Pieces are not trimmed, so in "A, C" the second piece is " C" and does not match
            // "C". String.split also drops trailing empty pieces, so "A," yields only "A".
            String[] idsArray = ids.split(",");
            for (String idItem : idsArray) {
                if (idItem != null && idItem.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*
        获取班级内积分排名列表
     */
    public static String getClassScoreRankList(int pageNo, int pageSize, String userId, String classId, final ZResponse zResponse) {
        // The caller chooses pageNo and pageSize here, unlike the class lists that send only
        // pageNo.
        ClassScoreRankApply zb = new ClassScoreRankApply();
        zb.pageSize = pageSize;
        zb.pageNo = pageNo;
        zb.userId = userId;
        zb.classId = classId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();

        // This wrapper is built with the no-argument ZStringResponse constructor, so the caller's
        // barActy and barMsg are not passed to it.
        return ZHttp.postJson(GBXXUrlMgr.getClassScoreList(), zb, new ZStringResponse() {
            @Override
            public void onSuccess(Response response, String responseStr) {
                try {
                    // An empty body is reported as error 204 before any parsing is tried, so an
                    // empty rank list reaches the caller as an error, not as an empty list.
                    if (TextUtils.isEmpty(responseStr)) {// 没有据返回空
                        zResponse.onError(204, "json conversion failed, code is :204");
                    } else {
                        // The body is a bare array of rank rows; it is wrapped into a
                        // ClassScoreRankReply, and any parse failure is reported as error -1.
                        List<ClassScoreRankReply.ListBean> items = GsonUtil.stringToList(responseStr, ClassScoreRankReply.ListBean.class);
                        ClassScoreRankReply reply = new ClassScoreRankReply();
                        reply.list = items;
                        zResponse.onSuccess(response, reply);
                    }
                } catch (Exception e) {
                    zResponse.onError(-1, "json conversion failed, code is : -1");
                }
            }

            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zResponse.onFinished();
            }
        });

    }

    /**
     * 获取我的班级列表
     *
     * @param pageNo      页码   必传
     * @param userId      用户ID  必传
     * @param endFlag     是否结束 0否 1是
     * @param includeFlag 是否查询未报名的 0否 1是
     * @param zResponse
     */
    public static String getClassList(int pageNo, String userId, String endFlag, String includeFlag, ZResponse zResponse) {
        // No pageSize is set here, so whatever ClassListApply holds for it is sent; endFlag and
        // includeFlag are passed as the strings "0" or "1".
        ClassListApply zb = new ClassListApply();
        zb.pageNo = pageNo;
        zb.userId = userId;
        zb.endFlag = endFlag;
        zb.includeFlag = includeFlag;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getClassList(), zb, zResponse);
    }

    /**
     * 获取申请加入班级列表
     *
     * @param pageNo
     * @param userId
     * @param zResponse
     */
    public static String getApplyToJoinClassList(int pageNo, String userId, ZResponse zResponse) {
        ApplyToJoinClassListApply zb = new ApplyToJoinClassListApply();
        zb.pageNo = pageNo;
        zb.userId = userId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        // Besides org id and code, this request also sends the branch name from UserMgr as
        // orgName.
        zb.orgName = UserMgr.getBranchName();
        return ZHttp.postJson(GBXXUrlMgr.getApplyToJoinClassList(), zb, zResponse);
    }


    /**
     * 申请加入班级列表
     *
     * @param userId
     * @param classId
     * @param zResponse
     */
    public static String applyToJoinClass(String userId, String classId, ZResponse<CommonReplyState85> zResponse) {
        ApplyToJoinClassApply zb = new ApplyToJoinClassApply();
        zb.userId = userId;
        zb.classId = classId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        // The caller's response is passed straight through, so ZHttp parses the reply into
        // CommonReplyState85 rather than using the "true" text check.
        return ZHttp.postJson(GBXXUrlMgr.applyToJoinClass(), zb, zResponse);
    }

    /**
     * 获取班级公告列表
     *
     * @param pageNo
     * @param pageSize
     * @param userId
     * @param classId
     * @param zResponse
     */
    public static String getClassAnncounceList(int pageNo, int pageSize, String userId, String classId, ZResponse
            zResponse) {
        ClassAnncounceListApply zb = new ClassAnncounceListApply();
        zb.pageNo = pageNo;
        zb.pageSize = pageSize;
        zb.userId = userId;
        zb.classId = classId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getClassAnncounceList(), zb, zResponse);
    }

    /**
     * 获取班级公告列表详情
     *
     * @param classAnnounceId
     * @param zResponse
     */
    public static String getClassAnncounceDetail(String classAnnounceId, ZResponse zResponse) {
        ClassAnncounceDetailApply zb = new ClassAnncounceDetailApply();
        zb.classAnnounceId = classAnnounceId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        // The announcement id is sent twice: appended to the URL path and in the body.
        return ZHttp.postJson(GBXXUrlMgr.getClassAnncounceDetail() + classAnnounceId, zb, zResponse);
    }

    /**
     * 获取班课程列表
     */
    public static String getClassCourseList(int pageNo, String userId, String classId, ZResponse zResponse) {
        ClassCourseListApply zb = new ClassCourseListApply();
        zb.pageNo = pageNo;
        zb.userId = userId;
        zb.classId = classId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getClassCourseList(), zb, zResponse);
    }

    /**
     * 获取班级信息
     */
    public static String getClassInfo(String classId, ZResponse zResponse) {
        // This body has no org fields; classId is both appended to the URL and sent in the body,
        // and userId comes from the current user, not the caller.
        GBXXGetClassInfoApply zb = new GBXXGetClassInfoApply();
        zb.classId = classId;
        zb.userId = UserMgr.getUserName();
        return ZHttp.postJson(GBXXUrlMgr.getClassInfo() + classId, zb, zResponse);
    }


    /**
     * 课程使用情况
     */
    public static String getClassStudyRecordList(int pageNo, String userId, String classId, ZResponse zResponse) {
        ClassStudyRecordListApply zb = new ClassStudyRecordListApply();
        zb.pageNo = pageNo;
        zb.userId = userId;
        zb.classId = classId;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getClassStudyRecord(), zb, zResponse);
    }

    /**
     * 获取个人档案数据
     */
    public static String getPersonalArchivesMain(String userId, ZResponse zResponse) {
        // Uses postString instead of a JSON body: userId is appended to the URL and also passed as
        // the string payload, with null for the third argument.
        return ZHttp.postString(GBXXUrlMgr.getPersonalArchivesMain() + userId, userId, null, zResponse);
    }

    /**
     * 获取个人档案列表
     *
     * @param pageNo        页码 必传
     * @param pageSize      每页条数
     * @param userId        用户ID
     * @param studyStatus   学习状态
     * @param zResponse
     */
    public static String getPersonalArchives(int pageNo, int pageSize, String userId,String studyStatus, ZResponse zResponse) {
        PersonalArchivesApply zb = new PersonalArchivesApply();
        zb.pageNo = pageNo;
        zb.pageSize=pageSize;
        zb.userId = userId;
        // courseType is always sent as an empty string, so filtering comes only from studyStatus
        // and paging.
        zb.courseType = "";
        zb.studyStatus = studyStatus;
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(GBXXUrlMgr.getPersonalArchives(), zb, zResponse);
    }

    /*
        获取课程详情（是否已加入，和该课程的学习时间和学分）
    */
    public static String getCourseDetail(String courseId, ZResponse<CourseDetailReply> zResponse) {
        CourseResourceDetailApply zb = new CourseResourceDetailApply();
        // courseId is a String here, while the other course calls take a long. No org fields are
        // sent.
        zb.courseId = courseId;
        zb.userId = UserMgr.getUserName();
        return ZHttp.postJson(GBXXUrlMgr.getResourceDetail(), zb, zResponse);
    }

    /**
     * 记录课程的学习时间
     *
     * @param courseId    课程ID
     * @param studyTimes  时长
     * @param timelength  规定时长
     * @param zResponse
     */
    public static String recordLearnTime(final long courseId, long studyTimes, double timelength, final
    ZResponse<CommonReplyState85> zResponse) {
        // Sends org id, org code, branch name and user name with the course, then forwards
        // studyTimes and timelength unchanged; the reply uses the same exact "true" check.
        RecordLearnTimeApply zb = new RecordLearnTimeApply();
        zb.orgId = UserMgr.getOrgId();
        zb.orgCode = UserMgr.getOrgCode();
        zb.orgName = UserMgr.getBranchName();
        zb.userId = UserMgr.getUserName();
        zb.courseId = courseId;
        zb.studyTimes = studyTimes;
        zb.timelength = timelength;
        return ZHttp.postJson(GBXXUrlMgr.recordLearnTime(), zb, new ZStringResponse(zResponse.barActy,
                zResponse.barMsg) {
            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onSuccess(Response response, String responseStr) {
                // Any body other than "true" is reported as error -1 with a generic failure
                // message; transport errors still go through ErrorHandler.
                if (("true").equals(responseStr)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    zResponse.onSuccess(response, reply);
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
     * 第一次登陆，或者从未和广播学校关联过
     *
     * @param zResponse
     */
    public static String dealNewUser(ZResponse<GBXXNewUserReply> zResponse) {
        // Every field is read from UserMgr, so the caller supplies only the callback; nickname,
        // phone and the stored GBXX user id must already be loaded.
        GBXXNewUserApply zb = new GBXXNewUserApply();
        zb.nickname = UserMgr.getName();
        zb.userId = UserMgr.getUserName();
        zb.account = UserMgr.getPhone();
        zb.authUserId = UserMgr.getGBXXUserId();
        // The reply is parsed by ZHttp into GBXXNewUserReply, unlike the plain-text endpoints that
        // are wrapped here.
        return ZHttp.postJson(GBXXUrlMgr.getGBXXNewUser(), zb, zResponse);
    }


    /**
     * 记录学习状态(添加学习结果)
     *
     * @param courseId          课程ID
     * @param studyStatus       学习结果
     * @param versionCourse     课程版本号
     * @param versionStatistics
     * @param versionStudyRecord
     * @param versionUser
     * @param zResponse
     * @return
     */
    public static String addTimeCount(long courseId, String studyStatus, String versionCourse, String
            versionStatistics, String versionStudyRecord, String versionUser, final ZResponse<CommonReplyState85>
                                              zResponse) {
        // The four version strings are forwarded as given; the caller supplies them from the
        // course and record data it already has.
        AddTimeCountApply zb = new AddTimeCountApply();
        zb.userId = UserMgr.getUserName();
        zb.courseId = courseId;
        zb.orgCode = UserMgr.getOrgCode();
        zb.orgId = UserMgr.getOrgId();
        zb.orgName = UserMgr.getBranchName();
        zb.studyStatus = studyStatus;
        zb.versionCourse = versionCourse;
        zb.versionStatistics = versionStatistics;
        zb.versionStudyRecord = versionStudyRecord;
        zb.versionUser = versionUser;
        return ZHttp.postJson(GBXXUrlMgr.addTimecount(), zb, new ZStringResponse(zResponse.barActy,
                zResponse.barMsg) {
            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onSuccess(Response response, String responseStr) {
                // Success still depends only on the exact plain-text body "true".
                if (("true").equals(responseStr)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    zResponse.onSuccess(response, reply);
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
     * 关联旧用户信息
     *
     * @param account
     * @param password
     * @param zResponse
     * @return
     */
    public static String bindOldUser(String account, String password, final ZResponse<CommonReplyState85>
            zResponse) {
        // Only the current user name comes from UserMgr; the caller supplies the account and
        // password. No org fields are sent.
        BindOldUserApply zb = new BindOldUserApply();
        zb.userId = UserMgr.getUserName();
        zb.account = account;
        zb.password = password;
        return ZHttp.postJson(GBXXUrlMgr.addTimecount(), zb, new ZStringResponse(zResponse.barActy,
                zResponse.barMsg) {
            @Override
            public void onError(int errNo, Call call, Exception e) {
                ErrorHandler.handleError(e, errNo, zResponse);
            }

            @Override
            public void onSuccess(Response response, String responseStr) {
                // The reply handling matches the other plain-text endpoints: only an exact "true"
                // body counts as success, and anything else is error -1.
                if (("true").equals(responseStr)) {
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    zResponse.onSuccess(response, reply);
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


}

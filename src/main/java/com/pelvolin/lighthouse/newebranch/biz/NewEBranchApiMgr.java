/*
 * Builds and sends the branch module's HTTP requests, each as a static call that takes a ZResponse
 * callback and returns what ZHttp or HttpHeaderUtil returns. A method fills a request object or
 * map from its arguments plus current-user values read from UserMgr, then posts to or gets a fixed
 * endpoint. Some calls hand the caller's ZResponse straight to ZHttp. Others wrap it in a
 * ZStringResponse that reads the raw body, either testing it against "true" or parsing a JSON
 * array with GsonUtil into a reply object, and then forward errors and the finish event to the
 * caller. No state is kept between calls.
 */
package com.pelvolin.lighthouse.newebranch.biz;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoWorkApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactList2Apply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DredgeStatusApply;
import com.pelvolin.lighthouse.newebranch.http.entity.EBranchChatHistoryListReplyBean;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamSubmitApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeApply;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.LeaveMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarApply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingCalendarReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteApply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MemberDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeNewsTypeApply;
import com.pelvolin.lighthouse.ebranch.http.entity.OrgLifeNewsTypeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLogListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgStudyBookDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerApply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAnswerReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailAskApply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.SecretaryMailListApply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyBookListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyMaterialListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.UpgradeAssistantListReply;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：党员之家Http请求管理器
 * <p/>
 */

public class NewEBranchApiMgr {

    /**
     * 查询当前党支部是否已开通
     */
    public static String getDredgeStatus(final ZResponse<CommonReplyState85> zResponse) {
        // Only the branch id identifies what is checked; userId goes out as an empty string.
        DredgeStatusApply apply = new DredgeStatusApply();
        apply.branchId = UserMgr.getOrgId();
        apply.userId = "";
        // The caller's barActy and barMsg are handed to the string response, and the body is read
        // as plain text rather than parsed into CommonReplyState85.
        return ZHttp.postJson("http://branch.example/native/app/branch/status", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int code, Call call, Exception e) {
                // Failures are handed to ErrorHandler together with the exception, the code and
                // the caller's callback; this wrapper adds no handling of its own.
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                // Only the exact body true counts as open; any other text, such as an empty body,
                // "false" or "TRUE", ends in onError with code -1 and the fixed message.
                if ("true".equals(text)) {
                    // The reply is built locally because the body carries no fields; success is
                    // the only value set on it.
                    CommonReplyState85 reply1 = new CommonReplyState85();
                    reply1.success = true;
                    zResponse.onSuccess(response, reply1);
                } else {
                    zResponse.onError(-1, "当前党支部未开通，请联系支部管理员！");
                }
            }

            @Override
            public void onFinished() {
                // The base finish step runs first and the caller's onFinished second, so the
                // caller's finish always comes after this wrapper's own.
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    /**
     * 首页组织公告 第一页数据
     *
     * @return
     */
    public static String getNewMainPageAnnouncements(ZResponse zResponse) {
        // Goes through the private overload with page 1 and size 1, so at most one item is asked
        // for. Unlike the public overload, no personnelId is sent.
        return getAnnouncementList(1, 1, zResponse); //首页只显示一条公告
    }

    /**
     * 组织公告 -- 查询支部公示通知列表
     *
     * @param zResponse
     * @return
     */
    public static String getAnnouncementList(int pageNumber, ZResponse zResponse) {
        // Sends type "0", the current user name as personnelId and the shared AppsConst.PAGE_SIZE.
        // pageNumber is passed unchanged, and pages count from 1, as the home-page call shows.
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.type = "0";
        apply.personnelId = UserMgr.getUserName();
        apply.pageNo = pageNumber;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson("http://branch.example/native/app/announcement/list", apply, zResponse);
    }

    //支部公示公告列表
    public static String getOpenpublicList(int pageNumber, String type, ZResponse zResponse) {
        // Uses a string map sent through HttpHeaderUtil instead of ZHttp, so every value is a
        // string: pageNumber 3 becomes "3". The page size is the fixed "20", not
        // AppsConst.PAGE_SIZE.
        Map<String, String> params = new HashMap<>();
        params.put("branchId", UserMgr.getOrgId());
        params.put("pageNo", pageNumber + "");
        params.put("pageSize", "20");
        // The type argument goes out under the key title. String concatenation turns a null type
        // or user name into the text "null" rather than leaving the key out.
        params.put("title", type + "");
        params.put("personnelId", UserMgr.getUserName() + "");
        return HttpHeaderUtil.postJson("http://branch.example/native/app/announcement/publicity/list", params, zResponse);
    }

    private static String getAnnouncementList(int pageNumber, int pageSize, ZResponse zResponse) {
        // Unlike the public overload, this one sends no personnelId and takes the page size from
        // the caller.
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.type = "0";
        apply.pageNo = pageNumber;
        apply.pageSize = pageSize;
        return ZHttp.postJson("http://branch.example/native/app/announcement/list", apply, zResponse);
    }

    /**
     * 支部工作日志
     *
     * @param pageNumber
     * @param zResponse
     * @return
     */
    public static String getOrgLogList(int pageNumber, ZResponse zResponse) {
        // identity is always "0" here, and each page asks for AppsConst.PAGE_SIZE entries.
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.identity = "0";
        apply.pageNo = pageNumber;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson("http://branch.example/native/app/user/getBranchSpaceInfoList", apply, zResponse);
    }

    /**
     * Same request as the public overload, but with a page size chosen by the caller.
     */
    private static String getOrgLogList(int pageNumber, int pageSize, ZResponse zResponse) {
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.identity = "0";
        apply.pageNo = pageNumber;
        apply.pageSize = pageSize;
        return ZHttp.postJson("http://branch.example/native/app/user/getBranchSpaceInfoList", apply, zResponse);
    }

    /**
     * 首页党员课程第一页数据
     *
     * @param zResponse
     * @return
     */
    public static String getMainPageCourseResourceList(ZResponse zResponse) {
        // Fixed arguments: page 1, page size 4, ebranchFlag "1" (built as 1 + "") and ebrancType
        // "0".
        return getCourseResourceList(1, 4, 1 + "", "0", zResponse);
    }

    /**
     * 党员课程资源列表
     *
     * @param pageNumber
     * @param ebranchFlag
     * @param ebrancType
     * @param zResponse
     * @return
     */
    public static String getCourseResourceList(int pageNumber, String ebranchFlag, String ebrancType, ZResponse zResponse) {
        // Delegates with AppsConst.PAGE_SIZE, so list pages and the home-page call share one
        // request builder.
        return getCourseResourceList(pageNumber, AppsConst.PAGE_SIZE, ebranchFlag, ebrancType, zResponse);
    }

    private static String getCourseResourceList(int pageNumber, int pageSize, String ebranchFlag, String ebrancType, ZResponse zResponse) {
        // userId carries the current user name from UserMgr; no branch id goes into this request.
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.ebranchFlag = ebranchFlag;
        apply.userId = UserMgr.getUserName();
        apply.pageSize = pageSize;
        apply.pageNo = pageNumber;
        apply.ebrancType = ebrancType;
        return ZHttp.postJson("http://branch.example/native/app/course/courseResourceQuery", apply, zResponse);
    }

    /**
     * 支部个人信息
     *
     * @param zResponse
     * @return
     */
    public static String getBranchInfo(ZResponse zResponse) {
        // The org id itself is the request body, posted as a plain string, with null passed for
        // ZHttp.postString's third argument.
        return ZHttp.postString("http://branch.example/native/app/user/queryBranchInfo", UserMgr.getOrgId(), null, zResponse);
    }

    /**
     * 支部工作 年份列表
     *
     * @param year
     * @param zResponse
     * @return
     */
    public static String getBranchInfoWork(String year, ZResponse zResponse) {
        // year is passed through as given; only the branch id is added to it.
        BranchInfoWorkApply apply = new BranchInfoWorkApply();
        apply.branchId = UserMgr.getOrgId();
        apply.year = year;
        return ZHttp.postJson("http://branch.example/native/app/user/queryBranchWork", apply, zResponse);
    }

    /**
     * 支部领雁计划（工作日历）
     *
     * @param calendar
     * @param zResponse
     * @return
     */
    public static String getMeetingCalendar(Date calendar, final ZResponse<MeetingCalendarReply> zResponse) {
        // CalendarUtil.getDate formats the Date into queryMonth. The reply arrives as a bare JSON
        // array and is wrapped into MeetingCalendarReply here.
        MeetingCalendarApply apply = new MeetingCalendarApply();
        apply.orgId = UserMgr.getOrgId();
        apply.queryMonth = CalendarUtil.getDate(calendar);
        return ZHttp.postJson("http://branch.example/native/app/meeting/calendar/query", apply, new ZStringResponse() {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                try {
                    // The caller's onSuccess runs inside this try. Any exception, whether from
                    // parsing, from building the reply or from the caller's own handler, becomes
                    // onError -1 with the fixed conversion message.
                    List<MeetingCalendarReply.ListBean> beanList = GsonUtil.stringToList(text, MeetingCalendarReply.ListBean.class);
                    MeetingCalendarReply reply = new MeetingCalendarReply();
                    reply.list = beanList;
                    zResponse.onSuccess(response, reply);
                } catch (Exception e) {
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
     * 组织公告详情
     *
     * @param announcementId
     * @param zResponse
     * @return
     */
    public static String getAnnouncementDetail(String announcementId, ZResponse zResponse) {
        // Each value is concatenated with "", so a null id, hash or user name is sent as the text
        // "null".
        Map<String, String> params = new HashMap<>();
        params.put("announcementId", announcementId + "");
        params.put("personnelHash", UserMgr.getHash() + "");
        params.put("personnelId", UserMgr.getUserName() + "");
        return HttpHeaderUtil.postJson("http://branch.example/native/app/announcement/detail", params, zResponse);
    }

    //支部公示公告详情
    public static String getAnnouncementPublicDetail(String announcementId, ZResponse zResponse) {
        // Same three parameters as getAnnouncementDetail, posted to the publicity detail endpoint
        // instead.
        Map<String, String> params = new HashMap<>();
        params.put("announcementId", announcementId + "");
        params.put("personnelHash", UserMgr.getHash() + "");
        params.put("personnelId", UserMgr.getUserName() + "");
        return HttpHeaderUtil.postJson("http://branch.example/native/app/announcement/publicity/detail", params, zResponse);
    }

    /**
     * 工作日志详情
     *
     * @param detailId
     * @param zResponse
     * @return
     */
    public static String getOrgLogDetail(String detailId, ZResponse zResponse) {
        // The detail id is posted as the raw string body, not wrapped in JSON.
        return ZHttp.postString("http://branch.example/native/app/announcement/rizhidetail", detailId, null, zResponse);
    }

    /**
     * 支部生活 类型列表
     *
     * @param zResponse
     * @return
     */
    public static String getOrgLifeType(final ZResponse<OrgLifeNewsTypeReply> zResponse) {
        // orgId here takes UserMgr.getOrgCode(), not getOrgId(); parentId is the fixed "-2".
        OrgLifeNewsTypeApply apply = new OrgLifeNewsTypeApply();
        apply.orgId = UserMgr.getOrgCode();
        apply.parentId = "-2";
        return ZHttp.postJson("http://branch.example/native/app/user/getMeetingClassificationList", apply, new ZStringResponse() {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                // A null or empty body is replaced with "[]", so it is parsed as an empty array
                // and the caller gets an empty list instead of a conversion error.
                text = TextUtils.isEmpty(text) ? "[]" : text;
                try {
                    // Parse errors and exceptions thrown from the caller's onSuccess inside this
                    // try both end in onError -1.
                    List<OrgLifeNewsTypeReply.ListBean> beanList = GsonUtil.stringToList(text, OrgLifeNewsTypeReply.ListBean.class);
                    OrgLifeNewsTypeReply reply = new OrgLifeNewsTypeReply();
                    reply.list = beanList;
                    zResponse.onSuccess(response, reply);
                } catch (Exception e) {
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
     * 组织生活 列表
     *
     * @param classificationId 类型 ID
     * @param pageNo
     * @param zResponse
     * @return
     */
    public static String getOrgLifeList(String classificationId, String meetingName, int pageNo, ZResponse zResponse) {
        // branchId and orgId both take UserMgr.getOrgId(), while orgCode takes getOrgCode().
        // identity is the int 0 here, unlike the string "0" used by other requests.
        OrgLifeNewsListApply apply = new OrgLifeNewsListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.classificationId = classificationId;
        apply.meetingName = meetingName;
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        apply.identity = 0;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson("http://branch.example/native/app/user/getMeetingListCon", apply, zResponse);
    }

    /**
     * 组织生活详情
     *
     * @param meetingId
     * @param personnelId
     * @param zResponse
     * @return
     */
    public static String getOrgLifeDeatail(String meetingId, String personnelId, ZResponse zResponse) {
        // branchId is sent empty. The meeting and the person are identified by the caller's
        // arguments, not by UserMgr.
        OrgLifeDetailApply apply = new OrgLifeDetailApply();
        apply.branchId = "";
        apply.meetingId = meetingId;
        apply.personnelId = personnelId;
        return ZHttp.postJson("http://branch.example/native/app/user/getMeetingOne", apply, zResponse);
    }

    /**
     * 服务工程
     * @param meetingId
     * @param personnelId
     * @param zResponse
     * @return
     */
    public static String getServiceDeatail(String meetingId, String personnelId, ZResponse zResponse) {
        // Builds the same OrgLifeDetailApply as getOrgLifeDeatail; only the endpoint differs.
        OrgLifeDetailApply apply = new OrgLifeDetailApply();
        apply.branchId = "";
        apply.meetingId = meetingId;
        apply.personnelId = personnelId;
        return ZHttp.postJson("http://branch.example/native/app/serviceMeeting/detail", apply, zResponse);
    }

    /**
     * 学习资料 列表
     *
     * @param pageNo
     * @param ebranchFlag
     * @param zResponse
     * @return
     */
    public static String getStudyMaterialList(int pageNo, String ebranchFlag, ZResponse zResponse) {
        // Delegates with AppsConst.PAGE_SIZE; the four-argument overload lets a caller pick
        // another size.
        return getStudyMaterialList(pageNo, AppsConst.PAGE_SIZE, ebranchFlag, zResponse);
    }

    public static String getStudyMaterialList(int pageNo, int pageSize, String ebranchFlag, ZResponse zResponse) {
        // branchId and orgId are both UserMgr.getOrgId(), orgCode is getOrgCode() and identity is
        // "0".
        StudyMaterialListApply apply = new StudyMaterialListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.ebranchFlag = ebranchFlag;
        apply.identity = "0";
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgId = UserMgr.getOrgId();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return ZHttp.postJson("http://branch.example/native/app/user/getStudyMaterialListCon", apply, zResponse);
    }

    /**
     * 学习资料详情
     *
     * @param studyMaterialId
     * @param zResponse
     * @return
     */
    public static String getStudyMaterialDetail(String studyMaterialId, ZResponse zResponse) {
        // Adds the branch id and org code from UserMgr to the caller's material id.
        StudyMaterialDetailApply apply = new StudyMaterialDetailApply();
        apply.branchId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.studyMaterialId = studyMaterialId;
        return ZHttp.postJson("http://branch.example/native/app/user/getStudyMaterialOne", apply, zResponse);
    }

    /**
     * 私信查询
     *
     * @param msgType
     * @param pageSize
     * @param receiveId
     * @param endTime
     * @param startTime
     * @param direction
     * @param zResponse
     * @return
     */
    public static String getHistoryChatMessage(final int msgType, final int pageSize, final String receiveId, final long endTime,
                                               final long startTime, final int direction, ZResponse zResponse) {
        ChatHistoryMessageApply apply = new ChatHistoryMessageApply();
        // startTime fills lastTime and endTime fills endTime. A value of 0 or below sends null for
        // that bound, and only positive millisecond values are formatted into a timestamp string.
        apply.lastTime = startTime > 0L ? CalendarUtil.getDateTime(CalendarUtil.getCalendar(startTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.endTime = endTime > 0L ? CalendarUtil.getDateTime(CalendarUtil.getCalendar(endTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ") : null;
        apply.msgType = msgType;
        // The page number is always 1; which slice comes back depends on the time bounds, pageSize
        // and the direction sent as reqType.
        apply.pageNo = 1;
        apply.pageSize = pageSize;
        apply.reqType = direction;
        apply.receiveId = receiveId;
        // For msgType 1, sendId goes out empty; for any other type it is the current user name.
        apply.sendId = msgType == 1 ? "" : UserMgr.getUserName();
        return ZHttp.postJson("http://branch.example/native/app/online/chat/query", apply, zResponse);
    }

    /**
     * 发送文本消息
     *
     * @param msg
     * @param msgType
     * @param receiveName
     * @param receiveId
     * @param zResponse
     * @return
     */
    public static String setChatMessage(String msg, final int msgType, final String receiveId, final String receiveName, final ZResponse zResponse) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        // Text messages go out with msgSendtype "0", while picture messages in setChatPic use "1".
        apply.msgSendtype = "0";
        // Each send gets a fresh random chatId, so sending the same text twice produces two
        // different ids.
        apply.chatId = UUID.randomUUID().toString();
        // createTime is taken from the client clock when the request is built.
        apply.createTime = CalendarUtil.getDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = msg;
        apply.msgType = msgType;
        apply.receiveId = receiveId;
        apply.receiveName = receiveName;
        apply.sendId = UserMgr.getUserName();
        apply.sendName = UserMgr.getName();
        // Posted with getRebuildHeader(), so X-Branch-Id is added whenever the user has an org id.
        return ZHttp.postJsonWithHeader("http://branch.example/native/app/online/chat/save", getRebuildHeader(), apply, new ZStringResponse() {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                // Only an exact true body is success. The caller then gets a null reply object, so
                // its onSuccess must not read fields from it.
                if ("true".equals(text)) { // 发送成功，响应true
                    zResponse.onSuccess(response, null);
                } else {
                    // Any other body, including an empty one, gives onError -1 with the fixed
                    // failure text.
                    zResponse.onError(-1, "发送失败");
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
     * 发送图片消息
     *
     * @param addr        图片路径
     * @param msgType
     * @param receiveId
     * @param receiveName
     * @return
     */
    public static String setChatPic(String addr, final int msgType, final String receiveId, final String receiveName, final ZResponse zResponse) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        // Two separate UUIDs are made: chatId names the message and attachmentId names the image
        // entry.
        String chatId = UUID.randomUUID().toString();
        String attachmentId = UUID.randomUUID().toString();
        apply.msgSendtype = "1";
        apply.chatId = chatId;
        apply.createTime = CalendarUtil.getDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        // msg is empty because the content travels as the attachment address.
        apply.msg = "";
        apply.msgType = msgType;
        apply.receiveId = receiveId;
        apply.receiveName = receiveName;
        apply.sendId = UserMgr.getUserName();
        apply.sendName = UserMgr.getName();
        List<ChatSendMessageApply.Attachment> attachmentList = new ArrayList<>();
        ChatSendMessageApply.Attachment attachment = new ChatSendMessageApply.Attachment();
        // belongTypeId reuses chatId, which ties the attachment to this message inside the
        // request.
        attachment.belongTypeId = chatId;
        attachment.attachmentId = attachmentId;
        // attachmentType is the fixed "9", and addr is passed through as given.
        attachment.attachmentType = "9";
        attachment.attachmentAddr = addr;
        attachmentList.add(attachment);
        apply.attachmentList = attachmentList;
        // Unlike setChatMessage, this post carries no extra headers. Reply handling is the same:
        // true gives a null success reply, anything else gives onError -1.
        return ZHttp.postJson("http://branch.example/native/app/online/chat/save", apply, new ZStringResponse() {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                if ("true".equals(text)) { // 发送成功，响应true
                    zResponse.onSuccess(response, null);
                } else {
                    zResponse.onError(-1, "发送失败");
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
     * 联系人列表 -- 按支部查询党员
     *
     * @return
     */
    public static String requestContactList1(final ZResponse<ContactListReply> zResponse) {
        // A null org id is sent as an empty string body instead of null.
        String orgId = UserMgr.getOrgId();
        return ZHttp.postJson("http://branch.example/native/app/user/simpledata/queryUserCountsByOrgId",
                orgId == null ? "" : orgId,
                new ZResponse<ContactListReply>(ContactListReply.class) {
                    @Override
                    public void onSuccess(Response response, ContactListReply reply) {
                        if (reply.users != null && reply.users.size() > 0) {
                            // Walks users by index while removing entries, so i steps back after
                            // each removal. With statuses "1","3","2", removing index 1 shifts "2"
                            // into slot 1, and i-- makes the next pass read it instead of skipping
                            // it.
                            for (int i = 0; i < reply.users.size(); i++) {
                                if ("3".equals(reply.users.get(i).status)) { // 去除 status 为 3 的党员
                                    reply.users.remove(i);
                                    i--;
                                } else {
                                    // Members with isRegister "0" stay in the list, but their
                                    // userName is replaced with a fixed text and their hash is set
                                    // to null.
                                    if ("0".equals(reply.users.get(i).isRegister)) {//党员未注册
                                        reply.users.get(i).userName = "党员未注册";
                                        // With hash null, requestContactList2 leaves this member
                                        // out when it builds its hash list.
                                        reply.users.get(i).hash = null;//清空hash
                                    }

                                }
                            }
                        }
                        // Forwarded even when users is null or empty. The reply is the same object
                        // that was edited above.
                        zResponse.onSuccess(response, reply);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors are forwarded unchanged, with no ErrorHandler step, unlike the
                        // ZStringResponse wrappers.
                        zResponse.onError(code, msg);
                    }

                    @Override
                    public void onFinished() {
                        zResponse.onFinished();
                    }
                });
    }

    /**
     * 根据 hash 查询用户信息
     *
     * @param usersList
     * @param zResponse
     * @return
     */
    public static String requestContactList2(List<ContactListReply.UsersBean> usersList, final ZResponse<ContactListReply> zResponse) {
        // Only non-empty hashes are collected; duplicates are kept and the order follows
        // usersList. For users with hashes "a", null, "" and "b", the list is ["a","b"].
        List<String> hashList = new ArrayList<>();
        for (ContactListReply.UsersBean bean : usersList) {
            if (!TextUtils.isEmpty(bean.hash)) {
                hashList.add(bean.hash);
            }
        }
        ContactList2Apply apply = new ContactList2Apply();
        apply.hashs = hashList;
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        // The SSO access token from UserMgr goes into a Bearer Authorization header on this
        // request only.
        headerMap.put("Authorization", "Bearer " + UserMgr.getSSOAccessToken());
        return ZHttp.postJsonWithHeader("http://auth.example/sso/user/usersinfo/query", headerMap, apply, new ZStringResponse() {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                try {
                    // The body is a JSON array of users wrapped into a new ContactListReply; it is
                    // not merged with the list that was passed in.
                    List<ContactListReply.UsersBean> beanList = GsonUtil.stringToList(text, ContactListReply.UsersBean.class);
                    ContactListReply reply = new ContactListReply();
                    reply.users = beanList;
                    zResponse.onSuccess(response, reply);
                } catch (Exception e) {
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
     * 参加、请假
     *
     * @param meetingId
     * @param type
     * @param inType
     * @param zResponse
     * @return
     */
    public static String joinLeaveOrgLife(String meetingId, final int type, String inType, final ZResponse<JoinLeaveOrgLifeReply> zResponse) {
        // Each call makes a new meetingEnrollId, so two calls for the same meeting carry different
        // ids.
        JoinLeaveOrgLifeApply apply = new JoinLeaveOrgLifeApply();
        apply.branchId = UserMgr.getOrgId();
        apply.meetingEnrollId = UUID.randomUUID().toString();
        apply.meetingId = meetingId;
        apply.personnelId = UserMgr.getUserName();
        apply.personnelName = UserMgr.getName();
        // type and inType are passed through without checks.
        apply.type = type;
        apply.inType = inType;
        return ZHttp.postJson("http://branch.example/native/app/user/personnelMeetingEnroll", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                // true is the only success body; any other text gives onError -1 with a generic
                // failure message.
                if ("true".equals(text)) {
                    JoinLeaveOrgLifeReply reply1 = new JoinLeaveOrgLifeReply();
                    reply1.success = true;
                    zResponse.onSuccess(response, reply1);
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
     * 根据会议ID 查询投票列表
     *
     * @param meetingId
     * @param zResponse
     * @return
     */
    public static String requestMeetingVoteList(String meetingId, final ZResponse<MeetingVoteListReply> zResponse) {
        // Adds the branch id, current user name and org code to the meeting id.
        MeetingVoteListApply apply = new MeetingVoteListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserMgr.getUserName();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson("http://branch.example/native/app/user/queryMeetingVotes", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                try {
                    // The body is a JSON array of results. Parse failures, or exceptions from the
                    // caller's onSuccess, give onError -1.
                    List<MeetingVoteListReply.Result> beanList = GsonUtil.stringToList(text, MeetingVoteListReply.Result.class);
                    MeetingVoteListReply reply = new MeetingVoteListReply();
                    reply.listData = beanList;
                    zResponse.onSuccess(response, reply);
                } catch (Exception e) {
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
     * 提交投票数据
     *
     * @param meetingId 会议ID
     * @param voteId    投票ID
     * @param voteRes   投票结果
     * @param zResponse
     * @return
     */
    public static String requestMeetingVote(String meetingId, String voteId, int voteRes, final ZResponse<MeetingVoteReply> zResponse) {
        // Exactly one result is sent per call, each time with a new random voteResultId.
        List<MeetingVoteApply.Result> resultList = new ArrayList<>();
        MeetingVoteApply.Result result = new MeetingVoteApply.Result();
        result.voteId = voteId;
        result.voteResult = voteRes;
        result.voteResultId = UUID.randomUUID().toString();
        resultList.add(result);

        MeetingVoteApply apply = new MeetingVoteApply();
        apply.branchId = UserMgr.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserMgr.getUserName();
        apply.personnelName = UserMgr.getName();
        apply.resultVotes = resultList;
        return ZHttp.postJson("http://branch.example/native/app/user/personnelVoteResult", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                // A true body sets isSuccess on a new reply; anything else gives onError -1.
                if ("true".equals(text)) {
                    MeetingVoteReply reply = new MeetingVoteReply();
                    reply.isSuccess = true;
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
     * 党员课程资源详情
     *
     * @param courseId
     * @param zResponse
     * @return
     */
    public static String getCourseDetail(String courseId, final ZResponse<CourseDetailReply> zResponse) {
        // The URL comes from DYJYUrlMgr rather than from this class, and the caller's callback is
        // passed straight through.
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = UserMgr.getUserName();
        return ZHttp.postJson(DYJYUrlMgr.getResourceDetail(), apply, zResponse);
    }

    /**
     * 党员之家 年度计划详情
     *
     * @param response
     * @return
     */
    public static String getAnnualPlanDetail(final ZResponse<AnnualPlanDetailReply> response) {
        // GET with the org id appended to the path; a null id becomes the text "null" in the path.
        return ZHttp.get("http://branch.example/native/app/annualplan/detai/" + UserMgr.getOrgId(), null, response);
    }

    /**
     * 书记信箱 查询
     *
     * @param pageNo
     * @param response
     * @return
     */

    public static String getSecretaryMailList(int pageNo, String status, final ZResponse<SecretaryMailListReply> response) {
        // status is passed through as given, and the page size is AppsConst.PAGE_SIZE.
        SecretaryMailListApply apply = new SecretaryMailListApply();
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        apply.branchId = UserMgr.getOrgId();
        apply.status = status;
        return ZHttp.postJson("http://branch.example/native/app/user/queryBranchMailboxList", apply, response);
    }

    /**
     * 书记信箱 详情
     *
     * @param mailId
     * @param response
     * @return
     */

    public static String getSecretaryMailDetail(String mailId, final ZResponse<SecretaryMailDetailReply> response) {
        // Appending the current time in milliseconds as s makes each request URL different, even
        // for the same mailId.
        return ZHttp.get("http://branch.example/native/app/user/queryBlogDetails/" + mailId + "?s=" + System.currentTimeMillis(), null, response);
    }


    /**
     * 支部创建 & 提交留言 接口
     *
     * @param blogContent
     * @param blogTitle
     * @param mailId
     * @param response
     * @return
     */
    public static String createSecretaryMailAsk(String blogContent, String blogTitle, String mailId, final ZResponse<LeaveMessageReply> response) {
        // Sends the branch name, org code and user name from UserMgr, along with the X-Branch-Id
        // header from getRebuildHeader().
        SecretaryMailAskApply apply = new SecretaryMailAskApply();
        apply.blogContent = blogContent;
        apply.blogTitle = blogTitle;
        apply.branchId = UserMgr.getOrgId();
        apply.branchName = UserMgr.getBranchName();
        apply.mailId = mailId;
        apply.orgCode = UserMgr.getOrgCode();
        apply.userId = UserMgr.getUserName();
        return ZHttp.postJsonWithHeader("http://branch.example/native/app/user/createBlog", getRebuildHeader(), apply, response);
    }

    /**
     * 书记回复 支部来信 or 留言
     *
     * @param answerContent
     * @param mailId
     * @param version
     * @param response
     * @return
     */

    public static String createSecretaryMailAnswer(String answerContent, String mailId, String version, final ZResponse<SecretaryMailAnswerReply> response) {
        SecretaryMailAnswerApply apply = new SecretaryMailAnswerApply();
        // answerAddr takes UserMgr.getUserImage(), and version is passed through as given.
        apply.answerAddr = UserMgr.getUserImage();
        apply.answerContent = answerContent;
        apply.answerUserId = UserMgr.getUserName();
        apply.mailId = mailId;
        apply.version = version;
        return ZHttp.postJson("http://branch.example/native/app/user/createAnswer", apply, response);
    }


    /**
     * 书记是否确认支部邮箱权限
     *
     * @param zResponse
     * @return
     */
    public static String confirmSecretary(final ZResponse<ConfirmSecretaryReply> zResponse) {
        ConfirmSecretaryApply apply = new ConfirmSecretaryApply();
        // Only the current user's hash is sent.
        apply.hash = UserMgr.getHash();
        return ZHttp.postJson("http://branch.example/native/app/user/confirm", apply, new ZStringResponse() {
            @Override
            public void onError(int code, Call call, Exception e) {
                ErrorHandler.handleError(e, code, zResponse);
            }

            @Override
            public void onSuccess(Response response, String text) {
                // Both branches call onSuccess: true gives result true, and any other body, empty
                // included, gives result false. Only transport failures reach the caller's error
                // path.
                if ("true".equals(text)) { // 查询成功
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = true;
                    zResponse.onSuccess(response, reply);
                } else {
                    ConfirmSecretaryReply reply = new ConfirmSecretaryReply();
                    reply.result = false;
                    zResponse.onSuccess(response, reply);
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
     * 删除来信/留言
     *
     * @param mailId
     * @param version
     * @param response
     * @return
     */
    public static String deleteSecretaryReplyMessage(String mailId, String version, final ZResponse<DeleteSecretaryReplyMessageReply> response) {
        DeleteSecretaryReplyMessageApply apply = new DeleteSecretaryReplyMessageApply();
        // version goes to the server together with the mail id, user name and hash.
        apply.hash = UserMgr.getHash();
        apply.mailId = mailId;
        apply.userId = UserMgr.getUserName();
        apply.version = version;
        return ZHttp.postJson("http://branch.example/native/app/user/deleteBlog", apply, response);
    }

    /**
     * 党员之家 查询载物荣誉表
     *
     * @param pageNo
     * @param pageSize
     * @param response
     * @return
     */

    public static String getHonorList(int pageNo, int pageSize, final ZResponse<HonorListReply> response) {
        HonorListApply apply = new HonorListApply();
        // The page size comes from the caller here, not from AppsConst.PAGE_SIZE; identity is "0".
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.branchId = UserMgr.getOrgId();
        apply.branchName = UserMgr.getBranchName();
        apply.identity = "0";
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson("http://branch.example/native/app/honorroll/list", apply, response);
    }

    /**
     * 党员之家 查看载物荣誉详情
     *
     * @param honorId
     * @param response
     * @return
     */
    public static String getHonorDetail(String honorId, final ZResponse<HonorDetailReply> response) {
        // GET with the honor id appended to the path.
        return ZHttp.get("http://branch.example/native/app/honorroll/detaiList/" + honorId, null, response);
    }

    /**
     * 学习书籍查询
     *
     * @param pageNo
     * @param response
     * @return
     */
    public static String getStudyBookList(int pageNo, final ZResponse response) {
        StudyBookListApply apply = new StudyBookListApply();
        // Org code, org id and branch name come from UserMgr, and the page size is
        // AppsConst.PAGE_SIZE.
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgId = UserMgr.getOrgId();
        apply.branchName = UserMgr.getBranchName();
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson("http://branch.example/native/app/book/getBookList", apply, response);
    }

    /**
     * 学习图书详情
     *
     * @param bookId
     * @param response
     * @return
     */

    public static String getStudyBookDetail(String bookId, final ZResponse<OrgStudyBookDetailReply> response) {
        // GET with the book id in the path.
        return ZHttp.get("http://branch.example/native/app/user/book/detai/" + bookId, null, response);
    }

    /**
     * 构建带 X-Branch-Id 的请求头
     *
     * @return
     */
    public static LinkedHashMap<String, String> getRebuildHeader() {
        // A new LinkedHashMap is built on each call, so a caller can add entries without touching
        // other requests.
        LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
        String orgId = UserMgr.getOrgId();
        // With no org id, the map is returned empty and the request goes out without X-Branch-Id.
        if (orgId != null) {
            headerMap.put("X-Branch-Id", orgId);
        }
        return headerMap;
    }

    /**
     * 党员档案 4大选项
     *
     * @param brPersonalId   党员ID
     * @param Year           以字符串形式提交
     * @param brPersonalType 类型选项
     * @param pageNo
     * @param response
     * @return
     */
    public static String getMemberdetailList(String brPersonalId, int Year, String brPersonalType, int pageNo, ZResponse response) {
        MemberDetailApply apply = new MemberDetailApply();
        apply.brPersonalId = brPersonalId;
        apply.branchId = UserMgr.getOrgId();
        // The int year is sent as its decimal string, while the page size is AppsConst.PAGE_SIZE.
        apply.year = Year + "";
        apply.pageNo = pageNo;
        apply.brPersonalType = brPersonalType;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson("http://branch.example/native/app/user/branchMemberDetail", apply, response);
    }

    /**
     * 升格助手列表
     */
    public static String requestUpgradeAssistant(int pageNumber, final ZResponse<UpgradeAssistantListReply> zResponse){
        // All values are strings and the page size is the fixed "10". LinkedHashMap keeps pageNo
        // before pageSize in insertion order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageNo",String.valueOf(pageNumber));
        params.put("pageSize", "10");

        return ZHttp.postJson("http://branch.example/native/app/branchUpgrade/briefIntroduction", params,
                new ZResponse<UpgradeAssistantListReply>(UpgradeAssistantListReply.class) {
                    @Override
                    public void onSuccess(Response response, UpgradeAssistantListReply upgradeAssistantListReply) {
                        // The wrapper only forwards success, error and finish to the caller,
                        // unchanged.
                        zResponse.onSuccess(response,upgradeAssistantListReply);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        zResponse.onError(code, msg);
                    }

                    @Override
                    public void onFinished() {
                        zResponse.onFinished();
                    }
                });
    }

    /**
     * 升格助手 详情
     */
    public static String requestUpgradeAssistantDetail(String announcementId, final ZResponse<UpgradeAssistantDetailApply> zResponse){
        Map<String, String> params = new LinkedHashMap<>();
        params.put("announcementId",announcementId);

        // The reply is parsed into UpgradeAssistantDetailApply, the type the caller's callback
        // declares.
        return ZHttp.postJson("http://branch.example/native/app/assistant/detail", params,
                new ZResponse<UpgradeAssistantDetailApply>(UpgradeAssistantDetailApply.class) {
                    @Override
                    public void onSuccess(Response response, UpgradeAssistantDetailApply upgradeAssistantListReply) {
                        zResponse.onSuccess(response,upgradeAssistantListReply);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        zResponse.onError(code, msg);
                    }

                    @Override
                    public void onFinished() {
                        zResponse.onFinished();
                    }
                });
    }

    /**
     * 党员之家协助 聊天记录初始化
     */
    public static String requestChatHistory(final ZResponse<EBranchChatHistoryListReplyBean> zResponse){
        Map<String, String> params = new LinkedHashMap<>();
        // User name and org id are taken from UserMgr at call time.
        params.put("userId",UserMgr.getUserName());
        params.put("branchId",UserMgr.getOrgId());

        return ZHttp.postJson("http://branch.example/native/app/online/chat/init", params,
                new ZResponse<EBranchChatHistoryListReplyBean>(EBranchChatHistoryListReplyBean.class) {
                    @Override
                    public void onSuccess(Response response, EBranchChatHistoryListReplyBean chatHistoryListReplyBean) {
                        // A null parsed reply produces no onSuccess call, so the caller then
                        // receives neither success nor error from this callback.
                        if(chatHistoryListReplyBean != null){
                            zResponse.onSuccess(response,chatHistoryListReplyBean);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        zResponse.onError(code, msg);
                    }

                    @Override
                    public void onFinished() {
                        zResponse.onFinished();
                    }
                });
    }

    /**
     * 获取 答题详情
     *
     * @param examId
     * @param response
     * @return
     */
    public static String getExamDetail(String examId, final ZResponse<ExamDetailReply> response) {
        // TreeMap keeps keys sorted; with a single key the order does not change the body.
        Map<String, Object> params = new TreeMap<>();
        params.put("examId", examId);
        return ZHttp.postJson("http://branch.example/native/app/exam/examDetail", params, response);
    }

    /**
     * 提交 答题
     *
     * @param examDetail
     * @param examId
     * @param examFlag
     * @param startExamTime
     * @param submitExamTime
     * @param response
     * @return
     */
    public static String submitExam(ExamDetailReply examDetail,
                                    String examId, String examFlag,
                                    String startExamTime, String submitExamTime,
                                    final ZResponse<ExamSubmitReply> response) {
        ExamSubmitApply apply = new ExamSubmitApply();
        // Name, hash and phone come from UserMgr. The flag and both times pass through as strings
        // in whatever format the caller used.
        apply.examId = examId;
        apply.userId = UserMgr.getUserName();
        apply.userName = UserMgr.getName();
        apply.userHash = UserMgr.getHash();
        apply.userPhone = UserMgr.getPhone();
        apply.examFlag = examFlag;
        apply.startExamTime = startExamTime;
        apply.submitExamTime = submitExamTime;
        // The list starts empty, so a reply with null data submits an empty answer list.
        apply.examItemOptions = new ArrayList<>();

        if (examDetail.data != null) {
            for (ExamDetailReply.DataBean dataBean : examDetail.data) {
                // Items whose examItemOptions is null are left out of the submission entirely.
                if (dataBean.examItemOptions != null) {
                    for (ExamDetailReply.DataBean.ExamItemOptionsBean bean : dataBean.examItemOptions) {
                        // Writes chosen back into the caller's examDetail: an option is "1" when
                        // its optionName appears in the item's comma-separated optionId. With
                        // optionId "A,C", options A and C become "1" and B becomes "0".
                        bean.chosen = isIdsContainsId(dataBean.optionId, bean.optionName) ? "1":"0";
                    }

                    // The submitted entry carries only the item's itemId, optionId, score and
                    // type; the chosen flags set above stay on examDetail.
                    ExamSubmitApply.ExamItemOptionsBean optionsBean = new ExamSubmitApply.ExamItemOptionsBean();
                    optionsBean.itemId = dataBean.itemId;
                    optionsBean.optionId = dataBean.optionId;
                    optionsBean.score = dataBean.score;
                    optionsBean.type = dataBean.type;
                    apply.examItemOptions.add(optionsBean);
                }
            }
        }

        return ZHttp.postJson("http://branch.example/native/app/exam/submitExamAnswers", apply, response);
    }

    // 判断逗号分隔的 ids 中是否包含 id
    public static boolean isIdsContainsId(String ids, String id) {
        // Null or empty ids return false. Otherwise the string is split on commas and matched
        // exactly, case-sensitive and without trimming, so "A, B" does not contain "B" because
        // that piece is " B". A null id never matches.
        if (!TextUtils.isEmpty(ids)) {
            for (String ss : ids.split(",")) {
                if (ss != null && ss.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Builds request bodies for a branch-service backend and for one single-sign-on user lookup, and
 * sends them through ZHttp as JSON, raw strings or GETs. Identity fields such as org id, org code,
 * user name, display name and hash are read from UserMgr at call time. Simple list and detail
 * calls hand the caller's ZResponse straight to ZHttp for parsing. Calls whose server reply is a
 * bare "true" or a JSON array wrap the caller in a ZStringResponse that turns the text into a
 * reply object or an error, sends transport errors to ErrorHandler and forwards onFinished.
 * getRebuildHeader supplies the branch header that some write calls use, and requestContactList1's
 * output feeds requestContactList2's hash lookup.
 */
package com.pelvolin.lighthouse.ebranch.biz;

import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.common.http.ErrorHandler;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceDetailApply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnouncementListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryApply;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactList2Apply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageApply;
import com.pelvolin.lighthouse.newebranch.http.entity.DeleteSecretaryReplyMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.DredgeStatusApply;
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
import com.pelvolin.lighthouse.master.biz.UserMgr;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Stateless holder of static request methods; each returns the String that its ZHttp call returns,
 * and results reach the caller only through the ZResponse passed in.
 */
public class EBranchApiMgr {

    //检测当前支部是否开通
    public static String getDredgeStatus(final ZResponse<CommonReplyState85> zResponse) {
        // Branch and user are read from UserMgr on every call, so the check applies to whoever is
        // logged in when it runs.
        DredgeStatusApply apply = new DredgeStatusApply();
        apply.branchId = UserMgr.getOrgId();
        apply.userId = UserMgr.getUserName();
        // The caller's barActy and barMsg are passed on to the ZStringResponse that ZHttp actually
        // receives, since the caller's own ZResponse is not handed to ZHttp here.
        return ZHttp.postJson(" http://branch.example/native/app/branch/status", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                // Transport and HTTP failures are not reported here; they go to ErrorHandler
                // together with the caller's ZResponse.
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // Only the exact body "true" counts as opened. equals is case-sensitive, so
                // "TRUE", an empty body or any other text becomes error -1 with a message asking
                // the user to contact the branch administrator.
                if ("true".equals(s)) {
                    // A fresh reply object is built because the server returns plain text rather
                    // than JSON; only its success flag is set.
                    CommonReplyState85 reply = new CommonReplyState85();
                    reply.success = true;
                    zResponse.onSuccess(response, reply);
                } else {
                    zResponse.onError(-1, "当前党支部未开通，请联系支部管理员！");
                }
            }

            @Override
            public void onFinished() {
                // super.onFinished runs first and the caller's onFinished second, so the caller's
                // finish step follows whatever the base class does.
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    //******************************首页**************************//
    //获取首页公告
    public static String getMainPageAnnouncements(ZResponse response) {
        // Reuses the private overload with page 1 and a page size of 2, so the home page asks for
        // only the first two announcements.
        return getAnnouncementList(1, 2, response);
    }

    //******************************公告**************************//
    //获取公告列表
    public static String getAnnouncementList(int pageNo, ZResponse response) {
        // Same request as the private overload below, but with the app-wide AppsConst.PAGE_SIZE.
        // Both overloads send type "0".
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.type = "0";
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson(" http://branch.example/native/app/announcement/list", apply, response);
    }

    //获取公告列表
    private static String getAnnouncementList(int pageNo, int pageSize, ZResponse response) {
        // Lets callers in this class choose the page size; getMainPageAnnouncements passes 2.
        AnnouncementListApply apply = new AnnouncementListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.type = "0";
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return ZHttp.postJson(" http://branch.example/native/app/announcement/list", apply, response);
    }

    //******************************日志**************************//
    //获取日志列表
    public static String getOrgLogList(int pageNo, ZResponse response) {
        // identity is sent as the string "0", and the page size comes from AppsConst.PAGE_SIZE.
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.identity = "0";
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson(" http://branch.example/native/app/user/getBranchSpaceInfoList", apply, response);
    }

    //获取日志列表
    private static String getOrgLogList(int pageNo, int pageSize, ZResponse response) {
        // Variant with a caller-chosen page size. It is private, so only this class can reach it.
        OrgLogListApply apply = new OrgLogListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.identity = "0";
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return ZHttp.postJson(" http://branch.example/native/app/user/getBranchSpaceInfoList", apply, response);
    }


    //******************************学习资源**************************//
    //获取首页学习资源
    public static String getMainPageCourseResourceList(ZResponse response) {
        // Home-page preview: page 1 with four items, ebranchType "1" and ebrancType "0", sent
        // through the private overload.
        return getCourseResourceList(1, 4, "1", "0", response);
    }

    //获取党课资源列表
    public static String getCourseResourceList(int pageNo, String ebranchType, String ebrancType, ZResponse response) {
        // Fills in AppsConst.PAGE_SIZE and delegates; both type strings pass through unchanged.
        return getCourseResourceList(pageNo, AppsConst.PAGE_SIZE, ebranchType, ebrancType, response);
    }


    //获取党课资源列表
    private static String getCourseResourceList(int pageNo, int pageSize, String ebranchType, String ebrancType, ZResponse response) {
        // ebranchType is stored in ebranchFlag, while ebrancType keeps a field of its own. The two
        // String arguments are not interchangeable: swapping them changes the request body.
        CourseResourceListApply apply = new CourseResourceListApply();
        apply.ebranchFlag = ebranchType;
        apply.userId = UserMgr.getUserName();
        apply.pageSize = pageSize;
        apply.pageNo = pageNo;
        apply.ebrancType = ebrancType;
        return ZHttp.postJson(" http://branch.example/native/app/course/courseResourceQuery", apply, response);
    }
    //******************************支部信息**************************//

    //获取支部信息
    public static String getBranchInfo(ZResponse response) {
        // The org id itself is the whole request body, sent as a plain string rather than wrapped
        // in a JSON object.
        return ZHttp.postString(" http://branch.example/native/app/user/queryBranchInfo", UserMgr.getOrgId(), null, response);
    }

    //******************************会议日历**************************//

    //获取会议日历
    public static String getMeetingCalendar(Date date, final ZResponse<MeetingCalendarReply> zResponse) {
        // The selected date goes out as queryMonth after CalendarUtil.getDate formats it; the org
        // id identifies whose calendar is read.
        MeetingCalendarApply apply = new MeetingCalendarApply();
        apply.orgId = UserMgr.getOrgId();
        apply.queryMonth = CalendarUtil.getDate(date);
        // No barActy or barMsg are passed here, so this wrapper uses the no-argument
        // ZStringResponse.
        return ZHttp.postJson(" http://branch.example/native/app/meeting/calendar/query", apply, new ZStringResponse() {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                try {
                    // The body must be a bare JSON array of ListBean. It is wrapped in a
                    // MeetingCalendarReply because the caller's ZResponse is typed on that wrapper
                    // class.
                    List<MeetingCalendarReply.ListBean> list = GsonUtil.stringToList(s, MeetingCalendarReply.ListBean.class);
                    MeetingCalendarReply reply = new MeetingCalendarReply();
                    reply.list = list;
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

    //******************************公告详情**************************//

    //获取公告详情
    public static String getAnnouncementDetail(String noticeId, ZResponse response) {
        // The notice id alone is sent as the raw string body.
        return ZHttp.postString(" http://branch.example/native/app/announcement/noticedetail", noticeId, null, response);
    }

    //******************************日志详情**************************//

    //获取日志详情
    public static String getOrgLogDetail(String chatId, ZResponse response) {
        // The id is sent as the raw string body, to an endpoint separate from the announcement
        // detail.
        return ZHttp.postString(" http://branch.example/native/app/announcement/rizhidetail", chatId, null, response);
    }
    //******************************组织生活-这类码表**************************//

    //获取组织生活类型
    public static String getOrgLifeType(final ZResponse<OrgLifeNewsTypeReply> zResponse) {
        OrgLifeNewsTypeApply typeApply = new OrgLifeNewsTypeApply();
        // Unlike most calls here, orgId is filled from the org code rather than the org id, and
        // parentId is the fixed "-2".
        typeApply.orgId = UserMgr.getOrgCode();
        typeApply.parentId = "-2";
        return ZHttp.postJson(" http://branch.example/native/app/user/getMeetingClassificationList", typeApply, new ZStringResponse() {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // TextUtils.isEmpty is true for both null and "", so either body is replaced by
                // "[]". It then parses to an empty list and reaches onSuccess instead of failing
                // as a parse error.
                if (TextUtils.isEmpty(s)) {
                    s = "[]";
                }
                try {
                    // Parse failures, and exceptions from the caller's onSuccess, both end up as
                    // error -1.
                    List<OrgLifeNewsTypeReply.ListBean> list = GsonUtil.stringToList(s, OrgLifeNewsTypeReply.ListBean.class);
                    OrgLifeNewsTypeReply reply = new OrgLifeNewsTypeReply();
                    reply.list = list;
                    zResponse.onSuccess(response, reply);
                } catch (Exception e) {
                    zResponse.onError(-1, "json conversion failed, code is : -1");
                }

            }

            @Override
            public void onFinished() {
                // Same ordering as the other wrappers: the base class finishes first, then the
                // caller.
                super.onFinished();
                zResponse.onFinished();
            }
        });
    }

    //******************************组织生活**************************//

    //获取组织生活列表
    public static String getOrgLifeList(String classificationId, int pageNo, ZResponse response) {
        // branchId and orgId both receive UserMgr.getOrgId(), while orgCode gets the org code.
        // identity is the int 0 here, not the string "0" used by the other applies.
        OrgLifeNewsListApply apply = new OrgLifeNewsListApply();
        apply.branchId = UserMgr.getOrgId();
        // classificationId comes from the caller and filters the list by type.
        apply.classificationId = classificationId;
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        apply.identity = 0;
        apply.orgId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(" http://branch.example/native/app/user/getMeetingListCon", apply, response);
    }

    //获取组织生活详情
    public static String getOrgLifeDeatail(String meetingId, ZResponse response) {
        OrgLifeDetailApply detailApply = new OrgLifeDetailApply();
        // branchId is sent as an empty string rather than the user's org id; only meetingId comes
        // from the caller.
        detailApply.branchId = "";
        detailApply.meetingId = meetingId;
        return ZHttp.postJson(" http://branch.example/native/app/user/getMeetingOne", detailApply, response);
    }

    //******************************学习资料**************************//

    //获取资料列表
    public static String getStudyMaterialList(int pageNo, String ebranchFlag, ZResponse response) {
        // Delegates with AppsConst.PAGE_SIZE. The other overload is public, so callers can also
        // choose their own page size.
        return getStudyMaterialList(pageNo, AppsConst.PAGE_SIZE, ebranchFlag, response);
    }

    //获取资料列表
    public static String getStudyMaterialList(int pageNo, int pageSize, String ebranchFlag, ZResponse response) {
        StudyMaterialListApply apply = new StudyMaterialListApply();
        // Branch, org code and org id all come from UserMgr. identity is the string "0", and
        // ebranchFlag passes through from the caller.
        apply.branchId = UserMgr.getOrgId();
        apply.ebranchFlag = ebranchFlag;
        apply.identity = "0";
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgId = UserMgr.getOrgId();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        return ZHttp.postJson(" http://branch.example/native/app/user/getStudyMaterialListCon", apply, response);
    }

    //获取资料详情
    public static String getStudyMaterialDetail(String studyMaterialId, ZResponse response) {
        // The detail request carries the org id and org code along with the material id.
        StudyMaterialDetailApply apply = new StudyMaterialDetailApply();
        apply.branchId = UserMgr.getOrgId();
        apply.orgCode = UserMgr.getOrgCode();
        apply.studyMaterialId = studyMaterialId;
        return ZHttp.postJson(" http://branch.example/native/app/user/getStudyMaterialOne", apply, response);
    }

    //******************************聊天**************************//
    //历史消息
    public static String getHistoryChatMessage(int msgType, int pageSize, String anotherSideId, long hisEndTime, long lastTime, int requestType, ZResponse response) {
        ChatHistoryMessageApply apply = new ChatHistoryMessageApply();
        // A bound above zero is converted to a Calendar and formatted; zero or a negative value
        // leaves the field null. For example, lastTime 0 with hisEndTime 5000 sends only endTime.
        if (lastTime > 0) {
            // The pattern includes milliseconds and a numeric zone offset, so a device in UTC+8
            // produces a string ending in ".123+0800".
            apply.lastTime = CalendarUtil.getDateTime(CalendarUtil.getCalendar(lastTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        } else {
            apply.lastTime = null;
        }
        if (hisEndTime > 0) {
            apply.endTime = CalendarUtil.getDateTime(CalendarUtil.getCalendar(hisEndTime).getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        } else {
            apply.endTime = null;
        }
        apply.msgType = msgType;
        // pageNo is fixed at 1. Between calls only pageSize, the two time bounds and requestType
        // change what is fetched.
        apply.pageNo = 1;
        apply.pageSize = pageSize;
        apply.reqType = requestType;
        apply.receiveId = anotherSideId;
        // For msgType 1, sendId is sent empty; any other msgType sends the current user's name as
        // the sender.
        if (msgType == 1) {
            apply.sendId = "";
        } else {
            apply.sendId = UserMgr.getUserName();
        }
        return ZHttp.postJson(" http://branch.example/native/app/online/chat/query", apply, response);
    }

    //发送消息
    public static String setChatMessage(String msgContent, int chatType, String anotherSideId, String anotherSideName, final ZResponse zResponse) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        // msgSendtype is "0" here, whereas setChatPic sends "1" with an attachment.
        apply.msgSendtype = "0";
        // A new random UUID is generated on every call, so two sends of the same text carry
        // different chat ids.
        apply.chatId = UUID.randomUUID().toString();
        // createTime is the device's current time, in the same pattern used for the history
        // bounds.
        apply.createTime = CalendarUtil.getDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = msgContent;
        apply.msgType = chatType;
        apply.receiveId = anotherSideId;
        apply.receiveName = anotherSideName;
        apply.sendId = UserMgr.getUserName();
        apply.sendName = UserMgr.getName();
        // This send uses postJsonWithHeader with getRebuildHeader, so it carries X-Branch-Id
        // whenever the user has an org id.
        return ZHttp.postJsonWithHeader(" http://branch.example/native/app/online/chat/save", getRebuildHeader(), apply, new ZStringResponse() {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // Only the body "true" counts as sent. Success passes a null reply, so callers
                // must not read fields from it.
                if ("true".equals(s)) {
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

    //发送图片消息
    public static String setChatPic(String fileUrl, int chatType, String anotherSideId, String anotherSideName, final ZResponse zResponse) {
        ChatSendMessageApply apply = new ChatSendMessageApply();
        // The chat id is kept in a local because it is used twice: as the message id and as the
        // attachment's belongTypeId, which ties the attachment to this message. The attachment
        // gets a separate UUID of its own.
        String chatId = UUID.randomUUID().toString();
        String attachmentId = UUID.randomUUID().toString();
        apply.msgSendtype = "1";
        apply.chatId = chatId;
        apply.createTime = CalendarUtil.getDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        apply.msg = "";//附件时，msg为空
        apply.msgType = chatType;
        apply.receiveId = anotherSideId;
        apply.receiveName = anotherSideName;
        apply.sendId = UserMgr.getUserName();
        apply.sendName = UserMgr.getName();
        // The list holds exactly one attachment of type "9" that points at fileUrl. fileUrl is
        // sent as given; no upload happens here.
        ArrayList<ChatSendMessageApply.Attachment> attachmentList = new ArrayList<>();
        ChatSendMessageApply.Attachment attachment = new ChatSendMessageApply.Attachment();
        attachment.belongTypeId = chatId;
        attachment.attachmentId = attachmentId;
        attachment.attachmentType = "9";
        attachment.attachmentAddr = fileUrl;
        attachmentList.add(attachment);
        apply.attachmentList = attachmentList;
        // Unlike setChatMessage, this uses plain postJson, so no X-Branch-Id header is added.
        return ZHttp.postJson(" http://branch.example/native/app/online/chat/save", apply, new ZStringResponse() {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // Result handling matches setChatMessage: "true" gives onSuccess with null, and
                // anything else gives error -1.
                if ("true".equals(s)) {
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

    //******************************通讯录**************************//

    //获取通讯录撒--第一个接口
    public static String requestContactList1(final ZResponse<ContactListReply> zResponse) {
        // A null org id is replaced by an empty string, so the raw body is never null.
        String orgId = UserMgr.getOrgId();
        String branchId = orgId == null ? "" : orgId;
        // A typed ZResponse built with ContactListReply.class is passed, so ZHttp parses the JSON
        // into ContactListReply before onSuccess runs. The reply is then filtered before it
        // reaches the caller.
        return ZHttp.postString(" http://branch.example/native/app/user/simpledata/queryUserByOrgId", branchId, null, new ZResponse<ContactListReply>(ContactListReply.class) {

            @Override
            public void onSuccess(Response response, ContactListReply reply) {
                //去除状态为"3"的用户
                if (reply.users != null && reply.users.size() > 0) {
                    // The index loop removes entries in place. Because remove(i--) steps i back,
                    // the element that shifts into slot i is checked next. For statuses [3, 3, 1]:
                    // i=0 removes the first and goes to -1, then 0 removes the second, then 0
                    // keeps the last.
                    for (int i = 0; i < reply.users.size(); i++) {
                        if ("3".equals(reply.users.get(i).status)) {
                            reply.users.remove(i--);
                        } else {
                            //未注册的用户显示为"党员未注册"，并清空hash
                            if ("0".equals(reply.users.get(i).isRegister)) {
                                // Unregistered members stay in the list, but their userName is
                                // overwritten with a placeholder label and their hash is cleared.
                                // requestContactList2 collects only non-empty hashes, so it will
                                // not look them up.
                                reply.users.get(i).userName = "党员未注册";
                                reply.users.get(i).hash = null;
                            }
                        }
                    }
                }
                // The same reply object, now filtered in place, goes to the caller. A reply whose
                // users list is null or empty passes through unchanged.
                zResponse.onSuccess(response, reply);
            }

            @Override
            public void onError(int respCode, String message) {
                // This override already receives a code and a message, so it forwards them
                // directly instead of going through ErrorHandler.
                zResponse.onError(respCode, message);
            }

            @Override
            public void onFinished() {
                zResponse.onFinished();
            }
        });
    }

    //获取通讯录撒--第二个接口
    public static String requestContactList2(List<ContactListReply.UsersBean> beans, final ZResponse<ContactListReply> zResponse) {
        // Beans with a null or empty hash are skipped, which drops the unregistered members marked
        // by requestContactList1. An empty input still sends a request, with an empty hash list.
        List<String> hashList = new ArrayList<>();
        for (ContactListReply.UsersBean bean : beans) {
            if (!TextUtils.isEmpty(bean.hash)) {
                hashList.add(bean.hash);
            }
        }
        ContactList2Apply body = new ContactList2Apply();
        body.hashs = hashList;
        LinkedHashMap<String, String> postHeaders = new LinkedHashMap<>();
        // This call goes to the single-sign-on service and is authorised with the SSO access token
        // as a Bearer header, not with the branch header.
        postHeaders.put("Authorization", "Bearer " + UserMgr.getSSOAccessToken());
        return ZHttp.postJsonWithHeader("https://auth.example/sso/user/usersinfo/query", postHeaders, body, new ZStringResponse() {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                try {
                    // The reply is a bare JSON array of users, wrapped in a new ContactListReply.
                    // It holds only what the service returned, not the beans that were passed in.
                    List<ContactListReply.UsersBean> users = GsonUtil.stringToList(s, ContactListReply.UsersBean.class);
                    ContactListReply reply = new ContactListReply();
                    reply.users = users;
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

    //**************************************组织生活-报名************************************//
    //报名/取消
    public static String joinLeaveOrgLife(String meetingId, int joinType, final ZResponse<JoinLeaveOrgLifeReply> zResponse) {
        // Each call gets a new meetingEnrollId UUID. joinType is sent unchanged as type, and the
        // user's login name and display name identify who enrols.
        JoinLeaveOrgLifeApply apply = new JoinLeaveOrgLifeApply();
        apply.branchId = UserMgr.getOrgId();
        apply.meetingEnrollId = UUID.randomUUID().toString();
        apply.meetingId = meetingId;
        apply.personnelId = UserMgr.getUserName();
        apply.personnelName = UserMgr.getName();
        apply.type = joinType;
        return ZHttp.postJson(" http://branch.example/native/app/user/personnelMeetingEnroll", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // Matches the other "true" checks: any other body becomes error -1 with a generic
                // request-failed message.
                if ("true".equals(s)) {
                    JoinLeaveOrgLifeReply reply = new JoinLeaveOrgLifeReply();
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
    //**************************************组织生活-党员投票************************************//

    //党员投票议题拉取
    public static String requestMeetingVoteList(String meetingId, final ZResponse<MeetingVoteListReply> zResponse) {
        // The request names the meeting together with the branch, the org code and the current
        // user as personnelId.
        MeetingVoteListApply apply = new MeetingVoteListApply();
        apply.branchId = UserMgr.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserMgr.getUserName();
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(" http://branch.example/native/app/user/queryMeetingVotes", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                try {
                    // The server's JSON array becomes listData; parse failures and exceptions from
                    // the caller's onSuccess become error -1.
                    List<MeetingVoteListReply.Result> results = GsonUtil.stringToList(s, MeetingVoteListReply.Result.class);
                    MeetingVoteListReply reply = new MeetingVoteListReply();
                    reply.listData = results;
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

    //党员投票
    public static String requestMeetingVote(String meetingId, String voteId, int voteResult, final ZResponse<MeetingVoteReply> zResponse) {
        // The apply holds a list, but one call sends exactly one vote, and each vote result gets
        // its own new UUID.
        List<MeetingVoteApply.Result> results = new ArrayList<>();

        MeetingVoteApply.Result result = new MeetingVoteApply.Result();
        result.voteId = voteId;
        result.voteResult = voteResult;
        result.voteResultId = UUID.randomUUID().toString();
        results.add(result);

        // personnelId is the login user name and personnelName the display name, matching
        // joinLeaveOrgLife.
        MeetingVoteApply apply = new MeetingVoteApply();
        apply.branchId = UserMgr.getOrgId();
        apply.meetingId = meetingId;
        apply.personnelId = UserMgr.getUserName();
        apply.personnelName = UserMgr.getName();
        apply.resultVotes = results;
        return ZHttp.postJson(" http://branch.example/native/app/user/personnelVoteResult", apply, new ZStringResponse(zResponse.barActy, zResponse.barMsg) {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // Success is reported as a reply with isSuccess set to true; any other body
                // becomes error -1.
                if ("true".equals(s)) {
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


    //************************************党课资源-课程信息***********************************//

    //获取课程信息
    public static String getCourseDetail(String courseId, final ZResponse<CourseDetailReply> response) {
        // The URL comes from DYJYUrlMgr.getResourceDetail rather than this class's branch
        // endpoints, and ZHttp parses the reply into CourseDetailReply.
        CourseResourceDetailApply apply = new CourseResourceDetailApply();
        apply.courseId = courseId;
        apply.userId = UserMgr.getUserName();
        return ZHttp.postJson(DYJYUrlMgr.getResourceDetail(), apply, response);
    }


    //************************************年度计划***********************************//
    //年度计划
    public static String getAnnualPlanDetail(ZResponse<AnnualPlanDetailReply> response) {
        // GET with the org id appended to the path; there is no query or body.
        return ZHttp.get(" http://branch.example/native/app/annualplan/detai/" + UserMgr.getOrgId(), null, response);
    }

    //************************************书记信箱***********************************//

    //書記信箱列表
    public static String getSecretaryMailList(int pageNo, String status, ZResponse<SecretaryMailListReply> response) {
        // status passes through as the list filter, and the page size is AppsConst.PAGE_SIZE.
        SecretaryMailListApply apply = new SecretaryMailListApply();
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        apply.branchId = UserMgr.getOrgId();
        apply.status = status;
        return ZHttp.postJson(" http://branch.example/native/app/user/queryBranchMailboxList", apply, response);
    }

    //书记信箱的某一条的信息
    public static String getSecretaryMailDetail(String mailId, ZResponse<SecretaryMailDetailReply> response) {
        // The current time in milliseconds is appended as the s parameter. Each request URL
        // therefore differs, and no response cached for an earlier URL can be reused.
        return ZHttp.get(" http://branch.example/native/app/user/queryBlogDetails/" + mailId + "?s=" + System.currentTimeMillis(), null, response);
    }

    //创建问题
    public static String createSecretaryMailAsk(String content, String title, String mailId, ZResponse<LeaveMessageReply> response) {
        // Sent with getRebuildHeader, so the branch id also travels as an X-Branch-Id header, in
        // addition to branchId in the body.
        SecretaryMailAskApply apply = new SecretaryMailAskApply();
        apply.blogContent = content;
        apply.blogTitle = title;
        apply.branchId = UserMgr.getOrgId();
        apply.branchName = UserMgr.getBranchName();
        apply.mailId = mailId;
        apply.orgCode = UserMgr.getOrgCode();
        apply.userId = UserMgr.getUserName();
        return ZHttp.postJsonWithHeader(" http://branch.example/native/app/user/createBlog", getRebuildHeader(), apply, response);
    }

    //收信创建回复-
    public static String createSecretaryMailAnswer(String replyContent, String mailId, String mailVersion, ZResponse<SecretaryMailAnswerReply> response) {
        SecretaryMailAnswerApply apply = new SecretaryMailAnswerApply();
        // answerAddr is filled with the user's image from UserMgr, and version comes from the
        // caller's mailVersion.
        apply.answerAddr = UserMgr.getUserImage();
        apply.answerContent = replyContent;
        apply.answerUserId = UserMgr.getUserName();
        apply.mailId = mailId;
        apply.version = mailVersion;
        return ZHttp.postJson(" http://branch.example/native/app/user/createAnswer", apply, response);
    }


    //确定->收信
    public static String confirmSecretary(final ZResponse<ConfirmSecretaryReply> zResponse) {
        ConfirmSecretaryApply apply = new ConfirmSecretaryApply();
        // Only the user's hash is sent; no mail id is involved.
        apply.hash = UserMgr.getHash();
        return ZHttp.postJson(" http://branch.example/native/app/user/confirm", apply, new ZStringResponse() {
            @Override
            public void onError(int respCode, Call call, Exception e) {
                ErrorHandler.handleError(e, respCode, zResponse);
            }

            @Override
            public void onSuccess(Response response, String s) {
                // Unlike the other "true" checks, a different body is not an error: it reaches
                // onSuccess with result false. Callers must therefore check reply.result, while
                // transport failures still arrive through onError.
                if ("true".equals(s)) {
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

    //收信删除回复-
    public static String deleteSecretaryReplyMessage(String mailId, String mailVersion, ZResponse<DeleteSecretaryReplyMessageReply> response) {
        DeleteSecretaryReplyMessageApply apply = new DeleteSecretaryReplyMessageApply();
        // The delete combines the user's hash and login name with the mail id and version supplied
        // by the caller.
        apply.hash = UserMgr.getHash();
        apply.mailId = mailId;
        apply.userId = UserMgr.getUserName();
        apply.version = mailVersion;
        return ZHttp.postJson(" http://branch.example/native/app/user/deleteBlog", apply, response);
    }
    //**********************************铭记历史卓著非凡贡献******************************//


    //光荣榜列表
    public static String getHonorList(int pageNo, int pageSize, ZResponse<HonorListReply> response) {
        // Page number and page size both come from the caller. identity is "0", and branch name,
        // org id and org code come from UserMgr.
        HonorListApply apply = new HonorListApply();
        apply.pageNo = pageNo;
        apply.pageSize = pageSize;
        apply.branchId = UserMgr.getOrgId();
        apply.branchName = UserMgr.getBranchName();
        apply.identity = "0";
        apply.orgCode = UserMgr.getOrgCode();
        return ZHttp.postJson(" http://branch.example/native/app/honorroll/list", apply, response);
    }

    //光荣榜详情
    public static String getHonorDetail(String honorId, ZResponse<HonorDetailReply> response) {
        // GET with the honor id appended to the path; ZHttp parses the reply into
        // HonorDetailReply.
        return ZHttp.get(" http://branch.example/native/app/honorroll/detaiList/" + honorId, null, response);
    }

    //获取对照检查列表
    public static String getStudyBookList(int pageNo, ZResponse response) {
        // Uses AppsConst.PAGE_SIZE, and sends the org code, org id and branch name with each page.
        StudyBookListApply apply = new StudyBookListApply();
        apply.orgCode = UserMgr.getOrgCode();
        apply.orgId = UserMgr.getOrgId();
        apply.branchName = UserMgr.getBranchName();
        apply.pageNo = pageNo;
        apply.pageSize = AppsConst.PAGE_SIZE;
        return ZHttp.postJson(" http://branch.example/native/app/book/getBookList", apply, response);
    }

    //获取对照检查详情
    public static String getStudyBookDetail(String bookId, ZResponse<OrgStudyBookDetailReply> response) {
        // GET with the book id appended to the path; the reply is parsed into
        // OrgStudyBookDetailReply.
        return ZHttp.get(" http://branch.example/native/app/user/book/detai/" + bookId, null, response);
    }

    //------------------------------------------公共方法---------------------------------------//
    public static LinkedHashMap<String, String> getRebuildHeader() {
        // A new LinkedHashMap is built per call, so callers cannot share or change one another's
        // headers.
        LinkedHashMap<String, String> header = new LinkedHashMap<>();
        String orgId = UserMgr.getOrgId();
        // X-Branch-Id is added only when UserMgr has an org id. Otherwise an empty map is
        // returned, never null.
        if (orgId != null) {
            header.put("X-Branch-Id", orgId);
        }
        return header;
    }
}

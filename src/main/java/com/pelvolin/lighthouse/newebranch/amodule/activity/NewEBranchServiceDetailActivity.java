/*
 * Shows the detail page of one branch meeting, fetched by the id passed in the launch bundle.
 * requestData loads the detail and initData fills the header, time, counts, attendee lists, rich
 * content and image thumbnails. initData also stores the computed status in a field. For meetings
 * that are in progress or ended, requestData then calls requestVoteList, and showVoteView reads
 * that stored status to decide each vote row's state. Join and leave clicks go through a confirm
 * dialog, and a successful submit calls requestData again so the page is redrawn with the server's
 * new enroll and leave flags.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.widget.richtext.RichTextView;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ServiceDetailReply;
import com.pelvolin.lighthouse.newebranch.widget.VoteItem;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;

import okhttp3.Response;

public class NewEBranchServiceDetailActivity extends BaseActivity {
    private String titleType;
    private String meetingId;
    /**
     * Meeting state from getStatus: 0 not started, 1 in progress, 2 ended. It is set in initData
     * and read later by showVoteView, so vote rows must only be built after initData has run.
     */
    private int status;
    /**
     * Comes from the launch bundle and defaults to true when the key is absent; together with
     * status == 0 it gates the join/leave bar.
     */
    private boolean actionAllowed;//是否可以报名和请假

    /**
     * Single-slot holder for the tag returned by the detail request, so onDestroy can cancel it;
     * each reload through requestData overwrites the slot.
     */
    private String[] cancelTag = new String[1];

    private LinearLayout llTop;
    private LinearLayout llJoin;
    private LinearLayout llVote;
    private LinearLayout llVoteContent;
    private TextView tvTopStatus;
    private TextView tvTopTitle;
    private TextView tv_join;
    private TextView tv_leave;
    private TextView tvDigest;
    private LinearLayout llContent;
    private TextView tvContentTitle;
    private RichTextView tvContentContent;
    private LinearLayout llMedia;
    private TextView tvMediaTitle;
    private LinearLayout llMediaMedia;
    private LinearLayout llConferee;
    private TextView tvconfereeTitle;
    private TextView tvConfereeName;
    private LinearLayout llAbsentee;
    private TextView tvAbsenteeTitle;
    private TextView tvAbsenteeName;
    private ZKeyValueView zkvTime;
    private ZKeyValueView zkvAddr;
    private ZKeyValueView zkvPersonCount;
    private ZKeyValueView zkvLackPersonCount;
    private ZKeyValueView zkvRealpersoncount;
    private ZKeyValueView zkvPresenter;
    private ZKeyValueView zkvRecorder;

    /**
     * Reads type, id and actionAllowed from mBundle before any view work; without an id nothing
     * can be loaded, so the activity shows an error toast and finishes early.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_service_detail);
        titleType = mBundle.getString("type");
        meetingId = mBundle.getString("id");
        actionAllowed = mBundle.getBoolean("actionAllowed", true);

        if (meetingId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }

        // An empty or missing type falls back to the generic "details" title.
        setToolbarTitle(TextUtils.isEmpty(titleType) ? "详情" : titleType);

        initRes();
        requestData();
    }

    /**
     * Cancels the request whose tag is in cancelTag; the vote list, vote and join/leave requests
     * do not store tags there.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZHttp.cancelRequest(cancelTag);
    }

    private void initRes() {
        llTop = getView(R.id.ll_top);
        tvTopStatus = getView(R.id.tv_top_status);
        tvTopTitle = getView(R.id.tv_top_title);
        tvDigest = getView(R.id.tv_digest);
        llContent = getView(R.id.ll_content);
        tvContentTitle = getView(R.id.tv_content_title);
        tvContentContent = getView(R.id.tv_content_content);
        llMedia = getView(R.id.ll_media);
        tvMediaTitle = getView(R.id.tv_media_title);
        llMediaMedia = getView(R.id.ll_media_media);
        llConferee = getView(R.id.ll_conferee);
        tvconfereeTitle = getView(R.id.tvconferee_title);
        tvConfereeName = getView(R.id.tv_conferee_name);
        llAbsentee = getView(R.id.ll_absentee);
        llJoin = getView(R.id.ll_join);
        llVote = getView(R.id.ll_vote);
        tv_join = getView(R.id.tv_join);
        tv_leave = getView(R.id.tv_leave);
        llVoteContent = getView(R.id.ll_vote_content);
        tvAbsenteeTitle = getView(R.id.tv_absentee_title);
        tvAbsenteeName = getView(R.id.tv_absentee_name);
        zkvTime = getView(R.id.zkv_time);
        zkvAddr = getView(R.id.zkv_addr);
        zkvPersonCount = getView(R.id.zkv_personcount);
        zkvLackPersonCount = getView(R.id.zkv_lackpersoncount);
        zkvRealpersoncount = getView(R.id.zkv_realpersoncount);
        zkvPresenter = getView(R.id.zkv_presenter);
        zkvRecorder = getView(R.id.zkv_recorder);

        // The time row is display-only, so its trailing arrow icon is hidden.
        zkvTime.getIvArrow().setVisibility(View.GONE);
    }

    /**
     * Populates every section from one detail reply; calling it again on reload rebuilds the
     * attachment thumbnails and the attendee text.
     */
    private void initData(OrgLifeDetailReply reply) {
        long planTime;
        // A positive planTime marks a planned meeting and is used as the start; otherwise
        // startTime is used, the same test as isPlan.
        if (reply.planTime > 0) {
            planTime = reply.planTime;
        } else {
            planTime = reply.startTime;
        }

        boolean isPlan = isPlan(reply);
        status = getStatus(reply);
        if (status == 0) {
            tvTopStatus.setText("未开始");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (status == 1) {
            tvTopStatus.setText("正在进行");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (status == 2) {
            tvTopStatus.setText("已结束");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }

        tvTopTitle.setText(reply.meetingName);
        //计划中且未结束的会议只显示开始时间
        if (isPlan && status != 2) {
            // Only the start is formatted here; ended or unplanned meetings show "start — end"
            // using reply.endTime even when the start came from planTime.
            zkvTime.setValueText(String.format("%1$s", CalendarUtil.getDateTime(planTime, "yyyy/MM/dd HH:mm")));
        } else {
            zkvTime.setValueText(String.format("%1$s — %2$s", CalendarUtil.getDateTime(planTime, "yyyy/MM/dd HH:mm")
                    , CalendarUtil.getDateTime(reply.endTime, "yyyy/MM/dd HH:mm")));
        }

        zkvAddr.setValueText(reply.meetingAddress);
        // A missing or empty meetingNum is shown as "0" rather than blank.
        zkvPersonCount.setValueText(String.valueOf(TextUtils.isEmpty(reply.meetingNum) ? "0" : reply.meetingNum));
        zkvLackPersonCount.setValueText(String.valueOf(reply.absentNum));
        zkvRealpersoncount.setValueText(String.valueOf(reply.actualNum));
        zkvPresenter.setValueText(reply.speaker);
        zkvRecorder.setValueText(reply.recorder);
        // meetingLog is HTML and is rendered through Html.fromHtml; null clears the text.
        tvDigest.setText(reply.meetingLog == null ? null : Html.fromHtml(reply.meetingLog));
        tvContentContent.setRichText(reply.meetingContent == null ? "" : reply.meetingContent);

        tvconfereeTitle.setText("参加党员列表");

        // The absentee section only appears once the meeting has ended (status 2).
        llAbsentee.setVisibility((status == 2) ? View.VISIBLE : View.GONE);
        tvAbsenteeTitle.setText("缺席党员列表");

        StringBuffer joinBuffer = new StringBuffer();
        StringBuffer absenceBuffer = new StringBuffer();
        // Users with personnelType "1" go to the attendee text and every other type goes to the
        // absentee text, each name followed by a tab; for example, A with type "1" and B with type
        // "0" give "A\t" and "B\t". When userlist is null or empty, the server's preformatted
        // personnelList and absentList strings are shown instead.
        if (reply.userlist != null && reply.userlist.size() > 0) {
            for (int i = 0; i < reply.userlist.size(); i++) {
                if ("1".equals(reply.userlist.get(i).personnelType)) {
                    joinBuffer.append(reply.userlist.get(i).interName + "\t");
                } else {
                    absenceBuffer.append(reply.userlist.get(i).interName + "\t");
                }
            }
            tvConfereeName.setText(joinBuffer);
            tvAbsenteeName.setText(absenceBuffer);
        } else {
            tvConfereeName.setText(reply.personnelList);
            tvAbsenteeName.setText(reply.absentList);
        }

        //多媒体
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLp.leftMargin = DisplayUtil.dip2px(App.APP_CONTEXT, 10);
        imgLp.width = DisplayUtil.dip2px(App.APP_CONTEXT, 100);
        // Thumbnails keep a 5:4 ratio via integer math: if dip2px returned 300 for the width, the
        // height would be 300 / 5 * 4 = 240.
        imgLp.height = imgLp.width / 5 * 4;
        // Clears previous thumbnails so a reload does not append duplicates.
        llMediaMedia.removeAllViews();
        if (reply.attachmentList != null && reply.attachmentList.size() > 0) {
            // Full-size URLs for the photo viewer are built on a different base path than the
            // thumbnails below, in the same order as attachmentList, so a thumbnail's index
            // matches its entry here.
            ArrayList<String> listUrl = new ArrayList();
            for (OrgLifeDetailReply.AttachmentListBean attachmentListBean : reply.attachmentList) {
                listUrl.add(NewEBranchHttpUrl.getNewURL("http://img.example/img1024/images/", attachmentListBean.attachmentAddr));
            }
            for (int i = 0; i < reply.attachmentList.size(); i++) {
                // Each loop pass captures its own index, so tapping a thumbnail opens the viewer
                // at that image.
                final int index = i;
                OrgLifeDetailReply.AttachmentListBean media = reply.attachmentList.get(i);
                ImageView iv = new ImageView(mActivity);
                ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://static.example/images-ezb/", media.attachmentAddr), iv, R.drawable.bg_placeholder);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            NewsPhotoBean imginfo = new NewsPhotoBean();
                            imginfo.index = index;
                            imginfo.imgarray = listUrl;
                            // Failures while starting the viewer are only printed, so a bad tap
                            // leaves the page as it is.
                            ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", imginfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                llMediaMedia.addView(iv, imgLp);
            }
        }

        // The join/leave bar is shown only for not-started meetings when actionAllowed is true.
        llJoin.setVisibility(status == 0 && actionAllowed ? View.VISIBLE : View.GONE);
        // A "1" flag greys out the button, changes its label and makes it unclickable; a reply
        // without the flag leaves the button as it was.
        if ("1".equals(reply.enrollStatus)) {//不可报名
            tv_join.setBackgroundColor(Color.GRAY);
            tv_join.setText("已报名");
            tv_join.setClickable(false);
        }
        if ("1".equals(reply.leaveStatus)) {//不可请假
            tv_leave.setBackgroundColor(Color.GRAY);
            tv_leave.setText("已请假");
            tv_leave.setClickable(false);
        }
    }

    /**
     * A meeting counts as planned when it has a positive planTime.
     */
    private boolean isPlan(OrgLifeDetailReply reply) {
        return reply.planTime > 0;
    }

    /**
     * Loads the meeting detail with a loading dialog and keeps the request tag for cancellation in
     * onDestroy.
     */
    private void requestData() {
        cancelTag[0] = NewEBranchApiMgr.getServiceDeatail(meetingId,UserMgr.getUserName() , new ZResponse<ServiceDetailReply>(ServiceDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response response, ServiceDetailReply jsonBean) {
                // getStatus is computed again from the reply, and the vote list is fetched only
                // when it is 1 or 2.
                OrgLifeDetailReply reply = jsonBean.getData();
                initData(reply);
                //正在进行和已结束的会议拉取投票列表
                if (getStatus(reply) > 0) {
                    requestVoteList();
                }
            }
        });
    }

    /**
     * 拉取投票列表
     */
    public void requestVoteList() {
        // No loading dialog and no cancel tag; an empty or null vote list hides the whole vote
        // section.
        NewEBranchApiMgr.requestMeetingVoteList(meetingId, new ZResponse<MeetingVoteListReply>(MeetingVoteListReply.class) {
            @Override
            public void onSuccess(Response response, MeetingVoteListReply jsonBean) {
                if (jsonBean.listData != null && jsonBean.listData.size() > 0) {
                    llVote.setVisibility(View.VISIBLE);
                    showVoteView(jsonBean);
                } else {
                    llVote.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 投票
     */
    public void dealVote(String voteId, int result, final VoteItem voteItem) {
        // Sends the chosen option position as the vote result; on success only that row's submit
        // control is hidden and the list is not reloaded.
        NewEBranchApiMgr.requestMeetingVote(meetingId, voteId, result, new ZResponse<MeetingVoteReply>(MeetingVoteReply.class) {
            @Override
            public void onSuccess(Response response, MeetingVoteReply jsonBean) {
                voteItem.setShowCommit(false);
                ToastUtil.toastShort("提交成功");
            }
        });
    }

    /**
     * Builds one VoteItem per vote, replacing earlier rows, and relies on status already set by
     * initData.
     */
    private void showVoteView(MeetingVoteListReply jsonBean) {
        llVoteContent.removeAllViews();
        for (int i = 0; i < jsonBean.listData.size(); i++) {
            final MeetingVoteListReply.Result bean = jsonBean.listData.get(i);
            final VoteItem item = new VoteItem(mActivity);
            item.setOnSubmitListener(new VoteItem.OnSubmitListener() {
                @Override
                public void onClick(int position) {
                    // Members for whom UserMgr.isPrepare returns true get a toast instead of a
                    // vote request.
                    if(UserMgr.isPrepare()){
                        ToastUtil.toastShort("预备党员没有投票权限！");
                    }else{
                        dealVote(bean.voteId, position, item);
                    }
                }
            });
            // Submitting is offered only when this user has no recorded result and the meeting has
            // not ended.
            item.setShowCommit(TextUtils.isEmpty(bean.result) && status != 2);
            // Results "0", "1" and "2" map directly to option positions 0, 1 and 2; an ended
            // meeting with no result shows position 2 selected, and any other value leaves the
            // selection unset.
            if (status == 2 && TextUtils.isEmpty(bean.result)) {
                //会议已结束且未投票，默认弃权
                item.setSelectPosition(2);
            } else if ("0".equals(bean.result)) {
                item.setSelectPosition(0);
            } else if ("1".equals(bean.result)) {
                item.setSelectPosition(1);
            } else if ("2".equals(bean.result)) {
                item.setSelectPosition(2);
            }
            // The second argument is false only when realName is exactly "0"; the loop index is
            // passed as the row position.
            item.setTitle(bean.voteContent, !"0".equals(bean.realName), i);
            llVoteContent.addView(item);
        }
    }

    /**
     * Planned meetings end as soon as planStatus is "2", whatever the time; otherwise they are 0
     * before planTime and 1 from then on. Unplanned meetings use the window from startTime to
     * endTime, and both bounds are inclusive. For example, with start 1000 and end 2000, a current
     * time of 2000 gives 1 and 2001 gives 2.
     */
    private int getStatus(OrgLifeDetailReply reply) {
        long currentTime = System.currentTimeMillis();
        if (isPlan(reply)) {
            long startTime = reply.planTime;
            long endTime = reply.plancompleteTime > 0 ? reply.plancompleteTime : currentTime;
            if (reply.planStatus.equals("2")) {
                return 2;
            }
            if (currentTime < startTime) {
                return 0;
            } else if (currentTime >= startTime && !reply.planStatus.equals("2")) {
                return 1;
            } else {
                return -1;
            }
        } else {
            long startTime = reply.startTime;
            long endTime = reply.endTime;
            if (currentTime < startTime) {
                return 0;
            } else if (currentTime >= startTime && currentTime <= endTime) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Handles both the join and the leave button; the clicked view's id picks the prompt, the
     * request type and the success toast.
     */
    @ZClick({R.id.tv_join, R.id.tv_leave})
    public void join(View view) {
        final boolean TYPE = view.getId() == R.id.tv_join;
        String msg = TYPE ? "您确定要报名该活动?" : "您确定要请假该活动?";
        ZConfirm.instance(this)
                .setMessage(msg)
                .setOKBtnText("确定")
                .setCancelBtnText("取消")
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        // Sends 1 for join and 0 for leave. A success toast is shown, then
                        // requestData reloads the page so the button flags and status reflect the
                        // server.
                        NewEBranchApiMgr.joinLeaveOrgLife(meetingId, TYPE ? 1 : 0, "1", new ZResponse<JoinLeaveOrgLifeReply>(JoinLeaveOrgLifeReply.class, mActivity, "正在提交……") {
                            @Override
                            public void onSuccess(Response response, JoinLeaveOrgLifeReply jsonBean) {
                                ToastUtil.toastShort(TYPE ? "报名提交成功!" : "请假提交成功!");
                                requestData();
                            }
                        });
                        // Returns true to the dialog after starting the request, without waiting
                        // for the server's reply.
                        return true;
                    }
                })
                .show();
    }


}

/*
 * Shows the detail screen of one organisation-life meeting, identified by the "id" bundle extra.
 * onCreate binds the views, then requestData fetches the detail. Its success callback fills every
 * section through initData. When getStatus reports the meeting as running or ended, the callback
 * also loads the vote list, which showVoteView turns into VoteItem rows. getStatus yields 0 for
 * not started, 1 for running and 2 for ended, and the result is kept in the status field that
 * initData and showVoteView both read. Submitting a vote posts through dealVote, and the join and
 * leave buttons post through join.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.ebranch.widget.VoteItem;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * 组织生活详情页
 */
public class OrgDetailActivity extends BaseActivity {
    /**
     * One-slot array holding the tag returned by the detail request, so onDestroy can hand it to
     * ZHttp.cancelRequest; only requestData writes to it.
     */
    private String[] cancelTag = new String[1];

    private LinearLayout llTop;
    private TextView     tvTopStatus;
    private TextView     tvTopTitle;
    private TextView     tvDigest;
    private LinearLayout llContent;//内容摘要
    private TextView     tvContentTitle;
    private RichTextView tvContentContent;
    private LinearLayout llMedia;//多媒体
    private TextView     tvMediaTitle;
    private LinearLayout llMediaMedia;
    //与会党员
    private LinearLayout llConferee;
    private TextView     tvconfereeTitle;
    private TextView     tvConfereeName;
    private LinearLayout llAbsentee;
    private LinearLayout llJoin;
    private LinearLayout llVote;
    private LinearLayout llVoteContent;
    private TextView     tvAbsenteeTitle;
    private TextView     tvAbsenteeName;

    private ZKeyValueView zkvTime;
    private ZKeyValueView zkvAddr;
    private ZKeyValueView zkvPersonCount;
    private ZKeyValueView zkvLackPersonCount;
    private ZKeyValueView zkvRealpersoncount;
    private ZKeyValueView zkvPresenter;
    private ZKeyValueView zkvRecorder;


    /**
     * Meeting state from getStatus (0 not started, 1 running, 2 ended). initData sets it before
     * the vote list is requested, so showVoteView sees the value for the current reply.
     */
    private int status;

    /**
     * Meeting id taken from the "id" extra and sent with the detail, vote list, vote and
     * join/leave requests.
     */
    private String meetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orgdetail);
        setToolbarTitle("组织生活详情页");
        meetingId = mBundle.getString("id");
        // Without an id no request can be built, so the screen closes at once and skips view
        // binding and loading.
        if (meetingId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        initRes();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the detail request by the tag that requestData stored in cancelTag.
        ZHttp.cancelRequest(cancelTag);
    }

    private void initRes() {
        //顶部的
        llTop = (LinearLayout) getView(R.id.ll_top);
        tvTopStatus = (TextView) getView(R.id.tv_top_status);
        tvTopTitle = (TextView) getView(R.id.tv_top_title);
        tvDigest = (TextView) getView(R.id.tv_digest);

        //会议内容
        llContent = (LinearLayout) getView(R.id.ll_content);
        tvContentTitle = (TextView) getView(R.id.tv_content_title);
        tvContentContent = (RichTextView) getView(R.id.tv_content_content);

        //多媒体
        llMedia = (LinearLayout) getView(R.id.ll_media);
        tvMediaTitle = (TextView) getView(R.id.tv_media_title);
        llMediaMedia = (LinearLayout) getView(R.id.ll_media_media);

        //参会党员
        llConferee = (LinearLayout) getView(R.id.ll_conferee);
        tvconfereeTitle = (TextView) getView(R.id.tvconferee_title);
        tvConfereeName = (TextView) getView(R.id.tv_conferee_name);
        llAbsentee = (LinearLayout) getView(R.id.ll_absentee);
        llJoin = (LinearLayout) getView(R.id.ll_join);
        llVote = (LinearLayout) getView(R.id.ll_vote);
        llVoteContent = (LinearLayout) getView(R.id.ll_vote_content);
        tvAbsenteeTitle = (TextView) getView(R.id.tv_absentee_title);
        tvAbsenteeName = (TextView) getView(R.id.tv_absentee_name);

        zkvTime = (ZKeyValueView) getView(R.id.zkv_time);
        zkvAddr = (ZKeyValueView) getView(R.id.zkv_addr);
        zkvPersonCount = (ZKeyValueView) getView(R.id.zkv_personcount);
        zkvLackPersonCount = (ZKeyValueView) getView(R.id.zkv_lackpersoncount);
        zkvRealpersoncount = (ZKeyValueView) getView(R.id.zkv_realpersoncount);
        zkvPresenter = (ZKeyValueView) getView(R.id.zkv_presenter);
        zkvRecorder = (ZKeyValueView) getView(R.id.zkv_recorder);

        // The time row only displays a value, so its arrow is hidden.
        zkvTime.getIvArrow().setVisibility(View.GONE);
    }

    /**
     * Fills all sections from the detail reply. status is computed first because the status badge,
     * the absentee block, the time format and the join bar all depend on it.
     */
    private void initData(OrgLifeDetailReply data) {
        long startTime;
        // A positive plan time takes precedence as the displayed start; with planTime 0 the actual
        // startTime is used instead.
        if (data.planTime > 0) {
            startTime = data.planTime;
        } else {
            startTime = data.startTime;
        }
        boolean isPlan = isPlan(data);
        // Stored in the field rather than a local because showVoteView reads it later when the
        // vote rows are built.
        status = getStatus(data);

        if (status == 0) {//未开始
            tvTopStatus.setText("未开始");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_nostart);
        } else if (status == 1) {//正在进行
            tvTopStatus.setText("正在进行");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_going);
        } else if (status == 2) {//已结束
            tvTopStatus.setText("已结束");
            tvTopStatus.setBackgroundResource(R.drawable.bg_ebranch_orglife_status_ended);
        }

        tvTopTitle.setText(data.meetingName);//标题

        // A planned meeting that has not ended shows only its start as "yyyy-MM-dd HH:mm". Every
        // other case shows a range whose end omits the year, in the form "yyyy-MM-dd HH:mm — MM-dd
        // HH:mm".
        if (isPlan && status != 2) {
            zkvTime.setValueText(String.format("%1$s", CalendarUtil.getDateTime(startTime, "yyyy-MM-dd HH:mm")));//时间范围
        } else {
            zkvTime.setValueText(String.format("%1$s — %2$s", CalendarUtil.getDateTime(startTime, "yyyy-MM-dd HH:mm"), CalendarUtil.getDateTime(data.endTime, "MM-dd HH:mm")));//时间范围
        }

        zkvAddr.setValueText(data.meetingAddress);//地址
        zkvPersonCount.setValueText(String.valueOf(data.meetingNum));//应参加人数
        zkvLackPersonCount.setValueText(String.valueOf(data.absentNum));//缺席人数
        zkvRealpersoncount.setValueText(String.valueOf(data.actualNum));//实际参与人数
        zkvPresenter.setValueText(data.speaker);//主持人
        zkvRecorder.setValueText(data.recorder);//记录人


        // The meeting log is HTML and is rendered through Html.fromHtml; a null log clears the
        // text instead of being passed to fromHtml.
        tvDigest.setText(data.meetingLog == null ? null : Html.fromHtml(data.meetingLog));//摘要

        tvContentContent.setRichText(data.meetingContent == null ? "" : data.meetingContent);

        //参会党员
        tvconfereeTitle.setText("参加党员列表");
        // The absentee block is visible only once the meeting has ended.
        llAbsentee.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        tvAbsenteeTitle.setText("缺席党员列表");
        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer1 = new StringBuffer();
        // Without a user list, the server's ready-made personnelList and absentList strings are
        // shown. Otherwise each user's interName goes to the attendee list when personnelType is
        // "1", and to the absentee list for any other value, including null. Each name is followed
        // by a tab.
        if (data.userlist == null || data.userlist.size() <= 0) {
            tvConfereeName.setText(data.personnelList);//参会人员列表
            tvAbsenteeName.setText(data.absentList);
        } else {
            for (int i = 0; i < data.userlist.size(); i++) {
                if ("1".equals(data.userlist.get(i).personnelType)) {
                    stringBuffer.append(data.userlist.get(i).interName + "\t");
                } else {
                    stringBuffer1.append(data.userlist.get(i).interName + "\t");
                }
            }
            tvConfereeName.setText(stringBuffer);//参会人员列表
            tvAbsenteeName.setText(stringBuffer1);
        }


        // Every thumbnail shares these params: 100 dp wide with a 10 dp left margin, and a height
        // of width / 5 * 4 in integer math. For example, a width of 300 px gives a height of 240
        // px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DisplayUtil.dip2px(App.APP_CONTEXT, 10);
        layoutParams.width = (DisplayUtil.dip2px(App.APP_CONTEXT, 100));
        layoutParams.height = (layoutParams.width / 5 * 4);
        if (data.attachmentList != null && data.attachmentList.size() > 0) {  //多媒体列表展示
            // The large-size address list is built once and shared by all click listeners, so any
            // thumbnail opens the same gallery and only the start index differs. The thumbnails
            // themselves load a smaller image size.
            final ArrayList<String> listUrl = new ArrayList<>();
            for (OrgLifeDetailReply.AttachmentListBean bean : data.attachmentList) {
                listUrl.add(" http://images.example/img1024/images/" + bean.attachmentAddr);
            }
            for (int i = 0; i < data.attachmentList.size(); i++) {
                OrgLifeDetailReply.AttachmentListBean bean = data.attachmentList.get(i);
                ImageView imageView = new ImageView(mActivity);
                ImageLoaderUtils.displayImage(mActivity, " http://images.example/img320/images/" + bean.attachmentAddr, imageView, R.drawable.bg_placeholder);
                // Copy of the loop index, because the anonymous listener can capture only an
                // effectively final value.
                final int index = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Any exception while opening the gallery is caught and printed, so a tap
                        // on a thumbnail cannot crash the screen.
                        try {
                            NewsPhotoBean newsPhotoBean = new NewsPhotoBean(); //跳转到图集详情
                            newsPhotoBean.index = index;
                            newsPhotoBean.imgarray = listUrl;
                            ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", newsPhotoBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                llMediaMedia.addView(imageView, layoutParams);
            }
        }
        // The join/leave bar is offered only before the meeting starts.
        llJoin.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
    }

    private boolean isPlan(OrgLifeDetailReply data) {
        return data.planTime > 0;
    }

    private void requestData() {
        // The returned tag is stored so onDestroy can cancel this request. On success, initData
        // runs before the vote check, so the status field is already set when showVoteView later
        // reads it.
        cancelTag[0] = EBranchApiMgr.getOrgLifeDeatail(meetingId, new ZResponse<OrgLifeDetailReply>(OrgLifeDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response call, OrgLifeDetailReply data) {
                initData(data);
                // The status is evaluated again against the current time. Only running (1) and
                // ended (2) meetings load votes.
                if (getStatus(data) > 0) {//进行中和已结束的都显示投票
                    requestVoteList();
                }
            }
        });
    }


    /**
     * Shows the vote section only when the reply has at least one vote entry; a null or empty list
     * hides it.
     */
    public void requestVoteList() {
        EBranchApiMgr.requestMeetingVoteList(meetingId, new ZResponse<MeetingVoteListReply>(MeetingVoteListReply.class) {
            @Override
            public void onSuccess(Response call, MeetingVoteListReply data) {
                if (data.listData != null && data.listData.size() > 0) {
                    llVote.setVisibility(View.VISIBLE);
                    showVoteView(data);
                } else {
                    llVote.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts one choice for voteId, where voteChoice is the position reported by the VoteItem's
     * submit listener. On success, that item's submit control is hidden and a toast confirms the
     * submission.
     */
    public void dealVote(String voteId, int voteChoice, final VoteItem item) {
        EBranchApiMgr.requestMeetingVote(meetingId, voteId, voteChoice, new ZResponse<MeetingVoteReply>(MeetingVoteReply.class) {
            @Override
            public void onSuccess(Response call, MeetingVoteReply data) {
                item.setShowCommit(false);
                ToastUtil.toastShort("提交成功");
            }
        });
    }

    /**
     * 投票
     */
    private void showVoteView(MeetingVoteListReply data) {
        // Old rows are cleared first, so building the list again does not stack duplicates.
        llVoteContent.removeAllViews();
        for (int i = 0; i < data.listData.size(); i++) {
            final MeetingVoteListReply.Result result = data.listData.get(i);
            final VoteItem item = new VoteItem(mActivity);
            item.setOnSubmitListener(new VoteItem.OnSubmitListener() {
                @Override
                public void onClick(int position) {
                    // When UserMgr.isPrepare() is true, only a toast is shown and no vote request
                    // is sent.
                    if (UserMgr.isPrepare()) {
                        ToastUtil.toastShort("预备党员没有投票权限！");
                    } else {
                        dealVote(result.voteId, position, item);
                    }
                }
            });
            // The submit control appears only for votes with no recorded result while the meeting
            // has not ended.
            item.setShowCommit(TextUtils.isEmpty(result.result) && status != 2);
            // After the meeting ends, an empty result is shown as position 2, which the inline
            // comment treats as abstaining. Results "0", "1" and "2" select the matching position.
            // Any other non-empty value leaves the selection unset.
            if (status == 2 && TextUtils.isEmpty(result.result)) { //已结束了 还没投票的，默认显示弃权
                item.setSelectPosition(2);
            } else if ("0".equals(result.result)) {
                item.setSelectPosition(0);
            } else if ("1".equals(result.result)) {
                item.setSelectPosition(1);
            } else if ("2".equals(result.result)) {
                item.setSelectPosition(2);
            }
            // The second argument is true unless realName is "0", and i is passed as the row's
            // index.
            item.setTitle(result.voteContent, !"0".equals(result.realName), i);
            llVoteContent.addView(item);
        }
    }

    /**
     * 0未开始1进行中2已结束
     */
    private int getStatus(OrgLifeDetailReply info) {
        // For a planned meeting, planStatus "2" means ended regardless of the clock; otherwise it
        // is not started before planTime and running from then on, and plancompleteTime plays no
        // part in the result. For an unplanned meeting the clock is compared with startTime and
        // endTime, and the end is inclusive, so now == endTime still counts as running.
        long nowTime = System.currentTimeMillis();
        if (isPlan(info)) {
            long startTime = info.planTime;
            long endTime = info.plancompleteTime > 0 ? info.plancompleteTime : 0;
            if (info.planStatus.equals("2")) {
                return 2;
            } else if (nowTime < startTime) {
                return 0;
            } else if (nowTime >= startTime && !info.planStatus.equals("2")) {
                return 1;
            } else return -1;
        } else {
            long startTime = info.startTime;
            long endTime = info.endTime;
            if (nowTime < startTime) {
                return 0;
            } else if (nowTime >= startTime && nowTime <= endTime) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * Handles both buttons: tv_join sends type 1 and tv_leave sends type 0. The same type then
     * picks which success toast is shown.
     */
    @ZClick({R.id.tv_leave, R.id.tv_join})
    public void join(View view) {
        final int type = view.getId() == R.id.tv_join ? 1 : 0;
        EBranchApiMgr.joinLeaveOrgLife(meetingId, type, new ZResponse<JoinLeaveOrgLifeReply>(JoinLeaveOrgLifeReply.class, mActivity, "正在提交……") {
            @Override
            public void onSuccess(Response call, JoinLeaveOrgLifeReply data) {
                ToastUtil.toastShort(type == 0 ? "请假提交成功!" : "报名提交成功!");
            }
        });

    }


}

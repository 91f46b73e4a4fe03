/*
 * Shows one organisational-life meeting by its id. onCreate checks the extras and starts
 * requestData, whose reply initData renders into the header, time and count rows, attendee lists,
 * photo thumbnails and join/leave bar. initData stores the meeting state from getStatus in the
 * status field before the vote list is fetched, and showVoteView later reads it to decide whether
 * votes can still be submitted. Votes are requested only once the meeting is ongoing or ended, and
 * each VoteItem submits through dealVote. Join and leave clicks are confirmed in a dialog, posted,
 * and then the detail is fetched and rendered again through the same path.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.graphics.Color;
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
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.JoinLeaveOrgLifeReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.MeetingVoteReply;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgLifeDetailReply;
import com.pelvolin.lighthouse.newebranch.widget.VoteItem;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;

import okhttp3.Response;

public class NewEBranchOrgDetailActivity extends BaseActivity {
    //title
    private TextView      tvTopStatus;
    private TextView      tvTopTitle;
    private TextView      tvDigest;
    private LinearLayout  llTop;

    //content
    private LinearLayout  llContent;
    private TextView      tvContentTitle;
    private RichTextView  tvContentContent;

    //meida
    private LinearLayout  llMedia;
    private TextView      tvMediaTitle;
    private LinearLayout  llMediaMedia;
    //conferee
    private LinearLayout  llConferee;
    private TextView      tvconfereeTitle;
    private TextView      tvConfereeName;
    //absentee
    private LinearLayout  llAbsentee;
    private TextView      tvAbsenteeTitle;
    private TextView      tvAbsenteeName;
    //join
    private LinearLayout  llJoin;

//投票
    private LinearLayout llVote;
    private LinearLayout llVoteContent;
    private TextView     tv_join;
    private TextView     tv_leave;

    private ZKeyValueView zkvTime;
    private ZKeyValueView zkvAddr;
    private ZKeyValueView zkvPersonCount;
    private ZKeyValueView zkvLackPersonCount;
    private ZKeyValueView zkvRealpersoncount;
    private ZKeyValueView zkvPresenter;
    private ZKeyValueView zkvRecorder;
    private String        titleType;
    private String        meetingId;
    /**
     * Holds the tag of the most recent detail request, whether the first load or the reload after
     * join/leave, so onDestroy can cancel it.
     */
    private String[]      cancelTag = new String[1];
    /**
     * Stays -1 until the first detail reply arrives; after that it is 0 not started, 1 ongoing or
     * 2 ended, as computed by getStatus.
     */
    private int           status    = -1;
    /**
     * When false the join/leave bar is never shown, whatever the meeting state.
     */
    private boolean actionAllowed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_orgdetail);

        // "type" only sets the toolbar title and "id" is required; "actionAllowed" defaults to
        // true, which applies when the search screen opens this one, since it passes only id and
        // type.
        titleType = mBundle.getString("type");
        meetingId = mBundle.getString("id");
        actionAllowed = mBundle.getBoolean("actionAllowed", true);
        // Without an id nothing can be loaded, so the screen closes before any view is bound or
        // any request is sent.
        if (meetingId == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        setToolbarTitle(TextUtils.isEmpty(titleType) ? "详情" : titleType);

        initRes();
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the tag in cancelTag is cancelled; the vote-list and vote-submit requests keep no
        // tag.
        ZHttp.cancelRequest(cancelTag);
    }

    /**
     * 初始化资源
     */
    private void initRes() {
        //TOP
        llTop = getView(R.id.ll_top);
        tvTopStatus = getView(R.id.tv_top_status);
        tvTopTitle = getView(R.id.tv_top_title);
        tvDigest = getView(R.id.tv_digest);
        //content
        llContent = getView(R.id.ll_content);
        tvContentTitle = getView(R.id.tv_content_title);
        tvContentContent = getView(R.id.tv_content_content);
        //media
        llMedia = getView(R.id.ll_media);
        tvMediaTitle = getView(R.id.tv_media_title);
        llMediaMedia = getView(R.id.ll_media_media);
        //conferee
        llConferee = getView(R.id.ll_conferee);
        tvconfereeTitle = getView(R.id.tvconferee_title);
        tvConfereeName = getView(R.id.tv_conferee_name);
        //absentee
        llAbsentee = getView(R.id.ll_absentee);
        //join
        llJoin = getView(R.id.ll_join);
        //  投票
        llVote = getView(R.id.ll_vote);
        tv_join = getView(R.id.tv_join);
        tv_leave = getView(R.id.tv_leave);
        llVoteContent = getView(R.id.ll_vote_content);





        tvAbsenteeTitle = getView(R.id.tv_absentee_title);
        tvAbsenteeName = getView(R.id.tv_absentee_name);

        //time
        zkvTime = getView(R.id.zkv_time);
        //address
        zkvAddr = getView(R.id.zkv_addr);
        //personcount
        zkvPersonCount = getView(R.id.zkv_personcount);
        //lackpersoncount
        zkvLackPersonCount = getView(R.id.zkv_lackpersoncount);
        //realpersoncount
        zkvRealpersoncount = getView(R.id.zkv_realpersoncount);
        //presenter
        zkvPresenter = getView(R.id.zkv_presenter);
        //recorder
        zkvRecorder = getView(R.id.zkv_recorder);

        // 隐藏 zkvTime 的箭头图标
        zkvTime.getIvArrow().setVisibility(View.GONE);
    }

    /**
     * A meeting counts as planned when planTime is positive. Planned meetings take their state
     * from planStatus and planTime, and the others from the startTime/endTime window.
     */
    private boolean isPlan(OrgLifeDetailReply data) {
        boolean flag = true;
        if (data.planTime <= 0) {
            flag = false;
        }
        return flag;
    }

    private void initData(OrgLifeDetailReply data) {
        // The displayed start is planTime for a planned meeting and startTime otherwise.
        long time;
        if (data.planTime > 0) {
            time = data.planTime;
        } else {
            time = data.startTime;
        }
        boolean plan = isPlan(data);

        // The result is kept in the field because showVoteView reads it later, when the vote list
        // arrives.
        status = getStatus(data);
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
        tvTopTitle.setText(data.meetingName);
        // For example, a planned meeting that is ongoing shows only its planned start. An ended
        // planned meeting, or any unplanned one, shows "start — end" using endTime.
        if (plan && status != 2) {
            zkvTime.setValueText(String.format("%1$s", CalendarUtil.getDateTime(time, "yyyy/MM/dd HH:mm")));
        } else {
            zkvTime.setValueText(String.format("%1$s — %2$s", CalendarUtil.getDateTime(time, "yyyy/MM/dd HH:mm"), CalendarUtil.getDateTime(data.endTime, "yyyy/MM/dd HH:mm")));
        }

        zkvAddr.setValueText(data.meetingAddress);
        // meetingNum is a string, so null or empty is shown as "0" rather than blank.
        zkvPersonCount.setValueText(String.valueOf(TextUtils.isEmpty(data.meetingNum) ? "0" : data.meetingNum));
        zkvLackPersonCount.setValueText(String.valueOf(data.absentNum));
        zkvRealpersoncount.setValueText(String.valueOf(data.actualNum));
        zkvPresenter.setValueText(data.speaker);
        zkvRecorder.setValueText(data.recorder);

        // meetingLog is rendered as HTML; a null log clears the text.
        tvDigest.setText(data.meetingLog == null ? null : Html.fromHtml(data.meetingLog));

        tvContentContent.setRichText(data.meetingContent == null ? "" : data.meetingContent);

        tvconfereeTitle.setText("参加党员列表");
        // The absentee block appears only once the meeting has ended.
        llAbsentee.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        tvAbsenteeTitle.setText("缺席党员列表");
        StringBuffer sbCanjia = new StringBuffer();
        StringBuffer sbQueXi = new StringBuffer();
        // Entries with personnelType "1" go to the attending list and every other value to the
        // absent list, each name followed by a tab. Without a userlist, the server's preformatted
        // personnelList and absentList strings are shown instead.
        if (data.userlist != null && data.userlist.size() > 0) {
            for (int i = 0; i < data.userlist.size(); i++) {
                if ("1".equals(data.userlist.get(i).personnelType)) {
                    sbCanjia.append(data.userlist.get(i).interName + "\t");
                } else {
                    sbQueXi.append(data.userlist.get(i).interName + "\t");
                }
            }
            tvConfereeName.setText(sbCanjia);
            tvAbsenteeName.setText(sbQueXi);
        } else {
            tvConfereeName.setText(data.personnelList);
            tvAbsenteeName.setText(data.absentList);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Thumbnails are 100dp wide and the height is width/5*4 in integer arithmetic, so the
        // division drops the remainder first, e.g. 263px wide gives 52*4 = 208px high.
        lp.leftMargin = DisplayUtil.dip2px(App.APP_CONTEXT, 10);
        lp.width = DisplayUtil.dip2px(App.APP_CONTEXT, 100);
        lp.height = lp.width / 5 * 4;
        // A join or leave reloads the detail, so the old thumbnails are cleared first.
        llMediaMedia.removeAllViews();
        if (data.attachmentList != null && data.attachmentList.size() > 0) {
            // One list of all photo URLs is shared by every thumbnail's click handler. Each
            // handler passes only its own index, so the photo viewer opens on the tapped image
            // with all of them available.
            final ArrayList<String> listUrl = new ArrayList<>();
            for (OrgLifeDetailReply.AttachmentListBean attachmentListBean : data.attachmentList) {
                listUrl.add(NewEBranchHttpUrl.getNewURL("http://images.lighthouse.example/images-ezb/", attachmentListBean.attachmentAddr));
            }
            for (int i = 0; i < data.attachmentList.size(); i++) {
                OrgLifeDetailReply.AttachmentListBean attachmentListBean = data.attachmentList.get(i);
                ImageView iv = new ImageView(mActivity);
                ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://images.lighthouse.example/images-ezb/", attachmentListBean.attachmentAddr), iv, R.drawable.bg_placeholder);

                final int index = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            NewsPhotoBean entity = new NewsPhotoBean();
                            entity.index = index;
                            entity.imgarray = listUrl;
                            ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                llMediaMedia.addView(iv, lp);
            }
        }
        // The join/leave bar shows only before the meeting starts and when actions are allowed by
        // the caller.
        llJoin.setVisibility((status == 0 && actionAllowed) ? View.VISIBLE : View.GONE);
        // Once enrolled ("1"), the join button is greyed, relabelled and made unclickable;
        // leaveStatus does the same for the leave button.
        if ("1".equals(data.enrollStatus)) {
            tv_join.setBackgroundColor(Color.GRAY);
            tv_join.setText("已报名");
            tv_join.setClickable(false);
        }
        if ("1".equals(data.leaveStatus)) {
            tv_leave.setBackgroundColor(Color.GRAY);
            tv_leave.setText("已请假");
            tv_leave.setClickable(false);
        }
    }

    private void requestData() {
        // On success the detail is rendered first, so status is set, and votes are fetched only
        // for status 1 or 2; 0 and -1 skip them.
        cancelTag[0] = NewEBranchApiMgr.getOrgLifeDeatail(meetingId, UserMgr.getUserName(), new ZResponse<OrgLifeDetailReply>(OrgLifeDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response response, OrgLifeDetailReply result) {
                initData(result);
                if (getStatus(result) > 0) {
                    requestVoteList();
                }
            }
        });
    }


    /**
     * 获取组织生活 投票列表
     */
    public void requestVoteList() {
        NewEBranchApiMgr.requestMeetingVoteList(meetingId, new ZResponse<MeetingVoteListReply>(MeetingVoteListReply.class) {
            @Override
            public void onSuccess(Response response, MeetingVoteListReply result) {
                // A null or empty vote list hides the whole vote section; otherwise the section is
                // rebuilt from this reply.
                if (result.listData != null && result.listData.size() > 0) {
                    llVote.setVisibility(View.VISIBLE);
                    showVoteView(result);
                } else {
                    llVote.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 提交组织生活 投票
     */
    public void dealVote(String voteId, int voteTpye, final VoteItem item) {
        // voteTpye is the value VoteItem hands to its submit callback. On success, the commit
        // control of that one item is hidden so it cannot be submitted again from this view.
        NewEBranchApiMgr.requestMeetingVote(meetingId, voteId, voteTpye, new ZResponse<MeetingVoteReply>(MeetingVoteReply.class) {
            @Override
            public void onSuccess(Response response, MeetingVoteReply result) {
                item.setShowCommit(false);
                ToastUtil.toastShort("提交成功");
            }
        });
    }


    private void showVoteView(MeetingVoteListReply data) {
        // Clearing first keeps a re-render after a join/leave reload from stacking duplicate vote
        // rows.
        llVoteContent.removeAllViews();
        for (int i = 0; i < data.listData.size(); i++) {
            final MeetingVoteListReply.Result voteResult = data.listData.get(i);
            final VoteItem view = new VoteItem(mActivity);
            view.setOnSubmitListener(new VoteItem.OnSubmitListener() {
                @Override
                public void onClick(int status) {
                    // Probationary members get a toast instead, and no vote request is sent.
                    if (UserMgr.isPrepare()) {
                        ToastUtil.toastShort("预备党员没有投票权限！");
                    } else {
                        dealVote(voteResult.voteId, status, view);
                    }


                }
            });
            // Submitting is offered only when no result is recorded yet and the meeting has not
            // ended.
            view.setShowCommit(TextUtils.isEmpty(voteResult.result) && status != 2);
            // After the end, an empty result is shown as position 2, the same as "2". Before the
            // end, an empty result leaves the item's selection untouched, and results "0", "1" and
            // "2" map to positions 0, 1 and 2.
            if (status == 2) {
                if (TextUtils.isEmpty(voteResult.result)) {
                    view.setSelectPosition(2);
                } else if ("0".equals(voteResult.result)) {
                    view.setSelectPosition(0);
                } else if ("1".equals(voteResult.result)) {
                    view.setSelectPosition(1);
                } else if ("2".equals(voteResult.result)) {
                    view.setSelectPosition(2);
                }
            } else {
                if ("0".equals(voteResult.result)) {
                    view.setSelectPosition(0);
                } else if ("1".equals(voteResult.result)) {
                    view.setSelectPosition(1);
                } else if ("2".equals(voteResult.result)) {
                    view.setSelectPosition(2);
                }
            }

            // The second argument is true unless realName is exactly "0"; i is passed as the row's
            // position in the list.
            view.setTitle(voteResult.voteContent, !"0".equals(voteResult.realName), i);
            llVoteContent.addView(view);

        }


    }


    /**
     * Unplanned example with startTime 1000 and endTime 2000: now = 500 gives 0, now = 1500 or
     * exactly 2000 gives 1, and now = 2001 gives 2.
     */
    private int getStatus(OrgLifeDetailReply data) {
        int statusResult = -1;

        long currentTime = System.currentTimeMillis();

        if (isPlan(data)) {
            long planTime = data.planTime;
            long planCompleteTime = data.plancompleteTime > 0 ? data.plancompleteTime : data.planStatus.equals("2") ? currentTime : System.currentTimeMillis();
            // planStatus "2" is checked before the time, so an ended plan reports 2 even if its
            // planTime is still in the future. Otherwise, before planTime is 0 and at or after it
            // is 1.
            if (data.planStatus.equals("2")) {
                statusResult = 2;// 已结束
            } else if (currentTime < planTime) {
                statusResult = 0;//未开始
            } else if (currentTime >= planTime && !data.planStatus.equals("2")) {
                statusResult = 1;// 正在进行
            }else {
                statusResult = -1;
            }

        } else {
            long startTime = data.startTime;
            long endTime = data.endTime;

            if (currentTime < startTime) {
                statusResult = 0;
            } else if (currentTime >= startTime && currentTime <= endTime) {
                statusResult = 1;
            } else {
                statusResult = 2;
            }

        }

        return statusResult;
    }

    /**
     * Both buttons route here; the clicked view's id decides the action.
     */
    @ZClick({R.id.tv_leave, R.id.tv_join})
    public void join(View view) {
        int temFlag = 1;
        String message = "";

        // Any click that is not tv_join is treated as a leave request.
        if (view.getId() == R.id.tv_join) {
            message = "您确定要报名该活动?";
            temFlag = 1;
        } else {
            message = "您确定要请假该活动?";
            temFlag = 0;
        }

        //请假加标志0， 报名加1

        final int flag = temFlag;
        // The request is sent only from the dialog's confirm action; cancelling sends nothing.
        ZConfirm.instance(this).setMessage(message).setOKBtnText("确定").setCancelBtnText("取消").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
            @Override
            public boolean submit() {//提交请假或者参会
                NewEBranchApiMgr.joinLeaveOrgLife(meetingId, flag, "0", new ZResponse<JoinLeaveOrgLifeReply>(JoinLeaveOrgLifeReply.class, mActivity, "正在提交……") {
                    @Override
                    public void onSuccess(Response response, JoinLeaveOrgLifeReply result) {
                        ToastUtil.toastShort(flag == 0 ? "请假提交成功!" : "报名提交成功!");
                        //按需刷新界面报名或请假后的状态
                        cancelTag[0] = NewEBranchApiMgr.getOrgLifeDeatail(meetingId, UserMgr.getUserName(), new ZResponse<OrgLifeDetailReply>(OrgLifeDetailReply.class, mActivity, "正在加载……") {
                            @Override
                            public void onSuccess(Response response, OrgLifeDetailReply result) {
                                initData(result);
                                if (getStatus(result) > 0) {
                                    requestVoteList();
                                }
                            }
                        });
                    }
                });
                return true;
            }
        }).show();
    }
}

/*
 * Builds the e-branch home page: createView binds the views and click handlers, and lazyLoad
 * computes a summary length limit and then starts a chain of network requests. The requests run in
 * a fixed order, each started from the previous one's onFinished: member count, then branch info,
 * then announcements and medal honor side by side, then annual plan, honor wall and course videos.
 * Branch info success stores branchInfo (read by the medal honor request) and branchIntroduce
 * (read again by the arrow toggle). Every request tag goes into requestTag so onDestroy can cancel
 * it, and onClick routes taps by view id, reading reply objects stored as view tags.
 */
package com.pelvolin.lighthouse.ebranch.amodule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.frame.util.LogUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.competition.http.ComHttpHeaderUtil;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.AnnouncementListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.EBranchMainActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.HonorDetailActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.HonorListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.MemberListActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.OrgActivitiesCalendarActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.SecretaryMailListActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.AnnouncementListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.AnnualPlanDetailReply;
import com.pelvolin.lighthouse.ebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.newebranch.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.ebranch.http.entity.MedalHonorReply;
import com.pelvolin.lighthouse.ebranch.util.EBranchActivitySkipUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZKeyValueView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Home page fragment; the page's content arrives only through the request chain started in
 * lazyLoad, so until then every view shows its layout defaults.
 */
public class EBranchMainFragment extends BaseFragment implements View.OnClickListener {
    private TextView            toolbarBtnLeft;
    private TextView            toolbarBtnRight;
    private ImageView           ivArrow;
    private TextView            tvBranchName;
    private TextView            tvBranchBrief;
    private ImageView           ivHeaderIcon01;
    private ImageView           ivHeaderIcon02;
    private ImageView           ivHeaderIcon03;
    private TextView            tvName01;
    private TextView            tvName02;
    private TextView            tvName03;
    private TextView            tvMemberNumber;
    private TextView            tvMessage1;
    private TextView            tvMessage2;
    private TextView            tvMessageFlag1;
    private TextView            tvMessageFlag2;
    private VideoPartFourItemLayout layoutFourItem;
    private TextView            tvPlan;
    private ZKeyValueView        zkvMail;
    /**
     * Full branch introduction from the last branch info success, kept so setArrowSelected can
     * switch between the full and shortened text.
     */
    private String              branchIntroduce;
    private ImageView           tv_learn;
    private LinearLayout        llCertificateLayout;
    /**
     * Character limit for the collapsed branch summary, set in lazyLoad before any request starts,
     * so it is ready when branch info arrives.
     */
    private int                 maxTextLength;
    /**
     * Assigned only in branch info onSuccess; stays null if that request fails or the fragment is
     * detached, which makes requestMedalHonor skip.
     */
    private BranchInfoReply     branchInfo;
    /**
     * Seven slots, one per tagged request in the chain (0 to 6). A slot stays null until its request
     * has started.
     */
    private String[]            requestTag        = new String[7];
    /**
     * Refers to the same view as tv_learn (both are looked up by R.id.tv_learn); the medal honor
     * reply shows or hides it.
     */
    private View                modelEbranck;

    @Override
    public void onDestroy() {
        // Only requests whose tags are stored in requestTag are cancelled here. The medal honor
        // request is stored in slot 6.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    /**
     * Arguments bundle is empty; the fragment reads no arguments and loads everything from the
     * server.
     */
    public static EBranchMainFragment newInstance() {
        Bundle             args     = new Bundle();
        EBranchMainFragment fragment = new EBranchMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_ebranch_main;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // Runs before the other lookups so the toolbar already has room for the status bar when
        // the views are bound.
        resizeHeaderLayout();
        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        toolbarBtnRight = getView(R.id.toolbar_btn_right);
        ivArrow = getView(R.id.iv_arrow);
        tvBranchName = getView(R.id.tv_branchname);
        tvBranchBrief = getView(R.id.tv_branch_brief);
        ivHeaderIcon01 = getView(R.id.iv_header_icon_01);
        ivHeaderIcon02 = getView(R.id.iv_header_icon_02);
        ivHeaderIcon03 = getView(R.id.iv_header_icon_03);
        tvName01 = getView(R.id.tv_name_01);
        tvName02 = getView(R.id.tv_name_02);
        tvName03 = getView(R.id.tv_name_03);
        tvMemberNumber = getView(R.id.tv_member_number);
        tvMessage1 = getView(R.id.tv_messge_1);
        tvMessage2 = getView(R.id.tv_messge_2);
        tvMessageFlag1 = getView(R.id.tv_message_flag_1);
        tvMessageFlag2 = getView(R.id.tv_message_flag_2);
        TextView tvMessageMore = getView(R.id.tv_message_more);
        TextView tvPlanMore = getView(R.id.tv_plan_more);
        TextView tvHonorMore = getView(R.id.tv_honor_more);
        layoutFourItem = getView(R.id.layout_fourItem);
        tvPlan = getView(R.id.tv_plan);
        zkvMail = getView(R.id.zkv_mail);
        tv_learn = getView(R.id.tv_learn);
        llCertificateLayout = getView(R.id.ll_certificate_layout);
        modelEbranck = getView(R.id.tv_learn);

        toolbarBtnLeft.setOnClickListener(this);
        toolbarBtnRight.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        tvMemberNumber.setOnClickListener(this);
        tvPlanMore.setOnClickListener(this);
        tvMessage1.setOnClickListener(this);
        tvMessage2.setOnClickListener(this);
        tvMessageMore.setOnClickListener(this);
        tvHonorMore.setOnClickListener(this);

        // Shows the locally known branch name right away; requestBranchInfo overwrites it with the
        // server's branchName on success.
        tvBranchName.setText(UserMgr.getBranchName());

        zkvMail.setOnClickListener(this);
        // Called last, after all views and listeners are ready.
        super.createView(savedInstanceState);
    }

    /**
     * Pushes toolbar content below the status bar by adding the status bar height both as top
     * padding and to the layout height, so the visible toolbar keeps its size. Example: a 150px
     * toolbar with a 72px status bar becomes 222px tall with 72px top padding.
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlHeader           = getView(R.id.rl_toolbar);
        int            statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlHeader.setPadding(0, statusBarHeight, 0, 0);
        rlHeader.getLayoutParams().height += statusBarHeight;
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);

        // Width in pixels of one wide CJK character in the member count text's font, used as the
        // unit for the summary limit.
        float logTextWithDp = tvMemberNumber.getPaint().measureText("测");

        //摘要最大长度
        maxTextLength = (int) ((ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2) / logTextWithDp * 6);

        requestBranchPeopleNumberInfo();
    }

    /**
     * First link of the request chain. Because the next request starts in onFinished, branch info
     * is requested whether the member list succeeds or fails.
     */
    public void requestBranchPeopleNumberInfo() {
        requestTag[0] = EBranchApiMgr.requestContactList1(new ZResponse<ContactListReply>(ContactListReply.class) {
            @Override
            public void onSuccess(Response response, ContactListReply obj) {
                int size = obj.users.size();
                // The count is the size of the returned user list, shown with the "名成员" suffix.
                tvMemberNumber.setText(size + "名成员");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                requestBranchInfo();
            }
        });
    }

    //获取支部简介
    public void requestBranchInfo() {
        requestTag[1] = EBranchApiMgr.getBranchInfo(new ZResponse<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response response, BranchInfoReply obj) {
                // Skips all view updates once the fragment is detached; branchInfo then stays
                // null, so the medal honor request started from onFinished does nothing.
                if (mIsDetached) {
                    return;
                }
                branchInfo = obj;
                tvBranchName.setText(obj.branchName);

                branchIntroduce = obj.branchIntroduce;
                // Shortens the introduction when it is longer than maxTextLength and shows the
                // expand arrow. With maxTextLength 145, a 200-character text shows its first 144
                // characters plus "……". Shorter or null text is shown as is and the arrow is
                // hidden.
                if (branchIntroduce != null && branchIntroduce.length() > maxTextLength) {
                    tvBranchBrief.setText(branchIntroduce.substring(0, maxTextLength - 1) + "……");
                    ivArrow.setVisibility(View.VISIBLE);
                } else {
                    tvBranchBrief.setText(branchIntroduce);
                    ivArrow.setVisibility(View.GONE);
                }

                // Fills at most the first three personnel slots. Each slot gets an avatar only
                // when that person has at least one attachment, and the first attachment's address
                // is appended to the image base URL. Slots with no matching person keep their
                // layout defaults.
                if (obj.branchPersonnels != null) {
                    int personSize = obj.branchPersonnels.size();
                    if (personSize > 0) {
                        if (obj.branchPersonnels.get(0).attachment.size() > 0) {
                            ImageLoaderUtils.displayCircleImage(mActivity, " http://images.example/img320/images/" + obj.branchPersonnels.get(0).attachment.get(0).attachmentAddr, ivHeaderIcon01, R.drawable.icon_headview_def);
                        }
                        tvName01.setText(obj.branchPersonnels.get(0).brPersonnelName);
                    }
                    if (personSize > 1) {
                        if (obj.branchPersonnels.get(1).attachment.size() > 0) {
                            ImageLoaderUtils.displayCircleImage(mActivity, " http://images.example/img320/images/" + obj.branchPersonnels.get(1).attachment.get(0).attachmentAddr, ivHeaderIcon02, R.drawable.icon_headview_def);
                        }
                        tvName02.setText(obj.branchPersonnels.get(1).brPersonnelName);
                    }
                    if (personSize > 2) {
                        if (obj.branchPersonnels.get(2).attachment.size() > 0) {
                            ImageLoaderUtils.displayCircleImage(mActivity, " http://images.example/img320/images/" + obj.branchPersonnels.get(2).attachment.get(0).attachmentAddr, ivHeaderIcon03, R.drawable.icon_headview_def);
                        }
                        tvName03.setText(obj.branchPersonnels.get(2).brPersonnelName);
                    }
                }
                // Stores the whole reply on the member count view. onClick passes it to
                // MemberListActivity, and before this line runs, tapping the count does nothing.
                tvMemberNumber.setTag(obj);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Announcements and medal honor both start after branch info finishes. Only the
                // announcement branch continues the chain (annual plan, honor wall, videos).
                requestAnnouncement();
                requestMedalHonor();
            }
        });
    }

    /**
     * 请求 优秀党组织
     */
    private void requestMedalHonor() {
        // Depends on branchInfo from the branch info success path, because the branch id goes into
        // the query string.
        if (branchInfo == null) {
            LogUtil.e("debug", "branchInfo is null, return");
            return;
        }
        requestTag[6] = ComHttpHeaderUtil.get("https://quiz.example/quiz-api/medal_honour/ezbHonour?branch_id=" + branchInfo.branchId, new ZResponse<MedalHonorReply>(MedalHonorReply.class) {
            @Override
            public void onSuccess(Response response, MedalHonorReply obj) {
                // Shows the view only when the reply reports success and goodOrg is true;
                // otherwise it is hidden.
                modelEbranck.setVisibility(obj.success && obj.data.goodOrg ? View.VISIBLE : View.GONE);
            }
        });
    }

    //主页公告显示前两条
    private void requestAnnouncement() {
        // Fills the two announcement rows from the first two items. Each row's tag holds its item
        // so onClick can open the detail by announcementId. With one item, only the first row is
        // filled.
        requestTag[2] = EBranchApiMgr.getMainPageAnnouncements(new ZResponse<AnnouncementListReply>(AnnouncementListReply.class) {
            @Override
            public void onSuccess(Response response, AnnouncementListReply obj) {
                if (obj.data != null) {
                    if (obj.data.size() >= 1) {
                        tvMessage1.setText(obj.data.get(0).announcementTitle);
                        tvMessage1.setTag(obj.data.get(0));
                    }
                    if (obj.data.size() >= 2) {
                        tvMessage2.setText(obj.data.get(1).announcementTitle);
                        tvMessage2.setTag(obj.data.get(1));
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error, both titles are cleared and both flag markers are hidden, so the
                // section shows no stale or partial entries.
                tvMessage1.setText(null);
                tvMessage2.setText(null);
                tvMessageFlag1.setVisibility(View.GONE);
                tvMessageFlag2.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                // Called whether the announcements succeed or fail, so the chain continues to the
                // annual plan.
                requestAnnualPlanDetail(); //获取年度计划显示
            }
        });
    }

    //获取年度计划显示
    private void requestAnnualPlanDetail() {
        requestTag[3] = EBranchApiMgr.getAnnualPlanDetail(new ZResponse<AnnualPlanDetailReply>(AnnualPlanDetailReply.class) {
            @Override
            public void onSuccess(Response response, AnnualPlanDetailReply obj) {
                // The plan content is HTML and is rendered as styled text; a null content clears
                // the view.
                tvPlan.setText(obj.announcementContent == null ? null : HtmlUtil.fromHtml(obj.announcementContent));
            }

            @Override
            public void onFinished() {
                // Honor wall loading follows the annual plan regardless of its outcome.
                requestHonorList();
            }
        });
    }

    //主页显示荣誉墙文件
    private void requestHonorList() {
        // Image URLs of the honor entries that have at least one attachment, in data order.
        final List<String> listUrl = new ArrayList<>();
        // position in resObj.data of each collected image url
        final List<Integer> listIndex = new ArrayList<>();

        // Asks for page 1 with 10 entries.
        requestTag[4] = EBranchApiMgr.getHonorList(1, 10, new ZResponse<HonorListReply>(HonorListReply.class) {
            @Override
            public void onSuccess(Response response, final HonorListReply resObj) {
                // Captured for the click handler, which passes the reply's total count to
                // HonorDetailActivity.
                final int count = resObj.count;
                if (count > 0 && resObj.data != null) {
                    for (int i = 0; i < resObj.data.size(); i++) {
                        // Entries without attachments get no image, so listIndex keeps each
                        // image's original position. Example: if entry 1 of entries 0..2 has no
                        // attachment, listUrl holds two URLs and listIndex is [0, 2], and the
                        // second image opens entry 2.
                        if (resObj.data.get(i).attemptItemDtos != null && !resObj.data.get(i).attemptItemDtos.isEmpty()) {
                            String url1Addr = resObj.data.get(i).attemptItemDtos.get(0).attachmentAddr;
                            String url1     = " http://images.example/img320/images/" + url1Addr;
                            listUrl.add(url1);
                            listIndex.add(i);
                        }
                    }
                    // One LayoutParams object is shared by every image: 10dp left margin, 100dp
                    // wide, height 4/5 of the width using integer division. Example: 300px wide
                    // gives (300 / 5) * 4 = 240px.
                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DisplayUtil.dip2px(App.APP_CONTEXT, 10);
                    int honorImgWidth = DisplayUtil.dip2px(App.APP_CONTEXT, 100);
                    params.width = honorImgWidth;
                    params.height = (honorImgWidth / 5) * 4;
                    for (int i = 0; i < listUrl.size(); i++) {
                        ImageView iv = new ImageView(mActivity);
                        ImageLoaderUtils.displayImage(mActivity, listUrl.get(i), iv, R.drawable.bg_placeholder);
                        // Copied into a final local so each click listener keeps its own data
                        // position rather than the loop counter.
                        final int index = listIndex.get(i);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mActivity, HonorDetailActivity.class);
                                intent.putExtra("count", count);
                                intent.putExtra("id", resObj.data.get(index).honorrollId);
                                intent.putExtra("time", resObj.data.get(index).createTime);
                                startActivity(intent);
                            }
                        });
                        llCertificateLayout.addView(iv, params);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Videos are the last request in the chain; requestVideoList starts nothing
                // further.
                requestVideoList();
            }
        });
    }

    private void requestVideoList() {
        // Maps each course to a tile: the screenshot path goes after the video image base URL, the
        // course name becomes the title, and the numeric id becomes a string for the click
        // handler. When data is null, the video section is not set up at all.
        requestTag[5] = EBranchApiMgr.getMainPageCourseResourceList(new ZResponse<CourseResourceListReply>(CourseResourceListReply.class) {
            @Override
            public void onSuccess(Response response, CourseResourceListReply obj) {
                if (obj.data != null) {
                    List<VideoPartFourItemLayout.VideoPartContent> list = new ArrayList<>();
                    for (CourseResourceListReply.DataBean temp : obj.data) {
                        VideoPartFourItemLayout.VideoPartContent videoPartContent = new VideoPartFourItemLayout.VideoPartContent();
                        videoPartContent.imgUrl = " http://images.example/img320/video-img/" + temp.screenShotPath;
                        videoPartContent.title = temp.courseName;
                        videoPartContent.id = String.valueOf(temp.courseId);
                        list.add(videoPartContent);
                    }
                    initVideoPart(list);
                }
            }
        });
    }

    /**
     * Sets the title, content and both listeners on the four-item video block; called only after
     * the course list arrives.
     */
    private void initVideoPart(List<VideoPartFourItemLayout.VideoPartContent> list) {
        layoutFourItem.setTitle("学习视频");
        layoutFourItem.setContentList(list);
        layoutFourItem.setOnMoreClickListener(new VideoPartFourItemLayout.onMoreClickListener() {
            @Override
            public void onClick() {
                // Assumes the hosting activity is EBranchMainActivity; any other host makes this
                // cast throw ClassCastException. "More" switches that activity to fragment
                // position 2.
                EBranchMainActivity activity = (EBranchMainActivity) mActivity;
                activity.selectFragmentPosition(2);
            }
        });
        layoutFourItem.setOnItemClickListener(new VideoPartFourItemLayout.OnItemClickListener() {
            @Override
            public void onItemClick(VideoPartFourItemLayout.VideoPartContent item) {
                // Opens the course detail with the item's id, which was set from courseId in
                // requestVideoList.
                EBranchActivitySkipUtil.skipToCourseDetail(mActivity, "山东e支部", item.id);
            }
        });
    }

    /**
     * Toggles the branch summary. Selected shows the full introduction with an up arrow;
     * unselected shows the shortened form with a down arrow, using the same maxTextLength rule as
     * the branch info reply.
     */
    private void setArrowSelected(boolean isSelected, ImageView ivSender) {
        ivSender.setSelected(isSelected);
        if (isSelected) {
            ivSender.setImageResource(R.drawable.icon_up_arrow);
            tvBranchBrief.setText(branchIntroduce);
        } else {
            ivSender.setImageResource(R.drawable.icon_down_arrow);
            if (branchIntroduce != null && branchIntroduce.length() > maxTextLength) {
                tvBranchBrief.setText(branchIntroduce.substring(0, maxTextLength - 1) + "……");
            } else {
                tvBranchBrief.setText(branchIntroduce);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both toolbar_btn_right and tv_plan_more open the activities calendar.
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
                ActivityUtil.startActivity(mActivity, OrgActivitiesCalendarActivity.class);
                break;
            case R.id.iv_arrow:
                // Flips the arrow's selected state, which switches the summary between expanded
                // and collapsed.
                setArrowSelected(!ivArrow.isSelected(), ivArrow);
                break;
            case R.id.tv_plan_more:
                ActivityUtil.startActivity(mActivity, OrgActivitiesCalendarActivity.class);
                break;
            case R.id.tv_messge_1:
            case R.id.tv_messge_2:
                // The tag is set only when an announcement was loaded into that row, so tapping an
                // empty row does nothing.
                Object tag = v.getTag();
                if (tag != null && tag instanceof AnnouncementListReply.ListBean) {
                    AnnouncementListReply.ListBean item = (AnnouncementListReply.ListBean) tag;
                    ActivityUtil.startActivity(mActivity, AnnouncementDetailActivity.class, "id", item.announcementId);
                }
                break;
            case R.id.tv_message_more:
                ActivityUtil.startActivity(mActivity, AnnouncementListActivity.class);
                break;
            case R.id.tv_member_number:
                Object tag1 = v.getTag();
                // Opens the member list only after branch info has succeeded and stored its reply
                // as this view's tag.
                if (tag1 != null && tag1 instanceof BranchInfoReply) {
                    ActivityUtil.startActivity(mActivity, MemberListActivity.class, "data", (BranchInfoReply) tag1);
                }
                break;
            case R.id.zkv_mail:
                ActivityUtil.startActivity(mActivity, SecretaryMailListActivity.class);
                break;
            case R.id.tv_honor_more:
                ActivityUtil.startActivity(mActivity, HonorListActivity.class);
                break;
            default:
                break;
        }
    }

}

/*
 * Shows a branch profile (name, transition date, an introduction cut to about six lines, and
 * attached pictures) together with two yearly counts, with pull-to-refresh and a year picker.
 * Loading runs as a chain: createView posts a task that starts the spinner and calls
 * requestBranchInfo, whose onFinished starts requestBranchInfoWork for the year shown in
 * tvWorkTime, whose onFinished stops the spinner. The info response is cached in branchIntroduce
 * and listAttachments, so setArrowSelected can switch between the collapsed and expanded views
 * without a new request. Both request tags are kept so onDestroy can cancel them.
 */
package com.pelvolin.lighthouse.newebranch.amodule.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoReply;
import com.pelvolin.lighthouse.newebranch.http.entity.BranchInfoWorkReply;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZDialogMenu;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class NewEBranchBriefTextFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ZSwipeRefreshLayout zSwipe;

    private ImageView       ivArrow;
    private RelativeLayout  rlArrow;
    private TextView        tvArrowText;
    private TextView        tvBranchName;
    private TextView        tvBranchBrief;
    private LinearLayout    llBriefPic;
    private TextView        tvActivitiesNum;
    private TextView        tvServiceNum;
    private TextView        tvWorkTime;
    private TextView        tvChangeTime;

    /**
     * Full introduction from the last info response; expanding shows it whole and collapsing trims
     * it again.
     */
    private String branchIntroduce;
    /**
     * Attachments from the last info response; null or empty hides the picture strip in both the
     * collapsed and expanded states.
     */
    private List<BranchInfoReply.AttachmentBean> listAttachments;

    /**
     * Slot 0 holds the info request tag and slot 1 the work request tag; each new request
     * overwrites its slot, so only the latest request of each kind can be cancelled.
     */
    private String[] requestTag = new String[2];
    /**
     * Character budget for the collapsed introduction, set in lazyLoad and used by onSuccess and
     * by setArrowSelected when collapsing.
     */
    private int      maxTextLength;

    @Override
    public void onDestroy() {
        // Cancels the requests the stored tags point to before the fragment is torn down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    public static NewEBranchBriefTextFragment newInstance() {
        return new NewEBranchBriefTextFragment();
    }

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_new_ebranch_brief_text;
    }

    @Override
    protected void createView(@Nullable Bundle bundle) {
        super.createView(bundle);
        zSwipe = ((ZSwipeRefreshLayout) getView(R.id.zswiperefresh));
        ivArrow = ((ImageView) getView(R.id.iv_arrow));
        rlArrow = ((RelativeLayout) getView(R.id.rl_arrow));
        tvArrowText = ((TextView) getView(R.id.tv_arrow_text));
        tvBranchName = ((TextView) getView(R.id.tv_branchname));
        tvBranchBrief = ((TextView) getView(R.id.tv_branch_brief));
        llBriefPic = ((LinearLayout) getView(R.id.ll_brief_pic));
        tvActivitiesNum = ((TextView) getView(R.id.tv_activities_num));
        tvServiceNum = ((TextView) getView(R.id.tv_service_num));
        tvWorkTime = (TextView) getView(R.id.tv_work_time);
        tvChangeTime = (TextView) getView(R.id.tv_change_time);
        // tvWorkTime starts at the current year and also holds the selected-year state:
        // requestBranchInfo's onFinished reads its text back as the year to query.
        tvWorkTime.setText(CalendarUtil.getCurrentYear() + "");
        zSwipe.setOnRefreshListener(this);
        rlArrow.setOnClickListener(this);
        tvWorkTime.setOnClickListener(this);
        // Posting to the current thread's message queue defers the spinner and the first load
        // until after createView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                zSwipe.setRefreshing(true);
                requestBranchInfo();
            }
        });
    }

    @Override
    protected void lazyLoad(@Nullable Bundle bundle) {
        // Estimates six lines of text from the width of one CJK glyph; e.g. a 1080px screen minus
        // 2×30px margins is 1020px, and with 40px per glyph that gives 25.5 per line × 6 = 153.
        float one = tvBranchBrief.getPaint().measureText("测");
        maxTextLength = (int) ((ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2) / one * 6f);
    }

    //接口
    /**
     * 获取党支部信息
     */
    public void requestBranchInfo() {
        requestTag[0] = NewEBranchApiMgr.getBranchInfo(new ZResponse<BranchInfoReply>(BranchInfoReply.class) {
            @Override
            public void onSuccess(Response response, BranchInfoReply bean) {
                // Skips all view updates once the fragment is detached, since the response can
                // arrive late.
                if (mIsDetached) {
                    return;
                }
                listAttachments = bean.attachments;
                tvBranchName.setText(bean.branchName);
                // A transitionTime of 0 shows placeholder text; any other value is formatted as a
                // year-month-day date.
                tvChangeTime.setText(bean.transitionTime == 0 ? "暂未维护" : CalendarUtil.getDateTime(bean.transitionTime, "yyyy年MM月dd日"));

                branchIntroduce = bean.branchIntroduce;
                // Longer text keeps maxTextLength − 1 characters plus the ellipsis, e.g. 152
                // characters when the budget is 153; this relies on lazyLoad having set
                // maxTextLength first.
                if (branchIntroduce != null && branchIntroduce.length() > maxTextLength) {
                    tvBranchBrief.setText(branchIntroduce.substring(0, maxTextLength - 1) + "……");
                } else {
                    tvBranchBrief.setText(branchIntroduce);
                }
                if (bean.attachments == null || bean.attachments.size() == 0) {
                    llBriefPic.setVisibility(View.GONE);
                } else {
                    llBriefPic.setVisibility(View.VISIBLE);
                    // Clearing first makes a refresh replace the previous picture rather than
                    // adding another one.
                    llBriefPic.removeAllViews();
                    View view = null;
                    RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_new_ebranch_brief_pic, null);
                    ImageView imageView = ((ImageView) relativeLayout.findViewById(R.id.iv_brief_pic));
                    // The picture spans the screen minus 10dp on each side, at one third of that
                    // width in height; e.g. 1020px wide gives 340px high.
                    imageView.getLayoutParams().width = ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2;
                    imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2) * 1 / 3;
                    ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/", bean.attachments.get(0).attachmentAddr), imageView, R.drawable.img_banner_def);
                    view = relativeLayout;
                    llBriefPic.addView(view);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsPhotoBean bean = new NewsPhotoBean();
                            bean.index = 0;
                            bean.imgarray = new ArrayList<String>();
                            // Reads listAttachments when the click happens, so the viewer opens
                            // the first attachment of the latest response as a one-image list.
                            bean.imgarray.add(NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/", listAttachments.get(0).attachmentAddr));
                            ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", bean);
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                String currentYear = tvWorkTime.getText().toString();
                // Chains the work request after the info request, using whichever year tvWorkTime
                // currently shows.
                requestBranchInfoWork(currentYear);
            }
        });
    }

    /**
     * 获取工作信息(组织生活和服务活动的数量)
     */
    public void requestBranchInfoWork(String year) {
        requestTag[1] = NewEBranchApiMgr.getBranchInfoWork(year, new ZResponse<BranchInfoWorkReply>(BranchInfoWorkReply.class) {
            @Override
            public void onSuccess(Response response, BranchInfoWorkReply bean) {
                if (mIsDetached) {
                    return;
                }
                // Without data the two counts keep their previous text; an empty count is shown as
                // "0".
                if (bean != null && bean.data != null) {
                    // Builds the count in a large 30dp size followed by the unit character in
                    // 14dp.
                    SpannableStringBuilder spb = new SpannableStringBuilderUtil()
                            .appendTextSize(TextUtils.isEmpty(bean.data.orgLifeCounts) ? "0" : bean.data.orgLifeCounts,
                                    DisplayUtil.dip2px(App.APP_CONTEXT, 30))
                            .appendTextSize("项",
                                    DisplayUtil.dip2px(App.APP_CONTEXT, 14))
                            .build();
                    tvActivitiesNum.setText(spb);
                    spb = new SpannableStringBuilderUtil()
                            .appendTextSize(TextUtils.isEmpty(bean.data.serviceActityCounts) ? "0" : bean.data.serviceActityCounts,
                                    DisplayUtil.dip2px(App.APP_CONTEXT, 30))
                            .appendTextSize("项",
                                    DisplayUtil.dip2px(App.APP_CONTEXT, 14))
                            .build();
                    tvServiceNum.setText(spb);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the chain started by createView, onRefresh or a year pick by hiding the
                // spinner.
                zSwipe.setRefreshing(false);
            }
        });
    }

    //内部函数
    private void setArrowSelected(boolean selected, ImageView view) {
        // The selected flag is stored on the arrow view itself; onClick and onRefresh read it back
        // through ivArrow.isSelected() to know the current state.
        view.setSelected(selected);
        if (selected) {
            rlArrow.setBackgroundColor(Color.WHITE);
            tvArrowText.setText("折叠收起全文");
            view.setImageResource(R.drawable.icon_up_blue_arrow);
            // Expanded shows the full introduction with no length limit.
            tvBranchBrief.setText(branchIntroduce);

            if (listAttachments == null || listAttachments.size() == 0) {
                llBriefPic.setVisibility(View.GONE);
            } else {
                llBriefPic.setVisibility(View.VISIBLE);
                llBriefPic.removeAllViews();

                View view2 = null;
                // One URL list is shared by every picture's listener, so the viewer gets all
                // attachments and opens at the one that was tapped.
                final ArrayList<String> listUrls = new ArrayList<>();
                for (int i = 0; i < listAttachments.size(); i++) {
                    view2 = LayoutInflater.from(mActivity).inflate(R.layout.view_new_ebranch_brief_pic, null);
                    ImageView iv = ((ImageView) view2.findViewById(R.id.iv_brief_pic));
                    iv.getLayoutParams().width = ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2;
                    // Expanded pictures are two thirds of the width in height, twice the collapsed
                    // height; e.g. 1020px wide gives 680px high.
                    iv.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2) * 2 / 3;
                    ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/", listAttachments.get(i).attachmentAddr), iv, R.drawable.img_banner_def);

                    listUrls.add(NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/", listAttachments.get(i).attachmentAddr));

                    llBriefPic.addView(view2);
                    // Copies the loop counter into a final local so each listener keeps its own
                    // picture position.
                    final int index = i;
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NewsPhotoBean bean = new NewsPhotoBean();
                            bean.index = index;
                            bean.imgarray = listUrls;
                            ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", bean);
                        }
                    });
                }
            }
        } else {
            // The collapsed branch repeats onSuccess's rendering: a trimmed introduction and only
            // the first attachment at one-third height.
            rlArrow.setBackgroundResource(R.drawable.bg_new_ebranch_gradual);
            tvArrowText.setText("展开阅读全文");
            view.setImageResource(R.drawable.icon_down_blue_arrow);
            if (branchIntroduce != null && branchIntroduce.length() > maxTextLength) {
                tvBranchBrief.setText(branchIntroduce.substring(0, maxTextLength - 1) + "……");
            } else {
                tvBranchBrief.setText(branchIntroduce);
            }

            if (listAttachments == null || listAttachments.size() == 0) {
                llBriefPic.setVisibility(View.GONE);
            } else {
                llBriefPic.setVisibility(View.VISIBLE);
                llBriefPic.removeAllViews();
                View view2 = null;
                RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.view_new_ebranch_brief_pic, null);
                ImageView imageView = ((ImageView) relativeLayout.findViewById(R.id.iv_brief_pic));
                imageView.getLayoutParams().width = ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2;
                imageView.getLayoutParams().height = (ScreenUtil.getScreenWidth(App.APP_CONTEXT) - DisplayUtil.dip2px(App.APP_CONTEXT, 10) * 2) * 1 / 3;
                ImageLoaderUtils.displayImage(mActivity, NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/", listAttachments.get(0).attachmentAddr), imageView, R.drawable.img_banner_def);

                view2 = relativeLayout;
                llBriefPic.addView(view2);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsPhotoBean bean = new NewsPhotoBean();
                        bean.index = 0;
                        bean.imgarray = new ArrayList<String>();
                        bean.imgarray.add(NewEBranchHttpUrl.getNewURL("http://ebranch.example/img1024/images/", listAttachments.get(0).attachmentAddr));
                        ActivityUtil.startActivity(mActivity, PhotoDetailActivity.class, "data", bean);
                    }
                });
            }
        }
    }

    //点击回调
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_arrow:
                // Toggles between expanded and collapsed based on the arrow's current selected
                // state.
                setArrowSelected(!ivArrow.isSelected(), ivArrow);
                break;
            case R.id.tv_work_time:
                final ArrayList<String> listData = new ArrayList<>();
                // The picker offers every year from 2017 through the current year inclusive; e.g.
                // in 2020 the loop runs with date = 3 and lists 2017, 2018, 2019 and 2020.
                String wellDate = "2017";
                int currentYear = CalendarUtil.getCurrentYear();

                // When the current year is 2017 or earlier, nothing is listed and no dialog opens.
                if (currentYear > (Integer.parseInt(wellDate))) {
                    int date = currentYear - Integer.parseInt(wellDate);
                    for (int i = 0; i <= date; i++) {
                        listData.add((i + Integer.parseInt(wellDate)) + "");
                    }
                    new ZDialogMenu(mActivity)
                            .setDatas(listData)
                            .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                                @Override
                                public boolean submit(Integer integer) {
                                    zSwipe.setRefreshing(true);
                                    try {
                                        tvWorkTime.setText(listData.get(integer));
                                        requestBranchInfoWork(listData.get(integer));
                                    } catch (Exception e) {
                                    }
                                    return true;
                                }
                            })
                            .showFromBottom();
                }
                break;
        }
    }

    //刷新回调
    @Override
    public void onRefresh() {
        // Reloads the whole chain; the profile and the counts both refresh, the counts for the
        // year shown in tvWorkTime.
        requestBranchInfo();
        // An expanded view is collapsed at once from the cached data, and onSuccess later renders
        // the collapsed view again from the new response.
        if (ivArrow.isSelected()) {
            setArrowSelected(!ivArrow.isSelected(), ivArrow);
        }
    }
}

/*
 * Shows one member's activity records for a chosen year and attendance filter, under a header with
 * their activity count and participation rate. onCreate reads the member's id, name and avatar
 * from the nested bundle "newEBranchBundle" and sets the year to the current one. The toolbar year
 * picker and the header's filter menu each update their state and then post message 1, and the
 * handler responds by starting a pull refresh. A refresh resets mPage to 1 and rebuilds the
 * header; load-more increments mPage before the request and rolls it back on error.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchMemberDetailAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.MemberDetailReply;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZDialogMenu;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/*
 * 支部成员详情 activity_new_ebranch_memberdetail
 * */
public class NewEBranchMemberDetailActivity extends BaseActivity {
    private ZRecyclerView zRecyclerView;
    private NewEBranchMemberDetailAdapter mAdapter;
    /**
     * Holds only the rows from the latest reply, not the whole list; setDataToRecyclerView passes
     * it on to the adapter.
     */
    private List<MemberDetailReply.DataBean> dataBeanList = new ArrayList<>();

    private int mPage = 1;        //列表分页数值
    /**
     * Replaced with the current year in onCreate and later with the picked year; it is sent with
     * every request.
     */
    private int mYear = 0;

    /**
     * These three stay empty when the screen is opened without a bundle.
     */
    private String brPersonalId = "";
    private String uName = "";
    private String uHead = "";
    private ImageView mHeadImage;
    private TextView  mUserName;

    private TextView  mActSum;
    private TextView  mAttendance;
    private TextView  mInType;
    private ImageView mShowMsg;

    /**
     * Parallel to intypeIds: the label at index i sends the id at the same index, for example 参加
     * at index 1 sends "3".
     */
    private String[] intypeValue = {"全部", "参加", "缺席"};
    private String[] intypeIds = {"0", "3", "1"};
    private String intypeId = "0";    //0表示全部

    /**
     * Inflated on the first refresh and attached only once, then reused on later refreshes.
     */
    private View headerView;

    /**
     * Keys read from the nested "newEBranchBundle", not from the top-level bundle.
     */
    public static final String KEY_BRANCHID = "BRANCHID";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_HEAD = "HEAD";

    private static final String TAG = NewEBranchMemberDetailActivity.class.getName();
    /**
     * Created on the main thread when the activity is built, so it runs there. Message 1 starts a
     * refresh and every other what value is ignored; both selection dialogs refresh through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                initRefresh();
            }
        }
    };
    private String[] requestTag = new String[1];


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_memberdetail);
        setToolbarTitle("详细");
        if (mBundle != null) {
            Bundle newEBranchBranchBundle = mBundle.getBundle("newEBranchBundle");
            brPersonalId = newEBranchBranchBundle.getString(KEY_BRANCHID);
            uName = newEBranchBranchBundle.getString(KEY_NAME);
            uHead = newEBranchBranchBundle.getString(KEY_HEAD);
        }
        mYear = CalendarUtil.getCurrentYear();

        //设置数据
        setToolbarRightBtnText(CalendarUtil.getCurrentYear() + "");
        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_pop_down_arrow);
        getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<String> listData = new ArrayList<>();
                int currentYear = CalendarUtil.getCurrentYear();
                // Years are offered only from 2017 onward; if the current year is 2017 or earlier,
                // tapping does nothing.
                if (currentYear <= 2017) {
                    return;
                } else {
                    // Example: current year 2020 gives yearNum 3, and the loop adds 2017, 2018,
                    // 2019 and 2020, including both ends.
                    int yearNum = currentYear - 2017;
                    for (int i = 0; i <= yearNum; i++) {
                        int year = i + 2017;
                        listData.add("" + year);
                    }
                    new ZDialogMenu(mActivity).setDatas(listData)
                            .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                                @Override
                                public boolean submit(Integer index) {
                                    // Any failure while parsing or reading the picked entry is
                                    // swallowed, and the listener still returns true.
                                    try {
                                        mYear = Integer.valueOf(listData.get(index));
                                        setToolbarRightBtnText(listData.get(index));
                                        handler.sendEmptyMessage(1);
                                    } catch (Exception e) {
                                    }
                                    return true;
                                }
                            }).showFromBottom();
                }
            }
        });
        initView();
    }

    private void initRefresh() {
        //刷新列表
        zRecyclerView.refreshWithPull();
    }

    private void initView() {
        zRecyclerView = (ZRecyclerView) getView(R.id.zRecyclerview);
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null);
        zRecyclerView.setEmptyView(emptyView);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts again from page 1 with no-more cleared.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; onError undoes it for load-more, so a retry asks
                // for the same page.
                mPage++;
                getDataFromServer(1);
            }
        });
        zRecyclerView.refreshWithPull();
    }

    private void getDataFromServer(final int type) {
        requestTag[0] = NewEBranchApiMgr.getMemberdetailList(brPersonalId, mYear, intypeId, mPage,
                new ZResponse<MemberDetailReply>(MemberDetailReply.class) {
                    @Override
                    public void onSuccess(Response response, MemberDetailReply memberDetailReply) {
                        // A null reply is ignored, leaving the list and header unchanged.
                        if (memberDetailReply != null) {
                            if (type == 0) {     //刷新
                                initHeaderView(memberDetailReply.joinActCounts, memberDetailReply.joinActRate);
                                // Adds the header only when none is attached, so repeated
                                // refreshes update the same view without stacking copies.
                                if (zRecyclerView.getHeaderLayout() == null) {
                                    zRecyclerView.addHeaderView(headerView);
                                }
                            }
                            // Replaces the held rows with this page's rows; the adapter then
                            // replaces or appends them according to type.
                            dataBeanList = memberDetailReply.data;
                            setDataToRecyclerView(type);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        super.onError(error, msg);
                        if (type == 1) {
                            // Rolls back the increment made in onLoadMore.
                            mPage--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load indicator when the request ends.
                        zRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }


    /**
     * On the first call it inflates the header, finds its views and sets their listeners; later
     * calls only refresh the avatar, name and numbers.
     */
    private void initHeaderView(String actSum, String attendanceRate) {
        if (headerView == null) {
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.recycler_item_new_ebranch_memberdetail_header, null);
            mHeadImage = (ImageView) headerView.findViewById(R.id.iv_headerIcon);
            mUserName = (TextView) headerView.findViewById(R.id.tv_name);
            mActSum = (TextView) headerView.findViewById(R.id.tv_activity);
            mAttendance = (TextView) headerView.findViewById(R.id.tv_attendance);
            mInType = (TextView) headerView.findViewById(R.id.tv_inType);
            mShowMsg = (ImageView) headerView.findViewById(R.id.tv_showMsg);

            mInType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ZDialogMenu(mActivity).setDatas(intypeValue)
                            .addSubmitListener(new ZDialog.ZDialogParamSubmitInterface<Integer>() {
                                @Override
                                public boolean submit(Integer index) {
                                    // The picked index selects the matching id; for example, index
                                    // 2 sets "1" and shows 缺席.
                                    intypeId = intypeIds[index];
                                    mInType.setText(intypeValue[index]);
                                    handler.sendEmptyMessage(1);
                                    return true;
                                }
                            }).showFromBottom();
                }
            });

            mShowMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Explains how the participation rate is calculated.
                    ZAlert.instance(mActivity).setMessage("参与率=个人实际参与活动（组织生活+服务活动）数/个人应参与活动（组织生活+服务活动）总数*100%")
                            .setBtnText("关闭")
                            .show();
                }
            });
        }
        ImageLoaderUtils.displayCircleImage(this, uHead, mHeadImage, R.drawable.icon_header_dyjy);
        mUserName.setText(uName);
        // A value of "0" is shown as "- -"; otherwise the rate gets "%" appended, so "85" becomes
        // "85%".
        mActSum.setText(TextUtils.equals("0", actSum) ? "- -" : actSum);
        mAttendance.setText(TextUtils.equals("0", attendanceRate) ? "- -" : attendanceRate + "%");
    }

    /**
     * Type 0 replaces the adapter's rows and any other type appends; the adapter is created on
     * first use.
     */
    public void setDataToRecyclerView(int type) {
        if (mAdapter == null) {
            mAdapter = new NewEBranchMemberDetailAdapter();
            zRecyclerView.setAdapter(mAdapter);
        }
        if (type == 0) {
            mAdapter.setDatas(dataBeanList);
        } else {
            mAdapter.addDatas(dataBeanList);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any outstanding list request after the base class's teardown.
        ZHttp.cancelRequest(requestTag);
    }
}

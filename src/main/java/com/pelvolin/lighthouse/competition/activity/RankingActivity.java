/*
 * Shows leaderboards in five tabs that share one recycler view and one request-parameter map. Tabs
 * 1 and 2 each have their own endpoint, while tabs 3 to 5 share one endpoint and differ by the
 * areaType parameter. Checking a tab sets typeId and triggers a pull refresh, whose listener
 * resets mPage and calls getDataFromServer; load more raises mPage and calls it for the next page.
 * Each response is tagged with the typeId it was sent for and is dropped if the user has since
 * switched tabs. The toolbar's right button fetches past rounds into a popup, and picking one
 * stores its id in gameRoundId and refreshes the current tab.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.competition.adapter.PastAdapter;
import com.pelvolin.lighthouse.competition.adapter.RankingAdapter;
import com.pelvolin.lighthouse.competition.http.ComHttpHeaderUtil;
import com.pelvolin.lighthouse.competition.http.entity.AppendDataResponse;
import com.pelvolin.lighthouse.competition.http.entity.RankingListReply;
import com.pelvolin.lighthouse.competition.http.entity.RankingPastReply;
import com.pelvolin.lighthouse.competition.util.TextColorUtils;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 描述：排行榜
 */
public class RankingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PastAdapter.callBack {

    /**
     * Reused for every request, so keys persist between calls. page and gameRoundId are
     * overwritten each time, but areaType only for tabs 3 to 5.
     */
    private Map<String, String> map = new HashMap<>();

    private RadioGroup radioGroup;
    private ZRecyclerView recyclerview;
    RankingAdapter adapter;
    private TextView tvMyRanking, tvMyScore, tvTime,tvDefen;
    private RelativeLayout rlRanking, rlHead;
    private FrameLayout flGone;
    /**
     * Selected tab, 1 to 5. It picks the endpoint, the areaType and the score label.
     */
    int typeId = 1;
    private PopupWindow popWindow;
    private PastAdapter pastAdapter;
    private RecyclerView zRecyclerView;
    /**
     * Zero-based page of the current tab. It is reset on refresh, raised before load more and
     * lowered again if that load fails.
     */
    private int mPage = 0;
    /**
     * Id of the chosen past round, sent with every ranking request. It stays empty until a round
     * is picked in the popup.
     */
    private String gameRoundId="";
    private HorizontalScrollView hsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        setToobarMode();
        // The "isOne" flag is written only when the confirm button is pressed, so a dialog closed
        // any other way shows again next time.
        if(SPUtil.getInt("isOne",0)==0){
            showDiaLog();
        }

        initView();
    }

    private void showDiaLog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
        builder.setMessage("*本榜单根据党组织平均得分（党组织内党员答题总得分÷党员总数）确定排名");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                SPUtil.putInt("isOne",1);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void setToobarMode() {
        setToolbarTitle("排行榜");
        setToolbarRightBtnText("往期");
        getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap fetches the full round list again and builds a fresh popup; an empty
                // list only shows a toast.
                ZHttp.get("https://quiz.example/quiz-api/game_round_info/listAll", new ZResponse<RankingPastReply>(RankingPastReply.class) {

                    @Override
                    public void onSuccess(Response response, RankingPastReply data) {
                        if (data.data.size()!=0){
                            // initPopup must run first because it inflates the popup and assigns
                            // the zRecyclerView that setPastRecyclerView fills.
                            initPopup();
                            setPastRecyclerView(true, data.data);
                        }else {
                            ToastUtil.toastShort("暂无往期");
                        }

                    }

                });
            }
        });
    }

    private void initView() {
        radioGroup = getView(R.id.radioGroup);
        recyclerview = getView(R.id.recyclerview);
        radioGroup.setOnCheckedChangeListener(this);
        tvMyRanking = getView(R.id.tv_my_ranking);
        tvMyScore = getView(R.id.tv_my_score);
        rlRanking = getView(R.id.rl_ranking);

        recyclerview.setIsProceeConflict(true);
        recyclerview.setIsLoadMoreEnabled(true);
        recyclerview.setIsShowNoMore(true);
        recyclerview.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        recyclerview.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                recyclerview.setNoMore(false);
                recyclerview.setIsLoadMoreEnabled(true);
                // Type 0 makes the result replace the list instead of appending to it.
                getDataFromServer(0);
            }

            @Override
            public void onLoadMore() {
                mPage++;
                getDataFromServer(1);
            }
        });

        // Triggers the first load, for tab 1, through onRefresh.
        recyclerview.refreshWithPull();

        flGone = getView(R.id.fl_gone);
        hsw = getView(R.id.hsw);
        tvTime = getView(R.id.tv_time);
        tvDefen=getView(R.id.tv_defen);
        rlHead=getView(R.id.rl_head);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int left = 0;
        int right = 0;
        View childAt = group.findViewById(checkedId);
        left = childAt.getLeft();
        right = childAt.getRight();
        int width = hsw.getWidth();
        // Centres the checked button in the scroll view. With left 300, right 500 and a width of
        // 400, the scroll x is (300+500-400)/2 = 200, which puts the button's middle at 400, the
        // middle of the visible part.
        hsw.smoothScrollTo((left + right - width) / 2, 0);
        switch (checkedId) {
            case R.id.rb_1:
                typeId = 1;
                recyclerview.refreshWithPull();
                break;
            case R.id.rb_2:
                typeId = 2;
                recyclerview.refreshWithPull();
                break;
            case R.id.rb_3:
                typeId = 3;
                recyclerview.refreshWithPull();
                break;
            case R.id.rb_4:
                typeId = 4;
                recyclerview.refreshWithPull();
                break;
            case R.id.rb_5:
                typeId = 5;
                recyclerview.refreshWithPull();
                break;
            default:
                break;
        }
    }

    /**
     * 排行数据
     *
     * @param type 0 刷新，1 加载更多
     */
    public void getDataFromServer(final int type) {


        // The own-ranking row shows on every tab for a logged-in member, only on tab 1 for a
        // masses login, and is hidden otherwise.
        if (UserMgr.isLogin()) {
            rlRanking.setVisibility(View.VISIBLE);
        } else if (UserMgr.isMassesLogin()) {
            if (typeId == 1) {
                rlRanking.setVisibility(View.VISIBLE);
            }else {
                rlRanking.setVisibility(View.GONE);
            }
        } else {
            rlRanking.setVisibility(View.GONE);
        }

        map.put("page", mPage + "");
        map.put("gameRoundId", gameRoundId);
        //typeId 3、4、5 分别对应 areaType 0、1、2，切换到其他榜单时不清除
        if(typeId==3){
            map.put("areaType", "0");
        } else if (typeId==4){
            map.put("areaType", "1");
        } else if (typeId==5){
            map.put("areaType", "2");
        }

        // Copied before the request so onError can tell whether the user switched tabs while it
        // was in flight.
        final int requestTypeId = typeId;
        // The typeId is also passed into the response and handed back to onSuccess as type2 for
        // the same check.
        ComHttpHeaderUtil.get(setHttpUrl(typeId), map, new AppendDataResponse<RankingListReply>(RankingListReply.class, new Integer(typeId)) {

            @Override
            public void onSuccess(Response response, RankingListReply data, Object type2) {
                rlHead.setVisibility(View.VISIBLE);
                // Ignores a reply for a tab that is no longer selected, so a slow answer cannot
                // overwrite another tab's list.
                if (typeId == (Integer) type2) {
                    if(typeId==1){
                        tvDefen.setText("总得分");
                    }else {
                        tvDefen.setText("平均分");
                    }
                    tvTime.setText(TextUtils.isEmpty(data.data.nowTime)?"":data.data.nowTime);

                    TextColorUtils.MyRanking(typeId,tvMyRanking, data.data.selfRank);
                    TextColorUtils.MyAccount(tvMyScore, data.data.selfScore, typeId);
                    // type is the getDataFromServer argument: 0 replaces the rows and 1 appends
                    // them.
                    setDataToRecyclerView(type == 0, data.data.rankList, (Integer) type2);
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                // A failed load for the still-selected tab sends null rows. A refresh clears the
                // list, and load more adds nothing and steps the page back.
                if (typeId == requestTypeId) {
                    rlHead.setVisibility(View.GONE);
                    if (type == 1) {
                        mPage--;
                    }
                    setDataToRecyclerView(type == 0, null, typeId);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the pull or load-more indicator once the request finishes.
                recyclerview.setPullLoadMoreCompleted();
            }
        });
    }


    /**
     * 设置数据
     */
    public synchronized void setDataToRecyclerView(boolean isRefresh, List<RankingListReply.RankListBean> data, int type) {

        // The adapter is created on the first result and set on the recycler view only then. Later
        // calls reuse it and just update its type and rows.
        if (adapter == null) {
            adapter = new RankingAdapter();
            recyclerview.setAdapter(adapter);
        }
        adapter.setType(type);
        if (isRefresh) {
            adapter.setDatas(data);
        } else {
            adapter.addDatas(data);
        }

    }

    public void setPastRecyclerView(boolean isRefresh, List<RankingPastReply.DataBean> data) {
        // A new adapter is built and set on every fetch, replacing whatever the popup's list held.
        pastAdapter=new PastAdapter(data, this);
        zRecyclerView.setAdapter(pastAdapter);
    }

    /**
     * 初始化popup参数
     */
    public void initPopup() {
        flGone.setVisibility(View.VISIBLE);
        final View view = getLayoutInflater().inflate(R.layout.pop_past, null);
        // The width is a fixed 420 pixels, so x = screen width - 420 aligns the popup with the
        // right edge; on a 1080-pixel-wide screen, for example, x is 660.
        popWindow = new PopupWindow(view, 420, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable with a background drawable lets a touch outside or the back key dismiss
        // the popup, which in turn hides flGone through the dismiss listener.
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int popWindowWidth = popWindow.getWidth();
        int x = width - popWindowWidth;
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        zRecyclerView = view.findViewById(R.id.recyclerview);
        zRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                flGone.setVisibility(View.GONE);

            }
        });
        // For two device brands the popup is placed at an absolute position, the toolbar button's
        // height plus 90 from the top. Other devices drop it down from the title view with x and
        // 35 as offsets.
        if (getDeviceBrand().equals("HUAWEI") || getDeviceBrand().equals("Xiaomi")) {
            popWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, x, getToolBarRightBtn().getHeight() + 90);
        } else {
            popWindow.showAsDropDown(getToolBarTitleView(), x, 35);
        }

    }


    /**
     * 获取手机品牌
     *
     * @return .
     */
    private String getDeviceBrand() {
        return Build.BRAND;
    }

    @Override
    public void onItemClick(String id) {
        // Switches every tab to the chosen round, and the id stays in effect until another round
        // is picked.
        gameRoundId=id;
        recyclerview.refreshWithPull();
        popWindow.dismiss();
    }
    /**
     * Tabs 1 and 2 map to their own endpoints, and any other value falls through to the shared
     * one.
     */
    private String setHttpUrl(int typeId){
        String url;
        if (typeId == 1) {
            url="https://quiz.example/quiz-api/personal_rank/list";
        } else if (typeId == 2) {
            url="https://quiz.example/quiz-api/branch_rank/list";
        }else {
            //typeId 3、4、5 公用一个url
            url="https://quiz.example/quiz-api/city_rank/list";
        }

        return url;

    }
}

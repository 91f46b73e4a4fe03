/*
 * Shows the mailbox letters in a paged pull-to-refresh list that can be filtered by reply status.
 * onCreate first asks the server whether the leave-message entry should be hidden, then wires the
 * views and starts the first refresh. A refresh resets to page 1 and replaces the list, and
 * load-more appends to it. After each successful response the page advances until the adapter
 * holds as many items as the server's reported total. Changing the filter, or getting RESULT_OK
 * back from the reply or leave-message screens, re-runs the refresh, and both request tags are
 * cancelled in onDestroy.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ScreenUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchSecretaryMailListAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.ZPopupMenu;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * Describe: 书记信箱信件列表界面
 */
@ActivityParam(isShowToolBar = false)
public class NewEBranchSecretaryMailListActivity extends BaseActivity implements View.OnClickListener {

    private TextView  toolbarBtnLeft, toolbarBtnRight;
    private ImageView ivArrow;
    private ZRecyclerView                      zRecyclerView;
    private NewEBranchSecretaryMailListAdapter mRecyclerViewAdapter;
    /**
     * Next page to request: set to 1 on every refresh and incremented only after a successful
     * response that still leaves items unloaded.
     */
    private int      mPage      = 1;
    /**
     * Slot 0 holds the list request's tag and slot 1 the confirm request's. Each new list request
     * overwrites slot 0, so only the latest list request is kept for cancellation.
     */
    private String[] requestTag = new String[2];
    private String status = "";//1已回复，0未回复，空为全部
    private LinearLayout llLeaveMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_secretary_mail);
        confirmSecretary();
        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();//防止请求未返回导致下面刷新动画未消失
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests before teardown so their callbacks do not touch the views of a
        // destroyed screen.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        resizeHeaderLayout();
        toolbarBtnLeft = getView(R.id.toolbar_btn_left);
        toolbarBtnRight = getView(R.id.toolbar_btn_right);
        ivArrow = getView(R.id.iv_arrow);
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        llLeaveMessage = getView(R.id.ll_leave_message);

        toolbarBtnLeft.setOnClickListener(this);
        toolbarBtnRight.setOnClickListener(this);
        ivArrow.setOnClickListener(this);
        llLeaveMessage.setOnClickListener(this);

        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));//设置当数据为空时显示的View
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Restarting paging also clears the no-more flag, so load-more works again after
                // an earlier request reached the end; type 0 means the response replaces the list.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                // Type 1 appends the page at the current mPage, which the previous success already
                // advanced.
                requestCourseResources(1);
            }
        });
        // The initial load goes through the same refresh path, so page and no-more state start out
        // consistent.
        zRecyclerView.refreshWithPull();
    }

    /**
     * 处理沉浸式状态栏
     */
    private void resizeHeaderLayout() {
        RelativeLayout rlToolbar = getView(R.id.rl_toolbar);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rlToolbar.setPadding(0, statusBarHeight, 0, 0);
        // The header grows by the status bar height so the padded content keeps its original
        // height; for example a 48px header with a 24px status bar becomes 72px tall with 24px top
        // padding.
        rlToolbar.getLayoutParams().height = rlToolbar.getLayoutParams().height + statusBarHeight;
    }

    /**
     * The type argument only selects replace (0) or append (anything else) when the response
     * arrives; the page and status filter are read from the fields at call time.
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = NewEBranchApiMgr.getSecretaryMailList(mPage, status, new ZResponse<SecretaryMailListReply>(SecretaryMailListReply.class) {
            @Override
            public void onSuccess(Response response, SecretaryMailListReply reply) {
                setDataToRecyclerView(reply.data, type == 0);
                // The total is compared with everything the adapter now holds, not just this page.
                // For example, with reply.count 25, holding 25 items sets no-more, while holding
                // 20 moves mPage on for the next load.
                if (mRecyclerViewAdapter.getItemCount() >= reply.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
                //204表示无数据，不提示错误
                if (errorNo != 204) {
                    super.onError(errorNo, strMsg);
                }
                // Calling this even on failure guarantees the adapter exists, which matters
                // because onSuccess reads mRecyclerViewAdapter.getItemCount().
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();//请求结束，停止刷新动画
            }
        });
    }

    /**
     * 设置数据给RecyclerView
     *
     * @param data         数据
     * @param isNotAddData true则替换数据源，false则追加到数据源
     */
    public void setDataToRecyclerView(List<SecretaryMailListReply.DataBean> data, boolean isNotAddData) {
        // The adapter is created lazily on the first response, so its item click listener is
        // registered exactly once.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchSecretaryMailListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);

            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SecretaryMailListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, SecretaryMailListReply.DataBean bean) {
                    Intent intent = new Intent(mActivity, NewEBranchReplyMessageActivity.class);
                    // The clicked letter goes to the reply screen under the "data" key; a
                    // RESULT_OK result reloads the list from page 1 with the current filter.
                    intent.putExtra("data", bean);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == RESULT_OK) {
                                //刷新数据
                                zRecyclerView.refreshWithPull();
                            }
                        }
                    });
                }
            });
        }

        // True for refreshes, so a new filter or reload never mixes with the old rows; false for
        // load-more pages.
        if (isNotAddData) {
            mRecyclerViewAdapter.setDatas(data);
        } else {
            mRecyclerViewAdapter.addDatas(data);
        }
    }

    /**
     * 根据返回结果决定是否显示留言入口
     */
    public void confirmSecretary() {
        requestTag[1] = NewEBranchApiMgr.confirmSecretary(new ZResponse<ConfirmSecretaryReply>(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply reply) {
                // A true result hides the leave-message entry and a false one shows it; until a
                // response arrives the entry keeps its layout visibility.
                if (reply.result){
                    llLeaveMessage.setVisibility(View.GONE);
                }else {
                    llLeaveMessage.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            case R.id.toolbar_btn_right:
            case R.id.iv_arrow:
                // Flips the arrow state and opens the filter menu; the menu's dismiss listener
                // later forces the arrow back down whatever it was.
                setArrowSelected(!ivArrow.isSelected(), ivArrow);
                showPopupMenu(ivArrow);
                break;
            case R.id.ll_leave_message:
                // A RESULT_OK return from leaving a message reloads the list so the new letter can
                // appear.
                Intent intent = new Intent(mActivity,NewEBranchLeaveMessageActivity.class);
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            //刷新数据
                            zRecyclerView.refreshWithPull();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the view's selected state and the arrow icon in step: up when selected, down
     * otherwise.
     */
    private void setArrowSelected(boolean isSelected, ImageView iv) {
        iv.setSelected(isSelected);
        if (isSelected) {
            iv.setImageResource(R.drawable.icon_pop_up_arrow);
        } else {
            iv.setImageResource(R.drawable.icon_pop_down_arrow);
        }
    }

    private void showPopupMenu(View view) {
        final ZPopupMenu popupMenu = new ZPopupMenu(mActivity);

        ZPopupMenu.Item itemAll = new ZPopupMenu.Item();
        // The labels double as keys, because onItemClick matches these exact strings, including
        // the tabs around the first one; changing a label here means changing the comparison too.
        itemAll.setText("\t全部\t");
        ZPopupMenu.Item itemReplied = new ZPopupMenu.Item();
        itemReplied.setText("已回复");
        ZPopupMenu.Item itemNotReplied = new ZPopupMenu.Item();
        itemNotReplied.setText("未回复");

        popupMenu.addAction(itemAll)
                .addAction(itemReplied)
                .addAction(itemNotReplied)
                .setBackgroundColor(Color.parseColor("#FAFAFA"))
                .setOnItemClickListener(new ZPopupMenu.OnItemOnClickListener() {
                    @Override
                    public boolean onItemClick(ZPopupMenu.Item item, int position) {
                        // Maps the label to the status filter ("" for all, "1" for replied, "0"
                        // for not replied), shows the label on the right toolbar button, then
                        // refreshes from page 1.
                        toolbarBtnRight.setText(item.text.toString());
                        if ("\t全部\t".equals(item.text.toString())) {
                            status = "";
                        }else if ("已回复".equals(item.text.toString())){
                            status = "1";
                        }else if ("未回复".equals(item.text.toString())){
                            status = "0";
                        }
                        zRecyclerView.refreshWithPull();
                        return true;
                    }
                })
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Resets the arrow directly instead of through setArrowSelected, so the
                        // icon returns down however the menu was closed.
                        ivArrow.setImageResource(R.drawable.icon_pop_down_arrow);
                        ivArrow.setSelected(false);
                    }
                })
                .show(view, 0, 0, Gravity.CENTER);
    }
}

/*
 * Shows the secretary mailbox as a paged, pull-to-refresh list that can be filtered by reply
 * status, and shows or hides a "leave message" entry depending on a confirmation request. onCreate
 * starts the confirmation request, then wires the views and triggers the first pull refresh. Each
 * refresh or load-more calls requestCourseResources, which feeds results to setDataToRecyclerView
 * and advances mPage. The filter popup, the reply screen and the leave-message screen all reset
 * the list by calling refreshWithPull again. Both in-flight request tags are kept in requestTag so
 * onDestroy can cancel them.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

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
import com.pelvolin.lighthouse.ebranch.amodule.adapter.SecretaryMailListAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ConfirmSecretaryReply;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.zcolin.gui.ZPopupMenu;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * The base toolbar is turned off, so the layout's own rl_toolbar is used and resizeHeaderLayout
 * has to make room for the status bar.
 */
@ActivityParam(isShowToolBar = false)
public class SecretaryMailListActivity extends BaseActivity implements View.OnClickListener {

    private TextView           toolbarBtnLeft;
    private TextView           toolbarBtnRight;
    private ImageView          ivArrow;
    private ZRecyclerView      zRecyclerView;
    private LinearLayout       llLeaveMessage;
    private SecretaryMailListAdapter mRecyclerViewAdapter;
    /**
     * Next page to request, starting at 1; a refresh resets it to 1 and each successful page that
     * leaves more items on the server increments it.
     */
    private int                mPage        = 1;
    /**
     * Slot 0 holds the tag of the latest list request, because each new request overwrites it;
     * slot 1 holds the confirmation request's tag.
     */
    private String[]           requestTag   = new String[2];
    /**
     * Changed only by the filter popup menu; each list request sends the current value.
     */
    private String             status       = "";//状态1已回复，0未回复，全部传空

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_secretary_mail);
        // This runs before initRes, so it relies on the response arriving after initRes has
        // assigned llLeaveMessage.
        confirmSecretary();
        initRes();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running refresh or load-more indicator, so it is not left spinning while the
        // activity is hidden.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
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

        // Shown by the recycler view when the adapter has no items, for example after a refresh
        // that returns nothing.
        zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setIsShowNoMore(false);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts paging at page 1 and clears the no-more flag, so load-more
                // works again after the list was exhausted under an earlier filter.
                mPage = 1;
                zRecyclerView.setNoMore(false);
                requestCourseResources(0);
            }

            @Override
            public void onLoadMore() {
                requestCourseResources(1);
            }
        });
        // Starts the first load: it goes through onRefresh, so the initial data arrives as a
        // replace (type 0).
        zRecyclerView.refreshWithPull();
    }

    //处理穿透效果
    private void resizeHeaderLayout() {
        RelativeLayout rl_toolbar      = getView(R.id.rl_toolbar);
        // The status bar height is added both as top padding and to the toolbar height, so the
        // background extends under the status bar while the buttons stay below it; for example, a
        // 24 px status bar on a 48 px toolbar gives height 72 with 24 px padding.
        int            statusBarHeight = ScreenUtil.getStatusBarHeight(mActivity);
        rl_toolbar.setPadding(0, statusBarHeight, 0, 0);
        rl_toolbar.getLayoutParams().height += statusBarHeight;
    }

    /**
     * type 0 means refresh, so the results replace the list; type 1 means load-more, so they are
     * appended. The page and filter are read from mPage and status at call time.
     */
    public void requestCourseResources(final int type) {
        requestTag[0] = EBranchApiMgr.getSecretaryMailList(mPage, status, new ZResponse<SecretaryMailListReply>(SecretaryMailListReply.class) {
            @Override
            public void onSuccess(Response response, SecretaryMailListReply t) {
                setDataToRecyclerView(t.data, type == 0);
                // Paging stops once the adapter holds at least the server's total count. For
                // example, with count 25 and 10 items per page, the list reaches 10 and then 20
                // items and mPage goes to 2 and then 3; at 25 items setNoMore is called instead.
                if (mRecyclerViewAdapter.getItemCount() >= t.count) {
                    zRecyclerView.setNoMore(true);
                } else {
                    mPage++;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // For error code 204 the base error handling is skipped; for every other code it
                // runs as usual.
                if (errorCode != 204) {
                    super.onError(errorCode, msg);
                }
                // The list is still updated with null, so a failed refresh goes through the same
                // replace path as an empty one.
                setDataToRecyclerView(null, type == 0);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Called after both success and error, so the pull indicator always stops.
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<SecretaryMailListReply.DataBean> list, boolean isRefresh) {
        // The adapter and its click handler are created lazily on the first result and then reused
        // for later pages and filters.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new SecretaryMailListAdapter();
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
            mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SecretaryMailListReply.DataBean>() {
                @Override
                public void onItemClick(View view, int position, SecretaryMailListReply.DataBean dataBean) {
                    Intent intent = new Intent(mActivity, ReplyMessageActivity.class);
                    // The tapped item is passed to the reply screen under the "data" key.
                    intent.putExtra("data", dataBean);
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            // Only a RESULT_OK return triggers a refresh, so backing out of the
                            // reply screen leaves the list and page as they were.
                            if (resultCode == RESULT_OK) {
                                //刷新列表
                                zRecyclerView.refreshWithPull();
                            }
                        }
                    });
                }
            });
        }
        // Replace on refresh, append on load-more; this matches the type passed to
        // requestCourseResources.
        if (isRefresh) {
            mRecyclerViewAdapter.setDatas(list);
        } else {
            mRecyclerViewAdapter.addDatas(list);
        }
    }

    public void confirmSecretary() {
        requestTag[1] = EBranchApiMgr.confirmSecretary(new ZResponse<ConfirmSecretaryReply>(ConfirmSecretaryReply.class) {
            @Override
            public void onSuccess(Response response, ConfirmSecretaryReply t) {
                // A true result hides the leave-message entry; false shows it.
                if (t.result) {
                    llLeaveMessage.setVisibility(View.GONE);
                } else {
                    llLeaveMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrow icon and the right toolbar button both open the filter menu and flip the
            // arrow to its up state.
            case R.id.iv_arrow:
            case R.id.toolbar_btn_right:
                setArrowSelected(!ivArrow.isSelected(), ivArrow);
                showPopupMenu(ivArrow);
                break;
            case R.id.ll_leave_message:
                // After a message is left successfully, the list is reloaded from page 1.
                startActivityWithCallback(new Intent(mActivity, LeaveMessageActivity.class), new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            //刷新
                            zRecyclerView.refreshWithPull();
                        }
                    }
                });
                break;
            case R.id.toolbar_btn_left:
                mActivity.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * A selected arrow shows the up icon and an unselected one the down icon; the selected flag is
     * kept in step with the icon.
     */
    private void setArrowSelected(boolean isSelected, ImageView ivArrow) {
        ivArrow.setSelected(isSelected);
        if (isSelected) {
            ivArrow.setImageResource(R.drawable.icon_pop_up_arrow);
        } else {
            ivArrow.setImageResource(R.drawable.icon_pop_down_arrow);
        }
    }

    /**
     * Builds a new three-item popup each time it opens. The chosen label is copied to the right
     * toolbar button, and the dismiss listener resets the arrow even when nothing is picked.
     */
    private void showPopupMenu(View v) {
        ZPopupMenu popupMenu = new ZPopupMenu(mActivity);
        ZPopupMenu.Item menuPtger1 = new ZPopupMenu.Item();
        menuPtger1.setText("\t全部\t");

        ZPopupMenu.Item menuPtger2 = new ZPopupMenu.Item();
        menuPtger2.setText("已回复");

        ZPopupMenu.Item menuPtger3 = new ZPopupMenu.Item();
        menuPtger3.setText("未回复");
        popupMenu.addAction(menuPtger1)
                .addAction(menuPtger2)
                .addAction(menuPtger3)
                .setBackgroundColor(Color.parseColor("#FAFAFA"))
                .setOnItemClickListener(new ZPopupMenu.OnItemOnClickListener() {
                    @Override
                    public boolean onItemClick(ZPopupMenu.Item item, int index) {
                        toolbarBtnRight.setText(item.text.toString());
                        // The filter is found by comparing the label text, so these strings have
                        // to match the item texts set above exactly, tab characters included.
                        if ("\t全部\t".equals(item.text.toString())) {
                            status = "";
                        } else if ("已回复".equals(item.text.toString())) {
                            status = "1";
                        } else if ("未回复".equals(item.text.toString())) {
                            status = "0";
                        }
                        // Changing the filter reloads from page 1 with the new status.
                        zRecyclerView.refreshWithPull();
                        return true;
                    }
                }).setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, including after an item click, so the arrow always ends
                // in the down state.
                ivArrow.setImageResource(R.drawable.icon_pop_down_arrow);
                ivArrow.setSelected(false);
            }
        }).show(v, 0, 0, Gravity.CENTER);
    }
}

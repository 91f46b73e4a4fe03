/*
 * Lists the branch's honor certificates in a pull-to-refresh, load-more list. A pull resets paging
 * to page 1 and replaces the list; a load-more fetches the next page and appends it. Each reply
 * updates the header with the branch name and total count, and decides whether more pages remain.
 * The adapter is created on the first reply, success or error, and its item clicks open
 * HonorDetailActivity.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.ebranch.amodule.adapter.HonorListAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.HonorListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 荣誉列表
 */
public class HonorListActivity extends BaseActivity {
	private ZRecyclerView zRecyclerView;
	/**
	 * Next page to request, counted from 1. It is reset on refresh and advanced only after a reply
	 * that still leaves items unloaded.
	 */
	private int                  mPage = 1;
	private HonorListAdapter mRecyclerViewAdapter;
	private TextView        tvHeaderTitle;
	private TextView        tvHeaderDescription;
	/**
	 * Total certificate count from the latest reply, shown in the header and passed to the detail
	 * screen.
	 */
	private int             mCount;
	/**
	 * Holds only the most recent request's tag; each new request overwrites it.
	 */
	private String[] requestTag = new String[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebranch_honorlist);
		setToolbarTitle("支部光荣榜");
		init();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends any refresh or load-more indicator still running when the screen stops.
		zRecyclerView.setPullLoadMoreCompleted();
	}

	@Override
	public void onDestroy() {
		ZHttp.cancelRequest(requestTag);
		super.onDestroy();
	}

	private void init() {
		tvHeaderTitle = (TextView) getView(R.id.tv_header_title);
		tvHeaderDescription = (TextView) getView(R.id.tv_header_description);
		zRecyclerView = (ZRecyclerView) getView(R.id.pullLoadMoreRecyclerView);
		zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
		zRecyclerView.setIsProceeConflict(true);
		zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				mPage = 1;
				// Clearing the no-more state before reloading lets load-more work again after an
				// earlier last page.
				zRecyclerView.setNoMore(false);
				requestCourseResources(0);
			}

			@Override
			public void onLoadMore() {
				requestCourseResources(1);
			}
		});
		zRecyclerView.refreshWithPull();
	}

	/**
	 * 刷新recyclerView，direction为0时刷新，为1时加载更多
	 */
	public void requestCourseResources(final int direction) {
		// mPage is read when the request is built and advances only in onSuccess, so a failed
		// load-more retries the same page.
		requestTag[0] = EBranchApiMgr.getHonorList(mPage, AppsConst.PAGE_SIZE, new ZResponse<HonorListReply>(HonorListReply.class) {
			@Override
			public void onSuccess(Response response, HonorListReply datas) {
				mCount = datas.count;
				tvHeaderTitle.setText(UserMgr.getBranchName());
				tvHeaderDescription.setText("共获得" + mCount + "个证书");
				// Runs before getItemCount below so that the adapter already exists.
				setDataToRecyclerView(datas.data, (direction == 0));
				// Paging stops once the loaded item count reaches the server total. With 10 items
				// per page and a count of 25, pages 1 and 2 give 20 items, below 25, so mPage
				// becomes 3. Page 3 brings the total to 25 and no-more is set.
				if (mRecyclerViewAdapter.getItemCount() >= datas.count) {
					zRecyclerView.setNoMore(true, AppsConst.PAGE_SIZE, mRecyclerViewAdapter.getDatas());
				} else {
					mPage++;
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				super.onError(errorCode, errorMsg);
				// Passes null data so the adapter is still created when the first load fails. A
				// refresh sets this as the list; a load-more adds it.
				setDataToRecyclerView(null, (direction == 0));
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Ends the refresh or load-more indicator once the request has finished.
				zRecyclerView.setPullLoadMoreCompleted();
			}
		});
	}

	/**
	 * 设置数据
	 */
	public void setDataToRecyclerView(List<HonorListReply.DataBean> beans, boolean isRefresh) {
		// The adapter and its click listener are set up only on the first call.
		if (mRecyclerViewAdapter == null) {
			mRecyclerViewAdapter = new HonorListAdapter();
			zRecyclerView.setAdapter(mRecyclerViewAdapter);
			mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HonorListReply.DataBean>() {
				@Override
				public void onItemClick(View view, int pos, HonorListReply.DataBean data) {
					Intent intend = new Intent(mActivity, HonorDetailActivity.class);
					// The extra keys match the ones HonorDetailActivity reads: count, id and time.
					intend.putExtra("count", mCount);
					intend.putExtra("id", data.honorrollId);
					intend.putExtra("time", data.createTime);
					startActivity(intend);
				}
			});
		}
		// A refresh replaces the list contents; a load-more appends to them.
		if (isRefresh) {
			mRecyclerViewAdapter.setDatas(beans);
		} else {
			mRecyclerViewAdapter.addDatas(beans);
		}
	}
}

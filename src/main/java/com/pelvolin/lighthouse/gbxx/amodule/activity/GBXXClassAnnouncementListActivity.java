/*
 * Pages through a class's announcements in a pull-to-refresh list. initRes wires refresh and
 * load-more to requestCourseResources and starts a pull refresh at once, so the first page loads
 * without user action. mPage is the shared page cursor: refresh resets it to 1, and it only
 * advances after a page arrives while the total is not yet reached. The adapter is created on the
 * first response, and tapping a row opens the detail screen with that row's announcement id.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.AppsConst;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXClassAnnouncementAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassAnncounceListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

import okhttp3.Response;

/**
 * 班级通知/通告 列表
 */

public class GBXXClassAnnouncementListActivity extends BaseActivity {

	private ZRecyclerView zRecyclerView;
	private GBXXClassAnnouncementAdapter mRecyclerViewAdapter;
	/**
	 * The 1-based page number sent with the next request.
	 */
	private int mPage = 1;
	private String classId;

	/**
	 * Only the latest request tag is kept, because each request overwrites slot 0, so onDestroy
	 * cancels the most recent one.
	 */
	private String[] requestTag = new String[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dyjy_class_courserank);

		setToolbarTitle("通知公告");

		classId = getIntent().getStringExtra("classId");
		initRes();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends any refresh or load-more indicator still showing when the screen stops.
		zRecyclerView.setPullLoadMoreCompleted();
	}

	@Override
	public void onDestroy() {
		ZHttp.cancelRequest(requestTag);
		super.onDestroy();
	}

	private void initRes() {
		zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
		zRecyclerView.setEmptyView(LayoutInflater.from(mActivity).inflate(R.layout.view_pullrecycler_empty, null));
		zRecyclerView.setIsProceeConflict(true);
		zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {

			@Override
			public void onRefresh() {
				mPage = 1;
				zRecyclerView.setNoMore(false);
				// Type 0 marks a refresh, whose result replaces the list; type 1 appends.
				requestCourseResources(0);
			}

			@Override
			public void onLoadMore() {
				requestCourseResources(1);
			}
		});
		zRecyclerView.refreshWithPull();
	}

	//通知列表
	public void requestCourseResources(final int type) {
		requestTag[0] = GBXXApiMgr.getClassAnncounceList(mPage, AppsConst.PAGE_SIZE, UserMgr.getUserName(), classId,
				new ZResponse<ClassAnncounceListReply>(ClassAnncounceListReply.class) {

					@Override
					public void onSuccess(Response response, ClassAnncounceListReply reply) {
						setDataToRecyclerView(reply.data, type == 0);
						// Paging stops once the adapter holds at least the server's count, for
						// example 25 items shown with count 25. An empty adapter never counts as
						// complete; it takes the else branch and mPage still increments.
						if (mRecyclerViewAdapter.getItemCount() >= reply.count && mRecyclerViewAdapter.getItemCount() != 0) {
							zRecyclerView.setNoMore(true);
						} else {
							mPage++;
						}
					}

					@Override
					public void onError(int code, String message) {
						super.onError(code, message);
						// Still goes through setDataToRecyclerView, so the adapter exists even
						// when the very first request fails.
						setDataToRecyclerView(null, type == 0);
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Ends the pull or load-more indicator once the request has finished.
						zRecyclerView.setPullLoadMoreCompleted();
					}
				});
	}

	public void setDataToRecyclerView(List<ClassAnncounceListReply.DataBean> mList, boolean isFlash) {
		// The adapter is created on the first response, so the click listener is attached only
		// once.
		if (mRecyclerViewAdapter == null) {
			mRecyclerViewAdapter = new GBXXClassAnnouncementAdapter(false);
			zRecyclerView.setAdapter(mRecyclerViewAdapter);
			mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ClassAnncounceListReply.DataBean>() {
				@Override
				public void onItemClick(View paramView, int position, ClassAnncounceListReply.DataBean paramData) {
					// The id is passed under the "classannounceId" key, which the detail screen
					// reads from its bundle and requires to be non-null.
					ActivityUtil.startActivity(mActivity, GBXXClassAnnouncementDetailActivity.class, "classannounceId", paramData.classAnnounceId);
				}
			});
		}

		if (isFlash) {
			mRecyclerViewAdapter.setDatas(mList);
		} else {
			mRecyclerViewAdapter.addDatas(mList);
		}
	}
}

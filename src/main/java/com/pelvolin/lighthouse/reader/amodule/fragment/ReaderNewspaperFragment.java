/*
 * Shows one newspaper article, fetched by the id passed to newInstance. It renders the title, the
 * HTML body and, when present, the first image with its HTML caption. A tap on the layout asks the
 * hosting ReaderNewspaperActivity to toggle its operation bar, so this fragment must live inside
 * that activity.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.response.ZStringResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseFragment;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderNewspaperActivity;
import com.pelvolin.lighthouse.reader.biz.ReaderApiMgr;
import com.pelvolin.lighthouse.reader.http.bookan.entity.BookanNewsPaperReply;

import okhttp3.Call;
import okhttp3.Response;

public class ReaderNewspaperFragment extends BaseFragment {
	private TextView tvTitle;
	private TextView tvContent;
	private ImageView ivPic;
	private TextView tvDescription;

	/**
	 * Holds the tag of the single article request.
	 */
	private String[] requestTag=new String[1];

	@Override
	protected int getRootViewLayId() {
		return R.layout.fragment_reader_newspaper;
	}

	public static ReaderNewspaperFragment newInstance(int id) {
		Bundle args = new Bundle();
		args.putInt("id", id);
		ReaderNewspaperFragment fragment = new ReaderNewspaperFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void createView(@Nullable Bundle savedInstanceState) {
		tvTitle = getView(R.id.tv_title);
		tvContent = getView(R.id.tv_content);
		ivPic = getView(R.id.iv_pic);
		tvDescription = getView(R.id.tv_description);

		getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleCoverView();
			}
		});
		getDataFromServer();
	}

	private void getDataFromServer() {
		// Sends type 2 with the id argument and shows a loading message while it runs.
		requestTag[0]=ReaderApiMgr.requestSingleNews(2, getArguments().getInt("id"), new ZStringResponse(mActivity, "正在加载...") {

			@Override
			public void onSuccess(Response response, String reply) {
				BookanNewsPaperReply data = GsonUtil.stringToBean(reply, BookanNewsPaperReply.class);
				tvTitle.setText(data.data.title);
				tvContent.setText(HtmlUtil.fromHtml(data.data.text));
				// Only the first image and caption are shown. With no images, both views are
				// hidden.
				if (data.data.imgs != null && data.data.imgs.size() > 0) {
					ivPic.setVisibility(View.VISIBLE);
					tvDescription.setVisibility(View.VISIBLE);
					ImageLoaderUtils.displayImage(mActivity, data.data.imgs.get(0).url, ivPic, R.drawable.bg_placeholder);
					tvDescription.setText(HtmlUtil.fromHtml(data.data.imgs.get(0).title));
				}
				else {
					ivPic.setVisibility(View.GONE);
					tvDescription.setVisibility(View.GONE);
				}
			}

			// Errors are ignored, so the views keep their layout defaults.
			@Override
			public void onError(int errorCode, Call call, Exception e) {

			}
		});
	}
	/**
	 * 切换操作栏的显示
	 */
	private void toggleCoverView() {
		((ReaderNewspaperActivity) mActivity).toggleOperationBar();
	}
}

/*
 * Shows one honor certificate. onCreate reads the honor id, a count and a timestamp from the
 * extras, and closes the screen when the id is missing. It then binds the views and requests the
 * detail by id. The date line is formatted from the passed-in timestamp, not from the reply, while
 * the title, text and image come from the reply. The request's tag is kept so onDestroy can cancel
 * the pending request.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.HonorDetailReply;

import okhttp3.Response;

/**
 * 荣誉详情
 */
public class HonorDetailActivity extends BaseActivity {

	private TextView  tvHeaderTitle;
	private ImageView ivCertificate;
	private TextView  tvCertificateTime;
	private TextView  tvCertificateBrief;

	private String logId;
	private long   time;
	private int    count;

	/**
	 * One-slot holder for the tag the request call returns, passed to ZHttp.cancelRequest on
	 * destroy.
	 */
	private String[] requestTag = new String[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor_detail);
		setToolbarTitle("荣誉详情");

		if (mBundle != null) {
			logId = mBundle.getString("id");
			count = mBundle.getInt("count");
			time = mBundle.getLong("time");
		}

		// The id is required; without it the toast shows and neither initRes nor initData runs.
		if (logId == null) {
			ToastUtil.toastShort("数据传递错误!");
			this.finish();
			return;
		}

		initRes();
		initData();
	}

	@Override
	protected void onDestroy() {
		ZHttp.cancelRequest(requestTag);
		super.onDestroy();
	}

	private void initRes() {
		tvHeaderTitle = (TextView) getView(R.id.tv_header_title);
		ivCertificate = (ImageView) getView(R.id.iv_certificate);
		tvCertificateTime = (TextView) getView(R.id.tv_certificate_time);
		tvCertificateBrief = (TextView) getView(R.id.tv_certificate_brief);
	}

	private void initData() {
		requestTag[0] = EBranchApiMgr.getHonorDetail(logId, new ZResponse<HonorDetailReply>(HonorDetailReply.class) {
			@Override
			public void onSuccess(Response response, HonorDetailReply datas) {
				// Title and content replace the layout's text only when the reply carries them.
				if (datas.honorrollTitle != null) {
					tvHeaderTitle.setText(datas.honorrollTitle);
				}
				// Uses the creation time handed over by the list screen, formatted as
				// year-month-day only.
				tvCertificateTime.setText(CalendarUtil.getDateTime(time, "yyyy-MM-dd"));
				if (datas.honorrollContent != null) {
					tvCertificateBrief.setText(datas.honorrollContent);
				}
				// Only the first attachment is shown: its address is appended to the image host
				// prefix, and bg_placeholder is passed as the placeholder drawable.
				if (datas.attemptItemDtos != null && !datas.attemptItemDtos.isEmpty()) {
					ImageLoaderUtils.displayImage(mActivity, " http://branch-images.example/img320/images/" + datas.attemptItemDtos.get(0).attachmentAddr, ivCertificate, R.drawable.bg_placeholder);
				}
			}
		});
	}
}

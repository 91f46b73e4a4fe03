/*
 * Loads a course's detail by id through DYJYApiMgr, passing the activity and a loading message to
 * the response handler. When the reply arrives, it either opens the video player with that reply
 * or shows a toast saying the course must be viewed on a computer.
 */
package com.pelvolin.lighthouse.dyjy.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;

import okhttp3.Response;

public class DYJYActivitySkipUtil
{

	/**
	 * 跳转到党员教育课程详情页面
	 *
	 * @param mActivity
	 * @param courseResourceType
	 * @param id
	 */
	public static void skipToCourseDetail(final Activity mActivity, String courseResourceType, String id)
	{
		DYJYApiMgr.getCourseDetail(id, new ZResponse<CourseDetailReply>(CourseDetailReply.class, mActivity, "正在获取……")
		{
			@Override
			public void onSuccess(Response response, CourseDetailReply reply)
			{
				// The reply arrives asynchronously, so the activity may already be gone;
				// isDestroyed exists only from API 17, hence the version check before it.
				if (mActivity == null || ((Build.VERSION.SDK_INT >= 17) && mActivity.isDestroyed()) || mActivity.isFinishing())
				{
					return;
				}
				// Only scormFlag "0" with a non-empty sdPath opens the player, passing the whole
				// reply as extra "data". Flag "1" only toasts, and any other combination does
				// nothing.
				if ("0".equals(reply.scormFlag) && !TextUtils.isEmpty(reply.sdPath))
				{
					Intent intent = new Intent(mActivity, DYJYCourseVideoPlayActivity.class);
					intent.putExtra("data", reply);
					mActivity.startActivity(intent);
				}
				else if ("1".equals(reply.scormFlag))
				{
					ToastUtil.toastShort("此为三分屏视频，请在电脑端查看。");
				}
			}
		});
	}

}

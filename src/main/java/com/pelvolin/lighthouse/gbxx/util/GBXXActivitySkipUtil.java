/*
 * Fetches a course's detail by id and, once the reply arrives, opens the in-app video player when
 * the course is non-SCORM with a video path, or otherwise shows a toast saying it can only be
 * viewed on a computer. A second path auto-logs in and then opens the course web page. If that
 * login fails without a token, it launches the login screen for a result, opening the web page on
 * success and the main activity otherwise. startCourseWebActivity builds the web intent for both
 * successful branches.
 */
package com.pelvolin.lighthouse.gbxx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelvolin.frame.app.BaseFrameActivity;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseVideoPlayActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseWebActivity;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.biz.GBXXUrlMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;

import okhttp3.Response;

public class GBXXActivitySkipUtil {

    public static void skipToCourseDetail(final Activity mActivity, final String title, String courseId) {
        GBXXApiMgr.getCourseDetail(courseId, new ZResponse<CourseDetailReply>(CourseDetailReply.class, mActivity, "正在获取……") {
            @Override
            public void onSuccess(Response response, final CourseDetailReply courseDetail) {
                // The reply can arrive after the activity has closed. isDestroyed exists only from
                // API 17, so the SDK check short-circuits before the call on older devices.
                if (mActivity == null || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed()) || mActivity.isFinishing()) {
                    return;
                }

                // Only scormFlag "0" with a non-empty sdPath plays in-app. Any other flag, or a
                // null or empty path, falls through to the toast.
                if ("0".equals(courseDetail.scormFlag) && !TextUtils.isEmpty(courseDetail.sdPath)) {
                    Intent intent = new Intent(mActivity, GBXXCourseVideoPlayActivity.class);
                    // putExtra only accepts Serializable or Parcelable objects, so the player
                    // depends on CourseDetailReply being one of them.
                    intent.putExtra("data", courseDetail);
                    mActivity.startActivity(intent);
                } else {
                    ToastUtil.toastShort("此为三分屏视频，请在电脑端查看。");
                }
            }
        });
    }

    private static void skipToWebCourseDetail(final Activity mActivity, final String title, final CourseDetailReply courseDetail) {
        LoginMgr.loginAuto(mActivity, new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean isSuccess, boolean tokenOk, String msg) {
                if (mActivity == null) {
                    return;
                }
                // isSuccess takes priority. A token with a failed login only asks for a retry, and
                // only the case with neither goes to the login screen.
                if (isSuccess) {
                    startCourseWebActivity(mActivity, title, courseDetail);

                } else if (tokenOk) {
                    ToastUtil.toastShort("token获取失败，请重试");

                } else {
                            /*
                              跳转到登录页
							 */
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                startCourseWebActivity(mActivity, title, courseDetail);
                            } else {
                                ActivityUtil.startActivity(mActivity, MainActivity.class);
                            }
                        }
                    });

                }
            }
        });
    }


    private static void startCourseWebActivity(Context context, String title, CourseDetailReply courseDetail) {
        Intent intent = new Intent(context, GBXXCourseWebActivity.class);
        intent.putExtra("title", title);
        // The course id is appended directly to the prefix with no separator, for example prefix +
        // "123".
        intent.putExtra("url", GBXXUrlMgr.getResourceDetailWebPrefix() + courseDetail.courseId);
        intent.putExtra("isshowclose", false);
        intent.putExtra("isneedlogin", true);
        intent.putExtra("data", courseDetail);
        context.startActivity(intent);
    }

}

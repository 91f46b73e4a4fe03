/*
 * Opens a course by first fetching its detail, then picking a native video player or a web page.
 * The web path first runs an automatic login. If that fails without a retry option, it opens the
 * login screen and waits for its result: success goes on to the web page, anything else returns to
 * the main screen. All steps run in asynchronous callbacks, so the host activity is checked before
 * each launch.
 */
package com.pelvolin.lighthouse.ebranch.util;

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
import com.pelvolin.lighthouse.dyjy.biz.DYJYUrlMgr;
import com.pelvolin.lighthouse.ebranch.amodule.activity.CourseVideoPlayActivity;
import com.pelvolin.lighthouse.ebranch.amodule.activity.CourseWebActivity;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.ebranch.http.entity.CourseDetailReply;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;

import okhttp3.Response;

public class EBranchActivitySkipUtil {

    /**
     * 跳转到课件详情页面
     */
    public static void skipToCourseDetail(final Activity mActivity, final String title, String courseId) {
        // The fetch is asynchronous; the activity and a progress text are handed to ZResponse, and
        // the rest runs in onSuccess.
        EBranchApiMgr.getCourseDetail(courseId, new ZResponse<CourseDetailReply>(CourseDetailReply.class, mActivity, "正在获取……") {
            @Override
            public void onSuccess(Response response, CourseDetailReply reply) {
                // The reply can arrive after the user has left; isDestroyed exists only from API
                // 17, hence the version check, and starting an activity from a dead one would
                // fail.
                if (mActivity == null || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed()) || mActivity.isFinishing()) {
                    return;
                }
                // The video player is used only when scormFlag is "0" and sdPath is non-empty. For
                // example, scormFlag "1" with a path, or "0" with an empty path, both go to the
                // web page.
                if ("0".equals(reply.scormFlag) && !TextUtils.isEmpty(reply.sdPath)) {
                    Intent intent = new Intent(mActivity, CourseVideoPlayActivity.class);
                    intent.putExtra("data", reply);
                    mActivity.startActivity(intent);
                } else {
                    skipToWebCourseDetail(mActivity, title, reply);
                }
            }
        });
    }


    private static void skipToWebCourseDetail(final Activity mActivity, final String title, final CourseDetailReply courseDetail) {
        // The web page is opened with isneedlogin true, so a login attempt is made before
        // launching it.
        LoginMgr.loginAuto(mActivity, new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean isSuccess, boolean isNeedTryAgain, String access_token) {
                // Only a null activity is checked here, not a finishing or destroyed one.
                if (mActivity == null) {
                    return;
                }
                if (isSuccess) {
                    startCourseWebActivity(mActivity, title, courseDetail);
                } else {
                    // isNeedTryAgain only shows a toast; the user must trigger the course again.
                    if (isNeedTryAgain) {
                        ToastUtil.toastShort("token获取失败，请重试");
                    } else {
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // RESULT_OK from LoginActivity means the login succeeded, so the
                                // course page opens; a cancel or any other code sends the user to
                                // MainActivity instead.
                                if (resultCode == Activity.RESULT_OK) {
                                    startCourseWebActivity(mActivity, title, courseDetail);
                                } else {
                                    ActivityUtil.startActivity(mActivity, MainActivity.class);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private static void startCourseWebActivity(Context context, String title, CourseDetailReply courseDetail) {
        Intent intent = new Intent(context, CourseWebActivity.class);
        intent.putExtra("title", title);
        // The URL is the resource-detail prefix joined directly to courseId, with no separator
        // added here.
        intent.putExtra("url", DYJYUrlMgr.getResourceDetailWebPrefix() + courseDetail.courseId);
        intent.putExtra("isshowclose", false);
        intent.putExtra("isneedlogin", true);
        intent.putExtra("data", courseDetail);
        context.startActivity(intent);
    }
}

/*
 * Opens a course by its id. It fetches the course detail over the network, then starts a native
 * player or a web page. The player is used when the detail's scormFlag is "0" and it has an
 * sdPath. Every other course goes to the web page, which needs a logged-in user. The web route
 * first tries an automatic login. If that fails without a token error, it opens the login screen
 * and waits for its result. The caller's activity is passed through each async callback and
 * checked before use, because it may be gone by the time a response arrives.
 */
package com.pelvolin.lighthouse.newebranch.util;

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
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.biz.LoginMgr;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchCourseVideoPlayActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchCourseWebActivity;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;

import okhttp3.Response;

public class NewEBranchActivitySkipUtil {
    /**
     * 课程跳转到详情
     *
     * @param title    显示title
     * @param courseId 课程ID
     */
    public static void skipToCourseDetail(final Activity mActivity, final String title, String courseId) {
        NewEBranchApiMgr.getCourseDetail(courseId, new ZResponse<CourseDetailReply>(CourseDetailReply.class, mActivity, "正在获取……") {
            @Override
            public void onSuccess(Response response, final CourseDetailReply courseDetail) {
                // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so that check is
                // guarded by the SDK level. On older devices only the isFinishing check below
                // stops a dead activity from starting anything. Because && binds tighter than ||,
                // this reads as null || (API 17+ && destroyed).
                if (mActivity == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) {
                    return;
                }
                if (mActivity.isFinishing()) {
                    return;
                }
                // Both parts must hold for the player. For example, scormFlag "0" with an empty
                // sdPath still goes to the web page.
                if ("0".equals(courseDetail.scormFlag) && !TextUtils.isEmpty(courseDetail.sdPath)) { //课程视频、mp3
                    Intent intent = new Intent(mActivity, NewEBranchCourseVideoPlayActivity.class);
                    intent.putExtra("data", courseDetail);
                    mActivity.startActivity(intent);
                } else {
                    skipToWebCourseDetail(mActivity, title, courseDetail);
                }
            }
        });
    }

    /**
     * Reached only for courses that do not qualify for the player. The course is opened after an
     * automatic login or after the user logs in by hand, never without a login.
     */
    private static void skipToWebCourseDetail(final Activity mActivity, final String title, final CourseDetailReply courseDetail) {
        LoginMgr.loginAuto(mActivity, new LoginMgr.OnFinishListener() {
            @Override
            public void onFinished(boolean hasLogin, boolean tokenError, String msg) {
                if (mActivity == null) {
                    return;
                }
                if (hasLogin) {
                    startCourseWebActivity(mActivity, title, courseDetail);
                } else {
                    // A token error only shows a toast and stops here. The login screen is opened
                    // only when login failed for another reason.
                    if (tokenError) {
                        ToastUtil.toastShort("token获取失败，请重试");
                    } else {
                        Intent    intent  = new Intent(mActivity, LoginActivity.class);
                        ((BaseFrameActivity) mActivity).startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Only RESULT_OK from the login screen opens the course. Any other
                                // result, including backing out, sends the user to MainActivity
                                // instead.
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

    /**
     * The page URL is the resource-detail prefix with courseId appended directly, so courseId
     * "123" becomes prefix + "123". The full detail object also travels as "data", alongside flags
     * that hide the close button and require login.
     */
    private static void startCourseWebActivity(Context context, String title, CourseDetailReply courseDetail) {
        Intent intent = new Intent(context, NewEBranchCourseWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", DYJYUrlMgr.getResourceDetailWebPrefix() + courseDetail.courseId);
        intent.putExtra("isshowclose", false);
        intent.putExtra("isneedlogin", true);
        intent.putExtra("data", courseDetail);
        context.startActivity(intent);
    }

}

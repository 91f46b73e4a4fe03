/*
 * Shows the user's profile (name, avatar, phone, branch) fetched from the server on each creation,
 * and lets the user change the phone or avatar or log out. userDetail stays null until the fetch
 * succeeds, so avatar and phone taps do nothing before then. Phone edits go through
 * EditCommonActivity, and the returned text is copied back into userDetail. An avatar goes from
 * the photo picker to the system crop, is saved to the cache, then uploaded, and the shown image
 * and cached user info are updated. The static savePersonalInfoToServer posts name, image URL and
 * phone, and EditCommonActivity uses it too. RESULT_OK is set after a successful avatar upload or
 * a logout.
 */
package com.pelvolin.lighthouse.master.amodule.personal.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.BitmapUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.BaseReplyBeanMaster;
import com.pelvolin.lighthouse.common.util.PhotoSelectedUtil;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.UserInfo;
import com.pelvolin.lighthouse.master.http.entity.UploadFileReply;
import com.pelvolin.lighthouse.master.http.entity.UserDetailApply;
import com.pelvolin.lighthouse.master.http.entity.UserDetailReply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZKeyValueView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.List;

import okhttp3.Response;

/**
 * 个人信息界面
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private ZKeyValueView  zkvName;
    private RelativeLayout rlHeadIcon;
    private ImageView      ivHeadIcon;
    private ZKeyValueView  zkvTel;

    private TextView tvLoginOut;

    /**
     * Null until getUserDetailInfoFromServer succeeds; initData and every edit path read it.
     */
    private UserDetailReply userDetail;
    private TextView        tvBranch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        setToolbarTitle("个人信息");
        initRes();
        getUserDetailInfoFromServer();
    }

    private void initRes() {
        zkvName = getView(R.id.zkeyvalue_name);
        rlHeadIcon = getView(R.id.rl_headicon);
        ivHeadIcon = getView(R.id.iv_headicon);
        zkvTel = getView(R.id.zkeyvalue_tel);
        tvLoginOut = getView(R.id.tv_login_out);
        tvBranch = getView(R.id.tv_branchname);

        zkvName.setOnClickListener(this);
        rlHeadIcon.setOnClickListener(this);
        zkvTel.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        // Visibility is decided once at creation from the login state at that moment.
        tvLoginOut.setVisibility(UserMgr.isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Must only run after userDetail is set; it is called from the fetch, phone-edit and upload
     * success handlers.
     */
    private void initData() {
        zkvName.setValueText(userDetail.name);
        ImageLoaderUtils.displayCircleImage(this, userDetail.user_img, ivHeadIcon, R.drawable.icon_headview_def);
        zkvTel.setValueText(userDetail.phone);

        UserInfo user = UserMgr.getCurUserInfo();
        // Falls back to the locally stored user's branch when the reply's branch is null or empty.
        if (TextUtils.isEmpty(userDetail.branch)) {
            tvBranch.setText(user.branch);
        } else {
            tvBranch.setText(userDetail.branch);
        }
    }

    /**
     * 从服务器获取全部个人信息,需要实时获取
     */
    public void getUserDetailInfoFromServer() {
        String user_detail_api = "https://www.portal.example/app/getuser.jspx";
        // Only the success handler is overridden, so a failed fetch leaves userDetail null and the
        // edit taps stay inert.
        HttpHeaderUtil.get(user_detail_api, new ZResponse<UserDetailReply>(UserDetailReply.class, this) {
            @Override
            public void onSuccess(Response response, UserDetailReply httpBaseReply) {
                userDetail = httpBaseReply;
                initData();
            }
        });
    }


    private void editTel() {
        Intent intent = new Intent(this, EditCommonActivity.class);
        intent.putExtra("data", userDetail);
        intent.putExtra("title", "电话");
        intent.putExtra("hint", "请输入电话");
        intent.putExtra("input_type", EditorInfo.TYPE_CLASS_PHONE);
        // Must equal a field name declared in UserDetailReply, because EditCommonActivity finds
        // the property by reflection.
        intent.putExtra("attr_name", "phone");
        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    // The edit screen returns only the saved string, so only the phone field is
                    // refreshed here.
                    userDetail.phone = data.getStringExtra("data");
                    initData();
                }
            }
        });
    }


    private void editHeadIcon() {
        PhotoSelectedUtil.selectPhoto(mActivity, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent intent) {
                if (resultCode == RESULT_OK && intent != null) {
                    List<String> list = Matisse.obtainPathResult(intent);
                    // Only the first selected path is used, even when several images come back.
                    if (list != null && list.size() > 0) {
                        Uri imageUri = Uri.fromFile(new File(list.get(0)));
                        startPhotoZoom(imageUri);
                    }
                }
            }
        });
    }


    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri) {
        // Asks for a square crop, 1:1, of 80dp converted to pixels on each side; "return-data"
        // true makes the bitmap come back in the result extras under "data", which
        // saveHeadPortrait reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", DisplayUtil.dip2px(this, 80));
        intent.putExtra("outputY", DisplayUtil.dip2px(this, 80));
        intent.putExtra("return-data", true);

        startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    saveHeadPortrait(data);
                }
            }
        });
    }


    /**
     * 保存裁剪的头像,并提交到服务器
     */
    private void saveHeadPortrait(Intent picdata) {

        Bundle extras = picdata.getExtras();
        // Skipped when logged out, because the file name needs the current user id; for example,
        // user_id 42 gives PathConst.CACHE + "42.jpg", so each new avatar overwrites the same
        // file.
        if (extras != null && UserMgr.isLogin()) {
            // 在自己的应用namespace路径下创建uid的头像文件
            Bitmap bitmap = extras.getParcelable("data");
            String path = PathConst.CACHE + UserMgr.getCurUserInfo().user_id + ".jpg";
            BitmapUtil.savePic(bitmap, path);
            postHeadPortraitToServer(path);
        }
    }

    /**
     * 提交个人头像到服务器
     */
    private void postHeadPortraitToServer(String imgPath) {
        String user_img_api = "https://www.portal.example/app/uploadfiles.jspx";
        String old_file_path = userDetail.user_img;
        // Sends the cropped file as the multipart part named "file"; the reply carries the stored
        // file's URL.
        HttpHeaderUtil.uploadFile(user_img_api, "file", new File(imgPath), new ZResponse<UploadFileReply>(UploadFileReply.class, this) {
            @Override
            public void onSuccess(Response response, UploadFileReply httpBaseReply) {
                // Updates the shown image, userDetail and the cached UserInfo from the returned
                // URL.
                userDetail.user_img = httpBaseReply.file_url;
                initData();
                UserMgr.getCurUserInfo().user_img = userDetail.user_img;
                setResult(RESULT_OK);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_headicon:
                if (userDetail != null) {
                    editHeadIcon();
                }
                break;
            case R.id.zkeyvalue_tel:
                if (userDetail != null) {
                    editTel();
                }
                break;
            case R.id.tv_login_out:
                // Asks for confirmation first; nothing is cleared unless the user submits.
                new ZConfirm(this).setTitle("提示").setMessage("确定要退出登录么?")
                        .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                            @Override
                            public boolean submit() {
                                // The session cookie is removed and the user logged out before the
                                // result is set and the screen closes.
                                CookieManager.getInstance().removeSessionCookie();
                                UserMgr.logout();
                                setResult(RESULT_OK);
                                finish();
                                return true;
                            }
                        }).show();
                break;
        }
    }

    /**
     * 保存个人信息到服务器上
     *
     * @param userDetail 待保存的对象
     * @param response   返回监听,必传
     */
    public static <T extends BaseReplyBeanMaster> void savePersonalInfoToServer(Activity activity, UserDetailReply userDetail, ZResponse<T> response) {
        // Only name, user_img and phone are copied into the request, so branch and any other reply
        // fields are not sent; the caller's handler receives the reply typed as T.
        UserDetailApply detailApply = new UserDetailApply();
        detailApply.name = userDetail.name;
        detailApply.user_img = userDetail.user_img;
        detailApply.phone = userDetail.phone;
        String user_detail_api = "https://www.portal.example/app/setuser.jspx";
        HttpHeaderUtil.post(user_detail_api, detailApply, response);
    }
}

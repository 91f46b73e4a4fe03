/*
 * Collects a mobile number, checks it, records it as the logged-in user and asks the server to
 * begin a formal quiz. A click on the exam button runs the checks in onClick. That method calls
 * UserMgr.login before startExam, so the user info is stored whether or not the server later
 * accepts the request. A reply code of 200 opens AnswerActivity with a formal-exam bundle and
 * closes this screen. Any other code leaves the user here and shows the server message.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.RegexUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.competition.http.entity.CheckUserInfoBean;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.UserInfo;

import java.util.HashMap;

import okhttp3.Response;

@SuppressWarnings("ALL")
public class CompleteMessageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CompleteMessageActivity.class.getName();
    private EditText etPhone;
    private Button   btExam;
    private TextView tvLoction;

    /**
     * These start as empty strings, so the org fields of the login info and the area entries of
     * the exam bundle are not null.
     */
    private String location_code = "";
    private String location_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_message);
        setToolbarTitle("请输入手机号码");
        etPhone = getView(R.id.et_phone);
        btExam = getView(R.id.bt_exam);
        btExam.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_exam:
                // An empty field and a number rejected by RegexUtil.isMobile each show their own
                // toast and stop here, with no login and no request.
                String phonrNum = etPhone.getText().toString();
                if (!TextUtils.isEmpty(phonrNum)) {
                    if (RegexUtil.isMobile(phonrNum)) {
                        UserInfo info = new UserInfo();
                        // The phone number itself becomes the user hash, and isdomain is fixed to
                        // "1" for users who enter through this screen.
                        info.hash = phonrNum;
                        info.org_code = location_code;
                        info.org_name = location_name;
                        info.isdomain = "1";
                        UserMgr.login(info);
                        startExam(phonrNum, location_code, location_name);
                    } else {
                        ToastUtil.toastShort("请输入正确的手机号码");
                    }
                } else {
                    ToastUtil.toastShort("手机号码不能为空");
                }
                break;
        }
    }

    private void startExam(String phoneNum, final String location_code, final String location_name) {
        // Only the number is sent, as userId. The area arguments are not part of the request; they
        // only fill the bundle on success.
        ZHttp.post("https://quiz.example/quiz-api/game_info/beginGame", new HashMap<String, String>() {{
            put("userId", phoneNum + "");
        }}, new ZResponse<CheckUserInfoBean>(CheckUserInfoBean.class, mActivity) {
            @Override
            public void onSuccess(Response response, CheckUserInfoBean bean) {
                // Only code 200 proceeds. finish() after starting AnswerActivity removes this
                // screen, so pressing back from the quiz does not return to number entry.
                if (bean.getCode() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "正式答题");
                    bundle.putString("role", "0");
                    bundle.putString("mobile", "exam");
                    bundle.putString("areaName", location_name);
                    bundle.putString("areaCode", location_code);
                    bundle.putString("type", "exam");
                    bundle.putString("id", " ");
                    ActivityUtil.startActivity(CompleteMessageActivity.this, AnswerActivity.class, "data", bundle);
                    finish();
                } else {
                    // Appending "" turns a null message into the text "null" rather than passing
                    // null to the toast.
                    ToastUtil.toastShort(bean.getMsg() + "");
                }
            }
        });

    }
}

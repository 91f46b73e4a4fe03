/*
 * Shows the result of a finished quiz from the values in the "data" bundle and handles what comes
 * after it: sharing, retaking, reviewing, leaving and a prize draw. Each way out (toolbar back,
 * system back, exit, retake and review) returns RESULT_OK with an "exit" flag, and review also
 * adds "isReview", so the calling screen decides what to close. The prize panel works as a small
 * state machine on btType. The first submit asks the server for a draw, and the reply switches the
 * button either to close or to claim with a phone number. The claim, or any error, hides the panel
 * and re-enables sharing.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.base.ZClick;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.competition.http.ComHttpHeaderUtil;
import com.pelvolin.lighthouse.competition.http.entity.AllCountReply;
import com.pelvolin.lighthouse.competition.http.entity.BaseReplyBeanCompetitionService;
import com.pelvolin.lighthouse.competition.http.entity.CheckUserInfoBean;
import com.pelvolin.lighthouse.competition.http.entity.LuckReply;
import com.pelvolin.lighthouse.competition.util.TextColorUtils;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class ExamResultsActivity extends BaseActivity {
    private TextView tvSurpass;
    private TextView tvTestNum;
    private TextView tvTime;
    private Button   btShare;
    /**
     * These are copied from the incoming bundle in onCreate. A missing int key reads as 0, which
     * initData treats as no prize.
     */
    int right;
    int total;
    int score;
    int isWin;
    String percent;
    /**
     * Mode of the prize button: 0 requests a draw, 1 closes the panel after a loss, and 2 submits
     * the entered phone number to claim. Only getLuck's reply changes it.
     */
    private int btType = 0;
    /**
     * Quiz type as a string: "1" is practice and "2" is formal. Any other value skips both
     * branches in initData and in reExam.
     */
    String type;
    String id;
    String time;

    private TextView      tvAllScore;
    private Button        btSubmit;
    private EditText      tvCallPhone;
    private FrameLayout   flWinning;
    private ImageView     imageView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_results);
        Bundle bundle = getIntent().getBundleExtra("data");
        right = bundle.getInt("right");
        total = bundle.getInt("total");
        score = bundle.getInt("score");
        isWin = bundle.getInt("isWin");
        type = bundle.getString("type");
        time = bundle.getString("time");
        percent = bundle.getString("percent");
        id = bundle.getString("id");
        setToolbarTitle("考试成绩");
        getToolBarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("exit", true);
                // -1 is Activity.RESULT_OK. exit=true tells the caller to close as well, which is
                // the same result that onBackPressed and the exit button send.
                setResult(-1, intent);
                finish();
            }
        });
        initView();
        initData();
    }


    private void initView() {
        tvSurpass = getView(R.id.tv_surpass);
        tvTestNum = getView(R.id.tv_test_num);
        tvTime = getView(R.id.tv_time);
        btShare = getView(R.id.bt_share);
        tvAllScore = getView(R.id.tv_all_score);
        btSubmit = getView(R.id.bt_submit);
        tvCallPhone = getView(R.id.call_phone);
        flWinning = getView(R.id.fl_Winning);
        imageView3 = getView(R.id.imageView3);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        //是否中奖：0 未中奖 1 中奖
        if (isWin == 0) {
            flWinning.setVisibility(View.GONE);
        } else if (isWin == 1) {
            // While the prize panel is up, share is made unclickable. It becomes clickable again
            // only when the panel is closed by the close mode, a claim reply or a draw error.
            flWinning.setVisibility(View.VISIBLE);
            btShare.setClickable(false);
        }

        //答题类型：1 模拟答题 2 正式答题
        if (TextUtils.equals(type, "1")) {
            btShare.setVisibility(View.GONE);
            tvSurpass.setVisibility(View.INVISIBLE);
        } else if (TextUtils.equals(type, "2")) {
            btShare.setVisibility(View.VISIBLE);
            tvSurpass.setVisibility(View.VISIBLE);
            TextColorUtils.SurpassPercentage(tvSurpass, percent);
            setToolbarRightBtnText("排名");
            getToolBarRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.startActivity(mActivity, RankingActivity.class);
                }
            });
        }

        // The wrong-answer count is derived here, not passed in: for total 20 and right 17, the
        // detail line shows 20, 17 and 3.
        int i = total - right;

        TextColorUtils.ScoreDetails(tvTestNum, String.valueOf(total), String.valueOf(right), i + "");
        tvTime.setText("用时 : " + timeData());
        tvAllScore.setText(score + "分");


    }

    @ZClick({R.id.bt_share, R.id.reExam, R.id.reviewExam, R.id.exitExam})
    public void onBtShareClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.bt_share:
                // The share call needs a file path, so the launcher icon is copied out of assets
                // once and then reused while the file exists.
                File icon = new File(PathConst.FILE + "icon_share.png");
                if (!icon.exists()) {
                    FileUtil.copyFileFromAssets(mActivity, "ic_launcher.png", icon.getAbsolutePath());
                }
                ShareSocialMgr.showShare(mActivity, "灯塔-党建在线", "“我在“灯塔-党建在线”党" + "的十九大精神学习竞赛中获得" + score + "分，超越了全省" +
                                percent + "的参赛者！", "http://portal.example/r/cms/app/down/",
                        icon.getAbsolutePath());
                break;

            case R.id.exitExam://退出考试
                intent.putExtra("exit", true);
                setResult(-1, intent);
                finish();
                break;
            case R.id.reExam://重新考试
                // A practice retake starts a new practice quiz directly. A formal retake must
                // first pass the server check in checkUserInfo.
                if (TextUtils.equals(type, "1")) {//模拟答题
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "模拟答题");
                    bundle.putString("type", "imitate");
                    ActivityUtil.startActivity(mActivity, AnswerActivity.class, "data", bundle);
                    intent.putExtra("exit", true);
                    setResult(-1, intent);
                    finish();
                } else if (TextUtils.equals(type, "2")) {//正式答题
                    checkUserInfo();
                }
                break;
            case R.id.reviewExam://回顾考题
                // Review sends exit=false, so the caller stays open to show the questions.
                intent.putExtra("isReview", true);
                intent.putExtra("exit", false);
                setResult(-1, intent);
                finish();
                break;
        }
    }

    private void getShareChance() {
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/game_info/share", new ZResponse<AllCountReply>
                (AllCountReply.class) {
            @Override
            public void onSuccess(Response response, AllCountReply allCountReply) {

            }
        });
    }

    @ZClick({R.id.bt_submit})
    public void onBtSubmitClick(View view) {
        // If the draw reply is anything other than 0 or 1, the mode stays at 0 and the next press
        // requests a draw again.
        switch (btType) {
            case 0:
                getLuck();
                break;
            case 1:
                flWinning.setVisibility(View.GONE);
                btShare.setClickable(true);
                break;
            case 2:
                String phoneNum = tvCallPhone.getText().toString().trim();
                if (isCellphone(phoneNum)) {
                    getWin(phoneNum);
                } else {
                    ToastUtil.toastShort("请检查所输入的手机号");
                }
                break;
        }


    }

    private void getLuck() {
        Map<String, String> map = new HashMap<>();
        map.put("recordId", id);
        ZHttp.post("https://quiz.example/quiz-api/game_record/randomRed", map, new ZResponse<LuckReply>
                (LuckReply.class) {
            @Override
            public void onSuccess(Response response, LuckReply luckReply) {
                // In the reply, 1 means no prize and 0 means a prize. A prize reveals the phone
                // field and switches the button to claim mode.
                if (luckReply.data == 1) {
                    imageView3.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_error));
                    btSubmit.setText(" 再 接 再 厉 ");
                    btType = 1;
                } else if (luckReply.data == 0) {
                    imageView3.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_yes));
                    tvCallPhone.setVisibility(View.VISIBLE);
                    btSubmit.setText(" 领 取 奖 品 ");
                    btType = 2;
                }
            }

            @Override
            public void onError(int errorNo, String desc) {
                // A failed draw hides the panel and restores sharing, so the panel does not stay
                // open with nothing to do.
                super.onError(errorNo, desc);
                flWinning.setVisibility(View.GONE);
                btShare.setClickable(true);
            }
        });
    }

    private void getWin(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The claim sends the record id with the phone number under the isAccept key. Success and
        // failure both close the panel the same way.
        map.put("isAccept", phone);
        ZHttp.get("https://quiz.example/quiz-api/game_record/save", map, new ZResponse<BaseReplyBeanCompetitionService>
                (BaseReplyBeanCompetitionService.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBeanCompetitionService baseReplyBeanCompetitionService) {
                ToastUtil.toastShort("领取成功，本轮竞赛结束后统一发送");
                flWinning.setVisibility(View.GONE);
                btShare.setClickable(true);
            }

            @Override
            public void onError(int errorNo, String desc) {
                super.onError(errorNo, desc);
                flWinning.setVisibility(View.GONE);
                btShare.setClickable(true);
            }
        });
    }


    private boolean isCellphone(String phoneStr) {
        // Accepts exactly 11 digits: a listed three-digit prefix followed by eight digits. For
        // example, 13800000000 passes and 12000000000 fails on its prefix. The caller trims spaces
        // before matching.
        Pattern p = Pattern.compile("^((13[0-9])|(14[579])|(15[0-35-9])|(16[0-9])|(17[0135678])|(18[0-9])|(19[0-9]))\\d{8}$");
        Matcher m = p.matcher(phoneStr);
        return m.matches();
    }

    /**
     * Expects time as a two-digit hour, a separator, a two-digit minute, a separator and then
     * seconds, for example 01:05:00. A shorter string makes substring throw.
     */
    private String timeData() {
        String hour = time.substring(0, 2);
        String minute = time.substring(3, 5);
        String seconds = time.substring(6);
        // Zero parts are dropped: 01:05:00 gives 01时05分, and 00:00:00 gives an empty string.
        hour = hour.equals("00") ? "" : hour + "时";
        minute = minute.equals("00") ? "" : minute + "分";
        seconds = seconds.equals("00") ? "" : seconds + "秒";
        return hour + minute + seconds;
    }


    private void checkUserInfo() {
        // Asks the server whether a formal quiz may begin, sending the stored user hash, org code
        // and isdomain. The confirm dialog appears only on success; an error shows the server's
        // description as a toast.
        ComHttpHeaderUtil.post("https://quiz.example/quiz-api/game_info/beginGame", new HashMap<String, String>() {
            {
                put("user_hash", UserMgr.getHash());
                put("areaCode", UserMgr.getOrgCode());
                put("userType", UserMgr.getCurUserInfo().isdomain + "");
            }
        }, new ZResponse<CheckUserInfoBean>(CheckUserInfoBean.class, mActivity, "正在加载......") {
            @Override
            public void onSuccess(Response response, CheckUserInfoBean bean) {
                ZConfirm.instance(mActivity)
                        .setMessage("确定开始答题?")
                        .addCancelListener(new ZDialog.ZDialogCancelInterface() { //设置取消监听
                            @Override
                            public boolean cancel() {
                                return true;//true为点击取消按钮后关闭Dialog
                            }
                        })
                        .addSubmitListener(new ZDialog.ZDialogSubmitInterface() { //设置确定监听
                            @Override
                            public boolean submit() {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "正式答题");
                                // The role for the new quiz comes from the stored user's isdomain.
                                // Confirming closes this screen and tells the caller to close too
                                // with exit=true.
                                bundle.putString("role", UserMgr.getCurUserInfo().isdomain + "");
                                bundle.putString("type", "exam");
                                bundle.putString("id", " ");
                                ActivityUtil.startActivity(mActivity, AnswerActivity.class, "data", bundle);
                                intent.putExtra("exit", true);
                                setResult(-1, intent);
                                finish();
                                return true;//true为点击确定按钮后关闭Dialog
                            }
                        }).show();

            }

            @Override
            public void onError(int errorNo, String desc) {
                super.onError(errorNo, desc);
                ToastUtil.toastShort(desc);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the exit button, so the caller is also told to close.
        Intent intent = new Intent();
        intent.putExtra("exit", true);
        setResult(-1, intent);
        finish();
    }
}

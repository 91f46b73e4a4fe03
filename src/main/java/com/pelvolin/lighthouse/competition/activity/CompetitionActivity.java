/*
 * Builds the quiz hub screen: onCreate wires the entry views to one shared click listener and asks
 * the server for an announcement dialog, and every onResume refreshes the participant and study
 * counters plus, for a signed-in user, the count of remaining formal attempts. All remote calls go
 * through ComHttpHeaderUtil with ZResponse callbacks that write into TextViews cached in fields,
 * so onCreate must bind those views before onResume runs. Failures from these calls go to
 * showExitDialog, which decides whether a confirm dialog appears and whether the screen closes.
 * Confirming the share hint requests an extra attempt and then opens the share panel.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.util.ShareSocialMgr;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.FileUtil;
import com.pelvolin.frame.util.HtmlUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.competition.http.ComHttpHeaderUtil;
import com.pelvolin.lighthouse.competition.http.entity.AllCountReply;
import com.pelvolin.lighthouse.competition.http.entity.CheckUserInfoBean;
import com.pelvolin.lighthouse.competition.http.entity.CompetitionDialogReply;
import com.pelvolin.lighthouse.competition.util.TextColorUtils;
import com.pelvolin.lighthouse.competition.widget.CompetitionDialog;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 学习答题界面
 */
public class CompetitionActivity extends BaseActivity {
    /**
     * Bound in onCreate and written later by the network callbacks; tv_chance shows the remaining
     * formal attempts, and tv_getchance is the share-for-a-chance entry, which onResume hides in
     * both branches.
     */
    private TextView   tv_getchance;
    private TextView   tv_personcount;
    private TextView   tv_chance;
    private TextView   tvStudy;
    private Spinner    spinner;
    private Button     btSubmit;
    /**
     * Labels from R.array.human_type; the identity spinner's position is used directly as an index
     * here, so the array needs at least as many items as the spinner shows.
     */
    private String[]   type;
    /**
     * Label last picked in the identity dialog; the submit handler compares it by exact text.
     */
    private String     humanType;
    /**
     * One listener serves all entry views and dispatches on view id; an id without a case does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_online:
                    // Chapter study opens OnlineLearningActivity with the fixed id "76", passed as
                    // a string inside the "data" bundle.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "章节学习");
                    bundle.putString("type", "online");
                    bundle.putString("id", "76");
                    ActivityUtil.startActivity(CompetitionActivity.this, OnlineLearningActivity.class,
                            "data", bundle);
                    break;
                case R.id.tv_imitate:
                    // Practice reuses AnswerActivity; its "type" of imitate is what separates it
                    // from the exam bundle built in checkUserInfo, which uses exam.
                    Bundle data2 = new Bundle();
                    data2.putString("title", "在线答题");
                    data2.putString("type", "imitate");
                    ActivityUtil.startActivity(CompetitionActivity.this, AnswerActivity.class, "data", data2);
                    break;
                case R.id.tv_exam:
                    // The formal exam entry only shows a notice that the contest has ended; it
                    // sends no request.
                    ZAlert.instance(mActivity).setMessage("知识竞赛答题已结束").show();

                    break;
                case R.id.tv_integral://排名
                    ActivityUtil.startActivity(mActivity, RankingActivity.class);
                    break;
                case R.id.tv_getchance:
                    ZAlert.instance(CompetitionActivity.this).setMessage("学习竞赛期间，参赛人员每天只有1次正式答题机会。")
                            .setBtnText("立即分享")
                            .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                @Override
                                public boolean submit() {
                                    // The extra-chance request goes out as soon as the alert
                                    // button is confirmed, before the share panel opens, so it
                                    // does not wait for the share result.
                                    getShareChance();
                                    // The share image is copied from the app assets into
                                    // PathConst.FILE only when it is missing, so later shares
                                    // reuse the same file.
                                    File file = new File(PathConst.FILE + "icon_share.png");
                                    if (!file.exists()) {
                                        FileUtil.copyFileFromAssets(mActivity, "ic_launcher.png", file.getAbsolutePath());
                                    }
                                    ShareSocialMgr.showShare(mActivity, "灯塔-党建在线", "党的十九大精神学习竞赛活动火热进行中！欢迎下载安装“灯塔-党建在线”APP，参与竞赛！",
                                            "http://www.portal.example/r/cms/app/down/", file.getAbsolutePath(), new PlatformActionListener() {
                                        @Override
                                        public void onComplete(Platform platform, int i, HashMap<String, Object>
                                                hashMap) {

                                        }

                                        @Override
                                        public void onError(Platform platform, int i, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(Platform platform, int i) {

                                        }
                                    });
                                    // Returning true lets the alert close after the button runs.
                                    return true;
                                }
                            }).show();

                    break;
                case R.id.tv_rule:    //排名规则
                    ActivityUtil.startActivity(mActivity, RuleActivity.class);
                    break;
                case R.id.tv_Winning://获奖名单
                    // CompetitionWebActivity treats type "2" as the winner list; no id is passed,
                    // so it starts with an empty round id.
                    Intent winning = new Intent(mActivity, CompetitionWebActivity.class);
                    winning.putExtra("type", "2");
                    startActivity(winning);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an exam_entry analytics event on each creation of this screen.
        AnalyzeUtil.onEvent(this, "exam_entry");
        setContentView(R.layout.activity_competition_main);
        setToolbarTitle("学习答题");
        findViewById(R.id.tv_online).setOnClickListener(onClickListener);
        findViewById(R.id.tv_imitate).setOnClickListener(onClickListener);
        findViewById(R.id.tv_exam).setOnClickListener(onClickListener);
        findViewById(R.id.tv_integral).setOnClickListener(onClickListener);
        // These views are kept in fields because onResume and the network callbacks update them
        // after onCreate returns.
        tv_getchance = (TextView) findViewById(R.id.tv_getchance);
        tv_personcount = (TextView) findViewById(R.id.tv_personcount);
        tv_chance = (TextView) findViewById(R.id.tv_chance);
        tvStudy = (TextView) getView(R.id.tv_study);
        tv_getchance.setOnClickListener(onClickListener);
        findViewById(R.id.tv_rule).setOnClickListener(onClickListener);
        findViewById(R.id.tv_Winning).setOnClickListener(onClickListener);
        // Loaded once here so the identity spinner in diaLogshow can map positions to labels.
        type = getResources().getStringArray(R.array.human_type);
        // The announcement is fetched once per creation, while the counters are refreshed on every
        // resume.
        requestCompetitionDialog();
    }

    /**
     * Shows the server announcement from the first item of data only. An empty or null list, a
     * first status of DISABLED, or any status other than ENABLED shows nothing; the content is
     * HTML rendered through HtmlUtil.
     */
    private void requestCompetitionDialog() {
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/article/warn?newsType=8", new ZResponse<CompetitionDialogReply>(CompetitionDialogReply.class) {
            @Override
            public void onSuccess(Response response, final CompetitionDialogReply response_) {
                if (response_.data != null && response_.data.size() > 0 && !"DISABLED".equals(response_.data.get(0).status)) //弹窗显示简报 不可取消

                    if ("ENABLED".equals(response_.data.get(0).status)) {
                        // With cancel disabled, back and outside taps cannot close it, so the
                        // submit button returning true is the only way out.
                        new CompetitionDialog(mActivity).setIsCancelAble(false).setMessage(HtmlUtil.fromHtml(response_.data.get(0).content))
                                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                    @Override
                                    public boolean submit() {
                                        return true;
                                    }
                                }).show();
                    }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showExitDialog(code, msg);
            }
        });
    }

    /**
     * Alert that finishes the activity when confirmed; outside touches are turned off so it cannot
     * be dismissed without closing the screen.
     */
    private void showAntimulator(String msg) {
        ZAlert zAlert = ZAlert.instance(this).setMessage(msg).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
            @Override
            public boolean submit() {
                finish();
                return true;
            }
        });
        zAlert.setCanceledOnTouchOutside(false);
        zAlert.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a signed-in user gets the chance counter and the getChance request, which reads
        // org_code and isdomain from the current user info.
        if (UserMgr.getCurUserInfo() != null) {
            tv_getchance.setVisibility(View.GONE);
            tv_chance.setVisibility(View.VISIBLE);
            getChance();
        } else {
            tv_getchance.setVisibility(View.GONE);
            tv_chance.setVisibility(View.GONE);
        }

        // The two totals are public and are fetched whether or not anyone is logged in.
        getAllCount();
        getStudyCount();
    }

    private void getAllCount() {
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/game_info/cumulative", new
                ZResponse<AllCountReply>(AllCountReply.class) {
                    @Override
                    public void onSuccess(Response response, AllCountReply response_) {
                        // data is turned into text by string concatenation; the last argument
                        // picks the TextColorUtils style, 1 here and 2 for the study total.
                        TextColorUtils.PartakeNum(tv_personcount, response_.data + "", 1);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        showExitDialog(code, msg);
                    }
                });
    }

    private void getStudyCount() {
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/game_info/learn_cum", new
                ZResponse<AllCountReply>(AllCountReply.class) {
                    @Override
                    public void onSuccess(Response response, AllCountReply response_) {
                        TextColorUtils.PartakeNum(tvStudy, response_.data + "", 2);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        showExitDialog(code, msg);
                    }
                });
    }

    /**
     * Remaining formal attempts for the current user, scoped by organization and user type;
     * callers must make sure UserMgr.getCurUserInfo() is non-null, as onResume does.
     */
    private void getChance() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", UserMgr.getCurUserInfo().org_code);
        map.put("userType", UserMgr.getCurUserInfo().isdomain);
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/game_info/user_left_chance", map, new
                ZResponse<AllCountReply>(AllCountReply.class) {
                    @Override
                    public void onSuccess(Response response, AllCountReply response_) {
                        TextColorUtils.ChanceCount(tv_chance, response_.data + "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the counter is reset to 0 instead of keeping the old value;
                        // unlike the other requests, this callback does not call super.onError.
                        TextColorUtils.ChanceCount(tv_chance, 0 + "");
                        showExitDialog(code, msg);
                    }
                });
    }

    /**
     * Asks the server to grant an attempt for sharing; the returned data is the new remaining
     * count and replaces the text of tv_chance.
     */
    private void getShareChance() {
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/game_info/share", new
                ZResponse<AllCountReply>(AllCountReply.class) {
                    @Override
                    public void onSuccess(Response response, AllCountReply response_) {
                        TextColorUtils.ChanceCount(tv_chance, response_.data + "");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        showExitDialog(code, msg);
                    }
                });
    }


    /**
     * Shared error handler. Codes 500 and 0 show nothing; any other code shows msg in a confirm
     * dialog, and only code 1 also finishes the activity on confirm. For example, code 1 shows the
     * message and closes the screen, while code 403 shows it and stays.
     */
    private void showExitDialog(final int code, String msg) {
        if (code != 500 && code != 0) {
            ZConfirm.instance(mActivity).setMessage("" + msg).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                @Override
                public boolean submit() {
                    if (code == 1) {
                        finish();
                    }
                    return true;
                }
            }).setOKBtnText("确定").show();
        }
    }

    /**
     * 竞赛检测会话和权限使用
     */
    private void checkUserInfo() {
        // Posts the user hash, org code and user type; on success a start confirmation appears,
        // and its submit opens AnswerActivity in exam mode with the role taken from isdomain.
        // getCurUserInfo() must be non-null when this runs.
        ComHttpHeaderUtil.post("https://quiz.example/quiz-api/game_info/beginGame", new HashMap<String,
                        String>() {{
                    put("user_hash", UserMgr.getHash());
                    put("areaCode", UserMgr.getOrgCode());
                    put("userType", UserMgr.getCurUserInfo().isdomain + "");
                }},
                new ZResponse<CheckUserInfoBean>(CheckUserInfoBean.class, mActivity, "正在加载......") {
                    @Override
                    public void onSuccess(Response response, CheckUserInfoBean response_) {
                        ZConfirm.instance(mActivity).setMessage("是否确认开始答题？").addCancelListener(new ZDialog
                                .ZDialogCancelInterface() {
                            @Override
                            public boolean cancel() {
                                return true;
                            }
                        }).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                            @Override
                            public boolean submit() {
                                Bundle data = new Bundle();
                                data.putString("title", "正式答题");
                                data.putString("role", UserMgr.getCurUserInfo().isdomain + "");
                                data.putString("type", "exam");
                                data.putString("id", " ");
                                ActivityUtil.startActivity(CompetitionActivity.this, AnswerActivity.class, "data",
                                        data);
                                return true;
                            }

                        }).show();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Errors here are both toasted and passed to showExitDialog, so a code
                        // other than 0 or 500 is reported twice.
                        ToastUtil.toastShort(msg);
                        showExitDialog(code, msg);
                    }
                });
    }

    /**
     * Identity picker: spinner picks set humanType, and submit routes by label, sending party
     * members to LoginActivity, sending the public option to CompleteMessageActivity, and only
     * toasting for the placeholder label. The dialog is dismissed after every submit, whatever the
     * branch.
     */
    private void diaLogshow() {
        final Dialog dialog = new Dialog(mActivity);
        final View view = LayoutInflater.from(this).inflate(R.layout.dia_log_select, null);
        dialog.setContentView(view);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        btSubmit = (Button) view.findViewById(R.id.bt_submit);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                humanType = type[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, the first label of the array is used.
                humanType = type[0];
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(humanType, "党员")) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // checkUserInfo runs only after login returns RESULT_OK, because it reads the
                    // current user's info.
                    startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == RESULT_OK) {
                                checkUserInfo();
                            }
                        }
                    });
                } else if (TextUtils.equals(humanType, "群众")) {
                    ActivityUtil.startActivity(CompetitionActivity.this, CompleteMessageActivity.class);
                } else if (TextUtils.equals(humanType, "点击此处选择身份")) {
                    ToastUtil.toastShort("请选择身份");
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }


}

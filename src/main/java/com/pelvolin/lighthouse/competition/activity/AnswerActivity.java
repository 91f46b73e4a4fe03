/*
 * Runs a quiz screen that loads questions for one of three modes, shows them one at a time through
 * ItemFragment, and ends in a result screen. onCreate reads the mode, title and chapter id from
 * the "data" bundle and picks a loader; each loader appends server questions to datas and shows
 * question 0. Fragments move between questions through onPrev, onNext and onCurent, which rely on
 * datas and total. Submitting either scores locally (imitate) or uploads the selections (exam),
 * then opens ExamResultsActivity for a result. That result can close this screen or switch it into
 * review mode, which replays the questions.
 */
package com.pelvolin.lighthouse.competition.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.LogUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.ActivityParam;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.util.AnalyzeUtil;
import com.pelvolin.lighthouse.competition.fragment.ItemFragment;
import com.pelvolin.lighthouse.competition.http.ComHttpHeaderUtil;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamAnswerBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamResultBean;
import com.pelvolin.lighthouse.competition.http.entity.ExamResultReply;
import com.pelvolin.lighthouse.competition.util.CountUpTimer;
import com.pelvolin.lighthouse.competition.util.HeadParamsUtils;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

/**
 * 答题activity
 * <p>
 * 本activity作为整个答题/复习的主界面来被使用，包含加载数据、进行答题、进行复习、提交数据等。
 */
@ActivityParam(isImmerse = false)
public class AnswerActivity extends BaseActivity implements ItemFragment.PrevNextListener {

    private static final String TAG = "AnswerActivity";

    /**
     * Links the startActivityForResult call in startExamResultAct to the check in
     * onActivityResult; only results carrying this code are handled.
     */
    private static final int    REQUEST_CODE          = 6767;
    private              String title;
    private              String type;
    private              String id;
    /**
     * Random key created in onCreate that pairs the analytics start event there with the end event
     * in onDestroy; both calls must use the same value.
     */
    private              String UU_KEY;

    /**
     * Set from the launching bundle and again from the result screen's reply; while true, back
     * navigation reopens the result screen instead of leaving.
     */
    private boolean isReview = false;//复习模式

    /**
     * 请求得到的题目数据列表
     */
    private List<EXAMBean.DataBean.SubjectInfoListBean> datas = new ArrayList<>();

    /**
     * 题目数量
     */
    private int total = 1;

    /**
     * 每题分数
     */
    private int scorePerItem = 0;

    /**
     * Set only by the "exam" loader; saveAnswerToServer and getReviewAnswer read the round and
     * record ids from it.
     */
    private EXAMBean.DataBean examData;

    /**
     * 答题计时器，用于记录耗时
     */
    private CountUpTimer countUpTimer = new CountUpTimer(new CountUpTimer.TickCallback() {
        // Runs every 1000 ms once started, writing the elapsed time to the toolbar's right button
        // and keeping the same text for the imitate result.
        @Override
        public void onTick(String formatTime, long timeDiff) {
            setToolbarRightBtnText("  " + formatTime);
            costTime = formatTime;
        }
    }, 1000L);
    /**
     * Elapsed time text from the last tick; stays empty if the timer never ran, and
     * startExamResult then passes "" on.
     */
    private String       costTime = "";

    /**
     * 跳转结果页等传递得数据
     */
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        // The caller must supply a "data" bundle extra; "title", "type", "id" and "isReview" are
        // read from it.
        Bundle bundleExtra = getIntent().getBundleExtra("data");
        title = bundleExtra.getString("title");
        type = bundleExtra.getString("type");
        id = bundleExtra.getString("id");
        isReview = bundleExtra.getBoolean("isReview", false);
        setToolbarTitle(title);

        UU_KEY = UUID.randomUUID().toString();
        AnalyzeUtil.onEventStart(UU_KEY);

        // setBounds is required because setCompoundDrawables draws nothing for a drawable with
        // empty bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_timer);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getToolBarRightBtn().setCompoundDrawables(drawable, null, null, null);
        requestExamList(type);
    }

    @Override
    protected void onDestroy() {
        // Empty string concatenation turns null user name, phone or type into the text "null"
        // rather than leaving null in the map.
        Map<String, String> map = new HashMap<>();
        map.put("user", UserMgr.getName() + "");
        map.put("phone", UserMgr.getPhone() + "");
        map.put("type", type + "");
        AnalyzeUtil.onEventEndPos(this, UU_KEY, "exam_" + type, map);
        // Stops the timer so its callback no longer touches the toolbar after the activity is
        // gone.
        stopCountUp();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyzeUtil.onPageStart(type);
        AnalyzeUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyzeUtil.onPageEnd(type);
        AnalyzeUtil.onPause(this);
    }

    /**
     * 请求对应得type数据
     */
    public void requestExamList(String type) {
        // Any type other than these three loads nothing, so the container stays empty.
        if ("online".equals(type)) {
            getOnLineData();
        } else if ("imitate".equals(type)) {
            getImitate();
        } else if ("exam".equals(type)) {
            getCompetition();
        }
    }

    public List<EXAMBean.DataBean.SubjectInfoListBean> getDatas() {
        return datas;
    }

    /**
     * Exam mode: posts the header params, keeps the whole data bean, and does not start the timer;
     * the time shown on the result comes from the server reply.
     */
    private void getCompetition() {
        ComHttpHeaderUtil.post("https://quiz.example/quiz-api/game_info/getGameSubject", HeadParamsUtils.addHeadParams(), new ZResponse<EXAMBean>(EXAMBean.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, EXAMBean result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    examData = result.getData();
                    List<EXAMBean.DataBean.SubjectInfoListBean> list = examData.getSubjectInfoList();
                    // total comes from the server and is handed to ItemFragment separately from
                    // datas.size(), so the two can differ.
                    total = examData.getTotalSubject();
                    datas.addAll(list);
                    // This loader keeps examData for upload and review.
                    if (datas.size() <= 0) {
                        ToastUtil.toastShort("暂无数据！");
                    } else {
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(0, total, type)).commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Any load failure shows an alert whose OK button closes this activity.
                showExitDialog(msg);
            }
        });
    }

    /**
     * Imitate mode: fetches a random question set and is the only loader that sets scorePerItem
     * and starts the timer.
     */
    private void getImitate() {
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/subject_info/randomList", new ZResponse<EXAMBean>(EXAMBean.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, EXAMBean result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    List<EXAMBean.DataBean.SubjectInfoListBean> list = result.getData().getSubjectInfoList();
                    total = result.getData().getTotalSubject();
                    scorePerItem = result.getData().getSubjectScore();
                    datas.addAll(list);
                    if (datas.size() > 0) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(0, total, type)).commitAllowingStateLoss();
                        startCountUp();
                    } else {
                        ToastUtil.toastShort("暂无数据！");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showExitDialog(msg);
            }
        });
    }

    /**
     * 按章节获取在线答题数据
     */
    private void getOnLineData() {
        // Online mode: loads the questions of chapter id; no timer and no per-question score, so
        // scorePerItem stays 0.
        ComHttpHeaderUtil.get("https://quiz.example/quiz-api/subject_info/list?chapterId=" + id, new ZResponse<EXAMBean>(EXAMBean.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, EXAMBean result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    List<EXAMBean.DataBean.SubjectInfoListBean> list = result.getData().getSubjectInfoList();
                    total = result.getData().getTotalSubject();
                    datas.addAll(list);
                    if (datas.size() > 0) {
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(0, total, type)).commitAllowingStateLoss();
                    } else {
                        ToastUtil.toastShort("暂无数据！");
                    }
                }
            }


            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showExitDialog(msg);
            }
        });
    }

    /**
     * 开始计时
     */
    public void startCountUp() {
        // The isStart check stops a second start on a timer that is already running.
        if (!countUpTimer.isStart()) {
            countUpTimer.start();
        }
    }

    /**
     * 检测答案完成度
     */
    public boolean isAllAnswered() {
        // With no questions it reports false, so neither submit path can go ahead on an empty
        // list.
        if (datas.size() < 1) {
            return false;
        }
        boolean isAnswered = true;
        // Scans from the last question back and stops at the first with no selected option; one
        // unanswered question makes the result false.
        for (int i = datas.size() - 1; i >= 0; i--) {
            //遍历所有题目的选项
            Iterator<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> iterator = datas.get(i).getOptionInfoList().iterator();
            boolean hasAnswer = false;
            while (iterator.hasNext()) {
                if (iterator.next().isSelect()) {
                    hasAnswer = true;
                    break;
                }
            }

            if (!hasAnswer) {
                isAnswered = false;
                break;
            }//判断答案是否填写完成
        }
        return isAnswered;
    }

    @Override
    public void onPrev(int current) {
        // Example: current 3 gives pos 2; current 0 shows the first-question toast and keeps the
        // fragment unchanged.
        int pos = current - 1;
        if (pos < 0) {
            pos = 0;
        }
        if (current == 0) {
            ToastUtil.toastShort("已经是第一题");
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(pos, total, type)).commitAllowingStateLoss();
    }

    @Override
    public void onNext(int current) {
        // Example with 10 questions: current 4 opens question 5, while current 9 only shows the
        // last-question toast.
        int pos = current + 1;
        if (pos >= datas.size()) {
            pos = datas.size() - 1;
        }
        if (current == datas.size() - 1) {
            ToastUtil.toastShort("已经是最后一题");
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(pos, total, type)).commitAllowingStateLoss();

    }

    public EXAMBean.DataBean.SubjectInfoListBean getData(int position) {
        // Out-of-range positions, including any position while datas is empty, yield null instead
        // of throwing.
        if (position >= 0 && position < datas.size()) {
            return datas.get(position);
        }
        return null;
    }

    public void onCurent(int current) {
        // Unlike onPrev and onNext there is no clamping here, so the caller must pass an index
        // inside datas.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(current, total, type)).commitAllowingStateLoss();
    }

    /**
     * 模拟考试交卷
     * 模拟考试不进行网络交卷，交卷后直接停止计时并跳转到考试结果页面
     */
    public void imitateCount() {
        // Answering every question comes first; a partly answered paper is refused before any
        // scoring.
        if (!isAllAnswered()) {
            ToastUtil.toastShort("您需完成全部题目才可交卷");
            return;
        }

        int rightCounter = 0;
        int score = 0;
        for (EXAMBean.DataBean.SubjectInfoListBean bean : datas) {
            //遍历所有题目的选项
            List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> optionInfoList = bean.getOptionInfoList();
            // A question counts as right only when the selection matches the key exactly. Example:
            // options A("1"), B("0"), C("1"); picking A and C is right, picking only A fails
            // because C is unselected with "1", and picking A, B, C fails on B.
            boolean flag = true;
            for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionBean : optionInfoList) {//flag来判断题目最终状态是错的还是对的
                if (optionBean.isSelect() && "0".equals(optionBean.getIsRight())) {
                    flag = false;
                    break;
                } else if (!optionBean.isSelect() && "1".equals(optionBean.getIsRight())) {
                    flag = false;
                    break;
                }
            }
            if (flag) {//如果题目回答正确
                rightCounter++;//得分
                // Example: 8 right answers with scorePerItem 5 give a score of 40; in modes that
                // never set scorePerItem the score stays 0.
                score += scorePerItem;//每题得分
            }
        }
        // Copies into effectively final locals so the anonymous dialog listener can capture them.
        int finalRightCounter = rightCounter;
        int finalScore = score;
        ZConfirm.instance(this).setMessage("您是否交卷？").setOKBtnText("确定").addSubmitListener(
                new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        stopCountUp();
                        // Imitate results have no server percentage or record id, and "0" marks
                        // them as not full score.
                        startExamResult(finalRightCounter, finalScore, costTime, "", "0", "");

                        return true;
                    }
                }
        ).show();
    }

    /**
     * 比赛交卷，确认后把答案上传服务器
     */
    public void examCount() {
        if (!isAllAnswered()) {
            ToastUtil.toastShort("您需完成全部题目才可交卷");
            return;
        }
        ZConfirm.instance(this).setMessage("您是否交卷？").setOKBtnText("确定").addSubmitListener(
                new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        stopCountUp();
                        // The timer is stopped before uploading, so the toolbar time freezes at
                        // submission even if the request is slow.
                        saveAnswerToServer();
                        return true;
                    }
                }
        ).show();
    }

    /**
     * 保存答案到服务器，并且获得返回结果，跳转到结果界面
     */
    private void saveAnswerToServer() {
        // Only the exam loader fills examData, so this upload works for exam mode alone.
        if (examData == null) {
            LogUtil.e(TAG, " expect examData not null, when save Answer to server.");
            return;
        }
        ExamResultBean resultBean = new ExamResultBean();
        try {
            resultBean.setRoundOnlyId(examData.getRoundOnlyId());//设置唯一id
            resultBean.setRecordId(examData.getRecordId());
            resultBean.setOrderId(examData.getOrderId() + "");

            List<EXAMBean.DataBean.SubjectInfoListBean> subjectInfoList = examData.getSubjectInfoList();//获取所有题目
            List<ExamResultBean.SubjectInfoListBean> subjectInfoListBeans = new ArrayList<>(subjectInfoList.size());
            for (EXAMBean.DataBean.SubjectInfoListBean bean : subjectInfoList) {
                List<EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean> optionInfoList = bean.getOptionInfoList();//遍历每个选项
                StringBuilder sb = new StringBuilder();
                for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : optionInfoList) {//如果选中，则记录该选项
                    if (optionInfoListBean.isSelect()) {
                        // Selected option types are joined with a trailing comma, which the
                        // substring below removes. Example: B and D selected gives "B,D," and then
                        // "B,D".
                        sb.append(optionInfoListBean.getOptionType()).append(",");
                    }
                }
                ExamResultBean.SubjectInfoListBean resultSubjectInfoListBean = new ExamResultBean.SubjectInfoListBean();
                resultSubjectInfoListBean.setId(bean.getId());
                // Needs at least one selected option per question, otherwise substring gets a
                // negative end index; the isAllAnswered check in examCount guarantees this for
                // questions in datas.
                resultSubjectInfoListBean.setAnswer(sb.substring(0, sb.length() - 1));//去掉末尾的逗号
                subjectInfoListBeans.add(resultSubjectInfoListBean);
            }
            resultBean.setSubjectInfoList(subjectInfoListBeans);//设置得到的所有答案进行最终上传
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toastShort("data error:" + e.getMessage());
        }

        ComHttpHeaderUtil.postJson("https://quiz.example/quiz-api/chapter_info/countScore", resultBean, new ZResponse<ExamResultReply>(ExamResultReply.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, ExamResultReply result) {
                try {
                    if (result.getCode() == 200) {
                        ExamResultReply.DataBean dataBean = result.getData();
                        // The result screen gets the server's counts, time, percentage, full-score
                        // flag and record id instead of local values.
                        startExamResult(dataBean.getTotalRight(), dataBean.getTotalScore(), dataBean.getUseTime(), dataBean.getOverPercen(), dataBean.getIsFullScore(), dataBean.getRecordId());
                    } else {
                        // A non-200 reply only shows the server message; the activity stays on the
                        // last question.
                        ToastUtil.toastShort(result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.toastShort("server return error:" + e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.toastShort(msg);
            }
        });
    }

    /**
     * 跳转结果页面
     *
     * @param right    正确回答数量
     * @param score    分数
     * @param costime  耗时
     * @param percent  百分比
     * @param isWin    是否满分
     * @param recordId 记录id
     */
    protected void startExamResult(int right, int score, String costime, String percent, String isWin, String recordId) {
        // The bundle is a field, so clearing it drops keys from an earlier submission before the
        // new values go in.
        bundle.clear();
        bundle.putInt("right", right);
        // total sent is the number of loaded questions, not the server's total field.
        bundle.putInt("total", datas.size());
        bundle.putInt("score", score);
        // Exam mode is sent as "2"; imitate and online both are sent as "1".
        bundle.putString("type", "exam".equals(type) ? "2" : "1");
        bundle.putString("time", costime + "");
        bundle.putString("percent", percent + "");
        // isWin must be a decimal integer string such as the "0" the imitate path passes, because
        // Integer.valueOf parses it.
        bundle.putInt("isWin", Integer.valueOf(isWin));
        bundle.putString("id", recordId + "");
        startExamResultAct();
    }

    /**
     * 开启结果Activity
     */
    private void startExamResultAct() {
        Intent intent = new Intent(this, ExamResultsActivity.class);
        // Review relaunches reuse the stored bundle, so forcing isWin to 0 here also covers a
        // result reopened from the back button.
        if (isReview) {//复习模式下跳转结果界面，不再标记满分
            bundle.putInt("isWin", 0);
        }
        intent.putExtra("data", bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }


    /**
     * 结果页返回后，退出或进入复习模式
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // The result screen decides the next state: "exit" closes this activity, otherwise
            // "isReview" may switch it into review.
            isReview = data.getBooleanExtra("isReview", false);
            boolean back = data.getBooleanExtra("exit", false);
            if (back) {
                finish();
            } else if (isReview) {
                // Exam review fetches the correct answers once; after hasAnswer is set, later
                // reviews keep the current fragment. Imitate already has the key locally and just
                // restarts at question 0.
                if ("exam".equals(type) && !hasAnswer) {
                    getReviewAnswer();
                } else if ("imitate".equals(type)) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(0, total, type)).commitAllowingStateLoss();

                }
            }
        }
    }

    /**
     * 是否已获取复习答案
     */
    private boolean hasAnswer = false;

    /**
     * 获取复习模式的答案，回填对应答案情况，复用题目ItemFragment
     */
    private void getReviewAnswer() {
        // The double-brace map sends only roundOnlyId, which requires examData to have been loaded
        // by the exam loader.
        ComHttpHeaderUtil.post("https://quiz.example/quiz-api/game_info/lookBackSubject", new HashMap<String, String>() {{
            put("roundOnlyId", examData.getRoundOnlyId());
        }}, new ZResponse<ExamAnswerBean>(ExamAnswerBean.class, this, "正在加载......") {
            @Override
            public void onSuccess(Response response, ExamAnswerBean result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    List<ExamAnswerBean.DataBean.DateListBean> dateList = result.getData().getDateList();
                    // Answers are matched to questions by list index, so the counts must agree; a
                    // mismatch ends review and closes the activity.
                    if (dateList.size() == datas.size()) {
                        int size = datas.size();
                        for (int i = 0; i < size; i++) {
                            EXAMBean.DataBean.SubjectInfoListBean item = datas.get(i);
                            ExamAnswerBean.DataBean.DateListBean dateListBean = dateList.get(i);
                            for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : item.getOptionInfoList()) {
                                // Rewrites each option's key from the server answer text. Example:
                                // answer "A,C" marks options A and C "1" and B "0", through a
                                // substring test on the option type.
                                optionInfoListBean.setIsRight(dateListBean.getAnswer().contains(optionInfoListBean.getOptionType()) ? "1" : "0");
                            }
                        }
                        hasAnswer = true;
                        getSupportFragmentManager().beginTransaction().replace(R.id.container, ItemFragment.newInstance(0, total, type)).commitAllowingStateLoss();
                    } else {
                        ToastUtil.toastShort("无效的答案，结束回看");
                        finish();
                    }
                } else {
                    ToastUtil.toastShort("无效的答案，结束回看");
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.toastShort(msg);
            }
        });
    }

    public boolean getIsReview() {
        return isReview;
    }

    //响应返回按键
    @Override
    public void onBackPressed() {
        // The hardware back key follows the same route as the toolbar back button and the review
        // exit button.
        onBackBtnClick();
    }

    //显示退出对话框
    private void showFinishDialog() {
        // Only exam mode asks for confirmation before leaving; other modes close at once.
        if ("exam".equals(type)) {
            new ZConfirm(mActivity).setMessage("您是否退出答题?").setOKBtnText("确定").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                @Override
                public boolean submit() {
                    finish();
                    return true;
                }
            }).show();
        } else {
            finish();
        }
    }

    private View.OnClickListener onClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The exitReview view leaves review through the same back logic, which reopens the
            // result screen.
            if (id == R.id.exitReview) {
                onBackBtnClick();
            }
        }
    };

    @Override
    protected void onToolBarLeftBtnClick() {
        onBackBtnClick();
    }

    public void onBackBtnClick() {

        if (isReview) {
            // In review the result screen is shown again with the last bundle instead of closing,
            // so leaving goes through that screen's reply.
            startExamResultAct();
        } else {
            showFinishDialog();
        }
    }

    private void showExitDialog(String msg) {
        // Empty string concatenation turns a null message into the text "null"; the only button
        // closes the activity, since nothing can be shown without data.
        ZAlert.instance(mActivity).setMessage(msg + "").addSubmitListener(
                new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        finish();
                        return true;
                    }
                }
        ).setBtnText("确定").show();

    }

    public void stopCountUp() {
        // Called on destroy and on both submit paths; a timer that was never started, as in online
        // mode, is cancelled too.
        countUpTimer.cancel();
    }
}

/*
 * Shows one exam's questions fetched from the server and, when stateFlag is 1 (exam in progress),
 * runs a countdown and lets the user submit answers, either after confirming or automatically when
 * time runs out. For an in-progress exam, a local database record keyed by exam id and user name
 * holds the start time, the remaining time and the chosen answers. onCreate loads that record
 * before the detail request starts, and the request callback resumes from it. The timer keeps
 * millisUntilFinishedTime current. While isSaveExam is true, onDestroy writes the record back; a
 * successful submit clears both the flag and the record.
 */
package com.pelvolin.lighthouse.dyjy.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.GsonUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.dyjy.adapter.DYJYExamDetailAdapter;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @description 我的考试--试题详情页面
 */

public class DYJYExamDetailActivity extends BaseActivity {
    /**
     * Slot 0 holds the tag of the detail request and slot 1 the tag of the submit request, so
     * onDestroy can cancel both with one call.
     */
    private String[] requestTag        = new String[2];
    /**
     * Only 1 enables the submit button, the timer and local saving. Every other value makes
     * loadExamHis delete any saved record.
     */
    private int      stateFlag         = 0;//试题类型: 0  1进行中的试题  2已交卷的试题  3已过期的试题
    /**
     * Read from the launching bundle and passed on unchanged to the detail request.
     */
    private int      versionUnifiedUserRel;
    /**
     * -1 is both the field's initial value and the bundle default, so a missing "id" extra makes
     * onCreate finish at once.
     */
    private long     examId            = -1;//试题id
    //进行中考试所需的字段,同时在离题停留时也需要保存
    private long     startTime;
    /**
     * Written on every tick, so the value saved in onDestroy can be up to one tick interval (1 s)
     * out of date.
     */
    private long     millisUntilFinishedTime;//剩余时间

    private ZRecyclerView             zRecyclerView;
    private DYJYExamDetailAdapter mRecyclerViewAdapter;
    private CountDownTimer            timer;
    private ExamDetailReply           examDetailReply;
    private ExamHistory               examHistory;
    private TextView                  tvCommitAnswer;
    private TextView                  tvCountTime;
    /**
     * Becomes true only after a successful detail load in state 1, and false again after a
     * successful submit.
     */
    private boolean                   isSaveExam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_answer_system);
        setToolbarTitle("我的考试");

        examId = mBundle.getLong("id", -1);
        stateFlag = mBundle.getInt("stateFlag");
        versionUnifiedUserRel = mBundle.getInt("versionUnifiedUserRel");
        if (examId == -1) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }
        // Must run before initRes, because initRes starts the request whose callback reads
        // examHistory.
        loadExamHis();
        initRes();
    }

    private void loadExamHis() {
        examHistory = getExamHistory();
        // Only the database row is removed. The examHistory field keeps the loaded object, but the
        // callback ignores it outside state 1.
        if (stateFlag != 1) {//已交卷或者已经过期试卷清掉历史
            delExamHistory();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before saving, so no tick or onFinish can run after destruction,
        // and the saved remaining time is the one from the last tick.
        if (timer != null) { timer.cancel(); }
        ZHttp.cancelRequest(requestTag);
        if (isSaveExam) {
            saveExamHistory();
        }
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.zrecyclerview);
        tvCommitAnswer = getView(R.id.tv_commit_answer);
        tvCountTime = getView(R.id.tv_count_time);

        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setIsRefreshEnabled(false);

        // Only an in-progress exam gets a click handler. The other states just relabel the button
        // and show a zero clock.
        if (stateFlag == 1) {//正常
            tvCommitAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZAlert.instance(mActivity).setMessage("确定要交卷么?").addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                        @Override
                        public boolean submit() {
                            submitExam();
                            return true;
                        }
                    }).show();
                }
            });
        } else if (stateFlag == 2) {//已交卷
            tvCommitAnswer.setText("已交卷");
            tvCountTime.setText("00:00");
        } else if (stateFlag == 3) {//已经过期
            tvCommitAnswer.setText("已过期");
            tvCountTime.setText("00:00");
        }
        requestExamResources();
    }

    /**
     * 获取考试详情
     */
    public void requestExamResources() {
        requestTag[0] = DYJYApiMgr.getExamDetail(examId, versionUnifiedUserRel, new ZResponse<ExamDetailReply>(ExamDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response response, ExamDetailReply obj) {
                // A true tranFlag is treated as a server-side failure: its message is shown,
                // nothing is displayed and isSaveExam stays false.
                if (obj.tranFlag) {
                    ToastUtil.toastShort(obj.message);
                } else {
                    examDetailReply = obj;
                    setDataToRecyclerView(obj.examinationList);
                    if (stateFlag == 1) {//考试中
                        // Resuming uses the saved remaining time instead of the full exam length.
                        // Saved answers are put back by index only when their count equals the
                        // question count; otherwise the record is deleted and the questions start
                        // unanswered.
                        if (examHistory != null) {
                            startTime = examHistory.startTime;
                            timer = new MyCountDownTimer(examHistory.millisUntilFinishedTime, 1000);
                            List<String> optionIds = GsonUtil.stringToList(examHistory.content, String.class);
                            if (obj.examinationList == null || optionIds == null || obj.examinationList.size() != optionIds.size()) {
                                delExamHistory();
                            } else {
                                for (int i = 0; i < obj.examinationList.size(); i++) {
                                    obj.examinationList.get(i).optionIds = optionIds.get(i);
                                }
                            }
                        } else {
                            // examLength is in minutes, so a 30-minute exam gives 30 × 60 × 1000 =
                            // 1,800,000 ms, ticking once per second.
                            timer = new MyCountDownTimer(obj.examLength * 60 * 1000, 1000);
                            startTime = System.currentTimeMillis();
                        }
                        timer.start();
                    }
                    isSaveExam = (stateFlag == 1);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On a network error the adapter is still created, and it is given a null list.
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ExamDetailReply.SubjectBean> listBeans) {
        // The adapter is created once with the state fixed at that moment; later calls only
        // replace its data.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new DYJYExamDetailAdapter(stateFlag);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        mRecyclerViewAdapter.setDatas(listBeans);
    }

    public void submitExam() {
        // Guards against a submit before the questions have loaded, and in any state other than in
        // progress.
        if (examDetailReply != null && stateFlag == 1) {//考试进行中并且已加载到试题
            // The pattern writes T and Z as literal characters around the formatted start time.
            String startTimeStr = CalendarUtil.getDateTime(startTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            requestTag[1] = DYJYApiMgr.submitExam(examDetailReply, startTimeStr, new ZResponse<ExamSubmitReply>(ExamSubmitReply.class, mActivity, "正在提交……") {
                @Override
                public void onSuccess(Response response, ExamSubmitReply obj) {
                    // Tells the launching screen that a submission happened.
                    mActivity.setResult(RESULT_OK);
                    // Stopping the saving, deleting the record and cancelling the timer keep
                    // onDestroy from re-saving a finished exam and keep onFinish from submitting a
                    // second time.
                    isSaveExam = false;
                    delExamHistory();
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    if (!obj.tranFlag) {
                        String message;
                        // Only the exact string "0" reads as failed; any other value, including
                        // null, shows as passed.
                        String passStr = "0".equals(obj.passFlag) ? "未通过考试" : "已通过考试";
                        String radioStr = "单选：" + obj.radioScore + "分";
                        String checkBoxStr = "多选：" + obj.checkBoxScore + "分";
                        String judgeStr = "判断：" + obj.judgeScore + "分";

                        message = passStr + "\n" + radioStr + "\n" + checkBoxStr + "\n" + judgeStr;
                        // The result dialog cannot be cancelled, so the screen closes only through
                        // its confirm button.
                        ZAlert.instance(mActivity).setIsCancelAble(false).setMessage(message).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                            @Override
                            public boolean submit() {
                                mActivity.finish();
                                return true;
                            }
                        }).show();
                    } else {
                        ToastUtil.toastShort(obj.message);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    super.onError(errorCode, msg);
                }
            });
        }
    }

    //获取已经选择的答案
    private ArrayList<String> getSelectedOptionIds() {
        // Answers are collected in adapter order, the same order the resume path uses to reassign
        // them by index. The adapter is never null here, because saving only happens after a
        // successful load has created it.
        ArrayList<String> listIds = new ArrayList<>();
        Iterator<ExamDetailReply.SubjectBean> iterator = mRecyclerViewAdapter.getDatas().iterator();
        while (iterator.hasNext()) {
            listIds.add(iterator.next().optionIds);
        }
        return listIds;
    }

    public boolean saveExamHistory() {
        // insertOrReplace keyed by examId means each save overwrites the previous record for this
        // exam.
        ExamHistory serviceListBean = new ExamHistory();
        serviceListBean.setId(examId);
        serviceListBean.setUserId(UserMgr.getUserName());
        serviceListBean.setStartTime(startTime);
        serviceListBean.setMillisUntilFinishedTime(millisUntilFinishedTime);
        serviceListBean.setContent(GsonUtil.beanToString(getSelectedOptionIds()));
        return DaoManager.getDaoHelper().insertOrReplaceObject(serviceListBean);
    }

    public ExamHistory getExamHistory() {
        // Any query failure is logged and treated the same as having no saved progress.
        try {
            QueryBuilder<ExamHistory> qBuilder = DaoManager.getDaoHelper().getQueryBuilder(ExamHistory.class);
            qBuilder.where(ExamHistoryDao.Properties.Id.eq(examId));
            qBuilder.where(ExamHistoryDao.Properties.UserId.eq(UserMgr.getUserName()));
            qBuilder.limit(1);

            List<ExamHistory> listRes = DaoManager.getDaoHelper().queryObjects(qBuilder);
            if (listRes.size() > 0) {
                return listRes.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void delExamHistory() {
        // Deletes only the record loaded in onCreate. If none existed then, nothing is removed.
        if (examHistory != null) {
            DaoManager.getDaoHelper().deleteObject(examHistory);
        }
    }

    /**
     * 计时器
     */
    @SuppressLint("HandlerLeak")
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // For example, 125,000 ms gives 2 minutes and 5 seconds, shown as "02:05". Minutes are
            // not wrapped at 60, so a 90-minute exam starts at "90:00".
            long minute = (millisUntilFinished / 1000 / 60);
            long sec = ((millisUntilFinished / 1000) % 60);
            String time = String.format(Locale.CHINA, "%1$02d:%2$02d", minute, sec);
            tvCountTime.setText(time);
            millisUntilFinishedTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            tvCountTime.setText("00:00");
            // Time-out submission goes through the same guard as a manual submit.
            submitExam();
            ToastUtil.toastLong("考试结束");
        }
    }
}

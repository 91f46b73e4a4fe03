/*
 * Shows an exam's questions in a list. When opened in the answering state, it runs a countdown and
 * submits the answers either on the user's confirmation or when time runs out. The caller passes
 * the exam id, a state flag (0 initial, 1 answering, 2 submitted, 3 expired) and the length in
 * minutes. Only state 1 wires the submit button and starts the timer, and the timer starts only
 * after the questions arrive. submitExam posts the loaded ExamDetailReply with start and submit
 * times, sets RESULT_OK, stops the timer and shows the scores in a dialog that finishes the
 * activity. Both requests are tagged in requestTag so onDestroy can cancel them along with the
 * timer.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchExamDetailAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ExamSubmitReply;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

public class NewEBranchExamDetailActivity extends BaseActivity {
    private ZRecyclerView         zRecyclerView;
    private NewEBranchExamDetailAdapter mRecyclerViewAdapter;
    /**
     * Slot 0 holds the detail request tag and slot 1 the submit request tag; onDestroy cancels
     * both.
     */
    private String[]              requestTag = new String[2];
    private TextView              tvCommitAnswer;
    private TextView              tvCountTime;
    private int                   stateFlag  = 0;  // 0 初始态  1 答题态  2 已交卷  3已过期
    /**
     * Wall-clock time when the countdown started; it is sent as answerTime on submit.
     */
    private long                  startTime;
    private long                  millisUntilFinishedTime;
    private String                examId     = "-1";
    private CountDownTimer        timer;
    private int                   examLength;
    /**
     * Sent with the submission: it becomes "1" after the user confirms in the dialog and stays "0"
     * when the countdown submits on its own.
     */
    private String                examflag   = "0";// 0未答完   1答完
    private ExamDetailReply       examDetailReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ebranch_answer_system);
        setToolbarTitle("学习测试");
        examId = mBundle.getString("id");
        stateFlag = mBundle.getInt("stateFlag");
        examLength = mBundle.getInt("examLength");

        // Only the literal "-1" is rejected; initRes and the request run for any other value.
        if ("-1".equals(examId)) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
        } else {
            initRes();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any pull-load-more indicator when the screen stops.
        zRecyclerView.setPullLoadMoreCompleted();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = getView(R.id.zrecyclerview);
        tvCommitAnswer = getView(R.id.tv_commit_answer);
        tvCountTime = getView(R.id.tv_count_time);
        // Refresh is disabled; the list is filled once by requestExamResources.
        zRecyclerView.setIsProceeConflict(true);
        zRecyclerView.setIsRefreshEnabled(false);
        if (stateFlag == 1) {
            tvCommitAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZAlert.instance(mActivity)
                          .setMessage("确定要交卷么?")
                          .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                              @Override
                              public boolean submit() {
                                  // Returning true closes the confirmation dialog once the
                                  // submission request has been sent.
                                  examflag = "1";
                                  submitExam();
                                  return true;
                              }
                          })
                          .show();
                }
            });
        } else if (stateFlag == 2) {
            // States 2 and 3 only relabel the button and show 00:00, with no click listener. State
            // 0 leaves the button as laid out.
            tvCommitAnswer.setText("已交卷");
            tvCountTime.setText("00:00");
        } else if (stateFlag == 3) {
            tvCommitAnswer.setText("已过期");
            tvCountTime.setText("00:00");
        }
        requestExamResources();
    }

    public void requestExamResources() {
        requestTag[0] = NewEBranchApiMgr.getExamDetail(examId, new ZResponse<ExamDetailReply>(ExamDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response res, ExamDetailReply response) {
                // A reply whose code is not 200 only shows its message, and no timer starts.
                if (response.code != 200) {
                    ToastUtil.toastShort(response.getErrorMessage());
                } else {
                    examDetailReply = response;
                    setDataToRecyclerView(response.data);
                    if (stateFlag == 1) {
                        // examLength is in minutes, so 30 gives 30*60*1000 = 1,800,000 ms, ticking
                        // every second. startTime is taken right after, so answerTime marks when
                        // the countdown began, not when the screen opened.
                        timer = new MyCountDownTimer(examLength * 60 * 1000, 1000);
                        startTime = System.currentTimeMillis();
                        timer.start();
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // On an error the adapter is still created, with null data, so the list is set up
                // but shows nothing.
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ExamDetailReply.DataBean> data) {
        // The adapter is created on the first result with the state flag fixed at that moment,
        // then reused for later data.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new NewEBranchExamDetailAdapter(stateFlag);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        mRecyclerViewAdapter.setDatas(data);
    }

    public void submitExam() {
        // Submission needs the loaded exam and the answering state; before the detail arrives, or
        // in any other state, the call does nothing. Both times are formatted as yyyy-MM-dd
        // HH:mm:ss.
        if (examDetailReply != null && stateFlag == 1) {
            String         answerTime = CalendarUtil.getDateTime(startTime, "yyyy-MM-dd HH:mm:ss");
            String         answerDate = CalendarUtil.getDateTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            ZResponse      response   = new ZResponse<ExamSubmitReply>(ExamSubmitReply.class, mActivity, "正在提交……") {
                @Override
                public void onSuccess(Response res, ExamSubmitReply response) {
                    // The result is set and the timer is cancelled on any server reply, even one
                    // with an error code, so the countdown cannot fire another submission after
                    // this one.
                    mActivity.setResult(Activity.RESULT_OK);
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (response.code == 200) {
                        // A passFlag of 0 reads as failed, and any other value as passed. The
                        // message lists the single-choice, multiple-choice, true/false and total
                        // scores, one per line.
                        String contenText = response.data.passFlag == 0 ? "未通过考试" : "已通过考试";
                        String sscore     = "单选：" + response.data.sscore + "分";
                        String mscore     = "多选：" + response.data.mscore + "分";
                        String jscore     = "判断：" + response.data.jscore + "分";
                        String userScore  = "总分：" + response.data.userScore + "分";
                        String content    = contenText + "\n" + sscore + "\n" + mscore + "\n" + jscore + "\n" + userScore + "\n";
                        // The dialog cannot be cancelled, so the only way out is the confirm
                        // button, which finishes the activity.
                        ZAlert.instance(mActivity)
                                .setIsCancelAble(false)
                                .setMessage(content)
                                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                                    @Override
                                    public boolean submit() {
                                        mActivity.finish();
                                        return true;
                                    }
                                }).show();
                    } else {
                        ToastUtil.toastShort("Error : " + response.code);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }
            };
            requestTag[1] = NewEBranchApiMgr.submitExam(examDetailReply, examId, examflag, answerTime, answerDate, response);
        }
    }

    private ArrayList<String> getSelectedOptionIds() {
        // One entry per question the adapter holds, in list order, with duplicates and nulls kept
        // as they are.
        ArrayList<String> selectedIds = new ArrayList<>();
        for (ExamDetailReply.DataBean dataBean : mRecyclerViewAdapter.getDatas()) {
            selectedIds.add(dataBean.optionId);
        }
        return selectedIds;
    }

    /**
     * Looks up the stored history row matching this exam id and the current user name, limited to
     * one row. It returns null when nothing matches or the query throws.
     */
    public ExamHistory getExamHistory() {
        ExamHistory examHistory = null;
        try {
            QueryBuilder<ExamHistory> builder = DaoManager.getDaoHelper().getQueryBuilder(ExamHistory.class);
            builder.where(ExamHistoryDao.Properties.Id.eq(examId));
            builder.where(ExamHistoryDao.Properties.UserId.eq(UserMgr.getUserName()));
            builder.limit(1);
            List<ExamHistory> histories = DaoManager.getDaoHelper().queryObjects(builder);

            if (histories.size() > 0) {
                examHistory = histories.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return examHistory;
    }

    @SuppressLint("HandlerLeak")
    class MyCountDownTimer extends CountDownTimer {
        MyCountDownTimer(long millisInFuture, long
                countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // min is whole minutes and sec the remaining seconds, so 125,000 ms gives 2 and 5,
            // shown as "02:05". Minutes are not capped, so 100 or more show three digits.
            long    min     = millisUntilFinished / 60000;
            long    sec     = millisUntilFinished / 1000 % 60;
            String  timeStr = String.format(Locale.CHINA, "%1$02d:%2$02d", min, sec);
            tvCountTime.setText(timeStr);
            millisUntilFinishedTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // On expiry the answers are submitted with examflag still "0".
            tvCountTime.setText("00:00");
            submitExam();
            ToastUtil.toastLong("考试结束");
        }
    }
}

/*
 * Shows one exam's questions and lets the user answer and submit it under a countdown when
 * stateFlag is 1; states 2 (submitted) and 3 (expired) show the exam without a submit action or
 * timer. onCreate reads the exam id and state, loads any locally cached attempt for this exam and
 * user, and deletes it unless the state is 1. initRes then sets up the views and requests the exam
 * detail. On success the questions go to the adapter and, for state 1, the countdown either
 * resumes from the cache (copying cached answers back when the counts match) or starts fresh from
 * the exam length. While isSaveExam is set, onDestroy writes the answers, start time and remaining
 * time to the database; a successful submit clears the flag and the cache.
 */
package com.pelvolin.lighthouse.gbxx.amodule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;
import com.pelvolin.lighthouse.gbxx.amodule.adapter.GBXXExamDetailAdapter;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamSubmitReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZAlert;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 干部学习-考试信息详情
 */
public class GBXXExamDetailActivity extends BaseActivity {

    /**
     * Exam id from the launching bundle; -1 means it was not passed, and the screen then closes at
     * once.
     */
    private long                         examId = -1;
    /**
     * State from the bundle: 1 gets a submit action and a timer, 2 and 3 get fixed labels, and any
     * other value gets neither.
     */
    private int                          stateFlag;
    //答题规则，计时
    private long                         startTime;//考试开始时间毫秒
    /**
     * Updated on every timer tick and saved in onDestroy, so a reopened exam resumes from the last
     * tick.
     */
    private long                         millisUntilFinishedTime;//倒计时剩余的毫秒数
    //缓存的考试信息
    private ExamHistory                  examHistory;

    /**
     * Created only for state 1 once the detail arrives; cancelled in onDestroy and after a
     * successful submit.
     */
    private CountDownTimer               timer;


    private ZRecyclerView                zRecyclerView;
    private GBXXExamDetailAdapter          mRecyclerViewAdapter;

    private TextView                     tvCommitAnswer;
    private TextView                     tvCountTime;


    /**
     * Slot 0 holds the detail request tag and slot 1 the submit request tag; both are cancelled
     * together in onDestroy.
     */
    private String[]  requestTag = new String[2];


    private ExamDetailReply examDetailReply;//当前页面的考试信息
    /**
     * Set only after the detail of a state-1 exam has loaded, so a failed load never writes a
     * cache entry on destroy; cleared after a successful submit.
     */
    private boolean isSaveExam;//是否缓存考试信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dyjy_answer_system);
        setToolbarTitle("我的考试");

        examId = mBundle.getLong("id", -1);
        stateFlag = mBundle.getInt("stateFlag");
        if (examId == -1) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }

        // Must run before initRes, because the detail response started there reads examHistory to
        // decide whether to resume.
        loadExamHis();
        initRes();
    }

    /**
     * examHistory keeps the loaded record even when the state is not 1; delExamHistory deletes
     * that same object from the database, so the field still refers to it afterwards.
     */
    private void loadExamHis() {//加载缓存的考试信息
        examHistory = getExamHistory();
        if (stateFlag != 1) {//只有进行中的考试有本地数据
            delExamHistory();//删除考试缓存
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        zRecyclerView.setPullLoadMoreCompleted();
    }


    @Override
    public void onDestroy() {
        if (timer != null) {//页面销毁，取消计时
            timer.cancel();
        }
        // Cancels any pending detail or submit request registered in requestTag.
        ZHttp.cancelRequest(requestTag);

        if (isSaveExam) {//页面销毁时判断是否需要保存答案信息，只缓存进行中的考试
            // Runs after the timer is cancelled, so the saved remaining time is the one from the
            // last tick.
            saveExamHistory();//考试信息存本地
        }
        super.onDestroy();
    }

    private void initRes() {
        zRecyclerView = (ZRecyclerView) getView(R.id.zrecyclerview);
        tvCommitAnswer = (TextView) getView(R.id.tv_commit_answer);
        tvCountTime = (TextView) getView(R.id.tv_count_time);

        zRecyclerView.setIsProceeConflict(true);
        // Pull refresh is off; the detail is loaded once by requestExamResources at the end of
        // initRes.
        zRecyclerView.setIsRefreshEnabled(false);

        // Only state 1 gets a click action, and it asks for confirmation before submitExam runs.
        if (stateFlag == 1) {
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
        } else if (stateFlag == 2) {
            tvCommitAnswer.setText("已交卷");
            tvCountTime.setText("00:00");
        } else if (stateFlag == 3) {
            tvCommitAnswer.setText("已过期");
            tvCountTime.setText("00:00");
        }
        requestExamResources();
    }

    public void requestExamResources() {
        // The tag is kept for cancellation in onDestroy; this response shows a loading message
        // while the request runs.
        requestTag[0] = GBXXApiMgr.getExamDetail(examId, new ZResponse<ExamDetailReply>(ExamDetailReply.class, mActivity, "正在加载……") {
            @Override
            public void onSuccess(Response response, ExamDetailReply examDetailNode) {
                examDetailReply = examDetailNode;
                setDataToRecyclerView(examDetailNode.examinationList);

                if (stateFlag == 1) {//进行中的考试记录定时器
                    if (examHistory != null) {//恢复之前的考试信息
                        // The cached start time is reused instead of the current time, so the
                        // submitted start stays that of the first opening.
                        startTime = examHistory.startTime;//开始时间赋值
                        //根据一场没有答完之前的剩余时间再次创建倒计时timer，需要毫秒
                        timer = new MyCountDownTimer(examHistory.millisUntilFinishedTime, 1000);
                        List<String> selectedTypeList = GsonUtil.stringToList(examHistory.content, String.class);
                        if (examDetailNode.examinationList != null && selectedTypeList != null && examDetailNode.examinationList
                                .size() == selectedTypeList.size()) {//判断缓存信息中的题目数量和当前服务器此次请求的数量是否相等
                            for (int i = 0; i < examDetailNode.examinationList.size(); i++) {//两个集合的size是相等的
                                // Each cached entry is the optionIds string of the question at the
                                // same index, comma separated for multiple choice.
                                examDetailNode.examinationList.get(i).optionIds = selectedTypeList.get(i);//设置选中对象
                            }
                        } else {//题目数量和选中的选项不匹配，取消之前的缓存恢复
                            // Only the database record is removed; the timer and start time
                            // already taken from it above still apply.
                            delExamHistory();//删除不匹配的考试信息
                        }
                    } else {
                        //第一次没有对应的考试记录,注意从服务器返回的时间是分钟数，需要换算毫秒
                        timer = new MyCountDownTimer(examDetailNode.examLength * 60 * 1000, 1000);
                        startTime = System.currentTimeMillis();
                    }
                    //考试中，启动定时器
                    timer.start();
                }

                // Only a successful load of a state-1 exam lets onDestroy cache the attempt.
                isSaveExam = stateFlag == 1 ;
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Passing null still creates the adapter on a failed load.
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                zRecyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * The adapter is created on the first result with stateFlag; later calls only replace its
     * data.
     */
    public void setDataToRecyclerView(List<ExamDetailReply.SubjectBean> list) {
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new GBXXExamDetailAdapter(stateFlag);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
        mRecyclerViewAdapter.setDatas(list);
    }

    public void submitExam() {//提交试卷
        // Also called from the timer's onFinish, so time running out submits automatically;
        // nothing happens if the detail never loaded.
        if (examDetailReply != null && stateFlag == 1) {//只有进行中的状态才能保存
            // The pattern writes literal 'T' and 'Z' characters around the formatted start time.
            String startTimeFormat = CalendarUtil.getDateTime(startTime, "yyyy-MM-dd'T'HH:mm:ss'Z'");
            requestTag[1] = GBXXApiMgr.submitExam(examDetailReply, startTimeFormat, new ZResponse<ExamSubmitReply>(ExamSubmitReply.class, mActivity, "正在提交……") {
                @Override
                public void onSuccess(Response response, ExamSubmitReply examSubmitNode) {
                    // RESULT_OK tells the calling screen that the exam was submitted.
                    mActivity.setResult(Activity.RESULT_OK);
                    // Cleared before the page finishes so onDestroy does not cache the submitted
                    // exam again.
                    isSaveExam = false;
                    delExamHistory();//删除之前的缓存，（包含答案选择记录，和考试时间）
                    if (timer != null) {//交卷成功，取消计时
                        timer.cancel();
                        timer = null;
                    }
                    // Only passFlag "0" shows a fail; any other value, null included, shows a
                    // pass.
                    String examResults = "0".equals(examSubmitNode.passFlag) ? "未通过考试" : "已通过考试";
                    String disPlayMsg = examResults + "\n" +
                            "单选：" + examSubmitNode.radioScore + "分" + "\n" +
                            "多选：" + examSubmitNode.checkBoxScore + "分" + "\n" +
                            "判断：" + examSubmitNode.judgeScore + "分";
                    ZAlert.instance(mActivity).setIsCancelAble(false)//结果提示弹窗，不可取消点击外侧或系统back回收弹窗
                          .setMessage(disPlayMsg)
                          .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                              @Override
                              public boolean submit() {//直接finish页面就行,alert是页面弹窗，finish页面后会自动回收弹窗不会引起wmleaked异常
                                  mActivity.finish();
                                  return true;
                              }
                          })
                          .show();
                }
            });
        }
    }

    /**
     * Reached only through saveExamHistory after a successful load, so the adapter exists; entries
     * follow question order, which the restore in requestExamResources relies on.
     */
    private ArrayList<String> getSelectedOptionIds() {//获取当前考试中的选中信息，多选多个，用，隔开
        ArrayList<String>               list    = new ArrayList<>();
        List<ExamDetailReply.SubjectBean> datas = mRecyclerViewAdapter.getDatas();
        for (ExamDetailReply.SubjectBean data : datas) {
            list.add(data.optionIds);//多选多个，用，隔开
        }
        return list;
    }

    /**
     * The exam id is used as the record id, and the user name is stored so getExamHistory can
     * match both.
     */
    public boolean saveExamHistory() {//存入数据库
        ExamHistory his = new ExamHistory();
        his.setId(examId);
        his.setUserId(UserMgr.getUserName());
        his.setStartTime(startTime);//开始时间
        his.setMillisUntilFinishedTime(millisUntilFinishedTime);//剩余时间
        //之前已选的题目
        String beanToString = GsonUtil.beanToString(getSelectedOptionIds());//获取当前考试中的选中信息
        his.setContent(beanToString);
        return DaoManager.getDaoHelper().insertOrReplaceObject(his);
    }


    /**
     * Matches exam id and current user name, at most one row; returns null when nothing matches or
     * the query throws.
     */
    public ExamHistory getExamHistory() {
        try {
            QueryBuilder<ExamHistory> qb = DaoManager.getDaoHelper().getQueryBuilder(ExamHistory.class);
            qb.where(ExamHistoryDao.Properties.Id.eq(examId));
            qb.where(ExamHistoryDao.Properties.UserId.eq(UserMgr.getUserName()));
            qb.limit(1);
            List<ExamHistory> list = DaoManager.getDaoHelper().queryObjects(qb);
            if (list.size() <= 0) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Removes only the record loaded at startup; does nothing when there was none.
     */
    public void delExamHistory() {//删除考试历史信息
        if (examHistory != null) {
            DaoManager.getDaoHelper().deleteObject(examHistory);
        }
    }

    /**
     * Inner class, so each tick can update tvCountTime and millisUntilFinishedTime on the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            /**
             * 两个参数， millisInFuture表示以毫秒为单位 倒计时的总数 ， countDownInterval表示 间隔 多少毫秒 调用一次 onTick 方法
             */
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 750000 ms gives 12 minutes and (750 % 60) = 30 seconds, shown as "12:30";
            // minutes are not wrapped, so 90 minutes shows "90:00".
            long minute = millisUntilFinished / 60000L;    // 1 min = 60 * 1000 ms
            long second = (millisUntilFinished / 1000) % 60;
            String text = String.format(Locale.CHINA, "%1$02d:%2$02d", minute, second);
            tvCountTime.setText(text);

            millisUntilFinishedTime = millisUntilFinished;//保存临时剩余的毫秒数
        }

        @Override
        public void onFinish() {//计时完成触发，交卷
            // The label is set explicitly because the last onTick is not guaranteed to land on
            // zero.
            tvCountTime.setText("00:00");
            submitExam();
            ToastUtil.toastLong("考试结束");
        }
    }
}

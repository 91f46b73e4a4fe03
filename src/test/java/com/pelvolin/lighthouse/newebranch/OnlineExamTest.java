/*
 * Drives the online test screens end to end. A member opens the test list from the branch home,
 * opens a running test, taps options, hands the paper in and reads the score dialog, and the list
 * then draws that score as a chart. The helpers open the list or a paper directly, wait for the
 * paper's five questions, tap an option by its exact label and submit. Each test calls them in
 * that order, because an option can only be chosen once the questions are shown. Other tests cover
 * the scoring of changed answers, hand-in when the time runs out, an ended test and the saved
 * paper state per user.
 */
package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.common.widget.ExamCircleChart;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchExamDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online test: take it, submit it, see the score. */
public class OnlineExamTest extends EBranchJobsBase {

    /**
     * Title of the running test, used to open it from the list and to find its row again when the
     * chart is checked.
     */
    private static final String EXAM = "党章党规知识测试";

    /**
     * Goes from the branch home through the "more" screen's "学习测试" row to the test list. It
     * returns the list only after at least one test row has loaded, so callers can click a test at
     * once.
     */
    private NewEBranchContainerActivity openExamList() {
        NewEBranchMainActivity branch = openEBranch("zhangjianguo");
        click(view(branch, R.id.ll_more));
        NewEBranchContainerActivity more = nextStarted(NewEBranchContainerActivity.class);
        clickRow(view(more, R.id.pullLoadMoreRecyclerView), "学习测试");
        NewEBranchContainerActivity exams = nextStarted(NewEBranchContainerActivity.class);
        waitFor("the tests", () -> rows(view(exams, R.id.pullLoadMoreRecyclerView)) > 0);
        return exams;
    }

    /** The test paper of a running test, as the list opens it. */
    private static NewEBranchExamDetailActivity paper() {
        // The extras the list passes for a running test: its id, stateFlag 1 and a length of 20,
        // which is the number of minutes the time-up test advances the clock.
        Intent intent = new Intent().putExtra("id", "e-101").putExtra("stateFlag", 1).putExtra("examLength", 20);
        NewEBranchExamDetailActivity paper = start(NewEBranchExamDetailActivity.class, intent);
        waitForQuestions(paper);
        return paper;
    }

    private static void waitForQuestions(NewEBranchExamDetailActivity paper) {
        // Five rows is the whole paper, so choosing is only safe once all of them are bound.
        waitFor("the questions", () -> rows(view(paper, R.id.zrecyclerview)) == 5);
    }

    /** Clicks the option with exactly this text, as a user taps it. */
    private static void choose(Activity paper, String option) {
        View row = rowShowing(view(paper, R.id.zrecyclerview), option);
        assertNotNull(row);
        // The row is found by its text first, then the option's own TextView with exactly that
        // label, so an option is picked only by its full text. The click goes to the TextView's
        // parent, the view a user taps.
        TextView t = exact(row, option);
        assertNotNull("no option " + option, t);
        click((View) t.getParent());
    }

    /**
     * Depth-first search of the view tree for a tv_option view whose whole text equals the label.
     * It returns the first match, or null if there is none. The id is tested before the cast, so
     * only views with that id are cast to TextView.
     */
    private static TextView exact(View v, String text) {
        if (v.getId() == R.id.tv_option && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = exact(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Taps hand-in, confirms with "确定" and waits for the score dialog. It then returns the text of
     * the dialog view containing "总分", which holds the pass or fail line, the part scores and the
     * total.
     */
    private static String submitAndReadScore(NewEBranchExamDetailActivity paper) {
        click(view(paper, R.id.tv_commit_answer));
        clickDialog("确定");
        waitFor("the score", () -> find(dialog(), "总分") != null);
        return find(dialog(), "总分").getText().toString();
    }

    @Test
    public void aMemberTakesTheRunningTestAndSeesTheScore() {
        NewEBranchContainerActivity exams = openExamList();
        ZRecyclerView list = view(exams, R.id.pullLoadMoreRecyclerView);
        clickItem(list, EXAM);
        NewEBranchExamDetailActivity paper = nextStarted(NewEBranchExamDetailActivity.class);
        waitForQuestions(paper);

        // These nine taps give the marks asserted below: the part scores 40 + 20 + 20 add up to
        // the total of 80.
        choose(paper, "实现共产主义");
        choose(paper, "六");
        choose(paper, "支部党员大会");
        choose(paper, "支部委员会");
        choose(paper, "党小组会");
        choose(paper, "政治纪律");
        choose(paper, "组织纪律");
        choose(paper, "廉洁纪律");
        choose(paper, "正确");
        String score = submitAndReadScore(paper);
        assertTrue(score, score.startsWith("已通过考试"));
        assertTrue(score, score.contains("单选：40分") && score.contains("多选：20分") && score.contains("判断：20分"));
        assertTrue(score, score.contains("总分：80分"));

        // Closing the score dialog finishes the paper.
        clickDialog("确定");
        assertTrue(paper.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the paper's
        // result code is delivered to the list by hand, together with the paper's own intent.
        shadowOf(exams).receiveResult(paper.getIntent(), shadowOf(paper).getResultCode(), null);
        // With 80 points the chart's progress must be 80 * 270 / 100.0 = 216.0, and the chart box
        // must be visible.
        waitFor("the score in the list", () -> {
            View row = rowShowing(list, EXAM);
            return row != null && row.findViewById(R.id.rl_chart_show).getVisibility() == View.VISIBLE
                    // the chart sweeps 270 degrees for 100 points
                    && ((ExamCircleChart) row.findViewById(R.id.chart_show)).getProgress() == 80 * 270 / 100.0;
        });
    }

    /** A multi-choice answer counts only when it is complete; a re-tapped option is taken back; the last tap of a single choice counts. */
    @Test
    public void answersAreScoredPerQuestionAsChosenLast() {
        login("zhangjianguo");
        NewEBranchExamDetailActivity paper = paper();
        // "三" and then "六" on the same single choice: only the last tap counts.
        choose(paper, "三");
        choose(paper, "六");
        // The fifth tap repeats "职工代表大会" and so takes it back, which leaves the three correct
        // options as a complete answer.
        for (String o : new String[]{"支部党员大会", "支部委员会", "党小组会", "职工代表大会", "职工代表大会"}) {
            choose(paper, o);
        }
        // Only two of the three correct options are chosen, so this multi-choice answer is
        // incomplete and scores nothing.
        choose(paper, "政治纪律");
        choose(paper, "群众纪律");
        choose(paper, "错误");
        // The part scores 20 + 20 + 0 add up to the total of 40, and the text starts with the fail
        // line.
        String score = submitAndReadScore(paper);
        assertTrue(score, score.startsWith("未通过考试"));
        assertTrue(score, score.contains("单选：20分") && score.contains("多选：20分") && score.contains("判断：0分"));
        assertTrue(score, score.contains("总分：40分"));
    }

    /** When the time is up the paper is handed in by itself. */
    @Test
    public void thePaperIsHandedInWhenTheTimeIsUp() {
        login("zhangjianguo");
        NewEBranchExamDetailActivity paper = paper();
        choose(paper, "实现共产主义");
        // Advances the main looper's clock by the paper's 20-minute length, so the timer runs out
        // without any further tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals("考试结束", lastToast());
        // Only "实现共产主义" was chosen, so the paper handed in by itself scores 20.
        waitFor("the score", () -> find(dialog(), "总分：20分") != null);
    }

    /** Only a running test opens: an ended one does not. */
    @Test
    public void anEndedTestDoesNotOpen() {
        NewEBranchContainerActivity exams = openExamList();
        ZRecyclerView list = view(exams, R.id.pullLoadMoreRecyclerView);
        // This test in the list has ended, so clicking it must start no screen.
        clickItem(list, "党史学习教育测试");
        assertNoScreenStarted();
    }

    /** The paper's saved state (ExamHistory) is read for this test and this user only. */
    @Test
    public void theSavedStateIsReadForThisTestAndUser() {
        // The paper for test id 9101 is started before any saved state exists. Rows are then
        // written straight through the DAO session and read back through the open paper.
        login("zhangjianguo");
        NewEBranchExamDetailActivity paper = start(NewEBranchExamDetailActivity.class,
                new Intent().putExtra("id", "9101").putExtra("stateFlag", 1).putExtra("examLength", 20));
        // A row of another user for the same test id must not be returned for the logged-in user.
        ExamHistory other = new ExamHistory();
        other.id = 9101;
        other.userId = "liuyan";
        other.content = "E9101Q1A";
        DaoManager.getDaoSession().getExamHistoryDao().insertOrReplace(other);
        assertNull(paper.getExamHistory());

        // The logged-in user's own row for 9101 is the one that must be read back.
        ExamHistory mine = new ExamHistory();
        mine.id = 9101;
        mine.userId = "zhangjianguo";
        mine.content = "E9101Q1B";
        DaoManager.getDaoSession().getExamHistoryDao().insertOrReplace(mine);
        assertEquals("E9101Q1B", paper.getExamHistory().content);
    }
}

/*
 * Takes the law exam in 统一考试 through its screens. The test answers the first question, leaves, and
 * hands a cancelled result to the main activity by hand; the list then reloads and shows the exam
 * as 考试中 with examFlag "1". Reopening must bring back "A" on question 1. The rest is answered from
 * RIGHT and submitted, and the test checks the grade dialog's text, the RESULT_OK result and, once
 * that result reaches main, examFlag "2", a score of 100 and one attempt left. choose taps an
 * option by its letter; exam and indexOf find the law exam by unifiedId.
 */
package com.pelvolin.lighthouse.gbxx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXExamDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXExamListFragment;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamDetailReply;
import com.pelvolin.lighthouse.gbxx.http.entity.ExamListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 统一考试 — the paper keeps a draft when left, is submitted and graded. */
public class GBXXExamTest extends GBXXTest {
    /**
     * Compared with unifiedId of the list beans.
     */
    private static final long LAW_EXAM = 4001;
    /** The right answers of the law exam's six questions (3 single, 1 multiple, 2 judge). */
    private static final String[] RIGHT = {"A", "D", "A", "A,B,C", "A", "B"};

    @Test
    public void anExamKeepsItsDraftWhenLeftThenIsSubmittedAndGraded() {
        GBXXMainActivity main = openGBXX();
        tab(main, 2);
        ZRecyclerView exams = fragmentView(main, GBXXExamListFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        waitRows("the exams", exams, 2);
        // The row is located by id rather than a fixed position.
        int row = indexOf(exams, LAW_EXAM);
        assertEquals("正在\n进行", text(row(exams, row).findViewById(R.id.chart_other)));

        // start, answer the first question, leave
        click(row(exams, row));
        // The starting intent is peeked before nextController takes it, so it can be handed to
        // receiveResult when the paper is left.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ActivityController<GBXXExamDetailActivity> first = nextController(GBXXExamDetailActivity.class);
        ZRecyclerView paper = first.get().findViewById(R.id.zrecyclerview);
        waitRows("the paper", paper, 6);
        choose(paper, 0, "A");
        first.pause().stop().destroy();
        // The test delivers the result to main itself, as the user's back press would; main's
        // reload of the list follows from it.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        // examFlag "1" marks the exam as started.
        waitFor("the list again", () -> "1".equals(exam(exams).examFlag));
        assertEquals("考试中", text(row(exams, indexOf(exams, LAW_EXAM)).findViewById(R.id.chart_other)));

        // back in: the draft is there; answer the rest and hand it in
        click(row(exams, indexOf(exams, LAW_EXAM)));
        // The intent of the second start is kept for the RESULT_OK hand-back at the end.
        started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        GBXXExamDetailActivity again = next(GBXXExamDetailActivity.class);
        ZRecyclerView paper2 = again.findViewById(R.id.zrecyclerview);
        List<ExamDetailReply.SubjectBean> questions = waitRows("the paper again", paper2, 6);
        // The draft shows up after the rows, so question 1's optionIds is polled until it reads
        // "A".
        waitFor("the draft", () -> "A".equals(questions.get(0).optionIds));
        // Starts at 1 because question 1 already holds its draft answer; a multiple answer such as
        // "A,B,C" is split into three separate taps.
        for (int i = 1; i < RIGHT.length; i++) {
            for (String option : RIGHT[i].split(",")) {
                choose(paper2, i, option);
            }
        }
        click(again.findViewById(R.id.tv_commit_answer));
        // Confirms the submission in the first dialog; the grade arrives in a second one.
        click(viewWithText(dialog(), "确定"));
        waitFor("the grade", () -> texts(dialog()).contains("通过考试"));
        // texts gives one line per TextView, so the dialog's 确定 button is the last line; the three
        // part scores 60 + 20 + 20 add up to the 100 checked below.
        assertEquals("已通过考试\n单选：60分\n多选：20分\n判断：20分\n确定\n", texts(dialog()));
        click(viewWithText(dialog(), "确定"));
        assertTrue(again.isFinishing());
        // The paper reports RESULT_OK to the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        waitFor("the graded exam in the list", () -> "2".equals(exam(exams).examFlag));
        // userScore is compared with a 0.001 tolerance because it is a floating value.
        assertEquals(100, exam(exams).userScore, 0.001);
        assertEquals("剩余1次", text(row(exams, indexOf(exams, LAW_EXAM)).findViewById(R.id.tv_exam_again)));
    }

    /** Taps an option of a question, as the user does. */
    private static void choose(ZRecyclerView paper, int question, String option) {
        // ll_layout holds one child per option, each with its letter in tv_option_sign.
        ViewGroup options = row(paper, question).findViewById(R.id.ll_layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            View v = options.getChildAt(i);
            if (option.equals(((TextView) v.findViewById(R.id.tv_option_sign)).getText().toString())) {
                click(v);
                return;
            }
        }
        // An option that is not found fails the test instead of being skipped.
        throw new AssertionError("no option " + option);
    }

    private static ExamListReply.DataBean exam(ZRecyclerView exams) {
        return GBXXExamTest.<ExamListReply.DataBean>items(exams).get(indexOf(exams, LAW_EXAM));
    }

    private static int indexOf(ZRecyclerView exams, long id) {
        List<ExamListReply.DataBean> rows = items(exams);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).unifiedId == id) {
                return i;
            }
        }
        // Unlike the course test's lookup, a missing exam fails at once instead of returning -1.
        throw new AssertionError("no exam " + id);
    }
}

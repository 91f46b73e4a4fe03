/*
 * Checks three rules of the exam module on fresh learners: which exams open, whose saved draft a
 * paper restores, and how a handed-in paper is scored per question type. Each test gets the exam
 * list through exams and opens PAPER through openPaper; the draft test switches users by logging
 * out and opening DYJY again.
 */
package com.pelvolin.lighthouse.dyjy;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYExamDetailActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules taking an exam rests on: what opens, whose draft is restored, how a paper is graded. */
public class ExamRulesTest extends ExamTestBase {

    @Test
    public void onlyARunningExamOpens() {
        ZRecyclerView list = exams(openDyjy(newMember()));
        // Not-started and expired exams carry status labels instead of the running label.
        assertEquals("未开始", text(examRow(list, "二十大精神学习测试").findViewById(R.id.chart_other)));
        assertEquals("已过期", text(examRow(list, "党章党规知识测试").findViewById(R.id.chart_other)));
        click(examRow(list, "二十大精神学习测试"));
        click(examRow(list, "党章党规知识测试"));
        // After settling, no activity was started by either click.
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDraftIsRestoredOnlyForTheUserWhoLeftIt() {
        String first = newMember();
        String second = newMember();
        DYJYMainActivity dyjy = openDyjy(first);
        ActivityController<DYJYExamDetailActivity> paper = openPaper(exams(dyjy), PAPER);
        answer(paper.get(), 0, "C");
        // Leaving the paper stores the first user's answer as a draft.
        leave(dyjy, paper);

        UserMgr.logout();
        paper = openPaper(exams(openDyjy(second)), PAPER);
        assertFalse(chosen(paper.get(), 0, "C"));
        // The second user sees no answer and gets no draft of their own.
        assertTrue(drafts(second).isEmpty());

        UserMgr.logout();
        paper = openPaper(exams(openDyjy(first)), PAPER);
        assertTrue(chosen(paper.get(), 0, "C"));
    }

    @Test
    public void aPaperIsGradedQuestionByQuestionAgainstTheStoredAnswers() {
        DYJYMainActivity dyjy = openDyjy(newMember());
        ActivityController<DYJYExamDetailActivity> paper = openPaper(exams(dyjy), PAPER);
        answer(paper.get(), 0, "A");           // right
        answer(paper.get(), 1, "A", "B");      // a single choice keeps the last tap: B, right
        answer(paper.get(), 2, "C");           // wrong
        answer(paper.get(), 3, "A", "B");      // a multiple choice needs every right option
        answer(paper.get(), 4, "A", "B", "B"); // tapped twice, B is taken back: A, right
        // Each single choice scores 20 and each true/false 10, since all six right give 60, 20 and
        // 20. Here two singles are right (40), the multiple choice lacks an option (0), and one
        // true/false is right while the last is unanswered (10).
        assertEquals("未通过考试\n单选：40分\n多选：0分\n判断：10分", handIn(paper));
    }
}

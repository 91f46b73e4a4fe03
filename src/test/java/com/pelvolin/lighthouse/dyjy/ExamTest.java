package com.pelvolin.lighthouse.dyjy;

import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYExamDetailActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Taking an exam: answers kept as a draft when the paper is left, restored, handed in and graded. */
public class ExamTest extends ExamTestBase {

    @Test
    public void answersAreKeptHandedInAndGraded() {
        String user = newMember();
        DYJYMainActivity dyjy = openDyjy(user);
        ZRecyclerView list = exams(dyjy);
        assertEquals("正在\n进行", text(examRow(list, PAPER).findViewById(R.id.chart_other)));

        // answer two questions and leave: the answers are kept as a draft
        ActivityController<DYJYExamDetailActivity> paper = openPaper(list, PAPER);
        assertEquals(6, rows(questions(paper.get())));
        answer(paper.get(), 0, "A");
        answer(paper.get(), 1, "B");
        leave(dyjy, paper);
        List<ExamHistory> kept = drafts(user);
        assertEquals(1, kept.size());
        assertEquals("[\"A\",\"B\",null,null,null,null]", kept.get(0).content.replace(" ", ""));

        // opened again, the paper shows them; answer the rest and hand it in
        paper = openPaper(list, PAPER);
        assertTrue(chosen(paper.get(), 0, "A"));
        assertTrue(chosen(paper.get(), 1, "B"));
        assertFalse(chosen(paper.get(), 1, "A"));
        answer(paper.get(), 2, "B");
        answer(paper.get(), 3, "A", "B", "C");
        answer(paper.get(), 4, "A");
        answer(paper.get(), 5, "B");
        assertEquals("已通过考试\n单选：60分\n多选：20分\n判断：20分", handIn(paper));
        assertTrue(drafts(user).isEmpty());

        // closing the result returns to the list, which shows the score and the attempts left
        click(findText(dialog(), "确定"));
        assertTrue(paper.get().isFinishing());
        leave(dyjy, paper);
        waitFor("the score in the list", () -> examRow(list, PAPER).findViewById(R.id.rl_chart_show).getVisibility() == View.VISIBLE);
        assertEquals("剩余2次", text(examRow(list, PAPER).findViewById(R.id.tv_exam_again)));
        assertTrue(drafts(user).isEmpty());
    }
}

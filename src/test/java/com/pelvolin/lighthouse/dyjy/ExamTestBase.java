package com.pelvolin.lighthouse.dyjy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.dyjy.activity.DYJYExamDetailActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistory;
import com.pelvolin.lighthouse.dyjy.entity.ExamHistoryDao;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the exam tab: open a paper from the list, answer, leave it, hand it in. */
public abstract class ExamTestBase extends DyjyTest {
    protected static final String PAPER = "2025年第一季度党员应知应会统一考试";

    /** The exam list of the 统一考试 tab, loaded. */
    protected static ZRecyclerView exams(DYJYMainActivity dyjy) {
        ZRecyclerView list = tab(dyjy, "统一考试", 2).findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the exams", () -> rows(list) == 3);
        return list;
    }

    /** The list's row of the exam. */
    protected static View examRow(ZRecyclerView list, String title) {
        for (int i = 0; i < rows(list); i++) {
            if (title.equals(text(row(list, i).findViewById(R.id.tv_title)))) {
                return row(list, i);
            }
        }
        throw new AssertionError("no exam " + title);
    }

    /** Taps the exam in the list and opens its paper, with its questions loaded. */
    protected static ActivityController<DYJYExamDetailActivity> openPaper(ZRecyclerView list, String title) {
        click(examRow(list, title));
        ActivityController<DYJYExamDetailActivity> c = nextController(DYJYExamDetailActivity.class);
        waitFor("the questions", () -> rows(questions(c.get())) > 0);
        return c;
    }

    protected static ZRecyclerView questions(Activity paper) {
        return paper.findViewById(R.id.zrecyclerview);
    }

    /** Taps the options (A, B, ...) of a question. */
    protected static void answer(Activity paper, int question, String... options) {
        for (String o : options) {
            ViewGroup opts = row(questions(paper), question).findViewById(R.id.ll_layout);
            click(opts.getChildAt(o.charAt(0) - 'A'));
        }
    }

    /** Whether an option of a question shows as chosen. */
    protected static boolean chosen(Activity paper, int question, String option) {
        ViewGroup opts = row(questions(paper), question).findViewById(R.id.ll_layout);
        View sign = opts.getChildAt(option.charAt(0) - 'A').findViewById(R.id.tv_option_sign);
        return shadowOf(sign.getBackground()).getCreatedFromResId() == R.drawable.dyjy_test_paper_red_option_shape;
    }

    /** Leaves the paper without handing it in (back), and the list hears of it. */
    protected static void leave(Activity list, ActivityController<DYJYExamDetailActivity> paper) {
        paper.get().finish();
        paper.pause().stop().destroy();
        shadowOf(list).receiveResult(paper.get().getIntent(), shadowOf(paper.get()).getResultCode(), null);
        settle();
    }

    /** Hands the paper in (confirming), and gives the result the app shows. */
    protected static String handIn(ActivityController<DYJYExamDetailActivity> paper) {
        click(paper.get().findViewById(R.id.tv_commit_answer));
        click(findText(dialog(), "确定"));
        waitFor("the result", () -> findText(dialog(), "确定") != null && !"确定要交卷么?".equals(message()));
        return message();
    }

    /** The message of the dialog shown last. */
    protected static String message() {
        return findMessage(dialog());
    }

    private static String findMessage(View v) {
        if (v instanceof android.widget.TextView && !"确定".equals(((android.widget.TextView) v).getText().toString())) {
            return ((android.widget.TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String m = findMessage(((ViewGroup) v).getChildAt(i));
                if (m != null && !m.isEmpty()) {
                    return m;
                }
            }
        }
        return null;
    }

    /** The drafts the app keeps for a user. */
    protected static List<ExamHistory> drafts(String user) {
        return DaoManager.getDaoSession().getExamHistoryDao().queryBuilder()
                .where(ExamHistoryDao.Properties.UserId.eq(user)).list();
    }
}

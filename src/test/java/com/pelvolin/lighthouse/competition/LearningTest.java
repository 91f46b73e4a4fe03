/*
 * Drives the contest's learning screens from the contest home. These are the paged article list,
 * an article page and the study visit it adds, chapter practice, the topic link, the winners list
 * with its past rounds, and the rules. openArticles is the shared first step: it waits for a first
 * page of ten rows, then lays the screen out short and scrolls until a second page brings the list
 * to twelve. Web screens are checked by the address they loaded last, polled with waitFor. Study
 * visits are read by count() as the digits of the home's study text.
 */
package com.pelvolin.lighthouse.competition;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionWebActivity;
import com.pelvolin.lighthouse.competition.activity.OnlineLearningActivity;
import com.pelvolin.lighthouse.competition.activity.RuleActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online learning, an article and the winners list, the rules. */
public class LearningTest extends CompetitionTestBase {
    /**
     * Base of every expected web address; tests append paths such as /article/page/<id> and
     * /article/winners/<round> to it.
     */
    private static final String QUIZ = "https://quiz.example/quiz-api";

    /** The articles page on, one is read (a study visit the home counts); the chapters open their practice. */
    @Test
    public void articlesAreReadAndChaptersPractised() {
        ActivityController<CompetitionActivity> c = home();
        CompetitionActivity home = c.get();
        // The count must be shown before the baseline is read; otherwise the digit-stripped text
        // is empty and parseInt throws.
        waitFor("the study count", () -> text(home.findViewById(R.id.tv_study)).matches("在线学习人次\\s+\\d+"));
        int studied = count(home);
        OnlineLearningActivity learning = openArticles(home);
        ZRecyclerView list = learning.findViewById(R.id.recyclerview);
        RecyclerView rv = list.getRecyclerView();

        clickRow(rv, "党员的八项义务");
        CompetitionWebActivity article = next(CompetitionWebActivity.class);
        assertEquals("资料详情", article.getToolBarTitleView().getText().toString());
        waitFor("the article's page", () -> (QUIZ + "/article/page/1002").equals(loadedUrl(article)));
        // returnTo runs the home through pause, stop, restart, start and resume. The home should
        // then show exactly one more study visit than the baseline.
        returnTo(c);
        waitFor("one more study visit", () -> count(home) == studied + 1);

        // right_bt swaps the same RecyclerView over to chapters, so rv is reused for the chapter
        // rows.
        click(learning.findViewById(R.id.right_bt));
        waitFor("the chapters", () -> find(rv, "第二章 党的十九大精神") != null);
        // The chapter row's question count, matching the total of 8 passed to waitForQuestion.
        assertNotNull(find(rv, "8题"));
        clickRow(rv, "第二章 党的十九大精神");
        AnswerActivity practice = next(AnswerActivity.class);
        View page = waitForQuestion(practice, 0, 8);
        assertEquals("章节学习", practice.getToolBarTitleView().getText().toString());
        assertNotNull(find(page, "党的十九大于（  ）年召开。"));
        // highlighted joins the coloured signs, so "B" also proves that only one row is coloured.
        assertEquals("B", highlighted(page)); // the chapter's answers come with it
        click(page.findViewById(R.id.next)); // practice moves on without an answer
        waitForQuestion(practice, 1, 8);

        // left_bt returns to the articles, where tv_learnArea opens the topic screen with the id
        // extra checked below.
        click(learning.findViewById(R.id.left_bt));
        click(learning.findViewById(R.id.tv_learnArea));
        SpecialSubjectActivity topic = nextStarted(SpecialSubjectActivity.class);
        assertEquals("32042", topic.getIntent().getStringExtra("id"));
    }

    /** The articles of 在线学习, opened from the home, with their two pages loaded. */
    private static OnlineLearningActivity openArticles(CompetitionActivity home) {
        click(home.findViewById(R.id.tv_online));
        OnlineLearningActivity learning = next(OnlineLearningActivity.class);
        ZRecyclerView list = learning.findViewById(R.id.recyclerview);
        RecyclerView rv = list.getRecyclerView();
        waitFor("the first page of articles", () -> rows(list) == 10);
        // A scroll of 100000 reaches past the last row whatever the row height, so the list asks
        // for its next page; 12 is the ten rows plus a second page of two.
        shortScreen(rv).scrollBy(0, 100000);
        waitFor("the next page", () -> rows(list) == 12);
        return learning;
    }

    /** Back from the chapters, the articles load again from the first page, each row once. */
    @Test
    public void articlesAreShownOnceAfterTheChapters() {
        CompetitionActivity home = home().get();
        OnlineLearningActivity learning = openArticles(home);
        ZRecyclerView list = learning.findViewById(R.id.recyclerview);
        RecyclerView rv = list.getRecyclerView();

        // After chapters and back, the list should hold 10 rows, not 12 or 22. It reloads from the
        // first page rather than keeping or appending rows.
        click(learning.findViewById(R.id.right_bt));
        waitFor("the chapters", () -> find(rv, "第二章 党的十九大精神") != null);
        click(learning.findViewById(R.id.left_bt));
        waitForRequests();
        assertEquals(10, rows(list));
    }

    /** The winners list of the latest round with winners, and of a past round picked from 往期. */
    @Test
    public void winnersListOfTheLatestAndAPastRound() {
        CompetitionActivity home = home().get();
        click(home.findViewById(R.id.tv_Winning));
        CompetitionWebActivity winners = next(CompetitionWebActivity.class);
        assertEquals("获奖名单", winners.getToolBarTitleView().getText().toString());
        // Round 2 is the latest round with winners, so its page loads first.
        waitFor("the latest round's winners", () -> (QUIZ + "/article/winners/2").equals(loadedUrl(winners)));

        click(winners.getToolBarRightBtn());
        // The popup of past rounds may appear only after a request, so it is polled until shown.
        waitFor("the past rounds", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow past = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickRow(past.getContentView().findViewById(R.id.recyclerview), "第一轮（2024年4月）");
        // Picking a past round reloads the same web screen with that round's number in the
        // address.
        waitFor("the first round's winners", () -> (QUIZ + "/article/winners/1").equals(loadedUrl(winners)));
    }

    /** The rules article. */
    @Test
    public void rulesShowTheRulesArticle() {
        CompetitionActivity home = home().get();
        click(home.findViewById(R.id.tv_rule));
        RuleActivity rules = next(RuleActivity.class);
        // Waits on the first heading, then checks a later phrase to be sure the whole article
        // arrived.
        waitFor("the rules", () -> text(rules.findViewById(R.id.tv_details)).contains("一、参赛对象"));
        assertTrue(text(rules.findViewById(R.id.tv_details)).contains("组织榜按党组织平均得分"));
    }

    private static int count(CompetitionActivity home) {
        // Keeps only the digits, so a text ending in 57 gives 57; any other digit in the text
        // would be joined in too.
        return Integer.parseInt(text(home.findViewById(R.id.tv_study)).replaceAll("\\D", ""));
    }

    /** The option signs that a practice page shows in the highlight colour of a right answer. */
    private static String highlighted(View page) {
        // Reads only the single-choice box's rows, not the multi-choice box.
        LinearLayout rows = page.findViewById(R.id.single).findViewById(R.id.ll_layout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row counts when its option text has the colour #65cdf3; signs are appended without
            // separators, so two rows would read e.g. "AB".
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_option)).getCurrentTextColor() == Color.parseColor("#65cdf3")) {
                sb.append(text(rows.getChildAt(i).findViewById(R.id.tv_option_sign)));
            }
        }
        return sb.toString();
    }

    /** Lays the screen out short, so that a list of ten rows scrolls. */
    private static RecyclerView shortScreen(RecyclerView rv) {
        View top = rv.getRootView();
        // Measures the root exactly at 1080 by 800 and lays it out at the origin, giving the
        // RecyclerView a bounded height.
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        top.layout(0, 0, 1080, 800);
        return rv;
    }
}

/*
 * Drives the competition ranking screen from the competition home and checks the current round's
 * personal ranking first. It then picks a past round from the toolbar popup and walks the
 * personal, branch and committee tabs. The round picked in the popup has to stay in effect across
 * the tab switches, so every figure asserted after the pick belongs to that round. firstRow reads
 * the top name by scanning the laid-out rows for the one numbered "1.".
 */
package com.pelvolin.lighthouse.competition;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.competition.activity.RankingActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings: personal, branch and the party committees, of the current round and of past rounds. */
public class RankingTest extends CompetitionTestBase {

    /**
     * Rankings and the past-rounds rule: the current round's personal ranking, then a past round picked from 往期 ranks that
     * round's games (the player's own row with it), and the round stays picked on the branch and committee tabs.
     */
    @Test
    public void rankingsOfTheCurrentAndAPastRound() {
        login("zhangjianguo");
        CompetitionActivity home = home().get();
        click(home.findViewById(R.id.tv_integral));
        RankingActivity ranking = next(RankingActivity.class);
        // The explanatory dialog opens with the ranking screen and is dismissed through its
        // confirm button before the list is read; the assertion checks that the button really
        // closes it.
        Dialog note = dialogWith("本榜单根据党组织平均得分");
        clickIn(note, "确认");
        assertFalse(note.isShowing());

        ZRecyclerView list = ranking.findViewById(R.id.recyclerview);
        // The current round's header is checked only by prefix, while the past round further down
        // is asserted to an exact rank.
        waitFor("the personal ranking", () -> text(ranking.findViewById(R.id.tv_my_ranking)).startsWith("我的排名: "));
        assertEquals("总得分", text(ranking.findViewById(R.id.tv_defen)));
        assertTrue(text(ranking.findViewById(R.id.tv_time)).startsWith("截至 "));
        assertNotNull(find(list, "刘红梅"));

        // 往期: only the rounds that have ended; the first round's games
        click(ranking.getToolBarRightBtn());
        // The toolbar button shows the rounds in a PopupWindow, found through the application
        // shadow's latest popup; waiting first keeps the next line from reading null.
        waitFor("the past rounds", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow past = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rounds = past.getContentView().findViewById(R.id.recyclerview);
        // The rounds list is laid out before counting, so the adapter count reflects what the
        // popup shows: a single ended round.
        layout(rounds);
        assertEquals(1, rounds.getAdapter().getItemCount());
        clickRow(rounds, "第一轮（2024年4月）");
        // Choosing a round closes the popup before the ranking reloads.
        assertFalse(past.isShowing());
        waitFor("the first round's ranking", () -> text(ranking.findViewById(R.id.tv_my_ranking)).equals("我的排名: 7"));
        assertEquals("总得分: 70", text(ranking.findViewById(R.id.tv_my_score)));
        assertEquals("李卫东", firstRow(list));

        // The branch tab switches the header label from total score to average score, and the rank
        // then refers to the user's branch.
        click(ranking.findViewById(R.id.rb_2));
        waitFor("the first round's branch ranking", () -> text(ranking.findViewById(R.id.tv_my_ranking)).equals("所在党支部排名: 1"));
        assertEquals("平均分: 20.8", text(ranking.findViewById(R.id.tv_my_score)));
        assertEquals("平均分", text(ranking.findViewById(R.id.tv_defen)));
        assertEquals("历下区文化东路街道第一党支部", firstRow(list));

        // The committee tab keeps the same past round, so its rank and average are the first
        // round's figures as well.
        click(ranking.findViewById(R.id.rb_3));
        waitFor("the first round's committee ranking", () -> text(ranking.findViewById(R.id.tv_my_ranking)).equals("所在省直属党委（工委）排名: 1"));
        assertEquals("平均分: 15.2", text(ranking.findViewById(R.id.tv_my_score)));
        assertEquals("中共济南市委", firstRow(list));
    }

    /**
     * Lays out the inner RecyclerView and scans only its attached children, so the top-ranked row
     * has to be within the laid-out area. Rows without a number view are skipped by the null
     * check. When no row reads "1.", it throws an AssertionError instead of returning null, so the
     * caller's assertEquals never compares against null.
     */
    private static String firstRow(ZRecyclerView list) {
        RecyclerView rv = list.getRecyclerView();
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i).findViewById(R.id.tv_ranking_number) != null && "1.".equals(text(rv.getChildAt(i).findViewById(R.id.tv_ranking_number)))) {
                return text(rv.getChildAt(i).findViewById(R.id.tv_ranking_name));
            }
        }
        throw new AssertionError("no first row");
    }
}

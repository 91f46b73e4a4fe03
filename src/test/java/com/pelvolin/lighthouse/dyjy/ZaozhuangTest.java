/*
 * Exercises the Zaozhuang micro-course column, reached from the header of the main screen's 枣庄新闻
 * list. openZaozhuang logs in, builds MainActivity, selects that tab and taps the header entry;
 * both tests start from the column it returns. The first test follows one course through playing,
 * liking a comment, writing a comment that waits for review, reopening the course, my comments and
 * a search by maker and keyword. The second checks that a like survives the rows being bound
 * again. Each test likes a different comment and asserts its count from the value it starts with
 * (1 and 2).
 */
package com.pelvolin.lighthouse.dyjy;

import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMyCommentActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangAddCommentActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangMainActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangSearchActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYZaoZhuangSearchResultActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.ZaoZhuangNewsFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Zaozhuang micro-courses, from the Zaozhuang news page: browse, play, like, comment, my comments, search. */
public class ZaozhuangTest extends DyjyTest {
    /**
     * Title used to find the course row and to check the player and my comments.
     */
    private static final String COURSE = "红色基因代代传——台儿庄大战纪念馆";
    /**
     * The comment the first test likes; its count is 1 before the like.
     */
    private static final String LIKED = "组织支部党员一起观看了，大家都很有感触。";

    /** A Zaozhuang member opens the Zaozhuang column from the header of the news tab's 枣庄新闻. */
    private DYJYZaoZhuangMainActivity openZaozhuang(String password) {
        login(account("zhaoming", password));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getFragByPosition(0);
        selectTab(home.getView().findViewById(R.id.tabs), "枣庄新闻");
        // Position 1 of the home's pager is the fragment behind the 枣庄新闻 tab selected just above.
        ZaoZhuangNewsFragment news = (ZaoZhuangNewsFragment) home.getFragByPosition(1);
        ZRecyclerView newsList = news.getView(R.id.pullLoadMoreRecyclerView);
        // The header exists only once the news list has loaded; the entry is inside it.
        waitFor("the Zaozhuang header", () -> newsList.getHeaderLayout() != null);
        // Started activities are forgotten here so that next picks up the column the header tap
        // starts.
        forgetStarted();
        click(newsList.getHeaderLayout().findViewById(R.id.rl_zaozhuang));
        return next(DYJYZaoZhuangMainActivity.class);
    }

    @Test
    public void browsePlayLikeCommentAndSearch() {
        DYJYZaoZhuangMainActivity zz = openZaozhuang("zzmember1");

        // the column's courses, newest first
        ZRecyclerView courses = zz.getFragByPosition(0).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        // Six courses in all, and the wanted one among them, before its row is tapped.
        waitFor("the courses", () -> rows(courses) == 6 && listText(courses, COURSE) != null);
        click(rowWith(courses, COURSE));
        DYJYZaoZhuangCourseVideoPlayActivity play = next(DYJYZaoZhuangCourseVideoPlayActivity.class);
        // The player fills its title once the course detail arrives.
        waitFor("the course", () -> COURSE.equals(text(play.findViewById(R.id.tv_title))));
        assertEquals("市委组织部电教中心", text(play.findViewById(R.id.tv_unit)));
        click(play.findViewById(R.id.iv_play));
        // Tapping play hides the control overlay.
        assertEquals(View.GONE, play.findViewById(R.id.rl_player_control).getVisibility());

        // its published comments: like one
        selectTab(play.findViewById(R.id.tabs), "视频评论");
        ZRecyclerView comments = play.findViewById(R.id.pullLoadMoreRecyclerView);
        // Only the two published comments are listed.
        waitFor("the comments", () -> rows(comments) == 2);
        // tv_do shows the like count.
        assertEquals("1", text(rowWith(comments, LIKED).findViewById(R.id.tv_do)));
        click(rowWith(comments, LIKED).findViewById(R.id.ll_comment_num));
        waitFor("the like", () -> "2".equals(text(rowWith(comments, LIKED).findViewById(R.id.tv_do))));
        // After one like the button is disabled, so a second like can't be sent.
        assertFalse(rowWith(comments, LIKED).findViewById(R.id.ll_comment_num).isEnabled());

        // write a comment: it waits for review
        click(play.findViewById(R.id.rl_comment));
        DYJYZaoZhuangAddCommentActivity write = next(DYJYZaoZhuangAddCommentActivity.class);
        ((EditText) write.findViewById(R.id.et_content)).setText("台儿庄的故事让人热血沸腾");
        click(write.findViewById(R.id.tv_commit));
        // On success the app shows the review notice and closes the write screen.
        waitFor("the comment sent", () -> "评论成功，提交的评论经过审核后可显示".equals(lastToast()));
        assertTrue(write.isFinishing());

        // the course opened again: the like is kept, the new comment is not shown before review
        click(rowWith(courses, COURSE));
        DYJYZaoZhuangCourseVideoPlayActivity again = next(DYJYZaoZhuangCourseVideoPlayActivity.class);
        ZRecyclerView comments2 = again.findViewById(R.id.pullLoadMoreRecyclerView);
        // Still two rows: the comment just written is not listed before review.
        waitFor("the comments", () -> rows(comments2) == 2);
        // The count of 2 and the disabled button come from the reloaded data, not from the first
        // player.
        assertEquals("2", text(rowWith(comments2, LIKED).findViewById(R.id.tv_do)));
        assertFalse(rowWith(comments2, LIKED).findViewById(R.id.ll_comment_num).isEnabled());

        // my comments: the new one, under review
        click(zz.getToolBarRightBtn());
        click(popup().findViewById(R.id.tv_comment));
        DYJYMyCommentActivity mine = next(DYJYMyCommentActivity.class);
        ZRecyclerView myList = mine.findViewById(R.id.recyclerview);
        waitFor("my comments", () -> rows(myList) == 1 && listText(myList, "台儿庄的故事让人热血沸腾") != null);
        // A comment not yet reviewed shows 审核中.
        assertEquals("审核中", text(row(myList, 0).findViewById(R.id.tv_type)));
        assertEquals(COURSE, text(row(myList, 0).findViewById(R.id.tv_title)));

        // search the column: by maker and name
        click(zz.getToolBarRightBtn());
        click(popup().findViewById(R.id.tv_search));
        DYJYZaoZhuangSearchActivity search = next(DYJYZaoZhuangSearchActivity.class);
        click(search.findViewById(R.id.tv_type_list));
        // The makers come in a dialog; both the dialog and the entry are awaited before tapping.
        waitFor("the makers", () -> ShadowDialog.getLatestDialog() != null && findText(dialog(), "市中区委组织部") != null);
        tap(findText(dialog(), "市中区委组织部"));
        // The chosen maker becomes the label of the picker.
        assertEquals("市中区委组织部", text(search.findViewById(R.id.tv_type_list)));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("社区");
        click(search.findViewById(R.id.bt_search));
        DYJYZaoZhuangSearchResultActivity found = next(DYJYZaoZhuangSearchResultActivity.class);
        ZRecyclerView hits = found.findViewById(R.id.pullLoadMoreRecyclerView);
        // Maker and keyword together match exactly one course.
        waitFor("the search result", () -> rows(hits) == 1 && listText(hits, "党建引领社区治理新路径") != null);
    }

    /** A liked comment still shows the like when its row is bound again, as after scrolling it off and back. */
    @Test
    public void likeKeptWhenTheRowIsBoundAgain() {
        // Opens the column with another password and likes a different comment than the first
        // test.
        DYJYZaoZhuangMainActivity zz = openZaozhuang("zzliker1");
        ZRecyclerView courses = zz.getFragByPosition(0).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the courses", () -> listText(courses, COURSE) != null);
        click(rowWith(courses, COURSE));
        DYJYZaoZhuangCourseVideoPlayActivity play = next(DYJYZaoZhuangCourseVideoPlayActivity.class);
        selectTab(play.findViewById(R.id.tabs), "视频评论");
        ZRecyclerView comments = play.findViewById(R.id.pullLoadMoreRecyclerView);
        String other = "看完很受教育，革命先烈的精神值得我们永远学习！";
        waitFor("the comments", () -> rows(comments) == 2);
        // This comment starts at 2 likes; after the like it shows 3.
        assertEquals("2", text(rowWith(comments, other).findViewById(R.id.tv_do)));
        click(rowWith(comments, other).findViewById(R.id.ll_comment_num));
        waitFor("the like", () -> "3".equals(text(rowWith(comments, other).findViewById(R.id.tv_do))));

        // the rows bound again: the like is still shown and can't be given twice
        adapter(comments).notifyDataSetChanged();
        assertEquals("3", text(rowWith(comments, other).findViewById(R.id.tv_do)));
        assertFalse(rowWith(comments, other).findViewById(R.id.ll_comment_num).isEnabled());
    }
}

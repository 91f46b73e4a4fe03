/*
 * Covers the video tab: its list, a channel's own list, and the play screen with its favourite
 * toggle. The tests drive screens through the NewsTestBase helpers and read the reading history
 * through HistoryReaderMgr. The favourite test opens the same video three times in a row. Each
 * later opening shows the state the previous one left behind, so the three openings must stay in
 * that order.
 */
package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.VideoListFragment;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.reader.biz.HistoryReaderMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos: the video tab, a channel's videos, playing a video and favouriting it. */
public class VideoTest extends NewsTestBase {

    /**
     * Title of the video the trailing note numbers 400003. That same id is what the tests put in
     * the "data" extra and look for in the history.
     */
    private static final String VIDEO = "党课开讲啦：新时代的奋斗者";  //400003

    /**
     * Selects tab 2, waits for its list with a row count of 4, settles and returns the list. Both
     * tests start from here.
     */
    private static ZRecyclerView videos(MainActivity main) {
        tab(main, 2);
        ZRecyclerView list = ((VideoListFragment) main.getFragByPosition(2)).getView(R.id.pullLoadMoreRecyclerView);
        waitRows("the videos", list, 4);
        settle();
        return list;
    }

    /**
     * The play screen shows the title in the header of its recommendation list, not in the
     * activity layout itself. The waits on the video's detail therefore look it up there.
     */
    private static TextView title(VideoPlayActivity play) {
        ZRecyclerView recommend = play.findViewById(R.id.recyclerview_recommend);
        return recommend.getHeaderLayout().findViewById(R.id.tv_title);
    }

    @Test
    public void playAVideoAndFavouriteItThenTakeItBack() {
        // A user from newUser is logged in. The favourite icon is then expected to start
        // unselected.
        login(newUser("zhangjianguo"));
        MainActivity main = main();
        ZRecyclerView list = videos(main);
        assertNotNull("the banner header", list.getHeaderLayout());
        clickRow(list, VIDEO);

        VideoPlayActivity play = next(VideoPlayActivity.class);
        waitFor("the video's detail", () -> VIDEO.equals(text(title(play))));
        View collect = play.findViewById(R.id.iv_collect);
        assertFalse(collect.isSelected());
        // Pressing play hides the player control overlay. The play is also expected in today's
        // reading history.
        click(play.findViewById(R.id.iv_play));
        assertEquals(View.GONE, play.findViewById(R.id.rl_player_control).getVisibility());
        boolean recorded = false;
        // Reads today's history from index 0, with the date taken from CalendarUtil.getDate(). A
        // match needs both id "400003" and media type "1", and the |= keeps it once any entry has
        // matched.
        for (NewsHistory h : HistoryReaderMgr.getHistoryNewsList(0, CalendarUtil.getDate())) {
            recorded |= "400003".equals(h.getId()) && "1".equals(h.getMedia_type());
        }
        assertTrue("the video is in today's reading history", recorded);

        click(collect);
        // The icon turns selected only after the favourite request has come back, so it is waited
        // for.
        waitFor("the favourite", collect::isSelected);

        // opened again, the server says it is a favourite; taking it back answers RESULT_OK
        VideoPlayActivity again = start(VideoPlayActivity.class, new Intent().putExtra("data", "400003"));
        waitFor("the video's detail", () -> VIDEO.equals(text(title(again))));
        View collect2 = again.findViewById(R.id.iv_collect);
        assertTrue(collect2.isSelected());
        click(collect2);
        waitFor("the favourite taken back", () -> !collect2.isSelected());
        // Taking the favourite back sets RESULT_OK on the play activity, as the shadow reports.
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());

        // A third opening shows the icon unselected, so the removal held on the server side as
        // well.
        VideoPlayActivity third = start(VideoPlayActivity.class, new Intent().putExtra("data", "400003"));
        waitFor("the video's detail", () -> VIDEO.equals(text(title(third))));
        assertFalse(third.findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void aChannelRowOpensThatChannelsVideos() {
        MainActivity main = main();
        // A channel row in the video list opens VideoListActivity rather than a play screen.
        clickRow(videos(main), "红色影视");
        VideoListActivity channel = next(VideoListActivity.class);
        ZRecyclerView list = channel.findViewById(R.id.pullLoadMoreRecyclerView);
        List<NewsBean> shown = waitRows("the channel's videos", list, 1);
        // Every row listed must carry the same channel_id.
        for (NewsBean n : shown) {
            assertEquals(n.title, "1000602", n.channel_id);
        }
        settle();
        clickRow(list, shown.get(0).title);
        // The play screen receives the clicked row's id in the "data" extra.
        assertEquals(shown.get(0).id, next(VideoPlayActivity.class).getIntent().getStringExtra("data"));
    }
}

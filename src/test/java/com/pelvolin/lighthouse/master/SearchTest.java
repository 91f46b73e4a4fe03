/*
 * Tests the search screen opened from two places: the news tab's search icon returns news and
 * videos and pages on, the video tab's returns videos only. search() types the keyword and taps
 * the search button, and results are awaited from the server before rows are checked.
 */
package com.pelvolin.lighthouse.master;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.SearchActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.VideoListFragment;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Search: from the news tab (news and videos), from the video tab (videos only). */
public class SearchTest extends NewsTestBase {

    private static void search(SearchActivity s, String keyword) {
        type(s, R.id.et_search, keyword);
        click(s.findViewById(R.id.tv_search));
    }

    @Test
    public void searchFromTheNewsTabFindsNewsAndVideosAndPagesOn() {
        MainActivity main = main();
        click(((MainFragment) main.getFragByPosition(0)).getView(R.id.iv_search));
        SearchActivity s = next(SearchActivity.class);
        ZRecyclerView list = s.findViewById(R.id.pullLoadMoreRecyclerView);

        search(s, "");
        // An empty keyword is refused locally, so the toast is read without a wait.
        assertEquals("搜索关键字不能为空.", lastToast());

        search(s, "党课");
        // At least five results; their count is kept to detect the next page.
        List<NewsBean> found = waitRows("the results", list, 5);
        int firstPage = found.size();
        settle();
        assertNotNull(find(list, found.get(0).title));

        scrollToEnd(list);
        waitFor("the next page", () -> items(list).size() > firstPage);
        // Every result on both pages has the keyword in its title.
        for (Object o : items(list)) {
            assertTrue(((NewsBean) o).title, ((NewsBean) o).title.contains("党课"));
        }

        search(s, "没有这样的新闻");
        waitFor("the empty result", () -> "搜索结果为空".equals(lastToast()));
        // A keyword with no match shows a toast and leaves the list empty.
        assertEquals(0, items(list).size());
    }

    @Test
    public void searchFromTheVideoTabFindsOnlyVideos() {
        MainActivity main = main();
        tab(main, 2);
        // The video tab at position 2 has its own search icon, which opens the same search screen.
        click(((VideoListFragment) main.getFragByPosition(2)).getView(R.id.iv_search));
        SearchActivity s = next(SearchActivity.class);
        ZRecyclerView list = s.findViewById(R.id.pullLoadMoreRecyclerView);

        search(s, "党课");
        List<NewsBean> found = waitRows("the results", list, 1);
        settle();
        assertEquals(3, found.size());
        for (NewsBean n : found) {
            // Exactly three results, all with media_type "1", the kind NewsSkipUtil opens in the
            // video player.
            assertEquals(n.title, "1", n.media_type);
        }
    }
}

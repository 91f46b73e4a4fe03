/*
 * Drives the topic tab of the main screen through the NewsTestBase helpers. Each step waits on a
 * condition before acting on the list, since the rows, tabs and pages fill in asynchronously. One
 * test goes from the topic list into a topic screen and checks its channel tabs and the news of
 * its first channel. The other scrolls the topic list to load a further page, then clicks a topic
 * that opens a toolbar web page instead of a topic screen.
 */
package com.pelvolin.lighthouse.master;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.AppsCommonToolBarWebActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.SpecialSubjectFragment;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.fragment.SpecialSubjectNewsFragment;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.SpecialSubjectBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Topics: the topic list, a topic's channels and their news; a link topic opens its page. */
public class TopicTest extends NewsTestBase {

    @Test
    public void aTopicShowsItsChannelsAndTheirNews() {
        MainActivity main = main();
        tab(main, 1);
        // Position 1 is the tab that tab(main, 1) just selected. Its fragment's list is reached by
        // view id.
        ZRecyclerView topics = ((SpecialSubjectFragment) main.getFragByPosition(1)).getView(R.id.pullLoadMoreRecyclerView);
        List<SpecialSubjectBean> first = waitRows("the topics", topics, 1);
        settle();
        clickRow(topics, "不忘初心 牢记使命");

        // Clicking an ordinary topic row opens SpecialSubjectActivity, and next() hands over that
        // screen.
        SpecialSubjectActivity topic = next(SpecialSubjectActivity.class);
        TabLayout tabs = topic.findViewById(R.id.tabs);
        // The channel tabs come in after the screen opens, so their count is waited for rather
        // than asserted at once. Only the first and third of the three titles are checked.
        waitFor("the topic's channels", () -> tabs.getTabCount() == 3);
        assertEquals("学习资料", tabs.getTabAt(0).getText().toString());
        assertEquals("经验交流", tabs.getTabAt(2).getText().toString());

        ViewPager pager = topic.findViewById(R.id.viewpager);
        // instantiateItem on the pager's own adapter yields the fragment for page 0, so its list
        // can be read without swiping to it.
        SpecialSubjectNewsFragment channel = (SpecialSubjectNewsFragment) pager.getAdapter().instantiateItem(pager, 0);
        ZRecyclerView news = channel.getView(R.id.pullLoadMoreRecyclerView);
        List<NewsBean> shown = waitRows("the channel's news", news, 1);
        // Every news row of the first channel must begin with the clicked topic's title, which
        // ties the channel's news to that topic.
        for (NewsBean n : shown) {
            assertTrue(n.title, n.title.startsWith("不忘初心 牢记使命"));
        }
    }

    @Test
    public void theTopicListPagesOnAndALinkTopicOpensItsPage() {
        MainActivity main = main();
        tab(main, 1);
        ZRecyclerView topics = ((SpecialSubjectFragment) main.getFragByPosition(1)).getView(R.id.pullLoadMoreRecyclerView);
        // Only the size of the first page is kept, as the baseline for the wait on the next page.
        int firstPage = waitRows("the topics", topics, 1).size();
        scrollToEnd(topics);
        waitFor("the next page of topics", () -> items(topics).size() > firstPage);
        settle();

        // This topic is a link rather than a topic with channels. started() returns the intent it
        // fired, which must name the toolbar web screen and carry the page address in the extra
        // "url".
        clickRow(topics, "习近平新时代中国特色社会主义思想");
        Intent page = started();
        assertEquals(AppsCommonToolBarWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.12371.cn/special/xxzd/jh/", page.getStringExtra("url"));
    }
}

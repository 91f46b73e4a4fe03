/*
 * Drives the news portal of MainActivity under Robolectric: the site pages inside the first main
 * tab, a channel's own list, the detail web page, the font-size and no-picture settings, and the
 * routing NewsSkipUtil does by a news item's kind. The private helpers reach a site fragment by
 * pager position, then its pull-to-load ZRecyclerView, then the NewsBean titles of its items. Each
 * test waits for the network replies with waitRows or waitFor before asserting anything about
 * rows. A setting is changed by starting its screen directly and clicking, and only a main screen
 * built after that click shows the new setting, so the order of these steps matters.
 */
package com.pelvolin.lighthouse.master;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.ChannelNewsListActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.VideoPlayActivity;
import com.pelvolin.lighthouse.master.amodule.main.fragment.MainFragment;
import com.pelvolin.lighthouse.master.amodule.main.fragment.NewsListSiteFragment;
import com.pelvolin.lighthouse.master.amodule.main.util.NewsSkipUtil;
import com.pelvolin.lighthouse.master.amodule.personal.setting.FontSizeSettingActivity;
import com.pelvolin.lighthouse.master.amodule.personal.setting.SettingActivity;
import com.pelvolin.lighthouse.master.amodule.specialsubject.activity.SpecialSubjectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.ViewIntentInfo;
import com.zcolin.gui.ZBanner;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The portal news list, a channel's news, a news detail. */
public class NewsTest extends NewsTestBase {

    /**
     * Position 0 of the main screen holds a MainFragment whose i-th page is a site; both casts
     * fail if either position holds another fragment type.
     */
    private static NewsListSiteFragment site(MainActivity main, int i) {
        return (NewsListSiteFragment) ((MainFragment) main.getFragByPosition(0)).getFragByPosition(i);
    }

    private static ZRecyclerView list(NewsListSiteFragment site) {
        return site.getView(R.id.pullLoadMoreRecyclerView);
    }

    /**
     * Titles come back in adapter order; every item is cast to NewsBean, so any other item type
     * throws ClassCastException.
     */
    private static List<String> titles(ZRecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : items(list)) {
            out.add(((NewsBean) o).title);
        }
        return out;
    }

    @Test
    public void homeSiteShowsBannerChannelsTilesAndPagesThroughTheNews() {
        MainActivity main = main();
        ZRecyclerView list = list(site(main, 0));
        // The first of at least two rows is the label row with id -10001, not a real news item.
        List<NewsBean> first = waitRows("the first page", list, 2);
        assertEquals("-10001", first.get(0).id);  //"最新资讯"标签行
        // The header with the banner and the operation entries may still be missing when the rows
        // are in, so it gets its own wait.
        waitFor("the header", () -> list.getHeaderLayout() != null);
        // This size is the yardstick for what follows: a larger count means a second page was
        // appended, the same count again means a refresh replaced the pages.
        int firstPage = first.size();

        View header = list.getHeaderLayout();
        ZBanner banner = header.findViewById(R.id.view_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getListUrl().size() > 0);
        assertEquals("学习强国", text(((ViewGroup) header.findViewById(R.id.ll_operate_top)).getChildAt(0)));
        assertNotNull(find(header.findViewById(R.id.ll_operate_bottom), "我的e支部"));
        assertNotNull(find(header.findViewById(R.id.ll_operate_bottom), "更多"));
        waitFor("the channel tags", () -> find(site(main, 0).getView(R.id.ll_tag), "时政要闻") != null);

        scrollToEnd(list);
        waitFor("the second page", () -> items(list).size() > firstPage);
        // As many distinct titles as items means the second page repeated nothing from the first.
        assertEquals(items(list).size(), titles(list).stream().distinct().count());

        list.refresh();  //下拉刷新
        // A refresh goes back to one page, so the count drops to exactly firstPage rather than
        // growing.
        waitFor("the refreshed first page", () -> items(list).size() == firstPage);

        ViewPager pages = main.findViewById(R.id.viewpager);
        assertEquals("信息发布", pages.getAdapter().getPageTitle(2));
        pages.setCurrentItem(2);
        settle();
        List<NewsBean> other = waitRows("the 信息发布 site", list(site(main, 2)), 1);
        // The third site's first row must be a real item, not the label row, and its title must
        // not occur in the home site's list, so the two sites load different news.
        assertTrue(!other.get(0).id.equals("-10001") && !titles(list).contains(other.get(0).title));
    }

    @Test
    public void aChannelTagOpensThatChannelsNews() {
        MainActivity main = main();
        // The tags appear only after a reply, so the wait keeps the click below from getting null.
        waitFor("the channel tags", () -> find(site(main, 0).getView(R.id.ll_tag), "通知公告") != null);
        click(find(site(main, 0).getView(R.id.ll_tag), "通知公告"));
        ChannelNewsListActivity channel = next(ChannelNewsListActivity.class);
        assertEquals("通知公告", text(channel.getToolBarTitleView()));
        ZRecyclerView list = channel.findViewById(R.id.pullLoadMoreRecyclerView);
        List<NewsBean> news = waitRows("the channel's news", list, 1);
        // Every row of the channel's list must carry the tag's channel name, not just the first.
        for (NewsBean n : news) {
            assertEquals("通知公告", n.channel);
        }
        // Rows are bound to views only after settle, and find searches views, not items.
        settle();
        assertNotNull(find(list, news.get(0).title));
    }

    @Test
    public void aNewsItemOpensTheDetailPageOfItsOwnId() {
        MainActivity main = main();
        ZRecyclerView list = list(site(main, 0));
        List<NewsBean> news = waitRows("the news", list, 2);
        // Index 1 skips the label row; the detail URL asserted below is built from this item's id.
        NewsBean item = news.get(1);
        clickRow(list, item.title);

        NewsDetailQRCodeWebActivity detail = next(NewsDetailQRCodeWebActivity.class);
        WebView web = detail.findViewById(R.id.webView);
        assertEquals("http://www.portal.example/r/cms/www/content/" + item.id + ".html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theNewsTextTakesTheFontSizeChosenInSettings() {
        // Smallest first, largest second, so zoom[1] > zoom[0] checks that a larger choice gives a
        // larger text zoom.
        int[] choices = {R.id.tv_fontsize_4, R.id.tv_fontsize_1};  // 小, 极大
        int[] zoom = new int[2];
        for (int i = 0; i < 2; i++) {
            // Each pass clicks the choice before a new main screen and detail page are built, so
            // the detail reads the stored size.
            click(start(FontSizeSettingActivity.class, new Intent()).findViewById(choices[i]));
            ZRecyclerView list = list(site(main(), 0));
            List<NewsBean> news = waitRows("the news", list, 2);
            clickRow(list, news.get(1).title);
            WebView web = next(NewsDetailQRCodeWebActivity.class).findViewById(R.id.webView);
            zoom[i] = web.getSettings().getTextZoom();
        }
        assertTrue(zoom[1] > zoom[0]);
    }

    @Test
    public void twoPictureRowsShowTheirPicturesAgainWhenNoPictureModeIsTurnedOff() {
        // The row toggles: this first click turns no-picture mode on, the one below turns it off
        // again.
        click(start(SettingActivity.class, new Intent()).findViewById(R.id.zkeyvalue_nopic));  //无图模式
        MainActivity main = main();
        ZRecyclerView list = list(site(main, 0));
        List<NewsBean> news = waitRows("the news", list, 2);
        int twoPic = 0;
        // Scans for the first item whose appPlay is "6"; if none has it, get throws
        // IndexOutOfBoundsException and the test fails.
        while (!"6".equals(news.get(twoPic).appPlay)) {
            twoPic++;
        }
        assertEquals(View.GONE, row(list, twoPic).findViewById(R.id.ll_imageView).getVisibility());

        click(start(SettingActivity.class, new Intent()).findViewById(R.id.zkeyvalue_nopic));  //有图模式
        // Turning the mode off shows only once the list reloads, so the refresh, its requests and
        // settle all run before the row is checked.
        list.refresh();  //下拉刷新
        waitForRequests();
        settle();
        assertEquals(View.VISIBLE, row(list, twoPic).findViewById(R.id.ll_imageView).getVisibility());
    }

    @Test
    public void newsOpensByItsKind() {
        MainActivity main = main();
        // Operation "1" opens the channel list under extra channelId, taken from link_channel_id
        // and not from the item's own id.
        NewsBean channelLink = new NewsBean();
        channelLink.id = "300902";
        channelLink.title = "工作动态：基层党建一线传真";
        channelLink.operation = "1";
        channelLink.link_channel_id = "1000503";
        NewsSkipUtil.skip(main, channelLink);
        Intent i = started();
        assertEquals(ChannelNewsListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1000503", i.getStringExtra("channelId"));

        // Operation "2" opens the special subject screen under extra "id".
        NewsBean topicLink = new NewsBean();
        topicLink.id = "300901";
        topicLink.operation = "2";
        topicLink.link_channel_id = "32042";
        NewsSkipUtil.skip(main, topicLink);
        i = started();
        assertEquals(SpecialSubjectActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("32042", i.getStringExtra("id"));

        // media_type "1" opens the video player and passes the item's own id as "data".
        NewsBean video = new NewsBean();
        video.id = "400002";
        video.media_type = "1";
        NewsSkipUtil.skip(main, video);
        i = started();
        assertEquals(VideoPlayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("400002", i.getStringExtra("data"));

        // a link with only the id (type=news&id=...): the detail is asked for first
        Intent link = new Intent().putExtra("view_intent", new ViewIntentInfo("300005", "news"));
        // A link that carries only an id makes the main screen ask for the detail first, so the
        // start is awaited rather than read at once.
        Robolectric.buildActivity(MainActivity.class, link).setup();
        waitForStart("the detail");
        NewsDetailQRCodeWebActivity detail = next(NewsDetailQRCodeWebActivity.class);
        assertEquals("http://www.portal.example/r/cms/www/content/300005.html", detail.getIntent().getStringExtra("url"));

        // a video link (type=video&id=...): the video tab and the video's screen
        link = new Intent().putExtra("view_intent", new ViewIntentInfo("400002", "video"));
        // A video link moves the main pager to position 2 and also opens the player with the
        // linked id.
        MainActivity linked = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        settle();
        assertEquals(2, ((ViewPager) linked.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("400002", next(VideoPlayActivity.class).getIntent().getStringExtra("data"));
    }
}

/*
 * Drives the favourites screen under Robolectric. Items are first favourited through the same HTTP
 * call the app makes. The "Mine" tab then opens the collect screen, whose two tab fragments each
 * hold a pull-to-load list. The first test un-favourites one news item in edit mode and then opens
 * a reader favourite. The second checks the login gate and that un-favouriting with nothing ticked
 * only toasts.
 */
package com.pelvolin.lighthouse.master;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.collect.activity.CollectActivity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.pelvolin.lighthouse.master.entity.ReaderResourceInfo;
import com.pelvolin.lighthouse.reader.amodule.activity.ReaderPageActivity;
import com.pelvolin.lighthouse.reader.http.entity.ReaderCollectStateReply;
import com.pelvolin.frame.http.response.ZResponse;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My favourites, news and reader pages, and un-favouriting. */
public class CollectTest extends MineBase {

    @Test
    public void unFavouritingANewsDropsItAndAReaderFavouriteOpensItsReader() {
        // Two news ids and one reader id give the counts checked below: two rows on the news tab
        // and one on the reader tab.
        login(newUser("liweidong"));
        favourite("300001");
        favourite("300015");
        favourite("9100001");

        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_item_2));
        CollectActivity collect = next(CollectActivity.class);
        ZRecyclerView news = collect.getFragmentByPos(0).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my news favourites", () -> rows(news) == 2);
        // Rows are told apart by id, not position, so the server's order does not matter: 300001
        // is dropped and the other row is kept.
        NewsBean dropped = null;
        NewsBean kept = null;
        for (Object o : items(news)) {
            NewsBean b = (NewsBean) o;
            if ("300001".equals(b.id)) dropped = b;
            else kept = b;
        }

        // The toolbar's right button toggles edit mode, and its label turning to "完成" shows the
        // check boxes are now active.
        clickToolbarRight(collect);
        assertEquals("完成", text(collect.findViewById(R.id.toolbar_btn_right)));
        // Only the dropped row's box is ticked, found through its title, before the un-favourite
        // button is pressed.
        click(row(news, dropped.title).findViewById(R.id.iv_collect_check));
        click(collect.findViewById(R.id.tv_uncollect));
        // After the request the list reloads to the kept row alone, and edit mode ends: the label
        // returns to "编辑" and the un-favourite bar is GONE.
        waitFor("the list without the dropped item", () -> rows(news) == 1);
        assertEquals(kept.id, ((NewsBean) items(news).get(0)).id);
        assertEquals("编辑", text(collect.findViewById(R.id.toolbar_btn_right)));
        assertEquals(View.GONE, collect.findViewById(R.id.tv_uncollect).getVisibility());

        TabLayout tabs = collect.findViewById(R.id.tabs);
        // The reader fragment's view is read only after settle, once the tab switch has been
        // handled.
        tabs.getTabAt(1).select();
        settle();
        ZRecyclerView reader = collect.getFragmentByPos(1).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my reader favourites", () -> rows(reader) == 1);
        // Clears earlier starts so next() returns the page opened by this row click.
        forgetStarted();
        clickRow(reader, "党建研究");
        ReaderPageActivity page = next(ReaderPageActivity.class);
        // The reader page gets the favourite as a parcelable "resourceInfo" extra whose id is the
        // reader id favourited at the start.
        assertEquals(9100001L, ((ReaderResourceInfo) page.getIntent().getParcelableExtra("resourceInfo")).id);
    }

    @Test
    public void favouritesNeedALoginAndUnFavouritingNeedsAChoice() {
        // Logged out, the favourites row only toasts and starts no activity, so the queue of
        // started activities stays empty.
        MainActivity main = mineTab();
        click(main.findViewById(R.id.tv_item_2));
        assertEquals("登录后使用此功能", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With one favourite, pressing un-favourite in edit mode with nothing ticked must be
        // refused, and the single row must survive.
        login(newUser("liweidong"));
        favourite("300002");
        main = mineTab();
        click(main.findViewById(R.id.tv_item_2));
        CollectActivity collect = next(CollectActivity.class);
        ZRecyclerView news = collect.getFragmentByPos(0).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my news favourites", () -> rows(news) == 1);
        clickToolbarRight(collect);
        click(collect.findViewById(R.id.tv_uncollect));
        assertEquals("请选择要取消收藏的内容", lastToast());
        settle();
        assertEquals(1, rows(news));

        // on the reader tab before its list has come
        ((TabLayout) collect.findViewById(R.id.tabs)).getTabAt(1).select();
        collect.findViewById(R.id.tv_uncollect).performClick();
        assertEquals("请选择要取消收藏的内容", lastToast());
    }

    /** Favourites an item as the video and reader pages do. */
    private static void favourite(String id) {
        // A one-element array lets the anonymous callback set the flag, since a captured local
        // must be effectively final.
        boolean[] done = new boolean[1];
        // operate=1 asks for a favourite, and success counts only when the reply's collect_state
        // is 1. Any other state leaves the wait below unmet.
        HttpHeaderUtil.get("http://www.portal.example/app/addcolbook.jspx?id=" + id + "&operate=1", new ZResponse<ReaderCollectStateReply>(ReaderCollectStateReply.class) {
            @Override
            public void onSuccess(Response response, ReaderCollectStateReply reply) {
                done[0] = reply.collect_state == 1;
            }
        });
        // Returns only once the favourite is confirmed, so lists opened later already contain it.
        waitFor("favouriting " + id, () -> done[0]);
    }
}

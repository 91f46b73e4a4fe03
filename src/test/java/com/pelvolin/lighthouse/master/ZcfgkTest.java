/*
 * Exercises the policy library screen opened by id ZCFGK: its two-level channel filter, the tags
 * that show and undo that filter, and its title search with paging. The steps depend on one
 * another. Each filter or tag click changes the list, and the next wait checks the new row count
 * or channels. The tags must be cleared before the search so that the search runs unfiltered.
 * choose() drives the filter dialog, channels() reads the channel of each row, and tile() supplies
 * the real tile entity for the id.
 */
package com.pelvolin.lighthouse.master;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.master.amodule.zcfgk.activity.ZCFGKActivity;
import com.pelvolin.lighthouse.master.biz.AppsItemMgr;
import com.pelvolin.lighthouse.master.entity.AppsItemEntity;
import com.pelvolin.lighthouse.master.entity.NewsBean;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The policy library (tile ZCFGK) with its channel filter and title search, in pages of 10. */
public class ZcfgkTest extends MineBase {

    @Test
    public void thePolicyLibraryFiltersByChannelAndSearchesByTitleInPages() {
        MainActivity main = mainScreen();
        // Uses the tile taken from AppsItemMgr's full list rather than a bare entity.
        AppsItemMgr.onItemClick(main, tile("ZCFGK"));
        ZCFGKActivity zcfgk = next(ZCFGKActivity.class);
        ZRecyclerView list = zcfgk.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the first page", () -> rows(list) == 10);

        // 筛选: 国家法律法规 - 行政法规
        choose(zcfgk, "国家法律法规", "行政法规");
        // The sub-channel filter leaves exactly two rows, both in 行政法规.
        waitFor("the 行政法规 policies", () -> channels(list).equals(Arrays.asList("行政法规", "行政法规")));
        assertEquals("国家法律法规", text(zcfgk.findViewById(R.id.tv_tag_1)));
        assertEquals("行政法规", text(zcfgk.findViewById(R.id.tv_tag_2)));

        // 点第二个标签: 放宽到一级栏目
        click(zcfgk.findViewById(R.id.tv_tag_2));
        waitFor("the 国家法律法规 policies", () -> rows(list) == 4 && channels(list).containsAll(Arrays.asList("法律", "行政法规")));
        assertEquals(View.GONE, zcfgk.findViewById(R.id.tv_tag_2).getVisibility());

        // 点第一个标签: 取消筛选
        click(zcfgk.findViewById(R.id.tv_tag_1));
        waitFor("all policies", () -> rows(list) == 10);
        assertEquals(View.GONE, zcfgk.findViewById(R.id.ll_tag).getVisibility());

        // "不限": 只按一级栏目筛选
        choose(zcfgk, "地方性法规", "不限");
        waitFor("the 地方性法规 policies", () -> rows(list) == 4 && channels(list).containsAll(Arrays.asList("省级法规", "市级规章")));
        assertEquals("地方性法规", text(zcfgk.findViewById(R.id.tv_tag_1)));
        assertEquals(View.GONE, zcfgk.findViewById(R.id.tv_tag_2).getVisibility());

        // 搜索标题 (不筛选时)
        click(zcfgk.findViewById(R.id.tv_tag_1));
        waitFor("all policies", () -> rows(list) == 10);
        ((EditText) zcfgk.findViewById(R.id.et_search)).setText("条例");
        click(zcfgk.findViewById(R.id.tv_search));
        // The first page of results is accepted only when every row's title contains the search
        // word.
        waitFor("the search", () -> items(list).stream().allMatch(o -> ((NewsBean) o).title.contains("条例")));
        // 在测试的手机屏幕上上拉
        list.getRecyclerView().scrollBy(0, 1000000);
        waitFor("the second page of the search", () -> rows(list) == 11);
        for (Object o : items(list)) {
            assertTrue(((NewsBean) o).title.contains("条例"));
        }
        // Called right before the click so that next() checks the screen this click opens.
        forgetStarted();
        clickRow(list, "中国共产党纪律处分条例");
        next(NewsDetailQRCodeWebActivity.class);
    }

    /** Opens the filter, opens the group (the first is open already) and chooses a channel of it. */
    private static void choose(ZCFGKActivity zcfgk, String group, String channel) {
        // The toolbar's right button opens the filter dialog. The dialog root is laid out before
        // searching it for text.
        clickToolbarRight(zcfgk);
        View root = dialog();
        layout(root);
        TextView title = find(root, group);
        // A selected group title is already open, so it is clicked only when it is not selected.
        if (!title.isSelected()) {
            click(title);
        }
        layout(root);
        // The channel is looked up inside the group title's parent, so that a channel of the same
        // name in another group can't be hit.
        click(find((View) title.getParent(), channel));
        click(root.findViewById(R.id.tv_commit));
    }

    /**
     * The channel field of each row, in list order.
     */
    private static List<String> channels(ZRecyclerView list) {
        List<String> c = new java.util.ArrayList<>();
        for (Object o : items(list)) {
            c.add(((NewsBean) o).channel);
        }
        return c;
    }

    /**
     * Looks up the tile with the given appId among all items. A missing tile fails the test with
     * an AssertionError naming the id.
     */
    static AppsItemEntity tile(String appId) {
        for (AppsItemEntity e : AppsItemMgr.getAllItems()) {
            if (e.appId.equals(appId)) {
                return e;
            }
        }
        throw new AssertionError("no tile " + appId);
    }
}

/*
 * Checks the 干部学习 home as seen by a cadre and by a user who is not one. The first test waits for
 * the home's notice part, checks it shows three notices with the expected first title, opens the
 * full notice list through tv_more and checks its five rows. It then opens the second row and
 * waits for its title and body. The second test opens the module as "wangfang", taps the 参学档案 tab,
 * and checks that a dialog with the certification notice appears while the pager stays on the home
 * page.
 */
package com.pelvolin.lighthouse.gbxx;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXNoticeListActivity;
import com.pelvolin.lighthouse.gbxx.http.entity.NoticeListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cadre opens 干部学习; the home shows the newest notices, the notice list and a notice. */
public class GBXXHomeTest extends GBXXTest {

    @Test
    public void homeShowsTheNewestNoticesAndOpensTheListAndADetail() {
        GBXXMainActivity main = openGBXX();
        ViewGroup notices = main.findViewById(R.id.layout_notice).findViewById(R.id.ll_content);
        // The wait only needs a first child, while the next line requires exactly three, so all
        // notices must be added in the same pass.
        waitFor("the home notices", () -> notices.getChildCount() > 0);
        assertEquals(3, notices.getChildCount());
        assertEquals("领导干部学法考试安排", text(notices.getChildAt(0).findViewById(R.id.tv_content)));

        click(main.findViewById(R.id.layout_notice).findViewById(R.id.tv_more));
        GBXXNoticeListActivity list = next(GBXXNoticeListActivity.class);
        ZRecyclerView rv = list.findViewById(R.id.pullLoadMoreRecyclerView);
        List<NoticeListReply.ListBean> rows = waitRows("the notice list", rv, 5);
        assertEquals(5, rows.size());
        // Row 2 is the third notice in the list order.
        assertEquals("关于开展2025年度干部网络学习的通知", text(row(rv, 2).findViewById(R.id.tv_name)));

        click(row(rv, 1));
        GBXXNoticeDetailActivity detail = next(GBXXNoticeDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title);
        // The title is empty until the detail request answers.
        waitFor("the notice", () -> text(title).length() > 0);
        assertEquals("春季处级干部进修班报名通知", text(title));
        assertTrue(text(detail.findViewById(R.id.contents)).contains("春季处级干部进修班即将开班"));
    }

    /** 干部学习 is for cadres: a user who is not one sees the screens, but a tap only gives the notice. */
    @Test
    public void aUserWhoIsNotACadreOnlyGetsTheNotice() {
        GBXXMainActivity main = openGBXX("wangfang");
        // The home's notices are waited for first, so the tab tap happens once the home has
        // loaded.
        waitFor("the home", () -> ((ViewGroup) main.findViewById(R.id.layout_notice).findViewById(R.id.ll_content)).getChildCount() > 0);
        tab(main, 3);
        assertTrue(texts(dialog()).contains("干部学习网使用对象的党员进入电脑端“个人专区-个人资料-用户认证”进行账号认证后开展网络学习"));
        // The tap on tab 3 is refused, so the pager stays on page 0.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }
}

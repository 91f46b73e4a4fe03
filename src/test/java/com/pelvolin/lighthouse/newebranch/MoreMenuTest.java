/*
 * Checks the e-branch "more" menu of eight entries by clicking each one. For every click it reads
 * the started intent's target class and, for container screens, the fragment name passed in the
 * "bundle" extra. The guide test opens the guide list from the home's pay_party view and expects
 * six guides. It then opens one guide and checks its title, its hidden container header and the
 * HTML loaded into its WebView.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.ComingSoonActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLogListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchSecretaryMailListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchGuideDetailFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchGuideFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOnlineExamListFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOrgLifeFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchServiceFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "more" menu of the e-branch home (8 entries, each to its own screen) and the branch guides. */
public class MoreMenuTest extends EBranchTestBase {

    @Test
    public void eachEntryOfTheMoreMenuOpensItsScreen() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.ll_more));
        NewEBranchContainerActivity more = nextStarted(NewEBranchContainerActivity.class);
        ZRecyclerView menu = view(more, R.id.pullLoadMoreRecyclerView);
        // Counted without waiting: the menu is expected complete as soon as its screen opens.
        assertEquals(8, rows(menu));

        // Container entries all target NewEBranchContainerActivity and differ only in the fragment
        // named in the bundle.
        assertOpens(menu, "组织生活", NewEBranchContainerActivity.class.getName(), NewEBranchOrgLifeFragment.class);
        assertOpens(menu, "服务活动", NewEBranchContainerActivity.class.getName(), NewEBranchServiceFragment.class);
        // Entries with their own screen pass null, which skips the bundle check.
        assertOpens(menu, "党务公开", NewEBranchOpenPublicListActivity.class.getName(), null);
        assertOpens(menu, "敬请期待", ComingSoonActivity.class.getName(), null);
        assertOpens(menu, "支部指南", NewEBranchContainerActivity.class.getName(), NewEBranchGuideFragment.class);
        assertOpens(menu, "支部日志", NewEBranchOrgLogListActivity.class.getName(), null);
        assertOpens(menu, "支部信箱", NewEBranchSecretaryMailListActivity.class.getName(), null);
        Intent exams = assertOpens(menu, "学习测试", NewEBranchContainerActivity.class.getName(), NewEBranchOnlineExamListFragment.class);
        // The exams entry also passes its title through the same bundle.
        assertEquals("学习测试", exams.getBundleExtra("bundle").getString("title"));
    }

    @Test
    public void aGuideIsListedAndRead() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.pay_party));
        NewEBranchContainerActivity guides = nextStarted(NewEBranchContainerActivity.class);
        assertNotNull(fragment(guides, NewEBranchGuideFragment.class));
        ZRecyclerView list = view(guides, R.id.pullLoadMoreRecyclerView);
        waitFor("the guides", () -> rows(list) == 6);

        clickRow(list, "如何上好党课");
        NewEBranchContainerActivity guide = next(NewEBranchContainerActivity.class);
        assertNotNull(fragment(guide, NewEBranchGuideDetailFragment.class));
        // The guide detail hides the container's header and shows the title inside its fragment
        // instead.
        assertEquals(View.GONE, view(guide, R.id.container_header).getVisibility());
        assertEquals("如何上好党课", text(view(guide, R.id.title)));
        WebView content = view(guide, R.id.content);
        // The guide body is loaded into the WebView as data, not from a URL, so the check reads
        // the last loadData call.
        assertTrue(shadowOf(content).getLastLoadData().data.contains("党课"));
    }

    /** Clicks the entry and checks the screen it starts (and the fragment a container is to show). */
    private static Intent assertOpens(ZRecyclerView menu, String entry, String screen, Class<?> fragment) {
        // Each click is expected to start one screen; getNextStartedActivity takes that intent off
        // the queue, so the next entry reads only its own.
        clickRow(menu, entry);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(entry + " opens nothing", started);
        assertEquals(entry, screen, started.getComponent().getClassName());
        if (fragment != null) {
            Bundle args = started.getBundleExtra("bundle");
            // Containers read the fragment class from "fragmentName" in the "bundle" extra; the
            // entry name labels any failure.
            assertEquals(entry, fragment.getName(), args.getString("fragmentName"));
        }
        return started;
    }
}

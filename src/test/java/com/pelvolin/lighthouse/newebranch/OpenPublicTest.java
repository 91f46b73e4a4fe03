/*
 * Covers the disclosure list, its search screen and a disclosure's detail. The branch home opens a
 * list of four items, and the toolbar button opens the search. A keyword narrows the result to one
 * item, which opens a detail with its title, text and attachment. A second test starts the search
 * screen directly and checks the empty-keyword toast and a keyword that matches nothing.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOpenPublicSearchActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Party-affairs disclosure: the branch's list, a search by title and a disclosure's detail. */
public class OpenPublicTest extends EBranchTestBase {

    @Test
    public void theDisclosuresAreListedSearchedAndRead() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.open_publicity));
        NewEBranchOpenPublicListActivity list = nextStarted(NewEBranchOpenPublicListActivity.class);
        ZRecyclerView rows = view(list, R.id.pullLoadMoreRecyclerView);
        waitFor("the disclosures", () -> rows(rows) == 4);

        // The list's toolbar right button leads to the search screen.
        click(list.getToolBarRightBtn());
        NewEBranchOpenPublicSearchActivity search = next(NewEBranchOpenPublicSearchActivity.class);
        ZRecyclerView found = view(search, R.id.pullLoadMoreRecyclerView);
        ((EditText) view(search, R.id.et_search)).setText("党费");
        // The keyword is typed before the tap, and only one disclosure has it in its title.
        click(view(search, R.id.tv_search));
        waitFor("the search result", () -> rows(found) == 1);
        assertNotNull(find(found, "第三季度党费收缴情况公示"));

        clickRow(found, "第三季度党费收缴情况公示");
        NewEBranchAnnouncementDetailActivity detail = next(NewEBranchAnnouncementDetailActivity.class);
        assertEquals("党务公开详情", text(detail.getToolBarTitleView()));
        waitFor("the disclosure", () -> text(view(detail, R.id.tv_title)).equals("第三季度党费收缴情况公示"));
        // The content is trimmed before the comparison, so whitespace around the shown text does
        // not matter.
        assertEquals("第三季度支部应缴党费3860元，实缴3860元，收缴率100%。", text(view(detail, R.id.contents)).trim());
        waitFor("its attachment", () -> find(view(detail, R.id.recyclerView), "党费收缴明细.xls") != null);
    }

    @Test
    public void anEmptyKeywordIsRefusedAndAKeywordWithoutMatchShowsNothing() {
        login("zhangjianguo");
        NewEBranchOpenPublicSearchActivity search = start(NewEBranchOpenPublicSearchActivity.class, new Intent());
        ZRecyclerView found = view(search, R.id.pullLoadMoreRecyclerView);
        // Tapping search while the field is still empty gives only this toast.
        click(view(search, R.id.tv_search));
        assertEquals("搜索关键字不能为空.", lastToast());

        ((EditText) view(search, R.id.et_search)).setText("党费");
        click(view(search, R.id.tv_search));
        waitFor("the search result", () -> rows(found) == 1);
        ((EditText) view(search, R.id.et_search)).setText("不存在的公示");
        // The second search replaces the earlier single result with an empty list.
        click(view(search, R.id.tv_search));
        waitFor("no result", () -> rows(found) == 0);
        assertNull(find(found, "第三季度党费收缴情况公示"));
        // No row was tapped, so no screen may have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

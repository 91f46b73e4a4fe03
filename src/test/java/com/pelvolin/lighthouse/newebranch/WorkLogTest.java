/*
 * Tests the branch work log, reached through the e-branch home's "more" screen. openWorkLog clicks
 * through to the log list and waits for it to fill. The first test checks that the list holds this
 * branch's entries and that an entry opens its text. The second checks that each kind of entry
 * starts its own detail screen with its id, and that meeting-type entries are opened with
 * actionAllowed false.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLogDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLogListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchStudyDetailsActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The branch work log, from the "more" menu of the e-branch home. */
public class WorkLogTest extends EBranchJobsBase {

    private ZRecyclerView openWorkLog() {
        NewEBranchMainActivity branch = openEBranch("zhangjianguo");
        click(view(branch, R.id.ll_more));
        NewEBranchContainerActivity more = nextStarted(NewEBranchContainerActivity.class);
        // The log is one row of the "more" screen's list, found by its shown label.
        clickRow(view(more, R.id.pullLoadMoreRecyclerView), "支部日志");
        NewEBranchOrgLogListActivity log = nextStarted(NewEBranchOrgLogListActivity.class);
        ZRecyclerView list = view(log, R.id.pullLoadMoreRecyclerView);
        // The list fills asynchronously, so callers receive it only once it has rows.
        waitFor("the work log", () -> rows(list) > 0);
        return list;
    }

    @Test
    public void theWorkLogListsTheBranchEntriesAndOpensALogEntry() {
        ZRecyclerView list = openWorkLog();
        assertNotNull(rowShowing(list, "支部完成党员信息核查"));
        // another branch's entries are not in this branch's log
        assertNull(rowShowing(list, "完成季度党费收缴"));

        clickItem(list, "支部完成党员信息核查");
        NewEBranchOrgLogDetailActivity detail = nextStarted(NewEBranchOrgLogDetailActivity.class);
        // The detail loads after it starts, so the title being non-empty marks the entry as loaded
        // before its fields are compared.
        waitFor("the log entry", () -> text(view(detail, R.id.tv_title)).length() > 0);
        assertEquals("支部完成党员信息核查", text(view(detail, R.id.tv_title)));
        // The content is trimmed because the view may carry surrounding whitespace that is not
        // part of the entry.
        assertEquals("对全体党员信息进行了逐一核查，更新联系方式2条。", text(view(detail, R.id.tv_content)).trim());
    }

    /** Each kind of entry opens its own detail screen; meetings open read-only. */
    @Test
    public void entriesOpenTheDetailOfTheirKind() {
        ZRecyclerView list = openWorkLog();

        clickItem(list, "党课：新时代党员的使命担当");
        // Only the started intent is read here; the detail activity is never built, so just its
        // target class and extras are checked.
        Intent org = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewEBranchOrgDetailActivity.class.getName(), org.getComponent().getClassName());
        assertEquals("m-102", org.getStringExtra("id"));
        // The default of true means this passes only if the intent explicitly carries
        // actionAllowed as false.
        assertFalse(org.getBooleanExtra("actionAllowed", true));

        clickItem(list, "政策宣讲进社区");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewEBranchServiceDetailActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("m-203", service.getStringExtra("id"));
        assertFalse(service.getBooleanExtra("actionAllowed", true));

        clickItem(list, "学习党章的几点体会");
        // For a study note the detail activity itself is built, and its intent is checked for the
        // note's id.
        NewEbranchStudyDetailsActivity note = next(NewEbranchStudyDetailsActivity.class);
        assertEquals("x-101", note.getIntent().getStringExtra("id"));
    }
}

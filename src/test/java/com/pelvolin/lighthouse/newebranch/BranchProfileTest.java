/*
 * Walks from the e-branch home's branch name into the branch profile. There it checks the
 * introduction, then the members tab, including who is listed and who is left out. It then checks
 * a member's activity list and its attended/missed filter. The filter check relies on counts. The
 * 参加 and 缺席 results must together equal the unfiltered list, and the 参加 count must match the
 * member header.
 */
package com.pelvolin.lighthouse.newebranch;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchBriefMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMemberDetailActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The branch profile (the home's branch name): its introduction, its committee and members, a member's activities. */
public class BranchProfileTest extends EBranchTestBase {

    @Test
    public void theProfileShowsTheBranchItsMembersAndAMembersActivities() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        // The name is clickable only once loaded, so the test waits for any text before clicking.
        waitFor("the branch name", () -> text(view(home, R.id.tv_branch_name)).length() > 0);
        click(view(home, R.id.tv_branch_name));
        NewEBranchBriefMainActivity brief = nextStarted(NewEBranchBriefMainActivity.class);
        waitFor("the branch", () -> text(view(brief, R.id.tv_branchname)).equals("历下区文化东路街道第一党支部"));
        assertTrue(text(view(brief, R.id.tv_branch_brief)).startsWith("历下区文化东路街道第一党支部成立于1998年"));

        ((TabLayout) view(brief, R.id.tabs)).getTabAt(1).select();
        settle();
        ZRecyclerView members = view(brief, R.id.zrecyclerview);
        // The list shows 8 rows in all, including the two group headings with their counts.
        waitFor("the members", () -> rows(members) == 8);
        assertNotNull(find(members, "支部委员（3人）"));
        assertNotNull(find(members, "全体党员（5人）"));
        // A member without a registered account stays listed, under that label, while one who has
        // moved away is not listed at all.
        assertNotNull("a member who has not registered", find(members, "党员未注册"));
        assertNull("a member who has moved away", find(members, "王海涛"));

        clickRow(members, "刘艳");
        NewEBranchMemberDetailActivity member = next(NewEBranchMemberDetailActivity.class);
        ZRecyclerView activities = view(member, R.id.zRecyclerview);
        // The wait ends when the list is not refreshing and the member's name appears in it.
        waitFor("the member's activities", () -> !refreshing(activities) && find(activities, "刘艳") != null);
        int all = rows(activities);

        // the filter "参加" lists the activities the header counts, "缺席" the others
        click(find(activities, "全部"));
        clickDialog("参加");
        waitFor("the activities taken part in", () -> !refreshing(activities));
        int came = rows(activities);
        // The header shows the number of attended activities, or "- -" when that number is 0.
        assertEquals(came == 0 ? "- -" : String.valueOf(came), text(member.findViewById(R.id.tv_activity)));
        assertNull(find(activities, "缺席"));
        // The filter is then reached through tv_inType, which stays visible.
        click(member.findViewById(R.id.tv_inType));
        clickDialog("缺席");
        waitFor("the activities missed", () -> !refreshing(activities));
        // Attended plus missed must equal the unfiltered count taken before filtering.
        assertEquals(all, came + rows(activities));
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_inType).getVisibility());
    }
}

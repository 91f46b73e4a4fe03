/*
 * Covers the organisation-life screens: the type tabs of the meeting list, the sub-type tags
 * within a tab, the search screen and a meeting's detail with its sign-up, leave and vote buttons.
 * Each test acts on one meeting: m-101 has ended, m-102 is going on, and m-103 and m-104 have not
 * started. It then starts a new detail for that same meeting through open, so the checks read what
 * was stored rather than what the screen just redrew. The page and list helpers return the tab
 * page now shown and its recycler view.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgLifeSearchActivity;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOrgLifeFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Organisation life: the meeting types as tabs (and sub-types as tags), search, a meeting's detail,
 * sign up, ask for leave and vote. What the user did shows when the detail is opened again.
 */
public class OrgLifeTest extends EBranchTestBase {

    @Test
    public void aMeetingIsFoundByTypeAndBySearchAndSignedUpFor() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.organizational_life));
        NewEBranchContainerActivity orgLife = nextStarted(NewEBranchContainerActivity.class);
        // The tab pages are child fragments of this fragment, and page reads the one now shown.
        Fragment types = fragment(orgLife, NewEBranchOrgLifeFragment.class);
        TabLayout tabs = view(orgLife, R.id.tabs);
        // Five tabs: "全部" first, listing all six meetings of the branch, then "三会一课", which has
        // sub-types.
        waitFor("the meeting types", () -> tabs.getTabCount() == 5);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("三会一课", tabs.getTabAt(1).getText().toString());
        waitFor("all meetings of the branch", () -> rows(list(page(types))) == 6);

        // a type with sub-types shows them as tags; the first tag's meetings come first
        tabs.getTabAt(1).select();
        // The tab change is settled first, so that page returns the newly selected page and not
        // the first one.
        settle();
        View threeMeetings = page(types);
        // Before any tag is tapped, only the first tag's single meeting is listed.
        waitFor("the first sub-type's meetings", () -> rows(list(threeMeetings)) == 1);
        assertNotNull(find(list(threeMeetings), "支部党员大会：学习新修订的党章"));
        // Tapping the "党课" tag replaces the list with that sub-type's single lesson.
        click(find(threeMeetings.findViewById(R.id.ll_tag), "党课"));
        waitFor("the lessons", () -> find(list(threeMeetings), "党课：新时代党员的使命担当") != null);
        assertEquals(1, rows(list(threeMeetings)));

        // The toolbar right button opens the meeting search.
        click(view(orgLife, R.id.toolbar_btn_right));
        NewEBranchOrgLifeSearchActivity search = next(NewEBranchOrgLifeSearchActivity.class);
        ((EditText) view(search, R.id.et_search)).setText("红色");
        click(view(search, R.id.tv_search));
        ZRecyclerView found = view(search, R.id.pullLoadMoreRecyclerView);
        waitFor("the search result", () -> rows(found) == 1);

        clickRow(found, "主题党日：走进红色教育基地");
        NewEBranchOrgDetailActivity detail = next(NewEBranchOrgDetailActivity.class);
        waitFor("the meeting", () -> text(view(detail, R.id.tv_top_title)).equals("主题党日：走进红色教育基地"));
        // A meeting that has not started shows the join area and one picture.
        assertEquals("未开始", text(view(detail, R.id.tv_top_status)));
        assertEquals(View.VISIBLE, view(detail, R.id.ll_join).getVisibility());
        assertEquals(1, ((ViewGroup) view(detail, R.id.ll_media_media)).getChildCount());

        click(view(detail, R.id.tv_join));
        clickDialog("确定");
        waitFor("the sign-up", () -> "报名提交成功!".equals(lastToast()));
        waitFor("the detail again", () -> text(view(detail, R.id.tv_join)).equals("已报名"));
        // The detail is refreshed after the sign-up, and the picture count staying at 1 shows the
        // refresh does not add the picture a second time.
        assertEquals("the meeting's picture once", 1, ((ViewGroup) view(detail, R.id.ll_media_media)).getChildCount());

        // the sign-up is stored: the detail opened again shows it
        NewEBranchOrgDetailActivity again = open("m-104");
        waitFor("the sign-up shown", () -> text(view(again, R.id.tv_join)).equals("已报名"));
        assertFalse(view(again, R.id.tv_join).isClickable());
    }

    @Test
    public void leaveIsAskedBeforeTheMeetingAndTheLaterChoiceCounts() {
        login("zhangjianguo");
        NewEBranchOrgDetailActivity detail = open("m-103");
        waitFor("the planned meeting", () -> text(view(detail, R.id.tv_top_status)).equals("未开始"));
        // Leave is asked for while the meeting has not started, and the toast confirms the
        // request.
        click(view(detail, R.id.tv_leave));
        clickDialog("确定");
        waitFor("the leave", () -> "请假提交成功!".equals(lastToast()));

        NewEBranchOrgDetailActivity again = open("m-103");
        waitFor("the leave shown", () -> text(view(again, R.id.tv_leave)).equals("已请假"));
        // With leave taken, the join button still reads "报名" and can still be used.
        assertEquals("报名", text(view(again, R.id.tv_join)));

        // signing up afterwards replaces the leave
        click(view(again, R.id.tv_join));
        clickDialog("确定");
        waitFor("the sign-up", () -> "报名提交成功!".equals(lastToast()));
        NewEBranchOrgDetailActivity third = open("m-103");
        waitFor("the sign-up shown", () -> text(view(third, R.id.tv_join)).equals("已报名"));
        // After the later sign-up the leave button is back to "请假", so only the later choice is
        // kept.
        assertEquals("请假", text(view(third, R.id.tv_leave)));
    }

    @Test
    public void aVoteIsCastWhileTheMeetingGoesOnAndShowsAsCastNextTime() {
        login("zhangjianguo");
        NewEBranchOrgDetailActivity detail = open("m-102");
        // m-102 is going on: two votes are listed and the join area is hidden.
        waitFor("the votes", () -> ((ViewGroup) view(detail, R.id.ll_vote_content)).getChildCount() == 2);
        assertEquals("正在进行", text(view(detail, R.id.tv_top_status)));
        assertEquals(View.GONE, view(detail, R.id.ll_join).getVisibility());
        View second = ((ViewGroup) view(detail, R.id.ll_vote_content)).getChildAt(1);
        assertEquals("同意将党课讲稿在支部内交流学习(记名)", text(second.findViewById(R.id.tv_title)));

        // committing with no choice is refused by the server
        click(second.findViewById(R.id.tv_commit));
        waitFor("the refusal", () -> "请求失败".equals(lastToast()));
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_commit).getVisibility());

        // Once oppose is chosen, the commit succeeds and the commit button is hidden.
        click(second.findViewById(R.id.tv_oppose));
        click(second.findViewById(R.id.tv_commit));
        waitFor("the vote", () -> "提交成功".equals(lastToast()));
        assertEquals(View.GONE, second.findViewById(R.id.tv_commit).getVisibility());

        NewEBranchOrgDetailActivity again = open("m-102");
        waitFor("the votes again", () -> ((ViewGroup) view(again, R.id.ll_vote_content)).getChildCount() == 2);
        View cast = ((ViewGroup) view(again, R.id.ll_vote_content)).getChildAt(1);
        // In the new detail the cast vote shows oppose selected, agree not selected and no commit
        // button. The first vote, not yet cast, still offers its commit button.
        assertTrue(cast.findViewById(R.id.tv_oppose).isSelected());
        assertFalse(cast.findViewById(R.id.tv_agree).isSelected());
        assertEquals(View.GONE, cast.findViewById(R.id.tv_commit).getVisibility());
        View open = ((ViewGroup) view(again, R.id.ll_vote_content)).getChildAt(0);
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_commit).getVisibility());
    }

    @Test
    public void anEndedMeetingShowsWhoCameAndItsVotesReadOnly() {
        login("zhangjianguo");
        NewEBranchOrgDetailActivity detail = open("m-101");
        // m-101 has ended: one vote, attendees and absentees are shown, and the join area is
        // hidden.
        waitFor("the votes", () -> ((ViewGroup) view(detail, R.id.ll_vote_content)).getChildCount() == 1);
        assertEquals("已结束", text(view(detail, R.id.tv_top_status)));
        assertEquals(View.GONE, view(detail, R.id.ll_join).getVisibility());
        assertEquals(View.VISIBLE, view(detail, R.id.ll_absentee).getVisibility());
        assertTrue(text(view(detail, R.id.tv_conferee_name)).contains("张建国"));
        assertTrue(text(view(detail, R.id.tv_absentee_name)).contains("刘艳"));
        View vote = ((ViewGroup) view(detail, R.id.ll_vote_content)).getChildAt(0);
        // The earlier vote shows its choice, has no commit button, and its options are disabled.
        assertTrue(vote.findViewById(R.id.tv_agree).isSelected());
        assertEquals(View.GONE, vote.findViewById(R.id.tv_commit).getVisibility());
        assertFalse(vote.findViewById(R.id.tv_agree).isEnabled());
    }

    /**
     * Starts the detail directly with the meeting id and the "组织生活详情" type extra. Each call gives
     * a new detail screen, which the tests use to see what was stored.
     */
    private static NewEBranchOrgDetailActivity open(String meetingId) {
        Intent intent = new Intent();
        intent.putExtra("id", meetingId);
        intent.putExtra("type", "组织生活详情");
        return start(NewEBranchOrgDetailActivity.class, intent);
    }

    /** The page of the type tabs that is shown. */
    private static View page(Fragment types) {
        // Returns the view of the first child page that is marked visible to the user and already
        // has a view. If no page qualifies, the test fails with an AssertionError.
        for (Fragment f : types.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The list is looked up inside the given page only, so a list with the same id on another page
     * is never read.
     */
    private static ZRecyclerView list(View page) {
        return page.findViewById(R.id.pullLoadMoreRecyclerView);
    }
}

/*
 * Covers the service-activity screens in the same way as the meeting screens: the category tabs
 * and the list shown for each, the search with its empty-keyword check, and an activity's detail
 * with sign-up, leave and vote. After each action a new detail for the same activity is started
 * through open: m-202 after the sign-up, m-204 after the leave and m-203 after the vote. The
 * checks then read the stored choice. The page and list helpers return the shown tab page and its
 * recycler view.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchServiceSearchActivity;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchServiceFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The branch's service activities: by category, by search, an activity's detail, sign up, leave and vote. */
public class ServiceActivityTest extends EBranchTestBase {

    @Test
    public void anActivityIsFoundByCategoryAndSignedUpFor() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.service_activities));
        NewEBranchContainerActivity services = nextStarted(NewEBranchContainerActivity.class);
        // The category pages are child fragments of this fragment, and page picks the one shown.
        Fragment categories = fragment(services, NewEBranchServiceFragment.class);
        TabLayout tabs = view(services, R.id.tabs);
        // There are four categories, and the first one lists a single activity.
        assertEquals(4, tabs.getTabCount());
        waitFor("the first category", () -> rows(list(page(categories))) == 1);
        assertNotNull(find(list(page(categories)), "政策宣讲进社区"));

        tabs.getTabAt(1).select();
        // The tab change is settled first, so that page returns the second category's page.
        settle();
        ZRecyclerView members = list(page(categories));
        waitFor("the activities serving members", () -> find(members, "关爱老党员走访慰问") != null);
        // This category holds only this one activity.
        assertEquals(1, rows(members));

        clickRow(members, "关爱老党员走访慰问");
        NewEBranchServiceDetailActivity detail = next(NewEBranchServiceDetailActivity.class);
        waitFor("the activity", () -> text(view(detail, R.id.tv_top_title)).equals("关爱老党员走访慰问"));
        assertEquals("未开始", text(view(detail, R.id.tv_top_status)));
        click(view(detail, R.id.tv_join));
        clickDialog("确定");
        waitFor("the sign-up", () -> "报名提交成功!".equals(lastToast()));
        // The open detail shows the sign-up right after the toast.
        waitFor("the detail again", () -> text(view(detail, R.id.tv_join)).equals("已报名"));

        // A new detail for m-202 reads the stored sign-up.
        NewEBranchServiceDetailActivity again = open("m-202");
        waitFor("the sign-up shown", () -> text(view(again, R.id.tv_join)).equals("已报名"));
    }

    @Test
    public void theSearchFindsActivitiesByNameAndLeaveIsAsked() {
        login("zhangjianguo");
        NewEBranchServiceSearchActivity search = start(NewEBranchServiceSearchActivity.class, new Intent());
        // An empty keyword gives only this toast.
        click(view(search, R.id.tv_search));
        assertEquals("搜索关键字不能为空.", lastToast());
        ((EditText) view(search, R.id.et_search)).setText("誓词");
        click(view(search, R.id.tv_search));
        ZRecyclerView found = view(search, R.id.pullLoadMoreRecyclerView);
        waitFor("the search result", () -> rows(found) == 1);

        // The only match has not started, so leave can be asked for it.
        clickRow(found, "主题党日：重温入党誓词");
        NewEBranchServiceDetailActivity detail = next(NewEBranchServiceDetailActivity.class);
        waitFor("the activity", () -> text(view(detail, R.id.tv_top_status)).equals("未开始"));
        click(view(detail, R.id.tv_leave));
        clickDialog("确定");
        waitFor("the leave", () -> "请假提交成功!".equals(lastToast()));
        waitFor("the leave shown", () -> text(view(detail, R.id.tv_leave)).equals("已请假"));
        // A new detail for m-204 shows the stored leave.
        NewEBranchServiceDetailActivity again = open("m-204");
        waitFor("the leave stored", () -> text(view(again, R.id.tv_leave)).equals("已请假"));
    }

    @Test
    public void aVoteIsCastWhileTheActivityGoesOnAndShowsAsCastNextTime() {
        login("zhangjianguo");
        // m-203 is going on: it has one vote, and the join area is hidden.
        NewEBranchServiceDetailActivity detail = open("m-203");
        waitFor("the vote", () -> ((ViewGroup) view(detail, R.id.ll_vote_content)).getChildCount() == 1);
        assertEquals("正在进行", text(view(detail, R.id.tv_top_status)));
        assertEquals(View.GONE, view(detail, R.id.ll_join).getVisibility());
        View vote = ((ViewGroup) view(detail, R.id.ll_vote_content)).getChildAt(0);
        // Abstention is chosen before the commit, and once the vote is sent the commit button is
        // hidden.
        click(vote.findViewById(R.id.tv_abstention));
        click(vote.findViewById(R.id.tv_commit));
        waitFor("the vote", () -> "提交成功".equals(lastToast()));
        assertEquals(View.GONE, vote.findViewById(R.id.tv_commit).getVisibility());

        NewEBranchServiceDetailActivity again = open("m-203");
        waitFor("the vote again", () -> ((ViewGroup) view(again, R.id.ll_vote_content)).getChildCount() == 1);
        // In the new detail the vote shows abstention selected, agree not selected and no commit
        // button.
        View cast = ((ViewGroup) view(again, R.id.ll_vote_content)).getChildAt(0);
        assertTrue(cast.findViewById(R.id.tv_abstention).isSelected());
        assertFalse(cast.findViewById(R.id.tv_agree).isSelected());
        assertEquals(View.GONE, cast.findViewById(R.id.tv_commit).getVisibility());
    }

    /**
     * Starts the detail directly with the activity id and the "服务活动详情" type extra. The tests call
     * it again after an action to get a new detail screen.
     */
    private static NewEBranchServiceDetailActivity open(String meetingId) {
        Intent intent = new Intent();
        intent.putExtra("id", meetingId);
        intent.putExtra("type", "服务活动详情");
        return start(NewEBranchServiceDetailActivity.class, intent);
    }

    /**
     * Returns the view of the first child page that is marked visible to the user and already has
     * a view. If no page qualifies, the test fails with an AssertionError.
     */
    private static View page(Fragment categories) {
        for (Fragment f : categories.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The list is looked up inside the given page only, so a list with the same id on another
     * category page is never read.
     */
    private static ZRecyclerView list(View page) {
        return page.findViewById(R.id.pullLoadMoreRecyclerView);
    }
}

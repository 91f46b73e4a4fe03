package com.pelvolin.lighthouse.newebranch;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The e-branch home (tab "e支部"): the user's branch, its latest notice and the friend-circle preview. */
public class BranchHomeTest extends EBranchTestBase {

    @Test
    public void theHomeShowsTheUsersBranchItsLatestNoticeAndTheFriendCircle() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        waitFor("the branch name", () -> text(view(home, R.id.tv_branch_name)).equals("历下区文化东路街道第一党支部"));
        // the newest of the branch's notices (another branch has a newer one of its own)
        waitFor("the latest notice", () -> text(view(home, R.id.tv_messge)).equals("关于召开年度组织生活会的通知"));
        RecyclerView circle = view(home, R.id.friendsRecyclerView);
        waitFor("the friend circle", () -> circle.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, view(home, R.id.empty).getVisibility());
        assertNotNull(find(circle, "第一党支部开展“三会一课”集中学习"));

        click(view(home, R.id.tv_messge));
        NewEBranchAnnouncementDetailActivity notice = nextStarted(NewEBranchAnnouncementDetailActivity.class);
        waitFor("the notice", () -> text(view(notice, R.id.tv_title)).equals("关于召开年度组织生活会的通知"));
    }
}

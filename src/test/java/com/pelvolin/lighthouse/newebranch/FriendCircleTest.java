/*
 * Opens the e-branch home as a member and follows the "更多" link under the news preview to the
 * friend-circle list, which must hold six articles. It then clicks one article and checks that
 * NewsDetailQRCodeWebActivity is started with that article's title as the "title" extra.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.NewsDetailQRCodeWebActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The friend circle ("更多" under the home's preview) and an article of it. */
public class FriendCircleTest extends EBranchTestBase {

    @Test
    public void theFriendCircleListsTheBranchNewsAndOpensAnArticle() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.tv_plan_more));
        NewEBranchContainerActivity circle = nextStarted(NewEBranchContainerActivity.class);
        ZRecyclerView list = view(circle, R.id.pullLoadMoreRecyclerView);
        // The articles arrive after the list's request returns, so the row count is awaited rather
        // than asserted.
        waitFor("the articles", () -> rows(list) == 6);

        clickRow(list, "党员志愿服务队走进敬老院");
        // Only the started intent is inspected; the article screen itself is never built.
        waitFor("the article to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailQRCodeWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("党员志愿服务队走进敬老院", article.getStringExtra("title"));
    }
}

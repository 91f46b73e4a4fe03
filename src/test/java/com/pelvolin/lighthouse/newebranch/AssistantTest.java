/*
 * Follows the e-branch assistant's articles, from the newest one shown in the 互动交流 tab's header,
 * to the paged list, to an article's detail. The list shows 10 rows at first and 12 after
 * scrolling to the end. The chosen article is absent before the scroll, so it can only come from
 * the second page.
 */
package com.pelvolin.lighthouse.newebranch;

import android.view.View;
import android.webkit.WebView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchUpgradeAssistantActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchUpgradeAssistantDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEbranchInteractiveCommunicationFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The e-branch assistant's articles, from the "互动交流" tab. */
public class AssistantTest extends EBranchJobsBase {

    @Test
    public void theArticlesPageOnAndOpen() {
        // Opens the e-branch screen as this user, then switches to the 互动交流 tab.
        NewEBranchMainActivity branch = openEBranch("zhangjianguo");
        click(find(branch, "互动交流"));
        View tab = fragment(branch, NewEbranchInteractiveCommunicationFragment.class).getView();
        View header = ((ZRecyclerView) tab.findViewById(R.id.zrecyclerview)).getHeaderLayout();
        // The header text is empty until the newest article arrives, so a non-empty text is waited
        // for.
        waitFor("the newest article", () -> text(header.findViewById(R.id.update_content)).length() > 0);
        assertEquals("如何用好e支部开展组织生活", text(header.findViewById(R.id.update_content)));

        click(header.findViewById(R.id.goto_update));
        NewEbranchUpgradeAssistantActivity articles = nextStarted(NewEbranchUpgradeAssistantActivity.class);
        ZRecyclerView list = view(articles, R.id.zrecyclerview);
        waitFor("the first page", () -> rows(list) == 10);
        // This article is not on the first page of 10.
        assertNull(rowShowing(list, "e支部常见问题"));
        scrollToEnd(list);
        waitFor("the second page", () -> rows(list) == 12);

        // It is clicked only after the second page has brought it in.
        clickItem(list, "e支部常见问题");
        NewEbranchUpgradeAssistantDetailActivity detail = nextStarted(NewEbranchUpgradeAssistantDetailActivity.class);
        waitFor("the article", () -> text(view(detail, R.id.titlename)).length() > 0);
        assertEquals("e支部常见问题", text(view(detail, R.id.titlename)));
        // The detail page fills its WebView through loadDataWithBaseURL, so the body is read from
        // the data of that call, not from a URL.
        String body = shadowOf((WebView) view(detail, R.id.web_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("登录后如提示支部未开通，请联系支部管理员。"));
    }
}

/*
 * Opens the notice list from the e-branch home. It expects five notices of this branch and none of
 * another, then reads one notice with its text and attachment and opens the attachment as a web
 * page. A freshly started list must then show that notice as read and another as unread, a state
 * the app gets back from the server.
 */
package com.pelvolin.lighthouse.newebranch;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.FileActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchAnnouncementListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The branch notices, a notice and its attachment; a notice read once shows as read in the next list. */
public class NoticeTest extends EBranchTestBase {

    @Test
    public void aNoticeIsReadWithItsAttachmentAndShowsAsReadNextTime() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.tv_message_more));
        NewEBranchAnnouncementListActivity list = nextStarted(NewEBranchAnnouncementListActivity.class);
        ZRecyclerView rows = view(list, R.id.pullLoadMoreRecyclerView);
        waitFor("the notices", () -> rows(rows) == 5);
        // find returns null for text no view shows; 书记讲党课 belongs to another branch and must not
        // be listed.
        assertNull("another branch's notice", find(rows, "书记讲党课"));

        clickRow(rows, "关于缴纳本季度党费的通知");
        NewEBranchAnnouncementDetailActivity detail = next(NewEBranchAnnouncementDetailActivity.class);
        assertEquals("通知公告详情", text(detail.getToolBarTitleView()));
        waitFor("the notice", () -> text(view(detail, R.id.tv_title)).equals("关于缴纳本季度党费的通知"));
        // trim drops leading and trailing whitespace, so only the notice text itself is compared.
        assertEquals("请各位党员在本月底前按时足额缴纳本季度党费。", text(view(detail, R.id.contents)).trim());
        waitFor("its attachment", () -> find(view(detail, R.id.recyclerView), "党费收缴标准.pdf") != null);

        clickRow(view(detail, R.id.recyclerView), "党费收缴标准.pdf");
        FileActivity file = next(FileActivity.class);
        android.webkit.WebView page = view(file, R.id.webView);
        // The attachment is shown as HTML loaded with a base URL, so the check reads the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("按月工资收入的0.5%—2%缴纳"));

        // the server keeps what this user has read: a new list shows it read, the others unread
        NewEBranchAnnouncementListActivity again = start(NewEBranchAnnouncementListActivity.class, new android.content.Intent());
        ZRecyclerView rows2 = view(again, R.id.pullLoadMoreRecyclerView);
        waitFor("the notices again", () -> rows(rows2) == 5);
        assertEquals(R.drawable.icon_status_read, statusOf(rows2, "关于缴纳本季度党费的通知"));
        assertEquals(R.drawable.icon_status_unread, statusOf(rows2, "支部委员会分工调整的通知"));
    }

    /**
     * Finds the view showing the title, climbs to the row that is a direct child of the
     * RecyclerView, and returns icon's result for that row's iv_status, which is compared with
     * drawable ids.
     */
    private static int statusOf(ZRecyclerView list, String title) {
        android.view.View row = find(list, title);
        assertNotNull("no row " + title, row);
        // The climb is needed because iv_status is a sibling of the title within the row, not its
        // child.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return icon(row.findViewById(R.id.iv_status));
    }
}

/*
 * Opens the message screen from the "Mine" tab and checks message details. A branch message's
 * detail shows its source and content, and its "see detail" link starts the e-branch screen.
 * Returning a result to the message list refreshes it, and the message shows as read. A meeting
 * notice and an announcement on the second tab show their detail, and the announcement hides the
 * link.
 */
package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageDetailActivity;
import com.pelvolin.lighthouse.master.amodule.personal.message.activity.MessageMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages (mine, meeting notices, announcements) and a message's detail with its e-branch link. */
public class MessageTest extends MineBase {
    /**
     * Title used both to find the branch message's row and to check its detail page.
     */
    private static final String BRANCH_MESSAGE = "请按时参加本月主题党日活动";

    @Test
    public void aBranchMessageShowsItsDetailIsMarkedReadAndLinksToTheEBranch() {
        login("zhangjianguo");
        MessageMainActivity messages = openMessages();
        ZRecyclerView mine = list(messages, 0);
        // The wait also ends once more than three rows have loaded without the message, so a
        // missing message does not stall here.
        waitFor("my messages", () -> find(mine, BRANCH_MESSAGE) != null || rows(mine) > 3);
        clickRow(mine, BRANCH_MESSAGE);
        // The intent that opened the detail is kept so a result can later be returned to the
        // message list with it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        // The detail is filled by a request, so its title is awaited before the checks.
        waitFor("the message", () -> BRANCH_MESSAGE.equals(text(detail.findViewById(R.id.tv_title))));
        assertEquals("我的e支部", text(detail.findViewById(R.id.tv_source)));
        assertTrue(text(detail.findViewById(R.id.tv_content)).contains("主题党日活动定于25日"));

        // 查看详情: 打开我的e支部 (支部已开通)
        View seeDetail = detail.findViewById(R.id.tv_see_detail);
        assertEquals(View.VISIBLE, seeDetail.getVisibility());
        click(seeDetail);
        // peek leaves the intent queued for the class-name check that follows.
        waitFor("the e-branch", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(NewEBranchMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // 返回后列表刷新, 这条消息已读
        shadowOf(messages).receiveResult(opened, Activity.RESULT_OK, null);
        // A read message's red dot turns INVISIBLE once the refreshed list is drawn.
        waitFor("the message read", () -> row(mine, BRANCH_MESSAGE).findViewById(R.id.view_red_circle).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void announcementsAndMeetingNoticesShowTheirDetail() {
        login("zhangjianguo");
        MessageMainActivity messages = openMessages();
        ZRecyclerView mine = list(messages, 0);
        waitFor("the meeting notice", () -> find(mine, "支部党员大会会议通知") != null);
        clickRow(mine, "支部党员大会会议通知");
        MessageDetailActivity notice = next(MessageDetailActivity.class);
        // A meeting notice's source is "可视化会议", while the branch message above had "我的e支部".
        assertEquals("可视化会议", text(notice.findViewById(R.id.tv_source)));
        assertTrue(text(notice.findViewById(R.id.tv_content)).contains("会议地点：街道党群服务中心"));

        ((TabLayout) messages.findViewById(R.id.tabs)).getTabAt(1).select();
        settle();
        ZRecyclerView announcements = list(messages, 1);
        // The announcements tab is expected to list exactly three.
        waitFor("the announcements", () -> rows(announcements) == 3);
        clickRow(announcements, "“灯塔”客户端系统维护公告");
        MessageDetailActivity detail = next(MessageDetailActivity.class);
        waitFor("the announcement", () -> text(detail.findViewById(R.id.tv_content)).contains("系统将于本周六凌晨0点"));
        // Announcements have no linked screen, so the see-detail link stays INVISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_see_detail).getVisibility());
    }

    /**
     * Expects a login first; the message row sits on the "Mine" tab.
     */
    private static MessageMainActivity openMessages() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.zkeyvalue_message));
        return next(MessageMainActivity.class);
    }

    /**
     * Each tab page is a fragment holding its own pull-to-load list: page 0 for the user's
     * messages, page 1 for announcements.
     */
    private static ZRecyclerView list(MessageMainActivity messages, int page) {
        return messages.getFragByPosition(page).getView().findViewById(R.id.pullLoadMoreRecyclerView);
    }
}

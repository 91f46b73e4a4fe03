/*
 * Covers the e-branch chat: the branch forum, a one-to-one talk with a picture, long-message
 * splitting and the contacts roster. openTalks() opens the 互动交流 tab and keeps its view in a field
 * for later lookups. messages() and send() wrap the chat screen's list and input. Sent texts carry
 * System.nanoTime(), so a match can only be the message just sent and not an older one.
 */
package com.pelvolin.lighthouse.newebranch;

import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchChatActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchChatHisActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEbranchRosterActivity;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEbranchInteractiveCommunicationFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Chat: the branch forum and one-to-one talks, their history and the contacts. */
public class ChatTest extends EBranchJobsBase {

    /**
     * Set by openTalks(). The contacts test needs it to reach the tab's toolbar button.
     */
    private View tab;

    /** The "互动交流" tab, once its conversations and contacts have come. */
    private ZRecyclerView openTalks(String user) {
        // Opens the e-branch screen as the given user.
        NewEBranchMainActivity branch = openEBranch(user);
        click(find(branch, "互动交流"));
        tab = fragment(branch, NewEbranchInteractiveCommunicationFragment.class).getView();
        ZRecyclerView talks = tab.findViewById(R.id.zrecyclerview);
        waitFor("the conversations", () -> rows(talks) > 0);
        // the contacts come after the conversations show
        waitForRequests();
        return talks;
    }

    /**
     * Returns the chat's list once it has at least one row.
     */
    private static ZRecyclerView messages(NewEBranchChatActivity chat) {
        ZRecyclerView msgs = view(chat, R.id.zrecyclerview);
        waitFor("the messages", () -> rows(msgs) > 0);
        return msgs;
    }

    /**
     * Fills the input and presses send.
     */
    private static void send(NewEBranchChatActivity chat, String msg) {
        ((EditText) view(chat, R.id.et_input)).setText(msg);
        click(view(chat, R.id.btn_send));
    }

    @Test
    public void aForumMessageShowsInTheForumAndInItsHistory() {
        ZRecyclerView talks = openTalks("zhangjianguo");
        click(talks.getHeaderLayout().findViewById(R.id.goto_forum));
        NewEBranchChatActivity forum = nextStarted(NewEBranchChatActivity.class);
        // The forum opens with a fixed title in the toolbar.
        assertEquals("支部论坛", text(forum.getToolBarTitleView()));
        ZRecyclerView msgs = messages(forum);
        assertNotNull(rowShowing(msgs, "各位党员，本周五的党课请准时参加。"));

        // The timestamp makes the text unique, so finding it proves this send arrived.
        String msg = "本周党课我提前到场布置会场。" + System.nanoTime();
        send(forum, msg);
        waitFor("the message in the forum", () -> rowShowing(msgs, msg) != null);
        // The input is cleared after sending.
        assertEquals("", text(view(forum, R.id.et_input)));

        // The toolbar's right button opens the forum history, where the new message must also
        // appear.
        click(forum.getToolBarRightBtn());
        NewEBranchChatHisActivity history = next(NewEBranchChatHisActivity.class);
        ZRecyclerView older = view(history, R.id.zrecyclerview);
        waitFor("the message in the history", () -> rowShowing(older, msg) != null);
    }

    /** A one-to-one talk opens from the conversations; a picture is sent through the picker and shows in the talk. */
    @Test
    public void aMemberSendsAPictureToAnotherMember() {
        ZRecyclerView talks = openTalks("zhangjianguo");
        clickItem(talks, "孙丽华");
        NewEBranchChatActivity chat = nextStarted(NewEBranchChatActivity.class);
        assertEquals("孙丽华", text(chat.getToolBarTitleView()));
        ZRecyclerView msgs = messages(chat);
        assertNotNull(rowShowing(msgs, "好的，周四前给您。"));
        // another member's talk with her is not here
        assertNull(rowShowing(msgs, "本周五的党课"));

        int before = rows(msgs);
        click(view(chat, R.id.iv_add));
        // The picture goes through the picker helpers of StudyNoteTest.
        StudyNoteTest.pick(chat, StudyNoteTest.pictureOnStorage());
        waitFor("the picture in the talk", () -> rows(msgs) == before + 1);
        // The new row sits at index before, the old row count, so that position is scrolled to and
        // laid out. Only then can findViewByPosition return its view.
        msgs.getRecyclerView().scrollToPosition(before);
        layout(msgs);
        View last = msgs.getRecyclerView().getLayoutManager().findViewByPosition(before);
        assertEquals(View.VISIBLE, last.findViewById(R.id.iv_chat_content).getVisibility());
    }

    /** A long message goes out in pieces of 2000 characters, in order. */
    @Test
    public void aLongMessageIsSentInPieces() {
        ZRecyclerView talks = openTalks("zhangjianguo");
        click(talks.getHeaderLayout().findViewById(R.id.goto_forum));
        NewEBranchChatActivity forum = nextStarted(NewEBranchChatActivity.class);
        ZRecyclerView msgs = messages(forum);
        int before = rows(msgs);
        StringBuilder msg = new StringBuilder();
        String mark = "长" + System.nanoTime();
        // 2000 filler characters followed by the mark push the text past 2000. The text is sent as
        // two pieces, and the mark falls in the second.
        while (msg.length() < 2000) {
            msg.append("学");
        }
        msg.append(mark);
        send(forum, msg.toString());
        // Exactly two new rows mean the text went out in two pieces.
        waitFor("both pieces", () -> rows(msgs) == before + 2);
        assertNotNull(rowShowing(msgs, mark));
    }

    /** The contacts count the branch's members; one who has not registered can't be talked to, a registered one can. */
    @Test
    public void contactsOpenTalksOnlyWithRegisteredMembers() {
        ZRecyclerView talks = openTalks("zhangjianguo");
        // The tab's toolbar right button opens the contacts roster.
        click(tab.findViewById(R.id.toolbar_btn_right));
        NewEbranchRosterActivity roster = nextStarted(NewEbranchRosterActivity.class);
        ZRecyclerView contacts = view(roster, R.id.zrecyclerview);
        waitFor("the contacts", () -> rows(contacts) > 0);
        // The title counts the branch's 5 members, and the member who moved away is not among
        // them.
        assertEquals("党员交流5人", text(roster.getToolBarTitleView()));
        assertNull(rowShowing(contacts, "王海涛"));

        clickItem(contacts, "党员未注册");
        // An unregistered member gets a refusal toast, and no screen is started.
        assertEquals("该用户未在示例党建平台注册，不是该平台用户，不能进行互动交流", lastToast());
        assertNoScreenStarted();

        // A registered member opens a talk titled with her name.
        clickItem(contacts, "刘艳");
        NewEBranchChatActivity chat = nextStarted(NewEBranchChatActivity.class);
        assertEquals("刘艳", text(chat.getToolBarTitleView()));
    }
}

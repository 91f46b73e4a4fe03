/*
 * Exercises the secretary mailbox reached through the e-branch "more" menu. A member writes a
 * letter, finds it in the list, opens it and deletes it; the secretary replies to a letter another
 * member wrote, and the reply then shows in that letter. Delete is offered only to the writer of
 * an open letter, and a delete after the letter was answered elsewhere ends with the server's
 * refusal. Letters of users who are not logged in are posted straight to the server through
 * postToStandIn, and titles end in System.nanoTime so one run's letters do not match another's.
 * Finished screens are handed back to the list with returnResult before the list is read again.
 */
package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.ebranch.http.entity.SecretaryMailListReply;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchLeaveMessageActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchReplyMessageActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchSecretaryMailListActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secretary mailbox: a member writes, reads and deletes a letter; the secretary replies. */
public class MailboxTest extends EBranchJobsBase {

    /**
     * Goes home, then to the "more" menu and its 支部信箱 entry, and returns only once the list shows
     * at least one row, since letters load after the screen opens.
     */
    private NewEBranchSecretaryMailListActivity openMailbox(String user) {
        NewEBranchMainActivity branch = openEBranch(user);
        click(view(branch, R.id.ll_more));
        NewEBranchContainerActivity more = nextStarted(NewEBranchContainerActivity.class);
        clickRow(view(more, R.id.pullLoadMoreRecyclerView), "支部信箱");
        NewEBranchSecretaryMailListActivity box = nextStarted(NewEBranchSecretaryMailListActivity.class);
        ZRecyclerView list = view(box, R.id.pullLoadMoreRecyclerView);
        waitFor("the letters", () -> rows(list) > 0);
        return box;
    }

    /** Opens the letter that shows the title and waits until its text and buttons are set. */
    private NewEBranchReplyMessageActivity openLetter(NewEBranchSecretaryMailListActivity box, String title) {
        clickItem(view(box, R.id.pullLoadMoreRecyclerView), title);
        NewEBranchReplyMessageActivity letter = nextStarted(NewEBranchReplyMessageActivity.class);
        waitFor("the letter", () -> title.equals(text(view(letter, R.id.tv_question_title))));
        // A shown title does not yet mean the buttons are placed; settle runs the remaining
        // pending work before callers read visibilities.
        settle();
        return letter;
    }

    private static int visibility(Activity a, int id) {
        return view(a, id).getVisibility();
    }

    @Test
    public void aMemberWritesALetterReadsItAndDeletesIt() {
        NewEBranchSecretaryMailListActivity box = openMailbox("zhangjianguo");
        // The write entry depends on the user's role and appears after loading, so its visibility
        // is awaited, not asserted.
        waitFor("the write entry for a member", () -> visibility(box, R.id.ll_leave_message) == View.VISIBLE);

        click(view(box, R.id.ll_leave_message));
        NewEBranchLeaveMessageActivity write = next(NewEBranchLeaveMessageActivity.class);
        // The nanoTime suffix keeps the title unique, so rowShowing cannot match a letter left by
        // an earlier run.
        String title = "建议增设党员读书角" + System.nanoTime();
        ((EditText) view(write, R.id.et_title)).setText(title);
        ((EditText) view(write, R.id.et_content)).setText("活动室空间较大，建议设立读书角。");
        click(view(write, R.id.tv_commit));
        // The write screen finishes itself on success, and the toast checked next is the app's
        // success message.
        waitFor("the letter to be sent", write::isFinishing);
        assertEquals("留言成功", lastToast());
        assertTrue(write.isFinishing());
        // The finished write screen's result goes back to the list, and the list is then searched
        // by scrolling until the new title appears.
        returnResult(box, write);
        waitFor("the new letter in the list", () -> rowShowing(view(box, R.id.pullLoadMoreRecyclerView), title) != null);

        NewEBranchReplyMessageActivity letter = openLetter(box, title);
        assertEquals("活动室空间较大，建议设立读书角。", text(view(letter, R.id.tv_question_content)));
        // Whether delete is shown depends on who wrote the letter and is decided after the letter
        // loads.
        waitFor("the delete button of the writer", () -> visibility(letter, R.id.tv_delete_question) == View.VISIBLE);
        click(view(letter, R.id.tv_delete_question));
        // Delete asks for confirmation first; "确定" confirms it.
        clickDialog("确定");
        waitFor("the letter to be deleted", letter::isFinishing);
        assertTrue(letter.isFinishing());
        returnResult(box, letter);
        // rows > 0 keeps an empty list during reload from passing the missing-title check too
        // early.
        waitFor("the list without the letter", () -> rows(view(box, R.id.pullLoadMoreRecyclerView)) > 0
                && rowShowing(view(box, R.id.pullLoadMoreRecyclerView), title) == null);
    }

    @Test
    public void theSecretaryRepliesAndTheReplyShowsInTheLetter() {
        String title = "建议开展红色观影活动" + System.nanoTime();
        // The letter is written as member zhoumin of branch 1002, whom this test never logs in as,
        // so the secretary has an unanswered letter to reply to.
        postToStandIn("branch.example", "/native/app/user/createBlog",
                "{\"userId\":\"zhoumin\",\"branchId\":\"1002\",\"blogTitle\":\"" + title + "\",\"blogContent\":\"建议每季度组织一次。\"}");

        NewEBranchSecretaryMailListActivity box = openMailbox("liweidong");
        settle();
        // The secretary gets no write entry in the mailbox.
        assertEquals(View.GONE, visibility(box, R.id.ll_leave_message));

        NewEBranchReplyMessageActivity letter = openLetter(box, title);
        assertEquals(View.VISIBLE, visibility(letter, R.id.ll_reply_message));
        click(view(letter, R.id.ll_reply_message));
        // The reply box is a PopupWindow, so its field and send button are reached through the
        // latest popup's content view rather than the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_reply)).setText("好的，下季度安排。");
        click(popup.getContentView().findViewById(R.id.tv_send));
        waitFor("the reply to be sent", letter::isFinishing);
        assertEquals("回复成功", lastToast());
        assertTrue(letter.isFinishing());
        returnResult(box, letter);
        settle();

        NewEBranchReplyMessageActivity again = openLetter(box, title);
        // Opened again after the reply, the letter shows its answer block with the reply text.
        assertEquals(View.VISIBLE, visibility(again, R.id.rl_content_layout));
        assertEquals("好的，下季度安排。", text(view(again, R.id.tv_answer_content)));
    }

    /** Only the writer of an unanswered letter sees delete; a delete of a letter changed meanwhile shows the server's message. */
    @Test
    public void deleteIsOfferedToTheWriterOfAnOpenLetterAndRefusedWhenTheLetterChanged() {
        NewEBranchSecretaryMailListActivity box = openMailbox("zhangjianguo");
        // A letter written by someone else offers no delete.
        NewEBranchReplyMessageActivity others = openLetter(box, "老党员活动室能否延长开放时间");
        assertEquals(View.GONE, visibility(others, R.id.tv_delete_question));
        // An answered letter offers no delete either, and it shows the stored answer.
        NewEBranchReplyMessageActivity answered = openLetter(box, "建议增加周末的主题党日");
        assertEquals(View.GONE, visibility(answered, R.id.tv_delete_question));
        assertEquals("感谢建议，下季度起每两个月安排一次周末活动。", text(view(answered, R.id.tv_answer_content)));

        String title = "关于党员积分管理的建议" + System.nanoTime();
        postToStandIn("branch.example", "/native/app/user/createBlog",
                "{\"userId\":\"gaoshan\",\"branchId\":\"1002\",\"blogTitle\":\"" + title + "\",\"blogContent\":\"建议公开积分。\"}");
        // The member's log in is dropped so that openMailbox can log in as the secretary.
        loggedOut();
        NewEBranchSecretaryMailListActivity secretaryBox = openMailbox("liweidong");
        NewEBranchReplyMessageActivity letter = openLetter(secretaryBox, title);
        waitFor("the delete button of the secretary", () -> visibility(letter, R.id.tv_delete_question) == View.VISIBLE);
        // answered elsewhere while the letter is open: its version moves on
        String mailId = ((SecretaryMailListReply.DataBean) letter.getIntent().getParcelableExtra("data")).mailId;
        // Answering with version 1 moves the letter on while this screen still holds the state
        // from before the answer, so the delete that follows is refused.
        postToStandIn("branch.example", "/native/app/user/createAnswer",
                "{\"mailId\":\"" + mailId + "\",\"answerUserId\":\"liweidong\",\"version\":\"1\",\"answerContent\":\"已收到。\"}");
        click(view(letter, R.id.tv_delete_question));
        clickDialog("确定");
        waitFor("the server's refusal", () -> "信件已被修改，请刷新后再试".equals(lastToast()));
        // After the refusal the letter screen stays open.
        assertFalse(letter.isFinishing());
    }
}

/*
 * Checks the feedback screen opened from the "Mine" page. An empty submit is refused with a toast
 * and the screen stays open; filled-in content and contact are sent and the screen closes. A
 * logged-out tap only toasts.
 */
package com.pelvolin.lighthouse.master;

import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.feedback.FeedBackActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback from the "我的" page (its row is hidden there, but still opens the screen). */
public class FeedbackTest extends MineBase {

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        login("wangfang");
        FeedBackActivity feedback = open();
        // Nothing is typed yet, so the commit is rejected at once and the activity must not be
        // finishing.
        click(feedback.findViewById(R.id.tv_commit));
        assertEquals("内容不能为空", lastToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("新闻列表希望增加按日期筛选");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13805310003");
        click(feedback.findViewById(R.id.tv_commit));
        // The success toast comes only after the server answers, so the wait precedes the check
        // that the screen is closing.
        waitFor("the feedback sent", () -> "反馈成功".equals(lastToast()));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackNeedsALogin() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.zkeyvalue_feedback));
        assertEquals("登录后使用此功能", lastToast());
    }

    /**
     * Expects a login first; logged out, the row only toasts and next() finds no FeedBackActivity.
     */
    private static FeedBackActivity open() {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.zkeyvalue_feedback));
        return next(FeedBackActivity.class);
    }
}

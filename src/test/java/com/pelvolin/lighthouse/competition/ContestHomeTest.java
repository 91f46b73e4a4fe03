package com.pelvolin.lighthouse.competition;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.competition.activity.CompleteMessageActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The contest home (notice, counts, chances, starting a game), the non-member's phone entry. */
public class ContestHomeTest extends CompetitionTestBase {

    /** The notice and counts, 正式答题 ended; a party member logs in from the identity dialog, sees the chances and starts a game, which uses one. */
    @Test
    public void memberLogsInAndStartsAGame() {
        ActivityController<CompetitionActivity> c = home();
        CompetitionActivity home = c.get();
        Dialog notice = dialogWith("第二轮学习竞赛正在进行");
        clickIn(notice, "我知道了");
        assertFalse(notice.isShowing());
        waitFor("the counts", () -> text(home.findViewById(R.id.tv_personcount)).matches("在线答题人次\\s+\\d+")
                && text(home.findViewById(R.id.tv_study)).matches("在线学习人次\\s+\\d+"));
        assertEquals(View.GONE, home.findViewById(R.id.tv_chance).getVisibility());

        // 正式答题: the contest round has ended, the button says so and opens nothing
        click(home.findViewById(R.id.tv_exam));
        clickIn(dialogWith("知识竞赛答题已结束"), "确定");
        assertNull(identityDialog());

        startAs(home, "点击此处选择身份");
        assertEquals("请选择身份", lastToast());
        startAs(home, "党员");
        logInOnScreen(home, "zhangjianguo");
        returnTo(c);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_chance).getVisibility());
        waitFor("the member's two chances", () -> "您有2次答题机会".equals(text(home.findViewById(R.id.tv_chance))));
        clickIn(dialogWith("是否确认开始答题"), "确定");
        AnswerActivity exam = next(AnswerActivity.class);
        waitForQuestion(exam, 0, 10);
        assertEquals(10, exam.getDatas().size());

        returnTo(c);
        waitFor("one chance fewer", () -> chances(home) == 1);
    }

    /** A non-member enters a mobile number (checked in the app) and the game starts. */
    @Test
    public void nonMemberEntersAPhoneAndStarts() {
        ActivityController<CompetitionActivity> c = home();
        CompetitionActivity home = c.get();
        startAs(home, "群众");
        CompleteMessageActivity entry = next(CompleteMessageActivity.class);
        click(entry.findViewById(R.id.bt_exam));
        assertEquals("手机号码不能为空", lastToast());
        ((EditText) entry.findViewById(R.id.et_phone)).setText("1380000");
        click(entry.findViewById(R.id.bt_exam));
        assertEquals("请输入正确的手机号码", lastToast());

        String phone = newPhone();
        ((EditText) entry.findViewById(R.id.et_phone)).setText(phone);
        click(entry.findViewById(R.id.bt_exam));
        waitFor("the phone entry to close", entry::isFinishing);
        assertTrue(UserMgr.isMassesLogin());
        assertEquals(phone, UserMgr.getHash());
        AnswerActivity exam = next(AnswerActivity.class);
        waitForQuestion(exam, 0, 10);

        returnTo(c);
        waitFor("the non-member's chances", () -> chances(home) == 2);
    }

    /** The chances rule: each game uses one; with none left the server's refusal is shown and no game starts. */
    @Test
    public void noGameWithoutChancesLeft() {
        CompetitionActivity home = home().get();
        String phone = newPhone();
        for (int i = 0; i < 3; i++) {
            AnswerActivity exam = startAsNonMember(home, phone);
            waitForQuestion(exam, 0, 10);
        }
        assertNull(startAsNonMember(home, phone));
        assertEquals("您的答题机会已用完，分享可获得一次答题机会", lastToast());
    }
}

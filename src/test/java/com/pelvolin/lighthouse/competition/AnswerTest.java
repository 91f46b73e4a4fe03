package com.pelvolin.lighthouse.competition;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.activity.CompetitionActivity;
import com.pelvolin.lighthouse.competition.activity.ExamResultsActivity;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering (exam, mock, looking back), results, share and the lottery. */
public class AnswerTest extends CompetitionTestBase {

    /** A formal game is scored by the server from the answers sent; the result shows it, shares it, and the answers are looked back at. */
    @Test
    public void examIsScoredFromTheAnswersAndLookedBack() {
        Map<String, String> key = answerKey();
        CompetitionActivity home = home().get();
        AnswerActivity exam = startAsNonMember(home, newPhone());
        waitForQuestion(exam, 0, 10);
        // the first seven right, the last three wrong
        answerAll(exam, q -> exam.getDatas().indexOf(q) < 7 ? key.get(q.getId()) : wrong(key.get(q.getId())));
        clickIn(dialogWith("您是否交卷"), "确定");

        ExamResultsActivity result = nextStarted(ExamResultsActivity.class);
        assertEquals("70分", text(result.findViewById(R.id.tv_all_score)));
        assertEquals("总题数: 10   正确: 7   错误: 3", text(result.findViewById(R.id.tv_test_num)));
        assertTrue(text(result.findViewById(R.id.tv_surpass)).matches("恭喜您！超越了全省\\d+%的参赛者"));
        assertEquals(View.GONE, result.findViewById(R.id.fl_Winning).getVisibility());

        click(result.findViewById(R.id.bt_share));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("获得70分"));

        // 回顾考题: the result screen hands isReview back, the answer screen fetches the stored answers
        click(result.findViewById(R.id.reviewExam));
        assertTrue(result.isFinishing());
        returnResult(exam, result);
        waitFor("the answers looked back at", () -> page(exam).findViewById(R.id.reviewAnswer).getVisibility() == View.VISIBLE);
        for (int i = 0; i < 10; i++) {
            View page = waitForQuestion(exam, i, 10);
            assertEquals("参考答案：" + key.get(exam.getData(i).getId()), text(page.findViewById(R.id.reviewRightAnswer)));
            assertEquals(i < 7 ? View.GONE : View.VISIBLE, page.findViewById(R.id.reviewIsError).getVisibility());
            if (i < 9) {
                click(page.findViewById(R.id.next));
            }
        }
    }

    /**
     * The mock exam and the scoring rule: the app scores it from the answer flags it got, a question counting only when
     * the choice is exactly the key (a part or more of a multiple-choice key is wrong).
     */
    @Test
    public void mockExamIsScoredInTheAppByExactAnswers() {
        CompetitionActivity home = home().get();
        click(home.findViewById(R.id.tv_imitate));
        AnswerActivity mock = next(AnswerActivity.class);
        waitForQuestion(mock, 0, 10);
        int[] right = {0};
        answerAllAfterASecond(mock, q -> {
            String key = marked(q);
            String given = mock.getDatas().indexOf(q) == 0 ? wrong(key)
                    : "1".equals(q.getSubjectType()) ? (mock.getDatas().indexOf(q) % 2 == 0 ? key.substring(0, 1) : "A,B,C,D") : key;
            if (sameOptions(given, key)) {
                right[0]++;
            }
            return given;
        });
        clickIn(dialogWith("您是否交卷"), "确定");

        ExamResultsActivity result = nextStarted(ExamResultsActivity.class);
        assertEquals(right[0] * 10 + "分", text(result.findViewById(R.id.tv_all_score)));
        assertEquals("总题数: 10   正确: " + right[0] + "   错误: " + (10 - right[0]), text(result.findViewById(R.id.tv_test_num)));
        assertEquals(View.GONE, result.findViewById(R.id.bt_share).getVisibility());

        // 重新考试 starts a new mock and closes this game
        click(result.findViewById(R.id.reExam));
        assertTrue(result.isFinishing());
        AnswerActivity again = next(AnswerActivity.class);
        waitForQuestion(again, 0, 10);
    }

    /** A full score opens the lottery; a winner leaves a phone number. */
    @Test
    public void fullScoreDrawsTheLotteryAndTheWinnerLeavesAPhone() throws Exception {
        Map<String, String> key = answerKey();
        CompetitionActivity home = home().get();
        AnswerActivity exam = startAsNonMember(home, newPhone());
        waitForQuestion(exam, 0, 10);
        answerAll(exam, q -> key.get(q.getId()));
        clickIn(dialogWith("您是否交卷"), "确定");

        ExamResultsActivity result = nextStarted(ExamResultsActivity.class);
        assertEquals("100分", text(result.findViewById(R.id.tv_all_score)));
        assertEquals(View.VISIBLE, result.findViewById(R.id.fl_Winning).getVisibility());
        click(result.findViewById(R.id.bt_submit));
        waitFor("the draw", () -> text(result.findViewById(R.id.bt_submit)).contains("领 取 奖 品"));
        EditText phone = result.findViewById(R.id.call_phone);
        phone.setText("12345678901");
        click(result.findViewById(R.id.bt_submit));
        assertEquals("请检查所输入的手机号", lastToast());
        String winner = newPhone();
        phone.setText(winner);
        click(result.findViewById(R.id.bt_submit));
        waitFor("the prize claimed", () -> "领取成功，本轮竞赛结束后统一发送".equals(lastToast()));
        assertEquals(View.GONE, result.findViewById(R.id.fl_Winning).getVisibility());
    }

    private static void answerAllAfterASecond(AnswerActivity a, java.util.function.Function<EXAMBean.DataBean.SubjectInfoListBean, String> answer) {
        settle(); // the game's clock has run a second before it is handed in
        answerAll(a, answer);
    }

    private static boolean sameOptions(String a, String b) {
        Set<String> x = new HashSet<>(Arrays.asList(a.split(",")));
        return x.equals(new HashSet<>(Arrays.asList(b.split(","))));
    }
}

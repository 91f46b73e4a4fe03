package com.pelvolin.lighthouse.dyjy;

import android.view.View;
import android.widget.VideoView;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseDetailReply;
import com.zplayer.library.ZPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Watching a course records the study time; watched to its end, the course is done. */
public class CourseVideoTest extends DyjyTest {

    private static final String COURSE = "党员干部廉洁自律警示教育"; // 20 minutes
    private static final String COURSE_ID = "1006";

    @Test
    public void watchingRecordsTheStudyTimeAndFinishesTheCourse() {
        DYJYMainActivity dyjy = openDyjy(newMember());
        View home = dyjy.getFragByPosition(0).getView();

        // watch 5 minutes of it: the 30-second report records them
        ActivityController<DYJYCourseVideoPlayActivity> first = open(home);
        click(first.get().findViewById(R.id.iv_play));
        video(first.get()).seekTo(5 * 60 * 1000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor("the 5 minutes recorded", () -> detail().studyTimes == 300);
        first.pause().stop().destroy();

        // opened again, it goes on from there
        ActivityController<DYJYCourseVideoPlayActivity> second = open(home);
        click(second.get().findViewById(R.id.iv_play));
        ZPlayer player = second.get().findViewById(R.id.view_player);
        assertEquals(5 * 60 * 1000, player.getCurrentPosition());

        // played to its end: the whole course counts, and the archive shows it done
        shadowOf(video(second.get())).getOnCompletionListener().onCompletion(null);
        waitFor("the whole course recorded", () -> detail().studyTimes == 20 * 60);
        second.pause().stop().destroy();
        View archive = tab(dyjy, "参学档案", 3);
        waitFor("the archive", () -> "1".equals(text(archive.findViewById(R.id.tv_done_lesson))));
        assertEquals("0", text(archive.findViewById(R.id.tv_doing_lesson)));
        assertEquals("0.33", text(archive.findViewById(R.id.tv_total_lesson)));
    }

    /** Taps the course on the home page and opens its player. */
    private static ActivityController<DYJYCourseVideoPlayActivity> open(View home) {
        waitFor("the course on the home page", () -> findText(home, COURSE) != null);
        tap(findText(home, COURSE));
        waitForStart();
        return nextController(DYJYCourseVideoPlayActivity.class);
    }

    /** The course as the learning server now has it for the user (asked as the app asks). */
    private static CourseDetailReply detail() {
        final CourseDetailReply[] got = new CourseDetailReply[1];
        DYJYApiMgr.getCourseDetail(COURSE_ID, new ZResponse<CourseDetailReply>(CourseDetailReply.class) {
            @Override
            public void onSuccess(Response response, CourseDetailReply reply) {
                got[0] = reply;
            }
        });
        for (int i = 0; i < 100 && got[0] == null; i++) {
            settle();
        }
        return got[0];
    }

    private static VideoView video(DYJYCourseVideoPlayActivity play) {
        return (VideoView) ((ZPlayer) play.findViewById(R.id.view_player)).getChildAt(0);
    }
}

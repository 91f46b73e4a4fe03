/*
 * Checks the home's 学习资源库 part. The first test taps the part's first tile and reads studyTimes
 * from the "data" extra of the started intent. It then plays the video, seeks 600 s past that
 * point and advances the main looper 30 s so the timed report is sent. After destroying the player
 * it reopens the tile and checks the server now holds exactly 600 s more and studyStatus "0". The
 * second test switches the part's tab to 法治建设 and taps the third tile; it checks that only a toast
 * appears and no activity starts. findVideo searches the player's view tree depth first for the
 * first VideoView.
 */
package com.pelvolin.lighthouse.gbxx;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.widget.VideoPartFourItemLayout;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseVideoPlayActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXMainFragment;
import com.pelvolin.lighthouse.gbxx.http.entity.CourseDetailReply;
import com.zcolin.gui.ZKeyValueView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A course of the home's 学习资源库 plays and its study time is recorded; a course that is not a video only gives a toast. */
public class GBXXCourseVideoTest extends GBXXTest {

    @Test
    public void watchingACourseRecordsTheStudyTime() {
        // The application's shadow records started intents, which both tests inspect.
        Application app = RuntimeEnvironment.getApplication();
        GBXXMainActivity main = openGBXX();
        View library = fragmentView(main, GBXXMainFragment.class).findViewById(R.id.layout_xxzyk_fourItem);
        View first = library.findViewById(R.id.layot_1);
        // The tile is filled from a request and stays hidden until then; its tag carries the
        // course id read next.
        waitFor("the course library part", () -> first.getVisibility() == View.VISIBLE);
        String courseId = ((VideoPartFourItemLayout.VideoPartContent) first.getTag()).id;

        click(first);
        // peekNextStartedActivity leaves the intent in place, so nextController can still take it
        // to build the player.
        waitFor("the course detail", () -> shadowOf(app).peekNextStartedActivity() != null);
        // studyTimes is treated as seconds here: the seek below uses (before + 600) × 1000 ms,
        // e.g. before = 120 seeks to 720000 ms.
        long before = ((CourseDetailReply) shadowOf(app).peekNextStartedActivity().getParcelableExtra("data")).studyTimes;
        ActivityController<GBXXCourseVideoPlayActivity> player = nextController(GBXXCourseVideoPlayActivity.class);
        GBXXCourseVideoPlayActivity play = player.get();
        assertEquals("省委党校网络学院", text(((ZKeyValueView) play.findViewById(R.id.zkv_org)).getTvValue()));

        // play, watch to 10 minutes past where it started, and let the 30 s report go out
        click(play.findViewById(R.id.iv_play));
        VideoView video = findVideo(play.findViewById(R.id.view_player));
        video.seekTo((int) (before + 600) * 1000);
        // idleFor moves the main looper's clock 30 s forward and runs what was scheduled in that
        // span, which is what triggers the timed report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        // Walks the player through the lifecycle of leaving the screen.
        player.pause().stop().destroy();

        // opening the course again: the server kept the time, the player resumes there
        click(first);
        waitFor("the course detail again", () -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, unlike the peek in the wait above
        // it.
        Intent again = shadowOf(app).getNextStartedActivity();
        CourseDetailReply detail = again.getParcelableExtra("data");
        assertEquals(Long.parseLong(courseId), detail.courseId);
        // Exact equality: the recorded time must equal the seek position, not an estimate of the
        // time played.
        assertEquals(before + 600, detail.studyTimes);
        // studyStatus arrives as a string in this reply.
        assertEquals("0", detail.studyStatus);
    }

    @Test
    public void aCourseThatIsNotAVideoOnlyGivesItsToast() {
        GBXXMainActivity main = openGBXX();
        View library = fragmentView(main, GBXXMainFragment.class).findViewById(R.id.layout_xxzyk_fourItem);
        waitFor("the course library part", () -> library.findViewById(R.id.layot_1).getVisibility() == View.VISIBLE);
        // Switching the tab refills the part's tiles.
        click(viewWithText(library.findViewById(R.id.ll_tab), "法治建设"));
        View threeScreen = library.findViewById(R.id.layot_3);
        // The third tile of this tab is the course with id "2010".
        assertEquals("2010", ((VideoPartFourItemLayout.VideoPartContent) threeScreen.getTag()).id);
        click(threeScreen);
        waitFor("the toast", () -> "此为三分屏视频，请在电脑端查看。".equals(lastToast()));
        // Nothing was started, so the tap produced only the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Returns null when the tree holds no VideoView.
     */
    private static VideoView findVideo(View v) {
        if (v instanceof VideoView) {
            return (VideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

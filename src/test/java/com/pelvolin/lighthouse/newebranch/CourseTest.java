/*
 * Drives two rows of the study garden's course section. A video course must open the player with
 * its organisation and format, and once play is pressed it must hide the controls and hold a video
 * URI ending in the course file. A courseware row must open a web screen that loads a
 * single-sign-on address, carries the course page and sends an auth-token header. The second test
 * first stores a replacement token, clicks courseware and expects the log-in screen. It then feeds
 * back a cancelled result so the app falls back to MainActivity.
 */
package com.pelvolin.lighthouse.newebranch;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.login.LoginActivity;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchCourseVideoPlayActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchCourseWebActivity;
import com.zcolin.gui.ZKeyValueView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a branch course from the study garden: a video in the player, a courseware page on the web. */
public class CourseTest extends EBranchJobsBase {

    /**
     * Depth-first search for the first VideoView: the view itself is checked before its children,
     * in child order. For a tree FrameLayout > [ImageView, FrameLayout > VideoView], the first
     * child yields null and the second yields the VideoView.
     */
    private static VideoView videoIn(View v) {
        if (v instanceof VideoView) {
            return (VideoView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                VideoView found = videoIn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached only when neither v nor any descendant is a VideoView.
        return null;
    }

    @Test
    public void aVideoCoursePlaysInThePlayerAndCoursewareOpensOnTheWeb() {
        // Both courses sit in the garden's first section list; clickItem scrolls that list until
        // the wanted title is laid out.
        View garden = StudyGardenTest.openStudyGarden("zhangjianguo");
        ZRecyclerView courses = StudyGardenTest.sectionList(garden, R.id.rl_layout_1);

        clickItem(courses, "党支部“三会一课”规范化建设");
        NewEBranchCourseVideoPlayActivity video = nextStarted(NewEBranchCourseVideoPlayActivity.class);
        // The player fills these key-value rows from the course record, and getTvValue reads the
        // value side of a row.
        assertEquals("省委组织部电教中心", ((ZKeyValueView) view(video, R.id.zkv_org)).getTvValue().getText().toString());
        assertEquals("mp4", ((ZKeyValueView) view(video, R.id.zkv_format)).getTvValue().getText().toString());
        click(view(video, R.id.iv_play));
        // Pressing play hides the control overlay, so GONE here shows that playback began, not
        // just that the screen opened.
        assertEquals(View.GONE, view(video, R.id.rl_player_control).getVisibility());
        // The VideoView lies somewhere inside view_player, hence the search. Only the URI's ending
        // is compared, which leaves the host part free.
        String played = shadowOf(videoIn(view(video, R.id.view_player))).getVideoURIString();
        assertTrue(played, played.endsWith("video-edu/1009.mp4"));

        clickItem(courses, "党员教育三分屏课件：党内法规体系");
        NewEBranchCourseWebActivity web = nextStarted(NewEBranchCourseWebActivity.class);
        ShadowWebView page = shadowOf((WebView) view(web, R.id.webView));
        // Courseware is not loaded directly but through a log-in address, with the course page
        // passed as web_url. The page's own path therefore shows only at the URL's end.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().startsWith("https://sso.portal.example/sso/login?web_url="));
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().endsWith("/app/resourcedetailed/1015"));
        // The log-in token travels as an extra HTTP header of the load rather than inside the URL.
        assertTrue(page.getLastAdditionalHttpHeaders().containsKey("x-auth-token"));
    }

    /** Courseware needs a fresh log in: when the stored one is no longer valid the log-in screen opens; cancelling it goes home. */
    @Test
    public void coursewareAsksToLogInAgainWhenTheLoginIsLost() {
        View garden = StudyGardenTest.openStudyGarden("zhangjianguo");
        ZRecyclerView courses = StudyGardenTest.sectionList(garden, R.id.rl_layout_1);
        Activity branch = (Activity) garden.getContext();
        // The garden's own requests are let finish first, so the token is replaced only after they
        // are done.
        waitForRequests();
        // commit writes synchronously, so the click that follows already reads the replaced token.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user_info", Context.MODE_PRIVATE)
                .edit().putString("login_token", "expired").commit();

        clickItem(courses, "党员教育三分屏课件：党内法规体系");
        // The click does not start the log-in screen at once, so the test polls for any started
        // screen before reading it.
        waitFor("the log-in screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The cancelled result is handed to the screen that holds the garden, as if the log-in
        // screen had returned to it.
        shadowOf(branch).receiveResult(login, Activity.RESULT_CANCELED, null);
        next(MainActivity.class);
    }
}

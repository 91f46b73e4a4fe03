/*
 * Checks the home's ranking part and its two full lists. It waits for six 课件排行 rows and opens the
 * full course rank list. There it checks ten entries, the first numbered 1 and matching the home's
 * first title. It then waits for the home's refresh spinner to stop before switching the part to
 * 学时排行, checks the first learner, opens the time rank list, and checks that hours never rise from
 * one row to the next.
 */
package com.pelvolin.lighthouse.gbxx;

import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseRankReply;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseRankActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXTimeRankActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXMainFragment;
import com.pelvolin.lighthouse.gbxx.http.entity.TimeRankReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.SwipeRefreshLayout;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home's rankings (课件排行, 学时排行) and their full lists. */
public class GBXXRankTest extends GBXXTest {

    @Test
    public void homeRankingsOpenTheCourseAndStudyTimeRankLists() {
        GBXXMainActivity main = openGBXX();
        View ranks = fragmentView(main, GBXXMainFragment.class).findViewById(R.id.layout_texttoppart);
        ViewGroup rows = ranks.findViewById(R.id.ll_content);
        // The home's course ranking is expected to show exactly six rows.
        waitFor("the course ranking", () -> rows.getChildCount() == 6);
        // The home's first title is kept so the full list can be compared with it without fixing a
        // course name.
        String firstCourse = text(rows.getChildAt(0).findViewById(R.id.tv_content));

        click(ranks.findViewById(R.id.tv_more));
        GBXXCourseRankActivity courseRank = next(GBXXCourseRankActivity.class);
        ZRecyclerView courses = courseRank.findViewById(R.id.pullLoadMoreRecyclerView);
        List<CourseRankReply.DataBean> all = waitRows("the course rank list", courses, 10);
        assertEquals(10, all.size());
        assertEquals(firstCourse, all.get(0).courseTitle);
        assertEquals("1", text(row(courses, 0).findViewById(R.id.tv_sign)));
        assertEquals(firstCourse, text(row(courses, 0).findViewById(R.id.tv_item)));

        // 学时排行: the second tab of the same part; its request is the last of the home's chain,
        // which stops the spinner when it ends (tapping the tab before shows an empty list)
        SwipeRefreshLayout home = fragmentView(main, GBXXMainFragment.class).findViewById(R.id.zswiperefresh);
        waitFor("the home's requests", () -> !home.isRefreshing());
        // The same ll_content container is refilled by the tab, so rows now holds learners instead
        // of courses.
        click(ranks.findViewById(R.id.tv_xueshi));
        waitFor("the study-time ranking", () -> rows.getChildCount() > 0);
        assertEquals("钱勇", text(rows.getChildAt(0).findViewById(R.id.tv_content)));
        // With the study-time tab selected, the same tv_more opens the time rank list.
        click(ranks.findViewById(R.id.tv_more));
        GBXXTimeRankActivity timeRank = next(GBXXTimeRankActivity.class);
        ZRecyclerView people = timeRank.findViewById(R.id.pullLoadMoreRecyclerView);
        List<TimeRankReply.DataBean> learners = waitRows("the time rank list", people, 6);
        assertEquals("钱勇", text(row(people, 0).findViewById(R.id.tv_name)));
        // Neighbours are compared from index 1 on; equal hours pass.
        for (int i = 1; i < learners.size(); i++) {
            assertTrue("sorted by hours", learners.get(i - 1).hours >= learners.get(i).hours);
        }
    }
}

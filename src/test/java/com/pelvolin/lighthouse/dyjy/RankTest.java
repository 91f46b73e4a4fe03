/*
 * Drives the home page's rank preview into both full rankings. It waits for the preview's top
 * course, then opens the course ranking through tv_more, checks its order and that a row opens the
 * player. It then switches the preview with tv_xueshi, so the same tv_more opens the study-time
 * ranking, and changes that ranking's year from the toolbar's popup.
 */
package com.pelvolin.lighthouse.dyjy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseRankActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseVideoPlayActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYTimeRankActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The course ranking and the study-time ranking, opened from the home page's rank preview. */
public class RankTest extends DyjyTest {

    @Test
    public void courseRankingAndStudyTimeRankingOfAYear() {
        DYJYMainActivity dyjy = openDyjy("zhangjianguo");
        View ranks = dyjy.getFragByPosition(0).getView().findViewById(R.id.layout_texttoppart);
        // The preview's top title must be shown before tv_more is tapped, so the preview's data is
        // in place.
        waitFor("the rank preview", () -> findText(ranks, "《中国共产党章程》逐条解读") != null);

        // courses by their learners, the most watched first; a row opens the course
        click(ranks.findViewById(R.id.tv_more));
        DYJYCourseRankActivity courses = next(DYJYCourseRankActivity.class);
        ZRecyclerView list = courses.findViewById(R.id.pullLoadMoreRecyclerView);
        // The full ranking has exactly 15 courses in the served data.
        waitFor("the course ranking", () -> rows(list) == 15);
        assertEquals("《中国共产党章程》逐条解读", text(row(list, 0).findViewById(R.id.tv_item)));
        // tv_sign holds the place number as text, so "1" marks the first row.
        assertEquals("1", text(row(list, 0).findViewById(R.id.tv_sign)));
        click(row(list, 0));
        // The player is started by the row's click; it is awaited before next takes it.
        waitForStart();
        next(DYJYCourseVideoPlayActivity.class);

        // learners by their study time of this year, then of last year
        click(ranks.findViewById(R.id.tv_xueshi));
        click(ranks.findViewById(R.id.tv_more));
        DYJYTimeRankActivity times = next(DYJYTimeRankActivity.class);
        ZRecyclerView people = times.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the study-time ranking", () -> rows(people) >= 8);
        assertEquals("孙丽", text(row(people, 0).findViewById(R.id.tv_name)));
        assertEquals("吴静", text(row(people, 2).findViewById(R.id.tv_name)));

        // For example, a current year of 2025 gives 2024, and the popup row is found by the label
        // "2024年".
        int lastYear = CalendarUtil.getCurrentYear() - 1;
        click(times.getToolBarRightBtn());
        RecyclerView years = popup().findViewById(R.id.recyclerview);
        click(findText(layoutList(years), lastYear + "年"));
        // The toolbar label changes at once, before the new year's rows arrive.
        assertEquals(lastYear + "年", text(times.getToolBarRightBtn()));
        // Both conditions are needed: this year's rows stay until last year's replace them, and
        // only the third name (郑凯) tells the two apart, since 孙丽 leads both years.
        waitFor("last year's ranking", () -> rows(people) >= 8 && "郑凯".equals(text(row(people, 2).findViewById(R.id.tv_name))));
        assertEquals("孙丽", text(row(people, 0).findViewById(R.id.tv_name)));
    }
}

/*
 * Opens the study archive tab for a learner account and checks this year's lesson counts, then a
 * chosen year's counts, then the three lists the archive's tags open. account creates the portal
 * account as a copy of the seed user when it is missing, so reruns reuse it. Each list screen is
 * reached by tapping a tag on the archive page. The test waits on both the row count and a known
 * title before checking row widgets, because an empty or stale list would satisfy neither.
 */
package com.pelvolin.lighthouse.dyjy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMyExamListActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The study archive of a year, my finished and running courses, my exams. */
public class ArchiveTest extends DyjyTest {

    @Test
    public void archiveOfAYearWithMyCoursesAndMyExams() {
        // 刘洋 (seed learner of the learning server): this year 1.5 hours, one course done, two running, one exam sat
        DYJYMainActivity dyjy = openDyjy(account("zhangjianguo", "liuyang"));
        // Position 3 is the archive page, which tab fetches once the tab title has been clicked.
        View archive = tab(dyjy, "参学档案", 3);
        waitFor("this year's archive", () -> "1".equals(text(archive.findViewById(R.id.tv_done_lesson))));
        assertEquals("2", text(archive.findViewById(R.id.tv_doing_lesson)));
        assertEquals("1.5", text(archive.findViewById(R.id.tv_total_lesson)));
        // The expected label is built from CalendarUtil's current year, so the check holds
        // whatever year the test runs.
        assertEquals("年份：" + CalendarUtil.getCurrentYear(), text(archive.findViewById(R.id.tv_time)));

        // another year
        click(archive.findViewById(R.id.tv_time));
        // popup() fails outright if clicking the year label showed no popup; layoutList binds the
        // year rows so the 2017 entry can be found.
        RecyclerView years = popup().findViewById(R.id.recyclerview);
        click(findText(layoutList(years), "2017年"));
        waitFor("the archive of 2017", () -> "年份：2017".equals(text(archive.findViewById(R.id.tv_time))));
        // Both counts drop to zero for 2017, which shows the archive is counted per chosen year.
        assertEquals("0", text(archive.findViewById(R.id.tv_done_lesson)));
        assertEquals("0", text(archive.findViewById(R.id.tv_doing_lesson)));

        // my finished courses: a finished course can't be removed
        click(archive.findViewById(R.id.ll_tag3));
        DYJYArchivesResourcesActivity done = next(DYJYArchivesResourcesActivity.class);
        assertEquals("已完成的课程", text(done.getToolBarTitleView()));
        ZRecyclerView doneList = done.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my finished courses", () -> rows(doneList) == 1 && listText(doneList, "从红船精神到伟大建党精神") != null);
        // A finished course hides its add/remove button with INVISIBLE, which keeps the row's
        // layout, while running courses below show it.
        assertEquals(View.INVISIBLE, row(doneList, 0).findViewById(R.id.iv_add).getVisibility());

        // my running courses
        click(archive.findViewById(R.id.ll_tag2));
        DYJYArchivesResourcesActivity doing = next(DYJYArchivesResourcesActivity.class);
        ZRecyclerView doingList = doing.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my running courses", () -> rows(doingList) == 2 && listText(doingList, "网格化管理与基层社会治理") != null);
        assertEquals(View.VISIBLE, row(doingList, 0).findViewById(R.id.iv_add).getVisibility());

        // my exams: only the ones I sat, with my score
        click(archive.findViewById(R.id.ll_tag4));
        DYJYMyExamListActivity exams = next(DYJYMyExamListActivity.class);
        ZRecyclerView examList = exams.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my exams", () -> rows(examList) == 1 && listText(examList, "党章党规知识测试") != null);
        // The score block of a sat exam is visible, so the list carries the user's own result.
        assertEquals(View.VISIBLE, row(examList, 0).findViewById(R.id.rl_chart_show).getVisibility());
    }
}

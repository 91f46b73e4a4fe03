/*
 * Checks the 参学档案 tab of the GBXX main screen against study time reported through the API. The
 * test reads the archive's hours and finished-course count, reports REVIEW_COURSE as watched to
 * its end with GBXXApiMgr.recordLearnTime, refreshes, and expects one more finished course and 0.4
 * more hours. It then opens the finished, in-progress and exam lists from the archive's tags and
 * compares them with the archive's counts.
 */
package com.pelvolin.lighthouse.gbxx;

import android.view.View;

import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXArchivesResourcesActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMyExamListActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXExamListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXPersonalArchivesMainFragment;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 参学档案 — the year's hours and courses, the lists behind them, 我的考试. */
public class GBXXArchiveTest extends GBXXTest {
    /** 行政复议法修订要点: 24 minutes. */
    private static final long REVIEW_COURSE = 2009;

    @Test
    public void theArchiveCountsTheStudyTimeAndOpensTheCourseAndExamLists() {
        GBXXMainActivity main = openGBXX();
        tab(main, 3);
        View archive = fragmentView(main, GBXXPersonalArchivesMainFragment.class);
        // the layout shows "年份：" until the archive's answer fills in the year
        waitFor("the archive", () -> !"年份：".equals(text(archive.findViewById(R.id.tv_time))));
        assertEquals("年份：" + CalendarUtil.getCurrentYear(), text(archive.findViewById(R.id.tv_time)));
        // The values before the report are kept as the baseline for the checks after the refresh.
        double hours = Double.parseDouble(text(archive.findViewById(R.id.tv_total_lesson)));
        int done = Integer.parseInt(text(archive.findViewById(R.id.tv_done_lesson)));

        // the whole course watched (as the player reports it at its end), then a pull-down
        assertTrue(call(CommonReplyState85.class, r -> GBXXApiMgr.recordLearnTime(REVIEW_COURSE, 24 * 60, 24, r)).reply.success);
        // onRefresh stands for the pull-down; the archive then asks for its figures again.
        fragment(main, GBXXPersonalArchivesMainFragment.class).onRefresh();
        waitFor("the archive again", () -> Integer.parseInt(text(archive.findViewById(R.id.tv_done_lesson))) == done + 1);
        // 24 minutes are 0.4 hours; the tolerance absorbs rounding of the shown value.
        assertEquals(hours + 0.4, Double.parseDouble(text(archive.findViewById(R.id.tv_total_lesson))), 0.011);

        click(archive.findViewById(R.id.tag_my_have_done));
        GBXXArchivesResourcesActivity finished = next(GBXXArchivesResourcesActivity.class);
        assertEquals("已完成的课程", text(finished.findViewById(R.id.toolbar_title)));
        ZRecyclerView list = finished.findViewById(R.id.pullLoadMoreRecyclerView);
        // The finished list must hold exactly one row more than the baseline count.
        List<PersonalArchivesListReply.DataBean> rows = waitRows("the finished courses", list, done + 1);
        assertEquals(done + 1, rows.size());
        int row = 0;
        // Finds the row of the reported course by its id; the course must be among the rows, as
        // the raised count above implies.
        while (rows.get(row).courseId != REVIEW_COURSE) {
            row++;
        }
        assertEquals("行政复议法修订要点", text(row(list, row).findViewById(R.id.tv_title)));
        // a finished course cannot be removed
        assertEquals(View.INVISIBLE, row(list, row).findViewById(R.id.iv_add).getVisibility());

        click(archive.findViewById(R.id.tag_my_learn));
        GBXXArchivesResourcesActivity studying = next(GBXXArchivesResourcesActivity.class);
        ZRecyclerView studyingList = studying.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the courses being studied", () -> adapterShown(studyingList));
        // The in-progress list must hold as many courses as tv_doing_lesson shows.
        assertEquals(Integer.parseInt(text(archive.findViewById(R.id.tv_doing_lesson))), items(studyingList).size());

        click(archive.findViewById(R.id.tag_my_exam));
        GBXXMyExamListActivity myExams = next(GBXXMyExamListActivity.class);
        assertEquals("我的考试", text(myExams.findViewById(R.id.toolbar_title)));
        ZRecyclerView examList = fragmentView(myExams, GBXXExamListFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        // For my exams only a shown list is required, not a count.
        waitFor("my exams", () -> adapterShown(examList));
    }
}

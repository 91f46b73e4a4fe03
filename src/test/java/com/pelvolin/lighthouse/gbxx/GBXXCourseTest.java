/*
 * Drives the 干部学习 course library through its screens and the shared helpers of GBXXTest. The first
 * test opens the filter screen from the home toolbar and narrows it with a two-level tag and then
 * a search word. It adds the one course left as an elective, removes it from 学习中的课程 in the
 * personal archive, and reopens that list to check the removal held. The second test adds a course
 * and records a full study time for it through GBXXApiMgr while the studying list is open, then
 * checks that the list's remove button is refused. names and indexOf read the item beans behind a
 * list, not its drawn views.
 */
package com.pelvolin.lighthouse.gbxx;

import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.http.entity.CourseResourceListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.PersonalArchivesListReply;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXArchivesResourcesActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXCourseFilterActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXMainFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXPersonalArchivesMainFragment;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search and filter the course library, add an elective, remove it from 学习中的课程; the removal rule. */
public class GBXXCourseTest extends GBXXTest {
    /**
     * The course that the filter and the search narrow down to, 领导干部如何做好调查研究; its id is checked on
     * the bean before it is added.
     */
    private static final long SURVEY_COURSE = 2006;
    /** 基层应急管理能力建设. */
    private static final long EMERGENCY_COURSE = 2008;

    @Test
    public void searchAndFilterCoursesAddAnElectiveAndRemoveIt() {
        GBXXMainActivity main = openGBXX();
        click(fragmentView(main, GBXXMainFragment.class).findViewById(R.id.toolbar_btn_right));
        GBXXCourseFilterActivity filter = next(GBXXCourseFilterActivity.class);
        ZRecyclerView rv = filter.findViewById(R.id.pullLoadMoreRecyclerView);
        // Waiting for the first page of the library before filtering keeps the filter's answer
        // from racing the initial load.
        waitRows("the course library", rv, 10);

        // 筛选: 领导能力 › 领导科学
        click(filter.findViewById(R.id.toolbar_btn_right));
        // dialog() is read again for each tap; the second tag is picked after the first one, so it
        // is a choice inside 领导能力.
        click(viewWithText(dialog(), "领导能力"));
        click(viewWithText(dialog(), "领导科学"));
        click(dialog().findViewById(R.id.tv_commit));
        // The whole name list must be equal, so an extra or missing course, or a different order,
        // keeps the wait from ending.
        waitFor("the 领导科学 courses", () -> names(rv).equals(Arrays.asList("领导干部的战略思维", "领导干部如何做好调查研究")));
        assertEquals("领导能力", text(filter.findViewById(R.id.tv_tag_1)));
        assertEquals("领导科学", text(filter.findViewById(R.id.tv_tag_2)));

        // 搜索 within the filter
        ((EditText) filter.findViewById(R.id.et_search)).setText("调查");
        // The search runs inside the active filter, so of the two 领导科学 courses only the one
        // containing 调查 is expected to remain.
        click(filter.findViewById(R.id.tv_search));
        waitFor("the search", () -> names(rv).equals(Arrays.asList("领导干部如何做好调查研究")));

        // 添加选修
        CourseResourceListReply.DataBean course = GBXXCourseTest.<CourseResourceListReply.DataBean>items(rv).get(0);
        assertEquals(SURVEY_COURSE, course.courseId);
        // -1 before adding, and 0 once the elective is added.
        assertEquals(-1, course.studyStatus);
        // The same iv_add id adds a course here and removes it in the studying list below.
        click(row(rv, 0).findViewById(R.id.iv_add));
        waitFor("the elective to be added", () -> course.studyStatus == 0);
        filter.finish();

        // it is in 参学档案 › 学习中的课程, where it is removed
        tab(main, 3);
        View archive = fragmentView(main, GBXXPersonalArchivesMainFragment.class);
        click(archive.findViewById(R.id.tag_my_learn));
        GBXXArchivesResourcesActivity studying = next(GBXXArchivesResourcesActivity.class);
        ZRecyclerView mine = studying.findViewById(R.id.pullLoadMoreRecyclerView);
        // The studying list loads asynchronously, so presence is polled; indexOf returns -1 until
        // the row arrives.
        waitFor("my courses", () -> indexOf(mine, SURVEY_COURSE) >= 0);
        // The row index is looked up again at tap time rather than reused from the wait.
        click(row(mine, indexOf(mine, SURVEY_COURSE)).findViewById(R.id.iv_add));
        waitFor("the elective to be removed", () -> indexOf(mine, SURVEY_COURSE) < 0);
        studying.finish();

        // Opening the list afresh asks the server again, so the check below sees whether the
        // removal persisted and not just a row dropped locally.
        click(archive.findViewById(R.id.tag_my_learn));
        GBXXArchivesResourcesActivity again = next(GBXXArchivesResourcesActivity.class);
        ZRecyclerView mineAgain = again.findViewById(R.id.pullLoadMoreRecyclerView);
        // adapterShown is waited on instead of a row count, because the expected list may have no
        // row for the course at all.
        waitFor("my courses again", () -> adapterShown(mineAgain));
        assertTrue(indexOf(mineAgain, SURVEY_COURSE) < 0);
    }

    /** Only a course being studied can be removed: one finished in the meantime is refused and stays. */
    @Test
    public void removingACourseFinishedMeanwhileIsRefused() {
        GBXXMainActivity main = openGBXX();
        // Adding through the API skips the filter screen; the reply must report success before the
        // UI is used.
        assertTrue(call(CommonReplyState85.class, r -> GBXXApiMgr.addCustCourse(EMERGENCY_COURSE, r)).reply.success);
        tab(main, 3);
        click(fragmentView(main, GBXXPersonalArchivesMainFragment.class).findViewById(R.id.tag_my_learn));
        GBXXArchivesResourcesActivity studying = next(GBXXArchivesResourcesActivity.class);
        ZRecyclerView mine = studying.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my courses", () -> indexOf(mine, EMERGENCY_COURSE) >= 0);

        // watched to its end elsewhere (26 minutes), then 移除 here
        assertTrue(call(CommonReplyState85.class, r -> GBXXApiMgr.recordLearnTime(EMERGENCY_COURSE, 26 * 60, 26, r)).reply.success);
        click(row(mine, indexOf(mine, EMERGENCY_COURSE)).findViewById(R.id.iv_add));
        waitFor("the refusal", () -> "移除失败".equals(lastToast()));
        // The refused course keeps its row.
        assertTrue(indexOf(mine, EMERGENCY_COURSE) >= 0);
    }

    /**
     * Collects courseName of each bean in list order; callers compare the result with an ordered
     * expected list.
     */
    private static List<String> names(ZRecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (CourseResourceListReply.DataBean c : GBXXCourseTest.<CourseResourceListReply.DataBean>items(rv)) {
            names.add(c.courseName);
        }
        return names;
    }

    /**
     * Returns -1 when the id is absent, so waits can test both presence and absence.
     */
    private static int indexOf(ZRecyclerView rv, long courseId) {
        List<PersonalArchivesListReply.DataBean> rows = items(rv);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).courseId == courseId) {
                return i;
            }
        }
        return -1;
    }
}

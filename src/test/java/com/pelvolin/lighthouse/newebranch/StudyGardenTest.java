/*
 * Tests the e-branch study garden tab, switching between its four sections with the toolbar titles
 * and checking that each section's list shows its own rows and not another section's.
 * openStudyGarden and sectionList are static so that StudyNoteTest can reuse them to reach the
 * notes list.
 */
package com.pelvolin.lighthouse.newebranch;

import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOrgStudyMainFragment;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The study garden tab: branch courses, member courses, study notes and tests, one section at a time. */
public class StudyGardenTest extends EBranchJobsBase {

    /** The study garden tab of the e-branch, opened by the user. */
    static View openStudyGarden(String user) {
        NewEBranchMainActivity branch = openEBranch(user);
        click(find(branch, "学习园地"));
        // The fragment's view exists only once the tab click has created the fragment, so a null
        // here means the tab did not open.
        View garden = fragment(branch, NewEBranchOrgStudyMainFragment.class).getView();
        assertNotNull(garden);
        return garden;
    }

    /** The list of a section: the pager's page or the section's own list. */
    static ZRecyclerView sectionList(View garden, int section) {
        View holder = garden.findViewById(section);
        // Section rl_layout_3 (the notes) keeps its list under R.id.recyclerview, while every
        // other section uses R.id.pullLoadMoreRecyclerView. For example, passing R.id.rl_layout_1
        // looks up pullLoadMoreRecyclerView inside that holder.
        ZRecyclerView list = holder.findViewById(section == R.id.rl_layout_3 ? R.id.recyclerview : R.id.pullLoadMoreRecyclerView);
        assertNotNull(list);
        // Rows load asynchronously, so callers get the list only once it has at least one row and
        // rowShowing can find titles in it.
        waitFor("the section's rows", () -> rows(list) > 0);
        return list;
    }

    @Test
    public void eachSectionShowsItsOwnList() {
        View garden = openStudyGarden("zhangjianguo");
        assertEquals(View.VISIBLE, garden.findViewById(R.id.rl_layout_1).getVisibility());
        ZRecyclerView branchCourses = sectionList(garden, R.id.rl_layout_1);
        assertNotNull(rowShowing(branchCourses, "党支部“三会一课”规范化建设"));
        // The member-course title must be missing here, which shows the branch section does not
        // mix in the other section's courses.
        assertNull(rowShowing(branchCourses, "二十大报告中的中国式现代化"));

        click(garden.findViewById(R.id.toolbar_title_right));
        // Choosing the second title hides the first section instead of only adding a second list
        // on top of it.
        assertEquals(View.GONE, garden.findViewById(R.id.rl_layout_1).getVisibility());
        ZRecyclerView memberCourses = sectionList(garden, R.id.rl_layout_2);
        assertNotNull(rowShowing(memberCourses, "二十大报告中的中国式现代化"));
        assertNull(rowShowing(memberCourses, "党支部“三会一课”规范化建设"));

        click(garden.findViewById(R.id.toolbar_title_three));
        ZRecyclerView notes = sectionList(garden, R.id.rl_layout_3);
        assertNotNull(rowShowing(notes, "学习党章的几点体会"));

        click(garden.findViewById(R.id.toolbar_title_four));
        assertEquals(View.VISIBLE, garden.findViewById(R.id.rl_layout_4).getVisibility());
        ZRecyclerView tests = sectionList(garden, R.id.rl_layout_4);
        assertNotNull(rowShowing(tests, "党章党规知识测试"));
    }
}

/*
 * Covers the plan tab of the branch home: the plans listed for the selected calendar day, the bold
 * mark on days that have plans, opening a plan as a meeting or as a test, and the annual-plan
 * screen, including a branch that has no annual plan. openPlan must run first, because it sets the
 * branch screen and the plan view that dayTile and the tests read.
 */
package com.pelvolin.lighthouse.newebranch;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchContainerActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchOrgDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchPlanYearDetails;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchOnlineExamListFragment;
import com.pelvolin.lighthouse.newebranch.amodule.fragment.NewEBranchPlanFragment;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan calendar of the "支部计划" tab and the annual plan. */
public class PlanTest extends EBranchJobsBase {

    /**
     * Set by openPlan, together with plan, and read by dayTile and the tests afterwards.
     */
    private NewEBranchMainActivity branch;
    private View plan;

    private ZRecyclerView openPlan(String user) {
        branch = openEBranch(user);
        click(find(branch, "支部计划"));
        plan = fragment(branch, NewEBranchPlanFragment.class).getView();
        return plan.findViewById(R.id.recyclerview);
    }

    /** The calendar's tile of the day, the shown month moved to it first. */
    private TextView dayTile(Calendar day) {
        MaterialCalendarView calendar = plan.findViewById(R.id.material_calendarView);
        // Calendar.MONTH is zero-based, hence the + 1. The string is the title the calendar shows:
        // the year, "年", the month, then "月".
        String month = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月";
        // If the wanted month is not shown, the forward arrow is tapped once, so only a day in the
        // shown month or the next one can be reached. inDays(5) is never more than one month
        // ahead.
        if (find(calendar, month) == null) {
            click(find(calendar, "›"));
        }
        assertNotNull(find(calendar, month));
        // Day tiles are read from the third child on, row by row, and the first tile whose text is
        // the day number is returned.
        for (int r = 2; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView t = (TextView) row.getChildAt(c);
                if (t.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                    return t;
                }
            }
        }
        throw new AssertionError("no tile for " + day.getTime());
    }

    /**
     * The date this many days after now; it may fall in the next month.
     */
    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    @Test
    public void theCalendarShowsTheDaysPlansAndOpensThem() {
        ZRecyclerView list = openPlan("zhangjianguo");
        waitFor("today's plans", () -> rows(list) > 0);
        assertNotNull(rowShowing(list, "党课：新时代党员的使命担当"));
        assertNotNull(rowShowing(list, "党章党规知识测试"));

        // the day of the branch committee meeting is marked and lists it
        TextView committeeDay = dayTile(inDays(5));
        // A day with plans is drawn in bold, so the bold bit of the tile's typeface style marks
        // it.
        waitFor("the marked days", () -> committeeDay.getTypeface() != null && (committeeDay.getTypeface().getStyle() & Typeface.BOLD) != 0);
        click(committeeDay);
        waitFor("that day's plans", () -> rowShowing(list, "支部委员会：研究下季度工作计划") != null);
        // Selecting that day replaces today's plans in the list.
        assertNull(rowShowing(list, "党课：新时代党员的使命担当"));
        clickItem(list, "支部委员会：研究下季度工作计划");
        // The meeting row starts the meeting detail with id m-103, which is checked on the started
        // intent rather than on a screen.
        Intent meeting = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewEBranchOrgDetailActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("m-103", meeting.getStringExtra("id"));

        // The test row opens the container screen holding the test list fragment.
        clickItem(list, "党章党规知识测试");
        NewEBranchContainerActivity exams = next(NewEBranchContainerActivity.class);
        assertNotNull(fragment(exams, NewEBranchOnlineExamListFragment.class));

        click(plan.findViewById(R.id.toolbar_btn_right));
        NewEBranchPlanYearDetails year = next(NewEBranchPlanYearDetails.class);
        waitFor("the annual plan", () -> text(view(year, R.id.tv_content)).length() > 0);
        // The annual plan's title is the current year followed by "年度工作计划".
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年度工作计划", text(view(year, R.id.tv_title)));
        assertTrue(text(view(year, R.id.tv_content)).contains("严格落实“三会一课”制度"));
    }

    /** A branch that has no annual plan says so. */
    @Test
    public void aBranchWithoutAnAnnualPlanSaysSo() {
        openPlan("liweidong");
        settle();
        click(plan.findViewById(R.id.toolbar_btn_right));
        NewEBranchPlanYearDetails year = next(NewEBranchPlanYearDetails.class);
        waitFor("the answer", () -> text(view(year, R.id.tv_title)).length() > 0);
        // With no annual plan, the title carries the notice and the content stays empty.
        assertEquals("暂无支部年度计划", text(view(year, R.id.tv_title)));
        assertEquals("", text(view(year, R.id.tv_content)));
    }
}

/*
 * Tests the 网上班级 tab (position 1) of the GBXX main screen and the class screen opened from it. The
 * first test applies to the one open class, checks that the button turns to 等待审核 and still says so
 * after a pull reloads it, then checks the names on the running and ended sub-tabs. The second
 * opens the first running class and checks its header, rank preview, its three tabs, the score
 * rank screen and the notices reached from the marquee. waitRows gives the data items behind the
 * rows, so the checks read both those items and the row views.
 */
package com.pelvolin.lighthouse.gbxx;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassCourseListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassListReply;
import com.pelvolin.lighthouse.dyjy.http.entity.ClassStudyRecordListReply;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassAnnouncementDetailActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassAnnouncementListActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXClassScoreRankActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXApplyToJoinClassListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassCourseListFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassIntroductionFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassLearnRecordFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassListDoingFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassListDoneFragment;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXClassListFragment;
import com.pelvolin.lighthouse.gbxx.http.entity.ClassScoreRankReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 网上班级 — apply to join, my running and ended classes, and a class with its tabs, rank and notices. */
public class GBXXClassTest extends GBXXTest {

    @Test
    public void classListsApplyToJoinAndShowMyRunningAndEndedClasses() {
        GBXXMainActivity main = openGBXX();
        tab(main, 1);
        ZRecyclerView apply = fragmentView(main, GBXXApplyToJoinClassListFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        List<ApplyToJoinClassListReply.DataBean> open = waitRows("the classes to join", apply, 1);
        assertEquals("法治素养提升专题班", open.get(0).className);
        // Before applying, the button offers 申请加入班级.
        TextView commit = row(apply, 0).findViewById(R.id.tv_commit);
        assertEquals("申请加入班级", text(commit));
        click(commit);
        // The label changes in place once the application is accepted.
        waitFor("the application", () -> "等待审核".equals(text(row(apply, 0).findViewById(R.id.tv_commit))));
        // the stored application shows when the list is pulled again
        open.get(0).relStatus = null;
        apply.refreshWithPull();
        waitFor("the list again", () -> "1".equals(GBXXClassTest.<ApplyToJoinClassListReply.DataBean>items(apply).get(0).relStatus));
        assertEquals("等待审核", text(row(apply, 0).findViewById(R.id.tv_commit)));

        TabLayout tabs = fragmentView(main, GBXXClassListFragment.class).findViewById(R.id.tabs);
        // Sub-tab 1 lists running classes and sub-tab 2 ended ones.
        tabs.getTabAt(1).select();
        ZRecyclerView doing = fragmentView(main, GBXXClassListDoingFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        waitRows("my running classes", doing, 2);
        // Both running classes, in the order the list shows them.
        assertEquals(Arrays.asList("2025年春季处级干部进修班", "全体干部网络学习专题班"), classNames(doing));
        tabs.getTabAt(2).select();
        ZRecyclerView done = fragmentView(main, GBXXClassListDoneFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        waitRows("my ended classes", done, 1);
        assertEquals(Arrays.asList("2024年秋季科级干部培训班"), classNames(done));
    }

    @Test
    public void aClassShowsItsIntroductionCoursesRecordRankAndNotices() {
        GBXXMainActivity main = openGBXX();
        tab(main, 1);
        TabLayout tabs = fragmentView(main, GBXXClassListFragment.class).findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        ZRecyclerView doing = fragmentView(main, GBXXClassListDoingFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        // Only the first row is needed; it is 2025年春季处级干部进修班, as the name check below confirms.
        waitRows("my running classes", doing, 1);
        click(row(doing, 0));
        GBXXClassActivity cls = next(GBXXClassActivity.class);
        // The header is empty until the class detail arrives.
        waitFor("the class", () -> text(cls.findViewById(R.id.tv_name)).length() > 0);
        assertEquals("2025年春季处级干部进修班", text(cls.findViewById(R.id.tv_name)));
        assertEquals("4人", text(cls.findViewById(R.id.tv_number)));
        // The rank preview loads apart from the header; the second name is awaited so both top
        // names are set.
        waitFor("the class rank", () -> text(cls.findViewById(R.id.tv_header_name_02)).length() > 0);
        assertEquals("钱勇", text(cls.findViewById(R.id.tv_header_name_01)));
        assertEquals("冯莉", text(cls.findViewById(R.id.tv_header_name_02)));

        // The introduction is the first tab; its description is awaited before switching tabs.
        waitFor("the introduction", () -> text(fragmentView(cls, GBXXClassIntroductionFragment.class).findViewById(R.id.tv_description)).contains("为期三个月"));
        TabLayout classTabs = cls.findViewById(R.id.tabs);
        classTabs.getTabAt(1).select();
        ZRecyclerView courses = fragmentView(cls, GBXXClassCourseListFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        // The class has four courses; the first is checked by name.
        List<ClassCourseListReply.DataBean> courseRows = waitRows("the class courses", courses, 4);
        assertEquals("学习贯彻党的创新理论的方法论", courseRows.get(0).courseName);
        classTabs.getTabAt(2).select();
        ZRecyclerView record = fragmentView(cls, GBXXClassLearnRecordFragment.class).findViewById(R.id.pullLoadMoreRecyclerView);
        List<ClassStudyRecordListReply.DataBean> recordRows = waitRows("the study record", record, 4);
        // The study record lists the same first course as the course tab.
        assertEquals(courseRows.get(0).courseName, recordRows.get(0).courseName);

        click(cls.findViewById(R.id.iv_score_rank));
        GBXXClassScoreRankActivity rank = next(GBXXClassScoreRankActivity.class);
        ZRecyclerView rankList = rank.findViewById(R.id.pullLoadMoreRecyclerView);
        // Four members are ranked, 钱勇 first both in the data and in the shown row.
        List<ClassScoreRankReply.ListBean> ranked = waitRows("the class score rank", rankList, 4);
        assertEquals("钱勇", ranked.get(0).nickName);
        assertEquals("钱勇", text(row(rankList, 0).findViewById(R.id.tv_name)));

        ViewGroup marquee = cls.findViewById(R.id.marqueeView);
        // The marquee holds one child per notice, two here; tapping one opens the whole list.
        waitFor("the class notices", () -> marquee.getChildCount() == 2);
        click(marquee.getChildAt(0));
        GBXXClassAnnouncementListActivity notices = next(GBXXClassAnnouncementListActivity.class);
        ZRecyclerView noticeList = notices.findViewById(R.id.pullLoadMoreRecyclerView);
        waitRows("the class notice list", noticeList, 2);
        assertEquals("关于结业考试安排的通知", text(row(noticeList, 0).findViewById(R.id.tv_title)));
        click(row(noticeList, 0));
        GBXXClassAnnouncementDetailActivity notice = next(GBXXClassAnnouncementDetailActivity.class);
        waitFor("the class notice", () -> text(notice.findViewById(R.id.tv_content)).length() > 0);
        assertEquals("关于结业考试安排的通知", text(notice.findViewById(R.id.tv_title)));
        // The detail shows the full text, checked by a phrase inside it.
        assertTrue(text(notice.findViewById(R.id.tv_content)).contains("结业考试安排在统一考试栏目进行"));
    }

    /**
     * Collects the class names of the list's items in their order; an empty list gives an empty
     * result.
     */
    private static List<String> classNames(ZRecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (ClassListReply.DataBean c : GBXXClassTest.<ClassListReply.DataBean>items(rv)) {
            names.add(c.className);
        }
        return names;
    }
}

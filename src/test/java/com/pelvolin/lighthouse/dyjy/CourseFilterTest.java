/*
 * Exercises the course filter screen from two entry points, a topic's "more" link and the search
 * button. It narrows the list with the filter panel and then searches by name. The course found is
 * added as an elective, shows up among the running courses in the archive, and is removed there.
 * The test ends by checking that the search again offers it as addable. It starts from newMember,
 * a learner with no study, so the archive's running count moves from 1 to 0 because of this test
 * alone.
 */
package com.pelvolin.lighthouse.dyjy;

import android.view.View;
import android.widget.EditText;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYCourseFilterActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Search and filter the courses, add one as an elective, remove it from the archive. */
public class CourseFilterTest extends DyjyTest {

    @Test
    public void filterSearchAddAnElectiveAndRemoveIt() {
        DYJYMainActivity dyjy = openDyjy(newMember());
        View home = dyjy.getFragByPosition(0).getView();

        // a topic's "more": its courses
        View topics = home.findViewById(R.id.layout_ztyd_fourItem);
        waitFor("the topics", () -> findText(topics, "二十大精神专题") != null);
        // The topic's "more" link opens the filter screen preset to that topic, whose name shows
        // in the first tag.
        click(topics.findViewById(R.id.tv_viewmore));
        DYJYCourseFilterActivity topic = next(DYJYCourseFilterActivity.class);
        ZRecyclerView topicList = topic.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the topic's courses", () -> rows(topicList) == 2 && listText(topicList, "全面从严治党永远在路上") != null);
        assertEquals("二十大精神专题", text(topic.findViewById(R.id.tv_tag_1)));
        // The topic screen is finished so the following next call picks up the screen the search
        // button opens.
        topic.finish();

        // the search button: every course
        click(home.findViewById(R.id.toolbar_btn_right));
        DYJYCourseFilterActivity filter = next(DYJYCourseFilterActivity.class);
        ZRecyclerView list = filter.findViewById(R.id.pullLoadMoreRecyclerView);
        // Unfiltered, the search screen lists 15 courses, the baseline that the filter and search
        // counts are measured against.
        waitFor("every course", () -> rows(list) == 15);

        // filter: the electives of 业务知识 / 乡村振兴
        click(filter.getToolBarRightBtn());
        // The filter panel opens as a dialog; a type, a subtype and the elective kind are picked,
        // then committed.
        View panel = dialog();
        click(findText(panel, "业务知识"));
        click(findText(panel, "乡村振兴"));
        click(findText(panel, "选修"));
        click(panel.findViewById(R.id.tv_commit));
        // With all three picks only two courses remain, and the second tag shows the chosen
        // subtype.
        waitFor("the filtered courses", () -> rows(list) == 2 && listText(list, "乡村人才振兴的实践探索") != null);
        assertEquals("乡村振兴", text(filter.findViewById(R.id.tv_tag_2)));

        // search by name, without the filter
        click(filter.findViewById(R.id.tv_tag_1));
        // the list reloads without the type (选修 stays: the 9 electives); a search sent before that
        // answer races with it
        waitFor("the electives of every type", () -> rows(list) == 9);
        ((EditText) filter.findViewById(R.id.et_search)).setText("从严治党");
        // The search runs only after the reload of 9 electives has arrived, so the single result
        // reflects the name search alone.
        click(filter.findViewById(R.id.tv_search));
        waitFor("the search result", () -> rows(list) == 1 && listText(list, "全面从严治党永远在路上") != null);

        // add it as an elective
        assertEquals(R.drawable.icon_dyjy_course_add, icon(row(list, 0).findViewById(R.id.iv_add)));
        click(row(list, 0).findViewById(R.id.iv_add));
        // The add button's icon switching to its selected drawable is the sign that the server
        // accepted the elective.
        waitFor("the course added", () -> icon(row(list, 0).findViewById(R.id.iv_add)) == R.drawable.icon_dyjy_course_add_s);
        filter.finish();

        // it is in the archive among the courses being studied; remove it there
        View archive = tab(dyjy, "参学档案", 3);
        waitFor("the archive", () -> "1".equals(text(archive.findViewById(R.id.tv_doing_lesson))));
        click(archive.findViewById(R.id.ll_tag2));
        DYJYArchivesResourcesActivity studying = next(DYJYArchivesResourcesActivity.class);
        ZRecyclerView mine = studying.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my courses", () -> rows(mine) == 1 && listText(mine, "全面从严治党永远在路上") != null);
        // On the running-courses screen the same button removes the course, and the row disappears
        // from the list.
        click(row(mine, 0).findViewById(R.id.iv_add));
        waitFor("the course removed", () -> rows(mine) == 0);
        studying.finish();
        // The finished screen's result is handed back to the DYJY screen, after which the
        // archive's running count is expected to drop to 0.
        returnResult(dyjy, studying);
        waitFor("the archive counted again", () -> "0".equals(text(archive.findViewById(R.id.tv_doing_lesson))));

        // the search offers it again
        DYJYCourseFilterActivity again = start(DYJYCourseFilterActivity.class, filter.getIntent());
        ZRecyclerView list2 = again.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("every course", () -> rows(list2) == 15);
        View row = null;
        // Every row is scanned and the last match is kept; if no row holds the title, row stays
        // null and the check below fails with a NullPointerException.
        for (int i = 0; i < 15; i++) {
            if ("全面从严治党永远在路上".equals(text(row(list2, i).findViewById(R.id.tv_title)))) {
                row = row(list2, i);
            }
        }
        assertEquals(R.drawable.icon_dyjy_course_add, icon(row.findViewById(R.id.iv_add)));
    }
}

/*
 * Walks the online-class module end to end: applying to a class, then opening a running class and
 * each of its tabs, its rank screen and its notices, and finally the ended classes. The class list
 * fragment holds one child fragment per tab (0 to join, 1 running, 2 ended), and a child's view
 * exists only after its tab has been shown. That is why each list lookup waits for getView to turn
 * non-null. relStatus asks the server directly, so the applied state is checked on the server as
 * well as in the row.
 */
package com.pelvolin.lighthouse.dyjy;

import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassAnnouncementDetailActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassAnnouncementListActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassDownloadDetailActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYClassScoreRankActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.pelvolin.lighthouse.dyjy.fragment.DYJYClassListFragment;
import com.pelvolin.lighthouse.dyjy.http.entity.ApplyToJoinClassListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Online classes: apply to join one, my running and ended classes, a class with its tabs, rank and notices. */
public class ClassTest extends DyjyTest {

    @Test
    public void applyToAClassAndGoThroughMyClass() {
        DYJYMainActivity dyjy = openDyjy("zhangjianguo");
        View page = tab(dyjy, "网上班级", 1);
        // Position 1 of the DYJY screen is the class page; its child fragments are fetched by
        // position below.
        DYJYClassListFragment classes = (DYJYClassListFragment) dyjy.getFragByPosition(1);

        // the running classes I am not in: apply to one, it waits for the class's manager
        waitFor("the class lists", () -> classes.getFragmentByPos(0).getView() != null);
        ZRecyclerView toJoin = classes.getFragmentByPos(0).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the classes to join", () -> rows(toJoin) == 2 && listText(toJoin, "入党积极分子培训班") != null);
        View join = rowWith(toJoin, "入党积极分子培训班");
        assertEquals("申请加入班级", text(join.findViewById(R.id.tv_commit)));
        click(join.findViewById(R.id.tv_commit));
        waitFor("the application", () -> "等待审核".equals(text(rowWith(toJoin, "入党积极分子培训班").findViewById(R.id.tv_commit))));
        // The server's relStatus for the class reads "1" after the application, matching the
        // waiting label in the row.
        assertEquals("1", relStatus("入党积极分子培训班"));
        // the row, bound again, still shows the application
        toJoin.getRecyclerView().getAdapter().notifyDataSetChanged();
        assertEquals("等待审核", text(rowWith(toJoin, "入党积极分子培训班").findViewById(R.id.tv_commit)));

        // my running classes: an open one and one I am a member of
        selectTab(page, "进行中");
        // The running tab's fragment view is created only after selectTab, so it is waited for
        // before findViewById.
        waitFor("my running classes", () -> classes.getFragmentByPos(1).getView() != null);
        ZRecyclerView doing = classes.getFragmentByPos(1).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my running classes", () -> rows(doing) == 2 && listText(doing, "基层党支部书记培训班") != null);
        click(rowWith(doing, "2025年度党员冬春训班"));
        DYJYClassActivity cls = next(DYJYClassActivity.class);
        waitFor("the class", () -> "2025年度党员冬春训班".equals(text(cls.findViewById(R.id.tv_name))));
        // The class page shows 全部 in its number field.
        assertEquals("全部", text(cls.findViewById(R.id.tv_number)));
        // The top three header names load separately from the class name, so they get their own
        // wait.
        waitFor("the top three", () -> "孙丽".equals(text(cls.findViewById(R.id.tv_header_name_01))));
        assertEquals("郑凯", text(cls.findViewById(R.id.tv_header_name_02)));
        assertEquals("周强", text(cls.findViewById(R.id.tv_header_name_03)));
        waitFor("the introduction", () -> text(cls.findViewById(R.id.tv_description)).contains("面向全体党员开设本班"));

        selectTab(cls.findViewById(R.id.tabs), "班级课程");
        // list(cls, 1) is null until that tab's fragment has a view; listText returns null for a
        // null list, and the && then skips rows, so the wait simply retries.
        waitFor("the class's courses", () -> listText(list(cls, 1), "《中国共产党章程》逐条解读") != null && rows(list(cls, 1)) == 5);

        selectTab(cls.findViewById(R.id.tabs), "学习资料");
        waitFor("the class's study materials", () -> rows(list(cls, 2)) == 3);
        click(rowWith(list(cls, 2), "冬春训学习资料汇编"));
        DYJYClassDownloadDetailActivity material = next(DYJYClassDownloadDetailActivity.class);
        waitFor("the material", () -> "冬春训学习资料汇编".equals(text(material.findViewById(R.id.tv_title))));
        assertEquals("附件：dcx_huibian.pdf", text(material.findViewById(R.id.tv_file)));

        selectTab(cls.findViewById(R.id.tabs), "参学档案");
        waitFor("my study record of the class", () -> rows(list(cls, 3)) == 5);
        assertNotNull(listText(list(cls, 3), "课程学时 1.0"));

        click(cls.findViewById(R.id.iv_score_rank));
        DYJYClassScoreRankActivity rank = next(DYJYClassScoreRankActivity.class);
        ZRecyclerView people = rank.findViewById(R.id.pullLoadMoreRecyclerView);
        // Only the three leaders are known, so the rank list is required to reach at least three
        // rows rather than an exact count.
        waitFor("the class's study-time rank", () -> rows(people) >= 3);
        assertEquals("孙丽", text(row(people, 0).findViewById(R.id.tv_name)));

        // the class's notices, from the marquee
        tap(waitForText(cls, "冬春训班开班通知"));
        DYJYClassAnnouncementListActivity notices = next(DYJYClassAnnouncementListActivity.class);
        ZRecyclerView noticeList = notices.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the notices", () -> rows(noticeList) == 3);
        click(rowWith(noticeList, "冬春训班开班通知"));
        DYJYClassAnnouncementDetailActivity notice = next(DYJYClassAnnouncementDetailActivity.class);
        waitFor("the notice", () -> text(notice.findViewById(R.id.tv_content)).contains("即日开班"));

        // my ended classes
        selectTab(page, "已结束");
        waitFor("my ended classes", () -> classes.getFragmentByPos(2).getView() != null);
        ZRecyclerView done = classes.getFragmentByPos(2).getView().findViewById(R.id.pullLoadMoreRecyclerView);
        // The ended tab holds exactly one class.
        waitFor("my ended classes", () -> rows(done) == 1 && listText(done, "“两学一做”学习教育专题班") != null);
    }

    /** The list of a tab of the class screen. */
    private static ZRecyclerView list(DYJYClassActivity cls, int tab) {
        // Returns null while the tab's fragment has no view yet, which lets the callers' waits
        // poll until the tab is built.
        View v = cls.getFragByPosition(tab).getView();
        return v == null ? null : v.findViewById(R.id.pullLoadMoreRecyclerView);
    }

    /** What the server now says of my application to the class (relStatus of the classes to join). */
    private static String relStatus(String className) {
        // A one-element array lets the anonymous callback hand its result back, since a captured
        // local has to be effectively final.
        final String[] status = new String[1];
        DYJYApiMgr.getApplyToJoinClassList(1, "zhangjianguo", new ZResponse<ApplyToJoinClassListReply>(ApplyToJoinClassListReply.class) {
            @Override
            public void onSuccess(Response response, ApplyToJoinClassListReply reply) {
                // If several entries share the class name, the last one wins.
                for (ApplyToJoinClassListReply.DataBean c : reply.data) {
                    if (className.equals(c.className)) {
                        status[0] = c.relStatus;
                    }
                }
            }
        });
        // The answer arrives through the callback, so this waits until it has found the class; a
        // reply without that class leaves the status null.
        waitFor("the classes to join", () -> status[0] != null);
        return status[0];
    }
}

package com.pelvolin.lighthouse.dyjy;

import android.view.View;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.http.entity.CommonReplyState85;
import com.pelvolin.lighthouse.dyjy.activity.DYJYArchivesResourcesActivity;
import com.pelvolin.lighthouse.dyjy.biz.DYJYApiMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import okhttp3.Response;

import static org.junit.Assert.assertEquals;

/** The rules of adding and removing an elective. */
public class ElectiveRulesTest extends DyjyTest {

    @Test
    public void anElectiveRemovedElsewhereCantBeRemovedAgain() {
        String user = newMember();
        login(user);
        assertEquals(Boolean.TRUE, call(r -> DYJYApiMgr.addCustCourse(1013, r)));

        View archive = tab(openDyjy(user), "参学档案", 3);
        waitFor("the archive", () -> "1".equals(text(archive.findViewById(R.id.tv_doing_lesson))));
        click(archive.findViewById(R.id.ll_tag2));
        DYJYArchivesResourcesActivity studying = next(DYJYArchivesResourcesActivity.class);
        ZRecyclerView list = studying.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("my courses", () -> rows(list) == 1 && listText(list, "时代楷模事迹报告会（一）") != null);

        // removed on another device meanwhile: this list's remove is refused, the row stays
        assertEquals(Boolean.TRUE, call(r -> DYJYApiMgr.delCustCourse(1013, 1, r)));
        click(row(list, 0).findViewById(R.id.iv_add));
        waitFor("the refusal", () -> "移除失败".equals(lastToast()));
        assertEquals(1, rows(list));
        // and adding a course that does not exist is refused too
        assertEquals(Boolean.FALSE, call(r -> DYJYApiMgr.addCustCourse(99999, r)));
    }

    interface Call {
        void send(ZResponse<CommonReplyState85> r);
    }

    /** Sends an elective request as the app does: TRUE on success, FALSE when refused. */
    private static Boolean call(Call c) {
        final Boolean[] ok = new Boolean[1];
        c.send(new ZResponse<CommonReplyState85>(CommonReplyState85.class) {
            @Override
            public void onSuccess(Response response, CommonReplyState85 reply) {
                ok[0] = reply.success;
            }

            @Override
            public void onError(int code, String msg) {
                ok[0] = false;
            }
        });
        waitFor("the reply", () -> ok[0] != null);
        return ok[0];
    }
}

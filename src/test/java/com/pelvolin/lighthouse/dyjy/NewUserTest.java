package com.pelvolin.lighthouse.dyjy;

import android.view.View;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.pelvolin.lighthouse.dyjy.activity.DYJYTimeRankActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The check before the DYJY screen: a non-party-member is refused; a party member is registered with the learning server. */
public class NewUserTest extends DyjyTest {

    @Test
    public void aNonMemberIsRefusedAndAMemberIsRegisteredWithTheLearningServer() {
        click(dyjyTile(home("wangfang")));
        settle();
        assertEquals("您的访问权限不足，请联系管理员进行党员信息补录。", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // 高峰 studied on the learning server before; his portal account is named 党员N:
        // the check hands the server the portal's user, and the rankings show that name
        UserMgr.logout();
        String user = account("zhangjianguo", "gaofeng");
        String name = server.accounts.byName(user).get("name").getAsString();
        DYJYMainActivity dyjy = openDyjy(user);
        View ranks = dyjy.getFragByPosition(0).getView().findViewById(R.id.layout_texttoppart);
        waitFor("the rank preview", () -> findText(ranks, "《中国共产党章程》逐条解读") != null);
        click(ranks.findViewById(R.id.tv_xueshi));
        click(ranks.findViewById(R.id.tv_more));
        DYJYTimeRankActivity times = next(DYJYTimeRankActivity.class);
        ZRecyclerView people = times.findViewById(R.id.pullLoadMoreRecyclerView);
        waitFor("the study-time ranking", () -> rows(people) >= 8);
        assertNotNull(listText(people, name));
        assertNull(listText(people, "高峰"));
    }
}

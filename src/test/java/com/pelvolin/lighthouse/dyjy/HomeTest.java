package com.pelvolin.lighthouse.dyjy;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.dyjy.activity.DYJYMainActivity;
import com.zcolin.gui.zrecyclerview.swiperefreshlayout.ZSwipeRefreshLayout;

import org.junit.Test;

/** The DYJY tile opens the home page with its categories, recommended courses and rank previews. */
public class HomeTest extends DyjyTest {

    @Test
    public void tileOpensHomeWithCategoriesRecommendationsAndRanks() {
        DYJYMainActivity dyjy = openDyjy("zhangjianguo");

        // the newest recommended courses fill the banner, the next ones the recommended block
        waitForText(dyjy, "从红船精神到伟大建党精神");
        // the top categories of both sections, each with its courses
        waitForText(dyjy, "党的理论");
        waitForText(dyjy, "二十大精神专题");
        // the course ranking preview, most watched first
        waitForText(dyjy, "《中国共产党章程》逐条解读");
        // the study-time ranking of this year (shown once the page has loaded it: the last of its requests)
        ZSwipeRefreshLayout page = dyjy.findViewById(R.id.zswiperefresh);
        waitFor("the whole home page", () -> !page.isRefreshing());
        click(dyjy.findViewById(R.id.tv_xueshi));
        waitForText(dyjy, "孙丽");
    }
}

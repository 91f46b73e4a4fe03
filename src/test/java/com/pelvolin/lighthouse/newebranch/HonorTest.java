/*
 * Follows the honour badge of the e-branch home to the honour list, which must hold three honours,
 * and opens one of them. The detail screen's title, brief and date are compared with expected
 * values, and the expected date is derived from the "time" extra the list passed in the intent.
 */
package com.pelvolin.lighthouse.newebranch;

import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchHonorDetailActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchHonorListActivity;
import com.pelvolin.lighthouse.newebranch.amodule.activity.NewEBranchMainActivity;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The honour roll, opened by the honour badge of the e-branch home, and an honour's detail. */
public class HonorTest extends EBranchTestBase {

    @Test
    public void theHonourBadgeOpensTheBranchsHonoursAndOneOfThem() {
        NewEBranchMainActivity home = openEBranch("zhangjianguo");
        click(view(home, R.id.iv_honor));
        NewEBranchHonorListActivity honours = nextStarted(NewEBranchHonorListActivity.class);
        ZRecyclerView list = view(honours, R.id.pullLoadMoreRecyclerView);
        waitFor("the honours", () -> rows(list) == 3);

        clickRow(list, "上一年度被街道党工委评为先进基层党组织");
        NewEBranchHonorDetailActivity detail = next(NewEBranchHonorDetailActivity.class);
        waitFor("the honour", () -> text(view(detail, R.id.tv_header_title)).equals("先进基层党组织"));
        assertEquals("上一年度被街道党工委评为先进基层党组织", text(view(detail, R.id.tv_certificate_brief)));
        // The creation time arrives as a long of milliseconds, and 0 is the default when the extra
        // is missing, hence the check for a positive value.
        long created = detail.getIntent().getLongExtra("time", 0);
        assertTrue(created > 0);
        // Formatting uses the JVM's default time zone and Locale.ROOT, so the screen must show the
        // same calendar day for that long.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(created), text(view(detail, R.id.tv_certificate_time)));
    }
}

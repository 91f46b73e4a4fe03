/*
 * Covers the archive's row for binding an old learning account and its link to the stored flag
 * gbxx_bindflag. The first test opens GBXX with flag "0", opens the bind screen, checks that 注册
 * starts RegisterActivity, tries a wrong and then a right password, and hands the result back to
 * the main screen. The flag is then "1", the row is gone and the server's new-user reply also
 * reports the account bound. The second test builds a fresh main screen for each flag and, for
 * "2", cancels binding. Results are returned by hand with receiveResult, using the intent peeked
 * before next takes the started screen.
 */
package com.pelvolin.lighthouse.gbxx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXBindOldUserActivity;
import com.pelvolin.lighthouse.gbxx.amodule.activity.GBXXMainActivity;
import com.pelvolin.lighthouse.gbxx.amodule.fragment.GBXXPersonalArchivesMainFragment;
import com.pelvolin.lighthouse.gbxx.biz.GBXXApiMgr;
import com.pelvolin.lighthouse.gbxx.http.entity.GBXXNewUserReply;
import com.pelvolin.lighthouse.master.amodule.login.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding the old learning account from 参学档案 (shown while gbxx_bindflag is "0" or "2"), on to registration. */
public class GBXXBindOldUserTest extends GBXXTest {

    @Test
    public void theCadreBindsAnOldAccountFromTheArchive() {
        GBXXMainActivity main = openGBXX();
        // Entering GBXX leaves the flag at "0" for this cadre, so the row must show.
        assertEquals("0", SPUtil.getString("gbxx_bindflag", null));
        tab(main, 3);
        View bindRow = fragmentView(main, GBXXPersonalArchivesMainFragment.class).findViewById(R.id.zkv_bind);
        assertEquals(View.VISIBLE, bindRow.getVisibility());

        click(bindRow);
        // peek leaves the intent queued so next can still take it; the same intent is needed for
        // receiveResult.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        GBXXBindOldUserActivity bind = next(GBXXBindOldUserActivity.class);
        // 注册 opens the registration
        click(bind.findViewById(R.id.toolbar_btn_right));
        assertEquals(RegisterActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        // a wrong password is refused and the screen stays
        ((EditText) bind.findViewById(R.id.et_username)).setText("gb_liweidong");
        ((EditText) bind.findViewById(R.id.zet_password)).setText("gb000000");
        click(bind.findViewById(R.id.tv_bind));
        // A wrong password gives only the generic "请求失败" toast, and the screen must not finish.
        waitFor("the refusal", () -> "请求失败".equals(lastToast()));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.zet_password)).setText("gb123456");
        click(bind.findViewById(R.id.tv_bind));
        waitFor("the binding", bind::isFinishing);
        // A successful bind finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The main screen updates the flag and hides the row only on receiving this result.
        shadowOf(main).receiveResult(started, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("1", SPUtil.getString("gbxx_bindflag", null));
        assertEquals(View.GONE, bindRow.getVisibility());
        // the next entry's new-user check finds the account bound
        assertEquals("1", call(GBXXNewUserReply.class, GBXXApiMgr::dealNewUser).reply.bindFlag);
    }

    /** The bind row shows for "0" and "2" only; skipping (暂不绑定) keeps it and remembers the skip. */
    @Test
    public void theBindRowFollowsTheBindFlag() {
        login(CADRE);
        // Flags and expected visibilities are paired by index; a missing flag (null) hides the row
        // like "1".
        String[] flags = {"0", "2", "1", null};
        int[] shown = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < flags.length; i++) {
            // The flag is stored before the screen is built, since the row's visibility follows
            // the stored value.
            SPUtil.putString("gbxx_bindflag", flags[i]);
            GBXXMainActivity main = Robolectric.buildActivity(GBXXMainActivity.class).setup().get();
            tab(main, 3);
            View bindRow = fragmentView(main, GBXXPersonalArchivesMainFragment.class).findViewById(R.id.zkv_bind);
            assertEquals("flag " + flags[i], shown[i], bindRow.getVisibility());
            // Index 1 is flag "2", the case in which the user skips.
            if (i == 1) {
                click(bindRow);
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                GBXXBindOldUserActivity bind = next(GBXXBindOldUserActivity.class);
                click(bind.findViewById(R.id.tv_cancel));
                assertTrue(bind.isFinishing());
                // The skip result must leave the row shown, keep flag "2" and store
                // isskip_bindolduser as true.
                shadowOf(main).receiveResult(started, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
                assertEquals(View.VISIBLE, bindRow.getVisibility());
                assertEquals("2", SPUtil.getString("gbxx_bindflag", null));
                assertTrue(SPUtil.getBoolean("isskip_bindolduser", false));
            }
        }
    }
}

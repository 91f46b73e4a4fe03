/*
 * Runs one profile session from end to end: view, edit the phone, upload an avatar, log out. The
 * server's JSON record of the new user is held in user and read again after each step to see the
 * server-side change. Screens opened for a result are finished by the app and their results handed
 * back by returnResult or answer, which lets the calling screen refresh its rows.
 */
package com.pelvolin.lighthouse.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.master.amodule.main.activity.MainActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.EditCommonActivity;
import com.pelvolin.lighthouse.master.amodule.personal.personalinfo.PersonalInfoActivity;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZKeyValueEditView;
import com.zcolin.gui.ZKeyValueView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: view it, edit the phone, upload an avatar, log out. */
public class ProfileTest extends NewsTestBase {

    /**
     * Reads the value text of a key-value row on the given screen.
     */
    private static String value(Activity a, int id) {
        return text(((ZKeyValueView) a.findViewById(id)).getTvValue());
    }

    @Test
    public void viewEditUploadAnAvatarAndLogOut() throws IOException {
        String name = newUser("wangfang");
        JsonObject user = server.accounts.byName(name);
        String oldPhone = user.get("phone").getAsString();
        String oldImg = user.get("user_img").getAsString();
        login(name);
        MainActivity main = main();
        tab(main, 3);
        click(main.findViewById(R.id.zkeyvalue_data));
        PersonalInfoActivity info = next(PersonalInfoActivity.class);
        waitFor("the profile", () -> "王芳".equals(value(info, R.id.zkeyvalue_name)));
        assertEquals(oldPhone, value(info, R.id.zkeyvalue_tel));

        // the phone: edited on its own screen, saved to the server
        click(info.findViewById(R.id.zkeyvalue_tel));
        EditCommonActivity edit = next(EditCommonActivity.class);
        ZKeyValueEditView field = edit.findViewById(R.id.zkeyvalue);
        assertEquals(oldPhone, field.getValueText());
        field.getEtValue().setText("13905319999");
        click(edit.getToolBarRightBtn());
        // The edit screen finishes once the save reply arrives; only then is the server record
        // checked.
        waitFor("the save", edit::isFinishing);
        assertEquals("13905319999", user.get("phone").getAsString());
        // Handing the edit screen's result to the profile screen makes it refresh the phone row.
        returnResult(info, edit);
        assertEquals("13905319999", value(info, R.id.zkeyvalue_tel));

        // the avatar: picked, cropped, uploaded
        click(info.findViewById(R.id.rl_headicon));
        // Tapping the avatar starts a content picker; answer() delivers the picked file as if
        // chosen by the user.
        Intent pick = started();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 120 by 120 PNG is written, so the picked URI points at a readable image.
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(info, pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the app asks for a crop of the same file; the crop's answer is an 80 by
        // 80 bitmap under "data", which the app uploads.
        Intent crop = started();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked.getPath(), crop.getData().getPath());
        answer(info, crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
        // The upload is done once the server record's image path changes; the new path is kept by
        // UserMgr and fetching it returns a non-empty body.
        waitFor("the upload", () -> !oldImg.equals(user.get("user_img").getAsString()));
        String img = user.get("user_img").getAsString();
        assertTrue(img, img.contains("/u/cms/upload/"));
        assertEquals(img, UserMgr.getCurUserInfo().user_img);
        assertFalse(standIn(img, null).isEmpty());
        // The profile screen sets RESULT_OK, which is what lets the mine tab refresh after
        // returnResult.
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        // log out after confirming
        click(info.findViewById(R.id.tv_login_out));
        clickDialog("确定");
        // Confirming the logout finishes the profile screen; its result makes the mine tab show
        // the log-in prompt again.
        assertTrue(info.isFinishing());
        assertFalse(UserMgr.isLogin());
        returnResult(main, info);
        assertEquals("立即登录", text(main.findViewById(R.id.tv_username)));
    }
}

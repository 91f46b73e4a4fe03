/*
 * Edits one string property of a UserDetailReply passed in the launching intent, where the
 * "attr_name" extra names the property and the "title", "hint" and "input_type" extras set up the
 * single edit field. The current value is read by reflection and shown with the cursor at its end.
 * On save, the trimmed text is written into the object by reflection and the whole object is
 * posted through PersonalInfoActivity.savePersonalInfoToServer. Success returns the new text as
 * the "data" result extra and finishes the screen; an error writes the starting value back into
 * the object.
 */
package com.pelvolin.lighthouse.master.amodule.personal.personalinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;

import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.KeyBoardUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.http.entity.HttpCommonReply;
import com.pelvolin.lighthouse.master.http.entity.UserDetailReply;
import com.zcolin.gui.ZKeyValueEditView;

import java.lang.reflect.Field;

import okhttp3.Response;

/**
 * 个人信息编辑共用界面
 */

public class EditCommonActivity extends BaseActivity {
    private ZKeyValueEditView zkvValueView;
    private UserDetailReply   userDetail;
    /**
     * Value read at creation, or null when no declared field matched; written back into userDetail
     * after a failed save.
     */
    private String            oldVaule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_common_edit);
        setToolbarTitle(getIntent().getStringExtra("title"));
        setToolbarRightBtnText("保存");
        userDetail = getIntent().getParcelableExtra("data");
        // The screen ends before any view is touched, because getValue and setValue both
        // dereference userDetail.
        if (userDetail == null) {
            ToastUtil.toastShort("数据传递错误");
            finish();
            return;
        }
        zkvValueView = (ZKeyValueEditView) findViewById(R.id.zkeyvalue);
        zkvValueView.setKeyText(getIntent().getStringExtra("title"));
        zkvValueView.setValueHintText(getIntent().getStringExtra("hint"));
        // Falls back to plain text input when the caller passes no "input_type".
        zkvValueView.getEtValue().setInputType(getIntent().getIntExtra("input_type", EditorInfo.TYPE_CLASS_TEXT));
        oldVaule = getValue();
        if (oldVaule != null) {
            zkvValueView.setValueText(oldVaule);
            zkvValueView.setSelection(oldVaule.length());
        }
        KeyBoardUtil.openKeybordWithDelay(App.APP_CONTEXT, zkvValueView.getEtValue());
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // Whitespace-only input trims to empty, so it gets the toast and no request is sent.
        String strName = zkvValueView.getValueText().trim();
        if (strName.length() > 0) {
            savePersonalDataToServer(strName);
        } else {
            ToastUtil.toastShort("字符不能为空!");
        }
    }

    /**
     * 获取bean中特定属性的值
     */
    private String getValue() {
        String fieldName = null;
        // Only fields declared on the runtime class are scanned, not inherited ones; for example,
        // attr_name "phone" returns userDetail's phone, and a name with no match returns null.
        Field[] fields = userDetail.getClass().getDeclaredFields();
        String att_name = getIntent().getStringExtra("attr_name");
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals(att_name)) {
                try {
                    System.out.println(field.getName() + ":" + field.get(userDetail));
                    fieldName = (String) field.get(userDetail);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return fieldName;
    }

    /**
     * 设置bean中特定属性的值
     */
    private void setValue(String value) {
        // Uses the same lookup as getValue; a name with no match leaves the object unchanged.
        Field[] fields = userDetail.getClass().getDeclaredFields();
        String att_name = getIntent().getStringExtra("attr_name");
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals(att_name)) {
                try {
                    field.set(userDetail, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 保存个人信息到服务器上
     */
    private void savePersonalDataToServer(final String strName) {
        // The value must be set before the request, because savePersonalInfoToServer reads its
        // fields from userDetail.
        setValue(strName);
        PersonalInfoActivity.savePersonalInfoToServer(this, userDetail, new ZResponse<HttpCommonReply>(HttpCommonReply.class, this) {
            @Override
            public void onSuccess(Response response, HttpCommonReply httpBaseReply) {
                setResult(RESULT_OK, new Intent().putExtra("data", strName));
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Keeps the in-memory object matching the last saved state; if oldVaule was null,
                // the field becomes null.
                setValue(oldVaule);
            }
        });
    }
}

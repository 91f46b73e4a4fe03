/*
 * Hosts the system settings list. initRes binds the rows, wires clicks and switch callbacks, shows
 * the version and the image cache size, and hides the phone and password rows unless a user is
 * logged in. initData then fills the font size label and both switch states from shared
 * preferences. Switch toggles write their state straight back to preferences, while row clicks in
 * onClick open the font size, phone or password screens, start an update check, or run the
 * confirm-then-clear cache flow.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelvolin.frame.app.FramePathConst;
import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.imageloader.GetDiskCacheSizeTask;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.master.biz.UpdateMgr;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.ZCheckTextView;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zcolin.gui.ZDialogAsyncProgress;
import com.zcolin.gui.ZKeySwitchView;
import com.zcolin.gui.ZKeyValueView;

import java.io.File;

/**
 * 系统设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ZKeyValueView zkvContentFontSize;
    private ZKeyValueView zkvCleanCache;
    private ZKeyValueView zkvVersion;
    private ZKeySwitchView zkswitchNoPic;
    private ZKeyValueView zkvVerifyingPhone;
    private ZKeyValueView zkvVerifyingPassword;
    private ZKeySwitchView zkswitchPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setToolbarTitle("系统设置");

        initRes();
        initData();
    }


    /**
     * A result for request code 150 triggers another update check, whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 150) {
            UpdateMgr.checkVerisonInitiative(this);
        }
    }

    private void initRes() {
        zkvContentFontSize = getView(R.id.zkeyvalue_fontsize);
        zkvCleanCache = getView(R.id.zkeyvalue_cleancache);
        zkvVersion = getView(R.id.zkeyvalue_update);
        zkswitchNoPic = getView(R.id.zkeyvalue_nopic);
        zkvVerifyingPhone = getView(R.id.zkeyvalue_verifying_phone);
        zkvVerifyingPassword = getView(R.id.zkeyvalue_verifying_password);
        zkswitchPush = getView(R.id.zkeyvalue_push);

        zkvContentFontSize.setOnClickListener(this);
        zkvCleanCache.setOnClickListener(this);
        zkvVersion.setOnClickListener(this);
        zkvVerifyingPhone.setOnClickListener(this);
        zkvVerifyingPassword.setOnClickListener(this);

        zkvVersion.setValueText(AppUtil.getVersionName(mActivity));

        // Each switch writes its checked state immediately; initData reads the same keys with
        // false as the default, so the screen shows the stored values next time.
        zkswitchPush.setOncheckedListener(new ZCheckTextView.CheckedCallBack() {
            @Override
            public void onCheckCallBack(ZCheckTextView zCheckTextView, int checkbox) {
                SPUtil.putBoolean("setting_push", zCheckTextView.isChecked());
            }
        });

        zkswitchNoPic.setOncheckedListener(new ZCheckTextView.CheckedCallBack() {
            public void onCheckCallBack(ZCheckTextView zCheckTextView, int checkbox) {
                SPUtil.putBoolean("setting_nopic", zCheckTextView.isChecked());
            }
        });
        // Measures the image cache folder in a background task and writes the size into the
        // clean-cache row's value text.
        new GetDiskCacheSizeTask(zkvCleanCache.getTvValue()).execute(new File(FramePathConst.getInstance().getPathImgCache()));

        // Login state is read only here in onCreate, so these rows do not change if the state
        // changes while the screen stays open.
        if (UserMgr.isLogin()) {
            zkvVerifyingPhone.setVisibility(View.VISIBLE);
            zkvVerifyingPassword.setVisibility(View.VISIBLE);
        } else {
            zkvVerifyingPhone.setVisibility(View.GONE);
            zkvVerifyingPassword.setVisibility(View.GONE);
        }
    }


    /**
     * Also re-run after the font size screen returns, so the label follows the newly stored size;
     * the same default 2 as FontSizeSettingActivity gives 标准 when unset.
     */
    private void initData() {
        zkvContentFontSize.setValueText(FontSizeSettingActivity.getFontSizeText(SPUtil.getInt("content_font_size", 2)));
        zkswitchNoPic.setChecked(SPUtil.getBoolean("setting_nopic", false));
        zkswitchPush.setChecked(SPUtil.getBoolean("setting_push", false));
    }


    /**
     * 清除图片缓存
     */
    private void cleanCache() {
        // Nothing is cleared until the user confirms in the dialog.
        new ZConfirm(this).setTitle("提示").setMessage("确定要清除缓存么？")
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        ZDialogAsyncProgress asyncProgress = new ZDialogAsyncProgress(SettingActivity.this);
                        asyncProgress.setDoInterface(new ZDialogAsyncProgress.DoInterface() {
                            @Override
                            public ZDialogAsyncProgress.ProcessInfo onDoInback() {
                                // Glide's disk cache clear runs in the background step, as Glide
                                // requires it off the main thread; returning null passes no
                                // progress info on.
                                Glide.get(App.APP_CONTEXT).clearDiskCache();
                                return null;
                            }

                            @Override
                            public void onPostExecute(ZDialogAsyncProgress.ProcessInfo processInfo) {
                                // The memory cache is cleared in the post-execute step, after the
                                // disk clear, and the size label is then recomputed from the
                                // image_manager_disk_cache folder under getCacheDir().
                                Glide.get(App.APP_CONTEXT).clearMemory();
                                new GetDiskCacheSizeTask(zkvCleanCache.getTvValue())
                                        .execute(new File(getCacheDir(), "image_manager_disk_cache"));
                            }
                        });
                        asyncProgress.execute(0);
                        return true;
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zkeyvalue_fontsize:
                // The callback re-runs initData when the font screen finishes, so the row shows
                // the new size label.
                Intent intent = new Intent(this, FontSizeSettingActivity.class);
                startActivityWithCallback(intent, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        initData();
                    }
                });
                break;
            case R.id.zkeyvalue_cleancache:
                cleanCache();
                break;
            case R.id.zkeyvalue_update:
                // This is the same update check that a result for request code 150 starts.
                UpdateMgr.checkVerisonInitiative(this);
                break;
            case R.id.zkeyvalue_verifying_phone:
                ActivityUtil.startActivity(this, VerifyingPhoneActivity.class);
                break;
            case R.id.zkeyvalue_verifying_password:
                ActivityUtil.startActivity(this, VerifyingPasswordActivity.class);
                break;
        }
    }
}

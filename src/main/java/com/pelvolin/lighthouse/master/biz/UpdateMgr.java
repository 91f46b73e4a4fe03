/*
 * Checks a server for a newer app version, shows an update dialog, downloads the package into the
 * cache directory and hands it to the system installer. Control runs checkVersion, then
 * onHasNewUpdate, downLoadApp, isSignedAsThisApp, installAPK and installDownloadApp, with each
 * step started from a network callback or a dialog button. The auto flag sets how quiet the check
 * is: an automatic check shows nothing when offline, up to date or failing, and it skips beta
 * builds, while a user-started check toasts each outcome. No state is kept in fields; the activity
 * is passed through every step and must still be alive when the dialog opens.
 */
package com.pelvolin.lighthouse.master.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZFileResponse;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.AppUtil;
import com.pelvolin.frame.util.NetworkUtil;
import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.common.app.App;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.widget.YConfirm;
import com.pelvolin.lighthouse.master.http.entity.AppUpdateApply;
import com.pelvolin.lighthouse.master.http.entity.AppUpdateReply;
import com.zcolin.gui.ZDialog;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

public class UpdateMgr {

    /**
     * Request code passed along with the unknown-sources settings screen, so the activity's
     * onActivityResult can tell that result apart from others.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 0x96;

    /**
     * Silent variant for background checks; checkVersion describes what it suppresses.
     */
    public static void checkVersionAuto(Activity acty) {
        checkVersion(acty, true);
    }

    /**
     * Variant for a check the user asked for, which reports every outcome with a toast.
     */
    public static void checkVerisonInitiative(Activity acty) {
        checkVersion(acty, false);
    }

    /**
     * Sends the current version name and code to the server and branches on the reply. The
     * activity goes to the response handler only for a user-started check, so an automatic check
     * passes null there.
     */
    private static void checkVersion(final Activity acty, final boolean isAuto) {
        if (NetworkUtil.isNetworkAvailable(App.APP_CONTEXT)) {
            AppUpdateApply apply = new AppUpdateApply();
            apply.version_name = AppUtil.getVersionName(App.APP_CONTEXT);
            apply.version_code = String.valueOf(AppUtil.getVersionCode(App.APP_CONTEXT));

            ZHttp.get("http://www.party-portal.example/app/checkapp.jspx", apply, new ZResponse<AppUpdateReply>(AppUpdateReply.class, isAuto ? null : acty) {
                @Override
                public void onSuccess(Response response, final AppUpdateReply updateInfo) {
                    // Only the exact string "1" means an update; null, "0" or anything else counts
                    // as no update.
                    boolean hasUpdate = "1".equals(updateInfo.is_update);

                    // Saved on every successful reply before any dialog decision, so the flag
                    // reflects the latest answer even when no dialog is shown.
                    SPUtil.putBoolean("ishave_newversion", hasUpdate);
                    // The outcomes are: user-started and current gives a toast, any check that
                    // finds an update goes on to the dialog, and automatic and current does
                    // nothing.
                    if (!isAuto && !hasUpdate) {
                        ToastUtil.toastShort("当前是最新版本.");
                    } else if (hasUpdate) {
                        onHasNewUpdate(acty, isAuto, updateInfo);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (!isAuto) {
                        ToastUtil.toastShort(msg);
                    }
                }
            });
        } else if (!isAuto) {
            ToastUtil.toastShort("网络连接不可用，请先开启网络！");
        }
    }

    private static void onHasNewUpdate(final Activity acty, boolean isAuto, final AppUpdateReply updateInfo) {
        // A reply can arrive after the activity has gone away, and showing a dialog then would
        // fail, so the method returns. isDestroyed exists only from API 17, so older devices check
        // isFinishing alone.
        if (acty == null || acty.isFinishing() || (Build.VERSION.SDK_INT >= 17 && acty.isDestroyed())) {
            return;
        }

        // The update is forced when the flag is "1" or the message holds the ##强制更新## marker. This
        // branch runs before the beta filter, so a forced update is shown even on an automatic
        // check.
        if ("1".equals(updateInfo.is_forceupdate) || (updateInfo.update_meg != null && updateInfo.update_meg.contains("##强制更新##"))) {
            new YConfirm(acty)
                    .setTitle("版本更新 " + updateInfo.version_name + " 版")
                    .setMessage("必须完成本次更新才能继续使用本系统\n\n" + updateInfo.update_meg)
                    .setCancelBtnText("退出系统")
                    .setOKBtnText("立即升级")
                    .setIsCancelAble(false)
                    .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                        @Override
                        public boolean submit() {
                            downLoadApp(acty, updateInfo.download_url);
                            return true;
                        }
                    }).addCancelListener(new ZDialog.ZDialogCancelInterface() {
                @Override
                public boolean cancel() {
                    // Declining a forced update quits the whole app instead of only closing the
                    // dialog.
                    AppUtil.quitSystem();
                    return true;
                }
            }).show();
            return;
        }

        // 自动检查时不提示内测版本
        if (isAuto && (updateInfo.update_meg == null || updateInfo.update_meg.contains("##内测##"))) {
            // A null message is skipped on automatic checks just like a beta marker; a
            // user-started check shows both.
            return;
        }

        // Optional update: the dialog can be cancelled, and declining only closes it because no
        // cancel listener is added.
        new YConfirm(acty)
                .setTitle("版本更新 " + updateInfo.version_name + " 版")
                .setMessage(updateInfo.update_meg)
                .setCancelBtnText("暂不升级")
                .setOKBtnText("立即升级")
                .addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
                    @Override
                    public boolean submit() {
                        downLoadApp(acty, updateInfo.download_url);
                        return true;
                    }
                }).show();
    }

    private static void downLoadApp(final Activity acty, String downLoadUrl) {
        // The file is saved under the cache path with the last URL segment as its name; a null or
        // empty URL gives null and only a toast.
        String fileName = getFileNameByUrl(downLoadUrl);
        if (fileName != null) {
            ZHttp.downLoadFile(downLoadUrl, new ZFileResponse(PathConst.CACHE + fileName, acty, "正在下载……") {
                @Override
                public void onError(int code, Call call, Exception e) {
                    ToastUtil.toastShort("下载失败！");
                }

                @Override
                public void onSuccess(Response response, File file) {
                    // The package is installed only if its package name and signatures match this
                    // app; otherwise the file is deleted and the same failure toast is shown as
                    // for a network error.
                    if (isSignedAsThisApp(acty, file)) {
                        installAPK(acty, file);
                    } else {
                        file.delete();
                        ToastUtil.toastShort("下载失败！");
                    }
                }

                @Override
                public void onProgress(float progress, long total) {
                    super.onProgress(progress, total);
                    // progress is scaled from a fraction, e.g. 0.437 * 100 = 43.7, which the cast
                    // truncates to show 43/100.
                    setBarMsg("正在下载……" + ((int) (progress * 100)) + "/100");
                }
            });

        } else {
            ToastUtil.toastShort("下载URL不合法");
        }
    }


    // 安装apk
    private static void installAPK(Activity acty, File file) {
        // From API 26 the app needs the user's permission to install packages; without it the
        // settings screen opens instead, and this call does not install the file.
        if (Build.VERSION.SDK_INT >= 26) {
            if (acty.getPackageManager().canRequestPackageInstalls()) {
                installDownloadApp(acty, file);
            } else {
                Uri packageURI = Uri.parse("package:" + acty.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                acty.startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        } else {
            installDownloadApp(acty, file);
        }
    }


    /**
     * 安装下载文件
     *
     * @param context  context
     * @param filePath 文件路径
     */
    private static void installDownloadApp(Context context, File filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.pelvolin.lighthouse.xzrkz.provider", filePath);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            context.startActivity(intent);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 24 a plain file URI is accepted by the installer.
            intent.setDataAndType(Uri.parse("file://" + filePath.toString()), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Reads the archive's package info with signatures and compares it to the installed app.
     * Arrays.equals needs the same signatures in the same order; a missing archive signature, a
     * file that cannot be parsed or any exception gives false.
     */
    private static boolean isSignedAsThisApp(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            return archiveSigs != null && archiveSigs.length > 0 && Arrays.equals(archiveSigs, installedSigs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String getFileNameByUrl(String downLoadUrl) {
        if (!TextUtils.isEmpty(downLoadUrl)) {
            try {
                // Takes everything after the last slash, e.g. a/b/app.apk gives app.apk; with no
                // slash lastIndexOf is -1, so the whole string is kept.
                return downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1, downLoadUrl.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Checks the server for a newer app version and shows an upgrade dialog on the top activity.
 * checkVersion posts the request, and UpgradeResponseHandler sets checking while it runs, compares
 * versions and calls back into showUpgradeDialog. The cancel and button listeners clear
 * AppApplication's upgradeCheckEnabled flag, which stops later unforced checks.
 */
package com.dordevio.mojing.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;

import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.dialog.ConfirmDialog;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeChecker {

    private static UpgradeChecker instance;

    /**
     * True from the request's start until its response is handled; checkVersion reads it to drop
     * overlapping checks.
     */
    boolean checking;

    /**
     * Kept between calls so the same dialog can be shown again on the same activity.
     */
    private ConfirmDialog upgradeDialog;

    private Context appContext;

    private UpgradeChecker() {
        appContext = AppApplication.getInstance().getApplicationContext();
    }

    public static UpgradeChecker getInstance() {
        // Built once, under the class lock, on first use.
        if (instance == null) {
            synchronized (UpgradeChecker.class) {
                if (instance == null) {
                    instance = new UpgradeChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 显示升级的Dialog
     */
    void showUpgradeDialog(JSONObject versionInfo, boolean forceUpdate) {
        Activity activity = AppApplication.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        // A new dialog is built only when none exists or the top activity has changed; otherwise
        // the old one, with its old message and force setting, is shown again.
        if (upgradeDialog == null || upgradeDialog.getContext() != activity) {
            if (upgradeDialog != null) {
                upgradeDialog.dismissDialog();
            }
            // A reply without versionMsg shows an empty message.
            String message = "";
            try {
                message = versionInfo.getString("versionMsg");
            } catch (JSONException e) {
                LogUtils.logError("UpgradeUtils",
                        "fail to get versionMsg:" + e.getMessage());
            }
            upgradeDialog = new ConfirmDialog(activity, Html.fromHtml(message),
                    appContext.getString(R.string.cancel),
                    appContext.getString(R.string.download));
            // 若需强制升级，则禁止外部点击事件关闭升级提示框，禁用取消按钮
            if (forceUpdate) {
                upgradeDialog.lock();
            }
            upgradeDialog.setCancelListener(new UpgradeCancelListener(this));
            upgradeDialog.setCallback(new UpgradeDialogListener(this, forceUpdate, activity));
        }
        upgradeDialog.show();
    }

    public void checkVersion(boolean force, Runnable noUpdateCallback) {
        // A check already running blocks even a forced one; a disabled flag blocks only unforced
        // ones.
        if (checking || !AppApplication.getInstance().upgradeCheckEnabled
                && force == false) {
            // 检查过程进行中，或者不是强制检查且已经禁用检查
            return;
        }
        LogUtils.logInfo("UpgradeUtils",
                "checkVersion:" + appContext.getClass().getSimpleName());

        PackageInfo packageInfo = null;
        // If the package lookup fails, currentVersionCode stays 0, so any server version above 0
        // counts as newer.
        int currentVersionCode = 0;
        try {
            packageInfo = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 请求参数为空
        RequestParams params = null;
        // The request carries no parameters; the handler gets the installed version and package
        // info to compare against the reply.
        HttpUtil.post("api/default/checkupdate", params,
                new UpgradeResponseHandler(this, currentVersionCode, packageInfo,
                        noUpdateCallback));
    }

    /**
     * Unforced check with no callback, so it is skipped once checks are disabled.
     */
    public void checkUpgrade() {
        checkVersion(false, null);
    }

}

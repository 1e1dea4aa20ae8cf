/*
 * Handles the reply to the update-check request. It raises checker.checking when the request
 * starts and clears it in the two overridden failure callbacks and after a success, so a new check
 * can run. A success compares the server versionCode with the installed one and either opens the
 * upgrade dialog or runs the no-update callback.
 */
package com.dordevio.mojing.util;

import android.content.pm.PackageInfo;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UpgradeResponseHandler extends JsonHttpResponseHandler {
    final UpgradeChecker checker;
    final int currentVersionCode;
    final PackageInfo packageInfo;
    final Runnable noUpdateCallback;

    UpgradeResponseHandler(UpgradeChecker upgradeChecker,
                           int currentVersionCode, PackageInfo packageInfo, Runnable noUpdateCallback) {
        super();
        this.checker = upgradeChecker;
        this.currentVersionCode = currentVersionCode;
        this.packageInfo = packageInfo;
        this.noUpdateCallback = noUpdateCallback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than in checkVersion, so checking becomes true only once the request
        // actually starts.
        checker.checking = true;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                         String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("UpgradeUtils onFailure", responseString.toString());
        checker.checking = false;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                         Throwable throwable, JSONObject errorResponse) {
        // A failure with no body, or with a JSON body, clears checking too.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        checker.checking = false;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                         JSONObject versionInfo) {
        super.onSuccess(statusCode, headers, versionInfo);
        LogUtils.logDebug("UpgradeUtils", versionInfo.toString());
        try {
            // versionCode arrives as a string and is parsed to int; the finally below clears
            // checking even if this throws.
            int version = Integer
                    .valueOf(versionInfo.getString("versionCode"));
            if (version > currentVersionCode) {
                // 若有新的版本
                boolean forceUpdate = false;
                try {
                    // An upgrade is forced when the installed version is below type. E.g.
                    // installed 5 and server version 7: type 6 forces it, type 5 does not. A
                    // missing type leaves it optional.
                    forceUpdate = packageInfo.versionCode < versionInfo
                            .getInt("type");
                } catch (JSONException e) {
                    LogUtils.logError("UpgradeUtils",
                            "fail to get type:" + e.getMessage());
                }
                // 显示升级提示框
                checker.showUpgradeDialog(versionInfo, forceUpdate);

            } else if (noUpdateCallback != null) {
                // 当前版本已为最新
                noUpdateCallback.run();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            checker.checking = false;
        }
    }
}

/*
 * Stand-in for the Huawei update service (a store's service is not rebuilt here): no update is
 * reported unless a test hands one in with setAvailableUpdate; the update dialog is a plain alert.
 */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    private static ApkUpgradeInfo availableUpdate;

    public static void setAvailableUpdate(ApkUpgradeInfo info) {
        availableUpdate = info;
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        final Intent result = new Intent();
        if (availableUpdate != null) {
            result.putExtra("updatesdk_update_info", availableUpdate);
        }
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(result));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        // Pressing update only closes this alert; the real service goes on to download the new
        // package.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(info.getName() + " " + info.getVersion())
                .setPositiveButton("更新", null)
                .setNegativeButton("取消", null)
                .setCancelable(!forceUpdate)
                .show();
    }
}

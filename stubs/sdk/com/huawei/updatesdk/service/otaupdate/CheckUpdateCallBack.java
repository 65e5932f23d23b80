/* Stand-in for the Huawei update service's callback (the service is not rebuilt here). */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int errCode);

    void onUpdateStoreError(int errCode);
}

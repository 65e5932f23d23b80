/* Stand-in for the Huawei game service's entry (the service is not rebuilt here). */
package com.huawei.hms.jos;

import android.app.Activity;

public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }
}

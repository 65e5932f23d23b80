/* Stand-in for the HMS core helper (the HMS core is not rebuilt here): keeps the application. */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}

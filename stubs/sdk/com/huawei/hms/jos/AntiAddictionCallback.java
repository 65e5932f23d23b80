/* Stand-in for the Huawei game service's anti-addiction callback (the service is not rebuilt here). */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}

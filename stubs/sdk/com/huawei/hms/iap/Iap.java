/* Stand-in for Huawei in-app purchases (billing is not rebuilt here): see IapClient. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}

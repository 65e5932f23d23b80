/* Stand-in for Huawei in-app purchases' helper (billing is not rebuilt here). */
package com.huawei.hms.iap.util;

import android.content.Intent;

public class IapClientHelper {
    /** The resolution page's answer; no answer is a failure (-1). */
    public static int parseRespCodeFromIntent(Intent data) {
        return data == null ? -1 : data.getIntExtra("returnCode", -1);
    }
}

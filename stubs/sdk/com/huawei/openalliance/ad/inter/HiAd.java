/* Huawei ads stand-in (an ad service is not rebuilt here): the SDK's settings. */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.util.Log;

public class HiAd {
    private static HiAd instance;
    private boolean userInfoEnabled;

    public static synchronized HiAd getInstance(Context context) {
        if (instance == null) {
            instance = new HiAd();
        }
        return instance;
    }

    public void initLog(boolean enable, int level) {
        Log.i("HiAd", "initLog " + enable + " level " + level);
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }
}

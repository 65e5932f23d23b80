/*
 * Process-wide singleton over one private preferences file that records whether the user agreed to
 * the protocol; the flag reads false until it is set.
 */
package com.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across starts, in the "shared_info" preferences.
 */
public class SharedInfoService {
    private static final String KEY_AGREE_PROTOCOL = "is_agree_protocol";
    private static SharedInfoService instance;
    private final SharedPreferences sp;

    private SharedInfoService(Context context) {
        // Uses the application context so the singleton holds no reference to an activity.
        sp = context.getApplicationContext().getSharedPreferences("shared_info", Context.MODE_PRIVATE);
    }

    public static synchronized SharedInfoService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedInfoService(context);
        }
        return instance;
    }

    public boolean getIsAgreeProtocol() {
        return sp.getBoolean(KEY_AGREE_PROTOCOL, false);
    }

    public void setIsAgreeProtocol(boolean agree) {
        // commit writes synchronously, so the flag is on disk before the caller goes on.
        sp.edit().putBoolean(KEY_AGREE_PROTOCOL, agree).commit();
    }
}

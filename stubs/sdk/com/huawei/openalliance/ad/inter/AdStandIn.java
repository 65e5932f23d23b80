/*
 * Shared part of the Huawei ads stand-in (an ad service is not rebuilt here): every answer comes
 * on the main looper; an empty ad id fails with NO_AD; a placeholder ad is a labelled panel.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdStandIn {
    /** No ad for this slot. */
    public static final int NO_AD = 204;
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean hasAd(String adId) {
        return !TextUtils.isEmpty(adId);
    }

    public static TextView placeholder(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        view.setMinHeight(120);
        return view;
    }
}

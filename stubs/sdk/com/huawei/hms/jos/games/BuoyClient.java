/*
 * Stand-in for the Huawei game service's float window (the service is not rebuilt here): a small
 * badge, tagged "buoy", over the game's content.
 */
package com.huawei.hms.jos.games;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BuoyClient {
    public static final String TAG = "buoy";
    private final Activity activity;

    BuoyClient(Activity activity) {
        this.activity = activity;
    }

    public void showFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (buoy == null) {
            // A fixed text view here; the real float window can be dragged and opens the game
            // centre.
            TextView badge = new TextView(activity);
            badge.setTag(TAG);
            badge.setText("HMS");
            badge.setTextColor(Color.WHITE);
            badge.setBackgroundColor(Color.rgb(200, 30, 40));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            activity.addContentView(badge, params);
            buoy = badge;
        }
        buoy.setVisibility(View.VISIBLE);
    }

    public void hideFloatWindow() {
        View buoy = activity.getWindow().getDecorView().findViewWithTag(TAG);
        if (buoy != null) {
            buoy.setVisibility(View.GONE);
        }
    }
}

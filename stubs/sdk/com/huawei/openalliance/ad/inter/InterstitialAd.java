/*
 * Huawei ads stand-in (an ad service is not rebuilt here): loads a placeholder interstitial and
 * shows it as a dialog whose close control reports onAdClosed.
 */
package com.huawei.openalliance.ad.inter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

public class InterstitialAd {
    private final Context context;
    private String adId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No network request is made: on the next main-loop turn, a null or empty ad id fails with
     * NO_AD and any other id loads a placeholder.
     */
    public void loadAd() {
        AdStandIn.MAIN.post(() -> {
            if (!AdStandIn.hasAd(adId)) {
                listener.onAdFailed(AdStandIn.NO_AD);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        View close = AdStandIn.placeholder(context, "关闭");
        close.setOnClickListener(v -> dialog.dismiss());
        View ad = AdStandIn.placeholder(context, "插屏广告 " + adId);
        ad.setOnClickListener(v -> listener.onAdClicked());
        content.addView(close);
        content.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
        listener.onAdOpened();
        listener.onAdImpression();
    }
}

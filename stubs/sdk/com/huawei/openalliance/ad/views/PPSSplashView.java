/*
 * Huawei ads stand-in (an ad service is not rebuilt here): the splash ad. With an ad id it shows a
 * placeholder ad for SHOW_MILLIS, then reports onAdDismissed; without one it shows the slogan for
 * the slogan time, then fails and dismisses.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.AdStandIn;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
    public static final long SHOW_MILLIS = 3000;
    private AdSlotParam adSlotParam;
    private View logo;
    private int logoResId;
    private int mediaNameResId;
    private AdListener listener;

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam param) {
        adSlotParam = param;
    }

    public void setSloganResId(int resId) {
        ImageView slogan = new ImageView(getContext());
        slogan.setScaleType(ImageView.ScaleType.FIT_XY);
        slogan.setImageResource(resId);
        addView(slogan, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLogo(View logo) {
        this.logo = logo;
    }

    public void setLogoResId(int resId) {
        logoResId = resId;
    }

    public void setMediaNameResId(int resId) {
        mediaNameResId = resId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.MAIN.post(() -> {
            // Only the first ad id is checked and no server is asked: a null param, an empty list
            // or a null or empty first id fails, and any other id shows a placeholder.
            if (adSlotParam == null || adSlotParam.getAdIds().isEmpty() || !AdStandIn.hasAd(adSlotParam.getAdIds().get(0))) {
                listener.onAdFailedToLoad(AdStandIn.NO_AD);
                AdStandIn.MAIN.postDelayed(listener::onAdDismissed, HiAdSplash.getInstance(getContext()).getSloganDefTime());
                return;
            }
            String label = "开屏广告 " + adSlotParam.getAdIds().get(0) + "\n" + getContext().getString(mediaNameResId);
            addView(AdStandIn.placeholder(getContext(), label), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (logo instanceof ImageView) {
                ((ImageView) logo).setImageResource(logoResId);
            }
            listener.onAdLoaded();
            AdStandIn.MAIN.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        });
    }
}

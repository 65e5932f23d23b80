/*
 * Huawei ads stand-in (an ad service is not rebuilt here): a banner that loads a placeholder ad
 * with a close control, and loads again every refresh interval while it is on screen.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.AdStandIn;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private String adId;
    private long refreshSeconds;
    private BannerSize bannerSize = BannerSize.BANNER;
    private BannerAdListener listener;
    private final Runnable refresh = this::loadAd;

    public PPSBannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerRefresh(long seconds) {
        refreshSeconds = seconds;
    }

    public void setBannerSize(BannerSize size) {
        bannerSize = size;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.MAIN.post(() -> {
            if (!AdStandIn.hasAd(adId)) {
                listener.onAdFailedToLoad(AdStandIn.NO_AD);
                return;
            }
            removeAllViews();
            // Only the banner size's height is used, and the placeholder fills the view's width,
            // where Huawei's banner is sized in both dimensions.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bannerSize.getHeight(),
                    getResources().getDisplayMetrics());
            addView(AdStandIn.placeholder(getContext(), "横幅广告 " + adId), new LayoutParams(LayoutParams.MATCH_PARENT, height));
            TextView close = AdStandIn.placeholder(getContext(), "×");
            close.setMinHeight(0);
            close.setPadding(16, 0, 16, 0);
            close.setOnClickListener(v -> listener.onAdClosed());
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
            listener.onAdLoaded();
            if (refreshSeconds > 0 && isAttachedToWindow()) {
                AdStandIn.MAIN.postDelayed(refresh, refreshSeconds * 1000);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        AdStandIn.MAIN.removeCallbacks(refresh);
        super.onDetachedFromWindow();
    }
}

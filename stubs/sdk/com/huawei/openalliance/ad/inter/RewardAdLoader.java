/*
 * Huawei ads stand-in (an ad service is not rebuilt here): serves one placeholder reward video
 * per slot. Shown, it plays for PLAY_MILLIS, then reports onRewarded and onAdCompleted; its close
 * control reports onAdClosed. A video is shown once.
 */
package com.huawei.openalliance.ad.inter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdLoader {
    public static final long PLAY_MILLIS = 5000;
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored and no server is asked: each slot with a non-empty id gets one
     * placeholder instead of a fetched ad.
     */
    public void loadAds(int count, boolean isPreload) {
        AdStandIn.MAIN.post(() -> {
            Map<String, List<IRewardAd>> ads = new HashMap<>();
            for (String adId : adIds) {
                if (AdStandIn.hasAd(adId)) {
                    ads.put(adId, Collections.singletonList(new PlaceholderRewardAd(adId)));
                }
            }
            if (ads.isEmpty()) {
                listener.onAdFailed(AdStandIn.NO_AD);
            } else {
                listener.onAdsLoaded(ads);
            }
        });
    }

    private static class PlaceholderRewardAd implements IRewardAd {
        private final String adId;
        private boolean shown;

        PlaceholderRewardAd(String adId) {
            this.adId = adId;
        }

        @Override
        public boolean isValid() {
            return !shown;
        }

        @Override
        public void show(Activity activity, final IRewardAdStatusListener listener) {
            shown = true;
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            android.view.View close = AdStandIn.placeholder(activity, "关闭");
            close.setOnClickListener(v -> dialog.dismiss());
            content.addView(close);
            content.addView(AdStandIn.placeholder(activity, "激励视频 " + adId),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            dialog.setContentView(content);
            final Runnable finished = () -> {
                listener.onRewarded();
                listener.onAdCompleted();
            };
            dialog.setOnDismissListener(d -> {
                AdStandIn.MAIN.removeCallbacks(finished);
                listener.onAdClosed();
            });
            dialog.show();
            listener.onAdShown();
            // No video plays here: the reward comes from a fixed PLAY_MILLIS timer, and closing
            // earlier removes that timer, so an early close gives onAdClosed with no reward.
            AdStandIn.MAIN.postDelayed(finished, PLAY_MILLIS);
        }
    }
}

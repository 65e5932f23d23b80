/* Huawei ads stand-in (an ad service is not rebuilt here): the interstitial's listener. */
package com.huawei.openalliance.ad.inter.listeners;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();

    void onAdLeave();

    void onAdImpression();
}

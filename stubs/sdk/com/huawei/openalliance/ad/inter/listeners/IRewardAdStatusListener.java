/* Huawei ads stand-in (an ad service is not rebuilt here): a shown reward video's listener. */
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onRewarded();

    void onAdCompleted();

    void onAdError(int errorCode, int extra);

    void onAdClicked();

    void onAdShown();

    void onAdClosed();
}

/* Huawei ads stand-in (an ad service is not rebuilt here): the splash ad's listener. */
package com.huawei.openalliance.ad.inter.listeners;

public interface AdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdDismissed();
}

/* Huawei ads stand-in (an ad service is not rebuilt here): the reward loader's listener. */
package com.huawei.openalliance.ad.inter.listeners;

import com.huawei.openalliance.ad.inter.data.IRewardAd;

import java.util.List;
import java.util.Map;

public interface RewardAdListener {
    void onAdsLoaded(Map<String, List<IRewardAd>> ads);

    void onAdFailed(int errorCode);
}

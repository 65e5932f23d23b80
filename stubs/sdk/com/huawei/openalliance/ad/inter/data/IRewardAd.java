/* Huawei ads stand-in (an ad service is not rebuilt here): a loaded reward video. */
package com.huawei.openalliance.ad.inter.data;

import android.app.Activity;

import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;

public interface IRewardAd {
    boolean isValid();

    void show(Activity activity, IRewardAdStatusListener listener);
}

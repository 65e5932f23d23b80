/* Huawei ads stand-in (an ad service is not rebuilt here): a native ad's content. */
package com.huawei.openalliance.ad.inter.data;

import java.util.List;

public interface INativeAd {
    int getCreativeType();

    String getTitle();

    List<ImageInfo> getImageInfos();
}

/*
 * Huawei ads stand-in (an ad service is not rebuilt here): serves one placeholder native ad per
 * slot, its creative type taking the next of big image, small image, three images, icon and (when
 * video is allowed) video, its images a solid picture written to the cache folder.
 */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdLoader implements INativeAdLoader {
    private static final int[] CREATIVE_TYPES = {3, 7, 8, 10, 6};
    private static int served;
    private final Context context;
    private final String[] adIds;
    private boolean directReturnVideoAd;
    private NativeAdListener listener;

    public NativeAdLoader(Context context, String[] adIds) {
        this.context = context;
        this.adIds = adIds;
    }

    @Override
    public void enableDirectReturnVideoAd(boolean enable) {
        directReturnVideoAd = enable;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments are ignored and no server is asked: each slot with a non-empty id gets
     * exactly one placeholder, where Huawei's loader fetches real ads.
     */
    @Override
    public void loadAds(int count, boolean isPreload) {
        AdStandIn.MAIN.post(() -> {
            Map<String, List<INativeAd>> ads = new HashMap<>();
            for (String adId : adIds) {
                if (AdStandIn.hasAd(adId)) {
                    ads.put(adId, Collections.singletonList(placeholder(adId)));
                }
            }
            if (ads.isEmpty()) {
                listener.onAdFailed(AdStandIn.NO_AD);
            } else {
                listener.onAdsLoaded(ads);
            }
        });
    }

    private INativeAd placeholder(String adId) {
        int types = directReturnVideoAd ? CREATIVE_TYPES.length : CREATIVE_TYPES.length - 1;
        // The type comes from a counter shared by all loaders rather than from a server, and the
        // last table entry is reached only when video ads are enabled.
        final int creativeType = CREATIVE_TYPES[served++ % types];
        final String title = "原生广告 " + adId;
        final List<ImageInfo> images = new ArrayList<>();
        String url = placeholderImage().toURI().toString();
        for (int i = 0; i < 3; i++) {
            images.add(new ImageInfo(url));
        }
        return new INativeAd() {
            @Override
            public int getCreativeType() {
                return creativeType;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public List<ImageInfo> getImageInfos() {
                return images;
            }
        };
    }

    private File placeholderImage() {
        File file = new File(context.getCacheDir(), "native_ad_placeholder.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40, 90, 160));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}

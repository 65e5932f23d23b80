/*
 * Every public method delegates to createAdView with an image count and an image height in dp. The
 * result is a vertical layout whose child 0 is the title bar (title plus close label) and child 1
 * the row of images. Images load on background threads and are set on the UI thread once decoded.
 * The callback is used only when a view is clicked, so a view can be built with a null callback.
 */
package com.ads.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.AdManger;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Builds the native ad's view for each creative type: a title bar with a close control above the
 * ad's images. A tap on the images is the ad click.
 */
public class NativeViewFactory {

    /**
     * No video player here: the video ad shows its cover image.
     */
    public static View createVideoAdView(INativeAd nativeAd, ViewGroup parentView, AdManger.NativeAdCallback callback) {
        return createAdView(nativeAd, parentView, callback, 1, 180);
    }

    public static View createBigImgAdView(INativeAd nativeAd, ViewGroup parentView, AdManger.NativeAdCallback callback) {
        return createAdView(nativeAd, parentView, callback, 1, 180);
    }

    public static View createSmallImgAdView(INativeAd nativeAd, ViewGroup parentView, AdManger.NativeAdCallback callback) {
        return createAdView(nativeAd, parentView, callback, 1, 90);
    }

    public static View createThreeImgAdView(INativeAd nativeAd, ViewGroup parentView, AdManger.NativeAdCallback callback) {
        return createAdView(nativeAd, parentView, callback, 3, 90);
    }

    public static View createIconAdView(INativeAd nativeAd, ViewGroup parentView, AdManger.NativeAdCallback callback) {
        return createAdView(nativeAd, parentView, callback, 1, 48);
    }

    /**
     * imageCount is an upper bound: with fewer image infos, fewer views are made, and with none
     * the row is empty but still clickable. Example: a three-image ad that carries one image gets
     * a single ImageView filling the row.
     */
    private static View createAdView(INativeAd nativeAd, ViewGroup parentView, final AdManger.NativeAdCallback callback,
                                     int imageCount, int imageHeightDp) {
        Context context = parentView.getContext();
        LinearLayout adView = new LinearLayout(context);
        adView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(nativeAd.getTitle());
        title.setTextColor(Color.BLACK);
        // Width 0 with weight 1 lets the title take all the space the close label leaves.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.rgb(208, 48, 48));
        // These values are pixels, not dp.
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClose();
            }
        });
        titleBar.addView(close);
        adView.addView(titleBar);

        LinearLayout images = new LinearLayout(context);
        // Converts dp to pixels for the screen density; for example, 90 dp at density 2.0 gives
        // 180 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageHeightDp,
                context.getResources().getDisplayMetrics());
        List<ImageInfo> imageInfos = nativeAd.getImageInfos();
        for (int i = 0; i < imageCount && i < imageInfos.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
            loadImage(imageView, imageInfos.get(i).getUrl());
            // Width 0 and weight 1 split the row evenly, so with three images each gets a third.
            images.addView(imageView, new LinearLayout.LayoutParams(0, height, 1));
        }
        // The image views set no listener of their own, so taps on them reach this row listener,
        // which reports the ad click.
        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        adView.addView(images);
        return adView;
    }

    /**
     * Starts one thread per image. The bitmap is set through post because views may only be
     * changed on the UI thread. On any failure the light gray background stays.
     */
    private static void loadImage(final ImageView imageView, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}

/*
 * Drives the ad SDK for one activity and reports rewards back to Unity. initSDK reads slot IDs,
 * intervals and percentage tables from ADApplication properties; init must follow it and prepares
 * the interstitial, native and reward loaders. A runnable on the main-looper handler repeats
 * interstitials: showI2 and showNI2 remove it before loading, and the closes and failures of
 * interstitial and native ads repost it after interstitialRefreshInterval seconds. canShow gates
 * source-tagged requests by comparing a random 0–99 draw with a percentage picked by
 * decode.getNumber(). Banners are added by initBanner, removed by hideBanner and recreated later
 * by bannerRunnable.
 */
package com.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ads.addons.AddonsManager;
import com.ads.util.NativeViewFactory;
import com.androidquery.AQuery;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.INativeAdLoader;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.theKezi.decode;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdManger {
    private static final boolean IS_TEST = false;
    private static final int VIEW_ID_AD_BG = 10001;
    private static final int VIEW_ID_AD_LOGO = VIEW_ID_AD_BG + 1;
    private static final int VIEW_ID_AD_CLOSE = VIEW_ID_AD_BG + 2;
    private static final int deviceType = DeviceType.PHONE;

    /**
     * Ad slot identifiers filled by initSDK; init and the loaders read them, so initSDK has to run
     * first.
     */
    private static String HW_AD_APP_ID;
    private static String HW_AD_B_ID;
    private static String HW_AD_I_ID;
    private static String HW_AD_V_ID;
    private static String HW_AD_N_ID;


    private static Activity mActivity;
    private static AQuery mAQuery;
    private static AdDialog mDialog;
    private static INativeAdLoader mNativeAdLoader;
    private static RewardAdLoader mRewardAdLoader;

    private static InterstitialAd			mInterstitialAd; //interstitial, fullscreen
    private static IRewardAd							mRewardAd;
    private static INativeAd          mNativeAdData;


    private static RewardCallback								   mRewardCallback;
    /**
     * Percentage table used by canShow(-2), indexed by decode.getNumber().
     */
    private static int						   mistakerate[]	  = null;
    /**
     * Maps an ad source (adfrom) to its percentage table; the show methods never rate-gate a
     * source that has no entry here.
     */
    private static HashMap<Integer,int[]>      showrate           = new HashMap<>();
    /**
     * Context of the latest show request, sent to Unity with each reward; the periodic runnable
     * and showI reset both to -1.
     */
    private static int adfrom=-1,adindex=-1;

    /**
     * Seconds between the end of one periodic interstitial or native attempt and the next.
     */
    private static int                     interstitialRefreshInterval;


    private static PPSBannerView mBannerAd;
    private static FrameLayout        mBannerContainer;
    private static float              bannerScale               = 1.f;
    private static boolean            enableBannerRefresh;
    private static int                bannerRefreshInterval;
    /**
     * Milliseconds timestamp of the last counted banner close; initBanner holds off until nearly a
     * full refresh interval has passed since it. It starts at 0, so the first banner always shows.
     */
    private static long banner_last_close_time=0;

    /**
     * Prevents overlapping native requests; set by showNI2 and cleared in both native loader
     * callbacks.
     */
    private static boolean isRequesting = false;

    private static int bannerHorizontal=0;
    private static int bannerVertical=0;

    /**
     * Main-looper handler used here only to schedule interstitialRunnable and bannerRunnable; it
     * ignores messages.
     */
    public static Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Integer.parseInt throws NumberFormatException if the interval properties come back null or
     * non-numeric, so banner.refresh.interval and interstitial.interval are required. banner.scale
     * defaults to 1.0.
     */
    public static void initSDK(Application application){
        HW_AD_APP_ID = ADApplication.getPropertie("HW_AD_APP_ID");
        HW_AD_B_ID = ADApplication.getPropertie("HW_AD_B_ID");
        HW_AD_I_ID = ADApplication.getPropertie("HW_AD_I_ID");
        HW_AD_V_ID = ADApplication.getPropertie("HW_AD_V_ID");
        HW_AD_N_ID = ADApplication.getPropertie("HW_AD_N_ID");

        mistakerate=ADApplication.getIntArrayPropertie("mistakerate");

        // Each index in showrateidx names a property showrate<idx>. For example, showrateidx 2,5
        // loads showrate2 and showrate5 as the tables for sources 2 and 5.
        for(int idx:ADApplication.getIntArrayPropertie("showrateidx")){
            showrate.put(idx,ADApplication.getIntArrayPropertie("showrate"+idx));
        }

        enableBannerRefresh = Boolean.parseBoolean(ADApplication.getPropertie("banner.refresh.enable"));
        bannerRefreshInterval = Integer.parseInt(ADApplication.getPropertie("banner.refresh.interval"));
        bannerScale = Float.parseFloat(ADApplication.getPropertie("banner.scale", "1.0"));
        interstitialRefreshInterval = Integer.parseInt(ADApplication.getPropertie("interstitial.interval"));
        // Log initialisation runs unless initsdk.in.application is set to something other than
        // "1"; when it is absent, it is treated as "1".
        if("1".equals(ADApplication.getPropertie("initsdk.in.application","1"))){
            HiAd.getInstance(application).initLog(true, Log.INFO);
        }
    }

    /**
     * Stores the activity that every later load, dialog and UI-thread call uses. initNAd, called
     * here, also starts the periodic interstitial timer.
     */
    public static void init(Activity activity){
        mActivity=activity;
        AddonsManager.init(activity);


        HiAd.getInstance(mActivity).enableUserInfo(true);
        initIAd();
        initNAd();
        initVideo();
    }


    /**
     * The listener shows the ad as soon as it loads, so calling loadAd in showI2 amounts to a show
     * request.
     */
    public static void initIAd(){
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdId(HW_AD_I_ID);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailed(int i) {
                Log.e("AdManger", "InterstitialAdListener.onAdFailed, code:"+i);
                // showI2 removed the periodic runnable, so a failed load queues the next one.
                handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                // Closing schedules the next periodic interstitial.
                handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
            }
            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdImpression() {

            }
        });
    }


    //nativeAd
    public static void initNAd(){
        // Loads nothing itself but starts the periodic cycle: the first interstitialRunnable fires
        // interstitialRefreshInterval seconds after init.
        mAQuery = new AQuery(mActivity);
        handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
    }

    /**
     * When decode.getNumber() returns 0, the chain stops here until another path reposts it.
     * Otherwise it clears the request context and loads an interstitial, whose callbacks schedule
     * the next run.
     */
    private static Runnable interstitialRunnable= () -> {
        if(decode.getNumber()==0){
            return;
        }
        adfrom=-1;adindex=-1;
        showI2();
    };
    /**
     * Builds a fresh loader for each request and asks for up to four ads, but only the first ad
     * under HW_AD_N_ID is kept.
     */
    public static void loadNAd(){
        mNativeAdLoader = new NativeAdLoader(mActivity, new String[]{HW_AD_N_ID});
        mNativeAdLoader.enableDirectReturnVideoAd(true);
        mNativeAdLoader.setListener(new NativeAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> map) {

                // Cleared first, so a later showNI2 can start a new request whatever this result
                // is.
                isRequesting = false;
                if (!checkAdMap(map)) {
                    Log.e("AdManger", "NativeAdListener.onAdsLoaded, ad.size:"+(map == null ? null:map.size()));
                    handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
                    return;
                }
                List<INativeAd> nativeAdList = map.get(HW_AD_N_ID);
                if (nativeAdList == null || nativeAdList.isEmpty()) {
                    Log.e("AdManger", "NativeAdListener.onAdsLoaded, nativeAdList is empty");
                    handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);

                } else {
                    // showN builds views and a dialog, so it is posted to the UI thread.
                    mNativeAdData = nativeAdList.get(0);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showN();
                        }
                    });
                }
            }

            @Override
            public void onAdFailed(int reason) {
                isRequesting = false;
                Log.e("AdManger", "NativeAdListener.onAdFailed, errorCode:"+reason);
                // Dropping the old ad means a later showN call queues the next run instead of
                // reshowing a stale ad.
                mNativeAdData = null;
                handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
            }
        });
        mNativeAdLoader.loadAds(/*loadCount*/4, false);
    }


    //Video
    public static void initVideo(){
        loadVideo();
    }


    /**
     * Loads a reward video; the callback is notified through
     * onRewardSuccess() when the ad reports onRewarded().
     */
    public static void loadVideo(){
        // Replaces the loader on each call. A loaded ad is only stored, never shown; an empty or
        // rejected result leaves the previous mRewardAd as it was.
        mRewardAdLoader = new RewardAdLoader(mActivity, new String[]{HW_AD_V_ID});
        mRewardAdLoader.setListener(new RewardAdListener() {
            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> map) {
                if (!checkAdMap(map)) {
                    Log.e("AdManger","RewardAdListener.onAdsLoaded, ad.size:"+(map == null ? null:map.size()));
                    return;
                }
                List<IRewardAd> rewardAdList = map.get(HW_AD_V_ID);
                if (rewardAdList == null || rewardAdList.isEmpty()) {
                    Log.e("AdManger","RewardAdListener.onAdsLoaded, rewardAdList is empty");
                } else {
                    mRewardAd = rewardAdList.get(0);
                }
            }

            @Override
            public void onAdFailed(int reason) {
                // Notifies any pending caller of the load failure and clears the callback, so it
                // fires at most once.
                Log.e("AdManger","RewardAdListener.onAdFailed, errorCode:"+reason);
                if(mRewardCallback!=null) {
                    mRewardCallback.onRewardFailed(""+reason);
                    mRewardCallback=null;
                }
            }
        });
        mRewardAdLoader.loadAds(4, false);
    }
    /**
     * A stored ad counts only while the SDK still reports it valid.
     */
    public static boolean isVideoReady(){
        return mRewardAd!=null&& mRewardAd.isValid();
    }
    /**
     * Uses mRewardAd without a null check; showVideoAd calls this only after isVideoReady passes.
     */
    public static void showVideo2(){
        mRewardAd.show(mActivity, new IRewardAdStatusListener() {
            @Override
            public void onRewarded() {
                // The reward is sent to Unity with type 1 before the caller's callback runs.
                reward(/*reward type*/1);
                if(mRewardCallback!=null){
                    mRewardCallback.onRewardSuccess();
                    mRewardCallback=null;
                }
            }

            @Override
            public void onAdCompleted() {
                // Both completion and close reload, so the next video is prepared before it is
                // requested.
                loadVideo();
            }

            @Override
            public void onAdError(int i, int i1) {
                if(mRewardCallback!=null){
                    mRewardCallback.onRewardFailed(""+i);
                    mRewardCallback=null;
                }
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdClosed() {
                loadVideo();
                // Clearing on close means a video closed without onRewarded never reports success
                // later.
                mRewardCallback=null;
            }
        });
    }
    /**
     * Records the source context, then on the UI thread either shows the ready video or reloads
     * and reports failure.
     */
    public static void showVideoAd(int adfrom,int adindex){
        Log.e("showVideoAd",adfrom+" : "+adindex);
        AdManger.adfrom=adfrom;
        AdManger.adindex=adindex;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As for the other ads, a source without a showrate entry always shows; when the
                // rate gate says no, nothing shows and mRewardCallback stays set until a later
                // request replaces it.
                if(!showrate.containsKey(AdManger.adfrom) || canShow(AdManger.adfrom)){
                    if(isVideoReady()){
                        showVideo2();
                    } else {
                        loadVideo();
                        String notReady="\u6fc0\u52b1\u89c6\u9891\u8fd8\u6ca1\u51c6\u5907\u597d\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
                        Toast.makeText(mActivity,notReady,Toast.LENGTH_SHORT).show();
                        // The caller hears a failure when the video is not ready.
                        if(mRewardCallback!=null){
                            mRewardCallback.onRewardFailed(notReady);
                        }
                        mRewardCallback=null;
                    }
                }
            }
        });
    }
    /**
     * The callback is set before delegating, so it is already in place when the posted UI-thread
     * work runs.
     */
    public static void showVideoAd(int adfrom, int adindex, RewardCallback callback){
        mRewardCallback = callback;
        showVideoAd(adfrom,adindex);
    }

    /**
     * Both native and reward loaders treat false as "nothing loaded". A finished or destroyed
     * activity is rejected before the map is checked.
     */
    private static boolean checkAdMap(Map map) {
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            Log.e("AdManger","checkAdMap failed, activity.isDestoryed:"+mActivity.isDestroyed()+", activity.isFinishing:"+mActivity.isFinishing());
            return false;
        }
        if (map == null || map.isEmpty()) {
            Log.e("AdManger","checkAdMap failed, ad.size:"+(map == null ? null:0));
            return false;
        }
        return true;
    }


    /**
     * Drops the pending periodic interstitial so it cannot fire while the native dialog is
     * pending; the native callbacks repost it.
     */
    public static void showNI2(){
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        handler.removeCallbacks(interstitialRunnable);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadNAd();
            }
        });
    }
    /**
     * show native
     */
    public static void showNIAd(int adfrom, int adindex) {
        Log.e("showNIAd", adfrom + " : " + adindex);
        AdManger.adfrom = adfrom;
        AdManger.adindex = adindex;
        if(showrate.containsKey(AdManger.adfrom)){
            if(canShow(AdManger.adfrom))
                showNI2();
        } else {
            showNI2();
        }
    }

    public static void showN() {
        if (mNativeAdData == null || mNativeAdData.getImageInfos() == null || mNativeAdData.getImageInfos().isEmpty()) {
            // showNI2 removed the periodic runnable; an unusable ad queues the next one.
            handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
            return;
        }
        // Any previous dialog is dismissed before the field is replaced, so only one native dialog
        // is open.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new AdDialog(mActivity);
        // Not cancelable, so the dialog can only be dismissed through the ad view's close or click
        // callbacks.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOwnerActivity(mActivity);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        mDialog.setTouchOutsideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AdManger.canShow(-1);
                }
                return false;
            }
        });
        //show
        Resources resources = mActivity.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Uses the shorter screen side so the dialog fits in either orientation. For example,
        // 1080×2340 gives 1080, so the dialog is 864 px wide.
        int width = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        int dialogW = (int) (width * 0.8F);//80%
        FrameLayout layout = new FrameLayout(mActivity);
        layout.setBackgroundColor(Color.WHITE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogW, WindowManager.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(layout, layoutParams);
        View adView = createNativeView(mNativeAdData, layout, new NativeAdCallback() {
            @Override
            public void onClose() {
                // Close and click both restart the periodic timer that showNI2 removed.
                handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
                mDialog.dismiss();
            }

            @Override
            public void onClick() {
                //reward for clicking the ad
                reward(/*reward type*/0);
                handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
                mDialog.dismiss();
            }
        });
        if (adView != null) {
            layout.removeAllViews();
            layout.addView(adView);
        } else {
            // An unsupported creative type shows no dialog, which would have no close control.
            handler.postDelayed(interstitialRunnable,interstitialRefreshInterval*1000);
            return;
        }
        mDialog.show();
    }
    /**
     * Chooses a NativeViewFactory builder by creative type, with two accepted codes per builder.
     * Any other type returns null, which showN treats as unusable.
     */
    private static View createNativeView(INativeAd nativeAd, ViewGroup parentView, NativeAdCallback callback) {
        if (nativeAd.getCreativeType() == 106
                || nativeAd.getCreativeType() == 6) {
            return NativeViewFactory.createVideoAdView(nativeAd, parentView, callback);
        }
        if (nativeAd.getCreativeType() == 103
                || nativeAd.getCreativeType() == 3) {
            return NativeViewFactory.createBigImgAdView(nativeAd, parentView, callback);
        }
        if (nativeAd.getCreativeType() == 107
                || nativeAd.getCreativeType() == 7) {
            return NativeViewFactory.createSmallImgAdView(nativeAd, parentView, callback);
        }
        if (nativeAd.getCreativeType() == 108
                || nativeAd.getCreativeType() == 8) {
            return NativeViewFactory.createThreeImgAdView(nativeAd, parentView, callback);
        }
        if (nativeAd.getCreativeType() == 110
                || nativeAd.getCreativeType() == 10) {
            return NativeViewFactory.createIconAdView(nativeAd, parentView, callback);
        }
        return null;
    }
    public interface NativeAdCallback {
        void onClose();
        void onClick();
    }
    public interface RewardCallback {
        void onRewardSuccess();
        void onRewardFailed(String failedMessage);
    }



    //Banner
    public static void initBanner(int horizontal,int vertical){
        //horizontal 0 left,1 center,2 right
        //vertical 0 top,1 bottom
        bannerHorizontal=horizontal;
        // Horizontal 0 means left and 2 means right, anything else is centre; vertical 1 means
        // bottom, anything else is top.
        bannerVertical=vertical;
        // If the last close was less than one interval minus a second ago, it retries after a full
        // interval instead of showing. For example, with interval 30 and a close 10 s ago, 10000
        // <= 29000, so it waits 30 s.
        if(System.currentTimeMillis()-banner_last_close_time<=bannerRefreshInterval*1000-1000) {
            handler.postDelayed(bannerRunnable, bannerRefreshInterval * 1000);
            return;
        }
        // Removes any queued retry so a direct call and a pending runnable do not build two
        // banners.
        handler.removeCallbacks(bannerRunnable);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int h=Gravity.CENTER;
                int v=Gravity.TOP;
                if(horizontal==0)h= Gravity.LEFT;
                else if(horizontal==2)h= Gravity.RIGHT;
                if(vertical==1)v= Gravity.BOTTOM;
                int bannerGravity=h|v;
                // Any existing container is detached first, so repeated calls leave a single
                // banner on screen.
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                    ViewGroup parent = (ViewGroup) mBannerContainer.getParent();
                    if (parent != null) {
                        parent.removeView(mBannerContainer);
                    }
                    mBannerContainer = null;
                }
                Resources resources = mActivity.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                int height = displayMetrics.heightPixels;
                mBannerContainer = new FrameLayout(mActivity);
                // The width scales the screen height by bannerScale. For example, a height of 1080
                // and a scale of 0.5 give 540 px.
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams((int) (height * bannerScale), ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerParams.gravity = bannerGravity;
                // frame layout
                mActivity.addContentView(mBannerContainer, bannerParams);
                //add banner view in frame layout
                mBannerAd = new PPSBannerView(mActivity);
                mBannerAd.setAdId(HW_AD_B_ID);
                // The value passed to setBannerRefresh depends on decode.getNumber(): 60 when it
                // returns 0, otherwise 30.
                if(decode.getNumber()==0){
                    mBannerAd.setBannerRefresh(60);//banner
                } else {
                    mBannerAd.setBannerRefresh(30);//banner
                }
                mBannerAd.setBannerSize(BannerSize.BANNER);
                mBannerAd.setAdListener(new BannerAdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("AdManager", "banner onAdFailedToLoad error: " + errorCode);
                        // A failed load retries through bannerRunnable after one interval.
                        handler.postDelayed(bannerRunnable, bannerRefreshInterval * 1000);
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.e("AdManager","banner onAdLoaded: ");
                    }
                    @Override
                    public void onAdClosed() {
                        // When the SDK closes the banner, hideBanner removes it and schedules its
                        // return.
                        hideBanner();
                    }
                });
                FrameLayout.LayoutParams bannerViewParams = new FrameLayout.LayoutParams((int) (height * bannerScale), ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerParams.gravity = bannerGravity;
                mBannerContainer.addView(mBannerAd,bannerViewParams);
                mBannerAd.loadAd(); // load ad
            }
        });
    }
    /**
     * The close time advances only once a full interval has passed since the last counted close,
     * so repeated hides within an interval do not push it forward. A re-show is posted on every
     * call.
     */
    public static void hideBanner(){
        if(System.currentTimeMillis()-banner_last_close_time>= bannerRefreshInterval *1000){
            banner_last_close_time=System.currentTimeMillis();
        }
        handler.postDelayed(bannerRunnable, bannerRefreshInterval * 1000);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                    ViewGroup parent = (ViewGroup) mBannerContainer.getParent();
                    if (parent != null) {
                        parent.removeView(mBannerContainer);
                    }
                    mBannerContainer = null;
                }
            }
        });
    }
    private static Runnable bannerRunnable= () -> {
        initBanner(bannerHorizontal,bannerVertical);
    };

    /**
     * Interstitial request with no source context and no rate gate.
     */
    public static void showI() {
        adfrom = -1;
        adindex = -1;
        showI2();
    }


    /**
     * Removes the queued periodic run before loading. The interstitial listener shows the ad on
     * load and reposts the runnable after a close or failure.
     */
    public static void showI2(){
        handler.removeCallbacks(interstitialRunnable);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.loadAd();
            }
        });
    }

    /**
     * Same gating as showNIAd, applied to the interstitial.
     */
    public static void showIAd(int adfrom,int adindex) {
        Log.e("showIAd", adfrom + " : " + adindex);
        AdManger.adfrom = adfrom;
        AdManger.adindex = adindex;
        if(showrate.containsKey(AdManger.adfrom)){
            if(canShow(AdManger.adfrom))
                showI2();
        } else {
            showI2();
        }
    }

    /**
     * @param type  -1 always shows, -2 uses mistakerate, otherwise the showrate entry
     */
    public static boolean canShow(int type) {
        int rateIndex=decode.getNumber();
        if(type==-1){
            return true;
        }
        int rate[];
        if(type==-2){
            rate = mistakerate;
        }
        else {
            rate = showrate.get(type);
        }
        Random random = null;
        int ret=0;
        if(rate!=null){
            if(rate.length>rateIndex) {
                random = new Random(System.currentTimeMillis());
                ret = random.nextInt(100);
                Log.e("randomvalue",ret +"/"+rate[rateIndex]+"");
                if(ret<rate[rateIndex]) {
                    return  true;
                }
            }
        }

        return false;
    }

    /**
     * Opens an asset by path and decodes it as a bitmap drawable.
     */
    public static Drawable getDrawable(Context context, String name){
        AssetManager assetManager = context.getAssets();
        try (InputStream inStream = assetManager.open(name)) {
            // Returns null on any open or decode failure; the stream is closed either way.
            return BitmapDrawable.createFromStream(inStream, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public static void onResume() {
    }
    public static void onPause() {
    }
    public static void onDestroy() {
    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Activity activity,float dpValue){
        final float scale=activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue*scale+0.5f);
    }

    /**
     * Sends "type,adfrom,adindex" to the onAdReward method of the AMenu object. For example, a
     * rewarded video for source 3, index 2 sends "1,3,2".
     */
    public static void reward(int type) {
        UnityPlayer.UnitySendMessage("AMenu", "onAdReward", String.format("%d,%d,%d",type,adfrom,adindex));
    }

    public static void print(String str){
        Log.e("AdManager",""+str);
    }

    /**
     * Logs the current call stack by creating an unthrown Throwable.
     */
    public static void printStackTrace(){
        Throwable throwable = new Throwable();
        String str= Log.getStackTraceString(throwable);
        Log.e("printStackTrace",str);
    }
}

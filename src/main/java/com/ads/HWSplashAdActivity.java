/*
 * Shows a vendor splash ad before the game's SplashActivity. onCreate reads the app and slot IDs
 * from ADApplication properties and calls loadAd. loadAd sends the user to ProtocolActivity when
 * the launch carries an action and permissions or protocol consent are missing. Otherwise the ad
 * view loads only if the slot ID is set and the SDK reports an ad available; multi-window mode or
 * no ad skips straight ahead. Each path onward to SplashActivity goes through jump, which
 * hasPaused limits to one start, and the timeout, the ad's dismissal or a return from the
 * background triggers it.
 */
package com.ads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ads.protocol.ProtocolActivity;
import com.ads.util.PermissionUtil;
import com.ads.util.SharedInfoService;
import com.ads.util.UiHelper;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.gallafen.jxfxs.huawei.R;

import java.util.ArrayList;
import java.util.List;

public class HWSplashAdActivity extends Activity {
    private static final String TAG = "HWSplashAdActivity";

    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Ten seconds after loadAd starts the ad, the timeout moves on even if the ad never dismisses.
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    private static final boolean IS_TEST = false;

    /**
     * 设置广告位Id
     */
    private static String HW_AD_S_ID = null;

    /**
     * 华为分配的App ID
     */
    private static String HW_AD_APP_ID = null;

    /**
     * 设置设备类型
     * <br>手机 DEVICE_TYPE_PHONE = 4<br>
     * <br>平板 DEVICE_TYPE_TABLET = 5</br>
     */
    private int deviceType = DeviceType.PHONE;    //默认手机形态

    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // Only jumps while the window has focus; otherwise this timeout message is dropped.
            if (hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    /**
     * 设置屏幕方向
     * <br>PORTRAIT=1: 竖屏</br>
     * <br>LANDSCAPE=0: 横屏</br>
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;    // 默认是竖屏

    //广告位slogan 没有广告时展示
    private int defaultSlogan = R.drawable.default_slogan;

    //防止重复跳转，以及在后台时跳转
    private boolean hasPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks to the current orientation, which loadAd then reports to the ad slot as landscape
        // or portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        HW_AD_APP_ID = ADApplication.getPropertie("HW_AD_APP_ID");
        HW_AD_S_ID = ADApplication.getPropertie("HW_AD_S_ID");

        // The property's default of "1" skips this, so only "0" enables SDK logging here.
        if ("0".equals(ADApplication.getPropertie("initsdk.in.application", "1"))) {
            HiAd.getInstance(this).initLog(true, Log.INFO);
        }

        /**
         * 加载广告前先检查权限和用户协议的同意状态
         */
        loadAd();
    }

    private void loadAd() {
        Log.d(TAG, "loadAd");
        SharedInfoService sharedInfoService = SharedInfoService.getInstance(this);
        // The consent check applies only to launches carrying an action, such as the launcher's;
        // intents without an action go straight to the ad.
        if (getIntent().getAction() != null) {
            if (!PermissionUtil.verifyPermissions(this, PermissionUtil.PERMISSIONS)
                    || !sharedInfoService.getIsAgreeProtocol()) {
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                // Finishes so this splash is not left underneath the consent screen.
                this.finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        if (isMultiWin()) {
            jump();
        } else {
            //开启个性化广告内容开关
            HiAd.getInstance(this).enableUserInfo(true);

            //orientation:广告位的屏幕方向
            orientation = UiHelper.isLandscape(this) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            List<String> adIds = new ArrayList<String>(1);
            adIds.add(HW_AD_S_ID);

            AdSlotParam.Builder params = new AdSlotParam.Builder();
            params.setAdIds(adIds)
                    .setTest(IS_TEST)
                    .setDeviceType(deviceType)
                    .setOrientation(orientation);

            HiAdSplash.getInstance(this).setSloganDefTime(2000);//无开屏广告时slogan展示时长,单位毫秒
            // An empty slot ID or no available ad skips the ad entirely. IS_TEST is false, so both
            // checks apply.
            if (IS_TEST || (!TextUtils.isEmpty(HW_AD_S_ID)
                    && HiAdSplash.getInstance(this).isAvailable(params.build()))) {
                PPSSplashView splashView = findViewById(R.id.splash_ad_view);
                splashView.setAdSlotParam(params.build());
                splashView.setSloganResId(defaultSlogan);//设置默认的slogan
                splashView.setLogo(findViewById(R.id.logo));
                splashView.setLogoResId(R.drawable.app_icon);
                splashView.setMediaNameResId(com.huawei.hms.pay.R.string.app_name);
                splashView.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                    }

                    public void onAdLoaded() {
                        Log.d(TAG, "onAdLoaded");
                    }

                    public void onAdDismissed() {
                        Log.d(TAG, "onAdDismissed");
                        jump();
                    }
                });

                splashView.loadAd();
                // Clears any earlier timeout before arming a new one, so only one is pending.
                timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
                timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
            } else {
                jump();//没有广告时,直接跳转到 SplashActivity
            }
        }
    }

    private void jump() {
        // hasPaused also works as a once-only flag: the first jump sets it, so the timeout and
        // onAdDismissed cannot both start SplashActivity.
        if (!hasPaused) {
            hasPaused = true;
            Log.d(TAG, "jump into application");
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            HWSplashAdActivity.this.finish();
        }
    }

    /**
     * 窗口模式变化时，进入多窗口模式则直接跳转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMultiWin()) {
            jump();
        }
    }

    protected void onStop() {
        // Cancels the timeout and blocks jump while stopped, so nothing starts from the
        // background.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;

        super.onStop();
    }

    protected void onRestart() {
        super.onRestart();

        // Coming back from the background skips the rest of the ad and moves on at once.
        hasPaused = false;
        jump();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private boolean isMultiWin() {
        // isInMultiWindowMode exists only from API 24, so the version check guards the call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
    }
}

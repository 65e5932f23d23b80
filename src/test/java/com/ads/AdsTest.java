/*
 * Robolectric tests for AdManger's interstitial, native, reward video, banner and splash paths,
 * run against the game that AppDriver launches before each test. Results are read from the shown
 * dialogs, the view tree, toasts and the "Unity" log, and private members are reached by
 * reflection. The "decode.number" system property works as a switch the tests set, and it is
 * cleared after each test so no value leaks into the next.
 */
package com.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.PPSBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppDriver {
    @After
    public void resetSwitch() {
        System.clearProperty("decode.number");
    }

    /**
     * Two halves: with the switch unset, dismissing an interstitial is not followed by another one
     * within 61 seconds; with the switch set to 1, one does follow.
     */
    @Test
    public void interstitialShowsAndTheTimedOneFollowsTheSwitch() {
        AdManger.showIAd(1, 0);
        AppDriver.idle(Duration.ZERO);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        // 61 seconds covers the timed interval the test relies on; assertSame checks that no newer
        // dialog appeared.
        AppDriver.idle(Duration.ofSeconds(61));
        assertSame("switch 0: no timed interstitial", ad, ShadowDialog.getLatestDialog());

        AdManger.showI();
        AppDriver.idle(Duration.ZERO);
        Dialog second = ShadowDialog.getLatestDialog();
        second.dismiss();
        System.setProperty("decode.number", "1");
        AppDriver.idle(Duration.ofSeconds(61));
        assertNotSame(second, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nativeAdClickRewardsAndCloseDismisses() {
        System.setProperty("decode.number", "1");
        // The test expects an AdDialog for a native ad when the switch is 1.
        AdManger.showNIAd(0, 2);
        AppDriver.idle(Duration.ZERO);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AdDialog);
        // The dialog's content holds a wrapper whose first child is the factory's layout.
        ViewGroup adView = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup layout = (ViewGroup) adView.getChildAt(0);
        // Child 1 of the factory layout is the image row, so this is the ad click; it should
        // report the reward to Unity with arguments 0,0,2 and close the dialog.
        layout.getChildAt(1).performClick();
        assertEquals("AMenu.onAdReward(0,0,2)", lastUnityMessage());
        assertFalse(dialog.isShowing());
        AppDriver.idle(Duration.ofSeconds(61));
        // The dialog that follows a click is a timed interstitial, not another native dialog.
        assertFalse("the timed interstitial follows a click", ShadowDialog.getLatestDialog() instanceof AdDialog);

        AdManger.showNIAd(0, 2);
        AppDriver.idle(Duration.ZERO);
        dialog = ShadowDialog.getLatestDialog();
        // Same path as above, one level deeper: the factory layout's child 0 is the title bar, and
        // its child 1 is the close label.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        titleBar.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachCreativeTypeGetsItsView() throws Exception {
        // createNativeView is private, so it is called by reflection with a null callback; no
        // click happens here, so the callback is never used.
        Method create = AdManger.class.getDeclaredMethod("createNativeView", INativeAd.class, ViewGroup.class, AdManger.NativeAdCallback.class);
        create.setAccessible(true);
        FrameLayout parent = new FrameLayout(game);
        // Each creative type is tested with and without 100 added. type % 100 == 8 expects three
        // images, so 108 gives 3 and 103 gives 1, all from an ad that carries three.
        for (int type : new int[]{6, 106, 3, 103, 7, 107, 8, 108, 10, 110}) {
            View view = (View) create.invoke(null, ad(type, 3), parent, null);
            assertNotNull("type " + type, view);
            int images = ((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildCount();
            assertEquals("type " + type, type % 100 == 8 ? 3 : 1, images);
            assertTrue(((ViewGroup) ((ViewGroup) view).getChildAt(1)).getChildAt(0) instanceof ImageView);
        }
        // Type 5 has no view, so createNativeView returns null.
        assertNull(create.invoke(null, ad(5, 3), parent, null));
    }

    @Test
    public void timedInterstitialsGoOnAfterAFailedOrUnusableAd() throws Exception {
        System.setProperty("decode.number", "1");
        Field field = AdManger.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(null);
        // An empty slot id makes this load fail; the id is restored from the settings before the
        // timed interstitial is due.
        interstitial.setAdId("");
        AdManger.showI(); // fails to load
        AppDriver.idle(Duration.ZERO);
        interstitial.setAdId(ADApplication.getPropertie("HW_AD_I_ID"));
        Dialog shown = timedInterstitialFollows(ShadowDialog.getLatestDialog());
        field = AdManger.class.getDeclaredField("mNativeAdData");
        field.setAccessible(true);
        // Type 5 has no view and type 3 with zero images has nothing to show; neither may open a
        // dialog, yet both must still let the timed interstitial follow.
        for (INativeAd unusable : new INativeAd[]{ad(5, 3), ad(3, 0)}) {
            // Clears timers from the previous round so only this round's schedule is measured.
            AdManger.handler.removeCallbacksAndMessages(null);
            field.set(null, unusable);
            AdManger.showN();
            AppDriver.idle(Duration.ZERO);
            assertSame("no dialog for an unusable native ad", shown, ShadowDialog.getLatestDialog());
            shown = timedInterstitialFollows(shown);
        }
    }

    /**
     * Waits past the interval, asserts that a new dialog is showing, then dismisses it and returns
     * it as the baseline for the next check.
     */
    private static Dialog timedInterstitialFollows(Dialog before) {
        AppDriver.idle(Duration.ofSeconds(61));
        Dialog timed = ShadowDialog.getLatestDialog();
        assertNotSame(before, timed);
        assertTrue(timed.isShowing());
        timed.dismiss();
        return timed;
    }

    @Test
    public void rewardVideoRewardsOnceThenReloads() {
        List<String> answers = new ArrayList<>();
        AdManger.RewardCallback callback = callback(answers);
        assertTrue(AdManger.isVideoReady());
        // Five seconds of play followed by dismissing should answer success once and send
        // AMenu.onAdReward(1,5,0).
        AdManger.showVideoAd(5, 0, callback); // no showrate5 entry: it shows
        AppDriver.idle(Duration.ZERO);
        Dialog video = ShadowDialog.getLatestDialog();
        AppDriver.idle(Duration.ofSeconds(5));
        video.dismiss();
        assertEquals(Arrays.asList("success"), answers);
        assertEquals("AMenu.onAdReward(1,5,0)", lastUnityMessage());

        // Idling lets the next video load before the following call.
        AppDriver.idle(Duration.ZERO);
        AdManger.showVideoAd(-1, -1); // the reloaded video shows
        AppDriver.idle(Duration.ZERO);
        // While the reloaded video plays, none is ready, so this call gets the toast and a failed
        // answer; the first callback must not be answered again when that video ends.
        AdManger.showVideoAd(-1, -1, callback); // while it plays, none is ready
        assertEquals("激励视频还没准备好，请稍后重试", ShadowToast.getTextOfLatestToast());
        AppDriver.idle(Duration.ofSeconds(5));
        assertEquals("each answered once", Arrays.asList("success", "failed 激励视频还没准备好，请稍后重试"), answers);
        assertTrue(AdManger.isVideoReady());
    }

    @Test
    public void failedVideoLoadAnswersTheWaitingCallback() throws Exception {
        Field id = AdManger.class.getDeclaredField("HW_AD_V_ID");
        id.setAccessible(true);
        Object slot = id.get(null);
        // An empty video slot makes loading fail; the finally block puts the slot back for the
        // other tests.
        id.set(null, "");
        try {
            List<String> answers = new ArrayList<>();
            // Column 0 of showrate2 is 0, so nothing shows and the callback waits; the failed load
            // must then answer it with 204.
            AdManger.showVideoAd(2, 0, callback(answers)); // showrate2 column 0 is 0: nothing shows
            AdManger.loadVideo();
            AppDriver.idle(Duration.ZERO);
            assertEquals(Arrays.asList("failed 204"), answers);
        } finally {
            id.set(null, slot);
        }
    }

    @Test
    public void bannerSitsInItsCornerAndHides() {
        AdManger.initBanner(2, 1);
        AppDriver.idle(Duration.ZERO);
        PPSBannerView banner = AppDriver.find(game.getWindow().getDecorView(), PPSBannerView.class);
        assertTrue(banner.getChildCount() > 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        // Right and bottom match initBanner(2, 1); the width is half the screen height, for
        // example 400 px on an 800 px tall screen.
        assertEquals(Gravity.RIGHT | Gravity.BOTTOM, params.gravity);
        assertEquals((int) (game.getResources().getDisplayMetrics().heightPixels * 0.5f), params.width);

        AdManger.hideBanner();
        AppDriver.idle(Duration.ZERO);
        assertNull(AppDriver.find(game.getWindow().getDecorView(), PPSBannerView.class));
        // Reopening right after hiding leaves the banner closed, because the interval has not
        // passed.
        AdManger.initBanner(0, 0);
        AppDriver.idle(Duration.ZERO);
        assertNull("reopened within the interval", AppDriver.find(game.getWindow().getDecorView(), PPSBannerView.class));
    }

    @Test
    public void splashWithoutSlotJumpsAtOnce() throws Exception {
        Field field = ADApplication.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(null);
        String slot = properties.getProperty("HW_AD_S_ID");
        // With an empty splash slot, the splash activity should skip the ad and start
        // SplashActivity at once; finally restores the slot.
        properties.setProperty("HW_AD_S_ID", "");
        try {
            Activity splash = Robolectric.buildActivity(HWSplashAdActivity.class, new Intent()).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            properties.setProperty("HW_AD_S_ID", slot);
        }
    }

    @Test
    public void canShowRules() {
        // -1 shows; other values read column 0 of their showrate or mistakerate setting, and a
        // missing entry means no.
        assertTrue(AdManger.canShow(-1));
        assertFalse("mistakerate column 0 is 0", AdManger.canShow(-2));
        assertTrue("showrate1 column 0 is 100", AdManger.canShow(1));
        assertFalse("showrate2 column 0 is 0", AdManger.canShow(2));
        assertFalse("no showrate entry", AdManger.canShow(7));
        // The switch picks the column, and index 2 lies past the rate arrays, so nothing shows.
        System.setProperty("decode.number", "2");
        assertFalse("rate arrays shorter than the index", AdManger.canShow(1));
    }

    /**
     * Records each answer in call order, so a test can check both the kind and the number of
     * answers.
     */
    private static AdManger.RewardCallback callback(final List<String> answers) {
        return new AdManger.RewardCallback() {
            @Override
            public void onRewardSuccess() {
                answers.add("success");
            }

            @Override
            public void onRewardFailed(String failedMessage) {
                answers.add("failed " + failedMessage);
            }
        };
    }

    /**
     * Points every image at an empty temporary file's file: URI so image loading stays local;
     * images sets how many copies of that one ImageInfo the ad reports.
     */
    private static INativeAd ad(final int type, final int images) throws Exception {
        final java.io.File file = java.io.File.createTempFile("native", ".png");
        file.deleteOnExit();
        final String image = file.toURI().toString();
        return new INativeAd() {
            @Override
            public int getCreativeType() {
                return type;
            }

            @Override
            public String getTitle() {
                return "ad";
            }

            @Override
            public List<ImageInfo> getImageInfos() {
                return Collections.nCopies(images, new ImageInfo(image));
            }
        };
    }
}

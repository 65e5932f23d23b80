/*
 * Walks through the app on the console: it launches, calls each game-facing entry in turn, and
 * after every call prints what the game heard and any new dialog, overlay or toast. It asserts
 * nothing, so it only fails when a call throws. step keeps the printed position in the message
 * list and the last dialog, toast and overlay seen, so each step prints only what is new since the
 * one before.
 */
package com.ads;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.addons.AddonsManager;
import com.ads.addons.DailyCounterUtil;
import com.ads.addons.LayoutUtil;
import com.cyrator.appdatetime.AppDateTime;
import com.cyrator.framework.FileMover;
import com.cyrator.framework.LocalNotification;
import com.gallafen.jxfxs.huawei.NativeLoader;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The app's start under Robolectric (README): launches it as a person would, then calls the
 * game-facing entries as the Unity scripts do and prints what the game hears back and what the
 * player sees. Not part of the test run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Index of the first Unity message not yet printed; it only grows, so each message is printed
     * once.
     */
    private int heard;
    /**
     * Last dialog, toast and overlay already printed, compared by identity so an item that stays
     * on screen is not printed again.
     */
    private Dialog lastDialog;
    private Toast lastToast;
    private View lastOverlay;

    @Test
    public void start() throws Exception {
        GameActivity game = AppDriver.launch();
        System.out.println("launch: " + String.join(" -> ", AppDriver.route));
        // An empty action: the step only idles and prints what application init left behind.
        step("ADApplication.init (sign-in, ads, network time)", () -> { });
        System.out.println("  network time " + DailyCounterUtil.currentTimeMillis() + ", boot time " + AppDateTime.getBootTime());
        step("AdManger.showIAd(1, 0)", () -> AdManger.showIAd(1, 0));
        step("AdManger.showNIAd(0, 2)", () -> AdManger.showNIAd(0, 2));
        step("AdManger.showVideoAd(1, 1) (the video plays 5 s)", () -> AdManger.showVideoAd(1, 1));
        // Idling five seconds lets the video run to its end, so its reward message shows under
        // this step.
        step("  ...", () -> AppDriver.idle(Duration.ofSeconds(5)));
        step("AdManger.initBanner(1, 1), then hideBanner()", () -> {
            AdManger.initBanner(1, 1);
            AppDriver.idle(Duration.ofSeconds(1));
            AdManger.hideBanner();
        });
        step("SDKManager.pay(\"Coins_1\", 6, \"1万金币\") (unpaid)", () -> SDKManager.pay("Coins_1", 6, "1万金币"));
        step("SDKManager.patchOrder()", SDKManager::patchOrder);
        step("SDKManager.saveProductId(\"req-1\", \"Coins_1\"), getProductId(\"req-1\")", () -> {
            SDKManager.saveProductId("req-1", "Coins_1");
            System.out.println("  -> " + SDKManager.getProductId("req-1"));
        });
        step("AddonsManager.showDailyBouns()", AddonsManager::showDailyBouns);
        step("AddonsManager.showLottery()", AddonsManager::showLottery);
        step("AddonsManager.showStore()", AddonsManager::showStore);
        step("AddonsManager.giveReward(\"Shotgun\", \"1h\")", () -> AddonsManager.giveReward("Shotgun", "1h"));
        step("AddonsManager.startGameTrigger()", AddonsManager::startGameTrigger);
        step("FangCM.canPay(600)", () -> System.out.println("  -> " + FangCM.canPay(600)));
        step("FangCM.canPlay()", () -> System.out.println("  -> " + FangCM.canPlay()));
        step("PatchText.translate(\"Start\")", () -> System.out.println("  -> " + PatchText.translate("Start")));
        step("LocalNotification.scheduleLocalNotification(...)",
                () -> LocalNotification.scheduleLocalNotification("回来领奖励", System.currentTimeMillis() + 60000, 0, 1, 1));
        step("NativeLoader.test()", NativeLoader::test);
        // A save file under cache/Android/data should be moved to cache/GameSave, beside the
        // Android folder.
        step("FileMover.moveFile(<cache>/Android/data, \"GameSave\", \"save.dat\")", () -> {
            java.io.File dir = new java.io.File(game.getCacheDir(), "Android/data");
            dir.mkdirs();
            try {
                new java.io.File(dir, "save.dat").createNewFile();
            } catch (java.io.IOException e) {
                // Runnable cannot throw a checked exception, so the IOException is wrapped.
                throw new RuntimeException(e);
            }
            FileMover.moveFile(dir.getPath(), "GameSave", "save.dat");
            System.out.println("  -> moved: " + new java.io.File(game.getCacheDir(), "GameSave/save.dat").exists());
        });
        step("LayoutUtil.getRightVersionTextView(game)", () -> System.out.println("  -> hidden text window: "
                + LayoutUtil.getRightVersionTextView(game).getText().length() + " chars"));
        step("SDKManager.showToast(\"已保存\")", () -> SDKManager.showToast("已保存"));
        step("SDKManager.showCustomerService()", SDKManager::showCustomerService);
        game.finish();
    }

    /**
     * Collects the text of every TextView under a view, depth first, each followed by a space; a
     * view that is neither text nor group gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test runs on every pass, so a non-group view never enters the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private void step(String call, Runnable action) {
        System.out.println(call);
        action.run();
        // One second of idle after each action lets posted UI work and short delays finish before
        // anything is printed.
        AppDriver.idle(Duration.ofSeconds(1));
        java.util.List<String> messages = AppDriver.unityMessages();
        for (; heard < messages.size(); heard++) {
            System.out.println("  game hears: " + messages.get(heard));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prints only a dialog that is new and still showing, so a dismissed one is skipped.
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        ViewGroup decor = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        // The decor's last child is taken as the overlay; when the decor has only one child, that
        // child is the content and nothing is printed.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        if (overlay != lastOverlay && decor.getChildCount() > 1) {
            lastOverlay = overlay;
            System.out.println("  overlay: " + texts(overlay));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}

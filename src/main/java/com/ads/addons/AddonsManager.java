/*
 * Connects the native add-on dialogs to the Unity game. The check-in, lottery and store dialogs
 * report choices through listener callbacks, and grants, withdrawals and menu changes go back to
 * the AMenu game object through UnitySendMessage. init must run first, because the other methods
 * use the stored Activity and the main-looper Handler. Stored state, such as check-in flags and
 * per-item deadlines, lives in DailyCounterUtil. startGameTrigger starts a five-minute check that
 * repeats itself and withdraws time-limited items whose stored deadline has passed.
 */
package com.ads.addons;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ads.SDKManager;
import com.unity3d.player.UnityPlayer;

public class AddonsManager {
    private static Activity mActivity;
    private static Handler mHandler;
    /**
     * Items whose grants can carry a deadline; fiveMinutesTrigger only checks for expiry the names
     * listed here.
     */
    private static final String[] timeLimitedItems = new String[]{"Monster", "4LevelVIP", "Railgun", "2LevelVIP", "Shotgun", "Pregunta"};
    /**
     * Message code for the expiry check; the Handler reacts only to this value and ignores every
     * other message code.
     */
    private static final int Code_Five_Minutes_Trigger = 4093;

    public static void init(Activity a) {
        mActivity = a;
        // The Handler is bound to the main looper, so the delayed expiry check always runs on the
        // UI thread, whichever thread called startGameTrigger.
        mHandler = new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Code_Five_Minutes_Trigger:
                        fiveMinutesTrigger();
                        break;
                }
            }
        };
    }

    public static void showLottery() {
        if (!DailyCounterUtil.isTimeAvailable()) {
            showToast("网络不可用，请联网后继续！");
            return;
        }
        // The dialog is built and shown on the UI thread. Its listener grants the drawn reward
        // through giveReward, which also handles day and hour duration suffixes.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LotteryDialog dialog = new LotteryDialog(mActivity);
                dialog.setOnclickListener(new LotteryDialog.LotteryDialogListener() {
                    @Override
                    public void onLotteryResult(LotteryDialog dialog, RopeReward reward) {
                        giveReward(reward.item, reward.count);
                        showToast(reward.name + " 已发放");
                    }
                });
                dialog.setMessage();
                dialog.show();
            }
        });
    }

    public static void showStore() {
        StoreDialog dialog = new StoreDialog(mActivity);
        dialog.setOnclickListener(new StoreDialog.StoreDialogListener() {
            @Override
            public void onBuy(RopeReward reward) {
                SDKManager.pay(reward.item, reward.price, reward.name);
            }

            @Override
            public void onClose() {
                UnityPlayer.UnitySendMessage("AMenu", "hideStoreBg", "");
            }
        });
        dialog.setMessage();
        dialog.show();
    }

    public static boolean isCheckedIn() {
        return DailyCounterUtil.isCheckedIn(mActivity);
    }

    public static void showDailyBouns() {
        if (!DailyCounterUtil.isTimeAvailable()) {
            showToast("网络不可用，请联网后继续！");
            return;
        }
        // If a check-in is already stored under today's date key, the dialog is skipped and only
        // the menu icon is hidden.
        if (DailyCounterUtil.isCheckedIn(mActivity)) {
            hideCheckInIcon();
            return;
        }
        CheckInDialog dialog = new CheckInDialog(mActivity);
        dialog.setOnclickListener(new CheckInDialog.CheckInDialogListener() {
            @Override
            public void onCheckInPosBtnClicked(CheckInDialog dialog, RopeReward reward) {
                try {
                    // A null reward means CheckInDialog found no slot left, so nothing is recorded
                    // or granted.
                    if (reward == null) {
                        showToast("已连续签到7天，暂无签到奖励");
                        dialog.dismiss();
                        return;
                    }
                    // Today's flag and the total count are stored before the grant, so the next
                    // setMessage moves on to the following day's reward.
                    DailyCounterUtil.checkIn(mActivity);
                    hideCheckInIcon();
                    giveReward(reward.item, reward.count);
                    showToast("签到奖励 " + reward.name + " 已发放");
                    dialog.dismiss();
                    stopOrContinue(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCheckInNegBtnClicked(CheckInDialog dialog) {
                dialog.dismiss();
                stopOrContinue(false);
            }
        });
        dialog.setMessage();
        dialog.show();
    }

    public static void hideCheckInIcon() {
        UnityPlayer.UnitySendMessage("AMenu", "hideDailyBounsIcon", "");
    }

    public static void startGameTrigger() {
        fiveMinutesTrigger();
    }

    public static void stopOrContinue(boolean b) {
    }

    private static void fiveMinutesTrigger() {
        // Clearing pending messages first keeps a single five-minute chain, even if
        // startGameTrigger is called more than once.
        mHandler.removeMessages(Code_Five_Minutes_Trigger);
        // The delay is 300000 ms, and each run posts the next one, so the check repeats every five
        // minutes.
        mHandler.sendEmptyMessageDelayed(Code_Five_Minutes_Trigger, 5 * 60 * 1000);
        for (String item : timeLimitedItems) {
            long deadline = DailyCounterUtil.getItemDeadline(mActivity, item);
            // Zero, whether the default or a withdrawn item, means there is no active time-limited
            // grant.
            if (deadline <= 0) continue;
            if (deadline <= DailyCounterUtil.currentTimeMillis()) {
                withDrawReward(item);
            }
        }
    }

    public static void withDrawReward(String item) {
        // Resetting the deadline to 0 makes later checks skip this item until a new grant sets a
        // deadline.
        DailyCounterUtil.resetItemDeadLine(mActivity, item);
        UnityPlayer.UnitySendMessage("AMenu", "withDrawReward", item);
    }

    public static void giveReward(String item, String count) {
        // Counts ending in d or h are durations rather than quantities, and the game then receives
        // a count of 1. For example, "3d" extends the deadline by 3 × 86400000 = 259200000 ms and
        // "2h" by 2 × 3600000 = 7200000 ms. A non-numeric prefix makes parseLong throw
        // NumberFormatException.
        if (count.endsWith("d")) {
            DailyCounterUtil.setItemDeadline(mActivity, item, Long.parseLong(count.substring(0, count.length() - 1)) * 86400000);
            count = "1";
        }
        if (count.endsWith("h")) {
            DailyCounterUtil.setItemDeadline(mActivity, item, Long.parseLong(count.substring(0, count.length() - 1)) * 60 * 1000 * 60);
            count = "1";
        }
        // Unity receives one comma-joined string; for example, item Railgun with count "3d"
        // arrives as "Railgun,1".
        UnityPlayer.UnitySendMessage("AMenu", "giveReward", item + "," + count);
    }

    public static void showToast(final String msg) {
        // Before init there is no Activity, so the toast is dropped. Posting to the UI thread lets
        // this be called from any thread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

/*
 * Shows a prize-wheel overlay inside an activity: the view is inflated once, added to the
 * activity's decor view, and its pointer spins to a weighted random slot. A pointer tap either
 * starts a spin or, when the per-day flag need_video is set, first requests a rewarded video
 * through a reflective call. At the end of a spin the listener gets the reward, the daily and
 * total spin counters go up, and a milestone reward may be granted at once. The class is its own
 * Handler and uses delayed messages to re-enable spinning after a lockout, so it has to be built
 * on a thread with a Looper.
 */
package com.ads.addons;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.ADApplication;
import com.ads.AdManger;

import java.lang.reflect.Method;

public class LotteryDialog extends Handler implements View.OnClickListener, Animator.AnimatorListener {
    /**
     * Shared by every instance and reloaded from today's preference key in setMessage; true means
     * the next spin must be unlocked by a rewarded video.
     */
    protected static boolean need_video;
    private static final int Code_Lottery_Dialog_Delay = 273;
    private static final int Code_Lottery_Dialog_Delay_UnTurnable = 511;
    private static final String key_lottery_dialog_need_vedio = "key_lottery_dialog_need_vedio";
    /**
     * One weight per wheel slot, summing to 100; the array length (6) sets both the slot angle and
     * the index where milestone rewards start in lotteryRewardList.
     */
    protected static int[] rewardRates = new int[]{42, 5, 7, 8, 25, 13};
    protected Activity mActivity;
    /**
     * Total-spin thresholds for milestone rewards; threshold i is paid out as lotteryRewardList[6
     * + i].
     */
    protected int[] accumulativeRewardTimes = new int[]{10, 30, 60};
    protected View dialogView;
    protected Handler mHandler;
    protected LotteryDialogListener mListener;
    protected ViewGroup root;
    protected ImageView ivClose;
    protected ImageView ivPointer;
    protected TextView tvTimer;
    /**
     * -1 means no pending result, 0..5 is a wheel slot from a spin, and 6..8 is a milestone set by
     * tryUnlockAccumulativeReward.
     */
    protected int lotteryResult = -1;
    /**
     * Cleared by setUnTurnable and set back only when the delayed
     * Code_Lottery_Dialog_Delay_UnTurnable message arrives.
     */
    protected boolean turnable = true;

    /**
     * The implicit Handler() super call binds to the calling thread's Looper, and onClick compares
     * views by identity, so initView must run before the listeners are attached.
     */
    public LotteryDialog(Activity activity) {
        this.mActivity = activity;
        this.mHandler = this;
        this.root = LayoutUtil.getDecorView(this.mActivity);
        initView();
        this.ivPointer.setOnClickListener(this);
        this.ivClose.setOnClickListener(this);
        // Root, dialog body and timer get the listener too, but onClick has no branch for them, so
        // taps on them are taken and then ignored.
        this.root.setOnClickListener(this);
        this.dialogView.setOnClickListener(this);
        this.tvTimer.setOnClickListener(this);
        this.tvTimer.setVisibility(View.GONE);
    }

    /**
     * Uses the same limit as onClick: daily counts 0 to 5 allow a spin, so six spins per day.
     */
    public static boolean hasLotteryChance(Activity activity) {
        return DailyCounterUtil.dailyLotteryTimes(activity) < 6;
    }

    public void onClick(View v) {
        // With no listener every tap is ignored, because a spin result could not be delivered.
        if (this.mListener != null) {
            if (v == this.ivPointer) {
                if (DailyCounterUtil.dailyLotteryTimes(this.mActivity) > 5) {
                    showToast("\u4eca\u65e5\u62bd\u5956\u673a\u4f1a\u5df2\u7528\u5b8c\uff0c\u8bf7\u660e\u65e5\u7ee7\u7eed\uff01");
                } else if (need_video) {
                    try {
                        // Looked up by reflection on ADApplication.AdMangerClazz; any lookup or
                        // invoke failure is caught and printed, need_video stays true and the
                        // pointer stays locked.
                        Method method = ADApplication.AdMangerClazz.getDeclaredMethod("showVideoAd", int.class, int.class, AdManger.RewardCallback.class);
                        Object[] args = new Object[3];
                        args[0] = -1;
                        args[1] = -1;
                        args[2] = new AdManger.RewardCallback() {
                            @Override
                            public void onRewardSuccess() {
                                LotteryDialog.need_video = false;
                                // Clearing today's stored flag keeps the unlock when setMessage
                                // reloads it later the same day.
                                PrefUtil.saveValue(LotteryDialog.this.mActivity, PrefUtil.keyOfToday(LotteryDialog.key_lottery_dialog_need_vedio), false);
                                LotteryDialog.this.ivPointer.setImageResource(LayoutUtil.getDrawableResourceId(LotteryDialog.this.mActivity, "flight_lottery_pointer"));
                            }

                            @Override
                            public void onRewardFailed(String msg) {
                                LotteryDialog.this.showToast(msg);
                            }
                        };
                        // A null receiver means showVideoAd is invoked as a static method.
                        method.invoke(null, args);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startTurning();
                }
            } else if (v == this.ivClose) {
                dismiss();
            }
        }
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Runs both when the spin animation ends and directly (with null) from handleMessage and
     * tryUnlockAccumulativeReward, so it must not touch the animation argument.
     */
    public void onAnimationEnd(Animator animation) {
        Log.e("onAnimationEnd", this.lotteryResult + "");
        // Reached with -1 when no result is pending; the dialog just closes.
        if (this.lotteryResult < 0) {
            dismiss();
            return;
        }
        // Stored before the listener is notified, so a reopened dialog on the same day still asks
        // for a video first.
        need_video = true;
        PrefUtil.saveValue(this.mActivity, PrefUtil.keyOfToday(key_lottery_dialog_need_vedio), true);
        this.mListener.onLotteryResult(this, RopeReward.lotteryRewardList[this.lotteryResult]);
        // Wheel slots 0..5 give negative values and count as a spin; milestone results 6..8 map to
        // thresholds 0..2, for example result 7 gives index 1 and marks the 30-spin reward as
        // received.
        int rewardIndex = this.lotteryResult - rewardRates.length;
        if (rewardIndex >= 0) {
            DailyCounterUtil.accumulativeRewardReceived(this.mActivity, this.accumulativeRewardTimes[rewardIndex]);
        } else {
            DailyCounterUtil.addLotteryTimes(this.mActivity);
            // For a milestone this calls back into this method, which resets the pointer and sets
            // lotteryResult to -1, so the resetIvPointer call below then does nothing.
            tryUnlockAccumulativeReward();
        }
        resetIvPointer();
        this.ivPointer.setImageResource(LayoutUtil.getDrawableResourceId(this.mActivity, "flight_lottery_video_pointer"));
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Code_Lottery_Dialog_Delay:
                // Runs the end-of-spin handling without an animator.
                onAnimationEnd(null);
                break;
            case Code_Lottery_Dialog_Delay_UnTurnable:
                this.turnable = true;
                break;
            default:
        }
    }

    private void initView() {
        // The decor view is passed only so the layout params resolve; attachToRoot is false and
        // show attaches the view.
        this.dialogView = LayoutInflater.from(this.mActivity).inflate(LayoutUtil.getLayoutResourceId(this.mActivity, "lottery_layout"), LayoutUtil.getDecorView(this.mActivity), false);
        this.ivPointer = this.dialogView.findViewById(LayoutUtil.getIdResourceId(this.mActivity, "iv_flight_lottery_pointer"));
        this.ivClose = this.dialogView.findViewById(LayoutUtil.getIdResourceId(this.mActivity, "iv_flight_lottery_close"));
        this.tvTimer = this.dialogView.findViewById(LayoutUtil.getIdResourceId(this.mActivity, "tv_timer"));
    }

    public void setOnclickListener(LotteryDialogListener listener) {
        this.mListener = listener;
    }

    public void setMessage() {
        // The key carries today's date, so on a new day nothing is stored under it and the default
        // false applies.
        need_video = PrefUtil.getValue(this.mActivity, PrefUtil.keyOfToday(key_lottery_dialog_need_vedio), false);
        if (need_video) {
            this.ivPointer.setImageResource(LayoutUtil.getDrawableResourceId(this.mActivity, "flight_lottery_video_pointer"));
        } else {
            this.ivPointer.setImageResource(LayoutUtil.getDrawableResourceId(this.mActivity, "flight_lottery_pointer"));
        }
        resetIvPointer();
    }

    // Weighted random pick: index chosen with probability proportional to rewardRates
    private int rateIndex() {
        // Example: the weights give running totals 42, 47, 54, 62, 87, 100; a draw of 0.5 gives
        // 50, the first total above 50 is 54, so slot 2 is picked, and slot 0 has a 42% chance.
        int i;
        int[] temp = new int[rewardRates.length];
        temp[0] = rewardRates[0];
        for (i = 1; i < rewardRates.length; i++) {
            temp[i] = temp[i - 1] + rewardRates[i];
        }
        double random = Math.random();
        double result = random * temp[temp.length - 1];
        for (i = 0; i < temp.length; i++) {
            if (result < temp[i]) {
                return i;
            }
        }
        // Math.random() is below 1, so with positive weights result is always below the last total
        // and the loop returns first.
        return 0;
    }

    private float angleToRotate(int index) {
        // Each slot spans 360/6 = 60 degrees, so slot 2 is at 120 degrees.
        return (360.0f * index) / rewardRates.length;
    }

    public void startTurning() {
        if (this.turnable) {
            // The 3500 ms lockout is longer than the 3000 ms spin, so taps during the spin and for
            // 500 ms after it are ignored.
            setUnTurnable(3500);
            this.lotteryResult = rateIndex();
            // Adding 3600 makes ten full turns before the pointer decelerates onto the slot angle.
            ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(this.ivPointer, "rotation", 0.0f, angleToRotate(this.lotteryResult) + 3600.0f);
            spinAnimator.setInterpolator(new DecelerateInterpolator());
            spinAnimator.addListener(this);
            spinAnimator.setDuration(3000).start();
        }
    }

    /**
     * Turns the pointer back from the slot where it stopped, then clears lotteryResult to -1.
     */
    public void resetIvPointer() {
        if (this.lotteryResult >= 0) {
            // Example: after slot 2 the pointer goes from 3720 to 3960 degrees, which is a whole
            // number of turns and looks the same as 0 degrees.
            ObjectAnimator resetAnimator = ObjectAnimator.ofFloat(this.ivPointer, "rotation", angleToRotate(this.lotteryResult) + 3600.0f, 3960.0f);
            this.lotteryResult = -1;
            resetAnimator.setInterpolator(new LinearInterpolator());
            resetAnimator.setDuration(500).start();
        }
    }

    public void show() {
        // Both tasks are posted through runOnUiThread in order, so the removal runs before the add
        // and the view is never added while it still has a parent.
        dismiss();
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (LotteryDialog.this.dialogView.getParent() == null) {
                    LotteryDialog.this.root.addView(LotteryDialog.this.dialogView);
                }
            }
        });
    }

    public void dismiss() {
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (LotteryDialog.this.dialogView.getParent() != null) {
                    LotteryDialog.this.root.removeView(LotteryDialog.this.dialogView);
                }
            }
        });
    }

    /**
     * Grants at most one milestone per call, by setting a milestone result and running the
     * end-of-spin path; if none is due, it shows a progress toast with the total spin count.
     */
    public void tryUnlockAccumulativeReward() {
        int i;
        int unlockIndex = -1;
        int allLotteryTimes = DailyCounterUtil.allLotteryTimes(this.mActivity);
        // Walks from the largest threshold down and overwrites unlockIndex, so the smallest
        // reached and unclaimed threshold wins; with 35 spins and the 10-spin reward claimed it
        // picks index 1, the 30-spin reward.
        for (i = this.accumulativeRewardTimes.length - 1; i > -1; i--) {
            if (allLotteryTimes >= this.accumulativeRewardTimes[i] && !DailyCounterUtil.isAccumulativeRewardReceived(this.mActivity, this.accumulativeRewardTimes[i])) {
                unlockIndex = i;
            }
        }
        if (unlockIndex < 0) {
            StringBuilder message = new StringBuilder().append("\u5df2\u62bd\u5956").append(DailyCounterUtil.allLotteryTimes(this.mActivity)).append("\u6b21\uff0c");
            String suffix = "\u518d\u63a5\u518d\u5389\uff0c\u8ddd\u79bb\u5927\u793c\u5305\u66f4\u8fd1\u4e86\uff01";
            showToast(message.append(suffix).toString());
            return;
        }
        // Offsets past the six wheel slots so onAnimationEnd pays lotteryRewardList[6..8] and
        // marks the threshold as received.
        this.lotteryResult = unlockIndex + rewardRates.length;
        showToast("\u606d\u559c\u83b7\u5f97\u8f6c\u76d8\u5927\u793c\u5305\uff0c\u6253\u5f00\u4e2d\u3002\u3002\u3002");
        onAnimationEnd(null);
        // Replaces any pending unlock message with a 1500 ms lockout that starts now.
        setUnTurnable(1500);
    }

    public void setUnTurnable(long time) {
        this.turnable = false;
        // Removing the pending message first makes only the latest delay count, so overlapping
        // lockouts don't re-enable spinning early.
        removeMessages(Code_Lottery_Dialog_Delay_UnTurnable);
        sendEmptyMessageDelayed(Code_Lottery_Dialog_Delay_UnTurnable, time);
    }

    public void showToast(final String msg) {
        // Posted to the UI thread, so callbacks such as the reward-ad result can call it from any
        // thread.
        if (this.mActivity != null) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(LotteryDialog.this.mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Called once per paid result with the entry from lotteryRewardList; it runs before the
     * counters are updated.
     */
    public interface LotteryDialogListener {
        void onLotteryResult(LotteryDialog lotteryDialog, RopeReward ropeReward);
    }
}

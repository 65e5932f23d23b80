/*
 * Stores daily and lifetime counters through PrefUtil. Daily values use a key prefixed with the
 * current date, so they start fresh when the date changes, while lifetime values keep a fixed key.
 * Time comes from NetTimeClient when it reports a valid value and from the device clock otherwise,
 * and that one source drives both the date keys and the item deadlines. refreshTime updates the
 * network time on a background thread. Time-limited grants are stored as absolute deadlines in
 * milliseconds, where 0 means none.
 */
package com.ads.addons;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyCounterUtil implements Runnable {
    static NetTimeClient netTimeClient = new NetTimeClient();
    private static final String key_daily_lottery_times = "key_daily_lottery_times";
    private static final String key_lottery_times = "key_lottery_times";
    private static final String key_lottery_accumlative_reward_received = "key_lottery_accumlative_reward_received";
    private static final String key_daily_free_gems_counter = "key_daily_free_gems_counter";
    private static final String key_check_in = "key_check_in";
    private static final String key_check_in_times = "key_check_in_times";
    private static final String daily_once_trial_item_available = "daily_once_trial_item_available";
    private static final String key_time_limited_reward = "key_time_limited_reward";

    private static String keyOfNetToday(String key) {
        // The date is formatted in the device's default time zone; for example, key_check_in
        // becomes the yyyy_MM_dd date followed by key_check_in. A stored value is therefore found
        // only on the same day.
        return new SimpleDateFormat("yyyy_MM_dd").format(new Date(currentTimeMillis())) + key;
    }

    public static long currentTimeMillis() {
        return netTimeClient.isValid() ? netTimeClient.getNtpTime() : System.currentTimeMillis();
    }

    public static int dailyLotteryTimes(Context context) {
        return PrefUtil.getValue(context, keyOfNetToday(key_daily_lottery_times), 0);
    }

    public static int allLotteryTimes(Context context) {
        return PrefUtil.getValue(context, key_lottery_times, 0);
    }

    public static void addLotteryTimes(Context context) {
        // Each call raises both today's count and the lifetime total by one.
        PrefUtil.saveValue(context, keyOfNetToday(key_daily_lottery_times), dailyLotteryTimes(context) + 1);
        PrefUtil.saveValue(context, key_lottery_times, allLotteryTimes(context) + 1);
    }

    public static boolean isAccumulativeRewardReceived(Context context, int index) {
        // One flag per accumulative reward index, kept across days rather than reset daily.
        return PrefUtil.getValue(context, key_lottery_accumlative_reward_received + index, false);
    }

    public static void accumulativeRewardReceived(Context context, int index) {
        PrefUtil.saveValue(context, key_lottery_accumlative_reward_received + index, true);
    }

    public static int dailyFreeGemsCounter(Context context) {
        return PrefUtil.getValue(context, keyOfNetToday(key_daily_free_gems_counter), 0);
    }

    public static void addFreeGemsCounter(Context context) {
        PrefUtil.saveValue(context, keyOfNetToday(key_daily_free_gems_counter), PrefUtil.getValue(context, keyOfNetToday(key_daily_free_gems_counter), 0) + 1);
    }

    public static boolean isCheckedIn(Context context) {
        return PrefUtil.getValue(context, keyOfNetToday(key_check_in), false);
    }

    public static int checkInTimes(Context context) {
        return PrefUtil.getValue(context, key_check_in_times, 0);
    }

    public static void checkIn(Context context) {
        PrefUtil.saveValue(context, keyOfNetToday(key_check_in), true);
        // The total is not keyed by day, so it keeps growing across days, and CheckInDialog uses
        // it as the index of the next reward.
        PrefUtil.saveValue(context, key_check_in_times, checkInTimes(context) + 1);
    }

    public static boolean dailyOnceTrialItem(Context context, int item) {
        // Defaults to true, so an item stays available until saveOnceTrialItem stores false under
        // today's key.
        return PrefUtil.getValue(context, keyOfNetToday(daily_once_trial_item_available + item), true);
    }

    public static void saveOnceTrialItem(Context context, int item) {
        PrefUtil.saveValue(context, keyOfNetToday(daily_once_trial_item_available + item), false);
    }

    public static void refreshTime() {
        // Each call starts a new thread that runs this class's run, which keeps the network time
        // request off the caller's thread.
        new Thread(new DailyCounterUtil()).start();
    }

    @Override
    public void run() {
        netTimeClient.refreshTime();
    }

    public static boolean isTimeAvailable() {
        return true;
    }

    public static long getItemDeadline(Context context, String item) {
        // Returns 0 when no deadline has been stored for the item.
        return PrefUtil.getValue(context, key_time_limited_reward + item, 0L);
    }

    public static void setItemDeadline(Context context, String item, long delta) {
        long deadline = getItemDeadline(context, item);
        // A missing or expired deadline restarts from now, while a live one is extended; for
        // example, a deadline 1 hour ahead plus a 2-hour delta ends 3 hours ahead.
        if (deadline < currentTimeMillis())
            deadline = currentTimeMillis();
        PrefUtil.saveValue(context, key_time_limited_reward + item, deadline + delta);
    }


    public static void resetItemDeadLine(Context context, String item) {
        PrefUtil.saveValue(context, key_time_limited_reward + item, 0L);
    }
}

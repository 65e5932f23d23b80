/*
 * Plain reward record with an item code, an amount or label in count, a display name and a price.
 * Static tables built at class load list the daily check-in rewards, the prize-wheel and milestone
 * rewards, the store offers with their prices, and trial rewards keyed by integer. Entries are
 * shared, mutable instances, so changing a field changes it for every user of the table.
 */
package com.ads.addons;

import java.util.HashMap;
import java.util.Map;

public class RopeReward {
    public static RopeReward[] checkInRewardList = new RopeReward[7];
    /**
     * Indices 0..5 are the wheel slots, matched by position to LotteryDialog.rewardRates; 6..8 are
     * the milestone rewards for 10, 30 and 60 total spins; only indices 0..8 are filled.
     */
    public static RopeReward[] lotteryRewardList = new RopeReward[11];
    public static RopeReward[] storeRewardList = new RopeReward[6];
    /**
     * Keys are integers given with no stated meaning; each entry is a one-hour trial.
     */
    public static Map<Integer, RopeReward> trialRewards = new HashMap<>();
    /**
     * A string because it holds either an amount, such as "20000", or a label, such as "1h".
     */
    public String count;
    public String item;
    public String name;
    /**
     * Zero for rewards built with the three-argument constructor; set only for store offers.
     */
    public int price;

    static {
        // Check-in rewards in order; the last slot is an airplane, not coins.
        checkInRewardList[0] = new RopeReward("Coins", "20000", "2\u4e07\u91d1\u5e01");
        checkInRewardList[1] = new RopeReward("Coins", "30000", "3\u4e07\u91d1\u5e01");
        checkInRewardList[2] = new RopeReward("Coins", "50000", "5\u4e07\u91d1\u5e01");
        checkInRewardList[3] = new RopeReward("Coins", "100000", "10\u4e07\u91d1\u5e01");
        checkInRewardList[4] = new RopeReward("Coins", "200000", "20\u4e07\u91d1\u5e01");
        checkInRewardList[5] = new RopeReward("Coins", "300000", "30\u4e07\u91d1\u5e01");
        checkInRewardList[6] = new RopeReward("Airplane", "Antonove 2", "\u98de\u673aAntonove 2");
        // Slot order must match the weights in LotteryDialog.rewardRates, because the spin index
        // reads this array directly.
        lotteryRewardList[0] = new RopeReward("Coins", "10000", "1\u4e07\u91d1\u5e01");
        lotteryRewardList[1] = new RopeReward("Airplane", "McDouglas 10", "\u98de\u673aMcDouglas 10");
        lotteryRewardList[2] = new RopeReward("Coins", "300000", "30\u4e07\u91d1\u5e01");
        lotteryRewardList[3] = new RopeReward("Airplane", "Jet Fighter 22 Ultra", "\u98de\u673aJet Fighter 22 Ultra");
        lotteryRewardList[4] = new RopeReward("Coins", "50000", "5\u4e07\u91d1\u5e01");
        lotteryRewardList[5] = new RopeReward("Coins", "100000", "10\u4e07\u91d1\u5e01");
        // Milestone rewards start at 6 = rewardRates.length, the offset used by
        // tryUnlockAccumulativeReward.
        lotteryRewardList[6] = new RopeReward("Coins", "300000", "30\u4e07\u91d1\u5e01");
        lotteryRewardList[7] = new RopeReward("Airplane", "Jet Fighter 22 Ultra", "\u98de\u673aJet Fighter 22 Ultra");
        lotteryRewardList[8] = new RopeReward("Airplane", "McDouglas 10", "\u98de\u673aMcDouglas 10");
        // Store offers use distinct item codes, and price is the fourth argument.
        storeRewardList[0] = new RopeReward("Coins_1", "10000", "1\u4e07\u91d1\u5e01", 6);
        storeRewardList[1] = new RopeReward("Coins_2", "30000", "3\u4e07\u91d1\u5e01", 10);
        storeRewardList[2] = new RopeReward("Coins_3", "100000", "10\u4e07\u91d1\u5e01", 15);
        storeRewardList[3] = new RopeReward("Coins_4", "300000", "30\u4e07\u91d1\u5e01", 30);
        storeRewardList[4] = new RopeReward("Coins_5", "1500000", "150\u4e07\u91d1\u5e01", 50);
        storeRewardList[5] = new RopeReward("Coins_6", "5000000", "500\u4e07\u91d1\u5e01", 98);
        trialRewards.put(-4251930, new RopeReward("Pregunta", "1h", "\u666e\u96f7\u5854\u8bd5\u75281\u5c0f\u65f6"));
        trialRewards.put(-192768, new RopeReward("Shotgun", "1h", "\u6563\u5f39\u730e\u67aa\u8bd5\u75281\u5c0f\u65f6"));
    }

    /**
     * Leaves price at 0, for rewards that are given and not sold.
     */
    public RopeReward(String item, String count, String name) {
        this.item = item;
        this.count = count;
        this.name = name;
        this.price = 0;
    }

    public RopeReward(String item, String count, String name, int price) {
        this.item = item;
        this.count = count;
        this.name = name;
        this.price = price;
    }
}

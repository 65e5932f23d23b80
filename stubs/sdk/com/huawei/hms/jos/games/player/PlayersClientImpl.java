/*
 * Stand-in for the Huawei game service's player client (the service is not rebuilt here): the
 * player is the device's local account, real-named and adult, with the time since the first call.
 */
package com.huawei.hms.jos.games.player;

import android.os.SystemClock;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.PlayersClient;

public class PlayersClientImpl implements PlayersClient {
    private static final String PLAYER_ID = "local-player";
    private static long firstSeen;

    public Task<Player> getCurrentPlayer() {
        if (firstSeen == 0) {
            firstSeen = SystemClock.elapsedRealtime();
        }
        return Task.forResult(new Player(PLAYER_ID, "Local Player", String.valueOf(System.currentTimeMillis())));
    }

    @Override
    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        long duration = firstSeen == 0 ? 0 : SystemClock.elapsedRealtime() - firstSeen;
        return Task.forResult(new PlayerExtraInfo(PLAYER_ID, true, true, duration));
    }
}

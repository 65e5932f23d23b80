/* Stand-in for the Huawei game service's player extra info (the service is not rebuilt here). */
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;
    private final boolean realName;
    private final boolean adult;
    private final long duration;

    public PlayerExtraInfo(String playerId, boolean realName, boolean adult, long duration) {
        this.playerId = playerId;
        this.realName = realName;
        this.adult = adult;
        this.duration = duration;
    }

    public boolean getIsRealName() {
        return realName;
    }

    public boolean getIsAdult() {
        return adult;
    }

    public String getPlayerId() {
        return playerId;
    }

    public long getPlayerDuration() {
        return duration;
    }
}

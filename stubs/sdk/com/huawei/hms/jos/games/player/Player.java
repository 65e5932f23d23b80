/* Stand-in for the Huawei game service's player (the service is not rebuilt here). */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String displayName;
    private final String signTs;

    public Player(String playerId, String displayName, String signTs) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.signTs = signTs;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Always 1 in this stub, where Huawei's game service gives the player's actual level.
     */
    public int getLevel() {
        return 1;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getPlayerSign() {
        return "";
    }
}

/* Stand-in for the Huawei game service's player client (the service is not rebuilt here). */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public interface PlayersClient {
    Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId);
}

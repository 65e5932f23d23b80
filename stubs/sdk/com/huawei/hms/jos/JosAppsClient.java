/*
 * Stand-in for the Huawei game service's init (the service is not rebuilt here): init succeeds,
 * unless a test calls failNextInits to make the next ones fail with a status code.
 */
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    private static int failures;
    private static int failureCode;
    private static int initCalls;

    public static void failNextInits(int count, int statusCode) {
        failures = count;
        failureCode = statusCode;
    }

    public static int getInitCalls() {
        return initCalls;
    }

    public Task<Void> init(AppParams params) {
        initCalls++;
        if (failures > 0) {
            failures--;
            return Task.forException(new ApiException(new Status(failureCode)));
        }
        return Task.forResult(null);
    }
}

/* Stand-in for the Huawei account parameter builder (sign-in services are not rebuilt here). */
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    private final AccountAuthParams params;

    public AccountAuthParamsHelper(AccountAuthParams params) {
        this.params = params;
    }

    public AccountAuthParams createParams() {
        return params;
    }
}

/* Stand-in for the Huawei account sign-in parameters (sign-in services are not rebuilt here). */
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}

/*
 * Stand-in for the Huawei account service (sign-in services are not rebuilt here). Silent sign-in
 * signs in a local account unless a test calls setSilentSignInFails(true). The sign-in page is an
 * intent the host answers through onActivityResult, with the AccountAuthResult JSON under
 * "HUAWEIID_SIGNIN_RESULT".
 */
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthManager {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";
    /** Sign-in needed: the user has not signed in on this device. */
    public static final int SIGN_IN_REQUIRED = 2001;
    private static boolean silentSignInFails;

    public static void setSilentSignInFails(boolean fails) {
        silentSignInFails = fails;
    }

    public static AccountAuthService getService(final Activity activity, AccountAuthParams params) {
        return new AccountAuthService() {
            @Override
            public Task<AuthAccount> silentSignIn() {
                if (silentSignInFails) {
                    return Task.forException(new ApiException(new Status(SIGN_IN_REQUIRED)));
                }
                return Task.forResult(new AuthAccount("local-player", "Local Player"));
            }

            @Override
            public Intent getSignInIntent() {
                return new Intent(SIGN_IN_ACTION).setPackage(activity.getPackageName());
            }
        };
    }
}

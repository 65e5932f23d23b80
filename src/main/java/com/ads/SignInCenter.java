/*
 * Holds the most recent signed-in account in a static field behind one shared instance; SDKManager
 * updates it after every successful sign-in.
 */
package com.ads;

import com.huawei.hms.support.account.result.AuthAccount;

public class SignInCenter {
    private static AuthAccount currentAuthAccount;

    private static SignInCenter INS = new SignInCenter();

    public static SignInCenter get(){
        return INS;
    }

    public void updateAuthAccount(AuthAccount account){
        currentAuthAccount = account;
    }
    public AuthAccount getAuthAccount(){
        return currentAuthAccount;
    }
}

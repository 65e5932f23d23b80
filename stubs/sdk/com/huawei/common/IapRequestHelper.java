/* Huawei's IAP helper code, written here from its callers: builds the IAP requests. */
package com.huawei.common;

import android.util.Log;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;

public class IapRequestHelper {
    private static final String TAG = "IapRequestHelper";

    public static void obtainOwnedPurchases(IapClient iapClient, int type, String continuationToken,
                                            final IapApiCallback<OwnedPurchasesResult> callback) {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        req.setContinuationToken(continuationToken);
        iapClient.obtainOwnedPurchases(req)
                .addOnSuccessListener(callback::onSuccess)
                .addOnFailureListener(callback::onFail);
    }

    public static void consumeOwnedPurchase(IapClient iapClient, final String purchaseToken) {
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        iapClient.consumeOwnedPurchase(req)
                .addOnSuccessListener(result -> Log.i(TAG, "consumeOwnedPurchase success: " + purchaseToken))
                .addOnFailureListener(e -> Log.e(TAG, "consumeOwnedPurchase failed: " + e.getMessage()));
    }
}

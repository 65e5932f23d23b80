/*
 * Stand-in for Huawei in-app purchases (billing is not rebuilt here). It answers unpaid: a
 * purchase intent comes back unsigned, nothing is owned and a checkout without a result reads as
 * cancelled (60000). Only a test's own calls hand it a signed intent or owned purchases.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IapClient {
    public static final String CHECKOUT_ACTION = "com.huawei.hms.iap.CHECKOUT";
    /**
     * Static test state with no counterpart in the real client; reset clears all four of these
     * fields.
     */
    private static Task<PurchaseIntentResult> nextPurchaseIntent;
    private static final Map<String, OwnedPurchasesResult> ownedPages = new HashMap<>();
    private static final List<String> consumedTokens = new ArrayList<>();
    private static PurchaseIntentWithPriceReq lastRequest;

    public static void setNextPurchaseIntent(Task<PurchaseIntentResult> answer) {
        nextPurchaseIntent = answer;
    }

    /** The page answered for a continuation token (null for the first page). */
    public static void putOwnedPurchases(String continuationToken, OwnedPurchasesResult page) {
        ownedPages.put(continuationToken, page);
    }

    public static List<String> getConsumedTokens() {
        return consumedTokens;
    }

    public static PurchaseIntentWithPriceReq getLastRequest() {
        return lastRequest;
    }

    public static void reset() {
        nextPurchaseIntent = null;
        ownedPages.clear();
        consumedTokens.clear();
        lastRequest = null;
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        lastRequest = req;
        if (nextPurchaseIntent != null) {
            Task<PurchaseIntentResult> answer = nextPurchaseIntent;
            nextPurchaseIntent = null;
            return answer;
        }
        PurchaseIntentResult unsigned = new PurchaseIntentResult();
        unsigned.setPaymentData("{\"productId\":\"" + req.getProductId() + "\",\"amount\":\"" + req.getAmount() + "\"}");
        unsigned.setPaymentSignature("");
        unsigned.setStatus(new Status(0, new Intent(CHECKOUT_ACTION)));
        return Task.forResult(unsigned);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseResultInfo info = new PurchaseResultInfo();
        info.setReturnCode(data.getIntExtra("returnCode", 60000));
        info.setInAppPurchaseData(data.getStringExtra("inAppPurchaseData"));
        info.setInAppDataSignature(data.getStringExtra("inAppDataSignature"));
        return info;
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // The price type in the request is ignored here, unlike the real client, which answers
        // only purchases of the requested type.
        OwnedPurchasesResult page = ownedPages.get(req.getContinuationToken());
        return Task.forResult(page != null ? page : new OwnedPurchasesResult());
    }

    public Task<Void> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        // Every token is recorded and the consume succeeds here, whereas the real client sends it
        // to the store, which can refuse it.
        consumedTokens.add(req.getPurchaseToken());
        return Task.forResult(null);
    }
}

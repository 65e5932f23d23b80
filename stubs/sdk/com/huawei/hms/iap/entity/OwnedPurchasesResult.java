/* Stand-in for Huawei in-app purchases' owned-purchases page (billing is not rebuilt here). */
package com.huawei.hms.iap.entity;

import java.util.List;

public class OwnedPurchasesResult {
    private List<String> inAppPurchaseDataList;
    private List<String> inAppSignature;
    private String continuationToken;

    public List<String> getInAppPurchaseDataList() { return inAppPurchaseDataList; }
    public void setInAppPurchaseDataList(List<String> list) { this.inAppPurchaseDataList = list; }
    public List<String> getInAppSignature() { return inAppSignature; }
    public void setInAppSignature(List<String> list) { this.inAppSignature = list; }
    public String getContinuationToken() { return continuationToken; }
    public void setContinuationToken(String continuationToken) { this.continuationToken = continuationToken; }
}

/* Stand-in for Huawei in-app purchases' checkout result (billing is not rebuilt here). */
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private int returnCode;
    private String inAppPurchaseData;
    private String inAppDataSignature;

    public int getReturnCode() { return returnCode; }
    public void setReturnCode(int returnCode) { this.returnCode = returnCode; }
    public String getInAppPurchaseData() { return inAppPurchaseData; }
    public void setInAppPurchaseData(String inAppPurchaseData) { this.inAppPurchaseData = inAppPurchaseData; }
    public String getInAppDataSignature() { return inAppDataSignature; }
    public void setInAppDataSignature(String inAppDataSignature) { this.inAppDataSignature = inAppDataSignature; }
}

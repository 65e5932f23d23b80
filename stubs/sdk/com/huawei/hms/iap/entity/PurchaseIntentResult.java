/* Stand-in for Huawei in-app purchases' purchase intent (billing is not rebuilt here). */
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private String paymentData;
    private String paymentSignature;
    private Status status;

    public String getPaymentData() { return paymentData; }
    public void setPaymentData(String paymentData) { this.paymentData = paymentData; }
    public String getPaymentSignature() { return paymentSignature; }
    public void setPaymentSignature(String paymentSignature) { this.paymentSignature = paymentSignature; }
    public Status getStatus() { return status; }
    public void setStatus(Status status) { this.status = status; }
}

/* Huawei's IAP helper code, written here from its callers: one IAP call's answer. */
package com.huawei.common;

public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}

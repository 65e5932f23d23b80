/* Huawei's IAP helper code, written here from its callers: tells the player why an IAP call failed. */
package com.huawei.common;

import android.app.Activity;
import android.widget.Toast;

import com.huawei.hms.iap.IapApiException;

public class ExceptionHandle {
    public static final int SOLVED = 0;

    /** Returns the IAP status code, or SOLVED for a failure that is not the store's. */
    public static int handle(Activity activity, Exception e) {
        if (!(e instanceof IapApiException)) {
            Toast.makeText(activity, "外部错误", Toast.LENGTH_SHORT).show();
            return SOLVED;
        }
        int code = ((IapApiException) e).getStatusCode();
        String message;
        switch (code) {
            case 60000:
                message = "用户取消";
                break;
            case 60050:
                message = "请登录华为帐号";
                break;
            case 60051:
                message = "已拥有该商品";
                break;
            case 60054:
                message = "当前国家或地区不支持支付";
                break;
            default:
                message = "支付错误：" + code;
                break;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        return code;
    }
}

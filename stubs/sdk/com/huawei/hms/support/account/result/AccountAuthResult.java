/*
 * Stand-in for the sign-in page's result (sign-in services are not rebuilt here), as JSON:
 * {"status":{"statusCode":0},"account":{"openId":"...","displayName":"..."}}.
 */
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        status = new Status(object.getJSONObject("status").getInt("statusCode"));
        JSONObject a = object.optJSONObject("account");
        account = a == null ? null : new AuthAccount(a.getString("openId"), a.optString("displayName"));
        return this;
    }

    public String toJson() throws JSONException {
        JSONObject object = new JSONObject().put("status", new JSONObject().put("statusCode", status.getStatusCode()));
        if (account != null) {
            object.put("account", new JSONObject().put("openId", account.getOpenId()).put("displayName", account.getDisplayName()));
        }
        return object.toString();
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}

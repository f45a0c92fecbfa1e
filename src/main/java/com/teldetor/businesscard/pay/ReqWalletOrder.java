/*
 * Parses the wallet order response. The outer object gives code, and on code 0 the result object
 * gives payId, walletNotifyUrl and payBody. payBody is itself a JSON string that holds the WeChat
 * pay fields. PayMentFragment reads these fields after the order request succeeds.
 */
package com.teldetor.businesscard.pay;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqWalletOrder extends BaseRequest<Object> {

    public String walletNotifyUrl;

    public String payId;

    public String payBody;

    public String appId;

    public String timeStamp;

    public String nonceStr;

    public String packageId;

    public String signType;

    public String paySign;

    public String prepayId;

    public String partnerId;

    public int code;

    @Override
    public int parseJson(String paramString) throws JSONException {

        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
            // A missing or null code returns one constant and leaves every field unset; all other
            // paths, including caught exceptions, return the other constant.
            if (jb.isNull("code"))
                return 16720459;
            code = jb.optInt("code");
            Log.i("TAG", "paramString" + paramString);

            if (code == 0) {
                // If result is absent, optJSONObject gives null and the next line throws; the
                // catch then leaves the remaining fields unset.
                JSONObject result = jb.optJSONObject("result");
                payId = result.optString("payId");
                walletNotifyUrl = result.optString("walletNotifyUrl");
                payBody = result.optString("payBody");
                // optString returns an empty string rather than null for a missing key, so this
                // check passes. Parsing an empty payBody then throws and is caught, which leaves
                // the WeChat fields unset.
                if (payBody != null) {
                    JSONObject bjb = NBSJSONObjectInstrumentation.init(payBody);
                    appId = bjb.optString("appId");
                    timeStamp = bjb.optString("timeStamp");
                    nonceStr = bjb.optString("nonceStr");
                    // The JSON key is package, stored here as packageId.
                    packageId = bjb.optString("package");
                    signType = bjb.optString("signType");
                    paySign = bjb.optString("paySign");
                    prepayId = bjb.optString("prepayId");
                    partnerId = bjb.optString("partnerId");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 16720452;
    }
}

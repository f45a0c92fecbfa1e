/*
 * Builds the list of payment methods from result.providers, with one PaywayBean per entry in
 * order. Alipay entries carry a Base64, RSA-encrypted categoryConfig. It is decoded with a private
 * key from the app's string resources and unpacked into the bean's credential fields. Other
 * categories keep only name, category, config and id.
 */
package com.teldetor.businesscard.pay.provider.req;

import Decoder.BASE64Decoder;

import android.support.annotation.NonNull;

import com.teldetor.base.util.Rsa;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.pay.bean.PaywayBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询所有支付方式
 */
public class ReqWayPay extends ReqCommon {
    public List<PaywayBean> payWayData;
    public PaywayBean mPaywayBean;
    public String result;
    public int code;
    public String message;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {

        // The list is replaced before any check, so a response without result or providers leaves
        // an empty list rather than earlier data.
        payWayData = new ArrayList<>();

        JSONObject resultObj = json.optJSONObject("result");

        if(resultObj == null) return;

        JSONArray providers = resultObj.optJSONArray("providers");

        // 私钥;
        String privateKey = App.app.getString(R.string.privateKey);

        for (int i = 0; providers !=null && i < providers.length(); i++) {
            JSONObject opt = providers.optJSONObject(i);

            // mPaywayBean is reassigned on each pass, so after a non-empty list it holds the last
            // provider.
            mPaywayBean = new PaywayBean();
            mPaywayBean.payCategory = opt.optString("payCategory");
            mPaywayBean.categoryName = opt.optString("categoryName");
            mPaywayBean.categoryConfig = opt.optString("categoryConfig");
            mPaywayBean.id = opt.optInt("id");

            if (StringUtil.equals(mPaywayBean.payCategory, "alipay")) {
                // 如果是支付宝支付的话, 先解密;再解析;
                if (StringUtil.isNotBlank(mPaywayBean.categoryConfig)) {
                    // Decoding, decryption or JSON errors are caught and printed, so the bean is
                    // still added with its credential fields left null.
                    try {
                        // 解析
                        byte[] bytes = Rsa.decryptByPrivateKey(new BASE64Decoder().decodeBuffer(mPaywayBean.categoryConfig), privateKey);
                        String s = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(s);
                        mPaywayBean.account = jsonObject.optString("account");
                        mPaywayBean.appId = jsonObject.optString("appId");
                        mPaywayBean.appSecret = jsonObject.optString("appSecret");
                        mPaywayBean.key = jsonObject.optString("key");
                        mPaywayBean.partner = jsonObject.optString("partner");
                        mPaywayBean.rsa = jsonObject.optString("rsa");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            payWayData.add(mPaywayBean);
        }
    }
}

/*
 * Receives WeChat payment results, rebuilds the order details stored in the response's extData
 * JSON, and passes them to a Pay instance chosen by error code. onCreate and onNewIntent both hand
 * the intent to the IWXAPI, which calls back onResp on this activity. The Pay created in onResp is
 * kept in mPay so that onDestroy can close its dialog.
 */
package com.teldetor.mobilecard.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.pay.provider.req.ReqPayWX;
import com.teldetor.businesscard.pay.utils.Pay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;

public class WXPayActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayActivity";

    private IWXAPI api;

    private Pay mPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getApplicationContext(),
                Constant.WEIXIN_APP_KEY);

        // handleIntent parses the launching intent and dispatches it to onReq or onResp on this
        // same activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first, so later getIntent calls return the newest intent rather than the
        // one that created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        // Sent for every response before the outcome is known, so receivers of this action react
        // to success, cancel and failure alike.
        intent.setAction("finish_select_pay_awy");
        sendBroadcast(intent);
        ReqPayWX reqPayWX = new ReqPayWX();

        if (resp instanceof PayResp) {
            // Only a PayResp carries extData; for other responses, or when parsing throws
            // JSONException, reqPayWX keeps its default field values, and those defaults are
            // copied below.
            try {
                String declareDataWX = ((PayResp) resp).extData;
                reqPayWX.parseJson(declareDataWX);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mPay = new Pay();
        Pay.PayParams params = new Pay.PayParams();
        params.payType = reqPayWX.payType;
        params.groupId = reqPayWX.groupId;
        params.groupName = reqPayWX.groupName;
        // Concatenation turns the price into its string form; for example, a price of 100 becomes
        // "100".
        params.price = reqPayWX.price + "";
        params.bizId = reqPayWX.bizId;
        params.payId = reqPayWX.payId;
        params.appKey = reqPayWX.appKey;
        params.activity = WXPayActivity.this;
        // The order serial number reuses bizId.
        params.orderSerialNumberId = reqPayWX.bizId;
        params.redirectUrl = reqPayWX.redirectUrl;
        params.target = reqPayWX.target;
        params.payExtras = reqPayWX.payExtras;

        // Success is reported only when getType() returns 5, so other ERR_OK responses do nothing.
        // Error codes other than the three listed are ignored.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //微信支付成功
                if (resp.getType() == 5) {
                    mPay.paySucceed(params);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                mPay.userCancel(params);
                break;
            case BaseResp.ErrCode.ERR_COMM:
                mPay.failed(params);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // mPay is still null if no response reached onResp before destruction, hence the check.
        if (mPay != null) {
            mPay.cancelDialog();
        }
        super.onDestroy();
    }
}

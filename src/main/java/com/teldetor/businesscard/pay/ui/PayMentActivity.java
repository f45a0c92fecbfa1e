/*
 * Lets the user pick a payment channel for an order passed in the intent extras, creates the
 * wallet order on the server and hands it to the matching payment SDK. onCreate reads the extras,
 * builds the view, then fetches the offered channels; on success that call chains the disclaimer
 * request. Row taps set payInfo, and the pay button uses it to PUT the order, then opens a web
 * page, launches WeChat, runs Alipay on a worker thread or starts UnionPay. Results come back
 * through mHandler or onActivityResult and are reported to Pay with mPayParams. A broadcast
 * receiver lets other code close this screen.
 */
package com.teldetor.businesscard.pay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.pay.bean.PaywayBean;
import com.teldetor.businesscard.pay.provider.req.ReqDisclaimer;
import com.teldetor.businesscard.pay.provider.req.ReqWalletOrder;
import com.teldetor.businesscard.pay.provider.req.ReqWayPay;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.pay.utils.PayResult;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMentActivity extends SimpleActivity {
    /**
     * Value of what on the Alipay result message posted to mHandler; the handler parses a result
     * only for this value, though it finishes on any message.
     */
    private static final int PAY_FLAG = 1;
    /**
     * Starts unset. The provider list sets it to WeChat only when WeChat is listed and the app is
     * installed.
     */
    private String payInfo = null;
    private TextView mTvTips;
    private ImageView mImageWXPay;
    private RelativeLayout mLayoutWXPay;
    private ImageView mImageALPay;
    private RelativeLayout mLayoutALPay;
    private ImageView mImageUPPay;

    /**
     * Channel category strings: one is stored in payInfo, sent as the order category and compared
     * when the server's reply is dispatched.
     */
    public static final String PAY_ALIPAY = "alipay";
    public static final String PAY_UNION = "unionpay";
    /**
     * Broadcast action that makes Reciver close this activity.
     */
    public static final String FINISH_SELECT_PAY_AWY = "finish_select_pay_awy";
    public static final String PAY_WEIXIN = "wxpaycommon";

    public String groupName;

    private IWXAPI mMsgApi;
    /**
     * Order fields copied from the intent extras in getZMOrderData; several are sent back to the
     * server and copied into mPayParams.
     */
    public int payType;
    public String mGroupId;
    public String description;
    /**
     * Boxed because it is assigned from Bundle.getDouble, which gives 0.0 when the extra is
     * absent; string concatenation later prints it in Double.toString form, for example 100.0.
     */
    public Double price;
    public String payerId;
    public String appDomain;
    public String bizId;
    public String callback;
    public String redirect;
    public String target;
    public String payExtras;
    public String appKey;
    public String payeeId;

    /**
     * Built by buildResyltData right before an SDK is launched, and read by every result path.
     */
    private Pay.PayParams mPayParams;

    /**
     * Registered in onCreate for FINISH_SELECT_PAY_AWY and unregistered in onDestroy, so the close
     * broadcast is heard only while this activity lives.
     */
    private Reciver mReciver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Created first because the provider callback calls isWXAppInstalled on it.
        mMsgApi = WXAPIFactory.createWXAPI(getApplicationContext(), Constant.WEIXIN_APP_KEY);
        mReciver = new Reciver();
        registerReceiver(mReciver, new IntentFilter(FINISH_SELECT_PAY_AWY));
        // Order data must be read before initView, which prints price, and before the provider
        // request, which sends appKey.
        getZMOrderData();
        initView();
        getPayInfoData();
    }

    /**
     * 接收自己的外层Activity传送的原始订单信息
     */
    private void getZMOrderData() {
        // Absent keys leave the strings null, price 0.0 and payType 0.
        Bundle bundle = getIntent().getExtras();

        appDomain = bundle.getString("appDomain");
        price = bundle.getDouble("price");
        bizId = bundle.getString("bizId");
        callback = bundle.getString("callback");
        description = bundle.getString("description");
        payeeId = bundle.getString("payeeId");
        payerId = bundle.getString("payerId");
        appKey = bundle.getString("appKey");
        redirect = bundle.getString("redirect");
        payType = bundle.getInt("payType");
        payExtras = bundle.getString("payExtras");
        mGroupId = bundle.getString("mGroupId");
        groupName = bundle.getString("groupName");
        target = bundle.getString("target");
    }

    private void initView() {
        CommonActionBar actionBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
        actionBar.setOnClickListener(R.id.left_button, this);
        TextView mTextMoney = (TextView) $(R.id.text_money);
        mTvTips = (TextView) $(R.id.tv_tips);
        TextView tvInfo = (TextView) $(R.id.tv_info);
        mLayoutWXPay = (RelativeLayout) $r(R.id.Rly_weixinpay);
        mImageWXPay = (ImageView) $r(R.id.btn_weixinpay);
        mLayoutALPay = (RelativeLayout) $r(R.id.Rly_alipay);
        mImageALPay = (ImageView) $r(R.id.btn_alipay);

        $r(R.id.Rly_upPay);
        mImageUPPay = (ImageView) $r(R.id.btn_upPay);

        $r(R.id.btn_swiftoPay);

        // Prints price in Double.toString form, so 12.5 shows as 12.5 and 100 as 100.0.
        mTextMoney.setText("\uffe5 " + price);
        tvInfo.setText(Html.fromHtml("\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f<font color='#ff5001'>(\u8d85\u8fc73000\u5143\u8bf7\u9009\u62e9\u652f\u4ed8\u5b9d\u652f\u4ed8)</font>"));
    }

    private ReqWayPay mWReq;

    /**
     * Loads which channels the server offers for this app key, reveals their rows and then asks
     * for the order disclaimer; the loading dialog closes in onComplete whatever the outcome.
     */
    private void getPayInfoData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show("\u8bf7\u7a0d\u540e...");
        // Kept in a field because the Alipay branch of the pay button reads its payWayData later.
        mWReq = new ReqWayPay();
        Map<String, String> map = new HashMap<String, String>();
        map.put("appKey", appKey);
        map.put("appDomain", Constant.APP_DOMAIN);
        map.put("wxAppId", Constant.WEIXIN_APP_KEY);
        map.put("wxCategory", PAY_WEIXIN);

        NetAsynTask.connectByGet("https://wallet.paysite.example/api/payment/provider", map, new NetCallbackWrapper(mWReq) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // A nonzero code leaves every channel row as the layout defines it and skips the
                // disclaimer request.
                if (mWReq.code == 0) {
                    for (int i = 0; i < mWReq.payWayData.size(); i++) {
                        // The Alipay row is shown but never preselected, so when WeChat is not
                        // taken payInfo stays null until the user taps a row.
                        if (mWReq.payWayData.get(i).payCategory.trim().equals(PayMentActivity.PAY_WEIXIN) && mMsgApi.isWXAppInstalled()) {
                            mLayoutWXPay.setVisibility(View.VISIBLE);
                            mImageWXPay.setSelected(true);
                            payInfo = PAY_WEIXIN;
                        } else if (mWReq.payWayData.get(i).payCategory.equals(PayMentActivity.PAY_ALIPAY)) {
                            mLayoutALPay.setVisibility(View.VISIBLE);
                        }
                    }
                    // Chained here so the disclaimer is requested only after the channel list
                    // succeeds.
                    getDisclaimer();

                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

        }, mWReq);
    }


    /**
     * Fetches the disclaimer for this order number (bizId); only a reply with code 0 and nonblank
     * content replaces the tips text, otherwise the view keeps its layout text.
     */
    private void getDisclaimer() {
        final ReqDisclaimer reqDisclaimer = new ReqDisclaimer();

        Map<String, String> map = new HashMap<String, String>();
        map.put("orderNo", bizId);
        NetAsynTask.connectByGet("https://m.paysite.example/api/mall/order/disclaimer/", map, new NetCallbackWrapper(mWReq) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (reqDisclaimer.code == 0 && StringUtil.isNotBlank(reqDisclaimer.mContent)) {
                    mTvTips.setText(reqDisclaimer.mContent);

                }
            }
        }, reqDisclaimer);
    }


    private ReqWalletOrder mReq;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Channel taps keep the three selection images mutually exclusive and record the chosen
        // category in payInfo, which the pay button reads.
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.Rly_weixinpay:
            case R.id.btn_weixinpay:
                mImageALPay.setSelected(false);
                mImageWXPay.setSelected(true);
                mImageUPPay.setSelected(false);
                payInfo = PAY_WEIXIN;
                break;
            case R.id.Rly_alipay:
            case R.id.btn_alipay:
                mImageALPay.setSelected(true);
                mImageWXPay.setSelected(false);
                mImageUPPay.setSelected(false);
                payInfo = PAY_ALIPAY;
                break;
            case R.id.Rly_upPay:
            case R.id.btn_upPay:
                mImageALPay.setSelected(false);
                mImageWXPay.setSelected(false);
                mImageUPPay.setSelected(true);
                payInfo = PAY_UNION;
                break;
            case R.id.btn_swiftoPay:
                // With no channel chosen yet, the tap is ignored without any message.
                if (payInfo == null) {
                    break;
                }
                Map<String, String> map = new HashMap<String, String>();
                // parseParam runs first, so the order keys put below replace any same-named
                // entries it added.
                NetHelper.parseParam(map);
                map.put("appKey", appKey);
                map.put("appDomain", Constant.APP_DOMAIN);
                map.put("bizId", bizId);
                map.put("description", description);
                map.put("price", price + "");
                map.put("payerId", payerId);
                map.put("category", payInfo);
                map.put("payeeId", payeeId);
                map.put("callbackUrl", callback);
                map.put("redirectUrl", redirect);
                map.put("wxAppId", Constant.WEIXIN_APP_KEY);
                final LoadingDialog mDialog = new LoadingDialog(this);
                mDialog.show("\u8bf7\u7a0d\u540e...");
                // A new ReqWalletOrder is built per tap with the chosen category; this field is
                // shared by buildResyltData, the WeChat request fields and the Alipay thread.
                mReq = new ReqWalletOrder(payInfo);
                NetAsynTask.connectByPut("https://wallet.paysite.example/api/payment/order", map, new NetCallbackWrapper(mReq) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // Code 20001 skips the SDKs: the redirect page opens in OutWeb with the
                        // formatted js_android_pay string appended, and this screen closes. A '?'
                        // is added only when redirect has none, so "/done" becomes "/done?" plus
                        // the string, while "/done?a=1" is kept unchanged before it.
                        if (mReq.code == 20001) {
                            String url = (redirect.contains("?") ? redirect : redirect + "?") + getString(R.string.js_android_pay, bizId, "0");
                            Intent intent = new Intent(PayMentActivity.this, OutWeb.class);
                            intent.putExtra("extra_url", url);
                            intent.putExtra("isshowshare", false);
                            startActivity(intent);
                            mDialog.dismiss();
                            finish();
                        } else if (mReq.code == 0) {
                            // mPayParams must be filled before any SDK starts, because the result
                            // paths read it.
                            buildResyltData();
                            if (StringUtil.equals(payInfo, PAY_WEIXIN)) {
                                // Maps the server's signed fields one to one onto the WeChat
                                // PayReq; the app is registered with the returned appId before the
                                // request is sent.
                                PayReq request = new PayReq();
                                request.appId = mReq.appId;
                                request.partnerId = mReq.partnerId;
                                request.prepayId = mReq.prepayId;
                                request.packageValue = mReq.packageId;
                                request.nonceStr = mReq.nonceStr;
                                request.timeStamp = mReq.timeStamp;
                                request.sign = mReq.paySign;
                                mMsgApi.registerApp(mReq.appId);
                                // The order context travels as a JSON string in extData; a
                                // JSONException only prints a trace, and any fields put before it
                                // are still sent.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("payType", payType);
                                    jsonObject.put("groupId", mGroupId);
                                    jsonObject.put("groupName", groupName);
                                    jsonObject.put("price", price);
                                    jsonObject.put("bizId", bizId);
                                    jsonObject.put("payId", mReq.payId);
                                    jsonObject.put("appKey", appKey);
                                    jsonObject.put("orderSerialNumberId", bizId);
                                    jsonObject.put("redirectUrl", redirect);
                                    jsonObject.put("target", target);
                                    jsonObject.put("payExtras", payExtras);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                request.extData = jsonObject.toString();
                                mMsgApi.sendReq(request);
                                // Nothing in this class receives the WeChat response; the dialog
                                // just closes once the request is handed to the SDK.
                                mDialog.dismiss();
                            } else if (StringUtil.equals(payInfo, PAY_ALIPAY)) {
                                PaywayBean payWayInfo = mWReq.payWayData.get(0);
                                // PayTask.pay blocks until the Alipay flow ends, so it runs on a
                                // new thread, which passes the raw result string to mHandler.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(PayMentActivity.this);
                                        String result = alipay.pay(mReq.payBody, true);

                                        Message msg = new Message();
                                        msg.what = PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                mDialog.dismiss();
                            } else if (StringUtil.equals(payInfo, PAY_UNION)) {
                                // The UnionPay outcome returns through onActivityResult as the
                                // pay_result extra; prepayId is passed as the order argument and
                                // unionMode as the mode.
                                UPPayAssistEx.startPay(PayMentActivity.this, null, null, mReq.prepayId, mReq.unionMode);
                                mDialog.dismiss();
                            }
                        } else {
                            // Any other code only closes the dialog and leaves the user on this
                            // screen to try again.
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onGetFaild() {
                        super.onGetFaild();
                        mDialog.dismiss();
                    }

                    @Override
                    public void onGetError() {
                        super.onGetError();
                        mDialog.dismiss();
                    }
                }, mReq);

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing is reported.
        if (data == null) {
            return;
        }
        String pay_result = null;
        Pay payResult = new Pay();
        pay_result = data.getExtras().getString("pay_result");
        // The extra is compared case-insensitively. "success" also sets RESULT_OK, an unrecognised
        // value reports nothing, and a missing value counts as a failure.
        if (null != pay_result) {
            if (pay_result.equalsIgnoreCase("success")) {
                setResult(RESULT_OK);
                payResult.paySucceed(mPayParams);
            } else if (pay_result.equalsIgnoreCase("fail")) {
                payResult.failed(mPayParams);
            } else if (pay_result.equalsIgnoreCase("cancel")) {
                payResult.userCancel(mPayParams);
            }
        } else {
            payResult.failed(mPayParams);
        }
    }

    /**
     * Snapshot of the order for the result handlers: the intent fields plus the payId from the
     * server reply, with bizId also used as orderSerialNumberId and this activity as context.
     */
    private void buildResyltData() {
        mPayParams = new Pay.PayParams();
        mPayParams.payType = payType;
        mPayParams.payExtras = payExtras;
        mPayParams.groupId = mGroupId;
        mPayParams.groupName = groupName;
        mPayParams.price = price + "";
        mPayParams.bizId = bizId;
        mPayParams.payId = mReq.payId;
        mPayParams.appKey = appKey;
        mPayParams.activity = this;
        mPayParams.orderSerialNumberId = bizId;
        mPayParams.redirectUrl = redirect;
        mPayParams.target = target;
    }


    /**
     * Created during construction on the main thread, so messages posted from the Alipay thread
     * are handled on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_FLAG: {
                    // PayResult parses the Alipay string. Status 9000 reports success, and 8000
                    // shows a toast, then reports failure. Any other status, including null, is
                    // reported as a user cancel.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    Pay result = new Pay();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        result.paySucceed(mPayParams);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showMessage("\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d...");
                        result.failed(mPayParams);
                    } else {
                        result.userCancel(mPayParams);
                    }
                    break;
                }
                default:
                    break;
            }

            // Runs for every message, so this screen closes after any Alipay outcome.
            finish();
        }

    };

    @Override
    public void onDestroy() {
        if (mReciver != null) {
            // Pairs the registration in onCreate; skipping it would leak the receiver past this
            // activity.
            unregisterReceiver(mReciver);
        }
        super.onDestroy();
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price, String aliPartner,
                                String aliSellerId, String callBackUrl, String payId) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + aliPartner + "\"";
        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + aliSellerId + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + payId + "\"";// 支付订单号
        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + callBackUrl + "\"";
        // 接口名称
        orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=" + "\"" + "1" + "\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        // Returns the fields as key="value" pairs joined by &, in the order built above, with
        // fixed service, payment type, charset, timeout and return url values.
        return orderInfo;
    }

    /**
     * Closes this activity when a FINISH_SELECT_PAY_AWY broadcast arrives; the action check
     * repeats the filter used at registration.
     */
    class Reciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH_SELECT_PAY_AWY.equals(intent.getAction())) {
                finish();
            }
        }

    }
}

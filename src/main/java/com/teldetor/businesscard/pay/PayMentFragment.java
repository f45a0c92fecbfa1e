/*
 * Lets the user pick WeChat Pay or Alipay, creates a wallet order on the server and passes it to
 * the chosen provider's SDK. On view creation it binds the WeChat API and casts the host to
 * PayMentPage, which supplies every order field. It also loads the provider list into wReq to
 * decide which rows show, and registers a receiver that finishes the host. Row taps set the shared
 * pay string, and the pay button sends the order request into mReq. WeChat then gets a PayReq
 * directly, while Alipay runs on a worker thread and reports back through mHandler.
 */
package com.teldetor.businesscard.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.SignUtils;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.teldetor.businesscard.pay.utils.Pay;

public class PayMentFragment  extends BaseFragment {
    private ImageView mBtnAli;
    private ImageView mBtnweixin;
    private Button mBtnpay;
    private RelativeLayout mRlyAlipay;
    private RelativeLayout mRlyWexinpay;
    /**
     * Host cast in onCreateView. The order request, the WeChat extData and the Pay params all read
     * appKey, bizId, price and other fields from it, so the fragment works only inside
     * PayMentPage.
     */
    private PayMentPage activity;
    /**
     * Broadcast action that Reciver listens for; an intent with this action finishes the host
     * activity.
     */
    public static final String FINISH_SELECT_PAY_AWY = "finish_select_pay_awy";
    private IWXAPI msgApi;
    /**
     * Replaced on every pay press; the WeChat branch and mHandler both read payId and the other
     * order fields from the latest instance.
     */
    private ReqWalletOrder mReq;
    /**
     * Filled by the provider request in getSeverData; its payWayData list decides which rows show
     * and supplies the Alipay signing data.
     */
    private ReqWayPay wReq;
    private ReqZhangmenOrder rReq;
    private LoadingDialog mDialog;
    private Reciver reciver;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_fragment, null);
        // Created with the application context; used to check whether WeChat is installed and to
        // send the pay request.
        msgApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), Constant.WEIXIN_APP_KEY);
        activity= (PayMentPage) getActivity();
        initView(view);
        getSeverData();
        reciver = new Reciver();
        // Registered on the host activity; this pairs with the unregister in onDestroyView.
        getActivity().registerReceiver(reciver,new IntentFilter(FINISH_SELECT_PAY_AWY));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(reciver != null){
            // Releases the receiver registered in onCreateView; without this it would stay
            // registered on the activity after the view is gone.
            getActivity().unregisterReceiver(reciver);
        }
    }

    private PayReq req;
    /**
     * Current provider choice, sent as the order category. It stays wxpay until the Alipay row is
     * tapped, even when the WeChat row is hidden.
     */
    private String pay="wxpay";//默认是微信支付
    private void getSeverData() {
        // Local dialog, dismissed in onComplete whatever the outcome of the request.
        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show("请稍后...");
        wReq = new ReqWayPay();
        Map<String,String>wayMap=new HashMap<>();
        NetHelper.parseParam(wayMap);
        wayMap.put("appKey", activity.appKey);
        wayMap.put("appDomain", Constant.APP_DOMAIN);
        // GET to the provider endpoint with wReq passed as the request object; onGetSucc then
        // reads wReq.payWayData.
        NetAsynTask.connectByGet(Constant.URL_BASE_WALLET + "api/payment/provider", wayMap,
                new NetCallbackAdapter() {
                    @Override
                    public void onGetSucc() {
                        // Each entry can reveal one row. wxpay shows and preselects WeChat only
                        // when the WeChat app is installed, and alipay shows the Alipay row.
                        // Example: entries wxpay and alipay with WeChat missing leave only the
                        // Alipay row visible, while pay still reads wxpay.
                        for (int i=0;i<wReq.payWayData.size();i++){
                            if (wReq.payWayData.get(i).payCategory.trim().equals("wxpay") && msgApi.isWXAppInstalled()) {
                                mRlyWexinpay.setVisibility(View.VISIBLE);
                                mBtnweixin.setSelected(true);
                                pay="wxpay";//默认是微信支付
                            }else if (wReq.payWayData.get(i).payCategory.equals("alipay")){
                                mRlyAlipay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }
                }, wReq);
    }
    private void initView(View view) {
        mRlyAlipay=$r(view, R.id.Rly_alipay);
        mRlyWexinpay=$r(view, R.id.Rly_weixinpay);
        mBtnAli= $(view, R.id.btn_alipay);
        mBtnweixin= $(view, R.id.btn_weixinpay);
        mBtnpay= $r(view, R.id.swiftoPay);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Row taps flip both selection marks so that one provider looks chosen, and they
            // record that choice in pay.
            case R.id.Rly_weixinpay:
                mBtnAli.setSelected(false);
                mBtnweixin.setSelected(true);
                pay = "wxpay";//微信支付
                break;
            case R.id.Rly_alipay:
                mBtnAli.setSelected(true);
                mBtnweixin.setSelected(false);
                pay = "alipay";//支付宝
                break;
            case R.id.swiftoPay:
                mReq = new ReqWalletOrder();
                Map<String,String>map=new HashMap<>();
                // NetHelper.parseParam fills the map first. The remaining keys describe the order:
                // price is turned into text and category carries the current pay value.
                NetHelper.parseParam(map);
                map.put("appKey", activity.appKey);
                map.put("appDomain", Constant.APP_DOMAIN);
                map.put("bizId", activity.bizId);
                map.put("description", activity.description);
                map.put("price", activity.price + "");
                map.put("payerId", activity.payerId);
                map.put("category", pay);
                map.put("payeeId", activity.payeeId);
                map.put("callbackUrl", activity.callback);
                map.put("redirectUrl", activity.redirect);
                mDialog = new LoadingDialog(getActivity());
                mDialog.show("请稍后...");
                // PUT to the order endpoint with mReq as the request object; the callbacks below
                // read the order fields from it.
                NetAsynTask.connectByPutNew(Constant.URL_BASE_WALLET
                                + "api/payment/order", map,
                        new NetCallbackAdapter() {

                            @Override
                            public void onGetSucc() {
                                // pay is read when the response arrives, so a row tapped while the
                                // request is in flight changes which SDK receives the order.
                                if (StringUtil.equals(pay, "wxpay")) {
                                    req = new PayReq();
                                    // Copies the server's WeChat fields into the SDK request;
                                    // packageId goes to packageValue and paySign goes to sign.
                                    req.appId = mReq.appId;
                                    req.partnerId = mReq.partnerId;
                                    req.prepayId = mReq.prepayId;
                                    req.packageValue = mReq.packageId;
                                    req.nonceStr = mReq.nonceStr;
                                    req.timeStamp = mReq.timeStamp;
                                    req.sign = mReq.paySign;
                                    // Registers the appId from the order response before sendReq.
                                    msgApi.registerApp(mReq.appId);
                                    // extData carries the order context, the host fields plus
                                    // payId, along with the WeChat request. A JSONException is
                                    // only printed, which leaves whatever keys were already put.
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.put("payType", activity.payType);
                                        json.put("groupId", activity.mGroupId);
                                        json.put("groupName", activity.groupName);
                                        json.put("price", activity.price );
                                        json.put("bizId", activity.bizId);
                                        json.put("payId", mReq.payId);
                                        json.put("appKey", activity.appKey);
                                        json.put("orderSerialNumberId",activity.bizId);
                                        json.put("redirectUrl",activity.redirect);
                                        json.put("target",activity.target);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    req.extData = NBSJSONObjectInstrumentation.toString(json);
                                    msgApi.sendReq(req);

                                    // The dialog closes once the request is handed to WeChat,
                                    // before any payment result arrives.
                                    mDialog.dismiss();
                                }else if (StringUtil.equals(pay, "alipay")){
                                    // The Alipay partner, account and rsa values come from the
                                    // first provider entry, index 0, of wReq.payWayData.
                                    PayWayModel payModle=wReq. payWayData.get(0);
                                    String partner=payModle.partner;
                                    String account=payModle.account;
                                    String rsa=payModle.rsa;
                                    String description=activity.description;
                                    String price=activity.price+"";
                                    String walletNotifyUrl=mReq.walletNotifyUrl;
                                    String payId=mReq.payId;

                                    // description is used for both subject and body.
                                    String orderInfo = getOrderInfo(description, description, price,partner,account,walletNotifyUrl,payId);
                                    // The order string is signed with the entry's rsa value. The
                                    // signature is then URL-encoded as UTF-8 and placed inside the
                                    // quoted sign field.
                                    String sign = SignUtils.sign(orderInfo, rsa);
                                    try {
                                        sign = URLEncoder.encode(sign, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // Example: an orderInfo ending in return_url="m.alipay.com"
                                    // gets &sign="<encoded signature>"&sign_type="RSA" appended.
                                    final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";

                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(getActivity());
                                            // 调用支付接口，获取支付结果
                                            String result = alipay.pay(payInfo, true);
                                            Message msg = new Message();
                                            msg.what = PAY_FLAG;
                                            msg.obj = result;
                                            // PayTask.pay blocks, so the result string travels
                                            // back to the main thread through mHandler, tagged
                                            // PAY_FLAG.
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    // 必须异步调用
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                    // Dismissed right after the worker starts; the payment result
                                    // arrives later through mHandler.
                                    mDialog.dismiss();
                                }
                            }
                            @Override
                            public void onGetFaild() {
                                super.onGetFaild();
                                // Only closes the dialog after the adapter's default handling.
                                mDialog.dismiss();
                            }

                            @Override
                            public void onGetError() {
                                super.onGetError();
                                // Same as onGetFaild: closes the dialog after the default
                                // handling.
                                mDialog.dismiss();
                            }
                        }, mReq);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    private static final int  PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A detached fragment ignores the message entirely, including the finish at the end,
            // because getActivity would return null.
            if(!isAdded()){
                return;
            }
            switch (msg.what) {
                case PAY_FLAG: {
                    // PayResult wraps the raw string returned by PayTask; only its resultStatus is
                    // used here.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultStatus = payResult.getResultStatus();
                    Pay pay = new Pay();
                    // Same order context as the WeChat extData, built here for the Pay callbacks;
                    // payId comes from the latest mReq.
                    Pay.PayParams payParams = new Pay.PayParams();
                    payParams.payType =activity.payType;
                    payParams.groupId = activity.mGroupId;
                    payParams.groupName = activity.groupName;
                    payParams.price = "" + activity.price;
                    payParams.bizId = activity.bizId;
                    payParams.payId = mReq.payId;
                    payParams.appKey = activity.appKey;
                    payParams.activity = getActivity();
                    payParams.orderSerialNumberId = activity.bizId;
                    payParams.redirectUrl = activity.redirect;
                    payParams.target = activity.target;
                    // Example: 9000 calls paySucceed, 8000 shows a toast and calls failed, and any
                    // other status calls userCancel.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        pay.paySucceed(payParams);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            pay.failed(payParams);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            pay.userCancel(payParams);
                        }
                    }
                    break;
                }
            }
            // Runs for every message that reaches a fragment still attached to its activity, so
            // the host closes after any Alipay outcome.
            getActivity().finish();
        }
    };


    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String subject, String body, String price,String partner ,String seller,String walletNotifyUrl ,String payId) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" +payId  + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + walletNotifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Each value is wrapped in double quotes and joined with & without escaping. Example:
        // partner P and payId 42 give a string starting partner="P"&seller_id="…" followed by
        // &out_trade_no="42".
        return orderInfo;
    }

    /**
     * Finishes the host when the FINISH_SELECT_PAY_AWY broadcast arrives.
     */
    class Reciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH_SELECT_PAY_AWY.equals(intent.getAction())) {
                // Skips finishing when the fragment is detached or the host is already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        }
    }

}

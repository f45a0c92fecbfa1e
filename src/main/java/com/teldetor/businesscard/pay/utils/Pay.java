/*
 * Runs an in-app payment from order creation to the result shown to the user. The static goPay
 * sends the order with a PUT and, when the server answers with code 0, opens a payment screen
 * carrying the returned order fields. That screen reports back through a Pay instance by calling
 * paySucceed, userCancel or failed, and each of these switches on payType. For most types
 * paySucceed first asks the server for the order status: checkResult shows a dialog, starts a
 * 10-second timer and calls inquireOrders, which polls every 500 ms until the order is final or
 * the timer has set overTime. The instance fields mDialog, overTime and handler are shared by
 * those polling steps.
 */
package com.teldetor.businesscard.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.browser.OutWebMainPid;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.provider.req.ReqJionGroup;
import com.teldetor.businesscard.group.ui.GroupPayOvertime;
import com.teldetor.businesscard.group.ui.GroupPaySucceed;
import com.teldetor.businesscard.pay.consts.PayEvent;
import com.teldetor.businesscard.pay.provider.req.ReqPayOrder;
import com.teldetor.businesscard.pay.ui.PayFailedActivity;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.quiz.ui.QuizListActivity;
import com.teldetor.businesscard.redpacket.consts.PacketEvent;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * Holds state for one verification flow, so the payment screen should keep one instance for the
 * paySucceed, userCancel, failed and cancelDialog calls it makes.
 */
public final class Pay {

    /**
     * Progress dialog created by checkResult; it is dismissed when a poll reaches a verdict, on a
     * network error, on the timeout path, or through cancelDialog.
     */
    private LoadingDialog mDialog;
    /**
     * Set to true by the 10-second timer in checkResult; from then on the next poll response takes
     * the timeout path instead of reading the order status or scheduling another poll.
     */
    private boolean overTime = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this Pay, so an
     * instance must be created on a Looper thread such as the main thread; it schedules the 500 ms
     * re-polls.
     */
    private Handler handler = new Handler();


    /**
     * Shows a waiting dialog, sends paramsMap with a PUT to payParams.url and parses the reply
     * into reqPayOrder. That same object is passed to the wrapper and to the task, so the callback
     * sees the parsed fields. On success with code 0 it starts the given activity class with the
     * order data as extras.
     */
    public static void goPay(final PayParams payParams, final Class classes) {
        final LoadingDialog dialog = new LoadingDialog(payParams.activity);
        dialog.show("请稍后...");
        final ReqPayOrder reqPayOrder = new ReqPayOrder();
        NetAsynTask.connectByPut(payParams.url, payParams.paramsMap, new NetCallbackWrapper(reqPayOrder) {

            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // Any other code launches nothing. The dialog still closes in onComplete, so the
                // caller stays on its current screen.
                if (reqPayOrder.code == 0) {

                    // The bundle keys are the contract with the receiving activity. Server fields
                    // such as price and bizId sit beside caller fields such as mGroupId,
                    // groupName, payExtras and payType, so a renamed key must also be renamed
                    // where the extras are read.
                    Intent intent = new Intent(payParams.activity, classes);
                    Bundle bundle = new Bundle();
                    bundle.putDouble("price", reqPayOrder.price);
                    bundle.putString("bizId", reqPayOrder.bizId);
                    bundle.putString("callback", reqPayOrder.callback);
                    bundle.putString("description", reqPayOrder.description);
                    bundle.putString("payeeId", reqPayOrder.payeeId);
                    bundle.putString("payerId", reqPayOrder.payerId);
                    bundle.putString("appKey", reqPayOrder.appKey);
                    bundle.putString("redirect", reqPayOrder.redirect);
                    bundle.putString("mGroupId", payParams.groupId);
                    bundle.putString("groupName", payParams.groupName);
                    bundle.putString("payExtras", payParams.payExtras);
                    bundle.putInt("payType", payParams.payType);
                    intent.putExtras(bundle);
                    payParams.activity.startActivity(intent);
                }
            }

            @Override
            public void onComplete() {
                // Dismissing here instead of in onGetSucc also closes the dialog when the response
                // code is not 0.
                dialog.dismiss();
            }
        }, reqPayOrder);
    }

    /**
     * Uses PayMentActivity as the default payment screen.
     */
    public static void goPay(final PayParams payParams) {
        goPay(payParams, PayMentActivity.class);
    }

    /**
     * Called once the payment client reports success. Every branch except the reward types goes
     * through checkResult, so its callback gets the server's verdict (true for "Finished", false
     * for "failed" or a web-target timeout). The reward branch posts its event and finishes
     * straight away, without polling.
     */
    public void paySucceed(final PayParams payParams) {
        switch (payParams.payType) {
            case PayParams.LIVE_PREVIEW_CODE: {
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        // A success is announced by broadcast to the live preview screen, and a
                        // failure opens PayFailedActivity instead. The activity finishes either
                        // way.
                        if (isSucceed) {
                            Intent intent = new Intent();
                            intent.setAction("intent_filter_live_preview_pay_result");
                            intent.putExtra("extra_boolean", isSucceed);
                            payParams.activity.sendBroadcast(intent);
                        } else {
                            PayFailedActivity.start(payParams.activity, payParams.payType, payParams.groupId);
                        }
                        payParams.activity.finish();
                    }
                });
            }
            break;
            case PayParams.LIVE_PAY_CODE: {
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        if (isSucceed) {
                            Intent intent = new Intent();
                            intent.setAction("intent_filter_live_pay_result");
                            intent.putExtra("isPayed", isSucceed);
                            payParams.activity.sendBroadcast(intent);
                        } else {
                            PayFailedActivity.start(payParams.activity, payParams.payType, payParams.groupId);
                        }

                        payParams.activity.finish();
                    }
                });
            }
            break;
            // The two types share this branch by falling through. The decoded redirect gets the
            // string resource suffix, built from orderSerialNumberId and "0" or "1", and then
            // opens in OutWeb.
            case PayParams.VIP_TO_PAGE_RESULT:
            case PayParams.VIP_TO_JOIN_GROUP:/*圈子详情非vip用户加入圈子付钱*/{
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        String url = getUrl(payParams.redirectUrl);
                        String code = isSucceed ? "0" : "1";
                        url = url + payParams.activity.getString(R.string.js_android_pay, payParams.orderSerialNumberId, code);
                        Intent intentWeb = new Intent(payParams.activity, OutWeb.class);
                        intentWeb.putExtra("extra_url", url);
                        intentWeb.putExtra("isshowshare", false);
                        payParams.activity.startActivity(intentWeb);

                        if (isSucceed){
                            // Only VIP_TO_JOIN_GROUP posts the VIP event, and only on success with
                            // non-blank extras. VIP_TO_PAGE_RESULT just opens the page.
                            if (payParams.payType == PayParams.VIP_TO_JOIN_GROUP && StringUtil.isNotBlank(payParams.payExtras)) {
                                try {
                                    // optString returns an empty string when extra_circle_id is
                                    // absent. Malformed JSON throws, the exception is caught, and
                                    // the event is skipped, while the activity still finishes.
                                    String groupId = new JSONObject(payParams.payExtras).optString("extra_circle_id");
                                    RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.vip.pay").put("key_type", 1).put("key_group_id", groupId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        payParams.activity.finish();
                    }
                });
            }
            break;

            // On success it only broadcasts and posts the VIP event, so no web page opens. On
            // failure the redirect opens with code "1".
            case PayParams.VIP_TO_GROUP_DETAIL: { /*圈子详情vip支付*/
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        String url = getUrl(payParams.redirectUrl);
                        if (isSucceed) {
                            Intent intent = new Intent();
                            intent.setAction("intent_filter_vip_pay_live");
                            intent.putExtra("isPayed", true);
                            payParams.activity.sendBroadcast(intent);

                            if (StringUtil.isNotBlank(payParams.payExtras)) {
                                try {
                                    String groupId = new JSONObject(payParams.payExtras).optString("extra_circle_id");
                                    RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.vip.pay").put("key_type", 1).put("key_group_id", groupId));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        } else {
                            url = url + payParams.activity.getString(R.string.js_android_pay, payParams.orderSerialNumberId, "1");
                            Intent intentWeb = new Intent(payParams.activity, OutWeb.class);
                            intentWeb.putExtra("extra_url", url);
                            intentWeb.putExtra("isshowshare", false);
                            payParams.activity.startActivity(intentWeb);
                        }
                        payParams.activity.finish();
                    }
                });
            }
            break;

            // The broadcast carries the verdict either way. The VIP event is posted whenever
            // payExtras is non-blank, even when isSucceed is false.
            case PayParams.VIP_TO_PREVIEW_RESULT: {
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {

                        Intent intent = new Intent();
                        intent.setAction("intent_filter_pay_group_vip_result");
                        intent.putExtra("extra_boolean", isSucceed);
                        intent.putExtra("extra_string", payParams.groupName);
                        payParams.activity.sendBroadcast(intent);

                        if (StringUtil.isNotBlank(payParams.payExtras)) {
                            try {
                                String groupId = new JSONObject(payParams.payExtras).optString("extra_circle_id");
                                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.vip.pay").put("key_type", 1).put("key_group_id", groupId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        payParams.activity.finish();
                    }
                });

            }
            break;
            // The verdict is ignored: the address page is always opened, built from
            // Constant.url_base and a resource formatted with "0", bizId and payId, and shown in
            // OutWebMainPid.
            case PayParams.SHOP_PAY_CODE: { // 付款与写入地址

                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        String url = Constant.url_base + payParams.activity.getString(R.string.shop_write_address, "0", payParams.bizId, payParams.payId);
                        Intent outWeb = new Intent(payParams.activity, OutWebMainPid.class);
                        outWeb.putExtra("extra_url", url);
                        outWeb.putExtra("isshowshare", false);
                        payParams.activity.startActivity(outWeb);
                        payParams.activity.finish();
                    }
                });
            }
            break;
            // Success opens GroupPaySucceed with the group id and name; failure opens
            // PayFailedActivity.
            case PayParams.JOIN_GROUP_CODE: { // 付款进圈子
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        if (isSucceed) {
                            Intent intent = new Intent(payParams.activity, GroupPaySucceed.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("groupId", payParams.groupId);
                            bundle.putString("groupName", payParams.groupName);
                            intent.putExtras(bundle);
                            payParams.activity.startActivity(intent);
                        } else {
                            PayFailedActivity.start(payParams.activity, payParams.payType, payParams.groupId);
                        }
                        payParams.activity.finish();
                    }
                });
            }
            break;
            // Posts the close event with value 1 whatever the verdict, so the red-packet sending
            // screen closes even when verification failed.
            case PayParams.SENT_RED_PACET:// 付款发红包
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        RxBus.getDefault().post(new Event<>(PacketEvent.CLOSE_SENT_PACKET_ACTIVITY, 1));
                        payParams.activity.finish();
                    }
                });
                break;

            // Reward payments skip server verification and report result 1 with the caller's price
            // string at once.
            case PayParams.REWARD_PAY_CODE:
            case PayParams.REWARD_LIVE_PAY_CODE:
                postRewardEvent(payParams.payExtras, payParams.payType, payParams.price, 1);
                payParams.activity.finish();
                break;

            // Only a success is posted on RxBus; a failure opens PayFailedActivity.
            case PayParams.ARTICLE_PAY: // 资讯付款
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        if (isSucceed){
                            RxBus.getDefault().post(new Event<>(ArticleEvent.PAY_OF_ARTICLE_RESULT, isSucceed));
                        } else {
                            PayFailedActivity.start(payParams.activity, payParams.payType, payParams.groupId);
                        }
                        payParams.activity.finish();
                    }
                });

                break;

            // Success opens QuizListActivity for groupId starting at 0; failure opens
            // PayFailedActivity.
            case PayParams.QUIZ_PAY: // 测试付款
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        if (isSucceed){
                            QuizListActivity.start(payParams.activity, payParams.groupId, 0);
                        } else {
                            PayFailedActivity.start(payParams.activity, payParams.payType, payParams.groupId);
                        }
                        payParams.activity.finish();
                    }
                });

                break;
            // Applies to every payType without its own case. A "?" is added when the decoded
            // redirect has no query, so the suffix goes after a query marker: a redirect with no
            // "?" gains one, while one that already has a query is left as it is before the suffix
            // is added.
            default: {
                checkResult(payParams, new Callback<Boolean>() {
                    @Override
                    public void execute(Boolean isSucceed) {
                        String url = getUrl(payParams.redirectUrl);
                        String code = isSucceed ? "0" : "1";
                        if (!url.contains("?")) {
                            url += "?";
                        }
                        url += payParams.activity.getString(R.string.js_android_pay, payParams.orderSerialNumberId, code);
                        Intent intentWeb = new Intent(payParams.activity, OutWeb.class);
                        intentWeb.putExtra("extra_url", url);
                        intentWeb.putExtra("isshowshare", false);
                        payParams.activity.startActivity(intentWeb);
                        payParams.activity.finish();
                    }
                });
            }
            break;
        }
    }

    /**
     * 打赏相关的支付结果回调
     *
     * @param payExtras 附加参数,从中取出extra_id
     * @param flag      支付类型
     * @param count     打赏的金额
     * @param type      支付结果,1为支付成功,2为支付取消
     */
    private void postRewardEvent(String payExtras, int flag, String count, int type) {

        // Blank or null extras post nothing, so reward subscribers get no event at all in that
        // case.
        if (StringUtil.isNotBlank(payExtras)) {
            try {
                PayEvent.Reward reward = new PayEvent.Reward();
                reward.result = type;
                reward.type = flag;
                reward.price = count;
                // The reward's bizId comes from extra_id in the extras JSON and becomes an empty
                // string when the key is missing.
                reward.bizId = new JSONObject(payExtras).optString("extra_id");
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.pay.reward", reward));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes percent-encoding on the redirect before it is used, so "a%3Db" becomes "a=b" and "+"
     * becomes a space. UTF-8 is a charset every Java platform must support, so the catch branch,
     * which would return null, is not reached for this charset.
     */
    private String getUrl(String url) {
        String decodeUrl = null;
        try {
            decodeUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeUrl;
    }

    /**
     * Called when the user backs out of payment, and nothing is verified with the server. Live
     * types broadcast false, reward types post result 2, the default opens the redirect with code
     * "1", and the rest just finish.
     */
    public void userCancel(PayParams payParams) {
        switch (payParams.payType) {
            case PayParams.LIVE_PREVIEW_CODE: {
                Intent intent = new Intent();
                intent.setAction("intent_filter_live_preview_pay_result");
                intent.putExtra("extra_boolean", false);
                payParams.activity.sendBroadcast(intent);
                payParams.activity.finish();
            }
            break;

            case PayParams.LIVE_PAY_CODE: {
                Intent intent = new Intent();
                intent.setAction("intent_filter_live_pay_result");
                intent.putExtra("isPayed", false);
                payParams.activity.sendBroadcast(intent);
                payParams.activity.finish();
            }
            break;

            case PayParams.JOIN_GROUP_CODE:
            case PayParams.SHOP_PAY_CODE:
                //此情况不回调后台
                payParams.activity.finish();
                break;
            case PayParams.SENT_RED_PACET:
            case PayParams.ARTICLE_PAY:
            case PayParams.QUIZ_PAY: // 测试付款
                payParams.activity.finish();
                break;
            case PayParams.REWARD_PAY_CODE:
            case PayParams.REWARD_LIVE_PAY_CODE:
                // Price is null because nothing was paid; result 2 marks the reward event as a
                // cancel.
                postRewardEvent(payParams.payExtras, payParams.payType, null, 2);
                payParams.activity.finish();
                break;

            default:
                // Builds the same URL as the default branch of paySucceed, with the code fixed at
                // "1".
                String url = getUrl(payParams.redirectUrl);
                if (!url.contains("?")) {
                    url += "?";
                }
                url += payParams.activity.getString(R.string.js_android_pay, payParams.orderSerialNumberId, "1");
                Intent intentWeb = new Intent(payParams.activity, OutWeb.class);
                intentWeb.putExtra("extra_url", url);
                intentWeb.putExtra("isshowshare", false);
                payParams.activity.startActivity(intentWeb);

                payParams.activity.finish();
                break;
        }
    }

    /**
     * Called when payment authorization fails. Live types broadcast false, and the listed types
     * show a toast and finish. Any other payType, including VIP_TO_JOIN_GROUP and the default
     * redirect types, leaves the activity as it is.
     */
    public void failed(PayParams payParams) {
        switch (payParams.payType) {
            case PayParams.LIVE_PREVIEW_CODE: {
                Intent intent = new Intent();
                intent.setAction("intent_filter_live_preview_pay_result");
                intent.putExtra("extra_boolean", false);
                payParams.activity.sendBroadcast(intent);
                payParams.activity.finish();
            }
            break;
            case PayParams.LIVE_PAY_CODE: {
                Intent intent = new Intent();
                intent.setAction("intent_filter_live_pay_result");
                intent.putExtra("isPayed", false);
                payParams.activity.sendBroadcast(intent);
                payParams.activity.finish();
            }
            break;
            case PayParams.VIP_TO_GROUP_DETAIL: /*圈子详情vip支付*/
            case PayParams.VIP_TO_PAGE_RESULT:
                ToastUtil.showMessage("您的手机支付授权失败");
                payParams.activity.finish();
                break;

            case PayParams.VIP_TO_PREVIEW_RESULT:
            case PayParams.SHOP_PAY_CODE:
            case PayParams.JOIN_GROUP_CODE: // 付款进圈子
            case PayParams.SENT_RED_PACET:
            case PayParams.ARTICLE_PAY:
            case PayParams.QUIZ_PAY: // 测试付款
                ToastUtil.showMessage("您的手机支付授权失败");
                payParams.activity.finish();
                break;
            case PayParams.REWARD_PAY_CODE:
            case PayParams.REWARD_LIVE_PAY_CODE:
                ToastUtil.showMessage("您的手机支付授权失败");
                payParams.activity.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the waiting dialog, fires the first status poll, then starts a 10-second countdown
     * with 1-second ticks that do nothing. Only onFinish matters: it sets overTime, which
     * inquireOrders reads on each response.
     */
    private void checkResult(final PayParams payParams, final Callback<Boolean> callback) {
        mDialog = new LoadingDialog(payParams.activity).show("正在支付请稍后...");
        inquireOrders(payParams, callback);
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                overTime = true;
            }
        }.start();
    }

    /**
     * Sends one GET for the order status, with appKey, the app domain and payId as orderId. Each
     * call parses into a new request object, and each non-final answer schedules the next call.
     */
    private void inquireOrders(final PayParams payParams, final Callback<Boolean> callback) {
        final ReqJionGroup reqJionGroup = new ReqJionGroup();

        String url = "https://wallet.payments.example/api/payment/order";
        Map<String, String> map = new HashMap<>();
        map.put("appKey", payParams.appKey);
        map.put("appDomain", Constant.APP_DOMAIN);
        map.put("orderId", payParams.payId);

        NetAsynTask.connectByGet(url, map, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                // Before the timeout the status string is compared exactly and case-sensitively:
                // "Finished" gives true, "failed" gives false, and any other value polls again 500
                // ms later. Ten seconds fit at most 20 such delays, fewer once network time is
                // counted.
                if (!overTime) {
                    if (reqJionGroup.orderStatus.equals("Finished")) {
                        if (callback != null) {
                            callback.execute(true);
                            // The callback runs before the dismiss, and every callback here
                            // finishes the activity.
                            mDialog.dismiss();
                        }
                    } else if (reqJionGroup.orderStatus.equals("failed")) {
                        if (callback != null) {
                            callback.execute(false);
                            mDialog.dismiss();
                        }
                    } else {
                        // 订单尚未完成,稍后再次查询
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                inquireOrders(payParams, callback);
                            }
                        }, 500);
                    }
                } else {
                    // Once overTime is set, the status in this response is not read, so even a
                    // finished order takes this path. Target "web" hands false to the callback;
                    // any other target opens GroupPayOvertime with groupId, whatever the payType.
                    if (StringUtil.equals("web", payParams.target)) {
                        if (callback != null) {
                            callback.execute(false);
                            mDialog.dismiss();
                        }
                    } else {
                        Intent intent = new Intent(payParams.activity, GroupPayOvertime.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", payParams.groupId);
                        intent.putExtras(bundle);
                        payParams.activity.startActivity(intent);
                        mDialog.dismiss();
                        payParams.activity.finish();
                    }
                }
            }

            // A network error closes the dialog without retrying or calling the callback, so the
            // activity stays open.
            @Override
            public void onGetError() {
                super.onGetError();
                mDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        }, reqJionGroup);
    }

    /**
     * Checks for null, so it can be called before checkResult has ever created a dialog.
     */
    public void cancelDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Plain holder for one payment. goPay reads activity, url, paramsMap, group fields, payExtras
     * and payType; the result methods switch on payType and read the rest.
     */
    public static class PayParams {
        public Activity activity;
        public int payType;
        /**
         * The annotation is not enforced at runtime here, so callers must set groupId themselves.
         */
        @Nonnull
        public String groupId;
        public String groupName;
        public String bizId;
        /**
         * Expected to be percent-encoded, since getUrl decodes it before the redirect branches use
         * it.
         */
        public String redirectUrl;
        /**
         * Passed unchanged as the reward amount by paySucceed.
         */
        public String price;
        public String orderSerialNumberId;
        /**
         * The value "web" makes a timeout report failure through the callback instead of opening
         * GroupPayOvertime.
         */
        public String target;
        public String url;
        public Map<String, String> paramsMap;
        /**
         * Sent as orderId in each status poll and used in the shop address URL.
         */
        public String payId;
        /**
         * JSON text; the code reads extra_circle_id for VIP events and extra_id for reward events.
         */
        public String payExtras;
        public String appKey;
        private String followerId;

        /**
         * payType values matched by the switches; any value without a case falls to each switch's
         * default.
         */
        public static final int LIVE_PAY_CODE = 2;
        public static final int SHOP_PAY_CODE = 3;
        public static final int JOIN_GROUP_CODE = 4;
        public static final int LIVE_PREVIEW_CODE = 5;
        public static final int VIP_TO_GROUP_DETAIL = 11;
        public static final int VIP_TO_PAGE_RESULT = 12;
        public static final int JOIN_GROUP_LIMET = 13;
        public static final int VIP_TO_PREVIEW_RESULT = 14;
        public static final int SENT_RED_PACET = 15;
        public static final int ARTICLE_PAY = 16;
        public static final int QUIZ_PAY = 17; // 测评付款
        public static final int REWARD_PAY_CODE = 1001;
        public static final int REWARD_LIVE_PAY_CODE = 1002;
        /**
         * Shares its paySucceed branch with VIP_TO_PAGE_RESULT but is the only one there to post
         * the VIP event.
         */
        public static final int VIP_TO_JOIN_GROUP = 121;
    }


}

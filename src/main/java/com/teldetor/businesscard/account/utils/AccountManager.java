/*
 * Static helpers that post account and business-card data to the server with NetAsynTask.
 * passwordSync sends a fixed form and leaves all handling to the caller's callback. saveProfile
 * shows a loading dialog, flattens the profile into a form map and posts it. On a zero result code
 * it refreshes the IM user, stores a trimmed UserBean, saves the profile to the database, starts
 * saveSupplyAndDemand and then runs the caller's callback. saveSupplyAndDemand posts the supply
 * and demand fields in a second request and saves the model again when that request succeeds.
 */
package com.teldetor.businesscard.account.utils;

import android.app.Activity;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.service.IMUserService;
import com.teldetor.businesscard.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户管理类
 */

public class AccountManager {

    /**
     * The response is parsed into a new ReqResult that the caller never holds, so the caller sees
     * the outcome only through its own callback.
     */
    public static void passwordSync(NetCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("source", "mc");
        NetAsynTask.connectByPost("https://m.example/api/zm/w/account/password-sync", map,
                callback, new ReqResult());
    }

    public static void saveProfile(Activity activity, final UserProfileBean model, final Callback<Void> callback) {
        // The dialog is created before the request and dismissed in onComplete below, so it stays
        // visible for the whole round trip.
        final LoadingDialog dialog = new LoadingDialog(activity).show("保存中");
        Map<String, String> map = new HashMap<>();
        map.put("linkName", Utils.getString(model.linkName));
        map.put("linkUrl", Utils.getString(model.linkUrl));

        map.put("weixin", Utils.getString(model.numWX));
        map.put("weixinQr", Utils.getString(model.numWXQR));
        map.put("qq", Utils.getString(model.numQQ));
        map.put("yixin", Utils.getString(model.numYX));
        map.put("laiwang", Utils.getString(model.numLW));
        map.put("insSign", Utils.getString(model.sign));
        map.put("hobby", Utils.getString(model.interests));
        map.put("email", Utils.getString(model.email));

        map.put("name", Utils.getString(model.name));
        map.put("mobile", Utils.getString(model.phoneNum));
        map.put("position", Utils.getString(model.zhiWu));

        map.put("company", Utils.getString(model.company));
        map.put("province", Utils.getString(model.province));
        map.put("provinceCode", Utils.getString(model.provinceId));
        map.put("city", Utils.getString(model.city));
        map.put("cityCode", Utils.getString(model.cityId));
        map.put("address", Utils.getString(model.address));

        // Every other field is always sent, passed through Utils.getString, but the logo key is
        // left out entirely unless imgUrl passes StringUtil.isHttp.
        if (StringUtil.isHttp(model.imgUrl))
            map.put("logo", Utils.getString(model.imgUrl));

        map.put("sign", Utils.getString(model.intro));
        // The same ReqResult instance goes to the wrapper and to connectByPost, which is why
        // onGetSucc can read req.code after the response arrives.
        final ReqResult req = new ReqResult();
        NetAsynTask.connectByPost("https://m.example/api/zm/w/card/", map,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // Any non-zero code skips every local update and the callback; only the
                        // dialog dismissal in onComplete still applies.
                        if (req.code == 0) {
                            IMUserService.getUserInfoFromRemote(model.id, null);
                            // Only seven fields are copied into a fresh UserBean. Province and
                            // city take the id values, not the display names.
                            UserBean user = new UserBean();
                            user.name = model.name;
                            user.company = model.company;
                            user.zhiwei = model.zhiWu;
                            user.phone = model.phoneNum;
                            user.headimg = model.imgUrl;
                            user.province = model.provinceId;
                            user.city = model.cityId;
                            UserUtil.setUser(user);
                            DBUtil.saveOrUpdate(model.id, model);
                            // The follow-up request is fired without waiting for it, so the
                            // callback below runs before the supply and demand save finishes and
                            // does not depend on its result.
                            saveSupplyAndDemand(model);
                            // The callback may be null, in which case the save only updates local
                            // state.
                            if (callback != null) {
                                callback.execute(null);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Dismissing here rather than in onGetSucc means the dialog is closed
                        // without regard to req.code.
                        super.onComplete();
                        dialog.dismiss();
                    }
                }, req);
    }

    /**
     * The values are put into the map as they are, without Utils.getString, so null profile fields
     * reach the form as null.
     */
    public static void saveSupplyAndDemand(final UserProfileBean model) {
        Map<String, String> map = new HashMap<>();
        map.put("customSupply", model.customersupply);
        map.put("supplyIds", model.supplyIds);
        map.put("customDemand", model.customerdemand);
        map.put("demandIds", model.demandIds);
        NetAsynTask.connectByPost("https://m.example/api/zm/w/card/supply-demand", map,
                new NetCallbackAdapter() {
                    @Override
                    public void onGetSucc() {
                        // The model is saved under model.id a second time, after saveProfile has
                        // already saved it.
                        DBUtil.saveOrUpdate(model.id, model);
                    }
                }, null);
    }

}

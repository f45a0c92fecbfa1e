/*
 * Sends the distribution requests for the older distribution screens through NetAsynTask: a paged
 * GET for one distributor's shop list and a POST that submits an edited list of ids. Each request
 * builds a HashMap, lets NetHelper.parseParam fill it first, adds its own keys, then formats a
 * string-resource URL template with the distributor mid and prefixes Constant.url_base.
 * refreshData sends a broadcast that screens can listen for to reload after an edit.
 */
package com.teldetor.businesscard.group.distrib.utils;

import android.app.Activity;
import android.content.Intent;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/** <p>Title:DistrbutionListManager </p>
 * <p>Description: 分销列表处理 管理   </p>
 */
public class DistrbutionListManager {
    /**
     * Action string of the broadcast sent by refreshData; a receiver must register an IntentFilter
     * with this exact action to get it.
     */
    public static String CHANGE_DISTRBUTION_COMMISSION = "change_distrbution_commission";

    /** ***********************************分销商品列表*********************************************/
    /**获取指定散户 分销列表*/
    public static void getDistrbutionShopList(Activity act, String shopType, String commissionType, String pageNo, String distrbutorMid, NetCallbackWrapper responseListener, BaseRequest<Object> baseRequest){
        Map<String, String> param = new HashMap<>();
        // parseParam runs before the puts below, so if it adds any of the same keys, the values
        // set here replace them.
        NetHelper.parseParam(param);
        param.put("type", shopType);
        param.put("state", commissionType);
        param.put("pageNo", pageNo);
        // Page size is fixed at 15 and only pageNo varies, so callers page by passing "1", "2" and
        // so on as strings.
        param.put("pageSize", "15");

        String url = act.getResources().getString(R.string.distrbution_shop_list);
        // The template must hold one format specifier for the mid; for a template ending in /%s
        // and mid 88 the path ends in /88.
        url = String.format(url,distrbutorMid);
        NetAsynTask.connectByGet(Constant.url_base+url, param, responseListener, baseRequest);
    }


    /** **********************************分销列表编辑*********************************************/
    /**编辑分销商品
     * @parm oldIds 以前分销列表的id
     * @parm newIds 最后的提交的id
     * */
    public static void commitServerData(Activity act, String commissionType, String commissionValue, String oldIds, String newIds, String distributorMid, NetCallbackWrapper responseListener, BaseRequest<Object> baseRequest) {
        Map<String, String> param = new HashMap<>();
        NetHelper.parseParam(param);
        // The commission value is sent under the key ruleId and the commission type under type.
        param.put("ruleId", commissionValue);
        param.put("type", commissionType);
        param.put("oldIds", oldIds);
        param.put("newIds", newIds);

        String url = act.getResources().getString(R.string.distrbution_shop_ids);
        url = String.format(url,distributorMid);
        NetAsynTask.connectByPost(Constant.url_base+url, param, responseListener, baseRequest);
    }

    /**广播回调刷新数据
     * ( 需要刷新数据, 可监听该广播 )*/
    public static void refreshData(Activity act){
        Intent intent = new Intent();
        intent.setAction(CHANGE_DISTRBUTION_COMMISSION);
        act.sendBroadcast(intent);
    }
}

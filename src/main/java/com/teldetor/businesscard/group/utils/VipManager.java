/*
 * Helpers for VIP duration rules held in TimeRuleBean lists. Lookups are by duration in days or by
 * rule id, and each one returns the first match. Other helpers find the cheapest price and request
 * member types over the network.
 */
package com.teldetor.businesscard.group.utils;

import android.content.Context;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipManager {
    /**
     * Returns the description of the first rule whose date equals day. If none matches, it falls
     * back to the number plus "天", so 30 becomes "30天".
     */
    public static String  transformDay(List<TimeRuleBean>list,int day){
        for (int i = 0; i < list.size(); i++) {
            TimeRuleBean bean = list.get(i);
            if (bean.date==day){
                return bean.depict;
            }
        }
        return day+"天";
    }

    /**
     * Returns the price of the first rule for that day, or an empty string when there is none.
     */
    public static String getPriceByDate(List<TimeRuleBean>list,int day){
        for (int i = 0; i < list.size(); i++) {
            TimeRuleBean bean = list.get(i);
            if (bean.date==day){
                return bean.price;
            }
        }
        return "";
    }

    /**
     * Returns the index of the first rule with this id, or -1 if the id is absent.
     */
    public static int hasModelExist(List<TimeRuleBean>list,int id){
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the first rule that has the same id, in place. It returns false and leaves the list
     * unchanged when no id matches.
     */
    public static boolean changeModel(List<TimeRuleBean>list, TimeRuleBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == bean.id) {
                 list.set(i,bean);
                 return true;
            }
        }
        return false;
    }

    /**
     * Parses each price and keeps the smallest. For example, "30" and "9.9" give "9.9". An empty
     * list returns the string form of Double.MAX_VALUE. A price that is not numeric makes
     * parseDouble throw.
     */
    public static String getSortPrice(List<TimeRuleBean> memberLevels) {
        Double sortPrice = Double.MAX_VALUE;
        for (int i = 0; i < memberLevels.size(); i++) {
            Double val = Double.parseDouble(memberLevels.get(i).price);
            if (val<sortPrice){
                sortPrice = val;
            }
        }
        return sortPrice.toString();
    }

    /**
     * Fills the string resource with circleId to build the path, sends isUser as dataType, and
     * issues a GET request. The result is delivered through callback.
     */
    public static void getVipTypes(Context context, String circleId, int isUser, ReqCommon reqCommon, NetCallback callback){
        Map params= new HashMap();
        params.put("dataType", isUser+"");

        NetAsynTask.connectByGet(Constant.url_base
                +String.format(context.getResources().getString(R.string.live_list_member),circleId),
                params, callback, reqCommon);
    }


    
}

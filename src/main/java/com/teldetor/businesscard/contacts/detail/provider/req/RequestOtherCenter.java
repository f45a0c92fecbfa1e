/*
 * Parses a card-profile response: each entry of the results array becomes a UserProfileBean, gets
 * a full or masked mobile number and a share summary, and is saved through DBUtil under its id.
 * The model field is replaced on every iteration, so only the last entry reaches setT; with an
 * empty array setT gets whatever model held before, null on a fresh request. getM does the number
 * masking.
 */
package com.teldetor.businesscard.contacts.detail.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.DBUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其他名片信息
 */
public class RequestOtherCenter extends ReqCommon<UserProfileBean> {
    public UserProfileBean model;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        // getJSONArray throws when results is missing, which ends the parse before setT is
        // reached.
        JSONArray jsonArray = result.getJSONArray("results");
        if(jsonArray != null && jsonArray.length() > 0){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject profileJson = jsonArray.optJSONObject(i);
                model = new UserProfileBean();
                model.id = profileJson.optString("id");
                model.name = profileJson.optString("name");
                model.zhiWu = profileJson.optString("position");
                model.imgUrl = profileJson.optString("logo");
                model.company = profileJson.optString("company");
                model.sign = profileJson.optString("insSign");
                model.skin = profileJson.optString("skin");
                model.province = profileJson.optString("province");
                model.city = profileJson.optString("city");
                model.numWXQR = profileJson.optString("cardQr");
                model.intro = profileJson.optString("sign");
                model.supply = profileJson.optString("supplyInfo");
                model.demand = profileJson.optString("demandInfo");
                model.customersupply = profileJson.optString("customSupplyInfo");
                model.customerdemand = profileJson.optString("customDemandInfo");
                model.supplyIds = profileJson.optString("supplyIds");
                model.demandIds = profileJson.optString("demandIds");
                model.shareUrl = profileJson.optString("shareUrl");
                model.collect = profileJson.optInt("attention");
                model.cardChangeState=profileJson.optInt("cardChangeState");
                // Stored as text: an isLaud of 1 becomes "1", and a missing key gives "0".
                model.isZan = profileJson.optInt("isLaud") + "";

                model.showMobile = profileJson.optInt("showMobile");
                model.authState = profileJson.optInt("authState");
                model.username = profileJson.optString("username");
                // Unlike the opt calls, getInt throws if viewAuth or sendMsgAuth is missing or not
                // a number, aborting the whole parse including entries not yet saved.
                model.perssionCode=profileJson.getInt("viewAuth");
                model.ZxCode=profileJson.getInt("sendMsgAuth");

                model.nickname = profileJson.optString("nikeName");
                // The viewer's own card and cards with showMobile equal to 1 keep the full number;
                // every other card goes through getM.
                if (Constant.getUid().equals(model.id)){
                    model.phoneNum = profileJson.optString("mobile");
                }else{
                    if (model.showMobile == 1){
                        model.phoneNum = profileJson.optString("mobile");
                    }else {
                        model.phoneNum = getM(profileJson.optString("mobile"));
                    }
                }


                // The summary joins the non-blank name, position and company, each followed by a
                // space, then one supply line and one demand line, where a custom entry wins over
                // the standard one. Example: name "A", company "C", empty custom supply and supply
                // "S" gives "A C " followed by a newline and 我提供的资源：S；.
                StringBuilder builder=new StringBuilder();
                if(StringUtil.isNotBlank(model.name)){
                    builder.append(model.name+" ");
                }

                if(StringUtil.isNotBlank(model.zhiWu)){
                    builder.append(model.zhiWu+" ");
                }
                if(StringUtil.isNotBlank(model.company)){
                    builder.append(model.company+" ");
                }

                if(StringUtil.isNotBlank(model.customersupply)){
                    builder.append("\n我提供的资源："+model.customersupply+"；");
                }else if(StringUtil.isNotBlank(model.supply)){
                    builder.append("\n我提供的资源："+model.supply+"；");
                }


                if(StringUtil.isNotBlank(model.customerdemand)){
                    builder.append("\n我需要的资源："+model.customerdemand+"；");
                }else if(StringUtil.isNotBlank(model.demand)){
                    builder.append("\n我需要的资源："+model.demand+"；");
                }
                model.shareSummary=builder.toString();
                // Both flags are set on the instance before saveOrUpdate, while isFromWeb below is
                // set only after that call.
                model.hasBasicCompleted = true;
                DBUtil.saveOrUpdate(model.id, model);

                model.isFromWeb = true;
            }
        }
        setT(model);
    }

    /**
     * Keeps the first three characters and appends eight asterisks, so 13812345678 becomes
     * 138********; a string of three characters or fewer, including an empty one, is returned
     * unchanged.
     */
    private String getM(String str) {
        String newStr="";
        if(str.length()>3){
            newStr=str.substring(0,3)+"********";
        }else{
            newStr=str;
        }
        return newStr;
    }
}

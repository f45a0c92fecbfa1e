package com.teldetor.businesscard.contacts.detail.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其他名片信息 v2
 */
public class RequestOtherCenterV2 extends ReqCommon<UserProfileV2Bean> {
    public UserProfileV2Bean model;

    @Override
    protected void parseResult(@NonNull JSONObject result) throws Exception {
        // getJSONArray throws if "results" is absent or not an array, which fails the whole parse.
        JSONArray jsonArray = result.getJSONArray("results");
        if(jsonArray != null && jsonArray.length() > 0){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objString2 = jsonArray.optJSONObject(i);
                // Each entry gets a new model and is saved through DBUtil; only the last one
                // reaches setT.
                model = new UserProfileV2Bean();
                model.id = objString2.optString("id");
                // Assumes UserProfileV2Bean creates its user object on construction; a null user
                // would throw here.
                model.user.userid = model.id;
                model.user.name = objString2.optString("name");
                model.user.zhiwei = objString2.optString("position");
                model.imgUrl = objString2.optString("logo");
                model.user.company = objString2.optString("company");
                model.sign = objString2.optString("insSign");
                model.skin = objString2.optString("skin");
                model.user.province = objString2.optString("province");
                model.user.city = objString2.optString("city");
                model.numWXQR = objString2.optString("cardQr");
                model.intro = objString2.optString("sign");
                model.supply = objString2.optString("supplyInfo");
                model.demand = objString2.optString("demandInfo");
                model.customerSupply = objString2.optString("customSupplyInfo");
                model.customerDemand = objString2.optString("customDemandInfo");
                model.supplyIds = objString2.optString("supplyIds");
                model.demandIds = objString2.optString("demandIds");
                model.shareUrl = objString2.optString("shareUrl");
                model.collect = objString2.optInt("attention");
                model.cardChangeState=objString2.optInt("cardChangeState");
                // The int is kept as text; a missing key gives "0".
                model.isZan = objString2.optInt("isLaud") + "";

                model.showMobile = objString2.optInt("showMobile");
                model.authState = objString2.optInt("authState");
                model.user.username = objString2.optString("username");
                // getInt makes viewAuth and sendMsgAuth required, so a missing or non-numeric
                // value aborts the parse.
                model.perssionCode=objString2.getInt("viewAuth");
                model.ZxCode=objString2.getInt("sendMsgAuth");
                // The full mobile is shown for the signed-in user's own card, or when showMobile
                // is 1. Other cards get the masked form from getM.
                if (Constant.getUid().equals(model.id)){
                    model.user.phone = objString2.optString("mobile");
                }else{
                    if (model.showMobile == 1){
                        model.user.phone = objString2.optString("mobile");
                    }else {
                        model.user.phone = getM(objString2.optString("mobile"));
                    }
                }

                StringBuilder builder=new StringBuilder();
                if(StringUtil.isNotBlank(model.user.name)){
                    builder.append(model.user.name + " ");
                }

                if(StringUtil.isNotBlank(model.user.zhiwei)){
                    builder.append(model.user.zhiwei + " ");
                }
                if(StringUtil.isNotBlank(model.user.company)){
                    builder.append(model.user.company+" ");
                }

                // Custom supply and demand texts win over the standard ones whenever they are not
                // blank.
                if(StringUtil.isNotBlank(model.customerSupply)){
                    builder.append("\n我提供的资源："+model.customerSupply+"；");
                }else if(StringUtil.isNotBlank(model.supply)){
                    builder.append("\n我提供的资源："+model.supply+"；");
                }


                if(StringUtil.isNotBlank(model.customerDemand)){
                    builder.append("\n我需要的资源："+model.customerDemand+"；");
                }else if(StringUtil.isNotBlank(model.demand)){
                    builder.append("\n我需要的资源："+model.demand+"；");
                }
                // Example: name "A", no position, company "C" and demand "D" give "A C
                // \n我需要的资源：D；".
                model.shareSummary = builder.toString();
                model.hasBasicCompleted = true;
                DBUtil.saveOrUpdate(model.id, model);
            }
        }
        // An empty array leaves model as it was before this call.
        setT(model);
    }

    /**
     * Returns the first three characters plus eight asterisks, so "13912340000" becomes
     * "139********". Input of three characters or fewer is returned as is.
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

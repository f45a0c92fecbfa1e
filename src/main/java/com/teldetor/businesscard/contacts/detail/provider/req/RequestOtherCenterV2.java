/*
 * Parses the v2 card-profile response: each entry of results becomes a UserProfileV2Bean whose
 * personal fields (name, position, company, location, username, phone) go into its nested user
 * object and whose card fields go onto the bean itself. Each bean gets a full or masked phone and
 * a share summary and is saved through DBUtil under its id. The model field is overwritten per
 * entry, so setT receives only the last one, or the previous value when the array is empty.
 */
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
        // getJSONArray throws when results is missing, so setT is never reached in that case.
        JSONArray jsonArray = result.getJSONArray("results");
        if(jsonArray != null && jsonArray.length() > 0){
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject profileJson = jsonArray.optJSONObject(i);
                model = new UserProfileV2Bean();
                model.id = profileJson.optString("id");
                // The nested user object is used without being created here, so the bean must
                // provide it; its userid mirrors the card id.
                model.user.userid = model.id;
                model.user.name = profileJson.optString("name");
                model.user.zhiwei = profileJson.optString("position");
                model.imgUrl = profileJson.optString("logo");
                model.user.company = profileJson.optString("company");
                model.sign = profileJson.optString("insSign");
                model.skin = profileJson.optString("skin");
                model.user.province = profileJson.optString("province");
                model.user.city = profileJson.optString("city");
                model.numWXQR = profileJson.optString("cardQr");
                model.intro = profileJson.optString("sign");
                model.supply = profileJson.optString("supplyInfo");
                model.demand = profileJson.optString("demandInfo");
                model.customerSupply = profileJson.optString("customSupplyInfo");
                model.customerDemand = profileJson.optString("customDemandInfo");
                model.supplyIds = profileJson.optString("supplyIds");
                model.demandIds = profileJson.optString("demandIds");
                model.shareUrl = profileJson.optString("shareUrl");
                model.collect = profileJson.optInt("attention");
                model.cardChangeState=profileJson.optInt("cardChangeState");
                // Stored as text: an isLaud of 1 becomes "1", and a missing key gives "0".
                model.isZan = profileJson.optInt("isLaud") + "";

                model.showMobile = profileJson.optInt("showMobile");
                model.authState = profileJson.optInt("authState");
                model.user.username = profileJson.optString("username");
                // getInt throws if viewAuth or sendMsgAuth is missing or not numeric, aborting the
                // parse for this and any later entries.
                model.perssionCode=profileJson.getInt("viewAuth");
                model.ZxCode=profileJson.getInt("sendMsgAuth");
                // Only the viewer's own card or a card with showMobile equal to 1 keeps the full
                // number; all others are masked by getM.
                if (Constant.getUid().equals(model.id)){
                    model.user.phone = profileJson.optString("mobile");
                }else{
                    if (model.showMobile == 1){
                        model.user.phone = profileJson.optString("mobile");
                    }else {
                        model.user.phone = getM(profileJson.optString("mobile"));
                    }
                }

                // Built from the user object's name, position and company, each non-blank one
                // followed by a space, then a supply line and a demand line where the custom text
                // takes precedence. Example: name "A", position "P", custom demand "D" gives "A P
                // " followed by a newline and 我需要的资源：D；.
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
                model.shareSummary = builder.toString();
                // The flag is set before saveOrUpdate so the bean passed to DBUtil already carries
                // it.
                model.hasBasicCompleted = true;
                DBUtil.saveOrUpdate(model.id, model);
            }
        }
        setT(model);
    }

    /**
     * Masks by keeping three leading characters plus eight asterisks, so 13812345678 becomes
     * 138********; inputs of length three or less, including empty, pass through unchanged.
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

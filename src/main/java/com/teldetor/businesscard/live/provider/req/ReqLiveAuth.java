/*
 * Parses the viewing-permission part of a response and copies it onto live, circle or media beans.
 * parseResult fills the fields. The three getters then write those values into the bean the caller
 * passes and return that same bean, so the result is shared by reference.
 */
package com.teldetor.businesscard.live.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveAuth extends ReqResult {
    public List<String> pIds;
    public List<String> pIdList;
    public String authData;
    public int liveAuth;
    public int hasPay;
    public int mVip;
    private String chargePrice;
    private String vipPrice;

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        // The base parse runs first; the code below reads this.result as a JSONObject.
        super.parseResult(object);
        JSONObject result = (JSONObject) this.result;
        liveAuth = result.optInt("liveAuth");
        // When liveAuth is 16 or 20, authData is an object holding vip, the id lists and the
        // prices. For any other value it is read as a plain string, and the lists and prices stay
        // null.
        if (liveAuth == 16 || liveAuth ==20){
            // Both lists are created before authData is checked, so a missing authData object
            // leaves them empty rather than null.
            pIdList = new ArrayList<>();
            pIds = new ArrayList<>();
            JSONObject json = result.optJSONObject("authData");
            if (json!=null){
                mVip = json.optInt("vip");
                JSONArray pIdList = json.optJSONArray("pIdList");
                for (int j = 0; pIdList != null && j < pIdList.length(); j++) {
                    String pId = pIdList.optString(j);
                    this.pIdList.add(pId);
                }
                JSONArray pIds = json.optJSONArray("pIds");
                for (int j = 0; pIds != null && j < pIds.length(); j++) {
                    this.pIds.add(pIds.optString(j));
                }
                // optString gives an empty string when a price is absent.
                chargePrice = json.optString("chargePrice");
                vipPrice = json.optString("vipPrice");
            }
        }else {
            authData = result.optString("authData");
        }
        // hasPay is read in both branches.
        hasPay = result.optInt("hasPay");
    }

    /**
     * Mutates the given bean in place; the list fields are shared with this request rather than
     * copied.
     */
    public LiveBean getModelLive(LiveBean mlive){
        mlive.authData = this.authData;
        mlive.liveAuth = this.liveAuth;
        mlive.hasPay = this.hasPay;
        mlive.chargePrice = chargePrice;
        mlive.vipPrice = vipPrice;
        mlive.mVip = mVip;
        mlive.pIdList = pIdList;
        mlive.pIds =pIds;
        return mlive;
    }

    public CircleBean getModelCircle(CircleBean mgroup){
        mgroup.authData = this.authData;
        mgroup.liveAuth = this.liveAuth;
        mgroup.hasPay = this.hasPay;
        mgroup.chargePrice = chargePrice;
        mgroup.vipPrice = vipPrice;
        mgroup.mVip = mVip;
        mgroup.pIdList = pIdList;
        mgroup.pIds =pIds;
        return mgroup;
    }

    /**
     * Writes into media.liveBean, which must be non-null. Unlike the other two copies, this one
     * leaves mVip unset.
     */
    public MediaBean getMediaBean(MediaBean media){
        media.liveBean.authData = this.authData;
        media.liveBean.liveAuth = this.liveAuth;
        media.liveBean.hasPay = this.hasPay;
        media.liveBean.chargePrice = chargePrice;
        media.liveBean.vipPrice = vipPrice;
        media.liveBean.pIds = pIds;
        media.liveBean.pIdList = pIdList;
        return media;
    }
}

/*
 * Parses a live's viewing permission and copies it onto a ModelLive through getModelLive, so
 * parseResult must run first. When liveAuth is 16, authData is read as an object holding a vip
 * level and two id arrays; for any other value it is kept as a plain string. The payment and
 * free-seat flags are read in both cases.
 */
package com.teldetor.businesscard.live;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqLiveAuth extends ReqResult{

    public boolean viewAuth;
    public String authData;
    public int liveAuth;
    public int hasPay;
    public int isFree;
    public int mVip;
    public List<String> pIdList;
    public List<String> pIds;

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        super.parseResult(json);
        // The result set up by the parent call is treated as a JSONObject from here on.
        JSONObject jsonObject = (JSONObject)result;
        this.viewAuth = jsonObject.optBoolean("viewAuth");
        this.liveAuth = jsonObject.optInt("liveAuth");
        // For 16, both lists are created even when authData is missing, so they are empty rather
        // than null; authData itself stays null in this branch.
        if(this.liveAuth == 16){
            this.pIdList = new ArrayList<>();
            this.pIds = new ArrayList<>();
            JSONObject liveVipJson = jsonObject.optJSONObject("authData");
            if(liveVipJson != null){
                this.mVip = liveVipJson.optInt("vip");
                JSONArray s = liveVipJson.optJSONArray("pIdList");
                for(int i =0;s != null && i < s.length();i++){
                    String result = s.optString(i);
                    this.pIdList.add(result);
                }
                JSONArray jsonArrayPIds = liveVipJson.optJSONArray("pIds");
                for(int i =0;jsonArrayPIds != null && i < jsonArrayPIds.length();i++){
                    this.pIds.add(jsonArrayPIds.optString(i));
                }
            }
        }else{
            this.authData = jsonObject.optString("authData");
        }
        this.hasPay = jsonObject.optInt("hasPay");
        // isFree comes from the inFreeSeat key.
        this.isFree = jsonObject.optInt("inFreeSeat");
    }

    /**
     * Overwrites the auth fields on the given model and returns that same instance; the lists are
     * assigned by reference.
     */
    public ModelLive getModelLive(ModelLive model){
        model.viewAuth = this.viewAuth;
        model.authData = this.authData;
        model.liveAuth = this.liveAuth;
        model.hasPay = this.hasPay;
        model.isFree = this.isFree;
        model.mVip = this.mVip;
        model.pIdList = this.pIdList;
        model.pIds = this.pIds;
        return model;
    }

}

/*
 * Parses a response about an activity's creator into a company record and a profile record, read
 * back through getCompany and getProfile. parseJson checks the code, then fills each record only
 * when its object is present under result.
 */
package com.teldetor.businesscard.discovery.activity;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.discovery.company.ModelCompany;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityCreator extends BaseRequest<Object> {
    /**
     * Neither field is cleared at the start of parseJson, so a later response without "profile" or
     * "instance" leaves the record from the previous parse in place.
     */
    public ModelChatInfo mProfile;
    public ModelCompany mCompany;

    @Override
    public int parseJson(String json) throws JSONException {
        try {
            JSONObject jb = NBSJSONObjectInstrumentation.init(json);
            int code = jb.optInt("code");
            // Any non-zero code stops parsing and returns FAILURE, the same value as a JSON
            // error.
            if (code != 0) {
                return FAILURE;
            }
            JSONObject result = jb.optJSONObject("result");
            // A missing result still returns SUCCESS with both fields null, so callers must
            // null-check getProfile and getCompany.
            if (result != null) {
                JSONObject jc = result.optJSONObject("instance");
                if (jc != null) {
                    mCompany = new ModelCompany();
                    mCompany.insId = jc.optString("id");
                    mCompany.insName = jc.optString("name");
                    mCompany.insUrl = jc.optString("url");
                    mCompany.insLogo = jc.optString("logo");
                }

                JSONObject jo = result.optJSONObject("profile");
                if (jo != null) {
                    mProfile = new ModelChatInfo();
                    // Keys and fields do not match one to one: "logo" fills headimg and "position"
                    // fills zhiwei.
                    mProfile.userid = jo.optString("id");
                    mProfile.headimg = jo.optString("logo");
                    mProfile.name = jo.optString("name");
                    mProfile.company = jo.optString("company");
                    mProfile.zhiwei = jo.optString("position");
                }
            }
            return SUCCESS;
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
    }

    public ModelChatInfo getProfile() {
        return mProfile;
    }

    public ModelCompany getCompany() {
        return mCompany;
    }
}

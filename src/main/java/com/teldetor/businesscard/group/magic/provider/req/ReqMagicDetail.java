/*
 * Builds a single MagicBean from the object under "result" in a response. Only the fields shown
 * are filled, and getData returns null until a response carrying "result" has been parsed.
 */
package com.teldetor.businesscard.group.magic.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.magic.bean.MagicBean;

import org.json.JSONObject;

public class ReqMagicDetail extends ReqCommon<MagicBean> {
    private MagicBean mBean;

    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
        // If "result" is missing or is not an object, mBean is left unchanged, so a first parse
        // with no result leaves getData returning null.
        JSONObject jsonObject = object.optJSONObject("result");
        if (jsonObject != null) {
            mBean = new MagicBean();
            // With org.json, opt getters return "" for a missing string and 0 for a missing
            // number. A missing time therefore reads as 0.
            mBean.actId = jsonObject.optString("actId");
            mBean.name = jsonObject.optString("name");
            mBean.desc = jsonObject.optString("desc");
            mBean.productId = jsonObject.optString("productId");
            mBean.productName = jsonObject.optString("productName");
            mBean.state = jsonObject.optInt("state");
            mBean.startTime = jsonObject.optLong("startTime");
            mBean.endTime = jsonObject.optLong("endTime");
        }
    }

    @Override
    public MagicBean getData() {
        return mBean;
    }
}

/*
 * Parses a VIP product detail response into one VipBean: the result object's body array becomes
 * its time rules, and name, prices, count, description, discount and pictures come from the result
 * object itself. Returns FAILURE for a blank body or a missing or nonzero code, and SUCCESS
 * otherwise.
 */
package com.teldetor.businesscard.group.vip.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqVipDetail extends BaseRequest {
    public int code;

    public String message;

    public VipBean mVipBean;


    @Override
    public int parseJson(String post) throws JSONException {
        if (StringUtil.isBlank( post )) {
            return FAILURE;
        }

        JSONObject jsonObject = new JSONObject( post );
        code = jsonObject.optInt( "code", -1 );
        message = jsonObject.optString( "message" );
        if (code != 0) {
            return FAILURE;
        }
        JSONObject result = jsonObject.optJSONObject( "result" );
        // Each body entry describes one duration rule; its time key maps onto TimeRuleBean.date,
        // and depict is left unset.
        JSONArray body = result.optJSONArray( "body" );
        mVipBean = new VipBean();

        List<TimeRuleBean> mTimeRuleBeans = new ArrayList<>();
        for (int i = 0; i < body.length(); i++) {
            TimeRuleBean bean = new TimeRuleBean();
            JSONObject o = body.optJSONObject( i );
            // opt calls give 0 or an empty string for missing keys, e.g. an entry without price
            // yields price "".
            bean.date = o.optInt( "time" );
            bean.price = o.optString( "price" );
            bean.originalPrice = o.optString( "originalPrice" );
            bean.id = o.optInt( "id" );
            bean.icon = o.optString( "icon" );
            mTimeRuleBeans.add( bean );
        }
        mVipBean.timeRules = mTimeRuleBeans;
        mVipBean.count = result.optInt( "count" );
        mVipBean.description = result.optString( "description" );
        // optDouble gives NaN when continueBuyDiscount is absent.
        mVipBean.discount = result.optDouble( "continueBuyDiscount" );
        mVipBean.priceAlias = result.optString( "priceAlias" );
        mVipBean.name = result.optString( "name" );
        mVipBean.price = result.optString( "price" );
        mVipBean.productId= result.optString( "productId" );
        JSONArray pics = result.optJSONArray( "pics" );
        // pics is a non-null list after success, empty when the response has no pics array.
        mVipBean.pics = new ArrayList<>();
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                ImageBean bean = new ImageBean();
                // Each pics entry is cast to a JSON object; only picUrl is kept, as the image url.
                JSONObject o = (JSONObject) pics.get( i );
                bean.url = o.optString( "picUrl" );
                mVipBean.pics.add( bean );
            }
        }

        return SUCCESS;

    }
}

/*
 * Parses a circle detail response into a CircleBean by overriding read directly. read records the
 * code and message, then returns FAILURE for a blank body, a non-zero or missing code, a missing
 * or null result, or malformed JSON; otherwise it copies the result fields into model. A bean
 * given to the constructor is filled in place, and hasData reports whether any model is held.
 */
package com.teldetor.businesscard.group.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.bean.CircleBean;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqCircleDetail extends BaseRequest<CircleBean> {

    public int code;
    public String message;

    public CircleBean model;

    public ReqCircleDetail() {
    }

    public ReqCircleDetail(CircleBean bean) {
        model = bean;
    }

    @Override
    public int read(String json, int applyMode, boolean needCover) throws ErrorMsg {
        if (StringUtil.isBlank(json)) return FAILURE;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Defaulting code to -1 makes a response without a code count as a failure, and
            // message is stored before the check so callers can read it on failure too.
            code = jsonObject.optInt("code", -1);
            message = jsonObject.optString("message");
            if (code != 0 || jsonObject.isNull("result")) return FAILURE;

            JSONObject obj = jsonObject.optJSONObject("result");
            if (model == null)
                model = new CircleBean();
            model.advertise = obj.optString("advertise");
            model.circleIncome = obj.optString("circleIncome");//圈子每月费用(元)
            model.cityCode = obj.optString("cityCode");
            model.city = obj.optString("city");
            model.code = obj.optString("code");
            model.creator = obj.optString("creator");
            model.id = obj.optString("id");
            // Some keys differ from the field names, including introdruce for intro, logo for
            // image, qrUrl for circleQrUrl, tId for tid and userRole for userType.
            model.intro = obj.optString("introdruce");
            // joinMoney becomes -1 when it is absent or not a number, so that case can be told
            // apart from a real price of 0.
            model.joinMoney = obj.optDouble("joinMoney", -1);
            model.joinMemo = obj.optString("joinMemo", "");
            model.visitCountState = obj.optInt("liveVisitState");
            model.image = obj.optString("logo");
            model.memberNum = obj.optInt("memberCount");
            model.memberState = obj.optInt("memberState");
            model.name = obj.optString("name");
            model.parentType = obj.optString("parentType");
            model.password = obj.optString("password");
            model.passwordExpire = obj.optLong("passwordExpire");
            model.permission = obj.optInt("permission");
            model.permissionView = obj.optString("permissionView");
            model.provinceCode = obj.optString("provinceCode");
            model.province = obj.optString("province");
            model.shareUrl = obj.optString("shareUrl");
            model.circleQrUrl = obj.optString("qrUrl");
            model.tid = obj.optInt("tId");
            model.type = obj.optString("type");
            model.userType = obj.optInt("userRole");
            model.visitCount = obj.optInt("visitCount");
            model.chatState = obj.optInt("chatState");//是否允许2人及以上聊天(0不允许 1允许)
            model.muteState = obj.optInt("muteState");//禁言状态( 0无禁言 1全员禁言)
        } catch (JSONException e) {
            e.printStackTrace();
            return FAILURE;
        }
        return SUCCESS;
    }

    @Override
    protected int parseSelfInfo(InputStream is, int applyMode) {
        // Returns 0 without reading the stream.
        return 0;
    }

    @Override
    public boolean hasData() {
        // True once a model exists, which includes a bean passed to the constructor even when read
        // later failed.
        return model != null;
    }
}

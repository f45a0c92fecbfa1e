/*
 * Copies the code, password, tId and logo of a created circle, plus its id from circleId, from the
 * result object into a CircleBean, which getData returns. The constructor's bean is filled in
 * place or a new one is made, and without a result object the bean is returned unchanged.
 */
package com.teldetor.businesscard.group.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.group.bean.CircleBean;

import org.json.JSONObject;

/**
 * 描述: 圈信息
 */

public class ReqGroupCreate extends ReqCommon<CircleBean> {
    private CircleBean mBean;

    public ReqGroupCreate(CircleBean bean) {
        mBean = bean;
    }

    @Override
    public CircleBean getData() {
        return mBean;
    }

    @Override
    protected void parseResult(@NonNull JSONObject jsonObject) throws Exception {
        if (mBean == null)
            mBean = new CircleBean();
        JSONObject obj = jsonObject.optJSONObject("result");
        if (obj != null) {
            mBean.code = obj.optString("code");
            mBean.password = obj.optString("password");
            mBean.id = obj.optString("circleId");
            mBean.tid = obj.optInt("tId");
            mBean.image = obj.optString("logo");
        }
    }
}

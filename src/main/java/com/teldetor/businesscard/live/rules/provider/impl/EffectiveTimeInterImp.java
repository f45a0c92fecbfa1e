/*
 * Fetches the effective-time entries for a given type with an asynchronous GET and delivers the
 * parsed list through a Callback. The type is fixed at construction, defaults to 1, and is sent as
 * the only parameter. Each call stores a new EffectTimeReq in the req field. Its parseResult maps
 * the whole response onto EffectiveTimeBean, whose result list becomes the request's data.
 */
package com.teldetor.businesscard.live.rules.provider.impl;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.live.rules.bean.EffectiveTimeBean;
import com.teldetor.businesscard.live.rules.provider.EffectiveTimeInster;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EffectiveTimeInterImp implements EffectiveTimeInster<List<EffectiveTimeBean.EffectiveTimeEntity>> {
    private static final String TAG = "EffectiveTimeInterImp";
    EffectTimeReq req;

    /**
     * The no-argument constructor keeps this default; the other constructor replaces it.
     */
    int type = 1;

    public EffectiveTimeInterImp(int type) {
        this.type = type;
    }

    public EffectiveTimeInterImp() {
    }

    @Override
    public void getEffectiveTime(final Callback<List<EffectiveTimeBean.EffectiveTimeEntity>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        // This is replaced on every call, and the handlers below read this field, not a local
        // copy.
        req = new EffectTimeReq();
        NetAsynTask.connectByGet("https://api.example/api/relay/time-rule", params, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // Server code 0 delivers the list. Other codes go to onError unchanged, while the
                // transport failures below report -1.
                if (req.code == 0) {
                    callback.onSuccess(req.getData());
                } else {
                    callback.onError(req.code, req.message);
                }
            }

            @Override
            public void onGetFaild() {
                super.onGetFaild();
                callback.onError(-1, req.message);
            }

            @Override
            public void onGetError() {
                super.onGetError();
                callback.onError(-1, req.message);
            }
        }, req);
    }

    class EffectTimeReq extends ReqCommon<List<EffectiveTimeBean.EffectiveTimeEntity>> {
        EffectiveTimeBean effectiveTimeBean;

        @Override
        protected void parseResult(@NonNull JSONObject jsonObject) {
            effectiveTimeBean = JSON.parseObject(jsonObject.toString(), EffectiveTimeBean.class);
            setT(effectiveTimeBean.getResult());
        }

        @Override
        public boolean hasData() {
            // This reads the bean set by parseResult, so it is meaningful only after parsing has
            // run, and it is true only for a non-empty result list.
            if (ListUtil.isNotEmpty(effectiveTimeBean.getResult())) {
                return true;
            }
            return false;
        }
    }
}

/*
 * Extends ReqCommon with an empty parseResult, so no field of the response is read.
 */
package com.teldetor.businesscard.live;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import org.json.JSONObject;

public class ReqSwitch extends ReqCommon{

    @Override
    protected void parseResult(@NonNull JSONObject json) throws Exception {
        //不做任何解析
    }
}

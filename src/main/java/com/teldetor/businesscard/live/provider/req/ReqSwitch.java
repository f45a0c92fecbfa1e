/*
 * Request whose response is not parsed into any fields, because parseResult is empty.
 */
package com.teldetor.businesscard.live.provider.req;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.provider.req.ReqCommon;

import org.json.JSONObject;

public class ReqSwitch extends ReqCommon {
    @Override
    protected void parseResult(@NonNull JSONObject object) throws Exception {
    }

}

/*
 * Parses a list of user summaries into ModelChatInfo entries and resolves each logo to an avatar
 * URL. hasData reports whether the list is non-empty.
 */
package com.teldetor.businesscard.common.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqChatInfo extends BaseRequest<ModelChatInfo> {


	public List<ModelChatInfo> data;

	@Override
	public int read(String paramString, int paramInt, boolean paramBoolean) throws ErrorMsg {
        Log.e(paramString);
        // A blank body returns ERROR rather than FAILURE, so callers can tell an empty response
        // from a rejected one.
        if(StringUtil.isBlank(paramString)){
            return ARequest.ERROR;
        }else {
            try {
                JSONObject jb = NBSJSONObjectInstrumentation.init(paramString);
				// 判断成功
				if (jb.optInt("code", -1) == 0) {
					// getJSONArray throws when "results" is missing or not an array; that case
					// clears data and returns FAILURE. An empty array succeeds with an empty list.
					JSONArray mjson = jb.getJSONArray("results");
					if (mjson != null) {
						data = new ArrayList<>();
						for (int i = 0; i < mjson.length(); i++) {
							JSONObject mj = mjson.getJSONObject(i);
							ModelChatInfo mModel = new ModelChatInfo();
							mModel.userid = mj.optString("id");
							mModel.phone = mj.optString("mobile");
							mModel.name = mj.optString("name");
							mModel.headimg = BitmapUrls.getAvatarUrl(mj.optString("logo"));
							mModel.zhiwei = mj.optString("position");
							mModel.company = mj.optString("company");
							mModel.authState = mj.optInt("authState");
							data.add(mModel);
						}
					}
					return ARequest.SUCCESS;
				}
				return ARequest.FAILURE;
            } catch (JSONException e) {
                e.printStackTrace();
                data = null;
            }
            return ARequest.FAILURE;
        }
	}

	@Override
	protected int parseSelfInfo(InputStream result, int requestCode) {
		return 0;
	}

	@Override
	public boolean hasData() {
		return data != null && !data.isEmpty();
	}
}

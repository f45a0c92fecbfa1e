/*
 * Parses a JSON response string into a MsgRedBean with three counts, which callers read from the
 * public mMsgRedBean field after read returns.
 */
package com.teldetor.businesscard.group.systemmessage.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.systemmessage.bean.MsgRedBean;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqMsgRed extends BaseRequest<MsgRedBean>{

	public MsgRedBean mMsgRedBean;

	@Override
	protected int parseSelfInfo(InputStream in,int connectCode) {
		return 0;
	}

	@Override
	public int read(String method, @Deprecated int connectCode,
			@Deprecated boolean found) throws ErrorMsg {
		Log.e("-----------" +method);
		// Blank input returns ERROR and leaves mMsgRedBean unchanged.
		if(StringUtil.isBlank(method))
			return ERROR;
		try {
			JSONObject jo = new JSONObject(method);
			// A new bean is made only once the JSON parses. optInt gives 0 for a missing or
			// non-numeric count, so {"sCount":3} gives sCount 3, iCount 0 and rCount 0.
			mMsgRedBean = new MsgRedBean();
			mMsgRedBean.sCount = jo.optInt("sCount"); 
			mMsgRedBean.iCount = jo.optInt("iCount"); 
			mMsgRedBean.rCount = jo.optInt("rCount"); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Malformed JSON is caught above and still returns SUCCESS, with mMsgRedBean left as it
		// was.
		return SUCCESS;
	}

	@Override
	public boolean hasData() {
		// Reports true whatever read produced.
		return true;
	}
}

/*
 * Parses an activity member reply into a list of UserBean held in t, copying name, mobile as
 * phone, and time from each results entry. Any exception during parsing, not only JSON errors, is
 * caught and yields FAILURE.
 */
package com.teldetor.businesscard.zmactivity.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.account.bean.UserBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivityMember  extends BaseRequest<ArrayList<UserBean>> {


	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject jsonObject=new JSONObject(json);
			// A reply without code counts as 0 and is parsed.
			if(jsonObject.optInt("code")!=0){
				return FAILURE;
			}
			// Without a results array t is not assigned, yet SUCCESS is returned; hasData then
			// reports no data.
			JSONArray array=jsonObject.optJSONArray("results");
			if(array!=null){
				t=new ArrayList<UserBean>();
				for (int i = 0; i < array.length(); i++) {
					// An entry that is not an object throws here, leaving t with the entries read
					// so far.
					JSONObject object=array.getJSONObject(i);
					UserBean bean=new UserBean();
					bean.name=object.optString("name");
					bean.phone=object.optString("mobile");
					bean.time=object.optString("time");
					t.add(bean);
				}
			}
			return SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FAILURE;

	}
	

	@Override
	public boolean hasData() {
		return t!=null&&!t.isEmpty();
	}
	
}

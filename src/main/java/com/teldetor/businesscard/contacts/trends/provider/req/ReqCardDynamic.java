/*
 * Turns a JSON reply of card activity records into ModelCardDynamic items held in data, and parse
 * reports SUCCESS or FAILURE. hasData then tells whether any item was read. Each item takes its
 * record fields from the entry and its person fields from the nested basicAccount object. Every
 * item is tagged with the type given to the constructor.
 */
package com.teldetor.businesscard.contacts.trends.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCardDynamic extends CacheRequest<ModelCardDynamic>{
	public List<ModelCardDynamic> data;
	public String lastQueryTime;
	public long time;
	private int type;

	public ReqCardDynamic(long time, int type) {
		this.time = time;
		this.type = type;
	}

	// 返回 SUCCESS 表示成功，FAILURE 表示失败
	@Override
	public int parse(String source) {
		try {
			if (StringUtil.isBlank(source)) return ARequest.FAILURE;
			JSONObject json = new JSONObject(source);
			// A missing code reads as -1, so only an explicit 0 goes on to read results.
			int code = json.optInt("code", -1);

			if(code == 0){
				this.lastQueryTime = json.optString("lastQueryTime");

				// getJSONArray throws when results is absent, and the catch below turns that into
				// FAILURE.
				JSONArray dataArr	= json.getJSONArray("results");
				// Replaced with a fresh list on each successful parse, so an empty results array
				// leaves data empty and hasData false.
				this.data = new ArrayList<>();
				if(dataArr!=null&&dataArr.length()>0){
					JSONObject jo ;
					ModelCardDynamic cd ;
					JSONObject basic ;
					for (int i = 0; i < dataArr.length(); i++) {
						cd= new ModelCardDynamic();
						jo = dataArr.getJSONObject(i);
						cd.setLogId(jo.optString("id"));//消息记录的id
						cd.setTime(jo.optString("createTime"));
						cd.setExchangeState(jo.optInt("exchangeState"));
						cd.setAttention(jo.optString("attention"));//是否关注

						basic = jo.optJSONObject("basicAccount");
						cd.setId(basic.optString("id"));//用户的id
						cd.setName(basic.optString("name"));
						cd.setCompany(basic.optString("company"));
						cd.setLogo(basic.optString("logo"));
						cd.setMobile(basic.optString("mobile"));
						cd.setPrivacy(basic.optInt("privacy"));
						cd.setPosition(basic.optString("position"));
						cd.setType(type);

						data.add(cd);
					}
				}
			}else{
			    return ARequest.FAILURE;
			}
		} catch (Exception e) { 
			e.printStackTrace();
			return ARequest.FAILURE;
		}

		return ARequest.SUCCESS;
	}

	@Override
	public boolean hasData() {
		return data != null && !data.isEmpty();
	}

}

/*
 * Parses an activity info reply into model. Codes -1, 11998, 18003 and 18004 return FAILURE, the
 * last three also setting msg; every other code, including an absent one, reads results, copies
 * its fields, and rebuilds content from the contents array while keeping every block in
 * contentApp.
 */
package com.teldetor.businesscard.zmactivity.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.zmactivity.bean.ContentsBean;
import com.teldetor.businesscard.zmactivity.bean.MyActivityInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqMyActivityInfo extends BaseRequest<MyActivityInfoBean>{
	public MyActivityInfoBean model;
	String msg;
	@Override
	public int parseJson(String json) throws JSONException {
		try {
			JSONObject jsonObject=new JSONObject(json);
			int code =  jsonObject.optInt("code");
			// Only these four codes fail early; 0 and any unlisted code go on to parse.
			if(code == -1){
				return FAILURE;
			}else if(code == 11998){
				msg = "用户id为空";
				return FAILURE;
			}else if(code == 18003){
				msg = "活动id为空";
				return FAILURE;
			}else if(code == 18004){
				msg = "此活动不存在";
				return FAILURE;
			}else {
				// results is read as text and parsed again; a missing results gives an empty
				// string, which throws and returns FAILURE before model is replaced.
				String results = jsonObject.optString("results");
				JSONObject data=new JSONObject(results);
				StringBuffer contentStr= new StringBuffer();
				if(data!=null){
					// A fresh bean each call, so contentApp starts empty and does not collect
					// blocks from an earlier reply.
					model = new MyActivityInfoBean();
					model.id=data.optString("id");
					model.userId=data.optString("userId");
					model.subject=data.optString("subject");
					model.summary=data.optString("summary");
					model.content=data.optString("content");
					
					// Throws when contents is missing, so the method returns FAILURE with model
					// partly filled.
					JSONArray jsonArray = data.getJSONArray("contents");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jobj=jsonArray.getJSONObject(i);
						ContentsBean bean =new ContentsBean();
						bean.content=jobj.optString("content");
						bean.type=jobj.optString("type");
						model.contentApp.add(bean);
						// only types "0" and "2" contribute to the plain content text
						if("0".equals(bean.type)){
							contentStr.append(bean.content);
						}else if("2".equals(bean.type)){
							contentStr.append(bean.content);
						}
					}
					// Example: blocks typed 0 "a", 1 "b", 2 "c" give content "ac", while
					// contentApp keeps all three; this overwrites the value read from the content
					// key.
					model.content=contentStr.toString();
					model.type=data.optInt("type");
					model.sourceType=data.optString("sourceType");
					
					model.sourceUrl=data.optString("sourceUrl");
					model.province=data.optString("province");
					model.area=data.optString("area");
					model.provinceCode=data.optString("provinceCode");
					model.areaCode=data.optString("areaCode");
					model.place=data.optString("place");
					model.startTime=data.optString("startTime");
					model.timeShow=data.optString("timeShow");
					model.nowTime=data.optString("nowTime");
					model.circleId=data.optString("circleId");
					model.staticUrl=data.optString("staticUrl");
					model.contactName=data.optString("contactName");
					model.contact=data.optString("contact");
					model.latitude=data.optString("latitude");
					model.longitude=data.optString("longitude");
					model.showState=data.optInt("showState");
					model.bgMusic=data.optString("bgMusic");
					model.authStatus=data.optString("authStatus");
					model.actStatus=data.optString("actStatus");
				}
				return SUCCESS;
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		return FAILURE;
	}
}

/*
 * Parses sign-up form data into mSignDetailBean, choosing the layout by the type given at
 * construction. For "BUSINESSMESSAGE" it reads a form template from result; for any other type it
 * reads a filled enrollment from enrollmentFormAct. On an error reply erromsg takes the server
 * message, and on a JSONException the previous bean is restored. hasData is always true, so
 * callers go by the returned code.
 */
package com.teldetor.businesscard.zmactivity.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.zmactivity.bean.SignDetailBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqActivitySignDetail extends BaseRequest<SignDetailBean> {
	public String type;
	public String json;
	public SignDetailBean mSignDetailBean;
	public String staffId;
	public long time;
	public String originUserId;
	public DateFormat df = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Default error text, replaced by the reply's message when result or enrollmentFormAct is
	 * null; it becomes empty when message is missing.
	 */
	public String erromsg = "获取清单失败";
	public ReqActivitySignDetail(String type) {
		this.type = type;
	}

	@Override
	public boolean hasData() {
		return true;
	}

	@Override
	public int parseJson(String json) {
		if(StringUtil.isBlank(json)){
			return ERROR;
		}
		// The raw reply is kept before parsing, so it stays available even when parsing fails.
		this.json = json;
		// Saved so a JSONException midway can put back the bean from the previous parse.
		SignDetailBean earlier = mSignDetailBean;
		try {
			JSONObject jsonObject=new JSONObject(json);
			if(type.equals("BUSINESSMESSAGE")){
				if(jsonObject.isNull("result")){
					erromsg = jsonObject.optString("message");
					return ERROR;
				}
				mSignDetailBean = new SignDetailBean();
				// result is read as text and parsed again, so it may arrive either as an object or
				// as a string holding one.
				JSONObject object= new JSONObject(jsonObject.optString("result"));
				String str = object.optString("content");
				// content must itself be a JSON array in text form; a missing content gives an
				// empty string and throws here.
				JSONArray jsonArray = new JSONArray(str) ;
				mSignDetailBean.model = mSignDetailBean.new Model();
				// In this branch the template's own id goes into formId and model.id stays null.
				mSignDetailBean.model.formId = object.optString("id");
				mSignDetailBean.model.listmodel = new ArrayList<SignDetailBean.ListModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					SignDetailBean.ListModel model = mSignDetailBean.new ListModel();
					object = new JSONObject(jsonArray.getString(i));
					model.name = object.optString("name");
					model.type = object.optString("type");
					model.value = object.optString("value");
					model.columnId = object.optString("columnId");
					model.intro = object.optString("intro");
					model.required = object.optBoolean("required");
					mSignDetailBean.model.listmodel.add(model);
				}
			}else{
				if(jsonObject.isNull("enrollmentFormAct")){
					erromsg = jsonObject.optString("message");
					return ERROR;
				}else {
					// These are stored before enrollmentFormAct is parsed, so they keep the new
					// values even when a later JSONException restores the old bean.
					staffId = jsonObject.optString("staffId");
					originUserId = jsonObject.optString("originUserId");
				}
				JSONObject object= new JSONObject(jsonObject.optString("enrollmentFormAct"));
				mSignDetailBean = new SignDetailBean();
				mSignDetailBean.actId = object.optString("actId");
				mSignDetailBean.enrollmentFormId = object.optString("enrollmentFormId");
				mSignDetailBean.feeCost = object.optString("feeCost");
				mSignDetailBean.feeState = object.optBoolean("feeState");
				mSignDetailBean.actSignFlag = object.optString("actSignFlag");
				mSignDetailBean.pubCallId = object.optString("pubCallId");
				
				
				// The form nests two levels deep: enrollmentForm inside enrollmentFormAct, and its
				// values array as text inside enrollmentForm.
				object=new JSONObject(object.optString("enrollmentForm"));
				mSignDetailBean.model = mSignDetailBean.new Model();
				mSignDetailBean.model.id = object.optString("id");
				mSignDetailBean.model.formId = object.optString("formId");
				mSignDetailBean.model.createTime = object.optString("createTime");
				mSignDetailBean.model.updateTime = object.optString("updateTime");
				JSONArray jsonArray = new JSONArray(object.optString("values")) ;
				mSignDetailBean.model.listmodel = new ArrayList<SignDetailBean.ListModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					SignDetailBean.ListModel model = mSignDetailBean.new ListModel();
					object = new JSONObject(jsonArray.getString(i));
					model.name = object.optString("name");
					model.type = object.optString("type");
					model.value = object.optString("value");
					model.columnId = object.optString("columnId");
					model.intro = object.optString("intro");
					model.required = object.optBoolean("required");
					mSignDetailBean.model.listmodel.add(model);
				}

		
			}
			return SUCCESS;
		}catch (JSONException e){
			e.printStackTrace();
			mSignDetailBean = earlier;
		}
		// Reached only after a JSONException; mSignDetailBean keeps its earlier value.
		return ERROR;
	}
}

/*
 * Parses a server list of profile cards into ModelOtherCenter objects and stores each one in the
 * local database. The two edit flags must be set before parseJson runs. For the current user's own
 * card, they let locally stored basic info or supply/demand text win over the server copy. Phone
 * numbers are masked by the card's showMobile setting and the static helpers, where getM keeps
 * only the first three characters. Each card also gets a share summary built from its name,
 * position, company and resources.
 */
package com.teldetor.businesscard.pcenter;

import android.database.Cursor;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestOtherCenter extends BaseRequest<ModelOtherCenter> {

	public List<ModelOtherCenter> data;
	public ModelOtherCenter model;
	
	private boolean hasUserEdit = false;
	private boolean hasUserZYEdit = false;
	
	@Override
	public int parseJson(String str) throws JSONException {
		JSONObject jo = new JSONObject(str);
		// Any code other than 0, including a missing code (defaulting to -1), returns FAILURE
		// before data is rebuilt, so data and model keep whatever they held before.
		if(jo.optInt("code",-1) != 0){
			return FAILURE;
		}
		data = new ArrayList<ModelOtherCenter>();
		// getJSONArray throws a JSONException to the caller when "results" is absent or not an
		// array.
		JSONArray ja = jo.getJSONArray("results");
		if(ja != null && ja.length() > 0){
			for (int i = 0; i < ja.length(); i++) {
				JSONObject o = ja.optJSONObject(i);
				ModelOtherCenter m = null;
				String id = o.optString("id");
				// Only the current user's own card, and only with hasUserEdit set, reuses the
				// stored record; if no record is stored, m stays null and the card is built from
				// JSON below.
				if(Constant.getUid().equals(id) && hasUserEdit){
					m = App.app.getDB().findById(id, ModelOtherCenter.class);
				}
				if(m == null){
					m = new ModelOtherCenter();
					m.id = o.optString("id");
					m.name = o.optString("name");
					m.zhiWu = o.optString("position");
					m.imgUrl = o.optString("logo");
					m.company = o.optString("company");
					m.sign = o.optString("insSign");
					m.skin = o.optString("skin");
					m.province = o.optString("province");
					m.city = o.optString("city");
					m.numWXQR = o.optString("cardQr");
					m.intro = o.optString("sign");
				}
				// Supply and demand text always comes from the server for other users' cards, and
				// for the user's own card unless hasUserZYEdit is set, in which case the reused or
				// new model keeps its own values.
				if(!Constant.getUid().equals(id) || !hasUserZYEdit){
					m.supply = o.optString("supplyInfo");
					m.demand = o.optString("demandInfo");
					m.customersupply = o.optString("customSupplyInfo");
					m.customerdemand = o.optString("customDemandInfo");
					m.supplyIds = o.optString("supplyIds");
					m.demandIds = o.optString("demandIds");
				}
				// These fields are refreshed from the server in every case, including for a reused
				// local record.
				m.shareUrl =o.optString("shareUrl");
				m.collect = o.optInt("attention");
				m.cardChangeState = o.optInt("cardChangeState");
				m.isZan = o.optInt("isLaud") + "";
				m.showMobile = o.optInt("showMobile");
				m.authState = o.optInt("authState");
				// The user's own card and showMobile == 1 show the full number; any other
				// showMobile value is masked, e.g. "12345678901" becomes "123********".
				if(Constant.getUid().equals(m.id)){
					m.phoneNum = o.optString("mobile");
				}else if(m.showMobile == 1){//全部可见
					m.phoneNum = o.optString("mobile");
				}else{
					m.phoneNum = getM(o.optString("mobile"));
				}
				
				// 分享摘要：名称、职位、公司，以及提供和需要的资源（自定义优先）
				StringBuilder sb = new StringBuilder();
				if (StringUtil.isNotBlank(m.name)) sb.append(m.name + " ");
				if (StringUtil.isNotBlank(m.zhiWu)) sb.append(m.zhiWu + " ");
				if (StringUtil.isNotBlank(m.company)) sb.append(m.company + " ");
				
				// Custom resource text takes priority over the generic field, e.g. a blank
				// customersupply with supply "A" appends "\n我提供的资源：A；".
				if (StringUtil.isNotBlank(m.customersupply)) sb.append("\n我提供的资源：" + m.customersupply + "；");
				else if(StringUtil.isNotBlank(m.supply))sb.append("\n我提供的资源：" + m.supply + "；");
				
				if (StringUtil.isNotBlank(m.customerdemand)) sb.append("\n我需要的资源：" + m.customerdemand + "；");
				else if(StringUtil.isNotBlank(m.demand))sb.append("\n我需要的资源：" + m.demand + "；");
				
				m.shareSummary = sb.toString();
			
				if (null != m) {
					m.hasBasicCompleted = true; 
					DBUtil.saveOrUpdate(m.id, m);
					m.isFromWeb = true;
				}
				data.add(m);
			}
		}
		// model points at the first parsed card; with an empty results array it keeps its previous
		// value.
		if(data.size() > 0)
			model = data.get(0);
		// The final return value comes from the base class parse, not from this loop.
		return super.parseJson(str);
	}
	/**
	 * 根据隐私设置判断手机号是否需要隐藏
	 * @param mobile
	 * @param privacy
	 * @param hasSC
	 * @param id
	 * @return
	 */
	public static String initMobile(String mobile, String privacy, boolean hasSC, String id) {
		//如果有一个为空，直接返回数据
		if(StringUtil.isBlank(mobile) || StringUtil.isBlank(privacy))
			return mobile;
		// ALL shows the number; ATTEN needs hasSC; ATTEN_EACH needs hasSC, a non-blank id and a
		// contact marked as attention; ATTEN_ME needs only that contact mark; any other value
		// masks.
		if(privacy.equals("ALL")){//全部可见
			return mobile;
		}else if(privacy.equals("ATTEN")){
			if(!hasSC)
				mobile = getM(mobile);
			return mobile;
		}else if(privacy.equals("ATTEN_EACH")){
			if(!hasSC)
				mobile = getM(mobile);
			else{
				if(StringUtil.isBlank(id))
					mobile = getM(mobile);
				else{
					if(!hasCollected(id))
						mobile = getM(mobile);
				}
			}
		}else if(privacy.equals("ATTEN_ME")){
			// ATTEN_ME ignores hasSC and decides on the local contact record alone.
			if(!hasCollected(id))
				mobile = getM(mobile);
			return mobile;
		}else{
			return getM(mobile);
		}
		return mobile;
	}
	
	/**
	 * Returns true only when a contact row with this id and isphone '0' has isAttention "1"; a
	 * missing row, another value or any exception gives false, and the cursor is closed in
	 * finally.
	 */
	static boolean hasCollected(String id){
		Cursor c = null;
		try {
			c = App.app.getDB().getSQLiteOpenHelper().rawQuery("select isAttention from com_teldetor_businesscard_contacts_modelcontactsweb where id=? and isphone='0'", new String[]{id});
			if(c != null && c.getCount() > 0 && c.moveToFirst()){
				if(c.getString(0).equals("1"))
					return true;
			}
		}catch (Exception e) {
		}finally{
			if(c != null)try{c.close();}catch(Exception e2){};
		}
		return false;
	}
	
	/**
	 * Strings of three characters or fewer come back unchanged; longer ones keep three characters
	 * plus eight asterisks whatever their length, e.g. "12345" becomes "123********".
	 */
	static String getM(String mobile){
		if(mobile.length() > 3) {
			mobile = mobile.substring(0,3) + "********";
		}
		return mobile;
	}
	/**
	 * Read by parseJson only, so the flags must be set before the response is parsed.
	 */
	public boolean isHasUserEdit() {
		return hasUserEdit;
	}
	public void setHasUserEdit(boolean hasUserEdit) {
		this.hasUserEdit = hasUserEdit;
	}
	public boolean isHasUserZYEdit() {
		return hasUserZYEdit;
	}
	public void setHasUserZYEdit(boolean hasUserZYEdit) {
		this.hasUserZYEdit = hasUserZYEdit;
	}
	
}

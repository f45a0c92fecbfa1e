/*
 * Parses a response into the products offered for selection and the ids already chosen. Both lists
 * are created on every parse, so a missing "products" or "choiceIds" array leaves an empty list
 * rather than null.
 */
package com.teldetor.businesscard.distribution;

import android.support.annotation.NonNull;

import com.teldetor.businesscard.common.req.ReqCommon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReqCommissionShopList extends ReqCommon{
	private JSONArray products;
	public List<SelectShopingModle> selectShopingModles;
	public List<String> choiceIdList;
	@Override
	protected void parseResult(@NonNull JSONObject jobb) throws Exception {
		JSONObject jResult=jobb.optJSONObject("result");
        // Created before the array is checked, so callers get an empty list when "products" is
        // absent.
        selectShopingModles=new ArrayList<>();
        products=jResult.optJSONArray("products");
        if (products!=null) {
			for (int i = 0; i < products.length(); i++) {
				JSONObject jsonObject = products.optJSONObject(i);
			    SelectShopingModle selectShopingModle=new SelectShopingModle();
				// Each product keeps id, name, picture and price as strings; a missing key becomes
				// an empty string.
				selectShopingModle.id=jsonObject.optString("id");
				selectShopingModle.name=jsonObject.optString("name");
				selectShopingModle.pic=jsonObject.optString("pic");
				selectShopingModle.price=jsonObject.optString("price");
				selectShopingModles.add(selectShopingModle);
			}
		}
		
		choiceIdList = new ArrayList<>();
		JSONArray choiceIds = jResult.optJSONArray("choiceIds");
		if (choiceIds!=null) {
			for (int i = 0; i < choiceIds.length(); i++) {
				// optString turns non-string elements into text, so a numeric id 12 is stored as
				// "12" and compares as a string.
				String  choiceId = choiceIds.optString(i);
				choiceIdList.add(choiceId);
			}
		}
	}
}

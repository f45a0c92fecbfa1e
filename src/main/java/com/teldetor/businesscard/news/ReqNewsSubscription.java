/*
 * Parses a subscription-category JSON response into ModelNewsSubscription lists that are kept in
 * package-visible fields rather than returned. parseJson builds a flat dataGrid from "results",
 * then walks "types" and, for each entry whose id equals one of four fixed strings, builds the
 * matching list as a two-level tree from that entry's children and grandchildren. Callers read the
 * fields after parseJson reports SUCCESS. A later call replaces only the lists whose sections it
 * finds, so lists from an earlier parse can survive.
 */
package com.teldetor.businesscard.news;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNewsSubscription extends BaseRequest<List<ModelNewsSubscription>> {
	
	/**
	 * Each list stays null until a parse assigns it; dataGrid comes from "results", and the other
	 * four come from the "types" entries whose ids are tested in parseJson, in the order the
	 * fields are declared.
	 */
	List<ModelNewsSubscription> dataListHY,dataListSD,dataListXQ,dataListDQ,dataGrid;
	@Override
	public boolean hasData() {
		return true;
	}

	@Override
	public int parseJson(String text) throws JSONException {
		// This value is returned unchanged when text is blank or "results" is null. It becomes
		// SUCCESS after a full parse and FAILURE on a JSONException.
		int cmd = ERROR;
		if(!StringUtil.isBlank(text)){
			try {
				JSONObject json = NBSJSONObjectInstrumentation.init(text);
				if (!json.isNull("results")) {
					
					// getJSONArray throws when "results" is not an array, which lands in the catch
					// block and yields FAILURE.
					JSONArray jsonArray = json.getJSONArray("results");
					
					// dataGrid is rebuilt from scratch on every parse that finds "results".
					dataGrid = new ArrayList<ModelNewsSubscription>();
					for(int i = 0; i < jsonArray.length() ; i++){
						ModelNewsSubscription m = new ModelNewsSubscription();
						m.id = jsonArray.getJSONObject(i).optString("id");
						m.title = jsonArray.getJSONObject(i).optString("name");
						m.parentId = jsonArray.getJSONObject(i).optString("parentId");
						m.isRequired = jsonArray.getJSONObject(i).optBoolean("requiredSub");
						// Because required entries are inserted at index 0, they collect at the
						// front in reverse order of arrival; for example, A(required), B,
						// C(required) become C, A, B.
						if(m.isRequired){
							dataGrid.add(0,m);
						}else{
							dataGrid.add(m);
						}
					}
					// After the parsed entries, one entry with empty id and title is always
					// appended, so two results give a dataGrid of three.
					ModelNewsSubscription m = new ModelNewsSubscription();
					m.id = "";
					m.title = "";
					dataGrid.add(m);
					// optJSONArray gives null when "types" is missing or not an array; the loop
					// condition then skips it, and the parse still ends in SUCCESS with only
					// dataGrid filled.
					JSONArray jsonAllArray = json.optJSONArray("types");
					for (int j = 0; jsonAllArray != null && j < jsonAllArray.length(); j++) {
						// A "types" entry whose id matches none of the four strings is ignored; if
						// the same id appears twice, the later entry replaces the list built from
						// the earlier one.
						if (jsonAllArray.getJSONObject(j).optString("id")
								.equals("17f5d914e589fa9dc-8000")) {
							dataListHY = new ArrayList<ModelNewsSubscription>();
							// A missing "children" array throws here after the list field has
							// already been reset, so a FAILURE can leave an empty list and a fresh
							// dataGrid behind.
							JSONArray jsonArray2 = jsonAllArray.getJSONObject(j).getJSONArray("children");
							for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
								m = new ModelNewsSubscription();
								m.id = jsonArray2.getJSONObject(i).optString("id");
								m.title = jsonArray2.getJSONObject(i).optString("name");
								// Second-level items read their required flag from "isRequired",
								// whereas "results" entries use "requiredSub"; a missing key gives
								// false.
								m.isRequired = jsonArray2.getJSONObject(i).optBoolean("isRequired");
								// Each second-level item takes the id of its "types" entry as
								// parentId, and each third-level item takes its own parent's id.
								m.parentId = jsonAllArray.getJSONObject(j).optString("id");
								m.isParent = true;
								m.data = new ArrayList<ModelNewsSubscription>();
								m.hasChild = jsonArray2.getJSONObject(i).optBoolean("flag");
								JSONArray jsonArrayChild = jsonArray2.getJSONObject(i).optJSONArray("children");
								for (int k = 0; jsonArrayChild != null && k < jsonArrayChild.length(); k++) {
									ModelNewsSubscription newsHdSub = new ModelNewsSubscription();

									newsHdSub.id = jsonArrayChild.getJSONObject(k).optString("id");
									newsHdSub.title = jsonArrayChild.getJSONObject(k).optString("name");
									newsHdSub.isRequired = jsonArrayChild.getJSONObject(k).optBoolean("isRequired");
									newsHdSub.parentId = m.id;
									m.data.add(newsHdSub);
								}
								dataListHY.add(m);
								
							}
						}else if(jsonAllArray.getJSONObject(j).optString("id")
								.equals("331a0914e589fa9dc-7f09")){
							// Same construction as the first branch, building dataListSD.
							dataListSD = new ArrayList<ModelNewsSubscription>();
							JSONArray jsonArray2 = jsonAllArray.getJSONObject(j).getJSONArray("children");
							for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
								m = new ModelNewsSubscription();
								m.id = jsonArray2.getJSONObject(i).optString("id");
								m.title = jsonArray2.getJSONObject(i).optString("name");
								m.isRequired = jsonArray2.getJSONObject(i).optBoolean("isRequired");
								m.parentId = jsonAllArray.getJSONObject(j).optString("id");
								m.isParent = true;
								m.data = new ArrayList<ModelNewsSubscription>();
								m.hasChild = jsonArray2.getJSONObject(i).optBoolean("flag");
								JSONArray jsonArrayChild = jsonArray2.getJSONObject(i).optJSONArray("children");
								for (int k = 0; jsonArrayChild != null && k < jsonArrayChild.length(); k++) {
									// Any grandchild forces hasChild to true, overriding "flag";
									// with no grandchildren, "flag" alone decides.
									m.hasChild = true;
									ModelNewsSubscription newsHdSub = new ModelNewsSubscription();
									newsHdSub.id = jsonArrayChild.getJSONObject(k).optString("id");
									newsHdSub.title = jsonArrayChild.getJSONObject(k).optString("name");
									newsHdSub.isRequired = jsonArrayChild.getJSONObject(k).optBoolean("isRequired");
									newsHdSub.parentId = m.id;
									m.data.add(newsHdSub);
								}
								dataListSD.add(m);
								
							}
						}else if(jsonAllArray.getJSONObject(j).optString("id")
								.equals("96bd3914e589fa9dc-7ea5")){
							// Same construction as the previous branch, building dataListXQ.
							dataListXQ = new ArrayList<ModelNewsSubscription>();
							JSONArray jsonArray2 = jsonAllArray.getJSONObject(j).getJSONArray("children");
							for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
								m = new ModelNewsSubscription();
								m.id = jsonArray2.getJSONObject(i).optString("id");
								m.title = jsonArray2.getJSONObject(i).optString("name");
								m.isRequired = jsonArray2.getJSONObject(i).optBoolean("isRequired");
								m.parentId = jsonAllArray.getJSONObject(j).optString("id");
								m.isParent = true;
								m.data = new ArrayList<ModelNewsSubscription>();
								m.hasChild = jsonArray2.getJSONObject(i).optBoolean("flag");
								JSONArray jsonArrayChild = jsonArray2.getJSONObject(i).optJSONArray("children");
								for (int k = 0; jsonArrayChild != null && k < jsonArrayChild.length(); k++) {
									m.hasChild = true;
									ModelNewsSubscription newsHdSub = new ModelNewsSubscription();
									newsHdSub.id = jsonArrayChild.getJSONObject(k).optString("id");
									newsHdSub.title = jsonArrayChild.getJSONObject(k).optString("name");
									newsHdSub.isRequired = jsonArrayChild.getJSONObject(k).optBoolean("isRequired");
									newsHdSub.parentId = m.id;
									m.data.add(newsHdSub);
								}
								dataListXQ.add(m);
								
							}
						}else if(jsonAllArray.getJSONObject(j).optString("id")
					.equals("96600614e589fa9dc-7d05")){
							// Same construction as the previous branch, building dataListDQ.
							dataListDQ = new ArrayList<ModelNewsSubscription>();
							JSONArray jsonArray2 = jsonAllArray.getJSONObject(j).getJSONArray("children");
							for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
								m = new ModelNewsSubscription();
								m.id = jsonArray2.getJSONObject(i).optString("id");
								m.title = jsonArray2.getJSONObject(i).optString("name");
								m.isRequired = jsonArray2.getJSONObject(i).optBoolean("isRequired");
								m.parentId = jsonAllArray.getJSONObject(j).optString("id");
								m.isParent = true;
								m.data = new ArrayList<ModelNewsSubscription>();
								m.hasChild = jsonArray2.getJSONObject(i).optBoolean("flag");
								JSONArray jsonArrayChild = jsonArray2.getJSONObject(i).optJSONArray("children");
								for (int k = 0; jsonArrayChild != null && k < jsonArrayChild.length(); k++) {
									m.hasChild = true;
									ModelNewsSubscription newsHdSub = new ModelNewsSubscription();
									newsHdSub.id = jsonArrayChild.getJSONObject(k).optString("id");
									newsHdSub.title = jsonArrayChild.getJSONObject(k).optString("name");
									newsHdSub.isRequired = jsonArrayChild.getJSONObject(k).optBoolean("isRequired");
									newsHdSub.parentId = m.id;
									m.data.add(newsHdSub);
								}
								dataListDQ.add(m);
								
							}
						}
					}
					// This is reached even when "types" is absent or matches nothing, so SUCCESS
					// only means "results" parsed.
					cmd = SUCCESS;
							}
			} catch (JSONException e) {
				// The exception is printed and turned into FAILURE instead of propagating to the
				// caller.
				e.printStackTrace();
				cmd = FAILURE;
			}
			
		}
		return cmd;
	}

}

/*
 * Parses the subscription response into a flat list of top-level entries and four two-level trees.
 * dataGrid comes from results. Each of the four fixed ids in types fills its own list, whose
 * entries are parents holding their grandchild items in data. parseJson returns ERROR for blank
 * text or a missing results, FAILURE when the JSON cannot be read as expected, and SUCCESS
 * otherwise.
 */
package com.teldetor.businesscard.news.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.news.bean.NewsSubscriptionBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqNewsSubscription extends BaseRequest<List<NewsSubscriptionBean>> {
	/**
	 * Required entries come first, then the rest, then one entry with an empty id and title.
	 */
	public List<NewsSubscriptionBean> dataGrid;
	/**
	 * Each of the four lists stays unassigned when types lacks its id. If an id appears twice, the
	 * later entry replaces the list.
	 */
	public List<NewsSubscriptionBean> dataListHY;
	public List<NewsSubscriptionBean> dataListSD;
	public List<NewsSubscriptionBean> dataListXQ;
	public List<NewsSubscriptionBean> dataListDQ;

	@Override
	public int parseJson(String jsonString) throws JSONException {
		if (StringUtil.isBlank(jsonString)) {
			return ERROR;
		}
		JSONObject result;
		try {
			result = new JSONObject(jsonString);
			// isNull also covers an explicit JSON null, and that case returns ERROR rather than
			// FAILURE.
			if (result.isNull("results"))
				return ERROR;
			JSONArray arrs = result.getJSONArray("results");
			// Replaced with a new list on each call, so entries from an earlier response don't
			// carry over.
			this.dataGrid = new ArrayList<NewsSubscriptionBean>();
			for (int i = 0; i < arrs.length(); i++) {
				NewsSubscriptionBean bean = new NewsSubscriptionBean();
				// A results element that is not an object throws, and the call returns FAILURE.
				bean.id=arrs.getJSONObject(i).optString("id");
				bean.title=arrs.getJSONObject(i).optString("name");
				bean.parentId=arrs.getJSONObject(i).optString("parentId");
				// Top-level entries read requiredSub, while children and grandchildren read
				// isRequired.
				bean.isRequired=arrs.getJSONObject(i).optBoolean("requiredSub");
				// Inserting at 0 reverses the order of the required entries: results A(required),
				// B, C(required) give C, A, B, followed by the empty trailer.
				if (bean.isRequired) {
					this.dataGrid.add(0, bean);
				} else {
					this.dataGrid.add(bean);
				}
			}
			// This trailing entry keeps dataGrid non-empty on success, even when the results array
			// is empty.
			NewsSubscriptionBean temp = new NewsSubscriptionBean();
			temp.id="";
			temp.title = "";
			this.dataGrid.add(temp);
			JSONArray types = result.optJSONArray("types");
			for (int i = 0; types != null && i < types.length(); i++) {
				// optString gives "" for a missing id, so a type without one matches no branch and
				// is skipped.
				if (types.getJSONObject(i).optString("id").equals("17f5d914e589fa9dc-8000")) {
					this.dataListHY = new ArrayList<NewsSubscriptionBean>();
					// children must be present. A missing key throws here and the method returns
					// FAILURE.
					JSONArray children = types.getJSONObject(i).getJSONArray("children");
					for (int j = 0; children != null && j < children.length(); j++) {
						NewsSubscriptionBean bean = new NewsSubscriptionBean();
						bean.id=children.getJSONObject(j).optString("id");
						bean.title=children.getJSONObject(j).optString("name");
						bean.isRequired=children.getJSONObject(j).optBoolean("isRequired");
						// Children point at the type id; their items point at the child id.
						bean.parentId=types.getJSONObject(i).optString("id");
						bean.isParent=true;
						bean.data=new ArrayList<NewsSubscriptionBean>();
						// In this branch hasChild comes only from flag. The other three branches
						// also force it to true whenever the child has at least one item.
						bean.hasChild=children.getJSONObject(j).optBoolean("flag");
						// optJSONArray yields null for a missing children key, which leaves
						// bean.data empty.
						JSONArray list = children.getJSONObject(j).optJSONArray("children");
						for (int k = 0; list != null && k < list.length(); k++) {
							NewsSubscriptionBean item = new NewsSubscriptionBean();
							item.id=list.getJSONObject(k).optString("id");
							item.title=list.getJSONObject(k).optString("name");
							item.isRequired=list.getJSONObject(k).optBoolean("isRequired");
							item.parentId=bean.id;
							bean.data.add(item);
						}
						this.dataListHY.add(bean);
					}
				} else if (types.getJSONObject(i).optString("id").equals("331a0914e589fa9dc-7f09")) {
					this.dataListSD = new ArrayList<NewsSubscriptionBean>();
					JSONArray children = types.getJSONObject(i).getJSONArray("children");
					for (int j = 0; children != null && j < children.length(); j++) {
						NewsSubscriptionBean bean = new NewsSubscriptionBean();
						bean.id=children.getJSONObject(j).optString("id");
						bean.title=children.getJSONObject(j).optString("name");
						bean.isRequired=children.getJSONObject(j).optBoolean("isRequired");
						bean.parentId=types.getJSONObject(i).optString("id");
						bean.isParent=true;
						bean.data=new ArrayList<NewsSubscriptionBean>();
						bean.hasChild=children.getJSONObject(j).optBoolean("flag");
						JSONArray list = children.getJSONObject(j).optJSONArray("children");
						for (int k = 0; list != null && k < list.length(); k++) {
							// Overrides flag as soon as one item exists.
							bean.hasChild=true;
							NewsSubscriptionBean item = new NewsSubscriptionBean();
							item.id=list.getJSONObject(k).optString("id");
							item.title=list.getJSONObject(k).optString("name");
							item.isRequired=list.getJSONObject(k).optBoolean("isRequired");
							item.parentId=bean.id;
							bean.data.add(item);
						}
						this.dataListSD.add(bean);
					}
				} else if (types.getJSONObject(i).optString("id").equals("96bd3914e589fa9dc-7ea5")) {
					this.dataListXQ = new ArrayList<NewsSubscriptionBean>();
					JSONArray children = types.getJSONObject(i).getJSONArray("children");
					for (int j = 0; children != null && j < children.length(); j++) {
						NewsSubscriptionBean bean = new NewsSubscriptionBean();
						bean.id=children.getJSONObject(j).optString("id");
						bean.title=children.getJSONObject(j).optString("name");
						bean.isRequired=children.getJSONObject(j).optBoolean("isRequired");
						bean.parentId=types.getJSONObject(i).optString("id");
						bean.isParent=true;
						bean.data=new ArrayList<NewsSubscriptionBean>();
						bean.hasChild=children.getJSONObject(j).optBoolean("flag");
						JSONArray list = children.getJSONObject(j).optJSONArray("children");
						for (int k = 0; list != null && k < list.length(); k++) {
							bean.hasChild=true;
							NewsSubscriptionBean item = new NewsSubscriptionBean();
							item.id=list.getJSONObject(k).optString("id");
							item.title=list.getJSONObject(k).optString("name");
							item.isRequired=list.getJSONObject(k).optBoolean("isRequired");
							item.parentId=bean.id;
							bean.data.add(item);
						}
						this.dataListXQ.add(bean);
					}
				} else if (types.getJSONObject(i).optString("id").equals("96600614e589fa9dc-7d05")) {
					this.dataListDQ = new ArrayList<NewsSubscriptionBean>();
					JSONArray children = types.getJSONObject(i).getJSONArray("children");
					for (int j = 0; children != null && j < children.length(); j++) {
						NewsSubscriptionBean bean = new NewsSubscriptionBean();
						bean.id=children.getJSONObject(j).optString("id");
						bean.title=children.getJSONObject(j).optString("name");
						bean.isRequired=children.getJSONObject(j).optBoolean("isRequired");
						bean.parentId=types.getJSONObject(i).optString("id");
						bean.isParent=true;
						bean.data=new ArrayList<NewsSubscriptionBean>();
						bean.hasChild=children.getJSONObject(j).optBoolean("flag");
						JSONArray list = children.getJSONObject(j).optJSONArray("children");
						for (int k = 0; list != null && k < list.length(); k++) {
							bean.hasChild=true;
							NewsSubscriptionBean item = new NewsSubscriptionBean();
							item.id=list.getJSONObject(k).optString("id");
							item.title=list.getJSONObject(k).optString("name");
							item.isRequired=list.getJSONObject(k).optBoolean("isRequired");
							item.parentId=bean.id;
							bean.data.add(item);
						}
						this.dataListDQ.add(bean);
					}
				}
			}
			return SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only from the catch, so a JSONException anywhere after parsing starts, including
		// a missing children array, gives FAILURE.
		return FAILURE;
	}

	@Override
	public boolean hasData() {
		return true;
	}

}

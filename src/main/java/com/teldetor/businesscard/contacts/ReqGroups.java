/*
 * Applies a team list response to the local ModelTeam table and exposes the result. parseJson
 * reads lastQueryTime, saves adds (falling back to update when save throws), updates modifys and
 * deletes removes by id. It then drops every team with state '0' and loads all remaining rows into
 * mGroups.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取团队分组数据的数据处理类
 * @ClassName: ReqGroups 
 */
public class ReqGroups extends BaseRequest<Object> {
	private List<ModelTeam> groups;
	/**
	 * Empty at the start of each parse; after success it holds every team left in the table.
	 */
	public List<ModelTeam> mGroups;
	private List<ModelTeam> dataM;
	private List<String> dataD;
	public String lastQueryTime = "";

	public ReqGroups() {
		super();
	}

	public ReqGroups(boolean _isZengLiang) {
	}

	@Override
	protected int parseSelfInfo(InputStream result, int what) {
		return 0;
	}

	@Override
	public boolean hasData() {
		return false;
	}

	@Override
	public int parseJson(String result) throws JSONException {
		groups = new ArrayList<ModelTeam>();
		mGroups = new ArrayList<ModelTeam>();
		// Cleared so that lists from an earlier parse are not written again when this response
		// lacks modifys or removes.
		dataM = null;
		dataD = null;

		if (StringUtil.isBlank(result)) {
			return ARequest.FAILURE;
		}
		try {
			JSONObject jo = new JSONObject(result);
			// getString throws when the key is missing, so such a response returns FAILURE before
			// any write.
			lastQueryTime = jo.getString("lastQueryTime");
			JSONObject contact = jo.optJSONObject("result");

			if (contact == null)
				return ARequest.FAILURE;
			if (!contact.isNull("adds")) {
				JSONArray ja = contact.optJSONArray("adds");
				for (int i = 0; i < ja.length(); i++) {
					ModelTeam m = new ModelTeam();
					JSONObject j = ja.getJSONObject(i);
					m.setId(j.optString("id"));
					m.setName(j.optString("name"));
					m.setCreateTime(j.optString("createTime"));
					m.setCreator(j.optString("creator"));
					m.setMemberCount(j.optInt("memberCount"));
					m.setState(j.optInt("state"));
					groups.add(m);
				}
			}
			if (!contact.isNull("modifys")) {
				if (dataM == null) {
					dataM = new ArrayList<ModelTeam>();
				}
				JSONArray ja = contact.optJSONArray("modifys");
				for (int i = 0; i < ja.length(); i++) {
					ModelTeam m = new ModelTeam();
					JSONObject j = ja.getJSONObject(i);
					m.setId(j.optString("id"));
					m.setName(j.optString("name"));
					m.setCreateTime(j.optString("createTime"));
					m.setCreator(j.optString("creator"));
					m.setMemberCount(j.optInt("memberCount"));
					m.setState(j.optInt("state"));
					dataM.add(m);
				}
			}
			if (!contact.isNull("removes")) {
				dataD = new ArrayList<String>();
				JSONArray ja = contact.optJSONArray("removes");
				for (int i = 0; i < ja.length(); i++) {
					dataD.add(ja.getString(i));
				}
			}
			// If save throws for a team, the same object is written with update instead.
			for (int n = 0; n < groups.size(); n++) {
				try {
					App.app.getDB().save(groups.get(n));
				} catch (Exception e) {
					App.app.getDB().update(groups.get(n));
				}
			}
			for (int n = 0; dataM != null && n < dataM.size(); n++) {
				App.app.getDB().update(dataM.get(n));
			}
			for (int n = 0; dataD != null && n < dataD.size(); n++) {
				App.app.getDB().deleteByWhere(ModelTeam.class, "id='" + dataD.get(n).replace("'", "''") + "'");
			}
			// Runs after all changes, so a team added or modified with state 0 is removed again at
			// once.
			App.app.getDB().deleteByWhere(ModelTeam.class, "state='0'");

			List<ModelTeam> lis = App.app.getDB().findAll(ModelTeam.class);
			// A null from findAll keeps the empty list set at the start.
			if (lis != null) {
				mGroups = lis;
			}
			return ARequest.SUCCESS;
		} catch (JSONException e) {
			e.printStackTrace();
			return ARequest.FAILURE;
		}
	}
}

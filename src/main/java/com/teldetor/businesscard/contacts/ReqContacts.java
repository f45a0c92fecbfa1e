/*
 * Turns a contact sync response into writes on the local contact table and then reloads the list.
 * parseJson reads the highest stored pid to seed index and saves lastQueryTime to shared
 * preferences. It then sorts adds and modifys into data (insert) or dataM (update by pid), and
 * collects removes and cancelAttenMes ids. Writes follow a fixed order: clear unless isZengLiang,
 * save, update, delete by rmId, reset attention by id.
 */
package com.teldetor.businesscard.contacts;

import android.content.Context;
import android.database.Cursor;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqContacts extends BaseRequest<Object> {
	List<ModelTeam> groups;
	public List<ModelContactsWeb> data;
	List<ModelContactsWeb> dataM;
	List<String> dataD;
	List<String> dataC;
	Map<String, String> map = new HashMap<String, String>();
	/**
	 * Running pid counter, seeded from max(pid); the add and modify loops share it.
	 */
	int index = 0;
	/**
	 * When false, every contact with isPhone '0' is deleted before saving, so matched rows go to
	 * data and are inserted again under their old pid. When true, matched rows go to dataM and are
	 * updated.
	 */
	boolean isZengLiang = false;

	public ReqContacts() {
		super();
	}

	public ReqContacts(boolean _isZengLiang) {
		isZengLiang = _isZengLiang;
	}

	public void setIsZL(boolean _isZengLiang) {
		this.isZengLiang = _isZengLiang;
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
		data = new ArrayList<ModelContactsWeb>();

		try {
			// The table name is the class's full name with dots turned into underscores.
			Cursor c = App.app.getDB().getSQLiteOpenHelper().rawQuery(
					"select max(pid) from " + com.teldetor.businesscard.contacts.ModelContactsWeb.class.getName().replace(".", "_"), new String[] {});
			if(c != null && c.moveToFirst()) {
				index = c.getInt(0);
			}else {
				index = 0;
			}
			if (c != null)
				c.close();

			// A zero result clears every stored contact except pid -10, and new pids count on from
			// 1. Any database error in this block is ignored.
			if (index == 0) {
				index = 1;//index用于为同步的联系人分配Pid
				// 如果数据库中没有联系人
				App.app.getDB().deleteByWhere(ModelContactsWeb.class, "pid<>-10");
			}
		} catch (Exception e) {
		}

		// This check comes after the pid query, so a blank response can already have cleared the
		// table above.
		if (StringUtil.isBlank(result)) {
			return ARequest.FAILURE;
		}
		try {
			JSONObject jo = new JSONObject(result);//jo为发送请求后返回的值组成
			// Stored before the result is checked, as "" if the key is missing, under a key that
			// includes the user id.
			App.app.getSharedPreferences("BusinessCard", Context.MODE_APPEND).edit()
			.putString("lastQueryTime_" + Constant.getUid(), jo.optString("lastQueryTime")).commit();
			JSONObject strRe = jo.optJSONObject("result");
			if (strRe == null)
				return ARequest.FAILURE;
			JSONObject contacts = strRe.optJSONObject("contacts");//返回的值组成里的联系人

			if (contacts == null)
				return ARequest.FAILURE;
			//处理顺序 1.新增 2.修改 3.删除 4.取关
			if (!contacts.isNull("adds")) {//新增联系人
				JSONArray ja = contacts.optJSONArray("adds");
				for (int i = 0; i < ja.length(); i++) {
					boolean isModify = false;
					// Each add raises index here and again below when no stored row matches.
					// Starting from 5, a new contact ends with pid 7, while a matched one keeps
					// its stored pid and leaves index at 6.
					index++;
					ModelContactsWeb m = new ModelContactsWeb();
					JSONObject j = ja.optJSONObject(i);
					m.setPid(index);
					m.setId(j.optString("cardId"));
					m.setRmId(j.optString("id"));
					m.setName(j.optString("name").trim());
					
					// atten is read as an int, so a missing value gives "0". The block below keeps
					// "1" and turns anything else into "2" when cardChangeState is 1, or "0"
					// otherwise.
					m.setIsAttention(j.optInt("atten") + "");
					m.setPhoneNum(j.optString("mobile"));
					m.setImgUrl(j.optString("logo"));
					m.setGongsi(j.optString("company"));
					m.setZhiWu(j.optString("position"));
					m.setAuthState(j.optInt("cardChangeState"));
					m.setShowPhone(j.optInt("showMobile") == 1);
					
					String cardState = j.optInt("cardChangeState") + "";
					
					//如果名片没有关注,但有名片卡片变更信息,默认为关注状态
					if (m.isAttention != null && !m.isAttention.equals("1")) {
						if (cardState.equals("1")) {
							m.setIsAttention("2");
						} else {
							m.setIsAttention("0");
						}
					}
					
					m.setGroupId(j.optString("groupId"));
					try {
						// An empty initials string makes py[0] throw, which leaves namePY as "".
						m.py = PinYinHelper.getPinYinHeadChar(m.getName()).toCharArray();
						m.setNamePY(m.py[0] + "");
					} catch (Exception e) {
						m.setNamePY("");
					}
					Cursor cur = null;
					try {
						cur = App.app.getDB().getSQLiteOpenHelper().rawQuery(
								"select pid from " + ModelContactsWeb.class.getName().replace(".", "_")
										+ " where id=? and isphone='0'", new String[] { m.getId() });
						if (cur != null && cur.moveToFirst()) {
							isModify = true;
							m.setPid(cur.getInt(0));
						} else {
							index++;
							m.setPid(index);
						}
					} catch (Exception e) {
					} finally {
						if (cur != null) {
							cur.close();
						}
					}
					if (isModify) {
						if (isZengLiang) {
							if (dataM == null) {
								dataM = new ArrayList<ModelContactsWeb>();
							}
							dataM.add(m);
						} else {
							data.add(m);
						}
					} else {
						data.add(m);
					}
				}
			}
			if (!contacts.isNull("modifys")) {
				if (dataM == null) {
					dataM = new ArrayList<ModelContactsWeb>();
				}
				JSONArray ja = contacts.optJSONArray("modifys");
				for (int i = 0; i < ja.length(); i++) {
					boolean isNew = false;
					ModelContactsWeb m = new ModelContactsWeb();
					JSONObject j = ja.optJSONObject(i);
					m.setId(j.optString("cardId"));
					// 查询出pid 以便更新
					Cursor cur = App.app.getDB().getSQLiteOpenHelper().rawQuery(
							"select pid from " + ModelContactsWeb.class.getName().replace(".", "_")
									+ " where id=? and isphone='0'", new String[] { m.getId() });
					if (cur != null && cur.moveToFirst()) {
						m.setPid(cur.getInt(0));
					} else {
						isNew = true;
						index++;
						m.setPid(index);
					}
					if (cur != null)
						cur.close();
					m.setRmId(j.optString("id"));
					m.setName(j.optString("name").trim());
					m.setIsAttention(j.optInt("atten") + "");
					m.setPhoneNum(j.optString("mobile"));
					m.setImgUrl(j.optString("logo"));
					m.setGongsi(j.optString("company"));
					m.setZhiWu(j.optString("position"));
					m.setShowPhone(j.optInt("showMobile") == 1);
					String cardState = j.optInt("cardChangeState") + "";

					//如果名片没有关注,但有名片卡片变更信息,默认为关注状态
					if (m.isAttention != null && !m.isAttention.equals("1")) {
						if (cardState.equals("1")) {
							m.setIsAttention("2");
						} else {
							m.setIsAttention("0");
						}
					}
					m.setGroupId(j.optString("groupId"));
					try {
						m.py = PinYinHelper.getPinYinHeadChar(m.getName()).toCharArray();
						m.setNamePY(m.py[0] + "");
					} catch (Exception e) {
						m.setNamePY("");
					}
					if (isNew || !isZengLiang) {
						data.add(m);
					} else {
						dataM.add(m);
					}
				}
			}
			if (!contacts.isNull("removes")) {
				dataD = new ArrayList<String>();
				JSONArray ja = contacts.optJSONArray("removes");
				for (int i = 0; i < ja.length(); i++) {
					dataD.add(ja.getString(i));
				}
			}
			if (!contacts.isNull("cancelAttenMes")) {
				dataC = new ArrayList<String>();
				JSONArray ja = contacts.optJSONArray("cancelAttenMes");
				
				for (int i = 0; i < ja.length(); i++) {
					dataC.add(ja.getString(i));
				}
			}
			
			if (!isZengLiang) {//如果是全量查询,则删除DB中缓存的联系人数据
				App.app.getDB().deleteByWhere(ModelContactsWeb.class, "pid<>-10 and isPhone='0'");
			}
			// Saves follow the clear above, so rows that kept a stored pid are inserted after
			// their old row is gone.
			for (int n = 0; n < data.size(); n++) {
				App.app.getDB().save(data.get(n));
			}
			for (int n = 0; dataM != null && n < dataM.size(); n++) {
				App.app.getDB().update(dataM.get(n));
			}
			for (int n = 0; dataD != null && n < dataD.size(); n++) {
				// Single quotes are doubled inside the literal, so an rmId of a'b is matched as
				// 'a''b'.
				App.app.getDB().deleteByWhere(ModelContactsWeb.class, "rmId='" + dataD.get(n).replace("'", "''") + "'");
			}
			for (int n = 0; dataC != null && n < dataC.size(); n++) {
				// One card id may match several rows, and each of them gets isAttention "0".
				List<ModelContactsWeb> d = App.app.getDB().findAllByWhere(ModelContactsWeb.class, "id='" + dataC.get(n).replace("'", "''") + "'");
				for(int i = 0 ; i < d.size() ; i++){
					d.get(i).setIsAttention("0");
					App.app.getDB().update(d.get(i));
				}
			}

			// data is replaced here, so callers read the filterTeamData list rather than the
			// parsed rows.
			data = EnginContactsWeb.filterTeamData("", map);
			return ARequest.SUCCESS;
		} catch (JSONException e) {
			// Database writes made before the error are kept; only the return code reports the
			// failure.
			e.printStackTrace();
			return ARequest.FAILURE;
		}

	}
}

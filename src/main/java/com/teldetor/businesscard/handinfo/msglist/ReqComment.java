/*
 * Parses a server response into CommentModel entries and mirrors them into the local database.
 * Each object in the results array is copied field by field and tagged with this request's
 * activitytype. Stored rows for that activitytype are then deleted and the new list is saved. A
 * blank response or JSON error yields 0x00FF2243, and success yields 0x00FF2244.
 */
package com.teldetor.businesscard.handinfo.msglist;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqComment extends BaseRequest<CommentModel> {

	/**
	 * Must be set before parseJson runs, since it both tags the parsed models and selects which
	 * stored rows are deleted.
	 */
	public int activitytype=1;
	public List<CommentModel> commentModellist;
	@Override
	public int parseJson(String result) {
		// Blank input is reported with the same code as a parse failure.
		if (StringUtil.isBlank(result)) {
			return 0x00FF2243;
		} else {
			JSONArray ja;
			try {
				ja = new JSONObject(result)
						.getJSONArray("results");
				// Replaced on every parse, so a previous list is discarded even when the new array
				// is empty.
				commentModellist=new ArrayList<CommentModel>();
				for (int i = 0; i < ja.length(); i++) {
					JSONObject obj = ja.getJSONObject(i);
					CommentModel commentModel=new CommentModel();
					commentModel.id=obj.optString("id");
					commentModel.name=obj.optString("name");
					commentModel.bId=obj.optString("bId");
					commentModel.content=obj.optString("content");
					commentModel.createTime=obj.optLong("createTime");
					commentModel.logo=obj.optString("logo");
					commentModel.pic=obj.optString("pic");
					commentModel.type=obj.optString("type");
					commentModel.userId=obj.optString("uderId");
					commentModel.commentContent=obj.optString("commentContent");
					commentModel.circleId=obj.optString("circleId");
					commentModel.category=obj.optInt("category");
					// Values other than 1 or 2 are stored on the models as 3, for example
					// activitytype 5 becomes 3.
					if(activitytype==1){
						commentModel.activitytype=1;
					}else if(activitytype==2){
						commentModel.activitytype=2;
					}else{
						commentModel.activitytype=3;
					}
					commentModellist.add(commentModel);
				}
				// Stored rows of this activitytype are cleared only after the whole response
				// has been parsed, so the table mirrors only the latest response.
				App.app.getDB().deleteByWhere(CommentModel.class, "activitytype="+activitytype);
				for (CommentModel commentModel : commentModellist) {
					DBUtil.saveOrUpdate(commentModel.id, commentModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return 0x00FF2243;
			}

		}
		return 0x00FF2244;
	}

	@Override
	public boolean hasData() {
		return true;
	}

}

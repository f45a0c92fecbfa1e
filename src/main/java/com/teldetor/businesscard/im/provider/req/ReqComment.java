/*
 * Parses the "results" array into CommentBean objects and tags each with activitytype. It replaces
 * that type's stored rows and keeps the new beans in mCommentModellist.
 */
package com.teldetor.businesscard.im.provider.req;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.im.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqComment extends BaseRequest<CommentBean>{
	public List<CommentBean> mCommentModellist;
	/**
	 * Public and defaulting to 1; set it before parseJson, since it picks which stored rows are
	 * deleted and the tag each new bean gets.
	 */
	public int activitytype = 1; 
	@Override
	public boolean hasData() {
		return true;
	}

	@Override
	public int parseJson(String json) {
		// A blank body returns ERROR and leaves both mCommentModellist and the stored rows
		// untouched.
		if (StringUtil.isBlank(json)) {
			return ERROR;
		}
		try {
			JSONObject baseObject = new JSONObject(json);
			// A missing or non-array "results" throws JSONException here, so FAILURE comes back
			// before any stored rows are deleted.
			JSONArray mCommentArray = baseObject.getJSONArray("results");
			mCommentModellist = new ArrayList<CommentBean>();
			FinalDb fd = App.getAppLike().getDB();
			// A JSONException after this delete still returns FAILURE, with the old rows gone and
			// only the earlier items saved.
			fd.deleteByWhere(CommentBean.class,"activitytype="+activitytype);
			for (int i = 0; i < mCommentArray.length(); i++) {
				JSONObject ob = mCommentArray.getJSONObject(i);
				CommentBean mCommentBean = new CommentBean();
				mCommentBean.id = ob.optString("id");
				mCommentBean.name = ob.optString("name");
				mCommentBean.bId = ob.optString("bId");
				mCommentBean.content = ob.optString("content");
				mCommentBean.createTime = ob.optLong("createTime");
				mCommentBean.logo = ob.optString("logo");
				mCommentBean.pic = ob.optString("pic");
				mCommentBean.type = ob.optString("type");
				mCommentBean.userId = ob.optString("uderId");
				mCommentBean.commentContent = ob.optString("commentContent");
				mCommentBean.circleId = ob.optString("circleId");
				mCommentBean.category = ob.optInt("category");
				// Values other than 1 and 2 are stored as 3: with activitytype 5, rows where
				// activitytype=5 are deleted but the new beans get 3.
				if(activitytype == 1){
					mCommentBean.activitytype = 1;
				}else if(activitytype ==2){
					mCommentBean.activitytype = 2;
				}else{
					mCommentBean.activitytype = 3;
				}
				mCommentModellist.add(mCommentBean);
				DBUtil.saveOrUpdate(mCommentBean.id, mCommentBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return FAILURE;
		}
		return SUCCESS;
	}
}

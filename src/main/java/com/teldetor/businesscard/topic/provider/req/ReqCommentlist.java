/*
 * Parses a comment list reply into totalCount and a list of CommentBean, each holding its replies
 * as child CommentBean entries. The caller passes the response text to read and gets SUCCESS or
 * ERROR. parseSelfInfo is a no-op returning 0 and hasData always reports true, so callers must go
 * by read's return value.
 */
package com.teldetor.businesscard.topic.provider.req;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.topic.bean.CommentBean;
import com.teldetor.businesscard.topic.bean.TopicBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqCommentlist extends BaseRequest<TopicBean> {
	int totalCount;
	List<CommentBean> data;
	@Override
	protected int parseSelfInfo(InputStream is, int checkcode) {
		return 0;
	}
	@Override
	public int read(String json, int checkcode, boolean isCache) throws ErrorMsg {
		// Logs the raw body before any checks, blank bodies included.
		Log.e(json);
		// A blank body returns ERROR before any field is touched, so totalCount and data keep
		// what an earlier read left.
		if (StringUtil.isBlank(json)) {
			return ERROR;
		}
		try {
			JSONObject object = new JSONObject(json);
			if(object.isNull("result")) return ERROR;
			// getString yields the text of result, which is parsed again, so result may arrive
			// either as a nested object or as a string holding JSON.
			JSONObject result = new JSONObject(object.getString("result"));
			totalCount=result.getInt("totalCount");
			JSONArray commentarry=result.getJSONArray("comments");
			// data is replaced only after totalCount parsed; a later failure leaves this new list
			// holding the comments added so far.
			data = new ArrayList<CommentBean>();
			for(int i=0;i<commentarry.length();i++){
				CommentBean bean=new CommentBean();
				// Every comment and reply field uses get rather than opt, so any missing key
				// throws and the whole read returns ERROR.
				bean.creator=commentarry.getJSONObject(i).getString("creator");
				bean.creatorName=commentarry.getJSONObject(i).getString("creatorName");
				bean.createTime=commentarry.getJSONObject(i).getString("createTime");
				bean.content=commentarry.getJSONObject(i).getString("content");
				bean.level=commentarry.getJSONObject(i).getInt("level");
				bean.id=commentarry.getJSONObject(i).getString("id");
				JSONArray replyarry=commentarry.getJSONObject(i).getJSONArray("replys");
				for(int j=0;j<replyarry.length();j++){
					CommentBean replybean=new CommentBean();
					replybean.id=replyarry.getJSONObject(j).getString("id");
					replybean.creatorName=replyarry.getJSONObject(j).getString("creatorName");
					replybean.creator=replyarry.getJSONObject(j).getString("creator");
					replybean.content=replyarry.getJSONObject(j).getString("content");
					replybean.beReplyed=replyarry.getJSONObject(j).getString("beReplyed");
					replybean.beReplyedName=replyarry.getJSONObject(j).getString("beReplyedName");
					replybean.level=replyarry.getJSONObject(j).getInt("level");
					bean.replys.add(replybean);
				}
				data.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return ERROR;
		}
		// Reached only when the whole body parsed.
		return SUCCESS;
	}
	@Override
	public boolean hasData() {
		return true;
	}
}

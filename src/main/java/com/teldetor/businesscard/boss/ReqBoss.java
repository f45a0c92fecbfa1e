/*
 * Turns a server response for boss posts into ModelBoss objects. The constructor fixes the mode:
 * one post (detail, the default) or a list of posts. parse checks the response code, stores the
 * two query timestamps, then passes each post object to parseModel. In list mode it also attaches
 * comments, built by ReqComment.parseModel, and laud lists taken from maps keyed by post id.
 * hasData and the getters read what the last parse stored, so they mean something only after parse
 * has run.
 */
package com.teldetor.businesscard.boss;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.discovery.topic.LaudModel;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.util.image.ImageSize;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqBoss extends CacheRequest<ModelBoss> {
	/**
	 * Filled only in list mode; each list-mode parse that reaches the results object clears it
	 * first.
	 */
	private List<ModelBoss> mList = new ArrayList<ModelBoss>();
	private boolean mIsDetail;
	int code;
	String msg;
	ModelBoss model;// 详情的情况下设置这个变量
	private long mFirstQueryTime;
	private long mLastQueryTime;

	public ReqBoss() {
		mIsDetail = true;
	}

	public ReqBoss(boolean isDetail) {
		mIsDetail = isDetail;
	}

	@Override
	public int parse(String result) {
		try { 
			JSONObject jbs = NBSJSONObjectInstrumentation.init(result);

			// A response without "code" defaults to -1 and is treated as failure; only code 0
			// continues.
			this.code = jbs.optInt("code", -1);
			this.msg = jbs.optString("message", "");
			if (code != 0) {
				return ARequest.FAILURE;
			} else {
				// 成功获取接口
				mFirstQueryTime = jbs.optLong("firstQueryTime");// 获取第一次时间戳
				// Both timestamps are read with optLong, so a missing key stores 0.
				mLastQueryTime = jbs.optLong("lastQueryTime");// 获取最后一次时间戳

				JSONObject obj = jbs.optJSONObject("results");
				// With no "results" object the call reports success without touching model or
				// mList, so the results of an earlier parse stay readable.
				if (obj == null) {
					return ARequest.SUCCESS;
				}
				if (mIsDetail) {// 解析单个boss
					this.model = parseModel(obj);
				} else {
					
					// Clearing here keeps a reused request from appending a new page of posts onto
					// the previous one.
					mList.clear();

					JSONArray ja = obj.optJSONArray("topics");// 帖子的列表数据
					JSONObject commentMap = obj.optJSONObject("comments");//帖子评论
					JSONObject laudMap = obj.optJSONObject("lauds");//帖子点赞
					if (ja != null && ja.length() > 0) {
						ModelBoss itemModel;
						JSONArray array = null;//评论或点赞
						// One ReqComment instance serves every post; its parseModel only reads the
						// object it is given.
						ReqComment req = new ReqComment();
						for (int i = 0; i < ja.length(); i++) {
							itemModel = parseModel(ja.optJSONObject(i));
							// Comment and laud maps are keyed by the post id as text, the same
							// string parseModel builds, so post id 42 is looked up under "42".
							if(commentMap != null && !commentMap.isNull(itemModel.id)){//判断当前topic中是否包含comment这个对象 
								array = commentMap.optJSONArray(itemModel.id);//有评论
								if (array.length() > 0) {
									itemModel.comments = new ArrayList<ModelComment>();
									for (int j = 0; j < array.length(); j++) {
										itemModel.comments.add(req.parseModel(array.optJSONObject(j)));
									}
								}
							}
							if(laudMap != null && !laudMap.isNull(itemModel.id)){
								array = laudMap.optJSONArray(itemModel.id);//查找帖子的点赞
								if(array.length()>0){
									// This replaces any laudList that parseModel already built
									// from the post's own "laudList" field, so the map entry wins
									// when it has at least one element; an empty array leaves the
									// earlier list.
									itemModel.laudList = new ArrayList<LaudModel>();
									LaudModel laudModel = null;
									for(int j = 0;j<array.length();j++){
										JSONObject obj_ = array.optJSONObject(j);
										// Entries that are not JSON objects are skipped rather
										// than added as empty lauds.
										if(obj_!=null){
											laudModel = new LaudModel();
											laudModel.id = obj_.optString("id");
											laudModel.name = obj_.optString("name");
											itemModel.laudList.add(laudModel);
										}
									}
								}
							}
							mList.add(itemModel);
						}
					}
				}

			}
		} catch (JSONException e) {
			// After a JSONException the stack trace is printed and control falls through to the
			// success return below, keeping whatever was stored before the exception.
			e.printStackTrace();
		}

		return ARequest.SUCCESS;
	}

	// 设置模型参数
	private ModelBoss parseModel(JSONObject jb) {
		// Maps one post object onto a new ModelBoss; called for the detail object and for each
		// list entry.
		ModelBoss itemModel = new ModelBoss();

		JSONObject jd = null;

		// The numeric id is turned into text: 42 becomes "42", and a missing id becomes "0".
		itemModel.id = jb.optInt("id") + "";
		itemModel.type = jb.optInt("type");
		jd = jb.optJSONObject("attachment");// 附加信息
		if (jd != null) {
			// An empty attachment object reaches neither assignment of hasAttach.
			if (jd.length() > 0) {
				itemModel.hasAttach = true;
				itemModel.attachId = jd.optString("id");
				itemModel.attachPic = jd.optString("pic");
				itemModel.attachTitle = jd.optString("title");
				itemModel.attachDesc = jd.optString("desc");
				itemModel.attachUrl = jd.optString("link");
				itemModel.attachVideo = jd.optString("video");
				itemModel.attachAudio = jd.optString("audio");
				itemModel.attachExtType = jd.optInt("extType");
				itemModel.attachCircleId = jd.optString("circleId");
				itemModel.attachFollowerId = jd.optString("followerId");

				JSONArray pics = jd.optJSONArray("pics");
				if (pics != null && pics.length() > 0) {
					itemModel.picUrl = new String[pics.length()];
					itemModel.picLargeUrl = new String[pics.length()];
					for (int k = 0; k < pics.length(); k++) {
						JSONObject obj = pics.optJSONObject(k);
						// Display size is computed only when there is exactly one picture; with
						// two or more, mWidth and mHeight are not set here.
						if (pics.length() == 1) {
							ImageSize size = ZmImageCore.getSuitable(obj.optInt("width"), obj.optInt("height"));
							itemModel.mWidth = size.getWidth();
							itemModel.mHeight = size.getHeight();
						}
						// Both arrays take the "original" URL, so index k holds the same address
						// in each.
						itemModel.picLargeUrl[k] = obj.optString("original");
						itemModel.picUrl[k] = obj.optString("original");
					}
				}
			}
		} else {
			itemModel.hasAttach = false;
		}

		itemModel.tagId = jb.optInt("tagId");
		itemModel.content = jb.optString("content");
		if (StringUtil.isNotBlank(itemModel.content)) {
			// Carriage returns become newlines, so "a\r\nb" turns into "a\n\nb".
			itemModel.content = itemModel.content.replace("\r", "\n");
		}
		itemModel.tagName = jb.optString("tagName");
		itemModel.creator = jb.optString("creator");
		itemModel.creatorLogo = BitmapUrls.getAvatarUrl(jb.optString("creatorLogo"));
		itemModel.creatorName = jb.optString("creatorName");
		itemModel.creatorCompany = jb.optString("creatorCompany");
		itemModel.creatorPosition = jb.optString("creatorPosition");
		itemModel.havePrivacyToView = jb.optBoolean("havePrivacyToView");
		itemModel.setAuthState(jb.optInt("authState"));
		itemModel.shareNum = jb.optInt("shareNum");
		itemModel.creator = jb.optString("creator");
		itemModel.laudNum = jb.optInt("laudNum");
		itemModel.commentNum = jb.optInt("commentNum");
		itemModel.shareNum = jb.optInt("shareNum");
		// Any nonzero isLaud counts as lauded: 0 gives false, and 1 or 2 give true.
		itemModel.isLauded = (jb.optInt("isLaud") == 0) ? false : true;
		itemModel.createTime = jb.optLong("createTime");
		itemModel.staticUrl = jb.optString("staticUrl");
		itemModel.top = jb.optInt("top");
		itemModel.topTagName = jb.optString("topTagName");
		//解析点赞相关信息
		JSONArray je = jb.optJSONArray("laudList");
		// A present but empty "laudList" still yields an empty list rather than null.
		if(je != null){
			itemModel.laudList = new ArrayList<LaudModel>();
			LaudModel laudModel = null;
			for(int i = 0;i<je.length();i++){
				laudModel = new LaudModel();
				laudModel.id = je.optJSONObject(i).optString("id");
				laudModel.name = je.optJSONObject(i).optString("name");
				laudModel.author = je.optJSONObject(i).optString("author");
				laudModel.bType = je.optJSONObject(i).optString("bType");
				itemModel.laudList.add(laudModel);
			}
		}
		return itemModel;
	}

	@Override
	public boolean hasData() {
		// Detail mode has data once a model was parsed; list mode needs at least one post.
		if (mIsDetail) {
			return model != null;
		} else {
			return mList != null && !mList.isEmpty();
		}
	}

	/** 获取单个boss */
	public ModelBoss getBoss() {
		return model;
	}

	/** 获取boss列表 */
	public List<ModelBoss> getBossList() {
		return mList;
	}

	/** 获取服务器第一次的时间戳 */
	public long getFirstQueryTime() {
		return mFirstQueryTime;
	}

	/** 获取服务器最后一次时间戳 */
	public long getLastQueryTime() {
		return mLastQueryTime;
	}
}

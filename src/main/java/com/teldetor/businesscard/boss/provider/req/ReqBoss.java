/*
 * Parses a boss-topic JSON response either into one BossBean (detail mode, the default) or into a
 * list of them (list mode), as chosen at construction. In list mode, comments and lauds arrive as
 * separate objects keyed by topic id. They are attached to each topic after parseModel builds it,
 * and comment entries are parsed through ReqComment.parseModel. The response's first and last
 * query times are kept for callers. hasData and the getters report whichever result matches the
 * mode.
 */
package com.teldetor.businesscard.boss.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.util.image.ImageSize;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.topic.bean.LaudBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqBoss extends CacheRequest<BossBean> {

	public int code;
	public String msg;

	public BossBean model;

	/**
	 * Created once and reused by every list-mode parse, so getBossList always returns this same
	 * instance, refilled in place.
	 */
	private List<BossBean> mList = new ArrayList<BossBean>();
	/**
	 * Fixed at construction; it selects both the parse path and what hasData checks.
	 */
	private boolean mIsDetail;
	private long mFirstQueryTime, mLastQueryTime;

	public ReqBoss() {
		mIsDetail = true;
	}

	public ReqBoss(boolean isDetail) {
		mIsDetail = isDetail;
	}
	

	/**
	 * Returns FAILURE only when the server code is non-zero. A JSONException still returns
	 * SUCCESS, so callers should check hasData() rather than the return value.
	 */
	@Override
	public int parse(String json) {
		try {
			JSONObject jObj = new JSONObject(json);
			// A missing "code" defaults to -1, so a response without it takes the FAILURE branch.
			code = jObj.optInt("code",-1);
			msg = jObj.optString("message", "");
			if (code == 0) {
				// Query times are read only on code 0, so after a failed parse they keep their
				// previous values.
				mFirstQueryTime = jObj.optLong("firstQueryTime");
				mLastQueryTime = jObj.optLong("lastQueryTime");
				JSONObject jResult = jObj.optJSONObject("results");
				if (jResult != null) {
					if (mIsDetail) {
						model = parseModel(jResult);
					} else {
						// Clearing first makes a repeated parse replace the earlier list rather
						// than append to it.
						mList.clear();

						JSONArray jArr = jResult.optJSONArray("topics");
						JSONObject comments = jResult.optJSONObject("comments");
						JSONObject lauds = jResult.optJSONObject("lauds");
						if (jArr != null && jArr.length() > 0) {
							// One ReqComment serves only as a parser here; parseModel reads no
							// request state, so reusing it across topics is fine.
							ReqComment reqComment = new ReqComment();
							for (int i = 0; i < jArr.length(); i++) {
								BossBean b = parseModel(jArr.optJSONObject(i));
								// Lookups use b.id, the string form of the topic's integer id, so
								// topic 42 reads comments["42"] and lauds["42"].
								if (comments != null && !comments.isNull(b.id)) {
									JSONArray jComments = comments.optJSONArray(b.id);
									if (jComments.length() > 0) {
										b.comments = new ArrayList<CommentBean>();
										for (int j = 0; j < jComments.length(); j++) {
											b.comments.add(reqComment.parseModel(jComments.optJSONObject(j)));
										}
									}
								}
								if (lauds != null && !lauds.isNull(b.id)) {
									JSONArray jLauds = lauds.optJSONArray(b.id);
									if (jLauds.length() > 0) {
										// This replaces any laudList that parseModel built from
										// the topic's own "laudList" array.
										b.laudList = new ArrayList<LaudBean>();
										for (int j = 0; j < jLauds.length(); j++) {
											JSONObject jLaud = jLauds.optJSONObject(j);
											// Null entries are skipped, and entries here fill only
											// id and name, unlike the author and bType that
											// parseModel also reads.
											if (jLaud != null) {
												LaudBean laud = new LaudBean();
												laud.id = jLaud.optString("id");
												laud.name = jLaud.optString("name");
												b.laudList.add(laud);
											}
										}
									}
								}
								mList.add(b);
							}
						}
					}
				}
			} else {
				return ARequest.FAILURE;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ARequest.SUCCESS;
	}

	private BossBean parseModel(JSONObject jo) {
		BossBean boss = new BossBean();
		// optInt defaults to 0, so a topic without an id gets the id "0".
		boss.id = jo.optInt("id") + "";
		boss.type = jo.optInt("type");

		JSONObject jAt = jo.optJSONObject("attachment");
		if (jAt != null) {
			// An empty attachment object {} leaves hasAttach unassigned, and only a missing
			// attachment sets it false.
			if (jAt.length() > 0) {
				boss.hasAttach = true;
				boss.attachId = jAt.optString("id");
				boss.attachPic = jAt.optString("pic");
				boss.attachTitle = jAt.optString("title");
				boss.attachDesc = jAt.optString("desc");
				boss.attachUrl = jAt.optString("link");
				boss.attachVideo = jAt.optString("video");
				boss.attachAudio = jAt.optString("audio");
				boss.attachExtType = jAt.optInt("extType");
				boss.attachCircleId = jAt.optString("circleId");
				boss.attachFollowerId = jAt.optString("followerId");

				JSONArray jPics = jAt.optJSONArray("pics");
				if (jPics != null && jPics.length() > 0) {
					boss.picUrl = new String[jPics.length()];
					boss.picLargeUrl = new String[jPics.length()];
					for (int i = 0; i < jPics.length(); i++) {
						JSONObject jPic = jPics.optJSONObject(i);
						// Display width and height are computed only for a single picture, sized
						// by ZmImageCore.getSuitable from the reported dimensions.
						if (jPics.length() == 1) {
							ImageSize is = ZmImageCore.getSuitable(jPic.optInt("width"), jPic.optInt("height"));
							boss.width = is.getWidth();
							boss.height = is.getHeight();
						}
						boss.picLargeUrl[i] = jPic.optString("original");
						boss.picUrl[i] = jPic.optString("original");
					}
				}
			}
		} else {
			boss.hasAttach = false;
		}
		boss.tagId = jo.optInt("tagId");
		boss.content = jo.optString("content");
		if (StringUtil.isNotBlank(boss.content)) {
			// Each carriage return becomes a newline, so "a\r\nb" turns into "a\n\nb".
			boss.content = boss.content.replace("\r", "\n");
		}

		boss.tagName = jo.optString("tagName");
		boss.creator = jo.optString("creator");
		boss.creatorLogo = jo.optString("creatorLogo");
		boss.creatorName = jo.optString("creatorName");
		boss.creatorCompany = jo.optString("creatorCompany");
		boss.creatorPosition = jo.optString("creatorPosition");
		boss.havePrivacyToView = jo.optBoolean("havePrivacyToView");
		boss.setAuthState(jo.optInt("authState"));
		boss.shareNum = jo.optInt("shareNum");
		boss.creator = jo.optString("creator");
		boss.laudNum = jo.optInt("laudNum");
		boss.commentNum = jo.optInt("commentNum");
		boss.shareNum = jo.optInt("shareNum");
		// Any non-zero "isLaud" counts as lauded, for example 1 or 2 gives true and 0 or a missing
		// key gives false.
		boss.isLauded = jo.optInt("isLaud") != 0;
		boss.createTime = jo.optLong("createTime");
		boss.staticUrl = jo.optString("staticUrl");
		boss.top = jo.optInt("top");
		boss.topTagName = jo.optString("topTagName");

		JSONArray laudArray = jo.optJSONArray("laudList");
		// Any present array, even an empty one, gives an empty rather than null laudList.
		if (laudArray != null) {
			boss.laudList = new ArrayList<LaudBean>();
			for (int i = 0; i < laudArray.length(); i++) {
				LaudBean laud = new LaudBean();
				laud.id = laudArray.optJSONObject(i).optString("id");
				laud.name = laudArray.optJSONObject(i).optString("name");
				laud.author = laudArray.optJSONObject(i).optString("author");
				laud.bType = laudArray.optJSONObject(i).optString("bType");
				boss.laudList.add(laud);
			}
		}
		return boss;
	}
	
	@Override
	public boolean hasData() {
		// Detail mode needs a parsed model, and list mode needs at least one topic.
		if (mIsDetail) {
			return model != null;
		} else {
			return mList != null && !mList.isEmpty();
		}
	}
	
	public BossBean getBoss() {
		return model;
	}
	
	public List<BossBean> getBossList() {
		return mList;
	}

	public long getFirstQueryTime() {
		return mFirstQueryTime;
	}

	public long getLastQueryTime() {
		return mLastQueryTime;
	}
	
}

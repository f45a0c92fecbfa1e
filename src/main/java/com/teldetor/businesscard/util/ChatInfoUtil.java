/*
 * Resolves user ids to ModelChatInfo records (name, position, company, avatar) and shows them in
 * views. getByIds first fills a map shared across calls from the local database, and reports it
 * with isFromDB true when the map's size equals the number of ids passed. It then always requests
 * the card/brief endpoint with the deduplicated ids. A non-empty reply replaces the map contents,
 * is saved back to the database in a batch, and is reported again with isFromDB false, so one
 * lookup can call a listener twice.
 */
package com.teldetor.businesscard.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallbackAdapter;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.req.ReqChatInfo;
import com.teldetor.businesscard.xmpp.ModelChatInfo;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class ChatInfoUtil {

	/**
	 * Shared by every lookup on this instance; database hits add to it and each non-empty server
	 * reply clears and refills it.
	 */
	private Map<String, ModelChatInfo> map;
	private FinalBitmap fb; //头像用
	private FinalDb db;

	public ChatInfoUtil(Context context){
		db = App.app.getDB();
		fb = FinalBitmap.create(context, Constant.path_cache);
		fb.configIsUseAnim(false);
		map = new HashMap<String, ModelChatInfo>();
	}

	public void displayName(String id, TextView tv){
		displayNameAndAvatar(id, tv, null, null);
	}

	public void displayAvatar(String id, ImageView iv, Integer defImg){
		displayNameAndAvatar(id, null, iv, defImg);
	}

	/**
	 * Either view may be null to skip it. When given, defImg becomes the loading and failure image
	 * on the shared FinalBitmap, so it stays in effect for later calls on this instance.
	 */
	public void displayNameAndAvatar(final String id, final TextView tv, final ImageView iv, final Integer defImg){
		getByIds(id, new OnGetUserInfoSuccessAdapter() {
			@Override
			public void onSuccess(Map<String, ModelChatInfo> info, boolean isFromDB) {
				ModelChatInfo i = info.get(id);
				if(i != null){
					if(tv != null){
						tv.setText(i.name);
					}
					if(iv != null){
						if(defImg != null){
							fb.configLoadfailImage(defImg);
							fb.configLoadingImage(defImg);
						}
						fb.display(iv, i.headimg);
					}
				}
			}
		});
	}

	/**
	 * tv1 and tv2 receive position and company, and they are only written when tv is non-null.
	 */
	public void displayNameAndAvatar(final String id, final TextView tv,final TextView tv1,final TextView tv2, final ImageView iv, final Integer defImg){
		getByIds(id, new OnGetUserInfoSuccessAdapter() {
			@Override
			public void onSuccess(Map<String, ModelChatInfo> info, boolean isFromDB) {
				ModelChatInfo i = info.get(id);
				if(i != null){
					if(tv != null){
						tv.setText(i.name);
						tv1.setText(i.zhiwei);
						tv2.setText(i.company);
					}
					if(iv != null){
						if(defImg != null){
							fb.configLoadfailImage(defImg);
							fb.configLoadingImage(defImg);
						}
						fb.display(iv, i.headimg);
					}
				}
			}
		});
	}

	/**
	 * 根据id获取信息
	 * @param ids 多个id,以","分割
	 * @param l
	 */
	public void getByIds(String ids, OnGetUserInfoSuccess l){
		if(StringUtil.isNotBlank(ids)){
			String[] arr = ids.split(",");
			StringBuilder builder = new StringBuilder();
			int startIndex;
			for (int i = 0; i < arr.length; i++) {
				// Wrapping both sides in commas makes the match exact per id. With builder
				// ",12,5", the id "5" finds ",5," in ",12,5," and is skipped, while the id "1" is
				// not mistaken for part of "12".
				startIndex = (builder + ",").indexOf("," + arr[i] + ",");
				if(startIndex == -1){//没有在列表中才添加
					ModelChatInfo row = db.findById(arr[i], ModelChatInfo.class);
					if(row != null){
						map.put(arr[i], row);
					}
					builder.append("," + arr[i]);
				}
			}
			if (builder.length() > 0) {
				// Removes the leading comma, turning ",12,5" into "12,5" for the request.
				builder.deleteCharAt(0);
			}
			if(arr.length == map.size()){
				if(l != null){
					l.onSuccess(map, true);
				}
			}
			// The server is queried even after a full database hit, which is why onSuccess can run
			// twice.
			getData(builder.toString(), l);
		}
	}

	private void getData(String ids, final OnGetUserInfoSuccess l){
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		params.put("userId", Constant.getUid());
		params.put("targetUserIds", ids);

		final ReqChatInfo mReq = new ReqChatInfo();
		NetAsynTask.connectByPost(Constant.url_base_api + "card/brief", params, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// An empty or missing reply leaves the map as it was, so the listener still
				// receives the earlier database rows, now flagged isFromDB false.
				if (mReq.data != null  && mReq.data.size() > 0) {
					map.clear();
					for (ModelChatInfo r : mReq.data) {
						map.put(r.userid, r);
					}
					DBUtil.batch(new Callback<Object>() {
						@Override
						public void execute(Object arg) {
							for (ModelChatInfo r : mReq.data) {
								try {
									// Each row is saved on its own, so one failed write does not
									// stop the rest.
									DBUtil.saveOrUpdate(r.userid, r);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
				if (l != null) {
					l.onSuccess(map, false);
				}
			}

			@Override
			public void onGetError() {
				if (l != null) l.onError();
			}

			@Override
			public void onGetFaild() {
				if (l != null) l.onFaild();
			}

			@Override
			public void onComplete() {
				if (l != null) l.onComplete();
			}
		}, mReq);
	}
	
/**
 * Empty implementations let callers override only the callbacks they need.
 */
public abstract static class OnGetUserInfoSuccessAdapter implements OnGetUserInfoSuccess { 
		
		@Override
		public void onError() {	
		}
		
		@Override
		public void onFaild() {	
		}
		
		@Override
		public void onSuccess(Map<String, ModelChatInfo> map, boolean isFromDB) {	
		}
		
		@Override
		public void onComplete() {	
		}
	}
	
    public static interface OnGetUserInfoSuccess {
		
    	/**
    	 * 服务器无响应
    	 */
		public abstract void onError();
		
		/**
		 * 服务器有响应，但是无法解析
		 */
		public abstract void onFaild();
		
		/**
		 * 成功，会有两种情况，分别会执行该方法2次
		 */
		public abstract void onSuccess(Map<String, ModelChatInfo> map, boolean isFromDB);
		
		/**
		 * 不管成功不成功，都会执行的
		 */
		public abstract void onComplete();
	}
	
}

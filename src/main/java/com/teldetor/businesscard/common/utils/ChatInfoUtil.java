/*
 * Resolves user summaries for a comma-separated list of ids, reading the local database first and
 * asking the server only for ids it did not find. Results accumulate in the shared map field,
 * which each getByIds call clears before filling, and fetched beans are also saved back to the
 * database. The listener learns whether everything came from the local store, and only the network
 * path reports errors, failures and completion. cancel stops the most recent network call kept in
 * mCall.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

/**
 * 获取用户信息
 */
public class ChatInfoUtil
{
	private FinalDb db;
	private Map<String, UserBean> map;
	private Call mCall;

	public ChatInfoUtil(Context context)
	{
		db = App.getAppLike().getDB();
		map = new HashMap<>();
	}

	/**
	 * 开始获取指定ids
	 *
	 * @param targetUserIds
	 * @param listener
	 */
	public void getByIds(final String targetUserIds, final OnGetUserInfoSuccess listener)
	{
		// A blank id string returns without any listener callback.
		if (StringUtil.isNotBlank(targetUserIds))
		{
			// 1.清空map
			map.clear();

			// 2.去重
			String[] ids = targetUserIds.split(",");
			ids = removeDuplicate(ids);

			// 3.优先在数据库读取
			List<UserBean> userBeanList = loadFromDB(ids);
			// 4.存在则返回信息
			if (ListUtil.isNotEmpty(userBeanList))
			{
				for (UserBean bean : userBeanList)
				{
					map.put(bean.userid, bean);
				}
			}

			// Worked case: "a,b,a" dedupes to [a, b]; if only a is in the database the map holds
			// one entry, the sizes differ, and the request below asks for "b". When every id is
			// found locally, onSuccess fires with fromLocal true and onComplete is not called.
			if (ids.length == map.size())
			{
				if (listener != null)
				{
					listener.onSuccess(map, true);
				}
				return;
			}

			// 5.最后获取网络数据
			StringBuilder sb = new StringBuilder();
			for (String id : ids)
			{
				if (map.get(id) == null)
				{
					sb.append("," + id);
				}
			}
			if (sb.length() > 0)
			{
				// Drops the leading comma left by the append loop, turning ",b,c" into "b,c".
				sb.deleteCharAt(0);
			}
			getData(sb.toString(), listener);
		}
	}


	/**
	 * 删除数组中的重复项
	 *
	 * @param arr
	 * @return
	 */
	private String[] removeDuplicate(String[] arr)
	{
		// Keeps the first occurrence of each id in its original order, scanning the growing list
		// once per input id.
		List<String> list = new ArrayList<>(arr.length);

		for (String str : arr)
		{
			if (!list.contains(str))
			{
				list.add(str);
			}
		}

		String[] newStrs = new String[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			newStrs[i] = list.get(i);
		}
		return newStrs;
	}

	private List<UserBean> loadFromDB(String[] ids)
	{
		// escape quotes so ids cannot break out of the SQL string literal
		String[] escapedIds = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			escapedIds[i] = ids[i].replace("'", "''");
		}
		String idsStr = StringUtil.join(escapedIds, "','");
		return db.findAllByWhere(UserBean.class, "userid in ('" + idsStr + "')");
	}

	/**
	 * 获取数据
	 */
	private void getData(final String targetUserIds, final OnGetUserInfoSuccess listener)
	{
		Map<String, String> params = new HashMap<>();
		params.put("targetUserIds", targetUserIds);

		final ReqChatInfo mReq = new ReqChatInfo();
		mCall = NetAsynTask.connectByPost(Constant.url_base_api + "card/brief", params, new NetCallbackAdapter()
		{
			@Override
			public void onGetSucc()
			{
				// mReq is the request object handed to connectByPost and its data list is read
				// here; fetched beans are merged into the same map that already holds the local
				// hits, and onSuccess is still called with fromLocal false when nothing came back.
				if (mReq.data != null && mReq.data.size() > 0)
				{
					for (UserBean userBean : mReq.data)
					{
						map.put(userBean.userid, userBean);
					}

					DBUtil.batch(new Callback<Object>()
					{
						@Override
						public void execute(Object o)
						{
							for (UserBean userBean : mReq.data)
							{
								// Each save is wrapped separately so one failing bean does not
								// stop the rest from being stored.
								try
								{
									DBUtil.saveOrUpdate(userBean.userid, userBean);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					});
				}

				if (listener != null)
				{
					listener.onSuccess(map, false);
				}
			}

			@Override
			public void onGetError()
			{
				if (listener != null)
				{
					listener.onError();
				}
			}

			@Override
			public void onGetFaild()
			{
				if (listener != null)
				{
					listener.onFaild();
				}
			}

			@Override
			public void onComplete()
			{
				if (listener != null)
				{
					listener.onComplete();
				}
			}
		}, mReq);
	}

	public void cancel()
	{
		if (mCall != null)
		{
			mCall.cancel();
		}
	}


	public interface OnGetUserInfoSuccess
	{
		void onSuccess(Map<String, UserBean> map, boolean fromLocal);

		void onError();

		void onFaild();

		void onComplete();
	}

	public static abstract class OnGetUserInfoSuccessAdapter implements OnGetUserInfoSuccess
	{
		@Override
		public void onSuccess(Map<String, UserBean> map, boolean fromLocal)
		{

		}

		@Override
		public void onError()
		{

		}

		@Override
		public void onFaild()
		{

		}

		@Override
		public void onComplete()
		{

		}
	}


}

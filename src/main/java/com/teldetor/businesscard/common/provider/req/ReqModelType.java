/*
 * Parses the live type categories, merges them with the order stored locally through
 * LiveTypeDaoImpl, saves the result back and exposes it in mData. A non-zero code keeps the
 * message and returns FAILURE. Each object in topResults becomes a TypeBean whose localSort starts
 * as its index. Its topRank is fixed for types 16 and 8 and taken from the server otherwise. The
 * last query time is then stored through DBUtil before sorting. Sorting copies any stored
 * localSort by typeId, orders by topRank descending and then by localSort ascending, and renumbers
 * localSort from 0.
 */
package com.teldetor.businesscard.common.provider.req;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.live.provider.impl.LiveTypeDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqModelType extends BaseRequest<TypeBean> {
	private String mMessage;

	private LiveTypeDaoImpl mLiveTypeDao;
	/** 直播专业类型 */
	public List<TypeBean> mData;
	private int mType;
	/**
	 * Once reSetValue has run, 101 sorts ahead of 100, which sorts ahead of every other type at 0.
	 */
	private static final int TYPE_RECOMMEND = 100;
	private static final int TYPE_ATTENTION = 101;

	public ReqModelType(int type){
		this.mType = type;
		mLiveTypeDao = new LiveTypeDaoImpl();
	}
	
	@Override
	public boolean hasData() {
		return this.mData != null && !mData.isEmpty();
	}

	@Override
	public int parseJson(String json) throws JSONException {
		// Malformed text makes this throw JSONException to the caller, rather than returning
		// FAILURE.
		JSONObject jsonObject = new JSONObject(json);

		// A missing code counts as 1, so it returns FAILURE and keeps the message.
		int code = jsonObject.optInt("code", 1);

		if(code != 0) {
			mMessage = jsonObject.optString("message");
			return ARequest.FAILURE;
		}

		JSONArray earths = jsonObject.optJSONArray("topResults");
		// On success mData is always replaced, even when topResults is empty, in which case
		// hasData becomes false.
		mData = new ArrayList<TypeBean>();
		List<TypeBean> list = new ArrayList<TypeBean>();
		if (earths != null && earths.length() > 0) {
			for (int j = 0; j < earths.length(); j++) {
				TypeBean obj = new TypeBean();
				JSONObject result = earths.optJSONObject(j);
				// A non-object element is skipped but j still advances, so if element 1 is skipped
				// the localSort values are 0 and 2.
				if(result == null) continue;
				int id = result.optInt("id");
				int parentId = result.optInt("parentId");
				String name = result.optString("name");
				int sort = result.optInt("sort");
				int type = result.optInt("type");
				if(type == 16){
					obj.topRank = TYPE_ATTENTION;
				} else if(type == 8) {
					obj.topRank = TYPE_RECOMMEND;
				}else {
					int topRank = result.optInt("topRank");
					obj.topRank = topRank;
				}
				obj.typeId = id;
				obj.parentId = parentId;
				obj.name = name;
				obj.sort = sort;
				obj.type = type;
				obj.bizType = mType;
				obj.localSort = j;

				list.add(obj);
			}
			// The query time is saved only when topResults has entries; a missing value is saved
			// as "0".
			long lastQueryTime = jsonObject.optLong("lastQueryTime");
			DBUtil.saveOrUpdateLastQueryTime(TypeBean.class, "1", lastQueryTime + "");
			mData.addAll(sort(list));
		}

		return ARequest.SUCCESS;
	}

	public String getMessage() {
		return mMessage;
	}

	private List<TypeBean> sort(List<TypeBean> serverList) {
		List<TypeBean> typeLocalList = mLiveTypeDao.findLiveTypes();
		List<TypeBean> typeServerList = new ArrayList<TypeBean>();
		typeServerList.addAll(serverList);
		// Stored local order is applied when some exists; on first use the server order is sorted
		// and saved as it is.
		if (typeLocalList != null && typeLocalList.size() != 0) {
			typeServerList = setLocValue(typeServerList, typeLocalList);
			mLiveTypeDao.saveList(typeServerList);
		} else {
			typeServerList = comparator(typeServerList);
			typeServerList = reSetValue(typeServerList);
			mLiveTypeDao.saveList(typeServerList);
		}
		return typeServerList;
	}

	private List<TypeBean> setLocValue(List<TypeBean> serverList,List<TypeBean> localList) {
		for (TypeBean serverType : serverList) {
			for (TypeBean typeBean : localList) {
				// A server type not found locally keeps its index as localSort; if several local
				// entries share a typeId, the last one wins.
				if (serverType.typeId == typeBean.typeId) {
					serverType.localSort = typeBean.localSort;
				}
			}
		}
		serverList = comparator(serverList);
		serverList = reSetValue(serverList);
		return serverList;
	}

	/**
	 * 根据topRank和localSort排序
	 * @param serverList 服务器返回的数据
	 */
	private List<TypeBean> comparator(List<TypeBean> serverList) {
		// Returns -1 when lhs has the higher topRank, or the same topRank and a smaller localSort.
		// For example, ranks 101 and 0 put 101 first, and equal ranks with localSort 2 and 5 put 2
		// first.
		Collections.sort(serverList, new Comparator<TypeBean>() {
			@Override
			public int compare(TypeBean lhs, TypeBean rhs) {
				if (lhs.topRank < rhs.topRank) {
					return 1;
				} else if (lhs.topRank == rhs.topRank) {
					if(lhs.localSort > rhs.localSort) {
						return 1;
					} else if (lhs.localSort == rhs.localSort) {
						return 0;
					}
				}
				return -1;
			}
		});
		return serverList;
	}

	/**
	 * 将本地数据库的重新设置值，在后续排序中用到
	 */
	private List<TypeBean> reSetValue(List<TypeBean> list) {
		for (int i = 0; i < list.size(); i++) {
			TypeBean type = list.get(i);
			// Positions become 0 to n-1, so the saved localSort matches this sorted order on the
			// next merge.
			type.localSort = i;
			if (type.type == 16) {
				type.topRank = TYPE_ATTENTION;
			} else if (type.type == 8) {
				type.topRank = TYPE_RECOMMEND;
			} else {
				// Any other type has its server topRank reset to 0 before the list is saved.
				type.topRank = 0;
			}
		}
		return list;
	}

}

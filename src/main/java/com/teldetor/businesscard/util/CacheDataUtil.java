/*
 * Caches response strings in a private SharedPreferences file. Each entry's key is the lowercase
 * MD5 of the request URL, or of url + "_" + type when a type is given. Reads return null when
 * nothing was saved, writes are applied asynchronously, and clearing removes every entry
 * synchronously.
 */
package com.teldetor.businesscard.util;

import android.content.SharedPreferences;

import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.App;

/**
 * 请求数据缓存工具类
 *
 */
public class CacheDataUtil{

	private static final String SP_NAME = "cache_data"; //名称


	public static String getCacheData(String url){
		return getCacheData(url,null);
	}

	/**
	 * 取得缓存数据
	 *
	 * @param url
	 * @param type
	 * @return
	 */
	public static String getCacheData(String url, String type){
		SharedPreferences sp = getSharedPreferences();
		return sp.getString(getKey(url, type), null);
	}

	public static void saveCacheData(String url,String json){
		saveCacheData(url,null,json);
	}

	/**
	 * 保存缓存数据
	 *
	 * @param url
	 * @param type
	 * @param json
	 */
	public static void saveCacheData(String url,String type, String json){
		SharedPreferences sp = getSharedPreferences();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(getKey(url, type), json);
		editor.apply();
	}

	private static SharedPreferences getSharedPreferences(){
		return App.app.getSharedPreferences(SP_NAME, 0);
	}

	/**
	 * A null, empty or whitespace-only type all give the same key as the URL alone, so
	 * saveCacheData(url, json) and saveCacheData(url, "  ", json) overwrite each other.
	 */
	private static String getKey(String url, String type){
		if(type == null || type.trim().equals("")){
			return MD5.md5Lower(url);
		}
		return MD5.md5Lower(url + "_" + type);
	}

	/**
	 * 清空所有缓存数据
	 */
	public static void clearAllCache(){
		// commit blocks until the file is written, unlike apply in saveCacheData.
		getSharedPreferences().edit().clear().commit();
	}

}

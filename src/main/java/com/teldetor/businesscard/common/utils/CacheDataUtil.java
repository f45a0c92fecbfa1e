/*
 * Stores and reads string values in the private SharedPreferences file "cache_data", under keys
 * that are the lowercase MD5 of a name, optionally joined to a sub-key with an underscore.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.App;

public class CacheDataUtil
{
	private static final String SP_NAME = "cache_data";

	/**
	 * 获取缓存信息
	 * @param name
	 * @return
	 */
	public static String getCacheData(String name)
	{
		return getCacheData(name, null);
	}

	/**
	 * 获取缓存信息
	 * @param name
	 * @param key
	 * @return
	 */
	public static String getCacheData(String name, String key)
	{
		SharedPreferences shareData=getSharedPreferences();
		return shareData.getString(getKey(name, key), null);
	}
	
	/**
	 * 保存缓存信息
	 * @param name
	 * @param data
	 */
	public static void saveCacheData(String name, String data)
	{
		saveCacheData(name, null, data);
	}

	/**
	 * 保存缓存信息
	 * @param name
	 * @param key
	 * @param data
	 */
	public static void saveCacheData(String name, String key, String data)
	{
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(getKey(name, key), data);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// a following getCacheData already sees the value.
		editor.apply();
	}

	private static SharedPreferences getSharedPreferences()
	{
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	private static String getKey(String name, String key)
	{
		// A null, empty or whitespace-only key falls back to the name alone, so getCacheData("a",
		// " ") reads the same entry as getCacheData("a").
		if (key == null || key.trim().equals(""))
		{
			return MD5.md5Lower(name);
		} else
		{
			return MD5.md5Lower(name + "_" + key);
		}
	}
	
	/**
	 * 清空所有缓存信息
	 */
	public static void clearAllCache()
	{
		// commit writes synchronously, unlike the apply used when saving.
		getSharedPreferences().edit().clear().commit();
	}
}

/*
 * Loads a ContactsRM's contact list from the local database and then from the server, and supports
 * search and card-exchange requests on it. getContacts starts both paths. getOffLineDataOnThread
 * reads stored contacts on a worker thread, groups them under header rows with filterTeamData, and
 * posts the result back through a Handler. getContactsOnly fetches groups and then contacts, and
 * its callbacks write into fields of the shared ContactsRM (dataWeb, dataWebCount, map,
 * mapWebIndex, dataTeam) and refresh its adapters and title. initIndexPos turns a header-grouped
 * list into sidebar jump positions, and the filter methods narrow the search lists by initials or
 * name characters.
 */
package com.teldetor.businesscard.contacts;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.NetHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EnginContactsWeb {
	/**
	 * Callback that doJiaoHuanMP calls with true once an exchange request succeeds; it is not
	 * called on failure or error.
	 */
	public interface DoJHEnd
	{
		public void doJHEnd(boolean isOK);
	}

	public static void getContacts(final ContactsRM instance)
	{
		if(!NetworkUtil.isNetworkValidate(App.app))//如果没有网络，直接去本地数据库获取数据
		{
			// With isNoNet true, the offline loader posts even when nothing is stored, so the
			// screen either shows local rows or the network warning.
			getOffLineDataOnThread(instance,true);
		}else{
			// The spinner appears only on a first load; rows already shown stay visible while
			// refreshing.
			if(instance.dataWeb==null || instance.dataWeb.size()<=0)
			{
				instance.showLoading();
			}
			// With isNoNet false, local rows are posted only if some exist, so the list fills
			// quickly before the network reply replaces dataWeb.
			getOffLineDataOnThread(instance,false);
			getContactsOnly(instance);
		}
	}
	/**
	 * Static, so it covers every ContactsRM: a getContactsOnly call made while one is in flight
	 * does nothing. It is cleared only in the contacts request's onComplete.
	 */
	private static boolean isloading=false;
	public static void getContactsOnly(final ContactsRM instance)
	{
		Log.e("contact/list-- getContactsOnly");
		if(!isloading){
			isloading=true;
			new Thread()
			{
				@Override
				public void run() {
					// Local rows are read here only to decide whether the contacts request is a
					// full one (nothing stored) or sends lastQueryTime.
					final List<ModelContactsWeb> lis=App.app.getDB().findAllByWhere(ModelContactsWeb.class, "isPhone='0'");
					instance.mHandler.post(new Runnable() {
						@Override
						public void run() {
							final ReqContacts mReq=new ReqContacts();
							final ReqGroups mReqGroups=new ReqGroups();
							// Groups are fetched first; the contacts request starts in this call's
							// onComplete, so it runs whether the group call succeeded, failed or
							// errored.
							getGroups(new NetCallback() {
								@Override
								public void onGetSucc() {
									// The group timestamp is saved only on success, so after a
									// failure the next call asks again from the earlier time.
									DBUtil.saveOrUpdateLastQueryTime(ModelTeam.class,null,""+mReqGroups.lastQueryTime);
								}
								@Override
								public void onGetFaild() {
								}
								@Override
								public void onGetError() {
								}
								@Override
								public void onComplete() {
									getContactsBG(new NetCallback() {
										@Override
										public void onGetSucc() {
											instance.dataWebCount=mReq.data;//网络数据
											if(instance.dataWeb==null)
											{
												instance.dataWeb=new ArrayList<>();
											}
											// dataWeb is refilled from the network list, so
											// dataWeb and dataWebCount hold the same element
											// objects.
											instance.dataWeb.clear();
											instance.dataWeb.addAll(instance.dataWebCount);

											instance.map=mReq.map;
											instance.mapWebIndex=initIndexPos(instance.dataWebCount);

											// 获取分组
											instance.dataTeam=mReqGroups.mGroups;//分组数据
											instance.mList.requestFocus();
											instance.mAdapterWeb.notifyDataSetChanged();
											instance.mAdapterTeam.notifyDataSetChanged();
											if(instance.dataWeb.size()<=0)
											{
												instance.mLayoutNoData.setVisibility(View.VISIBLE);
												instance.mTxtTishi.setVisibility(View.INVISIBLE);
												instance.mLayoutPy.setVisibility(View.INVISIBLE);
											}else{
												instance.mTxtTishi.setVisibility(View.INVISIBLE);
												instance.mLayoutNoData.setVisibility(View.INVISIBLE);
												instance.mLayoutPy.setVisibility(View.VISIBLE);
											}


											// Header rows have isType set, so only member rows are
											// counted, and count stays -1 when there are none.
											// E.g. [A header, Ann, Amy, B header, Bob] gives 3 and
											// the title 人脉(3); with no members the title carries
											// no number.
											int count=-1;
											if(instance.dataWeb.size()>0)
											{
												for(int i=0;i<instance.dataWeb.size();i++)
												{
													if(!instance.dataWeb.get(i).isType)
													{
														if(count<0)
														{
															count=1;
														}else{
															count++;
														}
													}
												}
											}
											if(count<0)
											{
												instance.setTitleText("人脉");
											}else{
												instance.setTitleText("人脉("+count+")");
											}
										}
										@Override
										public void onGetFaild() {
											// On failure the screen falls back to stored rows and
											// posts even when the database is empty.
											getOffLineDataOnThread(instance,true);
										}

										@Override
										public void onGetError() {
											getOffLineDataOnThread(instance,true);
										}

										@Override
										public void onComplete() {
											instance.showLoadingDone();
											instance.onRefreshEnd();
											Log.e("通讯录，在线初始化完毕");
											// Cleared here, after every outcome, so a later
											// refresh can start again.
											isloading=false;
										}
									},mReq, lis==null || lis.size()<=0);
								}}
								,mReqGroups,false);
						}
					});
					super.run();
				}
			}.start();
		}
	}

	/**
	 *
	 * 分组列表
	 *
	 */
	public static void getGroups(NetCallback callback, ReqGroups mReqGroups, boolean isRefresh)
	{
		// Asks only for groups changed since the time DBUtil stored for ModelTeam.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("lastQueryTime",DBUtil.getLastQueryTime(ModelTeam.class,null));

		NetHelper.parseParam(map);
		// The callbacks in getContactsOnly read mGroups and lastQueryTime from the same mReqGroups
		// passed here.
		NetAsynTask.connectByGet(Constant.url_base_api + "contact/group", map, callback, mReqGroups);
	}

	/**
	 *
	 *名片网络请求
	 */
	public static void getContactsBG(NetCallback callback, ReqContacts mReq, boolean isRefresh)
	{
		SharedPreferences sp=App.app.getSharedPreferences("BusinessCard", 32768);
		// The time is kept per user under lastQueryTime_<uid>; a missing key reads as an empty
		// string.
		String lastQueryTime = sp.getString("lastQueryTime_"+Constant.getUid(), "");
		Log.e("contact/list-- getContactsBG");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("groupId","");
		map.put("keywords","");
		// When isRefresh is true the time is left out, so the whole list is requested;
		// getContactsOnly passes true when no contacts are stored locally.
		if(!isRefresh)
			map.put("lastQueryTime",lastQueryTime);
		NetHelper.parseParam(map);
		// setIsZL depends only on whether a time is stored, not on isRefresh.
		mReq.setIsZL(!StringUtil.isBlank(lastQueryTime));
		NetAsynTask.connectByGet(Constant.url_base_api + "contact/list", map, callback, mReq);
	}
	/**
	 * 离线数据
	 */
	private static void getOffLineDataOnThread(final ContactsRM instance, final boolean isNoNet)
	{
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one; the result is posted back there.
		final Handler handler=new Handler();
		new Thread()
		{
			@Override
			public void run() {
				try {
					// filterTeamData clears and refills instance.map on this worker thread.
					final List<ModelContactsWeb> data=filterTeamData("",instance.map);//过滤数据
					final List<ModelTeam> dataTeam=getTeamData();
					// Empty local data is posted only when isNoNet is set, so an online load with
					// nothing stored leaves the screen to the network result.
					if((data!=null && data.size()>0) || isNoNet)
					{
						handler.post(new Runnable() {
							@Override
							public void run() {
								instance.dataWebCount=data;
								instance.mapWebIndex=initIndexPos(instance.dataWebCount);
								instance.dataTeam=dataTeam;
								getOffLineData(instance);
							}
						});
					}
				} catch (Exception e) {
					// Any error here is printed and nothing is posted.
					e.printStackTrace();
				}
			}
		}.start();
	}
	private static void getOffLineData(final ContactsRM instance)
	{
		// With a network, or with stored rows, the list is rebuilt; only when offline with nothing
		// stored is the warning shown instead.
		if(NetworkUtil.isNetworkValidate(App.app) || (instance.dataWebCount!=null && instance.dataWebCount.size()>0))
		{
			// A new list is assigned, so dataWeb no longer shares its list object with
			// dataWebCount, though it holds the same elements.
			instance.dataWeb=new ArrayList<ModelContactsWeb>();
			instance.dataWeb.addAll(instance.dataWebCount);
			instance.mAdapterTeam.notifyDataSetChanged();

			instance.mAdapterWeb.notifyDataSetChanged();
			int count=-1;
			if(instance.dataWeb.size()>0)
			{
				for(int i=0;i<instance.dataWeb.size();i++)
				{
					if(!instance.dataWeb.get(i).isType)
					{
						if(count<0)
						{
							count=1;
						}else{
							count++;
						}
					}
				}
			}
			if(count<0)
			{
				instance.setTitleText("人脉");
			}else{
				instance.setTitleText("人脉("+count+")");
			}
			// The offline hint is shown once, because the isfirstoffline flag is cleared after the
			// first time.
			if(!NetworkUtil.isNetworkValidate(App.app) && instance.mCxt.getSharedPreferences("BusinessCard", 32768).getBoolean("isfirstoffline", true))
			{
				ToastUtil.showMessage("亲，离线状态通讯录也能用哦~");
				instance.mCxt.getSharedPreferences("BusinessCard", 32768).edit().putBoolean("isfirstoffline", false).commit();
			}
			instance.showLoadingDone();
		}else{
			instance.showWarn("您的网络环境不太稳定");
		}
		Log.e("通讯录，本地初始化完毕");
	}

	/**
	 * Header rows are compared in order with SideBar.b[index]. A match maps that name to its
	 * position; a mismatch maps the skipped entry to the same position. Once index reaches
	 * b.length, later headers are ignored, and a null list yields an empty map.
	 */
	public static Map<String, Integer> initIndexPos(List<ModelContactsWeb> dataWeb)
	{
		Map<String, Integer> map=new LinkedHashMap<String, Integer>();
		if(dataWeb!=null)
		{
			int index=0;
			for(int i=0;i<dataWeb.size();i++)
			{
				if(dataWeb.get(i).isType)
				{
					if(index<SideBar.b.length)
					{
						if(dataWeb.get(i).name.equals(SideBar.b[index]))
						{
							map.put(dataWeb.get(i).name, i);
						}else{
							// 缺少该字母的分组时，记录当前位置并重新检查当前项
							map.put(SideBar.b[index], i);
							// Rewinding makes the same header be checked against the next entry.
							// E.g. if the header at 3 differs from b[1] but equals b[2], both map
							// to 3. A header that matches no remaining entry gets all of them.
							i--;
						}
						index++;
					}
				}
			}
		}
		return map;
	}

	/**
	 * 发送名片交换请求
	 */
	public static void doJiaoHuanMP(final int pos, final ContactsRM instance, final DoJHEnd jhEnd)
	{
		// pos indexes dataWeb both now and when the reply arrives; the wait dialog is closed in
		// onComplete whatever the outcome.
		instance.showWaitDialog();
		NetHelper.doMingPianJiaoHuan(instance.dataWeb.get(pos).id, new NetCallback() {

			@Override
			public void onGetSucc() {
				// The contact is found in dataWebCount by id and marked "1", then the dataWeb row
				// is marked "2" and that value is written to the database. When both lists hold
				// the same object, as after a network load, "2" is what remains.
				ModelContactsWeb m=instance.dataWeb.get(pos);
				for(int i=0;i<instance.dataWebCount.size();i++)
				{
					if(m.id.equals(instance.dataWebCount.get(i).id))
					{
						instance.dataWebCount.get(i).isAttention="1";
						break;
					}
				}
				instance.dataWeb.get(pos).isAttention="2";
				instance.mAdapterWeb.notifyDataSetChanged();
				App.app.getDB().update(instance.dataWeb.get(pos));
				if(jhEnd!=null)
				{
					jhEnd.doJHEnd(true);
				}
				ToastUtil.showMessage("请求已发送");
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("获取失败");
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("您的网络环境不太稳定");
			}

			@Override
			public void onComplete() {
				instance.disWaitDialog();
			}
		});
	}
	/**
	 * Reads stored contacts, optionally of one group, sets py to the upper-cased initials of the
	 * trimmed name, sorts them, and inserts a header row (isType, name = key) before the first
	 * contact of each key. map is cleared and used as the set of keys already given a header.
	 */
	public static List<ModelContactsWeb> filterTeamData(String strGroup,Map<String, String> map)
	{
		String where="";
		if(StringUtil.isBlank(strGroup))
		{
			where="isPhone='0'";
		}else{
			where="groupId=\""+strGroup+"\" and isPhone='0'";
		}
		List<ModelContactsWeb> data=App.app.getDB().findAllByWhere(ModelContactsWeb.class, where);
		List<ModelContactsWeb> dataCurr=new ArrayList<ModelContactsWeb>();
		for(int i=0;i<data.size();i++)
		{
			data.get(i).py=PinYinHelper.getPinYinHeadChar(data.get(i).name.trim()).toUpperCase(Locale.CHINESE).toCharArray();
		}
		sort(data);
		map.clear();
		for(int i=0;i<data.size();i++)
		{
			// The key is the whole upper-cased namePY, or "#" when blank or not starting with A–Z;
			// a null namePY becomes the text NULL. A key seen again after another key gets no
			// second header, so grouping relies on the sort keeping equal keys together.
			String key=(""+data.get(i).namePY).toUpperCase(Locale.CHINA);
			if(StringUtil.isBlank(key) || key.toCharArray()[0]<'A' || key.toCharArray()[0]>'Z')
				key="#";
			if(!map.containsKey(key))
			{
				ModelContactsWeb mk=new ModelContactsWeb();
				mk.name=key;
				mk.isType=true;
				dataCurr.add(mk);
				map.put(mk.name, "1");
			}
			dataCurr.add(data.get(i));
		}
		return dataCurr;
	}
	/**
	 * Same as the two-argument form, with w appended to the query as an extra condition joined by
	 * "and".
	 */
	public static List<ModelContactsWeb> filterTeamData(String strGroup,Map<String, String> map,String w)
	{
		String where="";
		if(StringUtil.isBlank(strGroup))
		{
			where="isPhone='0'";
		}else{
			where="groupId=\""+strGroup+"\" and isPhone='0'";
		}
		if(!StringUtil.isBlank(w))
			where+=" and "+w;
		List<ModelContactsWeb> data=App.app.getDB().findAllByWhere(ModelContactsWeb.class, where);
		List<ModelContactsWeb> dataCurr=new ArrayList<ModelContactsWeb>();
		for(int i=0;i<data.size();i++)
		{
			data.get(i).py=PinYinHelper.getPinYinHeadChar(data.get(i).name.trim()).toUpperCase(Locale.CHINESE).toCharArray();
		}
		sort(data);
		map.clear();
		for(int i=0;i<data.size();i++)
		{
			String key=(""+data.get(i).namePY).toUpperCase(Locale.CHINA);
			if(StringUtil.isBlank(key) || key.toCharArray()[0]<'A' || key.toCharArray()[0]>'Z')
				key="#";
			if(!map.containsKey(key))
			{
				ModelContactsWeb mk=new ModelContactsWeb();
				mk.name=key;
				mk.isType=true;
				dataCurr.add(mk);
				map.put(mk.name, "1");
			}
			dataCurr.add(data.get(i));
		}
		return dataCurr;
	}
	public static List<ModelTeam> getTeamData()
	{
		return App.app.getDB().findAll(ModelTeam.class);
	}
	/**
	 * 根据搜索条件过滤数据
	 */
	public static void filterDataFromOldData(String keys, ContactsRM instance)
	{
		// Narrows dataWebSearch in place, so each call filters the previous result; an empty key
		// restores the full list from dataWebSearchCount. A contact stays when the upper-cased key
		// is no longer than its py and is an in-order subsequence of py or of name.
		if(instance.dataWebSearch!=null && keys!=null)
		{
			if(keys.equals(""))
			{
				instance.dataWebSearch.clear();
				instance.dataWebSearch.addAll(instance.dataWebSearchCount);
				instance.mAdapterWebSearch.notifyDataSetChanged();
			}else{
				List<ModelContactsWeb> d=new ArrayList<ModelContactsWeb>();
				char[] ks=keys.toUpperCase(Locale.CHINA).toCharArray();
				for(int j=0;j<instance.dataWebSearch.size();j++)
				{
					if(instance.dataWebSearch.get(j).py==null)continue;
					if(instance.dataWebSearch.get(j).isType)
					{
						d.add(instance.dataWebSearch.get(j));
					}else{
						if(ks.length<=instance.dataWebSearch.get(j).py.length)
						{
							int indexPy=0;
							int indexName=0;
							int succPy=0;
							int succName=0;
							// Each key character advances one cursor through py and another
							// through name. E.g. py ZSF and key ZF: Z is found at 0, F at 2,
							// succPy reaches 2 and the contact matches. A character that is not
							// found moves that cursor to the end. Name characters are compared as
							// stored, not upper-cased.
							for(int i=0;i<ks.length;i++)
							{
								for(int k=indexPy;k<instance.dataWebSearch.get(j).py.length;k++)
								{
									indexPy++;
									if(ks[i]==instance.dataWebSearch.get(j).py[k])
									{
										indexPy=k+1;
										succPy++;
										break;
									}
								}
								if(succPy==ks.length)
								{
									break;
								}
								char[] names=instance.dataWebSearch.get(j).name.toCharArray();
								for(int k=indexName;k<names.length;k++)
								{
									indexName++;
									if(ks[i]==names[k])
									{
										indexName=k+1;
										succName++;
										break;
									}
								}
								if(succName==ks.length)
								{
									break;
								}
							}
							if(succPy==ks.length || succName==ks.length)
							{
								d.add(instance.dataWebSearch.get(j));
							}
						}
					}

				}
				// 去掉没有成员的分组标题
				for(int i=0;i<d.size();i++)
				{
					// A header is removed when it is last or followed by another header. E.g. [A,
					// B, Bob] becomes [B, Bob]; i-- re-checks the item that moved into place.
					if((i+1>=d.size() && d.get(i).isType) || (d.get(i).isType && d.get(i+1).isType))
					{
						d.remove(i);
						i--;
					}
				}
				instance.dataWebSearch.clear();
				instance.dataWebSearch.addAll(d);
				instance.mAdapterWebSearch.notifyDataSetChanged();
			}
		}

	}
	/**
	 * Filters from the full cached list, not the current result, so a shorter key widens the
	 * result again. The subsequence test is the same, but both scans run for every key character
	 * and headers without members are kept.
	 */
	public static void filterDataFromNewData(String keys, ContactsRM instance)
	{
		initSearchData(instance);
		if(instance.dataWebSearchCount!=null && keys!=null)
		{
			if(keys.equals(""))
			{
				instance.dataWebSearch.clear();
				instance.dataWebSearch.addAll(instance.dataWebSearchCount);
				instance.mAdapterWebSearch.notifyDataSetChanged();
			}else{
				List<ModelContactsWeb> d=new ArrayList<ModelContactsWeb>();
				char[] ks=keys.toUpperCase(Locale.CHINA).toCharArray();
				for(int j=0;j<instance.dataWebSearchCount.size();j++)
				{
					if(instance.dataWebSearchCount.get(j).py==null)continue;
					if(instance.dataWebSearchCount.get(j).isType)
					{
						d.add(instance.dataWebSearchCount.get(j));
						instance.mAdapterWebSearch.notifyDataSetChanged();
					}else{
						if(ks.length<=instance.dataWebSearchCount.get(j).py.length)
						{
							int indexPy=0;
							int indexName=0;
							int succPy=0;
							int succName=0;
							for(int i=0;i<ks.length;i++)
							{
								for(int k=indexPy;k<instance.dataWebSearchCount.get(j).py.length;k++)
								{
									indexPy++;
									if(ks[i]==instance.dataWebSearchCount.get(j).py[k])
									{
										indexPy=k+1;
										succPy++;
										break;
									}
								}
								char[] names=instance.dataWebSearchCount.get(j).name.toCharArray();
								for(int k=indexName;k<names.length;k++)
								{
									indexName++;
									if(ks[i]==names[k])
									{
										indexName=k+1;
										succName++;
										break;
									}
								}
							}
							if(succPy==ks.length || succName==ks.length)
							{
								d.add(instance.dataWebSearchCount.get(j));
							}
						}
					}

				}
				instance.dataWebSearch.clear();
				instance.dataWebSearch.addAll(d);
				instance.mAdapterWebSearch.notifyDataSetChanged();
			}
		}
	}
	public static void initSearchData(ContactsRM instance)
	{
		// Loads and sorts only while the cache is null or empty, so an empty database is re-read
		// on each call.
		if(instance.dataWebSearchCount==null || instance.dataWebSearchCount.size()<=0)
		{
			List<ModelContactsWeb> data=App.app.getDB().findAllByWhere(ModelContactsWeb.class, "isPhone='0'");
			for(int i=0;i<data.size();i++)
			{
				data.get(i).py=PinYinHelper.getPinYinHeadChar(data.get(i).name.trim()).toUpperCase(Locale.CHINESE).toCharArray();
			}
			sort(data);
			instance.dataWebSearchCount=data;
		}
	}
	private static void sort(List<ModelContactsWeb> data)
	{
		try {
			// Uses ModelContactsWeb's natural ordering; an exception is printed and the list is
			// used in whatever order it was left.
			Collections.sort(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void forceRefresh()
	{
		// Without a stored time, the next getContactsBG reads an empty lastQueryTime and passes
		// false to setIsZL.
		App.app.getSharedPreferences("BusinessCard", 32768).edit().remove("lastQueryTime_"+Constant.getUid()).commit();
	}
}

/*
 * Builds and filters the sectioned local contact list shown by a ContactsRM screen. Device
 * contacts are read from the system contacts provider on a background thread and saved to the
 * local database with isPhone "1". They are interleaved with header items (isType true), one for
 * each new first initial; getContacts rebuilds the same list from those saved rows. Both loaders
 * hand the result to the main thread: dataLocCount keeps the full list, dataLoc the shown copy,
 * map the initials seen, and mapPhoneIndex the header positions from initIndexPos. The two filter
 * methods fill dataLoc with contacts whose initials or name contain the typed keys in order.
 */
package com.teldetor.businesscard.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.view.View;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.PinYinHelper;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.SideBar;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EnginContactsLoc {

	/**
	 * Does nothing while dataLocCount already holds items, so a loaded list is reused; otherwise
	 * the list is rebuilt from the saved device rows without reading the contacts provider.
	 */
	public static void getContacts(final ContactsRM instance){
		if(instance.dataLocCount == null || instance.dataLocCount.size() <= 0){
			new Thread(){
				@Override
				public void run() {
					if(instance.dataLocCount != null){
						instance.dataLocCount.clear();
						instance.dataLocCount = null;
					}
					final List<ModelContactsWeb> sortedList = new ArrayList<ModelContactsWeb>();
					final Map<String,String> map = new HashMap<String,String>();
					// Headers are inserted in the order the rows come back, one for each initial
					// the first time it appears, so where headers land depends on that row order.
					List<ModelContactsWeb> list = App.app.getDB()
							.findAllByWhere(ModelContactsWeb.class, "isPhone='1'");
					for(int i=0;i<list.size();i++){
						ModelContactsWeb m = list.get(i);
						m.py = PinYinHelper
								.getPinYinHeadChar(m.name == null?"":m.name)
								.toCharArray();
						// map records each initial that already has a header; a contact with an
						// empty initials array gets no header and simply follows the previous
						// item.
						if (m.py != null && m.py.length > 0 && !map.containsKey(String.valueOf(m.py[0])
								.toUpperCase(Locale.CHINA))) {
							ModelContactsWeb sectionItem = new ModelContactsWeb();
							sectionItem.name = String.valueOf(m.py[0]).toUpperCase(
									Locale.CHINA);
							sectionItem.isType = true;
							sortedList.add(sectionItem);
							map.put(sectionItem.name, "1");
						}
						sortedList.add(m);
					}
					// The adapter-backed lists are only replaced on the handler's thread; dataLoc
					// is a separate copy so filtering can shrink it while dataLocCount keeps the
					// full list.
					instance.mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if(instance.dataLoc != null){
								instance.dataLoc.clear();
								instance.dataLoc = null;
							}
							if(instance.map == null){
								instance.map = new HashMap<String, String>();
							}
							if(instance.dataLocCount == null){
								instance.dataLocCount = new ArrayList<ModelContactsWeb>();
							}
							instance.map.clear();
							instance.dataLocCount.clear();
							instance.dataLocCount.addAll(sortedList);
							instance.mapPhoneIndex = EnginContactsLoc.initIndexPos(instance.dataLocCount);
							instance.map.putAll(map);
							instance.dataLoc = new ArrayList<ModelContactsWeb>();
							instance.dataLoc.addAll(instance.dataLocCount);
							instance.mAdapterLoc.notifyDataSetChanged();
							if(instance.dataLoc.size() <= 0){
								instance.showWarn();
							}
						}
					});
				}
			}.start();
		}
	}
	
	/**
	 * Walks the headers and SideBar.b in step, mapping each SideBar.b entry to a header position;
	 * the LinkedHashMap keeps the entries in SideBar.b order.
	 */
	public static Map<String,Integer> initIndexPos(final List<ModelContactsWeb> data){
		Map<String,Integer> map = new LinkedHashMap<String,Integer>();
		if(data != null){
			int index = 0;
			for(int i=0;i<data.size();i++){
				if(data.get(i).isType){
					// Stops once SideBar.b is used up; headers left after that get no entry, and
					// entries after the last header are never added.
					if(index >= SideBar.b.length){
						break;
					}
					if(data.get(i).name.equals(SideBar.b[index])){
						map.put(data.get(i).name,i);
					}else{
						// When the header differs from SideBar.b[index], that entry gets this
						// header's position and i-- makes the loop test the same header against
						// the next entry, so entries with no header point to the next present one.
						// With headers A at 0 and C at 5 against entries A, B, C, the result is
						// A→0, B→5, C→5.
						map.put(SideBar.b[index], i);
						i--;
					}
					index ++;
				}
			}
		}
		return map;
	}
	
	/**
	 * 通过从该位置开始 向上查找
	 * @param pos
	 * @param data
	 * @return
	 */
	public static int getSectionForPosition(int pos,List<ModelContactsWeb> data) {
        // A null list or a position past the end returns 0, the same value as a header at index 0,
        // so callers cannot tell them apart.
        if(data == null || data.size() <= pos){
            return 0;
        }
        // Scans backward from pos to the nearest header at or before it; a negative pos fails the
        // loop test and also gives 0.
        for(int i = pos ; i < data.size() && i >= 0;i --){
            if(data.get(i).isType){
                return i;
            }
        }
        return 0;
    }
    
    public static int getPositionForSection(int pos,List<ModelContactsWeb> data) {
        if(data == null || data.size() <= pos){
            return 0;
        }
        // Scans forward to the first header at or after pos, returning 0 when none follows.
        for(int i = pos ; i < data.size();i ++){
            if(data.get(i).isType){
                return i;
            }
        }
        return 0;
    }
    
    /**
     * 是否初始化联系人
     * @return
     */
    public static boolean hasInit(){
    	// True once any device contact has been saved by the import branch of initContacts.
    	List<ModelContactsWeb> l = App.app.getDB().findAllByWhere(ModelContactsWeb.class, "isPhone='1'");
    	return l != null && l.size() > 0;
    }
    
    /**
     * Records not marked isPhone, set by initContactsPre and nulled by a successful server fetch;
     * initContacts reads it to choose its branch, and null selects the device import.
     */
    private static List<ModelContactsWeb> data;
    /**
     * Loads those records off the main thread, then returns through instance.post to re-enter
     * initContacts with hasInit true.
     */
    private static void initContactsPre(final ContactsRM instance,final boolean isShowWait){
    	new Thread(){
			@Override
			public void run() {
				data = App.app.getDB().findAllByWhere(ModelContactsWeb.class, "isPhone<>'1'");
				instance.post(new Runnable() {
					
					@Override
					public void run() {
						EnginContactsLoc.initContacts(instance, isShowWait, true);
					}
				});
			}
    	}.start();
    }
    
    public static void initContacts(final ContactsRM instance,final boolean isShowWait){
    	// Always begins at the pre-load step, so every public call reads the database before a
    	// branch is chosen.
    	initContacts(instance,isShowWait,false);
    }
    
	/**
	 * With hasInit false, the records not marked isPhone are first loaded on a background thread,
	 * then this method is re-entered with hasInit true. If that set is empty, the server list is
	 * fetched, and success re-enters with data null, so the device contacts are imported even when
	 * the server had none. Otherwise the device contacts are imported.
	 */
	public static void initContacts(final ContactsRM instance,final boolean isShowWait,final boolean hasInit){
		if(isShowWait){
			instance.showWaitDialog();
		}
        if(!hasInit){
        	initContactsPre(instance,isShowWait);
        }else if(data != null && data.size() <= 0){
        	// lastQueryTime is empty when none was stored; ReqContacts receives whether it is
        	// non-blank.
        	String lastQueryTime = App.app.getSharedPreferences(
					"BusinessCard", Context.MODE_MULTI_PROCESS)
					.getString("lastQueryTime", "");
        	Map<String,String> map = new HashMap<String, String>();
        	map.put("userId", Constant.getUid());
			map.put("groupId", "");
			map.put("keywords", "");
			map.put("lastQueryTime", lastQueryTime);
        	Log.e("contact/list-- initContacts");
			NetHelper.parseParam(map);
        	ReqContacts mReq = new ReqContacts(
				!StringUtil.isBlank(lastQueryTime));
        	NetAsynTask.connectByGet(Constant.url_base_api + "contact/list", map, new NetCallback() {
				
				@Override
				public void onGetSucc() {
					data = null;
					EnginContactsLoc.initContacts(instance, isShowWait, true);
				}
				
				@Override
				public void onGetFaild() {
					ToastUtil.showMessage("导入失败..");
					Log.e("初始化联系人列表失败");
				}
				
				@Override
				public void onGetError() {
					ToastUtil.showMessage("导入失败..");
					Log.e("初始化联系人列表失败");
				}
				
				// Clears the loading state of the fetch; on success the import started above
				// separately stops the list refresh and wait dialog when it finishes.
				@Override
				public void onComplete() {
					instance.showLoadingDone();
					instance.onRefreshEnd();
				}
			}, mReq);
        }else{
    		new Thread(){
    			@Override
    			public void run() {
    				// Earlier device rows are deleted first so a re-import replaces them rather
    				// than adding duplicates.
    				App.app.getDB().deleteByWhere(ModelContactsWeb.class, "isPhone='1'");
    				final List<ModelContactsWeb> data = new ArrayList<ModelContactsWeb>();
    				final HashMap<String,String> mp = new HashMap<String,String>();
    				// Rows come sorted by sort_key, and a header is added the first time an
    				// initial appears, so each header lands before the first contact with that
    				// initial.
    				Cursor cursor = instance.mCxt.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
    						null, null, null, "sort_key asc");
    				// pid values start from the current time truncated to int and rise by one per
    				// contact, so contacts within one import get distinct pids.
    				int pidCounter = (int)System.currentTimeMillis();
    				while (cursor!=null && cursor.moveToNext()) {
    					int pid = ++pidCounter;
    					ModelContactsWeb m = new ModelContactsWeb();
    					m.pid = pid;
    					int contactId = cursor.getInt(cursor.getColumnIndex("_id"));
                        //获取联系人的Phone号码
                        int phoneCount = cursor.getInt(cursor.getColumnIndex("has_phone_number"));
                        //如果有Phone号码，则读取联系人的电话号码的信息
                        if(phoneCount>0){
                            //创建一个Cursor游标来接收读取的联系人电话号码
                            Cursor phones = instance.mCxt.getContentResolver().query(Phone.CONTENT_URI,
                                    null, "contact_id = "+contactId, null, null);
                            // phoneNum counts number rows; only the first three are stored, and
                            // later ones match no case and are dropped.
                            int phoneNum = 0;
                            String phoneNo = "";
                            //遍历并使用phoneNo保存联系人的电话号码
                            while(phones!= null&&phones.moveToNext()){
                                phoneNo = phones.getString(phones.getColumnIndex(Phone.NUMBER));
                                switch(phoneNum){
	                                case 0:
	                                	m.setPhoneNum(phoneNo);
	                                break;
	                                case 1:
	                                	m.phoneNum2 = phoneNo;
	                                break;
	                                case 2:
	                                	m.phoneNum3 = phoneNo;
	                                break;
                                }
                                phoneNum ++;
                            }
                            if(phones!=null){
                            	phones.close();
                            }
                        }
                        m.name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
    					m.py = PinYinHelper
								.getPinYinHeadChar(m.name == null?"":m.name)
								.toCharArray();
						// namePY keeps the whole initials string of the contact.
						if(m.py != null){
							m.namePY = new String(m.py);
						}
						// A header is added only for an initial not yet in mp, and before the
						// contact itself.
						if (m.py == null || m.py.length <= 0 || mp.containsKey(String.valueOf(m.py[0])
								.toUpperCase(Locale.CHINA))) {
						} else {
							ModelContactsWeb sectionItem = new ModelContactsWeb();
							sectionItem.name = String.valueOf(m.py[0]).toUpperCase(
									Locale.CHINA);
							sectionItem.isType = true;
							data.add(sectionItem);
							mp.put(sectionItem.name, "1");
						}
						String imgUrl = cursor.getString(cursor.getColumnIndex(Photo.PHOTO_THUMBNAIL_URI));
						if(StringUtil.isNotBlank(imgUrl)){
							m.imgUrl = imgUrl;
						}
						m.isPhone = "1";
						// The contact is kept and saved unless its id is exactly "false"; its
						// header was already added, which is why empty headers are pruned below.
						// PhoneContactsNum is rewritten with data.size(), which counts header
						// items too.
						if(StringUtil.isBlank(m.id) || !(m.id.equals("false"))){
							data.add(m);
							App.app.getDB().save(m);
							PreferencesUtils.putInt(App.app, "PhoneContactsNum", data.size());
						}
    				}
    				// Removes a header directly followed by another header, one whose contacts
    				// were all skipped; oldP holds the last header index, and -2 keeps index 0
    				// from matching. Headers at 3 and 4 remove index 3, and i-- steps back onto
    				// the shifted list. A header at the very end is not removed by this pass.
    				int oldP = -2;
    				for(int i=0;i<data.size();i++){
    					if(data.get(i).isType){
    						if(oldP+1 == i){
    							data.remove(oldP);
    							i --;
    						}else{
    							oldP = i;
    						}
    					}
    				}
					if(cursor!=null){
						cursor.close();
                    }
    				// All list fields are replaced on the handler's thread, then the refresh,
    				// load-more and wait-dialog states are ended.
    				instance.mHandler.post(new Runnable() {
    					
    					@Override
    					public void run() {
    						if(instance.dataLocCount != null){
    							instance.dataLocCount.clear();
    							instance.dataLocCount = null;
    						}
    						instance.dataLocCount = new ArrayList<ModelContactsWeb>();
    						instance.map = new HashMap<String,String>();
    						if(instance.dataLoc != null){
    							instance.dataLoc.clear();
    							instance.dataLoc = null;
    						}
    						instance.dataLocCount.addAll(data);
    						instance.mapPhoneIndex = EnginContactsLoc.initIndexPos(instance.dataLocCount);
    						instance.map.putAll(mp);
    						instance.dataLoc = new ArrayList<ModelContactsWeb>();
    						instance.dataLoc.addAll(instance.dataLocCount);
    						instance.mAdapterLoc.notifyDataSetChanged();
    						instance.mLayoutPhoneTishi.setVisibility(View.INVISIBLE);
    						instance.mList.stopRefresh();
    						instance.mList.stopLoadMore();
    						instance.disWaitDialog();
    						if(instance.dataLoc.size() <= 0){
    							instance.showWarn();
    						}
    					}
    				});
    			}
    		}.start();
    	}
	}
	
	/**
	 * Narrows the list currently in dataLoc, so each call filters the previous result; an empty
	 * key restores the full dataLocCount.
	 */
	public static void filterDataFromOldData(String keys,final ContactsRM instance){
		if(instance.dataLoc != null && keys != null){
			if(keys.equals("")){
				instance.dataLoc.clear();
				instance.dataLoc.addAll(instance.dataLocCount);
				instance.mAdapterWeb.notifyDataSetChanged();
			}else{
				int indexPy = 0;
				int succPy = 0;
				int indexName = 0;
				int succName = 0;
				List<ModelContactsWeb> d = new ArrayList<ModelContactsWeb>();
				// Keys are lowercased, while py and name characters are compared as they are.
				char[]ks = keys.toLowerCase().toCharArray();
				for(int j=0;j<instance.dataLoc.size();j++){
					indexPy = 0;
					succPy = 0;
					indexName = 0;
					succName = 0;
					// Headers are kept for now; a contact with fewer initials than key characters
					// is dropped even if its name would match.
					if(instance.dataLoc.get(j).isType){
						d.add(instance.dataLoc.get(j));
					}else if(ks.length <= instance.dataLoc.get(j).py.length){
						// Each key character is searched for in py after the last match (indexPy)
						// and separately in the name after indexName, so the keys must appear in
						// order but not side by side, all within py or all within the name. For
						// keys "zs" and py "zsf": z at 0 sets indexPy to 1, s at 1 sets it to 2,
						// succPy reaches 2 and the loop stops; "zf" matches too.
						for(int i=0;i<ks.length;i++){
							for(int j1=indexPy;j1<instance.dataLoc.get(j).py.length;j1++){
								indexPy ++;
								if(ks[i] == instance.dataLoc.get(j).py[j1]){
									indexPy = j1 + 1;
									succPy ++;
									break;
								}
							}
							Log.e("", "succPy:"+succPy+" ks.length:"+ks.length);
							if(succPy == ks.length){
								break;
							}
							char[]names = instance.dataLoc.get(j).name.toCharArray();
							for(int j1=indexName;j1<names.length;j1++){
								indexName ++;
								if(ks[i] == names[j1]){
									indexName = j1 + 1;
									succName ++;
									break;
								}
							}
							if(succName == ks.length){
								break;
							}
						}
						if(succPy == ks.length || succName == ks.length){
							d.add(instance.dataLoc.get(j));
						}
					}
				}
				// Drops headers left without contacts, one at the end or directly followed by
				// another header. For [A, B, b1], A is removed and i-- rechecks B, which stays.
				for(int i=0;i<d.size();i++){
					if(i+1>=d.size() && d.get(i).isType){
						d.remove(i);
						i--;
					}else if(d.get(i).isType && d.get(i+1).isType){
						d.remove(i);
						i--;
					}
				}
				instance.dataLoc.clear();
				instance.dataLoc.addAll(d);
				instance.mAdapterWeb.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Same matching as filterDataFromOldData, but always starts from the full dataLocCount, so
	 * removing characters widens the result again; a py match does not end the loop early, which
	 * leaves the outcome unchanged.
	 */
	public static void filterDataFromNewData(String keys,final ContactsRM instance){
		if(instance.dataLocCount != null && keys != null){
			if(keys.equals("")){
				instance.dataLoc.clear();
				instance.dataLoc.addAll(instance.dataLocCount);
				instance.mAdapterWeb.notifyDataSetChanged();
			}else{
				int indexPy = 0;
				int succPy = 0;
				int indexName = 0;
				int succName = 0;
				List<ModelContactsWeb> d = new ArrayList<ModelContactsWeb>();
				char[]ks = keys.toLowerCase().toCharArray();
				for(int j=0;j<instance.dataLocCount.size();j++){
					indexPy = 0;
					succPy = 0;
					indexName = 0;
					succName = 0;
					if(instance.dataLocCount.get(j).isType){
						d.add(instance.dataLocCount.get(j));
						instance.mAdapterWeb.notifyDataSetChanged();
					}else if(ks.length <= instance.dataLocCount.get(j).py.length){
						for(int i=0;i<ks.length;i++){
							for(int j1=indexPy;j1<instance.dataLocCount.get(j).py.length;j1++){
								indexPy ++;
								if(ks[i] == instance.dataLocCount.get(j).py[j1]){
									indexPy = j1 + 1;
									succPy ++;
									break;
								}
							}
							char[]names = instance.dataLocCount.get(j).name.toCharArray();
							for(int j1=indexName;j1<names.length;j1++){
								indexName ++;
								if(ks[i] == names[j1]){
									indexName = j1 + 1;
									succName ++;
									break;
								}
							}
						}
						if(succPy == ks.length || succName == ks.length){
							d.add(instance.dataLocCount.get(j));
							instance.mAdapterWeb.notifyDataSetChanged();
						}
					}
				}
				// Same header pruning as in filterDataFromOldData, applied to the new result
				// before it replaces dataLoc.
				for(int i=0;i<d.size();i++){
					if(i+1>=d.size() && d.get(i).isType){
						d.remove(i);
						i--;
					}else if(d.get(i).isType && d.get(i+1).isType){
						d.remove(i);
						i--;
					}
				}
				instance.dataLoc.clear();
				instance.dataLoc.addAll(d);
				instance.mAdapterWeb.notifyDataSetChanged();
			}
		}
	}
}

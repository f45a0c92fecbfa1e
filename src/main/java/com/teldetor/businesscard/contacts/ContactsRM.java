/*
 * Runs a contacts page with three lists that share one sectioned XListView, mList. The web list
 * (dataWeb) can be narrowed by a group chosen in mListTeam, and the phone list (dataLoc) is a
 * third view. Loading and filtering go to EnginContactsWeb and EnginContactsLoc, which receive
 * this page and fill its shared lists and letter-index maps; handlers here then notify the
 * matching adapter. Typing in the search box shows a separate list, mListSearch, backed by
 * dataWebSearch. The side letter bar jumps through mapWebIndex or mapPhoneIndex. Taps open a
 * profile, a chat, the dialer or SMS, and long presses offer adding to phone contacts or removing
 * a favourite through NetHelper. The constructor registers a broadcast receiver that only clear()
 * unregisters, so the owner must call clear().
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.GroupManage;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.SideBar;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * A PageItem built from my_contacts_rm; the constructor must find all views before the list
 * handlers are wired, and clear() must run when the page is discarded.
 */
public class ContactsRM extends PageItem {

	/**
	 * Passed as-is to EnginContactsWeb.filterTeamData every time the group or "all" filter is
	 * applied.
	 */
	Map<String, String> map = new HashMap<String, String>();
	LocAdapter mAdapterLoc;
	WebAdapter mAdapterWeb;
	WebSearchAdapter mAdapterWebSearch;
	TeamAdapter mAdapterTeam;

	public List<ModelContactsWeb> dataLoc;// 本地所有数据，用于刷新是删除等操作

	public List<ModelContactsWeb> dataWeb;// 网络当前所有数据，用于刷新是删除等操作

	public List<ModelContactsWeb> dataWebSearch;// 网络搜索显示所有数据，用于刷新是删除等操作

	List<ModelContactsWeb> dataLocCount;// 本地所有数据备份，用于刷新是删除等操作

	/**
	 * Reassigned to the result of filterTeamData on each filter change; dataWeb is then refilled
	 * from it in place with clear and addAll, so the dataWeb list object itself never changes.
	 */
	public List<ModelContactsWeb> dataWebCount;// 网络当前所有数据备份，用于刷新是删除等操作

	List<ModelContactsWeb> dataWebSearchCount;// 网络搜索显示所有数据备份，用于刷新是删除等操作

	List<ModelTeam> dataTeam;
	// 记录字母与字母初始在集合中开始的位置
	Map<String, Integer> mapWebIndex = new HashMap<String, Integer>();

	// 手机通讯录
	String mMobile, mMobileCode;
	/**
	 * Phone-list counterpart of mapWebIndex; the side bar reads a data position from it and adds
	 * one for the list's header row.
	 */
	Map<String, Integer> mapPhoneIndex = new HashMap<String, Integer>();
	/**
	 * Length of the search text at the previous change; the text watcher compares against it to
	 * decide between a fresh filter and narrowing the previous result.
	 */
	int preCount = 0;
	int mShowMobile;
	/**
	 * Makes initLXR run its view lookup and listener setup only once.
	 */
	boolean hasInitLXR = false;

	FinalBitmap fb;
	XListView mList;
	XListView mListSearch, mListTeam;
	TextView mTxtFloat, mTxtTishi;// 浮动的字母以及通讯录为空提示
	Button mBtnAll, mBtnPhone,mBtnSetting; // 全部、手机联系人

	/**
	 * True while mList shows the web list; set by initList and read by filterData and the side bar
	 * to choose the engine and index map.
	 */
	boolean isWeb;

	List<TextView> mTxts;// 字母
	/**
	 * Set on any touch of the search box and consumed when it gains focus, so only focus that
	 * follows a touch enters search mode.
	 */
	boolean hasTouch = false;
	/**
	 * Search-mode flag; text changes filter only while it is true, and back presses are consumed
	 * while it is true.
	 */
	boolean isEditFull = false;
	View mTxtTiShiSearch;// 搜索默认提示框
	View mTxtTishi2;// 搜索无数据提示框
	View mLayoutPhoneTishi, mLayoutLeft;// 手机联系人权限提示框、右侧字母列表。

	SelfEdit mEdit; // 搜索输入框
	View mImgClear; // 搜索清空按钮

	SideBar mLayoutPy;
	View mLayoutTopPY;
	TextView mTxtTopPY;
	View mLayoutNoData;
	/**
	 * When true, tapping a web contact opens a P2P chat and finishes the activity instead of
	 * opening the contact's profile.
	 */
	private boolean isChat;
	public void setIsChat(boolean isChat) {
		this.isChat = isChat;
	}
	Activity mCon;
	@SuppressWarnings("deprecation")
	public ContactsRM(Activity cxt) {
		super(cxt, R.layout.my_contacts_rm);
		mCon=cxt;
		initView();
		// The receiver is created before registration and kept in the field so clear() unregisters
		// the same instance.
		receiver = new ContactsRmReceiver();
		IntentFilter filter = new IntentFilter(
				Constant.Broadcast_ContactRM_UPDATE);
		// RECEIVER_NOT_EXPORTED keeps other apps from delivering this broadcast. The
		// three-argument overload exists only from API 33, so older versions register with the
		// app's signature permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mCxt.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mCxt.registerReceiver(receiver, filter,
					com.teldetor.businesscard.common.Constant.Broadcast_PERMISSION, null);
		}
	}
    /**
     * Registered in the constructor; clear() checks it for null before unregistering.
     */
    public ContactsRmReceiver receiver;
	/**
	 * Configures the avatar loader and creates the adapters and empty lists first. Every later
	 * handler assumes these lists are non-null. It then starts a web load and calls initLXR before
	 * initList, because initList uses mListSearch, mListTeam and mList, which initLXR looks up.
	 */
	private void initView() {

		// Each avatar shows def_touxiang while loading and on failure, and is capped to the
		// def_touxiang dimension in both width and height.
		fb = FinalBitmap.create(mCxt,Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_touxiang);
		fb.configLoadingImage(R.drawable.def_touxiang);
		fb.configBitmapMaxHeight(getResources().getDimensionPixelSize(R.dimen.def_touxiang));
		fb.configBitmapMaxWidth(getResources().getDimensionPixelSize(R.dimen.def_touxiang));

		// Every decoded avatar gets its corners rounded with radius 5; a null bitmap passes
		// through as null.
		fb.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
			@Override
			public Bitmap onFilter(Bitmap bmp) {
				return bmp != null ? ImageUtil.getRoundedCornerBitmap(bmp, 5.0F)
						: null;
			}
		});

		mAdapterWeb = new WebAdapter(this);
		mAdapterWebSearch = new WebSearchAdapter(this);
		mAdapterLoc = new LocAdapter(this);
		mAdapterTeam = new TeamAdapter(this);

		dataLoc = new ArrayList<ModelContactsWeb>();
		dataLocCount = new ArrayList<ModelContactsWeb>();
		dataWebCount = new ArrayList<ModelContactsWeb>();
		dataWeb = new ArrayList<ModelContactsWeb>();
		dataWebSearchCount = new ArrayList<ModelContactsWeb>();
		dataWebSearch = new ArrayList<ModelContactsWeb>();
		dataTeam = new ArrayList<ModelTeam>();

		mTxts = new ArrayList<TextView>();

		mLayoutTopPY = findViewById(R.id.mLayoutTopPY);
		mTxtTopPY = (TextView) findViewById(R.id.mTxtTopPY);

		mLayoutNoData = findViewById(R.id.mLayoutNoData);

		mTxtTiShiSearch = findViewById(R.id.mTxtTiShiSearch);
		// Touching the search hint overlay hides the keyboard; returning false lets the click
		// still fire, and the click leaves search mode.
		mTxtTiShiSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Utils.hideSoftInputAlways(mCxt, mEdit);
				return false;
			}
		});
		mTxtTiShiSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});

		mImgClear = findViewById(R.id.mImgClear);
		mTxtTishi2 = findViewById(R.id.mTxtTishi2);

		// The search button leaves search mode rather than starting a search; filtering happens as
		// the user types.
		findViewById(R.id.mBtnSearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hidEditBtn(true);
					}
				});

		mLayoutLeft = findViewById(R.id.mLayoutLeft);
		mLayoutPhoneTishi = findViewById(R.id.mLayoutPhoneTishi);
		// An empty click listener still makes the permission overlay clickable, so taps on it are
		// consumed and do not reach the list underneath.
		mLayoutPhoneTishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		findViewById(R.id.mLayoutPhoneTishiBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The overlay button initialises phone contacts with true; the phone
						// list's pull-to-refresh passes false instead.
						EnginContactsLoc.initContacts(ContactsRM.this, true);

					}
				});

		// Loading starts before the list views are wired; adapters and lists already exist from
		// the steps above.
		EnginContactsWeb.getContacts(this);
		initLXR();
		initList(true);
	}
	public void showSearchNoResultTips() {
		// INVISIBLE rather than GONE keeps the tip's layout space, so the search list does not
		// shift when the tip toggles.
		mTxtTishi2.setVisibility(View.VISIBLE);
	}
	public void hideSearchNoResultTips() {
		mTxtTishi2.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onGetIn() {
		Utils.hideSoftInputAlways(mCxt, mEdit);
		EnginContactsWeb.getContactsOnly(this);
		hidEditBtn(false);
		
		super.onGetIn();
	}

	/**
	 * Forced reload: in web mode changeData(true, true) always calls EnginContactsWeb.getContacts,
	 * even when dataWeb already has rows.
	 */
	public void refreshAllWebData() {
		changeData(true, true);
	}

	/**
	 * Leaves search mode. setText("") runs while isEditFull may still be true, so the text watcher
	 * fires first. For example, with "zh" typed, preCount 2 > 0 gives filterData("", true),
	 * preCount becomes 0, and afterTextChanged hides mListSearch; only then is the flag cleared.
	 */
	private void hidEditBtn(boolean isAnim) {
		mEdit.setText("");

		isEditFull = false;
		mTxtTiShiSearch.setVisibility(View.INVISIBLE);
		mListSearch.setVisibility(View.INVISIBLE);

		mTxtTishi2.setVisibility(View.INVISIBLE);
		// Moving focus to mList takes it from the search box, so the next tap on the box triggers
		// its focus listener again.
		mList.requestFocus();

		Utils.hideSoftInputAlways(mCxt, mEdit);
	}

	/**
	 * Enters search mode only once; later calls are no-ops until hidEditBtn clears the flag. Only
	 * the hint overlay is shown here, and the result list appears after the first keystroke.
	 */
	private void showEditBtn() {
		if (!isEditFull) {
			isEditFull = true;

			mTxtTiShiSearch.setVisibility(View.VISIBLE);
			mTxtTishi2.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stamps mDate with the current time, shows it as the refresh time, and stops both the
	 * pull-refresh and load-more indicators of mList.
	 */
	public void onRefreshEnd() {
		mDate = new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		mList.stopRefresh();
		mList.stopLoadMore();
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull) {
				hidEditBtn(true);
				return true;
			}
		}
		return super.onKeyDown(event);
	}

	/**
	 * Time of the latest refresh start or end, shown by the XListView's onPullRefreshTime
	 * callback.
	 */
	Date mDate;

	@Override
	public void onGetOut() {
		Utils.hideSoftInputAlways(mCxt, mEdit);
		hidEditBtn(false);
		super.onGetOut();
	}


	public void setTitleText(String msg) {
	}

	/**
	 * Non-forced reload: it loads only when the chosen list is null or empty.
	 */
	private void changeData(boolean isWeb) {
		changeData(isWeb, false);
	}

	/**
	 * For example, with dataLoc holding 30 rows, changeData(false) only redraws mAdapterLoc; with
	 * 0 rows it calls EnginContactsLoc.getContacts. In web mode both the web and team adapters are
	 * notified, since group selection marks show in the team list.
	 */
	private void changeData(boolean isWeb, boolean isForce) {
		if (isWeb) {// 如果选中网络数据
			if (isForce || dataWeb == null || dataWeb.size() <= 0) {
				EnginContactsWeb.getContacts(this);
			} else {
				mAdapterWeb.notifyDataSetChanged();
				mAdapterTeam.notifyDataSetChanged();
			}
		} else {
			if (isForce || dataLoc == null || dataLoc.size() <= 0) {
				EnginContactsLoc.getContacts(this);
			} else {
				mAdapterLoc.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 执行搜索操作 isNew 是否是新数据
	 * */
	private void filterData(String keys, boolean isNew) {
		// isNew asks the engine to filter the full data again; otherwise it narrows the previous
		// result. The text watcher passes isNew true when the text got shorter or was empty
		// before, and false when it grew.
		if (isWeb) {// 如果选中网络数据
			if (isNew) {
				EnginContactsWeb.filterDataFromNewData(keys, this);
			} else {
				EnginContactsWeb.filterDataFromOldData(keys, this);
			}
		} else {// 本地
			if (isNew) {
				EnginContactsLoc.filterDataFromNewData(keys, this);
			} else {
				EnginContactsLoc.filterDataFromOldData(keys, this);
			}
		}
	}
	/**
	 * Index in dataTeam of the selected group, or -1 when "all" or the phone list is shown;
	 * onClicknRefresh reads it after the groups reload.
	 */
	private int currPostiong=-1;

	/**
	 * Binds mList to the web or local adapter with matching scroll, refresh, click and long-press
	 * listeners. The search and team lists are reconfigured on every call, and setting a listener
	 * again replaces the earlier one.
	 */
	private void initList(boolean isWeb) {
		this.isWeb = isWeb;
		mListSearch.setPullRefreshEnable(false);
		mListSearch.setPullLoadEnable(false, true);
		mListSearch.setAdapter(mAdapterWebSearch);
		// Position 0 is the XListView header, so arg2 - 1 is the data index; for example a tap on
		// position 3 reads dataWebSearch.get(2). Rows flagged isType are section headers and are
		// ignored.
		mListSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					if (dataWebSearch != null
							&& dataWebSearch.size() > arg2 - 1
							&& !dataWebSearch.get(arg2 - 1).isType) {
						if(isChat){
							SessionHelper.startP2PSession(mCxt, dataWebSearch.get(arg2 - 1).id);
							mCxt.finish();
						}else{
							OtherCenter.intoOtherCenter(mCxt,
									dataWebSearch.get(arg2 - 1).id,
									dataWebSearch.get(arg2 - 1).name,
									dataWebSearch.get(arg2 - 1).imgUrl,
									dataWebSearch.get(arg2 - 1).zhiWu, null, null, null, null, null, null, "ok", null);
						}
				
					}
				}

		});
		// A long press on a search result opens the same menu as the main list, passing
		// dataWebSearch. Returning true consumes the press so no click follows.
		mListSearch
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						if (dataWebSearch != null
								&& dataWebSearch.size() > arg2 - 1
								&& !dataWebSearch.get(arg2 - 1).isType) {
							if ((arg2 - 1) >= 0) {

								showWebLongClick(arg2 - 1, dataWebSearch);
							}
						}
						return true;
					}
				});

		/**
		 * 分组列表
		 ***/

		mListTeam.setAdapter(mAdapterTeam);
		mListTeam.setPullRefreshEnable(false);
		mListTeam.setPullLoadEnable(false, true);
		// Choosing a group that is already selected does nothing. Otherwise it clears the search,
		// moves the selection mark to the tapped group and rebuilds dataWeb from filterTeamData
		// with that group's id.
		mListTeam.setOnItemClickListener(new
				AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0,
											View view, int arg2, long arg3) {
						if (dataTeam.get(arg2 - 1).isSel()) {// 如果已经选中
						} else {
							mEdit.setText("");
							for (int i = 0; i < dataTeam.size(); i++) {
								dataTeam.get(i).sel = false;
							}
							// The phone button's state is checked before both buttons are
							// deselected below, so a phone-mode page is rebound to the web adapter
							// first.
							if(mBtnPhone.isSelected()){
								initList(true);
							}
							mBtnAll.setSelected(false);
							mBtnPhone.setSelected(false);
							mLayoutPhoneTishi.setVisibility(View.INVISIBLE);
							dataTeam.get(arg2 - 1).sel = true;
							currPostiong  = arg2 - 1;
							dataWebCount = EnginContactsWeb.filterTeamData(dataTeam.get(currPostiong).id,map);
							dataWeb.clear();
							dataWeb.addAll(dataWebCount);
							// Only rows with a non-blank id are counted for the title.
							int count=0;
							for (int i = 0; i < dataWebCount.size(); i++) {
								if(StringUtil.isNotBlank(dataWebCount.get(i).id)){
									count++;
								}
							}
							if (count< 0) {
								setTitleText("我的人脉");
							} else {
								setTitleText("我的人脉(" + count + ")");
							}
							// Pull-to-refresh stays off while a group is shown; the "all" button
							// turns it back on.
							mList.setPullRefreshEnable(false);

							// An empty group shows mTxtTishi and hides both the list and the
							// letter bar.
							if (dataWeb.size() <= 0) {
								mTxtTishi.setVisibility(View.VISIBLE);
								mLayoutPy.setVisibility(View.INVISIBLE);
								mList.setVisibility(View.INVISIBLE);
							}else{
								mTxtTishi.setVisibility(View.INVISIBLE);
								mLayoutPy.setVisibility(View.VISIBLE);
								mList.setVisibility(View.VISIBLE);
							}
							mAdapterWeb.notifyDataSetChanged();
							mAdapterTeam.notifyDataSetChanged();
						}							}

				});
		if (isWeb) {// 如果选中网络数据
			mList.setAdapter(mAdapterWeb);
			mList.setPullRefreshEnable(true);
			// Pauses avatar loading while the list moves. Every state change reposts run 300 ms
			// later, and run resumes loading only if the list is idle by then; a fling ending in
			// idle resumes images 300 ms after it stops.
			mList.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastFirstVisibleItem = -1;
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					mScroll = scrollState;
					if (mScroll != 0) {
						mAdapterWeb.isStopLoadImg(true);
					}
					if (run != null) {

						// Dropping the pending check makes only the latest state change's check
						// run.
						mHandler.removeCallbacks(run);
					}
					mHandler.postDelayed(run, 300);
				}

				// 滚动停止后恢复加载图片
				Runnable run = new Runnable() {

					@Override
					public void run() {
						if (mScroll == SCROLL_STATE_IDLE) {
							mAdapterWeb.isStopLoadImg(false);
						}
					}
				};

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Keeps the floating section label in step with scrolling. At position 0 (the
					// header) it is hidden. When the top row is a section header, its section name
					// is shown and remembered in lastFirstVisibleItem. Otherwise the label is
					// recomputed only when scrolling above that header: with a header at index 5,
					// rows 6 and 7 keep the label, and row 4 recomputes it.
					if (firstVisibleItem == 0) {
						mLayoutTopPY.setVisibility(View.INVISIBLE);
					} else {
						int fixP = firstVisibleItem - 1;

						mLayoutTopPY.setVisibility(View.VISIBLE);
						if (fixP >= 0 && dataWeb.get(fixP).isType) {
							// The returned value is used as an index into dataWeb to read the
							// section's name.
							int section = EnginContactsLoc.getSectionForPosition(
									fixP, dataWeb);
							mTxtTopPY.setText(dataWeb.get(section).name);

							lastFirstVisibleItem = fixP;
						} else {
							if (fixP < lastFirstVisibleItem) {
								int section = EnginContactsLoc
										.getSectionForPosition(fixP, dataWeb);
								mTxtTopPY.setText(dataWeb.get(section).name);
							}
						}
					}

				}
			});
			mList.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					mBtnAll.setSelected(true);
					mBtnPhone.setSelected(false);
					for (int i = 0; i < dataTeam.size(); i++) {
						dataTeam.get(i).sel = false;
					}
					mAdapterTeam.notifyDataSetChanged();
					mDate = new Date();
					EnginContactsWeb.getContactsOnly(ContactsRM.this);
				}

				@Override
				public void onLoadMore() {

				}

				@Override
				public void onPullRefreshTime() {
					mList.setRefreshTime(DateUtil.parseDate(mDate));
				}
			});

			// Load-more is turned off, so only pull-to-refresh is active on this list.
			mList.setPullLoadEnable(false, true);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					Log.e("arg2:" + arg2 + "  arg3:" + arg3);
					// Same header offset as the search list: data index is arg2 - 1, and
					// section-header rows are ignored.
					if (dataWeb != null && dataWeb.size() > arg2 - 1
							&& !dataWeb.get(arg2 - 1).isType) {
						if(isChat){
							SessionHelper.startP2PSession(mCxt, dataWeb.get(arg2 - 1).id);
							mCxt.finish();
						}else{
							OtherCenter.intoOtherCenter(mCxt,
									dataWeb.get(arg2 - 1).id,
									dataWeb.get(arg2 - 1).name,
									dataWeb.get(arg2 - 1).imgUrl,
									dataWeb.get(arg2 - 1).zhiWu, null, null, null, null, null, null, "ok", null);
						}
					}
				}
			});
			mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Long press on a web contact opens the add/delete menu for that dataWeb row
					// and always consumes the press.
					if (dataWeb != null && dataWeb.size() > arg2 - 1
							&& !dataWeb.get(arg2 - 1).isType) {
						if ((arg2 - 1) >= 0) {
							showWebLongClick(arg2 - 1, dataWeb);
						}
					}
					return true;
				}
			});

		}
		// --------------------------以下为本地联系人------------------------------------
		else {
			// Phone-list mode, with local contacts only and no chat or profile actions.
			mList.setAdapter(mAdapterLoc);
			mList.setPullRefreshEnable(true);
			mList.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					mDate = new Date();
					// Pull-to-refresh reads the phone contacts again with false, unlike the
					// permission overlay button, which passes true.
					EnginContactsLoc.initContacts(ContactsRM.this, false);
				}

				@Override
				public void onLoadMore() {

				}

				@Override
				public void onPullRefreshTime() {
					mList.setRefreshTime(DateUtil.parseDate(mDate));
				}
			});

			// Same floating-label logic as the web list, over dataLoc; this list does not pause
			// image loading while scrolling.
			mList.setOnScrollListener(new AbsListView.OnScrollListener() {
				private int lastFirstVisibleItem = -1;
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem == 0) {
						mLayoutTopPY.setVisibility(View.INVISIBLE);
					} else {
						int fixP = firstVisibleItem - 1;

						mLayoutTopPY.setVisibility(View.VISIBLE);
						if (fixP >= 0 && dataLoc.get(fixP).isType) {
							int section = EnginContactsLoc.getSectionForPosition(
									fixP, dataLoc);
							mTxtTopPY.setText(dataLoc.get(section).name);

							lastFirstVisibleItem = fixP;
						} else {
							if (fixP < lastFirstVisibleItem) {
								int section = EnginContactsLoc
										.getSectionForPosition(fixP, dataLoc);
								mTxtTopPY.setText(dataLoc.get(section).name);
							}
						}
					}

				}
			});

			mList.setPullLoadEnable(false, true);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0,
						final View view, int arg2, long arg3) {

					// Positions from 1 up shift down by one for the header row; position 0 is left
					// unchanged.
					if ((arg2 - 1) >= 0) {
						arg2 = arg2 - 1;
					}

					if (dataLoc.get(arg2).isType) {

					} else {
						final ModelContactsWeb model = dataLoc.get(arg2);
						// A non-blank number opens a small dialog with dial and SMS actions; the
						// third option and its divider are hidden. Each action checks Utils.isNum
						// again, so a non-blank but non-numeric value opens the dialog but both
						// actions only show a toast.
						final String num = model.getPhoneNumCheck();
						if (StringUtil.isNotBlank(num)) {

                            final Dialog   dg=new Dialog(mCxt);
                            dg.setBackgroud2( 0);
                            View mView=View.inflate(mCxt, R.layout.dialog_chat_phone_num_click, null);
                            TextView tv=(TextView)mView.findViewById(R.id.mTxtTitle);
                            tv.setText(model.name);
                            ((TextView)mView.findViewById(R.id.mTxt2)).setText("发短信");
                            mView.findViewById(R.id.mTxt3).setVisibility(View.GONE);
                            mView.findViewById(R.id.line2).setVisibility(View.GONE);
                            mView.findViewById(R.id.mTxt1).setOnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (!Utils.isNum(model.getPhoneNumCheck())) {
                                                ToastUtil.showMessage(getResources()
                                                        .getString(
                                                                R.string.contact_no_phone_quanxian));
                                                return;
                                            }
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in and places no call by itself.
                                            Uri uri = Uri.parse("tel:"+ model.getPhoneNumCheck());
                                            Intent it = new Intent(Intent.ACTION_DIAL, uri);
                                            mCxt.startActivity(it);
                                            dg.dismissNoAnim();
                                        }
                                    });
                            mView.findViewById(
                                    R.id.mTxt2).setOnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (!Utils.isNum(model.getPhoneNumCheck())) {
                                                ToastUtil.showMessage(getResources()
                                                        .getString(
                                                                R.string.contact_no_phone_quanxian));
                                                return;
                                            }
                                            // ACTION_SENDTO with an smsto URI opens a messaging
                                            // app addressed to this number.
                                            Uri smsUri = Uri.parse("smsto:" + model.getPhoneNumCheck());
                                            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                                            mCxt.startActivity(smsIntent);
                                            dg.dismissNoAnim();
                                        }
                                    });

                            dg.setView(mView);
                            dg.show();

						} else {
                            // A blank number shows a toast instead of the dialog.
                            ToastUtil.showMessage("您所选联系人，没有记录联系电话..");
						}
					}
				}

			});
			mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Returning false leaves the long press unconsumed on the phone list.
					return false;
				}
			});
		}
	}

	/**
	 * Last scroll state reported by the web list, read by the delayed runnable to decide whether
	 * to resume avatar loading.
	 */
	private int mScroll;
	/**
	 * 初始化搜索和顶部分组按钮
	 */
	void initLXR() {
		// Further calls return at once, so views and listeners are bound only once.
		if (hasInitLXR) {
			return;
		}
		hasInitLXR = true;

		mEdit = (SelfEdit) findViewById(R.id.mEditSearch);
		mListTeam = (XListView) findViewById(R.id.mListZu);

		mListSearch = (XListView) findViewById(R.id.mListSearch);
		// Hides the keyboard on finger down; returning false lets the list still scroll and handle
		// the click.
		mListSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.hideSoftInput(mCxt, mEdit);
				}
				return false;
			}
		});
		mList = (XListView) findViewById(R.id.mList);

		mLayoutPy = (SideBar) findViewById(R.id.mLayoutPy);
		mLayoutPy.setContext(mCxt);
		// Maps a touched letter to a list row. If the letter has rows, its stored position is
		// used. If not, the scan walks back through SideBar.b from the letter before it, then
		// forward if nothing is found. With no match at all it falls back to 0, then adds one for
		// the header. For example, if the nearest earlier letter with rows maps to 12, the list
		// jumps to 13.
		mLayoutPy.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s, int index) {
				String code = s;
				if (isWeb) {
					if (StringUtil.isNotBlank(code) && dataWeb != null
							&& mapWebIndex.size() > 0) {

						mTxtFloat.setText(code);
						if(mTxtFloat.getVisibility()!=View.VISIBLE){
							mTxtFloat.setVisibility(View.VISIBLE);
							mTxtFloat.startAnimation(AnimationUtils.loadAnimation(mCxt, R.anim.page_in_fast));
						}
						// Records the touch time that the hide callback compares against; checkDis
						// then pushes the hide back another 1500 ms.
						dur = SystemClock.uptimeMillis();
						checkDis();
						int select = -1;
						if (!mapWebIndex.containsKey(code)) {
							int st = index - 1;
							// The i >= 0 bound ends the backward scan at the first letter; when
							// index is 0 the scan starts at -1 and is skipped.
							for (int i = st; i < SideBar.b.length && i >= 0; i--) {
								if (mapWebIndex.containsKey(SideBar.b[i])) {
									select = mapWebIndex.get(SideBar.b[i]);
									break;
								}
							}
							if (select == -1) {
								if (index == 0) {
									st = index;
								} else {
									st = index - 1;
								}
								for (int i = st; i < SideBar.b.length; i++) {
									if (mapWebIndex.containsKey(SideBar.b[i])) {
										select = mapWebIndex.get(SideBar.b[i]);
										break;
									}
								}
							}
						} else {
							select = mapWebIndex.get(code);
						}
						if (select == -1) {
							select = 0;
						}
						// The one-row header offset is added only while it stays below the
						// adapter's last row.
						if(select<mList.getAdapter().getCount()-1){
							select+=1;
						}
						mList.setSelection(select);
					}
				} else {//本地联系人
					// Phone-list branch, identical except that it reads mapPhoneIndex and requires
					// dataLoc.
					if (StringUtil.isNotBlank(code) && dataLoc != null
							&& mapPhoneIndex.size() > 0) {
						mTxtFloat.setText(code);
						if(mTxtFloat.getVisibility()!=View.VISIBLE){
							mTxtFloat.setVisibility(View.VISIBLE);
							mTxtFloat.startAnimation(AnimationUtils.loadAnimation(mCxt, R.anim.page_in_fast));
						}
						dur = SystemClock.uptimeMillis();
						checkDis();
						int select = -1;
						if (!mapPhoneIndex.containsKey(code)) {
							int st = index - 1;
							for (int i = st; i < SideBar.b.length && i >= 0; i--) {
								if (mapPhoneIndex.containsKey(SideBar.b[i])) {
									select = mapPhoneIndex.get(SideBar.b[i]);
									break;
								}
							}
							if (select == -1) {
								if (index == 0) {
									st = index;
								} else {
									st = index - 1;
								}
								for (int i = st; i < SideBar.b.length; i++) {
									if (mapPhoneIndex.containsKey(SideBar.b[i])) {
										select = mapPhoneIndex.get(SideBar.b[i]);
										break;
									}
								}
							}
						} else {
							select = mapPhoneIndex.get(code);
						}
						if (select == -1) {
							select = 0;
						}
						if(select<mList.getAdapter().getCount()-1){
							select+=1;
						}
						mList.setSelection(select);
					}
				}
			}
		});
		mTxtFloat = (TextView) findViewById(R.id.mTxtFloat);
		mTxtTishi = (TextView) findViewById(R.id.mTxtTishi);
		mBtnAll = (Button) findViewById(R.id.mBtnAll);
		mBtnAll.setSelected(true);
		mBtnPhone = (Button) findViewById(R.id.mBtnPhone);
		mBtnSetting=(Button)findViewById(R.id.mBtnSetting);
		// The warning view inherited from PageItem retries the load on tap, unless a load is
		// already running.
		if (mWarnView != null) {
			mWarnView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!isLoading) {
						onClicknRefresh();
					}
				}
			});
		}
	
		mBtnSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Group management opens only with a working network; otherwise a toast is shown.
				if(NetworkUtil.isNetworkValidate(App.app)){
					final Intent intent = new Intent();
					intent.setClass(mCxt, GroupManage.class);
					mCxt.startActivity(intent);
				}else{
					ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
				}
					
			}
		});

		mBtnAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already in "all" mode (all selected, phone not), so nothing changes.
				if (mBtnAll.isSelected()&&!mBtnPhone.isSelected()) {

				} else {
					for (int i = 0; i < dataTeam.size(); i++) {
						dataTeam.get(i).sel = false;
					}
					if(mBtnPhone.isSelected()){
						// Leaving phone mode rebinds mList to the web adapter and its listeners
						// before dataWeb is rebuilt.
						initList(true);
					}
					currPostiong  = -1;
					// An empty group id is passed to filterTeamData for the "all" view.
					dataWebCount= EnginContactsWeb.filterTeamData("",map);
					dataWeb.clear();
					dataWeb.addAll(dataWebCount);
					mLayoutNoData
					.setVisibility((dataWeb != null && dataWeb
							.size() > 0) ? View.INVISIBLE : View.VISIBLE);
					// Turns pull-to-refresh back on after a group view disabled it.
					mList.setPullRefreshEnable(true);
					if (dataWeb.size() <= 0) {
						mList.setVisibility(View.INVISIBLE);
						mTxtTishi.setVisibility(View.VISIBLE);
						mLayoutPy.setVisibility(View.INVISIBLE);
					} else {
						mList.setVisibility(View.VISIBLE);
						mTxtTishi.setVisibility(View.INVISIBLE);
						mLayoutPy.setVisibility(View.VISIBLE);
					}

					mAdapterWeb.notifyDataSetChanged();
					mAdapterTeam.notifyDataSetChanged();
					mLayoutPhoneTishi.setVisibility(
							View.INVISIBLE);
					mBtnPhone.setSelected(false);
					mBtnAll.setSelected(true);
					// Counts the rows of the new list that have a non-blank id.
					int count=0;
					for (int i = 0; i < dataWebCount.size(); i++) {
						if(StringUtil.isNotBlank(dataWebCount.get(i).id)){
							count++;
						}
					}
					if(count<0){
						setTitleText("我的人脉");
					}else{
						setTitleText("我的人脉(" + count + ")");
					}
				}

			}
		});

		// Always rebuilds dataWeb with the empty group id first. Then, unless the page is already
		// in phone mode, it switches mList to the local adapter. It then shows the permission
		// overlay when phone contacts are not initialised, or loads them through changeData(false)
		// when they are.
		mBtnPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currPostiong  = -1;
				dataWebCount = EnginContactsWeb.filterTeamData("",map);
				dataWeb.clear();
				dataWeb.addAll(dataWebCount);
				mLayoutNoData
				.setVisibility((dataWeb != null && dataWeb
						.size() > 0) ? View.INVISIBLE : View.VISIBLE);
				mList.setPullRefreshEnable(true);
				if (dataWeb.size() <= 0) {
					mList.setVisibility(View.INVISIBLE);
					mTxtTishi.setVisibility(View.VISIBLE);
					mLayoutPy.setVisibility(View.INVISIBLE);
				} else {
					mList.setVisibility(View.VISIBLE);
					mTxtTishi.setVisibility(View.INVISIBLE);
					mLayoutPy.setVisibility(View.VISIBLE);
				}

				mAdapterWeb.notifyDataSetChanged();
				mAdapterTeam.notifyDataSetChanged();
				mLayoutPhoneTishi.setVisibility(
						View.INVISIBLE);
					if (mBtnPhone.isSelected()&&!mBtnAll.isSelected()) {

					} else {
						for (int i = 0; i < dataTeam.size(); i++) {
							dataTeam.get(i).sel = false;
						}
						if(mBtnPhone.isSelected()){
							initList(true);
						}
						currPostiong  = -1;
						
						mLayoutNoData.setVisibility(View.INVISIBLE);
						// Rebinding to the local adapter must come before the button states
						// change, so later handlers see the phone list as active.
						initList(false);
						mBtnPhone.setSelected(true);
						mBtnAll.setSelected(false);

					// Until EnginContactsLoc reports it has initialised, the overlay covers the
					// list, and its button starts the import.
					if (!EnginContactsLoc.hasInit()) {
						mLayoutPhoneTishi.setVisibility(View.VISIBLE);
					} else {
						mLayoutPhoneTishi.setVisibility(
								View.INVISIBLE);
						changeData(false);
					}
					// The title count comes from the stored "PhoneContactsNum" preference rather
					// than from dataLoc.
					if (PreferencesUtils.getInt(mCxt, "PhoneContactsNum") < 0) {
						setTitleText("我的人脉");
					} else {
						setTitleText("我的人脉("
								+ PreferencesUtils.getInt(mCxt,
										"PhoneContactsNum") + ")");
					}
				}

			}
		});

		// The clear icon leaves search mode entirely, not just the text.
		mImgClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hidEditBtn(false);
			}
		});

		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs only in search mode, so the programmatic setText("") outside
				// search mode does not filter. For example, typing "zh" then "zha" narrows the old
				// result, while deleting back to "zh" filters fresh, since preCount 3 > 2.
				if (isEditFull) {
					mTxtTiShiSearch.setVisibility(View.INVISIBLE);
					mListSearch.setVisibility(View.VISIBLE);

					if (preCount > s.length() || preCount == 0) {
						filterData(s.toString(), true);
					} else {
						filterData(s.toString(), false);
					}
					preCount = s.length();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while there is text, and empty text always hides the
				// result list, in search mode or not.
				if (mEdit.length() > 0) {

					mImgClear.setVisibility(View.VISIBLE);
				} else {
					mImgClear.setVisibility(View.INVISIBLE);
					mListSearch.setVisibility(View.INVISIBLE);
				}
			}
		});
		mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Focus gained without a preceding touch, such as from focus moving through views,
				// does not enter search mode.
				if (b) {
					if (hasTouch) {
						hasTouch = false;

						showEditBtn();
					}

				}
			}
		});
		// A click covers the case where the box already has focus, so no focus change fires.
		mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showEditBtn();
			}
		});
		mEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning false lets the normal focus and click handling still run after the
				// flag is set.
				hasTouch = true;
				return false;
			}
		});
		// The first initList call happens here, binding mList in web mode.
		initList(true);

	}


	/**
	 * Shows a detail dialog for the contact at pos in the given list, with its avatar, name, phone
	 * and zhiWu. It also offers dial, SMS, chat, exchange and profile actions, and which buttons
	 * appear depends on isAttention.
	 */
	@SuppressLint("ResourceAsColor")
	public void showPersonDialog(final int pos, final List<ModelContactsWeb> dataWeb) {
		final ModelContactsWeb model = dataWeb.get(pos);

		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2( 0);
		View mView = View.inflate(mCxt,
				R.layout.dialog_contacts_detail, null);

		final ImageView img = ((ImageView) mView.findViewById(R.id.mImg));
		fb.display(img, model.imgUrl);

		TextView mTxtName = ((TextView) mView.findViewById(R.id.mTxtName));
		TextView mTxtDH = ((TextView) mView.findViewById(R.id.mTxtDH));
		TextView mTxtZW = ((TextView) mView.findViewById(R.id.mTxtZW));
		final Button mBtnJH = ((Button) mView.findViewById(R.id.mBtnJH));


		mTxtName.setText(model.getName());
		// isAttention "2" shows the exchange button greyed with the waiting text and turns off its
		// clicks.
		if (model.isAttention.equals("2")) {
			mBtnJH.setText("等待交换请求");
			mBtnJH.setTextColor(getResources().getColor(R.color.dialog_txt_not_click2));
			mBtnJH.setClickable(false);
		}
		if (StringUtil.isBlank(model.getPhoneNumCheck())) {
			mTxtDH.setVisibility(View.INVISIBLE);
		} else {
			mTxtDH.setText(model.getPhoneNumCheck());
		}
		if (StringUtil.isBlank(model.zhiWu)) {
			mTxtZW.setVisibility(View.INVISIBLE);
		} else {
			mTxtZW.setText(model.zhiWu);
		}
		/**
		 * 切换按钮
		 * */
		if (StringUtil.isBlank(dataWeb.get(pos).isAttention)
				|| !dataWeb.get(pos).isAttention.equals("1")) {
			mView.findViewById(R.id.mBtnJH).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.mBtnXQ).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.mBtnXQ2).setVisibility(View.GONE);
			mView.findViewById(R.id.mViewLabel).setVisibility(View.VISIBLE);
		} else {
			mView.findViewById(R.id.mBtnJH).setVisibility(View.GONE);
			mView.findViewById(R.id.mBtnXQ).setVisibility(View.GONE);
			mView.findViewById(R.id.mBtnXQ2).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.mViewLabel).setVisibility(View.GONE);
		}

		// A non-numeric number greys the dial and SMS icons and labels; the buttons stay clickable
		// but their handlers only show a toast.
		if (!Utils.isNum(model.getPhoneNumCheck())) {
			mView.findViewById(R.id.mImgDH)
					.setBackgroundResource(R.drawable.btn_contacts_dh3);
			((TextView) mView.findViewById(R.id.mTvDH))
					.setTextColor(getResources().getColor(
							R.color.dialog_txt_not_click));
			mView.findViewById(R.id.mImgDX)
					.setBackgroundResource(R.drawable.btn_contacts_dx3);
			((TextView) mView.findViewById(R.id.mTvDX))
					.setTextColor(getResources().getColor(
							R.color.dialog_txt_not_click));
		}
		mView.findViewById(R.id.mBtnDH).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.isNum(model.getPhoneNumCheck())) {
							ToastUtil
									.showMessage(getResources()
											.getString(
													R.string.contact_no_phone_quanxian));
							return;
						}
						Uri uri = Uri.parse("tel:"
								+ model.getPhoneNumCheck());
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						mCxt.startActivity(it);
						dg.dismissNoAnim();
					}
				});

		mView.findViewById(R.id.mBtnDX).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!Utils.isNum(model.getPhoneNumCheck())) {
							ToastUtil
									.showMessage(getResources()
											.getString(
													R.string.contact_no_phone_quanxian));
							return;
						}
						Uri uri = Uri.parse("smsto:"
								+ model.getPhoneNumCheck());
						Intent it = new Intent(
								Intent.ACTION_SENDTO, uri);
						mCxt.startActivity(it);
						dg.dismissNoAnim();
					}
				});
		mView.findViewById(R.id.mBtnZX).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SessionHelper.startP2PSession(mCxt, dataWeb.get(pos).id);
						dg.dismissNoAnim();
					}
				});
		// Needs a working network. On success the button switches in place to the same disabled
		// waiting state used for isAttention "2".
		mBtnJH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetworkUtil.isNetworkValidate(App.app)){
					EnginContactsWeb.doJiaoHuanMP(pos,
							ContactsRM.this, new EnginContactsWeb.DoJHEnd() {
								@Override
								public void doJHEnd(boolean isSuc) {
									if (isSuc) {
										mBtnJH.setText("等待交换请求");
										mBtnJH.setTextColor(getResources().getColor(R.color.dialog_txt_not_click2));
										mBtnJH.setClickable(false);
									}
								}
							});
				}else{
					ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
				}
				
			}
		});

		// extra_isAttention is true for any value other than "0"; for example "2" and "1" both
		// pass true.
		mView.findViewById(R.id.mBtnXQ).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetworkUtil.isNetworkValidate(App.app)){
							Intent intent = new Intent(mCxt,
									OtherCenter.class);
							intent.putExtra(
									"extra_id",
									dataWeb.get(pos).id);
							intent.putExtra(
									"extra_img",
									dataWeb.get(pos).imgUrl);
							intent.putExtra(
									"extra_name",
									dataWeb.get(pos).name);
							intent.putExtra(
									"extra_phoneNum",
									dataWeb.get(pos).getPhoneNumCheck());
							intent.putExtra(
									"extra_zhiWu",
									dataWeb.get(pos).zhiWu);
							intent.putExtra(
									"extra_isAttention",
									!dataWeb.get(pos).isAttention
											.equals("0"));
							mCxt.startActivity(intent);
							dg.dismissNoAnim();
						}else{
							ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
						}
					}
				});
		// Opens the same profile with the same extras as mBtnXQ; it appears instead of mBtnXQ when
		// isAttention is "1".
		mView.findViewById(R.id.mBtnXQ2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetworkUtil.isNetworkValidate(App.app)){
							Intent intent = new Intent(mCxt,
									OtherCenter.class);
							intent.putExtra(
									"extra_id",
									dataWeb.get(pos).id);
							intent.putExtra(
									"extra_img",
									dataWeb.get(pos).imgUrl);
							intent.putExtra(
									"extra_name",
									dataWeb.get(pos).name);
							intent.putExtra(
									"extra_phoneNum",
									dataWeb.get(pos).getPhoneNumCheck());
							intent.putExtra(
									"extra_zhiWu",
									dataWeb.get(pos).zhiWu);
							intent.putExtra(
									"extra_isAttention",
									!dataWeb.get(pos).isAttention
											.equals("0"));
							mCxt.startActivity(intent);
							dg.dismissNoAnim();
						}else{
							ToastUtil.showMessage("您当前没有网络，暂时无法使用此功能");
						}
						
					}
				});
		mView.findViewById(R.id.btnQX).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel dismisses with the dialog's animation; the action buttons use
						// dismissNoAnim.
						dg.dismiss();
					}
				});

		dg.setView(mView);
		dg.show();
	}

	/**
	 * Long-press menu for a web contact, reusing the phone-number dialog layout. mTxt1 adds the
	 * contact to the phone book and is shown only for a numeric number; mTxt2 deletes. pos indexes
	 * the list passed in, which may be dataWebSearch, not dataWeb.
	 */
	public void showWebLongClick(final int pos, final List<ModelContactsWeb> dataWeb) {

		final ModelContactsWeb model = dataWeb.get(pos);
        final Dialog   dg=new Dialog(mCxt);
        dg.setBackgroud2( 0);
        View mView=View.inflate(mCxt, R.layout.dialog_chat_phone_num_click, null);
        TextView tv=(TextView)mView.findViewById(R.id.mTxtTitle);
        tv.setText(model.name);
        ((TextView)mView.findViewById(R.id.mTxt1)).setText("添加到手机通讯录");
        ((TextView)mView.findViewById(R.id.mTxt2)).setText("删除");
        mView.findViewById(R.id.mTxt3).setVisibility(View.GONE);
        mView.findViewById(R.id.line2).setVisibility(View.GONE);
		if(Utils.isNum(model.getPhoneNumCheck())){
			mView.findViewById(R.id.mTxt1).setVisibility(View.VISIBLE);
		}else{
			mView.findViewById(R.id.mTxt1).setVisibility(View.GONE);
		}
        mView.findViewById(R.id.mTxt1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!Utils.isNum(model.getPhoneNumCheck())) {
                            ToastUtil.showMessage(getResources()
                                    .getString(
                                            R.string.contact_no_phone_quanxian));
                            return;

                        }

                        // ACTION_INSERT on the contacts directory with the older person MIME type
                        // opens the system contact editor, pre-filled from the name, company,
                        // phone and job_title extras.
                        Intent it = new Intent(
                                Intent.ACTION_INSERT,
                                Uri.withAppendedPath( 
                                		Uri.parse("content://com.android.contacts"),
                                        "contacts"));
                        it.setType("vnd.android.cursor.dir/person");
                        it.putExtra("name",
                                model.name);
                        it.putExtra("company",
                                model.gongsi);
                        it.putExtra(
                                "phone",
                                model.getPhoneNumCheck());
                        it.putExtra("job_title",
                                "掌门联系人");
                        mCxt.startActivity(it);
                        dg.dismiss();
                    }
                });
        mView.findViewById(R.id.mTxt2).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog may have been opened from the search list, so the model is
                        // mapped back to its dataWeb index; nothing happens if it is not found
                        // there.
                        dg.dismissNoAnim();
                        int mainPos = findWebIndex(model);
                        if (mainPos >= 0) {
                            showDelSC(mainPos);
                        }
                    }
                });

        dg.setView(mView);
        dg.show();
	}
	/**
	 * Finds the model's index in dataWeb: first by the same object, then by matching a non-blank
	 * id among non-header rows, else -1. For example, a search result built as a separate object
	 * with id "42" still finds the dataWeb row whose id is "42".
	 */
	private int findWebIndex(ModelContactsWeb model) {
		for (int i = 0; i < dataWeb.size(); i++) {
			if (dataWeb.get(i) == model) {
				return i;
			}
		}
		for (int i = 0; i < dataWeb.size(); i++) {
			if (!dataWeb.get(i).isType && StringUtil.isNotBlank(model.id)
					&& model.id.equals(dataWeb.get(i).id)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 显示删除收藏
	 * */
	 private void showDelSC(final int pos){
	        // Asks for confirmation before removing the favourite; confirming calls delSC with the
	        // dataWeb index found earlier and then closes the dialog.
	        final Dialog dg = new Dialog(mCxt);
	        dg.setBackgroud2( 0);
			View mView = View.inflate(mCxt, R.layout.dialog_exit,
	                null);
	        ((TextView) mView.findViewById(R.id.txt)).setText("确定取消收藏？");
	        Button btnQD = ((Button) mView.findViewById(R.id.btnQD));
	        btnQD.setText("确定");
	        Button btnQX = ((Button) mView.findViewById(R.id.btnQX));
	        btnQX.setText("取消");
	        btnQD.setOnClickListener(new  View.OnClickListener() {

	            @Override
	            public void onClick(View v) {
	            	delSC(pos);
	                dg.dismiss();
	            }
	        });

	        btnQX.setOnClickListener(new  View.OnClickListener() {

	            @Override
	            public void onClick(View v) {

	                dg.dismiss();
	            }
	        });

	        dg.setView(mView);
	        dg.show();
	    }

	
	 /**
	  * Sends the removal through NetHelper.doShouCang with the row's id and arguments "1" and "2".
	  * Local data changes only in the success callback, where pos is read again as an index into
	  * dataWeb.
	  */
	 private void delSC(final int pos){
		ToastUtil.showMessage("正在取消收藏，请稍候..");
	    NetHelper.doShouCang(dataWeb.get(pos).id, "1", "2",new NetCallback() {
            @Override
            public void onGetSucc() {//提示后台修改关系成功
                // The removed model is kept so its database rows can be updated below.
                final ModelContactsWeb m = dataWeb.remove(pos);
				int lastP =-1;
				// Removes section headers left with no contacts: a header directly after another
				// header drops the earlier one, and a header in the last row is dropped. For
				// example, deleting b1 from [A, a1, B, b1, C, c1] leaves [A, a1, B, C, c1], then B
				// is removed to give [A, a1, C, c1].
				if (dataWeb != null&&dataWeb.size()>0	) {
					if(dataWeb.size()>1){
						for (int i = 0; i < dataWeb.size(); i++) {
							if(dataWeb.get(i).isType){
								if(lastP >= 0 && lastP == i - 1){
									dataWeb.remove(lastP);
									i--;
								}
								lastP= i;
							}
						}
						if(lastP >= 0 && lastP == dataWeb.size() - 1){
							dataWeb.remove(lastP);
						}
					}else{
						// A single row left over is either a contact, which is kept, or a header,
						// in which case the list is cleared.
						if(dataWeb.get(0).isType){
							dataWeb.clear();
						}
					}
				   }
                // Deletes the model from the local database, then marks every stored row with the
                // same id as status "1". The id's quotes are doubled for the SQL literal, and rows
                // whose pid is -1 are left unchanged.
                App.app.getDB().delete(m);
                List<ModelContactsWeb> lis = App.app.getDB().findAllByWhere(
                        ModelContactsWeb.class, "id='" + String.valueOf(m.id).replace("'", "''") + "'");
                if (lis != null && lis.size() > 0) {
                    for (int j = 0; j < lis.size(); j++) {
                        lis.get(j).status = "1";
                        if (lis.get(j).pid != -1) {
                            App.app.getDB().update(lis.get(j));
                        }
                    }
                }
                // Counts non-header rows, starting at -1 so that an empty list keeps -1; three
                // contacts give 3.
                int count = -1;
				if(dataWeb.size()>0){
					for (int i = 0; i < dataWeb.size(); i++) {
						 if(!dataWeb.get(i).isType){
							 if(count<0){
								count =1; 
							 }else{
								 count++;
							 }
						 }
					}
					
				}
				if (count < 0) {
                    setTitleText("我的人脉");
                } else {
                    setTitleText("我的人脉(" + count + ")");
                }
				// Shows the no-data view once the last row is gone, then redraws the web list.
				mLayoutNoData.setVisibility((dataWeb != null && dataWeb.size() > 0) ? View.INVISIBLE : View.VISIBLE);
                mAdapterWeb.notifyDataSetChanged();
                ToastUtil.showMessage("收藏已取消");
            }

            @Override
            public void onGetFaild() {
                // Failure and error both show the same toast and leave dataWeb unchanged.
                ToastUtil.showMessage("取消失败");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("取消失败");
            }

            @Override
            public void onComplete() {
            }

        });
	 }

	/**
	 * Restarts the 1500 ms timer that hides the floating letter, so a run of touches keeps it
	 * visible.
	 */
	void checkDis() {
		removeCallbacks(callback);
		postDelayed(callback, 1500);
	}

	/**
	 * Uptime in milliseconds of the latest side-bar touch.
	 */
	long dur;

	/**
	 * Hides the floating letter only when 1500 ms have passed since dur. Otherwise it schedules
	 * itself again; for example, touches at 0 and 1000 ms hide the letter at 2500 ms.
	 */
	Runnable callback = new Runnable() {
		@Override
		public void run() {
			if ((SystemClock.uptimeMillis() - dur) >= 1500) {
				if (pos != -1) {
					mTxts.get(pos).setSelected(false);
				}
				pos = -1;
				mTxtFloat.setVisibility(View.INVISIBLE);
				mTxtFloat.startAnimation(AnimationUtils.loadAnimation(
						mCxt, R.anim.page_out_fast));
			} else {
				checkDis();
			}
		}
	};

	/**
	 * Index into mTxts of the highlighted letter, -1 when none; the hide callback resets it.
	 */
	private int pos = -1;

	@Override
	public void onClicknRefresh(int type) {
		switch (type) {
		case 1:
			dataTeam = EnginContactsWeb.getTeamData();
			mAdapterTeam.notifyDataSetChanged();
			if(!mBtnAll.isSelected()&&!mBtnPhone.isSelected()&&currPostiong!=-1){
				mBtnAll.performClick();
			}
			break;
		default:
			break;
		}

	}
	@Override
	public void clear() {
		if (receiver != null)
			mCon.unregisterReceiver(receiver);
	}

	/**
	 * Handles two broadcasts. With non-blank "jiaohuanMP" and "id" extras, the first matching row
	 * in dataWebCount gets isAttention "1", and every matching row in dataWeb gets "2", is redrawn
	 * and saved. Extras present but blank do nothing; no extras at all resets to "all" and reloads
	 * web contacts like pull-to-refresh.
	 */
	class ContactsRmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent != null
					&& intent.getAction().equals(
					Constant.Broadcast_ContactRM_UPDATE)) {
				if (intent.getExtras() != null) {
					String JHMP = intent.getExtras().getString("jiaohuanMP");
					String id = intent.getExtras().getString("id");
					if (StringUtil.isNotBlank(JHMP) && StringUtil.isNotBlank(id)) {
						for (int i = 0; i < dataWebCount.size(); i++) {
							if (id.equals(dataWebCount.get(i).id)) {
								dataWebCount.get(i).isAttention = "1";
								break;
							}
						}
						for (ModelContactsWeb m : dataWeb) {
							if (id.equals(m.id)) {
								m.isAttention = "2";
								mAdapterWeb.notifyDataSetChanged();
								App.app.getDB().update(m);
							}

						}

					}
				} else {
					mBtnAll.setSelected(true);
					mBtnPhone.setSelected(false);
					// dataTeam can be replaced by onClicknRefresh, so it is checked for emptiness
					// before clearing the selection marks.
					if(ListUtil.isNotEmpty(dataTeam)){
						for (int i = 0; i < dataTeam.size(); i++) {
							dataTeam.get(i).sel = false;
						}
					}
					mAdapterTeam.notifyDataSetChanged();
					mDate = new Date();
					EnginContactsWeb.getContactsOnly(ContactsRM.this);
				}
			}

		}
	}
}

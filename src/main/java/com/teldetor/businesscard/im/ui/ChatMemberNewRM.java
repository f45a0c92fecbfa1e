/*
 * Shows the signed-in user's contacts as a letter-sectioned list that can be searched, jumped
 * through with a side letter index and topped by a pinned section header. Tapping a contact does
 * one of three things, chosen by the host ChatMemberNew's requestCode: it opens a P2P chat, opens
 * the card details, or checks messaging permission and returns the contact to the caller. The
 * field data and the letter-to-position map mapWebIndex are shared by the adapter, scroll
 * listener, side bar and click handlers. Each place that replaces or refills data rebuilds the map
 * right after it. List row positions are one greater than indexes into data, so every handler
 * shifts by one.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.SideBar;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.provider.EnginContactsLoc;
import com.teldetor.businesscard.contacts.provider.EnginContactsWeb;
import com.teldetor.businesscard.contacts.provider.req.ReqContacts;
import com.teldetor.businesscard.contacts.widget.SelfEdit;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of contacts whose content comes from EnginContactsWeb.filterTeamData, with an online
 * reload through contact/list when the page is entered with no data.
 */
public class ChatMemberNewRM  extends PageItem{

	//联系人数据
	public List<ContactsWebBean> data;
	
	SelfEdit  mEdit;
	XListView  mList;
	View       mImgClear;
	SideBar    mLayoutPy;
	TextView  mTxtFloat;
	TextView  mTxtTishi;
	View        mLayoutNoData;
	/**
	 * Set from "sendMsgAuth" by the parser in getP2PAuth; 0 means messages may not be sent.
	 */
	private int mCanSendP2P;
	
	TextView mTxtTopPY;
	View       mLayoutTopPY;//显示顶部拼音
	
	/**
	 * Passed to every filterTeamData call here.
	 */
	Map<String,String> map = new HashMap<String,String>();
	/**
	 * Letter keys mapped to positions in data, used by the side bar to jump; rebuilt whenever data
	 * changes.
	 */
	Map<String,Integer> mapWebIndex = new HashMap<String,Integer>();

	//通讯录在线刷新
	Date         mDate;
	Adapter      mAdapter;
	boolean 		hasTouch = false; //是否触摸过
	/**
	 * Read by the back-key handler together with the search text.
	 */
	boolean 		isEditFull = false;


	Activity  mCon;
	public ChatMemberNewRM(Activity activity) {
		super(activity, R.layout.hand_chat_member_new_rm);
		mCon = activity;
		// Needs the layout that super has already inflated.
		initView();
	}
	
	private void initView(){
		data              = EnginContactsWeb.filterTeamData("",map);
		mapWebIndex       = EnginContactsWeb.initIndexPos(data);
		
		mLayoutTopPY      = findViewById(R.id.mLayoutTopPY);
		mTxtTopPY      = (TextView) findViewById(R.id.mTxtTopPY);
		mLayoutNoData     = findViewById(R.id.mLayoutNoData);
		mImgClear     = findViewById(R.id.mImgClear);
		
		findViewById(R.id.mBtnSearch).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});
		
		// initLXR must run first, because it assigns mList, which initList uses.
		initLXR();
		initList();
		showLoadingDone();
	}
	
	@Override
	public void onGetIn() {
		// Fetches online only when nothing was loaded locally.
		if(data==null || data.size()<=0){
			initData(false);
		}
		super.onGetIn();
	}
	
	private void hidEditBtn(boolean focus){
		// Clearing the text fires afterTextChanged, which restores the unfiltered list.
		mEdit.setText("");
		isEditFull = false;
		mList.requestFocus();

		Utils.hideSoftInput(mCxt, mEdit);
	}
	
	/***
	 * 加载完成
	 * */
	public void onRefreshEnd() {
		mDate = new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		mList.stopRefresh();
		mList.stopLoadMore();
	}
	
	//列表、字母索引和搜索框
	void initLXR(){
		mEdit           = (SelfEdit) findViewById(R.id.mEditSearch);
		mList                 = (XListView) findViewById(R.id.mList);

		mList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.hideSoftInput(mCxt, mEdit);
				}
				// Returning false lets the list still scroll and handle clicks after the keyboard
				// is hidden.
				return false;
			}
		});

		mLayoutPy    = (SideBar) findViewById(R.id.mLayoutPy);
		mLayoutPy.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s, int index) {
				mTxtFloat.setText(s);
				if (mTxtFloat.getVisibility() != View.VISIBLE) {
					mTxtFloat.setVisibility(View.VISIBLE);
					mTxtFloat.startAnimation(AnimationUtils.loadAnimation(mCxt, R.anim.page_in_fast));
				}

				// Stamps the last side-bar touch; checkDis uses it to hide the floating letter 1.5
				// s later.
				dur = SystemClock.uptimeMillis();
				checkDis();

				// 该字母首次出现的位置
				int position = -1;
				if (mapWebIndex.containsKey(s)) {
					position = mapWebIndex.get(s);
				} else {
					// When the touched letter has no contacts, this scans backward from the
					// previous letter, then forward. For example, if index 3 and index 2 are
					// absent and index 1 is present, the list jumps to index 1's position. At
					// index 0, key is reset to 0 so the forward scan starts at the first letter.
					int key = index - 1;

					// 先向前查找已有的字母
					for (int i = key; i >= 0 && i < SideBar.b.length; i--) {
						if (mapWebIndex.containsKey(SideBar.b[i])) {
							position = mapWebIndex.get(SideBar.b[i]);
							break;
						}
					}

					// 再向后查找
					if (position == -1) {
						if (index == 0) {
							key = 0;
						}

						for (int i = key; i < SideBar.b.length; i++) {
							if (mapWebIndex.containsKey(SideBar.b[i])) {
								position = mapWebIndex.get(SideBar.b[i]);
								break;
							}
						}
					}
				}

				// No letter at all in the map, so the list goes to the top.
				if (position == -1) {
					position = 0;
				}

				int pos = position;
				// Shifts the data index to a list row by one, unless that would pass the last row.
				// For example, data index 10 becomes row 11.
				if (position < mList.getAdapter().getCount() - 1) {
					pos++;
				}

				mList.setSelection(pos);
			}
		});

		mTxtFloat = (TextView) findViewById(R.id.mTxtFloat);
		mTxtTishi = (TextView) findViewById(R.id.mTxtTishi);

		// The warning view comes from PageItem; taps are ignored while a load is running.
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

		mImgClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidEditBtn(false);
			}
		});
		
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1,int arg2, int arg3) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Both branches replace data with a new list. The adapter reads the field on every
				// call, so notifyDataSetChanged sees the new list.
				if(mEdit.length()>0){
					mImgClear.setVisibility(View.VISIBLE);
					filterData(s.toString());
				}else{
					mImgClear.setVisibility(View.INVISIBLE);
					data   = EnginContactsWeb.filterTeamData("",map);
					mapWebIndex       = EnginContactsWeb.initIndexPos(data);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		
		mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(hasTouch){
						hasTouch = false;
					}
				}
			}
		});
		mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hasTouch = true;
				return false;
			}
		});
	}
	
	private void initList() {
		mAdapter = new Adapter();

		mList.setAdapter(mAdapter);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Data index of the last section header that was seen at the top, used to tell when
			// the user scrolls back above it.
			private int mLastFirstVisibleItem = -1;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Row 0 comes before any data, so there is no section to pin.
				if (firstVisibleItem == 0) {
					mLayoutTopPY.setVisibility(View.INVISIBLE);
					return;
				}else{
					// Converts the list position to a data index.
					int key = (firstVisibleItem - 1);
					mLayoutTopPY.setVisibility(View.VISIBLE);
					// Updates the pinned letter when a header row reaches the top, or when
					// scrolling up above the last recorded header. This way the section is
					// recomputed only at those points.
					if(key>=0 && data.get(key).isType){
						int s = EnginContactsLoc.getSectionForPosition(key,data);
						mTxtTopPY.setText(data.get(s).name);
						mLastFirstVisibleItem = key;
					}else if(key<mLastFirstVisibleItem){
						int s = EnginContactsLoc.getSectionForPosition(key,data);
						mTxtTopPY.setText(data.get(s).name);
					}
				}
			}
		});

		// Pull refresh and load-more are off; the list moves only by scrolling and the side bar.
		mList.setPullRefreshEnable(false);
		mList.setPullLoadEnable(false, true);	
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,long arg3) {
				if(null == data)
					return;
				int active = arg2 - 1;
				// Acts only inside ChatMemberNew. CODE_CHAT starts a session and closes the
				// activity, CODE_DETAIL opens details and keeps it open, and any other code asks
				// for permission first.
				if(active < data.size() && mCon instanceof ChatMemberNew){
					if(((ChatMemberNew)mCon).requestCode==ChatMemberNew.CODE_CHAT){
						SessionHelper.startP2PSession(mCxt, data.get(active).id);
						mCon.finish();
					}else if(((ChatMemberNew)mCon).requestCode==ChatMemberNew.CODE_DETAIL){
						CardDetailsActivity.intoCardDetail(mCxt,data.get(active).id, null);
					}else{
						getP2PAuth(active);
					}
				}
			}
		});
	}
	
	private final class Holder{
		GYImageView  mImg;
		TextView	 mTxtName;
		TextView	 mTxtZM;
		View	     mLayout;
	}

	/**
	 * Uptime in milliseconds of the last side-bar touch.
	 */
	long dur;

	// 最后一次触摸字母1.5秒后隐藏悬浮字母
	Runnable callback = new Runnable() {

		@Override
		public void run() {
			// If a touch came in since this was posted, it waits again instead of hiding.
			if (SystemClock.uptimeMillis() - dur >= 1500) {
				mTxtFloat.setVisibility(View.INVISIBLE);
				mTxtFloat.startAnimation(AnimationUtils.loadAnimation(mCxt, R.anim.page_out_fast));
			} else {
				checkDis();
			}
		}
	};

	void checkDis() {
		// Removes any pending hide before posting, so only one is queued at a time.
		this.removeCallbacks(callback);
		this.postDelayed(callback, 1500);
	}
	
	private final class Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(data == null) return 0;
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the contact; callers read data directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The list height is also recomputed from its children after every change.
			Utils.setListViewHeightBasedOnChildren(mList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder  h = null;
			if(convertView==null){
				h = new Holder();
				convertView     = mCxt.getLayoutInflater().inflate(R.layout.hand_chat_member_item,null);
				h.mImg              =(GYImageView) convertView.findViewById(R.id.mImg);
				h.mTxtName          =(TextView) convertView.findViewById(R.id.mTxtName);
				h.mTxtZM            =(TextView) convertView.findViewById(R.id.mTxtZM);
				h.mLayout           = convertView.findViewById(R.id.mLayout);
				convertView.setTag(h);
			}else{
				h = (Holder) convertView.getTag();
			}
			
			// Rows with isType set are section headers. Both branches set both visibilities
			// because a recycled view may come from the other kind of row.
			if(data.get(position).isType){
				h.mTxtZM.setVisibility(View.VISIBLE);
				h.mLayout.setVisibility(View.GONE);
				h.mTxtZM.setText(data.get(position).getName());
			}else{
				h.mTxtZM.setVisibility(View.GONE);
				h.mLayout.setVisibility(View.VISIBLE);
				h.mTxtName.setText(data.get(position).getName());
				h.mImg.setImage(BitmapUrls.getAvatarUrl(data.get(position).imgUrl));
			}
			return convertView;
		}
	}
	
	@Override
	public void clear() {
		
	}
	
	/**
	 * 在线加载联系人
	 */
	private void initData(boolean isRefresh) {
		// isRefresh only controls whether the loading view is shown; onComplete always hides it.
		if(isRefresh) {
			showLoading();
		}
		Map<String,String> paramMap  = new HashMap<String, String>();
		paramMap.put("userId", Constant.getUid());
		paramMap.put("groupId", "");
		paramMap.put("keywords", "");
		// The request object is passed to the call; onGetSucc reads its parsed data.
		final ReqContacts mReq = new ReqContacts(false);
		NetAsynTask.connectByGet((Constant.url_base_api+"contact/list"),paramMap, new NetCallback() {

			@Override
			public void onGetSucc() {
				// An empty reply keeps the current list and only shows the empty-state view.
				if(mReq.data != null && mReq.data.size() > 0) {
					// Refills the existing list in place and then rebuilds the index to match.
					data.clear();
					data.addAll(mReq.data);
					mapWebIndex = EnginContactsWeb.initIndexPos(data);
					mLayoutNoData.setVisibility(View.INVISIBLE);
					mAdapter.notifyDataSetChanged();
				} else {
					mLayoutNoData.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onGetFaild() {

			}

			@Override
			public void onGetError() {

			}

			@Override
			public void onComplete() {
				showLoadingDone();
				onRefreshEnd();
				Log.e("通讯录，在线初始化完毕");
			}
		}, mReq);
	}
	
	private void filterData(String name) {
		// Single quotes are doubled for the SQL literal, so O'Neil becomes name like '%O''Neil%'.
		// A null name matches everything.
		data = EnginContactsWeb.filterTeamData("",map,"name like '%"+(name==null?"":name.replace("'", "''"))+"%'");
		mapWebIndex = EnginContactsWeb.initIndexPos(data);
	}
	
	@Override
	public boolean onKeyDown(KeyEvent event) {

		if(event!=null && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// With a search active, Back clears it and is consumed instead of leaving the page.
			if(!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull ){
				hidEditBtn(true);
				return true;
			}
		}
		
		return super.onKeyDown(event);
	}

	private boolean allowSendMessage=true;

	/**
	 * Asks the server whether the chosen contact accepts messages. A nonzero flag opens a
	 * confirmation dialog; 0 shows a toast instead.
	 */
	private void getP2PAuth(final int pos){
		BaseRequest<Object> mReq = new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if(StringUtil.isNotBlank(json)){
					Log.e(json);
					try {
						JSONObject obj = new JSONObject(json);
						// A reply with no code counts as an error because the default is 1.
						int code = obj.optInt("code", 1);
						if(code==0){
							// Only the first entry of "results" is read.
							JSONObject res = obj.optJSONArray("results").optJSONObject(0);
							mCanSendP2P = res.getInt("sendMsgAuth");
							return SUCCESS;
						}else{
							return ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				}else{
					return ERROR;
				}
			}
		};
		// Dismissed in onComplete.
		final LoadingDialog dg= new LoadingDialog(mCon);
		dg.show();
		NetHelper.getCard(data.get(pos).id,1, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// Any nonzero value allows sending.
				allowSendMessage = (mCanSendP2P==0?false:true);
				if(allowSendMessage){
					showQD(pos);
				}else{
					ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
				}
			}

			@Override
			public void onComplete() {
				dg.dismiss();
			}
		},mReq,"");
	}
	
	/**
	 * Confirms the chosen contact. Confirming sends its id, type 1, name and image back to the
	 * caller as RESULT_OK and closes the activity.
	 */
	private void showQD(final int pos){
		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2(0);
		View view = View.inflate(mCxt, R.layout.dialog_hand_chat_member_zf, null);
		((TextView)view.findViewById(R.id.mTxtContent)).setText(data.get(pos).getName());
		final Button        mBtnQD = (Button)       view.findViewById(R.id.btnQD);
		final Button        mBtnQX = (Button)       view.findViewById(R.id.btnQX);
		mBtnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent is = new Intent();
				//传递id、名字、头像
				is.putExtra("id", data.get(pos).id);
				is.putExtra("type", 1);
				is.putExtra("name", data.get(pos).getName());
				is.putExtra("image", data.get(pos).imgUrl);
				
				 mCxt.setResult(Activity.RESULT_OK, is);
				// Dismissed without animation because the activity finishes right after.
				dg.dismissNoAnim();
				mCxt.finish();
			}
		});
		mBtnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(view);
		dg.show();
	}
}

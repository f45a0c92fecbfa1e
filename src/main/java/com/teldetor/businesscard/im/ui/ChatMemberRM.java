/*
 * Shows the team contacts with the current user put first, lets the user filter them by name or
 * jump to a letter, and returns one picked contact to the caller. initData loads the full list on
 * a background thread and applies it through mHandler. The search box's text watcher replaces data
 * and mapWebIndex on the main thread. The side bar and the scroll listener read those two fields
 * to move the list and update the pinned letter header. Tapping a contact row opens a confirm
 * dialog whose confirm button sets RESULT_OK with that contact's fields and finishes the activity.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.os.Bundle;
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

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.SideBar;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.bean.ContactsWebBean;
import com.teldetor.businesscard.contacts.provider.EnginContactsLoc;
import com.teldetor.businesscard.contacts.provider.EnginContactsWeb;
import com.teldetor.businesscard.contacts.widget.SelfEdit;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMemberRM extends SimpleActivity {
	SideBar mLayoutPy;
	TextView mTxtFloat;
	TextView mTxtTishi;
	View mLayoutNoData;
	
	XListView mList;
	Adapter mAdapter;
	
	SelfEdit mEdit;
	View mLayoutTopPY;
	TextView mTxtTopPY;
	
	/**
	 * Entry for the signed-in user, filled from Constant; it is put at index 0 only by the first
	 * load in initData.
	 */
	ContactsWebBean myModel;
	public List<ContactsWebBean> data = new ArrayList<ContactsWebBean>();
	Map<String, String> map = new HashMap<String, String>(); //人脉分组信息
	/**
	 * Maps a side-bar letter to its index in data, and is rebuilt every time data is replaced.
	 */
	Map<String, Integer> mapWebIndex = new HashMap<String, Integer>(); //人脉POS

	boolean hasTouch = false;
	View mImgClear;
	
	boolean isEditFull = false;
	
	/**
	 * Uptime in ms of the last side-bar letter change, compared against by callback.
	 */
	long dur;
	boolean isLoading = false;
	
    /**
     * Hides the floating letter only after 1500 ms pass with no new letter; otherwise it re-arms
     * itself, e.g. letter at 0 and again at 1000 gives a hide at 2500.
     */
    Runnable callback = new Runnable() {
		
		@Override
		public void run() {
			if(SystemClock.uptimeMillis() - dur >= 1500){
				mTxtFloat.setVisibility(View.INVISIBLE);
				mTxtFloat.startAnimation(AnimationUtils.loadAnimation(ChatMemberRM.this, R.anim.page_out_fast));
			}else{
				checkDis();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hand_chat_member_rm);
		
		initView();
	}
	
	/**
	 * Order matters: initLXR finds mList and mEdit, which initList and initData then use.
	 */
	private void initView() {
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		myModel = new ContactsWebBean();
		myModel.id = Constant.getUid();
		myModel.name = Constant.getUName();
		myModel.imgUrl = Constant.getULogo();
		myModel.zhiWu = Constant.getUZhiWu();
		myModel.gongsi = Constant.getUGongSi();
		
		mLayoutTopPY = findViewById(R.id.mLayoutTopPY);
		mTxtTopPY = (TextView) findViewById(R.id.mTxtTopPY);
		
		mLayoutNoData = findViewById(R.id.mLayoutNoData);
		
		mImgClear = findViewById(R.id.mImgClear);
		
		findViewById(R.id.mBtnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});
		
		initLXR();
		initList();
		initData();
	}
	
	/**
	 * If the user has typed before the load finishes, the result is dropped so it cannot overwrite
	 * the filtered list; a null result leaves data null and the adapter shows zero rows.
	 */
	private void initData() {
		new Thread(){
			public void run() {
				final List<ContactsWebBean> list = EnginContactsWeb.filterTeamData("", map);
				
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mEdit.length() > 0) {
							showLoadingDone();
							return;
						}
						if (list != null) {
							list.add(0, myModel);
						}
						data = list;
						mapWebIndex = EnginContactsWeb.initIndexPos(list);
						mAdapter.notifyDataSetChanged();
						
						showLoadingDone();
					}
				});
			}
		}.start();
	}
	
	/**
	 * Clearing the text fires afterTextChanged, which reloads the unfiltered list.
	 */
	private void hidEditBtn(boolean isAni) {
		mEdit.setText("");
		isEditFull = false;
		mList.requestFocus();
		Utils.hideSoftInput(ChatMemberRM.this, mEdit);
	}
	
	void initLXR(){
		mEdit = (SelfEdit) findViewById(R.id.mEditSearch);
		mList = (XListView) findViewById(R.id.mList);
		mList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Closes the keyboard as a touch starts; returning false lets the list still
				// scroll and take clicks.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.hideSoftInput(ChatMemberRM.this, mEdit);
				}
				return false;
			}
		});
		mLayoutPy = (SideBar) findViewById(R.id.mLayoutPy);
		mLayoutPy.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s, int pos) {
				mTxtFloat.setText(s);
				
				if (mTxtFloat.getVisibility() != View.VISIBLE) {
					mTxtFloat.setVisibility(View.VISIBLE);
					mTxtFloat.startAnimation(AnimationUtils.loadAnimation(ChatMemberRM.this, R.anim.page_in_fast));
				}
				
				dur = SystemClock.uptimeMillis();
				checkDis();
				
				// For a letter with no rows, it first searches backwards from the letter before
				// pos, then forwards from pos-1 (or 0); e.g. pos 3 tries 2,1,0 then 2,3,4 and so
				// on.
				int position = -1;
				if (!mapWebIndex.containsKey(s)) {
					for (int i=pos-1; i<SideBar.b.length && i>=0; i--) {
						if(mapWebIndex.containsKey(SideBar.b[i])){
							position = mapWebIndex.get(SideBar.b[i]);
							break;
						}
					}
					if (position == -1) {
						for (int i=(pos == 0 ? pos : pos - 1); i<SideBar.b.length; i++) {
							if(mapWebIndex.containsKey(SideBar.b[i])){
								position = mapWebIndex.get(SideBar.b[i]);
								break;
							}
						}
					}
				}else{
					position = mapWebIndex.get(s);
				}
				// No letter matched, so it falls back to the top.
				if (position == -1) {
					position = 0;
				}
				// Adds one for the same row offset that the item click listener subtracts, but
				// never moves past the last adapter row.
				if (position < mList.getAdapter().getCount()-1) {
					position = position+1;
				}
				mList.setSelection(position);
			}
		});
		mTxtFloat = (TextView) findViewById(R.id.mTxtFloat);
		mTxtTishi = (TextView) findViewById(R.id.mTxtTishi);
		// mWarnView comes from the parent activity and is wired only when present; taps are
		// ignored while isLoading is set.
		if (mWarnView != null) {
			mWarnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!isLoading){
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// Filtering is synchronous on the main thread; the empty-text branch reloads without
			// inserting myModel, unlike initData.
			public void afterTextChanged(Editable s) {
				if(mEdit.length() > 0){
					mImgClear.setVisibility(View.VISIBLE);
					filterData(s.toString());
				}else{
					mImgClear.setVisibility(View.INVISIBLE);
					data = EnginContactsWeb.filterTeamData("", map);
					mapWebIndex = EnginContactsWeb.initIndexPos(data);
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
		
		// Returns false so the field still gets focus and cursor handling.
		mEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hasTouch = true;
				return false;
			}
		});
	}
	
	/**
	 * Both pull actions end up disabled by the calls below, so the empty listener callbacks never
	 * run in this state.
	 */
	private void initList() {
		mAdapter = new Adapter();
		mList.setAdapter(mAdapter);

		mList.setPullRefreshEnable(true);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirstVisibleItem = -1;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem > 1 ){
					int laseTopPyPos = firstVisibleItem - 1;
					mLayoutTopPY.setVisibility(View.VISIBLE);
					// A header row at the top sets the title and is remembered, and scrolling back
					// above it recomputes the section.
					if (laseTopPyPos >= 0 && data.get(laseTopPyPos).isType) {
						int section = EnginContactsLoc.getSectionForPosition(laseTopPyPos, data);
						mTxtTopPY.setText(data.get(section).name);
						lastFirstVisibleItem = laseTopPyPos;
					}else if (laseTopPyPos < lastFirstVisibleItem) {
						int section = EnginContactsLoc.getSectionForPosition(laseTopPyPos, data);
						mTxtTopPY.setText(data.get(section).name);
					}
				}else{
					mLayoutTopPY.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onPullRefreshTime() {
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		mList.setPullRefreshEnable(false);
		mList.setPullLoadEnable(false, true);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Converts list position to a data index and ignores null data, positions past the
				// end, and letter header rows.
				if (data == null || position - 1 >= data.size() || data.get(position - 1).isType) {
					return;
				}
				
				showQD(position - 1);
			}
		});
		
		
	}
	
	/**
	 * Removing before posting keeps at most one pending hide.
	 */
	void checkDis() {
		mHandler.removeCallbacks(callback);
		mHandler.postDelayed(callback, 1500);
	}
	
	/**
	 * Single quotes are doubled before going into the LIKE clause, e.g. input a'b gives name like
	 * '%a''b%'.
	 */
	private void filterData(String str) {
		data = EnginContactsWeb.filterTeamData("", map,  
				"name like '%"+(str == null ? "" : str.replace("'", "''"))+"%'");
		mapWebIndex = EnginContactsWeb.initIndexPos(data);
	}
	
	/**
	 * index is a data position captured now; the confirm handler reads data again at click time.
	 */
	private void showQD(final int index){
		final Dialog dialog = new Dialog(this);
		dialog.setBackgroud2(0);
		View dv = View.inflate(this, R.layout.dialog_hand_chat_member_zf, null);
		TextView mTxtContent = (TextView) dv.findViewById(R.id.mTxtContent);
		TextView txt = (TextView) dv.findViewById(R.id.txt);
		txt.setText("确定分享名片:");
		mTxtContent.setText(data.get(index).getName());
		Button btnQD = (Button) dv.findViewById(R.id.btnQD);
		Button btnQX = (Button) dv.findViewById(R.id.btnQX);
		// Sends the contact back with type 1; the dialog is dismissed without animation because
		// the activity finishes at once.
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", data.get(index).id);
				intent.putExtra("type", 1);
				intent.putExtra("name", data.get(index).getName());
				intent.putExtra("image", data.get(index).imgUrl);
				intent.putExtra("zhiwei", data.get(index).zhiWu);
				intent.putExtra("gongsi", data.get(index).gongsi);
				setResult(RESULT_OK, intent);
				dialog.dismissNoAnim();
				finish();
			}
		});
		
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(dv);
		dialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event !=null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) { 
			if (!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull) { 
				hidEditBtn(true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads the activity's data field directly, so each reassignment of data needs a following
	 * notifyDataSetChanged.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (data == null) {
				return 0;
			}
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(mList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h;
			if (convertView == null) {
				h = new Holder();
				convertView = getLayoutInflater().inflate(R.layout.hand_chat_member_item, null);
				h.mImg = (GYImageView) convertView.findViewById(R.id.mImg);
				h.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
				h.mTxtZM = (TextView) convertView.findViewById(R.id.mTxtZM);
				h.mLayout = convertView.findViewById(R.id.mLayout);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			
			// Letter header rows show only their letter, while contact rows show name and avatar.
			if (data.get(position).isType) {
				h.mTxtZM.setVisibility(View.VISIBLE);
				h.mLayout.setVisibility(View.GONE);
				h.mTxtZM.setText(data.get(position).getName());
			} else {
				h.mTxtZM.setVisibility(View.GONE);
				h.mLayout.setVisibility(View.VISIBLE);
				h.mTxtName.setText(data.get(position).getName());
				h.mImg.setImage(BitmapUrls.getAvatarUrl(data.get(position).imgUrl));
			}
			
			return convertView;
		}

		private final class Holder {
			TextView mTxtName;
			GYImageView mImg;
			View mLayout;
			TextView mTxtZM;
		}

	}
}

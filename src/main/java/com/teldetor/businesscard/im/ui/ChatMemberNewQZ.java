/*
 * Lists the user's groups on one page of the chat member picker, filters them by name from a
 * search box, and acts on a tapped group according to the host activity's request code. Group
 * lists come from MyGroupDao into the shared data field, and the inner Adapter renders that field.
 * initData loads the list on an AsyncTask when the page is entered or pulled to refresh, while
 * each text change queries the DAO directly on the UI thread. The flags hasTouch and isEditFull
 * carry the search box's expanded state across its touch, focus and click listeners, and
 * hidEditBtn resets that state when the page is left or back is pressed.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.contacts.widget.SelfEdit;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class ChatMemberNewQZ extends PageItem implements OnClickListener {
	Activity mCon;
	SelfEdit mEdit;
	/**
	 * Set by the touch listener so that a focus gain expands the search box only when a touch
	 * caused it, not when focus arrives some other way.
	 */
	boolean hasTouch = false;
	/**
	 * True while the search box is expanded; showEditBtn acts only on the false-to-true change,
	 * and hidEditBtn sets it back.
	 */
	boolean isEditFull = false;
	View mLayoutEdit,mImgClear,mTxtTiShiSearch;
	Adapter mAdp;
	View mBtnSearch;
	TextView mTxtTiShi;
	XListView mList;
	private MyGroupDao mGroupDao;
	/**
	 * Read by the adapter, the item click handler and the confirm dialog; it is reassigned to each
	 * new DAO result, but doSearch's no-match branch clears the current list in place.
	 */
	List<GroupBean> data;
	View mLayoutNoData;
	public ChatMemberNewQZ(Activity con) {
		super(con, R.layout.hand_chat_member_new_qz);
		mCon = con;
		mGroupDao = new MyGroupDaoImpl();
		data = new ArrayList<>();
		mAdp = new Adapter();
		mLayoutNoData = findViewById(R.id.mLayoutNoData);
		mImgClear = findViewById(R.id.mImgClear);
		mImgClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mEdit.setText("");
			}
		});
		mTxtTiShiSearch = findViewById(R.id.mTxtTiShiSearch);
		mTxtTiShi = (TextView) findViewById(R.id.mTxtTiShi);
		mTxtTiShi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mBtnSearch = findViewById(R.id.mBtnSearch);
		mBtnSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});
		mTxtTiShiSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidEditBtn(true);
			}
		});
		mEdit = (SelfEdit) findViewById(R.id.mEdit);
		mEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including the clear done by hidEditBtn, hides the search hint.
				mTxtTiShiSearch.setVisibility(View.INVISIBLE);
				// Empty text restores the full group list synchronously; if the DAO returns null
				// or an empty list, the previously shown (possibly filtered or cleared) rows stay.
				if (mEdit.length() == 0) {
					List<GroupBean> list = mGroupDao.findMyGroups();
					if (list != null && list.size() > 0) {
						data = list;
						mAdp.notifyDataSetChanged();
					}
					mTxtTiShi.setVisibility(View.INVISIBLE);
					mImgClear.setVisibility(View.INVISIBLE);
				} else {
					mImgClear.setVisibility(View.VISIBLE);
					doSearch();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		});
		mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				// hasTouch is consumed here, so a later focus gain without a touch does not expand
				// the box again.
				if (hasFocus && hasTouch) {
					hasTouch = false;
					showEditBtn();
				}
			}
		});
		mEdit.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				hasTouch = true;
				// Returning false leaves the touch to the EditText, so cursor placement and the
				// keyboard still work.
				return false;
			}
		});
		// The click handler covers taps while the box already has focus, when onFocusChange would
		// not fire.
		mEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditBtn();
			}
		});

		mLayoutEdit = findViewById(R.id.mLayoutEdit);
		mList = (XListView) findViewById(R.id.mListQZ);
		mList.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The keyboard is hidden on the first touch of the list; returning false lets
				// scrolling and item clicks go on as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Utils.hideSoftInput(mCxt, mEdit);
				}
				return false;
			}
		});
		mList.setPullRefreshEnable(true);
		// Only pull-to-refresh does anything here, and it reloads through initData; the other two
		// callbacks are empty.
		mList.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				initData();
			}
			
			@Override
			public void onLoadMore() {
			}
			
			@Override
			public void onPullRefreshTime() {
			}
		});
		mList.setPullLoadEnable(false,true);
		mList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(null == data || data.size() <= 0) {
					return;
				}
				// position 0 is the list header
				int pos = position-1;
				// For example, tapping position 3 gives pos 2 and selects data.get(2), while a tap
				// on the header gives -1 and is ignored.
				if(0 <= pos && pos < data.size()) {
					
				} else {
					return;
				}
				mList.requestFocus();
				// With CODE_CHAT the group's tid opens a team session and the picker closes; with
				// CODE_DETAIL the group's id opens its detail page and the picker stays; any other
				// code asks for confirmation. If the host is not a ChatMemberNew, a tap does
				// nothing.
				if(mCon instanceof ChatMemberNew) {
					int requestCode = ((ChatMemberNew)mCon).requestCode;
					if(requestCode == ChatMemberNew.CODE_CHAT) {
						SessionHelper.startTeamSession(mCxt, "" + data.get(pos).tid);
						mCon.finish();
					} else if(requestCode == ChatMemberNew.CODE_DETAIL) {
						GroupDetailActivity.start(mCon, data.get(pos).id);
					} else {
						showQD(pos);
					}
				}
			}
		});
		
		mList.setAdapter(mAdp);
	}

	@Override
	public void clear() {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onGetIn() {
		mList.requestFocus();
		// The loading state is shown only when nothing is listed yet; otherwise the old rows stay
		// visible while the reload runs.
		if (null == data || data.size() <= 0) {
			showLoading();
		}
		initData();
		super.onGetIn();
	}
	@Override
	public void onReStart() {
		super.onReStart();
	}
	
	/**
	 * Runs on the UI thread on every non-empty text change and replaces the rows with the name
	 * matches.
	 */
	private void doSearch() {
		List<GroupBean> list = mGroupDao.searchByName(mEdit.getText().toString());
		if(null != list && list.size() > 0) {
			data = list;
			mAdp.notifyDataSetChanged();
			mTxtTiShi.setVisibility(View.INVISIBLE);
		} else {
			// No match empties the list and shows the no-result hint in place of any rows.
			data.clear();
			mAdp.notifyDataSetChanged();
			mTxtTiShi.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClicknRefresh() {
		showLoading();
		initData();
		
	}
	
	private void initData() {
		AsyncTask<Void, Void, List<GroupBean>> task = new AsyncTask<Void, Void, List<GroupBean>>() {

			@Override
			protected List<GroupBean> doInBackground(Void... params) {
				return mGroupDao.findMyGroups();
			}

			@Override
			protected void onPostExecute(List<GroupBean> data) {
				// A null result leaves the page as it is: the refresh header is not stopped and
				// the loading state is not ended.
				if(null != data) {
					ChatMemberNewQZ.this.data = data;
					if(null != ChatMemberNewQZ.this.data && ChatMemberNewQZ.this.data.size() > 0) {
						mLayoutNoData.setVisibility(View.INVISIBLE);
						mList.setVisibility(View.VISIBLE);
						mAdp.notifyDataSetChanged();
					} else {
						mLayoutNoData.setVisibility(View.VISIBLE);
						mList.setVisibility(View.INVISIBLE);
					}
					mList.stopRefresh();
					showLoadingDone();
				}
			}
		};
		task.execute();
	}
	
	/**
	 * Confirms the group at pos with a dialog. Confirming returns it to the caller as RESULT_OK
	 * with its tid as the string extra "id", "type" 2, its name and its logo, then finishes the
	 * activity.
	 */
	private void showQD(final int pos) {
		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2(0);
		View view = View.inflate(mCxt, R.layout.dialog_hand_chat_member_zf,null);
		((TextView) view.findViewById(R.id.mTxtContent)).setText(data.get(pos).name);
		Button qd = (Button) view.findViewById(R.id.btnQD);
		Button qx = (Button) view.findViewById(R.id.btnQX);
		qd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", "" + data.get(pos).tid);
				intent.putExtra("type", 2);
				intent.putExtra("name", data.get(pos).name);
				intent.putExtra("image", data.get(pos).logo);
				mCxt.setResult(Activity.RESULT_OK, intent);
				dg.dismissNoAnim();
				mCxt.finish();
			}
		});
		qx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(view);
		dg.show();
	}
	/**
	 * Setting empty text fires the text watcher, which reloads the full group list. The search
	 * mode then collapses, focus moves to the list and the keyboard is hidden.
	 */
	public void hidEditBtn(boolean clearText) {
		mEdit.setText("");
		isEditFull = false;
		mTxtTiShiSearch.setVisibility(View.INVISIBLE);
		mList.requestFocus();
		Utils.hideSoftInput(mCxt, mEdit);
	}
	private void showEditBtn() {
		if (!isEditFull) {
			isEditFull = true;
			mEdit.clearAnimation();
			mTxtTiShiSearch.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onGetOut() {
		Utils.hideSoftInput(mCxt, mEdit);
		// Leaving the page resets a typed or expanded search, so the next visit starts from the
		// full, unfiltered list.
		if((!StringUtil.isBlank(mEdit.getText().toString()))) {
			hidEditBtn(true);
		} else if(isEditFull) {
			hidEditBtn(true);
		}
		super.onGetOut();
	}
	@Override
	public boolean onKeyDown(KeyEvent event) {
		// Back is consumed only to close an active search; otherwise it goes to the parent
		// handler.
		if(null != event && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((!StringUtil.isBlank(mEdit.getText().toString()))) {
				hidEditBtn(true);
				return true;
			} else if(isEditFull) {
				hidEditBtn(true);
				return true;
			}
		}
		return super.onKeyDown(event);
	}
	
	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			if(null == data) {
				return 0;
			}
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position; click handlers read the GroupBean from data
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Every data change passes through here, so each one also runs the Utils height adjustment
		 * on the list.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(mList);
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			Holder holder;
			View view;
			// New row views are inflated with a Holder stored as their tag; recycled views reuse
			// that Holder.
			if(null == contentView) {
				holder = new Holder();
				view = View.inflate(mCxt,R.layout.my_contacts_qz_item,null);
				holder.img = (GYImageView) view.findViewById(R.id.mImg);
				holder.mTxtName = (TextView) view.findViewById(R.id.mTxtName);
				holder.mTxtContent = (TextView) view.findViewById(R.id.mTxtContext);
				holder.mTxtPower = (TextView) view.findViewById(R.id.mTxtQZ);
				holder.mTxtQZImg = (TextView) view.findViewById(R.id.mTxtQZImg);
				view.setTag(holder);
			} else {
				view = contentView;
				holder = (Holder) view.getTag();
			}
			GroupBean bean = data.get(position);
			holder.img.setImage(BitmapUrls.addSuffix(bean.logo, 40));
			holder.mTxtName.setText(bean.name);
			holder.mTxtContent.setText(bean.intro);
			// Role 0 shows the group-owner label with its icon, role 1 the administrator label
			// with its icon, and any other role hides both. Every branch sets both views, so a
			// recycled row never keeps a stale badge, and INVISIBLE keeps the row layout from
			// shifting.
			if(bean.role == 0) {
				holder.mTxtPower.setVisibility(View.VISIBLE);
				holder.mTxtQZImg.setVisibility(View.VISIBLE);
				holder.mTxtPower.setText("群主");
				holder.mTxtQZImg.setBackgroundResource(R.drawable.icon_qz_quanzhu);
			} else if(bean.role == 1) {
				holder.mTxtPower.setVisibility(View.VISIBLE);
				holder.mTxtQZImg.setVisibility(View.VISIBLE);
				holder.mTxtPower.setText("管理员");
				holder.mTxtQZImg.setBackgroundResource(R.drawable.icon_qz_admin);
			} else {
				holder.mTxtPower.setVisibility(View.INVISIBLE);
				holder.mTxtQZImg.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		private final class Holder {
			GYImageView img;
			TextView mTxtName, mTxtContent,mTxtPower,mTxtQZImg;
		}
	}
}

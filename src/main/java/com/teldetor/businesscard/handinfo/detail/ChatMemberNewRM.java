/*
 * Shows a searchable, letter-indexed contact list inside a page for picking a chat member. Tapping
 * a contact either opens a one-to-one session, or after a confirm dialog returns the contact's id,
 * name and image as the activity result. The list starts from locally filtered team data, is
 * fetched from the contact/list endpoint when the page is entered with an empty list, and is
 * re-filtered on every search-text change. The shared data list backs the adapter, the sticky
 * header, the side bar and click handling. Each time it is replaced, mapWebIndex (section letter
 * to list position) is rebuilt from it so side-bar jumps stay correct.
 */
package com.teldetor.businesscard.handinfo.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.SideBar;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.contacts.EnginContactsLoc;
import com.teldetor.businesscard.contacts.EnginContactsWeb;
import com.teldetor.businesscard.contacts.ModelContactsWeb;
import com.teldetor.businesscard.contacts.ReqContacts;
import com.teldetor.businesscard.contacts.SelfEdit;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.im.ui.ChatMemberNew;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/** 群创建界面 选择成员 */
public class ChatMemberNewRM extends PageItem {
	Adapter mAdapter;
	SelfEdit mEdit;
	XListView mList;
	SideBar mLayoutPy;
	Date mDate;
	FinalBitmap fb;
	boolean isWeb;
	TextView mTxtFloat;
	TextView mTxtTishi;
	View mImgClear;
	View mLayoutTopPY;
	TextView mTxtTopPY;
	Map<String, String> map = new HashMap<String, String>(); //过滤条件
	/**
	 * Rebuilt by EnginContactsWeb.initIndexPos after every change to data; the side-bar listener
	 * reads it to turn a touched letter into a list position.
	 */
	Map<String, Integer> mapWebIndex = new HashMap<String, Integer>(); //网络加载按母所在坐标
	/**
	 * Holds both section rows (isType true, name is the letter) and contact rows, in display
	 * order; the adapter, scroll header and item click all index into it.
	 */
	public List<ModelContactsWeb> data;//数据
	View mLayoutNoData;
	int preCount = 0;
	boolean hasShowInput = false;
	Activity mCon;

	public ChatMemberNewRM(Activity cxt) {
		// initView looks up views with findViewById, so it can only run after the super
		// constructor has set up the layout.
		super(cxt, R.layout.hand_chat_member_new_rm);
		this.mCon = cxt;
		this.initView();
	}

	private void initView() {
		// Avatars are capped to the grid item height in both dimensions, show the default portrait
		// while loading or on failure, and get 5-pixel rounded corners; a null bitmap passes
		// through the filter as null.
		this.fb = FinalBitmap.create(mCxt, Constant.path_cache);
		this.fb.configLoadfailImage(R.drawable.def_touxiang);
		this.fb.configLoadingImage(R.drawable.def_touxiang);
		this.fb.configBitmapMaxHeight(getResources().getDimensionPixelSize(R.dimen.news_subscription_grid_item_h));
		this.fb.configBitmapMaxWidth(getResources().getDimensionPixelSize(R.dimen.news_subscription_grid_item_h));
		this.fb.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
			@Override
			public Bitmap onFilter(Bitmap bmp) {
				return bmp != null ? ImageUtil.getRoundedCornerBitmap(bmp, 5) : null;
			}
		});

		//加载网络数据
		this.data = EnginContactsWeb.filterTeamData("", this.map);
		this.mapWebIndex = EnginContactsWeb.initIndexPos(this.data);
		this.mLayoutTopPY = this.findViewById(R.id.mLayoutTopPY);
		this.mTxtTopPY = (TextView) this.findViewById(R.id.mTxtTopPY);
		this.mLayoutNoData = this.findViewById(R.id.mLayoutNoData);
		this.mImgClear = this.findViewById(R.id.mImgClear);
		this.findViewById(R.id.mBtnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				ChatMemberNewRM.this.hidEditBtn(true);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// initLXR must run before initList, because initList configures mList, which initLXR
		// assigns.
		this.initLXR();
		this.initList();
		this.showLoadingDone();
	}

	@Override
	public void onGetIn() {
		// The network fetch runs only when the list is null or empty, so a page with local data
		// never contacts the server on entry.
		if (this.data == null || this.data.size() <= 0) {
			this.initData(false);
		}
		super.onGetIn();
	}

	private void hidEditBtn(boolean isAnim) {
		//把不必要的东西 回归初始状态
		this.mEdit.setText("");
		this.isEditFull = false;
		//使编辑项失去焦点
		this.mList.requestFocus();
		Utils.hideSoftInput(this.mCxt, this.mEdit);//隐藏键盘
	}

	public void onRefreshEnd() {
		// Called from the request's onComplete whatever the outcome, so the refresh time is
		// stamped and both list indicators stop even after a failed load.
		this.mDate = new Date();
		this.mList.setRefreshTime(DateUtil.parseDate(this.mDate));
		this.mList.stopRefresh();
		this.mList.stopLoadMore();
	}

	/**
	 * Reset in hidEditBtn and checked by onKeyDown to decide whether Back clears the search.
	 */
	boolean isEditFull = false;
	/**
	 * Set by the search box's touch listener and cleared once the box gains focus.
	 */
	boolean hasTouch = false;//仅仅对 点击事件 感兴趣

	//加载 通信录
	void initLXR() {
		this.mEdit = (SelfEdit) this.findViewById(R.id.mEditSearch);
		this.mList = (XListView) this.findViewById(R.id.mList);
		this.mList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Only ACTION_DOWN hides the keyboard; returning false leaves scrolling and
					// item clicks to the list.
					Utils.hideSoftInput(ChatMemberNewRM.this.mCxt, ChatMemberNewRM.this.mEdit);
				}
				return false;
			}
		});
		this.mLayoutPy = (SideBar) this.findViewById(R.id.mLayoutPy);
		this.mLayoutPy.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String code, int index) {
				ChatMemberNewRM.this.mTxtFloat.setText(code);
				if (ChatMemberNewRM.this.mTxtFloat.getVisibility() != View.VISIBLE) {
					ChatMemberNewRM.this.mTxtFloat.setVisibility(View.VISIBLE);
					ChatMemberNewRM.this.mTxtFloat.startAnimation(AnimationUtils.loadAnimation(ChatMemberNewRM.this.mCxt, R.anim.page_in_fast));
				}
				// Records the last letter touch; checkDis then schedules the check that hides the
				// floating letter.
				ChatMemberNewRM.this.dur = SystemClock.uptimeMillis();
				ChatMemberNewRM.this.checkDis();
				//定位到位置
				int select = -1;
				// An exact letter match jumps straight there; otherwise letters above the touched
				// one are scanned upward, then letters from index - 1 downward. For example,
				// touching index 5 with no entries checks b[4] to b[0], then b[4], b[5] and
				// onward.
				if (ChatMemberNewRM.this.mapWebIndex.containsKey(code)) {
					select = ChatMemberNewRM.this.mapWebIndex.get(code);
				} else {
					//如果没有查找,就在其上面的序号中找
					for (int i = index - 1; i < SideBar.b.length && i >= 0; i--) {
						if (ChatMemberNewRM.this.mapWebIndex.containsKey(SideBar.b[i])) {
							select = ChatMemberNewRM.this.mapWebIndex.get(SideBar.b[i]);
							break;
						}
					}
					if (select == -1) {
						//在其下面的序号中找
						for (int i = index == 0 ? index : index - 1; i < SideBar.b.length; i++) {
							if (ChatMemberNewRM.this.mapWebIndex.containsKey(SideBar.b[i])) {
								select = ChatMemberNewRM.this.mapWebIndex.get(SideBar.b[i]);
								break;
							}
						}
					}
				}
				// With no match at all the list goes to the top.
				select = select != -1 ? select : 0;
				// List positions run one ahead of data indices, as the item click's position - 1
				// also assumes; the increment is skipped on the last row so the index stays in
				// range.
				if (select < ChatMemberNewRM.this.mList.getAdapter().getCount() - 1) {
					select++; //防止第一个项目多个 移不上去顶
				}
				ChatMemberNewRM.this.mList.setSelection(select);
			}
		});
		this.mTxtFloat = (TextView) this.findViewById(R.id.mTxtFloat);
		this.mTxtTishi = (TextView) this.findViewById(R.id.mTxtTishi);
		// mWarnView may be null; the retry is ignored while a load is in progress so requests do
		// not overlap.
		if (this.mWarnView != null) {
			this.mWarnView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (!ChatMemberNewRM.this.isLoading) {
						ChatMemberNewRM.this.onClicknRefresh();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		//点叉
		this.mImgClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				ChatMemberNewRM.this.hidEditBtn(false);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//增加变化
		this.mEdit.addTextChangedListener(new TextWatcher() { // 添加监听
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 当搜索框内容改变时动态显示和隐藏清除按钮
				if (ChatMemberNewRM.this.mEdit.length() > 0) {
					ChatMemberNewRM.this.mImgClear.setVisibility(View.VISIBLE);
					ChatMemberNewRM.this.filterData(s.toString());
				} else {
					ChatMemberNewRM.this.mImgClear.setVisibility(View.INVISIBLE);
					ChatMemberNewRM.this.data = EnginContactsWeb.filterTeamData("", ChatMemberNewRM.this.map);
					ChatMemberNewRM.this.mapWebIndex = EnginContactsWeb.initIndexPos(ChatMemberNewRM.this.data);
				}
				ChatMemberNewRM.this.mAdapter.notifyDataSetChanged();
			}
		});
		//监听焦点变化
		this.mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				//触发事件的是 触摸事件 清除 hasTouch
				if (hasFocus && ChatMemberNewRM.this.hasTouch) {
					ChatMemberNewRM.this.hasTouch = false;
				}
			}
		});
		this.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				NBSEventTraceEngine.onClickEventEnter(paramView, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		//发现搜索框没触摸也可以将其 获取焦点
		this.mEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
				// Returns false so the box still handles the touch and shows its cursor.
				ChatMemberNewRM.this.hasTouch = true;
				return false;
			}
		});
	}

	private void initList() {
		this.mAdapter = new Adapter();
		this.mList.setAdapter(this.mAdapter);
		this.mList.setPullRefreshEnable(true);
		this.mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirstVisibleItem = -1;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				//如果 页面在第一项时不显示
				if (firstVisibleItem == 0) {
					ChatMemberNewRM.this.mLayoutTopPY.setVisibility(View.INVISIBLE);
				} else {
					// Converts the first visible list position to a data index. For example,
					// firstVisibleItem 10 reads data[9]; if that is a section row, the header
					// shows the name of its section row and 9 is remembered. Scrolling back above
					// a remembered row recomputes the section, so the header follows upward
					// scrolling too.
					int position = firstVisibleItem - 1;
					ChatMemberNewRM.this.mLayoutTopPY.setVisibility(View.VISIBLE);
					if (position >= 0 && ChatMemberNewRM.this.data.get(position).isType) {
						int section = EnginContactsLoc.getSectionForPosition(position, ChatMemberNewRM.this.data);
						ChatMemberNewRM.this.mTxtTopPY.setText(ChatMemberNewRM.this.data.get(section).name);
						lastFirstVisibleItem = position;
					} else if (position < lastFirstVisibleItem) {
						int section = EnginContactsLoc.getSectionForPosition(position, ChatMemberNewRM.this.data);
						ChatMemberNewRM.this.mTxtTopPY.setText(ChatMemberNewRM.this.data.get(section).name);
					}
				}
			}
		});
		// The refresh callback reloads with the spinner shown, but pull-to-refresh and load-more
		// are both switched off just below.
		this.mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				ChatMemberNewRM.this.initData(true);
			}

			@Override
			public void onPullRefreshTime() {
				ChatMemberNewRM.this.mList.setRefreshTime(DateUtil.parseDate(ChatMemberNewRM.this.mDate)); //更新下拉刷新时间
			}

			@Override
			public void onLoadMore() {
			}
		});
		this.mList.setPullRefreshEnable(false); //不许下拉刷新
		this.mList.setPullLoadEnable(false, true);
		//设置点击
		this.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Works only inside a ChatMemberNew host. position - 1 maps the list row to the
				// data index, matching the side-bar offset.
				if (ChatMemberNewRM.this.data != null && position - 1 < ChatMemberNewRM.this.data.size() && ChatMemberNewRM.this.mCon instanceof ChatMemberNew) {
					// In chat mode the tap opens a one-to-one session and closes the picker; in
					// any other mode the choice goes through a confirm dialog first.
					if (((ChatMemberNew) ChatMemberNewRM.this.mCon).requestCode == ChatMemberNew.CODE_CHAT) {
						SessionHelper.startP2PSession(ChatMemberNewRM.this.mCxt, data.get(position - 1).id);
						ChatMemberNewRM.this.mCon.finish();
					} else {
						ChatMemberNewRM.this.showQD(position - 1);
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	/**
	 * Uptime in milliseconds of the most recent side-bar touch.
	 */
	long dur;
	Runnable callback = new Runnable() {
		@Override
		public void run() {
			// Hides the letter only if 1.5 s have passed since the last touch; otherwise it checks
			// again. For example, touches at 0 ms and 1000 ms: the second reposts the check for
			// 2500 ms, where 1500 ms have elapsed, so it hides.
			if (SystemClock.uptimeMillis() - ChatMemberNewRM.this.dur >= 1500) {
				ChatMemberNewRM.this.mTxtFloat.setVisibility(View.INVISIBLE);
				ChatMemberNewRM.this.mTxtFloat.startAnimation(AnimationUtils.loadAnimation(ChatMemberNewRM.this.mCxt, R.anim.page_out_fast));
			} else {
				ChatMemberNewRM.this.checkDis();
			}
		}
	};

	//让其1.5秒后消失
	void checkDis() {
		// Removing any pending run first keeps at most one hide check queued, however fast letters
		// change.
		this.removeCallbacks(this.callback);
		this.postDelayed(this.callback, 1500);
	}

	@Override
	public void clear() {
	}

	//加载联系人数据
	private void initData(boolean isRefresh) {
		if (isRefresh)
			this.showLoading();
		// userId plus empty groupId and keywords ask for the whole contact list;
		// NetHelper.parseParam processes the map before it is sent.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("groupId", "");
		map.put("keywords", "");
		NetHelper.parseParam(map);
		// mReq is handed to connectByGet, and onGetSucc reads the parsed list from mReq.data.
		final ReqContacts mReq = new ReqContacts(false);
		NetAsynTask.connectByGet(Constant.url_base_api + "contact/list", map, new NetCallback() {
			@Override
			public void onGetSucc() {
				if (mReq.data != null && mReq.data.size() > 0) {
					if (ChatMemberNewRM.this.data == null) {
						ChatMemberNewRM.this.data = new ArrayList<ModelContactsWeb>();
					}
					// Contents are replaced in place, so the adapter keeps the same list object;
					// the index is rebuilt before the adapter is notified.
					ChatMemberNewRM.this.data.clear();
					ChatMemberNewRM.this.data.addAll(mReq.data);
					ChatMemberNewRM.this.mapWebIndex = EnginContactsWeb.initIndexPos(ChatMemberNewRM.this.data);
					ChatMemberNewRM.this.mLayoutNoData.setVisibility(View.INVISIBLE);
					ChatMemberNewRM.this.mAdapter.notifyDataSetChanged();
				} else {
					// An empty response only shows the no-data layout and leaves any earlier rows
					// in place.
					ChatMemberNewRM.this.mLayoutNoData.setVisibility(View.VISIBLE);//显示无数据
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
				// onComplete ends the loading state and the refresh whether the request succeeded
				// or not; the failure callbacks do nothing extra.
				ChatMemberNewRM.this.showLoadingDone();
				ChatMemberNewRM.this.onRefreshEnd();
				Log.e("通讯录，在线初始化完毕");
			}
		}, mReq);
	}

	//数据过滤
	private void filterData(String keys) {
		// The keyword goes into a SQL LIKE clause with single quotes doubled, so "a'b" becomes
		// name like '%a''b%'. The caller refreshes the adapter; this method does not.
		this.data = EnginContactsWeb.filterTeamData("", this.map, "name like '%" + (keys == null ? "" : keys.replace("'", "''")) + "%'");
		this.mapWebIndex = EnginContactsWeb.initIndexPos(this.data);
	}

	//确认选择成员
	private void showQD(final int pos) {
		// The dialog shows the chosen contact's name. Confirming sends its id, name, image URL and
		// type 1 back as the result, then closes the host without animation; cancelling only
		// dismisses the dialog.
		final Dialog dg = new Dialog(this.mCxt);
		dg.setBackgroud2(0);
		View mView = View.inflate(this.mCxt, R.layout.dialog_hand_chat_member_zf, null);
		TextView txt = (TextView) mView.findViewById(R.id.mTxtContent);
		txt.setText(this.data.get(pos).getName());
		Button btnQD = (Button) mView.findViewById(R.id.btnQD); //确定号
		Button btnQX = (Button) mView.findViewById(R.id.btnQX); //取消号
		btnQD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NBSEventTraceEngine.onClickEventEnter(arg0, this);
				Intent intent = new Intent();
				intent.putExtra("id", ChatMemberNewRM.this.data.get(pos).id);
				intent.putExtra("type", 1);// 会话类型
				intent.putExtra("name", ChatMemberNewRM.this.data.get(pos).getName());
				intent.putExtra("image", ChatMemberNewRM.this.data.get(pos).imgUrl);
				ChatMemberNewRM.this.mCxt.setResult(Activity.RESULT_OK, intent);
				dg.dismissNoAnim();
				ChatMemberNewRM.this.mCxt.finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dg.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dg.setView(mView);
		dg.show();
	}

	@Override
	public boolean onKeyDown(KeyEvent event) {
		boolean result = true;
		// Back with search text present, or with isEditFull set, only clears the search and
		// consumes the key by returning true; otherwise the page handles Back.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && (!StringUtil.isBlank(this.mEdit.getText().toString()) || this.isEditFull)) {
			// 搜索框有内容时返回键先清空搜索
			this.hidEditBtn(true);
		} else {
			result = super.onKeyDown(event);
		}
		return result;
	}

	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ChatMemberNewRM.this.data == null ? 0 : ChatMemberNewRM.this.data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the model; code that needs a contact reads data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		//列表刷新后需要重新计算高度
		@Override
		public void notifyDataSetChanged() {
			// The list height is recomputed after every data change, so rows added or removed by
			// filtering resize the list.
			super.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(ChatMemberNewRM.this.mList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// The view holder avoids repeated findViewById calls on recycled rows.
			if (convertView == null) {
				holder = new Holder();
				convertView = ChatMemberNewRM.this.mCxt.getLayoutInflater().inflate(R.layout.hand_chat_member_item, null);
				holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
				holder.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
				holder.mTxtZM = (TextView) convertView.findViewById(R.id.mTxtZM);
				holder.mLayout = convertView.findViewById(R.id.mLayout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Both branches set the visibility of both views, because a recycled row may have last
			// shown the other kind of entry. Section rows show only the letter; contact rows show
			// the name and an avatar loaded through fb.
			if (ChatMemberNewRM.this.data.get(position).isType) {
				holder.mTxtZM.setVisibility(View.VISIBLE);
				holder.mLayout.setVisibility(View.GONE);
				holder.mTxtZM.setText(ChatMemberNewRM.this.data.get(position).getName());
			} else {
				holder.mTxtZM.setVisibility(View.GONE);
				holder.mLayout.setVisibility(View.VISIBLE);
				holder.mTxtName.setText(ChatMemberNewRM.this.data.get(position).getName());
				ChatMemberNewRM.this.fb.display(holder.mImg, ChatMemberNewRM.this.data.get(position).imgUrl);
			}
			return convertView;
		}

		private final class Holder {
			ImageView mImg;
			TextView mTxtName;
			TextView mTxtZM;
			View mLayout;
		}
	}
}

/*
 * Lets a manager review and lift restrictions on circle members, in one of two modes picked by the
 * "mode" extra: silenced members (MODE_SILENCE, read from the local FinalDb) or blacklisted
 * members (MODE_BACKLIST, paged from the server). onCreate fixes the mode-specific texts and
 * request type, onResume loads the list and updates the count header, and MemberEditAdapter
 * renders the shared data list. A restriction is lifted through a long-click or an edit-mode
 * delete button, then showConfirmDialog, then delete, which posts to the server, removes the row
 * through removeData and marks the local row state 0 in the background. In blacklist mode
 * removeData calls setMember, which reloads page one from the server.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.provider.req.ReqGroupMemberManage;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;

public class MemberEdit extends SimpleActivity {

	/**
	 * Mode values read from the "mode" intent extra; MODE_SILENCE is also the default when the
	 * extra is absent, and any other value leaves title, dialog texts and type null.
	 */
	public static final int MODE_SILENCE = 2;
	public static final int MODE_BACKLIST = 3;
	private View btnEdit;
	private View btnFinish;
	private int mode;
	private String id;
	/**
	 * Rows shown by MemberEditAdapter. Silence mode replaces the whole list from the database in
	 * getData; blacklist mode clears it on a first-page load and appends each later page.
	 */
	private List<UserCircleRelBean> data;
	private MemberEditAdapter adapter;
	private LayoutInflater inflater;
	private FinalBitmap fb;
	private FinalDb db;
	/**
	 * Operation code sent as the type parameter by delete: "10" in silence mode, "14" in blacklist
	 * mode.
	 */
	private String type;
	/**
	 * When true, getView shows each row's delete button; the edit and finish buttons toggle it.
	 */
	private boolean isEditMode = false;
	private XListView listView;
	private View addNormal;
	private View addDisable;
	private TextView txtMember;
	// 当前页
	private int mPageNo = 1;
	// 每页数据
	private int mPageSize = 10;
	private FrameLayout mLayoutEmpty;
	private View mViewEmpty;
	private int userType;
	private String dialogMsgLongClick;
	private String title;
	private String dialogTitle;
	private String dialogMsg;
	private String addTxt;
	private LoadingView mLoading;
	private String dialogNoMember;
	/**
	 * 是否正在加载
	 */
	private boolean mIsLoading;
	/**
	 * Shown by onPullRefreshTime; starts at activity creation and moves to the time of each
	 * blacklist response with code 0.
	 */
	private long mLastRefreshTime = System.currentTimeMillis();
	/**
	 * Blacklist count from the server's total field; it keeps its last value when a response
	 * carries no count.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.member_edit);
		id = this.getIntent().getStringExtra("id");
		mode = this.getIntent().getIntExtra("mode", MODE_SILENCE);
		// userType 区分创建者、管理员显示
		userType = this.getIntent().getIntExtra("userType", -1);
		if(mode == MODE_SILENCE){
			title = "设置禁言成员";
			dialogMsgLongClick = "取消禁言";
			dialogTitle = "确定取消禁言？";
			dialogMsg = "取消禁言的成员将重新获得群内聊天、发话题、发活动、评论权限";
			addTxt = "添加禁言成员";
			dialogNoMember = "暂无成员可禁言";
			type = "10";
		}else if(mode == MODE_BACKLIST) {
			title = "设置黑名单成员";
			dialogMsgLongClick = "取消黑名单";
			dialogTitle = "黑名单";
			dialogMsg = "确定取消黑名单？";
			addTxt = "添加黑名单成员";
			dialogNoMember = "暂无成员可加入黑名单";
			type = "14";
		}
		db = App.getAppLike().getDB();
		fb = FinalBitmap.create(this, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_touxiang);
		fb.configLoadingImage(R.drawable.def_touxiang);
		fb.configIsUseAnim(false);
		inflater = LayoutInflater.from(this);
		mLayoutEmpty = (FrameLayout) $(R.id.layout_result_empty);
		
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		((TextView)findViewById(R.id.mTxtTitle)).setText(title);
		txtMember=(TextView)this.findViewById(R.id.member);
		btnEdit = findViewById(com.teldetor.library.zm.R.id.edit);
		btnEdit.setOnClickListener(this);
		btnFinish = findViewById(R.id.finish);
		btnFinish.setOnClickListener(this);

		mLoading = (LoadingView) $(R.id.loading);
		mLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				requestData(false);
            }
        });
		
		listView = (XListView) findViewById(R.id.list);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false, true);
		// Only the blacklist is paged, so only it gets pull-to-refresh, the load-more listener and
		// the scroll trigger; silence mode keeps both disabled.
		if(mode == MODE_BACKLIST){
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(ixListViewListener);
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Starts the next page once the last visible row is within one of the end,
					// e.g. firstVisibleItem 3 with 8 visible rows and 12 in total gives 3+8+1=12.
					// The firstVisibleItem > 0 check keeps a list that fits on one screen from
					// firing, and mIsLoading stops repeat triggers while a request runs.
					if (!mIsLoading && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
						listView.startLoadMore();
					}
				}
			});
		}
		View footer = inflater.inflate(R.layout.member_edit_footer, null);
		
		addNormal = footer.findViewById(R.id.member_nomal);
		TextView normal = (TextView) addNormal.findViewById(R.id.member_txt_normal);
		normal.setText(addTxt);
		addNormal.setOnClickListener(this);
		addDisable = footer.findViewById(R.id.member_disable);
		TextView disable = (TextView) addDisable.findViewById(R.id.member_txt_disable);
		disable.setText(addTxt);
		data = new ArrayList<UserCircleRelBean>();
		adapter = new MemberEditAdapter();
		// The footer holds the two add views; onClick swaps which one is visible when edit mode is
		// entered or left.
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long rowId) {
				// Positions 0 and past data.size() are the header and footer rows, so they fall
				// through and return false, leaving the long-click unhandled.
				if (pos >= 1 && pos <= data.size()) {
					final Dialog dialog = new Dialog(MemberEdit.this);
					dialog.setBackgroud2(0);
					View v = inflater.inflate(R.layout.dialog_long_click, null);
					// 列表带有头部，位置需减一
					final UserCircleRelBean model = data.get(pos - 1);
					TextView textView = (TextView) v.findViewById(com.zhihu.matisse.R.id.title);
					textView.setText(model.name);
					TextView txt = (TextView) v.findViewById(R.id.txt);
					txt.setText(dialogMsgLongClick);
					txt.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View clicked) {
							dialog.dismiss();
							showConfirmDialog(model.userId, model.name);
						}
					});
					dialog.setView(v);
					dialog.show();
					
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * 加载黑名单数据
	 */
	private void getBlackList(){
		requestData(false);
	}
	
	/**
	 * Loads one blacklist page. isLoadMore asks for mPageNo + 1, otherwise page 1; mPageNo only
	 * advances once a load-more response with data arrives, so a failed page is asked for again
	 * next time.
	 */
	private void requestData(final boolean isLoadMore) {
		// Drops overlapping calls; mIsLoading is cleared only in onComplete.
		if(mIsLoading){
			return;
		}
		mIsLoading = true;
		
		// The full-screen loading view is used only for a first-page load with nothing on screen;
		// otherwise the list's header or footer shows progress.
		if (!isLoadMore && ListUtil.isEmpty(data)) {
			mLoading.showLoading();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", id);
		map.put("pageNo", "" + (isLoadMore ? mPageNo + 1 : 1));
		map.put("pageSize", "" + mPageSize);
		final ReqGroupMemberManage req = new ReqGroupMemberManage(id);
		req.setBlack(true);
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/member-blacklist", map, new NetCallbackWrapper(req) {

			@Override
			public void onGetSucc() {
				// Code 0 is handled here; any other code goes to the wrapper's own onGetSucc.
				if (req.code == 0) {
					if (req.hasData()) {
						if (isLoadMore) {
							mPageNo++;
						} else {
							mPageNo = 1;
							// A first-page load replaces the list, so a refresh does not duplicate
							// rows.
							data.clear();
						}

						List<UserCircleRelBean> list = req.getData();
						if (ListUtil.isNotEmpty(list)) {
							data.addAll(list);
							// A full page of 10 rows means more may follow, so load-more is
							// switched on; the empty-response branch switches it off.
							if (list.size() == mPageSize) {
								listView.setPullLoadEnable(true, false);
							}
						}

						adapter.notifyDataSetChanged();
					} else {
						// 没有数据了
						if (!isLoadMore) {
							// 显示空的
							if (mLayoutEmpty.getChildCount() == 0) {
								if (mViewEmpty == null) {
									mViewEmpty = createEmptyView();
								}
								mLayoutEmpty.addView(mViewEmpty);
							}
							mLayoutEmpty.setVisibility(View.VISIBLE);
						}
						listView.setPullLoadEnable(false, true);
					}
					// 记录数据已更新时间
					mLastRefreshTime = System.currentTimeMillis();
					listView.setPullRefreshEnable(true);
					if (StringUtil.isNotBlank(req.getTotalCnt())) {
						// Integer.parseInt throws NumberFormatException if the count is not a
						// plain integer.
						total = Integer.parseInt(req.getTotalCnt());
					}
					txtMember.setText("已加入黑名单成员（"+total+"）人");
				} else {
					super.onGetSucc();
				}
				mLoading.hide();
			}

			@Override
			public void onGetFaild() {
				mLoading.showLoadFailed();
				loadComplete(isLoadMore);
			}

			@Override
			public void onGetError() {
				mLoading.showLoadError();
				loadComplete(isLoadMore);
			}

			@Override
			public void onComplete() {
				// Clears mIsLoading so later requests are accepted, hides the empty layout and
				// stops the matching list indicator.
				mLayoutEmpty.setVisibility(View.GONE);
				mIsLoading = false;
				loadComplete(isLoadMore);
			}
		}, req);
	}
	/**
	 * 加载完成
	 * 
	 * @param isLoadMore
	 */
	private void loadComplete(boolean isLoadMore) {
		// Matches the indicator the request started with: the footer for load-more, the header for
		// a refresh.
		if (isLoadMore) {
			listView.stopLoadMore();
		} else {
			listView.stopRefresh();
		}
	}
	@Override
	protected String getPageName() {
		return PageName.getName(this.getClass(), mode);
	}

	
	
	private View createEmptyView() {
		TipsView tv=new TipsView(this);
		tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tv.setText("没有数据");
		return tv;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Silence mode re-reads the local table on each resume, so changes made on other screens
		// show up; blacklist loading happens inside setMember.
		if(mode != MODE_BACKLIST){
			getData();
		}
		setMember();
	}
	
	/**
	 * 设置成员人数
	 */
	private void setMember(){
		if(mode==MODE_SILENCE){
			// The silence count is the number of rows currently loaded.
			txtMember.setText("已禁言成员（"+data.size()+"）人");
		}else if(mode==MODE_BACKLIST){
			// Each call shows the current total. The reload
			// below then replaces total only if the server sends a count.
			txtMember.setText("已加入黑名单成员（"+total+"）人");
			// Load-more stays off until a full page arrives.
			listView.setPullLoadEnable(false, true);
			getBlackList();
			
		}
	}
	
	/**
	 * 确定取消
	 * @param userId
	 * @param name
	 */
	private void showConfirmDialog(final String userId, final String name){
		new ConfirmDialog(this).setTitle(dialogTitle).setMessage(dialogMsg).setTwoButtonListener(null,new ConfirmDialog.OnConfirmDialogClickListener(){
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				if(mode==MODE_SILENCE){
					showWaitDialog("正在取消，请稍候...");
				}else if(mode==MODE_BACKLIST){
					showWaitDialog("正在取消，请稍候...");
				}
				// The confirm dialog closes before the request; the wait dialog stays until
				// delete's onComplete.
				dialog.dismiss();
				delete(userId, name);
			}}).show();
	}
	
	/**
	 * 没有可添加的成员
	 */
	private void showNoMemberDialog(){
		new ConfirmDialog(this).setTitle(dialogNoMember).setSingleButtonListener(null).show();
	}
	
	/**
	 * 更新列表中元素
	 * @param userId
	 */
	private void removeData(String userId){
		// Stops at the first match, so at most one row is removed; a userId not in the list leaves
		// data unchanged but still refreshes the count.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).userId.equals(userId)) {
				data.remove(i);
				break;
			}
		}
		adapter.notifyDataSetChanged();
		// In blacklist mode this also reloads page one from the server.
		setMember();
	}
	
	private void getData(){
		if (mode == MODE_SILENCE) {
			String userTypeWhere = "";
			// userType 0 widens the filter to rows with userType 1 or 2; any other value,
			// including the -1 default, sees only userType 2.
			if (userType == 0) {
				// 如果是超级管理员或普通管理员能看见禁言普通管理员和成员
				userTypeWhere = " and (userType=2 or userType=1)";
			} else {
				// 普通成员只能看到禁言成员
				userTypeWhere = " and userType=2";
			} 
			// state=2 selects the rows listed here; delete sets a lifted row back to state 0, and
			// the add button looks for state 0 rows. The adapter reads this field on each call, so
			// assigning a new list is enough.
			data = db.findAllByWhere(UserCircleRelBean.class, "circleId=" + quote(this.id) + " and state=2" + userTypeWhere);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Edit mode shows every row's delete button and swaps the add view for its disabled twin.
		case com.teldetor.library.zm.R.id.edit:
			isEditMode = true;
			adapter.notifyDataSetChanged();
			btnEdit.setVisibility(View.GONE);
			btnFinish.setVisibility(View.VISIBLE);
			addNormal.setVisibility(View.GONE);
			addDisable.setVisibility(View.VISIBLE);
			break;
		case R.id.finish:
			isEditMode = false;
			adapter.notifyDataSetChanged();
			btnEdit.setVisibility(View.VISIBLE);
			btnFinish.setVisibility(View.GONE);
			addNormal.setVisibility(View.VISIBLE);
			addDisable.setVisibility(View.GONE);
			break;
		case R.id.member_nomal:
			// Adding is only wired for silence mode; in blacklist mode the tap does nothing.
			// Candidates are state 0 rows under the same userType filter, and an empty result
			// shows the no-member dialog instead of opening the picker.
			if (mode == MODE_SILENCE) {
				String userTypeWhere = "";
				if (userType == 0) {
					// 如果是超级管理员或普通管理员能看见禁言普通管理员和成员
					userTypeWhere = " and (userType=2 or userType=1)";
				} else {
					// 普通成员只能看到禁言成员
					userTypeWhere = " and userType=2";
				} 
				List<UserCircleRelBean> list = db.findAllByWhere(UserCircleRelBean.class, "circleId=" + quote(id) + " and state=0" + userTypeWhere );
				if (list != null && list.size() > 0) {
					GroupMemberManagerActivity.start(this, id);
				} else {
					showNoMemberDialog();
				}
			}
			break;
		case R.id.mBtnLeft:
			this.finish();
			break;
		}
	}
	
	private class MemberEditAdapter extends BaseAdapter {
		
		class ViewHolder {
			ImageView image;
			TextView name;
			TextView position;
			TextView enterprise;
			View btnDelete;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int index) {
			return data.get(index);
		}

		@Override
		public long getItemId(int index) {
			// Row ids are the list positions.
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.member_item, null);
				holder.btnDelete = convertView.findViewById(R.id.delete);
				holder.image = (ImageView) convertView.findViewById(com.teldetor.base.R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.position = (TextView) convertView.findViewById(R.id.position);
				holder.enterprise = (TextView) convertView.findViewById(R.id.enterprise);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserCircleRelBean model = data.get(index);
			if (isEditMode) {
				holder.btnDelete.setVisibility(View.VISIBLE);
			} else {
				holder.btnDelete.setVisibility(View.GONE);
			}
			// The listener is set again on each bind so a recycled row deletes the member it now
			// shows, not the one it was built for.
			holder.btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showConfirmDialog(model.userId, model.name);
				}
			});
			fb.display(holder.image, model.image);
			holder.name.setText(model.name);
			holder.position.setText(model.position);
			holder.enterprise.setText(model.enterprise);
			return convertView;
		}
	}
	
	/**
	 * 删除数据
	 * @param userId
	 * @param name
	 */
	private void delete(final String userId, String name) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", id);
		// ids carries a single userId; msgId is sent empty.
		map.put("type", type);
		map.put("ids", userId);
		map.put("msgId", "");
		final ReqResult req = new ReqResult();
		NetAsynTask.connectByPost(Constant.url_base+"api/zm/w/circle/member/", map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// A non-zero code shows a failure toast and leaves the list and database as they
				// were.
				if (req.code != 0) {
					ToastUtil.showMessage("取消失败");
					return;
				}
				// The row leaves the screen before the database update runs.
				removeData(userId);
				new AsyncTask<Void, Void, Void>(){

					@Override
					protected Void doInBackground(Void... params) {
						// Runs off the main thread; only the first matching local row is updated,
						// and nothing is broadcast if the user has no local row.
						List<UserCircleRelBean> list = db.findAllByWhere(UserCircleRelBean.class, "circleId=" + quote(id) + " and userId=" + quote(userId));
						if (list != null && list.size() > 0) {
							UserCircleRelBean model = list.get(0);
							ArrayList<String> ids = new ArrayList<String>();
							ids.add(userId);
							// Both modes reset state to 0 and differ only in the broadcast action,
							// which carries the removed id as a one-element list.
							if(mode == MemberEdit.MODE_SILENCE){
								model.state=0;
								Intent intent = new Intent();
								intent.setAction("intent_filter_updatesilence_member");
								intent.putExtra("ids", ids);
								sendBroadcast(intent);
							}else if(mode == MemberEdit.MODE_BACKLIST){
								model.state = 0;
								Intent intent = new Intent();
								intent.setAction("intent_filter_delete_member");
								intent.putExtra("ids", ids);
								sendBroadcast(intent);
							}
							db.update(model);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// Silence mode shows no success toast.
						if(mode == MODE_BACKLIST){
							ToastUtil.showMessage("取消成功");
						}
					}
					
				}.execute();
			}

			@Override
			public void onComplete() {
				// Closes the wait dialog opened in showConfirmDialog.
				dismisWaitDialog();
			}
			
		}, req);
	}

	private static String quote(String value) {
		// String.valueOf turns null into the text null; sqlEscapeString wraps the value in single
		// quotes and doubles any inside, so O'Neil becomes 'O''Neil' before it is joined into the
		// where clause.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	XListView.IXListViewListener ixListViewListener =new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			// Pull-to-refresh reloads page one; onLoadMore asks for the next page.
			requestData(false);
		}

		@Override
		public void onLoadMore() {
			requestData(true);
		}

		@Override
		public void onPullRefreshTime() {
			// Shows the time of the last code-0 load in the pull header.
			listView.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
		}
	};
}

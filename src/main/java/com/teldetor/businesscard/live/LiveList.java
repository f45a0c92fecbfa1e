/*
 * Shows a paged list of lives for one circle, either inside a group page (dataType GROUP_LIVE) or
 * as a standalone list (LIVE_LIST). onCreateView reads the arguments that newInstance packs and
 * wires views and listeners through initView. onActivityCreated then calls getServerData, which in
 * group mode applies the parent circle's permissions, shows cached rows and requests a fresh first
 * page. requestPushLiveList loads every listing, and the oper/dataType pair it receives selects
 * the normal, combine or delete view. The shared isLoading flag keeps it, the combine request and
 * the delete request from overlapping, while long-press menus and the top/bottom edit bars start
 * share, edit, pin, visitor-count, delete and combine actions.
 */
package com.teldetor.businesscard.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.req.ReqResult;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.discovery.circle.ReqCircleDetail;
import com.teldetor.businesscard.group.BaseGroupFragment;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.util.ShareUtil;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.VRPlayer;
import com.teldetor.mobilecard.R;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.live.ui.LiveSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mParent, the $ and $r view lookups and the loading, empty and no-permission views are not
 * declared here and come from BaseGroupFragment.
 */
public class LiveList extends BaseGroupFragment {
	
	private SimpleActivity mCon;
	private XListView mListView;
	private PushLiveAdapter mAdapter;
	/**
	 * Guard read by requestPushLiveList, requestCombineLives, requestDeleteLives and both scroll
	 * listeners; each request sets it before sending and clears it only in onComplete, so a second
	 * call made while one is in flight returns without doing anything.
	 */
	private boolean isLoading = false;
	private View mBtnLive, mBtnVoice;
	/**
	 * Rows shown by the list; it is created in initView and passed to PushLiveAdapter, and every
	 * change to it here is followed by notifyDataSetChanged.
	 */
	private List<ModelLive> mData;
	/**
	 * Reused for every list request: responses parse into mReq.data, and hasData() tells
	 * requestPushLiveList whether cached rows are already on screen so the blocking dialog can be
	 * skipped.
	 */
	private ReqLiveList mReq;
	private String mGroupId, mFollowerId;

	private View mBottom;

	/**
	 * Starts as the userType argument (-1 if absent); initCircleDetail and requsetGroupDetail
	 * overwrite it with the circle's own userType, and throughout this class 0 or 1 counts as
	 * admin.
	 */
	private int mUserType = -1;
	/**
	 * Holds the dataType argument and is compared with GROUP_LIVE (1) and LIVE_LIST (2);
	 * newInstance always stores GROUP_LIVE.
	 */
	private int mLiveType = 1; // group or liveList
	private CommonActionBar mActionBar;
	private View mTopSet;
	private TextView mTopCombine, mTopDelete, mTopCancle;
	private View mBottomSet;
	private TextView mBottomCheckBox, mBottomAll, mBottomDelete, mBottomCombine;
	public static int LIVE_LIST = 2;
	public static int GROUP_LIVE = 1;
	private ModelCircle mCircle;

	/**
	 * Each listing mode sends one oper value together with one dataType value (0/7 normal, 1/4
	 * combine, 2/6 delete); onRefresh and onLoadMore choose the pair from
	 * showBottomCombine/showBottomDelete, so paging stays in the current mode.
	 */
	private int ALL_LIVES = 0;;
	private int COMBINE_LIVES = 1;
	private int DELETE_LIVES = 2;
	private int ALL_LIVE_DATATYPE = 7;
	private int COMBINE_LIVE_DATATYPE = 4;
	private int DELETE_LIVE_DATATYPE = 6;

	/**
	 * showCheckBox is set only through showCheckBox(boolean), and the two bottom flags only
	 * through the show/hideBottom* helpers, so the flags always match the visible bars.
	 */
	private boolean showCheckBox = false;
	private boolean showBottomCombine = false;
	private boolean showBottomDelete = false;

	/**
	 * Recomputed by selectSum on every selection change; selectAll reads it to decide whether to
	 * select or clear every row.
	 */
	private boolean isSelectedAll = false;
	/**
	 * Reset on each first-page request and shown as the pull-refresh time through
	 * onPullRefreshTime.
	 */
	private long mLastRefreshTime = System.currentTimeMillis();
	private int mLiveAuthority;

	/**
	 * Only created in LIVE_LIST mode when nothing is cached; group mode uses the base loading view
	 * instead.
	 */
	private LoadingDialog reqLivesListDialog = null;
	private View mCenterLine;
	private int mLiveVip;
	private MyReceiver mMyReceiver;
	public static final String ACTION_REFRESH_LIST = "action_refresh_list";
	/**
	 * Makes showLiveManageTips run at most once per fragment instance.
	 */
	private boolean mHasShowTips;  //是否已经显示过了
	/**
	 * True from onClickTopCombine until cancel or a finished combine; while set, taps in selection
	 * mode ignore rows whose liveSource is not editable.
	 */
	private boolean isCombine = false;
	
	@Override
	protected String getNoPermissionTips() {
		return "加入社群后才可以查看群直播";
	}

	/**
	 * Packs the arguments that onCreateView reads back; dataType is fixed to GROUP_LIVE, so
	 * instances built here always run in group mode.
	 */
	public static LiveList newInstance(int circleIndex, String circleId, int userType, int liveAuthority, int liveVip, String followerId) {
		LiveList gd = new LiveList();
		Bundle args = new Bundle();
		args.putString("circleId", circleId);
		args.putInt("index", circleIndex);
		args.putInt("userType", userType);
		args.putInt("dataType", GROUP_LIVE);
		args.putInt("liveAuthority", liveAuthority);
		args.putInt("liveVip", liveVip);
		args.putString("extra_follower", followerId);
		gd.setArguments(args);
		return gd;
	}

	@Override
	protected void getServerData() {
		
		// Group mode needs the parent's circle model; if mParent or its model is missing, nothing
		// is shown and no request is made.
		if (mLiveType == GROUP_LIVE){
			if (mParent != null && (mParent.model != null)){
				// userType 3 with permissionView "1" empties the list and shows the no-permission
				// view, and no request is sent.
				if(mParent.model.userType == 3 && "1".equals(mParent.model.permissionView)){
					mData.clear();
					mAdapter.notifyDataSetChanged();
					showNoPermission();
					mBottom.setVisibility(View.GONE);
				} else {
					// (liveAuthority & 6) == 6 needs both bits 2 and 4. For example, 6 or 7 shows
					// both buttons, 4 alone leaves only the voice button, 2 alone only the live
					// button, and 0, 1 or 8 hides the bar and empties the list, though the cache
					// and request below still run.
					if (mParent.model.userType == 0 || (mParent.model.liveAuthority & 6) == 6){
						mBottom.setVisibility(View.VISIBLE);
						mBtnLive.setVisibility(View.VISIBLE);
						mBtnVoice.setVisibility(View.VISIBLE);
					} else {
						if ((mParent.model.liveAuthority & 4) == 4){
							mBottom.setVisibility(View.VISIBLE);
							mBtnLive.setVisibility(View.GONE);
							mCenterLine.setVisibility(View.GONE);
							mBtnVoice.setVisibility(View.VISIBLE);
						} else if ((mParent.model.liveAuthority & 2) == 2) {
							mBottom.setVisibility(View.VISIBLE);
							mBtnLive.setVisibility(View.VISIBLE);
							mCenterLine.setVisibility(View.GONE);
							mBtnVoice.setVisibility(View.GONE);
						} else {
							mData.clear();
							mAdapter.notifyDataSetChanged();
							mBottom.setVisibility(View.GONE);
						}
					}
					// Rows cached for this URL and circle id are parsed into mReq and shown at
					// once, so the later requestPushLiveList finds hasData() true and skips its
					// blocking dialog.
					String json = CacheDataUtil.getCacheData(Urls.Live.LIST_V2, mGroupId);
					if (StringUtil.isNotBlank(json)) {
						mReq.parse(json);
					}
					if (mReq.hasData()) {
						mData.clear();
						mData.addAll(mReq.data);
						mAdapter.notifyDataSetChanged();
						showLoadingProgressDone();
					} 
					requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
				}
			}
		} else {
			requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
		}
	}

	/**
	 * Last page loaded successfully; load-more asks for pageNo + 1 and only advances it when that
	 * page returns rows.
	 */
	private int pageNo = 1;
	/**
	 * True when the last page returned at least 15 rows; onLoadMore does nothing while it is
	 * false.
	 */
	private boolean isMore;

	/**
	 * Gives the base class a sticky-header listener that also starts load-more near the end of the
	 * list; initView installs a listener with the same trigger directly on mListView.
	 */
	@Override
	protected android.widget.AbsListView.OnScrollListener getOnScrollListener() {
		return new StickyScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Triggers when the last visible row is within one of the end, for example first 3
				// + visible 10 + 1 = 14 >= total 14; firstVisibleItem > 0 keeps a list still at
				// its top from triggering.
				if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
					if (!isLoading) {
						mListView.startLoadMore();
					}
				}
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		};
	}

	@Override
	protected int getPlaceholderHeaderIndex() {
		return 1;
	}
	
	/**
	 * Arguments are read before initView because the top bar, title and adapter setup there depend
	 * on mLiveType and mUserType. The receiver registered here is unregistered in onDestroy.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mCon = (SimpleActivity) getActivity();
		View mView = inflater.inflate(R.layout.pushlive_mycircle_list, container, false);
		this.mLiveType = getArguments().getInt("dataType");// group or liveList
		mUserType = getArguments().getInt("userType", -1);
		this.mGroupId = getArguments().getString("circleId");
		mLiveAuthority = getArguments().getInt("liveAuthority");
		mLiveVip = getArguments().getInt("liveVip");
		mFollowerId = getArguments().getString("extra_follower");
		mReq = new ReqLiveList();
		initView(mView);
		initCircleDetail();
		mMyReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_LIST);
		filter.addAction("com.teldetor.live.start");
		this.getActivity().registerReceiver(mMyReceiver, filter);
		return mView;
	}

	/**
	 * Looks up the views and then sets header visibility, list listeners and finally mData and
	 * mAdapter; the listeners only run after this method returns, so they can rely on both
	 * existing.
	 */
	private void initView(View mView) {
		mActionBar = $(mView, R.id.action_bar);
		mTopSet = $(mView, R.id.top_set);
		mTopCombine = $r(mView, R.id.top_combine);
		mTopDelete = $r(mView, R.id.top_delete);
		mTopCancle = $r(mView, R.id.top_cancle);
		mBottomSet = $(mView, R.id.bottom_set);
		mBottomCheckBox = $(mView, R.id.bottom_checkbox);
		mBottomAll = $r(mView, R.id.bottom_select_all);
		mBottomDelete = $r(mView, R.id.bottom_delete);
		mBottomCombine = $r(mView, R.id.bottom_combine);
		mListView = $(mView, R.id.listview);
		mBottom = $(mView, R.id.bottom);
		mBtnLive = $r(mView, R.id.btn_live);
		mBtnVoice = $r(mView, R.id.btn_voice);
		mCenterLine = $(mView, R.id.center_line);
		mView.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCircle == null) {
					return;
				}
				ShareUtil.shareLiveList(mCon, mCircle.id, mCircle.name, mCircle.image);
			}
		});
		mView.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCon.finish();
			}
		});
		// The combine/delete bar appears only in LIVE_LIST mode for userType 0 or 1;
		// initCircleDetail may switch it again once the circle's own userType is known.
		if (mLiveType == LIVE_LIST	// 管理员
				&& (mUserType == 0 || mUserType == 1)) {
			showTopSet();
		} else {
			hideTopSet();
		}
		if (mLiveType == LIVE_LIST) {
			mActionBar.setTitle("群直播");
			showTitle();
		} else {
			hideTitle();
		}
		// Pull-refresh and pull-load start disabled; requestPushLiveList enables load-more only
		// after a page of 15 or more rows.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false, true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh always restarts at page 1 in the current mode; in combine mode the
				// selection counter is also reset to zero.
				pageNo = 1;
				if (showBottomCombine) {
					requestPushLiveList(false, COMBINE_LIVES, COMBINE_LIVE_DATATYPE);
					selectSum(0);
				} else if (showBottomDelete) {
					requestPushLiveList(false, DELETE_LIVES, DELETE_LIVE_DATATYPE);
				} else {
					requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
				}
			}

			@Override
			public void onLoadMore() {
				// A short last page set isMore to false, so further load-more calls do nothing
				// until a refresh returns a full page.
				if (isMore) {
					if (showBottomCombine) {
						requestPushLiveList(true, COMBINE_LIVES, COMBINE_LIVE_DATATYPE);
					} else if (showBottomDelete) {
						requestPushLiveList(true, DELETE_LIVES, DELETE_LIVE_DATATYPE);
					} else {
						requestPushLiveList(true, ALL_LIVES, ALL_LIVE_DATATYPE);
					}

				}
			}

			@Override
			public void onPullRefreshTime() {
				mListView.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (!isLoading) {
					if (firstVisibleItem > 0) {
						if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
							mListView.startLoadMore();
						}
					}
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the parent's getCurrentStreaming() is non-zero.
				if (mParent != null && mParent.getCurrentStreaming() != 0) {
					return;
				}
				// Positions include header rows, so they are subtracted before the lookup; a null
				// model returns early.
				final ModelLive model = ListUtil.get(mData, position - mListView.getHeaderViewsCount());
				if (model == null) {
					return;
				}

				// In selection mode the row's checkbox view and model flag flip together, then all
				// of mData is recounted for selectSum; for example, 3 of 5 rows selected in
				// combine mode labels the button "合并(3)".
				if (showCheckBox) {
					if (isCombine) {
						if (!ModelLive.isEditable(model.liveSource)) {
							return;
						}
					}
					ImageView check = (ImageView) view.findViewById(R.id.checkbox_round_btn);
					if (model.isSelected) {
						check.setSelected(false);
					} else {
						check.setSelected(true);
					}
					model.isSelected = !model.isSelected;
					int count = 0;
					for (ModelLive m : mData) {
						if (m.isSelected) {
							count++;
						}
					}
					selectSum(count);
				} else {
					// Preview lives open LivePreviewDetail with request code 108; onActivityResult
					// removes the live id that screen returns.
					if (ModelLive.isPreview(model.liveState)) {
						if (mCircle != null) {
    	    				model.bizName = mCircle.name;
    	    			}
						// Prefers the parent's userType and circle model; without a parent, the
						// circle is read from the local database by mGroupId.
						int number = (mParent!=null&&mParent.model!=null)?mParent.model.userType:mUserType;
						ModelCircle mc = null;
						if(mParent !=null){
							mc= mParent.model;
						}else{
							mc=App.app.getDB().findById(mGroupId, ModelCircle.class);
						}
						mCon.startActivityForResult(new Intent(mCon.getApplicationContext(), LivePreviewDetail.class)
						.putExtra("extra_model", model)
						.putExtra("extra_number", number)
						.putExtra("liveAuthority", mLiveAuthority)
								.putExtra("ModelCircle",mc)
						.putExtra("extra_follower", mFollowerId), 
						108);
					} else {
						if (model.liveType == 3){ // VR 直播
							startActivity(new Intent(mCon.getApplicationContext(), VRPlayer.class)
				    		.putExtra("extra_url",model.url));
							return;
						}
						
						// GroupManager.LiveAuth fills req; on success the model is filled from it,
						// the parent switches to this live, and the adapter marks it as current.
						// The loading dialog is dismissed in onComplete whether or not the call
						// succeeded.
						if (mLiveType == GROUP_LIVE){  // 点击了群直播列表中的项目,进入观看视频页面（群直播详情页）
							final LoadingDialog dialog = new LoadingDialog(getActivity());
							dialog.show("请稍后");
							final ReqLiveAuth req = new ReqLiveAuth();
							GroupManager.LiveAuth(model.bizId, "" + model.id, new NetCallbackAdapter(null) {
								@Override
								public void onGetSucc() {
									req.getModelLive(model);
									mParent.model.setLive(model);
									mParent.mLiveId = model.id;
									mParent.initLive(ModelLive.isPlaying(model.liveState));
									notifySelectedChanged(model.id);
								}

								@Override
								public void onComplete() {
									dialog.dismiss();
								}
							}, req);
						} else {
							// In LIVE_LIST mode the group page is opened with CLEAR_TOP and the
							// chosen live id, and this screen closes without animation.
							mCon.startActivity(new Intent(mCon.getApplicationContext(), GroupDetail.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
							.putExtra("id", model.bizId)
							.putExtra("liveId", model.id)
							);
							mCon.finishNoAnim();
						}
					}
				}
			}
		});

		// Builds a menu whose items depend on mode, role, authority bits, creator and live state.
		// It returns false while streaming, without a circle id, in selection mode or for a null
		// model. Otherwise it returns true even when no item was added, so the long press is
		// consumed.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {
				if (mParent != null && mParent.getCurrentStreaming() != 0) {
					return false;
				}

				if (StringUtil.isBlank(mGroupId)) {
					return false;
				}
				if (showCheckBox) {
					return false;
				}
				final ModelLive model = ListUtil.get(mData, position - mListView.getHeaderViewsCount());
				if (model == null) {
					return false;
				}

				final SelectDialog dialog = new SelectDialog(mCon);

				// 分享直播
				if (mLiveType == GROUP_LIVE)
				dialog.addItem("分享", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						model.bizName = mParent.model.name;
						model.shareUrl = mParent.model.shareUrl;
						ShareUtil.shareLive(mCon, model,mFollowerId);
						dialog.dismiss();
					}
				});

				// 有直播权限 且为直播创建人时，可编辑直播
				if ((isAdmin() ||
						((mLiveAuthority & 2) == 2 || (mLiveAuthority & 4) == 4) &&
						User.getId().equals(model.creator)) &&
						!ModelLive.isPlaying(model.liveState) && ModelLive.isEditable(model.liveSource)){
					String msg = "继续直播";
					if (ModelLive.isPreview(model.liveState)){
						msg = "马上直播";
					}
					dialog.addItem(msg, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// checkAuth gets 1 for a preview live and 8 otherwise; the other
							// arguments are the same.
							if (ModelLive.isPreview(model.liveState)){
								NetHelper.checkAuth(mCon, mGroupId, model, 1, mUserType, mFollowerId, false);
							} else {
								NetHelper.checkAuth(mCon, mGroupId, model, 8, mUserType, mFollowerId, false);
							}
						}
					});
				}

				// 根据条件添加选项
				if (mLiveType == GROUP_LIVE){

					// 判断直播是否是当前直播状态，添加结束直播选项
					if (isAdmin() && ModelLive.isPlaying(model.liveState)) {
						dialog.addItem("结束直播", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								final LoadingDialog loadingDialog = new LoadingDialog(mCon);
								loadingDialog.show("结束中");
								final ReqResult req = new ReqResult();
								// On code 0 the list reloads, and the parent is reset if its own
								// live still reads as playing; otherwise the server message, or a
								// fixed fallback, is toasted.
								NetHelper.changeLiveState(model.id, 3, new NetCallbackAdapter() {
									@Override
									public void onGetSucc() {
										if (req.code == 0) {
											requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
										if (ModelLive.isPlaying(mParent.model.liveState)){ // 确认一些状态
											mParent.endLiveAndReset();
										}
										} else {
											ToastUtil.showMessage(StringUtil.isNotBlank(req.message) ? req.message : "结束直播失败");
										}
									}

									@Override
									public void onComplete() {
										loadingDialog.dismiss();
									}
								}, req);
							}
						});
					}

					// 判断直播是否是当前直播状态，添加推送直播选项
					if (isAdmin() && ModelLive.isPlaying(model.liveState)) {
						dialog.addItem("推送直播", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								LiveManager.pushNotification(mParent, mParent.model.id, model.id);
							}
						});
					}
				}

				// 添加编辑回看视频
				if (isAdmin() || ((mLiveAuthority & 2) == 2 || (mLiveAuthority & 4) == 4)
						&& User.getId().equals(model.creator)) {
					dialog.addItem("编辑", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
							loadingDialog.show("请稍后");
							
							// Fetches circle detail first so the live's view-permission data is
							// current before LiveSetting opens; this local mReq hides the list
							// request field.
							final ReqDetailEdit mReq = new ReqDetailEdit();
							Map<String, String> map = new HashMap<String, String>();
							NetHelper.parseParam(map);
							map.put("circleId", model.bizId);
							map.put("userId", Constant.getUid());
							map.put("type", "1");
							map.put("liveId", model.id + "");
							NetAsynTask.connectByGet(Constant.url_base + "api/zm/circle/detail", map,
									new NetCallbackAdapter() {
										@Override
										public void onGetSucc() {
											loadingDialog.dismiss();
											// pIdList is only created when liveAuth is 16, so for
											// other values extra_list carries null.
											model.liveAuth = mReq.liveAuth;
											model.authData = mReq.authData;
											mCon.startActivity(new Intent(mCon.getApplicationContext(), LiveSetting.class)
											.putExtra("extra_model", model)
											.putExtra("extra_number", mUserType)
											.putExtra("liveAuthority", mLiveAuthority)
											.putExtra("liveVip", mLiveVip)
											.putStringArrayListExtra("extra_list", (ArrayList<String>) mReq.pIdList));
										}

										@Override
										public void onComplete() {
											loadingDialog.dismiss();
										}
									}, mReq);
							

						}

						// Blank body, non-zero code or a missing circle returns 16720459.
						// Otherwise liveViewAuth is read: liveAuth 16 reads pId, vip, pIdList and
						// pIds from an authData object, any other value keeps authData as a
						// string, and the parser returns 16720452.
						class ReqDetailEdit extends BaseRequest<Object> {

							private int code,liveAuth;
							private String authData;
							private int mVip;
							private List<String> pIdList,pIds;
							private String pId;

							@Override
							public int parseJson(String json) throws JSONException {
								if (StringUtil.isBlank(json)) {
									return 16720459;
								}
								try {
									JSONObject jb = new JSONObject(json);
									code = jb.optInt("code", -1);
									if (code != 0 || jb.isNull("circle")) {
										return 16720459;
									}
									JSONObject liveViewAuth=jb.optJSONObject("circle").optJSONObject("liveViewAuth");
									liveAuth=liveViewAuth.optInt("liveAuth");
									if(liveAuth ==16){
										pIdList= new ArrayList<String>();
										pIds= new ArrayList<String>();
										JSONObject liveVipJson= liveViewAuth.optJSONObject("authData");
										if(liveVipJson != null){
											pId=liveVipJson.optString("pId");
											mVip=liveVipJson.optInt("vip");
											JSONArray results=liveVipJson.optJSONArray("pIdList");
											for(int i=0 ; results != null && i<results.length();i++){
												String result= results.optString(i);
												pIdList.add(result);
											}
										JSONArray jsonArrayPIds= liveVipJson.optJSONArray("pIds");
										for(int i =0;jsonArrayPIds != null && i<jsonArrayPIds.length();i++){
											pIds.add(jsonArrayPIds.optString(i));
											}
										}
									}else{
									authData= liveViewAuth.optString("authData");
									}
								} catch (JSONException e) {
									e.printStackTrace();
									return 16720459;
								}
								return 16720452;
							}

						}

					});
				}
				//置顶或者取消置顶
				if (mLiveType == GROUP_LIVE && !ModelLive.isPlaying(model.liveState) 
						&& (mUserType == 0 || mUserType == 1)) {
					// Shown in group mode for userType 0 or 1 on lives that are not playing;
					// liveSort > 0 offers unpinning behind a confirm (oper 2), otherwise pinning
					// runs at once (oper 1).
					String msg ="";
					if(model.liveSort>0){
						msg="取消置顶";
					}else{
						msg="置顶";
					}
					dialog.addItem(msg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(model.liveSort >0){
								final ConfirmDialog mStartDialog=new ConfirmDialog(getActivity()).setTitle("确定取消置顶").setMessage("取消置顶后，该直播将不显示在置顶区域了")
										.setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {
											@Override
											public void onClick(ConfirmDialog dialog, View v) {
												dialog.dismiss();
												doLiveSort(model, 2);
											}
										});
								mStartDialog.show();
							}else{
								doLiveSort(model, 1);
							}
						}
					});
				}
				//观看人数开关设置
				if(mLiveType == GROUP_LIVE && isAdmin()){
					String msg ="";
					// The label and action follow the parent's visitCountState: 0 offers to turn
					// the count on, anything else offers to turn it off.
					if(mParent.model.visitCountState==0){
						msg="开启观看人数";
					}else{
						msg="关闭观看人数";
					}
					dialog.addItem(msg, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if(mParent.model.visitCountState == 0){
								final ConfirmDialog mStartDialog=new ConfirmDialog(getActivity()).setTitle("开启观看人数").setMessage("开启后，用户可看到观看人数")
										.setTwoButtonListener("取消", null, "开启", new ConfirmDialog.OnConfirmDialogClickListener() {
											@Override
											public void onClick(ConfirmDialog dialog, View v) {
												dialog.dismiss();
												visitCount(1);
											}
										});
								mStartDialog.show();
							}else{
								final ConfirmDialog mStartDialog=new ConfirmDialog(getActivity()).setTitle("关闭观看人数").setMessage("关闭后，用户将看不到观看人数")
										.setTwoButtonListener("取消", null, "关闭", new ConfirmDialog.OnConfirmDialogClickListener() {
											@Override
											public void onClick(ConfirmDialog dialog, View v) {
												dialog.dismiss();
												visitCount(0);
											}
										});
								mStartDialog.show();
							}
							// Runs as soon as the confirm dialog opens, before the user chooses.
							mAdapter.notifyDataSetChanged();
						}
						// Posts the new state; on success it broadcasts the matching start or
						// close intent and updates the parent model, so the next menu shows the
						// opposite choice.
						private void visitCount(final int SwitchState){
							final LoadingDialog dialog=new LoadingDialog(mCon);
							dialog.show("请稍后...");
							final ReqSwitch reqSwitch= new ReqSwitch();
							Map<String,String>map=new HashMap<>();
							NetHelper.parseParam(map);
							map.put("circleId", mParent.model.getId());
							map.put("state", SwitchState + "");
							NetAsynTask.connectByPost(Constant.url_base_api_w + "live/visit-num-set", map, new NetCallbackWrapper(reqSwitch) {
								@Override
								public void onGetSucc() {
									if(SwitchState == 1){
										Intent intent= new Intent("intent_filter_number_start");
										mCon.sendBroadcast(intent);
										mParent.model.visitCountState=1;
									}else{
										Intent intent = new Intent("intent_filter_number_close");
										mCon.sendBroadcast(intent);
										mParent.model.visitCountState=0;
									}
								}
								@Override
								public void onComplete() {
									dialog.dismiss();
								}
							}, reqSwitch);
						}
					});
				}

				// 判断用户的权限为管理员或者创建者时，显示删除按钮
				if (isAdmin() && !ModelLive.isPlaying(model.liveState)) {
					dialog.addItem("删除", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							new ConfirmDialog(mCon).setTitle("确定删除？").setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
								@Override
								public void onClick(ConfirmDialog dialog, View v) {
									dialog.dismiss();
									requestDeleteLives(model.id + "");
								}
							}).show();
						}
					});
				}

				if (dialog.getItemCount() > 0) {
					dialog.show();
				}

				return true;
			}

			/**
			 * 是否是管理员
			 */
			private boolean isAdmin() {
				return mUserType == 0 || mUserType == 1;
			}
		});
		mData = new ArrayList<ModelLive>();
		mAdapter = new PushLiveAdapter(mCon, PushLiveAdapter.LIVE_GROUP_TYPE, mData, mUserType);
		mListView.setAdapter(mAdapter);
		if (mLiveType == GROUP_LIVE){
			int id = getActivity().getIntent().getIntExtra("liveId", 0);
			mAdapter.setLiveId(id);
		}
	}
	
	/*
	 * 直播置顶
	 */
	private void doLiveSort(final ModelLive model,final int oper){
		final LoadingDialog dialog= new LoadingDialog(mCon);
		dialog.show("请稍后...");
		final ReqResult req= new ReqResult();
		LiveNetHelper.doLiveOrder(model.id, model.bizId, oper, new NetCallbackAdapter(null) {
			@Override
			public void onGetSucc() {
				if(req.code==0){
					if(oper==1){
						model.liveSort=1;
					}else{
						model.liveSort=0;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			@Override
			public void onComplete() {
				dialog.dismiss();
			}
		}, req);
	}
	/**
	 * Loading waits until the activity exists because getServerData reads mParent and its model.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getServerData();
	}
	
	@Override
	public void onDestroy() {
		if (mMyReceiver != null) {
			getActivity().unregisterReceiver(mMyReceiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Request code 108 comes from LivePreviewDetail and 107 from the apply page opened in
	 * showApplyDialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == SimpleActivity.RESULT_OK) {
			switch (requestCode) {
			case 108:
				int liveId = data.getIntExtra("liveId", -1);
				if (liveId != -1){
					// The loop breaks right after remove; continuing a for-each over a list just
					// modified would throw ConcurrentModificationException.
					for(ModelLive m:  mData){
						if(liveId == m.id){
							mData.remove(m);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					// A result without liveId returns here, skipping super.onActivityResult.
					return;
				}
				break;
			case 107:
				// 立即处理当前页面
				mParent.getCircleDetailData();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Common loader for all three modes, 15 rows per page. The blocking dialog appears only in
	 * LIVE_LIST mode when nothing is cached; group mode uses the base loading view.
	 */
	private void requestPushLiveList(final boolean isLoadMore, int oper, int dateType) {
		if (isLoading) {
			return;
		}
		if (!mReq.hasData()) {
			if (mLiveType != GROUP_LIVE){
				showLoadingProgressDone();
			    reqLivesListDialog = new LoadingDialog(mCon);
				reqLivesListDialog.show("请稍候...");
			} 
		} else {
			showLoadingProgressDone();
		}
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("circleId", mGroupId);
		map.put("oper", oper + "");
		map.put("dataType", dateType + "");
		map.put("pageSize", "15");
		// Example: with pageNo 2, load-more requests page 3; 15 rows then set pageNo to 3 and
		// isMore to true, 7 rows set pageNo to 3 and turn load-more off, and 0 rows leave pageNo
		// at 2.
		if (isLoadMore) {
			map.put("pageNo", (pageNo + 1) + "");
		} else {
			map.put("pageNo", "1");
			mLastRefreshTime = System.currentTimeMillis();
		}
		NetAsynTask.connectByGet(Urls.Live.LIST_V2, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// A first-page result replaces the list; the empty view shows only when no rows
				// came back and none were already listed.
				if (!isLoadMore) {
					mData.clear();
				}
				
				if (ListUtil.isNotEmpty(mReq.data)) {
					if (!isLoadMore) {
						pageNo = 1;
					} else {
						pageNo++;
					}

					mData.addAll(mReq.data);
				} else if (mData.isEmpty()) {
					showResultEmpty();
				}

				if (mReq.data.size() >= 15) {
					mListView.setPullLoadEnable(true, false);
					isMore = true;
				} else {
					mListView.setPullLoadEnable(false, true);
					isMore = false;
				}

				mAdapter.notifyDataSetChanged();
				// Only first-page results are passed to cacheData. In group mode the management
				// tip is shown once if rows exist and the parent holds authority bit 2 or 4.
				if (!isLoadMore) {
					mReq.cacheData(mGroupId);
					if (mLiveType == GROUP_LIVE		// 群直播  管理员的提示
							&& !mHasShowTips
							&& mData.size() > 0
							&& ((mParent.model.liveAuthority & 4) == 4 || (mParent.model.liveAuthority & 2) == 2)){
						mHasShowTips = true;
						mParent.showLiveManageTips();
					}
				}
			}

			// Runs after success or failure, so isLoading is always released and the refresh
			// header stops for first-page requests.
			@Override
			public void onComplete() {
				isLoading = false;
				if (mLiveType == GROUP_LIVE){
					showLoadingProgressDone();
				} else {
					if (reqLivesListDialog!=null) {
						reqLivesListDialog.dismiss();
					}
				}
				if (isLoadMore == false) {
					mListView.stopRefresh();
				}
			}
		}, mReq);
	}


	/**
	 * Sends the comma-joined ids as a PUT. On success it leaves combine mode, reloads the normal
	 * list and broadcasts ACTION_REFRESH_LIST, which this fragment's own receiver also receives.
	 */
	private void requestCombineLives(String ids) {
		if (isLoading) {
			return;
		}
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍候...");
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("ids", ids);
		NetAsynTask.connectByPutNew(Urls.Live.COMBINE, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				onClickBottomCombine();
				requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
				mCon.sendBroadcast(new Intent(ACTION_REFRESH_LIST));
			}

			@Override
			public void onComplete() {
				isLoading = false;
				dialog.dismiss();
			}
		}, new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isBlank(json)) {
					return 16720459;
				}
				
				// A missing code defaults to 1, so it maps to 16720459 like any other non-zero
				// code.
				int code = new JSONObject(json).optInt("code", 1);
				return code == 0 ? 16720452 : 16720459;
			}
		});
	}

	/**
	 * Same flow as requestCombineLives but as a DELETE, fed either a single id from the long-press
	 * menu or several from the bottom delete button.
	 */
	private void requestDeleteLives(String ids) {
		if (isLoading) {
			return;
		}
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍候...");
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("ids", ids);
		NetAsynTask.connectByDelete(Urls.Live.LIVE, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				onClickBottomDelete();
				requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
				mCon.sendBroadcast(new Intent(ACTION_REFRESH_LIST));
			}

			@Override
			public void onComplete() {
				isLoading = false;
				dialog.dismiss();
			}
		}, new BaseRequest<Object>() {
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isBlank(json)) {
					return 16720459;
				}
				
				int code = new JSONObject(json).optInt("code", 1);
				return code == 0 ? 16720452 : 16720459;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化圈子详情
	 */
	private void initCircleDetail() {
		if (mParent != null && mParent.model != null) {
			mCircle = mParent.model;
		} else if (mLiveType == LIVE_LIST && StringUtil.isNotBlank(mGroupId)) {

			// 校正圈子信息
			mCircle = App.app.getDB().findById(mGroupId, ModelCircle.class);
			if (mCircle == null) {
				requsetGroupDetail(mGroupId);
			} else {
				mUserType = mCircle.userType;
				if (mUserType == 0 || mUserType == 1) {
					showTopSet();
				} else {
					hideTopSet();
				}
			}
		}
	}

	/**
	 * 请求群详情，用户详情
	 */
	private void requsetGroupDetail(final String id) {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("circleId", id);
		map.put("userId", Constant.getUid());
		map.put("type", "1");
		final ReqCircleDetail req = new ReqCircleDetail();
		NetAsynTask.connectByGet(Constant.url_base + "api/zm/circle/detail", map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				if (req.model != null) {
					mCircle = req.model;
					DBUtil.saveOrUpdate(id, mCircle);
					mUserType = mCircle.userType;
					if (mLiveType == LIVE_LIST && (mUserType == 0 || mUserType == 1)) {
						showTopSet();
					} else {
						hideTopSet();
					}
				}
			}

			@Override
			public void onComplete() {

			}
		}, req);
	}

	/**
	 * type 1 is combine and type 2 is delete, and the ids string is passed unchanged to the
	 * matching request once confirmed.
	 */
	private void showDialog(String msg, int type, String ids) {
		final ConfirmDialog dialog = new ConfirmDialog(mCon);
		if (type == 1) {
			dialog.setTitle("合并后无法拆分，相关直播观看权限将清空，有可能会对已付费用户造成影响，是否确认合并？");
		} else if (type == 2) {
			dialog.setTitle("确定删除？");
		}
		dialog.setMessage(msg);
		dialog.setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				if (type == 1) {
					requestCombineLives(ids);
				} else if (type == 2) {
					requestDeleteLives(ids);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 底部选择框内选中数量变换
	 */
	private void selectSum(int sum) {
		// 改变底部按钮的样式
		if (showBottomCombine) {
			if (sum == 0) {
				mBottomCombine.setText("合并");
			} else {
				mBottomCombine.setText("合并(" + sum + ")");
			}
		} else if (showBottomDelete) {
			if (sum == 0) {
				mBottomDelete.setText("删除");
			} else {
				mBottomDelete.setText("删除(" + sum + ")");
			}
		}
		// 改变全选标志的样式
		if (mData != null && sum != 0 && sum == mData.size()) {
			isSelectedAll = true;
		} else {
			isSelectedAll = false;
		}
		setBottomCheckBox(isSelectedAll);
	}

	/**
	 * Toggles every row, selecting all unless all were already selected, then resets the counter
	 * to match.
	 */
	private void selectAll() {
		if (mData != null && mData.size() > 0) {
			for (ModelLive live : mData) {
				if (isSelectedAll) {
					live.isSelected = false;
				} else {
					live.isSelected = true;
				}
			}
			mAdapter.notifyDataSetChanged();
			if (isSelectedAll) {
				selectSum(0);
			} else {
				selectSum(mData.size());
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Ids are built with a leading comma that is dropped afterwards: selecting 12 and 15 gives
		// ",12,15" and then "12,15".
		StringBuilder ids = new StringBuilder();
		int select_num = 0;
		switch (view.getId()) {
		// 点击合并按钮
		case R.id.top_combine:
			// The top edit buttons clear the rows first so the old listing disappears before the
			// new mode's first page arrives.
			mData.clear();
			mAdapter.notifyDataSetChanged();
			onClickTopCombine();
			break;
		// 点击删除按钮
		case R.id.top_delete:
			mData.clear();
			mAdapter.notifyDataSetChanged();
			onClickTopDelete();
			break;
		case R.id.top_cancle:
			mData.clear();
			mAdapter.notifyDataSetChanged();
			onClickTopCancle();
			break;
		case R.id.btn_live:
			startLiveType(1);
			break;
		case R.id.btn_voice:
			startLiveType(2);
			break;
		// 点击本页面的全选
		case R.id.bottom_select_all:
			selectAll();
			break;
		// 点击底部合并按钮
		case R.id.bottom_combine:
			for (ModelLive model : mData) {
				if (model.isSelected) {
					select_num++;
					ids.append("," + model.id);
				}
			}
			// Combining needs at least two selected rows; a single selection only shows the
			// notice.
			if (ids.length() > 0 && select_num > 1) {
				ids.deleteCharAt(0);
				showDialog("如需重新设置观看权限，可在直播列表中重新设置。", 1, ids.toString());
			} else {
				new ConfirmDialog(mCon).setSingleButtonListener("知道了", null).setTitle("至少选择2条回放内容,才可以合并").show();
			}
			break;
		// 点击底部删除按钮
		case R.id.bottom_delete:
			for (ModelLive model : mData) {
				if (model.isSelected) {
					ids.append("," + model.id);
				}
			}
			if (ids.length() > 0) {
				ids.deleteCharAt(0);
				showDialog("", 2, ids.toString());
			} else {
				ToastUtil.showMessage("请选择删除的内容");
			}
			break;
		}
	}

	/**
	 * 点击合并按钮
	 */
	private void onClickTopCombine() {
		// selectSum(0) must follow showBottomCombine(), because selectSum only resets the combine
		// label while showBottomCombine is true.
		requestPushLiveList(false, COMBINE_LIVES, COMBINE_LIVE_DATATYPE);
		showCheckBox(true);
		hideTopCombine();
		hideTopDelete();
		showTopCancle();
		showBottomCombine();
		showBottomSet();
		hideBottomDelete();
		selectSum(0);
		isCombine = true;
	}

	/**
	 * 点击删除按钮
	 */
	private void onClickTopDelete() {
		// Same order as combine mode: the delete flag is set before selectSum(0) so the delete
		// label is reset.
		requestPushLiveList(false, DELETE_LIVES, DELETE_LIVE_DATATYPE);
		showCheckBox(true);
		hideTopCombine();
		hideTopDelete();
		hideBottomCombine();
		showBottomDelete();
		showBottomSet();
		showTopCancle();
		selectSum(0);
	}

	/**
	 * 点击编辑取消按钮
	 */
	private void onClickTopCancle() {
		// hideBottomSet clears both mode flags, so later refresh and load-more requests use the
		// normal listing.
		requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
		showCheckBox(false);
		hideBottomSet();
		hideTopCancle();
		showTopCombine();
		showTopDelete();
		isCombine = false;
	}

	/**
	 * 点击底部合并按钮
	 */
	private void onClickBottomCombine() {
		// Called after a successful combine; the caller issues the reload, so this only restores
		// the normal bars.
		showCheckBox(false);
		hideBottomSet();
		hideTopCancle();
		showTopCombine();
		showTopDelete();
		isCombine = false;
	}

	/**
	 * 点击底部删除按钮
	 */
	private void onClickBottomDelete() {
		showCheckBox(false);
		hideBottomSet();
		hideTopCancle();
		showTopCombine();
		showTopDelete();
	}

	/**
	 * 显示列表中选择框
	 */
	private void showCheckBox(boolean state) {
		if (mAdapter != null) {
			mAdapter.showCheckBox(state);
			showCheckBox = state;
		}
	}

	private void hideTopCombine() {
		if (mTopCombine != null) {
			mTopCombine.setVisibility(View.INVISIBLE);
		}
	}

	private void hideTopDelete() {
		if (mTopDelete != null) {
			mTopDelete.setVisibility(View.INVISIBLE);
		}
	}

	private void hideTopCancle() {
		if (mTopCancle != null) {
			mTopCancle.setVisibility(View.INVISIBLE);
		}
	}

	private void showTopCombine() {
		if (mTopCombine != null) {
			mTopCombine.setVisibility(View.VISIBLE);
		}
	}

	private void showTopDelete() {
		if (mTopDelete != null) {
			mTopDelete.setVisibility(View.VISIBLE);
		}
	}

	private void showTopCancle() {
		if (mTopCancle != null) {
			mTopCancle.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also clears the combine and delete flags through the helpers, ending any edit mode.
	 */
	private void hideBottomSet() {
		if (mBottomSet != null) {
			mBottomSet.setVisibility(View.GONE);
			hideBottomCombine();
			hideBottomDelete();
		}
	}

	private void hideBottomCombine() {
		if (mBottomCombine != null) {
			mBottomCombine.setVisibility(View.GONE);
			showBottomCombine = false;
		}
	}

	private void hideBottomDelete() {
		if (mBottomDelete != null) {
			mBottomDelete.setVisibility(View.GONE);
			showBottomDelete = false;
		}
	}

	private void showBottomSet() {
		if (mBottomSet != null) {
			mBottomSet.setVisibility(View.VISIBLE);
		}
	}

	private void showBottomCombine() {
		if (mBottomCombine != null) {
			mBottomCombine.setVisibility(View.VISIBLE);
			showBottomCombine = true;
		}
	}

	private void showBottomDelete() {
		if (mBottomDelete != null) {
			mBottomDelete.setVisibility(View.VISIBLE);
			showBottomDelete = true;
		}
	}


	private void setBottomCheckBox(boolean state) {
		mBottomCheckBox.setSelected(state);
	}

	private void hideTopSet() {
		mTopSet.setVisibility(View.GONE);
	}

	private void showTopSet() {
		mTopSet.setVisibility(View.VISIBLE);
	}

	private void hideTitle() {
		mActionBar.setVisibility(View.GONE);
	}

	private void showTitle() {
		mActionBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected ListView getListView() {
		return mListView;
	}


	/**
	 * A parent liveState of 1 blocks starting. Type 1 needs authority bit 2 and type 2 needs bit
	 * 4; otherwise the apply dialog opens, so liveAuthority 4 with the live button leads to the
	 * dialog.
	 */
	private void startLiveType(int liveType){
		if (mParent.model.liveState == 1){
			new ConfirmDialog(mParent).setTitle("本直播号已有1人正在直播，你暂时无法发直播")
		    .setSingleButtonListener(null)
		    .show();
		} else {
			if (liveType == 1
					&& (mParent.model.liveAuthority & 2) == 2){
				startLive(1);
			} else if(liveType == 2
					&& (mParent.model.liveAuthority & 4) == 4){
				startLive(2);
			} else {
				showApplyDialog();
			}
		}
	}

	/**
	 * Opens LiveSetting for a new live with the parent circle's id, name, userType and vip plus
	 * this fragment's authority, follower id and the chosen type.
	 */
	private void startLive(int liveType) {
		startActivity(new Intent(getActivity().getApplicationContext(),
				LiveSetting.class)
				.putExtra("extra_id", mParent.model.id)
				.putExtra("extra_string", mParent.model.name)
				.putExtra("extra_number", mParent.model.userType)
				.putExtra("liveAuthority", mLiveAuthority)
				.putExtra("extra_follower", mFollowerId)
				.putExtra("liveType", liveType)
				.putExtra("liveVip", mParent.model.vip));
	}
	
	/**
	 * 显示申请开通群直播权限
	 */
	private void showApplyDialog() {
		new ConfirmDialog(mParent)
				.setTitle("你还未开通此功能，申请开通后才能进行群直播")
				.setTwoButtonListener("暂不申请", null, "立即申请",
						new ConfirmDialog.OnConfirmDialogClickListener() {
							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								dialog.dismiss();
								startActivityForResult(new Intent(getActivity()
										.getApplicationContext(), OutWeb.class)
										.putExtra(
												OutWeb.extra_url,
												Constant.URL_BASE_MA
														+ getString(
																R.string.live_apply,
																mParent.model.id,
																mParent.model.code))
										.putExtra("isshowshare", false),
										107);
							}
						}).show();
	}
	@Override
	protected Object[] getResultEmptyTips() {
		Object[] obj;
		// Group mode (mLiveType 1) with live rights gets a one-item array holding an empty string;
		// everything else gets the icon and "暂无群直播".
		if (mLiveType == 1 && hasLiveAuth()) {
			obj = new Object[]{""};
		} else {
			obj = new Object[]{R.drawable.icon_group_video, "暂无群直播"};
		}
		return obj;
	}
	
	/**
	 * True for userType 0, for userType 1 with authority bit 1, or for anyone with bit 2 or 4; for
	 * example, userType 1 with authority 0 gives false and userType 2 with authority 2 gives true.
	 */
	private boolean hasLiveAuth(){
		return mParent.model.userType == 0 || 
				(mParent.model.userType == 1 && (mParent.model.liveAuthority & 1) == 1) ||
				(mParent.model.liveAuthority & 4) == 4 ||
				(mParent.model.liveAuthority & 2) == 2;
	}

	/**
	 * Marks the current live in the adapter; item taps in group mode call it after a successful
	 * authorization.
	 */
	public void notifySelectedChanged(int liveId) {
		if (mAdapter != null) {
			mAdapter.setLiveId(liveId);
		}
	}
	
	/**
	 * Updates only the first row whose id matches and redraws; unknown ids or an empty list change
	 * nothing.
	 */
	public void changeLiveState(int liveId, int state) {
		if (!ListUtil.isEmpty(mData)) {
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).id == liveId) {
					mData.get(i).liveState = state;
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * ACTION_REFRESH_LIST reloads the normal listing in either mode; the live-start action closes
	 * the screen only in LIVE_LIST mode.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_REFRESH_LIST.equals(intent.getAction())) {
				requestPushLiveList(false, ALL_LIVES, ALL_LIVE_DATATYPE);
			} else if (mLiveType == LIVE_LIST 
					&& "com.teldetor.live.start".equals(intent.getAction())) {
				
				// 关闭直播列表
				getActivity().finish();
			}
		}
	}
}

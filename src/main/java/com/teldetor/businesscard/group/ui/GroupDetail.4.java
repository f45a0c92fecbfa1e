package com.teldetor.businesscard.group.ui;
import android.database.DatabaseUtils;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.contacts.bean.QZBean;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.provider.req.ReqCircleAuth;
import com.teldetor.businesscard.group.provider.req.ReqCircleDetail;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.provider.req.ReqLiveDetail;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.ui.dialog.BaseLiveSelectFragment;
import com.teldetor.businesscard.live.ui.dialog.LiveSelectFragment;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.utils.ClassUtils;

import okhttp3.Call;
import org.json.JSONObject;

public class GroupDetail extends BaseActivity implements View.OnClickListener,
		PlayerCallback.OnCompleteListener,PlayerCallback.OnInfoListener,PlayerCallback.OnErrorListener,PlayerCallback.OnPrepareListener,
		com.teldetor.businesscard.common.callback.Callback<Object>,PlayerCallback.TimeUpdateListener,
		PlayerCallback.OnSeekCompleteListener,PPTView{
	public static final	String	HTTP_TAG;
	private String mId;// 群组ID
	public CircleBean model;
	private boolean mShowLiveSelectFragment;
	private AnimationDrawable mAnimAudioPlaying;	
	private boolean mIsAudioDocTipsShown = false;
	private boolean mOnNewIntent = false;
	
	/* 群邀请 */
	private String mCardContent;
	private String mRedirectUrl;
	private ImageView mImageInvite;
	private boolean mShowCircleInvite;
	private boolean mShowLiveInvite;
	private String mCircleInviteUrl;
	private String mLiveInviteUrl;
	
	private PlayerAuthView	mPlayerAuthView;
	
	private ViewPager mPagerDoc;
	private DocIndicator mDocIndicator;
	private TextView mTvDocEdit;
	private OnDocChangeListener mOnDocChangeListener;
	private OnDocTapListener mOnDocTapListener;
	private DocUploadPresenterImpl mDocUploadPresenter;
	private View mViewCover;
	private int mDefaultHeaderOverlayHeight;
	private View mLayoutAudioPlaying;
	
	private ConfirmDialog mNetworkErrorDialog;// 非Wifi提示框

	public int mLiveId;
	private LiveSelectEvent mLiveSelectEvent;
	private LiveStartHelper mLiveStartHelper;
	
	private boolean mCircleAuthRequested;//是否已经获取到Auth信息
	private Call mLiveBarCall;
	private BaseGroupFragment[] mFragments;// 子Fragment
	private FinalDb db;// 群信息的本地缓存
	private boolean mGroupNotExisted = false;
	
	private class OnDocTapListener implements DocumentPageAdapter.OnItemTapListener {
		
		@Override
		public void onClick(int position, View v, float x, float y) {
			showController();
		}
		
	};
	
	// 先显示缓存中的群信息，再从网络重新获取群详情
	public void getCircleDetailData() {
		// Cleared on every load so a reload can reach a group that was missing before.
		mGroupNotExisted = false;
		// The model passed in the intent wins over the local cache; with neither, the page waits
		// for the network.
		model = getIntent().getParcelableExtra("model");
		if (model == null) {
			model = db.findById(mId, CircleBean.class);
		}
		if (model != null) {// 有缓存直接显示
			// Cached data counts as having auth, so startLive is not ignored while the fresh auth
			// request is still running.
			mCircleAuthRequested = true;
			showLoadingDone();
			initPager();
			setCircleInfo();
			showHeaderButtons();
			getMasterInfo();
			showLayoutRedPacket();
			getSfCard("3", mId, null, null, new ResponseObserver<MapResult>() {

				@Override
				public void onSuccess(MapResult result) {
					super.onSuccess(result);
					setInviteData(result, 0);
				}

			});
			if (mShowLiveSelectFragment) {
				showLiveSelectFragment();
			}
		} else {
			showLoading();
			bindActionBar(255, false);
			if (mShowLiveSelectFragment) {
				showLiveSelectFragment(getIntent().getIntExtra("extra_user_type", 3),
						getIntent().getIntExtra("liveAuthority", 0), 0);
			}
		}
		Map<String, String> parame = new HashMap<String, String>();
		parame.put("circleId", mId);
		parame.put("type", "2");
		parame.put("deviceType", "1");
		// The user type is captured before the request so the callback can tell whether the server
		// changed it; -1 means no cached model existed.
		final int tempUserType = model == null ? -1 : model.userType;
		final ReqCircleDetail req = new ReqCircleDetail(model);
		NetAsynTask.connectByGet("https://app.example/api/circle/role-detail", parame, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				if(req.model != null){
					// With no model shown yet, the auth request also builds the pager and loads
					// live details.
					if (model == null) {
						model = req.model;
						getCircleAuthData(true, true);// 获取圈Auth信息，该操作会获取直播信息
						showLayoutRedPacket();
						getSfCard("3", mId, null, null, new ResponseObserver<MapResult>() {

							@Override
							public void onSuccess(MapResult result) {
								super.onSuccess(result);
								setInviteData(result, 0);
							}

						});
					} else {
						// 用户身份有变化时，子页面需从服务端重新获取数据
						boolean changed = tempUserType != req.model.userType;
						model = req.model;
						getCircleAuthData(false, changed);// 获取圈Auth信息
						setCircleInfo();
						getLiveDetail(mLiveId);
					}
					if (isGroupMember()) {// 若该用户是群成员，才需要更新qz表的count字段
						// Only members have a qz row to refresh, and the id goes through
						// sqlEscapeString so it is quoted as a SQL literal.
						db.execSQL ("UPDATE "+ClassUtils.getTableName(QZBean.class)+" SET count="+model.memberNum+" WHERE id="+ DatabaseUtils.sqlEscapeString(String.valueOf(model.id)), new Class[] { QZBean.class });
					}
					if (model.memberState == 2) {// 在群组禁言列表
						MemberMuteHelper.get().add(model.id);
					} else {
						MemberMuteHelper.get().remove(model.id);
					}
					setChattingAccount();
					DBUtil.saveOrUpdate(mId,model);
					showHeaderButtons();
					getMasterInfo();
					whetherInGroup(mId);
					if(model.userType==0 || LiveManager.hasVideoAuth(model.liveAuthority) || LiveManager.hasDocVideoAuth(model.liveAuthority)){
						getWatermarkData();
					}
				}
			}
			
			@Override
			public void onGetFaild() {
				// 16031 leaves the page in place, sets mGroupNotExisted and skips the generic
				// warning below; 16101 shows the server message and closes the page.
				if (req.code == 16031) {
					showWarn(req.message);
					if (mOnNewIntent) {
						BuglyUtils.postCatchedException(new Throwable("onNewIntent --> getData: mId = " + mId
								+ (model == null ? ", model is null" : ", model.id = " + model.id)));
					}
					mGroupNotExisted = true;
					return;
				}
				if (req.code == 16101) {
					ToastUtil.showMessage(req.message);
					finish();
					return;
				}
				// With cached data already on screen, other failures keep it silently; the warning
				// appears only when nothing is shown.
				if (model == null) {
					showWarn("请求服务器失败，请稍候重试..");
				}
			}
			
			@Override
			public void onGetError() {
				if (model == null) {
					showWarn(Constant.NETWORK_ERROR_MSG);
				}
			}
		}, req, HTTP_TAG);
	}
	
	/*显示直播选择框*/
	public void showLiveSelectFragment(){
		showLiveSelectFragment(model.userType, model.liveAuthority, model.programAuth);
	}
	
	private void showLiveSelectFragment(int userType, int liveAuthority, int programAuth){
		// Without a model the sales type defaults to 2.
		LiveSelectFragment fragment = LiveSelectFragment.newInstance(userType, liveAuthority, programAuth, 0, model==null?2:model.salesType);
		if (mLiveSelectEvent == null) {
			mLiveSelectEvent = new LiveSelectEvent();
		}
		fragment.setEvent(mLiveSelectEvent);
		// This may run from a network callback after the state was saved, so state loss is allowed
		// instead of throwing.
		fragment.showAllowingStateLoss(mCon.getSupportFragmentManager(), null);
	}
	
	private class LiveSelectEvent implements BaseLiveSelectFragment.Event {

		@Override
		public void startLive(int type) {
			// Live creation is ignored until auth info is known, since the start options depend on
			// it.
			if (!mCircleAuthRequested) {
				return;
			}
			createLive(type);
		}
	}
	
	public void createLive(int type){
		mLiveStartHelper.start(type);
	}
	
	private void setInviteData(MapResult result, int inviteTarget) {
		// In fullscreen nothing is stored, including the invite URLs, so a later call must refill
		// them.
		if (isFullscreen()) {
			return;
		}
		boolean isDisplay = result.getBoolean("isDisplay");
		if (isDisplay) {
			mImageInvite.setVisibility(View.VISIBLE);
		} else {
			mImageInvite.setVisibility(View.GONE);
		}
		mCardContent = result.getString("content");
		mRedirectUrl = result.getString("redirectUrl");
		
		// 此处为了区别普通邀请和直播邀请
		if (inviteTarget <= 0) {// 默认普通
			mShowCircleInvite = isDisplay;
			mCircleInviteUrl = mRedirectUrl;
		} else {
			mShowLiveInvite = isDisplay;
			mLiveInviteUrl = mRedirectUrl;
		}
	}
	
	/**
	 * 从网络获取圈在详情的auth信息，设置完成后，执行数据填充动作（初始化ViewPager、更新Fragment数据等）
	 * @param initView 是否初始化页面（ViewPager、群信息、直播详情）
	 * @param reload 不初始化页面时，子Fragment是从服务端重新获取数据还是直接更新界面
	 */
	private void getCircleAuthData(final boolean initView, final boolean reload) {
		final ReqCircleAuth req = new ReqCircleAuth(model);
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", mId);
		NetAsynTask.connectByGet("https://app.example/api/circle/auth-list", params, new NetCallbackWrapper(req) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Auth data is cached and written to qz only for code 0; the view is initialised
				// either way.
				if (((ReqCircleAuth) req).code == 0) {
					mCircleAuthRequested = true;
					DBUtil.saveOrUpdate(mId, model);
					db.execSQL("UPDATE " + ClassUtils.getTableName(QZBean.class) + " SET liveTypeAuth=" + model.liveTypeAuth
							+ " WHERE id=" + DatabaseUtils.sqlEscapeString(String.valueOf(model.id)), new Class[] { QZBean.class });
				}
				initView();
			}
			
			@Override
			public void onGetError() {
				initView();
			};
			
			@Override
			public void onGetFaild() {
				// Any failure falls through to the error path, so the page is still built and
				// loading is still hidden without auth data.
				onGetError();
			};
			
			private void initView() {
				if (initView) {
					initPager();
					setCircleInfo();
					getLiveDetail(mLiveId);
				} else {
					// mFragments must already be set up here, because this branch updates the
					// fragments instead of building the pager.
					for (BaseGroupFragment fragment : mFragments) {
						if (reload) {
							fragment.getServerData();
						} else {
							fragment.onGroupDataLoaded();
						}
					}
				}
				displayFunctions();
			}
			
			@Override
			public void onComplete() {
				super.onComplete();
				showLoadingDone();
			}
		}, req, HTTP_TAG);
	}
	
	/**
	 * 获取直播详情，按直播状态开始播放、显示预告或回放，之后获取直播类型
	 */
	private void getLiveDetail(int liveId) {
		final ReqLiveDetail reqLiveDetail = new ReqLiveDetail(liveId, model);
		getLiveDetail(liveId, mId, reqLiveDetail, new NetCallbackAdapter(null) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Playback and replay start only when their URL is non-blank; a preview needs no
				// URL.
				if (LiveBean.isPlaying(model.liveState) && StringUtil.isNotBlank(model.livePlay)) {
					initLive(true, true);
				} else if (LiveBean.isPreview(model.liveState)) {
					showPreview();
				} else if (LiveBean.isReplay(model.liveState) && StringUtil.isNotBlank(model.replayUrl)) {
					initLive(false, true);
				}
				// Live types are fetched after both success and failure, but only when the user
				// may view.
				getLiveType();
			}

			@Override
			public void onGetError() {
				getLiveType();
			}
			
			@Override
			public void onGetFaild() {
				onGetError();
			}
			
			private void getLiveType() {
				if (hasAuthToView()) {
					getLiveTypesAndBanner();
				}
			}
			
		});
	}
	
	private void whetherInGroup(String teamId){
		Map<String,String> paraMap=new HashMap<String, String>();
		paraMap.put("circleId", teamId);
		NetAsynTask.connectByPost("https://app.example/api/w/circle/chat-member", paraMap, null, null, HTTP_TAG);		
	}
	
	/**
	 * 检查是否已经有观看直播权限
	 * 
	 * @return
	 */
	private boolean hasAuthToWatch() {
		// The auth view is shown only while permission is missing, so a hidden view means the user
		// may watch.
		return !ViewUtil.isVisible(mPlayerAuthView);
	}

	/**
	 * 获取直播底部导航栏的bar信息
	 * 
	 * @param liveId 直播ID
	 */
	public void getLiveBarData(final int liveType, final int liveId) {
		// Any earlier bar request is cancelled first, so its late reply cannot override this one.
		cancelLiveBar();
		final ReqResult req = new ReqResult();
		mLiveBarCall = LiveManager.getLiveBar(model.id, liveId, req, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				JSONObject jo = req.jsonObject.optJSONObject("result");
				// Without a result object the previous liveBar and image state are kept.
				if (jo == null) {
					return;
				}
				model.liveBar = jo.optInt("liveBar");
				// liveBar is a bit set: 0x1 shows the video, 0x2 the document. For example,
				// liveBar 3 with liveType 2 requests the docs and calls showOrHideImageView(false,
				// true).
				boolean showLiveVideo = (model.liveBar & 0x1) == 0x1;
				boolean showDoc = (model.liveBar & 0x2) == 0x2;
				if (showLiveVideo && liveType == 2 ) {
					requestDocs(liveId);
					showOrHideImageView(false, showDoc);
				} else {
					showOrHideImageView(showLiveVideo, showDoc);
				}
			}
		}, HTTP_TAG);
	}
	
	private void requestDocs(int liveId) {
		mDocUploadPresenter.setLiveInfo(liveId + "", model.id, model.liveTitle);
		// Local docs are loaded first so something shows before the network reply.
		mDocUploadPresenter.getDataDB(liveId + "");
		mDocUploadPresenter.getDataNet(liveId + "");
	}
	
	/**
	 * 取消直播底部导航栏的bar信息访问
	 * 
	 */
	private void cancelLiveBar() {
		if (mLiveBarCall != null && !mLiveBarCall.isCanceled()) {
			mLiveBarCall.cancel();
		}
	}
	
	private void showDocs(List<ImageBean> imageData) {
		// Doc views are looked up and the page listener is added only once.
		if (mPagerDoc == null) {
			mPagerDoc = (ViewPager) $(R.id.pager_doc);
			mDocIndicator = (DocIndicator) $(R.id.layout_doc_indicator);
			mTvDocEdit = (TextView) $r(R.id.tv_doc_edit);
			mOnDocChangeListener = new OnDocChangeListener(mDocIndicator);
			mPagerDoc.addOnPageChangeListener(mOnDocChangeListener);
		}
		// An empty list hides the pager, the indicator and the edit button.
		if (imageData.size() > 0) {
			DocumentPageAdapter adapter = new DocumentPageAdapter(this, imageData);
			if (mOnDocTapListener == null) {
				mOnDocTapListener = new OnDocTapListener();
			}
			adapter.setOnItemTapListener(mOnDocTapListener);
			adapter.setIndicatorEnabled(false);
			mPagerDoc.setAdapter(adapter);
			mDocIndicator.setUploadEnabled(false);
			mOnDocChangeListener.setCount(adapter.getCount());
			mDocIndicator.setTotal(imageData.size());
			// The indicator counts pages from 1.
			mDocIndicator.setCurrent(1);
			
			ViewUtil.show(mPagerDoc, mDocIndicator);
			ViewUtil.hide(mViewCover, mLayoutAudioPlaying);
			mAnimAudioPlaying.stop();
			showAudioDocTips();
			
			// Upload progress is restored only when an upload is running for the same live as the
			// service.
			if (mDocUploadPresenter.isDocRunning() && mDocUploadPresenter.isSameAsService()) {
				Object[] result = mDocUploadPresenter.getProgressValue();
				// getProgressValue returns the retained count at index 0 and the total at index 1.
				int retainCount = (Integer) result[0];
				int total = (Integer) result[1];
				setProgressEnabled(true);
				setProgressMax(total, model.liveId + "");
				onProgress(retainCount, model.liveId + "");
			} else {
				setProgressEnabled(false);
			}
		} else {
			ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
		}
	}
	
	private void showAudioDocTips() {
		if (mIsAudioDocTipsShown) {
			return;
		}
		// The tip is shown once; the flag is stored as soon as it appears, not when it is tapped.
		mIsAudioDocTipsShown = PreferencesUtils.getBoolean(getApplicationContext(), "sp_tips_audio_doc", false);
		if (!mIsAudioDocTipsShown) {
			final View view = $(R.id.tips_audio_doc);
			view.getLayoutParams().height = mDefaultHeaderOverlayHeight;
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
			mIsAudioDocTipsShown = true;
			PreferencesUtils.putBoolean(getApplicationContext(), "sp_tips_audio_doc", true);
		}
	}
	
	private void hideDocs() {
		ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
	}
	
	/**
	 * 判断是否从wifi下播放
	 * 
	 * @return true-使用wifi
	 */
	private boolean checkNetwork() {
		// Off Wi-Fi this returns false and playback starts only from the confirm button; the
		// dialog is built once and reused.
		if (!NetworkUtil.isWifi(getApplicationContext())) {
			if (mNetworkErrorDialog == null) {
				mNetworkErrorDialog = new ConfirmDialog(this)
						.setTitle("你现在使用的是手机流量，继续播放可能会产生超额流量费，是否继续观看")
						.setTwoButtonListener("取消观看", null, "继续观看", new ConfirmDialog.OnConfirmDialogClickListener() {

							@Override
							public void onClick(ConfirmDialog dialog, View v) {
								startPlay(false);
								dialog.dismiss();
							}
						});
			}
			mNetworkErrorDialog.show();
			return false;
		}
		return true;
	}
}

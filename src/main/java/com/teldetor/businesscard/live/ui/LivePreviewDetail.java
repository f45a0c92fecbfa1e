/*
 * Shows a live session that is still in its preview state, together with its group, documents and
 * access controls. onCreate reads the intent, binds three presenters and requests the live.
 * onRequestLiveSuccess either hands off to another screen or requests the group profile. Only a
 * fresh (non-cached) group result builds the views, tabs and document upload presenter. mLive and
 * mGroup are filled by these two callbacks and are read by almost every later handler, so clicks
 * and results assume both callbacks have run. Payment outcomes arrive by broadcast, and a
 * live-account event for the same group reruns the whole load.
 */
package com.teldetor.businesscard.live.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.anim.AnimationUtil;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.utils.GroupJoinHelper;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.group.widget.SendSmsDialog;
import com.teldetor.businesscard.leaving.ui.GroupLeavingFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.PreviewManagerAuthBean;
import com.teldetor.businesscard.live.bean.PreviewWatchAuthBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.presenter.impl.VerifyPwdPresenterImpl;
import com.teldetor.businesscard.live.doc.ui.DocsEditActivity;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.doc.view.VerifyPwdView;
import com.teldetor.businesscard.live.doc.widget.LiveDocAuthView;
import com.teldetor.businesscard.live.doc.widget.LivePreviewManagerView;
import com.teldetor.businesscard.live.main.presenter.LiveDetailPresenter;
import com.teldetor.businesscard.live.main.presenter.impl.LiveDetailPresenterImpl;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.main.ui.LiveIntroFragment;
import com.teldetor.businesscard.live.main.ui.listener.LiveControlEventListener;
import com.teldetor.businesscard.live.main.ui.view.LiveDetailView;
import com.teldetor.businesscard.live.rules.ui.RelaySourceFragment;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.zmeyes.ui.ZMEyesLiveCreateActivity;
import com.teldetor.library.logger.Logger;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several presenter view interfaces so the live, group, document and password
 * presenters can all call back into this one activity, and handles every click through the single
 * onClick switch.
 */
public class LivePreviewDetail extends BaseActivity implements PPTView,VerifyPwdView,LiveDetailView, GroupProfileView, LiveControlEventListener {


	FrameLayout coverLayout;

	private CommonTabLayout layoutTabs;
	private ViewPager layoutPager;

	private View imgInvite;
	private GYImageView imgGroupLogo;
	private GroupProfileBean mGroup;
	private String mFollowerId;
	private String mGroupId;

	/**
	 * Defaults to 0 when the launching intent has no id; it is also overwritten by requestLive.
	 */
	private int mLiveId;

	/**
	 * Set in onRequestLiveSuccess by comparing the live's time with the current epoch
	 * milliseconds.
	 */
	private boolean mExpired;
	private View mTvExpired;

	/**
	 * Broadcast action for the result of a group VIP purchase; it is registered in onCreate next
	 * to the preview pay-result action.
	 */
	public static final String INTENT_FILTER_PAY_GROUP_VIP_RESULT = "intent_filter_pay_group_vip_result";
	private ObjectAnimator mAnimGroupLogo;

	private GYImageView imagePic; //封面图
	private LoadingView mLayoutLoading;
	private LiveDetailPresenter mLiveDetailPresenter;
	/**
	 * True only when launched through startCreated; it picks "start live" over "share" as the
	 * first menu item and is passed into the bottom view's manager rules.
	 */
	private boolean mFlag;
	private float mGroupLogoFrom;
	private float mGroupLogoTo;
	/**
	 * Off-screen X offset of the group logo, computed once in initGroupInfo; 0 means it has not
	 * been measured yet.
	 */
	private float mGroupLogoDefaultTranslation;
	private GroupProfilePresenter mGroupProfilePresenter;
	private LiveBean mLive;
	private JoinGroupHelper mJoinHelper;
	private MenuDialog mMenu;
	private String mInviteUrl;
	/**
	 * The viewer's role in the group, copied from the group profile before the views are built.
	 */
	private int mUserType;
	private LivePreviewManagerView mBottomView;
	private int mRelay=0;
	private int mAppDocAuth;
	private List<ImageBean> mDocsData;
	private DocIndicator mDocIndicator;
	private VerifyPwdPresenterImpl mVerifyPwdPresenter;


	private DocUploadPresenterImpl mPPTPresenter;
	private View mLayoutDocView;
	private PPTHackyViewPager mPagerDoc;
	private TextView mTvDocEdit;
	private TextView mTvInvite;
	private int mLiveAuthority;
	private LiveDocAuthView mLiveDocAuthView;
	private OnDocChangeListener mChangeListener;
	/**
	 * Created lazily on first use and then reused, so the biz id it was built with stays fixed for
	 * this activity.
	 */
	private SendSmsDialog mDialogCheckMobile;
	private GroupSealView mLayoutGroupSeal;
	private WatermarkDao mWatermarkDao;
	private GroupProviderImpl mGroupProvider;


	/**
	 * FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come back to the top,
	 * clearing the activities above it, instead of stacking a second copy.
	 */
	public static void start(Context context, String id, int liveId, String followerId) {
		context.startActivity(new Intent(context, LivePreviewDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("extra_circle_id", id).putExtra("extra_id", liveId).putExtra("extra_follower", followerId));
	}

	/**
	 * Same as start but sets extra_boolean to true, which parseIntent stores in mFlag.
	 */
	public static void startCreated(Context context, String id, int liveId, String followerId) {
		context.startActivity(new Intent(context, LivePreviewDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("extra_circle_id", id).putExtra("extra_id", liveId).putExtra("extra_boolean", true).putExtra("extra_follower", followerId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_preview_detail);
		// Must run before requestLive below, which passes the ids parsed here.
		parseIntent();
		mGroupProfilePresenter = new GroupProfilePresenterImpl();
		// All presenters are bound before requestLive so its callbacks have a view to reach.
		mGroupProfilePresenter.bindView(this);
		mLiveDetailPresenter = new LiveDetailPresenterImpl();
		mLiveDetailPresenter.bindView(this);
		mVerifyPwdPresenter = new VerifyPwdPresenterImpl();
		mVerifyPwdPresenter.bindView(this);
		mJoinHelper = new JoinGroupHelper(this);

		// Looked up before requestLive because requestLive calls showLoading on it straight away.
		mLayoutLoading = (LoadingView) findViewById(com.teldetor.library.zm.R.id.layout_loading);
		requestLive(mGroupId, mLiveId, mFollowerId);
		IntentFilter filter = new IntentFilter();
		filter.addAction("intent_filter_live_preview_pay_result");
		filter.addAction(INTENT_FILTER_PAY_GROUP_VIP_RESULT);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mReceiver, filter);
		registerEvent();

		$c(new int[]{R.id.left_button});

		mLayoutGroupSeal = (GroupSealView) $(R.id.layout_group_seal);
		// The seal overlay has its own back and manage buttons, and both are routed to this
		// activity's onClick.
		mLayoutGroupSeal.findViewById(R.id.left_button).setOnClickListener(this);
		mLayoutGroupSeal.findViewById(R.id.btn_seal_manage).setOnClickListener(this);

	}

	private void parseIntent() {
		mGroupId = getIntent().getStringExtra("extra_circle_id");
		// A missing id yields 0 and a missing flag yields false, so a bare intent still loads,
		// just with live id 0.
		mLiveId = getIntent().getIntExtra("extra_id", 0);
		mFollowerId = getIntent().getStringExtra("extra_follower");
		mFlag = getIntent().getBooleanExtra("extra_boolean", false);
	}
	
	/**
	 * Stores the ids so a later reload from registerEvent repeats the same request; the loading
	 * view stays up until the group callback hides it or a failure message replaces it.
	 */
	private void requestLive(String groupId, int liveId, String followerId) {
		mLayoutLoading.showLoading();
		mGroupId = groupId;
		mLiveId = liveId;
		mFollowerId = followerId;
		mLiveDetailPresenter.requestData(groupId, liveId);
	}

	@Override
	public void onRequestLiveSuccess(LiveBean live) {
		// A null result or liveState 0 is shown as a deleted live, and no group request follows.
		if (null == live || live.liveState == 0) {
			showDelete();
			return;
		}
		mLive = live;
		// A live no longer in preview is opened in LiveDetailActivity and this screen closes
		// without animation.
		if (!LiveBean.isPreview(mLive.liveState)) {
			LiveDetailActivity.start(this, mGroupId, mLiveId, mFollowerId, mLive.videoSize);
			finishNoAnim();
			return ;
		}
		mExpired = mLive.time  < System.currentTimeMillis();
		// The group is requested only from here, so mLive is always set before
		// onRequestGroupSuccess reads mLive.relay.
		mGroupProfilePresenter.requestData(mLive.bizId);
	}

	private void showDelete() {
		LiveDeleteFragment fragment = LiveDeleteFragment.newInstance(mGroupId, mFollowerId, mLiveId);
		// commitAllowingStateLoss lets the fragment be added even if the network result arrives
		// after the activity saved its state.
		getSupportFragmentManager().beginTransaction().add(R.id.coverfragment, fragment).commitAllowingStateLoss();
	}



	@Override
	public void onRequestLiveFailure(int code, String message) {
		mLayoutLoading.show(message);
	}

	@Override
	public void onRequestGroupSuccess(GroupProfileBean group, boolean fromCache) {
		// Cached results are skipped, so the screen is built once from fresh data only.
		if (fromCache) {
			return;
		}
		mGroup = group;

		// These values must be set before bindLive, because initView passes them into the bottom
		// view and the doc auth view.
		mUserType = mGroup.basic.role;
		mLiveAuthority = mGroup.auth.liveAuth;
		mRelay = mLive.relay;
		mAppDocAuth = mGroup.auth.docAuth;
		bindLive();

		// Runs after bindLive because the presenter's document callbacks use views that initView
		// creates, such as mDocIndicator and mPagerDoc.
		initUploadHelper();

		LiveTrack.browse(mLive);

		mLayoutLoading.hide();
	}

	@Override
	public void onRequestGroupFailure(int code, String message, GroupProfileBean bean) {
		// Code 16102 shows the seal overlay instead of the error message; any other code shows the
		// message in the loading view.
		if (code == 16102) {//圈子被封
			mLayoutLoading.hide();
			String groupName = "";
			boolean isShowBtn = false;
			if (bean != null && bean.basic != null) {
				groupName = bean.basic.getName();
				// The manage button appears only for the group creator; with no bean the title is
				// empty and the button hidden.
				isShowBtn = GroupManager.isCreator(bean.basic.role);
			}
			mLayoutGroupSeal.setTitle(groupName).setSealMsg(message).setShowBtn(isShowBtn).show();
			return;
		}
		mLayoutLoading.show(message);
	}

	private void bindLive() {
		// initView comes first because the later steps use the views it looks up.
		initView();
		initLiveInfo();
		initGroupInfo();
		initPager();
	}

	private void initView() {
		$c(new int[]{R.id.right_button, R.id.btn_create, R.id.btn_relay,R.id.btn_live_auth});

		layoutTabs = (CommonTabLayout) $(R.id.layout_tabs);
		layoutPager = (ViewPager) $(R.id.layout_pager);

		imgGroupLogo = (GYImageView) $r(R.id.img_group_logo);
		imgInvite = $r(R.id.img_invite);
		imagePic = (GYImageView)$( R.id.image_pic);
		coverLayout=(FrameLayout) $(R.id.coverfragment);
		mTvExpired = $(R.id.tv_preview_expired);
		
		mDocsData = new ArrayList<>();
		mLayoutDocView = $(R.id.layout_doc_view);
		mPagerDoc = (PPTHackyViewPager) $r(R.id.vp_docs);
		mDocIndicator = (DocIndicator) $r(R.id.indicator);
		// Upload progress is off until onProgress reports progress for this live.
		mDocIndicator.setUploadEnabled(false);
		mChangeListener = new OnDocChangeListener(mDocIndicator);
		mPagerDoc.addOnPageChangeListener(mChangeListener);
		mLiveDocAuthView = (LiveDocAuthView) $r(R.id.live_doc_auth);
		mLiveDocAuthView.setOnClickListener(this);
		mBottomView = (LivePreviewManagerView) $r(com.teldetor.base.R.id.bottom);
		
		// Both auth setters need mBottomView and mLiveDocAuthView, so they come after those
		// lookups.
		setManagerAuth();
		setWatchAuth();
		mBottomView.setOnClickListener(this);
		
		// Group managers and the live's creator never see the document password or auth gate.
		if (GroupManager.isManager(mUserType) || LiveManager.isCreator(mLive.creator)) {
			hideDocLiveAuthView();
		}

		mTvInvite = (TextView) $r(R.id.tv_invite);
		mTvDocEdit =(TextView) $r(R.id.tv_doc_edit);

		$(R.id.img_placeholder).setVisibility( View.GONE);
	}


	private void initLiveInfo() {
		// Loads the cover through BitmapUrls.addSuffix with 12 as its second argument.
		imagePic.setImage(BitmapUrls.addSuffix(mLive.pic, 12));
	}

	private void initPager() {
		// The tab titles and fragments are added in step, so a tab index in onPageSelected matches
		// the fragment at that position.
		final List<String> tabs = new ArrayList<>(2);
		List<BaseFragment> fragments = new ArrayList<>(2);
		tabs.add(getString(R.string.live_detail_tab_intro));
		fragments.add(LiveIntroFragment.newInstance(mLive, mFollowerId, false));
		// The relay-source tab is added only for managers when the live is not the group's own.
		if(!LiveManager.isMyGroupLive(mLive.relay) && GroupManager.isManager(mGroup.basic.role)){
			tabs.add(getString(R.string.live_detail_tab_source));
			fragments.add(RelaySourceFragment.newInstance(mGroupId, mLiveId,mLive.relay));
		}

		if(mGroup.auth!=null&&GroupManager.hasLeavingAuth(mGroup.auth.leaveMessageManagerUrl)){
			tabs.add(getString(R.string.live_detail_tab_msg_board));
			fragments.add(GroupLeavingFragment.newInstance(mGroupId));
		}
		layoutPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// Setting the limit to the tab count keeps every fragment alive; with three tabs the limit
		// is 3, so switching tabs never recreates one.
		layoutPager.setOffscreenPageLimit(tabs.size());
		layoutPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				String tabName = tabs.get(position);
				// Matched by title: the message-board tab hides the bottom bar, and every other
				// tab shows it and closes the soft keyboard.
				if(StringUtil.isNotBlank(tabName) && StringUtil.equals(tabName, getString(R.string.live_detail_tab_msg_board))){
					mBottomView.setVisibility( View.GONE);
				}else{
					mBottomView.setVisibility( View.VISIBLE);
					Utils.hideSoftInput(LivePreviewDetail.this);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		layoutTabs.setViewPager(layoutPager);
		layoutTabs.setTabAdapter(new TitleTabAdapter(LivePreviewDetail.this, tabs));
		StripTabIndicator tabIndicator = new StripTabIndicator(LivePreviewDetail.this, 3);

		tabIndicator.setIndicatorWidth(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_width));
		tabIndicator.setIndicatorMargin(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
		layoutTabs.setTabIndicator(tabIndicator);
		layoutTabs.setup();
	}

	private void initGroupInfo() {
		if (mGroupLogoDefaultTranslation == 0) {
			// Width plus right margin pushes the logo fully past the right edge; for example width
			// 120 and margin 16 give 136. If the view is not laid out yet the sum is 0 and it is
			// measured again on the next call.
			mGroupLogoDefaultTranslation = imgGroupLogo.getWidth() + ((ViewGroup.MarginLayoutParams)imgGroupLogo.getLayoutParams()).rightMargin;
		}
		imgGroupLogo.setTranslationX(mGroupLogoDefaultTranslation);
		imgGroupLogo.setImage(40, mGroup.basic.logo);
	}

	@Override
	public void onRequestInvite(boolean showInvite, String tip, String url) {
		// Kept for the invite click handlers, which open this URL.
		mInviteUrl = url;
		if (showInvite) {
			imgInvite.setVisibility(View.VISIBLE);
			mTvInvite.setVisibility(View.VISIBLE);
			mTvInvite.setText(tip);
		} else {
			imgInvite.setVisibility(View.GONE);
		}
	}

	private void initUploadHelper() {
		// Any previous presenter is destroyed first, because a reload from registerEvent runs this
		// again.
		if (mPPTPresenter != null) {
			mPPTPresenter.onDestroy();
		}
		mPPTPresenter = new DocUploadPresenterImpl(this);
		mPPTPresenter.bindView(this);
		mPPTPresenter.setLiveInfo(mLive.id+"", mLive.bizId, mLive.title);
		// Both loads are keyed by the live id as a string, the same key showDoc and the progress
		// callbacks compare against.
		mPPTPresenter.getDataNet(mLive.id+"");
		mPPTPresenter.getDataDB(mLive.id+"");
	}

	private void setManagerAuth() {
		// Copies the role, flag, relay and authority values into one bean that the bottom view
		// uses to decide which manager controls to show.
		PreviewManagerAuthBean previewManagerAuthBean = new PreviewManagerAuthBean();
		previewManagerAuthBean.userType = (mUserType);
		previewManagerAuthBean.flag = (mFlag);
		previewManagerAuthBean.relay = (mRelay);
		previewManagerAuthBean.liveAuthority = (mLiveAuthority);
		previewManagerAuthBean.appDocAuth = (mAppDocAuth);
		previewManagerAuthBean.creator = (mLive.creator);
		previewManagerAuthBean.liveType = (mLive.liveType);
		mBottomView.setManagerAuth(previewManagerAuthBean);
	}
	private void setWatchAuth() {
		// The same watch-permission bean goes to both the bottom bar and the document auth view so
		// they agree on what the viewer may see.
		PreviewWatchAuthBean bean = new PreviewWatchAuthBean();
		bean.userType = mUserType;
		bean.creator = mLive.creator;
		bean.liveAuth = mLive.liveAuth;
		bean.vip = mLive.mVip;
		bean.hasPay = mLive.hasPay;
		bean.authData = mLive.authData;
		bean.vipOwn = mLive.pIds;
		bean.vipNeed = mLive.pIdList;
		mBottomView.setWatchAuth(bean);
		mLiveDocAuthView.setWatchAuth(bean);

	}
	@Override
	public void showGroup(boolean show) {
		// A running animation is never interrupted, so repeated calls during one slide are
		// dropped.
		if (null != mAnimGroupLogo && mAnimGroupLogo.isRunning()) {
			return;
		}

		if (show) {
			if (imgGroupLogo.getTranslationX() == 0) {
				return;
			}
			// The start is clamped to the off-screen offset; with a default of 136 and a current
			// offset of 200, the slide runs from 136 to 0.
			mGroupLogoFrom = Math.min(imgGroupLogo.getTranslationX(), mGroupLogoDefaultTranslation);
			mGroupLogoTo = 0;
		} else {
			if (imgGroupLogo.getTranslationX() == mGroupLogoDefaultTranslation) {
				return;
			}
			// The start is clamped at 0; a current offset of -10 slides from 0 to 136.
			mGroupLogoFrom = Math.max(imgGroupLogo.getTranslationX(), 0);
			mGroupLogoTo = mGroupLogoDefaultTranslation;
		}

		mAnimGroupLogo = ObjectAnimator.ofFloat(imgGroupLogo, "translationX", mGroupLogoFrom, mGroupLogoTo);
		mAnimGroupLogo.setInterpolator(AnimationUtil.overshootInterpolator());
		mAnimGroupLogo.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver done in onCreate.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		if (mPPTPresenter != null) {
			mPPTPresenter.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.right_button:
				showMenu(v);
				break;
			// Ids 1001 to 1004 are the menu items added in showMenu.
			case 1001:
				mMenu.dismiss();
				share();
				break;

			case 1002:
				mMenu.dismiss();
				// Lives with liveSource 10 are edited in ZMEyesLiveCreateActivity; all others go
				// to LiveSetting along with the group's permission values. Both use request code
				// 10015.
				if(mLive.liveSource == 10){
					ZMEyesLiveCreateActivity.startForResult(this , mLive , mGroup.id , "" , 10015);
				}else{
					startActivityForResult(new Intent(this, LiveSetting.class)
									.putExtra("extra_model", this.mLive)
									.putExtra("extra_number", mGroup.basic.role)
									.putExtra("liveAuthority", mGroup.auth.liveAuth)
									.putExtra("liveVip", StringUtil.isNotBlank(mGroup.auth.vipUrl)?1:0)
									.putExtra("extra_id", mGroup.id)
									.putExtra("liveNumberState", mGroup.auth.liveAccountState)
									.putExtra("relayAuth", mGroup.auth.relayAuth)
									.putExtra("code", mGroup.code)
									.putExtra("salesType", mGroup.auth.salesType)
									.putExtra("unionAuth", mGroup.auth.unionAuth)
							, 10015);
				}
				// This screen closes right after launching the editor.
				finishNoAnim();
				break;
			case 1003:
				mMenu.dismiss();
				showDeleteConfirm();
				break;
			case 1004:
				mMenu.dismiss();
				startLive();
				break;
			case R.id.btn_share:
				share();
				break;
			case R.id.btn_create:
				startLive();
				break;
			case R.id.btn_ppt:
				// The gallery is opened only when setServiceKey returns true for this live.
				if(mPPTPresenter.setServiceKey(mLive.id+"", mLive.bizId, mLive.title)){
					mPPTPresenter.getDataGallery();
				}
				break;
			case R.id.img_invite:
			case R.id.tv_invite:
				OutWeb.start(this, mInviteUrl, false);
				break;
			case R.id.img_group_logo:
				GroupDetailActivity.start(this, mGroupId, mFollowerId, null);
				break;
			case R.id.tv_doc_edit:
				if(mPPTPresenter.isCanDocEdit()){
					mPPTPresenter.startActivityDocEdit(this, mLive.id+"", mLive.bizId);
				}
				break;
			case R.id.btn_relay:
				// The relay rules page URL is built by formatting the resource template with the
				// user id, the group id and the live id.
				String url = String.format("https://m.businesscard.example/"+getString(R.string.relay_rule_url), UserUtil.getId(),mLive.bizId,mLive.id);
				Intent intent = new Intent(this, OutWeb.class);
				intent.putExtra("extra_url",  url);
				intent.putExtra("isshowshare", false);
				startActivity(intent);
				break;
			case R.id.btn_seal_manage:
				CustomerServiceHelper.startCustomerService(this,0, null);
				break;
			case R.id.left_button:
				finish();
				break;
			case R.id.btn_live_auth:
				// Each liveAuth value leads to one action: 1, 2 and 8 start joining the group, 4
				// starts a live payment, 16 buys VIP, and 20 offers both in a dialog. Any other
				// value does nothing.
				if (mLive.liveAuth == 1) {
					mJoinHelper.join(mGroup,mFollowerId);
				}else if(mLive.liveAuth == 2){
					mJoinHelper.join(mGroup,mFollowerId);
				}else if(mLive.liveAuth == 4){
					//pay
					doLivePay(5);
				}else if(mLive.liveAuth == 16){
					//vip
					buyVIP();
				}else if(mLive.liveAuth == 20){
					//付费+vip 弹dialog
					showPayAndVipDialog();
				}else if(mLive.liveAuth == 8){
					mJoinHelper.join(mGroup,mFollowerId);
				}
				break;
			case R.id.tv_check_mobile:
				showCheckMobileDialog(mLive.bizId,mLive.id);
				break;
			case R.id.btn_sure:
				// The password is verified only when the auth view reports the button as
				// clickable; the keyboard is closed first.
				if(mLiveDocAuthView.onClickablePwd()){
					Utils.hideSoftInput(this,v);
					verifyPwd();
				}
				break;
			default:
				break;
		}
	}

	private void showCheckMobileDialog(String bizId, int id) {

		// The dialog is built once, so later calls only pass a new live id to show.
		if(null == mDialogCheckMobile ){
			mDialogCheckMobile = new SendSmsDialog(this,bizId);
			mDialogCheckMobile.setOnCheckPhoneNumListener(new SendSmsDialog.OnCheckPhoneNumListener() {
				@Override
				public void onPassed() {
					if(null != mDialogCheckMobile){
						mDialogCheckMobile.dismiss();
						// Passing the phone check removes the document auth gate.
						mLiveDocAuthView.setVisibility( View.GONE);
					}
				}

				@Override
				public void onRefused() {

				}
			});
		}
		mDialogCheckMobile.show(id);

	}

	/**
	 * 选择vip或者付费dialog
	 */
	private void showPayAndVipDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_vip_and_pay, null);
		b.setView(view);
		final AlertDialog dialog = b.create();
		final TextView tvPay = (TextView) view.findViewById(R.id.tv_pay);
		final TextView tvVip = (TextView) view.findViewById(R.id.tv_vip);

		// The two options show the live's charge price and VIP price; either choice closes the
		// dialog before acting.
		tvPay.setText("￥"+mLive.chargePrice+getResources().getString(R.string.buy));
		tvVip.setText("￥"+mLive.vipPrice+"开通会员");
		tvPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doLivePay(5);
			}
		});

		tvVip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				buyVIP();
			}
		});

		dialog.show();

	}

	/**
	 * 购买VIP
	 */
	private void buyVIP() {
		// Members go straight to the VIP page; others first pass the join-limit check and continue
		// only when canJoin is true.
		if (GroupManager.isMember(mGroup.basic.role)) {
			startBuyVIP();
		} else {
			mJoinHelper.checkLimit(mGroup, mFollowerId, new JoinGroupHelper.OnJoinListener.Simple() {
				@Override
				public void onCheckLimit(boolean canJoin) {
					if (canJoin) {
						startBuyVIP();
					}
				}
			});
		}
	}


	private void startBuyVIP() {
		// Appends the live id to the group's VIP URL as a liveId parameter; the web page gets pay
		// type 14 and a JSON string holding the group id.
		String url = mGroup.auth.vipUrl + "&liveId=" + mLiveId;
		Intent intent = new Intent(LivePreviewDetail.this, OutWeb.class);
		intent.putExtra("extra_url", url);
		intent.putExtra("isshowshare", true);
		intent.putExtra("extras_pay_type", 14);
		JSONObject json = new JSONObject();
		json.put("extra_circle_id" , mGroup.id);
		intent.putExtra("extras_pay_value", json.toJSONString());
		startActivity(intent);
	}

	/**
	 * 校验权限
	 */
	private void verifyPwd() {
		String pwd = mLiveDocAuthView.getPassword();
		// The result comes back through verifyPwd(boolean), which removes the auth gate on
		// success.
		mVerifyPwdPresenter.getVerifyPwd(mLive.id+"", mLive.bizId, pwd);
	}

	/**
	 * 分享
	 */
	private void share() {
		// Fills the group's id, name and share URL into mLive before sharing, so these fields are
		// changed on the shared bean.
		mLive.bizId = mGroupId;
		mLive.bizName = mGroup.basic.name;
		mLive.shareUrl = mGroup.shareUrl;
		ShareUtil.shareLive(this, mLive, mFollowerId);
	}

	/**
	 * 开始直播
	 */
	private void startLive() {
		// Streaming cannot start while a document upload is running; a notice dialog is shown
		// instead.
		if(mPPTPresenter.isDocRunning()){
			showDialogUploading();
		}else{
			mLiveDetailPresenter.startStreaming(mGroupId,mGroup.code,mGroup.basic.role,mLiveId,mLive.liveType,1);

		}

	}

	@Override
	public void startStreaming(int liveType,String serviceKey) {
		// Only live type 1 is handled; the DAO and provider are created lazily and reused across
		// calls.
		if(liveType==1){
			if (mWatermarkDao == null) {
				mWatermarkDao = new WatermarkDaoImpl();
			}
			if(mGroupProvider ==null){
				mGroupProvider =  new GroupProviderImpl();
			}
			StreamingUtils.getWatermarkOrUpdate(mWatermarkDao, mGroupProvider, this, mGroup.id, new Callback<WatermarkBean>() {
				@Override
				public void execute(WatermarkBean data) {
					// The callback receives the watermark, and its type is used to render the
					// watermark before streaming opens.
					saveWatermarkAndStreaming(data.type,serviceKey);
				}
			});
		}
	}

	private void saveWatermarkAndStreaming(int type, String serviceKey) {
			// Builds the watermark from its type, the group name and the group code, then passes
			// the result to the streaming screen.
			String saveWatermark = StreamingUtils.saveWatermark(getResources(), type, mGroup.basic.name, mGroup.code);
			StreamingDetailActivity.start(this, mGroup.id, serviceKey, mFollowerId, saveWatermark, mLive, 1);
	}

	private void showMenu(View v) {
		// The menu is built once and cached, so its items reflect mFlag, the role and the
		// authority as they were on the first tap.
		if (null == mMenu) {
			mMenu = new MenuDialog(getApplicationContext());
			if (mFlag) {
				mMenu.addItem("开始直播", 1004, this);
			} else {
				mMenu.addItem(getString(R.string.share), 1001, this);
			}
			// "Reset" is offered only when LiveManager.haveLiveAuth allows it for this role,
			// creator and authority.
			if (LiveManager.haveLiveAuth(mUserType ,mLive.creator,mLiveAuthority)) {
				mMenu.addItem("重新设置", 1002, this);
			}

			// Only roles 0 and 1 get the delete item.
			if(mUserType == 0 || mUserType == 1){
				mMenu.addItem("删除",1003,this);
			}
		}
		mMenu.showAsDropDown(v);
	}

	private void showDialogUploading() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle(getString(R.string.doc_dialog_no_start_audio));
		dialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showDeleteConfirm() {
		// The first button has no listener and only the second one deletes.
		new ConfirmDialog(this).setTitle("确定删除？").setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				delete();
			}
		}).show();
	}

	private void delete() {
		final LoadingDialog loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// req is handed to the network call with the callback, and onGetSucc reads its code and
		// message.
		final ReqResult req = new ReqResult();
		Map<String, String> map = new HashMap<>();
		map.put("ids", mLive.id + "");
		map.put("circleId",mLive.bizId);
		NetAsynTask.connectByDelete("https://m.businesscard.example/api/zm/w/live/", map, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				// Code 0 posts a live-edit event with action 1 and the live id so other screens
				// can react, then closes this one. Otherwise the server message is shown, or a
				// generic failure text if it is blank.
				if(req.code == 0){
					Event<String> event = new Event<String>("com.teldetor.businesscard.live.edit");
					event.put("key_action", 1);
					event.put("key_live_id", LivePreviewDetail.this.mLive.id);
					RxBus.getDefault().post(event);
					finish();
					ToastUtil.showMessage("删除成功");
				}else{
					if(StringUtil.isNotBlank(req.message)){
						ToastUtil.showMessage(req.message);
					}else{
						ToastUtil.showMessage("删除失败");
					}
				}
			}

			@Override
			public void onComplete() {
				// Runs in every case, so the loading dialog is always dismissed.
				loadingDialog.dismiss();
			}
		}, req);
	}


	/**
	 *  付款方式
	 */
	private void doLivePay(int payType){
		// Both callers pass pay type 5; the order goes to the live view order endpoint with
		// chargeType 1.
		Map<String, String> map = new HashMap<>();
		map.put("liveName", mLive.title);
		map.put("liveId", mLive.id+"");
		map.put("followerId",mFollowerId);
		map.put("circleId",mLive.bizId);
		map.put("chargeType",1+"");
		Pay.PayParams params = new Pay.PayParams();
		params.url = "https://m.businesscard.example/api/zm/w/live/view/order/";
		params.paramsMap = map;
		params.payType = payType;
		params.activity = this;
		Pay.goPay(params);
	}



	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A successful preview payment marks the live as paid, removes the auth button and the
			// document gate, and shows a success notice; a failure shows a warning.
			if("intent_filter_live_preview_pay_result".equals(intent.getAction())){
				if(intent.getBooleanExtra("extra_boolean", false)){
					mLive.hasPay = 1;

					mBottomView.hideBtnLiveAuth();

					GroupJoinHelper.showPreviewPaySuccess(LivePreviewDetail.this);
					
					hideDocLiveAuthView();
				}else{
					new ToastDialog(LivePreviewDetail.this).showWarn("支付失败");
				}
			}else if(INTENT_FILTER_PAY_GROUP_VIP_RESULT.equals(intent.getAction())){
				// A successful VIP purchase is treated like joining the group.
				if(intent.getBooleanExtra("extra_boolean", false)){
					joinSucceed();
					GroupJoinHelper.showBuyVIPSuccess(LivePreviewDetail.this,mGroup.basic.name);
				}
			}
		}
	};

	private void registerEvent() {
		// Listens for live-account changes and reloads only for this screen's group when an
		// account is added.
		RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>(){

			@Override
			public void accept(Event event) throws Exception {
				if(GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)){
					String groupId = event.getString("key_group_id");
					// Events for other groups, or arriving while mGroupId is null, are ignored.
					if(mGroupId == null || !mGroupId.equals(groupId)){
						return ;
					}
					int type = event.getInt("key_type");
					if(type == GroupEvent.LiveAccountChange.TYPE_ADD){
						// Reloading runs the full chain again: live, then group, then a rebuilt
						// view and a new upload presenter.
						requestLive(mGroupId, mLiveId, mFollowerId);
					}
				}
			}
		});
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 104 with result 1 and extra_type 0 counts as a direct join; request 105 with
		// result 2 means the application is pending review.
		if (requestCode == 104) {
			if (resultCode == 1 && data.getExtras().getInt("extra_type") == 0) { //直接成功
				joinSucceed();
				GroupJoinHelper.showJoinSuccess(LivePreviewDetail.this);
			}
		} else if (requestCode == 105) {
			if (resultCode == 2) {
				new ToastDialog(LivePreviewDetail.this).showSuccess("申请成功\n等待管理员审核");
			}
		} else if (requestCode == DocsEditActivity.REQUEST_CODE && data != null) {
			final String docServiceKey = data.getStringExtra("extra_id");
			final List<ImageBean> images = data.getParcelableArrayListExtra("extra_list");
			showDoc(images, docServiceKey);
			mPPTPresenter.updateNetData(images, docServiceKey);
		}
	}

	private void joinSucceed() {
		// Password-protected lives keep the document gate after joining, because the password is
		// still needed.
		mBottomView.hideBtnLiveAuth();
		if(!LiveManager.isPwd(mLive.liveAuth)){
			hideDocLiveAuthView();
		}
	}


	@Override
	public void showDoc(List<ImageBean> datas, String serviceKey) {
		Logger.i("showDoc list = "+datas.size());
		String id = mLive.id+"";
		// Lists for any other service key are ignored; the live id string is the key.
		if(StringUtil.equals(id, serviceKey)){
			mDocsData.clear();
			mDocsData.addAll(datas);
			// An empty list hides the whole document area.
			if(mDocsData.size() == 0){
				mLayoutDocView.setVisibility( View.GONE);
			}else{
				mLayoutDocView.setVisibility( View.VISIBLE);
				DocumentPageAdapter adapter = new DocumentPageAdapter(this, this.mDocsData);
				adapter.setIndicatorEnabled(false);
				mPagerDoc.setAdapter(adapter);
				mDocIndicator.setTotal(this.mDocsData.size());
				// The indicator is 1-based, so it starts at page 1 of the new total.
				mDocIndicator.setCurrent(1);
				mChangeListener.setCount(adapter.getCount());
				ViewUtil.show(mPagerDoc, mDocIndicator); 
				Logger.i("showDoc ----------------");
				//如果未在上传文件或者上传的文件不一致
				if(!(mPPTPresenter.isDocRunning() && mPPTPresenter.isSameAsService())){
					Logger.i("showDoc !mPPTPresenter.isDocRunning() = "+!mPPTPresenter.isDocRunning());
					Logger.i("showDoc !mPPTPresenter.isSameAsService() = "+!mPPTPresenter.isSameAsService());
					//设置上传进度条不可用
					setProgressEnabled(false);
				}
			}
		}
	}

	@Override
	public int getDocSize() {
		// Counts documents stored under this live's id.
		return mPPTPresenter.getDocsSize(mLive.id+"");
	}


	@Override
	public void onProgress(int count, String serviceKey) {
		String id = mLive.id+"";
		Logger.i("count = "+count+", key = "+serviceKey+",id = "+id);
		// Progress for another live's upload is ignored; progress for this live re-enables the bar
		// before updating it.
		if(StringUtil.equals(id, serviceKey)){
			setProgressEnabled(true);
			mDocIndicator.setProgress(count);
		}
	}
	

	@Override
	public void onUploadFinish(int code, String serviceKey) {
		Logger.i("onUploadFinish code ---- = "+code);
		String id = mLive.id+"";
		// Ending the upload turns progress off, which may show the edit button again.
		if(StringUtil.equals(id, serviceKey)){
			setProgressEnabled(false);
		}
	}

	@Override
	public void setProgressMax(int max, String serviceKey) {
		if(StringUtil.equals(serviceKey, mLive.id+"")){
			Logger.i("setProgressMax: max = "+max);
			mDocIndicator.setProgressMax(max);
		}
	}

	@Override
	public void verifyPwd(boolean isSuccess) {
		// Only success removes the gate; on failure nothing changes here.
		if (isSuccess) {
			hideDocLiveAuthView();
		}
	}

	/**
	 * 隐藏文档密码校验view  加入直播之后需要隐藏
	 */
	private void hideDocLiveAuthView() {
		mLiveDocAuthView.setVisibility( View.GONE);
		// Both the visibility and the view's own inner layout are hidden.
		mLiveDocAuthView.hideLayout();
	}

	/** 设置上传进度条是否可用  */
	private void setProgressEnabled(boolean isEnable){
		// The edit button is hidden while uploading and is re-checked by showDocEdit when the
		// upload stops.
		mDocIndicator.setUploadEnabled(isEnable);
		if(isEnable){
			ViewUtil.hide(mTvDocEdit);
		}else{
			showDocEdit();
		}
	}

	/** 显示文档编辑  */
	private void showDocEdit() {
		// The edit button shows only if the presenter allows editing and LiveManager.hasDocAuth
		// passes for the relay, live type, doc authority, role and creator.
		if (mPPTPresenter.isCanDocEdit() &&
				LiveManager.hasDocAuth(false, mRelay, mLive.liveType, mAppDocAuth, mUserType, mLive.creator)) {
			ViewUtil.show(mTvDocEdit);
		}else{
			ViewUtil.hide(mTvDocEdit);
		}
	}
	
	@Override
	public void switchLive(String groupId, int liveId, int state, String followerId, boolean isLiving, String liveUrl) {
		// A preview live reopens this activity through start, whose CLEAR_TOP flag reuses any
		// instance in the task; other lives open LiveDetailActivity with the current live's video
		// size.
		if (LiveBean.isPreview(state)) {
			LivePreviewDetail.start(this, groupId, liveId, followerId);
		} else {
			LiveDetailActivity.start(this, groupId, liveId, followerId, mLive.videoSize);
		}
	}

	/**
	 * Banner data is not used on the preview screen.
	 */
	@Override
	public void onRequestBanner(ShopBean mShop) {

	}

	/**
	 * Previous and next lives are not shown on the preview screen.
	 */
	@Override
	public void setPreAndNext(LiveBean previousBean, LiveBean nextBean) {

	}

}

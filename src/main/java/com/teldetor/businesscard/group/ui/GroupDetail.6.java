package com.teldetor.businesscard.group.ui;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.widget.GroupHeaderView;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.TrialBean;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.provider.impl.LiveTrialDaoImpl;
import com.teldetor.businesscard.live.streaming.AudioStreamingFragment;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.streaming.VideoStreamingFragment;
import com.teldetor.businesscard.live.streaming.ui.widget.RTCAudioHeaderView;
import com.teldetor.businesscard.live.utils.LiveTrack;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class GroupDetail extends BaseActivity implements View.OnClickListener, PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener, com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener, PlayerCallback.OnSeekCompleteListener, PPTView {
	private ViewPager mPager;
	private Button mBtnPreviewTCPay;
	private View  mViewCover;
	private View mTvPPT;

	private boolean isStop;
	private int mActionBarHeight;
	private String mId;
	private View mBtnFullscreen;
	private GYImageView mImagePreviewPic;
	private View mLayoutLive;
	private View mLayoutPreview;
	private RelativeLayout mLayoutPreviewPaySuccess;
	private IMediaController mMediaController;
	private View mPlay;
	private PlayerAuthView mPlayerAuthView;
	private String mRedirectUrl;
	private TextView mTextPreviewIntro;
	private TextView mTextPreviewSuccessTip;
	private TextView mTextPreviewTime;
	private TextView mTextPreviewTitle;
	private TextView mTvTrialFlag;
	public CircleBean model;

	/**
	 * The live area height is 16:9 of the screen width, using integer division. For example, a
	 * width of 1080 gives 607.
	 */
	private int mLiveScreenHeight = Mobile.SCREEN_WIDTH*9/16;
	private int mWatermarkType = 1;
	private boolean mHasRtcBar = false; // 连麦bar显隐

	private boolean mOnNewIntent = false;
	private boolean mGroupNotExisted = false;

	private Bundle mNewIntentBundle;
	private int mCurrentStreaming = 0;  // 0无直播, 1视频, 2音频
	private FrameLayout mLayoutAudioStreaming;
	private AudioStreamingFragment mAudioStreamingFragment;

	private FrameLayout mLayoutVideoStreaming;
	private VideoStreamingFragment mVideoStreamingFragment;

	private RTCAudioHeaderView mRtcAudioHeaderView;
	private String mAnchorId;

	private boolean mShowCircleInvite;
	private ImageView mImageInvite;
	private String mCircleInviteUrl;
	private GroupHeaderView mLayoutHeader;
	private View mLayoutReconnect;

	private LiveTrialDaoImpl trialDao = new LiveTrialDaoImpl();
	private long mTrialLeftTime;
	private int mAudioLastTrialLiveId; // 音频播放期间, 把音频播放的liveId作为标识
	private long mAudioLastTrialLeftTime = -1; // 上次音频试看的剩余时间
	private boolean isInTrial = false; // 是否在试用期间，直播使用

	private View.OnClickListener mAuthPwdListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			verifyPwd();
			Utils.hideSoftInput(GroupDetail.this, mPlayerAuthView);
		}
	};

	private boolean shouldShowUpdate = false;

	private View.OnClickListener mAuthMobileListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showCheckMobileDialog(model.id, model.liveId);
		}
	};

	private void initAudioPlayer(boolean needStartPlay) {
		ViewUtil.setVisibility(mBtnFullscreen,View.GONE);
		// Any video playback and any earlier binding are released before a new binding is made.
		stopVideoPlayer(true);
		unbindAudioService();
		mMediaController.setGestureController(null,null);
		mMediaController.addMediaStateListener(new IMediaController.OnMediaStateListener() {
			@Override
			public void onPlay() {
				isStop = false;
				onPlayerPlaying();
			}

			@Override
			public void onPause() {
				isStop = true;
				onPlayerPrepare(true);
			}
		});
		if (mAudioServiceConnection==null){
			mAudioServiceConnection = new AudioServiceConnection();
		}
		// The service is started as well as bound, so it keeps running after unbind until
		// stopService is called.
		startService(new Intent(getApplicationContext(),AudioPlayerService.class));
		bindService(new Intent(getApplicationContext(),AudioPlayerService.class), mAudioServiceConnection, BIND_AUTO_CREATE);
	}
	private AudioPlayerService.AudioPlayerController mAudioPlayerController;
	private AudioServiceConnection mAudioServiceConnection;

	private void unbindAudioService(){
		if (mAudioServiceConnection!=null){
			try {
				// unbindService throws if the connection is not bound. The fields are cleared
				// either way.
				unbindService(mAudioServiceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mAudioPlayerController = null;
			mAudioServiceConnection = null;
		}
	}

	private void stopAudioService(){
		if (mAudioPlayerController!=null){
			mAudioPlayerController.stop();
			// Progress is written back only during a trial of a live broadcast. The controller is
			// stopped first, but its position is still read afterwards.
			if (isInTrial && LiveBean.isPlaying(model.liveState)) {
				long currentPos = mAudioPlayerController.getCurPos();
				// Remaining trial is clamped at zero. With 60000 left and the position at 45000,
				// 15000 is stored; at position 70000, 0 is stored.
				long trialleft = currentPos >= mTrialLeftTime ? 0 : mTrialLeftTime - currentPos ; //时间
				updateTrailLeftDB(trialleft);
			}
		}
		unbindAudioService();
		// The unbind broadcast goes out before the service is stopped.
		sendBroadcast(new Intent("com.teldetor.media.audio.unbind"));
		stopService(new Intent(getApplicationContext(), AudioPlayerService.class));
	}

	/// ---------------------------- onNewIntent start ----------------------------
	@Override
	protected void onNewIntent(Intent _intent) {
		super.onNewIntent(_intent);
		int liveType = _intent.getIntExtra("extra_type", 0);
		// This reports the case where a new intent reaches a group already flagged as missing.
		if (mGroupNotExisted) {
			String log = "getData --> onNewIntent: mId = " + mId + ", type = " + liveType + (model == null ? ", model is null" : ", model.id = " + model.id);
			Throwable t = new Throwable(log);
			BuglyUtils.postCatchedException(t);
		}
		mOnNewIntent = true;
		// If the new intent has no extras, the previous bundle is kept and reused for streaming.
		if (_intent.getExtras() != null) {
			mNewIntentBundle = _intent.getExtras();
		}
		// 2 starts audio streaming and 1 starts video streaming. Both mark the model live and move
		// to the second page, so model must be non-null here.
		if (liveType == 2) {
			model.liveType = 2;
			model.liveState = 1;
			mPager.setCurrentItem(1);
			startAudioStreaming(mNewIntentBundle);
		} else if (liveType == 1){
			model.liveType = 1;
			model.liveState = 1;
			mPager.setCurrentItem(1);
			startVideoStreaming(mNewIntentBundle);
		}
		checkOnNewIntent(liveType);
	}

	private void checkOnNewIntent(int type) {
		// 上报bug信息
		if (StringUtil.isBlank(mId)) {
			String log = "onCreate --> onNewIntent: mId = " + mId + ", getIntent = " + getIntent().getStringExtra("id") + ", type = " + type + (model == null ? ", model is null" : ", model.id = " + model.id);
			Throwable t = new Throwable(log);
			BuglyUtils.postCatchedException(t);
		}
	}

	/// ---------------------------- onNewIntent end ----------------------------

	private void startAudioStreaming(Bundle bundle) {
		// If permission is missing, nothing is changed and the current state stays as it was.
		if (!checkAVPermission(146)) {
			return;
		}
		// The layout is looked up and sized only once. Later calls just make it visible again.
		if (mLayoutAudioStreaming == null) {
			mLayoutAudioStreaming = (FrameLayout) $(R.id.layout_audio_streaming);
			mLayoutAudioStreaming.getLayoutParams().height = mLiveScreenHeight;
			mLayoutAudioStreaming.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		mLayoutAudioStreaming.setVisibility(View.VISIBLE);
		// Preview, video playback and the audio service are all shut down before streaming starts,
		// so only one player holds the screen and audio.
		hidePreview();
		closeLive();
		stopAudioService();
		resetStreamingHeader();
		// This must come after hidePreview and closeLive, because both of them set the header back
		// to VISIBLE.
		mLayoutHeader.setVisibility(View.INVISIBLE);
		mCurrentStreaming = 2;

		String follower  = bundle.getString("extra_string");
		String groupId   = bundle.getString("groupId");  // 群ID
		LiveBean newLive = (LiveBean) bundle.getParcelable("extra_model");
		// userType defaults to 2. liveSource is 0 when the bundle has no live model.
		mAudioStreamingFragment = AudioStreamingFragment.newInstance(groupId, bundle.getInt("userType", 2), bundle.getString("extra_follower"), newLive, follower, newLive != null ? newLive.liveSource : 0);
		mAudioStreamingFragment.setOnStateChangedListener(new StreamingFragment.OnStateChangedListener() {
			@Override
			public void onStreaming() {

			}

			@Override
			public void onFinish() {
				// The RTC bar is cleared before the fragment is removed and the header is reset.
				mHasRtcBar = false;
				if (mRtcAudioHeaderView != null) {
					mRtcAudioHeaderView.removeAll();
					ViewUtil.hide(mRtcAudioHeaderView);
				}
				stopAudioStreaming();
			}
		});
		TaskUtil.addFragment(getSupportFragmentManager(), mAudioStreamingFragment, R.id.layout_audio_streaming);

		// RTC headers are set up only when the model grants RTC, with the current user as anchor.
		if (hasRtcAuth(model)) {
			mAnchorId = UserUtil.getId();
			initRtcHeaders();
		}
	}

	private void stopAudioStreaming() {
		if (mAudioStreamingFragment != null) {
			TaskUtil.removeFragment(getSupportFragmentManager(), mAudioStreamingFragment);
		}
		if (mLayoutAudioStreaming != null) {
			mLayoutAudioStreaming.setVisibility(View.GONE);
		}
		resetHeader();
		mLayoutHeader.setVisibility(View.VISIBLE);
		mCurrentStreaming = 0;
		// Stopping marks the model as not live and clears the streaming mode to 0.
		model.liveState = 0;
		mAudioStreamingFragment = null;
	}

	private void startVideoStreaming(Bundle bundle) {
		if (!checkAVPermission(145)) {
			return;
		}
		if (mLayoutVideoStreaming == null) {
			mLayoutVideoStreaming = (FrameLayout) $(R.id.layout_video_streaming);
			mLayoutVideoStreaming.getLayoutParams().height = mLiveScreenHeight;
			mLayoutVideoStreaming.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
		}
		mLayoutVideoStreaming.setVisibility(View.VISIBLE);
		hidePreview();
		closeLive();
		stopAudioService();
		resetStreamingHeader();
		mLayoutHeader.setVisibility(View.INVISIBLE);
		mCurrentStreaming = 1;
		String follower  = bundle.getString("extra_string");
		String groupId   = bundle.getString("groupId");  // 群ID
		LiveBean newLive = (LiveBean) bundle.getParcelable("extra_model");
		mVideoStreamingFragment = VideoStreamingFragment.newInstance(groupId, bundle.getInt("userType", 2), bundle.getString("extra_follower"), newLive, follower, newLive != null ? newLive.liveSource : 0, mWatermarkType);
		mVideoStreamingFragment.setOnStateChangedListener(new StreamingFragment.OnStateChangedListener() {
			@Override
			public void onStreaming() {

			}

			@Override
			public void onFinish() {
				// The window is switched back and messages are reloaded before the fragment is
				// removed.
				switchToWindow(2);
				circleShowInvite();
				Intent intent1 = new Intent();
				intent1.setAction("com.teldetor.im.message_reload");
				sendBroadcast(intent1);// 发广播，重新加载消息
				stopVideoStreaming();
			}
		});
		mVideoStreamingFragment.setOnScreenSizeListener(new VideoStreamingFragment.OnScreenSizeListener() {
			@Override
			public void toFullscreen() {
				switchWindow(2);
			}

			@Override
			public void toCompatScreen() {
				switchWindow(2);
			}
		});
		TaskUtil.addFragmentNow(getSupportFragmentManager(), mVideoStreamingFragment, R.id.layout_video_streaming);
		mVideoStreamingFragment.switchOrientation();
	}


	private void resetStreamingHeader() {
		// The header is sized to the live area minus the action bar. For example, 607 - 144 = 463.
		resetHeaderHeight(mLiveScreenHeight - mActionBarHeight);
		setScrollEnable(false);
	}

	private void stopVideoStreaming() {
		if (mVideoStreamingFragment != null) {
			TaskUtil.removeFragment(getSupportFragmentManager(), mVideoStreamingFragment);
		}
		if (mLayoutVideoStreaming != null) {
			mLayoutVideoStreaming.setVisibility(View.GONE);
		}
		resetHeader();
		mLayoutHeader.setVisibility(View.VISIBLE);
		mCurrentStreaming = 0;
		model.liveState = 0;
		mVideoStreamingFragment = null;
	}

	public int getCurrentStreaming() {
		return mCurrentStreaming;
	}

	private boolean checkAndShowAuthView() {
		LiveAuthBean authBean = LiveAuthBean.getLiveAuthBean(model);
		mPlayerAuthView.setPlayerAuthBean(authBean);
		mPlayerAuthView.setPayListener(mAuthPayListener);
		mPlayerAuthView.setVipListener(mAuthVipListener);
		mPlayerAuthView.setPwdListener(mAuthPwdListener);
		mPlayerAuthView.setCheckMobileListener(mAuthMobileListener);

		mPlayerAuthView.setUpdateListener(mUpdateListener);
		mPlayerAuthView.setOnVisualListener(new PlayerAuthView.OnVisualListener() {
			@Override
			public void onShown() {
				mPlay.setVisibility(View.GONE);
				ViewUtil.hide(mTvTrialFlag);
				if (mViewCover != null) {
					mViewCover.setVisibility(View.VISIBLE);
				}
				if (mMediaController != null) {
					mMediaController.hide();
				}
			}

			@Override
			public void onHide() {
				// The play button stays hidden only while the audio service is playing this same
				// liveId.
				if (mAudioPlayerController!=null&&mAudioPlayerController.getState().isPlaying()&&mAudioPlayerController.getPlaying()!=null
                        &&model.liveId==mAudioPlayerController.getPlaying().liveBean.id) {
                    mPlay.setVisibility(View.GONE);
                } else {
                    mPlay.setVisibility(View.VISIBLE);
                }
			}
		});
		// The order of these checks matters. Play permission wins. liveAuth 8 blocks play even if
		// trial time remains. A trial time of 0 or below, other than -1, means no trial at all.
		// Only after these does the remaining time decide.
		if (hasPlayAuth()) { // 有权限
			mPlayerAuthView.hide();
			return true;
		} else if (model.liveAuth == 8) {
			mPlayerAuthView.show();
			return false;
		}else if (model.trialTime <= 0 && model.trialTime != -1) {
			// 无试看
			mPlayerAuthView.show();
			return false;
		} else if (mTrialLeftTime <= 0) {
			// 试看结束
			mPlayerAuthView.show();
			return false;
		} else {
			// 试看中
			mPlayerAuthView.hide();
			configTrialFlag(authBean.liveAuth);
			return true;
		}
	}

	private void configTrialFlag(int type) {
		mTvTrialFlag.setText(translateAuthText(type));
		// Types other than 4 (vip), 16 (pay), 20 (vip and pay) and 2 (join group) set a null
		// listener, which clears any earlier click handler.
		View.OnClickListener listener = null;
		switch (type) {
			case 4:
				listener = mAuthVipListener;
				break;
			case 16:
				listener = mAuthPayListener;
				break;
			case 20:
				listener = mShowVipAndPayListener;
				break;
			case 2:
				listener = mGroupJoinListener;
				break;
			default:
				break;
		}
		mTvTrialFlag.setOnClickListener(listener);
	}

	/**
	 * Live reads the stored remaining time and replay uses the model's value. Any other state
	 * leaves mTrialLeftTime unchanged.
	 */
	private void resetTrialLeftTime() {
		if (LiveBean.isPlaying(model.liveState)) {
			mTrialLeftTime = getTrialLeftFromDB();
		} else if (LiveBean.isReplay(model.liveState)) {
			// 回放用的试看变量
			mTrialLeftTime = model.trialTime == -1 ? Long.MAX_VALUE : model.trialTime;
		}
	}

	private void updateTrailLeftDB(long trialleft) {
		if (model != null) {
			// Records are keyed by group id plus liveId. An existing record is updated, otherwise
			// a new one is saved.
			TrialBean trialBean = trialDao.findByLiveId(model.id, model.liveId);
			if (trialBean != null) {
				trialBean.trialLeft = trialleft;
				trialBean.updateTime = System.currentTimeMillis();
				trialDao.update(trialBean);
			} else {
				trialDao.save(TrialBean.toTrialBean(model, trialleft));
			}
		}
	}

	private long getTrialLeftFromDB() {
		if (model != null) {
			TrialBean trialBean = trialDao.findByLiveId(model.id, model.liveId);
			if (trialBean != null) {
				return trialBean.trialLeft;
			}
			// With no stored record, the trial starts from the model's full trial time, with -1
			// again meaning unlimited.
			return model.trialTime == -1 ? Long.MAX_VALUE : model.trialTime;
		}
		// With no model, 0 is returned, so the trial counts as already over.
		return 0;
	}

	private void updateLastAudioTrialLeftTime() {
		// Only audio lives are tracked. -1 records that the last audio play was not a trial.
		if (model.liveType == 2) {
			if (isInTrial) {
				mAudioLastTrialLeftTime = mTrialLeftTime;
				mAudioLastTrialLiveId = model.liveId;
			} else {
				mAudioLastTrialLeftTime = -1;
				mAudioLastTrialLiveId = model.liveId;
			}
		}
	}

	private boolean updateIsInTrial() {
		// A trial runs only when all of these hold: the trial time is positive or -1 (unlimited),
		// some time is left, there is no play permission, and liveAuth is not 8.
		isInTrial = ((model.trialTime > 0) || (model.trialTime == -1)) && mTrialLeftTime > 0 && !hasPlayAuth() && model.liveAuth != 8;
		return isInTrial;
	}

	// 权限改变生效
	private void refreshTrial() {
		mPlayerAuthView.refresh(LiveAuthBean.getLiveAuthBean(model));
		// After permissions change, the trial state is recomputed and the trial flag is hidden.
		updateIsInTrial();
		mTvTrialFlag.setVisibility(View.GONE);
	}

	// 检测是否拥有播放权限
	private boolean hasPlayAuth() {
		// Without an auth view, play is allowed.
		return mPlayerAuthView == null || mPlayerAuthView.canWatch();
	}

	public void endLiveAndReset() {
		resetHeader();
		closeLive();
		stopAudioService();
		model.liveState = 0;
	}

	private void closeLive() {
		if (mMediaController != null) {
			mMediaController.reset();
		}
		stopVideoPlayer(true);
		ViewUtil.hide(mLayoutLive,mLayoutReconnect);
		mLayoutHeader.setVisibility(View.VISIBLE);
		circleShowInvite();
		shouldShowUpdate = false;
	}

	private void hidePreview() {
		if (mLayoutPreview != null && mLayoutPreview.getVisibility() == View.VISIBLE) {
			mLayoutPreview.setVisibility(View.GONE);
		}
		mLayoutHeader.setVisibility(View.VISIBLE);
		circleShowInvite();
	}

	private void circleShowInvite() {
		// The invite image is never shown in fullscreen. Showing it also points the redirect at
		// the invite URL.
		if (mShowCircleInvite && !isFullscreen()) {
			mImageInvite.setVisibility(View.VISIBLE);
			mRedirectUrl = mCircleInviteUrl;
		} else {
			mImageInvite.setVisibility(View.GONE);
		}
	}

	private void resetHeader() {
		resetDefaultHeaderHeight();
		setScrollEnable(true);
		bindActionBar(0, false);
	}

	public void showPreview() {
		closeLive();
		resetHeaderHeight(mLiveScreenHeight-mActionBarHeight);
		setScrollEnable(false);
		mLayoutHeader.setVisibility(View.INVISIBLE);
		// closeLive above re-shows the header, so the INVISIBLE set before this line stays in
		// effect only because nothing after it shows the header again.
		mLayoutPreview = $r(R.id.layout_preview);
		Button btnRelay =(Button)$r(R.id.preview_btn_relay);
		// The relay button is shown only for relay values 1 and 5.
		btnRelay.setVisibility(model.relay == 1 || model.relay == 5?View.VISIBLE:View.GONE);
		mLayoutPreview.getLayoutParams().height = mLiveScreenHeight;
		mTextPreviewTitle = (TextView) $(mLayoutPreview, R.id.text_title);
		mImagePreviewPic = (GYImageView) $(mLayoutPreview, R.id.image_pic);
		mImagePreviewPic.getLayoutParams().height = mLiveScreenHeight;
		mTextPreviewTime = (TextView) $(mLayoutPreview, R.id.text_time);
		mTextPreviewIntro = (TextView) $(mLayoutPreview, R.id.text_intro);
		mBtnPreviewTCPay = (Button) $r(mLayoutPreview, R.id.btn_tc_pay);
		mLayoutPreviewPaySuccess = (RelativeLayout) $(mLayoutPreview, R.id.layout_pay_success);
		mTextPreviewSuccessTip = (TextView) $(mLayoutPreview, R.id.text_success_tip);
		$c(mLayoutPreview, new int[]{R.id.preview_btn_back, R.id.preview_btn_share, R.id.preview_btn_close});
		mLayoutPreview.setVisibility(View.VISIBLE);
		mImageInvite.setVisibility(View.GONE);
		mTvPPT = $(mLayoutPreview, R.id.tv_ppt);
		setPreviewInfo();
		LiveTrack.browse(model.getLive());
	}
}

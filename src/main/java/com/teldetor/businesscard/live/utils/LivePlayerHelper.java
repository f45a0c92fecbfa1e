/*
 * Picks and drives the player fragment for a live detail screen: a video player, an audio player
 * or a surrounding-view fragment, shown in the layout_player container through a FragmentSwitcher
 * that calls back into getFragment to build each one. setMediaBean stamps the group name and share
 * URL onto the media, chooses the fragment from the live bean's source, state and type, and then
 * wires the click listener and RTC helper into the video or audio player. The RtcViceHelper is
 * created on the first setMediaBean, and the lifecycle, permission and RTC query methods forward
 * to it. mMediaBean, mGroup and the cached fragment references are read by the listeners, so
 * setMediaBean must run before any player callback or button click arrives.
 */
package com.teldetor.businesscard.live.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.ui.FragmentSwitcher;
import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveConsts;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.businesscard.live.main.ui.listener.LiveControlEventListener;
import com.teldetor.businesscard.live.main.ui.listener.LiveDetailEventListener;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.provider.service.LiveService;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.player_v2.IAudioPlayerFragment;
import com.teldetor.businesscard.player_v2.IVideoPlayerFragment;
import com.teldetor.businesscard.player_v2.IZMPlayerFragment;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.player_v2.listener.FragmentPlayerStateListener;
import com.teldetor.businesscard.player_v2.view.PlayerAuthView;
import com.teldetor.businesscard.player_v2.view.ZMAudioPlayerFragment;
import com.teldetor.businesscard.player_v2.view.ZMVerticalVideoPlayerFragment;
import com.teldetor.businesscard.player_v2.view.ZMVideoPlayerFragment;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.zmeyes.ui.fragment.ZMEyesAroundFragment;
import com.teldetor.mobilecard.R;

/**
 * Acts as the switcher's adapter, so the switcher asks this helper for the fragment at each
 * position.
 */
public class LivePlayerHelper implements FragmentSwitcher.SwitcherAdapter {

    /**
     * Both listeners come from the activity itself and stay null when it does not implement the
     * interface, so every use checks them first.
     */
    private LiveControlEventListener mLiveControlEventListener;
    private LiveDetailEventListener mEventListener;
    private FragmentActivity mActivity;
    private GroupProfileBean mGroup;
    private MediaBean mMediaBean;
    /**
     * Last video player built by buildVideoPlayerFragment; the state listener and the auth-view
     * listener cast this field, not mVideoFragment, to the vertical player.
     */
    ZMVideoPlayerFragment fragment;
    /**
     * Filled in from the switcher the first time audio media is shown; it stays null until then,
     * which the play-click handler checks.
     */
    public IAudioPlayerFragment mAudioFragment;
    private IVideoPlayerFragment mVideoFragment;
    private FragmentSwitcher mFragmentSwitcher;

    /**
     * Position ids shared by mCurrentFragment, FragmentSwitcher.setCurrentItem and getFragment.
     */
    public static final int FRAGMENT_POSITION_VIDEO = 1;

    public static final int FRAGMENT_POSITION_AUDIO = 2;

    public static final int FRAGMENT_POSITION_ZME = 3;

    /**
     * Stays 0, matching no position, until showCurrentFragment first selects a player; it also
     * keeps its old value when new media matches no branch.
     */
    private int mCurrentFragment;

    private ZMEyesAroundFragment mZMEyesAroundFragment;
    private String mFollowerId;
    private RtcViceHelper mRtcHelper;
    private AudioPlayerHelper mAudioPlayerHelper;
    /**
     * All fields are assigned before the switcher is set up, because getFragment reads mGroup,
     * mFollowerId and mEventListener when the switcher asks for a fragment.
     */
    public LivePlayerHelper(FragmentActivity activity, GroupProfileBean aGroup, String aFollowerId) {
        this.mEventListener = activity instanceof LiveDetailEventListener
                ? (LiveDetailEventListener) activity : null;
        this.mLiveControlEventListener=activity instanceof LiveControlEventListener?(LiveControlEventListener)activity:null;
        this.mActivity = activity;
        this.mGroup = aGroup;
        this.mFollowerId = aFollowerId;
        this.mAudioPlayerHelper=new AudioPlayerHelper(this);
        mFragmentSwitcher = new FragmentSwitcher(mActivity.getSupportFragmentManager(), R.id.layout_player);
        mFragmentSwitcher.setAdapter(this);
        mFragmentSwitcher.setup();
    }

    public void setMediaBean(MediaBean aNewMedia) {
        setMediaBean(aNewMedia, false);
    }


    /**
     * reset must run before showCurrentFragment, which reads the newly stored mMediaBean. The RTC
     * helper is created after the first reset, so the first call has no previous media to hand it.
     * isForce is passed unchanged to the player.
     */
    public void setMediaBean(MediaBean aNewMedia, boolean isForce) {
        if (ActivityUtil.isFinishing(mActivity)) {
            return;
        }
        reset(aNewMedia);
        showCurrentFragment();
        if (mRtcHelper == null) {
            mRtcHelper = new RtcViceHelper(this);
            if (mEventListener != null && mEventListener.isFitsSystemWindows()) {
                mRtcHelper.setFitsSystemWindows(true);
            }
        }
        // The surrounding-view branch passes only the live bean and gets neither the click
        // listener nor the RTC helper.
        if (mCurrentFragment == FRAGMENT_POSITION_VIDEO) {
        	mVideoFragment.setOnPlayerBtnClickListener(mPlayerClickListener);
            mVideoFragment.setRtcHelper(mRtcHelper);
            mVideoFragment.setMediaBean(aNewMedia, isForce);
        } else if (mCurrentFragment == FRAGMENT_POSITION_AUDIO) {
            mAudioFragment.setOnPlayerBtnClickListener(mPlayerClickListener);
            mAudioFragment.setRtcHelper(mRtcHelper);
            mAudioFragment.setMediaBean(aNewMedia, isForce);
        } else if (mCurrentFragment == FRAGMENT_POSITION_ZME) {
            mZMEyesAroundFragment.setMediaBean(aNewMedia.liveBean);
        }
    }


    /**
     * Ignored while the surrounding-view fragment is shown or before any media has been set.
     */
    public void setPreAndNext(MediaBean preMediaBean, MediaBean nextMediaBean) {
        if (mCurrentFragment == FRAGMENT_POSITION_AUDIO) {
            mAudioFragment.setPreAndNext(preMediaBean, nextMediaBean);
        } else if (mCurrentFragment == FRAGMENT_POSITION_VIDEO) {
            mVideoFragment.setPreAndNext(preMediaBean, nextMediaBean);
        }
    }

    /**
     * Writes the group name and share URL into the caller's live bean in place. The RTC helper
     * gets the previous and the new media before the field is replaced.
     */
    private void reset(MediaBean aNewMedia) {
        aNewMedia.liveBean.bizName = mGroup.basic.name;
        aNewMedia.liveBean.shareUrl = mGroup.shareUrl;

        if (mRtcHelper != null) {
            mRtcHelper.reset(mMediaBean, aNewMedia);
        }
        this.mMediaBean = aNewMedia;
    }

    /**
     * The branches are checked in order, so a replay with liveSource 10 selects position 3 even
     * when its liveType is video. If no branch matches, neither mCurrentFragment nor the switcher
     * changes.
     */
    private void showCurrentFragment() {
        if (mMediaBean.liveBean.liveSource == 10 && LiveBean.isReplay(mMediaBean.liveBean.liveState)) {
            mCurrentFragment = FRAGMENT_POSITION_ZME;
            mFragmentSwitcher.setCurrentItem(mCurrentFragment);
            if (mZMEyesAroundFragment == null) {
                // The fragment reference is taken from the switcher once and reused for later
                // media of the same kind.
                mZMEyesAroundFragment = (ZMEyesAroundFragment) mFragmentSwitcher.getFragment(FRAGMENT_POSITION_ZME);
            }
        } else if (MediaBean.isVideo(mMediaBean.liveBean.liveType)) {
            mCurrentFragment = FRAGMENT_POSITION_VIDEO;
            mFragmentSwitcher.setCurrentItem(mCurrentFragment);
            if (mVideoFragment == null) {
                mVideoFragment = (IVideoPlayerFragment) mFragmentSwitcher.getFragment(FRAGMENT_POSITION_VIDEO);
            }
        } else if (MediaBean.isAudio(mMediaBean.liveBean.liveType)) {
            mCurrentFragment = FRAGMENT_POSITION_AUDIO;
            mFragmentSwitcher.setCurrentItem(mCurrentFragment);
            if (mAudioFragment == null) {
                mAudioFragment = (IAudioPlayerFragment) mFragmentSwitcher.getFragment(FRAGMENT_POSITION_AUDIO);
            }
        }
    }

    /**
     * Returns false unless the group's live account is enabled and the live is the group's own.
     * liveType 2 is then checked against audio RTC rights and liveType 1 against video RTC rights;
     * any other type returns false.
     */
    private boolean hasRtcAuth() {
        if (!GroupManager.isLiveAccountEnabled(mGroup.auth.liveAccountState) || !LiveManager.isMyGroupLive(mMediaBean.liveBean.relay)) {
            return false;
        }
        if (mMediaBean.liveBean.liveType == 2) {
            return GroupManager.hasAudioRtcAuth(mGroup.auth.rtcAuth);
        }
        if (mMediaBean.liveBean.liveType == 1) {
            return GroupManager.hasVideoRtcAuth(mGroup.auth.rtcAuth);
        }
        return false;
    }

	/**
	 * Stops the live only after confirmation. The STOP request is bound to the video fragment,
	 * which also serves as the progress dialog's view, so a click from the audio player still goes
	 * through mVideoFragment.
	 */
	private void showCloseZme() {
		ConfirmDialog dialog = new ConfirmDialog(mActivity);
		dialog.setTitle("关闭后将停止监控，是否确定关闭？");
		dialog.setTwoButtonListener("取消", null, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {

			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				new LiveProviderImpl().liveControl(mGroup.id, mMediaBean.liveBean.id, LiveService.Control.STOP)
				.bind(mVideoFragment)
				.subscribe(new DialogObserver<Result<String>>((BaseView)mVideoFragment, "结束中") {
					@Override
					public void onSuccess(Result<String> t) {
						mVideoFragment.pausePlayer();
						// Posts the stop on the RxBus with the live id and stop state so that
						// other subscribers see it; the control listener is then asked to switch
						// the live with state 4.
						Event event = new Event<>("com.teldetor.businesscard.live.control");
                        event.put("key_live_id", mMediaBean.liveBean.id);
                        event.put("key_state", LiveEvent.Control.STATE_STOP);
						RxBus.getDefault().post(event);
                        if (mLiveControlEventListener != null) {
                            mLiveControlEventListener.switchLive(mGroup.id, mMediaBean.liveBean.id, 4,mFollowerId,false,mMediaBean.liveBean.videoSize);
                        }
					}
				});
			}
		});
		dialog.show();
	}

    /**
     * This and the next lifecycle forwards do nothing before the first setMediaBean creates the
     * RTC helper.
     */
    public void onActivityPause() {
        if (mRtcHelper != null) {
            mRtcHelper.onActivityPause();
        }
    }

    public void onActivityResume() {
        if (mRtcHelper != null) {
            mRtcHelper.onActivityResume();
        }
    }

    public void onLiveDetailDestroy() {
        if (mRtcHelper != null) {
            mRtcHelper.onLiveDetailDestroy();
        }
    }

    /**
     * Reports false while no RTC helper exists.
     */
    public boolean isRtcInRequest() {
        if (mRtcHelper != null) {
            return mRtcHelper.isRtcInRequest();
        }
        return false;
    }

    public boolean isInAudioRtc() {
        if (mRtcHelper != null) {
            return mRtcHelper.isInAudioRtc();
        }
        return false;
    }

    /**
     * Delegates to the audio helper created in the constructor.
     */
    public boolean checkAndshowPlayAudioInBackground(){
        return mAudioPlayerHelper.checkAndshowPlayAudioInBackground();
    }

    public void onAudioViceBackPressed() {
        mRtcHelper.onAudioViceBackPressed();
    }

    public void showRtcLeaving(){
        if(mRtcHelper!=null){
            mRtcHelper.showRtcLeaving();
        }
    }

    /**
     * Only the video and audio RTC request codes are handled. When permission is denied, tips are
     * shown for the requested permissions; when granted, RTC rights are checked again before the
     * room is opened with argument 0 for the current media.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == LiveConsts.PERMISSION_VIDEO_RTC
                || requestCode == LiveConsts.PERMISSION_AUDIO_RTC) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                PermissionUtil.showTips(mActivity, permissions);
            } else {
                if (hasRtcAuth() && mRtcHelper != null) {
                    mRtcHelper.getRTCRoomAndShow(0, mMediaBean);
                }
            }
        }
    }
    /**
     * 判断播放器是否是当前的直播详情界面
     */
    public boolean checkIsCurrentFragment(int roomId) {
        // Always false while the surrounding-view fragment is shown, whatever the room id;
        // otherwise true only when the id equals the current live bean's id.
        if (mCurrentFragment == FRAGMENT_POSITION_ZME) {
            return false;
        } else {
            return roomId == mMediaBean.liveBean.id;
        }
    }

    /**
     * Returns null while the surrounding-view fragment is shown or before any player has been
     * selected.
     */
    public IZMPlayerFragment getCurrentPlayer() {
        if (mCurrentFragment == FRAGMENT_POSITION_VIDEO) {
            return mVideoFragment;
        }
        if (mCurrentFragment == FRAGMENT_POSITION_AUDIO) {
            return (IZMPlayerFragment) mAudioFragment;
        }
        return null;
    }
    @Override
    public void onSelected(int position) {
    }

    @Override
    public Fragment getFragment(int position) {
        // Builds a new fragment on every call; an unknown position yields null.
        switch(position){
            case FRAGMENT_POSITION_VIDEO:
                return (Fragment) buildVideoPlayerFragment();
            case FRAGMENT_POSITION_AUDIO:
                return (Fragment) buildAudioPlayerFragment();
            case FRAGMENT_POSITION_ZME:
                // The surrounding-view fragment is created with the follower id and the group
                // member's role.
                ZMEyesAroundFragment zmEyesAroundFragment = ZMEyesAroundFragment.newInstance(mFollowerId, mGroup.basic.getRole());
                if (mEventListener != null) {
                    if (mEventListener.isFitsSystemWindows()) {
                        zmEyesAroundFragment.setFitsSystemWindows(true);
                    }
                }
                return zmEyesAroundFragment;
        }
        return null;
    }

    private IVideoPlayerFragment buildVideoPlayerFragment() {
       // The video position always gets the vertical player. Its tid is the group's tid turned
       // into a string.
       fragment = new ZMVerticalVideoPlayerFragment();
       ((ZMVerticalVideoPlayerFragment)fragment).setTid(mGroup.basic.tid+"");
        // The replay and fullScreen buttons are looked up by tag on each callback, and each is
        // skipped when the player has no such button.
        fragment.addAuthViewVisualListener(new PlayerAuthView.OnVisualListener() {
			@Override
			public void onShown() {
				// 眼睛直播时，随授权视图隐藏或显示重播和全屏按钮
                View vReplay = fragment.findButtonByTag("replay");
                View vZoomOut = fragment.findButtonByTag("fullScreen");
                if (mMediaBean != null && mMediaBean.liveBean.liveSource == 10) {
                    if (vReplay != null) {
                        vReplay.setVisibility(View.GONE);
                    }
                    if (vZoomOut != null) {
                        vZoomOut.setVisibility(View.GONE);
                    }
                }
			}

			@Override
			public void onHide() {
                View vReplay = fragment.findButtonByTag("replay");
                View vZoomOut = fragment.findButtonByTag("fullScreen");
                if (mMediaBean != null && mMediaBean.liveBean.liveSource == 10) {
                    if (vReplay != null) {
                        vReplay.setVisibility(View.VISIBLE);
                    }
                    if (vZoomOut != null) {
                        vZoomOut.setVisibility(View.VISIBLE);
                    }
                }
			}
		});
        fragment.setFollowerId(mFollowerId);
        fragment.addPlayerStateListener(mFragmentPlayerStateListener);
        if (mEventListener != null) {
            if (mEventListener.isFitsSystemWindows()) {
                fragment.setFitsSystemWindows(true);
            }
        }
        return fragment;
    }

    /**
     * The audio player gets the group's document rights in addition to the follower id and the
     * shared state listener.
     */
    private IAudioPlayerFragment buildAudioPlayerFragment() {
        IAudioPlayerFragment fragment = new ZMAudioPlayerFragment();
        fragment.setFollowerId(mFollowerId);
        fragment.setAppDocAuth(mGroup.auth.docAuth);
        fragment.addPlayerStateListener(mFragmentPlayerStateListener);
        if (mEventListener != null) {
            if (mEventListener.isFitsSystemWindows()) {
                fragment.setFitsSystemWindows(true);
            }
        }
        return fragment;
    }
    
    /**
     * One listener instance is shared by the video and audio players; both handlers read the
     * current mMediaBean.
     */
    IZMPlayerFragment.OnPlayerBtnClickListener mPlayerClickListener = new IZMPlayerFragment.OnPlayerBtnClickListener() {
        @Override
        public void onStopLiveClicked() {
            showCloseZme();
        }

        @Override
        public void onPlayClicked() {
        	// 点击播放时关闭互动布局
        	if (MediaBean.isVideo(mMediaBean.liveBean.liveType)) {
				((ZMVerticalVideoPlayerFragment) mVideoFragment).closeKeyBorde();
				// An audio player that has already been created has its audio service stopped when
				// a video item is played.
				if (mAudioFragment != null) {
					mAudioFragment.stopAudioService();
				}
			}
        	// 播放语音时
        	if (MediaBean.isAudio(mMediaBean.liveBean.liveType)) {
				IVideoPlayerFragment fragment = mVideoFragment;
			}
        }
    };

    /**
     * One state listener is registered on every video and audio player that getFragment builds.
     */
    private FragmentPlayerStateListener mFragmentPlayerStateListener = new FragmentPlayerStateListener.Simple() {
        
        // Closes the lock on the vertical player only for video media whose size parses as
        // portrait.
        @Override
        public void onPlaying(IZMPlayerFragment aFragment) {
        	// 视频直播时
        	if (MediaBean.isVideo(mMediaBean.liveBean.liveType)) {
				// 当视频的方向是竖屏时
				if (!StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())) {
					((ZMVerticalVideoPlayerFragment) fragment).closeKeyBorde();
				}
			}
        }

        @Override
        public void onBuffering(IZMPlayerFragment aFragment) {

        }

        @Override
        public void onPrepared(IZMPlayerFragment aFragment) {

        }
        
        @Override
        public void onPlayerInit(IZMPlayerFragment aFragment) {
        }

        @Override
        public void onPlayerPause(IZMPlayerFragment aFragment) {
        	// 视频直播时
        	if (MediaBean.isVideo(mMediaBean.liveBean.liveType)) {
				// 当视频的方向是竖屏时
				if (!StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())) {
					((ZMVerticalVideoPlayerFragment) fragment).closeKeyBorde();
				}
			}
        }
        
        @Override
        public void onComplete(IZMPlayerFragment aFragment) {
        	// Screen model 2 asks the detail listener to switch to window 3, and model 1 closes
        	// the lock on the vertical player. The RTC helper is told of the completion in every
        	// case.
        	int playerScreenModel = aFragment.getPlayerScreenModel();
            if (playerScreenModel == 2) {
                mEventListener.switchWindow(3);
            }else if(1 == playerScreenModel){
            	// 关闭锁
            	((ZMVerticalVideoPlayerFragment) fragment).closeKeyBorde();
            }
            if (mRtcHelper != null) {
                mRtcHelper.onPlayerLiveComplete(aFragment);
            }
        }
        

        // Returns false for every error code.
        @Override
        public boolean onError(IZMPlayerFragment aFragment, int aErrCode) {

            return false;
        }
    };


    public GroupProfileBean getGroup() {
        return mGroup;
    }

    public MediaBean getMediaBean() {
        return mMediaBean;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public LiveDetailEventListener getEventListener() {
        return mEventListener;
    }

    public String getFollowerId() {
        return mFollowerId;
    }
    
    /**
     * Does nothing unless the conditions below hold, including video screen model 1 on the live
     * bean.
     */
    public void initGroupInvite(boolean aIsShow, String aHint) {
    	// 当前播放实体不为空，视频方向为竖屏，竖屏播放器时才需要显示互动
    	if (mMediaBean != null && mMediaBean.liveBean != null && mVideoFragment != null 
    			&& !StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize()) 
    			&& mVideoFragment instanceof ZMVerticalVideoPlayerFragment
    			&& mMediaBean.liveBean.getVideoScreenModel() == 1) {
    		((ZMVerticalVideoPlayerFragment) mVideoFragment).initGroupInvite(aIsShow, aHint);
		}
    }

	/**
	 * 关闭锁
	 */
	public boolean closeKeyBorde() {
		// 当前播放实体不为空，视频方向为竖屏，竖屏播放器时才需要关闭
    	if (mMediaBean != null && mMediaBean.liveBean != null && mVideoFragment != null 
    			&& !StreamingUtils.parseVideoSize(mMediaBean.liveBean.getVideoSize())
    			&& mVideoFragment instanceof ZMVerticalVideoPlayerFragment
    			&& mMediaBean.liveBean.getVideoScreenModel() == 1) {
    		// Returns the vertical player's own result; when the conditions do not hold, the
    		// method returns false without touching the player.
    		return ((ZMVerticalVideoPlayerFragment) mVideoFragment).closeKeyBorde();
		}
		return false;
	}
}

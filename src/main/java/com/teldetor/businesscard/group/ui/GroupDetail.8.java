package com.teldetor.businesscard.group.ui;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.ui.ShopBbannerFragment;
import com.teldetor.businesscard.group.ui.player.PlayerAuthView;
import com.teldetor.businesscard.group.utils.GroupEventUtil;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.player.ZMVideoPlayer;
import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.live.player.service.AudioPlayerService;
import com.teldetor.businesscard.live.streaming.ui.ViceConferenceDialog;
import com.teldetor.businesscard.live.ui.GroupFragment;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.player_v2.bean.LiveAuthBean;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * 群聊；直播
 */
public class GroupDetail extends BaseActivity implements View.OnClickListener,
		PlayerCallback.OnCompleteListener, PlayerCallback.OnInfoListener, PlayerCallback.OnErrorListener, PlayerCallback.OnPrepareListener,
		com.teldetor.businesscard.common.callback.Callback<Object>, PlayerCallback.TimeUpdateListener,
		PlayerCallback.OnSeekCompleteListener, PPTView {
	public static final String HTTP_TAG;
	 
	public String followerId;
	private boolean isPlayed;
	private int mActionBarHeight;
	private AudioPlayerService.AudioPlayerController mAudioPlayerController;
	private View mBtnConference;
	private View mBtnFullscreen;
	private int mCurrentPlayingType;
	private DocUploadPresenterImpl mDocUploadPresenter;
	private BaseGroupFragment[] mFragments;
	public FrameLayout mGroupFrameLayout;
	private int mHeaderHeight;
	private String mId;
	private ImageView mImageInvite;
	private boolean mIsPlayingOnPause;
	private long mLastPosition;
	private View mLayoutBanner;
	private View mLayoutReconnect;
	private RelativeLayout mLayoutRedPacket;
	private ConfirmDialog mLiveCompletionDialog;
	private ConfirmDialog mLiveStartDialog;
	private IMediaController mMediaController;
	private ShopBean mModelProduct;
	private PlayerAuthView mPlayerAuthView;
	private FrameLayout mShopFragment;
	private boolean mShowLiveInvite;
	private List<TypeBean> mTypes;
	private String mVideoPath;
	private ZMVideoPlayer mVideoPlayer;
	private View mWarnView;
	public CircleBean model;
	 
	private ViceConferenceDialog mViceConferenceDialog;// 副会议窗口
	private boolean mOnPause = false;
	private boolean mIsCompleted = false;
    private boolean mHasLiveTypes=false;
    private boolean mHasBanner=false;
    private int mCurrentStreaming = 0;
    private boolean isInTrial = false;
    public int mConferenceState=0;
    private int mReconnectTime = 0;
  
    /**
     * Acts as a toggle: when switchToWindow did not return to portrait, this goes fullscreen
     * landscape. The red packet and invite views are hidden while in landscape.
     */
    private void switchWindow(int mCurrentPlayingType) {
        if (!switchToWindow(mCurrentPlayingType)) {
        	mLayoutRedPacket.setVisibility(View.GONE);
            mImageInvite.setVisibility(View.GONE);
            if (mCurrentPlayingType == 1) {
                if (mBtnFullscreen != null) {
                    mBtnFullscreen.setBackgroundResource(R.drawable.live_window);
                    setPlayerLayoutParams(true);
                }
            } else {
                setPushLiveLayoutParams(true);
            }
            getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.i("VideoStreaming", "setRequestedOrientation  LANDSCAPE");
        }
    }

    /**
     * Fullscreen state is read only from the requested orientation, so any landscape request
     * counts as fullscreen here.
     */
    private boolean isFullscreen() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private boolean switchToWindow(int currentPlayingType) {
        // Operator precedence groups this as model != null && (live or replay of type 1 or 3, ||
        // mCurrentStreaming == 1). It returns true only when it actually left fullscreen, and
        // callers use that to decide whether to enter it instead.
        if (model!=null&&((model.liveType == 1 ||model.liveType == 3) && (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState)) || mCurrentStreaming == 1)) {
            if (isFullscreen()) {
            	if(currentPlayingType == 1) {
                    if (mBtnFullscreen != null) {
                        mBtnFullscreen.setBackgroundResource(R.drawable.live_fullscreen);
                        setPlayerLayoutParams(false);
                    }
                } else {
                    setPushLiveLayoutParams(false);
                }
                // The invite image comes back only when mShowLiveInvite is set, because portrait
                // mode hid it unconditionally.
                mLayoutRedPacket.setVisibility(View.VISIBLE);
                if (mShowLiveInvite) {
                    mImageInvite.setVisibility(View.VISIBLE);
                } else {
                    mImageInvite.setVisibility(View.GONE);
                }
                getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Log.i("VideoStreaming", "setRequestedOrientation  PORTRAIT");
                return true;
            }
        }
        return false;
    }
  
    private void showBigBanner() {
        if (mOnPause || mModelProduct == null) return;
        if(!hasAuthToView()) return;
        try {
			// A liveState of 0 adds the action bar height to the header offset. Any other state
			// uses the header height alone.
			if(model.liveState==0)
				mShopFragment.setY(mHeaderHeight + mActionBarHeight);
			else
				mShopFragment.setY(mHeaderHeight);
			ShopBbannerFragment fragment=ShopBbannerFragment.newInstance(mModelProduct.id, mModelProduct.name, mModelProduct.pic, mModelProduct.price,mModelProduct.isViewDetail, mModelProduct.detailUrl,followerId,model.id);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    	transaction.replace(R.id.framelayout_shop_detail, fragment);
	    	// Allows commit after onSaveInstanceState, where commit would throw. The fragment may
	    	// be lost on restore.
	    	transaction.commitAllowingStateLoss();
	    	mShopFragment.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
    }
 
    private GroupBannerFragment mGroupBannerFragment;

    private void buildBanner() {
        if (isFinishing() || mModelProduct == null) return;
        mHasBanner=true;
        mGroupBannerFragment = GroupBannerFragment.newInstance(1,mModelProduct,mId,model.userType);
        mGroupBannerFragment.setOnCloseCallback(new com.teldetor.businesscard.common.callback.Callback<Void>() {
            @Override
            public void execute(Void result) {
                // Closing clears the banner flag and drops the fragment reference, so buildBanner
                // can create a new one.
                mLayoutBanner.setVisibility(View.GONE);
                mHasBanner=false;
                resetLiveHeader();
                mGroupBannerFragment = null;
            }
        });
        try {
            TaskUtil.replaceFragment(getSupportFragmentManager(), mGroupBannerFragment, R.id.layout_banner);
            // The banner is shown only away from tab 0, or when there are no live types on that
            // tab.
            if(getCurrentItem()!=0||!mHasLiveTypes)
                mLayoutBanner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void verifyPwd() {
        final LoadingDialog dialog=new LoadingDialog(this);
        dialog.show("请稍后");
        final Map<String,String> map=new HashMap<String, String>();
        final ReqResult req=new ReqResult();
        map.put("liveId",""+model.liveId);
        map.put("password",mPlayerAuthView.getPassword());
        map.put("circleId",model.id);
        map.put("userId",UserUtil.getId());
        NetAsynTask.connectByPost("https://m.example/api/zm/v2/live/view/auth/",map,new NetCallbackAdapter(){
            @Override
            public void onGetSucc() {
                try {
                    // A missing checkResult defaults to 0 and is reported as a wrong password. A
                    // null result becomes the text "null", which fails to parse and is only
                    // printed.
                    int checkResult=new JSONObject(req.result+"").optInt("checkResult", 0);
                    // 1 means the password was accepted, so the auth view is hidden before
                    // playback starts and the live bar data is loaded.
                    if(checkResult==1){
                        mPlayerAuthView.hide();
                         startPlay(true);
                        ToastUtil.showMessage("验证成功");
                        getLiveBarData(model.liveType,model.liveId);
                    }else if(checkResult==0){
                        ToastUtil.showMessage("密码错误");
                    }else
                        ToastUtil.showMessage(StringUtil.isNotBlank(req.message)?req.message:"验证失败");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onComplete() {
                // Runs after success and failure alike, so the loading dialog never stays open.
                dialog.dismiss();
            }
        },req,HTTP_TAG);
    }

	private void showLiveDetail() {
		if (mOnPause)
            return;
            GroupFragment mGroupFragment = new GroupFragment();
            mGroupFragment.setLiveAuthBean(LiveAuthBean.getLiveAuthBean(model));
            mGroupFragment.setShopPageListener(new GroupFragment.ShopPageListener() {
                @Override
                public void onShopPageSelected(boolean isSelected) {
                    if (!isSelected) {
                        mLayoutRedPacket.setVisibility(View.GONE);
                    } else {
                        mLayoutRedPacket.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFragmentClosePressed() {
                    mLayoutRedPacket.setVisibility(View.VISIBLE);
                }
            });

            LiveBean live = model.getLive();
            Bundle bundle = new Bundle();
            bundle.putInt("LiveId", model.liveId);
            bundle.putInt("LiveBar", model.liveBar);
            bundle.putParcelable("LiveBean", live);
            bundle.putInt("UserType", model.userType);
            bundle.putInt("isShowCloseImage", 1);
            bundle.putString("circleName", model.name);
            bundle.putString("circleId", model.id);
            bundle.putString("circleCode", model.code);
            // True only for user types 0 or 1 on a live whose relay is 2 or 4.
            bundle.putBoolean("extra_boolean", (model.userType == 0 || model.userType == 1) && live != null && (live.relay == 2 || live.relay == 4));
            bundle.putString("extra_id", model.id);
            mGroupFragment.setArguments(bundle);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.add(R.id.framelayout_live_detail, mGroupFragment, "GroupFragment");
            mTransaction.commitAllowingStateLoss();
            mGroupFrameLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoading() {
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.clearAnimation();
			// Brought to front so the loading overlay draws above the player views.
			mWarnView.bringToFront();
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.GONE);
			mWarnView.findViewById(R.id.mImg).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.VISIBLE);
			mWarnView.requestFocus();

		}
	}

	@Override
	public void showLoadingDone() {
		if (mWarnView != null)
			mWarnView.setVisibility(View.GONE);
	}

	@Override
	public void showWarn(String text) {
		if (mWarnView != null) {
			mWarnView.setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mTxt).setVisibility(View.VISIBLE);
			mWarnView.findViewById(R.id.mImg).setVisibility(View.GONE);
			mWarnView.findViewById(R.id.mProgress).setVisibility(View.GONE);
			((TextView) (mWarnView.findViewById(R.id.mTxt)))
					.setText(TextUtils.isEmpty(text)?"":text);
		}
	}

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.i("onPrepared");
        mIsCompleted = false;
        // A successful prepare clears the completed flag and the reconnect counter.
        mReconnectTime = 0;
        // The media controller is shown automatically only for replays.
        if (mMediaController != null && LiveBean.isReplay(model.liveState)) {
            mMediaController.show();
        }
        onPlayerPlaying();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what) {
        Log.i("onError code=" + what);
        // -2 shows the reconnect view and is consumed. -3 returns false so the player handles it
        // itself. -2008 is consumed with no visible reaction.
        if (what == -2) {
            showReconnect();
            return true;
        } else if (what == -3) {
            return false;
        } else if (what == -2008) {
            return true;
        }
        // During a trial of a running live, the time still allowed is saved on error, clamped at
        // zero. For example, mTrialLeftTime 300000 and lastTime 120000 store 180000, while
        // lastTime 350000 stores 0.
        if (LiveBean.isPlaying(model.liveState) && isInTrial) {
            // Falls back to model.trialTime when the player for the current liveType is null.
            long lastTime = model.trialTime;
            if (model.liveType == 2 && mAudioPlayerController != null) {
                lastTime = mAudioPlayerController.getCurPos();
            } else if (model.liveType == 1 && mVideoPlayer != null) {
                lastTime = mVideoPlayer.getLastPlayingPosition();
            }
            long left;
            if (lastTime >= mTrialLeftTime) {
                left = 0;
            } else {
                left = mTrialLeftTime - lastTime;
            }
            updateTrailLeftDB(left);
        }
        return true;
    }


    private void showReconnect() {
        // The reconnect view and its click listener are bound once, on first use.
        if (mLayoutReconnect == null) {
            mLayoutReconnect = $(R.id.layout_reconnect);
            mLayoutReconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayerBuffering();
                    connect();
                }
            });
        }
        onPlayerError();
    }

    private void connect() {
        if (model.liveType == 1) {
            if (mVideoPlayer != null && StringUtil.isNotBlank(mVideoPath)) {
                // The position is read before setPath and start so a replay can resume where it
                // stopped.
                long position = mVideoPlayer.getLastPlayingPosition();
                try {
                    mVideoPlayer.setPath(mVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mVideoPlayer.start();
                // Only replays with controller time above zero seek back. A live stream restarts
                // wherever the server currently is.
                if (LiveBean.isReplay(model.liveState) && mMediaController != null && mMediaController.getCurrentTime() > 0) {
                    mVideoPlayer.seekTo(position);
                }
            }
        } else if (model.liveType == 2 && mAudioPlayerController != null) {
            long position = mAudioPlayerController.getCurPos();
            MediaBean bean = model.getMediaBean();
            // The audio bean's url is overwritten with mVideoPath before it is handed to the
            // service again.
            bean.liveBean.url = mVideoPath;
            mAudioPlayerController.setAudio(bean);
            mAudioPlayerController.play();
            if (LiveBean.isReplay(model.liveState) && mMediaController != null && mMediaController.getCurrentTime() > 0) {
                mAudioPlayerController.seekTo(position);
            }
        }
    }

    @Override
    public void onInfo(IMediaPlayer mp, int what, int extra) {
        Log.i("VideoPlayer", "onInfo what: " + what + ", extra: " + extra);
        // 701 and 702 start and end buffering, and 3 starts rendering, matching the Android
        // MediaPlayer info codes.
        switch (what) {
            case 701:
                onPlayerBuffering();
                break;
            case 10002:
                if (mMediaController != null) {
                    mMediaController.setRendingStart(true);
                }
                // fall through
            case 3:
            case 702:
                // While the password or auth view is visible, the playing state is not shown, so
                // the prompt stays on top.
                if (!ViewUtil.isVisible(mPlayerAuthView)) {
                    onPlayerPlaying();
                }
                mReconnectTime = 0;
                break;
            default:
                break;
        }
    }


    @Override
    public void onComplete(IMediaPlayer iMediaPlayer) {
        Log.i("onCompletion type: " + model.liveType);
        if (mLiveStartDialog != null && mLiveStartDialog.isShowing()) mLiveStartDialog.dismiss();

        // When a live that is still marked as playing completes, the stream may only have dropped,
        // so the server is asked whether it is streaming. Any other completion is the end of a
        // replay.
        if (LiveBean.isPlaying(model.liveState)) {
            onPlayerBuffering();
            checkLiveIsStreaming();
        } else {
            switchToWindow(1);
            initLive(false);
            if (isInTrial) {
                onNoPlayAuth();
            }
            mIsCompleted = true;
            isPlayed = false;
        }
        mReconnectTime = 0;
    }

    private long mTrialLeftTime;
    /**
     * -1 marks that no trial limit is known for audio playing from another live.
     */
    private long mAudioLastTrialLeftTime = -1L;

    @Override
    public void onTimeUpdating(long curPos) {
        if (mCurrentPlayingType == 1) {
            // When the trial is used up, video pauses and shows the no-auth view. The remaining
            // time is persisted as 0 only for a running live.
            if (isInTrial && curPos >= mTrialLeftTime) {
                pauseLive();
                if (mMediaController.isShowing()) {
                    mMediaController.hide();
                }
                onNoPlayAuth();
                if (LiveBean.isPlaying(model.liveState)) {
                    updateTrailLeftDB(0);
                }
            }
        } else if (mCurrentPlayingType == 2) {
            // The audio service may be playing another live. In that case the separate limit
            // mAudioLastTrialLeftTime applies, where -1 means no limit.
            if (mAudioPlayerController != null && mAudioPlayerController.getPlaying().liveBean.id == model.liveId) {
                if (isInTrial && curPos >= mTrialLeftTime) {
                    stopAudioOnTrialEnd(true);
                }
            } else if (mAudioLastTrialLeftTime != -1 && curPos >= mAudioLastTrialLeftTime) {
                stopAudioOnTrialEnd(false);
            }
        }
    }

    public void stopAudioOnTrialEnd(boolean showNoAuth) {
        stopAudioService();
        if (showNoAuth) {
            if (mMediaController.isShowing()) mMediaController.hide();
            onNoPlayAuth();
            if (LiveBean.isPlaying(model.liveState)) updateTrailLeftDB(0);
        }
    }

    private void checkLiveIsStreaming() {
        Map<String, String> params = new HashMap<>();
        params.put("streamId", "" + model.liveId);
        final ReqResult reqResult = new ReqResult();

        NetAsynTask.connectByGet("https://m.example/api/zm/live/status/", params, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                // The activity may already be closing when the response arrives.
                if (isFinishing()) return;
                // Code 0 means the stream is still up, so it reconnects. -1 means the live ended.
                // Any other code goes to onGetFaild and ends playback with the network message.
                if (reqResult.code == 0) {
                    onPlayerBuffering();
                    connect();
                } else if (reqResult.code == -1) {
                    playEnd();
                } else {
                    onGetFaild();
                }
            }

            @Override
            public void onGetFaild() {
                playEnd("网络出现异常！");
            }

            @Override
            public void onGetError() {
                onGetFaild();
            }
        }, reqResult, HTTP_TAG);
    }

    private void playEnd() {
        playEnd("本次直播到此结束，谢谢观看！");
    }

    private void playEnd(String msg) {
        switchToWindow(1);
        if (isInTrial) {
            onNoPlayAuth();
        }
        mLiveCompletionDialog = new ConfirmDialog(this);
        mLiveCompletionDialog.setTitle(msg)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resetHeader();
                        closeLive();
                    }
                }).setSingleButtonListener("确定", null).show();
        checkLiveState();
      ((LiveList) mFragments[0]).changeLiveState(model.liveId, 4);
        sendBroadcast(new Intent("action_refresh_list"));
        // The state is set to 0 only after the status report and broadcast, so later checks see
        // the live as over.
        model.liveState = 0;
        mIsCompleted = true;
        isPlayed = false;
        mReconnectTime = 0;
        if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
            mViceConferenceDialog.dismiss();
        }
        mBtnConference.setVisibility(View.GONE);
        if(mConferenceState!=0){
            mConferenceState=0;
            if (mViceConferenceDialog != null && mViceConferenceDialog.isVisible()) {
                mViceConferenceDialog.dismiss();
            }
        }
    }

    private void checkLiveState() {
        Map<String, String> params = new HashMap<>();
        params.put("bizId", model.id);
        params.put("type", "1");
        // Fire-and-forget report with no callback and no result object.
        NetAsynTask.connectByPost(Constant.url_base_api + "live/status-report/", params, null, null, HTTP_TAG);
    }

    @Override
    public void onResume() {
        // Cleared before super.onResume so banner and detail code called during resume are not
        // blocked by the pause guard.
        mOnPause = false;
        super.onResume();
        mDocUploadPresenter.bindView(this);
        setChattingAccount();
        mReconnectTime = 0;
        if (mVideoPlayer != null && model.liveState != 0 && model.liveType == 1) {
            // Playback restarts only if it was playing at pause time. Replays seek to the saved
            // position, while a live resumes at the current stream.
            if (mIsPlayingOnPause && !TextUtils.isEmpty(mVideoPath)) {
            	onPlayerBuffering();
                try {
                    mVideoPlayer.setPath(mVideoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mVideoPlayer.start();
                getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (LiveBean.isReplay(model.liveState)) {
                    mVideoPlayer.seekTo(mLastPosition);
                }
            } else {
                mVideoPlayer.refreshLayout();
            }
        }
    }

    @Override
    public void onPause() {
        mOnPause = true;
        if (mVideoPlayer != null) {
            // Captured before stopVideoPlayer, which would otherwise leave isPlaying false for
            // onResume.
            mIsPlayingOnPause = mVideoPlayer.isPlaying();
        }
        if (mVideoPlayer != null && model.liveState != 0 && mIsPlayingOnPause && model.liveType == 1) {
            if (LiveBean.isReplay(model.liveState)) {
                // Only replays keep a position, because live streams cannot seek back.
                mLastPosition = mVideoPlayer.getLastPlayingPosition();
            }
            stopVideoPlayer(false);
        }
        super.onPause();
        getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        SessionHelper.setChatFinish();
    }
 
	@Override
	public void onActivityReenter(int resultCode, Intent data) {
		super.onActivityReenter(resultCode, data);
	}

    /**成功加入或退出群操作
     */
    private void afterJoinOrQuitGroup(){
    	for (BaseGroupFragment f : mFragments) {
            f.getServerData();
        }
        displayFunctions();
        // Membership is read after the join or quit has finished, so this branch follows the new
        // state. The member count is changed locally, not reloaded.
        if (isGroupMember()) {
            model.memberNum++;
            sendBroadcast(new Intent("intent_filter_join_circle").putExtra("id", mId).putExtra("num", model.memberNum));
            // liveAuth 2 with a live or replay in progress gets its trial state refreshed for the
            // new member.
            if (model.liveAuth == 2 && (LiveBean.isPlaying(model.liveState) || LiveBean.isReplay(model.liveState))) {
                refreshTrial();
            }
           GroupEventUtil.addGroupEvent(-1,mId);
        } else {
            model.memberNum--;
            if(mTypes!=null){
            	mTypes.clear();
            }
        }
       // String comparison on the literal, so a null permissionView does not throw.
       if("1".equals(model.permissionView))
    	   getLiveTypesAndBanner();
		setGroupMemberNum(model.memberNum);
    }


}

/*
 * Runs the screen for an audio live stream, with an optional document pager beside it.
 * onActivityCreated reads the StreamingConfigBean from the arguments and passes it to an
 * AudioStreamingPresenterImpl that was built with this fragment as its view. The presenter reports
 * state through onReady, onStreaming, onConnecting, onStreamingError and onPauseStreaming; each of
 * these except onReady swaps which controls are visible, and each then forwards to an optional
 * StreamingStateListener. When the config grants doc rights, a DocUploadPresenterImpl fills the
 * pager and upload progress through the PPTView callbacks, which ignore any document id other than
 * the live id. Clicks and back presses go through ConfirmDialogs to the presenter's start, pause
 * and finish calls.
 */
package com.teldetor.businesscard.live_v2.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.streaming.ui.widget.StreamingStatusView;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.utils.DocTipsHelper;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.live_v2.bean.StreamingConfigBean;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.listener.StreamingViewEvent;
import com.teldetor.businesscard.live_v2.presenter.IAudioStreamingPresenter;
import com.teldetor.businesscard.live_v2.presenter.IBaseStreamingPresenter;
import com.teldetor.businesscard.live_v2.presenter.impl.AudioStreamingPresenterImpl;
import com.teldetor.businesscard.live_v2.utils.TimeCounter;
import com.teldetor.businesscard.live_v2.view.IAudioStreamingView;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class AudioStreamingFragment extends BaseFragment implements IAudioStreamingView, PPTView {

	/**
	 * Static and shared across the process: it is set true at the end of onActivityCreated and
	 * false in onDestroy, whether or not a stream was ever started.
	 */
	public static boolean IS_AUDIO_STREAMING;

    @BindView(R.id.streaming_status_view)
    StreamingStatusView mStatusView;
    @BindView(R.id.streaming_title)
    TextView mTvTitle;
    @BindView(R.id.streaming_time)
    TextView mTvTiming;

    @BindView(R.id.layout_doc_indicator)
    DocIndicator mDocIndicator;
    @BindView(R.id.pager_doc)
    PPTHackyViewPager mPagerDoc;
    @BindView(R.id.layout_audio_streaming)
    RelativeLayout mLayoutStreaming;
    @BindView(R.id.loading)
    LinearLayout mLoadingView;
    @BindView(R.id.streaming_tips)
    TextView mTextTips;
    @BindView(R.id.anim_audio_streaming)
    ImageView mIvAnimAudioStreaming;

    @BindView(R.id.streaming_close)
    Button mBtnClose;
    @BindView(R.id.streaming_doc)
    Button mBtnDoc;
    @BindView(R.id.streaming_start)
    Button mBtnStart;
    @BindView(R.id.streaming_stop)
    ImageView mBtnStop;
    @BindView(R.id.streaming_push)
    Button mBtnStreamingPush;
    @BindView(R.id.streaming_share)
    Button mBtnStreamingShare;
    @BindView(R.id.tv_doc_edit)
    TextView mTvDocEdit;

    private StreamingViewEvent mViewEvent;

    private DocTipsHelper mDocTipsHelper;

    private DocUploadPresenterImpl mPPTPresenter;
    /**
     * Set only by onUploadFinish for this live's id; onBackPressed reads it to warn before leaving
     * after an upload has finished.
     */
    private boolean isUploaded = false;
    /**
     * Cleared when the user confirms Close in the document dialog, so the repeated onBackPressed
     * call skips both document warnings.
     */
    private boolean showDialog = true;
    /**
     * Fixed once in onActivityCreated; when false, initDocs never runs and mPPTPresenter and
     * mDocsData stay null.
     */
    private boolean mHasDocAuth;
    private List<ImageBean> mDocsData;

    private OnDocChangeListener mOnDocChangeListener;

	/**
	 * Built at field initialisation with this view, so it exists before onActivityCreated gives it
	 * the config and calls initStreamingManager.
	 */
	private IAudioStreamingPresenter mAudioPresenter = new AudioStreamingPresenterImpl(this);
    public StreamingConfigBean mConfigBean;
    /**
     * Starts true and is flipped by onResume and onPause, so it reads as paused until the first
     * resume.
     */
    public boolean mIsFragmentPaused = true;

	private AnimationDrawable mAnimStreaming;
	private ConfirmDialog mConfirmDialog;

    private StreamingStateListener mStateListener;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Keeps the screen awake for as long as the host window lives, because the flag is never
        // cleared here.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onActivityCreated(savedInstanceState);
        // The argument must be present: mConfigBean is dereferenced just below without a null
        // check.
        mConfigBean = getArguments().getParcelable("extra_model");
        mAudioPresenter.setStreamingConfigBean(mConfigBean);
        // Registering this fragment makes the presenter's state callbacks land in the on* methods
        // below.
        mAudioPresenter.addOnStreamingStateListener(this);
        mHasDocAuth = GroupManager.hasDocAuth(mConfigBean.docAuth);
        // initView sets the listeners and the initial controls before initStreamingManager, so
        // early callbacks find a ready UI.
        initView();
        mAudioPresenter.initStreamingManager();
        IS_AUDIO_STREAMING = true;
    }

    private void initView() {
        mTvTitle.setText(mConfigBean.liveBean.title);
        mTextTips.setVisibility(View.VISIBLE);
        mStatusView.setShowMode(2);

        mAudioPresenter.setStreamingQualityListener(new IBaseStreamingPresenter.StreamingQualityListener() {
            @Override
            public void onQualityCallback(int status, int quality, int mBandwidth) {
                mStatusView.updateStreamingState(status, quality, mBandwidth);
            }
        });

        mAudioPresenter.setOnTimingListener(new TimeCounter.OnTimingListener() {
            @Override
            public void onTiming(int seconds) {
                mTvTiming.setText(TimeCounter.parseTime(seconds));
            }
        });

        // The image's background must be an AnimationDrawable, or this cast throws; the state
        // views start and stop it.
        mAnimStreaming = (AnimationDrawable)mIvAnimAudioStreaming.getBackground();
        // Must follow the assignment above, because showOnInited stops mAnimStreaming.
        showOnInited();

        if(mViewEvent != null){
            mViewEvent.afterInitView();
        }

        //直播的ppt
        if(mHasDocAuth) {
            mBtnDoc.setVisibility(View.VISIBLE);
            // Posting delays the tips until the button has been laid out, so DocTipsHelper can
            // anchor to it.
            mBtnDoc.post(new Runnable() {
                @Override
                public void run() {
                    showDocAndTips();
                }
            });
            initDocs();
        }
    }

    /**
     * Binds the doc presenter to this PPTView, so results from both the network load and the
     * database load arrive through showDoc. The live id is turned into a string with + "" to serve
     * as the document key everywhere.
     */
    private void initDocs() {
        mPPTPresenter = new DocUploadPresenterImpl(getActivity());
        mOnDocChangeListener = new OnDocChangeListener(mDocIndicator);
        mPagerDoc.addOnPageChangeListener(mOnDocChangeListener);
        mDocsData = new ArrayList<>();
        mPPTPresenter.bindView(this);
        mPPTPresenter.setLiveInfo(mConfigBean.liveBean.id + "", mConfigBean.bizId, mConfigBean.liveBean.title );
        mPPTPresenter.getDataNet(mConfigBean.liveBean.id + "");
        mPPTPresenter.getDataDB(mConfigBean.liveBean.id + "");
    }

    private void showDocAndTips() {
        mDocTipsHelper = new DocTipsHelper(getActivity(), 1);
        // The helper decides whether the tip is still due; if not, nothing is shown.
        if(!mDocTipsHelper.isShowTips())
            return;
        mDocTipsHelper.show(mBtnDoc);
    }

    @Override
    public void setStreamingViewEvent(StreamingViewEvent event){
        this.mViewEvent = event;
    }

    @Override
    public IAudioStreamingPresenter getAudioStreamingPresenter() {
        return mAudioPresenter;
    }

    @Override
    public void onReady() {
        if(mStateListener != null){
            mStateListener.onReady();
        }
    }

    @Override
    public void onStreaming() {
        showOnStreaming();

        if(mStateListener != null){
            mStateListener.onStreaming();
        }
    }

    @Override
    public void onConnecting() {
        showOnConnecting();

        if(mStateListener != null){
            mStateListener.onConnecting();
        }
    }

    @Override
    public void onStreamingError() {
        showOnStreamingError();

        if(mStateListener != null){
            mStateListener.onStreamingError();
        }
    }

    @Override
    public void onPauseStreaming() {
        showOnPauseStreaming();

        if(mStateListener != null){
            mStateListener.onPauseStreaming();
        }
    }

    @Override
    public void onFinishCreateRelay(int status) {
        if(mStateListener != null){
            mStateListener.onFinishCreateRelay(status);
        }
    }

    @Override
    public void onCloseStreaming() {
        getActivity().finish();
    }

    /**
     * While live, the doc controls are hidden, and only the timer, the stop button and the
     * animated streaming layout stay visible.
     */
    private void showOnStreaming() {
        if (mHasDocAuth) {
            ViewUtil.hide(mBtnDoc, mTvDocEdit);
        }
        mBtnStart.setVisibility(View.GONE);
        mTextTips.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mTvTiming.setVisibility(View.VISIBLE);
        mBtnStop.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(View.GONE);
        // A dialog left open, such as the error prompt, is dismissed because the stream is running
        // again.
        if(mConfirmDialog != null && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }
        mLayoutStreaming.setVisibility(View.VISIBLE);
        mAnimStreaming.start();

        mStatusView.show();

        if(mViewEvent != null){
            mViewEvent.afterShowStreaming();
        }
    }


    /**
     * Initial idle layout; the doc edit link appears only if the pager is already visible, that
     * is, after a non-empty showDoc.
     */
    private void showOnInited() {
        if (mHasDocAuth) {
            ViewUtil.show(mBtnDoc);
            if(ViewUtil.isVisible(mPagerDoc)){
                ViewUtil.show(mTvDocEdit);
            }
        }
        mAnimStreaming.stop();
        mBtnStart.setVisibility(View.VISIBLE);
        mTextTips.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        mTvTiming.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.VISIBLE);

        mStatusView.hide();
        mLayoutStreaming.setVisibility(View.GONE);
    }

    /**
     * Like the initial layout, but the start button also gets the pause background and the tip
     * text changes to the continue message.
     */
    private void showOnPauseStreaming() {
        if (mHasDocAuth) {
            ViewUtil.show(mBtnDoc);
            if(ViewUtil.isVisible(mPagerDoc)){
                ViewUtil.show(mTvDocEdit);
            }
        }
        mBtnStart.setVisibility(View.VISIBLE);
        mTextTips.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mTvTiming.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.VISIBLE);

        mStatusView.hide();
        mLayoutStreaming.setVisibility(View.GONE);
        mAnimStreaming.stop();

        mBtnStart.setBackgroundResource(R.drawable.btn_audio_pause);
        mTextTips.setText(R.string.streaming_tips_continue);

        if(mViewEvent != null){
            mViewEvent.afterShowPause();
        }
    }

    /**
     * During connection every action button is hidden and only the loading view shows, so no
     * second start or close can be clicked.
     */
    private void showOnConnecting(){
        if (mHasDocAuth) {
            ViewUtil.hide(mBtnDoc, mTvDocEdit);
        }
        mBtnStart.setVisibility(View.GONE);
        mTextTips.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mTvTiming.setVisibility(View.GONE);
        mBtnStop.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);

        if(mConfirmDialog != null && mConfirmDialog.isShowing()){
            mConfirmDialog.dismiss();
        }

        mStatusView.hide();
        mLayoutStreaming.setVisibility(View.GONE);

        if(mViewEvent != null){
            mViewEvent.afterShowOnConnecting();
        }
    }

    @Override
    public StreamingConfigBean getConfigBean() {
        return mConfigBean;
    }

    @Override
    public Activity getViewActivity() {
        return getActivity();
    }

    @Override
    public void setStreamingStateListener(StreamingStateListener listener){
        mStateListener = listener;
    }

    @Override
    public boolean isFragmentPaused(){
        return mIsFragmentPaused;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_streaming_v2;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsFragmentPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsFragmentPaused = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAudioPresenter.stopCapture();
        mAudioPresenter.releaseStreamingManager();
        IS_AUDIO_STREAMING = false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1001 and data is used; the returned list and
        // id go first to showDoc, which drops them if the id differs, and then to updateNetData.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null) {
            String mDocumentId = data.getStringExtra("extra_id");
            ArrayList<ImageBean> mDocs = data.getParcelableArrayListExtra("extra_list");
            showDoc(mDocs, mDocumentId);
            mPPTPresenter.updateNetData(mDocs, mDocumentId);
        }
    }

    @Override
    @OnClick({R.id.streaming_close, R.id.streaming_push, R.id.streaming_start, R.id.streaming_stop, R.id.streaming_doc, R.id.tv_doc_edit, R.id.streaming_share})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Start passes four checks in order: the host must be a StreamingDetailActivity that
            // grants permission, no document upload may be running, the view event may consume the
            // click, and the SDK must be initialised. If the SDK is not ready, the click does
            // nothing.
            case R.id.streaming_start: {
                if ( !((StreamingDetailActivity )getActivity()).checkPermission() )
                    return;
                if(mPPTPresenter != null && mPPTPresenter.isDocRunning()){
                    showDialogUploading();
                    break;
                }
                if(mViewEvent != null && mViewEvent.beforeStartClicked()){
                    break;
                }
                if(mAudioPresenter.isSDKInitialized()){
                    mAudioPresenter.startStreaming();
                }
                break;
            }
            case R.id.streaming_share: {
                mAudioPresenter.shareLive();
                break;
            }
            case R.id.streaming_stop: {
                showStopStreaming();
                break;
            }
            case R.id.streaming_close: {
                onBackPressed();
                break;
            }
            case R.id.streaming_doc: {
                // Relies on mPPTPresenter, which exists only when doc rights were granted; the
                // gallery opens only if setServiceKey returns true.
                if(mPPTPresenter.setServiceKey(mConfigBean.liveBean.id + "", mConfigBean.bizId, mConfigBean.liveBean.title ))
                    mPPTPresenter.getDataGallery();
                break;
            }
            case R.id.tv_doc_edit: {
                // The edit screen opens only when the presenter allows editing; it is started with
                // this fragment, so its result can come back through onActivityResult.
                if(!mPPTPresenter.isCanDocEdit())
                    break;
                mPPTPresenter.startActivityDocEdit(this, mConfigBean.liveBean.id+"", mConfigBean.bizId);
                break;
            }
            case R.id.streaming_push: {
                LiveManager.pushNotification(getActivity(), mConfigBean.bizId, mConfigBean.liveBean.id);
                break;
            }
        }
    }


    protected void showStopStreaming() {
        // Left button pauses, right button finishes; this dialog can be cancelled.
        showDialog("确定结束本次直播？", "暂停直播", mClickPauseStreaming, "结束直播", mClickFinishStreaming, true);
    }

    protected void showOnStreamingError() {
        // Left button finishes, right button continues through startStreaming; cancelling is
        // turned off, so the user has to choose.
        showDialog("由于网速不好，直播已经停止，是否继续直播？", "结束直播", mClickFinishStreaming, "继续直播", mClickContinueStreaming, false);

        if(mViewEvent != null){
            mViewEvent.afterShowStreeamingError();
        }
    }

    private void showDialog(String title, String btnLeftText, ConfirmDialog.OnConfirmDialogClickListener leftListener
            , String btnRightText, ConfirmDialog.OnConfirmDialogClickListener rightListener, boolean canceledOnTouchOutside){
        // Overwrites mConfirmDialog, so only the latest dialog is tracked and dismissed by
        // showOnStreaming or showOnConnecting; the last argument goes to setCancelable.
        mConfirmDialog = new ConfirmDialog(getActivity())
                .setTitle(title)
                .setTwoButtonListener(btnLeftText, leftListener, btnRightText, rightListener)
                .setCancelable(canceledOnTouchOutside);
        mConfirmDialog.show();
    }

    /**
     * 资料上传中不能打开直播，提示
     */
    private void showDialogUploading() {
        // Not stored in mConfirmDialog, so a state change does not dismiss this dialog.
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(getString(R.string.doc_dialog_no_start_audio));
        dialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {

            @Override
            public void onClick(ConfirmDialog confirmDialog, View view) {
                confirmDialog.dismiss();
            }
        });
        dialog.show();
    }

    private ConfirmDialog.OnConfirmDialogClickListener mClickPauseStreaming = new ConfirmDialog.OnConfirmDialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog, View view) {
            dialog.dismiss();
            mAudioPresenter.pauseStreaming();
        }
    };

    private ConfirmDialog.OnConfirmDialogClickListener mClickFinishStreaming = new ConfirmDialog.OnConfirmDialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog, View view) {
            dialog.dismiss();
            mAudioPresenter.finishStreaming();
        }
    };

    private ConfirmDialog.OnConfirmDialogClickListener mClickContinueStreaming = new ConfirmDialog.OnConfirmDialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog, View view) {
            dialog.dismiss();
            mAudioPresenter.startStreaming();
        }
    };

    /**
     * Checks run in priority order. First, a running upload that matches the service gets a
     * warning that stops the upload. Second, a finished upload on a live that is not in preview
     * gets a warning that keeps the upload. Third, an active stream gets the stop dialog.
     * Otherwise the stream is finished. Short-circuit evaluation keeps mPPTPresenter from being
     * touched when doc rights are missing.
     */
    @Override
    public void onBackPressed() {
        if(mHasDocAuth && showDialog && mPPTPresenter.isDocRunning() && mPPTPresenter.isSameAsService()){
            showDialogDocRunning(getActivity().getString(R.string.doc_uploading_close), true);
        } else if(mHasDocAuth && showDialog && !LiveBean.isPreview(mConfigBean.liveBean.liveState) && isUploaded){
            showDialogDocRunning(getActivity().getString(R.string.doc_uploaded_close), false);
		} else if(shouldShowStopWhenBack()){
			showStopStreaming();
		}else{
			mAudioPresenter.finishStreaming();
		}
    }

    /**
     * 有资料上传或预览图片中给予提示
     */
    private void showDialogDocRunning(String msg, boolean isStop){
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTitle(msg);
        dialog.setTwoButtonListener(getActivity().getString(R.string.close), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog confirmDialog, View view) {
                // Clearing showDialog before calling onBackPressed again makes that call fall
                // through to the stop dialog or to finishStreaming.
                showDialog = false;
                onBackPressed();
                mPPTPresenter.cancelUploadImg();
                // Image upload is always cancelled; the whole upload is stopped only for the
                // running-upload warning.
                if ( isStop ) {
                    mPPTPresenter.stopUpload(mConfigBean.liveBean.id +"");
                }
                confirmDialog.dismiss();
            }
        }, getActivity().getString(R.string.no_close), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view) {
                dialog.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * True when streaming, or when connecting or ready with an existing stream; for example,
     * CONNECTING with no stream yet gives false, so back finishes at once.
     */
    private boolean shouldShowStopWhenBack() {
        ZMStreamingState state = getState();
        return state == ZMStreamingState.STREAMING
				|| ((state == ZMStreamingState.CONNECTING || state == ZMStreamingState.READY) && mAudioPresenter.isStreamingExist());
    }

	private ZMStreamingState getState(){
		return mAudioPresenter.getStreamingState();
	}

    @Override
    public void showDoc(List<ImageBean> mDocs, String documentId){
        // Documents for any other id are ignored, so callbacks for other lives cannot replace this
        // pager.
        if(!StringUtil.equals(mConfigBean.liveBean.id +"", documentId)){
            return;
        }
        // mDocsData is the list given to the adapter, so it is refilled in place; an empty result
        // hides the pager, the indicator and the edit link.
        mDocsData.clear();
        mDocsData.addAll(mDocs);
        if(mDocs.size() == 0){
            ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
            return;
        }
        // A new adapter is built on each call, and the indicator resets to page one of the total;
        // for example, 5 images give total 5 and current 1.
        DocumentPageAdapter mAdapter = new DocumentPageAdapter(getActivity(), mDocsData);
        mAdapter.setIndicatorEnabled(false);
        mPagerDoc.setAdapter(mAdapter);
        mOnDocChangeListener.setCount(mAdapter.getCount());

        mDocIndicator.setTotal(mDocsData.size());
        mDocIndicator.setCurrent(1);
        ViewUtil.show(mPagerDoc, mDocIndicator);

        // Turning progress off puts the indicator back in page mode and, with doc rights, shows
        // the edit link again.
        setProgressEnabled(false);
    }

    @Override
    public int getDocSize(){
        return mPPTPresenter.getDocsSize(mConfigBean.liveBean.id+"");
    }

    @Override
    public void onUploadFinish(int position, String documentId) {
        if(!StringUtil.equals(mConfigBean.liveBean.id+"", documentId))
            return;
        // Marks an upload as finished, which makes the second onBackPressed warning possible.
        isUploaded = true;
        setProgressEnabled(false);
    }

    @Override
    public void onProgress(int progress, String documentId) {
        if(!StringUtil.equals(mConfigBean.liveBean.id+"", documentId))
            return;
        // Progress puts the indicator in upload mode and hides the edit link until the upload
        // finishes.
        setProgressEnabled(true);
        mDocIndicator.setProgress(progress);
    }

    @Override
    public void setProgressMax(int progressMax, String documentId) {
        if(!StringUtil.equals(mConfigBean.liveBean.id+"", documentId))
            return;
        mDocIndicator.setProgressMax(progressMax);
    }

    private void setProgressEnabled(boolean isEnabled) {
        // The edit link's visibility is the inverse of upload mode, and it changes only when doc
        // rights were granted.
        mDocIndicator.setUploadEnabled(isEnabled);
        if (mHasDocAuth) {
            if (isEnabled) {
                ViewUtil.hide(mTvDocEdit);
            } else {
                ViewUtil.show(mTvDocEdit);
            }
        }
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}

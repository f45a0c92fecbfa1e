/*
 * Audio-only variant of the streaming fragment. It captures sound from the microphone for the push
 * stream and the RTC conference, and shows document slides in a pager while the broadcast runs.
 * initViews wires up the views and the document presenter, which loads pending images from the
 * network and the local database and reports back through the PPTView callbacks; each callback
 * ignores any live id other than this broadcast's. The showPlay, showStreaming and showLoading
 * overrides switch the audio animation and document controls between states. Start and back
 * presses are gated on document upload state through confirm dialogs, and a handler message marks
 * a conference user as removable 15 seconds after setUserCanBeKicked.
 */
package com.teldetor.businesscard.live.streaming;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.ui.DocsEditActivity;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.utils.DocTipsHelper;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AudioStreamingFragment extends StreamingFragment implements PPTView {
    /**
     * Handler what-code posted by setUserCanBeKicked and matched in onHandleMessage; the base
     * class's handler logic also receives it through super.onHandleMessage.
     */
    private static final int MSG_RTC_AUDIO_CAN_KICKOUT = 252;

    /**
     * Arguments are packed by the base class's buildBundle, so that class is responsible for
     * reading them back.
     */
    public static AudioStreamingFragment newInstance(String userId, int circleId, String liveId, LiveBean liveBean, String userName, int userRole) {
        AudioStreamingFragment fragment = new AudioStreamingFragment();
        fragment.setArguments(buildBundle(userId, circleId, liveId, liveBean, userName, userRole));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_streaming;
    }

    @Override
    protected boolean isCameraEnable() {
        return false;
    }

    @Override
    protected boolean isCheckLiveNumberState() {
        return false;
    }

    @Override
    protected void initStreamingManager(JSONObject bean) {
        // The JSON is stored before the permission check so onRequestPermissionsResult can run
        // this method again once RECORD_AUDIO is granted; without the permission nothing is built
        // yet.
        mStreamingJson = bean;
        if (!checkPermission()) {
            return;
        }

        StreamingProfile profile = StreamingUtils.buildAudioStreamingProfile(bean);
        MicrophoneStreamingSetting mMicrophoneStreamingSetting = StreamingUtils.buildMicrophoneStreamingSetting();
        // Uses the software audio encoder, and the camera is reported as disabled through
        // isCameraEnable.
        mCameraStreamingManager = new RTCMediaStreamingManager(getActivity(), AVCodecType.SW_AUDIO_CODEC);
        mCameraStreamingManager.setStreamingStateListener(mStreamingStateChangeListener);
        mCameraStreamingManager.setStreamStatusCallback(mStreamStatusCallback);

        RTCConferenceOptions mRTCConferenceOptions =  StreamingUtils.buildAudioRTCConferenceOptions();
        mCameraStreamingManager.setConferenceOptions(mRTCConferenceOptions);
        mCameraStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        mCameraStreamingManager.setUserEventListener(mRTCUserEventListener);
        // Both callbacks are empty, so neither a successful nor a failed conference start triggers
        // anything in this fragment.
        setRTCStartConferenceCallback(new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {// 连麦房间开启成功
            }

            @Override
            public void onStartConferenceFailed(int error) {// 连麦房间开启失败
            }
        });
        mCameraStreamingManager.prepare(mMicrophoneStreamingSetting, profile);
        mCameraStreamingManager.startCapture();

        // The logged quality and codec values are fixed text and are not read from the profile
        // built above.
        Log.i("StreamingFragment", "Audio streaming config start");
        Log.i("StreamingFragment", "AudioQuality: AUDIO_QUALITY_HIGH1 96Kbps 44100Hz");
        Log.i("StreamingFragment", "EncodingType SW_AUDIO_CODEC");
        Log.i("StreamingFragment", "Audio streaming config end");
    }

    private View mAudioContainer;
    private View mBtnDoc;
    private PPTHackyViewPager mPagerDoc;
    private DocIndicator mDocIndicator;
    private List<ImageBean> mDocsData;
    private TextView mTvDocEdit;
    private DocUploadPresenterImpl mPPTPresenter;
    private AnimationDrawable mAnimStreaming;
    private OnDocChangeListener mOnDocChangeListener;
    private JSONObject mStreamingJson;
    /**
     * Set by onUploadFinish and used by onBackPressed to warn before leaving a live that has
     * uploaded documents.
     */
    private boolean isUploaded = false;
    /**
     * Cleared when the user confirms closing, so the repeated onBackPressed call from the dialog
     * skips both warnings and reaches super.
     */
    private boolean showDialog =true;

    @Override
    protected void initViews() {
        mAudioContainer = $(mRoot, R.id.layout_audio_streaming);
        mBtnDoc = $r(mRoot, R.id.streaming_doc);
        mPagerDoc = (PPTHackyViewPager) $(mRoot, R.id.pager_doc);
        mDocIndicator = (DocIndicator) $(mRoot, R.id.layout_doc_indicator);
        mTvDocEdit = (TextView) $r(mRoot, R.id.tv_doc_edit);
        View viewAnimStreaming = $(mRoot, R.id.anim_audio_streaming);
        // The view's background must be an AnimationDrawable, otherwise this cast throws.
        mAnimStreaming = (AnimationDrawable) viewAnimStreaming.getBackground();
        mOnDocChangeListener = new OnDocChangeListener(mDocIndicator);
        mPagerDoc.addOnPageChangeListener(mOnDocChangeListener);
        // The tips step runs before the presenter exists, so it depends only on mHasDocAuth and
        // the tips helper.
        showDocAndTips();
        initDocs();
    }

    /**
     * 初始化
     */
    private void initDocs() {

        // The list is created before the presenter is asked for data, because showDoc clears and
        // refills this same list.
        mDocsData = new ArrayList<>();

        mPPTPresenter = new DocUploadPresenterImpl(getActivity());
        mPPTPresenter.bindView(this);
        mPPTPresenter.setLiveInfo(mModel.id + "", mModel.bizId , mModel.title);

        // 获取有网络的待上传图片
        mPPTPresenter.getDataNet(mModel.id + "");
        // 获取数据库的待上传图片
        mPPTPresenter.getDataDB(mModel.id + "");
    }


    private DocTipsHelper mDocTipsHelper;
    private void showDocAndTips() {
        // Without document permission the doc button stays in its layout default state and no tips
        // helper is created, which is why onBackPressed null-checks mDocTipsHelper.
        if (!mHasDocAuth)
            return;

        mBtnDoc.setVisibility(View.VISIBLE);
        mDocTipsHelper = new DocTipsHelper(getActivity(), DocTipsHelper.STREAMING);
        if (!mDocTipsHelper.isShowTips())
            return;

        mDocTipsHelper.show(mBtnDoc);
    }

    @Override
    public void onClick(View v) {
        // While a document upload is running, pressing start only shows a notice and skips the
        // base handling, so streaming does not begin.
        if (v.getId() == R.id.streaming_start && mPPTPresenter.isDocRunning()) {
            showDialogUploading();
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.streaming_doc: {
                // The gallery opens only when the presenter accepts the service key for this live;
                // otherwise the tap does nothing.
                if(mPPTPresenter.setServiceKey(mModel.id + "", mModel.bizId , mModel.title)) {
                    mPPTPresenter.getDataGallery();
                    break;
                }

                break;
            }
            case R.id.tv_doc_edit: {
                if (mPPTPresenter.isCanDocEdit()) {
                    mPPTPresenter.startActivityDocEdit(getActivity(),mModel.id + "",mModel.bizId);
                }
                break;
            }
        }
    }

    @Override
    protected boolean checkPermission() {
        if (getActivity() != null) {
            // Request code 1 must match the check in onRequestPermissionsResult; with no attached
            // activity this returns false.
            return PermissionUtil.check(getActivity(), Manifest.permission.RECORD_AUDIO, 1);
        }
        return false;
    }

    @Override
    protected void showPlay(boolean isShow) {
        super.showPlay(isShow);
        // Paused state: the audio animation is hidden and stopped, the doc button returns, and the
        // edit link reappears only when a document is already showing in the pager.
        mAudioContainer.setVisibility(View.GONE);
        mAnimStreaming.stop();

        if (mHasDocAuth) {
            ViewUtil.show(mBtnDoc);
            if (ViewUtil.isVisible(mPagerDoc)) {
                ViewUtil.show(mTvDocEdit);
            }
        }

        if (isShow) {
            mBtnStart.setBackgroundResource(R.drawable.btn_audio_pause);
            mTextTips.setText(R.string.streaming_tips_continue);
        }
    }

    @Override
    protected void showStreaming() {
        super.showStreaming();
        mAudioContainer.setVisibility(View.VISIBLE);
        mAnimStreaming.start();
        if (mHasDocAuth) {
            // Document controls are hidden during the live so documents cannot be changed while
            // streaming.
            ViewUtil.hide(mBtnDoc,mTvDocEdit);
        }
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        mAudioContainer.setVisibility(View.GONE);
        mAnimStreaming.stop();

        if (mHasDocAuth) {
            ViewUtil.hide(mBtnDoc,mTvDocEdit);
        }
    }

    @Override
    public void onBackPressed() {
        // The upload-running check comes first and its dialog also stops the upload; the second
        // dialog applies only outside the preview state after an upload has finished; only when
        // neither applies does the fragment actually leave.
        if (showDialog && mPPTPresenter.isDocRunning() && mPPTPresenter.isSameAsService()) {
            showDialogDocRunning(getActivity().getString(R.string.doc_uploading_close), true);
        } else if (showDialog && !LiveBean.isPreview(mModel.liveState) && isUploaded) {
            showDialogDocRunning(getActivity().getString(R.string.doc_uploaded_close), false);
        } else {
            if (mDocTipsHelper!=null) {
                mDocTipsHelper.dismiss();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, for example a cancelled edit, is ignored.
        if (requestCode == DocsEditActivity.REQUEST_CODE && data != null) {
            String liveId = data.getStringExtra("extra_id");
            ArrayList<ImageBean> listImages = data.getParcelableArrayListExtra("extra_list");
            //展示
            showDoc(listImages, liveId);
            //调用上传
            mPPTPresenter.updateNetData(listImages, liveId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1
                && PermissionUtil.onRequestPermissionsResult(getActivity(), permissions, grantResults, true)) {
            // 该方法作用是初始化摄像头或者采音配置
            initStreamingManager(mStreamingJson);
            // start 方法是初始化摄像头以及采音之后，正式启动摄像头以及采音的方法
            // 若没有调用 start，prepare 装填以后将无法看到预览以及进行推流
            if (mCameraStreamingManager != null) {
                // initStreamingManager already calls startCapture at its end, so after a grant
                // capture is requested twice.
                mCameraStreamingManager.startCapture();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mCameraStreamingManager != null) {
            // The conference is stopped only when RTC permission was given, and before capture
            // stops; mPPTPresenter is assumed set because initViews ran.
            if (mHasRTCAuth) {
                stopConference();
            }
            mCameraStreamingManager.stopCapture();
        }
        mPPTPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void setUserCanBeKicked(RtcUserInfo rtcUserInfo) {
        super.setUserCanBeKicked(rtcUserInfo);
        Message msg = mHandler.obtainMessage(MSG_RTC_AUDIO_CAN_KICKOUT);
        msg.obj = rtcUserInfo.userid;
        // The user id travels in msg.obj, and the flag is flipped in onHandleMessage 15 seconds
        // later.
        mHandler.sendMessageDelayed(msg, 15 * 1000); // 禁止踢人15s
    }

    @Override
    public void showDoc(List<ImageBean> listImages, String liveId) {
        // Results for any other live id are ignored. An empty list hides the pager, indicator and
        // edit link. Otherwise a new adapter is created on every call and the indicator is reset
        // to page 1 of the new total; for example, 5 images give 1/5. Turning progress off here
        // brings the edit link back.
        if (StringUtil.equals(mModel.id + "", liveId)) {
            mDocsData.clear();
            mDocsData.addAll(listImages);

            if (listImages.size() == 0) {
                ViewUtil.hide(mPagerDoc, mDocIndicator, mTvDocEdit);
            } else {
                DocumentPageAdapter pagerAdapter = new DocumentPageAdapter(getActivity(), mDocsData);
                pagerAdapter.setIndicatorEnabled(false);
                mPagerDoc.setAdapter(pagerAdapter);

                mOnDocChangeListener.setCount(pagerAdapter.getCount());
                mDocIndicator.setTotal(mDocsData.size());
                mDocIndicator.setCurrent(1);
                ViewUtil.show(mPagerDoc, mDocIndicator);
                setProgressEnabled(false);
            }
        }
    }

    @Override
    public int getDocSize() {
        return mPPTPresenter.getDocsSize(mModel.id + "");
    }

    @Override
    public void onUploadFinish(int code, String liveId) {
        // The result code is not checked, so any finished upload for this live marks it as
        // uploaded.
        if (StringUtil.equals(mModel.id + "", liveId)) {
            isUploaded = true;
            setProgressEnabled(false);
        }
    }

    @Override
    public void onProgress(int progress, String liveId) {
        if (StringUtil.equals(mModel.id + "", liveId)) {
            setProgressEnabled(true);
            mDocIndicator.setProgress(progress);
        }
    }

    @Override
    public void setProgressMax(int max, String liveId) {
        if (StringUtil.equals(mModel.id + "", liveId)) {
            mDocIndicator.setProgressMax(max);
        }
    }

    /**
     * The indicator switches between upload progress and page display; the edit link is hidden
     * while uploading and only toggled for users with document permission.
     */
    private void setProgressEnabled(boolean enable) {
        mDocIndicator.setUploadEnabled(enable);
        if (mHasDocAuth) {
            if (enable) {
                ViewUtil.hide(mTvDocEdit);
            } else {
                ViewUtil.show(mTvDocEdit);
            }
        }
    }

    /**
     * Asks whether to close while documents are uploading or uploaded.
     *
     * @param title  dialog title
     * @param isStop whether to stop the upload on close
     */
    private void showDialogDocRunning(String title, final boolean isStop){
        // Choosing close clears showDialog and calls onBackPressed again, which now goes straight
        // to super. It then cancels image selection uploads and, when isStop is true, stops the
        // running upload for this live. The other button only dismisses the dialog.
        ConfirmDialog tipDialog = new ConfirmDialog(getActivity());
        tipDialog.setTitle(title);
        tipDialog.setTwoButtonListener(getActivity().getString(R.string.close), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                showDialog =false;
                AudioStreamingFragment.this.onBackPressed();
                mPPTPresenter.cancelUploadImg();
                if (isStop) mPPTPresenter.stopUpload(mModel.id + "");
                dialog.dismiss();
            }
        }, getActivity().getString(R.string.no_close), new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        tipDialog.show();
    }

    /**
     * 是否开始直播
     */
    private void showDialogUploading() {
        // The single button only dismisses the dialog; streaming stays unstarted until the upload
        // ends and start is pressed again.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTitle(getString(R.string.doc_dialog_no_start_audio));
        confirmDialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_RTC_AUDIO_CAN_KICKOUT:
                String userId = (String) msg.obj;
                // A blank id or empty user list is ignored, and only the first matching user is
                // changed; a user who has already left is simply not found.
                if (StringUtil.isNotBlank(userId) && ListUtil.isNotEmpty(mCurrentUsers)) {
                    for (RtcUserInfo rtcUserInfo : mCurrentUsers) {
                        if (StringUtil.equals(rtcUserInfo.userid, userId)) {
                            rtcUserInfo.canKickout = 1;
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true for ids not in the current list, including when the list is empty; false only
     * for a listed user whose canKickout is not 1, for example during the 15 seconds after
     * setUserCanBeKicked.
     */
    public boolean canKickoutUser(String userId) {
        if (ListUtil.isNotEmpty(mCurrentUsers)) {
            for (RtcUserInfo rtcUserInfo : mCurrentUsers) {
                if (StringUtil.equals(rtcUserInfo.userid, userId)) {
                    return rtcUserInfo.canKickout == 1;
                }
            }
        }
        return true;
    }
}

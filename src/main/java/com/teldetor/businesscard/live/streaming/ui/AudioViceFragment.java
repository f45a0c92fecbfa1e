/*
 * Shows a guest's audio-only link-up screen on top of BaseViceFragment. The base class supplies
 * the arguments, the conference start and stop logic and the dialogs, while this class supplies
 * the layout, the audio streaming manager and the UI hooks. Setup runs initView, then
 * initRTCManager, which returns early without microphone permission and otherwise prepares a
 * software audio codec and starts capture. The conference itself starts only when the manager
 * reports READY. The same screen also shows the live's documents in a pager, fetched through a
 * presenter that reports back through the PPTView methods.
 */
package com.teldetor.businesscard.live.streaming.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;

import java.util.ArrayList;
import java.util.List;

/**
 * 连线嘉宾 音频 UI
 */
public class AudioViceFragment extends BaseViceFragment implements PPTView{
    private static final String TAG = "AudioViceFragment";


    /**
     * Used both when checking the microphone permission and when matching the result in
     * onRequestPermissionsResult, so the two uses must stay equal.
     */
    public static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 901;
    private View mLayoutAudioPlaying;
    private TextView mTvAudioPlaying;
    /**
     * Taken from the background of the animation view in initView; onStartRtcSucc starts it and
     * onStopRtc stops it.
     */
    private AnimationDrawable mAnimAudioStreaming;
    /**
     * Set by the host; while it is null, pressing the finish dialog's button does nothing further.
     */
    private AudioRtcOptionListener mAudioRtcOptionListener;
    /**
     * 创建一个音频ViceFragment
     *
     * @param circleId      直播所属圈子的Id
     * @param liveBean      直播项目的对象
     * @param roomId        当前房间号
     * @param token         连麦使用的 token
     * @param anchorId      主播Id
     * @param followerId    关注人Id
     * @return A new instance of fragment .
     */
    public static AudioViceFragment newInstance(String circleId, LiveBean liveBean, int roomId,
                                                String token, String anchorId, String followerId) {
        // The arguments are read back only in onActivityCreated, through initArguments, so the
        // fields stay unset until then.
        AudioViceFragment fragment = new AudioViceFragment();
        fragment.setArguments(
                buildBundle(circleId,liveBean,roomId,token,anchorId,followerId)
        );
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.audio_rtc_vice;
    }

    @Override
    public void initView() {
        ImageView ivRelay = (ImageView) $r(mRoot, R.id.image_relay);
        // Relay values 1 and 5 show the relay icon; any other value, or a null live bean, hides
        // it.
        if (mLiveBean != null && (mLiveBean.relay == 1 || mLiveBean.relay == 5)) {
            ivRelay.setVisibility(View.VISIBLE);
        } else {
            ivRelay.setVisibility(View.GONE);
        }
        // 正在连线 View
        mLayoutAudioPlaying = $(mRoot, R.id.layout_audio_playing);
        // Both link-up views stay hidden until a successful start shows them.
        mLayoutAudioPlaying.setVisibility(View.GONE);
        mTvAudioPlaying = (TextView) $(mRoot, R.id.tv_audio_playing);
        mTvAudioPlaying.setVisibility(View.GONE);
        // The cast needs the view's background to be an AnimationDrawable, or it throws
        // ClassCastException.
        mAnimAudioStreaming = (AnimationDrawable) $(mRoot, R.id.anim_audio_streaming).getBackground();
        initUploadHelper(); // 添加PPT相关的内容
    }

    @Override
    public void initRTCManager() {
        // 检查权限
        if (!checkAudioRecord()) {
            return;
        }
        mRTCStreamingManager = new RTCMediaStreamingManager(getActivity(), AVCodecType.SW_AUDIO_CODEC);
        mRTCStreamingManager.setConferenceOptions(StreamingUtils.buildAudioRTCConferenceOptions());
        // mRtcStateChangeListener sends READY to onRtcReady, which starts the conference, and a
        // kick by the host to the finish dialog.
        mRTCStreamingManager.setConferenceStateListener(mRtcStateChangeListener);
        mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
        mRTCStreamingManager.prepare(StreamingUtils.buildMicrophoneStreamingSetting(), null);
        mRTCStreamingManager.startCapture();

        // 连线超时回调
        mTimeoutTask = new TimeOutTask();
        // Fires after 15 * 1000 = 15000 ms unless a successful start cancels it first; the task
        // reports the failure and shows a timeout toast.
        mTimer.schedule(mTimeoutTask,15 * 1000);
    }

    @Override
    protected void onStartRtcSucc() {
        // Runs on the main thread, posted there by the base class's start callback, which has
        // already shown the stop button.
        mLayoutAudioPlaying.setVisibility(View.VISIBLE);
        mTvAudioPlaying.setVisibility(View.VISIBLE);
        mAnimAudioStreaming.start();
    }

    @Override
    protected void onStopRtc() {
        mLayoutAudioPlaying.setVisibility(View.GONE);
        mTvAudioPlaying.setVisibility(View.GONE);
        mAnimAudioStreaming.stop();
    }

    @Override
    protected void onStartRtcFail(int errorCode) {
        // Runs on the main thread after a failed start; the stop button has already been hidden by
        // then.
        ToastUtil.showMessage("无法成功开启连麦，错误码： " +  errorCode);
    }

    /**
     * 检查录音权限
     *
     * @return {@code true} 如果存在录音权限
     */
    private boolean checkAudioRecord() {
        return PermissionUtil.check(getActivity(),
                new String[] {Manifest.permission.RECORD_AUDIO},
                PERMISSION_REQUEST_CODE_RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE_RECORD_AUDIO) {
            // Only this request code is handled here; any other code gets just the superclass call
            // above.
            boolean granted = PermissionUtil.onRequestPermissionsResult(getActivity(),
                    permissions, grantResults, true);
            if (granted) {
                initRTCManager();
            }
        }
    }

    @Override
    protected void onRtcReady() {
        // Without the permission, READY is ignored and no conference starts.
        if (!checkAudioRecord()) { // 如果录音权限被禁用
            return;
        }
        startConference();
    }

    @Override
    protected void onClickRtcEnd() {
        if (mAudioRtcOptionListener != null) {
            mAudioRtcOptionListener.onShowRtcEnd();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Other ids are handled by the superclass call above. The relay page address comes from a
        // format resource filled with the user id, circle id and live id in that order, and it
        // opens in OutWeb with sharing turned off.
        if (v.getId() == R.id.image_relay) {
            String url = String.format("https://m.portal.example/" + getString(R.string.relay_rule_url),
                    UserUtil.getId(),mCircleId,mLiveBean.id);
            startActivity(
                    new Intent(getActivity(),OutWeb.class)
                            .putExtra("extra_url",url)
                            .putExtra("isshowshare",false)
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set and never cleared, so capture is restarted here on one resume only, the
        // first that finds a manager.
        if (mRTCStreamingManager != null && !isResumed) {
            mRTCStreamingManager.startCapture();
            isResumed = true;
        }
    }

    private boolean isResumed = false;

    @Override
    public void onDestroy() {
        // Stopping the conference and capture has to come before super.onDestroy, which destroys
        // the manager and deinitialises the library.
        if (mRTCStreamingManager != null) {
            stopConference();
            mRTCStreamingManager.stopCapture();
        }
        super.onDestroy();
    }

    public void setAudioRtcOptionListener(AudioRtcOptionListener listener) {
        this.mAudioRtcOptionListener = listener;
    }

    public interface AudioRtcOptionListener {
        void onShowRtcEnd();
    }


    // 连麦后，添加PPT相关的内容
    private ViewPager mPagerDoc;
    private DocIndicator mDocIndicator;
    /**
     * Backing list for the pager adapter; showDoc replaces its contents in place.
     */
    private List<ImageBean> mDocsData;
    private OnDocChangeListener mChangeListener;
    private DocUploadPresenterImpl mPPTPresenter;
    // 文档改变监听
    private void initUploadHelper() {
        mPagerDoc = (ViewPager) $(mRoot, R.id.pager_doc);
        mDocIndicator = (DocIndicator) $(mRoot,R.id.layout_doc_indicator);
        // Upload on the indicator is switched off here; the upload callbacks of PPTView below are
        // left empty.
        mDocIndicator.setUploadEnabled(false);
        // The same listener object stays attached to the pager; showDoc only updates its count.
        mChangeListener = new OnDocChangeListener(mDocIndicator);
        mPagerDoc.addOnPageChangeListener(mChangeListener);
        // initData
        mDocsData = new ArrayList<>();
        // 获取文档数据
        mPPTPresenter = new DocUploadPresenterImpl(getActivity());
        // The fragment is bound as the presenter's view before the fetch; mLiveBean must be
        // non-null here, since its id and title are read.
        mPPTPresenter.bindView(this);
        mPPTPresenter.setLiveInfo(mLiveBean.id + "",mCircleId,mLiveBean.title);
        mPPTPresenter.getDataNet(mLiveBean.id + "");
    }

    @Override
    public void onProgress(int total, String docId) {

    }

    @Override
    public void onUploadFinish(int total, String docId) {

    }

    @Override
    public void setProgressMax(int total, String docId) {

    }

    @Override
    public void showDoc(List<ImageBean> list, String liveId) {
        Log.i(TAG,"showDoc list = " + list.size());
        // Results for any other live id are ignored; the id is compared as a string.
        if (StringUtil.equals(mLiveBean.id + "",liveId)) {
            mDocsData.clear();
            mDocsData.addAll(list);
            // An empty list hides the pager and the indicator, the backing list having already
            // been cleared.
            if (list.size() == 0) {
                ViewUtil.hide(mPagerDoc,mDocIndicator);
            }else {
                // A new adapter is built on each call. For example, three pages set the listener's
                // count from the adapter, the indicator total to 3 and the current page to 1, so
                // the indicator counts from 1.
                DocumentPageAdapter pagerAdapter = new DocumentPageAdapter(
                        getActivity(),
                        mDocsData
                );
                pagerAdapter.setIndicatorEnabled(false);
                mPagerDoc.setAdapter(pagerAdapter);
                mChangeListener.setCount(pagerAdapter.getCount()); // 重新设置回调
                mDocIndicator.setTotal(mDocsData.size());
                mDocIndicator.setCurrent(1);
                ViewUtil.show(mPagerDoc,mDocIndicator);
            }
        }
    }

    @Override
    public int getDocSize() {
        // Asks the presenter, keyed by the live id as a string, rather than using the size of
        // mDocsData.
        return mPPTPresenter.getDocsSize(mLiveBean.id + "");
    }
}

/*
 * Drives the audio-only co-host side of a live room, showing a document pager, a speaking
 * animation and a row of participant avatars. initView builds the views. initRTCManager, once
 * microphone permission is granted, creates an audio-only streaming manager, starts capture and
 * arms a 15-second timeout. The base class then reports start, stop or failure through
 * onStartRtcSucc, onStopRtc and onStartRtcFail, which toggle the animation and avatar row. Avatars
 * are the local user plus other participants whose profiles are fetched by id. Document pages come
 * from DocUploadPresenterImpl through the PPTView callbacks.
 */
package com.teldetor.businesscard.live_v2.widget;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.doc.presenter.impl.DocUploadPresenterImpl;
import com.teldetor.businesscard.live.doc.utils.OnDocChangeListener;
import com.teldetor.businesscard.live.doc.view.PPTView;
import com.teldetor.businesscard.live.streaming.StreamingFragment;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.live_v2.bean.RtcUserInfo;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.streaming.AVCodecType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioViceFragment extends BaseViceFragment implements PPTView {
    /**
     * Request code passed to PermissionUtil.check and matched again in onRequestPermissionsResult
     * to resume RTC setup.
     */
    public static final int PERMISSION_REQUEST_CODE_RECORD_AUDIO = 901;
    private static final String TAG = "AudioViceFragment";
    private TextView mTvAudioPlaying;
    private View mLayoutAudioPlaying;
    private AnimationDrawable mAnimAudioStreaming;
    private AudioRtcOptionListener mAudioRtcOptionListener;
    private AudioRtcHeaderViewListener mAudioRtcHeaderViewListener;
    private RTCAudioHeaderView mRtcAudioHeaderView;
    private DocUploadPresenterImpl mPPTPresenter;
    private ViewPager mPagerDoc;
    private DocIndicator mDocIndicator;
    private OnDocChangeListener mChangeListener;
    private List<ImageBean> mDocsData;
    /**
     * Registered only by addSelf, so join and leave events update avatars only after the header
     * has been shown once.
     */
    private StreamingFragment.OnRtcUserListener mRtcUserListener = new StreamingFragment.OnRtcUserListener() {
        @Override
        public void onUserJoin(String userId, int totalCount) {
            // A one-element list lets the join reuse removeSelf and getRtcUserInfo; if the joiner
            // is the local user the list empties and no profile request is sent.
            List<String> users = new ArrayList<>();
            users.add(userId);
            mRtcAudioHeaderView.addUser(userId);
            getRtcUserInfo(removeSelf(users));
        }

        @Override
        public void onUserLeave(String userId, int totalCount) {
            mRtcAudioHeaderView.removeHeader(userId);
            // The whole avatar row is hidden when nobody is left (totalCount 0) or when the anchor
            // leaves, even if others remain.
            if (totalCount < 1 || StringUtil.equals(userId, mAnchorId)) {
                showHeaderView(false);
            }
        }
    };

    /**
     * Packs the arguments with the base class buildBundle and attaches them to a new instance.
     */
    public static AudioViceFragment newInstance(String circleId, LiveBean liveBean, int roomId, String token, String anchorId, String followerId) {
        AudioViceFragment audioViceFragment = new AudioViceFragment();
        Bundle bundle = buildBundle(circleId, liveBean, roomId, token, anchorId, followerId);
        audioViceFragment.setArguments(bundle);
        return audioViceFragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.audio_rtc_vice_v2;
    }

    @Override
    public void initView() {
        ImageView imageRelay = (ImageView) $r(mRoot, R.id.image_relay);
        // The relay icon shows only when relay is 1 or 5; a null mLiveBean hides it.
        if (mLiveBean != null && (mLiveBean.relay == 1 || mLiveBean.relay == 5)) {
            imageRelay.setVisibility(View.VISIBLE);
        } else {
            imageRelay.setVisibility(View.GONE);
        }

        mLayoutAudioPlaying = $(mRoot, R.id.layout_audio_playing);
        mLayoutAudioPlaying.setVisibility(View.GONE);

        mTvAudioPlaying = (TextView) $(mRoot, R.id.tv_audio_playing);
        mTvAudioPlaying.setVisibility(View.GONE);

        View viewAudioStreaming = $(mRoot, R.id.anim_audio_streaming);
        // The animation is the view's background drawable, so the layout must set an
        // AnimationDrawable there or this cast fails.
        mAnimAudioStreaming = (AnimationDrawable) viewAudioStreaming.getBackground();
        //初始化view 在 初始化头像view前面
        initUploadHelper();
        initHeaderView();
    }

    @Override
    public void initRTCManager() {
        // Without the permission, setup stops here and is retried from onRequestPermissionsResult
        // once the request is granted.
        if (!checkAudioRecord()) {
            return;
        }
        // 初始化 mRTCStreamingManager
        mRTCStreamingManager = new RTCMediaStreamingManager(getActivity(), AVCodecType.SW_AUDIO_CODEC);
        mRTCStreamingManager.setConferenceOptions(RtcUtils.buildAudioRTCConferenceOptions());
        mRTCStreamingManager.setConferenceStateListener(mRtcStateChangeListener);
        mRTCStreamingManager.setUserEventListener(mRTCUserEventListener);
        mRTCStreamingManager.prepare(StreamingUtils.buildMicrophoneStreamingSetting(), null);
        mRTCStreamingManager.startCapture();
        mTimeoutTask = new TimeOutTask();
        // The timeout task runs once, 15 * 1000 = 15000 ms after capture starts.
        mTimer.schedule(mTimeoutTask, 15 * 1000);
    }

    @Override
    protected void onStartRtcSucc() {
        mLayoutAudioPlaying.setVisibility(View.VISIBLE);
        mTvAudioPlaying.setVisibility(View.VISIBLE);
        mAnimAudioStreaming.start();
        showHeaderView(true);
    }

    @Override
    protected void onStopRtc() {
        mLayoutAudioPlaying.setVisibility(View.GONE);
        mTvAudioPlaying.setVisibility(View.GONE);
        mAnimAudioStreaming.stop();
        showHeaderView(false);
    }

    @Override
    protected void onStartRtcFail(int code) {
        ToastUtil.showMessage("无法成功开启连麦，错误码： " + code);
    }

    @Override
    protected void onClickRtcEnd() {
        if (mAudioRtcOptionListener != null) {
            mAudioRtcOptionListener.onShowRtcEnd();
        }
    }

    /**
     * setAnchor must be given the anchor id before users are added.
     */
    private void initHeaderView() {
        mRtcAudioHeaderView = (RTCAudioHeaderView) $r(mRoot, R.id.layout_rtc_headers);
        mRtcAudioHeaderView.setAnchor(mAnchorId);
    }

    private void showHeaderView(boolean show) {
        if (show) {
            //保证头像都被移除
            mRtcAudioHeaderView.removeAll();
            addSelf();
            // The local user is added from cached account data, so only the other participants
            // need a network lookup.
            getRtcUserInfo(removeSelf(getAllUsersInRtc()));
        }
        mRtcAudioHeaderView.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mAudioRtcHeaderViewListener != null) {
            if (show) {
                mAudioRtcHeaderViewListener.onHeaderViewShow();
            } else {
                mAudioRtcHeaderViewListener.onHeaderViewHide();
            }
        }
    }

    /**
     * Builds the local avatar from UserUtil rather than a request and also registers the join and
     * leave listener.
     */
    private void addSelf() {
        RtcUserInfo userInfo = new RtcUserInfo();
        userInfo.userid = UserUtil.getId();
        userInfo.name = UserUtil.getUser().name;
        userInfo.headimg = UserUtil.getUser().headimg;
        userInfo.zhiwei = UserUtil.getUser().zhiwei;
        userInfo.company = UserUtil.getUser().company;
        mRtcAudioHeaderView.addUser(userInfo);
        setOnRtcUserListener(mRtcUserListener);
    }

    /**
     * Removes at most one entry matching the local id. Breaking right after the removal stops the
     * for-each loop from iterating over a list it just changed, which would throw
     * ConcurrentModificationException. The list passed in is changed and returned.
     */
    private List<String> removeSelf(List<String> users) {
        if (ListUtil.isNotEmpty(users)) {
            for (String user : users) {
                if (StringUtil.equals(UserUtil.getId(), user)) {
                    users.remove(user);
                    break;
                }
            }
        }
        return users;
    }

    /**
     * Sends one brief request for all ids. Each returned UserBean is converted to RtcUserInfo and
     * passed to the header view through addRtcUsers.
     */
    private void getRtcUserInfo(List<String> users) {
        // Returning on an empty list also keeps deleteCharAt(0) from running on an empty builder.
        if (ListUtil.isEmpty(users)) {
            return;
        }
        StringBuilder strBuilder = new StringBuilder();
        for (String userId : users) {
            // Every id gets a leading comma, so ["a", "b"] builds ",a,b", and removing index 0
            // leaves "a,b".
            strBuilder.append(",").append(userId);
        }
        // 去除开始位置逗号
        strBuilder.deleteCharAt(0);
        ContactsBriefHelper briefHelper = new ContactsBriefHelper(this);
        final List<RtcUserInfo> userInfos = new ArrayList<>();
        briefHelper.requestBrief(strBuilder.toString(), new ResponseObserver<Result<Map<String, UserBean>>>() {
            @Override
            public void onSuccess(Result<Map<String, UserBean>> result) {
                if (result.data != null && !result.data.isEmpty()) {
                    for (UserBean userBean : result.data.values()) {
                        userInfos.add(RtcUserInfo.getRtcUserInfo(userBean));
                        addRtcUsers(userInfos);
                    }
                }
            }
        });
    }

    private void addRtcUsers(List<RtcUserInfo> userInfos) {
        // Skips the update if the header view has not been created by initHeaderView yet.
        if (mRtcAudioHeaderView == null) {
            return;
        }
        if (ListUtil.isNotEmpty(userInfos)) {
            for (RtcUserInfo userInfo : userInfos) {
                mRtcAudioHeaderView.addUser(userInfo);
            }
        }
    }

    private boolean checkAudioRecord() {
        return PermissionUtil.check(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE_RECORD_AUDIO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE_RECORD_AUDIO) {
            // Only a granted result restarts setup; a denied one leaves RTC uninitialised.
            if (PermissionUtil.onRequestPermissionsResult(getActivity(), permissions, grantResults, true)) {
                initRTCManager();
            }
        }
    }

    @Override
    protected void onRtcReady() {
        // Rechecks the permission because it can be revoked between preparing the manager and
        // starting the conference.
        if (!checkAudioRecord()) {
            return;
        }
        startConference();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_relay:
                // The rule URL is built from a format string resource filled with the user id,
                // circle id and live id. mLiveBean must be non-null here.
                String url = String.format("https://m.app.example/" + getString(R.string.relay_rule_url), UserUtil.getId(), mCircleId, mLiveBean.id);
                startActivity(new Intent(getActivity(), OutWeb.class).putExtra("extra_url", url).putExtra("isshowshare", false));
                break;
        }
    }

    /**
     * Makes onResume call startCapture at most once per fragment instance.
     */
    private boolean isResumed = false;

    @Override
    public void onResume() {
        super.onResume();
        // The manager exists only after initRTCManager succeeded, so resuming before permission is
        // granted does nothing.
        if (mRTCStreamingManager != null && !isResumed) {
            mRTCStreamingManager.startCapture();
            isResumed = true;
        }
    }

    @Override
    public void onDestroy() {
        if (mRTCStreamingManager != null) {
            // The conference is stopped before capture, and both happen before super.onDestroy
            // while base state is still intact.
            stopConference();
            mRTCStreamingManager.stopCapture();
        }
        if (mPPTPresenter != null) {
            mPPTPresenter.onDestroy();
        }
        super.onDestroy();
    }

    public void setAudioRtcOptionListener(AudioRtcOptionListener listener) {
        mAudioRtcOptionListener = listener;
    }

    public void setAudioRtcHeaderViewListener(AudioRtcHeaderViewListener listener) {
        mAudioRtcHeaderViewListener = listener;
    }

    /**
     * Dereferences mLiveBean, so it needs a non-null live bean, unlike the relay check in
     * initView. Uploading is turned off on the indicator, so this fragment only displays documents
     * and loads them by the live id.
     */
    private void initUploadHelper() {
        mPagerDoc = (ViewPager) $(mRoot, R.id.pager_doc);
        mDocIndicator = (DocIndicator) $(mRoot, R.id.layout_doc_indicator);
        mDocIndicator.setUploadEnabled(false);
        mChangeListener = new OnDocChangeListener(mDocIndicator);
        mPagerDoc.addOnPageChangeListener(mChangeListener);
        mDocsData = new ArrayList<>();
        mPPTPresenter = new DocUploadPresenterImpl(getActivity());
        mPPTPresenter.bindView(this);
        mPPTPresenter.setLiveInfo(mLiveBean.id + "", mCircleId, mLiveBean.title);
        mPPTPresenter.getDataNet(mLiveBean.id + "");
    }

    /**
     * Upload is disabled on the indicator, so these PPTView upload callbacks do nothing here.
     */
    @Override
    public void onUploadFinish(int uploadCount, String uploadMsg) {
    }

    @Override
    public void onProgress(int totalProgress, String currentName) {
    }

    @Override
    public void setProgressMax(int max, String currentName) {
    }

    @Override
    public void showDoc(List<ImageBean> docs, String roomName) {
        // docs.size() is read before any check, so the presenter must pass a non-null list.
        Log.i(TAG, "showDoc list = " + docs.size());
        // Results for a different room are ignored. The room name is compared with the live id as
        // a string, for example id 42 matches "42".
        if (!StringUtil.equals(mLiveBean.id + "", roomName)) {
            return;
        }
        mDocsData.clear();
        mDocsData.addAll(docs);

        // An empty list hides the pager and indicator and keeps the old adapter.
        if (docs.size() == 0) {
            ViewUtil.hide(mPagerDoc, mDocIndicator);
            return;
        }

        DocumentPageAdapter pagerAdapter = new DocumentPageAdapter(getActivity(), mDocsData);
        pagerAdapter.setIndicatorEnabled(false);
        mPagerDoc.setAdapter(pagerAdapter);
        // The change listener and indicator get the page count, and the indicator starts at page
        // 1, so its numbering is 1-based.
        mChangeListener.setCount(pagerAdapter.getCount());
        mDocIndicator.setTotal(mDocsData.size());
        mDocIndicator.setCurrent(1);
        ViewUtil.show(mPagerDoc, mDocIndicator);
    }

    @Override
    public int getDocSize() {
        // Asks the presenter for the document count stored under this room's live id.
        return mPPTPresenter.getDocsSize(mLiveBean.id + "");
    }

    /**
     * Implemented by the host and called from onClickRtcEnd when the end control is tapped.
     */
    public interface AudioRtcOptionListener {
        void onShowRtcEnd();
    }

    /**
     * Called from showHeaderView each time the avatar row is shown or hidden, so the host can
     * adjust its own layout.
     */
    public interface AudioRtcHeaderViewListener {
        void onHeaderViewShow();

        void onHeaderViewHide();
    }
}

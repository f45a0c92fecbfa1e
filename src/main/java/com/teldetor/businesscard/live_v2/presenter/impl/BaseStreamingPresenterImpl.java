/*
 * Holds what the streaming presenters share: the current ZMStreamingState, the config bean, the
 * SDK event and state listener lists, a TimeCounter and a provider that reports live state codes
 * to a server. Subclasses change the state through setStreamingState, set mStreamExist and loop
 * over the listener lists themselves; changeLiveState is the single route for reporting state
 * codes, with codes 2, 3 and 4 getting extra handling on completion.
 */
package com.teldetor.businesscard.live_v2.presenter.impl;

import android.app.Activity;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.live_v2.bean.StreamingConfigBean;
import com.teldetor.businesscard.live_v2.consts.ZMStreamingState;
import com.teldetor.businesscard.live_v2.listener.StreamingSDKEventListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.presenter.IBaseStreamingPresenter;
import com.teldetor.businesscard.live_v2.provider.IStreamingProvider;
import com.teldetor.businesscard.live_v2.provider.impl.StreamingProviderImpl;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.utils.TimeCounter;
import com.teldetor.businesscard.live_v2.view.IBaseStreamingView;

import io.reactivex.Observable;

import java.util.ArrayList;

/**
 * @desc：Streaming Presenter基类
 */
public abstract class BaseStreamingPresenterImpl implements IBaseStreamingPresenter {

    /**
     * Starts as NONE and changes only through setStreamingState, which accepts any transition.
     */
    private ZMStreamingState mStreamingState = ZMStreamingState.NONE;
    protected IStreamingProvider mStreamingProvider = new StreamingProviderImpl();
    protected StreamingConfigBean mConfigBean;
    /**
     * Package-private so the subclasses and the static handler in this package read these fields
     * directly.
     */
    IBaseStreamingPresenter.StreamingQualityListener mQualityListener;
    ArrayList<StreamingSDKEventListener> mSdkEventListeners = new ArrayList<>();
    ArrayList<StreamingStateListener> mStreamingStateListeners = new ArrayList<>();

    /**
     * Stays -1 until a code 2 or 3 request reports back; it is never reset between requests.
     */
    private int mCreateReplayCode = -1;
    private IBaseStreamingView mBaseStreamingView;
    protected boolean mStreamExist;

    protected TimeCounter mTimeCounter = new TimeCounter();

    @Override
    public Activity getViewActivity() {
        return mBaseStreamingView.getViewActivity();
    }

    @Override
    public BaseFragment getFragment() {
        return mBaseStreamingView.getFragment();
    }

    public BaseStreamingPresenterImpl(IBaseStreamingView pBaseStreamingView) {
        mBaseStreamingView = pBaseStreamingView;
    }

    @Override
    public IStreamingProvider getStreamingProvider() {
        return mStreamingProvider;
    }

    @Override
    public void setStreamingConfigBean(StreamingConfigBean pConfigBean) {
        mConfigBean = pConfigBean;
    }

    @Override
    public StreamingConfigBean getStreamingConfigBean() {
        return mConfigBean;
    }

    @Override
    public void addSDKEventListener(StreamingSDKEventListener l) {
        // Duplicates are accepted and nothing is ever removed, so a listener added twice is
        // notified twice.
        mSdkEventListeners.add(l);
    }

    @Override
    public void setStreamingQualityListener(StreamingQualityListener l) {
        mQualityListener = l;
    }

    @Override
    public void addOnStreamingStateListener(StreamingStateListener l) {
        mStreamingStateListeners.add(l);
    }

    @Override
    public ZMStreamingState getStreamingState() {
        return mStreamingState;
    }

    @Override
    public void setStreamingState(ZMStreamingState pStreamingState) {
        mStreamingState = pStreamingState;
    }

    @Override
    public void setOnTimingListener(TimeCounter.OnTimingListener l) {
        mTimeCounter.setOnTimingListener(l);
    }

    @Override
    public void changeLiveState(final int state, String extra) {
        // Needs mConfigBean with a non-null liveBean; the request is bound to the view before
        // subscribing.
        Observable<Result<String>> observable = mStreamingProvider.changeLiveState(mConfigBean.bizId, mConfigBean.liveBean.id, state, extra).bind(mBaseStreamingView);

        // Codes 2 and 3 share an observer that records the outcome; only code 3 shows a dialog and
        // reports onFinishCreateRelay.
        if (state == 3 || state == 2) {
            observable.subscribe(new ResponseObserver<Result<String>>() {
                {
                    if (state == 3) {
                        addEvent(new DialogEvent<>((BaseView) BaseStreamingPresenterImpl.this.getViewActivity(), null));
                    }
                }

                @Override
                public void onSuccess(Result<String> result) {
                    mCreateReplayCode = result.code;
                    // The server's data replaces the live bean's url on the shared config.
                    mConfigBean.liveBean.url = result.data;
                }

                @Override
                public void onFailure(int code, String message) {
                    mCreateReplayCode = code;
                }

                @Override
                public void onFinish() {
                    // Listeners receive whatever mCreateReplayCode holds at this point, set by
                    // onSuccess or onFailure.
                    if (state == 3) {
                        for (StreamingStateListener l : mStreamingStateListeners) {
                            l.onFinishCreateRelay(mCreateReplayCode);
                        }
                    }
                    StreamingUtils.sendEventOnStopSucc(mConfigBean.liveBean.id);
                }
            });
        } else {
            observable.subscribe(new ResponseObserver<Result<String>>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Among the other codes, only 4 sends the start event; codes such as 16 just
                    // complete the request.
                    if (state == 4) {
                        StreamingUtils.sendEventOnStartSucc(mConfigBean.liveBean.id, mConfigBean.bizId);
                    }
                }
            });
        }
    }

    @Override
    public void shareLive() {
        // Changes the shared config's live bean before sharing, so anything else holding that bean
        // sees liveState 1.
        mConfigBean.liveBean.liveState = 1;
        ShareUtil.shareLive(getViewActivity(), mConfigBean.liveBean, mConfigBean.followerId);
    }

    @Override
    public boolean isStreamingExist() {
        // False until a subclass sets mStreamExist, which the audio presenter does in its inner
        // onStreaming.
        return mStreamExist;
    }
}

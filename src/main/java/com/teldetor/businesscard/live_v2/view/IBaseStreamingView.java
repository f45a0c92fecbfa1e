/*
 * Defines the contract a streaming fragment offers its host activity: access to the fragment and
 * activity, listener setters, pause state, config and back handling. Its nested Builder collects
 * settings into one StreamingConfigBean. build then picks a fragment class from the streaming
 * type, attaches the bean as arguments and returns the fragment cast to this interface. Callers
 * must set streamingType before build; the builder itself leaves every other setting optional.
 */
package com.teldetor.businesscard.live_v2.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.bean.StreamingConfigBean;
import com.teldetor.businesscard.live_v2.consts.StreamingType;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.listener.StreamingViewEvent;
import com.teldetor.businesscard.live_v2.view.impl.AudioRtcStreamingFragment;
import com.teldetor.businesscard.live_v2.view.impl.AudioStreamingFragment;
import com.teldetor.businesscard.live_v2.view.impl.VideoDocStreamingFragment;
import com.teldetor.businesscard.live_v2.view.impl.VideoRtcStreamingFragment;
import com.teldetor.businesscard.live_v2.view.impl.VideoStreamingFragment;

/**
 * fragment interface
 * 基础推流fragment
 */
public interface IBaseStreamingView extends StreamingStateListener {

    /**
     * 获取fragment
     */
    BaseFragment getFragment();

    /**
     * 设置监听
     */
    void setStreamingViewEvent(StreamingViewEvent viewEvent);

    /**
     * 设置监听
     */
    void setStreamingStateListener(StreamingStateListener listener);

    /**
     * 获取Activity
     */
    Activity getViewActivity();

    /**
     * Activity is paused
     */
    boolean isFragmentPaused();

    /**
     * config bean
     */
    StreamingConfigBean getConfigBean();

    /**
     * activity back pressed
     */
    void onBackPressed();

    /**
     * builder
     */
    class Builder {

        /**
         * One bean per Builder; every setter writes into it and build hands this same bean to the
         * fragment.
         */
        private StreamingConfigBean configBean = new StreamingConfigBean();

        public Builder streamingJson(String streamJson) {
            configBean.streamJson = streamJson;
            // Also prints the raw JSON to standard output each time it is set.
            System.out.println("推流json=streamingJson: " + streamJson);
            return this;
        }

        public Builder followerId(String followerId) {
            configBean.followerId = followerId;
            return this;
        }

        public Builder liveBean(LiveBean liveBean) {
            configBean.liveBean = liveBean;
            return this;
        }

        public Builder bizId(String bizId) {
            configBean.bizId = bizId;
            return this;
        }

        public Builder watermarkPath(String watermarkPath) {
            configBean.watermarkPath = watermarkPath;
            return this;
        }

        /**
         * tId and docAuth are plain ints stored as given; no range check happens here.
         */
        public Builder tId(int tId) {
            configBean.tId = tId;
            return this;
        }

        public Builder docAuth(int docAuth) {
            configBean.docAuth = docAuth;
            return this;
        }

        public Builder type(int type) {
            configBean.type = type;
            return this;
        }

        public Builder streamingType(StreamingType streamingType) {
            configBean.streamingType = streamingType;
            return this;
        }

        public IBaseStreamingView build() {
            // streamingType is the only required setting, since it decides which fragment class is
            // created.
            if (configBean.streamingType == null) {
                throw new NullPointerException("u should assign 'streamingType' !!!");
            }

            Fragment fragment;
            // Example: VIDEO_RTC yields a VideoRtcStreamingFragment; a type outside the five
            // listed cases falls back to AudioStreamingFragment.
            switch (configBean.streamingType) {
                case AUDIO:
                    fragment = new AudioStreamingFragment();
                    break;
                case AUDIO_RTC:
                    fragment = new AudioRtcStreamingFragment();
                    break;
                case VIDEO:
                    fragment = new VideoStreamingFragment();
                    break;
                case VIDEO_RTC:
                    fragment = new VideoRtcStreamingFragment();
                    break;
                case VIDEO_DOC:
                    fragment = new VideoDocStreamingFragment();
                    break;
                default:
                    fragment = new AudioStreamingFragment();
                    break;
            }
            Bundle bundle = new Bundle();
            // The fragment receives the whole config bean as a Parcelable under key extra_model.
            bundle.putParcelable("extra_model", configBean);
            fragment.setArguments(bundle);
            // The cast only succeeds if the chosen fragment class implements this interface;
            // otherwise it throws ClassCastException.
            return ((IBaseStreamingView) fragment);
        }
    }
}

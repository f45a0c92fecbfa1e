/*
 * Shows the bottom bar for a lecture whose content is audio: a cover image, the title, an animated
 * sound indicator, and play and close buttons. newInstance stores the ModelLive in the arguments.
 * onActivityCreated reads it back and passes it to setAudio, which needs the views that
 * onCreateView created, so the bar opens in the playing state. A play tap switches the icon, the
 * animation and mIsPlaying through setStopState or setPlayState, then forwards to an
 * AudioController that the host supplies. Tapping the bar opens a business-live or a group-detail
 * screen, chosen by the lecture type.
 */
package com.teldetor.businesscard.live;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.discovery.activity.BusinessLiveMusic;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 说明: 讲座类型是音频的时候,底部播放条的内容fragment
 */
public class AudioPlayerBarFragment extends BaseFragment {

    /**
     * Set only by setAudio; a tap on the bar reads type, sid, bizId and id from it, so setAudio
     * must run before the bar is tapped.
     */
    private ModelLive mModel;            // 播放的讲座的信息

    private GYImageView mImage;

    private TextView mTextTitle;
    private ImageView mBtnPlay;

    private AnimationDrawable mAnim;    // 播放声音动画

    /**
     * setPlayState and setStopState keep this in step with the button icon and the animation;
     * setAudio sets it to true without changing the icon.
     */
    private boolean mIsPlaying = false; // 是否正在播放

    /**
     * May be null; play and close taps then only change the bar's own look.
     */
    private AudioController mAudioController; // 音频播放控制接口

    /**
     * 初始化对象
     * @param live 直播信息
     * @return 返回一个new的对象
     */
    public static AudioPlayerBarFragment newInstance(ModelLive live) {
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated.
        args.putParcelable("extra_model", live);
        AudioPlayerBarFragment f = new AudioPlayerBarFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_audio_player_bar, container, false);

        mImage = $(root, com.teldetor.base.R.id.image);

        mBtnPlay = $r(root, R.id.btn_play);
        // The background of the anim view must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        mAnim = (AnimationDrawable) $(root, R.id.anim).getBackground();
        mTextTitle = $(root, R.id.text);

        $c(root, R.id.root, R.id.btn_close);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();

        // Runs after onCreateView, so every view setAudio touches already exists.
        setAudio((ModelLive) bundle.getParcelable("extra_model"));
    }

    /**
     * 初始化在播放的语音信息
     * @param live
     */
    public void setAudio(ModelLive live) {
        mModel = live;
        mImage.setImage(mModel.pic);
        // A newly set lecture is treated as already playing: the animation starts and the flag
        // becomes true, while the button keeps the icon the layout gives it.
        mAnim.start();
        mTextTitle.setText(mModel.title);
        mIsPlaying = true;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.root:
                // Type 2 opens the business-live screen for program sid; every other type opens
                // the group detail for bizId, passing this lecture's id.
                if(mModel.type == 2) {
                    // 进入生意直播
                    startActivity(new Intent(getActivity().getApplicationContext(),
                            BusinessLiveMusic.class)
                            .putExtra("programId", mModel.sid)
                            .putExtra("home", true));
                } else {
                    // 进入群组详情
                    startActivity(new Intent(getActivity().getApplicationContext(),
                            GroupDetail.class)
                            .putExtra("id", mModel.bizId)
                            .putExtra("liveId", mModel.id));
                }
                break;
            case R.id.btn_play:
                // The look toggles first, then play() is called in both directions, so the
                // controller decides what a repeated play() means.
                if(mIsPlaying) {
                    setStopState();
                }else {
                    setPlayState();
                }
                if(mAudioController != null) {
                    mAudioController.play();
                }
                break;
            case R.id.btn_close:
                if(mAudioController != null) {
                    // Close only asks the controller to stop; this fragment neither hides nor
                    // removes itself here.
                    mAudioController.stop();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 播放停止状态更改
     */
    public void setStopState() {
        // These null checks let the host call this before onCreateView has run; in that case only
        // the flag changes.
        if(mAnim != null) {
            mAnim.stop();
        }
        if(mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.btn_audio_player_bar_play);
        }
        mIsPlaying = false;
    }

    /**
     * 音频正在播放状态显示
     */
    public void setPlayState() {
        if(mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.btn_audio_player_bar_pause);
        }
        if(mAnim != null) {
            mAnim.start();
        }
        mIsPlaying = true;
    }

    /**
     * 音频播放控制器
     * @param controller
     */
    public void setAudioController(AudioController controller) {
        mAudioController = controller;
    }

    public interface AudioController {
        void play();
        void stop();
    }
}

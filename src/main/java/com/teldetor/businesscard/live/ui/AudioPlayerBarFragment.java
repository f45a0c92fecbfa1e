/*
 * Mini player bar for an audio live stream that shows the cover, title and group name, and spins
 * the cover while playing. The model given to newInstance is read back in onActivityCreated and
 * shown through setAudio, which also switches to the play state. setPlayState and setStopState
 * swap the button icon, start or pause the spin, and hide or show the close button. Clicks are
 * passed to an AudioController set from outside, and a click on the bar itself also opens the live
 * detail screen for the current model.
 */
package com.teldetor.businesscard.live.ui;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.player_v2.bean.MediaBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class AudioPlayerBarFragment extends BaseFragment {

    private GYImageView mImage;
    private ImageView mBtnPlay;
    private TextView mTextTitle;
    private TextView mTextGroup;
    private ImageView mImageClose;

    /**
     * Rotation animator for the cover. startAnim builds it lazily and onDestroyView drops it.
     */
    ObjectAnimator anim;
    private boolean mIsPlaying = false;
    private MediaBean mModel;
    private AudioController mAudioController;

    public static AudioPlayerBarFragment newInstance(MediaBean model) {
        Bundle args = new Bundle();
        args.putParcelable("extra_model", model);

        AudioPlayerBarFragment fragment = new AudioPlayerBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_audio_player_bar, container, false);
        mImage = $(root, com.teldetor.base.R.id.image);
        mBtnPlay = $r(root, R.id.btn_play);
        mTextTitle = $(root, com.zhihu.matisse.R.id.text);
        mTextGroup = $(root, R.id.text_biz_name);
        mImageClose = $r(root, R.id.btn_close);
        // The close button stays hidden until setStopState shows it.
        mImageClose.setVisibility(View.GONE);
        $c(root, com.zhihu.matisse.R.id.root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MediaBean model = getArguments().getParcelable("extra_model");
        setAudio(model);
    }

    @Override
    public void onDestroyView() {
        // The animator targets this view's cover image, so it is cancelled and cleared here. The
        // next startAnim then builds one for the new view.
        if (anim != null) {
            anim.cancel();
            anim = null;
        }
        super.onDestroyView();
    }

    public void setAudio(MediaBean model) {
        // Calls made while the fragment is not added are ignored.
        if (!isAdded()){
            return;
        }

        this.mModel = model;
        mImage.setImage(model.liveBean.pic);
        mTextTitle.setText(model.liveBean.title);
        mTextGroup.setText(model.liveBean.bizName);
        mIsPlaying = true;
        setPlayState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.zhihu.matisse.R.id.root:
                if (mAudioController != null) {
                    mAudioController.click();
                }
                // Uses the model last passed to setAudio.
                LiveDetailActivity.start(getContext(), mModel.liveBean.bizId, mModel.liveBean.id, null, mModel.liveBean.videoSize);
                break;
            case R.id.btn_play:
                if (mAudioController != null) {
                    mAudioController.play();
                }
                break;
            case R.id.btn_close:
                if (mAudioController != null) {
                    mAudioController.stop();
                }
                break;
        }
    }

    public void setStopState() {
        if (!isAdded()){
            return;
        }

        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.btn_audio_player_bar_play);
        }
        stopAnim();
        mImageClose.setVisibility(View.VISIBLE);
        mIsPlaying = false;
    }

    public void setPlayState() {
        if (!isAdded()){
            return;
        }

        if (mBtnPlay != null) {
            mBtnPlay.setImageResource(R.drawable.btn_audio_player_bar_pause);
        }
        startAnim();
        mImageClose.setVisibility(View.GONE);
        mIsPlaying = true;
    }

    public void setAudioController(AudioController controller) {
        mAudioController = controller;
    }

    public void startAnim() {
        if (anim == null) {
            // Makes one full turn every 5 seconds at a constant speed, repeating without end.
            anim = ObjectAnimator.ofFloat(mImage, "rotation", 0, 360);
            anim.setRepeatCount(ObjectAnimator.INFINITE);
            anim.setDuration(5 * 1000);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatMode(ObjectAnimator.RESTART);
            anim.start();
        } else {
            // On API 19 and up, stopAnim paused the animator, so resume continues from the same
            // angle. Older versions cancelled it, and start begins again from 0 degrees.
            if (Build.VERSION.SDK_INT >= 19) {
                if (anim.isPaused()) {
                    anim.resume();
                }
            } else {
                if (!anim.isRunning()) {
                    anim.start();
                }
            }
        }
    }

    public void stopAnim() {
        // Only a running animator is paused or cancelled. The choice between the two matches the
        // resume path in startAnim.
        if (anim != null && anim.isRunning()) {
            if (Build.VERSION.SDK_INT >= 19) {
                anim.pause();
            } else {
                anim.cancel();
            }
        }
    }

    /**
     * Receives the bar's clicks: the play button, the close button, and a click on the bar itself.
     */
    public interface AudioController {
        void play();

        void stop();

        void click();
    }
}

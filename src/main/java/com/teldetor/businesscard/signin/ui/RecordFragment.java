/*
 * Records a voice clip of up to MAX_DUTION seconds and lets the user replay, stop or discard it.
 * onViewClicked turns taps into calls on a RecordePresenter. The presenter is bound to this
 * fragment as a RecordView, and its callbacks flip isRecording and isPlaying, swap the record and
 * play views, and drive two RxJava timers. The recording timer sets mDuration, which later labels
 * the play view and seeds the playback countdown. Both timers are disposed in onDestroy.
 */
package com.teldetor.businesscard.signin.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.minivideo.make.widget.RoundProgressBar;
import com.teldetor.businesscard.signin.presenter.RecordePresenter;
import com.teldetor.businesscard.signin.presenter.impl.RecordPresenterImpl;
import com.teldetor.businesscard.signin.view.RecordView;
import com.teldetor.mobilecard.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class RecordFragment extends BaseFragment implements RecordView {
    /**
     * Maximum recording length in seconds. It also limits the tick count and scales the progress
     * ring.
     */
    public static final int MAX_DUTION = 60;


    @BindView(R.id.round_pb)
    RoundProgressBar roundPb;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.iv_mic)
    ImageView ivMic;
    @BindView(R.id.tv_listen)
    TextView tvListen;
    @BindView(R.id.iv_re_record)
    ImageView tvReRecord;
    @BindView(R.id.play_lay)
    LinearLayout playLay;
    RecordePresenter recordePresenter;
    /**
     * Set only by the RecordView callbacks and read by onViewClicked to choose between starting
     * and stopping.
     */
    boolean isRecording, isPlaying;

    @BindView(R.id.iv_r)
    ImageView ivR;

    /**
     * Set in stopRecord; null until the first recording finishes.
     */
    File mAudioFile;


    /**
     * Whole seconds counted by the recording timer, from 1 up to MAX_DUTION.
     */
    long mDuration;


    /**
     * Handles for the recording and playback timers. They are null when no timer is running.
     */
    Disposable timerDispose, timerPlayDispose;

    public static RecordFragment newInstance() {

        Bundle args = new Bundle();

        RecordFragment fragment = new RecordFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.record_view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, so clicks depend on onActivityCreated having run.
        recordePresenter = new RecordPresenterImpl(getActivity());
        recordePresenter.bindView(this);
        roundPb.setCricleProgressColor(ContextCompat.getColor(getActivity(), R.color.circle_record_blue));
        roundPb.setCircleSolid(true);
        roundPb.setRoundWidth(6);
        // The text size is scaled by screen density so the seconds label keeps its visual size.
        roundPb.setTextSize(Mobile.DENSITY * 18);
        roundPb.setProgressText("0S");
        // Frame animation shown behind ivR during playback and toggled by start() and stop().
        frameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.record_voice_play_ani);
        ivR.setBackground(frameAnim);

    }

    private AnimationDrawable frameAnim;

    void start() {

        if (frameAnim != null && !frameAnim.isRunning()) {

            frameAnim.start();
        }
    }

    void stop() {
        if (frameAnim != null && frameAnim.isRunning()) {
            // Selecting frame 0 before stopping resets the animation to its first frame rather
            // than leaving it mid-sequence.
            frameAnim.selectDrawable(0);
            frameAnim.stop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes both timers so their callbacks do not touch views after the fragment is gone.
        clear();

    }

    /**
     * Public so a host can stop the timers as well.
     */
    public void clear() {
        closeTimeDispose();
        closePlayDispose();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @OnClick({R.id.round_pb, R.id.tv_record, R.id.iv_mic, R.id.tv_listen, R.id.play_lay, R.id.iv_re_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.round_pb:

                // Tapping the progress ring only stops a recording that is in progress.
                if (isRecording) {
                    recordePresenter.stopRecord();
                }
                break;
            case R.id.tv_record:
            case R.id.iv_mic:
                // The presenter is asked to start only when not already recording, and startRecord
                // later sets the flag.
                if (!isRecording) {
                    recordePresenter.startRecord();
                }

                break;
            case R.id.tv_listen:
            case R.id.play_lay:
                // Stops when playing or when the file is gone, and plays otherwise. mAudioFile is
                // dereferenced here, so it is set by a finished recording first.
                if (isPlaying || !mAudioFile.exists()) {
                    recordePresenter.stopVoice();
                } else {
                    recordePresenter.playVoice(mAudioFile);
                }

                break;
            case R.id.iv_re_record:
                // Re-record stops the animation and playback, has the presenter delete the file,
                // and switches back to the record view. The label is set after showRecordView,
                // which would otherwise show the "recording" text.
                stop();

                recordePresenter.stopVoice();
                recordePresenter.deleteVoice(mAudioFile);
                hidePlayView();
                showRecordView();
                tvRecord.setText(getString(R.string.signin_record));

                break;
        }
    }

    /**
     * Helper for a host that stops playback only when it is active, with no effect when idle.
     */
    public void stopPlayBefore() {
        if (isPlaying) {
            recordePresenter.stopVoice();
        }
    }

    /**
     * The same for recording: it asks the presenter to stop only while recording.
     */
    public void stopRecordBefore() {
        if (isRecording) {
            recordePresenter.stopRecord();
        }
    }

    @Override
    public void startRecord() {
        isRecording = true;
        hidePlayView();
        showRecordView();
        ivMic.setVisibility(View.GONE);


        // Tick once per second; recording stops automatically at MAX_DUTION seconds
        timerDispose = Observable.interval(1, TimeUnit.SECONDS).take(MAX_DUTION).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // interval emits 0, 1, 2, and so on, so adding 1 gives the seconds elapsed, and
                // take(MAX_DUTION) ends after 60 ticks.
                mDuration = aLong + 1;
                roundPb.setProgressText(mDuration + "S");
                // Scales elapsed time to 0 to 1000: 30 s gives 30*1000/60 = 500, and 60 s gives
                // 1000.
                roundPb.setProgress((int) (mDuration * 1000 / MAX_DUTION));
                // On the last tick the presenter is asked to stop, which leads to stopRecord.
                if (mDuration == MAX_DUTION) {
                    recordePresenter.stopRecord();
                }

            }
        });


    }

    @Override
    public void stopRecord(File file, long duration) {
        mAudioFile = file;
        isRecording = false;
        // The label uses the timer's mDuration, not the duration argument.
        tvListen.setText(String.format(getString(R.string.listen), "" + mDuration));
        hideRecordView();
        showPlayView();
        closeTimeDispose();
    }

    private void closeTimeDispose() {
        if (timerDispose != null && !timerDispose.isDisposed()) {
            timerDispose.dispose();
        }
        timerDispose = null;
    }

    @Override
    public void onRecordFailedOrCancle() {

        // Failure resets the ring and the mic view but leaves mDuration at its last value.
        isRecording = false;
        roundPb.setProgress(0);
        roundPb.setProgressText("0S");

        ivMic.setVisibility(View.VISIBLE);

        closeTimeDispose();
        tvRecord.setText(getString(R.string.signin_record));
    }


    private void showPlayView() {

        playLay.setVisibility(View.VISIBLE);
    }

    private void hideRecordView() {

        ivMic.setVisibility(View.GONE);

        tvRecord.setVisibility(View.GONE);
        roundPb.setVisibility(View.GONE);
        // Resets the ring so the next recording starts from 0S.
        roundPb.setProgress(0);
        roundPb.setProgressText("0S");
        tvRecord.setText(getString(R.string.signin_record));
    }

    private void hidePlayView() {
        playLay.setVisibility(View.GONE);
    }

    private void showRecordView() {

        ivMic.setVisibility(View.VISIBLE);

        tvRecord.setVisibility(View.VISIBLE);
        roundPb.setVisibility(View.VISIBLE);
        // Every caller that is not starting a recording overwrites this text afterwards.
        tvRecord.setText(getString(R.string.recording));
    }

    @Override
    public void playVoice() {
        isPlaying = true;
        isRecording = false;

        start();

        // Any earlier countdown is disposed first so two never run together.
        closePlayDispose();
        // Count down the remaining playback seconds
        timerPlayDispose = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            // Starts from the recorded length and drops by one each second: a 5 s clip shows 4, 3,
            // 2, and so on.
            long time = mDuration;

            @Override
            public void accept(Long aLong) throws Exception {
                time--;
                tvListen.setText(String.format(getString(R.string.listen), "" + time));

            }
        });
    }

    @Override
    public void stopVoice() {
        stop();
        isPlaying = false;
        // Restores the label to the full recorded length.
        tvListen.setText(String.format(getString(R.string.listen), "" + mDuration));
        closePlayDispose();
    }

    private void closePlayDispose() {
        if (timerPlayDispose != null && !timerPlayDispose.isDisposed()) {
            timerPlayDispose.dispose();
        }
        timerPlayDispose = null;
    }

    @Override
    public void deleteVoice() {

    }

    @Override
    public void playFailed() {
        // Stops the presenter's playback and also stops the animation and countdown here.
        recordePresenter.stopVoice();
        stop();
        closePlayDispose();
    }

    /**
     * Getters let a host read the recording state, file and length.
     */
    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public File getmAudioFile() {
        return mAudioFile;
    }

    public long getmDuration() {
        return mDuration;
    }
}

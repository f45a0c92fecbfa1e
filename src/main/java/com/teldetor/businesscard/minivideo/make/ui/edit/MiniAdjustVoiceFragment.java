/*
 * Panel for adjusting two audio volumes, the primary track (key 0) and the added track (key 1),
 * with one seek bar each. onCreateView inflates a shared container and the slider layout
 * separately. onActivityCreated, which must follow it, places the sliders inside the container,
 * wires the buttons and sets the sliders from the volumes passed to newInstance. Volumes and
 * slider positions convert with a factor of 1000. Releasing a slider and tapping the confirm,
 * cancel or ok views all report through AdjustVoiceCallBack; without a callback, nothing is
 * reported.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.mobilecard.R;

public class MiniAdjustVoiceFragment extends BaseFragment implements View.OnClickListener {


    private View adjustView;
    private SeekBar priSB, addSB;
    private View rootView;
    private RelativeLayout sourceLay;
    private AdjustVoiceCallBack adjustVoiceCallBack;
    protected TextView tvCancle, tvSure;
    private ImageView ivOk;

    /**
     * Current volumes by key. The same instance is passed to every callback call, so a receiver
     * that keeps it sees later slider changes.
     */
    private SparseArray<Float> volumes = new SparseArray<>();
    private float priV, addV;
    /**
     * Scale between volume and slider progress: a volume of 1.0 is progress 1000.
     */
    private float TAMP = 1000f;

    public static MiniAdjustVoiceFragment newInstance(float priVolume, float addVolume){
        Bundle args = new Bundle();
        args.putFloat("pri", priVolume);
        args.putFloat("add", addVolume);
        MiniAdjustVoiceFragment miniAdjustVoiceFragment = new MiniAdjustVoiceFragment();
        miniAdjustVoiceFragment.setArguments(args);
        return miniAdjustVoiceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.minivideo_source_view, container, false);
        adjustView = inflater.inflate(R.layout.minivideo_audio_adjust_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments fall back to a volume of 0.
        priV = getArguments().getFloat("pri", 0);
        addV = getArguments().getFloat("add", 0);
        sourceLay = (RelativeLayout) rootView.findViewById(R.id.souce_lay);
        sourceLay.addView(adjustView);
        tvCancle = (TextView) rootView.findViewById(R.id.tv_cancle);
        tvSure = (TextView) rootView.findViewById(R.id.tv_sure);
        priSB = (SeekBar) adjustView.findViewById(R.id.sb_pri_voice);
        addSB = (SeekBar) adjustView.findViewById(R.id.sb_add_voice);
        ivOk = (ImageView) rootView.findViewById(R.id.iv_ok);
        tvSure.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        ivOk.setOnClickListener(this);
        initSeekBar();
    }

    private void initSeekBar() {
        // A volume of 4 gives progress 4000, the top of both sliders.
        priSB.setMax(getVolumeProgress(4));
        addSB.setMax(getVolumeProgress(4));
        setVolumes(priV, addV);

        priSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The new volume is stored only when a callback is set, and it is then reported
                // right away as a confirmed change.
                if (adjustVoiceCallBack != null) {
                    volumes.delete(0);
                    volumes.put(0, getProgressVolume(seekBar));
                    if (adjustVoiceCallBack != null)
                        adjustVoiceCallBack.onClick(true, volumes);
                }
            }
        });

        addSB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (adjustVoiceCallBack != null) {
                    volumes.delete(1);
                    volumes.put(1, getProgressVolume(seekBar));
                    if (adjustVoiceCallBack != null)
                        adjustVoiceCallBack.onClick(true, volumes);
                }
            }
        });
    }

    private float getProgressVolume(SeekBar seekBar) {
        // For example, progress 2500 gives a volume of 2.5.
        return seekBar.getProgress() / TAMP;
    }

    private void setVolumes(float priVolume, float addVolume) {
        volumes.put(0, priVolume);
        volumes.put(1, addVolume);
        // SparseArray keeps its keys sorted, so with exactly keys 0 and 1 present, index 0 holds
        // the primary volume and index 1 the added volume.
        priSB.setProgress(getVolumeProgress(volumes.valueAt(0)));
        addSB.setProgress(getVolumeProgress(volumes.valueAt(1)));
    }

    private int getVolumeProgress(float volume) {
        // The cast truncates, so 0.0019 becomes progress 1. Values above 4 give progress past the
        // maximum, which the seek bar caps.
        return (int) (volume * TAMP);
    }

    @Override
    public void onClick(View view) {
        if (adjustVoiceCallBack == null){
            return;
        }
        if (view.getId() == R.id.tv_cancle) {
            // Cancel reports the volumes as last set by the sliders, not the values passed in at
            // creation.
            adjustVoiceCallBack.onClick(false, volumes);
        } else if (view.getId() == R.id.tv_sure) {
            adjustVoiceCallBack.onClick(true, volumes);
        } else if (view.getId() == R.id.iv_ok) {
            adjustVoiceCallBack.okClicked();
        }
    }

    public interface AdjustVoiceCallBack {
        void onClick(boolean isOK, SparseArray<Float> volumes);

        void okClicked();
    }

    public void setAdjustVoiceCallBack(AdjustVoiceCallBack adjustVoiceCallBack) {
        this.adjustVoiceCallBack = adjustVoiceCallBack;
    }
}

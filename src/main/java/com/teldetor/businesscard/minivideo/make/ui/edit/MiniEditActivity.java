/*
 * Runs the mini-video editing screen: a preview window with play/pause, a seek bar and time
 * labels, plus a bottom sheet that swaps in the filter, audio, theme or volume fragments. Playback
 * and timeline edits all go through the inherited editViewModel. The engine reports position, end
 * of playback and duration changes back through editView, which moves the seek bar and restarts
 * playback from zero. Fragment picks arrive through effectCallBack and adjustVoiceCallBack, which
 * apply effects or volumes and store each choice in preferences by effect type. RxBus events can
 * release the view model or close the screen, and onStop/onResume save and restore the playback
 * position.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.ui.MiniPublishActivity;
import com.teldetor.businesscard.minivideo.make.ui.MiniVideoActivity;
import com.teldetor.businesscard.minivideo.make.utils.SpecialEffectUtil;
import com.teldetor.businesscard.minivideo.make.utils.TimeUtils;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.mobilecardProphet.databinding.MinivideoEditActivityBinding;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVolume;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、Interested in the changes of editor state
 * 2、View the beautification effect
 * 3、Voice adjustment
 * 4、Subtitles can be inserted
 */
public class MiniEditActivity extends MiniVideoActivity implements View.OnClickListener {
    /**
     * 如果有被观察者发送这个类型消息，当前activity注销
     */
    public static final String RELEASE = "MiniEditActivity_release";
    /**
     * 如果有被观察者发送这个类型消息，当前activity销毁
     */
    public static final String FINISH = "MiniEditActivity_finish";

    /**
     * Assigned only inside getLiveWindow, so onResume's use of it relies on that getter having run
     * first.
     */
    LiveWindow mLiveWindow;
    private ImageView ivCaption;
    private ImageView ivTheme;
    private ImageView ivAudio;
    private ImageView ivFilter;
    private TextView tvNextStep;
    private SeekBar seekBar;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    private ImageView btnPlay, ivBack;
    private View botomView, bottomAudioAdjustView;
    private ThemeFragment themeFragment;
    private FilterFragment filterFragment;
    private AudioFragment audioFragment;
    private MiniAdjustVoiceFragment adjustVoiceFragment;
    private RelativeLayout mViewGroup;
    /**
     * Timeline position saved in onStop; onResume seeks back to it before playback resumes.
     */
    private long lastPositon;

    /**
     * Taken from the launching intent (0 when absent) and passed on to init and to the caption
     * screen.
     */
    private long trimIn, trimOut;
    private Disposable eventDisposable;
    MinivideoEditActivityBinding vb;
    /**
     * Engine-side listener handed to the base class through getEditView; its callbacks keep the
     * seek bar and time labels in step with the timeline.
     */
    EditView editView = new EditView() {
        @Override
        public boolean togglePlay() {
            // Returns true only when the bottom sheet was closed. When the sheet was open, the tap
            // only closes it and reports false.
            Boolean wasOpen = new Boolean(isBottomOpen);
            hideBottomView();
            return !wasOpen;
        }

        @Override
        public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> pointArray, long duration) {

        }

        @Override
        public void onPlaybackEOF(final NvsTimeline timeline) {
            // Reaches the main thread through handler, where message 102 rewinds the UI to zero
            // and taps play again, so the video loops.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 102;
                            handler.sendMessage(message);
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onPlaybackStopped(NvsTimeline timeline) {
        }

        @Override
        public void onStreamingEngineStateChanged(int state) {

        }

        @Override
        public void onPlaybackTimelinePosition(NvsTimeline timeline, long timelinePos) {
            // Progress is in the same timeline units as the seek bar max set from getDuration, so
            // position and max stay on one scale.
            seekBar.setProgress((int) timelinePos);
            updateCurrentTime(timelinePos);
        }

        @Override
        public void onTotalTimeChanged() {
            updateTotalTime(editViewModel.getDuration());
        }

    };

    /**
     * Main-thread receiver for the end-of-playback signal; 102 is the only code it handles.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 102) {
                resetUIState();
                // Clicks the play button, so the button's own state check decides whether playback
                // starts again.
                recyclePlay();
            }
        }
    };

    /**
     * Only trimIn and trimOut are read back in onCreate; "paths" and "rational" are left in the
     * intent for other readers.
     */
    public static void goToEdit(Activity activity, ArrayList<String> paths, Rational rational, long trimIn, long trimOut) {
        Intent intent = new Intent(activity, MiniEditActivity.class);
        intent.putExtra("paths", paths);
        intent.putExtra("trimIn", trimIn);
        intent.putExtra("trimOut", trimOut);
        intent.putExtra("rational", rational);

        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vb = DataBindingUtil.setContentView(this, R.layout.minivideo_edit_activity);
        trimIn = getIntent().getLongExtra("trimIn", 0);
        trimOut = getIntent().getLongExtra("trimOut", 0);
        // Has to run before initView, because initBehavior and resetUIState (called from initView)
        // read editViewModel.
        init(trimIn, trimOut);
        vb.setEditVM(editViewModel);
        initView();
        addListener();
        registEvent();
    }

    private void registEvent() {
        // Receives bus events on the main thread. RELEASE tears down the view model and FINISH
        // closes the screen. The two checks are separate, so one event could trigger both. The
        // subscription is disposed in onDestroy.
        eventDisposable = RxBus.getDefault()
                .toObservable(Event.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (event != null && event.code.equals(RELEASE)) {
                            release();
                        }
                        if (event != null && event.code.equals(FINISH)) {
                            finish();
                        }
                    }
                });
    }

    /**
     * page interaction
     */
    private void initBehavior() {
        SpecialEffectUtil.clearDirtyData();
        SpecialEffectUtil.preLoadEffect(getFlag());
        filterFragment = new FilterFragment();
        themeFragment = ThemeFragment.newInstance(getFlag());
        audioFragment = new AudioFragment();
        filterFragment.setCallBack(effectCallBack);
        themeFragment.setCallBack(effectCallBack);
        audioFragment.setCallBack(effectCallBack);
    }

    /**
     * Returns 1 when the timeline ratio is wider than tall, otherwise 2. For example, 16:9 gives
     * 1, while 9:16 and 1:1 give 2. It is used to pick the theme set.
     */
    private int getFlag() {
        NvsRational rational = editViewModel.getCurrentNvsRational();
        return rational.num > rational.den ? 1 : 2;
    }


    /**
     * add event
     */
    private void addListener() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = editViewModel.getCurrentEngineState();
                editViewModel.getNvsStreamContext();
                // 3: engine is playing back
                if (state != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                    editViewModel.playVideo();
                } else {
                    editViewModel.stopVideo();
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. Progress set by onPlaybackTimelinePosition is
                // ignored here, so it does not feed back into the timeline.
                if (fromUser) {
                    editViewModel.seekTimeline(progress, 2);
                    updateCurrentTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Lifting the finger always resumes playback from the position the drag reached.
                editViewModel.playVideo();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivCaption.setOnClickListener(this);
        ivAudio.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        ivTheme.setOnClickListener(this);
        botomView.setOnClickListener(this);
    }


    @Override
    public void onBackPressed() {
        // Leaves without asking only when no effect data is saved and no caption exists. Otherwise
        // the user must confirm, and confirming removes the timeline before finishing.
        if (!SpecialEffectEntity.hasSaveData() && editViewModel.getFirstCaption() == null) {
            finish();
            return;
        }
        new ConfirmDialog(this).setTitle("返回后将会清空已设置的效果，是否返回?").setTwoButtonListener("返回", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                editViewModel.removeTimeLine();
                dialog.dismiss();
                MiniEditActivity.this.finish();
            }
        }, "不返回", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * init view
     */
    private void initView() {
        ivCaption = vb.ivCaption;
        ivTheme = vb.ivTheme;
        ivAudio = vb.ivAudio;
        ivFilter = vb.ivFilter;
        tvNextStep = vb.tvNextStep;
        seekBar = vb.seekbar;
        tvCurrentTime = vb.tvCurrentTime;
        tvTotalTime = vb.tvTotalTime;
        btnPlay = vb.ivToggle;
        ivBack = vb.ivBack;

        botomView = vb.bottomContainer;
        bottomAudioAdjustView = vb.bottomAudioContainer;
        mViewGroup = vb.actionLay;
        vb.tvNextStep.setOnClickListener(this);
        initBehavior();
        resetUIState();
    }

    private void updateTotalTime(long totalTime) {
        // Views are null until initView runs, so an early onTotalTimeChanged does nothing. The
        // seek bar max is also set here, so it follows the new duration.
        if (tvTotalTime != null) {
            seekBar.setMax((int) totalTime);
            String totalTimeStr = TimeUtils.formatTimeStrWithUs(totalTime);
            tvTotalTime.setText(totalTimeStr);
        }

    }

    private void updateCurrentTime(long currentTime) {
        if (tvCurrentTime != null) {
            String currentTimeStr = TimeUtils.formatTimeStrWithUs(currentTime);
            tvCurrentTime.setText(currentTimeStr);
        }

    }

    @Override
    protected EditView getEditView() {
        return editView;
    }

    @Override
    protected LiveWindow getLiveWindow() {
        return mLiveWindow = vb.liveWindow;
    }

    private void recyclePlay() {
        btnPlay.performClick();
    }

    /**
     * Reset UI
     */
    private void resetUIState() {
        // Zeroes the seek bar, labels and timeline position together so the UI and the engine
        // agree on the start point.
        seekBar.setProgress(0);
        seekBar.setMax((int) editViewModel.getDuration());
        updateCurrentTime(0);
        updateTotalTime(editViewModel.getDuration());
        editViewModel.seekTimeline(0, 2);
    }

    @Override
    public void onClick(View v) {
        // Sheet types: 1 filter, 2 audio, 3 theme. Type 10, the volume page, is opened only from
        // onItemSelect.
        if (v.getId() == R.id.iv_theme) {
            bottomSheetToggle(3);
        } else if (v.getId() == R.id.iv_filter) {
            bottomSheetToggle(1);
        } else if (v.getId() == R.id.iv_audio) {
            bottomSheetToggle(2);
        } else if (v.getId() == R.id.iv_caption) {
            // Converts the timeline's current aspect ratio so the caption screen builds its
            // timeline with the same shape and trim range.
            rational = new Rational().parseNvsRational(editViewModel.getCurrentNvsRational());
            AddCaptionActivity.goAddCaption(this, videoPaths, rational, trimIn, trimOut);
        } else if (v.getId() == R.id.tv_next_step) {
            MiniPublishActivity.intoMiniVideoPublish(this);
        }
    }

    /**
     * 底部控制显示的type操作
     */

    private boolean isBottomOpen;
    /**
     * Type that last opened the sheet; tapping that same button again closes it.
     */
    private int currentType;

    private void bottomSheetToggle(int type) {
        if (!isBottomOpen) {   //The bottom layout is closed: open it
            showBottomView(type);
        } else {
            // Switching tabs while open only swaps the fragment and leaves currentType unchanged.
            // For example, after opening theme (3) and then tapping filter (1), a second filter
            // tap swaps the fragment again instead of closing it, while a theme tap closes the
            // sheet.
            if (type != currentType) {
                //Replace the page
                replaceFragment(type);
                return;
            }
            hideBottomView();
        }
    }

    /**
     * Hides both the effect container and the volume container, because either one may be showing,
     * and brings back the action bar.
     */
    private void hideBottomView() {
        if (botomView.getVisibility() != View.GONE) {
            botomView.setVisibility(View.GONE);
        }

        if (bottomAudioAdjustView.getVisibility() != View.GONE) {
            bottomAudioAdjustView.setVisibility(View.GONE);
        }
        isBottomOpen = false;
        mViewGroup.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //记录播放的位置
        if (editViewModel != null) {
            lastPositon = editViewModel.getCurrentTimePosition();
        }
    }

    /**
     * 显示bottom layout
     */
    private void showBottomView(int type) {

        // Set before replaceFragment so the toggle logic sees the new type. For type 10 the main
        // container is also made visible alongside the volume container.
        currentType = type;
        replaceFragment(type);
        botomView.setVisibility(View.VISIBLE);
        mViewGroup.setVisibility(View.GONE);
        isBottomOpen = true;
    }

    /**
     * fragment接口
     */
    BaseBottomFragment.EffectCallBack effectCallBack = new BaseBottomFragment.EffectCallBack() {

        @Override
        public void loadEffects(List<SpecialEffectEntity> effects) {
            // Installs every listed asset package so that later addEffect calls can use it; an
            // empty or null list installs nothing.
            if (ListUtil.isNotEmpty(effects)) {
                for (SpecialEffectEntity effect : effects) {
                    editViewModel.installAssetPackage(effect, false);
                }
            }
        }

        @Override
        public void cancle() {
            // Removes only the type of the most recently selected effect, which may be a different
            // sheet's type than the one being cancelled.
            if (currentSpecialEffect != null) {
                editViewModel.removeEffect(currentSpecialEffect.getType());
            }
            hideBottomView();
        }

        @Override
        public void sure() {
            hideBottomView();
        }

        @Override
        public void onItemSelect(SpecialEffectEntity specialEffectEntity, int selectType, int dataType) {
            // 513: open the volume adjustment page
            if (selectType == 513) {
                // 513 opens the volume page and stores "513" as that type's choice, without
                // changing any effect.
                showBottomView(10);
                PreferencesUtils.putString(App.app.getApplicationContext(), SpecialEffectEntity.getkey(dataType), "513");
                return;
            }
            // 512: no effect applied
            if (specialEffectEntity == null && selectType == 512) {
                // A null entity with 512 clears that type's effect and stores "512". ThemeFragment
                // reads that value to highlight its "none" header.
                editViewModel.removeEffect(dataType);
                PreferencesUtils.putString(App.app.getApplicationContext(), SpecialEffectEntity.getkey(dataType), "512");
                return;
            }
            // Any other pick stores the effect's name for its type, remembers it for cancle, and
            // applies it.
            PreferencesUtils.putString(App.app.getApplicationContext(), SpecialEffectEntity.getkey(dataType), specialEffectEntity.getName());
            currentSpecialEffect = specialEffectEntity;
            editViewModel.addEffect(specialEffectEntity);
        }
    };
    SpecialEffectEntity currentSpecialEffect;

    private void replaceFragment(int type) {

        if (type == 10) {   //音量页面
            // A new volume fragment is built on each open, so it always starts from the engine's
            // current gains.
            BaseFragment baseFragment = addAdjustVolumeFragment();
            bottomAudioAdjustView.setVisibility(View.VISIBLE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.bottom_audio_container, baseFragment)
                    .commitAllowingStateLoss();
            return;
        }
        BaseBottomFragment fragment;
        if (type == 2) {
            fragment = audioFragment;
        } else if (type == 1) {
            fragment = filterFragment;
        } else {
            fragment = themeFragment;
        }
        // Any type other than 1, 2 or 10 falls through to the theme fragment. upDateUI runs before
        // the swap so the fragment shows current state. commitAllowingStateLoss still commits
        // after the activity state has been saved.
        if (fragment instanceof BaseBottomFragment) {
            fragment.upDateUI();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.bottom_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * 调节音量
     */
    private BaseFragment addAdjustVolumeFragment() {
        NvsVolume bgVolum = editViewModel.getVideoVolumeGain();
        NvsVolume audioVolum = editViewModel.getAudioVolumeGain();
        // Seeds the sliders from the left channel of the video and music volumes, using 0 when no
        // volume object exists.
        adjustVoiceFragment = MiniAdjustVoiceFragment.newInstance(bgVolum == null ? 0 : bgVolum.leftVolume, audioVolum == null ? 0 : audioVolum.leftVolume);
        adjustVoiceFragment.setAdjustVoiceCallBack(adjustVoiceCallBack);
        return adjustVoiceFragment;
    }

    MiniAdjustVoiceFragment.AdjustVoiceCallBack adjustVoiceCallBack = new MiniAdjustVoiceFragment.AdjustVoiceCallBack() {
        @Override
        public void onClick(boolean isChanged, SparseArray<Float> voiceMap) {
            if (isChanged) {
                // Passes each entry's position index i, not its key, along with its value to
                // adjustVolum, and does so only when the fragment reports a change.
                for (int i = 0; i < voiceMap.size(); i++) {
                    editViewModel.adjustVolum(i, voiceMap.valueAt(i));
                }
            }
        }

        @Override
        public void okClicked() {
            hideBottomView();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once release has nulled the view model.
        if (editViewModel != null) {
            refreshTimeLine();
            if (themeFragment != null) {
                // Refreshes the theme fragment's source flag because the timeline's aspect ratio
                // may have changed while away, for example after adding captions.
                themeFragment.setSourceFlag(getFlag());
            }
            NvsRational timelineRational = editViewModel.getCurrentNvsRational();
            Rational rational = new Rational();
            boolean isPortalat = rational.isPortrait(timelineRational);
            if (!isPortalat) {
                // Non-portrait timelines switch the preview to fill mode 1; portrait keeps the
                // window's existing mode.
                mLiveWindow.setFillMode(1);
            }
            showProgress();
            // Waits 800 ms, with the progress indicator shown, before seeking to the saved
            // position and playing.
            mLiveWindow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editViewModel.seekTimeline(lastPositon, 2);
                    editViewModel.playVideo();
                    hideProgress();
                }
            }, 800);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        // Clears the saved effect data that onBackPressed checks, so a later edit session starts
        // with none.
        SpecialEffectEntity.clearSaveData();
    }

    /**
     * Destroys the view model and drops it. Later onStop and onResume calls see null and skip
     * their timeline work.
     */
    public void release() {
        if (editViewModel != null) {
            editViewModel.destory();
            editViewModel = null;
        }
    }
}

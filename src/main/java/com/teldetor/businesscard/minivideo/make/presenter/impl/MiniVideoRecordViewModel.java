/*
 * Drives a short-video capture screen by binding the shared NvsStreamingContext preview to a
 * LiveWindow, recording clips one after another into the record directory, and publishing
 * Observable fields that the bound view reads. A MiniConfig loaded from preferences holds camera,
 * flash, beauty and aspect ratio, and the toggles change it and restart the preview. The
 * videoClips list keeps the clips in order. startRecord appends a clip that starts at the running
 * total, and stopRecord closes it using the duration the engine reports through
 * onCaptureRecordingDuration. While recording, a Timer ticks every second to refresh progress and
 * time text, and it completes the session at 1080 whole seconds. init must run first, because it
 * sets the engine, view and config that most methods use.
 */
package com.teldetor.businesscard.minivideo.make.presenter.impl;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.make.constant.MiniConfig;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.entity.VideoClip;
import com.teldetor.businesscard.minivideo.make.presenter.MiniVideoRecordPresenter;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.utils.MediaUtils;
import com.teldetor.businesscard.minivideo.make.utils.TimeUtils;
import com.teldetor.businesscard.minivideo.make.view.RecordView;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：mini拍摄
 */

public class MiniVideoRecordViewModel implements MiniVideoRecordPresenter<RecordView>, NvsStreamingContext.CaptureRecordingDurationCallback {
    private static final String TAG = "MiniVideoRecordVM";
    /**
     * Ordered clips on one shared timeline, with start and end in microseconds; the last element
     * is the clip being recorded or the latest one, and deletions always remove from the end.
     */
    private List<VideoClip> videoClips = new ArrayList<>();
    /**
     * Rebuilt by recordCompleted with only the paths whose files exist and are non-empty.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Total microseconds of finished clips; startRecord recomputes it from the list, stopRecord
     * adds currentTime, and the timer adds currentTime to show a running total.
     */
    private long videosDuration;
    private LiveWindow mLiveWindow;
    private NvsStreamingContext mNvsStreamingContext;
    public ObservableField<String> clipNum = new ObservableField<>();
    public ObservableBoolean isShowProgress = new ObservableBoolean(false);
    public ObservableBoolean isScreenLand = new ObservableBoolean(false);
    public ObservableBoolean isLightOpen = new ObservableBoolean(false);
    public ObservableBoolean isPreCamera = new ObservableBoolean(false);
    public ObservableBoolean isBeautyOn = new ObservableBoolean(false);
    public ObservableBoolean isRecording = new ObservableBoolean(false);
    public ObservableBoolean isShowOptionView = new ObservableBoolean(true);
    public ObservableBoolean isShowScreen = new ObservableBoolean(true);
    public ObservableBoolean isShowTime = new ObservableBoolean(false);
    public ObservableBoolean isShowDelete = new ObservableBoolean(false);
    public ObservableBoolean isShowClipNum = new ObservableBoolean(false);
    public ObservableBoolean isShowOK = new ObservableBoolean(false);
    /**
     * Becomes true once 6 whole seconds are reached; recordCompleted returns early while it is
     * false.
     */
    public ObservableBoolean isOkClickAble = new ObservableBoolean(false);
    public ObservableField<String> timeStr = new ObservableField<>("00:00");
    private MiniConfig mMiniConfig;
    private RecordView mRecordView;


    @Override
    public RecordView setView(RecordView view, LiveWindow liveWindow) {
        this.mLiveWindow = liveWindow;
        this.mRecordView = view;
        return view;
    }

    @Override
    public NvsStreamingContext getNvsStreamingContext() {
        // Assigns the field as well as returning it, so it must run before any method that touches
        // mNvsStreamingContext.
        mNvsStreamingContext = NvsStreamingContext.getInstance();
        return mNvsStreamingContext;
    }

    @Override
    public int getCurrentEngineState() {
        return mNvsStreamingContext.getStreamingEngineState();
    }

    @Override
    public void init(RecordView view, LiveWindow liveWindow) {
        setView(view, liveWindow);
        getNvsStreamingContext();
        mNvsStreamingContext.setCaptureRecordingDurationCallback(this);
        // True means there are no capture devices or the preview could not connect; init then
        // returns before loading the config, leaving mMiniConfig null.
        boolean dialog = initCameras();
        if (dialog) return;
        initConfig();
        checkLastRecored();

        // Runs whichever branch checkLastRecored took, so with leftover clips the preview still
        // starts behind the info dialog.
        continuePreview();

    }

    private void checkLastRecored() {
        // isExistClips rebuilds videoClips from the files on disk as a side effect, so later calls
        // such as continueRecord work on those clips.
        if (isExistClips()) {
            mRecordView.showInfoDialog();
            isShowScreen.set(false);
        } else {
            continuePreview();
        }
    }

    private void initConfig() {
        mMiniConfig = getLastMiniConfig();
        Log.d(TAG, "initConfig() called" + mMiniConfig.toJson().toString());
        isScreenLand.set(mMiniConfig.isScreenLand());
        isLightOpen.set(mMiniConfig.isOpenLight());
        // Camera index 1 sets isPreCamera; any other index clears it.
        isPreCamera.set(mMiniConfig.getCamera() == 1);
        isBeautyOn.set(mMiniConfig.isOpenBeauty());
    }

    public boolean initCameras() {
        // The callback is registered before the device count is checked, so it is in place even
        // when the method reports failure.
        mNvsStreamingContext.setCaptureDeviceCallback(captureDeviceCallback);
        if (mNvsStreamingContext.getCaptureDeviceCount() == 0) {
            return true;
        }
        boolean previewSuccess = connectLiveWindow(mLiveWindow);
        return !previewSuccess;
    }

    /**
     * Every callback only logs; recording finish and error events change no state here.
     */
    NvsStreamingContext.CaptureDeviceCallback captureDeviceCallback = new NvsStreamingContext.CaptureDeviceCallback() {
        @Override
        public void onCaptureDeviceCapsReady(int i) {
            Log.d(TAG, "onCaptureDeviceCapsReady() called with: i = [" + i + "]");
        }

        @Override
        public void onCaptureDevicePreviewResolutionReady(int i) {
            Log.d(TAG, "onCaptureDevicePreviewResolutionReady() called with: i = [" + i + "]");
        }

        @Override
        public void onCaptureDevicePreviewStarted(int i) {
            Log.d(TAG, "onCaptureDevicePreviewStarted() called with: i = [" + i + "]");
        }

        @Override
        public void onCaptureDeviceError(int captureDeviceIndex, int errorCode) {
            Log.d(TAG, "onCaptureDeviceError() called with: i = [" + captureDeviceIndex + "], i1 = [" + errorCode + "]");
        }

        @Override
        public void onCaptureDeviceStopped(int i) {
            Log.d(TAG, "onCaptureDeviceStopped() called with: i = [" + i + "]");
        }

        @Override
        public void onCaptureDeviceAutoFocusComplete(int i, boolean b) {
            Log.d(TAG, "onCaptureDeviceAutoFocusComplete() called with: i = [" + i + "], b = [" + b + "]");
        }

        @Override
        public void onCaptureRecordingFinished(int i) {
            Log.d(TAG, "onCaptureRecordingFinished() called with: i = [" + i + "]");
        }

        @Override
        public void onCaptureRecordingError(int i) {
            Log.d(TAG, "onCaptureRecordingError() called with: i = [" + i + "]");
        }

    };

    public boolean connectLiveWindow(NvsLiveWindow liveWindow) {
        return mNvsStreamingContext.connectCapturePreviewWithLiveWindow(liveWindow);
    }

    @Override
    public String[] getLastVideoClip(String videoPath) {
        // Returns null when the path is missing or is not a directory, and an empty array for an
        // empty directory. Entries are sorted by File's path order, so timestamp-named files of
        // equal length come back in recording order.
        File file = new File(videoPath);
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            Arrays.sort(files);

            String[] paths = new String[files.length];
            for (int i = 0; i < paths.length; i++) {
                String path = files[i].getAbsolutePath();
                paths[i] = path;
            }
            return paths;
        } else
            return null;

    }

    @Override
    public boolean isExistClips() {
        String[] paths = getLastVideoClip(MiniConstant.getPathMinivideoRecord());
        // Returns false without touching videoClips; otherwise the list is cleared and refilled
        // below.
        if (paths == null || paths.length == 0)
            return false;
        videoClips.clear();
        // Clips are laid end to end in file-name order. For 2 s and 3 s files this
        // gives [0, 2 s] and [2 s, 5 s] in microseconds. Files the engine cannot read are skipped.
        long start = 0;
        for (String path : paths) {
            NvsAVFileInfo avFileInfo = mNvsStreamingContext.getAVFileInfo(path);
            if (avFileInfo != null) {
                VideoClip videoClip = new VideoClip(path);
                long duration = avFileInfo.getDuration();
                videoClip.setStart(start);
                start = start + duration;
                videoClip.setEnd(start);
                videoClips.add(videoClip);
            }

        }
        // True when at least one file was readable by the engine.
        return (videoClips == null || videoClips.size() <= 0) ? false : true;
    }

    @Override
    public List<VideoClip> getCurrentVideoClips() {
        // Hands out the live list, so callers see later additions and removals.
        return videoClips;
    }

    @Override
    public long getVideosDuration(List<VideoClip> videoClips) {
        // Sums each clip's getDuration; a null or empty list gives 0.
        int duration = 0;
        if (ListUtil.isNotEmpty(videoClips)) {
            for (VideoClip videoClip : videoClips) {
                duration += videoClip.getDuration();
            }
        }
        return duration;
    }

    @Override
    public MiniConfig getLastMiniConfig() {
        // The default value is a freshly serialized MiniConfig, so the first run, before anything
        // is saved, parses to the default settings.
        return JSON.parseObject(PreferencesUtils.getString(App.app.getApplicationContext(), MiniConfig.MINICONFIG_KEY, JSON.toJSONString(new MiniConfig())), MiniConfig.class);
    }

    @Override
    public MiniConfig getCurrentMiniConfig() {
        // Before initConfig runs, a new default config is returned each time and is not stored.
        if (mMiniConfig == null) return new MiniConfig();
        return mMiniConfig;
    }

    @Override
    public void saveMiniConfig(MiniConfig miniConfig) {
        // A null argument saves the current config instead.
        if (miniConfig == null)
            miniConfig = getCurrentMiniConfig();
        Log.d(TAG, "saveMiniConfig() called with: miniConfig = [" + miniConfig.toJson().toString() + "]");
        PreferencesUtils.putString(App.app.getApplicationContext(), MiniConfig.MINICONFIG_KEY, miniConfig.toJson());
    }


    @Override
    public void deleteAllClips() {
        // Removes clips from the end one at a time through delete, so each file in the app folder
        // is removed and the media store is updated per clip.
        while (ListUtil.isNotEmpty(videoClips)) {
            delete();
        }
        //删除所有切换成原来模式
        isScreenLand.set(false);
        isShowScreen.set(true);
    }

    @Override
    public void deleteLastVideoClip() {
        // Stops first so the last clip has its end set before the user is asked about deleting it.
        if (isRecording.get()) {
            stopRecord();
        }
        if (canDelete()) {
            mRecordView.showDeleteDialog();
        } else {
            isShowScreen.set(true);
        }

    }

    @Override
    public VideoClip getLastVideoClip() {
        // Null when there are no clips.
        if (ListUtil.isEmpty(videoClips)) return null;
        return videoClips.get(videoClips.size() - 1);
    }

    @Override
    public boolean canDelete() {
        return ListUtil.isNotEmpty(videoClips);
    }

    @Override
    public int getCameraNum() {
        return mNvsStreamingContext.getCaptureDeviceCount();
    }

    @Override
    public boolean canChaneCamera() {

        // Switching needs at least two capture devices.
        return mNvsStreamingContext.getCaptureDeviceCount() > 1;
    }

    @Override
    public boolean isBackCamera() {
        // Checks device index 0 only, not the camera currently chosen in the config.
        return mNvsStreamingContext.isCaptureDeviceBackFacing(0);
    }

    @Override
    public void toggleRecord() {
        if (isRecording.get()) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    @Override
    public boolean requestPermissions() {
        return true;
    }

    @Override
    public void startRecord() {
        // Recomputed from the list so it reflects any deletions made since the last recording.
        videosDuration = getVideosDuration(videoClips);

        // If the clips already total 1080 whole seconds, completes instead of adding a new clip.
        if (toMaxTime(getIntTime(videosDuration))) return;
        // Millisecond-timestamp names keep directory sort order equal to recording order in
        // getLastVideoClip.
        String fileName = System.currentTimeMillis() + ".mp4";
        final String recordFile = MiniConstant.getPathMinivideoRecord() + fileName;
        VideoClip videoClip = new VideoClip(recordFile);
        videoClip.setStart(videosDuration);
        videoClip.setRecord(true);

        // Added before recording starts, so getLastVideoClip in stopRecord returns this clip.
        videoClips.add(videoClip);

        mNvsStreamingContext.startRecording(recordFile);
        isRecording.set(true);
        isShowOptionView.set(false);


        isShowTime.set(true);
        isShowOK.set(true);
        isShowClipNum.set(false);
        // isRecording was just set, so this hides the delete button for the whole recording.
        isShowDelete.set(canDelete() && !isRecording.get());
        startTimer();
        //隐藏底部tablayout
        RxBus.getDefault().post(new Event<>("minisubvideoactivity_show_hide_tablayout", true));
    }


    @Override
    public void stopRecord() {
        // Returns at once when not recording, so callers may call it unconditionally.
        if (!isRecording.get()) {
            return;
        }
        stopTimer();
        mNvsStreamingContext.stopRecording();
        VideoClip videoClip = getLastVideoClip();
        // For a 5,000,000 µs total and currentTime 2,400,000, the clip ends at 7,400,000 and the
        // total becomes the same value.
        videoClip.setEnd(videosDuration + getCurrentTime());
        videosDuration += getCurrentTime();

        updateLocalMedia(videoClip);

        isRecording.set(false);
        isShowOptionView.set(true);
        // The screen-ratio toggle is shown only while the clip list is empty.
        isShowScreen.set(!canDelete());
        isShowDelete.set(canDelete() && !isRecording.get());
        isShowTime.set(false);
        clipNum.set("" + getCurrentVideoClips().size());
        isShowClipNum.set(getCurrentVideoClips().size() > 0);
        mRecordView.setProgress(getIntTime(videosDuration), true, false);
        refreshPicFragment();
        // Reset so the next recording's ticks do not add the finished clip's length a second time.
        currentTime = 0;
    }

    /**
     * 排除当前录制的文件在系统媒体库中的保存
     */
    private void updateLocalMedia(VideoClip videoClip) {
        // Wraps the single path in an array for the media-store call.
        String[] names = {videoClip.getPath()};
        updataMedia(names);
    }

    private void updataMedia(String[] names) {
        MediaUtils.deleteMediaVideo(names);
    }

    /**
     * Null while stopped; stopTimer clears it so the next startTimer builds a new Timer.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    public void startTimer() {
        // The timer and task are created only when none exist; the task runs immediately and then
        // every 1000 ms on the timer's own thread.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Total plus the in-progress duration, rounded to whole seconds, drives the
                    // progress and the time text.
                    int intTime = getIntTime(videosDuration + currentTime);
                    setCurrentTime(intTime);
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 获取整秒数
     * 四舍五入
     */
    public int getIntTime(long t) {
        // Microseconds to seconds, rounded half up: 2,600,000 gives 2.6 + 0.5 = 3.1, which floors
        // to 3, while 2,400,000 gives 2.9, which floors to 2.
        float ll = t / 1000000f;
        double rounded = ll + 0.5;
        Log.d(TAG, "getIntTime() called with: t = [" + t + "]" + "ll=" + ll + "-res=" + Math.floor(rounded));
        return (int) Math.floor(rounded);
    }

    @Override
    public void stopTimer() {
        // Cancels and clears, so a later startTimer builds a fresh Timer and TimerTask.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startPreview() {
        if (getCameraNum() > 0) {
            // Needs mMiniConfig loaded; the camera index and ratio come from the saved config.
            mNvsStreamingContext.startCapturePreview(mMiniConfig.getCamera(), 3, 4, mMiniConfig.getNvsRational());
        }
    }

    @Override
    public void startPreview(NvsRational nvsRational) {
        if (getCameraNum() > 0) {
            mNvsStreamingContext.startCapturePreview(mMiniConfig.getCamera(), 3, 4, nvsRational);
        }
    }

    @Override
    public void setCurrentTime(int intTime) {
        // The same 6-second threshold that enables OK gates recordCompleted, and any time above 0
        // shows the progress bar.
        isOkClickAble.set(intTime >= 6);
        isShowProgress.set(intTime > 0);
        mRecordView.setProgress(intTime, false, false);
        timeStr.set(TimeUtils.long2mmss(intTime));
        toMaxTime(intTime);
    }

    private boolean toMaxTime(int intTime) {
        // recordCompleted still returns early when OK is not enabled, but this method reports true
        // either way, so startRecord will not start a new clip.
        if (intTime >= 1080) {
            //录制结束
            recordCompleted();
            return true;
        }
        return false;
    }

    /**
     * Microseconds of the current recording as reported by the engine; written by the callback,
     * then read by the timer task and stopRecord.
     */
    private long currentTime;

    @Override
    public void onCaptureRecordingDuration(int i, long duration) {
        currentTime = duration;
    }

    @Override
    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public void changeBtnState() {

    }

    @Override
    public void changeScreenRatio() {
        // Swaps width and height in the config's own Rational, so 9:16 becomes 16:9, then saves
        // the config and restarts the preview, which also refreshes isScreenLand.
        Rational rati = mMiniConfig.getRadioRational();
        int temp = rati.x;
        rati.x = rati.y;
        rati.y = temp;
        mMiniConfig.setRadioRational(rati);
        saveMiniConfig(mMiniConfig);
        continuePreview();
    }

    public void continuePreview() {
        // The window ratio is set before the preview starts, so both use the same aspect.
        mLiveWindow.setRatio(mMiniConfig.getNvsRational());
        isScreenLand.set(mMiniConfig.isScreenLand());
        startPreview(mMiniConfig.getNvsRational());
    }

    @Override
    public void changeLight() {
        // Flips the flag and applies it to the flash at once; it is persisted only when the config
        // is saved later.
        boolean openLight = mMiniConfig.isOpenLight();
        mMiniConfig.setOpenLight(!openLight);
        mNvsStreamingContext.toggleFlash(!openLight);
        isLightOpen.set(mMiniConfig.isOpenLight());
    }

    @Override
    public void changeCamera() {
        // Alternates between camera indices 0 and 1 and restarts the preview on the new one.
        mMiniConfig.setCamera(mMiniConfig.getCamera() == 0 ? 1 : 0);
        isPreCamera.set(mMiniConfig.getCamera() == 1);
        startPreview(mMiniConfig.getNvsRational());
    }

    @Override
    public void changeBeauty() {
        mMiniConfig.setOpenBeauty(!mMiniConfig.isOpenBeauty());
        isBeautyOn.set(mMiniConfig.isOpenBeauty());
        // Turning beauty on appends a new beauty effect with Strength 0.3 and Whitening 0.8 each
        // time; turning it off removes all capture effects.
        if (isBeautyOn.get()) {
            NvsCaptureVideoFx beautyFx = mNvsStreamingContext.appendBeautyCaptureVideoFx();
            beautyFx.setFloatVal("Strength", 0.3);
            beautyFx.setFloatVal("Whitening", 0.8);
        } else
            mNvsStreamingContext.removeAllCaptureVideoFx();
    }


    @Override
    public void removePreVideoClip(boolean isRemove) {
        // A false argument does nothing.
        if (isRemove) {
            delete();
            // After the removal, the new total is pushed through setCurrentTime, so progress, time
            // text and the OK state match the remaining clips.
            videosDuration = getVideosDuration(videoClips);


            setCurrentTime(getIntTime(videosDuration));
            isShowDelete.set(canDelete() && !isRecording.get());
            isShowScreen.set(!canDelete());
            isShowOK.set(canDelete());
            clipNum.set("" + getCurrentVideoClips().size());
            isShowClipNum.set(getCurrentVideoClips().size() > 0);
            //删除视频
            //底部tablayout
            RxBus.getDefault().post(new Event<>("minisubvideoactivity_show_hide_tablayout", canDelete()));
        }

    }

    //点击确认删除段
    private void delete() {
        // Requires at least one clip. The file is deleted only when it lies in the app's capture
        // folder, but the entry is always dropped from the list and the path is always passed to
        // the media store.
        File file = new File(getLastVideoClip().getPath());
        if (isAppCapture(file.getPath())) {
            file.delete();
        }
        videoClips.remove(videoClips.size() - 1);
        String[] names = {file.getPath()};
        updataMedia(names);
        refreshPicFragment();

    }

    /**
     * 通知其他界面清空
     */
    private void refreshPicFragment() {
        // The posted key is a class-name string; its subscribers listen for that exact string.
        RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.minivideo.make.ui.MiniPicSelectFragment"));
    }

    @Override
    public void removeLast() {
        // Clears all clips, then resets the aspect to 9:16, saves it and restarts the preview.
        deleteAllClips();
        mMiniConfig.setRadioRational(new Rational(9, 16));
        saveMiniConfig(mMiniConfig);
        continuePreview();
    }

    @Override
    public void continueRecord() {
        isShowProgress.set(true);
        videosDuration = 0;
        // Adds each clip in turn and reports each running total to the view as a progress step.
        for (VideoClip videoClip : videoClips) {
            videosDuration += videoClip.getDuration();
            mRecordView.setProgress(getIntTime(videosDuration), true, false);
        }
        isShowDelete.set(!isRecording.get());
        clipNum.set("" + getCurrentVideoClips().size());
        isShowClipNum.set(getCurrentVideoClips().size() > 0);


        // Compares raw microseconds, while setCurrentTime uses rounded seconds. With 5,600,000 µs,
        // OK stays off here, yet the same total would round to 6 and enable OK after
        // setCurrentTime.
        isShowOK.set(videosDuration >= 6 * 1000000);
        isOkClickAble.set(videosDuration < 6 * 1000000 ? false : true);
        timeStr.set(TimeUtils.long2mmss(getIntTime(videosDuration)));
        continuePreview();


    }

    @Override
    public void recordCompleted() {
        // Does nothing before 6 whole seconds; an active recording is stopped first so its end is
        // set.
        if (!isOkClickAble.get()) return;
        if (isRecording.get()) {
            stopRecord();
        }
        videoPaths.clear();
        for (VideoClip videoClip : videoClips) {
            File file = new File(videoClip.getPath());
            // Skips clips whose files are missing or empty; when none remain, a message is shown
            // instead of opening the editor.
            if (file.exists() && file.length() > 0)
                videoPaths.add(videoClip.getPath());
        }
        if (ListUtil.isNotEmpty(videoPaths)) {
            mRecordView.goToEdit(videoPaths, mMiniConfig.getRadioRational());
        } else {
            ToastUtil.showMessage("当前视频已被删除，或不可以使用");
        }
    }

    @Override
    public void cancleRecord() {
        if (isRecording.get()) {
            stopRecord();
        }
        // Saves the current toggles, then leaves directly when there are no clips, or asks the
        // user otherwise.
        saveMiniConfig(getCurrentMiniConfig());
        if (getLastVideoClip() == null)
            mRecordView.getContext().finish();
        else
            mRecordView.showCancleDialog();
    }

    public List<Float> getMarks() {
        // Clip ends as whole seconds, for marks on the progress bar; ends that are not positive
        // are skipped.
        final List<VideoClip> videoClips = getCurrentVideoClips();
        List<Float> lists = new ArrayList<>(videoClips.size());
        for (VideoClip videoClip : videoClips) {
            if (videoClip.getEnd() > 0)
                lists.add((float) getIntTime(videoClip.getEnd()));
        }
        return lists;

    }

    @Override
    public void onDestory() {
        // Closes the shared engine instance, so any later engine call needs getInstance again.
        NvsStreamingContext.close();
    }

    @Override
    public boolean isAppCapture(String path) {
        // True only for non-blank paths that contain the fixed capture-folder fragment.
        return !StringUtil.isBlank(path) && path.contains("ZhangMen/minivideo/");
    }

    public int getClipsNum() {
        return getCurrentVideoClips().size();
    }

}

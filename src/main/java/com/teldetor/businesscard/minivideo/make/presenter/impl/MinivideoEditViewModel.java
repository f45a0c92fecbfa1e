/*
 * Runs one video-editing session on the streaming SDK. init copies the source paths and builds a
 * timeline sized from the first readable file, at 25 fps with 44100 Hz stereo audio. It then
 * attaches that timeline to the LiveWindow, appends the clips and seeks to the start. Playback,
 * trimming, effects, captions, volume, cover grabs and compiling all work on the timeline and
 * tracks held in fields. createTimeLine registers the SDK callbacks, which update the bound
 * observable fields and forward events to EditView and CompileView. setView must come before init,
 * because the resolution step calls methods on the stored LiveWindow.
 */
package com.teldetor.businesscard.minivideo.make.presenter.impl;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ObservableLong;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.presenter.MinivideoEditPresenter;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.utils.MediaScreenUtils;
import com.teldetor.businesscard.minivideo.make.utils.MediaUtils;
import com.teldetor.businesscard.minivideo.make.utils.TimeUtils;
import com.teldetor.businesscard.minivideo.make.view.CompileView;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared object serves as presenter and as every SDK callback, so engine events and UI
 * commands meet in the same fields.
 */
public class MinivideoEditViewModel implements
        MinivideoEditPresenter<EditView>,
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.CompileCallback2,
        NvsStreamingContext.CompileCallback,
        NvsStreamingContext.StreamingEngineCallback {


    private static final String TAG = "MinivideoEditViewModel";
    private NvsStreamingContext mNvsStreamingContext;
    /**
     * Aspect ratio for the preview and for cover grabs. A value given to init, or the first one
     * computed, is kept by later resolution computations.
     */
    private Rational rational;
    /**
     * Timeline, video track and audio track are created together in createTimeLine, and almost
     * every method below dereferences them.
     */
    private NvsTimeline mNvsTimeLine;
    private NvsVideoTrack mNvsVideoTrack;
    private NvsAudioTrack mNvsAudioTrack;
    private LiveWindow mLiveWindow;
    private NvsTimelineCaption mCurCaption;
    /**
     * Process-wide instance, so every screen that calls newInstance shares the same timeline, view
     * and window references.
     */
    private static MinivideoEditViewModel instance;

    /**
     * Private copy of the source paths, read when probing the resolution and when deleting
     * recorded files.
     */
    private List<String> videoPaths=new ArrayList<>();

    public ObservableBoolean isShowIvToggle = new ObservableBoolean(true);
    public ObservableBoolean isPlaying = new ObservableBoolean(false);
    public ObservableBoolean isShowCaptionStyle = new ObservableBoolean(false);
    public ObservableField<String> currentTime = new ObservableField<String>();
    public ObservableField<String> totalTime = new ObservableField<String>();
    public ObservableField<String> liveWindowRatio = new ObservableField<String>();
    /**
     * Trim bounds in timeline microseconds, set by setPlayClip and reset to 0 after removeRange;
     * both being 0 means no trim.
     */
    public ObservableLong trimIn = new ObservableLong();
    public ObservableLong trimOut = new ObservableLong();
    /**
     * 1 is set when playback starts, 2 when it stops and 0 on end of file (also the initial
     * value).
     */
    public ObservableInt playState = new ObservableInt(0);
    boolean isInstalled = false;

    //播放监听
    private EditView mEditView;
    //编译监听
    private CompileView mCompileView;

    private MinivideoEditViewModel() {
    }

    /**
     * Lazily creates the single instance under a class lock with a second null check, so
     * concurrent first calls still get one object.
     */
    public static MinivideoEditViewModel newInstance() {

        if (instance == null) {
            synchronized (MinivideoEditViewModel.class) {
                if (instance == null) {
                    instance = new MinivideoEditViewModel();
                }
            }
        }

        return instance;
    }


    @Override
    public NvsStreamingContext getNvsStreamContext() {
        // Falls back to the SDK singleton when init has not run yet or destory has cleared the
        // field.
        return mNvsStreamingContext == null ? NvsStreamingContext.getInstance() : mNvsStreamingContext;
    }

    @Override
    public EditView setView(EditView view, LiveWindow window) {
        this.mLiveWindow = window;
        this.mEditView = view;
        return view;
    }

    public void setCompileView(CompileView view) {
        this.mCompileView = view;
    }

    @Override
    public void init(ArrayList<String> videoPaths, Rational rational) {

        if (ListUtil.isEmpty(videoPaths)) return;
        // Stored before the timeline is built, so a ratio passed in here overrides the 16:9 or
        // 9:16 default picked in getFirstVideoVideoResolution.
        this.rational = rational;
        //获取streaming context的实例
        mNvsStreamingContext = NvsStreamingContext.getInstance();

        // Paths are replaced before createTimeLine because the resolution probe walks this list; a
        // repeated init does not accumulate old paths.
        this.videoPaths.clear();
        this.videoPaths.addAll(videoPaths);
        //创建TimeLine
        createTimeLine();
        //添加多个视频片段到视频轨道上
        appendVideoClips(videoPaths);
        //将视频渲染的位置定位到特定时间点
        seekTimeline(0L, 2);
    }


    //建立timeline
    @Override
    public NvsTimeline createTimeLine() {

        // Width and height come from the first source file, capped and rounded as computed below.
        NvsVideoResolution videoEditRes = getFirstVideoVideoResolution();
        //视频帧率
        NvsRational videoFps = new NvsRational(25, 1);
        //配置音频采样
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        //设置声道数目
        audioEditRes.channelCount = 2;

        //实例化一个timeline
        mNvsTimeLine = mNvsStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        //将timeline和liveWindow关联
        connectTimelineToWindow();

        // If the SDK returns no timeline, the track fields keep their previous values.
        if (mNvsTimeLine != null) {
            //在timeline上添加视频和音频轨道
            mNvsVideoTrack = mNvsTimeLine.appendVideoTrack();
            mNvsAudioTrack = mNvsTimeLine.appendAudioTrack();
        }

        // Callbacks are registered each time a timeline is created, all pointing at this object.
        mNvsStreamingContext.setStreamingEngineCallback(this);
        mNvsStreamingContext.setPlaybackCallback(this);
        mNvsStreamingContext.setPlaybackCallback2(this);
        mNvsStreamingContext.setCompileCallback(this);
        mNvsStreamingContext.setCompileCallback2(this);

        return mNvsTimeLine;
    }


    @Override
    public boolean removeTimeLine() {
        // Detaches the current timeline from the context; the field still refers to it.
        return mNvsStreamingContext.removeTimeline(mNvsTimeLine);
    }


    //将timeline和liveWindow关联
    @Override
    public void connectTimelineToWindow() {
        // Does nothing until both a timeline and a window exist. The attached flag is set only on
        // this path.
        if (mNvsTimeLine != null && mLiveWindow != null) {
            isAttachedLiveWindow = true;
            //将时间轴对象和视频图像预览view进行连接
            mNvsStreamingContext.connectTimelineWithLiveWindow(mNvsTimeLine, mLiveWindow);
            //通过第一个视频文件分辨率改变时间轴的大小
            NvsVideoResolution videoEditRes = getFirstVideoVideoResolution();

            // The resolution is computed again here so the timeline size matches the file probe
            // made with the window now present.
            mNvsTimeLine.changeVideoSize(videoEditRes.imageWidth, videoEditRes.imageHeight);

            // The stored ratio is converted back into a Rational only to produce the string bound
            // to the preview's aspect ratio.
            NvsRational ratio = getCurrentNvsRational();
            Rational rational16_9 = new Rational();
            rational16_9.parseNvsRational(ratio);
            //刷新预览窗口的长宽比
            liveWindowRatio.set(rational16_9.toRatio());

            //将视频渲染的位置定位到特定时间点
            seekTimeline(0L, 2);
        }
    }

    @Override
    public boolean removeRange(long inPoint, long outPoint) {

        if (inPoint < outPoint) {

            boolean success = true;
            long duration = getDuration();

            if (outPoint < duration) {
                // The tail is cut first: removing the head first would shift later content, so
                // outPoint would no longer mark the same frame.
                success = mNvsVideoTrack.removeRange(outPoint, duration, false);
                Log.d(TAG, success + "removeRange() called with: startPos = [" + outPoint + "], endPos = [" + duration + "]");
                Log.d(TAG, "duration =  " + getDuration());
            }

            if (inPoint > 0) {
                success = mNvsVideoTrack.removeRange(0, inPoint, false);
                Log.d(TAG, success + "removeRange() called with: startPos = [0], endPos = [" + inPoint + "]");
            }

            // Trims are cleared because the old bounds no longer match the shortened timeline.
            trimOut.set(0);
            trimIn.set(0);
            return success;
        }
        return true;
    }


    //获取视频文件的输出最佳分辨率
    @Override
    public NvsVideoResolution getFirstVideoVideoResolution() {

        NvsVideoResolution videoResolution = new NvsVideoResolution();

        NvsAVFileInfo avFileInfo = null;

        for (String filePath : videoPaths) {
            avFileInfo = mNvsStreamingContext.getAVFileInfo(filePath);
            if (avFileInfo != null && avFileInfo.getVideoStreamDimension(0).width > 0) {
                break;
            }
        }
        if (avFileInfo != null) {

            boolean isVertical;

            //旋转值为1或3时，宽高互换
            int videoRotation = avFileInfo.getVideoStreamRotation(0);

            // Rotation 1 or 3 means the stream is stored sideways, so width and height are
            // swapped.
            isVertical = videoRotation == 1 || videoRotation == 3;

            videoResolution.imageWidth = isVertical ? avFileInfo.getVideoStreamDimension(0).height : avFileInfo.getVideoStreamDimension(0).width;

            videoResolution.imageHeight = isVertical ? avFileInfo.getVideoStreamDimension(0).width : avFileInfo.getVideoStreamDimension(0).height;

            System.out.println("第一帧画面大小：w=" + videoResolution.imageWidth + "\t h=" + videoResolution.imageHeight);

            // Only a strictly taller frame counts as portrait; a square frame takes the landscape
            // caps.
            boolean isPhoneModel = videoResolution.imageHeight > videoResolution.imageWidth;

            int w = isPhoneModel ? 1080 : 1920;
            int h = isPhoneModel ? 1920 : 1080;

            // Each side is capped on its own, so the aspect can change: 2000x1000 becomes
            // 1920x1000, and 1440x2560 becomes 1080x1920.
            videoResolution.imageWidth = videoResolution.imageWidth <= w ? videoResolution.imageWidth : w;
            videoResolution.imageHeight = videoResolution.imageHeight <= h ? videoResolution.imageHeight : h;

            videoResolution.imagePAR = avFileInfo.getVideoStreamPixelAspectRatio(0);
        } else {
            videoResolution.imageWidth = 1280;
            videoResolution.imageHeight = 720;
            videoResolution.imagePAR = new NvsRational(1, 1);
        }

        //宽度调整为4的倍数，高度调整为偶数
        if (videoResolution.imageWidth % 4 == 1) {
            videoResolution.imageWidth--;
        } else if (videoResolution.imageWidth % 4 == 2) {
            videoResolution.imageWidth += 2;
        } else if (videoResolution.imageWidth % 4 == 3) {
            videoResolution.imageWidth++;
        }

        if (videoResolution.imageHeight % 2 != 0) {
            videoResolution.imageHeight++;
        }
        //设置宽高比例为16:9或9:16
        Rational rational;
        // Equal sides choose the 16:9 branch.
        if (videoResolution.imageWidth >= videoResolution.imageHeight) {
            rational = new Rational(16, 9);
            mLiveWindow.setFillMode(1);
        } else {
            rational = new Rational(9, 16);
            mLiveWindow.setFillMode(MediaScreenUtils.canBe916(videoResolution.imageWidth, videoResolution.imageHeight) ? 0 : 1);
        }
        // The first stored ratio wins, so after one call every later call returns the same ratio
        // regardless of the file.
        rational = this.rational != null ? this.rational : rational;
        this.rational = rational;

        Log.d(TAG, "getFirstVideoVideoResolution() called ratio=" + 1.0f * videoResolution.imageWidth / videoResolution.imageHeight);

        // The window ratio follows the stored ratio, not the computed one, whenever a ratio was
        // already set.
        mLiveWindow.setRatio(rational.toNvsRational());

        return videoResolution;
    }

    @Override
    public NvsRational getCurrentNvsRational() {
        // Before any ratio is stored, 16:9 is reported.
        return (rational == null ? new Rational(16, 9) : rational).toNvsRational();
    }

    //在视频轨的末尾添加新的视频clip，直接返回VideoClip
    @Override
    public NvsVideoClip appendVideoClip(String videoPath) {

        // The total-time display is refreshed after each append, because the timeline length grows
        // with every clip.
        NvsVideoClip videoClip = mNvsVideoTrack.appendClip(videoPath);
        refreshTotalTime();
        return videoClip;
    }

    /**
     * Formats the timeline duration into the bound field and then notifies the view, if one is
     * set.
     */
    private void refreshTotalTime() {
        totalTime.set(TimeUtils.formatTimeStrWithUs(getDuration()));
        if (mEditView!=null)mEditView.onTotalTimeChanged();
    }

    @Override
    public NvsAudioClip appendAudioClip(String filepath) {

        // Clears the track, then appends the same file until the audio is at least as long as the
        // video. A null append ends the loop, so a file that cannot be added does not spin
        // forever. For example, 25 s of video and a 10 s file give three copies, 30 s in all.
        mNvsAudioTrack.removeAllClips();

        while (mNvsAudioTrack.getDuration() < mNvsVideoTrack.getDuration()) {
            if (mNvsAudioTrack.appendClip(filepath) == null) break;
        }

        return null;
    }

    @Override
    public long getCurrentTimePosition() {
        return mNvsStreamingContext.getTimelineCurrentPosition(mNvsTimeLine);
    }

    @Override
    public long getDuration() {
        return mNvsTimeLine.getDuration();
    }

    @Override
    public void toggleState() {

        // The view can veto the toggle by returning false from togglePlay.
        if (mEditView != null && !mEditView.togglePlay())
            return;

        // Any state other than playback, including seeking and stopped, starts playback.
        switch (getCurrentEngineState()) {
            case NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK:
                stopVideo();
                break;
            default:
                playVideo();
                break;
        }
    }

    @Override
    public void setPlayClip(long inPoint, long outPoint) {
        trimIn.set(inPoint);
        trimOut.set(outPoint);
    }

    @Override
    public void playVideo() {

        // Both trim values at 0 count as unset, so playback then starts from the current
        // position instead.
        long inPoint = trimIn.get() > 0 || trimOut.get() > 0 ? trimIn.get() : getCurrentTimePosition();
        // An unset out point plays to the end of the timeline.
        long outPoint = trimOut.get() > 0 ? trimOut.get() : getDuration();

        playVideo(inPoint, outPoint);
    }


    @Override
    public void playVideo(long inPoint, long outPoint) {
        isPlaying.set(true);
        isShowIvToggle.set(false);
        playState.set(1);

        //播放timeline的指定区间
        mNvsStreamingContext.playbackTimeline(mNvsTimeLine, inPoint, outPoint, 1, true, 0);
    }

    //获取当前引擎状态
    @Override
    public int getCurrentEngineState() {
        return mNvsStreamingContext.getStreamingEngineState();
    }

    @Override
    public void stopVideo() {
        // The engine is only stopped while playback is flagged, but the toggle icon is shown again
        // either way.
        if (isPlaying.get() && mNvsStreamingContext != null) {
            mNvsStreamingContext.stop();
        }
        isShowIvToggle.set(true);
    }

    @Override
    public void seekTimeline(long timestamp, int seekShowMode) {
        mNvsStreamingContext.seekTimeline(mNvsTimeLine, timestamp, 1, seekShowMode);
    }

    @Override
    public void updateCaptionStyle() {
        // The caption-style panel is shown only while at least one caption covers the current
        // position.
        isShowCaptionStyle.set(ListUtil.isNotEmpty(getCurrentPositionCaptions()));
    }

    @Override
    public void initSequenceView(List<NvsVideoClip> clips) {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> seqDesc = getThumbnailSequenceDescs(clips);
        mEditView.initTimelineEditor(seqDesc, getDuration());
    }

    @NonNull
    @Override
    public ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> getThumbnailSequenceDescs(List<NvsVideoClip> clips) {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> seqDesc = new ArrayList<>();
        for (NvsVideoClip videoClip : clips) {
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = videoClip.getFilePath();
            desc.trimIn = videoClip.getTrimIn();
            desc.trimOut = videoClip.getTrimOut();
            desc.inPoint = videoClip.getInPoint();
            desc.outPoint = videoClip.getOutPoint();
            desc.stillImageHint = false;
            seqDesc.add(desc);
        }
        return seqDesc;
    }

    @Override
    public List<NvsVideoClip> getVideoClips() {

        List<NvsVideoClip> videoClips = new ArrayList<>();

        int clipCount = mNvsVideoTrack.getClipCount();

        for (int i = 0; i < clipCount; i++) {
            videoClips.add(mNvsVideoTrack.getClipByIndex(i));
        }
        return videoClips;
    }

    @Override
    public void addEffect(SpecialEffectEntity effectEntity) {

        if (effectEntity == null) return;

        if (effectEntity.getType() == 2) {
            mNvsAudioTrack.removeAllClips();
            appendAudioClip(effectEntity.getPath());
            // Theme music is silenced so only the appended track is heard.
            mNvsTimeLine.setThemeMusicVolumeGain(0f, 0f);
        } else if (effectEntity.getType() == 3) {
            if (isInstalled(effectEntity)) {
                mNvsTimeLine.removeCurrentTheme();
                mNvsTimeLine.applyTheme(effectEntity.getAssetPackageId().toString());
                //应用主题后，total时间会改变
                refreshTotalTime();
            }
        } else if (effectEntity.getType() == 1) {
            if (isInstalled(effectEntity)) {
                for (NvsVideoClip videoClip : getVideoClips()) {
                    //移除之前的Effect 滤镜
                    videoClip.removeAllFx();
                    //添加特效信息
                    videoClip.appendPackagedFx(effectEntity.getAssetPackageId().toString());
                }
            }
        }

        // After the seek, playVideo starts from position 0 unless trim bounds are set.
        seekTimeline(0L, 2);
        playVideo();
    }


    /**
     * Installs synchronously and reports success for codes 0 and 2. Code 3 shows a wait message
     * and returns false.
     */
    public boolean isInstalled(SpecialEffectEntity effectEntity) {
        int error = installAssetPackage(effectEntity, true);
        if (error == 3) {
            ToastUtil.showMessage("正在安装素材，请稍后...");
        }
        boolean noErro = error == 0 || error == 2;
        return noErro;
    }


    @Override
    public void removeEffect(int effectType) {

        if (effectType == 2) {
            mNvsAudioTrack.removeAllClips();
        } else if (effectType == 3) {
            mNvsTimeLine.removeCurrentTheme();
            refreshTotalTime();
        } else if (effectType == 1) {
            for (NvsVideoClip videoClip : getVideoClips()) {
                videoClip.removeAllFx();
            }
        }

        seekTimeline(0L, 2);
        playVideo();
    }


    //安装插件 返回该插件安装状态信息
    @Override
    public int installAssetPackage(SpecialEffectEntity effectEntity, boolean sync) {

        if (StringUtil.isNotBlank(effectEntity.getAssetPackageId().toString())) {
            return 0;
        }

        //路径，授权文件，包类型，同步，返回资源包ID
        int error = mNvsStreamingContext.getAssetPackageManager().installAssetPackage(effectEntity.getPath(), effectEntity.getAuthFilePath(), effectEntity.getPacageType(), sync, effectEntity.getAssetPackageId());

        // Codes 0 and 2 are treated as usable; every other code is only logged through
        // doInstallError.
        if (error != 0 && error != 2) {
            doInstallError(effectEntity, error);
        }

        return error;
    }

    //改变声音的增益
    @Override
    public void adjustVolum(int type, float volum) {
        if (type == 0) {
            setVideoVolumeGain(volum, volum);
        } else {
            setAudioVolumeGain(volum, volum);
        }

        seekTimeline(0L, 1);
        playVideo();
    }


    /**
     * 添加字幕
     */
    @Override
    public NvsTimelineCaption addCaption(String content) {

        long currentPosition = getCurrentTimePosition();
        long du = getDuration();
        long defalutDur = 5000000L;

        //默认时长5s，不超过时间轴结尾
        long surPlus = currentPosition + 5000000 > du ? du - currentPosition : defalutDur;

        //在时间轴上添加字幕
        mCurCaption = mNvsTimeLine.addCaption(content, currentPosition, surPlus, null);

        // A null result from the SDK hides the style panel.
        isShowCaptionStyle.set(mCurCaption != null);

        // Seeks to the same position so the new caption is drawn in the preview.
        seekTimeline(getCurrentTimePosition(), 2);

        return mCurCaption;
    }


    @Override
    public NvsTimelineCaption removeCaption(NvsTimelineCaption caption) {

        // The panel state is recomputed afterwards, because the removed caption may have been the
        // only one at this position.
        NvsTimelineCaption removeCaption = mNvsTimeLine.removeCaption(caption);

        updateCaptionStyle();

        return removeCaption;
    }

    @Override
    public NvsTimelineCaption getFirstCaption() {
        return mNvsTimeLine.getFirstCaption();
    }

    @Override
    public NvsTimelineCaption getNextCaption(NvsTimelineCaption caption) {
        return mNvsTimeLine.getNextCaption(caption);
    }

    @Override
    public NvsTimelineCaption getLastCaption() {
        return mNvsTimeLine.getLastCaption();
    }

    @Override
    public void updateCurrentCaptionTimeLine() {
        // Re-seeking to the unchanged position redraws the frame, which makes caption edits
        // visible without playing.
        seekTimeline(getCurrentTimePosition(), 2);
    }

    @Override
    public List<NvsTimelineCaption> getCurrentPositionCaptions() {
        // Lists the captions whose time range covers the current timeline position.
        long currentTimePosititon = getCurrentTimePosition();
        return getCaptionsByPosition(currentTimePosititon);
    }

    @Override
    public List<NvsTimelineCaption> getCaptionsByPosition(long currentTimePosititon) {
        return mNvsTimeLine.getCaptionsByTimelinePosition(currentTimePosititon);
    }

    @Override
    public void changeCaptionColor(NvsTimelineCaption currentCaption, NvsColor color) {
        // A null caption is ignored, and the frame is redrawn only after a change.
        if (currentCaption != null) {
            //改变字幕颜色
            currentCaption.setTextColor(color);
            updateCurrentCaptionTimeLine();
        }
    }

    @Override
    public void changeCaptionStrokeColor(NvsTimelineCaption currentCaption, NvsColor color) {
        if (currentCaption != null) {
            // Enabling the outline also fixes its width at 5.
            currentCaption.setDrawOutline(true);
            currentCaption.setOutlineWidth(5f);
            currentCaption.setOutlineColor(color);
            updateCurrentCaptionTimeLine();
        }
    }

    @Override
    public void changeCaptionSize(NvsTimelineCaption currentCaption, float textSize) {
        if (currentCaption != null) {
            currentCaption.setFontSize(textSize);
            updateCurrentCaptionTimeLine();
        }
    }

    @Override
    public NvsVolume getAudioVolumeGain() {

        // The getters return null before tracks exist; the setters below assume the tracks have
        // been created.
        return mNvsAudioTrack == null ? null : mNvsAudioTrack.getVolumeGain();
    }

    @Override
    public void setAudioVolumeGain(float leftVolume, float rightVolume) {
        mNvsAudioTrack.setVolumeGain(leftVolume, rightVolume);
    }

    @Override
    public NvsVolume getVideoVolumeGain() {
        return mNvsVideoTrack == null ? null : mNvsVideoTrack.getVolumeGain();
    }

    @Override
    public void setVideoVolumeGain(float leftVolume, float rightVolume) {
        mNvsVideoTrack.setVolumeGain(leftVolume, rightVolume);
    }

    @Override
    public void deleteAllVideoClips() {
        // Deletes both the file and its media-store entry. The paths list itself is not cleared.
        if (ListUtil.isNotEmpty(videoPaths)) {
            for (String videoPath : videoPaths) {
                // Only paths under "ZhangMen/minivideo/" are deleted. For each one, its own media
                // entry is removed.
                if (!videoPath.contains("ZhangMen/minivideo/")) {
                    continue;
                }
                FileUtil.deleteFile(videoPath);
                MediaUtils.deleteMediaVideo(new String[]{videoPath});
            }
        }
    }

    @Override
    public void compile(String filepath) {

        //编译方法，结果通过编译回调返回
        mNvsStreamingContext.compileTimeline(
                mNvsTimeLine,
                0,
                getDuration(),
                filepath,
                3,
                2,
                0);
    }

    /**
     * Formats a microsecond position into the bound current-time text.
     */
    public void setCurrentTime(long duration) {
        currentTime.set(TimeUtils.formatTimeStrWithUs(duration));
    }

    @Override
    public String getCoverPath(long seekTo) {

        String fileName = System.currentTimeMillis() + ".jpg";
        String coverPath = MiniConstant.COVER_BITMAP_PATH + fileName;

        // Grabs at the stored ratio, so the resolution step must have run first.
        Bitmap bitmap = mNvsStreamingContext.grabImageFromTimeline(mNvsTimeLine, seekTo, rational.toNvsRational(), 2);
        if (bitmap != null) {
            ImageUtil.saveImageToSDCard(bitmap, MiniConstant.COVER_BITMAP_PATH, fileName);
            // The bitmap is recycled right after saving, so it must not be used after this point.
            bitmap.recycle();
        }
        return coverPath;
    }

    /**
     * Logs the entity and the error code; it does not report them to the user.
     */
    private void doInstallError(SpecialEffectEntity effectEntity, int error) {
        Log.d(TAG, "doInstallError() called with: effectEntity = [" + effectEntity + "], error = [" + error + "]");
    }
    //添加多个视频的片段
    @Override
    public void appendVideoClips(ArrayList<String> videoPaths) {

        for (String videoPath : videoPaths) {
            appendVideoClip(videoPath);
        }

        for (NvsVideoClip nvsVideoClip : getVideoClips()) {
            nvsVideoClip.setSourceBackgroundMode(1);
        }
    }

    @Override
    public void appendAudioClips(ArrayList<String> audioPaths) {
        for (String audioPath : audioPaths) {
            appendAudioClip(audioPath);
        }
    }


    @Override
    public void destory() {
        //注意:调用close方法是结束编辑,如果需要close,则在onDestory中调用.
        // 释放NvsStreamingContext的引用
        NvsStreamingContext.close();
        mNvsStreamingContext = null;
    }


    @Override
    public void unAttachedLiveWindow() {
        mLiveWindow = null;
        isAttachedLiveWindow = false;
    }


    /**
     * 是否关联预览窗口
     */
    private boolean isAttachedLiveWindow;

    @Override
    public boolean requestPermission() {
        return false;
    }

    @Override
    public boolean isAttachedLiveWindow() {
        return mLiveWindow != null && isAttachedLiveWindow;
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        isPlaying.set(false);
        playState.set(2);
        mEditView.onPlaybackStopped(nvsTimeline);
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        playState.set(0);
        mEditView.onPlaybackEOF(nvsTimeline);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long l) {
        currentTime.set(TimeUtils.formatTimeStrWithUs(l));
        mEditView.onPlaybackTimelinePosition(nvsTimeline, l);
        updateCaptionStyle();
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        if (mCompileView != null) {
            mCompileView.showProgress("正在处理：" + progress + "%");
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        if (mCompileView == null) return;
        mCompileView.hideProgress();
        mCompileView.onCompileResult(true, false);
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        if (mCompileView == null) return;
        mCompileView.hideProgress();
        mCompileView.onCompileResult(false, false);
    }

    @Override
    public void onCompileCompleted(NvsTimeline nvsTimeline, boolean b) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onStreamingEngineStateChanged(int state) {

        if (mEditView != null) {
            mEditView.onStreamingEngineStateChanged(state);
        }

        switch (state) {
            case NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING:
            case NvsStreamingContext.STREAMING_ENGINE_STATE_STOPPED:
                isPlaying.set(false);
                isShowIvToggle.set(true);
                break;
            case NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK:
                isPlaying.set(true);
                isShowIvToggle.set(false);
                break;
        }
    }
}

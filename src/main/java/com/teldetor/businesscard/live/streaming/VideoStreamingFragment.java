/*
 * Runs the broadcaster side of a camera live stream with co-host video windows, and, when
 * mLiveSource is 9, lets the broadcaster push gallery images instead of the camera picture.
 * initStreamingManager builds an RTCMediaStreamingManager once camera and microphone permission is
 * granted, using a portrait profile that crops a centered 16:9 band computed by calculateCut;
 * switchOrientation and setSDKCutEnabled later swap that crop for the full frame. Picked or cached
 * images go into mDocs and are shown in a ViewPager whose selected page becomes the SDK's
 * picture-streaming file, while switchDocOrCamera toggles picture versus camera output and
 * mIsPreferDoc records the choice for the base class. Delayed work (zoom, focus, kick-out
 * permission) goes through the base handler into onHandleMessage, and onPause clears it.
 */
package com.teldetor.businesscard.live.streaming;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.im.ui.SimpleTeamChatFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.impl.DocDaoImpl;
import com.teldetor.businesscard.live.streaming.bean.RtcUserInfo;
import com.teldetor.businesscard.live.ui.adapter.DocumentPageAdapter;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.qiniu.pili.droid.rtcstreaming.RTCRemoteWindowEventListener;
import com.qiniu.pili.droid.rtcstreaming.RTCStartConferenceCallback;
import com.qiniu.pili.droid.rtcstreaming.RTCVideoWindow;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.WatermarkSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public class VideoStreamingFragment extends StreamingFragment implements CameraPreviewFrameView.Listener {
    /**
     * Touch surface placed inside the AspectFrameLayout; its tap and pinch callbacks arrive in
     * onSingleTapUp and onZoomValueChanged.
     */
    private CameraPreviewFrameView mCameraPreviewFrameView;
    private RTCConferenceOptions mOptions;
    private CameraStreamingSetting mCameraStreamingSetting;
    private StreamingProfile mProfile;

    private Button mCameraSwitch;
    private Button mBtnBeauty;
    private Button mBtnFullScreen;

    /**
     * Cycled by Switcher modulo the camera count and compared against CAMERA_FACING_ID ordinals;
     * starts at 0.
     */
    private int mCurrentCamFacingIndex;
    /**
     * Last clamped zoom level, written by onZoomValueChanged and read later when MSG_SET_ZOOM is
     * handled, so the handler always applies the newest value.
     */
    private int mCurrentZoom = 0;
    private static final int MSG_SET_ZOOM = 11;
    /**
     * Delay before a queued zoom is applied; while one is pending, further pinch updates only
     * change mCurrentZoom, giving at most one setZoomValue per 33 ms.
     */
    private static final int ZOOM_MINIMUM_WAIT_MILLIS = 33;
    private static final int MSG_START_FOCUS = 13;

    protected boolean mIsFaceBeautyEnable = true;
    protected static final int MSG_RTC_VIDEO_CAN_KICKOUT = 251;

    private View mViewTips;
    /**
     * Width and height of the portrait crop, filled by calculateCutSize; both forced even.
     */
    private Point mCutEncodingSize;
    /**
     * Top-left corner of the portrait crop, filled by calculateCutPosition; x is always 0 and y is
     * forced even.
     */
    private Point mCutEncodingPosition;

    /**
     * Static flag, true between onResume and onPause of any instance.
     */
    public static boolean IS_VIDEO_STREAMING = false;
    /**
     * Created in each onResume and dropped in onPause; camera_switch clicks post it with a delay.
     */
    private Switcher mSwitcher;

    private RelativeLayout mLayoutDocWindow;

    private FrameLayout mLayoutUserA;
    private TextView mTvJoinHintA;
    private RTCVideoWindow mRTCVideoWindowA;
    /**
     * Stays false until MSG_RTC_VIDEO_CAN_KICKOUT arrives 15 seconds after setUserCanBeKicked;
     * btn_kickout_a only acts when it is true.
     */
    private boolean mCanKickoutUserA = false;

    private FrameLayout mLayoutUserB;
    private TextView mTvJoinHintB;

    private OnScreenSizeListener mOnScreenSizeListener;

    /**
     * True while images, not the camera, are the chosen output; updateDocUi sets it and
     * shouldSwitchToDoc and onStopStreaming pass it to the base class.
     */
    protected boolean mIsPreferDoc = false;

    private Button mBtnSelectDoc;//选择ppt的按钮，仅针对ppt推流
    private TextView mTvCameraCloseTip;
    private DocDaoImpl mDocDao;
    /**
     * Path of the image currently streamed; onDocAdded looks it up in mDocs to pick the pager
     * position.
     */
    private String mCurDocPath;
    /**
     * Kept so onRequestPermissionsResult can rerun initStreamingManager with the same
     * configuration after the user grants permission.
     */
    private JSONObject mStreamingJson; //缓存推流配置信息

    /**
     * The same list object is handed to DocumentPageAdapter; every addition goes into this list
     * and is followed by notifyDataSetChanged in onDocAdded.
     */
    private List<ImageBean> mDocs = new ArrayList<>();
    private DocumentPageAdapter mPageAdapter;
    private PPTHackyViewPager mViewPager;
    private DocIndicator mDocIndicator;
    private ImageView mIvPptFlag; //ppt悬浮牌
    private GYImageView mIvDocPreview;//推流窗口缩小时的图片预览

    /**
     * Built on first use by showGalleryTipsDialog and reused afterwards.
     */
    private AlertDialog mGalleryDialog;//选择图片的确认提示框


    /**
     * Adds the watermark type to the base bundle; initStreamingManager reads it back with
     * WATERMARK_TYPE_LOGO as the default.
     */
    public static VideoStreamingFragment newInstance(String title,
                                                     int liveType,
                                                     String secHand,
                                                     LiveBean liveBean,
                                                     String accessToken,
                                                     int liveSource,
                                                     int watermarkType) {
        VideoStreamingFragment fragment = new VideoStreamingFragment();
        Bundle args = buildBundle(title, liveType, secHand, liveBean, accessToken, liveSource);
        args.putInt("watermarkType", watermarkType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_streaming;
    }

    @Override
    protected void initStreamingManager(JSONObject streamingJson) {
        // Cached before the permission check so a later grant can rebuild the manager from it.
        mStreamingJson = streamingJson;
        // Without permission the method stops here; the grant result in onRequestPermissionsResult
        // calls this method again.
        if (!checkPermission()) {
            return;
        }
        // The crop must be computed before the profile below uses mCutEncodingSize and
        // mCutEncodingPosition.
        calculateCut();
        AspectFrameLayout afl = (AspectFrameLayout) $(mRoot, R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        // The preview view is created in code, given the fixed id camera_preview_id and added to
        // the AspectFrameLayout that the manager renders into.
        mCameraPreviewFrameView = new CameraPreviewFrameView(getContext());
        mCameraPreviewFrameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCameraPreviewFrameView.setListener(this);
        mCameraPreviewFrameView.setId(R.id.camera_preview_id);
        afl.addView(mCameraPreviewFrameView);
        int watermarkType = getArguments().getInt("watermarkType", StreamingUtils.WATERMARK_TYPE_LOGO);
        // Draws the watermark from the circle's name and code into a file whose path feeds the
        // WatermarkSetting.
        String watermarkFile = StreamingUtils.saveWatermark(getResources(), watermarkType, mCircleBean.name, mCircleBean.code);
        WatermarkSetting watermarkSetting = StreamingUtils.buildWatermarkSetting(getActivity(), watermarkFile);
        mCameraStreamingSetting = StreamingUtils.buildCameraStreamingSetting(true);
        // Uses the application context and software video and audio codecs.
        mCameraStreamingManager = new RTCMediaStreamingManager(getActivity().getApplicationContext(), afl, mCameraPreviewFrameView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        mCameraStreamingManager.setDebugLoggingEnabled(false);
        mOptions = StreamingUtils.buildVideoRTCConferenceOptions(true);
        mCameraStreamingManager.setConferenceOptions(mOptions);
        mProfile = StreamingUtils.buildVideoStreamingProfile(mStreamingJson);
        // Starts in portrait with the centered crop: a region of mCutEncodingSize at
        // mCutEncodingPosition inside a frame described as STREAMING_SIZE.y wide and
        // STREAMING_SIZE.x high.
        mProfile.setPreferredVideoEncodingSize(mCutEncodingSize.x, mCutEncodingSize.y, mCutEncodingPosition, StreamingUtils.STREAMING_SIZE.y, StreamingUtils.STREAMING_SIZE.x);
        MicrophoneStreamingSetting microphoneStreamingSetting = StreamingUtils.buildMicrophoneStreamingSetting();
        // All listeners are registered before prepare so no early state or status event is lost.
        mCameraStreamingManager.setStreamStatusCallback(mStreamStatusCallback);
        mCameraStreamingManager.setStreamingStateListener(mStreamingStateChangeListener);
        mCameraStreamingManager.setConferenceStateListener(mRTCStreamingStateChangedListener);
        mCameraStreamingManager.setRemoteWindowEventListener(mRTCRemoteWindowEventListener);
        mCameraStreamingManager.setUserEventListener(mRTCUserEventListener);
        mCameraStreamingManager.prepare(mCameraStreamingSetting, microphoneStreamingSetting, watermarkSetting, mProfile);
        // Focuses on the preview center half a second after prepare, through MSG_START_FOCUS and
        // startFocus.
        mHandler.sendEmptyMessageDelayed(MSG_START_FOCUS, 500);
        setRTCStartConferenceCallback(new RTCStartConferenceCallback() {
            @Override
            public void onStartConferenceSuccess() {
            }

            @Override
            public void onStartConferenceFailed(int i) {
            }
        });
        // Adds the chat panel once the streaming manager exists.
        showChatFragment();
    }

    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    protected void initViews() {
        // The tips view is always hidden on entry; btn_ok and switchOrientation only ever hide it
        // again.
        mViewTips = $r(mRoot, R.id.tips);
        mViewTips.setVisibility(View.GONE);
        $c(mRoot, R.id.btn_ok);
        mCameraSwitch = (Button) $r(mRoot, R.id.camera_switch);
        mBtnBeauty = (Button) $r(mRoot, R.id.streaming_beauty);
        mBtnBeauty.setBackgroundResource(R.drawable.live_beauty_on);
        mBtnFullScreen = (Button) $r(mRoot, R.id.streaming_fullscreen);

        // The fullscreen button starts hidden, so switchOrientation is reached from
        // onFullscreenBack unless the button is shown elsewhere.
        mBtnFullScreen.setVisibility(View.GONE);
        $c(mRoot, R.id.btn_kickout_a
                , R.id.btn_kickout_b);
        mLayoutUserA = (FrameLayout) $r(mRoot, R.id.layout_remote_window_a);
        mTvJoinHintA = (TextView) $r(mRoot, R.id.tv_join_hint_a);
        mLayoutUserB = (FrameLayout) $r(mRoot, R.id.layout_remote_window_b);
        mTvJoinHintB = (TextView) $r(mRoot, R.id.tv_join_hint_b);
        // Sizes remote windows A and B for the current mIsFullscreen value.
        configRemoteWindowSize();
        mTvJoinHintA.setOnClickListener(null);

        //ppt直播相关
        if (mLiveSource == 9) {
            mBtnSelectDoc = (Button) $r(mRoot, R.id.select_doc);
            mBtnSelectDoc.setVisibility(View.VISIBLE);
            // Image-streaming views, all used by updateDocUi and onDocAdded; these fields stay
            // null when mLiveSource is not 9.
            mViewPager = (PPTHackyViewPager) $(mRoot, R.id.vp_docs);
            mLayoutDocWindow = (RelativeLayout) $r(mRoot, R.id.layout_doc_window);
            mLayoutDocWindow.setVisibility(View.GONE);
            mTvCameraCloseTip = (TextView) $(mRoot, R.id.tv_camera_close_tip);
            mIvPptFlag = (ImageView) $(mRoot, R.id.iv_ppt_flag);
            mIvDocPreview = (GYImageView) $(mRoot, R.id.iv_doc_preview);
            mDocIndicator = (DocIndicator) $(mRoot, R.id.doc_indicator);
            mDocIndicator.setUploadEnabled(false);
            mPageAdapter = new DocumentPageAdapter(getActivity(), mDocs);
            mPageAdapter.setIndicatorEnabled(false);
            mPageAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewPager.setAdapter(mPageAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // A page swipe changes the streamed image to that page's file and moves the
                    // 1-based indicator, e.g. position 2 shows 3.
                    mCurDocPath = mDocs.get(position).path;
                    mCameraStreamingManager.setPictureStreamingFilePath(mCurDocPath);
                    mDocIndicator.setCurrent(position + 1);
                    Log.i("PicStreaming", "position is  " + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mDocDao = new DocDaoImpl();
            // Loads images cached for this circle from an earlier session.
            List<ImageBean> last = mDocDao.getLastDocCache(mCircleBean.id);
            if (ListUtil.isEmpty(last)) {
                showNoDocDialog();
            } else {
                // 去掉路径为空或文件已不存在的缓存图片
                for (Iterator<ImageBean> iterator = last.iterator(); iterator.hasNext(); ) {
                    ImageBean imageBean = iterator.next();
                    if (StringUtil.isEmpty(imageBean.getPath()) || !isDocExist(imageBean.getPath())) {
                        iterator.remove();
                    }
                }
                // If every cached image was dropped, the user is asked to pick new images instead
                // of offered an empty cache.
                if (ListUtil.isEmpty(last)) {
                    showNoDocDialog();
                } else {
                    showUseCacheDocDialog(last);
                }
            }
        }
    }

    /**
     * Prompt with a single button that opens the gallery tips dialog; it can be cancelled, leaving
     * mDocs empty.
     */
    private void showNoDocDialog() {
        new ConfirmDialog(getActivity()).setTitle("\u8bf7\u9009\u62e9\u5e7b\u706f\u7247\u56fe\u7247\u518d\u5f00\u59cb\u76f4\u64ad")
                .setSingleButtonListener("\u9009\u62e9\u56fe\u7247",
                        new ConfirmDialog.OnConfirmDialogClickListener() {
                            @Override
                            public void onClick(ConfirmDialog dialog, View v) {
                                showGalleryTipsDialog();
                                dialog.dismiss();
                            }
                        })
                .setCancelable(true).show();
    }

    /**
     * Shown by goGallery when mDocs already holds 99 or more images.
     */
    private void showDocLimitDialog() {
        new ConfirmDialog(getActivity()).setTitle("\u56fe\u7247\u9009\u62e9\u4e0d\u80fd\u8d85\u8fc799\u5f20")
                .setSingleButtonListener("\u6211\u77e5\u9053\u4e86",
                        null)
                .show();
    }

    /**
     * Offers the cached images in a dialog that cannot be cancelled, so the user must either
     * discard the cache or use it.
     */
    private void showUseCacheDocDialog(final List<ImageBean> imgs) {
        new ConfirmDialog(getActivity()).setTitle("\u662f\u5426\u4f7f\u7528\u4e0a\u6b21\u9009\u62e9\u7684\u5e7b\u706f\u7247\u56fe\u7247")
                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) { //删除
                        // Discarding deletes this circle's cache and falls back to the pick-images
                        // prompt.
                        dialog.dismiss();
                        if (mDocDao != null) {
                            mDocDao.deleteCache(mCircleBean.id);
                        }
                        showNoDocDialog();
                    }
                }, "\u4f7f\u7528", new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {
                        dialog.dismiss();
                        // Using the cache starts on its first image; imgs is non-empty here
                        // because initViews only calls this with a non-empty list.
                        mCurDocPath = imgs.get(0).path;
                        mDocs.addAll(imgs);
                        onDocAdded(mDocs);
                    }
                })
                .setCancelable(false).show();
    }

    //切换ppt和摄像头推流
    private void switchDocOrCamera(boolean updateDoc) {
        // While live, the SDK must accept the picture/camera toggle first; if it refuses, neither
        // the crop nor the UI changes.
        if (isSteaming()) {
            if (!mCameraStreamingManager.togglePictureStreaming()) {    //首先确保ok
                return;
            }
        }
        // In fullscreen the frame is already uncropped, so only portrait switches the crop: off
        // for images, on for camera.
        if (!mIsFullscreen) {    //竖屏下区分ppt推流与摄像头推流
            setSDKCutEnabled(!updateDoc);
        }
        updateDocUi(updateDoc);
    }

    //是否推送ppt
    private void updateDocUi(boolean updateDoc) {
        // With no images there is nothing to switch to, so the document window is hidden and
        // mIsPreferDoc is left as it was.
        if (ListUtil.isNotEmpty(mDocs)) {
            mLayoutDocWindow.setVisibility(View.VISIBLE);
            // Image mode shows the pager, indicator and camera-closed tip and hides the
            // camera-only controls.
            if (updateDoc) {
                mViewPager.setVisibility(View.VISIBLE);
                mTvCameraCloseTip.setVisibility(View.VISIBLE);
                mIvPptFlag.setVisibility(View.GONE);
                mIvDocPreview.setVisibility(View.GONE);
                mDocIndicator.setVisibility(View.VISIBLE);
                mBtnBeauty.setVisibility(View.GONE);
                mCameraSwitch.setVisibility(View.GONE);
                mIsPreferDoc = true;
            } else {
                mViewPager.setVisibility(View.GONE);
                mTvCameraCloseTip.setVisibility(View.GONE);
                // Camera mode turns the document window into a small thumbnail of the first image
                // and restarts camera capture.
                mIvDocPreview.setImage(mDocs.get(0).path, 360, 200);
                mIvDocPreview.setVisibility(View.VISIBLE);
                mIvPptFlag.setVisibility(View.VISIBLE);
                mDocIndicator.setVisibility(View.GONE);
                mCameraSwitch.setVisibility(View.VISIBLE);
                mBtnBeauty.setVisibility(View.VISIBLE);
                mCameraStreamingManager.startCapture();
                mIsPreferDoc = false;
            }
        } else {
            mLayoutDocWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Enabled restores the portrait crop used at startup; disabled encodes the full STREAMING_SIZE
     * frame from (0,0).
     */
    private void setSDKCutEnabled(boolean enabled) {
        if (enabled) {
            mProfile.setPreferredVideoEncodingSize(mCutEncodingSize.x, mCutEncodingSize.y, mCutEncodingPosition, StreamingUtils.STREAMING_SIZE.y, StreamingUtils.STREAMING_SIZE.x);
        } else {
            mProfile.setPreferredVideoEncodingSize(StreamingUtils.STREAMING_SIZE.x, StreamingUtils.STREAMING_SIZE.y, new Point(0, 0), StreamingUtils.STREAMING_SIZE.x, StreamingUtils.STREAMING_SIZE.y);
        }
        // The profile is pushed again and an orientation change is signalled so the manager
        // applies the new encoding size.
        mCameraStreamingManager.setStreamingProfile(mProfile);
        mCameraStreamingManager.notifyActivityOrientationChanged();
    }

    @Override
    protected boolean shouldSwitchToDoc() {
        return mIsPreferDoc;
    }

    @Override
    protected void onDocStreamingFailed() {
        mIsPreferDoc = false;
        if (!mIsFullscreen) {    //竖屏下区分ppt推流与摄像头推流
            setSDKCutEnabled(true);
        }
        updateDocUi(false);
    }

    /**
     * 进入相册选择图片提示框
     */
    private void showGalleryTipsDialog() {
        // The dialog is inflated once; its button closes it and opens the gallery.
        if (mGalleryDialog == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_doc_gallerry, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(view);
            View btnToGalleryBtn = view.findViewById(R.id.tv_to_gallery);
            btnToGalleryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGalleryDialog.dismiss();
                    goGallery();
                }
            });
            mGalleryDialog = builder.create();
            mGalleryDialog.setCancelable(false);
        }
        // Guards against showing the same dialog twice when the prompt is triggered again while
        // open.
        if (mGalleryDialog != null && !mGalleryDialog.isShowing()) {
            mGalleryDialog.show();
        }
    }

    /**
     * 去相册选择图片
     */
    private void goGallery() {
        // Only image streaming uses the gallery.
        if (mLiveSource != 9) {
            return;
        }
        // Up to 9 images per pick, capped so the total stays at most 99: e.g. with 95 images
        // selectcount is 4, with 99 or more the limit dialog is shown and nothing opens; up to 90
        // images the full 9 still fit.
        int selectcount = 9;
        if (ListUtil.getSize(mDocs) >= 99) {
            showDocLimitDialog();
            return;
        } else if (ListUtil.getSize(mDocs) > 90) {
            //图片总数不能超过99张
            selectcount = 99 - ListUtil.getSize(mDocs);
        }
        // Result arrives asynchronously in galleryCallBack.
        ImageSelectorHelper.getInstance().openMultiGallery(getActivity(), 2, selectcount, galleryCallBack);
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallBack = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
            if (ListUtil.isNotEmpty(resultList)) {
                // Each picked photo becomes an ImageBean tagged with the circle id, which is the
                // key the cache is later read and deleted by.
                List<ImageBean> imgBeans = new ArrayList<>(resultList.size());
                for (PhotoInfo photoInfo : resultList) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.bizId = mCircleBean.id;
                    imageBean.path = photoInfo.getPhotoPath();
                    imgBeans.add(imageBean);
                }
                // The current image changes only when the list was empty, so adding more keeps the
                // image being streamed.
                if (ListUtil.getSize(mDocs) <= 0) {
                    mCurDocPath = imgBeans.get(0).path;
                }
                mDocs.addAll(imgBeans);
                onDocAdded(mDocs);
                // Only the new batch is saved to the cache, not the whole list.
                saveDocsToDB(imgBeans);
            } else {
                // An empty pick reopens the prompt so image streaming is not left without images.
                showNoDocDialog();
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * 保存上传的图片组到本地数据库
     */
    private void saveDocsToDB(List<ImageBean> list) {
        // Writes the given images to the local cache that initViews reads back through
        // getLastDocCache.
        mDocDao.saveDocCache(list);
    }

    /**
     * Switches output to images, then positions the pager on mCurDocPath; if that path is not in
     * mDocs the pager and indicator keep their old state.
     */
    private void onDocAdded(List<ImageBean> imgBeans) {
        if (ListUtil.isNotEmpty(imgBeans)) {
            switchDocOrCamera(true);
            mViewPager.setVisibility(View.VISIBLE);
            mDocIndicator.setVisibility(View.VISIBLE);
            int currPosition = getDocPosition(mCurDocPath);
            if (currPosition >= 0) {
                // Tells the SDK which file to stream before the pager is rebuilt.
                mCameraStreamingManager.setPictureStreamingFilePath(mCurDocPath);
                mDocIndicator.setTotal(mDocs.size());
                mDocIndicator.setCurrent(currPosition + 1);
                mPageAdapter.notifyDataSetChanged();
                // The adapter is set again after notifyDataSetChanged so the pager rebuilds its
                // pages before setCurrentItem moves to the streamed image.
                mViewPager.setAdapter(mPageAdapter);
                mViewPager.setCurrentItem(currPosition);
            }
        }
    }

    /**
     * Returns the index of the first image whose non-empty path equals path, or -1 when path is
     * empty or absent.
     */
    private int getDocPosition(String path) {
        for (int i = 0; i < mDocs.size(); i++) {
            String tempPth = mDocs.get(i).path;
            if (StringUtil.isNotEmpty(tempPth) && StringUtil.equals(tempPth, path)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isDocExist(String path) {
        return new File(path).exists();
    }

    private SimpleTeamChatFragment mSimpleChatFragment;

    /**
     * Does nothing without circle data; the chat fragment is created and added into chat_content
     * once, and later calls only show it.
     */
    public void showChatFragment() {
        if (mCircleBean == null) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (mSimpleChatFragment == null) {
            mSimpleChatFragment = SimpleTeamChatFragment.newInstance(mCircleBean.tid + "", mCircleBean.getId());
            ft.add(R.id.chat_content, mSimpleChatFragment);
        }
        // commitAllowingStateLoss lets this run after the host has saved its state without
        // throwing.
        ft.show(mSimpleChatFragment).commitAllowingStateLoss();
    }

    public void hideChatFragment() {
        if (mSimpleChatFragment != null && mSimpleChatFragment.isAdded()) {
            getFragmentManager().beginTransaction().hide(mSimpleChatFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStartClicked() {
        // Refocuses on the preview center when streaming starts.
        startFocus();
    }

    @Override
    protected boolean onStartClickBefore() {
        // Returns true after prompting when image streaming has no images yet; otherwise false and
        // the base class continues.
        if (mLiveSource == 9 && ListUtil.isEmpty(mDocs)) {
            showNoDocDialog();
            return true;
        }
        return false;
    }

    @Override
    protected void onStopStreaming() {
        super.onStopStreaming();
        // Records whether streaming stopped while images were the output.
        mIsStopInPic = mIsPreferDoc;
    }

    public void startFocus() {
        if (mCameraStreamingManager == null) {
            return;
        }
        // Posted to the view so its width and height are measured before the center point is
        // computed, e.g. 1080x1920 taps at (540, 960).
        mCameraPreviewFrameView.post(new Runnable() {
            @Override
            public void run() {
                int centerX = mCameraPreviewFrameView.getWidth() / 2;
                int centerY = mCameraPreviewFrameView.getHeight() / 2;
                mCameraStreamingManager.doSingleTapUp(centerX, centerY);
            }
        });
    }

    @Override
    protected boolean checkPermission() {
        // Requests camera and microphone permission with request code 1, the code that
        // onRequestPermissionsResult checks.
        return getActivity() != null
                && PermissionUtil.check(getActivity(),
                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"},
                1);
    }

    @Override
    public void onResume() {
        super.onResume();
        IS_VIDEO_STREAMING = true;
        if (mCameraStreamingManager != null) {
            // Capture restarts on every resume because onPause stops it.
            mCameraStreamingManager.startCapture();
        }
        mSwitcher = new Switcher();
    }

    @Override
    public void onPause() {
        super.onPause();
        IS_VIDEO_STREAMING = false;
        // Remembers that a stream was live or connecting so onStreamResumeReady reconnects it.
        if (this.isConnecting() || this.isSteaming()) {
            mOnPause = true;
        }
        if (mCameraStreamingManager != null) {
            mCameraStreamingManager.stopCapture();
            // An RTC conference is stopped on pause only when the base class holds RTC
            // authorization.
            if (mHasRTCAuth) {
                stopConference();
            }
        }
        mSwitcher = null;
        // Drops every pending message and runnable, including queued zoom, focus, kick-out and
        // camera switch work.
        mHandler.removeCallbacksAndMessages(null);
        if (mClockTask != null) {
            mClockTask.cancel();
            mStartTiming = false;
        }
    }

    @Override
    protected void onStreamResumeReady() {
        super.onStreamResumeReady();
        // Only a stream interrupted by onPause is reconnected, and the flag is cleared so it
        // happens once.
        if (mOnPause) {
            mOnPause = false;
            // The loading view is posted to the UI thread because this callback may arrive on
            // another thread.
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoStreamingFragment.this.showLoading();
                }
            });
            connecting(true);
        }
    }

    @Override
    protected void onPrepareCreateRelay() {
        super.onPrepareCreateRelay();
        // Before a relay is created the cached images for this circle are deleted.
        if (mLiveSource == 9 && mDocDao != null) {
            mDocDao.deleteCache(mCircleBean.id);
        }
    }

    @Override
    protected void onFullscreenBack() {
        switchOrientation();
    }

    @Override
    protected void showPlay(boolean isGoToPlay) {
        super.showPlay(isGoToPlay);
        if (mLiveSource == 9) {
            // The select-images button is available only before streaming and hidden once
            // streaming shows.
            mBtnSelectDoc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showStreaming() {
        super.showStreaming();
        if (mLiveSource == 9) {
            mBtnSelectDoc.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i("StreamingFragment", "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
        // Taps are forwarded to the SDK for focus only while streaming; any error from the SDK is
        // logged and swallowed, and the tap is still consumed.
        if (isSteaming()) {
            try {
                mCameraStreamingManager.doSingleTapUp((int) e.getX(), (int) e.getY());
            } catch (Exception ep) {
                ep.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float factor) {
        if (isSteaming() && mCameraStreamingManager.isZoomSupported()) {
            // Scales the pinch factor to the camera range and clamps it: e.g. mMaxZoom 30 gives 15
            // for factor 0.5 and 30 for factor 1.2.
            mCurrentZoom = (int) (mMaxZoom * factor);
            mCurrentZoom = Math.min(mCurrentZoom, mMaxZoom);
            mCurrentZoom = Math.max(0, mCurrentZoom);
            Log.d("StreamingFragment", "zoom ongoing, scale: " + mCurrentZoom + ",factor:" + factor + ",maxZoom:" + mMaxZoom);
            // Returns true only when a new MSG_SET_ZOOM was queued; updates while one is pending
            // just refresh mCurrentZoom.
            if (!mHandler.hasMessages(MSG_SET_ZOOM)) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ZOOM), ZOOM_MINIMUM_WAIT_MILLIS);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SET_ZOOM:
                mCameraStreamingManager.setZoomValue(mCurrentZoom);
                break;
            case MSG_START_FOCUS:
                startFocus();
                break;
            case MSG_RTC_VIDEO_CAN_KICKOUT:
                // Unlocks kicking out the first co-host once the 15 second delay from
                // setUserCanBeKicked has elapsed.
                mCanKickoutUserA = true;
                break;
        }
    }

    public void setOnScreenSizeListener(OnScreenSizeListener listener) {
        mOnScreenSizeListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_doc_window:
                // Tapping the document window flips between image and camera output.
                switchDocOrCamera(!mIsPreferDoc);
                break;
            case R.id.select_doc:
                showGalleryTipsDialog();
                break;
            case R.id.streaming_beauty:
                if (mCameraStreamingManager != null) {
                    // Toggles the beauty filter and keeps the button image matching it.
                    mIsFaceBeautyEnable = !mIsFaceBeautyEnable;
                    mBtnBeauty.setBackgroundResource(mIsFaceBeautyEnable ? R.drawable.live_beauty_on : R.drawable.live_beauty_off);
                    mCameraStreamingManager.setVideoFilterType(
                            mIsFaceBeautyEnable ? CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY : CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE
                    );
                }
                break;
            case R.id.btn_ok: //选择小助手知道我了
                mViewTips.setVisibility(View.GONE);
                if (mIsFullscreen) {
                    showChatFragment();
                }
                break;
            case R.id.streaming_fullscreen:
                if (mCameraStreamingManager == null) {
                    return;
                }
                Log.i("VideoStreaming", mIsFullscreen ? "\u534a\u5c4f\u5207\u6362\u4e2d..." : "\u5168\u5c4f\u5207\u6362\u4e2d...");
                switchOrientation();
                break;
            case R.id.camera_switch:
                // Pending switches are removed first, so rapid taps within 100 ms collapse into
                // one camera change.
                mHandler.removeCallbacks(mSwitcher);
                mHandler.postDelayed(mSwitcher, 100);
                break;
            case R.id.btn_kickout_a:
                // Before the delay has passed, a dialog is shown instead; after it, the first user
                // in mCurrentUsers is kicked out if any is connected.
                if (mCanKickoutUserA) {
                    if (ListUtil.getSize(mCurrentUsers) > 0) {
                        doKickout(mCurrentUsers.get(0), null);
                    }
                } else {
                    new ConfirmDialog(getActivity()).setTitle("\u6b63\u5728\u8fde\u7ebf\u4e2d\uff0c\u6682\u4e0d\u80fd\u7ed3\u675f\u8fde\u7ebf").show();
                }
                break;
        }
    }

    //配置小窗口的大小
    private void configRemoteWindowSize() {
        // Co-host windows take three tenths of the screen: in portrait a 1080 wide screen gives
        // 324 by 1080*9/16*3/10 = 182 pixels; fullscreen uses SCREEN_HEIGHT for width and
        // SCREEN_WIDTH for height.
        ViewGroup.LayoutParams paramsA = mLayoutUserA.getLayoutParams();
        ViewGroup.LayoutParams paramsB = mLayoutUserB.getLayoutParams();
        if (mIsFullscreen) {
            paramsA.width = paramsB.width = 3 * Mobile.SCREEN_HEIGHT / 10;
            paramsA.height = paramsB.height = 3 * Mobile.SCREEN_WIDTH / 10;
            mTvJoinHintA.setTextSize(15);
            mTvJoinHintB.setTextSize(15);
        } else {
            paramsA.width = paramsB.width = 3 * Mobile.SCREEN_WIDTH / 10;
            paramsA.height = paramsB.height = Mobile.SCREEN_WIDTH * 9 / 16 * 3 / 10;
            mTvJoinHintA.setTextSize(13);
            mTvJoinHintB.setTextSize(13);
        }
        mLayoutUserA.setLayoutParams(paramsA);
        mLayoutUserB.setLayoutParams(paramsB);
    }

    /**
     * Both layouts start the mixed-in remote window at x 0.6666667 with width 0.33333334, which
     * sum to 1 so it meets the right edge; only the vertical values differ between fullscreen and
     * portrait.
     */
    private void configRemoteWindowMixPosition(RTCVideoWindow remoteWindow) {
        if (mIsFullscreen) {
            StreamingUtils.configRemoteWindow(remoteWindow, new PointF(0.6666667f, 0.20f), new PointF(0.33333334f, 0.33333334f));
        } else {
            StreamingUtils.configRemoteWindow(remoteWindow, new PointF(0.6666667f, 0.4050781f), new PointF(0.33333334f, 0.10546875f));
        }
    }

    private void configDocWindowSize() {
        ViewGroup.LayoutParams paramsA = mLayoutUserA.getLayoutParams();
        ViewGroup.LayoutParams paramsB = mLayoutUserB.getLayoutParams();
        if (mIsFullscreen) {
            paramsA.width = paramsB.width = 3 * Mobile.SCREEN_HEIGHT / 10;
            paramsA.height = paramsB.height = 3 * Mobile.SCREEN_WIDTH / 10;
            mTvJoinHintA.setTextSize(15);
            mTvJoinHintB.setTextSize(15);
        } else {
            paramsA.width = paramsB.width = 3 * Mobile.SCREEN_WIDTH / 10;
            paramsA.height = paramsB.height = Mobile.SCREEN_WIDTH * 9 / 16 * 3 / 10;
            mTvJoinHintA.setTextSize(13);
            mTvJoinHintB.setTextSize(13);
        }
        mLayoutUserA.setLayoutParams(paramsA);
        mLayoutUserB.setLayoutParams(paramsB);
    }

    private void calculateCut() {
        calculateCutPosition();
        calculateCutSize();
    }

    /**
     * Centers a 16:9 band vertically: with a hypothetical STREAMING_SIZE of x=1280, y=720, the
     * band height is 405, the top is (1280-405)/2 = 437 and is rounded down to 436.
     */
    private void calculateCutPosition() {
        long temp = StreamingUtils.STREAMING_SIZE.y * 9L / 16L;
        long top = (StreamingUtils.STREAMING_SIZE.x - temp) / 2L;
        mCutEncodingPosition = new Point();
        mCutEncodingPosition.x = 0;
        mCutEncodingPosition.y = (int) top;
        // Offsets and sizes are kept even because 4:2:0 chroma-subsampled video works in 2x2 pixel
        // blocks.
        if (mCutEncodingPosition.y % 2 != 0) {
            mCutEncodingPosition.y--;
        }
    }

    /**
     * The crop is as wide as STREAMING_SIZE.y and 9/16 of that high; with y=720 that is 720 by
     * 405, rounded down to 404.
     */
    private void calculateCutSize() {
        mCutEncodingSize = new Point();
        mCutEncodingSize.x = StreamingUtils.STREAMING_SIZE.y;
        mCutEncodingSize.y = (int) (StreamingUtils.STREAMING_SIZE.y * 9L / 16L);
        if (mCutEncodingSize.x % 2 != 0) {
            mCutEncodingSize.x--;
        }

        if (mCutEncodingSize.y % 2 != 0) {
            mCutEncodingSize.y--;
        }
    }


    public void switchOrientation() {
        // A live stream is paused before the profile changes; isPauseBrevity below decides whether
        // to reconnect afterwards.
        if (isSteaming()) {
            pauseStreaming(true);
        }
        //switch orientation
        mIsFullscreen = !mIsFullscreen;
        mBtnFullScreen.setBackgroundResource(mIsFullscreen ? R.drawable.live_window : R.drawable.live_fullscreen);
        // Fullscreen encodes landscape with the full frame; portrait with camera output restores
        // the crop, and portrait with image output keeps the profile's current size.
        mProfile.setEncodingOrientation(mIsFullscreen ? StreamingProfile.ENCODING_ORIENTATION.LAND : StreamingProfile.ENCODING_ORIENTATION.PORT);
        //发生在ppt推流时，不变；发生在摄像头推流时，区分全屏和半屏
        if (mIsFullscreen) {
            mProfile.setPreferredVideoEncodingSize(StreamingUtils.STREAMING_SIZE.x, StreamingUtils.STREAMING_SIZE.y, new Point(0, 0), StreamingUtils.STREAMING_SIZE.x, StreamingUtils.STREAMING_SIZE.y);
        } else if (!mIsPreferDoc) {
            mProfile.setPreferredVideoEncodingSize(mCutEncodingSize.x, mCutEncodingSize.y, mCutEncodingPosition, StreamingUtils.STREAMING_SIZE.y, StreamingUtils.STREAMING_SIZE.x);
        }
        if (mOnScreenSizeListener != null) {
            if (mIsFullscreen) {
                mOnScreenSizeListener.toFullscreen();
            } else {
                mOnScreenSizeListener.toCompatScreen();
            }
        }
        // Remote window size and mix position follow the new mode; the mix position is applied to
        // mRTCVideoWindowA even when that window is null.
        configRemoteWindowSize();
        configRemoteWindowMixPosition(mRTCVideoWindowA);
        // The profile must be pushed and the orientation change signalled for the new encoding
        // size to take effect.
        mCameraStreamingManager.setStreamingProfile(mProfile);
        mCameraStreamingManager.notifyActivityOrientationChanged();
        com.teldetor.base.util.Log.i("VideoStreaming", "notifyActivityOrientationChanged!");
        if (mIsFullscreen) {
            //隐藏助手提示
            mViewTips.setVisibility(View.GONE);
        } else {
            //小助手开关配置
            mViewTips.setVisibility(View.GONE);
            // Leaving fullscreen hides the chat panel; the tips view is hidden in both directions.
            hideChatFragment();
        }
        // After a brief pause the stream is reconnected without showing the connecting state.
        if (isPauseBrevity()) {
            this.connecting(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches checkPermission; on a grant the manager is built from the cached
        // configuration and capture starts.
        if (requestCode == 1) {
            boolean result = PermissionUtil.onRequestPermissionsResult(getActivity(), permissions, grantResults, true);
            if (result) {
                initStreamingManager(mStreamingJson);
                if (mCameraStreamingManager != null) {
                    mCameraStreamingManager.startCapture();
                }
            }
        }
    }


    @Override
    protected void onWaitingJoin() {
        super.onWaitingJoin();
        // While a co-host is invited, window A and its joining hint are shown; timeout hides both
        // and success hides only the hint.
        mLayoutUserA.setVisibility(View.VISIBLE);
        mTvJoinHintA.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onJoinTimeOut() {
        super.onJoinTimeOut();
        mLayoutUserA.setVisibility(View.GONE);
        mTvJoinHintA.setVisibility(View.GONE);
    }

    @Override
    protected void onJoinSucc() {
        super.onJoinSucc();
        mTvJoinHintA.setVisibility(View.GONE);
    }

    @Override
    protected void setUserCanBeKicked(RtcUserInfo userInfo) {
        super.setUserCanBeKicked(userInfo);
        // Blocks kicking out for 15 seconds; the flag is cleared now and set again by
        // MSG_RTC_VIDEO_CAN_KICKOUT.
        mCanKickoutUserA = false;
        mHandler.sendEmptyMessageDelayed(MSG_RTC_VIDEO_CAN_KICKOUT, 15000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private RTCRemoteWindowEventListener mRTCRemoteWindowEventListener = new RTCRemoteWindowEventListener() {
        @Override
        public void onRemoteWindowAttached(RTCVideoWindow remoteWindow, String s) {
            android.util.Log.d("StreamingFragment", "onRemoteWindowAttached: " + s);
            // A remote video attaching hides the joining hint of window A.
            mTvJoinHintA.setVisibility(View.GONE);
        }

        @Override
        public void onRemoteWindowDetached(RTCVideoWindow remoteWindow, String s) {
            android.util.Log.d("StreamingFragment", "onRemoteWindowDetached: " + s);
        }

        @Override
        public void onFirstRemoteFrameArrived(String s) {
            android.util.Log.d("StreamingFragment", "onFirstRemoteFrameArrived s= " + s);
        }
    };

    /**
     * Set in onPause when a stream was live or connecting, cleared in onStreamResumeReady once
     * reconnection starts.
     */
    private boolean mOnPause = false;

    /**
     * Advances to the next camera index and maps it to a facing by ordinal: BACK's ordinal,
     * FRONT's ordinal, or THIRD for any other index.
     */
    private class Switcher implements Runnable {

        @Override
        public void run() {
            if (mCameraStreamingManager != null) {
                // With two cameras the index alternates 0, 1, 0.
                mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
                CameraStreamingSetting.CAMERA_FACING_ID facingId;
                if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
                } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
                } else {
                    facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
                }
                Log.i("StreamingFragment", "switchCamera:" + facingId);
                mCameraStreamingManager.switchCamera(facingId);
            }
        }
    }

    /**
     * Host callback told by switchOrientation which screen mode was entered, so it can adapt its
     * own layout.
     */
    public interface OnScreenSizeListener {
        void toFullscreen();

        void toCompatScreen();
    }
}

/*
 * Hosts a live stream. It reads the circle and live data from the intent, looks up the circle's
 * group profile, and picks one of five streaming types from live type, live source and RTC auth.
 * After AV permissions are granted it sizes the container, builds the matching fragment through
 * IBaseStreamingView.Builder and adds it, with group chat below for audio types. The fragment
 * reports replay results through mStreamingStateListener, which shows a success or failure dialog,
 * while an RxBus subscription keeps the latest video size for the success case. Back presses go
 * first to open replay dialogs, then to the streaming fragment.
 */
package com.teldetor.businesscard.live_v2.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.im.ui.ChatGroupFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.consts.StreamingConsts;
import com.teldetor.businesscard.live_v2.consts.StreamingType;
import com.teldetor.businesscard.live_v2.listener.RtcHeaderViewListener;
import com.teldetor.businesscard.live_v2.listener.StreamingStateListener;
import com.teldetor.businesscard.live_v2.utils.RtcUtils;
import com.teldetor.businesscard.live_v2.utils.StreamingUtils;
import com.teldetor.businesscard.live_v2.view.impl.AudioRtcStreamingFragment;
import com.teldetor.businesscard.live_v2.widget.LiveReplayCreatedDialog;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class StreamingDetailActivity extends BaseActivity {

    /**
     * Audio container height: a 16:9 band of the screen width, computed once at class
     * initialization; e.g. width 1080 gives 1080*9/16 = 607 with integer division.
     */
    private static final int AUDIO_STREAMING_LAYOUT_HEIGHT =
            Mobile.SCREEN_WIDTH * 9 / 16;

    @BindView(R.id.layout_streaming)
    FrameLayout mLayoutStreaming;

    @BindView(R.id.layout_chat)
    FrameLayout mLayoutChat;

    private Fragment mChatFragment;

    private LiveReplayCreatedDialog mReplayCreateSuccDialog;

    private ConfirmDialog mReplayCreateFailDialog;

    private String mCircleId;

    private GroupProfileBean mGroupProfileBean;

    private IBaseStreamingView mStreamingView;

    private int mUserType;

    private String mStreamingJson;

    private String mFollowerId;

    private int mRtcAuth;

    private String mWatermarkPath;

    /**
     * Live type from the intent, default 1, passed to the builder unchanged.
     */
    private int type;

    private int mTid;
    private int mDocAuth;

    private StreamingType mStreamingType;

    private LiveBean mLiveBean;

    private GroupDao mGroupDao;

    private String videoSize;

    private int mLiveSource;

    private Disposable mEventDisposable;


    /**
     * Extra keys here must match those read in initData; liveBean is required there, since
     * initData dereferences it.
     */
    public static void start(Context context, String circleId, String streamJson, String followerId,
                             String watermarkPath, LiveBean liveBean, int type) {
        Intent starter = new Intent(context, StreamingDetailActivity.class);
        starter.putExtra("circleId", circleId);
        starter.putExtra("followerId", followerId);
        starter.putExtra("streamJson", streamJson);
        starter.putExtra("watermarkPath", watermarkPath);
        starter.putExtra("liveBean", liveBean);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.streaming_detail);
        // initData must run first: checkPermission and initView both read mStreamingType, which
        // initData sets.
        initData();
        initOrReset();
        registEvent();
    }

    @Override
    public void onDestroy() {
        // Stops the video-size subscription so the RxBus no longer calls back into a destroyed
        // activity.
        if (mEventDisposable != null && !mEventDisposable.isDisposed()) {
            mEventDisposable.dispose();
        }
        super.onDestroy();
    }

    private void registEvent() {
        mEventDisposable = RxBus.getDefault()
                .toObservable(Event.class)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Only streaming_video_size events matter; the payload must be a String,
                        // and the last one received is stored for the replay success dialog.
                        if (event != null && event.code.equals("streaming_video_size")) {
                            videoSize = (String) event.data;
                        }
                    }
                });
    }

    private void initOrReset() {
        // If permissions are missing, the view is instead built later in
        // onRequestPermissionsResult.
        if (checkPermission()) {
            initView();
        }
    }

    /**
     * 初始化
     */
    private void initData() {
        mGroupDao = new GroupDaoImpl();
        mCircleId = getIntent().getStringExtra("circleId");
        mLiveBean = getIntent().getParcelableExtra("liveBean");
        mStreamingJson = getIntent().getStringExtra("streamJson");
        mFollowerId = getIntent().getStringExtra("followerId");
        mWatermarkPath = getIntent().getStringExtra("watermarkPath");
        type = getIntent().getIntExtra("type", 1);
        // The group profile supplies role, RTC and doc auth, tid, name and share URL; the name and
        // share URL are written into the live bean.
        mGroupProfileBean = mGroupDao.findGroupById(mCircleId);
        mUserType = mGroupProfileBean.basic.role;
        mRtcAuth = mGroupProfileBean.auth.rtcAuth;
        mTid = mGroupProfileBean.basic.tid;
        mDocAuth = mGroupProfileBean.auth.docAuth;
        mLiveSource = mLiveBean.liveSource;
        mLiveBean.bizName = mGroupProfileBean.basic.name;
        mLiveBean.shareUrl = mGroupProfileBean.shareUrl;
        // Computed last because checkStreamingType reads mRtcAuth and mLiveSource, assigned just
        // above.
        mStreamingType = checkStreamingType();
    }

    private void initView() {
        // Order matters: the container is sized first, the fragment is built and added, and only
        // then is the listener attached to it.
        initStreamingLayout();
        mStreamingView = buildStreamingFragment();
        addStreamingFragment();
        configStreamingView();
        if (mStreamingType.isAudio()) {
            // 音频直播、音频连麦
            initChat();
        }
    }

    private void configStreamingView() {
        mStreamingView.setStreamingStateListener(mStreamingStateListener);
        // The cast holds because the Builder creates an AudioRtcStreamingFragment for AUDIO_RTC;
        // showing or hiding the RTC header grows or shrinks the container.
        if (mStreamingType == StreamingType.AUDIO_RTC) {

            ((AudioRtcStreamingFragment) mStreamingView).setRtcHeaderViewListener(new RtcHeaderViewListener() {
                @Override
                public void onRtcHeaderViewShow() {
                    resetStreamingHeight(true);
                }

                @Override
                public void onRtcHeaderViewHide() {
                    resetStreamingHeight(false);
                }
            });
        }
    }

    /**
     * 群聊
     */
    private void initChat() {
        mChatFragment = getSupportFragmentManager()
                .findFragmentById(R.id.layout_chat);
        // Reuses a chat fragment already in the container, so a second call or a recreated
        // activity does not add a duplicate.
        if (mChatFragment == null) {
            mChatFragment = ChatGroupFragment.newInstance(mCircleId, mTid);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.layout_chat, mChatFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 生成回放失败
     */
    private void showReplayCreateDialog(String msg) {
        // The dialog is created once and reused; later calls only change its title. It cannot be
        // cancelled, and its button closes both dialog and activity.
        if (mReplayCreateFailDialog == null) {
            mReplayCreateFailDialog =
                    new ConfirmDialog(this)
                            .setTitle(msg)
                            .setCancelable(false)
                            .setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View view) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
        } else {
            mReplayCreateFailDialog.setTitle(msg);
        }
        mReplayCreateFailDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Order: an added success dialog gets the back press, a showing failure dialog finishes
        // the activity, and otherwise the streaming fragment handles it.
        if (mReplayCreateSuccDialog != null && mReplayCreateSuccDialog.isAdded()) {
            mReplayCreateSuccDialog.onBackPressed();
        } else if (mReplayCreateFailDialog != null && mReplayCreateFailDialog.isShowing()) {
            finish();
        } else if (mStreamingView != null) {
            mStreamingView.onBackPressed();
        }
    }

    public boolean checkPermission() {
        // Audio types check the audio permission set and all others the video set; the chosen
        // constant is also the request code matched in onRequestPermissionsResult.
        return StreamingUtils.checkAVPermission(this, mStreamingType.isAudio() ? StreamingConsts.PERMISSION_AUDIO_STREAMING : StreamingConsts.PERMISSION_VIDEO_STREAMING);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == StreamingConsts.PERMISSION_VIDEO_STREAMING || requestCode == StreamingConsts.PERMISSION_AUDIO_STREAMING) {
            // When all results are granted the view is built; otherwise the activity finishes
            // unless PermissionUtil.showTips returns true.
            if (PermissionUtil.verifyPermissions(grantResults)) {
                initView();
            } else if (!PermissionUtil.showTips(this, permissions, true)) {
                finish();
            }
        }
    }

    /**
     * build streaming fragment
     */
    private IBaseStreamingView buildStreamingFragment() {
        // Forwards every field gathered in initData; streamingType is required or build throws.
        return new IBaseStreamingView.Builder()
                .bizId(mCircleId)
                .liveBean(mLiveBean)
                .followerId(mFollowerId)
                .watermarkPath(mWatermarkPath)
                .streamingJson(mStreamingJson)
                .tId(mTid)
                .docAuth(mDocAuth)
                .type(type)
                .streamingType(mStreamingType)
                .build();
    }

    public void initStreamingLayout() {
        // Audio locks portrait with the fixed 16:9 height; video starts portrait at full height
        // via changeOrientation.
        if (mStreamingType.isAudio()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mLayoutStreaming.getLayoutParams().height = AUDIO_STREAMING_LAYOUT_HEIGHT;
        } else if (mStreamingType.isVideo()) {
            changeOrientation(true);
        }
    }

    public void changeOrientation(boolean portrait) {
        // Ignored for audio types, which stay portrait at their fixed height.
        if (mStreamingType.isVideo()) {
            setRequestedOrientation(portrait ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mLayoutStreaming.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    private void addStreamingFragment() {
        TaskUtil.addFragmentNow(
                getSupportFragmentManager(),
                (Fragment) mStreamingView,
                R.id.layout_streaming);
    }

    private StreamingType checkStreamingType() {
        // Example: liveType 1 with source 9 gives VIDEO_DOC even with video RTC auth, since the
        // source check comes first; liveType 2 with audio RTC auth gives AUDIO_RTC; any other
        // liveType gives AUDIO.
        int liveType = mLiveBean.liveType;
        if (liveType == 2) {
            // 音频直播
            if (RtcUtils.hasAudioRtcAuth(mRtcAuth)) {
                return StreamingType.AUDIO_RTC;
            }
            return StreamingType.AUDIO;
        } else if (liveType == 1) {
            // 视频直播，来源 9 为图文直播
            if (mLiveSource == 9) {
                return StreamingType.VIDEO_DOC;
            }
            if (RtcUtils.hasVideoRtcAuth(mRtcAuth)) {
                return StreamingType.VIDEO_RTC;
            }
            return StreamingType.VIDEO;
        } else {
            return StreamingType.AUDIO;
        }
    }


    private StreamingStateListener mStreamingStateListener = new StreamingStateListener.Simple() {

        @Override
        public void onFinishCreateRelay(int code) {
            // Code 16211 is ignored; 16209 and 16204 share the failure dialog with different
            // titles; any other code counts as success.
            if (code == 16211) {
                return;
            }
            if (code == 16209) {
                showReplayCreateDialog("生成回放需要一段时间，请稍等");
            } else if (code == 16204) {
                // 生成失败
                showReplayCreateDialog("回放生成失败");
            } else {
                // 生成成功
                mLiveBean.setVideoSize(videoSize);
                // videoSize was set just before from the last RxBus event and stays null if none
                // arrived; the dialog is shown with state loss allowed and the screen is forced to
                // portrait.
                mReplayCreateSuccDialog = LiveReplayCreatedDialog.newInstance(mLiveBean, mCircleId, mFollowerId);
                mReplayCreateSuccDialog.showAllowingStateLoss(getSupportFragmentManager(), null);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    };

    /**
     * 显示连麦窗口时, 重置container高度
     *
     * @param show 窗口是否显示
     */
    private void resetStreamingHeight(boolean show) {
        // Showing the RTC header adds 50dp to the audio height; e.g. at density 3, 607 + 150 = 757
        // px. Hiding restores the base height.
        if (show) {
            mLayoutStreaming.getLayoutParams().height =
                    AUDIO_STREAMING_LAYOUT_HEIGHT + DensityUtil.dp2px(50f);
        } else {
            mLayoutStreaming.getLayoutParams().height = AUDIO_STREAMING_LAYOUT_HEIGHT;
        }
    }

    @Override
    protected void setStatusBar() {
        // From Lollipop on, content is drawn under a black status bar, so the streaming container
        // gets a top margin of the status-bar height to stay visible below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
            int option =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            // The cast requires the container's parent to supply margin layout params.
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) mLayoutStreaming.getLayoutParams();
            params.topMargin = Mobile.STATUS_BAR_HEIGHT;
        }
    }

    /**
     * Translucent status bar with a colored view behind it
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void statusBarTintColor(Activity activity, int color) {
        // Acts only on API 19 and 20; earlier versions and Lollipop or later return at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        // The status bar turns translucent, the first content child fits system windows, and a
        // colored view of status-bar size is inserted at index 0 of the content view.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentView = decorView.getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
        View statusBarView = createStatusBarView(activity);
        decorView.addView(statusBarView, 0);
        // 设置状态栏颜色
        statusBarView.setBackgroundColor(color);

    }

    /**
     * 生成一个和状态栏大小相同的 View，当布局为沉浸式状态栏 此 View 可用来像 TextView 一样方便设置状态栏颜色
     */
    private static View createStatusBarView(Activity activity) {
        // A full-width view whose height comes from getStatusBarHeight.
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        return statusBarView;
    }

    /** 获取状态栏高度 */
    public static int getStatusBarHeight(Context context) {
        // Result is 0 when the android status_bar_height dimension cannot be found; otherwise the
        // pixel size is scaled by 1.5 and truncated, e.g. 63 becomes 94.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return (int) (result * 1.5f);
    }
}

/*
 * Serves as the base for the mini-video screens. onCreate sets up the window, initialises the
 * streaming SDK with a bundled license, checks permissions, and reads the launch extras: group id,
 * aspect rational and clip paths. Subclasses supply the preview window and edit view. init,
 * init(long, long) and refreshTimeLine hand these to the shared edit view model, which onStop
 * stops and onDestroy detaches from the live window.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.minivideo.utils.ScreenListener;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;

public abstract class MiniVideoActivity extends BaseActivity {

    private final static String TAG = "MiniVideoActivity";
    protected ArrayList<String> videoPaths = new ArrayList<>();
    protected Rational rational;
    protected final static int UPDATE_PLAY_SEEKBAR = 102;//更新播放进度条
    //开机状态
    public final static int SCREEN_ON = -1;
    /**
     * Nothing in this class ever assigns mScreenState.
     */
    public int mScreenState;
    public static final String GROUP_KEY_VALUE = "minivideo_groupId";
    public ScreenListener screenListener = new ScreenListener(this);
    public String groupId;
    protected MinivideoEditViewModel editViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so this runs
        // ahead of super.onCreate.
        if(isFullWindow()){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        String licensePath = "assets:/license/119-11-0ff96c1f51c80a7a0a9b0140d6208929.lic";
        // The streaming context is initialised before preInit creates the edit view model.
        NvsStreamingContext.init(this, licensePath);
        super.onCreate(savedInstanceState);
        // If a permission is missing, finish() is called, but onCreate still goes on to run
        // preInit.
        requestPermission();
        preInit();
    }

    private void preInit() {
        groupId = getIntent().getStringExtra("groupId");
        // A blank group id in the intent falls back to the last saved value, while a non-blank one
        // replaces the saved value for later launches.
        if (StringUtil.isBlank(groupId)) {
            groupId = PreferencesUtils.getString(this, GROUP_KEY_VALUE);
        } else {
            PreferencesUtils.putString(this, GROUP_KEY_VALUE, groupId);
        }

        // Subclasses can skip creating the view model by overriding isEditMode. The null check
        // keeps any existing instance.
        if (isEditMode() && editViewModel == null) {
            editViewModel = MinivideoEditViewModel.newInstance();
        }
        // If these extras are absent, rational and videoPaths become null, and videoPaths loses
        // its empty-list default.
        rational = (Rational) getIntent().getParcelableExtra("rational");
        videoPaths = getIntent().getStringArrayListExtra("paths");
    }

    private void requestPermission() {
        if (!checkPermission()) {
            finish();
        }
    }

    protected boolean isEditMode(){
        return true;
    }

    protected abstract LiveWindow getLiveWindow();

    protected abstract EditView getEditView();

    protected boolean isFullWindow(){
        return true;
    }

    public void init() {
        editViewModel.setView(getEditView(), getLiveWindow());
        editViewModel.init(videoPaths, rational);
    }

    public void init(long trimIn, long trimOut) {
        // Both values are taken from the intent extras trimIn and trimOut, which default to 0.
        // removeRange runs only after the view model has been initialised with the clips.
        trimIn = getIntent().getLongExtra("trimIn", 0);
        trimOut = getIntent().getLongExtra("trimOut", 0);
        editViewModel.setView(getEditView(), getLiveWindow());
        editViewModel.init(videoPaths, rational);
        editViewModel.removeRange(trimIn, trimOut);
    }

    public void refreshTimeLine() {
        // Subclasses without a live window skip this step. Otherwise the view and window are
        // reattached before the timeline is connected to the window.
        if (getLiveWindow() == null) {
            return;
        }
        editViewModel.setView(getEditView(), getLiveWindow());
        editViewModel.connectTimelineToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // editViewModel is null when a subclass turns off edit mode, so playback is stopped only
        // if it exists.
        if (editViewModel != null) {
            editViewModel.stopVideo();
        }
    }

    public boolean checkPermission() {
        return PermissionUtil.check(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editViewModel != null) {
            editViewModel.unAttachedLiveWindow();
        }
    }
}

/*
 * Compiles the shared edit time line to a new mp4 on create, then shows cover 0 and enables the
 * publish button. Publishing runs as a chain of presenter callbacks, each starting the next step:
 * sensitive-word check, upload token, cover upload, then saving a MiniVideoBean. The publish
 * button is disabled while the chain runs and re-enabled by each failure callback, except a failed
 * compile. Success saves the bean, opens the upload list and finishes, and the screen also
 * finishes when the upload screen posts FINISH_ABOUT_ACTIVITY on the bus.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.view.CompileView;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.minivideo.upload.presenter.impl.MiniVideoPublishPresenterImpl;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.ui.MiniVideoPublishView;
import com.teldetor.businesscard.minivideo.upload.ui.MvUploadActivity;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.util.UUID;

import io.reactivex.functions.Consumer;

/**
 * 发布短视频：把编辑好的时间线合成为一个文件，截取封面，填写标题和描述。
 * 发布：敏感词检查 → 七牛上传 token → 上传封面 → 存一条等待上传（13）的 MiniVideoBean →
 * 打开上传列表（MvUploadActivity），由 UploadService 上传视频并发布。
 */
public class MiniPublishActivity extends MiniVideoActivity implements View.OnClickListener,
        CompileView, MiniVideoPublishView {

    /**
     * Matches the waiting state (13) in MiniVideoBean's state list; each saved bean starts there.
     */
    private static final int STATE_WAIT = 13;

    private ImageView mIvCover;
    private EditText mEtTitle;
    private EditText mEtDesc;
    private TextView mTvPublish;

    /**
     * Bound to this activity in onCreate; its results come back through the MiniVideoPublishView
     * callbacks below.
     */
    private MiniVideoPublishPresenterImpl mPresenter;
    /**
     * The compile output file; it later becomes the saved bean's path.
     */
    private String mVideoPath;
    /**
     * Cover image path from the compile step; it is shown on screen and uploaded as the cover.
     */
    private String mCoverPath;
    /**
     * Set only by a successful compile; publish() does nothing while it is false.
     */
    private boolean mCompiled;
    /**
     * Token from getUploadTokenSucceed, carried into the bean's extra field when the bean is
     * saved.
     */
    private String mToken;

    /**
     * Publishes what the given editor shows: its time line is the shared one.
     */
    public static void intoMiniVideoPublish(Activity activity) {
        Intent intent = new Intent(activity, MiniPublishActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minivideo_publish_activity);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mIvCover = findViewById(R.id.iv_cover);
        mEtTitle = findViewById(R.id.et_title);
        mEtDesc = findViewById(R.id.et_desc);
        mTvPublish = findViewById(R.id.tv_publish);
        mTvPublish.setOnClickListener(this);
        // Stays disabled until onCompileResult reports success.
        mTvPublish.setEnabled(false);

        mPresenter = new MiniVideoPublishPresenterImpl();
        mPresenter.bindView(this);
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event != null && MvUploadActivity.FINISH_ABOUT_ACTIVITY.equals(event.code)) {
                    finish();
                }
            }
        });
        // Runs last, after the views and presenter exist, because onCompileResult writes to
        // mIvCover and mTvPublish.
        compile();
    }

    /**
     * Compiles the shared time line into the compile folder; onCompileResult follows.
     */
    private void compile() {
        File dir = new File(MiniConstant.PATH_MINIVIDEO_COMPILE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds, so each compile writes a new file in
        // the compile folder.
        mVideoPath = MiniConstant.PATH_MINIVIDEO_COMPILE + System.currentTimeMillis() + ".mp4";
        // Registers this screen for onCompileResult, which also hides the progress shown next;
        // onDestroy clears the registration.
        editViewModel.setCompileView(this);
        showProgress("正在处理...");
        editViewModel.compile(mVideoPath);
    }

    @Override
    public void onCompileResult(boolean success, boolean finished) {
        hideProgress();
        // On failure the message is shown and the publish button stays disabled, so this screen
        // cannot publish.
        if (!success) {
            showMsg("视频合成失败");
            return;
        }
        mCompiled = true;
        File dir = new File(MiniConstant.COVER_BITMAP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mCoverPath = editViewModel.getCoverPath(0);
        Bitmap cover = BitmapFactory.decodeFile(mCoverPath);
        // A cover that cannot be decoded leaves the image view unchanged, and publishing is still
        // enabled.
        if (cover != null) {
            mIvCover.setImageBitmap(cover);
        }
        mTvPublish.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_publish) {
            publish();
        }
    }

    private void publish() {
        if (!mCompiled) {
            return;
        }
        // The title is trimmed first, so a title of only spaces counts as empty and stops here.
        String title = mEtTitle.getText().toString().trim();
        if (StringUtil.isEmpty(title)) {
            showMsg("请输入标题");
            return;
        }
        // Disabled to stop repeat taps while the chain runs; each failure callback enables it
        // again.
        mTvPublish.setEnabled(false);
        mPresenter.checkSensitiveWord(title, mEtDesc.getText().toString().trim());
    }

    @Override
    public void checkSensitiveWord(boolean hasSensitiveWord) {
        if (hasSensitiveWord) {
            showMsg("标题或描述含有敏感词");
            mTvPublish.setEnabled(true);
            return;
        }
        // Next step of the chain; a sensitive word stops the chain and re-enables the button
        // instead.
        mPresenter.getUploadToken();
    }

    @Override
    public void getUploadTokenSucceed(String token) {
        mToken = token;
        ImageBean imageBean = new ImageBean();
        imageBean.setName("FILE");
        imageBean.setPath(mCoverPath);
        mPresenter.uploadVideoCover(imageBean);
    }

    @Override
    public void getUploadTokenFailed(String errMsg) {
        // Only re-enables the button so publishing can be tried again.
        mTvPublish.setEnabled(true);
    }

    @Override
    public void uploadVideoCoverSucceed(String url) {
        MiniVideoBean bean = new MiniVideoBean();
        // A random UUID with its four dashes removed, so 36 characters become 32 hex digits. The
        // same value becomes the bean's id.
        bean.setKey(UUID.randomUUID().toString().replace("-", ""));
        bean.id = bean.getKey();
        // setGroupId also copies the value into bizId. groupId is inherited, not declared here.
        bean.setGroupId(groupId);
        bean.setTitle(mEtTitle.getText().toString().trim());
        bean.setDesc(mEtDesc.getText().toString().trim());
        bean.setCover(url);
        bean.setPath(mVideoPath);
        bean.setExtra(mToken);
        bean.setState(STATE_WAIT);
        // The bean is saved in the waiting state before the upload list opens for the same
        // groupId.
        new MiniUploadDaoImpl().save(bean);
        MvUploadActivity.intoUpload(this, groupId);
        finish();
    }

    @Override
    public void uploadVideoCoverFailed() {
        showMsg("封面上传失败");
        mTvPublish.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        if (editViewModel != null) {
            // Detaches this screen from compile results so none arrive after it is gone.
            editViewModel.setCompileView(null);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isFullWindow() {
        return false;
    }

    @Override
    protected LiveWindow getLiveWindow() {
        return null;
    }

    @Override
    protected EditView getEditView() {
        return null;
    }
}

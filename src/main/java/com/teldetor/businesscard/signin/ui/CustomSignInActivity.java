/*
 * Runs a custom check-in screen where the user writes up to 140 characters, picks up to nine
 * pictures in a four-column grid and records audio in an embedded RecordFragment, then sends it
 * all through SignInPresenter. Pictures live in pics, which the grid adapter shares; an entry with
 * an empty path and the add flag is the add tile, stripped by clearDick before new pictures are
 * merged and appended again by checkPics. Sending compresses the picture paths on a background
 * timer and calls customSign; onSendResult posts RxBus events and opens the detail screen.
 * isFinish records whether the back key opened the warning dialog, and that decides what its
 * buttons do.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.common.utils.keyboardutil.KeyboardUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.adapter.CustomSignInAdapter;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPicBean;
import com.teldetor.businesscard.signin.constant.SignInEvent;
import com.teldetor.businesscard.signin.presenter.SignInPresenter;
import com.teldetor.businesscard.signin.presenter.impl.SignInPresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.SignInProviderImpl;
import com.teldetor.businesscard.signin.view.SignInView;
import com.teldetor.businesscard.topic.ui.Yulan_fuben;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.zm.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName: CustomSignInActivity
 * @Description: 自定义模板打卡
 */
public class CustomSignInActivity extends BaseActivity implements SignInView {
    /**
     * Upper bound on grid entries: checkPics adds the add tile only while pics holds fewer than
     * this, so nine real pictures leave no add tile.
     */
    public static final int MAX_PICS = 9;
    @BindView(com.zhihu.matisse.R.id.title)
    CommonActionBar title;
    @BindView(R.id.edit)
    LimitClearEditTextArea edit;
    @BindView(com.teldetor.mobilecard.R.id.rc_pic)
    RecyclerView rcPic;
    @BindView(com.teldetor.mobilecard.R.id.tv_to_do_sign)
    TextView tvToDoSign;
    /**
     * Embedded audio recorder; its isRecording and isPlaying flags steer sending and leaving, and
     * its duration and audio file go into the upload.
     */
    RecordFragment recordFragment;

    /**
     * Set only by onBackPressed and never reset; once true, the dialog's cancel closes the page
     * and its confirm sends without stopping a recording first.
     */
    boolean isFinish;
    private String mCircleId;
    private String planId;
    private String planName;

    SignInPresenter signInPresenter;
    private String signedText;

    /**
     * Starts this screen; the three values travel as extras under the keys onCreate reads back, so
     * a renamed key must change in both places.
     */
    public static void goCustomSignInActivity(Context context, String circleId, String planId, String planName) {
        Intent intent = new Intent(context, CustomSignInActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("planId", planId);
        intent.putExtra("planName", planName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_custom_sign_in);
        // Binding must come before initView, which uses edit, rcPic and tvToDoSign right away.
        ButterKnife.bind(this);
        mCircleId = getIntent().getStringExtra("circleId");
        planId = getIntent().getStringExtra("planId");
        planName = getIntent().getStringExtra("planName");
        initView();
        initEvent();
    }

    CustomSignInAdapter mAdapter ;
    private void initView() {
        // The text box accepts 140 characters with a visible counter and shows eight lines.
        edit.setMaxLengthNum(140);
        edit.setShowLimitText(true);
        edit.getEditText().setLines(8);
        // This runs before the adapter exists, so it only puts the add tile into the empty list
        // and skips the notify because mAdapter is still null.
        checkPics();
        // The adapter gets the same pics list, so later edits to pics appear after
        // notifyDataSetChanged without handing over a new list.
        mAdapter = new CustomSignInAdapter(pics );
        mAdapter.setOnItemClickCallBack(callback);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4,GridLayoutManager.VERTICAL,false);
        rcPic.setAdapter(mAdapter);
        rcPic.setLayoutManager(mLayoutManager);
        final DividerItemDecoration mGridHDividerItemDecoration = new DividerItemDecoration(rcPic.getContext(), 1);
        mGridHDividerItemDecoration.setDividerSize(10);
        // Color 0x00000000 has zero alpha, so the divider space shows no color.
        mGridHDividerItemDecoration.setColor(0x00000000);
        rcPic.addItemDecoration(mGridHDividerItemDecoration);

        final DividerItemDecoration mGridVDividerItemDecoration = new DividerItemDecoration(rcPic.getContext(), 0);
        mGridVDividerItemDecoration.setDividerSize(10);
        mGridVDividerItemDecoration.setColor(0x00000000);
        rcPic.addItemDecoration(mGridVDividerItemDecoration);

        // commitAllowingStateLoss lets the add go through even after state is saved; the fragment
        // is read by field in click, back and onStop handlers, so it must exist before any of them
        // run.
        recordFragment = RecordFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(com.teldetor.mobilecard.R.id.record_container, recordFragment)
                .commitAllowingStateLoss();

        // The prompt has eight characters; spans from index 4 to its length cover the last four,
        // which become underlined, red and clickable.
        SpannableString tvString = new SpannableString("使用素材模板打卡");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this,com.teldetor.mobilecard.R.color.theme_color_red));
        tvString.setSpan(new UnderlineSpan(), 4, tvString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvString.setSpan(colorSpan, 4, tvString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Switches to DoSignInActivity with the circle id and plan name, then closes this
                // page.
                DoSignInActivity.goDoSignIn(CustomSignInActivity.this,mCircleId,planName);
                finish();
            }
        }, 4, tvString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the ClickableSpan respond to taps; without it the text only
        // looks like a link.
        tvToDoSign.setMovementMethod(LinkMovementMethod.getInstance());
        tvToDoSign.setText(tvString);
    }

    private void initEvent() {
        SignInProviderImpl signInProvider = new SignInProviderImpl();
        signInPresenter = new SignInPresenterImpl(signInProvider);
        signInPresenter.bindView(this);
    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.left_button: {
                onBackPressed();
            }
            break;
            case com.teldetor.mobilecard.R.id.right_button: {
                //发送
                if (recordFragment.isRecording) {
                    // While a recording runs, sending waits on this dialog; unless back was
                    // pressed earlier, isFinish is false, so onSureClicked stops the recording
                    // before sending.
                    showWarnDialog(getString(com.teldetor.mobilecard.R.string.sign_cancle_record), null, getString(com.teldetor.mobilecard.R.string.do_record), getString(com.teldetor.mobilecard.R.string.pause_record));
                } else {
                    send();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the dialog opens so its buttons act as a leave prompt; playback and recording
        // are stopped first so no audio runs behind the dialog.
        isFinish = true;
        if (recordFragment.isPlaying) {
            recordFragment.stopPlayBefore();
        }
        if (recordFragment.isRecording) {
            recordFragment.stopRecordBefore();
        }
        showWarnDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only playback stops when the page leaves the screen; a recording in progress keeps
        // running.
        if (recordFragment.isPlaying) {
            recordFragment.stopPlayBefore();
        }
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        // On the send path the recording is still running, so it is stopped to close the audio
        // file before upload; on the back path onBackPressed has already stopped it.
        if (!isFinish) {
            recordFragment.stopRecordBefore();
            send();
        } else {
            send();
        }
    }

    /**
     * Two-button confirm: cancel only closes the dialog, while continue uploads through doSend and
     * then closes it.
     */
    public void showSendDialog(String title) {
        new ConfirmDialog(this)
                .setTitle(title)
                .setTwoButtonListener(getString(com.teldetor.mobilecard.R.string.cancel), new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        dialog.dismiss();
                    }
                }, getString(com.teldetor.mobilecard.R.string.continue_sign), new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View view) {
                        doSend();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        // Cancel closes the page only on the leave prompt; on the send prompt the user stays and
        // the recording is left as it is.
        if (isFinish) {
            finish();
        }
    }

    private void send() {
        doSend();
    }

    private void doSend() {
        // This progress is hidden in the error branch below and in onDestroy.
        showProgress(getString(com.teldetor.mobilecard.R.string.sign_uploading));
        // Observable.timer emits once after 100 ms on RxJava's computation scheduler, so
        // compression and the upload call run off the main thread, which is why the error branch
        // switches back with runOnUiThread.
        Observable.timer(100, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                List<String> paths = new ArrayList<>();
                if (ListUtil.isNotEmpty(pics)) {
                    for (int i = 0; i < pics.size(); i++) {
                        // Blank paths, such as the add tile's empty one, are skipped, so only real
                        // pictures are compressed.
                        if (StringUtil.isNotBlank(pics.get(i).getPath())) {
                            paths.add(pics.get(i).getPath());
                        }
                    }
                }
                System.out.println("开始压缩");
                // The returned list replaces imageBeens before customSign reads it, so each send
                // uploads only its own compressed images.
                imageBeens = signInPresenter.compressPics(paths);
                System.out.println("压缩成功" + imageBeens.size());
                signedText = edit.getText();
                // The duration is turned into a string by concatenation; text, images, duration
                // and audio file go out in one call.
                signInPresenter.customSign(mCircleId, planId, signedText, imageBeens, recordFragment.getmDuration() + "", recordFragment.getmAudioFile());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error before the upload, e.g. a picture that cannot be read, ends the send
                // here; the page keeps its pictures and text for another try.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        showMsg(getString(com.teldetor.mobilecard.R.string.up_failed));
                    }
                });
            }
        });
    }

    /**
     * One shared picker callback for camera and gallery; it holds this activity only weakly.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);
    List<ImageBean> imageBeens = new ArrayList<>();

    /**
     * Left empty because doSend takes the compressed images from compressPics' return value
     * instead.
     */
    @Override
    public void compres(List<ImageBean> imageBeens) {
    }

    @Override
    public void onSendResult(SignInActivityDetailBean bean) {
        // A null bean leaves the page open with its text, pictures and audio intact.
        if (bean != null) {
            // The three string events and the Signed event tell other screens to close or refresh;
            // they are posted before the detail screen opens and this page finishes.
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui_DoSignInActivity.finish"));
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.SignInActListFragment_update"));
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.SignInCalendarFragment.update_sign"));
            RxBus.getDefault().post(new SignInEvent.Signed(mCircleId, planId));
            SignInDetailActivity.goSignInDetail(CustomSignInActivity.this, bean.getSignedId(),mCircleId,-1 );
            this.finish();
        }
    }

    /**
     * Static with a WeakReference so a pending picker result does not keep a closed activity
     * alive; results for a collected or finishing activity are dropped.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<CustomSignInActivity> activityRef;

        public HandlerCallBack(CustomSignInActivity entryActivity) {
            activityRef = new WeakReference<>(entryActivity);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (null == activityRef) return;
            CustomSignInActivity activity = activityRef.get();
            if (null == activity || activity.isFinishing()) return;
            activity.onCallSuccess(reqeustCode, resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Failures only show a toast and never touch the activity, so no reference check is
            // needed.
            ToastUtil.showMessage(errorMsg);
        }
    }

    /**
     * Code 2 is the multi-select gallery and 4 the camera, the same codes selectPhoto passes to
     * the helper.
     */
    private void onCallSuccess(int type, List<PhotoInfo> photoList) {
        // The add tile comes off first so new pictures land before it; checkPics puts it back at
        // the end if there is room.
        clearDick();
        switch (type) {
            case 2: //多选
                if (ListUtil.isNotEmpty(photoList)) {
                    // The gallery opened with the current pictures preselected, so its result
                    // replaces the whole list; for example 3 pictures and a pick of 5 gives 5
                    // pictures plus the add tile, while an empty result leaves pics unchanged.
                    pics.clear();
                    for (PhotoInfo photoInfo : photoList) {
                        pics.add(new SignInPicBean(photoInfo.getPhotoPath()));
                    }
                }
                break;
            case 4: //相机
                if (ListUtil.isNotEmpty(photoList)) {
                    // The camera appends one photo; with 8 pictures this makes 9 and checkPics
                    // then adds no add tile.
                    pics.add(new SignInPicBean(photoList.get(0).getPhotoPath()));
                }
                break;
        }
        checkPics();
    }

    /**
     * Path list for the preview screen, cleared and refilled on each picture tap.
     */
    ArrayList<String> paths = new ArrayList<>();

    public void selectPhoto() {
        // The keyboard is hidden so it does not cover the picker dialog.
        KeyboardUtil.hideKeyboard(edit);
        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View view = View.inflate(this, com.teldetor.mobilecard.R.layout.dialog_upload_photo, null);
        view.findViewById(com.teldetor.mobilecard.R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openCamera(CustomSignInActivity.this, 4, mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        view.findViewById(com.teldetor.mobilecard.R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only entries with a real path are preselected, so the add tile never shows up in
                // the gallery selection.
                List<PhotoInfo> selectList = new ArrayList<>();
                for (int i = 0; i < pics.size(); i++) {
                    if (StringUtil.isNotBlank(pics.get(i).getPath())) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPhotoPath(pics.get(i).getPath());
                        selectList.add(photoInfo);
                    }
                }
                ImageSelectorHelper.getInstance().openMultiGallerySelectedFiles(CustomSignInActivity.this, 2, selectList, mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        dg.setView(view);
        dg.show();
    }

    /*********************************
     * 九宫格
     *********************************/
    List<SignInPicBean> pics = new ArrayList<>();
    CustomSignInAdapter.OnItemClickCallBack callback = new CustomSignInAdapter.OnItemClickCallBack() {

        @Override
        public void onCameraClick() {
            selectPhoto();
        }

        @Override
        public void onDeleteClick(int position) {

            SignInPicBean item = pics.get(position);
            // clearDick then drops the add tile and checkPics appends a fresh one, keeping it
            // last; for example deleting one of 9 pictures gives 8 plus the add tile.
            pics.remove(position);

            clearDick();
            checkPics();
        }

        @Override
        public void onPicItemClick(int position) {
            Intent intent = new Intent(CustomSignInActivity.this, Yulan_fuben.class);
            paths.clear();
            for (SignInPicBean bean : pics) {
                paths.add(bean.getPath());
            }
            intent.putStringArrayListExtra("path_list", paths);
            // The tapped index goes as a string under position, next to the paths under path_list.
            intent.putExtra("position", position + "");
            startActivityForResult(intent, 2);
        }
    };

    /**
     * Drops entries with a blank path, which in this list is the add tile that checkPics appends.
     */
    private void clearDick() {
        for (int i = 0; i < pics.size(); i++) {
            if (StringUtil.isBlank(pics.get(i).getPath())) {
                pics.remove(i);
            }
        }
    }

    /**
     * Appends one add tile when fewer than MAX_PICS entries exist, then refreshes the grid;
     * callers remove the old tile first so two tiles do not stack up.
     */
    private void checkPics() {
        if (pics.size() < MAX_PICS) {
            SignInPicBean signInPicBean = new SignInPicBean("");
            signInPicBean.setAddPic(true);
            pics.add(signInPicBean);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any upload progress still showing before the activity is torn down.
        hideProgress();
        super.onDestroy();
    }
}

/*
 * Hosts the record and album pages in one container and switches between them from the two tab
 * labels, creating each page on first use. A bus subscription hides or shows the tab bar on
 * EVENT_SHOW_HIDE_TAB. It finishes the screen on EVENT_FINISH or the upload screen's finish code.
 * The groupId passed to gotoMiniVideo travels as an intent extra.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.minivideo.upload.ui.MvUploadActivity;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

/**
 * 短视频入口：底部两个标签，拍摄（MiniRecordFragment）和相册（MiniPhotoSelectFragment）。
 * The tabs hide while recorded clips exist; the screen closes when the upload screen opens.
 */
public class MiniRecordActivity extends MiniVideoActivity implements View.OnClickListener {

    /**
     * Event data of Boolean.TRUE hides the tab bar; false, null or any other value shows it.
     */
    public static final String EVENT_SHOW_HIDE_TAB = "minisubvideoactivity_show_hide_tablayout";
    /**
     * Posting this code closes the screen, as does MvUploadActivity.FINISH_ABOUT_ACTIVITY.
     */
    public static final String EVENT_FINISH = "minisubvideoactivity_finish";

    private View mLayoutTab;
    private TextView mTvRecord;
    private TextView mTvAlbum;
    /**
     * Kept after the first show, so later switches only show or hide it. It stays null until
     * created or found by tag.
     */
    private Fragment mRecordFragment;
    private Fragment mPhotoFragment;

    /**
     * @param groupId 圈子id
     */
    public static void gotoMiniVideo(Activity activity, String groupId) {
        Intent intent = new Intent(activity, MiniRecordActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minivideo_record_activity);
        mLayoutTab = findViewById(R.id.layout_mini_tab);
        mTvRecord = findViewById(R.id.tv_tab_record);
        mTvAlbum = findViewById(R.id.tv_tab_album);
        mTvRecord.setOnClickListener(this);
        mTvAlbum.setOnClickListener(this);
        // After the activity is recreated, the fragment manager still holds pages added earlier.
        // Finding them by tag reuses them instead of adding a second copy.
        mRecordFragment = getSupportFragmentManager().findFragmentByTag(MiniRecordFragment.class.getSimpleName());
        mPhotoFragment = getSupportFragmentManager().findFragmentByTag(MiniPhotoSelectFragment.class.getSimpleName());
        // Opens on the record page; the album page is not created until its tab is tapped.
        showRecord(true);
        registEvent();
    }

    private void registEvent() {
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Events with no code are skipped before any comparison.
                if (event == null || event.code == null) {
                    return;
                }
                if (event.code.equals(EVENT_SHOW_HIDE_TAB)) {
                    // true: clips are recorded (or recording), so the tabs hide.
                    boolean hide = Boolean.TRUE.equals(event.data);
                    // Boolean.TRUE.equals gives false for null data, so the tabs show in that
                    // case.
                    mLayoutTab.setVisibility(hide ? View.GONE : View.VISIBLE);
                } else if (event.code.equals(EVENT_FINISH) || event.code.equals(MvUploadActivity.FINISH_ABOUT_ACTIVITY)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_tab_record) {
            showRecord(true);
        } else if (v.getId() == R.id.tv_tab_album) {
            showRecord(false);
        }
    }

    /**
     * Both pages stay added once created; only one is shown.
     */
    private void showRecord(boolean record) {
        // One transaction both shows the chosen page and hides the other, so only one is visible
        // after commit.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (record) {
            // A page is added only once, under its class's simple name, which is the tag onCreate
            // looks up.
            if (mRecordFragment == null) {
                mRecordFragment = MiniRecordFragment.newInstance();
                transaction.add(R.id.mini_container, mRecordFragment, MiniRecordFragment.class.getSimpleName());
            }
            transaction.show(mRecordFragment);
            if (mPhotoFragment != null) {
                transaction.hide(mPhotoFragment);
            }
        } else {
            if (mPhotoFragment == null) {
                mPhotoFragment = MiniPhotoSelectFragment.newInstance();
                transaction.add(R.id.mini_container, mPhotoFragment, MiniPhotoSelectFragment.class.getSimpleName());
            }
            transaction.show(mPhotoFragment);
            if (mRecordFragment != null) {
                transaction.hide(mRecordFragment);
            }
        }
        // Allowed even after the state has been saved; such a change can be lost if the activity
        // is restored.
        transaction.commitAllowingStateLoss();
        // The chosen tab's label turns white and the other takes the unfocused color.
        mTvRecord.setTextColor(ContextCompat.getColor(this, record ? android.R.color.white : R.color.minivideo_select_text_unfocus));
        mTvAlbum.setTextColor(ContextCompat.getColor(this, !record ? android.R.color.white : R.color.minivideo_select_text_unfocus));
    }

    @Override
    protected boolean isEditMode() {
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

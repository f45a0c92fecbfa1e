/*
 * Lets the user pick a cover frame for the video. After the base setup, it connects the timeline
 * to the live window and fills the thumbnail editor with one span that covers the whole duration.
 * Dragging the span records a timestamp and seeks the timeline to it. On confirm, the view model
 * gives a cover path for that timestamp, and saveOk returns it as a file URI with result code
 * 10030. If the file is not written yet, saveOk polls every 100 ms on the main thread until it
 * exists, and onDestroy disposes the poll.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.teldetor.base.util.FileUtil;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsSelectTimelineEditor;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsTimelineSelectSpan;
import com.teldetor.businesscard.minivideo.make.view.EditView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MinivideoSelectCoverActivity extends MiniVideoActivity {
    @BindView(R.id.common_action_bar)
    CommonActionBar mCommonActionBar;
    @BindView(R.id.live_window)
    LiveWindow mLiveWindow;
    @BindView(R.id.timeline_editor)
    NvsSelectTimelineEditor mTimelineEditor;
    private String mCoverPath;
    private long timeStamp;
    private NvsTimelineSelectSpan nvsTimelineSelectSpan;
    private final static String TAG = "MinivideoSelectCoverAct";
    private Disposable subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initData because initData uses the layout's live window and
        // timeline editor.
        setContentView(R.layout.minivideo_select_cover);
        initData();
        initView();

    }

    private void initData() {
        // The timeline is connected to the window before the editor reads the clips and the
        // duration.
        refreshTimeLine();
        initTimelineEditor();
    }

    private void initTimelineEditor() {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescs = editViewModel.getThumbnailSequenceDescs(editViewModel.getVideoClips());
        mTimelineEditor.initTimelineEditor(thumbnailSequenceDescs, editViewModel.getDuration());
        // The single span runs from 0 to the full duration, so any frame of the video can be
        // chosen.
        nvsTimelineSelectSpan = mTimelineEditor.addTimeSpan(0, editViewModel.getDuration());
        nvsTimelineSelectSpan.setOnChangeListener(new NvsTimelineSelectSpan.OnTrimInChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean fromUser) {
                // The latest position is kept for the confirm button. Until the user drags,
                // timeStamp stays 0, so the cover comes from the start of the video.
                MinivideoSelectCoverActivity.this.timeStamp = timeStamp;
                editViewModel.seekTimeline(timeStamp, 2);
            }
        });
    }


    private void initView() {
        mCommonActionBar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCommonActionBar.setOnClickListener(R.id.right_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover path is asked for at the last seeked timestamp, and saveOk then waits
                // for that file to appear.
                mCoverPath = editViewModel.getCoverPath(timeStamp);
                saveOk();
            }
        });
        mLiveWindow.setFillMode(1);
    }

    public void saveOk() {
        showProgress();
        // Every call checks the file again. Each 100 ms tick calls saveOk, and the file is
        // returned on the first tick that finds it.
        if (FileUtil.isFileExists(mCoverPath)) {
            hideProgress();
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(new File(mCoverPath)));
            setResult(10030, intent);
            finish();
        } else {
            // Poll until the cover file has been written
            if (subscribe == null) {
                subscribe = Observable.interval(100, 100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        saveOk();
                    }
                });
            }
        }
    }

    @Override
    protected LiveWindow getLiveWindow() {
        return mLiveWindow;
    }

    @Override
    protected EditView getEditView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops the interval from calling saveOk after the activity is gone.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
            subscribe = null;
        }
    }
}

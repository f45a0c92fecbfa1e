/*
 * Entry page for the introduction video. A click on the record button leads to alterDialog, which
 * asks for the description, stores it per user and starts MediaRecorderActivity for a result.
 * onActivityResult takes the recorded path, saves it under the user's "uploadPath" key, starts
 * VideoUploadService with the path and description, opens MediaDetail and closes this page. mDesc
 * carries the description across the recording.
 */
package com.teldetor.businesscard.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.teldetor.base.framework.fragment.SimpleActivity;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

/**
 * 微介绍：说明名片介绍视频，录一段视频并写一句介绍，交给 VideoUploadService 上传，
 * 然后打开 MediaDetail 看上传进度和视频。
 */
public class MicroIntroduceMarketing extends SimpleActivity {

    private static final int REQUEST_RECORD = 1;
    /**
     * Kept through onSaveInstanceState because this activity may be recreated while the recorder
     * is in front.
     */
    private String mDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityResult runs after onCreate, so restoring here is enough for a result that
        // arrives after recreation.
        if (savedInstanceState != null) {
            mDesc = savedInstanceState.getString("desc");
        }
        setContentView(R.layout.micro_introduce_marketing);
        findViewById(R.id.iv_back).setOnClickListener(new MicroIntroduceFinishClickListener(this));
        findViewById(R.id.tv_record).setOnClickListener(new MicroIntroduceAlterDialogClickListener(this));
        findViewById(R.id.layout_content).setOnClickListener(new MicroIntroduceEmptyClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("desc", mDesc);
    }

    /**
     * Asks for the sentence that goes with the video, then opens the recorder.
     */
    void alterDialog(Context context) {
        final EditText editText = new EditText(context);
        editText.setHint(R.string.micro_introduce_desc_hint);
        // Prefills the last saved description for this user, stored under the uid followed by
        // "uploadContent".
        editText.setText(PreferencesUtils.getString(context, Constant.getUid() + "uploadContent"));
        new AlertDialog.Builder(context)
                .setTitle(R.string.micro_introduce_desc_title)
                .setView(editText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.media_record_start, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed and possibly empty; an empty description is still saved and
                        // passed on to the upload.
                        mDesc = editText.getText().toString().trim();
                        // Saved before the recorder opens, so the text is kept even if the
                        // recording is cancelled.
                        PreferencesUtils.putString(mCon, Constant.getUid() + "uploadContent", mDesc);
                        startActivityForResult(new Intent(mCon, MediaRecorderActivity.class), REQUEST_RECORD);
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording, for example closed from the recorder, leaves this page open and
        // changes nothing.
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK || data == null) {
            return;
        }
        String path = data.getStringExtra(MediaRecorderActivity.EXTRA_PATH);
        if (path == null) {
            return;
        }
        PreferencesUtils.putString(this, Constant.getUid() + "uploadPath", path);
        // The service receives the path and the description as the extras "path" and "desc";
        // MediaDetail then shows its progress broadcasts.
        startService(new Intent(this, VideoUploadService.class).putExtra("path", path).putExtra("desc", mDesc));
        startActivity(new Intent(this, MediaDetail.class).putExtra("path", path).putExtra("uid", Constant.getUid()));
        // Finishing here means going back from MediaDetail does not return to this page.
        finish();
    }
}

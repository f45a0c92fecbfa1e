/*
 * Callbacks the recording screen implements: progress updates with last-segment and edit flags,
 * moving to editing with clip paths and ratio, and dialogs.
 */
package com.teldetor.businesscard.minivideo.make.view;

import android.app.Activity;

import com.teldetor.businesscard.minivideo.make.entity.Rational;

import java.util.ArrayList;

public interface RecordView {

    void setProgress(int progress, boolean isLast, boolean enableEdit);

    void goToEdit(ArrayList<String> paths, Rational mCurrentRatio);

    void showInfoDialog();

    void showCancleDialog();

    Activity getContext();

    void showDeleteDialog();
}

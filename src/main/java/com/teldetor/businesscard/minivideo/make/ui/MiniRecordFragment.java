/*
 * Runs the mini-video recording screen: it inflates a data-bound layout, creates a
 * MiniVideoRecordViewModel and hands it the RecordView callback together with the live preview
 * window. The view model drives the UI back through that callback, which opens confirm and select
 * dialogs whose buttons call into the view model, pushes progress and clip marks to the marked
 * progress bar on the UI thread, and opens the edit screen with the recorded paths. Visibility and
 * lifecycle hooks restart the preview when the fragment is shown and stop recording when it is
 * hidden or paused, and the host calls onBack to cancel recording.
 */
package com.teldetor.businesscard.minivideo.make.ui;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meicam.sdk.NvsStreamingContext;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.presenter.impl.MiniVideoRecordViewModel;
import com.teldetor.businesscard.minivideo.make.ui.edit.MiniEditActivity;
import com.teldetor.businesscard.minivideo.make.view.RecordView;
import com.teldetor.businesscard.minivideo.make.widget.MarkedProgressBarV2;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.mobilecardProphet.databinding.MinivideoRecordFragmentBinding;

import java.util.ArrayList;

public class MiniRecordFragment extends BaseFragment {

    private final static String TAG = "MiniRecordFragment";
    MinivideoRecordFragmentBinding binding;
    MiniVideoRecordViewModel recordViewModel;
    MarkedProgressBarV2 markedProgressBar;
    LiveWindow liveWindow;

    /**
     * The arguments bundle is empty, but setting it means getArguments returns a bundle rather
     * than null.
     */
    public static MiniRecordFragment newInstance() {
        Bundle bundle = new Bundle();
        MiniRecordFragment fragment = new MiniRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.minivideo_record_fragment, container, false);
        // A new view model is built each time the view is created, so it never outlives the view
        // it was given.
        recordViewModel = new MiniVideoRecordViewModel();
        liveWindow = binding.getRoot().findViewById(R.id.live_window);
        // recordView already exists here because it is a field initializer, which runs when the
        // fragment is constructed.
        recordViewModel.init(recordView, liveWindow);
        binding.setRecordVM(recordViewModel);
        markedProgressBar = binding.getRoot().findViewById(R.id.marked_pb);
        return binding.getRoot();
    }

    /**
     * The callback's methods read recordViewModel and markedProgressBar when they are called, so
     * they depend on onCreateView having run first.
     */
    RecordView recordView = new RecordView() {

        @Override
        public void showInfoDialog() {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitle(getResources().getString(R.string.minivideo_has_exist_video_info)).setCancelable(false)
                    .setTwoButtonListener(
                            getResources().getString(R.string.minivideo_stop_record),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View rootView) {
                                    recordViewModel.removeLast();
                                    dialog.dismiss();
                                }
                            },
                            getResources().getString(R.string.minivideo_continue_record), new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View rootView) {
                                    recordViewModel.continueRecord();
                                    dialog.dismiss();
                                }
                            }).show();
        }

        @Override
        public void showDeleteDialog() {

            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitle(getResources().getString(R.string.minivideo_delete_last_video)).setCancelable(false)
                    .setTwoButtonListener(
                            getResources().getString(R.string.minivideo_not_delete),
                            new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View rootView) {
                                    recordViewModel.removePreVideoClip(false);
                                    dialog.dismiss();
                                }
                            },
                            getResources().getString(R.string.minivideo_delete), new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View rootView) {
                                    recordViewModel.removePreVideoClip(true);
                                    dialog.dismiss();
                                }
                            }).show();
        }

        @Override
        public void showCancleDialog() {
            SelectDialog dialog = new SelectDialog(getActivity());
            dialog.setTitle(getResources().getString(R.string.minivideo_cancle_record_info));
            dialog.addItem(getResources().getString(R.string.minivideo_cancle_record), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordViewModel.deleteAllClips();
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
            dialog.addItem(getResources().getString(R.string.minivideo_later_record), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                    dialog.dismiss();
                }
            });
            dialog.addItem(getResources().getString(R.string.minivideo_cancle), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        public void setProgress(final int progress, boolean isBtnEnble, boolean isRecording) {
            if (getActivity().isFinishing()) return;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    markedProgressBar.setProgress(progress);
                    markedProgressBar.setMarks(recordViewModel.getMarks());
                }
            });

        }

        @Override
        public Activity getContext() {
            return getActivity();
        }

        @Override
        public void goToEdit(ArrayList<String> videoPaths, Rational rational) {
            // Zero trim-in and trim-out values are passed, so the edit screen starts with no trim
            // range.
            MiniEditActivity.goToEdit(getActivity(), videoPaths, rational, 0L, 0L);
        }
    };

    /**
     * Keeps the preview tied to page visibility when the fragment sits in a pager. Becoming
     * visible only resumes if the fragment is already resumed, while becoming hidden always
     * pauses, even before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is restarted only when the fragment is visible and the engine is not already
        // in capture preview. This stops a second restart when both setUserVisibleHint and the
        // lifecycle call onResume.
        if (getUserVisibleHint() && recordViewModel.getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            recordViewModel.continuePreview();
        }
    }

    @Override
    public void onPause() {
        // recordViewModel is null if a pause arrives before onCreateView, for example from
        // setUserVisibleHint(false).
        if (recordViewModel != null) {
            recordViewModel.stopRecord();
        }
        super.onPause();
    }

    /**
     * Does nothing before the view is created, because recordViewModel is set only in
     * onCreateView.
     */
    public void onBack() {
        if (recordViewModel != null) {
            recordViewModel.cancleRecord();
        }
    }
}

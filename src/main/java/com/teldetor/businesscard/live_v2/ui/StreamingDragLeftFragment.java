/*
 * Hosts a full-size ScaleObtainView inside the bound FrameLayout and forwards its zoom and tap
 * events to whatever listener the host has set. The view is built in onActivityCreated, so
 * obtainScaleLay must already be bound by then. The listener field is read when each event
 * arrives, so setListener works before or after the view exists.
 */
package com.teldetor.businesscard.live_v2.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.mobilecard.R;

public class StreamingDragLeftFragment extends BaseFragment {

    public static StreamingDragLeftFragment newInstance() {
        // The arguments are an empty Bundle, since the fragment reads none.
        Bundle args = new Bundle();
        StreamingDragLeftFragment fragment = new StreamingDragLeftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.scale_obtain_lay)
    FrameLayout obtainScaleLay;
    private ScaleObtainView scaleObtainView;
    ScaleObtainView.Listener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initScale();
    }

    private void initScale() {
        scaleObtainView = new ScaleObtainView(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scaleObtainView.setLayoutParams(layoutParams);
        scaleObtainView.setListener(new ScaleObtainView.Listener() {
            @Override
            public boolean onZoomValueChanged(float scaleFactor) {
                // With no listener set, events are reported as unhandled, and for zoom that false
                // goes back to the scale detector.
                return listener != null && listener.onZoomValueChanged(scaleFactor);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return listener != null && listener.onSingleTapUp(event);
            }
        });
        obtainScaleLay.addView(scaleObtainView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.streaming_drag_left_view;
    }

    public void setListener(ScaleObtainView.Listener listener) {
        this.listener = listener;
    }
}

/*
 * Wires the activity's views and clicks for ButterKnife. The constructor looks up the three bound
 * views and both buttons from the source view. It routes both buttons through debouncing listeners
 * to the activity's onClick, which switches on the view id. unbind releases all of this and may be
 * called only once.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

public class WatermarkSettingActivity_ViewBinding implements Unbinder {
    private WatermarkSettingActivity target;

    private View viewLeftButton;
    private View viewRightButton;

    @UiThread
    public WatermarkSettingActivity_ViewBinding(WatermarkSettingActivity target) {
        // Uses the window decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WatermarkSettingActivity_ViewBinding(final WatermarkSettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the string names
        // the field in that error.
        target.mLayoutWaterContent = Utils.findRequiredViewAsType(source, R.id.layout_watermark_content, "field 'mLayoutWaterContent'", LinearDividerLayout.class);
        target.mTvContentTip = Utils.findRequiredViewAsType(source, R.id.tv_content_tip, "field 'mTvContentTip'", TextView.class);
        target.mIvWatermark = Utils.findRequiredViewAsType(source, R.id.iv_watermark, "field 'mIvWatermark'", ImageView.class);
        viewLeftButton = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
        viewLeftButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewRightButton = Utils.findRequiredView(source, R.id.right_button, "method 'onClick'");
        viewRightButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatermarkSettingActivity target = this.target;
        // Clearing target first makes a second unbind fail with this exception rather than
        // touching nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLayoutWaterContent = null;
        target.mTvContentTip = null;
        target.mIvWatermark = null;

        // Detaches the listeners so the buttons no longer reference the activity.
        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
        viewRightButton.setOnClickListener(null);
        viewRightButton = null;
    }
}

/*
 * ButterKnife binding for GroupCreateSucceedActivity. It finds the action bar, the back and finish
 * buttons, the group name, content frame, logo and loading view, and assigns them to the
 * activity's fields. Clicks on the two buttons and the loading view go to onViewClicked. The
 * one-argument constructor binds against the window's decor view, so the activity's layout must
 * already be set. unbind nulls every field, detaches the three listeners and refuses to run twice.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.mobilecard.R;

public class GroupCreateSucceedActivity_ViewBinding implements Unbinder
{
    private GroupCreateSucceedActivity target;

    /**
     * Only the three clickable views are kept, because unbind must remove their listeners; the
     * plain views need only their activity fields cleared.
     */
    private View viewRightButton;

    private View viewLeftButton;

    private View viewLayoutLoading;

    @UiThread
    public GroupCreateSucceedActivity_ViewBinding(GroupCreateSucceedActivity target)
    {
        // The decor view covers the whole content set by setContentView, so this must be called
        // after it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupCreateSucceedActivity_ViewBinding(final GroupCreateSucceedActivity target, View source)
    {
        this.target = target;

        View view;
        target.mBar =
                Utils.findRequiredViewAsType(source, R.id.bar, "field 'mBar'", CommonActionBar.class);
        view =
                Utils.findRequiredView(source,
                        R.id.right_button,
                        "field 'mFinishView' and method 'onViewClicked'");
        // Stored as a plain View, so no cast is needed; the same view also gets the click listener
        // below.
        target.mFinishView = view;
        viewRightButton = view;
        // Debouncing drops rapid repeats, so a double tap cannot start the group detail twice.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        view =
                Utils.findRequiredView(source,
                        R.id.left_button,
                        "field 'mBackView' and method 'onViewClicked'");
        target.mBackView = view;
        viewLeftButton = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.mTvGroupName =
                Utils.findRequiredViewAsType(source,
                        R.id.tv_group_name,
                        "field 'mTvGroupName'",
                        TextView.class);
        target.mContent =
                Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", FrameLayout.class);
        target.mImg =
                Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", GYImageView.class);
        // The loading view is both a field and a click target, which is how tapping it after a
        // failure repeats the request.
        view =
                Utils.findRequiredView(source,
                        R.id.layout_loading,
                        "field 'mLayoutLoading' and method 'onViewClicked'");
        target.mLayoutLoading =
                Utils.castView(view,
                        R.id.layout_loading,
                        "field 'mLayoutLoading'",
                        LoadingView.class);
        viewLayoutLoading = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        GroupCreateSucceedActivity target = this.target;
        // The first call nulled target, so a second unbind throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBar = null;
        target.mFinishView = null;
        target.mBackView = null;
        target.mTvGroupName = null;
        target.mContent = null;
        target.mImg = null;
        target.mLayoutLoading = null;

        // Removing the listeners lets the views drop their reference to the activity.
        viewRightButton.setOnClickListener(null);
        viewRightButton = null;
        viewLeftButton.setOnClickListener(null);
        viewLeftButton = null;
        viewLayoutLoading.setOnClickListener(null);
        viewLayoutLoading = null;
    }
}

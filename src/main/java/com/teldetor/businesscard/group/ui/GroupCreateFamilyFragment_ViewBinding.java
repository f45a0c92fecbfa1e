/*
 * ButterKnife binding for GroupCreateFamilyFragment: the constructor finds the invite and
 * group-detail text views, assigns them to the fragment and sends their clicks to onViewClicked,
 * and unbind clears the fields and listeners. Both views are also held here, so their listeners
 * can be removed after the fragment's fields are nulled.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class GroupCreateFamilyFragment_ViewBinding implements Unbinder
{
    private GroupCreateFamilyFragment target;

    private View viewTvInvite;

    private View viewTvGroupDetail;

    @UiThread
    public GroupCreateFamilyFragment_ViewBinding(final GroupCreateFamilyFragment target, View source)
    {
        this.target = target;

        View view;
        view =
                Utils.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite' and method 'onViewClicked'");
        // castView rejects a view that is not a TextView.
        target.mTvInvite =
                Utils.castView(view,
                        R.id.tv_invite,
                        "field 'mTvInvite'",
                        TextView.class);
        viewTvInvite = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not open the share
        // dialog twice.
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
                        R.id.tv_group_detail,
                        "field 'mTvGroupDetail' and method 'onViewClicked'");
        target.mTvGroupDetail =
                Utils.castView(view,
                        R.id.tv_group_detail,
                        "field 'mTvGroupDetail'",
                        TextView.class);
        viewTvGroupDetail = view;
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
        GroupCreateFamilyFragment target = this.target;
        // A second unbind fails here, because the first one nulled target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvInvite = null;
        target.mTvGroupDetail = null;

        // Detaching the listeners releases their hold on the fragment.
        viewTvInvite.setOnClickListener(null);
        viewTvInvite = null;
        viewTvGroupDetail.setOnClickListener(null);
        viewTvGroupDetail = null;
    }
}

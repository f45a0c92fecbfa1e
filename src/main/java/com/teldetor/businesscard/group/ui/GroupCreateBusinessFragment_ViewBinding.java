/*
 * ButterKnife binding for GroupCreateBusinessFragment: the constructor looks up the three rows in
 * the given view, stores them in the fragment's fields and routes their clicks to onViewClicked,
 * and unbind undoes all of it. Each view is also kept in a private field, so unbind can detach its
 * listener after the fragment's fields are cleared. unbind may run once per binding; a second call
 * throws.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

public class GroupCreateBusinessFragment_ViewBinding implements Unbinder
{
    /**
     * Becomes null in unbind, and the null check there is what detects a repeated call.
     */
    private GroupCreateBusinessFragment target;

    private View viewTextInfo;

    private View viewJoinGroupAuth;

    private View viewReadAuth;

    @UiThread
    public GroupCreateBusinessFragment_ViewBinding(final GroupCreateBusinessFragment target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws, naming the field and method, if the id is absent from the
        // layout, so the layout must contain all three ids.
        view =
                Utils.findRequiredView(source, R.id.text_info, "field 'mEditGroup' and method 'onViewClicked'");
        // castView checks that the view is a PlaneTextItem and reports the field name if it is
        // not.
        target.mEditGroup =
                Utils.castView(view,
                        R.id.text_info,
                        "field 'mEditGroup'",
                        PlaneTextItem.class);
        viewTextInfo = view;
        // The debouncing listener drops rapid repeat clicks, so one double tap cannot start the
        // same screen twice.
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
                        R.id.join_group_auth,
                        "field 'mJoinGroupAuth' and method 'onViewClicked'");
        target.mJoinGroupAuth =
                Utils.castView(view,
                        R.id.join_group_auth,
                        "field 'mJoinGroupAuth'",
                        PlaneTextItem.class);
        viewJoinGroupAuth = view;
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
                        R.id.read_auth,
                        "field 'mReadAuth' and method 'onViewClicked'");
        target.mReadAuth =
                Utils.castView(view,
                        R.id.read_auth,
                        "field 'mReadAuth'",
                        PlaneTextItem.class);
        viewReadAuth = view;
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
        GroupCreateBusinessFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so that a second call fails the check above.
        this.target = null;

        target.mEditGroup = null;
        target.mJoinGroupAuth = null;
        target.mReadAuth = null;

        // Removing the listeners drops the anonymous classes' reference to the fragment, so the
        // views no longer keep it reachable.
        viewTextInfo.setOnClickListener(null);
        viewTextInfo = null;
        viewJoinGroupAuth.setOnClickListener(null);
        viewJoinGroupAuth = null;
        viewReadAuth.setOnClickListener(null);
        viewReadAuth = null;
    }
}

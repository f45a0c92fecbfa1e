/*
 * Wires NewbieTaskActivity's action bar, list and back button to its fields and click method, and
 * undoes that in unbind. The constructor must run before the activity uses mListView.
 */
package com.teldetor.businesscard.group.task.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class NewbieTaskActivity_ViewBinding implements Unbinder {
    private NewbieTaskActivity target;

    private View view2131297781;

    @UiThread
    public NewbieTaskActivity_ViewBinding(NewbieTaskActivity target) {
        // Searches the activity's whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewbieTaskActivity_ViewBinding(final NewbieTaskActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field if the view is missing or is of another type.
        target.mActionBar = Utils.findRequiredViewAsType(source,
                R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
        target.mListView = Utils.findRequiredViewAsType(source,
                R.id.listView, "field 'mListView'", RecyclerView.class);
        view = Utils.findRequiredView(source,
                com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
        // Kept so that unbind can remove the click listener later.
        view2131297781 = view;
        // Debounced listener, so a quick burst of taps on the back button calls onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewbieTaskActivity target = this.target;
        // A second unbind throws, because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActionBar = null;
        target.mListView = null;

        view2131297781.setOnClickListener(null);
        view2131297781 = null;
    }
}

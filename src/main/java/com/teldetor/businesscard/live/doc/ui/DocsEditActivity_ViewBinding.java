/*
 * Butter Knife view binding for DocsEditActivity. The constructor looks up required views in the
 * window's decor view, or in a given root, and assigns them to the activity's fields. Clicks on
 * the two action-bar buttons are routed to onViewClicked through debouncing listeners. unbind
 * clears those fields and listeners and may run only once; a second call throws.
 */
package com.teldetor.businesscard.live.doc.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class DocsEditActivity_ViewBinding implements Unbinder {
    private DocsEditActivity target;

    /**
     * The two clickable views are kept here so that unbind can detach their listeners after the
     * activity's fields are nulled.
     */
    private View view2131297781;
    private View view2131298820;

    @UiThread
    public DocsEditActivity_ViewBinding(DocsEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocsEditActivity_ViewBinding(final DocsEditActivity target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup throw. The quoted text names the field for that error
        // message.
        target.mTvDocEditTip = Utils.findRequiredViewAsType(source, R.id.tv_doc_edit_tip, "field 'mTvDocEditTip'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_docs, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.left_button, "field 'mViewBack' and method 'onViewClicked'");
        target.mViewBack = view;
        view2131297781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_button, "field 'mViewSave' and method 'onViewClicked'");
        target.mViewSave = view;
        view2131298820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The action bar id comes from the base module's R, unlike the other ids, which come from
        // the app's R.
        target.mActionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DocsEditActivity target = this.target;
        // Clearing target first turns a repeated unbind into an IllegalStateException instead of a
        // silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDocEditTip = null;
        target.mRecyclerView = null;
        target.mViewBack = null;
        target.mViewSave = null;
        target.mActionBar = null;

        view2131297781.setOnClickListener(null);
        view2131297781 = null;
        view2131298820.setOnClickListener(null);
        view2131298820 = null;
    }
}

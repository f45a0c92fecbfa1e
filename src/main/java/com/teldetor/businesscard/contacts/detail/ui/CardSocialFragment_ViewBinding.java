/*
 * Wires the views of CardSocialFragment's layout to its fields and click handler, and undoes that
 * on unbind. The constructor looks up fifteen views under source and assigns them to the
 * fragment's fields, then attaches a DebouncingOnClickListener to the four section layouts, each
 * forwarding to onViewClicked. The four clickable views are kept so unbind can detach their
 * listeners. unbind may run once: it clears target first, nulls every bound field and listener,
 * and a second call throws IllegalStateException.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class CardSocialFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private CardSocialFragment target;

    /**
     * Clickable section views, kept only so unbind can remove their listeners.
     */
    private View view2131297479;
    private View view2131297497;
    private View view2131297489;
    private View view2131297457;

    @UiThread
    public CardSocialFragment_ViewBinding(final CardSocialFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted description names the field in that error.
        target.mTvBoss = Utils.findRequiredViewAsType(source, R.id.tv_boss, "field 'mTvBoss'", TextView.class);
        target.mTvBossTitle = Utils.findRequiredViewAsType(source, R.id.tv_boss_title, "field 'mTvBossTitle'", TextView.class);
        target.mTvBossDetail = Utils.findRequiredViewAsType(source, R.id.tv_boss_detail, "field 'mTvBossDetail'", TextView.class);
        target.mTvConnects = Utils.findRequiredViewAsType(source, R.id.tv_connects, "field 'mTvConnects'", TextView.class);
        target.mImageConnects = Utils.findRequiredViewAsType(source, R.id.image_connects, "field 'mImageConnects'", GYImageView.class);
        target.mTvConnectsName = Utils.findRequiredViewAsType(source, R.id.tv_connects_name, "field 'mTvConnectsName'", TextView.class);
        target.mTvConnectsPosition = Utils.findRequiredViewAsType(source, R.id.tv_connects_position, "field 'mTvConnectsPosition'", TextView.class);
        target.mTvConnectsCompany = Utils.findRequiredViewAsType(source, R.id.tv_connects_company, "field 'mTvConnectsCompany'", TextView.class);
        target.mTvCircle = Utils.findRequiredViewAsType(source, R.id.tv_circle, "field 'mTvCircle'", TextView.class);
        target.mImageCircle = Utils.findRequiredViewAsType(source, R.id.image_circle, "field 'mImageCircle'", GYImageView.class);
        target.mTvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'mTvCircleName'", TextView.class);
        target.mTvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'mTvActivity'", TextView.class);
        target.mImageActivity = Utils.findRequiredViewAsType(source, R.id.image_activity, "field 'mImageActivity'", GYImageView.class);
        target.mTvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'mTvActivityName'", TextView.class);
        target.mImageBoss = Utils.findRequiredViewAsType(source, R.id.image_boss, "field 'mImageBoss'", GYImageView.class);

        // Same lookup without a type check; the description names the handler that needed the
        // view.
        view = Utils.findRequiredView(source, R.id.layout_boss, "method 'onViewClicked'");
        view2131297479 = view;
        // All four listeners call the one handler, which tells the sections apart by the clicked
        // view's id; the debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_connects, "method 'onViewClicked'");
        view2131297497 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_circle, "method 'onViewClicked'");
        view2131297489 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_activity, "method 'onViewClicked'");
        view2131297457 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local and nulling the field first means a second call fails the
        // check and throws instead of running twice.
        CardSocialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these fields sees null.
        target.mTvBoss = null;
        target.mTvBossTitle = null;
        target.mTvBossDetail = null;
        target.mTvConnects = null;
        target.mImageConnects = null;
        target.mTvConnectsName = null;
        target.mTvConnectsPosition = null;
        target.mTvConnectsCompany = null;
        target.mTvCircle = null;
        target.mImageCircle = null;
        target.mTvCircleName = null;
        target.mTvActivity = null;
        target.mImageActivity = null;
        target.mTvActivityName = null;
        target.mImageBoss = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // back into the fragment.
        view2131297479.setOnClickListener(null);
        view2131297479 = null;
        view2131297497.setOnClickListener(null);
        view2131297497 = null;
        view2131297489.setOnClickListener(null);
        view2131297489 = null;
        view2131297457.setOnClickListener(null);
        view2131297457 = null;
    }
}

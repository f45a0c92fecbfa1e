/*
 * Connects SignInDetailActivity's views and click handlers to the activity. The constructor finds
 * each required view under a root view and stores it in the activity's fields. It also attaches
 * debounced click listeners that forward to onViewClicked(), onViewClicked(View) or
 * onDoSignClicked(). Each view that has a listener is also kept in this object's own fields so
 * unbind can detach it later. unbind may run only once after construction: it clears the
 * activity's fields and every listener, and a second call throws.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class SignInDetailActivity_ViewBinding implements Unbinder {
    private SignInDetailActivity target;

    /**
     * These are kept only so unbind can remove their click listeners. The left button has no
     * activity field, so leftButtonView is its only reference.
     */
    private View headView;
    private View createPosterView;
    private View doSignView;
    private View rView;
    private View listenView;
    private View leftButtonView;

    @UiThread
    public SignInDetailActivity_ViewBinding(SignInDetailActivity target) {
        // The window's decor view is the lookup root, so the activity's content view must already
        // be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInDetailActivity_ViewBinding(final SignInDetailActivity target, View source) {
        this.target = target;

        View view;
        // This is a required lookup: a missing id throws with the quoted description instead of
        // leaving the field null.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", GYImageView.class);
        headView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
        // fast double tap reaches the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvSignDate = Utils.findRequiredViewAsType(source, R.id.tv_sign_date, "field 'tvSignDate'", TextView.class);
        target.tvSignTotal = Utils.findRequiredViewAsType(source, R.id.tv_sign_total, "field 'tvSignTotal'", TextView.class);
        target.tvSignContent = Utils.findRequiredViewAsType(source, R.id.tv_sign_content, "field 'tvSignContent'", TextView.class);
        target.ivDisplay = Utils.findRequiredViewAsType(source, R.id.iv_display, "field 'ivDisplay'", ImageDisplayNumers.class);
        view = Utils.findRequiredView(source, R.id.tv_create_poster, "field 'tvCreatePoster' and method 'onViewClicked'");
        target.tvCreatePoster = Utils.castView(view, R.id.tv_create_poster, "field 'tvCreatePoster'", TextView.class);
        createPosterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other clickable views, the poster button calls the no-argument
                // onViewClicked overload, so that handler receives no view.
                target.onViewClicked();
            }
        });
        target.layCreate = Utils.findRequiredViewAsType(source, R.id.lay_create, "field 'layCreate'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_do_sign, "field 'tvDoSign' and method 'onDoSignClicked'");
        target.tvDoSign = Utils.castView(view, R.id.tv_do_sign, "field 'tvDoSign'", TextView.class);
        doSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoSignClicked();
            }
        });
        target.voiceLay = Utils.findRequiredViewAsType(source, R.id.record_container, "field 'voiceLay'", RelativeLayout.class);
        // This id comes from the com.zhihu.matisse R class rather than the app's R class, so the
        // action bar in the layout must carry that id.
        target.title = Utils.findRequiredViewAsType(source, com.zhihu.matisse.R.id.title, "field 'title'", CommonActionBar.class);
        view = Utils.findRequiredView(source, R.id.iv_r, "field 'ivR' and method 'onViewClicked'");
        target.ivR = Utils.castView(view, R.id.iv_r, "field 'ivR'", ImageView.class);
        rView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_listen, "field 'tvListen' and method 'onViewClicked'");
        target.tvListen = Utils.castView(view, R.id.tv_listen, "field 'tvListen'", TextView.class);
        listenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The left button gets a listener but no activity field, so unbind only clears its
        // listener.
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        leftButtonView = view;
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
        SignInDetailActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the views are released so the guard above trips on any later
        // call.
        this.target = null;

        // These are nulled so the activity keeps no references to the bound views after unbinding.
        target.ivHead = null;
        target.tvUserName = null;
        target.tvSignDate = null;
        target.tvSignTotal = null;
        target.tvSignContent = null;
        target.ivDisplay = null;
        target.tvCreatePoster = null;
        target.layCreate = null;
        target.tvDoSign = null;
        target.voiceLay = null;
        target.title = null;
        target.ivR = null;
        target.tvListen = null;

        // Removing the listeners releases the anonymous classes, which capture target, from views
        // that may outlive this binding.
        headView.setOnClickListener(null);
        headView = null;
        createPosterView.setOnClickListener(null);
        createPosterView = null;
        doSignView.setOnClickListener(null);
        doSignView = null;
        rView.setOnClickListener(null);
        rView = null;
        listenView.setOnClickListener(null);
        listenView = null;
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
    }
}

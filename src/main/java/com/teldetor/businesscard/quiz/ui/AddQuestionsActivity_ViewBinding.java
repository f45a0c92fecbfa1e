/*
 * Connects AddQuestionsActivity to its layout. The constructor looks up each view by id and stores
 * it in the matching field. It also puts debouncing click listeners on the add button and the left
 * button, and both call onViewClicked. unbind reverses this by clearing the fields and listeners,
 * so the views no longer hold the activity.
 */
package com.teldetor.businesscard.quiz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class AddQuestionsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private AddQuestionsActivity target;

    /**
     * Holds the tv_add view so unbind can remove its listener.
     */
    private View view2131299275;
    /**
     * Holds the left_button view, for the same reason.
     */
    private View view2131297781;

    @UiThread
    public AddQuestionsActivity_ViewBinding(AddQuestionsActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddQuestionsActivity_ViewBinding(final AddQuestionsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has another type, and the
        // message names the field.
        target.mEditQuestion = Utils.findRequiredViewAsType(source, R.id.edit_question, "field 'mEditQuestion'", EditText.class);
        target.mEditAnswerFir = Utils.findRequiredViewAsType(source, R.id.edit_answer_fir, "field 'mEditAnswerFir'", EditText.class);
        target.mEditAnswerSec = Utils.findRequiredViewAsType(source, R.id.edit_answer_sec, "field 'mEditAnswerSec'", EditText.class);
        target.mEditAnswerThr = Utils.findRequiredViewAsType(source, R.id.edit_answer_thr, "field 'mEditAnswerThr'", EditText.class);
        target.mEditAnswerFour = Utils.findRequiredViewAsType(source, R.id.edit_answer_four, "field 'mEditAnswerFour'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAadd' and method 'onViewClicked'");
        target.mTvAadd = Utils.castView(view, R.id.tv_add, "field 'mTvAadd'", TextView.class);
        view2131299275 = view;
        // The debouncing listener filters rapid repeat taps, so one burst of taps does not start
        // several publishes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'mTvOrder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
        view2131297781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddQuestionsActivity target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditQuestion = null;
        target.mEditAnswerFir = null;
        target.mEditAnswerSec = null;
        target.mEditAnswerThr = null;
        target.mEditAnswerFour = null;
        target.mTvAadd = null;
        target.mTvOrder = null;

        // Removing the listeners drops the views' references back to the activity.
        view2131299275.setOnClickListener(null);
        view2131299275 = null;
        view2131297781.setOnClickListener(null);
        view2131297781 = null;
    }
}

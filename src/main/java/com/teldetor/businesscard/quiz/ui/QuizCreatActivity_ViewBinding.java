/*
 * Connects a QuizCreatActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields. Clicks on the time text, the publish text and the left
 * and right buttons all go through debouncing listeners to the activity's single onViewClicked
 * handler. The four clickable views are also kept here so unbind can remove their listeners later.
 * unbind may be called only once: it clears the target first, then every bound field, then the
 * listeners.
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

public class QuizCreatActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; it is null after unbind, which is how a second unbind
   * is detected.
   */
  private QuizCreatActivity target;

  /**
   * Kept only so unbind can remove the listener; the other three view fields serve the same
   * purpose.
   */
  private View tvTimeView;
  private View tvPublishView;
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public QuizCreatActivity_ViewBinding(QuizCreatActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuizCreatActivity_ViewBinding(final QuizCreatActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has the wrong type; the
    // quoted text names the field or method in that error message.
    target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mEditTitle'", EditText.class);
    // tv_time is both a field and a click target, so it is found untyped first, then cast, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onViewClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    tvTimeView = view;
    // All four listeners call the same handler, which must tell the source apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'mTvPublish' and method 'onViewClicked'");
    target.mTvPublish = Utils.castView(view, R.id.tv_publish, "field 'mTvPublish'", TextView.class);
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPublish = Utils.findRequiredView(source, R.id.layout_publish, "field 'mLayoutPublish'");
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'mEditMoney'", EditText.class);
    target.mEditNumber = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'mEditNumber'", EditText.class);
    target.mEditShare = Utils.findRequiredViewAsType(source, R.id.edit_share, "field 'mEditShare'", EditText.class);
    target.mLayoutMoney = Utils.findRequiredView(source, R.id.layout_money, "field 'mLayoutMoney'");
    target.mLayoutCount = Utils.findRequiredView(source, R.id.layout_count, "field 'mLayoutCount'");
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.mTvYuan = Utils.findRequiredViewAsType(source, R.id.tv_yuan, "field 'mTvYuan'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    // The left and right buttons are not fields on the activity; they are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    rightButtonView = view;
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
    QuizCreatActivity target = this.target;
    // A second unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTitle = null;
    target.mTvTime = null;
    target.mTvPublish = null;
    target.mLayoutPublish = null;
    target.mEditMoney = null;
    target.mEditNumber = null;
    target.mEditShare = null;
    target.mLayoutMoney = null;
    target.mLayoutCount = null;
    target.mTvMoney = null;
    target.mTvYuan = null;
    target.mTvNum = null;
    target.mTvNumber = null;

    // Removing the listeners drops the anonymous classes, each of which holds the target activity.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}

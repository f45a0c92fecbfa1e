/*
 * Wires QuestionsListActivity to its layout: the constructor looks up the recycler view and the
 * add-question label into the activity's fields and routes clicks on the label and the left button
 * to onViewClicked. Those two views are kept so that unbind can remove their listeners. unbind
 * also nulls the activity fields and may run only once.
 */
package com.teldetor.businesscard.quiz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class QuestionsListActivity_ViewBinding implements Unbinder {
  private QuestionsListActivity target;

  private View addQuestionView;
  private View leftButtonView;

  @UiThread
  public QuestionsListActivity_ViewBinding(QuestionsListActivity target) {
    // Without an explicit root view, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionsListActivity_ViewBinding(final QuestionsListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_question, "field 'mTvAddQuestion' and method 'onViewClicked'");
    target.mTvAddQuestion = Utils.castView(view, R.id.tv_add_question, "field 'mTvAddQuestion'", TextView.class);
    addQuestionView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first is processed,
    // so a double tap does not open AddQuestionsActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionsListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mTvAddQuestion = null;

    addQuestionView.setOnClickListener(null);
    addQuestionView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}

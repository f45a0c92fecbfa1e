/*
 * Binds ActivityArticleDetail's share area and five clickable controls to the activity, sending
 * each click to the single target.viewOnClick handler, which must tell the controls apart by the
 * view it receives. Each clickable view is kept in a field so that unbind can remove its listener
 * and drop the reference. unbind also nulls the activity's articleShareArea and may run only once.
 */
package com.teldetor.businesscard.article.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class ActivityArticleDetail_ViewBinding implements Unbinder {
  private ActivityArticleDetail target;

  private View viewLinearShareQq;
  private View viewLinearShareWeibo;
  private View viewLinearWeixinFriends;
  private View viewLinearWeixinDynamic;
  private View viewImageCloseShare;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  @UiThread
  public ActivityArticleDetail_ViewBinding(ActivityArticleDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArticleDetail_ViewBinding(final ActivityArticleDetail target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with an exception naming the field or method when the id is
    // absent, so a layout missing any of these ids crashes here at bind time.
    target.articleShareArea = Utils.findRequiredViewAsType(source, R.id.relayout_article_share_area, "field 'articleShareArea'", RelativeLayout.class);

    view = Utils.findRequiredView(source, R.id.linear_share_qq, "method 'viewOnClick'");
    viewLinearShareQq = view;
    // The debouncing listener ignores a click that arrives while a previous one is still pending,
    // so a quick double tap calls viewOnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.viewOnClick(p0);
        }
    });

    view = Utils.findRequiredView(source, R.id.linear_share_weibo, "method 'viewOnClick'");
    viewLinearShareWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.viewOnClick(p0);
        }
    });

    view = Utils.findRequiredView(source, R.id.linear_weixin_friends, "method 'viewOnClick'");
    viewLinearWeixinFriends = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.viewOnClick(p0);
        }
    });

    view = Utils.findRequiredView(source, R.id.linear_weixin_dynamic, "method 'viewOnClick'");
    viewLinearWeixinDynamic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.viewOnClick(p0);
        }
    });

    view = Utils.findRequiredView(source, R.id.image_close_share, "method 'viewOnClick'");
    viewImageCloseShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
            target.viewOnClick(p0);
        }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArticleDetail target = this.target;
    // A second call throws because target is cleared first; the null target also marks the binding
    // as released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleShareArea = null;

    // Listeners are removed before the fields are nulled so the views no longer call back into the
    // released activity.
    viewLinearShareQq.setOnClickListener(null);
    viewLinearShareQq = null;

    viewLinearShareWeibo.setOnClickListener(null);
    viewLinearShareWeibo = null;

    viewLinearWeixinFriends.setOnClickListener(null);
    viewLinearWeixinFriends = null;

    viewLinearWeixinDynamic.setOnClickListener(null);
    viewLinearWeixinDynamic = null;

    viewImageCloseShare.setOnClickListener(null);
    viewImageCloseShare = null;

  }
}

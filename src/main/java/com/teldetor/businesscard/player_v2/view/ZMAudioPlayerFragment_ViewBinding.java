/*
 * Binds the audio player fragment's views from an inflated layout into the fragment's fields after
 * the base binding has run. It also wires the doc edit text to the fragment's onClick through a
 * debouncing listener. Unbind reverses this once: it nulls the fields, detaches the listener and
 * then lets the base class clear its own bindings.
 */
package com.teldetor.businesscard.player_v2.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.group.widget.PPTHackyViewPager;
import com.teldetor.businesscard.live.widget.DocIndicator;
import com.teldetor.mobilecard.R;

public class ZMAudioPlayerFragment_ViewBinding extends BasePlayerFragmentImpl_ViewBinding {
  private ZMAudioPlayerFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on, after the
   * fragment field has already been cleared.
   */
  private View view2131299441;

  @UiThread
  public ZMAudioPlayerFragment_ViewBinding(final ZMAudioPlayerFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPagerDoc = Utils.findRequiredViewAsType(source, R.id.pager_doc, "field 'mPagerDoc'", PPTHackyViewPager.class);
    target.mDocIndicator = Utils.findRequiredViewAsType(source, R.id.layout_doc_indicator, "field 'mDocIndicator'", DocIndicator.class);
    // Looked up once as a plain View because it is both the mTvDocEdit field and the click source;
    // the description names both, so a missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_doc_edit, "field 'mTvDocEdit' and method 'onClick'");
    target.mTvDocEdit = Utils.castView(view, R.id.tv_doc_edit, "field 'mTvDocEdit'", TextView.class);
    view2131299441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImgAudioPlayingSmall = Utils.findRequiredViewAsType(source, R.id.anim_audio_playing_small, "field 'mImgAudioPlayingSmall'", ImageView.class);
    target.mLayoutAudioPlaying = Utils.findRequiredViewAsType(source, R.id.layout_audio_playing, "field 'mLayoutAudioPlaying'", RelativeLayout.class);
    target.mImageAudioPlaying = Utils.findRequiredViewAsType(source, R.id.anim_audio_playing, "field 'mImageAudioPlaying'", ImageView.class);
    target.mDocTips = Utils.findRequiredView(source, R.id.tips_audio_doc, "field 'mDocTips'");
  }

  @Override
  public void unbind() {
    ZMAudioPlayerFragment target = this.target;
    // A second unbind call fails here instead of nulling fields on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPagerDoc = null;
    target.mDocIndicator = null;
    target.mTvDocEdit = null;
    target.mImgAudioPlayingSmall = null;
    target.mLayoutAudioPlaying = null;
    target.mImageAudioPlaying = null;
    target.mDocTips = null;

    view2131299441.setOnClickListener(null);
    view2131299441 = null;

    // This class clears its own fields before the parent's, which is the reverse of the
    // constructor's order.
    super.unbind();
  }
}

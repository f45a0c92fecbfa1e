/*
 * Attaches and detaches the row views of UploadAdapter.UpLoadVH. The constructor, reached through
 * ButterKnife.bind, finds six views in the row by id and assigns them to the holder's fields,
 * failing if a view is missing or has the wrong type. unbind nulls those fields and may run only
 * once.
 */
package com.teldetor.businesscard.minivideo.upload.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class UploadAdapter$UpLoadVH_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It becomes null after unbind, which is how a second unbind is detected
   * and rejected.
   */
  private UploadAdapter.UpLoadVH target;

  @UiThread
  public UploadAdapter$UpLoadVH_ViewBinding(UploadAdapter.UpLoadVH target, View source) {
    this.target = target;

    // The quoted field description names the field in the error raised when the lookup fails.
    target.mImageVideoCover = Utils.findRequiredViewAsType(source, R.id.image_video_cover, "field 'mImageVideoCover'", GYImageView.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mTvUploadState = Utils.findRequiredViewAsType(source, R.id.tv_upload_state, "field 'mTvUploadState'", TextView.class);
    target.mTvUploadType = Utils.findRequiredViewAsType(source, R.id.tv_upload_type, "field 'mTvUploadType'", TextView.class);
    target.mTvUploadProgress = Utils.findRequiredViewAsType(source, R.id.tv_upload_progress, "field 'mTvUploadProgress'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_upload_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadAdapter.UpLoadVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageVideoCover = null;
    target.mTvVideoTitle = null;
    target.mTvUploadState = null;
    target.mTvUploadType = null;
    target.mTvUploadProgress = null;
    target.mProgressBar = null;
  }
}

/*
 * Every way of setting a picture, and every real change of frame size, ends in
 * PhotoViewAttacher.update, which fits the picture again and drops the zoom. The view itself keeps
 * ScaleType.MATRIX so that the attacher's image matrix is what draws. The scale type that callers
 * set or read is forwarded to the attacher. A scale type set before the attacher exists is parked
 * and handed over at the end of the constructor.
 */
package com.teldetor.base.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can be zoomed with two fingers or a double tap and dragged while zoomed (the
 * work is done by its PhotoViewAttacher). The scale type sets how the picture fits unzoomed.
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;
    private ScaleType mPendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The super call bypasses the override so ImageView really draws with MATRIX. Going
        // through setScaleType would reach the attacher, which ignores MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mAttacher = new PhotoViewAttacher(this);
        if (mPendingScaleType != null) {
            mAttacher.setScaleType(mPendingScaleType);
            mPendingScaleType = null;
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mAttacher == null) {
            // Called from the ImageView constructor, before the attacher exists.
            mPendingScaleType = scaleType;
        } else {
            mAttacher.setScaleType(scaleType);
        }
    }

    @Override
    public ScaleType getScaleType() {
        return mAttacher == null ? super.getScaleType() : mAttacher.getScaleType();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call these setters, for example for an XML source, before
        // mAttacher is assigned. The attacher's own constructor then fits that picture by calling
        // update.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Only a real size change refits, because update also resets the user's zoom.
        if (changed && mAttacher != null) {
            mAttacher.update();
        }
        return changed;
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        // This works only after construction, since it uses mAttacher directly.
        mAttacher.setOnPhotoTapListener(listener);
    }

    public float getScale() {
        return mAttacher.getScale();
    }
}

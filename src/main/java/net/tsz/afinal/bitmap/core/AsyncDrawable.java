/*
 * A BitmapDrawable that also holds a FinalBitmap load task and returns it from
 * getBitmapWorkerTask. The task is held only through a weak reference, so the drawable does not
 * keep it alive. Once the task has been collected, the getter returns null.
 */
package net.tsz.afinal.bitmap.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.utils.Utils;

/**
 * A drawable subclass which contains a weak reference to the worker task currently
 * loading the bitmap into an image view.
 *
 */
public class AsyncDrawable extends BitmapDrawable implements AsyncBitmapDrawable {
    private final WeakReference<FinalBitmap.BitmapLoadAndDisplayTask> bitmapWorkerTaskReference;

    public AsyncDrawable(Resources res, Bitmap bitmap,
                         FinalBitmap.BitmapLoadAndDisplayTask bitmapWorkerTask) {
        super(res, bitmap);
        bitmapWorkerTaskReference =
            new WeakReference<FinalBitmap.BitmapLoadAndDisplayTask>(bitmapWorkerTask);
    }
    
    public AsyncDrawable(Resources res, Drawable drawable, FinalBitmap.BitmapLoadAndDisplayTask bitmapWorkerTask) {
        // A null drawable gives the parent a null bitmap; otherwise the drawable goes through
        // Utils.convertDrawable2BitmapByCanvas and that result becomes the bitmap.
        super(res, drawable == null ? null : Utils.convertDrawable2BitmapByCanvas(drawable));
        bitmapWorkerTaskReference =
            new WeakReference<FinalBitmap.BitmapLoadAndDisplayTask>(bitmapWorkerTask);
    }

    @Override
    public FinalBitmap.BitmapLoadAndDisplayTask getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}

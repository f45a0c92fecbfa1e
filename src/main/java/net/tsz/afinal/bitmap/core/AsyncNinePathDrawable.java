/*
 * A NinePatchDrawable that keeps a weak reference to a FinalBitmap load task and returns it from
 * getBitmapWorkerTask. The reference does not keep the task alive, so the getter returns null once
 * the task has been collected.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;

import java.lang.ref.WeakReference;

import net.tsz.afinal.FinalBitmap;

public class AsyncNinePathDrawable extends NinePatchDrawable implements AsyncBitmapDrawable {
    private final WeakReference<FinalBitmap.BitmapLoadAndDisplayTask> bitmapWorkerTaskReference;

    public AsyncNinePathDrawable(NinePatch np,
                                 FinalBitmap.BitmapLoadAndDisplayTask bitmapWorkerTask) {
        super(np);
        bitmapWorkerTaskReference =
            new WeakReference<FinalBitmap.BitmapLoadAndDisplayTask>(bitmapWorkerTask);
    }

    @Override
    public FinalBitmap.BitmapLoadAndDisplayTask getBitmapWorkerTask() {
        return bitmapWorkerTaskReference.get();
    }
}

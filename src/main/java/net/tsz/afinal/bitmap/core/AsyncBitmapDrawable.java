package net.tsz.afinal.bitmap.core;

import net.tsz.afinal.FinalBitmap;

/**
 * The interface which providing bitmap worker task information. 
 */
public interface AsyncBitmapDrawable {
    /**
     * Both implementations shown hold the task weakly, so this can return null.
     */
    FinalBitmap.BitmapLoadAndDisplayTask getBitmapWorkerTask();
}

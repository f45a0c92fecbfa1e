/*
 * Callback interface through which a caller receives a loaded Bitmap.
 */
package com.teldetor.businesscard.common.imageloader.listener;

import android.graphics.Bitmap;

public interface BitmapListener {
    void onBitmapLoaded(Bitmap bitmap);
}

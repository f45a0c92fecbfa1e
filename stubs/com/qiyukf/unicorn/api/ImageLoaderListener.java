/*
 * Stand-in for com.qiyukf.unicorn.api.ImageLoaderListener of the Qiyu customer-service SDK (not
 * served by Maven): the outcome of UnicornImageLoader.loadImage.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}

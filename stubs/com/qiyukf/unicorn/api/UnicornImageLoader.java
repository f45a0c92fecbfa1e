/*
 * Stand-in for com.qiyukf.unicorn.api.UnicornImageLoader of the Qiyu customer-service SDK (not
 * served by Maven): the image loader an app hands to Unicorn.init.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}

// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.ImageLoaderKit): cached avatar bitmaps for
// notifications. The stand-in downloads no images, so its cache stays empty and callers fall back to their default
// icon.
package com.netease.nim.uikit;

import android.graphics.Bitmap;

public class ImageLoaderKit {

    /** The bitmap of the url already in memory at the given size, or null. */
    public static Bitmap getBitmapFromCache(String url, int width, int height) {
        return null;
    }
}

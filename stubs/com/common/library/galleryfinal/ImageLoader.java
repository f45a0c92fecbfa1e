// Stand-in for com.common.library.galleryfinal.ImageLoader of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * How the gallery shows a thumbnail; the app gives its own (Fresco) loader in the CoreConfig.
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}

// Stand-in for com.zhihu.matisse.engine.impl.PicassoEngine of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central). Picasso itself is not on the class
// path: this engine decodes the local content with the platform's decoders.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.zhihu.matisse.engine.ImageEngine;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows the placeholder, then the picture (a video's first frame) decoded off the main thread at
 * about the asked size. Animated GIFs show their first frame.
 */
public class PicassoEngine implements ImageEngine {

    /** The URI each view should show last, so a late result for an older URI is dropped. */
    private static final Map<ImageView, Uri> requested = new WeakHashMap<ImageView, Uri>();

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        load(context, resize, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        load(context, resize, resize, placeholder, imageView, uri);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        load(context, resizeX, resizeY, null, imageView, uri);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        load(context, resizeX, resizeY, null, imageView, uri);
    }

    @Override
    public boolean supportAnimatedGif() {
        return false;
    }

    private static void load(Context context, final int width, final int height, Drawable placeholder,
                             final ImageView imageView, final Uri uri) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (requested) {
            requested.put(imageView, uri);
        }
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        }
        // Each call decodes anew with no memory cache, and the bitmap is only subsampled by powers
        // of two, not resized to the exact size or center-cropped as Picasso's engine does.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decode(appContext, uri, width, height);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                Uri current;
                synchronized (requested) {
                    current = requested.get(imageView);
                }
                if (bitmap != null && uri.equals(current)) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Bitmap decode(Context context, Uri uri, int width, int height) {
        try {
            String type = context.getContentResolver().getType(uri);
            if (type != null && type.startsWith("video")) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(context, uri);
                    return retriever.getFrameAtTime();
                } finally {
                    retriever.release();
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeStream(context, uri, options);
            int sample = 1;
            while ((width > 0 && options.outWidth / (sample * 2) >= width)
                    || (height > 0 && options.outHeight / (sample * 2) >= height)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decodeStream(context, uri, options);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static Bitmap decodeStream(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}

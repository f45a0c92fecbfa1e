// Stand-in for net.tsz.afinal.FinalBitmap of the afinal library (not served by Maven). A plain
// loader: it shows images from files, content and resource URIs and web addresses (downloaded with
// HttpURLConnection, kept in memory only: no disk cache), and the load-failure image for anything
// it cannot load.
package net.tsz.afinal;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads bitmaps into views off the main thread, decoded no larger than the configured size, passed
 * through the configured filter and kept in a memory cache shared by all instances.
 */
public class FinalBitmap {

    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };

    /** The URI each view should show last; a finished task for another URI leaves the view alone. */
    private static final Map<View, String> viewUris = new WeakHashMap<View, String>();

    private final Context context;

    private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();

    private OnCompleteListener onCompleteListener;

    private final Object pauseLock = new Object();

    private boolean pauseWork;

    /**
     * Told when a bitmap has been shown; onDowning reports download progress.
     */
    public interface OnCompleteListener {
        void onComplete(Bitmap bitmap, View view, String url);

        void onDowning(String url, int rateCurrent, int rateTotal);
    }

    private FinalBitmap(Context context, String diskCachePath) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;

    }

    public static FinalBitmap create(Context context, String diskCachePath) {
        return new FinalBitmap(context, diskCachePath);
    }

    public FinalBitmap configLoadingImage(int resId) {
        displayConfig.setLoadingBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        return this;
    }

    public FinalBitmap configLoadingImage(Bitmap bitmap) {
        displayConfig.setLoadingBitmap(bitmap);
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        displayConfig.setLoadfailBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
        return this;
    }

    public FinalBitmap configLoadfailImage(Bitmap bitmap) {
        displayConfig.setLoadfailBitmap(bitmap);
        return this;
    }

    public FinalBitmap configBitmapMaxWidth(int bitmapWidth) {
        displayConfig.setBitmapWidth(bitmapWidth);
        return this;
    }

    public FinalBitmap configBitmapMaxHeight(int bitmapHeight) {
        displayConfig.setBitmapHeight(bitmapHeight);
        return this;
    }

    /**
     * Whether a loaded image fades in.
     */
    public FinalBitmap configIsUseAnim(boolean useAnim) {
        displayConfig.setUseAnim(useAnim);
        return this;
    }

    /**
     * Whether images are scaled down to the configured maximum size ("ya suo": compress).
     */
    public FinalBitmap configIsYaSuo(boolean compress) {
        displayConfig.setCompress(compress);
        return this;
    }

    public FinalBitmap configBitmapFilter(BitmapDisplayConfig.OnFilterBitmap filter) {
        displayConfig.setFilter(filter);
        return this;
    }

    public FinalBitmap configOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
        return this;
    }

    public void display(View view, String uri) {
        display(view, uri, displayConfig.getBitmapWidth(), displayConfig.getBitmapHeight());
    }

    public void display(View view, String uri, int width, int height) {
        if (view == null) {
            return;
        }
        synchronized (viewUris) {
            viewUris.put(view, uri);
        }
        if (uri == null || uri.length() == 0) {
            setBitmap(view, displayConfig.getLoadfailBitmap(), false);
            return;
        }
        Bitmap cached = memoryCache.get(key(uri, width, height));
        if (cached != null) {
            setBitmap(view, cached, false);
            notifyComplete(cached, view, uri);
            return;
        }
        if (displayConfig.getLoadingBitmap() != null) {
            setBitmap(view, displayConfig.getLoadingBitmap(), false);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        new BitmapLoadAndDisplayTask(view, uri, width, height).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The bitmap shown for this URI, from memory or decoded now from a local URI (a web address is
     * not downloaded here); null when it cannot be decoded.
     */
    public Bitmap getBitmapFromCache(String uri) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(key(uri, displayConfig.getBitmapWidth(), displayConfig.getBitmapHeight()));
        if (bitmap == null) {
            bitmap = memoryCache.get(key(uri, 0, 0));
        }
        if (bitmap == null && !isWebAddress(uri)) {
            bitmap = decode(uri, 0, 0);
        }
        return bitmap;
    }

    /**
     * While paused (a list is flinging) loading waits.
     */
    public void pauseWork(boolean pauseWork) {
        synchronized (pauseLock) {
            this.pauseWork = pauseWork;
            if (!pauseWork) {
                pauseLock.notifyAll();
            }
        }
    }

    private static String key(String uri, int width, int height) {
        return uri + "#" + width + "x" + height;
    }

    private void notifyComplete(Bitmap bitmap, View view, String uri) {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(bitmap, view, uri);
        }
    }

    private void setBitmap(View view, Bitmap bitmap, boolean animate) {
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
        if (animate && displayConfig.isUseAnim()) {
            AlphaAnimation fadeIn = new AlphaAnimation(0.3f, 1.0f);
            fadeIn.setDuration(300);
            view.startAnimation(fadeIn);
        }
    }

    private static boolean isWebAddress(String uri) {
        return uri.startsWith("http://") || uri.startsWith("https://");
    }

    /**
     * Decodes a file path, file:, content: or android.resource: URI or a web address (downloaded
     * once), sampled down to the size when compressing; null when it cannot be loaded.
     */
    private Bitmap decode(String uri, int width, int height) {
        try {
            byte[] downloaded = isWebAddress(uri) ? download(uri) : null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (displayConfig.isCompress() && (width > 0 || height > 0)) {
                options.inJustDecodeBounds = true;
                decodeStream(uri, downloaded, options);
                options.inSampleSize = sampleSize(options, width, height);
                options.inJustDecodeBounds = false;
            }
            return decodeStream(uri, downloaded, options);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The body of a web address; an answer other than 200 throws. */
    private static byte[] download(String uri) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(uri + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private Bitmap decodeStream(String uri, byte[] downloaded, BitmapFactory.Options options) throws Exception {
        if (downloaded != null) {
            return BitmapFactory.decodeByteArray(downloaded, 0, downloaded.length, options);
        }
        if (uri.startsWith("/")) {
            return BitmapFactory.decodeFile(uri, options);
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            return BitmapFactory.decodeFile(parsed.getPath(), options);
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(parsed);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        return null;
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        while ((width > 0 && w / (sample * 2) >= width) || (height > 0 && h / (sample * 2) >= height)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Loads one image for one view and shows it unless the view has moved on to another URI.
     */
    public class BitmapLoadAndDisplayTask extends AsyncTask<Void, Void, Bitmap> {

        private final View view;
        private final String uri;
        private final int width;
        private final int height;

        BitmapLoadAndDisplayTask(View view, String uri, int width, int height) {
            this.view = view;
            this.uri = uri;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            synchronized (pauseLock) {
                while (pauseWork && !isCancelled()) {
                    try {
                        pauseLock.wait();
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
            }
            Bitmap bitmap = decode(uri, width, height);
            if (bitmap != null && displayConfig.getFilter() != null) {
                bitmap = displayConfig.getFilter().onFilter(bitmap);
            }
            if (bitmap != null) {
                memoryCache.put(key(uri, width, height), bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            String current;
            synchronized (viewUris) {
                current = viewUris.get(view);
            }
            if (!uri.equals(current)) {
                return;
            }
            if (bitmap == null) {
                setBitmap(view, displayConfig.getLoadfailBitmap(), false);
                return;
            }
            setBitmap(view, bitmap, true);
            notifyComplete(bitmap, view, uri);
        }
    }
}

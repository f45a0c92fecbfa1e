// Stand-in for net.tsz.afinal.bitmap.core.BitmapDisplayConfig of the afinal library (not served by
// Maven), with the bitmap filter hook this app's copy of afinal has.
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

/**
 * How FinalBitmap shows one image: the largest size to decode, the images for loading and failure,
 * fade-in, and a filter run on each decoded bitmap.
 */
public class BitmapDisplayConfig {

    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap loadingBitmap;
    private Bitmap loadfailBitmap;
    private boolean useAnim = true;
    private boolean compress = true;
    private OnFilterBitmap filter;

    /**
     * Changes a decoded bitmap before it is cached and shown; returns the bitmap to show.
     */
    public interface OnFilterBitmap {
        Bitmap onFilter(Bitmap bitmap);
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    public void setLoadingBitmap(Bitmap loadingBitmap) {
        this.loadingBitmap = loadingBitmap;
    }

    public Bitmap getLoadfailBitmap() {
        return loadfailBitmap;
    }

    public void setLoadfailBitmap(Bitmap loadfailBitmap) {
        this.loadfailBitmap = loadfailBitmap;
    }

    public boolean isUseAnim() {
        return useAnim;
    }

    public void setUseAnim(boolean useAnim) {
        this.useAnim = useAnim;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    public OnFilterBitmap getFilter() {
        return filter;
    }

    public void setFilter(OnFilterBitmap filter) {
        this.filter = filter;
    }
}

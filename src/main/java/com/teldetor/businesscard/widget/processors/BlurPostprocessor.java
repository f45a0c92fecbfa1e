/*
 * Blurs a bitmap in place. It shrinks the image by four, averages each pixel with its neighbours
 * in two rounds of horizontal then vertical box passes, and stretches the result back over the
 * original with bitmap filtering. The cache key names both settings, so results made with
 * different settings are cached apart.
 */
package com.teldetor.businesscard.widget.processors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * 高斯模糊效果(用于头部背景)：先缩小再做两遍盒式模糊，最后画回原图大小。
 */
public class BlurPostprocessor extends BasePostprocessor {

    /**
     * Each side is divided by this, so a 400×300 image is blurred at 100×75, about a sixteenth of
     * the pixels to process.
     */
    private static final int SAMPLING = 4;
    /**
     * The window reaches this many pixels on each side, so up to 17 samples per pixel and fewer
     * near the edges. On the shrunk image it covers about four times as many original pixels.
     */
    private static final int RADIUS = 8;

    public BlurPostprocessor(Context context) {
    }

    @Override
    public void process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Math.max keeps at least one pixel for images smaller than SAMPLING on a side.
        int scaledWidth = Math.max(1, width / SAMPLING);
        int scaledHeight = Math.max(1, height / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        int[] pixels = new int[scaledWidth * scaledHeight];
        small.getPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        // Repeating the box blur softens it toward a Gaussian-like look.
        for (int pass = 0; pass < 2; pass++) {
            boxBlurHorizontal(pixels, scaledWidth, scaledHeight, RADIUS);
            boxBlurVertical(pixels, scaledWidth, scaledHeight, RADIUS);
        }
        // setPixels needs a mutable bitmap. The scaled one may not be mutable, so a mutable
        // ARGB_8888 copy is made in that case.
        Bitmap blurred = small.isMutable() ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        blurred.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        Canvas canvas = new Canvas(bitmap);
        // A null source rect takes the whole small bitmap, and the filter flag smooths the
        // upscale.
        canvas.drawBitmap(blurred, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        // Recycles the copy only when one was made, then recycles the scaled bitmap.
        if (blurred != small) {
            blurred.recycle();
        }
        small.recycle();
    }

    private static void boxBlurHorizontal(int[] pixels, int width, int height, int radius) {
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Each channel is summed separately. count is the actual window size, so edge
                // pixels average fewer samples instead of using padding.
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, x - radius); k <= Math.min(width - 1, x + radius); k++) {
                    int c = pixels[offset + k];
                    // The unsigned shift keeps alpha in 0–255 when the top bit is set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                row[x] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
            // Results go to a row buffer first, so later pixels in the row still average unblurred
            // neighbours.
            System.arraycopy(row, 0, pixels, offset, width);
        }
    }

    private static void boxBlurVertical(int[] pixels, int width, int height, int radius) {
        int[] column = new int[height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, y - radius); k <= Math.min(height - 1, y + radius); k++) {
                    int c = pixels[k * width + x];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    count++;
                }
                column[y] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
            // Same reason as the row buffer: the column is written back only after all its
            // averages are taken.
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = column[y];
            }
        }
    }

    @Override
    public String getName() {
        return "BlurPostprocessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Built from both constants, so changing either one invalidates previously cached blurred
        // images.
        return new SimpleCacheKey("blur=" + SAMPLING + "," + RADIUS);
    }
}

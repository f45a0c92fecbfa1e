package com.teldetor.base.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.teldetor.base.common.TextConfig;

/**
 * Bitmap loading and drawing helpers.
 */
public class BitmapUtil {

    /**
     * Longest side of a bitmap read by autoScaleBitmap.
     */
    private static final int MAX_SIDE = 1280;

    private BitmapUtil() {
    }

    /**
     * Bytes the bitmap holds in memory; 0 for null.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Reads the image file sampled down by powers of two until its longest side is at most
     * 1280 px; null when it cannot be read.
     */
    public static Bitmap autoScaleBitmap(String path) {
        if (StringUtil.isBlank(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the logo with the text to its right and saves it as PNG at path. The text starts
     * textOffsetX after the logo and is moved down by textOffsetY from the vertical centre; the
     * picture is at most maxWidth by maxHeight pixels. Returns path, or null when nothing could be
     * saved.
     */
    public static String createBitmapAndSave(Resources resources, int logoResId, TextConfig config,
                                             int textOffsetX, int textOffsetY, int maxWidth,
                                             int maxHeight, String path) {
        Bitmap logo = BitmapFactory.decodeResource(resources, logoResId);
        int logoWidth = logo == null ? 0 : logo.getWidth();
        int logoHeight = logo == null ? 0 : logo.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        String text = config == null || config.text == null ? "" : config.text;
        if (config != null) {
            paint.setColor(config.textColor);
            paint.setAlpha(config.textAlpha);
            paint.setTextSize(config.textSize);
            if (config.textShadow != null) {
                paint.setShadowLayer(config.textShadow.radius, config.textShadow.dx,
                        config.textShadow.dy, config.textShadow.color);
            }
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textWidth = (int) Math.ceil(paint.measureText(text));
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);

        int width = Math.max(1, Math.min(maxWidth, logoWidth + textOffsetX + textWidth));
        int height = Math.max(1, Math.min(maxHeight, Math.max(logoHeight, textHeight)));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (logo != null) {
            canvas.drawBitmap(logo, 0, (height - logoHeight) / 2f, null);
            logo.recycle();
        }
        float baseline = (height - (fm.descent - fm.ascent)) / 2f - fm.ascent + textOffsetY;
        canvas.drawText(text, logoWidth + textOffsetX, baseline, paint);

        boolean saved = FileUtil.saveBitmap2Local(path, bitmap);
        bitmap.recycle();
        return saved ? path : null;
    }
}

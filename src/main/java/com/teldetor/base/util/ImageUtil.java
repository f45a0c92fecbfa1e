package com.teldetor.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image saving and drawing helpers.
 */
public class ImageUtil {

    /**
     * Folder (ending in "/") where the app saves pictures for the user's gallery.
     */
    public static final String PATH_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + Environment.DIRECTORY_PICTURES + "/mobilecard/";

    private ImageUtil() {
    }

    /**
     * A copy of the bitmap with its corners rounded by the radius in pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The bitmap scaled to width by height pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmapByPath(String path) {
        if (StringUtil.isBlank(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Saves the bitmap as dir/fileName (PNG for ".png", otherwise JPEG); true on success.
     */
    public static boolean saveImageToSDCard(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || StringUtil.isBlank(dir) || StringUtil.isBlank(fileName)) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!bitmap.compress(format, 100, out)) {
                return false;
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the bitmap as dir/fileName and tells the media scanner, so it shows in the gallery.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String dir, String fileName) {
        boolean saved = saveImageToSDCard(bitmap, dir, fileName);
        if (saved) {
            insertImageToGallery(context, new File(dir, fileName).getAbsolutePath());
        }
        return saved;
    }

    /**
     * Asks the media scanner to add the file at path to the gallery.
     */
    public static void insertImageToGallery(Context context, String path) {
        if (context == null || StringUtil.isBlank(path)) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /**
     * Decodes Base64 image data (a "data:image/...;base64," prefix is allowed) into the file at
     * path; true on success.
     */
    public static boolean base64ToImage(String data, String path) {
        if (StringUtil.isBlank(data) || StringUtil.isBlank(path)) {
            return false;
        }
        int comma = data.indexOf("base64,");
        if (comma >= 0) {
            data = data.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            FileUtil.saveLocalFile(path, bytes);
            return true;
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

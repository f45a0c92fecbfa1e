/*
 * Static helpers for local files and images, built on java.io streams, BitmapFactory,
 * Bitmap.compress and ContentResolver queries. Image writing funnels through writeBitmap:
 * copyPicTodestAndCompress decodes a sampled bitmap and passes it to saveTodestAndCompress, which
 * may scale it again and writes JPEG at quality 80, while saveBitmap2Local writes unscaled at
 * quality 100. Writers create missing parent folders first, and most report failure as false after
 * printing the stack trace; saveLocalFile instead lets the IOException reach its caller.
 * getMediaPath maps a Uri to a file path by reading the provider's DATA column through queryData.
 */
package com.teldetor.base.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and SD card helpers.
 */
public class FileUtil {

    /**
     * Free space the app needs on external storage, 10 MB.
     */
    private static final long MIN_FREE_BYTES = 10L * 1024 * 1024;
    /**
     * Longest side of an image after copyPicTodestAndCompress / saveTodestAndCompress.
     */
    private static final int MAX_IMAGE_SIDE = 1280;
    /**
     * JPEG quality on the 0 to 100 scale, used only by saveTodestAndCompress.
     */
    private static final int COMPRESS_QUALITY = 80;

    private FileUtil() {
    }

    public static boolean isSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * true when external storage is mounted and has at least 10 MB free.
     */
    public static boolean isSDCardFree() {
        // Without mounted storage the free-space check is skipped and the answer is false.
        if (!isSDCard()) {
            return false;
        }
        // Any failure while reading file system statistics counts as not enough space.
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes() >= MIN_FREE_BYTES;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFileExists(String path) {
        return StringUtil.isNotBlank(path) && new File(path).exists();
    }

    /**
     * Creates the folder and its parents; true when it exists afterwards.
     */
    public static boolean mkdir(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing folder counts as success, because mkdirs on its own returns false when the
        // folder is already there.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Deletes a file (a folder with all it holds); true when nothing is left at path.
     */
    public static boolean deleteFile(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            // A missing file already meets the rule that nothing is left at path, so it reports
            // true.
            return true;
        }
        if (file.isDirectory()) {
            return deleteFolder(path);
        }
        return file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteFolder(String path) {
        if (StringUtil.isBlank(path)) {
            return false;
        }
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        if (!file.exists()) {
            return true;
        }
        // listFiles gives null for a plain file or an unreadable folder, so such a file goes
        // straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Results for the children are ignored; any child left behind makes the final
                // delete of its folder fail, and that is how a partial failure shows up.
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /**
     * Writes bytes to path, replacing the file; parent folders are created.
     */
    public static void saveLocalFile(String path, byte[] bytes) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the folder cannot be made, opening the stream below throws IOException to the
            // caller.
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
            out.flush();
        } finally {
            // Closing in finally releases the handle even when write throws.
            out.close();
        }
    }

    /**
     * Copies src to dest; true on success.
     */
    public static boolean copyFileToFile(String src, String dest) {
        // A missing src or a blank dest returns false before any stream is opened, so dest is
        // never created or truncated in those cases.
        if (!isFileExists(src) || StringUtil.isBlank(dest)) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File destFile = new File(dest);
            File parent = destFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on every path; close skips a stream that was never opened.
            close(in);
            close(out);
        }
    }

    /**
     * Copies an image file unchanged.
     */
    public static boolean copyPicTodest(String src, String dest) {
        return copyFileToFile(src, dest);
    }

    /**
     * Reads the image at src scaled so its longest side is at most 1280 px, and writes it to dest
     * as JPEG; src and dest may be the same file. true on success.
     */
    public static boolean copyPicTodestAndCompress(String src, String dest) {
        if (!isFileExists(src)) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels; for an
        // unreadable file they are negative and the loop below does not run.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample grows only while the decoded side stays at least 1280. For example, side 5000
        // gives 5000/2 = 2500 ≥ 1280, so the sample becomes 2, then 5000/4 = 1250 stops the loop.
        // The bitmap is decoded at about 2500 and scaled exactly afterwards.
        while (side / (sample * 2) >= MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The whole image is in memory before dest is opened, which is what allows dest to be the
        // same file as src.
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        boolean result = saveTodestAndCompress(bitmap, dest);
        // This method decoded the bitmap, so it recycles it once the bitmap is written.
        bitmap.recycle();
        return result;
    }

    /**
     * Writes the bitmap to path as JPEG, scaled down when its longest side is over 1280 px.
     */
    public static boolean saveTodestAndCompress(Bitmap bitmap, String path) {
        if (bitmap == null || StringUtil.isBlank(path)) {
            return false;
        }
        Bitmap out = bitmap;
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_IMAGE_SIDE) {
            // The scale keeps the aspect ratio: 2500x1875 gives scale 0.512 and a 1280x960 result.
            float scale = MAX_IMAGE_SIDE / (float) side;
            out = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        boolean result = writeBitmap(out, path, Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY);
        // Only a bitmap created here is recycled; the caller's bitmap stays usable.
        if (out != bitmap) {
            out.recycle();
        }
        return result;
    }

    /**
     * Writes the bitmap to path unscaled; PNG for a ".png" path, otherwise JPEG at full quality.
     */
    public static boolean saveBitmap2Local(String path, Bitmap bitmap) {
        if (bitmap == null || StringUtil.isBlank(path)) {
            return false;
        }
        // The extension test ignores case, so "A.PNG" is written as PNG, and any other name is
        // written as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // PNG is lossless and ignores the quality value.
        return writeBitmap(bitmap, path, format, 100);
    }

    private static boolean writeBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // compress returns false when the bitmap could not be encoded, and that result is
            // passed on after the flush.
            boolean ok = bitmap.compress(format, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            // Failing to open the file or to flush it ends in false.
            e.printStackTrace();
            return false;
        } finally {
            close(out);
        }
    }

    /**
     * The last path segment of a url without its query: "http://a/b/c.png?x=1" gives "c.png".
     */
    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return null;
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int slash = s.lastIndexOf('/');
        // A string without a slash is returned whole, and a url ending in "/" gives an empty
        // string.
        return slash >= 0 ? s.substring(slash + 1) : s;
    }

    /**
     * The same as getFileNameByUrl: the file name of a url or path.
     */
    public static String getUrlName(String url) {
        return getFileNameByUrl(url);
    }

    /**
     * The file name of a path without its extension: "/a/b/c.png" gives "c".
     */
    public static String getFileNameNoSuffixByPath(String path) {
        return StringUtil.getFileNameNoEx(getFileNameByUrl(path));
    }

    /**
     * The file path behind a content or file uri; null when it cannot be found.
     */
    public static String getMediaPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // A file uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document ids take the form "type:rest", for example "primary:DCIM/a.jpg" or "image:42",
        // and are split at ":".
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped, as the external storage root plus the
                // relative part; ids from other volumes end in null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A downloads id must be numeric; it is appended as a row id to the public
                // downloads uri, and a non-numeric id gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // The media table is chosen from the type before ":".
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any type other than image or video is looked up in the audio table.
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The row is picked by _id equal to the part after ":".
                return queryData(context, contentUri, "_id=?", new String[]{split[1]});
            }
            // A document uri from any other authority, or one whose id does not match the cases
            // above, gives null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content uri is queried directly for its DATA column.
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, args, null);
            // moveToFirst is false on an empty result, so a query that finds no row gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            // Any query failure gives null, including the exception getColumnIndexOrThrow raises
            // when the provider lacks the DATA column.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the early return with a value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Errors on close are printed and swallowed, so they never replace a method's result.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

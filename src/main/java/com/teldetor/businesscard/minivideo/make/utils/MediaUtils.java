/*
 * Deletes video rows from the system media database by ID and then asks the media system to
 * refresh. deleteMediaVideo removes one MediaStore.Video row per ID through the application
 * context and hands the same array to updataMedia. On KitKat and later, updataMedia scans the
 * given strings and broadcasts each scanned URI. On older releases it sends a media-mounted
 * broadcast for the mini-video folder instead.
 */
package com.teldetor.businesscard.minivideo.make.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;

import java.io.File;

public class MediaUtils {

    //删除系统数据库的文件----删除ID
    public static void deleteMediaVideo(String[] id) {
        // A null or empty array deletes nothing but is still passed to updataMedia below.
        if (id != null && id.length > 0) {
            for (String path : id) {
                // The ID is bound as a selection argument, so only the row whose _ID equals it is
                // removed, and an ID with no match deletes nothing.
                App.app.getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media._ID + "=?",
                        new String[]{path});
            }
        }

        updataMedia(App.app.getApplicationContext(),id);
    }

    public static void updataMedia(final Context context, String[] path){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The scan is asynchronous. The callback runs once per scanned path, and its uri is
            // null for a path that could not be scanned.
            MediaScannerConnection.scanFile(context, path, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                }
            });
        } else {
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(MiniConstant.PATH_MINIVIDEO))));
        }
    }
}

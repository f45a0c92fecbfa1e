/*
 * Keeps one lazily created instance that asks the system to add a file to the media store, so that
 * galleries can list it.
 */
package com.teldetor.businesscard.common.utils.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

public class VideoUtil {
    private static VideoUtil instance;

    private VideoUtil() {
    }

    public static VideoUtil newInstance() {
        if (instance == null) {
            instance = new VideoUtil();
        }
        return instance;
    }

    public void updateMediaDataBase(Context context, String filePath) {
        // Below API 19 this sends a media-mounted broadcast for the file URI. From API 19 on, that
        // broadcast is reserved for the system, so the single path is scanned instead, and the
        // null MIME type lets the scanner infer it from the extension.
        if (Build.VERSION.SDK_INT < 19) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + filePath)));
        } else {
            MediaScannerConnection.scanFile(
                    context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("insert_ok");
                        }
                    });
        }
    }
}

// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.activity.WatchMessagePictureActivity): shows the
// picture of an image message (extra "INTENT_EXTRA_IMAGE") full screen; a long press opens a menu that subclasses
// fill in onLongPress.
package com.netease.nim.uikit.session.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WatchMessagePictureActivity extends TActionBarActivity {
    protected static final String INTENT_EXTRA_IMAGE = "INTENT_EXTRA_IMAGE";

    protected IMMessage message;
    protected ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (IMMessage) getIntent().getSerializableExtra(INTENT_EXTRA_IMAGE);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);

        final String path = getPicturePath();
        // Only a picture file already on the device is decoded, and otherwise the black view stays
        // empty in this stub; the UIKit activity instead asks the SDK to download a missing
        // original picture and shows it once it arrives.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (path == null) {
                    return false;
                }
                CustomAlertDialog dialog = new CustomAlertDialog(WatchMessagePictureActivity.this);
                onLongPress(dialog, path);
                if (dialog.getItemCount() > 0) {
                    dialog.show();
                }
                return true;
            }
        });
    }

    /** The local file of the picture, or null when the message has none on this device. */
    protected String getPicturePath() {
        if (message == null || !(message.getAttachment() instanceof FileAttachment)) {
            return null;
        }
        String path = ((FileAttachment) message.getAttachment()).getPath();
        return path != null && new File(path).exists() ? path : null;
    }

    /** Adds items to the long-press menu of the picture at path. */
    protected void onLongPress(CustomAlertDialog alertDialog, String path) {
    }

    /** Copies the picture into the device's Pictures folder and says where it went. */
    protected void savePicture() {
        String path = getPicturePath();
        if (path == null) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(dir, "nim_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot make " + dir);
            }
            in = new FileInputStream(path);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            Toast.makeText(this, "图片已保存到" + target.getParent(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
                // the copy is done or already reported as failed
            }
        }
    }
}

// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase): the bubble
// of a picture or video message, showing a thumbnail of the local file (no download takes place).
package com.netease.nim.uikit.session.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.teldetor.mobilecard.R;

import java.io.File;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected ImageView thumbnail;

    /** A thumbnail file made from the source file, or null when none could be made. */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        String path = null;
        if (message.getAttachment() instanceof FileAttachment) {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            path = attachment.getThumbPath();
            // When neither a thumbnail path nor the source file is on disk, this stub shows the
            // default picture and never fetches the attachment, whereas the UIKit asks the message
            // service to download it.
            if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(attachment.getPath())
                    && new File(attachment.getPath()).exists()) {
                path = thumbFromSourceFile(attachment.getPath());
            }
        }
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : decode(path, ScreenUtil.dip2px(150));
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        } else {
            thumbnail.setImageResource(R.drawable.nim_image_default);
        }
        ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
        int max = ScreenUtil.dip2px(150);
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float scale = Math.min(1f * max / bitmap.getWidth(), 1f * max / bitmap.getHeight());
            params.width = Math.round(bitmap.getWidth() * Math.min(scale, 1f));
            params.height = Math.round(bitmap.getHeight() * Math.min(scale, 1f));
        } else {
            params.width = max / 2;
            params.height = max / 2;
        }
        thumbnail.setLayoutParams(params);
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxSide || options.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

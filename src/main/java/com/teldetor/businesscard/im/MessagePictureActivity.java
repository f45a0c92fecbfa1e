/*
 * Extends the NIM picture viewer with two extra long-press actions: saving the picture and
 * scanning it for a QR code. start launches it with the message under INTENT_EXTRA_IMAGE.
 */
package com.teldetor.businesscard.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldetor.businesscard.discovery.topic.ImagesPreview;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessagePictureActivity extends WatchMessagePictureActivity {

	public static void start(Context context, IMMessage message) {
		Intent intent = new Intent();
		intent.putExtra("INTENT_EXTRA_IMAGE", message);
		intent.setClass(context, MessagePictureActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onLongPress(CustomAlertDialog alertDialog, final String path) {
		// The parent's handler runs first, then the two items are appended to the same dialog.
		super.onLongPress(alertDialog, path);
		alertDialog.addItem("保存图片", new CustomAlertDialog.onSeparateItemClickListener() {

	            @Override
	            public void onClick() {
	            	savePicture();
	            }
	        });

		alertDialog.addItem("识别图中二维码", new CustomAlertDialog.onSeparateItemClickListener() {

			@Override
			public void onClick() {
				// The bitmap is decoded from the file on demand and handed to
				// ImagesPreview.checkQR.
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeFile(path);
					ImagesPreview.checkQR(MessagePictureActivity.this, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					// The bitmap is recycled as soon as checkQR returns, so it must not be kept or
					// used after that call.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		});
	}
}

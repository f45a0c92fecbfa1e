/*
 * Extends the SDK's message picture viewer. start() opens it with the message passed as an extra,
 * and long-press adds two menu items after the parent's: one saves the picture, one scans it for a
 * QR code.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldetor.businesscard.topic.ui.ImagesPreview;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessagePictureActivity extends WatchMessagePictureActivity{
	
	public static void start(Context context, IMMessage message){
		Intent intent = new Intent();
		intent.putExtra("INTENT_EXTRA_IMAGE", message);
		intent.setClass(context, MessagePictureActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onLongPress(CustomAlertDialog dialog, final String path) {
		super.onLongPress(dialog, path);
		dialog.addItem("保存图片", new CustomAlertDialog.onSeparateItemClickListener() {
			@Override
			public void onClick() {
				savePicture();
			}
		});
		// 识别二维码
		dialog.addItem("识别图中二维码", new CustomAlertDialog.onSeparateItemClickListener() {
			@Override
			public void onClick() {
				// decodeFile returns null for an undecodable path. OutOfMemoryError is caught on
				// its own because it is an Error, not an Exception. The bitmap is recycled once
				// checkQR returns, so checkQR must not keep it.
				Bitmap bitmap = null;
				try{
					bitmap = BitmapFactory.decodeFile(path);
					ImagesPreview.checkQR(MessagePictureActivity.this, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} finally {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		});
	}
}

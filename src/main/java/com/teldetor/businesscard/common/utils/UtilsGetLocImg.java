/*
 * Lets a host activity get one image from an in-app gallery screen or from the camera, optionally
 * run it through the system crop screen, ask the user to confirm, then hand a scaled Bitmap and
 * its file path to an OnGetImgListener. Requests are started with startActivityForResult on the
 * host, so the host's onActivityResult has to forward results here, and a listener has to be set
 * first or every result is dropped. The fields isCut, isFromLoc, uri and tmpuri carry state from a
 * launch to its result, so overlapping requests overwrite each other. After confirmation, doGetEnd
 * resolves the file path and decodes on a thread pool, then posts the listener call to the host's
 * handler. The static helpers autoScale, toCutBitmap, processBitmap and processPic also work on
 * their own.
 */
package com.teldetor.businesscard.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.util.BitmapUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.topic.ui.ShowPhoto;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.IOException;

public class UtilsGetLocImg {
	/**
	 * Host activity: every request is launched from it, and its mHandler brings background results
	 * back to the main thread.
	 */
	SimpleActivity mCxt;
	OnGetImgListener mLis;
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0x495F;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 0x4960;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 0x4961;
	/**
	 * File URI of the temp JPEG the camera writes to; it is replaced by the crop output file when
	 * cropping, and onActivityResult reads it after both steps.
	 */
	Uri tmpuri;
	/**
	 * Chooses which listener callback fires: getLocImg sets it true and getCameraImg sets it
	 * false.
	 */
	boolean isFromLoc = true;
	Handler mHandler = new Handler();
	boolean isCut = true;
	Uri uri = null;
	boolean isProcess = true; // 是否需要处理图片
	private boolean mShowWaitDialog; // 不处理,但显示进度
	String path = null;

	boolean isShowQD = true; // 是否显示确定框
	private ToastDialog mWaitingDialog;
	/**
	 * Only read when isHeader is false, and both must be above 0 before an aspect ratio is passed
	 * to the crop screen.
	 */
	int w, h; // 裁剪的宽高比,为0则不限制比例
	boolean isHeader; // 是否头像裁剪比例则为1:1

	/**
	 * With this constructor isHeader stays false, so the crop uses w:h instead of the fixed
	 * square.
	 */
	public UtilsGetLocImg(SimpleActivity cxt, int w, int h) {
		mCxt = cxt;
		this.w = w;
		this.h = h;
	}
	/**
	 * 头像专用
	 * */
	public UtilsGetLocImg(SimpleActivity cxt, boolean isHeader) {
		this.isHeader = isHeader;
		mCxt = cxt;
	}

	public void getLocImg() {
		getLocImg(false);
	}

	/**
	 * Clears uri so a stale result cannot be delivered, then opens ShowPhoto in single-pick mode;
	 * the chosen file comes back as the "path" extra.
	 */
	public void getLocImg(boolean isCut) {
		this.isCut = isCut;
		isFromLoc = true;
		uri = null;
		mCxt.startActivityForResult(new Intent(mCxt.getApplicationContext(),
				ShowPhoto.class).putExtra("isSingle", true),
				REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	public void getCameraImg() {
		getCameraImg(false);
	}

	private static final String[] CAMERA_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	/**
	 * Returns without launching and without touching any state if either permission is missing.
	 */
	public void getCameraImg(boolean isCut) {
		if (!PermissionUtil.check(mCxt, CAMERA_PERMISSIONS)) {
			PermissionUtil.showTips(mCxt, CAMERA_PERMISSIONS);
			return;
		}

		this.isCut = isCut;
		isFromLoc = false;
		uri = null;
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File path = new File(Constant.path_cache);
		if (!path.exists()) {
			path.mkdirs();
		}
		File file;
		try {
			// The temp name is the current time in millis; if the file cannot be created the
			// camera is not launched and only a stack trace is printed.
			file = File.createTempFile("" + System.currentTimeMillis(), ".jpg",
					path);
			tmpuri = Uri.fromFile(file);
			i.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
			mCxt.startActivityForResult(i, REQUEST_CODE_GETIMAGE_BYCAMERA);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles all three request codes; any other code, or a crop that was not RESULT_OK, is
	 * ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("requestCode:" + requestCode + "  resultCode:" + resultCode
				+ " data:" + data);
		if (mLis == null) {
			Log.e("没有设置接收图片的监听器OnGetImgListener");
			return;
		}
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD
				|| requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {

			if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD
					&& resultCode == Activity.RESULT_OK && data != null) {
				// The gallery returns a file path, which is turned into a MediaStore content URI
				// for the crop intent.
				String path = data.getStringExtra("path");
				if (StringUtil.isNotBlank(path)) {
					try {
						uri = getImageContentUri(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Reached by camera results and by gallery results that were not OK or had no
				// data; only on RESULT_OK is the prepared tmpuri taken.
				if (resultCode == Activity.RESULT_OK) {
					uri = tmpuri;
				}
			}

			// Null here means the user cancelled or the MediaStore lookup found nothing, so
			// nothing is delivered.
			if (uri == null) {
				return;
			}
			if (isCut) {
				File path = new File(Constant.path_cache);
				if (!path.exists()) {
					path.mkdirs();
				}
				File file;
				try {
					file = File.createTempFile("" + System.currentTimeMillis(),
							".jpg", path);
					// tmpuri now points at the crop output file; the camera file's URI is no
					// longer held.
					tmpuri = Uri.fromFile(file);
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("output", tmpuri);
					intent.putExtra("crop", "true");
					// Header mode fixes a 1:1 crop at 200x200; otherwise, for example w=16 and
					// h=9, the crop is locked to 16:9, and with either at 0 the crop is free.
					if (isHeader) {
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 200);
						intent.putExtra("outputY", 200);
					} else {
						if (w > 0 && h > 0) {
							intent.putExtra("aspectX", w);
							intent.putExtra("aspectY", h);
						}
					}
					intent.putExtra("noFaceDetection", true);
					mCxt.startActivityForResult(intent,
							REQUEST_CODE_GETIMAGE_BYCROP);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				showQD(uri);
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP
				&& resultCode == Activity.RESULT_OK) {
			// When the crop result has no data URI, the output file written to tmpuri is used
			// instead.
			if (data == null || data.getData() == null) {
				showQD(tmpuri);
			} else {
				showQD(data.getData());
			}
		}
	}

	public void isProcessNow(Boolean b) {
		isProcess = b;
	}

	public void isShowWaitDialog(boolean b) {
		mShowWaitDialog = b;
	}

	/**
	 * Ignores null or empty URIs. The waiting dialog is created only when processing or
	 * mShowWaitDialog is on, and each dismiss checks the same condition.
	 */
	private void doGetEnd(final Uri uri) {
		if (uri == null || StringUtil.isBlank(uri.toString())) {
			return;
		}
		path = null;

		if (isProcess || mShowWaitDialog) {
			mWaitingDialog = new ToastDialog(mCxt);
			mWaitingDialog.showWaitMessage("处理中");
		}
		ThreadPoolUtils.execute(new Runnable() {

			@Override
			public void run() {
				if (uri.toString().startsWith("file:")) {
					path = uri.toString().substring(7, uri.toString().length());
				} else {
					path = FileUtil.getMediaPath(mCxt, uri);
				}

				// A path that cannot be resolved ends the work with a toast on the main thread;
				// the listener is not called.
				if (path == null) {
					mCxt.mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (isProcess || mShowWaitDialog) {
								mWaitingDialog.disWaitMessage();
							}
							ToastUtil.showMessage("图片路径获取失败");
						}
					});
					return;
				}
				// Compresses the file in place before it is decoded, so the listener's path points
				// at the processed file.
				if (isProcess) {
					processPic(path);
					Log.e("图片处理 path = " + path);
				}
				Log.e("图片处理 path = " + path);
				// Decoding and scaling run off the main thread; only the finished Bitmap is posted
				// back.
				final Bitmap bmp = autoScale(BitmapUtil.autoScaleBitmap(path));
				mCxt.mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isProcess || mShowWaitDialog) {
							mWaitingDialog.disWaitMessage();
						}
						// The dialog is dismissed first, so it closes even when nothing is
						// delivered.
						if (bmp == null || bmp.isRecycled()
								|| StringUtil.isBlank(path)) {
							return;
						}
						if (isFromLoc) {
							mLis.OnGetLocImgEnd(bmp, path);
						} else {
							mLis.OnGetCameraImgEnd(bmp, path);
						}
					}
				});

			}
		});

	}

	/**
	 * Source and destination are the same path, so the file is overwritten. UnsatisfiedLinkError
	 * is an Error, not an Exception, so it needs its own catch.
	 */
	public static void processPic(String temp) {
		try {
			FileUtil.copyPicTodestAndCompress(temp, temp);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compresses on an AsyncTask, then broadcasts Constant.Broadcast_PROCESS_PIC_DONE; the
	 * broadcast carries no path, so receivers have to know which file was processed.
	 */
	public void processPicByRecevier(final String path) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				UtilsGetLocImg.processPic(path);
				return null;
			}

			protected void onPostExecute(Void result) {
				mCxt.sendBroadcast(new Intent(
						Constant.Broadcast_PROCESS_PIC_DONE));
			};
		}.execute();
	}

	/**
	 * 图片的地址不为空时，默认显示确定框，除非有设置为false
	 */
	public void cfgIsShowQD(boolean b) {
		isShowQD = b;
	}

	/**
	 * When isShowQD is false the image goes straight to doGetEnd; otherwise only the confirm
	 * button continues, and cancel drops the image.
	 */
	private void showQD(final Uri uri) {
		Log.e("裁剪完的uri:" + uri.toString());
		if (mCxt == null) {
			return;
		}
		if (!isShowQD) {
			doGetEnd(uri);
			return;
		}
		final Dialog dg = new Dialog(mCxt);
		dg.setBackgroud2(0);
		View v = View.inflate(mCxt, R.layout.dialog_exit, null);
		TextView tv = (TextView) v.findViewById(R.id.txt);
		tv.setText("确定发送图片？");
		Button b1 = (Button) v.findViewById(R.id.btnQD);
		b1.setText("确定");
		Button b2 = (Button) v.findViewById(R.id.btnQX);
		b2.setText("取消");
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doGetEnd(uri);
				dg.dismiss();
			}
		});
		b2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dg.dismiss();
			}
		});
		dg.setView(v);
		dg.show();
	}

	public void cfgOnGetImgListener(OnGetImgListener l) {
		mLis = l;
	}

	public interface OnGetImgListener {

		public void OnGetLocImgEnd(Bitmap bmp, String sdPath);

		public void OnGetCameraImgEnd(Bitmap bmp, String sdPath);
	}

	/**
	 * Bounds on the sides produced by autoScale.
	 */
	private static final int BIG = 240;
	private static final int SMALL = 80;

	/**
	 * 自适应缩放: 边长在80到240之间的图片保持原样, 其他按比例缩放;
	 * 长宽比超过3时先裁剪再缩放
	 */
	public static Bitmap autoScale(Bitmap bmp) {
		// ThumbnailUtils with OPTIONS_RECYCLE_INPUT recycles the input, so callers should only use
		// the returned Bitmap unless it is the same object they passed in.
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Square example: 500x500 becomes 240x240, 50x50 becomes 80x80, and 100x100 is kept.
		if (w == h) {
			if (w > BIG) {
				return ThumbnailUtils.extractThumbnail(bmp, BIG, BIG,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			} else if (w >= SMALL && w <= BIG) {
				return bmp;
			} else {
				return ThumbnailUtils.extractThumbnail(bmp, SMALL, SMALL,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}

		} else if (w < h) {
			// Tall example: 100x500 has a ratio of 5, so the top 100x300 is kept and then made
			// 80x240.
			if ((float) h / w > 3) {
				// 裁剪
				bmp = toCutBitmap(bmp, w, 3 * w);
				return ThumbnailUtils.extractThumbnail(bmp, SMALL, BIG,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			} else if (w > BIG) {
				int nh = BIG;
				int nw = (int) (nh / (float) h * w);
				bmp = ThumbnailUtils.extractThumbnail(bmp, nw, nh,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				return bmp;
			} else if (w >= SMALL && w <= BIG) {
				// Example: 100x200 is returned as is, while 100x300 becomes 80x240.
				if (h > BIG) {
					int nh = BIG;
					int nw = (int) (nh / (float) h * w);
					bmp = ThumbnailUtils.extractThumbnail(bmp, nw, nh,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					return bmp;
				}
				return bmp;
			} else {
				// Example: 50x100 gives nw=80 and nh=(int)(100*(80/50f))=160.
				int nw = SMALL;
				int nh = (int) (h * (nw / (float) w));
				bmp = ThumbnailUtils.extractThumbnail(bmp, nw, nh,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				return bmp;
			}
		} else {
			// Wide example: 1000x200 has a ratio of 5, so the left 600x200 is kept and then made
			// 240x80.
			if ((float) w / h > 3) {
				// 裁剪
				bmp = toCutBitmap(bmp, 3 * h, h);
				return ThumbnailUtils.extractThumbnail(bmp, BIG, SMALL,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			} else if (h > BIG) {
				int nh = BIG;
				int nw = (int) (nh / (float) h * w);
				bmp = ThumbnailUtils.extractThumbnail(bmp, nw, nh,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				return bmp;
			} else if (h >= SMALL && h <= BIG) {
				// Example: 300x100 gives nw=240 and nh=(int)(240/300f*100)=80.
				if (w > BIG) {
					int nw = BIG;
					int nh = (int) (nw / (float) w * h);
					bmp = ThumbnailUtils.extractThumbnail(bmp, nw, nh,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					return bmp;
				}
				return bmp;
			} else {
				// Example: 150x60 gives nh=80 and nw=(int)(150*(80/60f))=200.
				int nh = SMALL;
				int nw = (int) (w * (nh / (float) h));
				bmp = ThumbnailUtils.extractThumbnail(bmp, nw, nh,
						ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
				return bmp;
			}

		}
	}

	/**
	 * 参数为宽高
	 * */
	public static Bitmap toCutBitmap(Bitmap bitmap, int width, int height) {
		// Copies the top-left width x height region into a new ARGB_8888 bitmap and leaves the
		// input unrecycled.
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Rect rect = new Rect(0, 0, width, height);
		final Rect rectF = new Rect(0, 0, width,
				height);
		canvas.drawBitmap(bitmap, rect, rectF, null);
		return output;
	}

	/**
	 * Returns null for a null bitmap. Otherwise it re-encodes until the bytes are at most 500*1024
	 * = 512000, shrinking the target size each pass.
	 */
	public static byte[] processBitmap(Bitmap bmp, final int canX,
			final int canY) {
		long start = System.currentTimeMillis();
		Log.e("bmp:" + bmp + "  " + BitmapUtil.getBitmapSize(bmp));
		if (bmp == null) {
			return null;
		}
		byte[] temp_b = null;
		float a = 1.0f;
		int x = canX;
		int y = canY;
		byte[] b = Utils.bmpToByteArray(bmp, true);
		// The shrink factor compounds: with canX=1000, passes use 1000, then 950 (x0.95), then 855
		// (x0.90), and so on.
		while (b.length > 500 * 1024) {
			try {
				x = (int) (x * a);
				y = (int) (y * a);
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
					bmp = null;
				}
				// Each pass decodes the latest encoded bytes, so the quality loss builds up from
				// pass to pass.
				Bitmap btm = BitmapFactory.decodeByteArray(b, 0, b.length);
				bmp = btm;
			} catch (Exception e) {
			}
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			Matrix matrix = new Matrix();
			float scaleWidth = ((float) x / width);
			float scaleHeight = ((float) y / height);
			matrix.postScale(scaleWidth, scaleHeight);
			b = Utils.bmpToByteArray(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true), true);
			a = a - 0.05f;
			Log.e("a:" + a + " b:" + b.length);
		}
		Log.e("压缩图片用的时间:" + (System.currentTimeMillis() - start));
		temp_b = b;
		return temp_b;
	}

	/**
	 * Looks up the MediaStore _ID whose DATA column equals the path and returns the matching
	 * content URI, or null when there is no row or the query fails; the cursor is always closed.
	 */
	private Uri getImageContentUri(String path) {
		Cursor cursor = null;
		try {
			cursor = mCxt
					.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID },
							MediaStore.Images.Media.DATA + "=? ",
							new String[] { path }, null);
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				Uri baseUri = Uri.parse("content://media/external/images/media");
				return Uri.withAppendedPath(baseUri, "" + id);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;

	}

	/**
	 * Built once on the first show call. Its item listeners keep the isCut of that first call, so
	 * later show calls with a different isCut do not change it.
	 */
	private SelectDialog mSelectDialog;

	/**
	 * 选择框
	 */
	public void show(final boolean isCut) {
		if (mSelectDialog == null) {
			mSelectDialog = new SelectDialog(mCxt);
			mSelectDialog.setTitle("选择图片");
			mSelectDialog.addItem("拍照上传", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getCameraImg(isCut);
					mSelectDialog.dismiss();
				}
			});
			mSelectDialog.addItem("本地相册", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectDialog.dismiss();
					getLocImg(isCut);
				}
			});
		}
		mSelectDialog.show();
	}
}

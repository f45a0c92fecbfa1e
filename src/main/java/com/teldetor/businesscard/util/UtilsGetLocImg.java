/*
 * Lets a user pick an image from the in-app gallery picker or take one with the camera, optionally
 * crop it with the system crop activity and confirm it, then turns it into a thumbnail bitmap plus
 * file path for a listener. The host activity must forward its results to onActivityResult, which
 * moves through request codes from picker or camera to crop to confirmation to doGetEnd. Source
 * and temp Uris, crop mode and origin are kept in fields between launching an activity and
 * receiving its result, so only one request should run at a time. doGetEnd resolves the path and
 * decodes on a pool thread, then posts the result back through the activity's handler. Static
 * helpers for scaling, cropping and byte compression are also used on their own.
 */
package com.teldetor.businesscard.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.util.BitmapUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.topic.ui.ShowPhoto;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.common.utils.ThreadPoolUtils;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilsGetLocImg {
    /**
     * Thumbnail bounds in pixels used by autoScale; a side above BIG is shrunk to BIG, and a
     * square or narrow side below SMALL is enlarged to SMALL.
     */
    private static final int BIG = 240;
    private static final int SMALL = 80;
    /**
     * Chooses which listener callback doGetEnd fires; the gallery path sets it true and the camera
     * path sets it false.
     */
    boolean isFromLoc = true;
    Handler mHandler = new Handler();
    boolean isCut = true;
    boolean isHeader;// 是否是头像
    /**
     * First holds the temp file the camera writes to, then is replaced by the crop output file; it
     * is the fallback when a result carries no data Uri.
     */
    Uri tmpuri;
    SimpleActivity mCxt;
    OnGetImgListener mLis;
    /**
     * Distinct request codes; the host activity must pass them unchanged to onActivityResult so
     * the steps can be told apart.
     */
    public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 0x4960;// 相机
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0x495F;// 图库
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 0x4961;// 裁剪
    /**
     * Source image of the current request; it is reset to null at each launch, so a cancelled
     * result leaves nothing to crop or deliver.
     */
    Uri uri = null;
    /**
     * Crop aspect ratio, used only when both are positive; only the width/height constructor sets
     * them.
     */
    int w;
    int h;
    private ToastDialog mWaitingDialog;
    /**
     * When true, doGetEnd compresses the file before decoding and shows the waiting dialog.
     */
    boolean isProcess = true;
    /**
     * Written on the worker thread and read again in the posted runnable, so it must not be
     * cleared between those steps.
     */
    String path = null;
    boolean isShowQD = true;
    private boolean mShowWaitDialog;
    private SelectDialog mSelectDialog;

    public void getLocImg() {
        getLocImg(false);
    }

    public void getLocImg(boolean isCut) {
        this.isCut = isCut;
        isFromLoc = true;
        uri = null;
        // The picker is opened in single mode and returns its choice as a "path" string extra,
        // which onActivityResult turns into a content Uri.
        mCxt.startActivityForResult(
                new Intent(mCxt.getApplicationContext(), ShowPhoto.class)
                        .putExtra("isSingle", true), REQUEST_CODE_GETIMAGE_BYSDCARD);
    }

    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public void getCameraImg() {
        getCameraImg(false);
    }

    public void getCameraImg(boolean isCut) {
        // Both storage and camera permission are required; without them only a tips prompt is
        // shown and no state changes.
        if (!PermissionUtil.check(mCxt, CAMERA_PERMISSIONS)) {
            PermissionUtil.showTips(mCxt, CAMERA_PERMISSIONS);
        } else {
            this.isCut = isCut;
            isFromLoc = false;
            uri = null;
            Intent i = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(Constant.path_cache);
            if (!file.exists()) {
                file.mkdirs();
            }
            File tmp;
            try {
                // createTempFile adds its own unique part to the millisecond prefix; the camera
                // writes the full image to this file through EXTRA_OUTPUT, so its result Intent
                // may carry no data.
                tmp = File.createTempFile("" + System.currentTimeMillis(), ".jpg", file);
                tmpuri = Uri.fromFile(tmp);
                i.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        tmpuri);
                mCxt.startActivityForResult(i, REQUEST_CODE_GETIMAGE_BYCAMERA);
            } catch (IOException e) {
                // If the temp file can't be created the camera is not launched and uri stays null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Used when the crop must keep a w:h aspect ratio; isHeader stays false.
     */
    public UtilsGetLocImg(SimpleActivity cxt, int w, int h) {
        mCxt = cxt;
        this.w = w;
        this.h = h;
    }

    /**
     * Header mode makes the crop square at 200x200 output and takes priority over w and h.
     */
    public UtilsGetLocImg(SimpleActivity cxt, boolean isHeader) {
        this.isHeader = isHeader;
        mCxt = cxt;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("requestCode:" + requestCode + "  resultCode:" + resultCode + " data:" + data + "");
        // Without a listener every result is dropped here, so cfgOnGetImgListener must be called
        // before any result comes back.
        if (mLis == null) {
            Log.e("没有设置接收图片的监听器OnGetImgListener");
            return;
        }
        if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop activity may return its output as data or only write to the "output"
                // file it was given, so tmpuri is the fallback.
                if (data == null || data.getData() == null) {
                    showQD(tmpuri);
                } else {
                    showQD(data.getData());
                }
            }
            // Returning here keeps a crop result from being handled again as a camera or gallery
            // result.
            return;
        }
        if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA || requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
            // A gallery path is looked up in the media store; a file that isn't indexed gives a
            // null uri and the result is silently dropped.
            if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD && resultCode == Activity.RESULT_OK && data != null) {
                String path = data.getStringExtra("path");
                if (StringUtil.isNotBlank(path)) {
                    try {
                        uri = getImageContentUri(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                uri = tmpuri;
            }
            if (uri != null) {
                if (isCut) {
                    File file = new File(Constant.path_cache);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File tmp;
                    try {
                        tmp = File.createTempFile("" + System.currentTimeMillis(), ".jpg", file);
                        // tmpuri now points at the crop output file, which is what the crop branch
                        // above falls back to.
                        tmpuri = Uri.fromFile(tmp);
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("output", tmpuri);
                        intent.putExtra("crop", "true");
                        // With neither header mode nor a positive w and h, no aspect is set and
                        // the crop is free-form.
                        if (isHeader) {
                            intent.putExtra("aspectX", 1);
                            intent.putExtra("aspectY", 1);
                            intent.putExtra("outputX", 200);
                            intent.putExtra("outputY", 200);
                        } else if (w > 0 && h > 0) {
                            intent.putExtra("aspectX", w);
                            intent.putExtra("aspectY", h);
                        }
                        intent.putExtra("noFaceDetection", true);
                        mCxt.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCROP);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    showQD(uri);
                }
            }
        }
    }

    /**
     * Toggles compression and the waiting dialog for later doGetEnd calls.
     */
    public void isProcessNow(Boolean T) {
        isProcess = T;
    }

    public void isShowWaitDialog(boolean isShow) {
        mShowWaitDialog = isShow;
    }

    private void doGetEnd(final Uri uri) {
        // Null or blank Uris end the request without a dialog or callback.
        if (uri == null || StringUtil.isBlank(uri.toString())) {
            return;
        }
        path = null;
        // The same condition guards each dismissal below, so disWaitMessage is only called when a
        // dialog was created here.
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

                // An unresolved path dismisses the dialog and shows a toast instead of calling the
                // listener.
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
                if (isProcess) {
                    // Compression runs before decoding, so the bitmap and the path handed to the
                    // listener reflect the processed file.
                    processPic(path);
                    Log.e("图片处理 path = " + path);
                }
                Log.e("图片处理 path = " + path);
                // Decoding and scaling happen on the pool thread; only the finished bitmap is
                // passed to the handler.
                final Bitmap bmp = autoScale(BitmapUtil.autoScaleBitmap(path));
                mCxt.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isProcess || mShowWaitDialog) {
                            mWaitingDialog.disWaitMessage();
                        }
                        // The listener is called only for a live bitmap and a non-blank path;
                        // isFromLoc, read at this point, picks gallery or camera callback.
                        if (bmp != null && !bmp.isRecycled() && !StringUtil.isBlank(path)) {
                            if (isFromLoc) {
                                mLis.OnGetLocImgEnd(bmp, path);
                            } else {
                                mLis.OnGetCameraImgEnd(bmp, path);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Passes the same path as source and destination; native link errors and exceptions are only
     * printed, so callers go on with whatever file is at path.
     */
    public static void processPic(String path) {
        try {
            FileUtil.copyPicTodestAndCompress(path, path);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same compression on an instrumented AsyncTask and returns at once, with no
     * completion callback.
     */
    public void processPicByRecevier(final String path) {
        // 在后台线程压缩图片
	    NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Integer, Void>() {
		    @Override
		    protected Void doInBackground(Void... params) {
			    processPic(path);
			    return null;
		    }
	    }, new Void[]{});
    }

    public void cfgIsShowQD(boolean isShow) {
        isShowQD = isShow;
    }

    private void showQD(final Uri uri) {
        Log.e("裁剪完的uri:" + uri.toString());
        if (mCxt == null)
            return;
        // With confirmation off the image goes straight to processing; otherwise only the confirm
        // button processes it and cancel just closes the dialog.
        if (!isShowQD) {
            doGetEnd(uri);
            return;
        }
        final Dialog dg = new Dialog(mCxt);
        dg.setBackgroud2(0);
        View mView = View.inflate(mCxt, R.layout.dialog_exit, null);
        ((TextView) mView.findViewById(R.id.txt)).setText("确定发送图片？");
        Button btnQD = ((Button) mView.findViewById(R.id.btnQD));
        btnQD.setText("确定");
        Button btnQX = ((Button) mView.findViewById(R.id.btnQX));
        btnQX.setText("取消");
        btnQD.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doGetEnd(uri);
                dg.dismiss();
            }
        });
        btnQX.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dg.dismiss();
            }
        });
        dg.setView(mView);
        dg.show();
    }

    /**
     * Must be set before results arrive; onActivityResult drops everything while it is null.
     */
    public void cfgOnGetImgListener(OnGetImgListener lis) {
        mLis = lis;
    }

    /**
     * Both methods receive the scaled bitmap and the file path; which one is called depends on
     * whether the gallery or the camera started the request.
     */
    public interface OnGetImgListener {
        public void OnGetLocImgEnd(Bitmap bmp, String path);

        public void OnGetCameraImgEnd(Bitmap bmp, String path);
    }

    /**
     * Worked cases: square 500 gives 240x240, square 50 gives 80x80, square 100 stays as is. Tall
     * 300x600 gives 120x240, 60x100 gives 80x133, 100x300 gives 80x240, and 100x500 (ratio above
     * 3) is cut to its top 100x300 and then fit to 80x240. Wide 600x300 gives 480x240 and 300x100
     * gives 240x80. Branches that call extractThumbnail on the argument recycle it, so callers
     * should use only the returned bitmap.
     */
    public static Bitmap autoScale(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        if (w == h) {// 宽度和高度一样
            if (w > BIG) {
                bmp = ThumbnailUtils.extractThumbnail(bmp, BIG, BIG,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else if (w < SMALL || w > BIG) {
                bmp = ThumbnailUtils.extractThumbnail(bmp, SMALL, SMALL,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } else if (w < h) {// 长图
            float b = h / (float) w;
            if (b > 3) {// 其宽高比大于3时，截取左上角一部分
                bmp = toCutBitmap(bmp, w, w * 3);
                bmp = ThumbnailUtils.extractThumbnail(bmp, SMALL, BIG,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {// 小于3时，按比例缩放
                if (w > BIG) {
                    float ratio = BIG / (float) h;
                    w = (int) (ratio * w);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, w, BIG,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } else if (w < SMALL || w > BIG) {
                    float ratio = SMALL / (float) w;
                    h = (int) (ratio * h);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, SMALL, h,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } else if (h > BIG) {
                    float ratio = BIG / (float) h;
                    w = (int) (ratio * w);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, w, BIG,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
            }
        } else {// 宽图
            float b = w / (float) h;
            if (b > 3) {// 其宽高比大于3时，截取左上角一部分
                bmp = toCutBitmap(bmp, h * 3, h);
                bmp = ThumbnailUtils.extractThumbnail(bmp, BIG, SMALL,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            } else {// 小于3时，按比例缩放
                if (h > BIG) {
                    float ratio = BIG / (float) h;
                    w = (int) (ratio * w);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, w, BIG,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } else if (h < SMALL || h > BIG) {
                    float ratio = SMALL / (float) h;
                    w = (int) (ratio * w);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, w, SMALL,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                } else if (w > BIG) {
                    float ratio = BIG / (float) w;
                    h = (int) (ratio * h);
                    bmp = ThumbnailUtils.extractThumbnail(bmp, BIG, h,
                            ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
            }
        }
        return bmp;
    }

    /**
     * Copies the top-left toW x toH region at 1:1 into a new ARGB_8888 bitmap, since the source
     * rectangle is (0,0,toW,toH); e.g. 100x500 with 100x300 keeps rows 0 to 299. The input bitmap
     * is not recycled here.
     */
    public static Bitmap toCutBitmap(Bitmap bitmap, int toW, int toH) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float src_left = 0;
        float src_top = 0;
        float src_right = width;
        float src_bottom = height;
        float dst_left = 0;
        float dst_top = 0;
        float dst_right = toW;
        float dst_bottom = toH;

        Bitmap output = Bitmap.createBitmap(toW, toH, Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect src = new Rect((int) src_left, (int) src_top, toW, toH);
        Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right,
                (int) dst_bottom);
        canvas.drawBitmap(bitmap, src, dst, null);
        return output;
    }

    /**
     * Returns null for a null bitmap. While the encoded bytes exceed 512000, each pass decodes
     * them, stretches the image to exactly w x h and re-encodes it, with the scale factor a
     * falling by 0.05. w and h shrink cumulatively: for w = 1000 the passes use 1000, 950, 855,
     * then 726. The output may lose the original aspect ratio.
     */
    public static byte[] processBitmap(Bitmap bmp, int w, int h) {
        long start = System.currentTimeMillis();
        Log.e("bmp:" + bmp + "  " + BitmapUtil.getBitmapSize(bmp));
        byte[] b = null;
        if (bmp == null) {
            return null;
        }
        float a = 1;
        b = Utils.bmpToByteArray(bmp, true);
        while (b.length > 512000) {
            w = (int) (w * a);
            h = (int) (h * a);
            try {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                    bmp = null;
                }
                bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(b, 0, b.length);
            } catch (Exception e) {
            }
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) w / width);
            float scaleHeight = ((float) h / height);
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap thumbBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), matrix, true);
            b = null;
            b = Utils.bmpToByteArray(thumbBmp, true);
            a -= 0.05f;
            Log.e("a:" + a + " b:" + b.length);
        }
        Log.e("压缩图片用的时间:"+(System.currentTimeMillis()-start));
        return b;
    }

    private Uri getImageContentUri(String path) {
        Cursor cursor = null;
        try {
            cursor = mCxt.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{BaseColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri
                        .parse("content://media/external/images/media");
                return Uri.withAppendedPath(baseUri, "" + id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void show(final boolean isCut) {
        // The dialog is built once and reused, so both items keep the isCut from the first call;
        // later calls with a different value change nothing.
        if (mSelectDialog == null) {
            mSelectDialog = new SelectDialog(
                    mCxt);
            mSelectDialog.setTitle("选择图片");
            mSelectDialog.addItem("拍照上传", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getCameraImg(isCut);
                    mSelectDialog.dismiss();
                }
            });
            mSelectDialog.addItem("本地相册", new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mSelectDialog.dismiss();
                    getLocImg(isCut);
                }
            });
        }
        mSelectDialog.show();
    }
    /**
     * 读取本地图片文件的内容；读不到时返回空数组
     */
    public byte[] getImageFile(String path) {
        // Reads in 8 KB chunks until end of stream; a missing file throws FileNotFoundException,
        // an IOException, so it also yields the empty array, and the stream is closed in every
        // case.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.toByteArray();
    }
}

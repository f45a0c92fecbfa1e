/*
 * Receives a picked circle image for CircleEdit, from either the gallery or the camera, and
 * handles both the same way. A blank path or a missing bitmap only shows a failure toast.
 * Otherwise the path is stored as CircleEdit's localImg and as the circle's image, and a
 * rounded-corner copy of the bitmap becomes the preview icon.
 */
package com.teldetor.businesscard.discovery.circle;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.util.UtilsGetLocImg;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class CircleEditImgListener implements UtilsGetLocImg.OnGetImgListener {
    final CircleEdit circleEdit;

    CircleEditImgListener(CircleEdit circleEdit) {
        this.circleEdit = circleEdit;
    }

    public void OnGetLocImgEnd(Bitmap bitmap, String url) {
        try {
            // Both checks guard the whole update: if either fails, nothing on CircleEdit changes
            // and the earlier image stays.
            if (StringUtil.isBlank(url) || bitmap == null) {
                ToastUtil.showMessage("选择图片失败");
                return;
            }
            // localImg is written before the preview is built, so if building the rounded bitmap
            // throws, the new path is kept while the icon and the circle image stay as they were.
            this.circleEdit.localImg = url;
            this.circleEdit.mLayoutIcon.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, (float) 5));
            this.circleEdit.circle.setImage(url);
            NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }, new Void[0]);

        } catch (Exception ex) {
            // Any exception during the update is printed and swallowed, so the caller gets no
            // signal and no toast is shown.
            ex.printStackTrace();
        }
    }

    /**
     * Camera results go through the same steps as gallery results, so a change to one path needs
     * the same change in the other.
     */
    public void OnGetCameraImgEnd(Bitmap bitmap, String url) {
        try {
            if (StringUtil.isBlank(url) || bitmap == null) {
                ToastUtil.showMessage("选择图片失败");
                return;
            }
            this.circleEdit.localImg = url;
            this.circleEdit.mLayoutIcon.setImageBitmap(ImageUtil.getRoundedCornerBitmap(bitmap, (float) 5));
            this.circleEdit.circle.setImage(url);
            NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    return null;
                }
            }, new Void[0]);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

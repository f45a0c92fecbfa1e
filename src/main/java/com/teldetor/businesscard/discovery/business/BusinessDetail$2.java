package com.teldetor.businesscard.discovery.business;

import android.graphics.Bitmap;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Fits a downloaded image to the screen width and reports the display height to the detail page.
 */
class BusinessDetail$2 implements BitmapDisplayConfig.OnFilterBitmap {
    final BusinessDetail businessDetail;
    final int screenWidth;

    BusinessDetail$2(BusinessDetail businessDetail, int i) {
        this.businessDetail = businessDetail;
        this.screenWidth = i;
    }

    public Bitmap onFilter(Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.getWidth() > this.screenWidth) {
                // Scales down to screenWidth and keeps the aspect ratio. For example, 1440x960 on
                // a 720 screen gives ratio 2 and a size of 720x480.
                bitmap = Bitmap.createScaledBitmap(bitmap, this.screenWidth, (int) (((float) bitmap.getHeight()) / (((float) bitmap.getWidth()) / ((float) this.screenWidth))), false);
            }
            // The height sent with message 0 is capped at screenWidth, so the container is never
            // taller than it is wide.
            if (bitmap.getHeight() < this.screenWidth) {
                this.businessDetail.mHandler.sendMessage(this.businessDetail.mHandler.obtainMessage(0, Integer.valueOf(bitmap.getHeight())));
            } else {
                this.businessDetail.mHandler.sendMessage(this.businessDetail.mHandler.obtainMessage(0, Integer.valueOf(this.screenWidth)));
            }
        }
        return bitmap;
    }
}

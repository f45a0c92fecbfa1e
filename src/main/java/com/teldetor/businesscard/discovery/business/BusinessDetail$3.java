package com.teldetor.businesscard.discovery.business;

import android.graphics.Bitmap;
import android.view.View;

import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;

/**
 * Hides the loading placeholder once the image load finishes, whether or not a bitmap arrived.
 */
class BusinessDetail$3 implements FinalBitmap.OnCompleteListener {
    final BusinessDetail businessDetail;

    BusinessDetail$3(BusinessDetail businessDetail) {
        this.businessDetail = businessDetail;
    }

    public void onDowning(String url, int i, int j) {
    }

    public void onComplete(Bitmap bitmap, View view, String url) {
        this.businessDetail.mFlImageContainer.findViewById(R.id.ll_image_loading).setVisibility(View.GONE);
    }
}

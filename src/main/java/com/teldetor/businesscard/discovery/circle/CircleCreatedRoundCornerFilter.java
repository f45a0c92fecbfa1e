/*
 * Bitmap filter for the image loader's display config that rounds a loaded bitmap's corners with
 * radius 5 before it is shown; a null bitmap passes through as null.
 */
package com.teldetor.businesscard.discovery.circle;

import android.graphics.Bitmap;

import com.teldetor.base.util.ImageUtil;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

class CircleCreatedRoundCornerFilter implements BitmapDisplayConfig.OnFilterBitmap {
    final CircleCreated circleCreated;

    CircleCreatedRoundCornerFilter(CircleCreated circleCreated) {
        this.circleCreated = circleCreated;
    }

    public Bitmap onFilter(Bitmap bitmap) {
        if (bitmap != null) {
            return ImageUtil.getRoundedCornerBitmap(bitmap, (float) 5);
        }
        return null;
    }
}

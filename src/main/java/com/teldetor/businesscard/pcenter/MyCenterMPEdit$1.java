/*
 * A bitmap filter that rounds the corners of a loaded image with radius 5.0 through ImageUtil and
 * returns a null bitmap unchanged.
 */
package com.teldetor.businesscard.pcenter;

import android.graphics.Bitmap;

import com.teldetor.base.util.ImageUtil;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;

class MyCenterMPEdit$1 implements BitmapDisplayConfig.OnFilterBitmap {

    final MyCenterMPEdit edit;

    MyCenterMPEdit$1(MyCenterMPEdit edit) {
        this.edit = edit;
    }

    @Override
    public Bitmap onFilter(Bitmap paramBitmap) {
        if (paramBitmap != null) {
            paramBitmap = ImageUtil.getRoundedCornerBitmap(paramBitmap, 5.0F);
        } else {
            paramBitmap = null;
        }
        return paramBitmap;
    }
}

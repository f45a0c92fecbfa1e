/*
 * Bitmap filter for the afinal image loader: it rounds each loaded bitmap's corners with radius
 * 5.0 and returns null for a null input.
 */
package com.teldetor.businesscard.contacts.circle;

import android.graphics.Bitmap;

import com.teldetor.base.util.ImageUtil;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

class Edit_circle_data$1
  implements BitmapDisplayConfig.OnFilterBitmap
{
  Edit_circle_data$1(Edit_circle_data outer) {}
  
  public Bitmap onFilter(Bitmap bitmap)
  {
    if (bitmap != null) {
      return ImageUtil.getRoundedCornerBitmap(bitmap, 5.0F);
    }
    return null;
  }
}

/*
 * Binds image and bizType to a GYImageView. Neither attribute is required, so an unset bizType
 * arrives as 0 and takes the single-argument setImage.
 */
package com.teldetor.businesscard.common.binding;

import android.databinding.BindingAdapter;

import com.teldetor.businesscard.widget.GYImageView;

public class GYImageViewBindingAdapter {

    @BindingAdapter(value = {"image", "bizType"}, requireAll = false)
    public static void setImage(GYImageView imageView, String image, int bizType) {
        if (bizType > 0) {
            imageView.setImage(bizType, image);
        } else {
            imageView.setImage(image);
        }
    }
}

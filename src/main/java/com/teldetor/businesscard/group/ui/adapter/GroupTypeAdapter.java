/*
 * Binds GroupTypeBean items to account_type_item rows that show each product logo, and resizes the
 * image view to the loaded picture's proportions once the picture arrives.
 */
package com.teldetor.businesscard.group.ui.adapter;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class GroupTypeAdapter extends CommonAdapter<GroupTypeBean> {

    public GroupTypeAdapter(@Nullable List data) {
        super(R.layout.account_type_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, GroupTypeBean item) {
        GYImageView draweeView = (GYImageView) holder.getView(R.id.img);
        // A fresh listener on each bind ties the callback to this view before the logo starts
        // loading.
        draweeView.setControllerListener(new ImageControllerListener(draweeView));
        draweeView.setImage(item.productLogo, mContext);
    }

    /**
     * Static nested class, so it holds only the image view and no reference to the adapter.
     */
    private static class ImageControllerListener extends BaseControllerListener<ImageInfo> {

        private GYImageView mImageView;

        ImageControllerListener(GYImageView draweeView) {
            mImageView = draweeView;
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            if (imageInfo != null) {
                // Width over height as a float, e.g. 300 by 150 gives 2.0; with null image info
                // the ratio is left unchanged.
                mImageView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
        }
    }
}

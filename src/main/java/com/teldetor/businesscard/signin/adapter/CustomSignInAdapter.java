/*
 * Renders sign-in picture entries in which one flagged isAddPic acts as the add slot, showing a
 * camera icon and no image, while the others show their path and a delete icon. Taps are forwarded
 * to an optional OnItemClickCallBack: the add slot and the camera icon ask for a photo, a picture
 * asks for a preview at its position, and the delete icon asks for removal at its position.
 */
package com.teldetor.businesscard.signin.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.businesscard.signin.bean.SignInPicBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class CustomSignInAdapter extends CommonAdapter<SignInPicBean> {
    public CustomSignInAdapter(@Nullable List<SignInPicBean> data) {
        super(R.layout.item_custom_signin_pic, data);
    }
    /**
     * Optional; every handler null-checks it before use.
     */
    OnItemClickCallBack onItemClickCallBack;
    @Override
    protected void convert(final ViewHolder helper, final SignInPicBean item) {
        // Null entries are skipped without binding.
        if (item == null) return;
        GYImageView givBg = helper.getView(R.id.giv_bg);
        ImageView ivCamera = helper.getView(R.id.iv_camera);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        if (item.isAddPic()) {
            // The image is cleared so a reused view shows no earlier picture in the add slot.
            givBg.setImage(null);
            ivCamera.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
        } else {
            givBg.setImage(item.getPath());
            ivCamera.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
        }
        //设置监听
        givBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isAddPic()) {
                    if (onItemClickCallBack != null) {
                        onItemClickCallBack.onCameraClick();
                    }
                } else {
                    // The position is read when tapped, not when bound, so it follows rows that
                    // moved after binding.
                    if (onItemClickCallBack != null) onItemClickCallBack.onPicItemClick(helper.getAdapterPosition());
                }
            }
        });
        // The camera icon requests a photo whatever the entry is.
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallBack != null) onItemClickCallBack.onCameraClick();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallBack != null) onItemClickCallBack.onDeleteClick(helper.getAdapterPosition());
            }
        });
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        this.onItemClickCallBack = onItemClickCallBack;
    }

    public interface OnItemClickCallBack {
        //拍照
        void onCameraClick();

        //删除
        void onDeleteClick(int position);

        //点击条目预览
        void onPicItemClick(int position);
    }
}

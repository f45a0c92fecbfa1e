/*
 * Shows the picked VIP pictures in a grid and lets the user delete them. Each cell shows the local
 * path when there is one, and the URL when there is not. The delete handler changes the list that
 * was given to the constructor, then calls back into the hosting VipPictureActivity. The Context
 * must be that activity, or the casts throw ClassCastException.
 */
package com.teldetor.businesscard.group.vip.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.vip.ui.VipPictureActivity;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class VipPictureAdapter extends CommonAdapter<ImageBean> {

    /**
     * The same list reference passed to super, so a removal here is what the adapter renders after
     * the refresh.
     */
    private List<ImageBean> imageBeans;
    private Context context;

    public VipPictureAdapter(Context context, @Nullable List<ImageBean> data) {
        super(R.layout.vip_picture_item, data);
        this.context = context;
        this.imageBeans = data;
    }

    @Override
    protected void convert(ViewHolder helper, final ImageBean item) {
        GYImageView imageView = (GYImageView) helper.getView(R.id.image_pic);
        // A local file path takes priority over the remote URL.
        if (StringUtil.isNotEmpty(item.getPath())) {
            imageView.setImage(item.getPath());
        } else {
            imageView.setImage(item.getUrl());
        }
        helper.getView(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object equality, not by position, because the bound position may be
                // stale once earlier items are deleted.
                imageBeans.remove(item);
                 ((VipPictureActivity)context).changeAddView();
                // Runs only after the removal, so deleting the last picture switches the activity
                // to its empty layout.
                if (ListUtil.isEmpty(imageBeans)) {
                    ((VipPictureActivity)context).setLayoutEmpty();
                }
                notifyDataSetChanged();
            }
        });
    }
}

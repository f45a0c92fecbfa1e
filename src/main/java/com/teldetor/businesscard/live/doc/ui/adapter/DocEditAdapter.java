/*
 * Shows a document's images as square thumbnails in a draggable list, each with a delete button.
 * Deleting an image takes it out of the shown list, records it in a removal list owned by
 * DocsEditActivity, and then asks the activity to refresh its count.
 */
package com.teldetor.businesscard.live.doc.ui.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldetor.businesscard.live.doc.ui.DocsEditActivity;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class DocEditAdapter extends BaseItemDraggableAdapter<ImageBean, BaseViewHolder> {

    private static final String TAG = "DocEditAdapter";
    private DocsEditActivity mActivity;
    /**
     * This is the same list handed to the base adapter in the constructor, so removing from it
     * changes what the adapter shows.
     */
    private List<ImageBean> mData;
    /**
     * Deleted beans are only added here and never read in this class. The caller that passed the
     * list reads it.
     */
    private List<ImageBean> mDelList;

    public DocEditAdapter(DocsEditActivity activity, List<ImageBean> datas, List<ImageBean> delList) {
        super(R.layout.docs_edit_item, datas);
        mActivity = activity;
        mData = datas;
        mDelList = delList;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageBean item) {
        GYImageView img = helper.getView(R.id.img_doc);
        img.setAspectRatio(1.0f);
        ImageButton btnDel = helper.getView(R.id.img_delete);
        // The placeholder is set before setImage so that it shows while the url loads, or when the
        // url is missing.
        img.setPlaceholderImage(R.drawable.doc_def);
        img.setImage(item.url, 75, 75);

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete handler removes the bean and redraws every row before recording the
                // deletion. setShowCount runs last, so the activity sees the list after the bean
                // has been removed and recorded.
                mData.remove(item);
                notifyDataSetChanged();
                mDelList.add(item);
                mActivity.setShowCount();
            }
        });
    }
}

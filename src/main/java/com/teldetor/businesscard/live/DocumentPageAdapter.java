/*
 * Pages through one document's page images, one zoomable PhotoView per page. Pages are loaded by
 * URL through FinalBitmap, which shows a default image while loading and when loading fails. Each
 * page shows an "n/total" counter, and the first page also shows the document title over a shadow.
 * For each page, a filter is also set on the adapter's loader; it scales each decoded bitmap to
 * the screen width.
 */
package com.teldetor.businesscard.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.widget.photoview.PhotoView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class DocumentPageAdapter extends PagerAdapter {

    private FinalBitmap Gb_big;
    private ArrayList<String> mPageList;
    /**
     * Captured at construction and used as the counter's total, while getCount reads the list's
     * current size.
     */
    private int pageSize;
    private LayoutInflater mInflater;
    private String title;

    public DocumentPageAdapter(ArrayList<String> mPageList, Context context, String title) {
        this.mPageList = mPageList;
        this.title = title;
        mInflater = LayoutInflater.from(context);
        this.pageSize = mPageList.size();
        Gb_big = FinalBitmap.create(context, Constant.path_cache);
        Gb_big.configLoadfailImage(R.drawable.image_document_default);
        Gb_big.configLoadingImage(R.drawable.image_document_default);
        Gb_big.configIsYaSuo(false);
    }

    public int getCount() {
        return mPageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View root = mInflater.inflate(R.layout.item_page_document, null);
        PhotoView mIvBig = (PhotoView) root.findViewById(R.id.iv_big);

        String imageUrl = mPageList.get(position);
        Gb_big.display(mIvBig, imageUrl);

        TextView tvCount = (TextView) root.findViewById(R.id.tv_count);
        // For example, position 0 of a 5-page list shows "1/5".
        tvCount.setText((position + 1) + "/" + pageSize);

        if (position == 0) {
            ImageView ivShadowview = (ImageView) root.findViewById(R.id.iv_title_shadow);
            ivShadowview.setVisibility(View.VISIBLE);
            TextView tvTitle = (TextView) root.findViewById(com.teldetor.base.R.id.tv_title);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        Gb_big.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
            @Override
            public Bitmap onFilter(Bitmap source) {
                Bitmap dbitmap;
                try {
                    Matrix matrix = new Matrix();
                    // 按屏幕宽度等比缩放
                    float sx = (float) Mobile.SCREEN_WIDTH * 1 / source.getWidth();
                    matrix.postScale(sx, sx);
                    dbitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // When memory runs out, the unscaled bitmap is returned so the page still
                    // shows.
                    dbitmap = source;
                }
                return dbitmap;
            }
        });
        container.addView(root);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the root view that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }
}

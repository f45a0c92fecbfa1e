/*
 * Turns a list of image URLs or ImageBeans into ViewPager pages, each a zoomable PhotoView. Each
 * PhotoView's bitmap is loaded through a FinalBitmap loader that uses the Constant.path_cache
 * cache and a default placeholder. Each loaded bitmap passes through ScaleFilter, which scales it
 * to the screen width. instantiateItem tags each photo with its position so that onPhotoTap can
 * report page taps to an optional OnItemTapListener. It also adds an "n/total" counter and, on the
 * first page only, the title overlay. Scale type and indicator settings are read only when a page
 * is instantiated, so pages created earlier keep the old settings.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.photoview.PhotoView;
import com.teldetor.base.widget.photoview.PhotoViewAttacher;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class DocumentPageAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

    private LayoutInflater mInflater;
    private List<ImageBean> mImages ;
    private FinalBitmap bitmapLoader;
    private boolean mIndicatorEnabled = true;
    private ImageView.ScaleType mScaleType;

    private OnItemTapListener mOnItemTapListener;
    private String title;

    /**
     * Wraps each URL in a new ImageBean with only url set, presizing the list to the URL count; a
     * null urls list throws at urls.size().
     */
    public DocumentPageAdapter(Context context, ArrayList<String> urls, String title) {
        init(context);
        this.title = title;
        mImages = new ArrayList<ImageBean>(urls.size());
        for (String url : urls) {
            ImageBean bean = new ImageBean();
            bean.url = url;
            mImages.add(bean);
        }
    }

    public DocumentPageAdapter(Context context, List<ImageBean> images) {
        // A null context falls back to the application context; this form keeps the caller's list
        // by reference and leaves title null, so no page shows the title overlay.
        init(context!=null ? context : App.app.getApplicationContext());
        mImages = images;
    }

    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        bitmapLoader = FinalBitmap.create(context, Constant.path_cache);
        bitmapLoader.configLoadfailImage(R.drawable.image_document_default);
        bitmapLoader.configLoadingImage(R.drawable.image_document_default);
        bitmapLoader.configIsYaSuo(false);
        // Every bitmap this loader displays is resized by ScaleFilter before it is shown.
        bitmapLoader.configBitmapFilter(new ScaleFilter());
    }

    public boolean isIndicatorEnabled() {
        return mIndicatorEnabled;
    }

    public void setIndicatorEnabled(boolean enabled) {
        mIndicatorEnabled = enabled;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the inflated page layout
        // itself as the key object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = mInflater.inflate(R.layout.item_page_document, container, false);
        PhotoView iv_big = (PhotoView)layout.findViewById(R.id.iv_big);
        // The tap callback receives only the view, so the position is stored on it here for
        // onPhotoTap to read back.
        iv_big.setTag(R.id.position, position);
        iv_big.setOnPhotoTapListener(this);
        if (mScaleType != null) {
            iv_big.setScaleType(mScaleType);
        }
        String url = getPath( mImages.get(position));
        bitmapLoader.display(iv_big, url);

        if (mIndicatorEnabled) {
            TextView tv_count = (TextView) layout.findViewById(R.id.tv_count);
            // Shows a 1-based counter: the third of five pages, position 2, reads "3/5".
            tv_count.setText(position + 1 + "/" + mImages.size());
        } else {
            layout.findViewById(R.id.tv_count).setVisibility(View.GONE);
        }
        // The title and its shadow appear only on the first page, and only for a non-blank title.
        if(position == 0 && StringUtil.isNotBlank(title)){
            showTitle(layout);
        }
        // The page must be attached to the container here; destroyItem later removes this same
        // view.
        container.addView(layout);
        return layout;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (mOnItemTapListener != null) {
            Object tag = view.getTag(R.id.position);
            // Taps on views without an Integer position tag are ignored.
            if (tag != null && tag instanceof Integer) {
                mOnItemTapListener.onClick((Integer)tag, view, x, y);
            }
        }
    }

    private String getPath(ImageBean bean) {
        // A url that StringUtil.isHttp accepts wins; otherwise the bean's path field is used.
        if (StringUtil.isHttp(bean.url)) return bean.url; // 优先显示网络图片
        return bean.path;
    }

    private void showTitle(View parentview){
        View viewShadow = parentview.findViewById(R.id.view_shadow);
        viewShadow.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) parentview.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void setOnItemTapListener(OnItemTapListener listener) {
        mOnItemTapListener = listener;
    }

    public interface OnItemTapListener {
        void onClick(int position, View view, float x, float y);
    }

    private static class ScaleFilter implements BitmapDisplayConfig.OnFilterBitmap {

        @Override public Bitmap onFilter(Bitmap bitmap) {
            try {
                // 根据屏幕宽度进行缩放，高度通过宽度比例计算，避免压缩
                Matrix matrix = new Matrix();
                // Scale is screen width over bitmap width, applied to both axes to keep the aspect
                // ratio: a 540x800 bitmap on a 1080-pixel-wide screen gets scale 2.0 and becomes
                // 1080x1600.
                float scale = Mobile.SCREEN_WIDTH*1f / bitmap.getWidth();
                matrix.postScale(scale, scale);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            return bitmap;
        }

    }
}

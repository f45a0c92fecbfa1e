/*
 * Shows up to four remote images tiled into one fixed-size square, in pixels. setImages clears the
 * old children, caps the count at four and builds one GYImageView per URL; the view's size depends
 * on the count and its position. Each URL is rewritten for that size by BitmapUrls and loaded by
 * the shared GCSBitmap. onMeasure and onLayout read the same mImageSize to size the group and to
 * place each child on a grid with a 2px gap.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.businesscard.common.utils.GCSBitmap;
import com.teldetor.businesscard.util.image.BitmapUrls;

import java.util.List;

/**
 * 若干个图片合并显示在一张图片的组件
 */
public class ImagePieces extends ViewGroup {

    /**
     * Size in px of the single square used when there is exactly one image.
     */
    private int mWidthOneImg = 158;// 只有一张图片时的长宽

    private int mWidth = 150;   // 两张以上图片时合并显示的长宽

    /**
     * 74 + 2px gap + 74 = 150, so two half cells plus the gap fill mWidth exactly.
     */
    private int mWidthHalf = 74;// 两张以上图片时每张图片的长宽

    private Context mContext;

    /**
     * Set by setImages and read by addImage, onMeasure and onLayout; it is never above four.
     */
    private int mImageSize;// 图片的数量

    private GCSBitmap mFinalBitmap;

    public ImagePieces(Context context) {
        this(context, null);
    }

    public ImagePieces(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePieces(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mFinalBitmap = new GCSBitmap();
    }

    /**
     * On null or empty input the children are removed and nothing is added.
     */
    public void setImages(String[] images) {
        removeAllViews();
        if (images == null || images.length <= 0)
            return;
        // mImageSize must be set before the loop, because addImage picks each cell size from it;
        // entries past the fourth are ignored.
        mImageSize = images.length <= 4 ? images.length : 4;
        for (int i = 0; i < mImageSize; i++) {
            addImage(i, images[i]);
        }
    }

    public void setImages(List<String> images) {
        removeAllViews();
        if (images == null || images.size() <= 0)
            return;
        mImageSize = images.size() <= 4 ? images.size() : 4;
        for (int i = 0; i < mImageSize; i++) {
            addImage(i, images.get(i));
        }
    }

    /**
     * Cell sizes by count: 1 gives 158x158; 2 gives two 74x150 columns; 3 gives a 74x150 left
     * column and two 74x74 squares; 4 gives four 74x74 squares.
     */
    private void addImage(int i, String url) {

        if (mImageSize == 1) {
            addView(buildRect(url, mWidthOneImg, mWidthOneImg));
        } else if (mImageSize == 2) {
            addView(buildRect(url, mWidthHalf, mWidth));
        } else if (mImageSize == 3) {
            if (i == 0) {
                addView(buildRect(url, mWidthHalf, mWidth));
            } else {
                addView(buildRect(url, mWidthHalf, mWidthHalf));
            }
        } else if (mImageSize == 4) {
            addView(buildRect(url, mWidthHalf, mWidthHalf));
        }
    }

    /**
     * The same width and height go to the layout params and to the URL rewrite, so the image is
     * requested at the size it is shown.
     */
    private View buildRect(String url, int width, int height) {
        GYImageView iv = new GYImageView(mContext);
        iv.setLayoutParams(new LayoutParams(width, height));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        url = BitmapUrls.getUrlBySize(url, width, height);
        mFinalBitmap.display(iv, url);
        return iv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mImageSize == 1) {
            setMeasuredDimension(mWidthOneImg, mWidthOneImg);
        } else {
            setMeasuredDimension(mWidth, mWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each branch steps by mWidthHalf + 2 = 76 between cells; with four images child i goes to
        // column i % 2 and row i / 2, so child 3 spans x 76..150 and y 76..150.
        int childCount = getChildCount();
        // With two images, child 0 spans x 0..74 and child 1 spans x 76..150, both at the full
        // height of 150.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (mImageSize == 1) {
                child.layout(0, 0, mWidthOneImg, mWidthOneImg);// 只有一张的情况直接布局即可

            } else if (mImageSize == 2) {
                // 左右布局
                child.layout((mWidthHalf + 2) * i, 0, i * mWidthHalf + 2 * i + mWidthHalf, mWidth);

            } else if (mImageSize == 3) {
                if (i == 0) {// 左边布局,占整个控件的一半
                    child.layout(0, 0, mWidthHalf, mWidth);
                } else {// 右边上下布局
                    // (i - 1) % 2 picks the row of the right column: i=1 spans y 0..74 and i=2
                    // spans y 76..150, both at x 76..150.
                    child.layout(mWidthHalf + 2, (mWidthHalf + 2) * ((i - 1) % 2), mWidth,
                            ((mWidthHalf + 2) * ((i - 1) % 2) + mWidthHalf));
                }

            } else if (mImageSize == 4) {
                // 上下左右布局
                child.layout((mWidthHalf + 2) * (i % 2), (mWidthHalf + 2) * (i / 2), (i % 2)
                        * (mWidthHalf + 2) + mWidthHalf, (i / 2) * (mWidthHalf + 2) + mWidthHalf);

            }
        }
    }
}

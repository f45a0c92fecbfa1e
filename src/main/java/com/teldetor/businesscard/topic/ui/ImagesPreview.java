/*
 * Shows a full-screen pager of images. onCreate reads the "pics" and "picsNormal" arrays and the
 * start index from the intent, builds PreviewAdapter over mPics, and keeps the counter text in
 * step with the current page. getUrl chooses a page's image address both when the page is built
 * and when saving, so saving looks up the same cache key the page was loaded with. Saving tries
 * the FinalBitmap cache first, then the ImageView found by its position tag. checkQR is a static
 * helper, separate from the pager, that decodes a QR code from any bitmap and routes its text.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.home.ui.QR;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片预览：pages through "pics" (large images; "picsNormal" stands in for an empty one) from the
 * 1-based "index". Back closes, save puts the current image into the phone's gallery.
 */
public class ImagesPreview extends Activity {
    protected ViewPager mViewPager;
    protected TextView mTvIndex;
    protected View mBtnBack;
    protected View mBtnSave;
    private String[] mPics;
    private String[] mPicsNormal;
    private FinalBitmap fb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.images_preview);
        mViewPager = (ViewPager) findViewById(R.id.vp_images);
        mTvIndex = (TextView) findViewById(R.id.tv_index);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnSave = findViewById(R.id.btn_save);
        // The same FinalBitmap instance serves both display and getBitmapFromCache, so images
        // loaded by the pages can be found again when saving. The placeholder drawable shows both
        // while loading and when loading fails.
        fb = FinalBitmap.create(this, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);

        mPics = getIntent().getStringArrayExtra("pics");
        mPicsNormal = getIntent().getStringArrayExtra("picsNormal");
        // With "pics" missing, "picsNormal" becomes the page list. With both missing, the array is
        // empty, so the pager has no pages and saveImgToPhone returns before calling getUrl.
        if (mPics == null) {
            mPics = mPicsNormal != null ? mPicsNormal : new String[0];
        }
        mViewPager.setAdapter(new PreviewAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The extra is 1-based, so an index of 3 selects page 2. A missing extra defaults to 1,
        // the first page, and any value out of range falls back to page 0.
        int index = getIntent().getIntExtra("index", 1) - 1;
        if (index < 0 || index >= mPics.length) {
            index = 0;
        }
        mViewPager.setCurrentItem(index);
        // Selecting page 0 when it is already current fires no onPageSelected, so the counter is
        // set directly here for every start page.
        showIndex(index);
        bindButtons();
    }

    /**
     * Back closes the preview, save stores the image shown.
     */
    protected void bindButtons() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImgToPhone();
            }
        });
    }

    private void showIndex(int position) {
        // The counter shows the position 1-based over the total: page 0 of 5 reads "1/5". An empty
        // array shows nothing.
        mTvIndex.setText(mPics.length == 0 ? "" : (position + 1) + "/" + mPics.length);
    }

    private String getUrl(int position) {
        String url = mPics[position];
        // A blank entry in pics falls back to the same position in picsNormal, but only if
        // picsNormal is long enough. Otherwise the blank url is returned as it is.
        if (StringUtil.isBlank(url) && mPicsNormal != null && position < mPicsNormal.length) {
            url = mPicsNormal[position];
        }
        return url;
    }

    /**
     * Saves the image on the current page into the gallery; a toast tells how it went.
     */
    public void saveImgToPhone() {
        if (mPics.length == 0) {
            return;
        }
        // The current item is the page index, which is also the tag instantiateItem gave that
        // page's ImageView. findViewWithTag compares with equals, so the boxed Integer matches it.
        int position = mViewPager.getCurrentItem();
        Bitmap bitmap = fb.getBitmapFromCache(getUrl(position));
        if (bitmap == null) {
            View page = mViewPager.findViewWithTag(position);
            if (page instanceof ImageView) {
                Drawable drawable = ((ImageView) page).getDrawable();
                // Only a BitmapDrawable yields a bitmap. Any other drawable leaves bitmap null,
                // which ends in the not-loaded toast.
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
        }
        if (bitmap == null) {
            ToastUtil.showMessage("图片还未加载完成");
            return;
        }
        // insertImage returns null when the gallery insert does not succeed, and that picks the
        // second toast. The title is built from the current time in milliseconds.
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap,
                "IMG_" + System.currentTimeMillis(), null);
        ToastUtil.showMessage(uri != null ? "图片已保存到相册" : "保存失败");
    }

    /**
     * Looks for a QR code in bitmap: a link opens in the browser screen, other text shows in the
     * QR content dialog. Done before it returns, so the caller may recycle bitmap afterwards.
     */
    public static void checkQR(Activity activity, Bitmap bitmap) {
        String text = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The array holds one int per pixel, width*height entries, filled row by row with a
            // stride of width so RGBLuminanceSource sees the whole image.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                Result result = new MultiFormatReader().decode(
                        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
                text = result.getText();
            } catch (Exception e) {
                text = null;
            }
        }
        if (StringUtil.isBlank(text)) {
            ToastUtil.showMessage("未识别到二维码");
        } else if (StringUtil.isUrl(text)) {
            OutWeb.start(activity, text);
        } else {
            QR.showQrContentDialog(activity, text);
        }
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPics.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // saveImgToPhone uses this position tag to find the page's ImageView when the bitmap
            // is not in the cache.
            imageView.setTag(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the preview, the same as the back button.
                    finish();
                }
            });
            fb.display(imageView, getUrl(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is built again by instantiateItem when it comes back into range, and
            // that reloads its image through fb.
            container.removeView((View) object);
        }
    }
}

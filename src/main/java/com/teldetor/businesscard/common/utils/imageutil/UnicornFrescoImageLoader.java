/*
 * Implements the customer-service SDK's UnicornImageLoader with Fresco. loadImageSync looks only
 * in the bitmap memory cache and returns a copied bitmap or null, while loadImage fetches and
 * decodes through the full pipeline and reports to the listener on the UI thread. Both build the
 * request with buildRequest and hand out copies, so the SDK never holds a bitmap owned by the
 * pipeline.
 */
package com.teldetor.businesscard.common.utils.imageutil;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * 七鱼客服的图片加载，使用Fresco
 */
public class UnicornFrescoImageLoader implements UnicornImageLoader {

    /**
     * 只从内存缓存取，取不到返回null，由SDK再调用异步加载
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(buildRequest(uri, width, height), null);
        CloseableReference<CloseableImage> reference = null;
        try {
            // The result is read right away without subscribing; when the cache has nothing, it is
            // null and the method returns null.
            reference = dataSource.getResult();
            // Only static bitmaps qualify; any other kind of decoded image falls through to null.
            if (reference != null && reference.get() instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) reference.get()).getUnderlyingBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
            }
            return null;
        } finally {
            // The reference and the data source are closed on every path, including after the copy
            // is made, which is why a copy is returned.
            CloseableReference.closeSafely(reference);
            dataSource.close();
        }
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(buildRequest(uri, width, height), null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (listener == null) {
                    return;
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    // 数据源关闭后位图会被回收，交给SDK一份副本
                    listener.onLoadComplete(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                } else {
                    // A null or recycled bitmap is reported as a failure with no cause.
                    listener.onLoadFailed(null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (listener != null) {
                    listener.onLoadFailed(dataSource.getFailureCause());
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    private static ImageRequest buildRequest(String uri, int width, int height) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
        // Unless both sizes are positive, the image is decoded at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }
}

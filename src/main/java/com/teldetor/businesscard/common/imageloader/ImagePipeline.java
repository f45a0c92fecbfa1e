/*
 * Looks up an already-decoded bitmap in Fresco's in-memory bitmap cache without starting a disk or
 * network load. The path is parsed into a Uri, a request is built for it, and the data source is
 * subscribed with callbacks on the UI executor. Each outcome reaches the listener as a bitmap or
 * null.
 */
package com.teldetor.businesscard.common.imageloader;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.teldetor.businesscard.common.imageloader.listener.BitmapListener;
import com.teldetor.businesscard.common.imageloader.utils.ImageLoaderUtil;

import javax.annotation.Nullable;

/**
 * 图片仓库
 */
public class ImagePipeline {

    /**
     * 从缓存中获取图片
     */
    public static void fetchFromCache(String imagePath, final BitmapListener listener) {
        // Without a listener no one would see the result, so no lookup is made.
        if (listener == null) return;

        // An unparseable path is reported as a null bitmap right away.
        Uri uri = ImageLoaderUtil.parseUri(imagePath);
        if (uri == null) {
            listener.onBitmapLoaded(null);
            return;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);

        // fetchImageFromBitmapCache reads only the memory cache; a miss never triggers a download.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchImageFromBitmapCache(imageRequestBuilder.build(), null);
        try {
            // UiThreadImmediateExecutorService runs callbacks at once when already on the UI
            // thread and posts them there otherwise.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // 得到从缓存中获取的bitmap
                    listener.onBitmapLoaded(bitmap);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    listener.onBitmapLoaded(null);
                }
            }, UiThreadImmediateExecutorService.getInstance());
        } finally {
            // The finally block closes the data source even if subscribe throws, releasing its
            // image reference.
            dataSource.close();
        }
    }
}

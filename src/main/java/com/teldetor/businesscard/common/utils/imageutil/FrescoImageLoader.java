/*
 * Implements the gallery picker's ImageLoader with Fresco. displayImage shows the placeholder,
 * tags the view with the path, builds a request and subscribes to the decoded bitmap on the UI
 * thread; the bitmap is copied into the view only if the view's tag still matches that path.
 */
package com.teldetor.businesscard.common.utils.imageutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.common.library.galleryfinal.ImageLoader;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 相册选择器的图片加载：用Fresco解码本地或网络图片，按显示大小缩小后设置到图片控件
 */
public class FrescoImageLoader implements ImageLoader {

    private final Context mContext;

    public FrescoImageLoader(Context context) {
        // The application context is kept so the loader holds no reference to an activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void displayImage(Activity activity, String path, final ImageView imageView,
                             Drawable defaultDrawable, int width, int height) {
        imageView.setImageDrawable(defaultDrawable);
        // 控件会被列表复用，记录本次要显示的路径，回调时不一致则丢弃
        imageView.setTag(path);
        final String target = path;
        // Strings starting with "http" or "file:" are parsed as URIs as they are; any other string
        // is taken as a local path and given the file scheme.
        Uri uri = path.startsWith("http") || path.startsWith("file:") ? Uri.parse(path)
                : new Uri.Builder().scheme("file").path(path).build();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Resize options are set only when both sizes are positive; otherwise the image is decoded
        // at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, mContext);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The tag check drops results for a view that has since been bound to another
                // path, so a slow load cannot replace a newer image.
                if (bitmap != null && target.equals(imageView.getTag())) {
                    // 数据源关闭后位图会被回收，保存一份副本
                    imageView.setImageBitmap(bitmap.copy(bitmap.getConfig() != null
                            ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void clearMemoryCache() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}

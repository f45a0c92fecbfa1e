/*
 * Loads an image URL into a SimpleDraweeView with Fresco. When the final image arrives, the view
 * is resized to a fixed width with a height that keeps the image's aspect ratio.
 */
package com.teldetor.businesscard.common.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoUtils {

    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String url, final int realWidth){
        // The view's current layout params are captured here and changed inside the callback, so
        // the view needs layout params before this call.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        final BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>()
        {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable)
            {
                // Without image info there is nothing to scale from, so the view keeps its current
                // layout.
                if (imageInfo == null)
                {
                    return;
                }

                int w = imageInfo.getWidth();
                int h = imageInfo.getHeight();
                layoutParams.width = realWidth;
                // Height scales by the same ratio as width: an 800x600 image with realWidth 400
                // gives 600*400/800 = 300.
                layoutParams.height = (int) (((float) (h * realWidth)) / w);
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo)
            {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable)
            {
                throwable.printStackTrace();
            }
        };

        // The resize callbacks fire for this load because the listener is attached to the
        // controller before setController.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();

        simpleDraweeView.setController(controller);
    }

}

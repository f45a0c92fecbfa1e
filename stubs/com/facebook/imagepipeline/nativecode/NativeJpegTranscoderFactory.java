// Stand-in for com.facebook.imagepipeline.nativecode.NativeJpegTranscoderFactory (Fresco native-imagetranscoder 1.13.0,
// not served; it wraps libnative-imagetranscoder.so). Fresco.initialize(context) looks this class up by name and fails
// every resize or rotate without it. No native transcoder exists here, so it offers none, and Fresco falls back to its
// own Java SimpleImageTranscoder.
package com.facebook.imagepipeline.nativecode;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.transcoder.ImageTranscoder;
import com.facebook.imagepipeline.transcoder.ImageTranscoderFactory;

public class NativeJpegTranscoderFactory implements ImageTranscoderFactory {

    private final int mMaxBitmapSize;
    private final boolean mUseDownSamplingRatio;

    public NativeJpegTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio) {
        mMaxBitmapSize = maxBitmapSize;
        mUseDownSamplingRatio = useDownSamplingRatio;
    }

    @Override
    public ImageTranscoder createImageTranscoder(ImageFormat imageFormat, boolean isResizingEnabled) {
        return null;
    }
}

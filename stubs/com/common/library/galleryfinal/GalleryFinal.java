// Stand-in for com.common.library.galleryfinal.GalleryFinal of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API). Its own picker screens are left out: the
// calls open the system's picker, camera and crop screens through GalleryFinalActivity.
package com.common.library.galleryfinal;

import android.content.Intent;

import com.common.library.R;
import com.common.library.galleryfinal.model.PhotoInfo;

import java.util.List;

/**
 * Opens the gallery (one photo or several), the camera, the crop or the edit screen and hands the
 * resulting photos to the callback with the caller's request code. One call runs at a time.
 */
public class GalleryFinal {

    private static CoreConfig mCoreConfig;
    private static FunctionConfig mGlobalFunctionConfig;
    private static FunctionConfig mCurrentFunctionConfig;

    private static int mRequestCode;
    private static OnHanlderResultCallback mCallback;

    /**
     * The result of an open call.
     */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
        mGlobalFunctionConfig = coreConfig.getFunctionConfig();
        mCurrentFunctionConfig = mGlobalFunctionConfig;
    }

    public static CoreConfig getCoreConfig() {
        return mCoreConfig;
    }

    /**
     * The config of the running call, else the global one.
     */
    public static FunctionConfig getFunctionConfig() {
        if (mCurrentFunctionConfig == null) {
            mCurrentFunctionConfig = mGlobalFunctionConfig != null ? mGlobalFunctionConfig
                    : new FunctionConfig.Builder().build();
        }
        return mCurrentFunctionConfig;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGallerySingle(requestCode, globalBuilder(), callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig.Builder builder, OnHanlderResultCallback callback) {
        FunctionConfig config = builder.setMutiSelect(false).build();
        open(GalleryFinalActivity.ACTION_GALLERY, requestCode, config, null, callback);
    }

    public static void openGalleryMuti(int requestCode, int maxSize, OnHanlderResultCallback callback) {
        openGalleryMuti(requestCode, globalBuilder().setMutiSelectMaxSize(maxSize), callback);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig.Builder builder, OnHanlderResultCallback callback) {
        FunctionConfig config = builder.setMutiSelect(true).build();
        if (config.getMaxSize() <= 0) {
            fail(requestCode, callback, R.string.gf_maxsize_zero_tip);
            return;
        }
        open(GalleryFinalActivity.ACTION_GALLERY, requestCode, config, null, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        openCamera(requestCode, globalBuilder(), callback);
    }

    public static void openCamera(int requestCode, FunctionConfig.Builder builder, OnHanlderResultCallback callback) {
        open(GalleryFinalActivity.ACTION_CAMERA, requestCode, builder.build(), null, callback);
    }

    public static void openCrop(int requestCode, String photoPath, OnHanlderResultCallback callback) {
        openCrop(requestCode, photoPath, globalBuilder(), callback);
    }

    public static void openCrop(int requestCode, String photoPath, FunctionConfig.Builder builder, OnHanlderResultCallback callback) {
        open(GalleryFinalActivity.ACTION_CROP, requestCode, builder.setEnableCrop(true).build(), photoPath, callback);
    }

    public static void openEdit(int requestCode, String photoPath, OnHanlderResultCallback callback) {
        open(GalleryFinalActivity.ACTION_EDIT, requestCode, globalBuilder().setEnableEdit(true).build(), photoPath, callback);
    }

    /**
     * A builder with the global config's crop and media settings, as the library's open calls
     * without a config use.
     */
    private static FunctionConfig.Builder globalBuilder() {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        FunctionConfig global = mGlobalFunctionConfig;
        if (global != null) {
            builder.setMutiSelectMaxSize(global.getMaxSize())
                    .setEnableCrop(global.isCrop())
                    .setCropSquare(global.isCropSquare())
                    .setCropWidth(global.getCropWidth())
                    .setCropHeight(global.getCropHeight())
                    .setForceCrop(global.isForceCrop())
                    .setSupportMeida(global.isSupportMedia());
        }
        return builder;
    }

    private static void open(String action, int requestCode, FunctionConfig config, String photoPath,
                             OnHanlderResultCallback callback) {
        if (mCoreConfig == null || mCoreConfig.getContext() == null) {
            fail(requestCode, callback, R.string.gf_open_gallery_fail);
            return;
        }
        if (callback == null) {
            return;
        }
        mRequestCode = requestCode;
        mCallback = callback;
        mCurrentFunctionConfig = config;
        Intent intent = new Intent(mCoreConfig.getContext(), GalleryFinalActivity.class);
        intent.putExtra(GalleryFinalActivity.EXTRA_ACTION, action);
        if (photoPath != null) {
            intent.putExtra(GalleryFinalActivity.EXTRA_PHOTO_PATH, photoPath);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mCoreConfig.getContext().startActivity(intent);
    }

    private static void fail(int requestCode, OnHanlderResultCallback callback, int messageRes) {
        if (callback != null) {
            String message = mCoreConfig != null && mCoreConfig.getContext() != null
                    ? mCoreConfig.getContext().getString(messageRes) : "";
            callback.onHanlderFailure(requestCode, message);
        }
    }

    /**
     * Hands the photos to the waiting callback once.
     */
    static void deliverSuccess(List<PhotoInfo> photos) {
        OnHanlderResultCallback callback = mCallback;
        finishCall();
        if (callback != null) {
            callback.onHanlderSuccess(mRequestCode, photos);
        }
    }

    static void deliverFailure(String errorMsg) {
        OnHanlderResultCallback callback = mCallback;
        finishCall();
        if (callback != null) {
            callback.onHanlderFailure(mRequestCode, errorMsg);
        }
    }

    private static void finishCall() {
        mCallback = null;
        mCurrentFunctionConfig = mGlobalFunctionConfig;
    }
}

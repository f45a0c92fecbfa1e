/*
 * Wraps the Matisse picker in a chain of setters: a static from() call clears the shared crop
 * state and starts a SelectionCreator for the chosen MIME types. The instance setters then
 * configure that creator, and startForResult() adds fixed display settings and launches the picker
 * with a request code. Crop settings are built in a per-instance UCrop.Options, wrapped in a
 * CropOptions and handed to the creator, which also limits selection to one item. The creator,
 * crop options and context are static, so from() must come before any setter, and a second from()
 * replaces the state of an earlier builder.
 */
package com.teldetor.imgeselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.teldetor.imgeselector.crop.CropOptions;
import com.yalantis.ucrop.UCrop;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.R;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.PicassoEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.List;
import java.util.Set;

/**
 * 基于Matisse视图开源库图片选择器，支持相册选取、拍照图片选取、图片裁剪
 */

public final class ImageSelector {

    /**
     * Shared by every instance. It is set only by from() and used by every setter and by
     * startForResult(), so calling any of them before from() dereferences null.
     */
    private static SelectionCreator selectionCreator;
    /**
     * from() resets this, so a crop set on an earlier selector does not limit later ones.
     */
    private static CropOptions cropOptions;
    /**
     * Application context, used for the crop bar colours and the grid size. The Fragment form
     * leaves it null when the fragment has no context yet.
     */
    private static Context mContext;
    /**
     * Per-instance crop settings: the two crop setters add a size or ratio, and getOptions() adds
     * the fixed style before the object is wrapped in CropOptions.
     */
    private UCrop.Options options = new UCrop.Options();

    /**
     * Instances come only from the from() methods, which set up the shared state first.
     */
    private ImageSelector() {
    }

    /**
     * from Activity
     */
    public static ImageSelector from(Activity activity, Set<MimeType> mimeTypes) {
        mContext = activity.getApplicationContext();
        selectionCreator = null;
        cropOptions = null;
        // The second argument to choose() is false only when MP4 is among the types, e.g. {JPEG,
        // PNG} gives true and {JPEG, MP4} gives false.
        selectionCreator = Matisse.from(activity)
                .choose(mimeTypes, !mimeTypes.contains(MimeType.MP4))
                .imageEngine(new PicassoEngine());
        return new ImageSelector();
    }

    /**
     * from Fragment
     */
    public static ImageSelector from(Fragment fragment, Set<MimeType> mimeTypes) {
        mContext = fragment.getContext() != null ? fragment.getContext().getApplicationContext() : null;
        selectionCreator = null;
        cropOptions = null;
        // Unlike the Activity form, no image engine is set here; startForResult() sets the Picasso
        // engine for both forms.
        selectionCreator = Matisse.from(fragment)
                .choose(mimeTypes, !mimeTypes.contains(MimeType.MP4));
        return new ImageSelector();
    }

    /**
     * The options are stored in the shared field before anything else, so a later setMaxNum() sees
     * the crop and keeps the limit at one.
     */
    public ImageSelector setCrop(CropOptions cropOptions) {
        ImageSelector.cropOptions = cropOptions;
        if (cropOptions == null) {
            throw new IllegalArgumentException("请传入裁剪参数设置");
        }
        selectionCreator.cropOptions(cropOptions).maxSelectable(1);
        return this;
    }

    /**
     * 如果设置裁剪，则强制只能选择一张
     */
    public ImageSelector setMaxNum(int maxNum) {
        // With a crop set, maxNum is ignored: setMaxNum(9) after setCrop(...) still allows one
        // item, and setCrop() after setMaxNum(9) resets it to one.
        if (cropOptions != null) {
            selectionCreator.maxSelectable(1);
        } else {
            selectionCreator.maxSelectable(maxNum);
        }
        return this;
    }


    /**
     * 是否显示数字
     */
    public ImageSelector setCountable(boolean isShow) {
        selectionCreator.countable(isShow);
        return this;
    }

    /**
     * 是否支持相机拍照
     */
    public ImageSelector setCanCamera(boolean canCamera, String authority) {
        // Passing false leaves the creator unchanged. With true, an empty or null authority throws
        // before anything is set.
        if (canCamera) {
            if (TextUtils.isEmpty(authority)) {
                throw new IllegalArgumentException("authority 不能为空");
            } else {
                selectionCreator.capture(canCamera).captureStrategy(
                        new CaptureStrategy(true, authority));
                return this;
            }
        } else {
            return this;
        }
    }


    /**
     * 图片裁剪，限制结果的最大宽高
     */
    public ImageSelector setCrop(String savePath, int withAspectRatioX, int withAspectRatioY) {
        // The two ints are passed as the maximum result width and height, not as a ratio: 800 and
        // 600 limit the cropped image to 800 by 600.
        options.withMaxResultSize(withAspectRatioX, withAspectRatioY);
        setCrop(new CropOptions(getOptions(), savePath));
        return this;
    }

    /**
     * 按比例裁剪
     */
    public ImageSelector setCropByRatio(String savePath, float aspectRatioX, float aspectRatioY) {
        // For example, 1 and 1 give a square crop, and 16 and 9 a wide one.
        options.withAspectRatio(aspectRatioX, aspectRatioY);
        setCrop(new CropOptions(getOptions(), savePath));
        return this;
    }

    /**
     * Adds the fixed crop style to the instance's options and returns that same object, so a size
     * or ratio set earlier stays in it. It needs mContext for the colours.
     */
    public UCrop.Options getOptions() {

        options.setMaxScaleMultiplier(5);
        options.setFreeStyleCropEnabled(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);//设置压缩后图片的质量 0 - 100
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(ContextCompat.getColor(mContext, R.color.crop_tool_bar_bg));
        options.setStatusBarColor(ContextCompat.getColor(mContext, R.color.crop_tool_bar_bg));
        options.setAllowedGestures(1, 2, 3);
        return options;
    }

    /**
     * Launches the picker; the selection comes back to the caller's onActivityResult under the
     * same requestCode.
     */
    public void startForResult(int requestCode) {
        selectionCreator.addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(
                        (int) mContext.getResources().getDimension(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .showSingleMediaType(true)
                .imageEngine(new PicassoEngine())
                .forResult(requestCode);
    }

    /**
     * Reads the selected file paths from the Intent that the picker returned.
     */
    public static List<String> obtainPathResult(Intent data) {
        return Matisse.obtainPathResult(data);
    }

    /**
     * Reads the selected content URIs from the same result Intent.
     */
    public static List<Uri> obtainUrisResult(Intent data) {
        return Matisse.obtainResult(data);
    }
}

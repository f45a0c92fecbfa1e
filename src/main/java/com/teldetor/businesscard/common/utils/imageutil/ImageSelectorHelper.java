/*
 * Wraps the GalleryFinal picker behind a lazily created singleton, and the first getInstance call
 * initializes GalleryFinal with a themed, preview-enabled configuration. Apart from openCrop and
 * openEdit, the open methods check storage and camera permissions, directly or through the method
 * they delegate to, before starting a gallery, camera or media picker. The crop flows chain their
 * steps: pick or shoot one photo, write a scaled copy to the cache folder, crop that copy, delete
 * the copy, optionally compress the crop in place, then forward the crop result. The shared
 * mCompress flag controls only that last compression, so setCompressEnabled affects every later
 * crop flow for all callers.
 */
package com.teldetor.businesscard.common.utils.imageutil;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.common.library.galleryfinal.CoreConfig;
import com.common.library.galleryfinal.FunctionConfig;
import com.common.library.galleryfinal.FunctionConfig.Builder;
import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.ThemeConfig;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImageSelectorHelper
{
    /**
     * Created on the first getInstance call and kept for the life of the process, so mCompress is
     * shared by every caller.
     */
    private static ImageSelectorHelper      INSTANCE;
    /**
     * Checked before gallery pickers as well as the camera, so a missing camera grant also blocks
     * plain photo selection.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    /**
     * Defaults to true; the crop flows read it when their final crop result arrives, not when they
     * start.
     */
    private boolean                         mCompress;                  ;

    private ImageSelectorHelper()
    {
        mCompress = true;
        // Runs GalleryFinal.init as a side effect of the first getInstance call, so callers must
        // obtain the instance before any GalleryFinal.open call relies on this configuration.
        resetThemeAndFunctionConfig(getThemeConfig(), getFunctionConfig());
    }

    /**
     * On a missing grant this shows PermissionUtil's tips and returns false; callers then return
     * without starting anything and without calling their callback.
     */
    private boolean checkPermission(Activity activity){
        if (!PermissionUtil.check(activity,CAMERA_PERMISSIONS))
        {
            PermissionUtil.showTips(activity,CAMERA_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances and
     * initialize GalleryFinal twice.
     */
    public static synchronized ImageSelectorHelper getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new ImageSelectorHelper();
        }

        return INSTANCE;
    }

    /**
     * Builds a new ThemeConfig on each call, reading the fab colors from the application
     * resources.
     */
    public ThemeConfig getThemeConfig()
    {
        return new ThemeConfig.Builder()
        .setTitleBarBgColor(Color.rgb(0x34, 0x35, 0x37))
        .setTitleBarTextColor(Color.WHITE)
        .setTitleBarIconColor(Color.WHITE)
        .setFabNornalColor(App.app.getResources().getColor(R.color.theme_color_red))
        .setFabPressedColor(App.app.getResources().getColor(R.color.red_pressed))
        .setCheckNornalColor(Color.WHITE)
        .setCheckSelectedColor(Color.RED)
        .setIconBack(R.drawable.btn_back)
        .build();
    }

    /**
     * This default config, set through init, turns off camera, edit, crop and rotate inside the
     * picker, turns preview on and caps multi-select at 9.
     */
    private FunctionConfig getFunctionConfig()
    {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        builder.setEnableCamera(false)
        .setEnableEdit(false)
        .setEnableCrop(false)
        .setEnableRotate(false)
        .setCropSquare(false)
        .setEnablePreview(true)
        .setMutiSelectMaxSize(9);

        return builder.build();
    }

    /**
     * Returns an empty builder so callers can fill in per-call options for the overloads that take
     * a Builder.
     */
    @NonNull
    public FunctionConfig.Builder getBuilder()
    {
        return new FunctionConfig.Builder();
    }

    /**
     * Replaces GalleryFinal's global configuration, so calling it again changes the theme and
     * defaults for all later pickers. Camera shots go to Constant.path_photo, and edit work files
     * go to the same cache folder that scaleAndSave2Cache and deleteCache use.
     */
    public void resetThemeAndFunctionConfig(ThemeConfig config, FunctionConfig functionConfig)
    {
        FrescoImageLoader imageloader = new FrescoImageLoader(App.app.getApplicationContext());

        CoreConfig coreConfig = new CoreConfig.Builder(App.app.getApplicationContext(), imageloader, config)
        .setFunctionConfig(functionConfig)
        .setTakePhotoFolder(new File(Constant.path_photo))
        .setEditPhotoCacheFolder(new File(Constant.path_cache))
        .setNoAnimcation(true)
        .setExceptionListener(new CoreConfig.ExceptionListener()
        {
            @Override
            public void exceptioinCall(String tmpLog)
            {
                // GalleryFinal's internal errors are wrapped in a Throwable with a fixed prefix
                // and sent to Bugly instead of being thrown.
                BuglyUtils.postCatchedException(new Throwable("PhotoException上报："+tmpLog));
            }
        })
        .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Picks one photo with the default FunctionConfig set in resetThemeAndFunctionConfig.
     */
    public void openSingleGallery(Activity context, int requestCode, GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        GalleryFinal.openGallerySingle(requestCode, callback);
    }

    /**
     * Same as the overload above, but the caller's builder supplies the options for this call.
     */
    public void openSingleGallery(Activity context, int requestCode,
            Builder builder,GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        GalleryFinal.openGallerySingle(requestCode, builder, callback);
    }

    public void openMultiGallery(Activity context, int requestCode, GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        // The delegate checks permission again, so a missing grant shows the tips from there only
        // if this check passed.
        openMultiGallery(context, requestCode, 9, callback);
    }

    /**
     * maxNum caps the selection for this call only.
     */
    public void openMultiGallery(Activity context, int requestCode, int maxNum, GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        GalleryFinal.openGalleryMuti(requestCode, maxNum, callback);
    }

    public void openMultiGallerySelected(Activity context, int requestCode, ArrayList<String> selectedPhotos,
            GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        // A null or empty preselection falls back to a plain multi-select with a limit of 9.
        if (selectedPhotos == null)
        {
            openMultiGallery(context, requestCode, callback);
            return;
        }

        if (selectedPhotos.size() == 0)
        {
            openMultiGallery(context, requestCode, callback);
            return;
        }

        // This builder sets no multi-select limit of its own, unlike
        // openMultiGallerySelectedFiles, which sets 9.
        Builder builder = new FunctionConfig.Builder();
        builder.setSelected(selectedPhotos).setEnablePreview(true);
        GalleryFinal.openGalleryMuti(requestCode, builder, callback);
    }

	/**
	 * Like openMultiGallerySelected, but the preselection is given as PhotoInfo objects instead of
	 * path strings.
	 */
	public void openMultiGallerySelectedFiles(Activity context, int requestCode, List<PhotoInfo> selectedPhotos,
									   GalleryFinal.OnHanlderResultCallback callback)
	{
		if (!checkPermission(context)){
			return;
		}
		if (selectedPhotos == null)
		{
			openMultiGallery(context, requestCode, callback);
			return;
		}

		if (selectedPhotos.size() == 0)
		{
			openMultiGallery(context, requestCode, callback);
			return;
		}

		Builder builder = new FunctionConfig.Builder();
		builder.setSelectedListPhotos(selectedPhotos).setEnablePreview(true)
            .setMutiSelect(true).setMutiSelectMaxSize(9);
		GalleryFinal.openGalleryMuti(requestCode, builder, callback);
	}

	/**
     * 【打开选择器-选择-缩放-裁剪】
     * @param context
     * @param requestCode
     * @param aspectX  裁剪外框宽
     * @param aspectY 裁剪外框高
     * @param callback
     */
    public void openGalleryAndCropScale(final Activity context, final int requestCode,
    		final int aspectX, final int aspectY, final GalleryFinal.OnHanlderResultCallback callback){
    	// The null check runs before the permission check, so a null callback throws even when
    	// permissions are missing.
    	if(callback == null){
    		throw new NullPointerException("callback can not be null !");
    	}
    	
    	openSingleGallery(context, requestCode, new GalleryFinal.OnHanlderResultCallback(){
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				// Only the first photo is used; an empty or null result reports failure.
				if (resultList != null && resultList.size() > 0) {
					String photoPath = resultList.get(0).getPhotoPath();
					
					Builder builder = getFunctionConfigScaleCrop(aspectX, aspectY);
					
					// Runs synchronously on the thread that delivered the gallery result. If
					// decoding fails, the original path comes back and is cropped directly.
					final String pathScaled = scaleAndSave2Cache(photoPath);
					// The outer requestCode is passed to the crop step, so the final callback
					// receives the same code the caller gave.
					GalleryFinal.openCrop(requestCode, pathScaled, builder, new GalleryFinal.OnHanlderResultCallback(){
						@Override
						public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
							String photoPath = resultList.get(0).getPhotoPath();
							
							// Only the scaled copy is deleted. When scaling fell back to the
							// original path, deleteCache skips it because that path lies outside
							// the cache folder.
							deleteCache(pathScaled);
							
							// Compresses the cropped file in place, so the path in resultList
							// stays valid and points at the smaller file.
							if(mCompress){
								compressSelf(photoPath);
							}
							
							callback.onHanlderSuccess(reqeustCode, resultList);
						}
						
						@Override
						public void onHanlderFailure(int requestCode, String errorMsg) {
							callback.onHanlderFailure(requestCode, errorMsg);
						}
					});
				} else {
					callback.onHanlderFailure(requestCode, "无法获取照片");
				}
			}
			
			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
				callback.onHanlderFailure(requestCode, errorMsg);
			}
		});
    }

    /**
     * Every successful shot is compressed in place regardless of mCompress, before the caller sees
     * resultList.
     */
    public void openCamera(Activity context, int requestCode, final GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        GalleryFinal.openCamera(requestCode, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList)
            {
                // Unlike the crop flows, this assumes resultList has at least one entry.
                String photoPath = resultList.get(0).getPhotoPath();

                compressSelf(photoPath);

                callback.onHanlderSuccess(requestCode, resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                callback.onHanlderFailure(requestCode, errorMsg);
            }
        });
    }

    /**
     * Same as the overload above, but the caller's builder configures the camera call.
     */
    public void openCamera(Activity context, int requestCode, Builder builder,
            final GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        GalleryFinal.openCamera(requestCode, builder, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList)
            {
                String photoPath = resultList.get(0).getPhotoPath();

                compressSelf(photoPath);

                callback.onHanlderSuccess(requestCode, resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg)
            {
                callback.onHanlderFailure(requestCode, errorMsg);
            }
        });
    }

    
    public void openCameraAndCrop(final Activity context, final int requestCode, final int cropWidth,
            final int cropHeight, final GalleryFinal.OnHanlderResultCallback callback)
    {
        // Built once before the camera opens, so the crop size is fixed for this flow.
        final Builder builder = getFunctionConfigCrop(cropWidth, cropHeight);
        
        openCamera(context, requestCode, new GalleryFinal.OnHanlderResultCallback() 
        {
            @Override
            public void onHanlderSuccess(final int reqeustCode, List<PhotoInfo> resultList)
            {
                if (resultList != null && resultList.size()>0)
                {
                    String photoPath = resultList.get(0).getPhotoPath();

                    // Compresses the raw shot before scaling whether or not mCompress is set; the
                    // cropped result may be compressed again below.
                    compressSelf(photoPath);
                    // 【拍摄的照片可能不符合要求，需要经过缩放处理】
                    final String pathScaled = scaleAndSave2Cache(photoPath);
                    // Crops the scaled cache copy, not the original shot, which stays in the photo
                    // folder.
                    GalleryFinal.openCrop(requestCode, pathScaled, builder, new GalleryFinal.OnHanlderResultCallback() {
                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList)
                        {
                            String photoPath = resultList.get(0).getPhotoPath();

                            deleteCache(pathScaled);
                            
                            if (mCompress) {
                            	compressSelf(photoPath);
                            }
                            
                            callback.onHanlderSuccess(requestCode, resultList);
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg)
                        {
                            callback.onHanlderFailure(requestCode, errorMsg);
                        }
                    });
                }
                else
                {
                    // The failure paths tolerate a null callback, but a successful crop calls
                    // callback directly, so a null callback only gets this far when no photo is
                    // returned.
                    if (callback != null)
                    {
                        callback.onHanlderFailure(requestCode, "无法获取照片");
                    }
                }
            }
            
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg)
            {
                if (callback != null)
                {
                    callback.onHanlderFailure(requestCode, errorMsg);
                }
            }
        });
    }

    /**
     * 【打开拍照-拍照-缩放-裁剪】
     * @param context
     * @param requestCode
     * @param aspectX
     * @param aspectY
     * @param callback
     */
    public void openCameraAndCropScale(final Activity context, final int requestCode,
    		final int aspectX, final int aspectY, final GalleryFinal.OnHanlderResultCallback callback){
    	// Same chain as openCameraAndCrop, but the crop is fixed by an aspect ratio instead of a
    	// pixel size.
    	openCamera(context, requestCode, new GalleryFinal.OnHanlderResultCallback(){
			@Override
			public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
				if (resultList != null && resultList.size() > 0) {
					String photoPath = resultList.get(0).getPhotoPath();
					
					Builder builder = getFunctionConfigScaleCrop(aspectX, aspectY);
					// The shot is compressed unconditionally, as in openCameraAndCrop, before the
					// scaled cache copy is made.
					compressSelf(photoPath);
					
					final String pathScaled = scaleAndSave2Cache(photoPath);
					
					GalleryFinal.openCrop(requestCode, pathScaled, builder, new GalleryFinal.OnHanlderResultCallback(){
						@Override
						public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
							String photoPath = resultList.get(0).getPhotoPath();
							
							deleteCache(pathScaled);
							
							if(mCompress){
								compressSelf(photoPath);
							}
							
							callback.onHanlderSuccess(reqeustCode, resultList);
						}
						
						@Override
						public void onHanlderFailure(int requestCode, String errorMsg) {
							callback.onHanlderFailure(requestCode, errorMsg);
						}
					});
				} else {
					if(callback != null){
						callback.onHanlderFailure(requestCode, "无法获取照片");
					}
				}
			}
			
			@Override
			public void onHanlderFailure(int requestCode, String errorMsg) {
				if(callback != null){
					callback.onHanlderFailure(requestCode, errorMsg);
				}
			}
		});
    }
    
    
    /**
     * Gallery counterpart of openCameraAndCrop; the picked file is not compressed before scaling,
     * only the cropped result when mCompress is set.
     */
    public void openGalleryAndCrop(final Activity context, final int requestCode, final int cropWidth,
            final int cropHeight, final GalleryFinal.OnHanlderResultCallback callback)
    {
        final Builder builder = getFunctionConfigCrop(cropWidth, cropHeight);
        
        openSingleGallery(context, requestCode, new GalleryFinal.OnHanlderResultCallback()
        {
            @Override
            public void onHanlderSuccess(final int reqeustCode, List<PhotoInfo> resultList)
            {
                if (resultList != null && resultList.size()>0)
                {
                    String photoPath = resultList.get(0).getPhotoPath();

                    // The scaled copy keeps the user's original photo untouched by the crop, and
                    // deleteCache removes the copy once the crop succeeds.
                    final String pathScaled = scaleAndSave2Cache(photoPath);
                    GalleryFinal.openCrop(requestCode, pathScaled, builder, new GalleryFinal.OnHanlderResultCallback() {
                        
                        @Override
                        public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList)
                        {
                            String photoPath = resultList.get(0).getPhotoPath();

                            deleteCache(pathScaled);
                            
                            if (mCompress)
                            {
                                compressSelf(photoPath);
                            }
                            
                            callback.onHanlderSuccess(requestCode, resultList);
                        }

                        @Override
                        public void onHanlderFailure(int requestCode, String errorMsg)
                        {
                            callback.onHanlderFailure(requestCode, errorMsg);
                        }
                    });
                }
                else
                {
                    if (callback != null)
                    {
                        callback.onHanlderFailure(requestCode, "无法获取照片");
                    }
                }
            }
            
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg)
            {
                if (callback != null)
                {
                    callback.onHanlderFailure(requestCode, errorMsg);
                }
            }
        });
    }
    
    /**
     * Equal sides turn on square cropping; for example, 300x300 sets crop-square true, while
     * 400x300 leaves it false and crops to that exact size.
     */
    @NonNull
    private Builder getFunctionConfigCrop(int cropWidth, int cropHeight) {
		return new FunctionConfig.Builder()
		.setCropSquare(cropWidth == cropHeight)
		.setForceCrop(true)
		.setCropHeight(cropHeight)
		.setCropWidth(cropWidth)
		.setEnablePreview(true);
	}
    
    /**
     * Sets only the aspect ratio and forced crop; no crop width, height or preview is set here.
     */
    @NonNull
    private Builder getFunctionConfigScaleCrop(int aspectX, int aspectY) {
		return new FunctionConfig.Builder()
		.setForceCrop(true)
		.setAspectX(aspectX)
		.setAspectY(aspectY);
	}
    

    /**
     * Passes straight to GalleryFinal with no permission check, scaling or compression.
     */
    public void openCrop(int requestCode, String photoPath, GalleryFinal.OnHanlderResultCallback callback)
    {
        GalleryFinal.openCrop(requestCode, photoPath, callback);
    }

    /**
     * Passes straight to GalleryFinal with no permission check.
     */
    public void openEdit(int requestCode, String photoPath, GalleryFinal.OnHanlderResultCallback callback)
    {
        GalleryFinal.openEdit(requestCode, photoPath, callback);
    }
    
    /**
     * Opens the picker with media support on and allows up to 100 items.
     */
    public void openVideoGallery(Activity context, int requestCode, GalleryFinal.OnHanlderResultCallback callback)
    {
        if (!checkPermission(context)){
            return;
        }
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setSupportMeida(true)
        .setEnablePreview(true)
        .setMutiSelectMaxSize(100) // 最好加上大于1的上限
        .setMutiSelect(true);
        GalleryFinal.openGalleryMuti(requestCode, functionConfigBuilder, callback);
    }

    /**
     * Affects only the post-crop compression in the crop flows, for every caller of the shared
     * instance.
     */
    public void setCompressEnabled(boolean enabled)
    {
        mCompress = enabled;
    }
    
    /**
     * Logs the file size in thousands of bytes with the bitmap dimensions; for example, a
     * 2500-byte file logs as 2.5K.
     */
    private void logImageInfo(String msg, String path){
    	File file = new File(path);
    	Bitmap bitmap = ZmImageCore.loadBitmapFromSDCard(path);
    	
    	Log.i(getClass().getSimpleName(), msg + "  " + file.length()/1000f + 
    			"K    width==" + bitmap.getWidth() + "  height==" + bitmap.getHeight());
    }
    
    /**
     * Decodes the image through ZmImageCore, shrinks it to a supported size, and writes it as a
     * new JPEG in the cache folder. It returns the new cache path, or the input path if decoding
     * fails.
     */
    private String scaleAndSave2Cache(String path){
    	Bitmap bitmap = ZmImageCore.getRightBitmapByPath(path);
    	if(bitmap == null){
    		return path;
    	}
    	// If scaling yields null, the decoded bitmap is saved unscaled, so a cache copy is still
    	// produced.
    	Bitmap scaledBitmap = ZmImageCore.scaleToSupport(bitmap);
    	
    	if(scaledBitmap == null){
    		scaledBitmap = bitmap;
    	}
    	
        // The random name keeps concurrent flows from overwriting each other's scaled copies.
        String cachePath = Constant.path_cache + UUID.randomUUID() + ".jpg";
        FileUtil.saveBitmap2Local(cachePath, scaledBitmap);
        return cachePath;
    }
    
    /**
     * Uses the same path as source and destination, so the file is replaced by its compressed
     * version.
     */
    private void compressSelf(String filePath){
    	try {
			// Exceptions are printed and swallowed, so on failure the file may stay uncompressed
			// and the flow continues to the caller's callback.
			FileUtil.copyPicTodestAndCompress(filePath, filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * The prefix check keeps this from deleting files the user picked or shot outside the cache
     * folder.
     */
    private void deleteCache(String cachePath){
        // A blank path or one outside the cache folder is skipped. A missing file is ignored in
        // the background task.
        if (StringUtil.isNotBlank(cachePath) && cachePath.startsWith(Constant.path_cache))
        {
            // Deletion runs on a background thread, so the crop callback forwards the result
            // without waiting for it.
            new AsyncTask<String, Void, Void>(){
            	@Override
            	protected Void doInBackground(String... params) {
            		File file = new File(params[0]);
                    if (file.exists())
                    {
                        file.delete();
                    }
					return null;
            	}
            }.execute(cachePath);
        }
    }

}

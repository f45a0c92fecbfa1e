/*
 * Extends Fresco's SimpleDraweeView so that a web URL or a local path is turned into a Uri and
 * loaded through a controller built on each call. The target size, controller listener and
 * postprocessor are held in fields and applied on the next setImage call, so they must be set
 * before it. The hierarchy helpers change the placeholder, scaling, overlay and rounding, and the
 * static pause and resume act on the shared image pipeline.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;

public class GYImageView extends SimpleDraweeView {

	private int mWidth;
	private int mHeight;
	private ControllerListener<? super ImageInfo> mControllerListener;
	private Postprocessor mPostprocessor;
	
	public GYImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GYImageView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public GYImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GYImageView(Context context) {
		super(context);
	}

	public void setPlaceholderImage(int placeholderResId) {
		getHierarchy().setPlaceholderImage(placeholderResId);
	}
	
	public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
		getHierarchy().setActualImageScaleType(scaleType);
	}
	
	public void setOverlayImage(Drawable drawable) {
		getHierarchy().setOverlayImage(drawable);
	}

	public void setRoundAsCircle(boolean roundAsCircle) {
		RoundingParams params = new RoundingParams();
        params.setRoundAsCircle(roundAsCircle);
		getHierarchy().setRoundingParams(params);
	}
	
	public void setCornersRadius(float radius) {
		getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
	}
	
	public void setImage(String url) {
		setImage(url, null);
	}
	
	public void setImage(String url, Context callerContext) {
		setImage(0, url, callerContext);
	}
	
	public void setImage(int suffixType, String url) {
		setImage(suffixType, url, null);
	}
	
	/**
	 * Every setImage overload ends here.
	 */
	public void setImage(int suffixType, String url, Context callerContext) {
		Uri uri = parseUri(suffixType, url);
		if(uri != null) {
			ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
			.setRotationOptions(RotationOptions.autoRotate())
			.setLocalThumbnailPreviewsEnabled(true)
			.setPostprocessor(mPostprocessor);
			// Resizes only when both sizes are positive. The sizes remain from the last
			// setImage(url, width, height) call and apply to later loads as well.
			if(mWidth > 0 && mHeight > 0) {
				requestBuilder.setResizeOptions(new ResizeOptions(mWidth, mHeight));
			}
			 PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
			 .setCallerContext(callerContext)
	         .setOldController(getController())
	         .setAutoPlayAnimations(true)
	         .setControllerListener(mControllerListener)
	         .setImageRequest(requestBuilder.build());
	         setController(controllerBuilder.build());
		}else {
			// A blank or unparsable url clears the image.
			setImageURI((String)null);
		}
	}

	public void setBorderColor(int borderColor) {
		// Acts only when rounding was already set, for example by setRoundAsCircle or
		// setCornersRadius, and then forces circle rounding.
		RoundingParams roundingParams = getHierarchy().getRoundingParams();
		if(roundingParams != null) {
			roundingParams.setBorderColor(borderColor);
			roundingParams.setRoundAsCircle(true);
			getHierarchy().setRoundingParams(roundingParams);
		}
	}

	/**
	 * The size is stored in fields, so it also applies to later setImage calls.
	 */
	public void setImage(String url, int width, int height) {
		mWidth = width;
		mHeight = height;
		setImage(url);
	}

	public void setControllerListener(ControllerListener<? super ImageInfo> listener) {
		mControllerListener = listener;
	}

	public void setPostprocessor(Postprocessor postprocessor) {
		mPostprocessor = postprocessor;
	}

	private Uri parseUri(int suffixType, String url) {
		try {
			if(StringUtil.isBlank(url)) {
				return null;
			}  else {
				if (StringUtil.isHttp(url)) {
					if (suffixType > 0) {
						url = BitmapUrls.addSuffix(url, suffixType);
					}
				}else {
					if(!url.startsWith("file://")) {
						url = "file://" + url;
					}
				}
				return Uri.parse(url);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Static, so it pauses loading for every view that shares the pipeline until resume is called.
	 */
	public static void pause() {
		Fresco.getImagePipeline().pause();
	}
	
	public static void resume() {
		Fresco.getImagePipeline().resume();
	}
	
}

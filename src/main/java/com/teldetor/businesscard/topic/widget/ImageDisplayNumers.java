/*
 * Lays out a topic's thumbnails as a grid. One image is shown large, four form a 2x2 grid, and any
 * other count uses three per row. setImages rebuilds one GYImageView per thumbnail, and every
 * child shares a single LayoutParams object for the current mode. onMeasure and onLayout size and
 * place the children from that same object. A single image's height comes either from
 * setOneImageSize or, after loading, from a controller listener, and it is capped at FACTOR times
 * the width. Tapping a picture opens ImagesPreview with both URL arrays unless streaming is
 * active.
 */
package com.teldetor.businesscard.topic.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.live.streaming.StreamingUtils;
import com.teldetor.businesscard.topic.ui.ImagesPreview;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class ImageDisplayNumers extends ViewGroup {

	private String[] mImgs;
	private String[] mLargeImgs;

	private int mImagesMargin; // 图片视图之间的间隔
	private int mOneImageWidth;
	private int mOneImageHeight; // 规定单图显示的宽高
	private int mTwoImageSize;
	private int mThreeImageSize; // 规定多图显示时图片的宽高
	/**
	 * 0 when there are no images; getImageLayoutParams then returns null and the view measures to
	 * zero height.
	 */
	private int mImageNumInLine; // 每行图片的数目
	private ViewGroup.LayoutParams mOneImageParams;
	private ViewGroup.LayoutParams mTwoImageParams;
	private ViewGroup.LayoutParams mThreeImageParams;
	/**
	 * Largest height-to-width ratio allowed for a single image.
	 */
	public static final float FACTOR = 1.2f;
	private Context mContext;

	public ImageDisplayNumers(Context context) {
		this(context, null);
	}

	public ImageDisplayNumers(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageDisplayNumers(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		resetImageSize();
		mImagesMargin = DensityUtil.dp2px(3f);
	}

	public void setOneImageSize(int width, int height) {
		// A non-positive dimension leaves the height as WRAP_CONTENT, which is negative, so
		// buildImage attaches an ImageController to size the view after loading.
		if (width <= 0 || height <= 0) {
			mOneImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
			return;
		}
		// Keeps the aspect ratio at the fixed width. With width 600, a 400x800 image gives 1200,
		// which is capped to 720.
		mOneImageHeight = mOneImageWidth * height / width;
		int max = (int) (mOneImageWidth * FACTOR);
		if (mOneImageHeight > max)
			mOneImageHeight = max;
		if (mOneImageParams != null) {
			mOneImageParams.width = mOneImageWidth;
			mOneImageParams.height = mOneImageHeight;
		}
	}

	public void resetImageSize() {
		int workspaceMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
		// Three cells and two gaps fill the width inside the side margins. With a 1080 px screen,
		// 48 px margins and a 9 px gap: (1080-96-18)/3 = 322, and the single-image width is
		// 322*2+9 = 653.
		mThreeImageSize = (Mobile.SCREEN_WIDTH - workspaceMargin * 2 - mImagesMargin - mImagesMargin) / 3;
		mTwoImageSize = mThreeImageSize;
		mOneImageWidth = mTwoImageSize * 2 + mImagesMargin;
		mOneImageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Takes effect only while mTwoImageParams has not yet been created, because
	 * getImageLayoutParams caches it.
	 */
	public void setTwoImageSize(int twoImageSize) {
		mTwoImageSize = twoImageSize;
	}

	public void setThreeImageSize(int threeImageSize) {
		mThreeImageSize = threeImageSize;
	}

	public void setImages(String[] thumbs, String[] pics) {
		mImgs = thumbs;
		mLargeImgs = pics;
		removeAllViews();
		mImageNumInLine = 0;
		if (thumbs != null && thumbs.length > 0) {
			int len = thumbs.length;
			// Two images use the three-per-row mode, and five give rows of three and two.
			if (len == 1) {
				mImageNumInLine = 1;
			} else if (len == 4) {
				mImageNumInLine = 2;
			} else {
				mImageNumInLine = 3;
			}

			for (int i = 0; i < len; i++) {
				addView(buildImage(i));
			}
		}
	}

	public void setImages(String[] thumbs, String[] pics, int oneImageWidth, int oneImageHeight) {
		setImages(thumbs, pics);
	}

	private View buildImage(final int position) {
		GYImageView iv = new GYImageView(mContext);
		// The listener is attached only when a single image's height is still unknown.
		if (mImageNumInLine == 1 && mOneImageHeight <= 0) {
			iv.setControllerListener(new ImageController(iv));
		}
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The params object is shared by every child, so ImageController's height change is also
		// what onMeasure and onLayout read.
		ViewGroup.LayoutParams params = getImageLayoutParams();
		iv.setLayoutParams(params);
		iv.getHierarchy().setPlaceholderImage(R.drawable.def_load_img_3_3);
		iv.setImage(mImgs[position], params.width, params.height);
		setOnClickListener(iv, position);
		return iv;
	}

	/**
	 * Creates the params for the current mode on first use and returns null when no images are
	 * set.
	 */
	private ViewGroup.LayoutParams getImageLayoutParams() {
		if (mImageNumInLine == 1) {
			if (mOneImageParams == null) {
				mOneImageParams = new ViewGroup.LayoutParams(mOneImageWidth, mOneImageHeight);
			}
			return mOneImageParams;
		} else if (mImageNumInLine == 2) {
			if (mTwoImageParams == null) {
				mTwoImageParams = new ViewGroup.LayoutParams(mTwoImageSize, mTwoImageSize);
			}
			return mTwoImageParams;
		} else if (mImageNumInLine == 3) {
			if (mThreeImageParams == null) {
				mThreeImageParams = new ViewGroup.LayoutParams(mThreeImageSize, mThreeImageSize);
			}
			return mThreeImageParams;
		}
		return null;
	}

	private class ImageController extends BaseControllerListener<ImageInfo> {
		private GYImageView imageView;

		private ImageController(GYImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
			super.onFinalImageSet(id, imageInfo, anim);
			if (imageInfo != null) {
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				// Scales the height to the fixed width by the loaded image's ratio, capped at
				// FACTOR times the width.
				params.height = params.width * imageInfo.getHeight() / imageInfo.getWidth();
				int max = (int) (params.width * FACTOR);
				if (params.height > max)
					params.height = max;
				imageView.setLayoutParams(params);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ViewGroup.LayoutParams params = getImageLayoutParams();
		if (params == null) {
			return;
		}

		// A negative WRAP_CONTENT height is treated as 0 until the image has loaded.
		int childH = Math.max(params.height, 0);
		int childW = params.width;

		int count = getChildCount();
		if (count > 0) {
			// Ceiling division: five images at three per row give two rows, and cell (i, j) starts
			// at j*(w+gap), i*(h+gap).
			int line = (count + mImageNumInLine - 1) / mImageNumInLine;
			for (int i = 0; i < line; i++) {
				for (int j = 0; j < mImageNumInLine; j++) {
					if (i * mImageNumInLine + j >= count) {
						break;
					}

					View view = getChildAt(i * mImageNumInLine + j);
					int childLeft = j * (childW + mImagesMargin);
					int childTop = i * (childH + mImagesMargin);
					int childRight = childLeft + childW;
					int childBottom = childTop + childH;
					view.layout(childLeft, childTop, childRight, childBottom);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ViewGroup.LayoutParams params = getImageLayoutParams();
		if (params == null) {
			setMeasuredDimension(getMeasuredWidth(), 0);
		} else if (mImageNumInLine == 1) {
			setMeasuredDimension(params.width, Math.max(params.height, 0));
		} else {
			int lineNum = mImageNumInLine;
			// Two images in three-per-row mode are measured two cells wide instead of three.
			if (mImageNumInLine == 3 && getChildCount() == 2) {
				lineNum = 2;
			}
			// The height covers r rows and r-1 gaps; seven images of 322 px with a 9 px gap give 3
			// rows and 984 px.
			int r = (getChildCount() + mImageNumInLine - 1) / mImageNumInLine;
			setMeasuredDimension((params.width * lineNum) + ((lineNum - 1) * mImagesMargin),
					(params.height * r) + ((r - 1) * mImagesMargin));
		}
	}

	private void setOnClickListener(final ImageView imageView, final int index) {
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果正在视频直播等时不响应图片的点击事件
				if (StreamingUtils.isStreaming()) {
					return;
				}
				// The preview index is 1-based.
				mContext.startActivity(new Intent(mContext, ImagesPreview.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("pics", mLargeImgs)
						.putExtra("picsNormal", mImgs).putExtra("index", index + 1));
			}
		});
	}
}

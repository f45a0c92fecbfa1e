/*
 * Custom ViewGroup that shows a topic's thumbnails as a grid of image views. setImages picks the
 * column count from the image count and builds one view per path, and onMeasure and onLayout then
 * place them in equal cells sized by getImageLayoutParams. Remote images load through a GCSBitmap
 * whose completion callback rotates each bitmap by its EXIF orientation. Tapping a thumbnail opens
 * ImagesPreview with both URL arrays and the tapped position. The size setters only take effect
 * before the matching layout params are first cached.
 */
package com.teldetor.businesscard.discovery.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.GCSBitmap;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.IOException;

public class ImageDisplayNumers extends ViewGroup {
	/*
	 * 直接继承自ViewGroup,也是需要实现onMeasure和onLayout
	 */
	private String[] mImgs;
	/**
	 * Parallel to mImgs and passed to the preview screen; nothing here displays it.
	 */
	private String[] mLargeImgs;

	private Context mContext;
	private GCSBitmap mGCSBitmap;
	/**
	 * 横向间距
	 */
	private int mImagesMargin;
	/**
	 * 一行显示几张pic
	 */
	private int mImageNumInLine;

	/**
	 * 如果只有一张pic的时候 , 宽度
	 */
	private int mOneImageWidth;

	/**
	 * 如果只有一张pic的时候 , 高度
	 */
	private int mOneImageHeight;

	/**
	 * 如果为2张的时候 size
	 */
	private int mTwoImageSize;

	/**
	 * 如果为3张的时候 size
	 */
	private int mThreeImageSize;
	/**
	 * Each is created on first use for its column count and then reused, so size setter calls made
	 * after that do not change it; call the setters before setImages.
	 */
	private LayoutParams mOneImageParams;
	private LayoutParams mTwoImageParams;
	private LayoutParams mThreeImageParams;

	/**
	 * The four-argument setImages switches this to FIT_CENTER, and nothing here switches it back.
	 */
	private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
	/**
	 * Target size for loading; it stays 0 until the four-argument setImages runs, and 0 sends
	 * buildImage to its plain setImage branch.
	 */
	int mWidth;
	int mHight;

	public ImageDisplayNumers(Context context) {
		this(context, null);
	}

	public ImageDisplayNumers(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageDisplayNumers(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		if (mGCSBitmap == null) {
			mGCSBitmap = new GCSBitmap();
		}
		mGCSBitmap.setOnCompleteListener(new GCSBitmap.OnGCSCompleteListener() {
			@Override
			public void onDowning(String url, int i, int j) {
			}

			@Override
			public void onComplete(Bitmap bm, View cyr, String url) {
				try {
					Matrix m = new Matrix();
					m.setRotate(readPictureDegree(url));
					Bitmap bm2 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
							bm.getHeight(), m, true);
					((ImageView) cyr).setImageBitmap(bm2);
				} catch (Exception e) {
				}
			}
		});
		// Defaults: a 157dp square for a lone image, 70dp cells for both the two- and three-column
		// grids, and a 5dp gap.
		mOneImageWidth = mOneImageHeight = DensityUtil.dp2px(157);
		mTwoImageSize = DensityUtil.dp2px(70);
		mThreeImageSize = mTwoImageSize;
		mImagesMargin = DensityUtil.dp2px(5);

	}

	public void setOneImageSize(int size) {
		mOneImageWidth = size;
		mOneImageHeight = size;
	}

	public void setOneImageSize(int width, int height) {
		mOneImageWidth = width;
		mOneImageHeight = height;
	}

	public void setTwoImageSize(int size) {
		mTwoImageSize = size;
	}

	public void setThreeImageSize(int size) {
		mThreeImageSize = size;
	}

	/**
	 * Replaces all children; with a null or empty array the view stays empty and onMeasure reports
	 * zero height.
	 */
	public void setImages(String[] imgs, String[] imgs2) {
		this.mImgs = imgs;
		this.mLargeImgs = imgs2;
		// 还原
		removeAllViews();
		if (imgs == null || imgs.length <= 0) {
			return;
		}
		int imgesSize = imgs.length;
		// One image gets one column, four form a 2x2 grid, and every other count uses three
		// columns, so two images sit in one three-wide row and five fill rows of three and two.
		if (imgesSize == 1) {
			mImageNumInLine = 1;
		} else if (imgesSize == 4) {
			mImageNumInLine = 2;
		} else {
			mImageNumInLine = 3;
		}
		// 添加view
		for (int i = 0; i < imgesSize; i++) {
			addView(buildImage(i));
		}
	}

	public void setImages(String[] imgs, String[] imgs2, int w, int h) {
		mScaleType = ImageView.ScaleType.FIT_CENTER;
		this.mHight = h;
		this.mWidth = w;
		// A zero width is raised to 1 so that buildImage still takes its sized branches, which
		// test mWidth > 0.
		if (mWidth == 0) {
			mWidth = 1;
		}
		this.mImgs = imgs;
		this.mLargeImgs = imgs2;
		// 还原
		removeAllViews();
		if (imgs == null || imgs.length <= 0) {
			return;
		}
		int imgesSize = imgs.length;
		if (imgesSize == 1) {
			mImageNumInLine = 1;
		} else if (imgesSize == 4) {
			mImageNumInLine = 2;
		} else {
			mImageNumInLine = 3;
		}
		// 添加view
		for (int i = 0; i < imgesSize; i++) {
			addView(buildImage(i));
		}
	}

	/**
	 * 创建一个iamgeview
	 * 
	 * @return
	 */
	private View buildImage(final int i) {
		GYImageView iv = new GYImageView(mContext);
		iv.setScaleType(mScaleType);
		LayoutParams ps = getImageLayoutParams();
		iv.setLayoutParams(ps);

		iv.getHierarchy().setPlaceholderImage(R.drawable.def_load_img_3_3);
		String path = mImgs[i];
		// Single image with a target size: remote paths (prefix http) load through mGCSBitmap at
		// mWidth by mHight, and local ones are sized first and then set.
		if (mImgs.length == 1 && mWidth > 0) {// 主题图片显示有专门的默认和压缩方案
			if (path.startsWith("http")) {
				mGCSBitmap.display(iv, path, mWidth, mHight);
			} else {
				GCSBitmap.setImageViewSize(iv, mWidth, mHight);
				iv.setImage(path);
			}
		} else if (mImgs.length != 1 && mWidth > 0) {// 主题图片显示有专门的默认和压缩方案
			if (path.startsWith("http")) {
				mGCSBitmap.display(iv, path, 1);
			} else {
				// Local thumbnails in a multi-image grid get a fixed pixel size by screen width:
				// below 540 gives 110, 540 to 1079 gives 160, and 1080 and up gives 258.
				if (Mobile.SCREEN_WIDTH < 540) {
					GCSBitmap.setImageViewSize(iv, 110, 110);
				} else if (Mobile.SCREEN_WIDTH >= 540
						&& Mobile.SCREEN_WIDTH < 1080) {
					GCSBitmap.setImageViewSize(iv, 160, 160);
				} else {
					GCSBitmap.setImageViewSize(iv, 258, 258);
				}
				iv.setImage(path);
			}

		} else {
			// Without a target width, the image loads at the grid cell size taken from the layout
			// params.
			iv.setImage(path, ps.width, ps.height);
		}

		// Captures i so that the preview opens at this image's position.
		setOnClickListener(iv, i);

		return iv;
	}

	/**
	 * Returns the shared cell params for the current column count, or null while no column count
	 * is set, which makes onLayout return early and onMeasure report zero height.
	 */
	private LayoutParams getImageLayoutParams() {
		if (mScaleType == ImageView.ScaleType.FIT_XY) {// 主题图片显示有专门的尺寸
			if (mImageNumInLine == 1) {
				if (mOneImageParams == null)
					mOneImageParams = new LayoutParams(mOneImageWidth,
							mOneImageHeight);
				return mOneImageParams;
			} else if (mImageNumInLine == 2 || mImageNumInLine == 3) {
				if (mTwoImageParams == null) {

					if (Mobile.SCREEN_WIDTH < 540) {
						return new LayoutParams(110, 110);
					} else if (Mobile.SCREEN_WIDTH >= 540
							&& Mobile.SCREEN_WIDTH < 1080) {
						return new LayoutParams(160, 160);
					} else {
						return new LayoutParams(258, 258);
					}
				}
			}
		} else {
			if (mImageNumInLine == 1) {
				if (mOneImageParams == null)
					mOneImageParams = new LayoutParams(mOneImageWidth,
							mOneImageHeight);
				return mOneImageParams;
			} else if (mImageNumInLine == 2) {
				if (mTwoImageParams == null)
					mTwoImageParams = new LayoutParams(mTwoImageSize,
							mTwoImageSize);
				return mTwoImageParams;
			} else if (mImageNumInLine == 3) {
				if (mThreeImageParams == null)
					mThreeImageParams = new LayoutParams(mThreeImageSize,
							mThreeImageSize);
				return mThreeImageParams;
			}
		}
		return null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getImageLayoutParams() == null) {
			return;
		}
		int paddingRight = 0;
		int paddingBottom = 0;
		// 行数
		int lineNum = 0;
		int imgHeight = getImageLayoutParams().height;
		int imgWidth = getImageLayoutParams().width;

		int cCount = getChildCount();
		if (cCount <= 0)
			return;
		// Ceiling division: 5 children at 3 per line gives (5 + 2) / 3 = 2 rows.
		lineNum = (cCount + mImageNumInLine - 1) / mImageNumInLine;

		for (int i = 0; i < lineNum; i++) {// view.layout
			for (int j = 0; j < mImageNumInLine; j++) {
				if (i * mImageNumInLine + j >= cCount)
					break;

				View view = getChildAt(i * mImageNumInLine + j);

				// Cells touch each other, and the gap is made as right and bottom padding inside
				// each cell. With 140px cells, child 4 of five in three columns sits at i=1, j=1
				// and spans 140 to 280 both ways; it gets right padding because it is not in the
				// last column, and no bottom padding because it is in the last row.
				int cl = j * imgWidth;
				int ct = i * imgHeight;
				int cr = (j + 1) * imgWidth;
				int cb = (i + 1) * imgHeight;

				paddingRight = (j < mImageNumInLine - 1) ? mImagesMargin : 0;
				paddingBottom = (i < lineNum - 1) ? mImagesMargin : 0;

				view.setPadding(0, 0, paddingRight, paddingBottom);
				view.layout(cl, ct, cr, cb);
			}

		}
	}

	private void setOnClickListener(ImageView iv, final int i) {
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; index is
				// 1-based, so tapping the first image sends 1.
				mContext.startActivity(new Intent(mContext, ImagesPreview.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("pics", mLargeImgs)
						.putExtra("picsNormal", mImgs).putExtra("index", i + 1));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Keeps the parent's measured width but sets height to cell height times row count; four
		// images in two columns with 140px cells give 2 rows and 280px.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int imageH;
		if (getImageLayoutParams() == null) {
			imageH = 0;
		} else {
			imageH = getImageLayoutParams().height
					* ((getChildCount() + mImageNumInLine - 1) / mImageNumInLine);
		}
		setMeasuredDimension(getMeasuredWidth(), imageH);

	}

	/**
	 * Maps the EXIF orientation tag of the file at path to 90, 180 or 270 degrees; any other tag
	 * value, and an IOException, give 0.
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Switches to an external loader before building; the rotation listener set in the constructor
	 * stays on the replaced instance and is not added to this one.
	 */
	public void setImages(String[] t, String[] t2, GCSBitmap bitmap) {
		this.mGCSBitmap = bitmap;
		setImages(t, t2);
	}

}

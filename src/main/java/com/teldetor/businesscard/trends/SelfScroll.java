/*
 * A ScrollView that gives a header image a pull-to-stretch effect and then springs it back.
 * cfgChangeImgView scales the bitmap to the screen width and records the resting matrix and sizes.
 * cfgChangeView supplies the spacer view whose layout height grows with the stretch; both must be
 * set before touches arrive, since onTouchEvent and the handler use them. While the list sits at
 * its top and the finger jumps downward, onTouchEvent enters drag mode and scales image and spacer
 * from the drag distance. On release the handler shrinks that distance every 20 ms until it
 * restores the resting state.
 */
package com.teldetor.businesscard.trends;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teldetor.base.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class SelfScroll extends ScrollView {
	private ImageView imageView;
	View mView;
	int displayWidth;
	private float imgHeight, imgWidth;
	int maxHeight;
	private boolean isHaveHead = false;
	/**
	 * Stretch distance in pixels from the last drag; the handler starts shrinking from this value.
	 */
	private float scaleY = 0;
	/**
	 * True while the spring-back animation runs, so new drags do not start mid-animation.
	 */
	private boolean isBacking = false;
	private final static int BACK_SCALE = 0;
	Bitmap bmp;
	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	private Matrix defaultMatrix = new Matrix();
	private int mode = 0;
	private final int MODE_DRAG = 1;
	private PointF startPoint = new PointF();
	/**
	 * Raw screen Y of the previous touch event, or -1 after the finger lifts.
	 */
	float lastY = -1;

	// Animates the stretched header back to its default size step by step
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BACK_SCALE:
				// Example: imgHeight 400 and scaleY 200 give scale (100+400)/400 = 1.25, so with
				// maxHeight 200 the spacer height is 0.25*200 = 50.
				float scale = (scaleY / 2 + imgHeight) / imgHeight;
				if (scaleY > 0) {
					isBacking = true;
					matrix.set(currentMatrix);
					int h = (int) ((scale - 1) * maxHeight);
					LinearLayout.LayoutParams relativeLayout = new LinearLayout.LayoutParams(
							(int) (imgWidth * scale), h);
					mView.setLayoutParams(relativeLayout);
					// Scaling about (imgWidth/2, 0) keeps the image's top edge fixed while it
					// widens evenly on both sides.
					matrix.postScale(scale, scale, imgWidth / 2, 0);
					imageView.setImageMatrix(matrix);
					// Halving and subtracting 1 makes scaleY reach zero or below in a finite
					// number of steps, e.g. 200, 99, 48.5, 23.25 and so on.
					scaleY = scaleY / 2 - 1;
					mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
				} else {
					// Final step: snap the spacer to zero height and the image back to the matrix
					// saved by initHead.
					scaleY = 0;
					mode = 0;
					LinearLayout.LayoutParams relativeLayout = new LinearLayout.LayoutParams(
							(int) imgWidth, 0);
					mView.setLayoutParams(relativeLayout);
					matrix.set(defaultMatrix);
					imageView.setImageMatrix(matrix);
					isBacking = false;
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public SelfScroll(Context context) {
		super(context);
		// Over-scroll effects are turned off, and the screen width read next sets the header's
		// scale in initHead.
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	public SelfScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	public SelfScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	/**
	 * 配置变化的view
	 */
	public void cfgChangeView(View mView) {
		this.mView = mView;
	}

	/**
	 * 配置变化的imageview
	 * 
	 * @param imageView
	 *            imageview
	 * @param bmpId
	 *            图片的资源id
	 */
	public void cfgChangeImgView(ImageView imageView, int bmpId) {
		cfgChangeImgView(imageView, NBSBitmapFactoryInstrumentation.decodeResource(getResources(), bmpId));
	}

	/**
	 * 配置变化的imageview
	 * 
	 * @param imageView
	 *            imageview
	 * @param bmp
	 *            bitmap
	 */
	public void cfgChangeImgView(ImageView imageView, Bitmap bmp) {
		isHaveHead = true;
		this.imageView = imageView;
		this.bmp = bmp;
		initHead(bmp);
	}

	/**
	 * 根据bmp和imageview设置图片头部
	 * 
	 * @param bmp
	 *            图片
	 */
	private void initHead(Bitmap bmp) {
		if (bmp != null) {
			// Fits the bitmap to the screen width: a 540 px wide bitmap on a 1080 px screen gets
			// scale 2, so imgHeight is twice the bitmap height and maxHeight is half of that.
			float scale = (float) displayWidth / bmp.getWidth();
			matrix.setScale(scale, scale, 0, 0);
			imageView.setImageResource(0);
			imageView.setImageMatrix(matrix);
			imageView.setImageBitmap(bmp);
			// defaultMatrix is the resting transform that the spring-back restores.
			defaultMatrix.set(matrix);
			imgHeight = bmp.getHeight() * scale;
			maxHeight = (int) (imgHeight / 2);
			imgWidth = bmp.getWidth() * scale;
			isHaveHead = true;
			Log.e("scale:" + scale + "  displayWidth:" + displayWidth + " bmp.getWidth():"
					+ bmp.getWidth() + "  imgWidth:" + imgWidth);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a header image the view scrolls like a plain ScrollView.
		if (!isHaveHead)
			return super.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			if (isBacking)
				return super.onTouchEvent(event);
			break;
		// After starting the spring-back, this case falls through to the next one so mode is reset
		// to 0.
		case MotionEvent.ACTION_UP:
			lastY = -1;
			if (mode == MODE_DRAG) {
				mHandler.sendEmptyMessage(BACK_SCALE);
			}
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
			} else if (isBacking)
				return super.onTouchEvent(event);
			else {

				int[] location = new int[2];
				mView.getLocationInWindow(location);
				// Drag mode starts only when the spacer's top is at or below the window top and
				// the finger moved more than 50 px down since the previous event.
				if (location[1] >= 0)
					if (event.getRawY() - lastY > 50) {
						mode = MODE_DRAG;
						// The matrix at drag start is the base for every later move, so each move
						// sets an absolute scale instead of compounding scales.
						currentMatrix.set(imageView.getImageMatrix());
						startPoint.set(event.getX(), event.getY());
					}
			}

			if (mode == MODE_DRAG) {
				float dy = event.getY() - startPoint.y;
				// This holds only while dy <= imgHeight, capping scale at 1.5; past that the
				// header stays at its last size.
				if (dy / 2 + imgHeight <= imgHeight * 1.5) {
					matrix.set(currentMatrix);
					// 缩放比例
					float scale = (dy / 2 + imgHeight) / imgHeight;
					int h = (int) ((scale - 1) * maxHeight);
					if (dy > 0) {
						scaleY = dy;
						LinearLayout.LayoutParams relativeLayout = new LinearLayout.LayoutParams(
								(int) (imgWidth * scale), h);
						mView.setLayoutParams(relativeLayout);
						matrix.postScale(scale, scale, imgWidth / 2, 0);
						imageView.setImageMatrix(matrix);
					}
				}
			}
			lastY = event.getRawY();
			break;
		}
		// Every path also hands the event to ScrollView, so normal scrolling keeps working.
		return super.onTouchEvent(event);
	}
}

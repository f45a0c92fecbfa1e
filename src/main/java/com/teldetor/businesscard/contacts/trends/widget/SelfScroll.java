/*
 * A ScrollView that stretches a header image when the user drags down while the header sits at or
 * below the window's top, then animates it back on release. cfgChangeView sets the spacer view
 * whose layout params grow with the stretch. cfgChangeImgView sets the ImageView and bitmap and
 * fits the bitmap to the screen width. Both must be called before touches reach head mode, because
 * onTouchEvent uses both views. While mode is 1, each move scales the image matrix about its top
 * centre and resizes the spacer. On release the handler shrinks both in 20 ms steps, and isBacking
 * blocks a new stretch until that finishes.
 */
package com.teldetor.businesscard.contacts.trends.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class SelfScroll extends ScrollView{

	private ImageView imageView;
	Bitmap bmp;
	private boolean isHaveHead = false;
	private float scaleY = 0;
	private boolean isBacking = false;
	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	private Matrix defaultMatrix = new Matrix();
	private static final int BACK_SCALE = 0;
	private int mode = 0;
	private PointF startPoint = new PointF();
	int displayWidth;
	private float imgWidth, imgHeight;
	View mView;
	int maxHeight;
	float lastY = -1;
	/**
	 * Each BACK_SCALE tick builds the scale from scaleY/2, the same formula the drag used, then
	 * sets scaleY to scaleY/2 - 1 and posts again. With imgHeight 400 and scaleY 200 the first
	 * scale is 1.25. scaleY then becomes 99, 48.5, 23.25, 10.6, 4.3, 1.15 and finally a value
	 * below zero, which runs the reset branch.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == BACK_SCALE){
				float scale = (scaleY / 2 + imgHeight)/ imgHeight;

				if(scaleY > 0){
					isBacking = true;
					matrix.set(currentMatrix);

					// The spacer's height is the extra scale times maxHeight, so a scale of 1.25
					// with maxHeight 200 gives a spacer 50 px tall.
					int height = (int) ((scale - 1) * maxHeight);

					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
							(int)(imgWidth * scale), height);

					mView.setLayoutParams(layoutParam);

					matrix.postScale(scale, scale, imgWidth / 2, 0);
					imageView.setImageMatrix(matrix);
					scaleY = scaleY / 2 - 1;
					mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
				}else{
					// The reset restores the fitted matrix and a zero-height spacer, and it clears
					// mode and isBacking so a new drag can start.
					scaleY = 0;
					mode = 0;
					 LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams((int)imgWidth, 0);
					mView.setLayoutParams(layoutParam2);
					matrix.set(defaultMatrix);

					imageView.setImageMatrix(matrix);
					isBacking = false;
				}


			}
			super.handleMessage(msg);
		}

	};

	public SelfScroll(Context context) {
		super(context);
		// Overscroll effects are turned off and the screen width in pixels is stored, because
		// initHead fits the bitmap to that width.
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		
		manager.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	public SelfScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		
		manager.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	public SelfScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
		
		manager.getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
	}

	public void cfgChangeView(View view){
		this.mView = view;
	}

	public void cfgChangeImgView(ImageView imageView, int resId){
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		cfgChangeImgView(imageView, bitmap);
	}

	public void cfgChangeImgView(ImageView imageView, Bitmap bmp){
		isHaveHead = true;
		this.imageView = imageView;
		this.bmp = bmp;
		initHead(bmp);
	}

	/**
	 * Fits the bitmap to the screen width. A 540 px wide bitmap on a 1080 px screen gets scale 2,
	 * and imgWidth and imgHeight come out in screen pixels, with maxHeight half the fitted height.
	 * A null bitmap leaves all of these unchanged.
	 */
	private void initHead(Bitmap bmp){
		if(bmp == null){
			return;
		}
		
		float scale = (float) displayWidth/ (float) bmp.getWidth();
		matrix.setScale(scale, scale, 0f, 0f);
		imageView.setImageResource(0);
		imageView.setImageMatrix(matrix);
		imageView.setImageBitmap(bmp);
		// defaultMatrix keeps the fitted state that the release animation returns to.
		defaultMatrix.set(matrix);
		imgHeight = bmp.getHeight() * scale;
		maxHeight = (int) (imgHeight / 2);
		imgWidth = bmp.getWidth() * scale;
		isHaveHead = true;
		Log.e("scale:"+scale + "  displayWidth:" +displayWidth + " bmp.getWidth():"+bmp.getWidth() + "  imgWidth:" + imgWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a configured head, the view behaves as a plain ScrollView.
		if(!isHaveHead){
			return super.onTouchEvent(ev);
		}

		switch(ev.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:

			lastY = ev.getRawY();
			if(isBacking){
				return super.onTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(mode != 1){
				if(isBacking){
					return super.onTouchEvent(ev);
				}
				int[] location = new int[2];
				mView.getLocationInWindow(location);
				// A stretch starts only while the spacer's top is at or below the window's top and
				// a single move event jumps more than 50 px downward. Because lastY is updated on
				// every move, the 50 px is measured between consecutive events, not from the
				// touch-down point.
				if(location[1] >= 0  ){
					
					if((ev.getRawY() - lastY) > 50){
							mode = 1;
							// The current matrix and the touch point are captured as the base that
							// each later move scales from.
							currentMatrix.set(imageView.getImageMatrix());
							startPoint.set(ev.getX(),ev.getY());
					}
				}
			}

			if(mode == 1){
				// dis is measured from the start point and scaleAdd is half of it, so the 1.5 cap
				// allows dis up to imgHeight. With imgHeight 400, a 200 px drag gives scale 1.25,
				// and a drag past 400 px leaves the last frame in place.
				float dis = ev.getY() - startPoint.y;
				float scaleAdd = dis / 2;

				// 放大不超过原高度的1.5倍
				if(imgHeight + scaleAdd <= imgHeight* 1.5){

					matrix.set(currentMatrix);

					float scale = (scaleAdd+ imgHeight)/ imgHeight;

					int height = (int) ((scale - 1) * maxHeight);
					// A finger above the start point changes nothing. scaleY keeps the last
					// positive distance for the release animation.
					if(dis > 0){
						scaleY = dis;
						LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
								(int)(imgWidth * scale), height);

						mView.setLayoutParams(layoutParam);
						matrix.postScale(scale, scale, imgWidth / 2, 0);
						imageView.setImageMatrix(matrix);
						
					}
				}


			}

			lastY = ev.getRawY();
			break;

		// Lifting a second finger ends the stretch without starting the release animation.
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;

		case MotionEvent.ACTION_UP:
			lastY = -1;
			// Only a release during a stretch starts the animation. Every path still ends in
			// ScrollView's own handling, so normal scrolling keeps working.
			if(mode == 1){
				mHandler.sendEmptyMessage(BACK_SCALE);
			}
			mode = 0;
			break;
		}


		return super.onTouchEvent(ev);


	}

}

/*
 * Grid container that places its children in rows of numCloums columns. onMeasure caps each child
 * at one column's width. onLayout sets the view's own height from the row count and the first
 * child's height and adds right padding. It then positions the children row by row 200 ms later.
 * setTransAni slides a view up from 300 px with an overshoot, delayed in steps by its position.
 */
package com.teldetor.businesscard.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.teldetor.businesscard.common.utils.Mobile;

public class SendLiveGroupLay extends ViewGroup {
	private static final String TAG="SendLiveGroupLay";
	private int numCloums=3;
	private int numRows=0;
	/**
	 * 15 dp in pixels, used as the right padding and added to the top of every row.
	 */
	private int overShotPadding = (int) (Mobile.DENSITY*15);
	
	public SendLiveGroupLay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SendLiveGroupLay(Context context) {
		this(context,null);
	}

	public SendLiveGroupLay(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize=MeasureSpec.getSize(widthMeasureSpec);
		int heightSize=MeasureSpec.getSize(heightMeasureSpec);
		// Each child may be at most one column wide; heights get the parent's own spec unchanged.
		measureChildren(MeasureSpec.makeMeasureSpec(widthSize/numCloums, MeasureSpec.AT_MOST), heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	
		
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// One more than the number of full rows: 4 children in 3 columns gives 2 rows, 6 gives 3.
		numRows=(getChildCount()/numCloums)+1;
		ViewGroup.LayoutParams pms = getLayoutParams();
		// With a 100 px first child, 2 rows and density 2 this is 200 + 100 = 300 px;
		// setLayoutParams then requests another layout pass.
		pms.height=getChildAt(0).getMeasuredHeight()*numRows+(int)(50*Mobile.DENSITY);
		setLayoutParams(pms);
		setPadding(0, 0, overShotPadding, 0);
		// Lay the children out in a grid once the new height has been applied
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				for (int i = 0; i < numRows; i++) {
					for (int j = 0; j < numCloums; j++) {
						int pos=i*numCloums+j;
						
						View childAt = getChildAt(pos);
						if (childAt == null) {
							return;
						}
						
						int width = childAt.getMeasuredWidth();
						int height = childAt.getMeasuredHeight();
						
						// Gap on each side of a child inside a third of the width: width 900 and
						// child 200 give (300-200)/2 = 50, so column 1 starts at 3*50+200 = 350.
						int offset=(getWidth()/3-width)/2;
						int left=(2*j+1)*offset+j*width;
						int top=i*height
								+(i)*offset/2+overShotPadding;
						int right=width+left;
						int bottom=top+height;
                        childAt.layout(left, top, right, bottom);
					}
				}
			}
		}, 200);
		
	
	}
	
	private void setTransAni(final View view,int postion) {
		
			ObjectAnimator ani=ObjectAnimator.ofFloat(view, "translationY", 300,0);
			ani.setDuration(300);
			ani.setStartDelay(postion*100);
			ani.setInterpolator(new OvershootInterpolator());
			ani.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					
				}
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					if (view.getVisibility()==View.INVISIBLE) {
						view.setVisibility(VISIBLE);
					}
				}
			});
			ani.start();
		
		
	}
	
	/**
	 * Must be positive because it divides the width; it is read again on the next measure and
	 * layout.
	 */
	public void setNumCloums(int numCloums) {
		this.numCloums = numCloums;
	}
	
	

}

/*
 * An ExpandableListView that first offers touches to an attached DragGridView when they fall
 * inside the grid's vertical band on screen. initLoveNoDragTouchEventListener must be called to
 * attach the grid; until then onTouchEvent behaves exactly like the base class. A copied event is
 * shifted into the grid's coordinates, and the list handles the touch only if the grid declines
 * it.
 */
package com.teldetor.businesscard.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.teldetor.base.widget.DragGridView;

public class SelfExpandableListView extends ExpandableListView{

	boolean isDragNeed = false;
	DragGridView dragView;
	DragGridView.LoveNoDragTouchEventListener lis;
	
	public SelfExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SelfExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SelfExpandableListView(Context context) {
		super(context);
	}
	
	//初始化需要拖动的界面的监听
	public void initLoveNoDragTouchEventListener(DragGridView dragView){
		this.dragView = dragView;
		lis =  new DragGridView.LoveNoDragTouchEventListener() {
			@Override
			public void isNeedTouchEvent(boolean is) {
				isDragNeed = is;
			}
		};
		dragView.configLoveNoDragTouchEventListener(lis);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView != null) {
			// temp0 ends up holding the grid's screen position and temp the list's. For example,
			// with the list top at 100, the grid top at 400 and a touch at y 350 in the list, the
			// copy's y becomes 350 - 300 = 50.
			int temp[] = new int[2];
			final int temp0[] = temp;
			int temp1[] = new int[2];
			getLocationOnScreen(temp1);
			temp = temp1;
			dragView.getLocationOnScreen(temp0);
			final MotionEvent selfEvent = MotionEvent.obtain(ev);
			selfEvent.setLocation(
				selfEvent.getX(), 
				selfEvent.getY() - (temp0[1] - temp[1])
			);
			// Only the vertical position is tested, using raw screen y against the grid's top and
			// top plus height.
			if ((selfEvent.getRawY() > temp0[1]) && (selfEvent.getRawY()) < (temp0[1] + dragView.getHeight())) {
				boolean isIntroseptTouch = dragView.onTouchEvent(selfEvent);
				// If the grid consumes the copy, the list returns false and does not handle the
				// touch itself; the copy is recycled on every path.
				if (!isIntroseptTouch) {
					selfEvent.recycle();
					return super.onTouchEvent(ev);
				} else{
					selfEvent.recycle();
					return false;
				}
			}
			selfEvent.recycle();
		}
		return super.onTouchEvent(ev);
	}
	

}

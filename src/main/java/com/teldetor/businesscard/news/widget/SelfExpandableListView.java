/*
 * Lets a DragGridView that overlaps this list see touches first. Each event whose screen Y lies
 * inside the grid's vertical span is copied, shifted into the grid's coordinates and offered to
 * the grid, and the list handles the original only when the grid declines it. Until
 * initLoveNoDragTouchEventListener links a grid, touches go only to the list.
 */
package com.teldetor.businesscard.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.teldetor.base.widget.DragGridView;

public class SelfExpandableListView extends ExpandableListView {

    DragGridView.LoveNoDragTouchEventListener lis;
    DragGridView dragView;
    boolean isDragNeed = false;

    public SelfExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SelfExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfExpandableListView(Context context) {
        super(context);
    }

    public void initLoveNoDragTouchEventListener(DragGridView dragGridView) {
        this.dragView = dragGridView;
        lis = new DragGridView.LoveNoDragTouchEventListener() {
            @Override
            public void isNeedTouchEvent(boolean isNeedTouchEvent) {
                // Records the grid's report of whether it needs the touch stream.
                isDragNeed = isNeedTouchEvent;
            }
        };
        dragGridView.configLoveNoDragTouchEventListener(lis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView != null) {
            int srcView[] = new int[2];
            // This local array hides the field of the same name, so the grid itself is reached
            // through this.dragView.
            int dragView[] = new int[2];
            this.getLocationOnScreen(srcView);
            this.dragView.getLocationOnScreen(dragView);
            MotionEvent motionEvent = MotionEvent.obtain(ev);
            // Subtracting the gap between the two views' screen tops moves Y into grid
            // coordinates; with the list top at 100 and the grid top at 300, Y 250 becomes 50.
            motionEvent.setLocation(motionEvent.getX(), motionEvent.getY() - (dragView[1] - srcView[1]));
            if(motionEvent.getRawY() > dragView[1] && motionEvent.getRawY() < dragView[1]+this.dragView.getHeight()){
                boolean flag = this.dragView.onTouchEvent(motionEvent);
                // When the grid consumes the copy, the list reports the event as unhandled instead
                // of processing it too.
                if (!flag) {
                    motionEvent.recycle();
                    return super.onTouchEvent(ev);
                }else{
                    motionEvent.recycle();
                    return false;
                }
            }
            motionEvent.recycle();
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Touch handling for a TextView that fires a link only on a quick tap and tints the view while a
 * link is touched. For any other touch it restores a long-press background and falls back to the
 * standard link movement handling. DOWN on a link selects that link's span and stamps
 * lastClickTime. UP on a link clicks it only if it comes within CLICK_DELAY of that stamp. One
 * shared instance from getInstance serves every widget, so the stamp is shared too.
 */
package com.teldetor.businesscard.common.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

/**
 * 点击TextView友链或长按复制内容功能
 */
public class LinkMovementNotClickMethod extends LinkMovementMethod {
    // 点击间隔,毫秒
    private static final long CLICK_DELAY = 500;
    /**
     * 按下友链的时间
     */
    private long lastClickTime;
    /**
     * Created lazily by getInstance with no locking, so it should be reached from the UI thread.
     */
    private static LinkMovementNotClickMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Turns the view-relative touch point into layout coordinates by removing padding and
            // adding the scroll offset, which getOffsetForHorizontal and getLineForVertical
            // expect.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Character offset under the finger; a zero-width span query at that offset finds any
            // ClickableSpan covering it.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                widget.setBackgroundResource(R.color.bg_tv_status);
                // 友链操作
                if (action == MotionEvent.ACTION_UP) {
                    // 点击操作
                    // 未超出点击间隔才视为点击
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        // Example: DOWN at 1000 ms and UP at 1400 ms gives 400 < 500, so the link
                        // fires; UP at 1600 ms gives 600, so it is treated as a long press and
                        // nothing fires.
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    // 标记点击时间
                    lastClickTime = System.currentTimeMillis();
                }
                // Touches on a link are consumed here and never reach the superclass, so it does
                // not click or select the link itself.
                return true;
            } else {
                // A touch off any link clears an earlier link selection before the superclass
                // handles the event.
                Selection.removeSelection(buffer);
            }
        }
        // Reached for touches off a link and for every action other than DOWN, MOVE or UP, such as
        // CANCEL.
        widget.setBackgroundResource(R.drawable.bg_longpress_copy);
        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkMovementNotClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementNotClickMethod();
        }
        return sInstance;
    }

}

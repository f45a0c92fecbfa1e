/*
 * Keeps a DocIndicator in step with a pager by passing it the selected page as a 1-based number.
 */
package com.teldetor.businesscard.live.doc.utils;

import com.teldetor.businesscard.common.listener.OnPageChangeAdapter;
import com.teldetor.businesscard.live.widget.DocIndicator;

public class OnDocChangeListener extends OnPageChangeAdapter {

    private DocIndicator mDocIndicator;
    private int count = 0;

    public OnDocChangeListener(DocIndicator docIndicator) {
        mDocIndicator = docIndicator;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions start at 0, so position 0 is shown as page 1.
        mDocIndicator.setCurrent(position + 1);
    }
}

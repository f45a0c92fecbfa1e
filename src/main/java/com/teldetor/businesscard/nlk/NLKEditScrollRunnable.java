/*
 * When run, scrolls the edit screen's scroll view down by 2000 pixels, reaching it through the
 * keyboard listener's nlkEdit field.
 */
package com.teldetor.businesscard.nlk;

class NLKEditScrollRunnable implements Runnable {
    
    /**
     * 该对象的外部类
     */
    final NLKEditKeyboardListener listener;
    
    /**
     * 构造函数
     */
    NLKEditScrollRunnable(NLKEditKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.nlkEdit.mScroll.scrollBy(0, 2000);
    }
}

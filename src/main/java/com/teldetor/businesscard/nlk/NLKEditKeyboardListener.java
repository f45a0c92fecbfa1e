/*
 * Watches keyboard state on the edit screen and, for state -3, posts a NLKEditScrollRunnable to
 * the screen's handler with a 30 ms delay.
 */
package com.teldetor.businesscard.nlk;

import com.teldetor.base.widget.KeyboardMonitorLayout;

class NLKEditKeyboardListener implements KeyboardMonitorLayout.onKybdsChangeListener {
	
	/**
	 * 该对象的外部类
	 */
	final NLKEdit nlkEdit;
	
	/**
	 * 构造函数
	 */
	NLKEditKeyboardListener(NLKEdit nlkEdit) {
		this.nlkEdit = nlkEdit;
	}
	
	@Override
	public void onKeyBoardStateChange(int state) {
		if ( state == -3 ) {	      
			this.nlkEdit.mHandler.postDelayed(new NLKEditScrollRunnable(this), 30);				
		}
	}
}

/*
 * Copies the content at the edit screen's index from NLKMain's shared instance into the editor
 * text field when loading completes.
 */
package com.teldetor.businesscard.nlk;

import com.teldetor.businesscard.energy.ui.NLKMain;

class NLKEditCompleteListener implements NLKMain.OnCompleteListener {
	
	/**
	 * 该对象的外部类
	 */
	final NLKEdit nlkEdit;
	
	/**
	 * 构造函数
	 */
	NLKEditCompleteListener(NLKEdit nlkEdit) {
		this.nlkEdit = nlkEdit;
	}
	
	@Override
	public void onComplete() {
		// The guard covers only an empty list; index must already lie within dataContent.
		if ( NLKMain.ins.dataContent.size() > 0 )
			this.nlkEdit.mEditContent.setText(NLKMain.ins.dataContent.get(this.nlkEdit.index).content);
	}
}

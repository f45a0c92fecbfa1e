/*
 * A ToggleButton whose switch to checked can be vetoed: setChecked(true) first asks the
 * FrontJudgment callback and applies the change only when it returns true, while unchecking always
 * goes through.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

public class FrontJudgmentToggle extends ToggleButton {

	private CompoundButton.OnCheckedChangeListener checkedChangeListener;
	private FrontJudgment frontJudgment;

	public FrontJudgmentToggle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FrontJudgmentToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FrontJudgmentToggle(Context context) {
		super(context);
	}
	
	public void setFrontJudgment(FrontJudgment frontJudgment){
		this.frontJudgment = frontJudgment;
	}

	@Override
	public void setChecked(boolean isChecked) {
		// Stays true when no callback is set or when unchecking.
		boolean can = true;
		if(isChecked && frontJudgment != null){
			can = frontJudgment.frontJugeAction();
		}
		if(can){
			super.setChecked(isChecked);
		}

	}

	/**
	 * Returning false leaves the toggle unchecked.
	 */
	public interface FrontJudgment{
		boolean frontJugeAction();
	}

}

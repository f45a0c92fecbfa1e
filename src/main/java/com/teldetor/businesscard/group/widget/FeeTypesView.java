/*
 * A ListView that hosts a FeeTypeListAapter and exposes the rule the user checked. When scrollable
 * is false it measures itself tall enough to show every row. setData builds a new adapter each
 * time, so a call to setData must come before getChecked or notifyDataSetChanged.
 */
package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;

import java.util.List;

/**
 * 收费类型choose view
 */

public class FeeTypesView extends ListView {

	private FeeTypeListAapter memberListAapter;
	private boolean              scrollable = true;

	public FeeTypesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeeTypesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeeTypesView(Context context) {
		super(context);
	}

	public void setData(List<TimeRuleBean> list) {
		// The adapter's checkable flag takes the current scrollable value, so setScrollable only
		// affects row mode when it is called before setData.
		memberListAapter = new FeeTypeListAapter(getContext(), list,scrollable);
		setAdapter(memberListAapter);
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public void setCheckable(boolean checkable){

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!scrollable) {
			// expand to show all items when not scrollable
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Delegates to the adapter; before setData the adapter field is null and this throws
	 * NullPointerException.
	 */
	public TimeRuleBean getChecked(){
		return memberListAapter.getCheckedModel();
	}

	public void notifyDataSetChanged(){
		memberListAapter.notifyDataSetChanged();
	}
}

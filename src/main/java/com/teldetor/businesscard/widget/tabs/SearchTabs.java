/*
 * Tab strip for search screens where each tab is inflated from its own layout and shows the tab's
 * name. The checked tab gets colored text over a highlight drawable, and the others get black text
 * on white. buildTab and setTabCheckedStyle are hooks called by the parent class, and the second
 * relies on the tag set by the first.
 */
package com.teldetor.businesscard.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

/**
 * 分栏控件
 */
public class SearchTabs extends CommonTabs {
	
	private Context mContext;
	
	public SearchTabs(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchTabs(Context context) {
		this(context, null);
	}

	public SearchTabs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected View buildTab(Tab type) {
		final View v = LayoutInflater.from(mContext).inflate(R.layout.search_tab, this, false);
		View img = v.findViewById(R.id.img);
		TextView text = (TextView) v.findViewById(R.id.txt);
		text.setText(type.name);
		// Index order matters: setTabCheckedStyle reads element 0 as the image and casts element 1
		// to TextView.
		v.setTag(new View[]{img, text});
		return v;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void setTabCheckedStyle(View tab, boolean isChecked) {
		View[] views = (View[]) tab.getTag();
		views[0].setSelected(isChecked);
		views[1].setSelected(isChecked);
		TextView mTextView = (TextView)views[1];
		if(isChecked){
			mTextView.setTextColor(0xFF0980DD);
			mTextView.setBackgroundResource(R.drawable.top_news_item2);
		}else{
			mTextView.setTextColor(0xFF000000);
			mTextView.setBackgroundColor(0xFFFFFFFF);
		}
	}
	
}

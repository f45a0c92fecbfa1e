/*
 * Variant of the search tab strip whose checked tab gets larger text (16 versus 15) and,
 * optionally, an underline drawable. Colors come from setColors if it was called, otherwise from
 * theme defaults. The underline shows only after isShowLine(true). Both settings are read on each
 * style update, so they take effect on the next check change.
 */
package com.teldetor.businesscard.widget.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.Log;
import com.teldetor.mobilecard.R;

/**
 * 分栏控件
 */
public class SearchTabsV2 extends CommonTabs {
	
	private Context mContext;
	/**
	 * Holds two color resource ids, checked first and then unchecked. Each is passed to
	 * getResources().getColor, so raw ARGB values won't work, and an array shorter than two throws
	 * on the index.
	 */
	private int[] mColors;
	private boolean mShow;

	public SearchTabsV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SearchTabsV2(Context context) {
		this(context, null);
	}

	public SearchTabsV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected View buildTab(Tab type) {
		final View v = LayoutInflater.from(mContext).inflate(R.layout.search_tab_v2, this, false);
		View img = v.findViewById(R.id.img);
		TextView text = (TextView) v.findViewById(R.id.txt);
		text.setText(type.name);
		v.setTag(new View[]{img, text});
		
		int textW=(int) text.getPaint().measureText(type.name+"");
		Log.e(type.name+" :的宽度 == "+textW);
		
		return v;
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void setTabCheckedStyle(View tab, boolean isChecked) {
		
		View[] views = (View[]) tab.getTag();
		views[0].setSelected(isChecked);
		views[1].setSelected(isChecked);
		TextView mTextView = (TextView)views[1];
		
		/** 定制颜色 */
		int check_color = mColors != null ? mColors[0] : R.color.theme_color;
		int def_color = mColors != null ? mColors[1]: R.color.TextColorBlack;
		if(isChecked){
			mTextView.setTextColor(getResources().getColor(check_color));
			mTextView.setTextSize(16.0f);
		}else{
			mTextView.setTextColor(getResources().getColor(def_color));
			mTextView.setTextSize(15.0f);
		}
		
		// mShow defaults to false, so unchecked tabs, and every tab before isShowLine(true), get
		// the plain default background.
		if(isChecked && mShow){
			mTextView.setBackgroundResource(R.drawable.top_news_item2);
		}else{
			mTextView.setBackgroundResource(R.drawable.top_news_item_def);
		}
		
	}
	
	/** 定制颜色 */
	public int[] setColors(int[] colors){
		return mColors = colors;
	}
	
	/** 是否显示底部横线 模式默认：不显示 */
	public boolean isShowLine(boolean show){
		return mShow = show;
	}
	
}

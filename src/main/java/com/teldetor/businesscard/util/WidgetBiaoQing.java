/*
 * Shows a paged picker of images. Tapping one inserts that item's code string into the attached
 * EditText at the cursor, drawn as the image. init builds one GridView per page list from
 * ExpressionCoding.getPageGrids(), each backed by an ExpressionImageAdapter over that page's
 * ModelExpression items. It then hands the grids to MyPagerAdapter, and a page-change listener
 * keeps the PageIndicator on the visible page. Every constructor runs init, so the pages exist as
 * soon as the view is created.
 */
package com.teldetor.businesscard.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.handinfo.detail.ExpressionCoding;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.handinfo.detail.ModelExpression;
import com.teldetor.businesscard.im.widget.PageIndicator;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class WidgetBiaoQing extends RelativeLayout {
	Context mContext;
	ViewPager mViewPagerExpression;
	List<GridView> pageGrids;
	static int columns = 7;
	MyPagerAdapter myPagerAdapter;
	PageIndicator mPageIndicatorIndex;
	EditText mEdit;
	public WidgetBiaoQing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	public WidgetBiaoQing(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	public WidgetBiaoQing(Context context) {
		super(context);
		mContext = context;
		init();
	}
	/**
	 * Until this is called, taps are ignored. The field is read at tap time, so a field swapped in
	 * later gets the next insert.
	 */
	public void cfgEdit(EditText edt){
		mEdit=edt;
	}
	private void init(){
		inflate(mContext,R.layout.widget_biaoqing, this);
		mViewPagerExpression=(ViewPager) findViewById(R.id.mViewPagerExpression);
		mPageIndicatorIndex=(PageIndicator) findViewById(R.id.mLayoutSelectedIndex);
		myPagerAdapter=new MyPagerAdapter();
		pageGrids=new ArrayList<>();
		// The number of page lists returned by getPageGrids() sets how many grids, pager pages and
		// indicator dots there are.
		for(int i=0;i<ExpressionCoding.getPageGrids().size();i++){
			final GridView gridView=new GridView(mContext);
			gridView.setColumnWidth(Utils.dp2px(mContext, 32));
			gridView.setNumColumns(columns);
			gridView.setVerticalSpacing(Utils.dp2px(mContext, 20));
			int nPading=Utils.dp2px(mContext, 10);
			gridView.setPadding(nPading, nPading, nPading, nPading);
			final ExpressionImageAdapter adapter=new ExpressionImageAdapter(mContext);
			adapter.setExpressionList(ExpressionCoding.getPageGrids().get(i));
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The trace enter call is matched by an exit on the early return as well as
					// after the try block.
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					if(mEdit==null) {
						NBSEventTraceEngine.onItemClickExit();
						return;
					}
					ModelExpression mExpression=(ModelExpression) gridView.getItemAtPosition(position);				
					try {
						SpannableStringBuilder ssb;
						// The span covers the whole code string, so the field shows one image
						// while its text still holds the code. For example, with the cursor at 4
						// and a 3-character code, the code goes in at 4 and the cursor moves to 7,
						// just after it.
						ssb = new SpannableStringBuilder(mExpression.getStrCode());
						Drawable drawable = getResources().getDrawable(mExpression.getDrableId());
						if (drawable != null){
							// Sizing in dp from HelperChatMsg's width and height makes the inline
							// image that size rather than the drawable's own.
							drawable.setBounds(0, 0, Utils.dp2px(mContext, HelperChatMsg.biaoQing_Width), Utils.dp2px(mContext, HelperChatMsg.biaoQing_Height)); 
						}
						ssb.setSpan(new ImageSpan(drawable), 0, ssb.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						int start = mEdit.getSelectionStart();
						mEdit.getText().insert(start, ssb);
						mEdit.setSelection(ssb.length()+start);
					} catch (Exception e) { e.printStackTrace(); }
					NBSEventTraceEngine.onItemClickExit();
				}
			});
			pageGrids.add(gridView);
		}
		myPagerAdapter.setGrids(pageGrids);
		mViewPagerExpression.setAdapter(myPagerAdapter);
		mViewPagerExpression.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {		
				NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
				mPageIndicatorIndex.setPageCurrent(arg0);
				NBSEventTraceEngine.onPageSelectedExit();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {			
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {			
			}
		});
		mPageIndicatorIndex.setSelectColor(0xFF6F8536);
		mPageIndicatorIndex.setNormalColor(0xFFAFAFAF);
		mPageIndicatorIndex.setPageCount(pageGrids.size());
		mPageIndicatorIndex.setPageCurrent(0);
	}
	 /**
	  * Lists one page's ModelExpression items, showing each item's drawable. getItem returns the
	  * ModelExpression itself, which the click handler casts back. setExpressionList must be
	  * called before the grid asks for its count.
	  */
	 private class ExpressionImageAdapter extends BaseAdapter {
		 Context mContext;
		 public ExpressionImageAdapter(Context context){
			 mContext=context;
			 lfInflater = LayoutInflater.from(mContext);
		 }
		 public void setExpressionList(List<ModelExpression> expressionList) {
			 this.expressionList = expressionList;
		 }
		 List<ModelExpression> expressionList;
		 LayoutInflater lfInflater; 
		 public int getCount() {
			 return expressionList.size();
		 }
		 public Object getItem(int position) {
			 return expressionList.get(position);
		 }
		 public long getItemId(int position) {
			 return position;
		 }
	
		 /**
		  * A recycled cell keeps its holder in the tag, so only a new cell is inflated and
		  * searched for its ImageView.
		  */
		 public View getView(int position, View convertView, ViewGroup parent) {
			 ModelExpression exp = expressionList.get(position);
			 ViewHolder holder;
			 if (convertView == null) {
				 convertView = lfInflater.inflate(R.layout.hand_expression_list_item, null);
				 holder = new ViewHolder();
				 holder.iv_id = (ImageView) convertView.findViewById(R.id.iv_id);
				 convertView.setTag(holder);
			 } else {
				 holder = (ViewHolder) convertView.getTag();
			 }
			 holder.iv_id.setImageResource(exp.getDrableId());// 加载图片
			 return convertView;
		 }
	
		 class ViewHolder {
			 ImageView iv_id;
		 }
	}
	/**
	 * Pages are the prebuilt grids from init. instantiateItem adds the grid at that position and
	 * returns the grid itself as the page key, which isViewFromObject matches by identity and
	 * destroyItem removes again. setGrids must run before the pager gets this adapter.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<GridView> grids;
		public void setGrids(List<GridView> grids) {
			this.grids = grids;
		}
		@Override
		public int getCount() {
			return grids.size();
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(grids.get(position));
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(grids.get(position));
			return grids.get(position);
		}
	}

}

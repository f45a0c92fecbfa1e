/*
 * Binds a list of ModelNews items into list rows. Each row has an optional image, a title that may
 * start with a badge image, an intro whose line limit depends on how wide the title measures, and
 * a time label. getView reuses rows through a Holder kept as the view tag.
 * addImageSpanAndGetLength sets the title text and also returns the pixel width the badge adds, so
 * the width check can include it. notifyDataSet swaps the backing list and redraws.
 */
package com.teldetor.businesscard.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class NewsListAdapter extends BaseAdapter {
	private List<ModelNews> data;
	Context cxt;
	
	FinalBitmap fb;
	int windowW;
	
	public NewsListAdapter(List<ModelNews> newsList,Context cxt){
		this.data = newsList;
		this.cxt = cxt;
		// The screen width is read once here and serves as the full row width for every width
		// check in getView.
		windowW = Utils.getScreenWidth(cxt);
	}
	public void isStopLoadImg(boolean isStop){
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay attached to an item when the list
		// changes.
		return position;
	}

	/**
	 * Only the list reference is replaced, and getCount and getView read from the new list right
	 * after the redraw request.
	 */
	public void notifyDataSet(List<ModelNews> blogs) {
		this.data = blogs;
		super.notifyDataSetChanged();
	}
	
	
	@SuppressLint("CutPasteId")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// Recycled rows keep whatever state they had, so every branch below must set visibility,
		// color, text and line limits again for each bind.
		if(convertView == null){
			hold = new Holder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.news_list_item, null);
			hold.mImg =  (GYImageView) convertView.findViewById(R.id.mImg);
			hold.mTxtTitle = (TextView) convertView.findViewById(R.id.mTxtTitle);
			hold.mTxtIntro = (TextView) convertView.findViewById(R.id.mTxtIntro);
			hold.mTxtTime = (TextView) convertView.findViewById(R.id.mTxtTime);
			hold.mTxtTime1 = (TextView) convertView.findViewById(R.id.mTxtTime1);
			convertView.setTag(hold);
		}else{
			hold = (Holder) convertView.getTag();
		}
		ModelNews m = data.get(position);
		if(m.isRead)
			hold.mTxtTitle.setTextColor(0xFF9D9D9D);
		else
			hold.mTxtTitle.setTextColor(0xFF404040);
	    ViewUtil.setImageOrHide(hold.mImg, m.image);
	    // This must run before the width check, because the returned badge width is added to the
	    // measured title width.
	    int addLength = addImageSpanAndGetLength(hold.mTxtTitle,m);

	    hold.mTxtIntro.setText(m.content);
	    
	    // Only the plain title is measured, and then the badge width is added; a title measuring
	    // 500 px with a badge gives 566.
	    float textW = hold.mTxtTitle.getPaint().measureText(m.title) + addLength;   
	    int showLines;
	    // Without an image the available width is the screen minus margins; with an image the
	    // image width is subtracted too. For example, windowW 1080, margins 60 and textW 1100
	    // gives 1100 > 1020, so the intro is limited to one line.
	    if (StringUtil.isBlank(m.image)) {
  	    	float allMargins = cxt.getResources().getDimension(R.dimen.trends_news_item_all_margin_no_img);
  	    	if (textW > (int)(windowW - allMargins)) {
  	    		showLines = 1;
  	    		hold.mTxtIntro.setMaxLines(1);
  	    	} else {
  	    		showLines = 2;
  	    		hold.mTxtIntro.setMaxLines(2);
  	    	}
  	    } else {
	  	    float imageW = cxt.getResources().getDimension(R.dimen.news_item_img_w);
  	    	float allMargins = cxt.getResources().getDimension(R.dimen.trends_news_item_all_margin);
  	    	if (textW > (int)(windowW - imageW - allMargins)) {
  	    		showLines = 1;
  	   	    	hold.mTxtIntro.setMaxLines(1);
  	    	} else {
  	    		showLines = 2;
  	   	    	hold.mTxtIntro.setMaxLines(2);
  	    	}
  	    }
   	    
	    //专题活动广告都不显示时间
		if(m.recommend != 1 && !"2".equals(m.newsType) && !"4".equals(m.newsType)){
			// With a one-line intro the time shows in mTxtTime. Otherwise mTxtTime goes INVISIBLE,
			// which keeps its space in the layout, and mTxtTime1 shows instead. Both views get the
			// text either way.
			if (showLines == 1) {
				hold.mTxtTime.setVisibility(View.VISIBLE);
				hold.mTxtTime1.setVisibility(View.GONE);
			} else {
				hold.mTxtTime.setVisibility(View.INVISIBLE);
				hold.mTxtTime1.setVisibility(View.VISIBLE);
			}
			hold.mTxtTime.setText(m.time);
			hold.mTxtTime1.setText(m.time);
		}else{
			hold.mTxtTime.setVisibility(View.GONE);
			hold.mTxtTime1.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the child views of one inflated row so findViewById runs only when the row is first
	 * inflated.
	 */
	private final class Holder { 
		GYImageView mImg;
		TextView mTxtTitle;
		TextView mTxtIntro;
		TextView mTxtTime;
		TextView mTxtTime1;
 	}
	
	/**
	 * 
	 * @param tv
	 * @param m
	 * @return 加上的图片的长度
	 */
	private int addImageSpanAndGetLength(TextView tv,ModelNews m) {
		int length = 0;
		// sourceType "4" is checked first, so it wins over newsType "2". Both branches put three
		// spaces before the title and cover only the first space with a 66x36 pixel ImageSpan. The
		// returned 66 matches the drawable's bound width.
		if (m.sourceType != null && m.sourceType.equals("4")) {
	        SpannableString spanString = new SpannableString("   " + m.title);
	        Drawable d = cxt.getResources().getDrawable(R.drawable.newslist_exclusive);
	        d.setBounds(0, 0, 66, 36);
	        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
	        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        // The text is cleared before appending, because a recycled TextView would otherwise
	        // keep the previous row's title.
	        tv.setText("");
	        tv.append(spanString);
	        length = 66;
		}else if(m.newsType != null && m.newsType.equals("2")){
	        SpannableString spanString = new SpannableString("   " + m.title);
	        Drawable d = cxt.getResources().getDrawable(R.drawable.newslist_special);
	        d.setBounds(0, 0, 66, 36);
	        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
	        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tv.setText("");
	        tv.append(spanString);
	        length = 66;
		}else {
			 // A plain title adds no badge width, so length stays 0.
			 tv.setText(m.title);
		}
		return length;
	}
	
	public void clear(){
	}
}

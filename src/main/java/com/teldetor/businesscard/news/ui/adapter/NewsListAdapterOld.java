/*
 * Binds NewsBean items to news_list_item rows and decides, row by row, how many lines the intro
 * may take and which of two time views is shown. addImageSpanAndGetLength first sets the title,
 * with an optional badge image in front, and returns the badge width. getView adds that width to
 * the measured title width and compares the sum with the space left on screen. A title wider than
 * that space gives a one-line intro and the first time view; otherwise the intro gets two lines
 * and the second time view. Rows are recycled through a Holder stored as the view tag.
 */
package com.teldetor.businesscard.news.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 说明:新闻主列表-adapter
 */

public class NewsListAdapterOld extends BaseAdapter {

	private List<NewsBean> data;  //数据

	FinalBitmap fb;
	Context cxt;
	/**
	 * Screen width is read once in the constructor, so a later change to Mobile.SCREEN_WIDTH does
	 * not reach this adapter.
	 */
	int windowW;
	public NewsListAdapterOld(List<NewsBean> data, Context cxt) {
		this.data = data;
		this.cxt = cxt;
		windowW = Mobile.SCREEN_WIDTH;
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
		return position;
	}

	public void notifyDataSet(List<NewsBean> data) {
		this.data = data;
		super.notifyDataSetChanged();
	}

    public void isStopLoadImg(boolean isScroll){
    }
	public void clear(){

	}
	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(cxt).inflate(R.layout.news_list_item, null);

			holder.mImg = (GYImageView)convertView.findViewById(R.id.mImg);
			holder.mTxtTitle = (TextView)convertView.findViewById(R.id.mTxtTitle);
			holder.mTxtIntro = (TextView)convertView.findViewById(R.id.mTxtIntro);
			holder.mTxtTime = (TextView)convertView.findViewById(R.id.mTxtTime);
			holder.mTxtTime1 = (TextView)convertView.findViewById(R.id.mTxtTime1);

			// The tag lets the else branch reuse the looked-up child views of a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		//新闻项
		NewsBean item = data.get(position);
		
		//判断是否看过
		if(item.isRead){
			// Read items are drawn grey and unread ones darker; both branches set a colour because
			// a recycled row keeps the previous one.
			holder.mTxtTitle.setTextColor(0xff9d9d9d);
		}else{
			holder.mTxtTitle.setTextColor(0xff404040);
		}
		//设置图片
		ViewUtil.setImageOrHide(holder.mImg,item.image);
		//设置title  判断显示图片显示区域还是两行显示区域
		int imgLen = addImageSpanAndGetLength(holder.mTxtTitle,item);
		holder.mTxtIntro.setText(item.content);
		// Only the bare title is measured, without the three-space prefix; e.g. a title measuring
		// 500 px with a badge gives titleW 566.
		float titleW = holder.mTxtTitle.getPaint().measureText(item.title)+imgLen;
		int lay_num = 2;
		// 没有图
		if(StringUtil.isBlank(item.image)){
			float margin = cxt.getResources().getDimension(R.dimen.trends_news_item_all_margin_no_img);
			// The available width is cut to int before the comparison; e.g. windowW 1080 and
			// margin 100 give 980, so titleW 566 keeps two intro lines.
			if(titleW>(int)(windowW - margin)){
				lay_num = 1;
				holder.mTxtIntro.setMaxLines(1);
			}else{
				lay_num = 2;
				holder.mTxtIntro.setMaxLines(2);
			}
			
		// 有图
		}else{
			float img_w = cxt.getResources().getDimension(R.dimen.news_item_img_w);
			float margin = cxt.getResources().getDimension(R.dimen.trends_news_item_all_margin);
			
			// With an image, its width is also subtracted; e.g. 1080 − 200 − 100 = 780, so titleW
			// 800 drops the intro to one line.
			if(titleW>(int)(windowW - img_w - margin)){
				lay_num = 1;
				holder.mTxtIntro.setMaxLines(1);
			}else{
				lay_num = 2;
				holder.mTxtIntro.setMaxLines(2);
			}
		}

		// Recommended items and newsType "2" or "4" hide both time views and leave their text
		// unchanged.
		if (item.recommend == 1 || "2".equals(item.newsType) || "4".equals(item.newsType)) {
			holder.mTxtTime.setVisibility(View.GONE);
			holder.mTxtTime1.setVisibility(View.GONE);
		}else{
			if(lay_num == 1){
				holder.mTxtTime.setVisibility(View.VISIBLE);
				holder.mTxtTime1.setVisibility(View.GONE);
			}else{
				// INVISIBLE keeps the first time view's space in the layout while the second one
				// shows the time.
				holder.mTxtTime.setVisibility(View.INVISIBLE);
				holder.mTxtTime1.setVisibility(View.VISIBLE);
			}
			// Both views get the text, so the time is in place whichever of the two is visible.
			holder.mTxtTime.setText(item.time);
			holder.mTxtTime1.setText(item.time);
		}

		return convertView;
	}
	
	/**
	 * Returns the pixel width taken by the badge so the caller can include it in the title width.
	 * sourceType "4" is checked before newsType "2", so a bean matching both gets the exclusive
	 * badge.
	 */
	private int addImageSpanAndGetLength(TextView v,NewsBean item){
		int drawWidth = 66;
		if(item.sourceType!=null && item.sourceType.equals("4")){
			// The span covers only index 0 to 1 of the three-space prefix, and that character is
			// drawn as the 66×36 drawable.
			SpannableString spanStr=new SpannableString("   "+item.title);
			Drawable d =cxt.getResources().getDrawable(R.drawable.newslist_exclusive);
			d.setBounds(0, 0, drawWidth, 36);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			spanStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Clearing and then appending replaces the old title and keeps the span styling of the
			// new one.
			v.setText("");
			v.append(spanStr);
		}else if(item.newsType!=null && item.newsType.equals("2")){
			SpannableString spanStr=new SpannableString("   "+item.title);
			Drawable d = cxt.getResources().getDrawable(R.drawable.newslist_special);
			d.setBounds(0, 0, drawWidth, 36);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			spanStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			v.setText("");
			v.append(spanStr);
		}else{
			v.setText(item.title);
			// No badge is drawn, so nothing is added to the title width.
			drawWidth = 0;
		}
		return drawWidth;
	}
	
	private final class Holder{
		GYImageView mImg;
		TextView mTxtTitle;
		TextView mTxtIntro;
		TextView mTxtTime;
		TextView mTxtTime1;
	}
}

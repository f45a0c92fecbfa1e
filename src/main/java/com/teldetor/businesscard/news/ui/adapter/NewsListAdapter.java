/*
 * Binds a list of NewsBean items to item_article_list rows. getView inflates a row only when no
 * recycled view is given, caches its four child views in a Holder kept as the view tag, and then
 * rebinds the title, head image, an optional badge icon and a formatted time. notifyDataSet swaps
 * in a new list and asks the attached view to redraw. getCount, getItem and getItemId all read
 * whichever list is current, and the position serves as the id.
 */
package com.teldetor.businesscard.news.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.ui.widget.ArticleDrawable;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 文章列表适配器
 */
public class NewsListAdapter extends BaseAdapter {

	/**
	 * Backing list read by every adapter method and replaced as a whole by notifyDataSet; a null
	 * list makes getCount throw NullPointerException.
	 */
	private List<NewsBean> data;
	private Context cxt;

	public NewsListAdapter(List<NewsBean> data, Context cxt) {
		this.data = data;
		this.cxt = cxt;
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
		// The id is just the position, so ids move when items are inserted or removed ahead of a
		// row.
		return position;
	}

	public void notifyDataSet(List<NewsBean> data) {
		this.data = data;
		// The list is replaced first so that the getCount and getView calls caused by
		// notifyDataSetChanged read the new data.
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_article_list, null);
			holder = new Holder();
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
			holder.textTitle = (TextView) convertView.findViewById(R.id.text_title);
			holder.textTime = (TextView) convertView.findViewById(R.id.text_time);
			holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_icon);
			holder.imageHead = (GYImageView) convertView.findViewById(R.id.image_head);
		} else {
			holder = (Holder) convertView.getTag();
		}
		NewsBean bean = data.get(position);
		holder.textTitle.setText(bean.getTitle());
		ViewUtil.setImageOrHide(holder.imageHead, bean.image);
		// The topic badge takes priority: a bean with newsType "2" and sourceType "4" shows only
		// the topic tip. A non-empty, non-numeric type string makes Integer.parseInt throw
		// NumberFormatException.
		if (StringUtil.isNotEmpty(bean.getNewsType()) && 2 == Integer.parseInt(bean.getNewsType())) { // 热门话题
			BorderDrawable d = (BorderDrawable) ArticleDrawable.tipTopic();
			holder.imageIcon.setImageDrawable(d);
			holder.imageIcon.setVisibility(View.VISIBLE);
		} else if (StringUtil.isNotEmpty(bean.getSourceType()) && 4 == Integer.parseInt(bean.getSourceType())) {// 独家报道
			BorderDrawable d = (BorderDrawable) ArticleDrawable.tipScoop();
			holder.imageIcon.setImageDrawable(d);
			holder.imageIcon.setVisibility(View.VISIBLE);
		} else {
			// A recycled row still holds the previous drawable, so the icon has to be hidden
			// explicitly when neither badge applies.
			holder.imageIcon.setVisibility(View.GONE);
		}
		// Time text is written only when the time string is non-empty; otherwise it is cleared.
		if (StringUtil.isNotEmpty(bean.getTime()))
			holder.textTime.setText(DateUtil.dateToString(bean.getCreateTimeLong(), "yyyy-MM-dd HH:mm"));
		else
			holder.textTime.setText("");
		return convertView;
	}

	/**
	 * One instance per inflated row, holding that row's child views.
	 */
	private class Holder {
		TextView textTime, textTitle;
		GYImageView imageHead;
		ImageView imageIcon;
	}

}

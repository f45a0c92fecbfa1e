/*
 * Binds a list of CommentModel entries to rows inflated from comment_xlistview_item, reusing row
 * views through a ViewHolder kept in each view's tag. Each row shows the name, a formatted time
 * and an avatar, plus either a picture or the content text, depending on whether pic is blank. The
 * lower line shows a fixed liked-this-post message with the laud icon, or the parsed comment text.
 * Which one is chosen by activitytype, falling back to category when activitytype is neither 1 nor
 * 2.
 */
package com.teldetor.businesscard.handinfo.msglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.util.TwitterHandyFilter;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommentModel> commentlist;
	/**
	 * Two loaders share one cache path so that each can have its own placeholder: avatar images
	 * for fb, business images for fbqz.
	 */
	private FinalBitmap fb, fbqz;

	public ListAdapter(Context mContext, List<CommentModel> commentlist) {
		this.mContext = mContext;
		this.commentlist = commentlist;
		fb = FinalBitmap.create(mContext, Constant.path_cache);
		fbqz = FinalBitmap.create(mContext, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.def_touxiang);
		fb.configLoadingImage(R.drawable.def_touxiang);
		
		fbqz.configLoadfailImage(R.drawable.business_def);
		fbqz.configLoadingImage(R.drawable.business_def);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the adapter shows zero rows instead of failing.
		return commentlist == null ? 0 : commentlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the model, so callers that need the entry must index
		// commentlist directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are inflated and looked up only when no recycled row is passed in; otherwise the
		// holder saved in the tag supplies them.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_xlistview_item, null);
			viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			viewHolder.iv_topic= (ImageView) convertView.findViewById(R.id.iv_topic);
			viewHolder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_comment= (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.tv_topic= (TextView) convertView.findViewById(R.id.tv_topic);
			viewHolder.iv_laud= (ImageView) convertView.findViewById(R.id.iv_laud);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_name.setText(commentlist.get(position).name);
		viewHolder.tv_time.setText(HelperChatMsg.parseTimeList(commentlist.get(position).createTime));
		viewHolder.tv_topic.setText(TwitterHandyFilter.parseSmiley(commentlist.get(position).content));
		fb.display(viewHolder.iv_head, commentlist.get(position).logo);
		fbqz.display(viewHolder.iv_topic,commentlist.get(position).pic);
		// Both visibilities are set on every bind because a recycled row keeps whatever state its
		// previous entry left.
		if(StringUtil.isBlank(commentlist.get(position).pic)){
			viewHolder.iv_topic.setVisibility(View.GONE);
			viewHolder.tv_topic.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_topic.setVisibility(View.VISIBLE);
			viewHolder.tv_topic.setVisibility(View.GONE);
		}
		// activitytype 1 shows the fixed liked message with the laud icon, and 2 shows the comment
		// text without the icon; any other value defers to category with the same 1 and 2
		// meanings.
		if(commentlist.get(position).activitytype==1){
			viewHolder.iv_laud.setVisibility(View.VISIBLE);
			viewHolder.tv_comment.setText("赞了这条动态");
		}else if(commentlist.get(position).activitytype==2){
			viewHolder.iv_laud.setVisibility(View.GONE);
			viewHolder.tv_comment.setText(TwitterHandyFilter.parseSmiley(commentlist.get(position).commentContent));
		}else{
			if(commentlist.get(position).category==1){
				viewHolder.iv_laud.setVisibility(View.VISIBLE);
				viewHolder.tv_comment.setText("赞了这条动态");
			}else if(commentlist.get(position).category==2){
				viewHolder.iv_laud.setVisibility(View.GONE);
				viewHolder.tv_comment.setText(TwitterHandyFilter.parseSmiley(commentlist.get(position).commentContent));
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head,iv_topic,iv_laud;
		TextView tv_name,tv_time,tv_comment,tv_topic;
	}
}

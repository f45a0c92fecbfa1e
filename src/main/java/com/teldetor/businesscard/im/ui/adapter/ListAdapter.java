/*
 * Binds each CommentBean in the given list to a comment_xlistview_item row, reusing inflated rows
 * through a ViewHolder kept as the view's tag. Two FinalBitmap loaders share one cache folder but
 * use different placeholders: one draws avatars, the other post pictures. For each bean, a row
 * shows either the post's picture or its text, and either the like mark with a fixed line or the
 * comment text.
 */
package com.teldetor.businesscard.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.im.bean.CommentBean;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The rows of StarCommentList: who liked or commented, when, the post (its picture or text) and
 * the comment (a like shows the like mark).
 */
public class ListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CommentBean> commentlist;
    /**
     * fb loads avatars and fbqz loads post pictures; each shows its own default drawable while
     * loading and when loading fails.
     */
    private FinalBitmap fb, fbqz;

    public ListAdapter(Context mContext, List<CommentBean> commentlist) {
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
        // A null list counts as empty, so no rows are asked for; getItem and getView still index
        // the list directly.
        return commentlist == null ? 0 : commentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return commentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag set below, so the lookups are not repeated while scrolling.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_xlistview_item, null);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.iv_topic = (ImageView) convertView.findViewById(R.id.iv_topic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            viewHolder.iv_laud = (ImageView) convertView.findViewById(R.id.iv_laud);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommentBean bean = commentlist.get(position);
        viewHolder.tv_name.setText(bean.name);
        viewHolder.tv_time.setText(HelperChatMsg.parseTimeList(bean.createTime));
        viewHolder.tv_topic.setText(TwitterHandyFilter.parseSmiley(bean.content));
        fb.display(viewHolder.iv_head, bean.logo);
        fbqz.display(viewHolder.iv_topic, bean.pic);
        // A blank pic switches the row to the post's text; otherwise the picture replaces the
        // text. Both branches set both views, because a recycled row may still be in the other
        // state.
        if (StringUtil.isBlank(bean.pic)) {
            viewHolder.iv_topic.setVisibility(View.GONE);
            viewHolder.tv_topic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_topic.setVisibility(View.VISIBLE);
            viewHolder.tv_topic.setVisibility(View.GONE);
        }
        // activitytype 1 is a like, 2 a comment; others go by category
        int kind = bean.activitytype == 1 || bean.activitytype == 2 ? bean.activitytype : bean.category;
        // Example: activitytype 3 with category 1 gives kind 1 and a like row; activitytype 2
        // gives kind 2 and the comment text, whatever the category is. The like mark's visibility
        // is set in both branches because rows are recycled.
        if (kind == 1) {
            viewHolder.iv_laud.setVisibility(View.VISIBLE);
            viewHolder.tv_comment.setText("赞了这条动态");
        } else {
            viewHolder.iv_laud.setVisibility(View.GONE);
            viewHolder.tv_comment.setText(TwitterHandyFilter.parseSmiley(bean.commentContent));
        }
        return convertView;
    }

    /**
     * Holds the row's looked-up views; one is made for each inflated row and stored in its tag.
     */
    class ViewHolder {
        ImageView iv_head, iv_topic, iv_laud;
        TextView tv_name, tv_time, tv_comment, tv_topic;
    }
}

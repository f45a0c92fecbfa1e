/*
 * Binds each LeavingBean to one row of the message list layout and hides rows whose content is
 * blank. A stickied message is passed, together with the shared badge drawable from
 * LeavingDrawable.top(), through SpannableUtil.insert. A reply with content is shown beneath the
 * message, with the replier's nickname tinted.
 */
package com.teldetor.businesscard.leaving.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.SpannableUtil;
import com.teldetor.businesscard.leaving.bean.LeavingBean;
import com.teldetor.businesscard.leaving.ui.widget.LeavingDrawable;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class LeavingListAdapter extends CommonAdapter<LeavingBean> {

    public LeavingListAdapter(@Nullable List<LeavingBean> data) {
        super(R.layout.group_fragment_leaving_list_item, data);
    }

    @Override
    protected void convert(ViewHolder holder, LeavingBean item) {
        // Visibility is set in both branches because RecyclerView reuses holders, so a row hidden
        // for a blank message would otherwise stay GONE when it is rebound to a non-blank one.
        if (StringUtil.isBlank(item.content)) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            if (item.isStickied) {
                holder.setText(R.id.tv_content, SpannableUtil.insert(item.content, LeavingDrawable.top()));
            } else {
                holder.setText(R.id.tv_content, item.content);
            }
            ((GYImageView)holder.getView(com.teldetor.base.R.id.image)).setImage(item.avatar);
            holder.setText(R.id.tv_name, item.nickName);
            holder.setText(R.id.tv_name, item.nickName);
            holder.setText(R.id.tv_date, item.createDate);
            // A null reply object and a reply with blank content are handled alike: the reply view
            // gets false and no text is written to it.
            if (item.mReply == null || StringUtil.isBlank(item.mReply.content)) {
                holder.setGone(R.id.tv_reply, false);
            } else {
                holder.setGone(R.id.tv_reply, true);
                if (StringUtil.isNotBlank(item.mReply.nickName)) {
                    SpannableString spanString = new SpannableString(
                            item.mReply.nickName + "回复: " + item.mReply.content);
                    // The span runs from 0 to the nickname length, so for nickname "Ann" it covers
                    // characters 0 to 2 and leaves the separator and reply text in the default
                    // colour.
                    spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#607fa6")),0,
                            item.mReply.nickName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_reply, spanString);
                } else {
                    holder.setText(R.id.tv_reply, item.mReply.content);
                }
            }
        }
    }

}

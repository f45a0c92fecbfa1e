/*
 * Binds one ArticleListBean to a list row built from the layout passed to the constructor. It
 * fills a cover image, a tag icon, the formatted creation time, the title and a line of small
 * badge images. convert either fills or hides/clears each optional view on every bind, because the
 * base adapter hands back reused row views. The badge line maps each comma-separated number in the
 * bean's redAuth string to GroupDrawable images and shows them as image spans built by
 * SpannableImageUtil.
 */
package com.teldetor.businesscard.article.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.ui.widget.ArticleDrawable;
import com.teldetor.businesscard.group.ui.widget.GroupDrawable;
import com.teldetor.businesscard.group.utils.SpannableImageUtil;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends CommonAdapter<ArticleListBean> {

    /**
     * Kept to convert 112 by 63 dp into pixels for the cover image request.
     */
    private Context context;

    public ArticleListAdapter(Context context, List<ArticleListBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    protected void convert(int position, ViewHolder holder, ArticleListBean model) {
        // A null item returns before any reset, so the reused row keeps whatever it showed last.
        if (model == null) {
            return;
        }
        //文章封面
        GYImageView imageHead = holder.get(R.id.image_head);
        // The literal text "null" counts as no picture, so the cover is hidden instead of loaded
        // from that string.
        if (StringUtil.isNotEmpty(model.getPic()) && !"null".equals(model.getPic())) {
            imageHead.setImage(model.getPic(), UIUtils.dip2px(112, context), UIUtils.dip2px(63, context));
            imageHead.setVisibility(View.VISIBLE);
        } else {
            imageHead.setVisibility(View.GONE);
        }
        //专题或快讯标识
        ImageView imageIcon = holder.get(R.id.image_icon);
        // Hidden first so a reused row never keeps an earlier item's icon; a type of 2 wins over a
        // sourceType of 4 when both match.
        imageIcon.setVisibility(View.GONE);
        if (model.getType() == 2) {
            imageIcon.setImageDrawable(ArticleDrawable.tipTopic());
            imageIcon.setVisibility(View.VISIBLE);
        } else if (model.getSourceType() == 4) {
            imageIcon.setImageDrawable(ArticleDrawable.tipScoop());
            imageIcon.setVisibility(View.VISIBLE);
        }
        //时间
        holder.setText(R.id.text_time, DateUtil.formatLongToDate(Long.valueOf(model.getCreateTimeLong())));
        //标题
        holder.setText(R.id.text_title, model.getTitle());

        if (StringUtil.isNotEmpty(model.getRedAuth())) {

            // Example: "4,16" gives the pay then vip badges, and "20" gives the same pair; numbers
            // not listed below add nothing.
            String[] str = model.getRedAuth().split(",");
            List<Drawable> drawables = new ArrayList<>();

            for (int i = 0; i < str.length; i++) {
                try {
                    // Parsing does not trim, so a piece like " 16", or the empty piece inside
                    // "4,,16", throws and is skipped by the catch below while the other pieces
                    // still count.
                    int redAuth = Integer.valueOf(str[i]);
                    if (redAuth == 4) {
                        drawables.add(GroupDrawable.pay());
                    } else if (redAuth == 8) {
                        drawables.add(GroupDrawable.password());
                    } else if (redAuth == 16) {
                        drawables.add(GroupDrawable.vip());
                    } else if (redAuth == 20) {
                        drawables.add(GroupDrawable.pay());
                        drawables.add(GroupDrawable.vip());
                    } else if (redAuth == 32) {
                        drawables.add(GroupDrawable.mobile());
                    } else if (redAuth == 64 || redAuth == 2) {
                        drawables.add(GroupDrawable.member());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (drawables.size() > 0) {
                // Copied into an array in list order because the span helper takes the drawables
                // as an array.
                Drawable[] array = new Drawable[drawables.size()];
                for (int i = 0 ; i < drawables.size(); i++) {
                    array[i] = drawables.get(i);
                }
                holder.setText(R.id.tv_auth, SpannableImageUtil.setSpannableDrawble(mContext, "", array));
            } else {
                // Blanked when no piece produced a badge, and below when redAuth is empty, so
                // reused rows drop old badges.
                holder.setText(R.id.tv_auth,"");
            }
        } else {
            holder.setText(R.id.tv_auth, "");
        }

    }
}

/*
 * Fills one item_article_list row from an ArticleListBean for the library's recycler
 * CommonAdapter, following the same rules as ArticleListAdapter. The row gets an optional cover, a
 * topic or scoop tag, the formatted time, the title and a text line of badge images. Pixel sizes
 * and span creation use the inherited mContext instead of a stored field. Each optional view is
 * filled, hidden or blanked on every bind, so a recycled holder carries nothing over.
 */
package com.teldetor.businesscard.article.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.ui.widget.ArticleDrawable;
import com.teldetor.businesscard.group.ui.widget.GroupDrawable;
import com.teldetor.businesscard.group.utils.SpannableImageUtil;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleRecyclerAdapter extends CommonAdapter<ArticleListBean> {


    /**
     * data may be null, as the annotation allows; the row layout is fixed here instead of being
     * passed in by the caller.
     */
    public ArticleRecyclerAdapter(@Nullable List<ArticleListBean> data) {
        super(R.layout.item_article_list, data);
    }

    @Override
    protected void convert(ViewHolder holder, ArticleListBean model) {
        // Returning early skips every reset below, so a null entry shows whatever the recycled
        // holder last displayed.
        if (model == null) {
            return;
        }
        //文章封面
        GYImageView imageHead = holder.getView(R.id.image_head);
        if (StringUtil.isNotEmpty(model.getPic()) && !"null".equals(model.getPic())) {
            // The image is requested at 112 by 63 dp, converted to pixels for the current display
            // density.
            imageHead.setImage(model.getPic(), UIUtils.dip2px(112, mContext), UIUtils.dip2px(63, mContext));
            imageHead.setVisibility(View.VISIBLE);
        } else {
            imageHead.setVisibility(View.GONE);
        }
        //专题或快讯标识
        ImageView imageIcon = holder.getView(R.id.image_icon);
        imageIcon.setVisibility(View.GONE);
        // Only one tag is ever shown: a type of 2 selects the topic tag even when sourceType is
        // also 4.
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

            // Each piece becomes zero, one or two badges; for "2,64" both pieces map to the member
            // badge, so it appears twice.
            String[] str = model.getRedAuth().split(",");
            List<Drawable> drawables = new ArrayList<>();

            for (int i = 0; i < str.length; i++) {
                try {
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
                Drawable[] array = new Drawable[drawables.size()];
                for (int i = 0 ; i < drawables.size(); i++) {
                    array[i] = drawables.get(i);
                }
                // An empty base string is passed, so the text view shows only the badge images.
                holder.setText(R.id.tv_auth, SpannableImageUtil.setSpannableDrawble(mContext, "", array));
            } else {
                holder.setText(R.id.tv_auth,"");
            }
        } else {
            // Empty redAuth also blanks tv_auth, so a reused row loses earlier badges.
            holder.setText(R.id.tv_auth, "");
        }

    }
}

/*
 * Shows one row per ArticleTopicBean with its title and a check mark, and toggles selection on
 * click. The row whose id is "-100" acts as a select-all switch. Selection state lives in each
 * bean's isSelect field, using 1 or 2. The click handler rewrites that field across the adapter's
 * data list, then calls notifyDataSetChanged so every row redraws with its new mark.
 */
package com.teldetor.businesscard.article.ui.adapter;

import android.content.Context;
import android.view.View;

import com.teldetor.businesscard.article.bean.ArticleTopicBean;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class ArticleTopicListAdapter extends CommonAdapter<ArticleTopicBean> {

    public ArticleTopicListAdapter(Context context, List<ArticleTopicBean> data) {
        super(context, data, R.layout.item_article_topic);
    }

    @Override
    protected void convert(int position, ViewHolder holder, ArticleTopicBean model) {
        holder.setText(R.id.text_mark, model.getTitle());
        // 1 shows circle_check2 and 2 shows circle_check1; any other value leaves the image view
        // as it was.
        switch (model.getIsSelect()) {
            case 1:
                holder.setImageResId(R.id.image_mark, R.drawable.circle_check2);
                break;
            case 2:
                holder.setImageResId(R.id.image_mark, R.drawable.circle_check1);
                break;
            default:
                break;
        }
        // A new listener is attached on each bind and captures this row's bean, so a reused view
        // acts on its current item.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getId().equals("-100")) {
                    //点击了全选按钮
                    int isSelect = 1;
                    // Net effect: a select-all row in state 1 turns every bean to 2, while state 2
                    // or any other value turns every bean to 1.
                    if (model.getIsSelect() != 2) {
                        if (model.getIsSelect() == 1) {
                            isSelect = 2;
                        }
                    }
                    for (ArticleTopicBean bean : getData()) {
                        //全选和非全选状态切换
                        bean.setIsSelect(isSelect);
                    }
                } else {
                    //点击了其它栏目
                    if (model.getIsSelect() == 2) {
                        // After checking this topic, select-all becomes 1 only when the other rows
                        // in state 1 number the total minus one; with four rows including
                        // select-all, three checked topics give 3 == 4 - 1.
                        model.setIsSelect(1);
                        int allOtherSelect = 0;
                        ArticleTopicBean allSelectBean = null;
                        for (ArticleTopicBean bean : getData()) {
                            if (!bean.getId().equals("-100") && bean.getIsSelect() == 1) {
                                allOtherSelect ++;//其它已选栏目数量统计
                            } else if (bean.getId().equals("-100")) {
                                allSelectBean = bean;
                            }
                        }
                        if (allOtherSelect == getCount() - 1 && allSelectBean != null) {
                            //其它栏目都已选
                            allSelectBean.setIsSelect(1);
                        }
                    } else if (model.getIsSelect() == 1) {
                        // Unchecking any topic also sets the first select-all row to 2, since not
                        // every topic is checked any more.
                        model.setIsSelect(2);
                        for (ArticleTopicBean bean : getData()) {
                            if (bean.getId().equals("-100")) {
                                bean.setIsSelect(2);
                                break;
                            }
                        }
                    }
                }
                // Redraws all rows, because one click may change several beans.
                notifyDataSetChanged();
            }
        });
    }
}

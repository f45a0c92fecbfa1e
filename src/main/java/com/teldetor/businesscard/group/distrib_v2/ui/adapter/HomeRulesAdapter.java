/*
 * Lists distribution rules with each rule's picture, its name and two rank summaries built as
 * small HTML snippets. A grey font tag sets the lower-level percentage apart from the first-level
 * one.
 */
package com.teldetor.businesscard.group.distrib_v2.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.RankEntity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 规则列表
 */

public class HomeRulesAdapter extends CommonAdapter<DistrbRuleEntity> {
    public HomeRulesAdapter(@Nullable List<DistrbRuleEntity> data) {
        super(R.layout.home_rules_item, data);
    }

    @Override
    protected void convert(ViewHolder helper, DistrbRuleEntity item) {
        // As in the rule setting list, the rank list must hold entries at indices 0 and 1.
        RankEntity jielongEntity = item.getRankEntities().get(0);
        RankEntity vipEntity = item.getRankEntities().get(1);
        GYImageView ivIcon = helper.getView(R.id.image_rule_logo);
        ivIcon.setImage(item.getPicUrl());
        helper.setText(R.id.tv_rule_name, item.getName());

        // With first scale 10 and second scale 5, this gives the grade name, then "10%", then a
        // grey "(下级5%)"; the full-width spaces are kept as literal padding.
        String firstGrade = jielongEntity.getGradeName() + jielongEntity.getFirstScale() + "%<font color='#787878'>　(下级" + jielongEntity.getSecondScale() + "%)</font>";
        String secondGrade = vipEntity.getGradeName() + vipEntity.getFirstScale() + "%<font color='#787878'>　　(下级" + vipEntity.getSecondScale() + "%)</font>";
        // Html.fromHtml turns the font tags into styled text, so the TextView shows the colour and
        // not the raw tags.
        helper.setText(R.id.tv_twitter_scale, Html.fromHtml(firstGrade));
        helper.setText(R.id.tv_agent_scale, Html.fromHtml(secondGrade));
    }
}

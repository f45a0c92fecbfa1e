/*
 * Binds each distribution rule to a list row that shows its name and an on/off toggle, plus two
 * rank lines of first- and second-level percentages while the rule is on. Tapping the scale text
 * opens the scale-setting screen for that rule and group. Flipping the toggle passes the rule
 * type, the new state and the row position to the hosting activity's presenter.
 */
package com.teldetor.businesscard.group.distrib_v2.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.group.distrib_v2.entity.RankEntity;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribRuleSettingActivity;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribScaleSettingActivity;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.ToggleButton;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 规则设置的adapter
 */

public class DistribRuleSettingAdapter extends CommonAdapter<DistrbRuleEntity> {

    /**
     * The group id goes unchanged both to the scale-setting screen and to the state update.
     */
    private String groupId;
    /**
     * This must be a DistribRuleSettingActivity, because the toggle listener casts it to reach its
     * presenter.
     */
    private Context mContext;

    public DistribRuleSettingAdapter(Context context, @Nullable List<DistrbRuleEntity> data, String groupId) {
        super(R.layout.distrib_rule_setting_item, data);
        mContext = context;
        this.groupId = groupId;
    }

    @Override
    protected void convert(final ViewHolder helper, final DistrbRuleEntity item) {
        LinearItemLayout linearItemLayout = helper.getView(R.id.linearitem_layout);
        TextView left = (TextView) linearItemLayout.getLeftChild();
        left.setText(item.getName());

        final View layout = helper.getView(R.id.layout_scale);
        ToggleButton button = (ToggleButton) linearItemLayout.getRightChild();

        button.setCheckedState(item.isState());
        // The scale block shows only while the rule is enabled, and GONE keeps a disabled row from
        // reserving space for it.
        if (item.isState()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }

        // The rank list needs at least two entries: index 0 fills the first scale line and index 1
        // the second, and a shorter list throws IndexOutOfBoundsException.
        RankEntity jielongEntity = item.getRankEntities().get(0);
        RankEntity vipEntity = item.getRankEntities().get(1);

        // For example, a rank with first scale 10 and second scale 5 shows its name followed by
        // "一级：10%   二级：5%".
        helper.setText(R.id.tv_twitter_scale, "" + jielongEntity.getGradeName() + "   一级：" + jielongEntity.getFirstScale() + "%   二级：" + jielongEntity.getSecondScale() + "%");
        helper.setText(R.id.tv_agent_scale, vipEntity.getGradeName() + "       一级：" + vipEntity.getFirstScale() + "%   二级：" + vipEntity.getSecondScale() + "%");

        TextView textView = helper.getView(R.id.tv_set_scale);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DistribScaleSettingActivity.start(mContext, item, groupId);
            }
        });
        // The presenter gets the rule type as a string and the row's current layout position.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((DistribRuleSettingActivity) mContext).mDistribRuleSettingPresenter.updateRuleState(groupId, item.getType() + "", isChecked, helper.getLayoutPosition());
            }
        });
    }
}

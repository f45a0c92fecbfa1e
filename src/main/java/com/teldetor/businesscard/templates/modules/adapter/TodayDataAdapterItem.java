/*
 * Binds one statistic per row: its name, today's count and the running total. The total's text
 * color cycles through three fixed colors by row position.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.TodayDataEntity;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class TodayDataAdapterItem extends CommonAdapter<TodayDataEntity> {

    private GroupProfileBean mProfileBean;

    public TodayDataAdapterItem(@Nullable List<TodayDataEntity> data) {
        super(R.layout.account_today_data_item, data);
    }

    public void setGroup(GroupProfileBean groupProfileBean){
        mProfileBean = groupProfileBean;
    }

    @Override
    protected void convert(ViewHolder helper, TodayDataEntity todayDataEntity) {
        TextView tvDataName = helper.getView(R.id.tv_data_name);
        TextView tvDataLatest = helper.getView(R.id.tv_latest_num);
        TextView tvDataSumNum = helper.getView(R.id.tv_data_sun_num);

        tvDataName.setText(todayDataEntity.getDataName());
        // Concatenating with an empty string turns the count into text, so setText never takes the
        // int overload that would read it as a resource id.
        tvDataLatest.setText(""+todayDataEntity.getTodayCount());
        tvDataSumNum.setText(""+todayDataEntity.getSumCount());

        // Positions 0, 3 and 6 take the first color, 1, 4 and 7 the second, and 2, 5 and 8 the
        // third. For example, position 4 gives 4 % 3 = 1, the second color.
        if (helper.getLayoutPosition() % 3 == 0){
            tvDataSumNum.setTextColor(Color.parseColor("#64d22d"));
        }else if (helper.getLayoutPosition() % 3 == 1){
            tvDataSumNum.setTextColor(Color.parseColor("#509bff"));
        }else if (helper.getLayoutPosition() % 3 == 2){
            tvDataSumNum.setTextColor(Color.parseColor("#ff9630"));
        }
    }
}

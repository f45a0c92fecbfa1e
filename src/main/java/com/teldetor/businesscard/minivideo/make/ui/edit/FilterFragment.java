/*
 * Filter picker in the bottom panel that works with data type 1 throughout. requestData loads the
 * type-1 effect list, and getHeaderView builds a leading "no filter" item. The header's border is
 * red when it is the current choice and black after resetHeaderView. Tapping the header reports
 * code 512 for type 1 to the callback, resets the other items and highlights the header.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.entity.EffectEnum;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.mobilecard.R;

public class FilterFragment extends BaseBottomFragment {

    View selectView;
    TextView tvNoeffect;
    @Override
    public void requestData() {
        //特效 滤镜 请求数据
        refreshData(EffectEnum.getEffect(1));
    }

    @Override
    public void resetHeaderView() {
        // Relies on selectView having been set by getHeaderView, so the header must be built
        // before it is reset.
        selectView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_border_black));
    }

    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.minivideo_source_theme_header_view, null);
        selectView = headerView.findViewById(R.id.view_select);
        tvNoeffect = (TextView) headerView.findViewById(R.id.tv_title);
        tvNoeffect.setText("无滤镜");
        String key = SpecialEffectEntity.getkey(getDataType());
        // The default -1 means no saved choice. That case and a saved 512 both mark the header as
        // selected.
        String value = PreferencesUtils.getString(App.app.getApplicationContext(), key, "-1");
        if (value.equals("512")||value.equals("-1")){
            showSelectView();
        }
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onItemSelect(null,512, 1);
                resetState();
                showSelectView();
            }
        });
        return headerView;
    }


    private void showSelectView(){
        selectView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_border_red));
    }

    @Override
    protected int getDataType() {
        return 1;
    }
}

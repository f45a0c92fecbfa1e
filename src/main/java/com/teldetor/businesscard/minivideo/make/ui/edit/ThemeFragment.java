/*
 * Shows the theme list in the edit screen's bottom sheet as data type 3, with the list sized by a
 * source flag that the activity derives from the timeline's aspect ratio. Loaded themes are passed
 * to the callback for installation. A header item stands for "no theme": it is highlighted when
 * the stored choice is "512" or nothing has been saved, and tapping it clears the theme through
 * the callback.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.entity.EffectEnum;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.mobilecard.R;

public class ThemeFragment extends BaseBottomFragment {

    View selectView;

    /**
     * The flag goes into the arguments and is read back in onCreate, with 1 used when it is
     * missing.
     */
    public static ThemeFragment newInstance(int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt("souceflag", flag);
        ThemeFragment themeFragment = new ThemeFragment();
        themeFragment.setArguments(bundle);
        return themeFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int flag = getArguments().getInt("souceflag", 1);
        setSourceFlag(flag);
    }

    @Override
    protected int getDataType() {
        return 3;
    }

    @Override
    public void requestData() {
        // Loads the type-3 effect list and, if a callback is set, passes it on so each package is
        // installed before it can be selected.
        refreshData(EffectEnum.getEffect(3));
        if (callBack != null) {
            callBack.loadEffects(specialEffectEntities);
        }

    }

    @Override
    public void resetHeaderView() {
        // selectView is assigned only in getHeaderView, so that method must have run before this
        // reset.
        selectView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_border_black));
    }

    @Override
    public View getHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.minivideo_source_theme_header_view, null);
        selectView = headerView.findViewById(R.id.view_select);
        String theme = PreferencesUtils.getString(App.app.getApplicationContext(), SpecialEffectEntity.getkey(getDataType()), "-1");
        // "512": no theme applied, "-1": nothing saved yet
        if (theme.equals("512") || theme.equals("-1")) {
            showSelectView();
        }
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the "no effect" code 512 for type 3, which makes the activity remove the
                // theme and store "512". The header then resets the other items and highlights
                // itself.
                callBack.onItemSelect(null, 512, 3);
                resetState();
                showSelectView();
                selectView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_border_red));
            }
        });
        return headerView;
    }

    private void showSelectView() {
        selectView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.minivideo_round_border_red));
    }
}

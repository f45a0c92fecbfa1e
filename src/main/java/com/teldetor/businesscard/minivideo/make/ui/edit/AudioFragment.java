/*
 * Supplies the audio variant of the bottom effect picker. It fixes the data type to 2 and fills
 * the shared list from EffectEnum. It builds a header with a "no music" tile and an adjust-voice
 * tile. The "no music" border is red while that choice is current and black otherwise. It starts
 * red when the saved id for this data type is NO_EFFECT or absent. Each tile reports its click
 * through the base class callback, and "no music" also clears every list selection.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.minivideo.make.entity.EffectEnum;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.mobilecard.R;

//音频配乐
public class AudioFragment extends BaseBottomFragment {
    TextView tvVoice;
    TextView tvNoeffect;
    View selectView;
    View voiceHeader;
    /**
     * Value 513, one above the base class's NO_EFFECT of 512, passed to onItemSelect where a list
     * position normally goes.
     */
    public static final int ADJUST_VOICE=513;

    @Override
    public void requestData() {

        // Runs from refreshVideoEffects before server results are appended, so these local entries
        // come first; an empty result leaves the list unchanged.
        refreshData(EffectEnum.getEffect(getDataType()));
    }

    @Override
    public void resetHeaderView() {
        // Turns the "no music" border black; the base class calls this whenever a list item is
        // picked.
        selectView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.minivideo_round_border_black));
    }

    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.minivideo_audio_header_view,null);
        headerView=view.findViewById(R.id.no_effect_lay);
        voiceHeader=view.findViewById(R.id.voice_lay);
        selectView=headerView.findViewById(R.id.view_select);
        tvNoeffect=headerView.findViewById(R.id.tv_title);
        tvVoice=voiceHeader.findViewById(R.id.tv_title);
        ImageView ivCover=voiceHeader.findViewById(R.id.iv_cover);
        ivCover.setImageResource(R.drawable.minivideo_voice);
        tvVoice.setText("调音");
        tvNoeffect.setText("无配乐");

        // The default "-1" means nothing was saved yet and is handled the same as a saved
        // NO_EFFECT.
        String id=  PreferencesUtils.getString(App.app.getApplicationContext(),SpecialEffectEntity.getkey(getDataType()),"-1");
        if(id.equals(NO_EFFECT+"")||id.equals("-1")) {
            showSelectView();
        }
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onItemSelect(null,NO_EFFECT,getDataType());
                resetState();
                showSelectView();

            }
        });
        voiceHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other tile, this reports data type 0 instead of getDataType().
                callBack.onItemSelect(null,ADJUST_VOICE,0);
            }
        });
        return view;
    }

    private void showSelectView() {
        selectView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.minivideo_round_border_red));
    }


    @Override
    protected int getDataType() {
        return 2;
    }


}

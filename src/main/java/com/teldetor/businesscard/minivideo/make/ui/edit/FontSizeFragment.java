/*
 * Caption font size slider. Once the activity is created, the seek bar gets a range of 0 to 200
 * and starts at 100. Every later progress change is shown in the size label and passed as a float
 * to the font style listener's changeFontSize.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.mobilecard.R;

/**
 * 字体尺寸
 */
public class FontSizeFragment extends BaseFragment {

    @BindView(R.id.tv_cap_size)
    TextView tvCapSize;

    @BindView(R.id.sb_caption)
    SeekBar sbCaption;

    /**
     * Last size reported by the slider. It stays 0 until the user first moves the slider.
     */
    float captionSize;
    CaptionStyleFragment.FontStyleListener fontStyleListener;

    public void setFontStyleListener(CaptionStyleFragment.FontStyleListener fontStyleListener) {
        this.fontStyleListener = fontStyleListener;
    }

    public static FontSizeFragment newInstance(){
        Bundle args = new Bundle();
        FontSizeFragment fontSizeFragment = new FontSizeFragment();
        fontSizeFragment.setArguments(args);
        return fontSizeFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sbCaption.setMax(200);
        // The listener is attached after this call, so the starting value of 100 is neither shown
        // in the label nor sent to the listener.
        sbCaption.setProgress(100);
        sbCaption.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                captionSize = i;

                tvCapSize.setText(i+"");
                if (fontStyleListener!=null){
                    fontStyleListener.changeFontSize(captionSize);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.minivideo_caption_size;
    }
}

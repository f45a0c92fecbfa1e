/*
 * Caption text color picker that shows the shared palette as filled circles. It forwards each
 * picked NvsColor to the font style listener's changeFontColor and does nothing when no listener
 * has been set. newInstance creates it with an empty argument bundle.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.os.Bundle;

import com.meicam.sdk.NvsColor;

/**
 * 添加字幕 颜色选择
 */
public class FontColorFragment extends ColorFragment {


    CaptionStyleFragment.FontStyleListener fontStyleListener;

    public void setFontStyleListener(CaptionStyleFragment.FontStyleListener fontStyleListener) {
        this.fontStyleListener = fontStyleListener;
    }

    public static FontColorFragment newInstance(){
        Bundle args = new Bundle();
        FontColorFragment fontColorFragment = new FontColorFragment();
        fontColorFragment.setArguments(args);
        return fontColorFragment;
    }

    @Override
    public void onSelectColor(NvsColor color) {
        if (fontStyleListener!=null){
            fontStyleListener.changeFontColor(color);
        }
    }

    @Override
    protected boolean isFill() {
        return true;
    }


}

/*
 * Caption outline color picker that shows the shared palette as outlined circles. It forwards each
 * picked NvsColor to the font style listener's changeFontStrokeColor, and picks are dropped while
 * no listener is set. newInstance creates it with an empty argument bundle.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.os.Bundle;

import com.meicam.sdk.NvsColor;

public class FontColorStrokeFragment extends ColorFragment {


    CaptionStyleFragment.FontStyleListener fontStyleListener;

    public void setFontStyleListener(CaptionStyleFragment.FontStyleListener fontStyleListener) {
        this.fontStyleListener = fontStyleListener;
    }

    public static FontColorStrokeFragment newInstance(){
        Bundle args = new Bundle();
        FontColorStrokeFragment fontColorFragment = new FontColorStrokeFragment();
        fontColorFragment.setArguments(args);
        return fontColorFragment;
    }

    @Override
    public void onSelectColor(NvsColor color) {
        if (fontStyleListener!=null){
            fontStyleListener.changeFontStrokeColor(color);
        }
    }

    @Override
    protected boolean isFill() {
        return false;
    }

}

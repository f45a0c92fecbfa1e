/*
 * Builds text tabs from a list that may mix strings and integer ids, stamps each with the
 * configured selected text size, and hands the list to the parent adapter. The setters only store
 * styling values, and the selected size is read solely inside onPrepare, so it must be set before
 * tabs are prepared.
 */
package com.teldetor.library.tablayout.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TitleTabAdapter extends CommonTabAdapter {

    private List mTexts;

    private int mTextSelectedSize;

    /**
     * Construct a TitleTabAdapter.
     *
     * @param context
     * @param texts   a list of texts or a list of res ids.
     */
    public TitleTabAdapter(Context context, List texts) {
        super(context);
        this.mTexts = texts;
    }

    @Override
    public void onPrepare(ViewGroup container) {
        // Capacity equals the input size, but the result can hold fewer tabs when entries are
        // skipped.
        List<Tab> tabs = new ArrayList(mTexts.size());
        for (Object text : mTexts) {
            Tab tab;
            if (text instanceof String) {
                tab = newTextTab(String.valueOf(text));
            } else if (text instanceof Integer){
                tab = newTextTab((int) text);
            } else {
                // Entries that are neither String nor Integer are dropped silently, so the tab
                // count can be lower than the list size.
                continue;
            }
            // Copied per tab at build time, so a later setSelectedTitleSize call leaves existing
            // tabs unchanged until onPrepare runs again.
            tab.textSelectedSize = mTextSelectedSize;
            tabs.add(tab);
        }
        setTabs(tabs);
    }

    public void setSelectedColor(int selectedColor) {
        mTextSelectedColor = selectedColor;
    }

    public void setUnselectedColor(int unselectedColor) {
        mTextUnselectedColor = unselectedColor;
    }

    public void setTitleSize(int titleSize) {
        mTextSize = titleSize;
    }

    public void setSelectedTitleSize(int selectedSize) {
        mTextSelectedSize = selectedSize;
    }

    public void setBoldOnSelected(boolean bold) {
        this.mTextBoldOnSelected = bold;
    }

    public void setBoldOnUnselected(boolean bold) {
        this.mTextBoldOnUnselected = bold;
    }
}

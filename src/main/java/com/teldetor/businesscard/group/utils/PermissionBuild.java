/*
 * Builds a TipsView for a context. The view is created in the constructor, and each setter passes
 * its image id or text straight to it, so the calls can be chained.
 */
package com.teldetor.businesscard.group.utils;

import android.content.Context;

import com.teldetor.businesscard.widget.TipsView;

public class PermissionBuild {
    private int mImgId;
    private String mText;
    private TipsView mTipsView;
    private Context mContext;

    public PermissionBuild(Context context) {
        mContext = context;
        mTipsView = new TipsView(mContext);

    }

    public PermissionBuild setImgId(int id) {
        mImgId = id;
        mTipsView.setImage(mImgId);
        return this;
    }

    public PermissionBuild setText(String text) {
        mText = text;
        mTipsView.setText(mText);
        return this;
    }

    /**
     * Returns the view created in the constructor, so any setter called after build still changes
     * it.
     */
    public TipsView build() {
        return mTipsView;
    }
}

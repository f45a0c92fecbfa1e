package com.teldetor.businesscard.discovery.topic;

/**
 * 图片预览 of the old topic list: the same screen as topic.ui.ImagesPreview, with this package's
 * back and save click listeners.
 */
public class ImagesPreview extends com.teldetor.businesscard.topic.ui.ImagesPreview {

    @Override
    protected void bindButtons() {
        mBtnBack.setOnClickListener(new BackClickListener(this));
        mBtnSave.setOnClickListener(new SaveClickListener(this));
    }
}

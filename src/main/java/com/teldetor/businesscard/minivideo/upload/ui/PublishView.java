/*
 * Lets the presenter report whether publishing the item with a given key succeeded.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import com.teldetor.businesscard.base.view.BaseView;

/**
 * Describe：发布小视频
 */

public interface PublishView extends BaseView {

    void publish(String key,boolean isSuccess);
}

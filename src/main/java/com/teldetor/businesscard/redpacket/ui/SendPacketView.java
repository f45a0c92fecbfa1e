/*
 * Extends BaseView with one callback, uploadAdvCover, which receives a URL string.
 */
package com.teldetor.businesscard.redpacket.ui;

import com.teldetor.businesscard.base.view.BaseView;

public interface SendPacketView extends BaseView {
    void uploadAdvCover(String url);
}

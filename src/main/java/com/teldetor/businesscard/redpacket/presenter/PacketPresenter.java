/*
 * Declares the one presenter action: uploading an image chosen as a packet cover.
 */
package com.teldetor.businesscard.redpacket.presenter;

import com.teldetor.businesscard.upload.bean.ImageBean;

public interface PacketPresenter {
    void uploadAdvCover(ImageBean bean);
}

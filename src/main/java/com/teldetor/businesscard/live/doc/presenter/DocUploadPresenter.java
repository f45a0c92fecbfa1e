/*
 * Declares three data loads: from the network or database by document id, or from the gallery.
 */
package com.teldetor.businesscard.live.doc.presenter;

public interface DocUploadPresenter {
    void getDataNet(String docId);

    void getDataDB(String docId);

    void getDataGallery();
}

/*
 * Declares one document-edit request taking file, document and user ids plus a title.
 */
package com.teldetor.businesscard.live.doc.presenter;

public interface DocEditPresenter {

    void getDocEdit(String fileId, String docId, String userId, String title);

}

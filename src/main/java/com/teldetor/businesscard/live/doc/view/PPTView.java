/*
 * Screen contract for a document upload: it covers progress, completion, the progress maximum for
 * a key, the current document count, and display of a key's document list.
 */
package com.teldetor.businesscard.live.doc.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface PPTView extends BaseView {
    void onProgress(int count, String message);

    void onUploadFinish(int size, String tip);

    void setProgressMax(int max, String key);

    int getDocSize();

    void showDoc(List<ImageBean> list, String key);
}

/*
 * Declares the listener that UploadPPTService notifies with progress and a final result code per
 * upload key. BackBuilder is the event holder that is filled in before dispatch.
 */
package com.teldetor.businesscard.live.doc.utils;

import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface ServiceCallBack<T> {

    void onProgress(String groupKey, int count, int sum);

    void onFinish(String groupKey, List<T> data, int code);

    /**
     * type decides whether dispatch calls onProgress, using count and sum, or onFinish, using data
     * and code.
     */
    public class BackBuilder {
        public int type;
        public int count;
        public int sum;
        public List<ImageBean> data;
        public int code;

        public BackBuilder(int type) {
            this.type = type;
        }

    }
}

/*
 * Saves lists of ImageBean and reads back or deletes them by qyId.
 */
package com.teldetor.businesscard.live.provider;

import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

public interface DocDao {
    void saveDocCache(List<ImageBean> list);

    void deleteCache(String qyId);

    List<ImageBean> getLastDocCache(String qyId);
}

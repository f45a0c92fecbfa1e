package com.teldetor.businesscard.live.doc.provider;

import com.teldetor.businesscard.base.provider.BaseDao;
import com.teldetor.businesscard.upload.bean.ImageBean;

import java.util.List;

/**
 * @ClassName DocUploadDao
 */

public interface DocUploadDao extends BaseDao<ImageBean> {

    /**
     * 保存文档列表到数据库
     *
     * @param imageBeans
     */
    void saveToDB(List<ImageBean> imageBeans);

    /**
     * 获取数据
     *
     * @param groupId 群id
     * @return
     */
    List<ImageBean> findImageBeans(String groupId);

    /**
     * 删除所有
     */
    void deleteAll(String groupId);
}

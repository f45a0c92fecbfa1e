package com.teldetor.businesscard.minivideo.upload.provider;

import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;

import java.util.List;

/**
 * Local queries over stored mini video records: all records, records by circle id, and the record
 * count.
 */
public interface MiniUploadDao {

    /**
     * 查询所有
     *
     * @return 数据列表
     */
    List<MiniVideoBean> findAll();

    /**
     * 根据动态id查询所有
     * @param id
     * @return
     */
    List<MiniVideoBean> findAllByCircleId(String id);

    /**
     * 获取视频数据总数
     *
     * @return 数据总数
     */
    int countAll();


}

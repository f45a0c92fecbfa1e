package com.teldetor.businesscard.minivideo.upload.provider;

import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.upload.provider.UploadDao;

import java.util.List;

/**
 * 视频上传数据访问
 */

public interface MiniVideoUploadDao extends UploadDao<MiniVideoBean> {



    /**
     * 根据不同状态查询所有状态
     *
     * @param states 状态值
     * @return 对应状态的列表数据
     */
    List<MiniVideoBean> findAllByState(int... states);


    /**
     * 统计不同状态视频数量
     *
     * @param videoType 标签类型
     * @param status    状态值
     * @return
     */
    int countByState(String videoType, int... status);

    /**
     * 清空数据
     */
    void clearData();

    /**
     * 删除指定数据
     *
     * @param liveId 数据id
     */
    void deleteByLiveId(String liveId);
}

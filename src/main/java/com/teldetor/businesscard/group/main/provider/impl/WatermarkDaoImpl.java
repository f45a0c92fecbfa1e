/*
 * Stores group watermarks through the generic BaseDaoImpl and supplies each watermark's group id
 * as its id.
 */
package com.teldetor.businesscard.group.main.provider.impl;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;

/**
 * 群水印数据访问接口的实现
 * 
 */
public class WatermarkDaoImpl extends BaseDaoImpl<WatermarkBean> implements WatermarkDao {

    /**
     * Each watermark is identified by its group id.
     */
    @Override
    protected Object getId(WatermarkBean item) {
        return item.getGroupId();
    }
}

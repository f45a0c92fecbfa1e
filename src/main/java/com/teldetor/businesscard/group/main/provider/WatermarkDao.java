/*
 * Binds the generic BaseDao operations to WatermarkBean without adding methods.
 */
package com.teldetor.businesscard.group.main.provider;

import com.teldetor.businesscard.base.provider.BaseDao;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;

public interface WatermarkDao extends BaseDao<WatermarkBean> {}

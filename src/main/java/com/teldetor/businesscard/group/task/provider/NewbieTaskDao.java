/*
 * Storage contract for TaskBean rows, adding nothing to the generic BaseDao operations it
 * inherits.
 */
package com.teldetor.businesscard.group.task.provider;

import com.teldetor.businesscard.base.provider.BaseDao;
import com.teldetor.businesscard.group.task.bean.TaskBean;

public interface NewbieTaskDao extends BaseDao<TaskBean> {

}

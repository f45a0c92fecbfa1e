/*
 * Stores TaskBean rows and reads back the ones that belong to one group.
 */
package com.teldetor.businesscard.group.task.provider.impl;

import com.teldetor.businesscard.base.provider.impl.BaseDaoImpl;
import com.teldetor.businesscard.group.task.bean.TaskBean;
import com.teldetor.businesscard.group.task.provider.NewbieTaskDao;

import java.util.List;

public class NewbieTaskDaoImpl extends BaseDaoImpl<TaskBean> implements NewbieTaskDao {

    @Override
    protected Object getId(TaskBean entity) {
        return entity.id;
    }

    /**
     * Rows come back sorted by taskIndex ascending; a null groupId becomes the text "null" through
     * String.valueOf, and an id such as a'b is sent as a''b.
     */
    public List<TaskBean> getList(String groupId){
        // escape single quotes so the id stays inside the SQL string literal
        String safeGroupId = String.valueOf(groupId).replace("'", "''");
        return getDB().findAllByWhere(TaskBean.class, "groupId= '"+safeGroupId+"'", "taskIndex asc");
    }
}

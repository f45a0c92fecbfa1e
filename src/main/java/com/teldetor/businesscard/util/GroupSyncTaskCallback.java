/*
 * Persists a synced group list. Each ModelQZ in the request reached through task.owner.req is
 * saved or updated under its id. The request's lastQueryTime is then stored as text as the ModelQZ
 * sync marker.
 */
package com.teldetor.businesscard.util;

import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.ModelQZ;

class GroupSyncTaskCallback implements Callback<Object> {
    final GroupSyncTask task;

    GroupSyncTaskCallback(GroupSyncTask task) {
        this.task = task;
    }

    @Override
    public void execute(Object obj) {
        for (ModelQZ model : task.owner.req.data) {
            DBUtil.saveOrUpdate(model.id, model);
        }
        DBUtil.saveOrUpdateLastQueryTime(ModelQZ.class, null, "" + task.owner.req.lastQueryTime);
    }
}

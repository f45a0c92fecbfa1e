package com.teldetor.businesscard.util;

import android.os.AsyncTask;

import com.teldetor.businesscard.common.utils.DBUtil;

/**
 * Saves the synced groups and their query time in one transaction off the UI thread, then hands
 * the list to the caller's callback.
 */
final class GroupSyncTask extends AsyncTask<Void, Void, Void> {
    final GroupSyncCallback owner;

    GroupSyncTask(GroupSyncCallback owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        DBUtil.batchBlock(new GroupSyncTaskCallback(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (owner.callback != null) {
            owner.callback.execute(owner.req.data);
        }
    }
}

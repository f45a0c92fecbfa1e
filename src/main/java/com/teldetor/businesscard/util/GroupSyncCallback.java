/*
 * Handles a successful group-list reply. After the base success handling, an empty result list is
 * reported to the optional callback with null. A non-empty list is handed to a new GroupSyncTask
 * built around this object.
 */
package com.teldetor.businesscard.util;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;

final class GroupSyncCallback extends NetCallbackAdapter {
    final NetHelper.ReqGroup req;
    final Callback callback;

    GroupSyncCallback(String errorMsg, NetHelper.ReqGroup group, Callback callback) {
        super(errorMsg);
        this.req = group;
        this.callback = callback;
    }

    @Override
    public void onGetSucc() {
        super.onGetSucc();
        if (ListUtil.isEmpty(req.data)) {
            if (callback != null) {
                callback.execute(null);
            }
        } else {
            update();
        }
    }

    private void update() {
        new GroupSyncTask(this).execute();
    }
}

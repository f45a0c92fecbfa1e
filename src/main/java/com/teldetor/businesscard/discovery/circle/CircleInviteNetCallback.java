/*
 * Network callback that drives CircleInvite's load. On success CircleInvite builds its data, on
 * completion the loading view is hidden, and on failure or error a warning is shown. The warning
 * appears only while userCircleRels is still empty, so a list already on screen is kept rather
 * than covered by the message.
 */
package com.teldetor.businesscard.discovery.circle;

import android.os.AsyncTask;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class CircleInviteNetCallback extends NetCallbackAdapter {
    final CircleInvite circleInvite;
    final boolean loadAll;

    CircleInviteNetCallback(CircleInvite circleInvite, boolean loadAll) {
        this.circleInvite = circleInvite;
        this.loadAll = loadAll;
    }

    public void onComplete() {
        this.circleInvite.showLoadingDone();
    }

    public void onGetSucc() {
        this.circleInvite.buildData();
        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                return null;
            }
        }, new Void[0]);
    }

    public void onGetFaild() {
        // Failure and error differ only in the warning text they pass to showWarn.
        if (ListUtil.isEmpty(this.circleInvite.userCircleRels)) {
            this.circleInvite.showWarn("请求服务器失败，请稍候重试..");
        }
    }

    public void onGetError() {
        if (ListUtil.isEmpty(this.circleInvite.userCircleRels)) {
            this.circleInvite.showWarn("您当前的网络环境不稳定，请稍候重试..");
        }
    }
}

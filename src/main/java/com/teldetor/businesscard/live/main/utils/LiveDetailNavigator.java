/*
 * Opens the right live screen for a live item: the preview screen when its state is preview, and
 * otherwise the detail activity with the item's video size. One overload asks the server for the
 * current state first. The other decides from a LiveBean the caller already has.
 */
package com.teldetor.businesscard.live.main.utils;

import android.content.Context;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.http.observer.DialogEvent;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.bean.LiveStateBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;

public class LiveDetailNavigator {

    public static void start(final Context context, final String groupId, final int liveId, final String followerId) {
        new LiveProviderImpl().getStatus(groupId, liveId).bind(context)
                .subscribe(new ToastObserver<Result<LiveStateBean>>() {

                    {
                        if (context instanceof BaseView) {
                            addEvent(new DialogEvent<>((BaseView) context, null));
                        }
                    }

                    @Override
                    public void onSuccess(Result<LiveStateBean> response) {
                        if (LiveBean.isPreview(response.data.getState())) {
                            LivePreviewDetail.start(context, groupId, liveId, followerId);
                        } else {
                            LiveDetailActivity.start(context, groupId, liveId, followerId, response.data.getVideoSize());
                        }
                    }

                    @Override
                    public void onFailure(int code, String failureMsg) {
                        LiveDetailActivity.start(context, groupId, liveId, followerId, null);
                    }
                });
    }

    public static void start(Context context, LiveBean live, String followerId) {
        // Returns without navigating if either argument is null, and no request is made on this
        // path.
        if (context == null || live == null) {
            return;
        }
        if (LiveBean.isPreview(live.liveState)) {
            LivePreviewDetail.start(context, live.bizId, live.id, followerId);
        } else {
            LiveDetailActivity.start(context, live.bizId, live.id, followerId, live.getVideoSize());
        }
    }
}

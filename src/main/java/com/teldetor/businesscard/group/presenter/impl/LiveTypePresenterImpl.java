/*
 * Fetches live stream types through LiveManager with a callback wrapper around a request object,
 * then hands that request's parent type list to the view.
 */
package com.teldetor.businesscard.group.presenter.impl;

import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.presenter.LiveTypePresenter;
import com.teldetor.businesscard.group.view.LiveTypeView;
import com.teldetor.businesscard.live.type.provider.req.ReqLiveTypes;
import com.teldetor.businesscard.live.utils.LiveManager;

public class LiveTypePresenterImpl extends BasePresenterImpl<LiveTypeView> implements LiveTypePresenter {

    /**
     * Tag passed to LiveManager with each request made here.
     */
    public static final String HTTP_TAG = "LiveTypePresenterImpl";

    @Override
    public void getServerLiveType(String siteId) {
        // The network call fills this request object and the callback reads it, so it is declared
        // final for capture.
        final ReqLiveTypes req = new ReqLiveTypes();
        LiveManager.getLiveTypes(siteId, new NetCallbackWrapper(req) {
            @Override
            public void onGetSucc() {
                // Only parents is used, and it is read after the callback reports success.
                getView().initLiveTypeList(req.parents);
            }
        }, req, HTTP_TAG);
    }

}

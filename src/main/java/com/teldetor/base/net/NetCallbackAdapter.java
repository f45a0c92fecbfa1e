package com.teldetor.base.net;

/**
 * NetCallback that forwards to a set callback, or toasts the failure message when none is set;
 * the work is done by com.teldetor.businesscard.common.callback.NetCallbackAdapter.
 */
public class NetCallbackAdapter extends com.teldetor.businesscard.common.callback.NetCallbackAdapter {

    public NetCallbackAdapter() {
        super();
    }

    public NetCallbackAdapter(String errorMsg) {
        super(errorMsg);
    }

    public NetCallbackAdapter(String errorMsg, String faildMsg) {
        super(errorMsg, faildMsg);
    }
}

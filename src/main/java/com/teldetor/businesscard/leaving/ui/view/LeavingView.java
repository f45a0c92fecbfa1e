/*
 * Callbacks that report a list load succeeding or failing, with refresh and load-all flags or the
 * failed page, and the id of a posted message.
 */
package com.teldetor.businesscard.leaving.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.leaving.bean.LeavingBean;

import java.util.List;

public interface LeavingView extends BaseView {
    void onRequestListSuccess(List<LeavingBean> list, boolean isRefresh, boolean isLoadAll);
    void onRequestListFailure(boolean isRefresh, int page, String e);
    void onPostContentSuccess(String leavingId);
}

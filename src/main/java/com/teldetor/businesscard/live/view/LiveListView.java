/*
 * View contract for a paged live list: onSucceed delivers a page with empty and more flags, and
 * onComplete delivers only the more flag.
 */
package com.teldetor.businesscard.live.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

public interface LiveListView extends BaseView {
    
    void onSucceed(boolean isEmpty, boolean hasMore, List<LiveBean> list);

    void onComplete(boolean hasMore);

}

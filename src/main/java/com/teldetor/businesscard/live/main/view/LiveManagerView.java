/*
 * Reports a deleted live item's status string and list position to the view.
 */
package com.teldetor.businesscard.live.main.view;

import com.teldetor.businesscard.base.view.BaseView;

public interface LiveManagerView extends BaseView {
    void onDeleted(String liveStatus, int position);
}

/*
 * View contract that a presenter calls with the list of live entries to show as play records.
 */
package com.teldetor.businesscard.live.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

public interface LivePlayRecordView extends BaseView {

    void showPlayRecordView(List<LiveBean> list);

}

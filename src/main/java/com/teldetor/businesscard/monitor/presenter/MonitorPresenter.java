/*
 * Declares loading a group's device list and fetching cover snapshots for channels. Snapshots can
 * be fetched for a whole list or for an index range from start, inclusive, to end, exclusive.
 */
package com.teldetor.businesscard.monitor.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.ui.view.MonitorView;

import java.util.List;

public interface MonitorPresenter extends BasePresenter<MonitorView> {

    void requestDeviceList(String groupId);

    void capture(String accessToken, List<MonitorBean> items);

    void capture(String accessToken, List<MonitorBean> items, int start, int end);
}

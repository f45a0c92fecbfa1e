/*
 * Declares one entry point taking player Messages; the implementation maps their codes to view
 * callbacks.
 */
package com.teldetor.businesscard.monitor.presenter;

import android.os.Message;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.monitor.ui.view.MonitorPlayerView;

public interface MonitorPlayerPresenter extends BasePresenter<MonitorPlayerView> {

    boolean handleMessage(Message message);
}

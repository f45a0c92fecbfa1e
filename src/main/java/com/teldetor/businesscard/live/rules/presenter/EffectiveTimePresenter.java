/*
 * Contract for a presenter that fetches effective-time entries and delivers them to an
 * EffectiveTimeView.
 */
package com.teldetor.businesscard.live.rules.presenter;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.live.rules.view.EffectiveTimeView;

public interface EffectiveTimePresenter extends BasePresenter<EffectiveTimeView> {
    void getEffectiveTime();
}

/*
 * Callbacks for a reward-setting screen: receive the current reward entries, then learn when
 * saving finished.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.RewardBean;

import java.util.List;

public interface RewardSetView extends BaseView {
    void getTipData(List<RewardBean> tipBeans);

    void saveTipData();
}

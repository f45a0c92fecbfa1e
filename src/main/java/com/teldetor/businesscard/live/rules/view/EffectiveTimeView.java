/*
 * Callback through which a presenter delivers the effective-time entries it has loaded.
 */
package com.teldetor.businesscard.live.rules.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.rules.bean.EffectiveTimeBean;

import java.util.List;

public interface EffectiveTimeView extends BaseView {

    void getEffectiveTimeData(List<EffectiveTimeBean.EffectiveTimeEntity> list);
}

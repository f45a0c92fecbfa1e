/*
 * Callback interface through which a view receives a list of ZMEyesBean items.
 */
package com.teldetor.businesscard.zmeyes.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesBean;

import java.util.List;

public interface SecPrepareEyesView extends BaseView {

    void getZMEyesData(List<ZMEyesBean> zmEyesBeanList);
}

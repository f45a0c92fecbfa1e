/*
 * Single callback through which a presenter hands the screen its list of live-stream types.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.bean.TypeBean;

import java.util.List;

public interface LiveTypeView extends BaseView {

    //取得类型
    void initLiveTypeList(List<TypeBean> typeBeanList);

}

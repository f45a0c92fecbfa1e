/*
 * Callbacks SelectLabelActivity implements to receive the full label list and to learn that a save
 * succeeded.
 */
package com.teldetor.businesscard.label.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.label.bean.LabelBean;

import java.util.List;

public interface SelectLabelView extends BaseView{


    //返回全部标签
    void getAllLabel(List<LabelBean> beanList);

    //保存选择的标签
    void saveSelectLabel();
}

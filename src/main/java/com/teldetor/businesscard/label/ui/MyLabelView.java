/*
 * Callbacks MyLabelActivity implements to receive its loaded labels and to learn that a delete
 * finished.
 */
package com.teldetor.businesscard.label.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.label.bean.LabelBean;

import java.util.List;

public interface MyLabelView extends BaseView{


    //返回我的标签数据
    void getLabelData(List<LabelBean> beanList);

    //删除标签之后
    void deleteLabelData();
}

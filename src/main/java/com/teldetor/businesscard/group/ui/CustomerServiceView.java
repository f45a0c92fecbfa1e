/*
 * Callbacks the presenter uses to hand the activity loaded data, save success and an uploaded
 * image URL.
 */
package com.teldetor.businesscard.group.ui;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.CustomerServiceBean;

public interface CustomerServiceView extends BaseView {

    void getCustomerServiceData(CustomerServiceBean bean);

    void postCustomerServiceData();

    void uploadAdvCover(String url);

}

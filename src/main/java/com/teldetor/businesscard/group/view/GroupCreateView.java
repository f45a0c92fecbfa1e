/*
 * Callbacks for a group-creation screen: the created circle with an existence flag, expiry details
 * with two counts, and an upload result.
 */
package com.teldetor.businesscard.group.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.group.bean.CircleBean;

public interface GroupCreateView extends BaseView {

    void createComplete(CircleBean circleBean, boolean isExist);

    void setExpireTime(String expireTime, int total, int gratis);

    void uploadComplete(String async);
}

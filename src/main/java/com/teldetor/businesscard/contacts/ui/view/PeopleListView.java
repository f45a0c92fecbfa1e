/*
 * Callbacks for the people list screen: show the card-exchange view, send an exchange request,
 * open card details, or show a collect result on the given image and text views.
 */
package com.teldetor.businesscard.contacts.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.view.BaseView;

/**
 * 联系人列表界面视图
 *
 */
public interface PeopleListView extends BaseView {
     void showChageCardView(UserBean userBean);
     void sendChangedRequest(Boolean isPermission);
     void gotoCardDetail(UserBean userBean);
     void collectResult(boolean collect,ImageView collectIv,TextView collectTv);
}

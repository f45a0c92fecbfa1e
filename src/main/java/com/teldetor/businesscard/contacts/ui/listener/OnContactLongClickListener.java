/*
 * Handles long presses on a contact list. It maps the pressed position to a UserBean, shows a
 * selection dialog titled with that contact's name and holding one delete entry, and after a
 * confirmation dialog hands the contact to the presenter's cancleCollect. The data list, offset
 * flag and presenter come from the setters. Without data the press is not consumed, and without a
 * presenter confirming does nothing.
 */
package com.teldetor.businesscard.contacts.ui.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.contacts.presenter.MyContactsPresenter;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;

import java.util.List;

public class OnContactLongClickListener implements AdapterView.OnItemLongClickListener {

    private List<UserBean> mData;
    private Activity context;
    private boolean isRefreshListView;
    /**
     * The contact last long-pressed. The delete entry's click reads it when the entry is chosen.
     */
    UserBean userBean;
    private MyContactsPresenter presenter;

    public OnContactLongClickListener(Activity context) {
        this.context = context;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        if (ListUtil.isEmpty(mData)) {
            return false;
        }
        // With isRefreshListView set, position 3 reads mData index 2.
        int offset = 0;
        if (isRefreshListView) {
            offset = 1;
        }
        UserBean userBean = mData.get(position - offset);
        this.userBean = userBean;
        if (StringUtil.isBlank(userBean.getUserid())) {
            return false;
        }

        final SelectDialog dialog = new SelectDialog(context);
        dialog.setTitle(userBean.getName());
        dialog.addItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field rather than the local variable, so it uses the most recently
                // pressed contact.
                showConfirmDialog(OnContactLongClickListener.this.userBean);
                dialog.dismiss();
            }
        });
        dialog.show();

        // Returning true consumes the long press.
        return true;
    }

    /**
     * Two-button confirmation. The first button shows a message and closes. The second passes
     * userBean to the presenter's cancleCollect when a presenter is set, then closes.
     */
    protected void showConfirmDialog(final UserBean userBean) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("确定取消收藏");
        dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {

            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                ToastUtil.showMessage("正在取消收藏，请稍候..");
                dialog.dismiss();
            }
        }, "确定", new ConfirmDialog.OnConfirmDialogClickListener() {

            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                if (presenter != null) {
                    presenter.cancleCollect(userBean);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void setmData(List<UserBean> mData) {
        this.mData = mData;
    }

    public void setRefreshListView(boolean isRefreshListView) {
        this.isRefreshListView = isRefreshListView;
    }

    public void setPresenter(MyContactsPresenter presenter) {
        this.presenter = presenter;
    }
}

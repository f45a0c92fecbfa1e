/*
 * View contract that adds a loading dialog, shown with or without a message, plus short toast
 * messages.
 */
package com.teldetor.contract;

public interface DialogContract {

    interface View extends BaseContract.View {

        void showDialog();

        void showDialog(String message);

        void dismissDialog();

        void toast(String message);
    }
}

/*
 * Root of the view–presenter contracts: a marker View type and a Presenter that is bound to one
 * such view.
 */
package com.teldetor.contract;

public interface BaseContract {

    interface View {

    }

    interface Presenter<T extends View> {

        void bindView(T view);
    }
}

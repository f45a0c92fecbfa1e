/*
 * View contract for loading one object: success, failure, a missing result and request completion.
 */
package com.teldetor.contract;

public interface ObjectDataContract {

    interface View<T> extends DialogContract.View {

        void onSuccess(T data);

        void onFailure(String message);

        void showFailureMessage(String message);

        void onNotExisted();

        void onFinish();
    }
}

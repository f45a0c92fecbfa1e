/*
 * Contract for submitting one review decision as an id and integer state.
 */
package com.teldetor.businesscard.home.kindergarten.presenter;

public interface ChildApplyPresenter {
    void commitResult(String examineId, int examineState);
}

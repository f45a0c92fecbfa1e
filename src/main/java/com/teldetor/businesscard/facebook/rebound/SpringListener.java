/*
 * Declares four callbacks, each handed the Spring concerned: update, rest, activation, end-state
 * change.
 */
package com.teldetor.businesscard.facebook.rebound;

public interface SpringListener {

    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);

}

/*
 * Contract for handlers that see each event fanned out by SystemEventRegister.
 */
package com.teldetor.businesscard.common.event;

import com.teldetor.businesscard.common.utils.rxbus.Event;

public interface SystemEventReceiver {

    /**
     * @return 若返回true，则直接返回，不会再执行其它的实现。
     */
    public boolean onReceive(Event event);

}

/*
 * Routes every RxBus event through a fixed chain of SystemEventReceiver handlers. The chain is
 * filled once in the static initializer and holds a single join-group receiver. init subscribes to
 * the bus, and each event is offered to the receivers in list order until one of them reports that
 * it handled it.
 */
package com.teldetor.businesscard.common.event;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.utils.JoinGroupSystemEventReceiver;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SystemEventRegister {

    /**
     * Order matters: an earlier receiver that returns true hides the event from all later ones.
     */
    private static List<SystemEventReceiver> eventReceivers = new ArrayList<>(1);

    static {
        eventReceivers.add(new JoinGroupSystemEventReceiver());
    }

    public static void init() {
        // subscribeOn moves the subscription onto the io scheduler rather than the calling thread.
        RxBus.getDefault().toEvent().getActual()
             .subscribeOn(Schedulers.io())
             .subscribe(new Consumer<Event>() {
                 @Override
                 public void accept(Event event) throws Exception {
                     for (SystemEventReceiver eventReceiver : eventReceivers) {
                        // A true result consumes the event, and the loop stops there.
                        if (eventReceiver.onReceive(event)) {
                            return;
                        }
                     }
                 }
             });
    }

}

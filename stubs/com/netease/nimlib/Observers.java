// Stand-in for the NetEase NIM SDK: the internal list of observers of one event; events reach them on the main looper.
package com.netease.nimlib;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

public class Observers<T> {
    private final List<Observer<T>> list = new ArrayList<>();

    public synchronized void register(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    public void notify(final T event) {
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                List<Observer<T>> copy;
                synchronized (Observers.this) {
                    copy = new ArrayList<>(list);
                }
                for (Observer<T> observer : copy) {
                    observer.onEvent(event);
                }
            }
        });
    }
}

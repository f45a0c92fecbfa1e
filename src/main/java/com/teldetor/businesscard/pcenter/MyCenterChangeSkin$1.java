package com.teldetor.businesscard.pcenter;

class MyCenterChangeSkin$1 implements Runnable {

    final MyCenterChangeSkin activity;

    MyCenterChangeSkin$1(MyCenterChangeSkin activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mHandler.post(new MyCenterChangeSkin$1$1(this));
    }
}

package com.teldetor.businesscard.pcenter;

class MyCenterChangeSkin$1$1 implements Runnable {

    final MyCenterChangeSkin$1 parent;

    MyCenterChangeSkin$1$1(MyCenterChangeSkin$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.initData();
    }
}

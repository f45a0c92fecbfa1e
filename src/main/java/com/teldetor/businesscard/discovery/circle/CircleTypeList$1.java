package com.teldetor.businesscard.discovery.circle;

class CircleTypeList$1 implements Runnable {

    final CircleTypeList this$0;

    CircleTypeList$1(CircleTypeList circletypelist) {
        this.this$0 = circletypelist;
    }

    @Override
    public void run() {
        // Reloads the outer list from page 1, passing true as the first flag.
        this.this$0.getDataFromServer(true, 1);
    }
}

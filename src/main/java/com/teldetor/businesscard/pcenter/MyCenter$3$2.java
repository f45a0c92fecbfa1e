package com.teldetor.businesscard.pcenter;

class MyCenter$3$2 implements Runnable {

    final MyCenter$3 task;

    MyCenter$3$2(MyCenter$3 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.this$0.initData();
    }
}

package com.teldetor.businesscard.pcenter;

class MyCenter$3$1 implements Runnable {

    final MyCenter$3 task;

    MyCenter$3$1(MyCenter$3 task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (MyCenter.model != null) {
            task.this$0.refreshView();
            task.this$0.showLoadingDone();
        }
    }
}

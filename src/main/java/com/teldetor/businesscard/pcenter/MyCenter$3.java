package com.teldetor.businesscard.pcenter;

import android.os.AsyncTask;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;

/**
 * MyCenter's load of the cached card: reads the signed-in user's stored card into MyCenter.model
 * when none is held yet, posts MyCenter$3$1 (draw it) to the page's handler, then MyCenter$3$2
 * asks the server for the current card.
 */
class MyCenter$3 extends AsyncTask<Void, Void, Void> {
    final MyCenter this$0;

    MyCenter$3(MyCenter myCenter) {
        this.this$0 = myCenter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (MyCenter.model == null && App.app.getDB() != null) {
            try {
                MyCenter.model = App.app.getDB().findById(Constant.getUid(), ModelMyCenter.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this$0.mHandler.post(new MyCenter$3$1(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this$0.mHandler.post(new MyCenter$3$2(this));
    }
}

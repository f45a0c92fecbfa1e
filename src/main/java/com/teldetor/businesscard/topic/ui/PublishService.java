/*
 * Started service that reads the content id and image list extras from each start intent and
 * otherwise defers to Service's default start handling; onBind returns null, so it cannot be
 * bound.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PublishService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            intent.getStringExtra("mIdContent");
            intent.getStringArrayListExtra("mImgData");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

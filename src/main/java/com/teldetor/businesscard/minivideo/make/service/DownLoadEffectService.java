/*
 * Bound service whose binder forwards effect and licence download requests to a presenter that the
 * client attaches after binding. Every bind returns the same binder instance. Calls made before a
 * presenter is set are dropped without error.
 */
package com.teldetor.businesscard.minivideo.make.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.teldetor.businesscard.minivideo.make.presenter.EffectDownloadPresenter;
import com.teldetor.businesscard.minivideo.make.presenter.impl.EffectDownLoadPresenterImpl;

/**
 * 下载动效服务
 */

public class DownLoadEffectService extends Service {

    /**
     * Created together with the service, so all bound clients share this one binder and the
     * presenter set on it.
     */
    DownLoadBinder mBinder = new DownLoadBinder();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class DownLoadBinder extends Binder implements EffectDownloadPresenter {
        EffectDownLoadPresenterImpl downLoadPresenter;

        public void setDownLoadPresenter(EffectDownLoadPresenterImpl presenterImpl) {
            downLoadPresenter = presenterImpl;
        }

        public EffectDownLoadPresenterImpl getDownLoadPresenter() {
            return downLoadPresenter;
        }

        @Override
        public void downloadEffect(String name,String url, String path) {
            // With no presenter set, the request is ignored, not queued.
            if (downLoadPresenter!=null)
            {
                downLoadPresenter.downloadEffect(name,url,path);
            }
        }

        @Override
        public void downloadEffectLic(String name,String url, String path) {
            if (downLoadPresenter!=null)
            {
                downLoadPresenter.downloadEffectLic(name,url,path);
            }
        }
    }

}

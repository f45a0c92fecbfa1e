/*
 * Download observer that doubles as a progress listener. The constructor registers a DownloadEvent
 * keyed by the URL, and a progress error is reported through that event as failure code -1 with no
 * message.
 */
package com.teldetor.base.http.observer;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.listener.OnProgressListener;
import com.teldetor.base.http.observer.event.DownloadEvent;

import okhttp3.ResponseBody;

public abstract class DownloadObserver extends ResponseObserver<Result<ResponseBody>> implements OnProgressListener {

    private DownloadEvent mEvent;

    public DownloadObserver(String url) {
        super();
        mEvent = new DownloadEvent(url, this);
        addEvent(mEvent);
    }

    @Override
    public void onError(String url, Throwable error) {
        mEvent.onFailure(-1, null);
    }
}

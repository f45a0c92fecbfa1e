/*
 * Downloads effect packages and their license files through one shared, lazily created instance.
 * Progress uses a single 0–1000 scale: the license fills the first 10 units and the effect package
 * the remaining 990. Each DownloadUtil download first stores the file name without its extension
 * under DOWN_KEY in preferences. It then reports progress, success or failure both to the attached
 * view and as RxBus events, and success or failure empties downMap and blanks the stored key. A
 * separate down method streams a file through DownloadService with RxJava and reports only to the
 * view.
 */
package com.teldetor.businesscard.minivideo.make.presenter.impl;

import android.util.Log;

import com.teldetor.base.http.observer.DownloadObserver;
import com.teldetor.base.http.observer.OnDownloadConsumer;
import com.teldetor.base.http.service.DownloadService;
import com.teldetor.base.util.FileUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.Requester;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.make.entity.DownEvent;
import com.teldetor.businesscard.minivideo.make.presenter.EffectDownloadPresenter;
import com.teldetor.businesscard.minivideo.make.utils.DownloadUtil;
import com.teldetor.businesscard.minivideo.make.view.EffectDownloadView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class EffectDownLoadPresenterImpl extends BasePresenterImpl<EffectDownloadView>
        implements EffectDownloadPresenter {

    private static final String TAG = "EffectDownLoadPresenter";

    DownloadService service;
    /**
     * Nothing in this class puts entries here; it is only cleared when a download ends and is
     * exposed through getDownMap.
     */
    private Map<String, String> downMap;

    //进度最大值
    public static final int PROGRESS_MAX_VALUE = 1000;
    /**
     * Declared volatile so that the double-checked test in get sees a fully constructed instance
     * from any thread.
     */
    private static volatile EffectDownLoadPresenterImpl instance;
    //授权文件占整个进度的份额
    public static final float LIC_PROGRESS = 10;
    //特效资源占整个进度的份额
    public static final float EFFECT_PROGRESS = PROGRESS_MAX_VALUE - LIC_PROGRESS;
    //当前在下载的key
    public static String DOWN_KEY = "down_effect_key";

    private EffectDownLoadPresenterImpl() {
        downMap = new HashMap<>();
        service = Requester.get().create(DownloadService.class);
    }

    public Map<String, String> getDownMap() {
        return downMap;
    }


    /**
     * Double-checked locking: the outer null test skips the lock after the first call, and the
     * inner test keeps two threads from both constructing an instance.
     */
    public static EffectDownLoadPresenterImpl get() {
        if (instance == null) {
            synchronized (EffectDownLoadPresenterImpl.class) {
                if (instance == null) {
                    instance = new EffectDownLoadPresenterImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void downloadEffect(String effectDownloadUrl, String savaPath, String name) {
        // If the directory can't be made, nothing is saved, no download starts and no callback
        // fires.
        if (FileUtil.mkdir(savaPath)) {
            // Stored before the download starts, so the key stays set for the whole transfer until
            // clear blanks it.
            save(name);
            DownloadUtil.get().download(effectDownloadUrl, savaPath, name, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    // The first argument is false here and true in the license path; this tells
                    // the view, and the DownEvent, which of the two downloads finished.
                    if (mView != null) {
                        mView.onDownLoadResult(false, true);
                    }
                    DownEvent event = new DownEvent(false, true);
                    RxBus.getDefault().post(new Event<>("progress_success", event));
                    clear();
                }


                /**
                 * @param progress 下载进度
                 */
                @Override
                public void onDownloading(int progress) {
                    Log.d(TAG, "onDownloading() called with: progress = [" + progress + "]");
                    // The view update is skipped while there is no activity or it is finishing,
                    // but the RxBus event below is posted either way.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (mView != null) {
                            // Maps the percentage 0–100 onto 10–1000: at 50 percent, 50 / 100 ×
                            // 990 + 10 = 505.
                            mView.onDownloadChanged((int) (progress / 100f * EFFECT_PROGRESS + LIC_PROGRESS));
                        }
                    }
                    RxBus.getDefault().post(new Event<>("progress_update", (int) (progress / 100f * EFFECT_PROGRESS + LIC_PROGRESS)));
                }

                @Override
                public void onDownloadFailed() {
                    if (mView != null) {
                        mView.onFailed();
                        Log.d(TAG, "onDownloadFailed() called");
                    }
                    RxBus.getDefault().post(new Event<>("progress_failed"));
                    clear();
                }
            });
        }
    }

    public void save(String name) {
        // Strips the last extension, so "effect.zip" gives "effect" and "a.b.zip" gives "a.b". A
        // name with no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        PreferencesUtils.putString(App.app.getApplicationContext(), DOWN_KEY, name.substring(0, name.lastIndexOf(".")));
        Log.d("TAG_DOWNLOAD", "save() called with: name = [" + name.substring(0, name.lastIndexOf(".")) + "]");
    }

    /**
     * Called on success and on failure of both DownloadUtil downloads, but not by down; it blanks
     * DOWN_KEY rather than removing it.
     */
    private void clear() {
        downMap.clear();
        PreferencesUtils.putString(App.app.getApplicationContext(), DOWN_KEY, "");
        Log.d("TAG_DOWNLOAD", "clear() called");
    }

    /**
     * Creates no directory, calls neither save nor clear, and posts no RxBus events. The request
     * and the OnDownloadConsumer file write run on an io thread, and the callbacks arrive on the
     * main thread.
     */
    public void down(String downUrl, String savePath, String name) {
        service.download(downUrl)
                .subscribeOn(Schedulers.io())
                .doOnNext(new OnDownloadConsumer(savePath, name))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadObserver(downUrl) {
                    @Override
                    public void onProgressUpdate(long bytesRead, long contentLength, boolean done) {
                        Log.d(TAG, "onProgressUpdate() called with: bytesRead = [" + bytesRead + "], contentLength = [" + contentLength + "], done = [" + done + "]");
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (mView != null) {
                                // Scales the byte fraction onto 10–1000, so 500 of 1000 bytes
                                // gives 0.5 × 990 + 10 = 505. A contentLength of 0 makes the float
                                // division Infinity or NaN, which cast to int give
                                // Integer.MAX_VALUE or 0.
                                mView.onDownloadChanged((int) (bytesRead / (float) contentLength * EFFECT_PROGRESS + LIC_PROGRESS));
                            }
                            // Completion is reported only when the activity check passes, so a
                            // finishing activity never hears that the download is done.
                            if (done) {
                                if (mView != null) {
                                    mView.onDownLoadResult(false, done);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Runs the base failure handling first, then tells the view under the same
                        // activity check used for progress.
                        super.onFailure(code, message);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (mView != null) {
                                mView.onFailed();
                            }
                        }
                    }
                });
    }

    @Override
    public void downloadEffectLic(String downloadLicenseUrl, String savaPath, String name) {
        if (FileUtil.mkdir(savaPath)) {
            save(name);
            StringBuffer stringBuffer = new StringBuffer(savaPath).append(name);
            if (FileUtil.mkdir(savaPath)) {
                DownloadUtil.get().download(downloadLicenseUrl, savaPath, name, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        if (mView != null) {
                            mView.onDownLoadResult(true, true);
                        }
                        DownEvent event = new DownEvent(true, true);
                        RxBus.getDefault().post(new Event<>("progress_success", event));
                        clear();
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Log.d(TAG, "onDownloading() called with: progress = [" + progress + "]");
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (mView != null) {
                                // The license fills only 0–10 of the scale: at 50 percent, 50 /
                                // 100 × 10 = 5, and the effect range starts where this one ends,
                                // at 10.
                                mView.onDownloadChanged((int) (progress / 100f * LIC_PROGRESS));
                            }
                        }
                        RxBus.getDefault().post(new Event<>("progress_update", (int) (progress / 100f * LIC_PROGRESS)));
                    }

                    @Override
                    public void onDownloadFailed() {
                        if (mView != null) {
                            mView.onFailed();
                        }
                        RxBus.getDefault().post(new Event<>("progress_failed"));
                        clear();
                    }
                });
            }
        }
    }

}

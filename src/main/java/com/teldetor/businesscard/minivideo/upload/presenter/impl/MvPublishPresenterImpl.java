/*
 * Publishes a mini video through the injected upload provider and announces the outcome in two
 * ways. It posts a PUBLISH_COMPLETED event on the RxBus for any subscriber, and it calls the
 * attached PublishView when one is attached. A success event carries the server's liveId and the
 * video's key, while failure events carry only the failure flag. Request failures are also
 * reported to Bugly.
 */
package com.teldetor.businesscard.minivideo.upload.presenter.impl;

import android.util.Log;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ToastObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.upload.presenter.MvPublishPresenter;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniVideoUploadProviderImpl;
import com.teldetor.businesscard.minivideo.upload.ui.PublishView;
import com.teldetor.businesscard.third.bugly.BuglyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MvPublishPresenterImpl extends BasePresenterImpl<PublishView> implements MvPublishPresenter {
    private static final String TAG = "MvPublishPresenterImpl";
    /**
     * The provider is supplied by the constructor rather than created here, so callers choose
     * which instance is used.
     */
    MiniVideoUploadProviderImpl mVideoUploadProvider;//视频上传数据提供实体

    /**
     * One event name serves every outcome; subscribers tell them apart by the "success" entry, "0"
     * for success and "-1" for failure.
     */
    public static final String PUBLISH_COMPLETED = "publish_completed";

    public MvPublishPresenterImpl(MiniVideoUploadProviderImpl provider) {
        mVideoUploadProvider = provider;
    }

    @Override
    public void publish(final MiniVideoBean miniVideoBean) {
        // The request is subscribed without thread switching or lifecycle binding, so the
        // callbacks can arrive after the view has detached; this is why each view call checks
        // mView for null.
        mVideoUploadProvider.publishMiniVideo(miniVideoBean.groupId,
                miniVideoBean.getUrl(), miniVideoBean.getDesc(),
                miniVideoBean.getCover(), miniVideoBean.getTitle())
                .subscribe(new ToastObserver<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        super.onSuccess(result);
                        // A delivered response still counts as a failure unless its code is 0.
                        if (result.code == 0) {
                            Log.i(TAG, "onSuccess: 发布成功");
                            Event event = new Event(PUBLISH_COMPLETED);
                            event.put("success", "0");
                            Log.i(TAG, "onSuccess: 返回liveiD = " + result.data);
                            // If result.data is not JSON containing a liveId, the JSONException
                            // skips both the event post and the view callback, and only the stack
                            // trace is printed.
                            try {
                                event.put("liveId", new JSONObject(result.data).get("liveId"));
                                event.put("key", miniVideoBean.getKey());
                                RxBus.getDefault().post(event);
                                if (mView != null) {
                                    mView.publish(miniVideoBean.getKey(),true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i(TAG, "onSuccess: 发布失败");
                            Event event = new Event(PUBLISH_COMPLETED);
                            // Unlike the success event, this one has no liveId or key entry.
                            event.put("success", "-1");
                            RxBus.getDefault().post(event);
                            if (mView != null) {
                                mView.publish(miniVideoBean.getKey(),false);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        Log.i(TAG, "onFailure: 发布失败");
                        // Request failures, unlike a response with a non-zero code, are also sent
                        // to Bugly along with the code and message.
                        BuglyUtils.postCatchedException(new Throwable("发布短视频失败：code=" + code + "***msg=" + msg));
                        Event event = new Event(PUBLISH_COMPLETED);
                        event.put("success", "-1");
                        RxBus.getDefault().post(event);
                        if (mView != null) {
                            mView.publish(miniVideoBean.getKey(),false);
                        }
                    }
                });
    }
}

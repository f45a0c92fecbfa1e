/*
 * Loads a group's device list for the view and fetches cover snapshots for channels, caching each
 * snapshot URL under a device-and-channel key. requestDeviceList replaces the held list on a
 * non-empty result and calls onNoDevice otherwise. capture builds one snapshot request for each
 * channel in the index range that has no cached URL and passes MonitorManager.isChannelEnable. It
 * merges those requests, stores each successful URL in mImgs, and hands the whole map to the view
 * once every request has finished. The map lives as long as the presenter, so this instance does
 * not fetch a channel again once its snapshot has succeeded.
 */
package com.teldetor.businesscard.monitor.presenter.impl;

import android.support.v4.util.ArrayMap;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.http.transformer.ThreadTransformer;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.businesscard.monitor.presenter.MonitorPresenter;
import com.teldetor.businesscard.monitor.provider.MonitorProvider;
import com.teldetor.businesscard.monitor.provider.impl.MonitorProviderImpl;
import com.teldetor.businesscard.monitor.ui.view.MonitorView;
import com.teldetor.businesscard.monitor.utils.MonitorManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MonitorPresenterImpl extends BasePresenterImpl<MonitorView> implements MonitorPresenter {

    /**
     * The view receives this same list object, so each later clear and addAll changes the list it
     * holds.
     */
    private List<MonitorBean> mItems = new ArrayList<>();
    /**
     * Snapshot cache keyed by createImgKey, with picUrl as the value. Entries are only added, and
     * an entry's presence is what makes capture skip a channel.
     */
    private Map<String, String> mImgs = new ArrayMap<>();
    private MonitorProvider mMonitorProvider = new MonitorProviderImpl();

    @Override
    public void requestDeviceList(String groupId) {
        mMonitorProvider.deviceList(groupId)
                .bind(getView())
                .subscribe(new ResponseObserver<Result<List<MonitorBean>>>() {
                    @Override
                    public void onSuccess(Result<List<MonitorBean>> response) {
                        // On an empty result mItems keeps its earlier devices, and only onNoDevice
                        // is called.
                        if (ListUtil.isEmpty(response.data)) {
                            getView().onNoDevice();
                        } else {
                            // The list is cleared and refilled in place rather than reassigned, so
                            // the reference the view holds stays current.
                            mItems.clear();
                            mItems.addAll(response.data);
                            getView().onRequestDeviceSuccess(mItems);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        getView().onRequestDeviceFailure(code, msg);
                    }
                });
    }

    @Override
    public void capture(String accessToken, List<MonitorBean> items) {
        // Covers the whole list, indices 0 up to ListUtil.getSize(items), exclusive.
        capture(accessToken, items, 0, ListUtil.getSize(items));
    }

    @Override
    public void capture(String accessToken, List<MonitorBean> items, int start, int end) {
        // Only an empty list and negative bounds stop here. When start is at least end nothing is
        // built, and end must not exceed items.size(), since items.get is called for each index
        // below end.
        if (ListUtil.isEmpty(items) || start < 0 || end < 0) {
            return;
        }

        // Capacity is sized for the whole list even when only a range is used; it is only a hint.
        List<Observable<Result<MonitorBean>>> observableList = new ArrayList<>(items.size());// 预先构建空间
        for (int i = start; i < end; i++) {
            MonitorBean item = items.get(i);

            // 已经获取过图片的或者不可用的监控就不获取图片了
            if (!mImgs.containsKey(createImgKey(item)) && MonitorManager.isChannelEnable(item)) {
                observableList.add(buildObservable(accessToken, item));
            }
        }

        if (ListUtil.isEmpty(observableList)) {
            return;
        }

        // mergeDelayError runs every request and holds back any error until the rest finish.
        // onErrorReturnItem then swaps that error for an empty Result and completes, so onComplete
        // still fires and the view still gets the map.
        Observable.mergeDelayError(observableList)
                .onErrorReturnItem(new Result<MonitorBean>())// 避免有抛出异常中断后面的执行
                .compose(new ThreadTransformer<Result<MonitorBean>>())
                .subscribe(new Observer<Result<MonitorBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result<MonitorBean> data) {
                        // Only code 0 with non-null data is cached; failures built in
                        // buildObservable carry no data and are dropped here.
                        if (data.code == 0 && data.data != null) {// 只关注有效获取的图片
                            mImgs.put(createImgKey(data.data), data.data.picUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    // This runs once after all merged requests end, and it passes the whole cache,
                    // including earlier captures, not just this call's results.
                    @Override
                    public void onComplete() {
                        // 全部请求完毕
                        getView().onCapture(mImgs);
                    }
                });
    }

    /* ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ private ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~*/

    private Observable<Result<MonitorBean>> buildObservable(String accessToken, MonitorBean bean) {
        // zip pairs the single snapshot response with the bean it was requested for, so the
        // combining function knows which channel the URL belongs to.
        return Observable.zip(mMonitorProvider.capture(accessToken, bean.deviceSerial, bean.channelNo).bindLifecycle(getView()),
                Observable.just(bean),
                new BiFunction<Result<String>, MonitorBean, Result<MonitorBean>>() {

                    @Override
                    public Result<MonitorBean> apply(Result<String> response, MonitorBean item) throws Exception {
                        Result<MonitorBean> output = new Result<>();
                        // A failed response leaves output as a fresh Result with no data. On
                        // success, onNext caches only when output.code is 0, so this step relies
                        // on copy carrying the response's code into output.
                        if (response.code == 0) {
                            response.copy(output);// 复制结果到新类
                            // The caller's bean is changed in place, so the list items the view
                            // holds see the new picUrl too.
                            item.picUrl = response.data;// 将新的url替换到目标对象
                            output.data = item;
                        }

                        return output;
                    }
                });
    }

    private String createImgKey(MonitorBean bean) {
        // Joins the serial and channel with "_"; for example, serial ABC and channel 1 give
        // "ABC_1", and a null field becomes "null".
        return bean.deviceSerial + "_" + bean.channelNo;
    }
}

/*
 * Exposes three network helpers on one shared instance. Each call builds a fresh provider, passes
 * the caller's arguments to its request method, applies bindThread to the returned stream and
 * subscribes the caller's observer. Results and errors therefore arrive only through that
 * observer. No state is kept between calls, so the methods can be called in any order.
 */
package com.teldetor.businesscard.zmeyes.utils;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesVideoPiceBean;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;
import com.teldetor.businesscard.zmeyes.provider.impl.ZMEyesProviderImpl;

import java.util.List;

public class ZMEyesActionUtil {

    /**
     * 获取单例对象
     */
    public synchronized static ZMEyesActionUtil getInstance(){
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder{
        private static final ZMEyesActionUtil INSTANCE = new ZMEyesActionUtil();
    }

    /**
     * 获取回看视频原片段集合
     * @param device_id
     * @param startTime
     * @param endTime
     * @param observer
     */
    public void getZMEyesVideoPice(String device_id, String startTime,String endTime,
                                      ResponseObserver<Result<List<ZMEyesVideoPiceBean>>> observer){
        // A new provider is made on every call and nothing is returned; the outcome reaches the
        // caller only through the observer.
        new ZMEyesProviderImpl()
                .getZMEVideoPice(device_id, startTime, endTime)
                .bindThread()
                .subscribe(observer);
    }


    /**
     * 流媒体指令直播控制
     * @param liveId
     * @param action
     * @param watcher
     * @param observer
     */
    public void liveControl(String liveId, int action, int watcher, ResponseObserver<Result<String>>observer){
        // liveId, action and watcher go to the live provider unchanged; what the action values
        // mean is decided there.
        new LiveProviderImpl()
                .liveControl(liveId, action, watcher)
                .bindThread()
                .subscribe(observer);
    }


    /***
     * 获取观看记录集合
     * @param device_id
     * @param startTime
     * @param endTime
     * @param observer
     */
    public void getZMEWatchList(String device_id, String startTime,String endTime,
                                   ResponseObserver<Result<List<ZMEyesWatchBean>>> observer){
        new ZMEyesProviderImpl()
                .getZMEyesWatchList(device_id, startTime, endTime)
                .bindThread()
                .subscribe(observer);
    }
}

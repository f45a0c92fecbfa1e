package com.teldetor.businesscard.live.main.ui.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

/**
 * View callbacks for the live list screen: the live types, paged list results and list failures.
 */
public interface LiveListView extends BaseView {

    /**
     * 获取类型成功
     */
    void onRequestLiveTypes(List<TypeBean> liveTypes);

    /**
     * 获取直播列表成功
     * @param dataList 直播数据
     * @param clear true清空触发直播，false保留
     * @param hasNextPage true有下一页，false反之
     */
    void onRequestLiveListSuccess(List<LiveBean> dataList, boolean clear, boolean hasNextPage);

    /**
     * 获取直播列表失败
     * @param clear true清空触发直播，false保留
     * @param errorCode 错误码
     * @param failureMsg 错误信息
     */
    void onRequestLiveListFailure(boolean clear, int errorCode, String failureMsg);



}

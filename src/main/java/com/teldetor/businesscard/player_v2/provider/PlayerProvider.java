/*
 * Contract for asking the server whether a live stream, given its id, is currently streaming.
 */
package com.teldetor.businesscard.player_v2.provider;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observable.ObservableWrapper;

public interface PlayerProvider {

    //查询直播文件是否存在
    ObservableWrapper<Result<Void>> checkLiveIsStreaming(String streamId);

}

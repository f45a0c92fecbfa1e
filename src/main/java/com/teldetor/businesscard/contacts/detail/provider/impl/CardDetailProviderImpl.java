/*
 * Builds the HTTP requests behind the card-detail screen and reads a cached profile from the local
 * database. Each network method fills a string parameter map and creates a response holder. It
 * hands both to NetAsynTask with a CallbackCompat that ties the holder to the caller's callback.
 * Only the profile fetch is tagged with CardDetailsActivity.HTTP_TAG; the write requests are sent
 * without a tag.
 */
package com.teldetor.businesscard.contacts.detail.provider.impl;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.CallbackAdapter;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.provider.CardProvider;
import com.teldetor.businesscard.contacts.detail.provider.req.RequestOtherCenterV2;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class CardDetailProviderImpl implements CardProvider {
    @Override
    public void getCardDetailData(String friendUserId, final CallbackAdapter<UserProfileV2Bean> callback) {
        RequestOtherCenterV2 profileBean = new RequestOtherCenterV2();
        Map<String, String> params = new HashMap<>();
        // Fixed values sent with every profile fetch; only targetUserIds varies per call.
        params.put("type", "1");
        params.put("targetUserIds", friendUserId);
        params.put("page", "cardIndex");
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/basic"
                , params, new CallbackCompat<>(profileBean, callback)
                , profileBean, CardDetailsActivity.HTTP_TAG);
    }

    @Override
    public void getCacheData(String id, final CallbackAdapter<UserProfileV2Bean> callback) {
        // The lookup runs on the calling thread and calls back before returning. With a null or
        // empty id the callback is never called, so the caller gets no response at all. A missing
        // record is passed on as whatever findById returns.
        if (StringUtil.isNotEmpty(id)) {
            callback.onSuccess(App.getAppLike().getDB().findById(id, UserProfileV2Bean.class));
        }
    }

    @Override
    public void doCollect(String id, String type, final String oldAction, final CallbackAdapter<Void> callback) {
        ReqResult req = new ReqResult();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // oldAction selects the method on the same attention endpoint: "1" sends PUT with key
        // targetIds, "2" sends DELETE with key targetId. Any other value sends nothing, and the
        // callback never fires.
        if ("1".equals(oldAction)) {//收藏
            params.put("targetIds", id);
            String url = Constant.url_base + "api/zm/w/attention";
            NetAsynTask.connectByPut(url, params, new CallbackCompat<>(req, callback), req);
        } else if ("2".equals(oldAction)) {//取消收藏
            params.put("targetId", id);
            String url = Constant.url_base + "api/zm/w/attention";
            NetAsynTask.connectByDelete(url, params, new CallbackCompat<>(req, callback), req);
        }
    }

    @Override
    public void intoFriend(String friendUserId, CallbackAdapter<Void> callback) {
        ReqResult req = new ReqResult();
        Map<String, String> params = new HashMap<>();
        params.put("targetId", friendUserId);
        // PUT to the card exchange endpoint, carrying only the target's id.
        NetAsynTask.connectByPut(Constant.url_base + "api/zm/w/card/exchange", params, new CallbackCompat<>(req, callback), req);
    }

    @Override
    public void putLike(String targetId, String type, String bType, String author, CallbackAdapter<Void> callback) {
        ReqResult req = new ReqResult();
        Map<String, String> params = new HashMap<>();
        // All four values go in as given; HashMap stores a null argument as a null value.
        params.put("targetId", targetId);
        params.put("type", type);
        params.put("bType", bType);
        params.put("author", author);
        // Unlike the other requests here, this URL is absolute and does not use Constant.url_base.
        String url = "https://m.app.example/api/zm/w/laud/";
        NetAsynTask.connectByPut(url, params, new CallbackCompat<>(req, callback), req);
    }
}

/*
 * Serves the group detail screen by mixing local lookups with server requests. Cache reads and the
 * mini-video count run on the calling thread and answer the view at once. Invite, banner and
 * watermark requests are bound to the view and answer in their observers. The watermark result is
 * stored through WatermarkDao instead of reaching the view, and the ranking upload reports nothing
 * back.
 */
package com.teldetor.businesscard.group.main.presenter.impl;

import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.presenter.GroupDetailPresenter;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.WatermarkDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupDetailView;
import com.teldetor.businesscard.group.provider.GroupProvider;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.group.shop.provider.ShopProvider;
import com.teldetor.businesscard.group.shop.provider.impl.ShopProviderImpl;
import com.teldetor.businesscard.live.provider.LiveProvider;
import com.teldetor.businesscard.live.provider.impl.LiveProviderImpl;
import com.teldetor.businesscard.minivideo.upload.provider.MiniUploadDao;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniUploadDaoImpl;

public class GroupDetailPresenterImpl extends BasePresenterImpl<GroupDetailView> implements GroupDetailPresenter {

    private GroupProvider mGroupProvider = new GroupProviderImpl();
    private ShopProvider mShopProvider = new ShopProviderImpl();
    private LiveProvider mLiveProvider = new LiveProviderImpl();
    private MiniUploadDao mMiniUploadDao = new MiniUploadDaoImpl();
    private GroupDao mGroupDao = new GroupDaoImpl();
    private WatermarkDao mWatermarkDao = new WatermarkDaoImpl();

    @Override
    public void loadCache(String id) {
        // The full profile is tried first and its basic part reused. Only when no profile is
        // stored is the basic record looked up alone, so both view arguments are null for an
        // unknown id.
        GroupProfileBean profile = mGroupDao.findGroupById(id);
        GroupBean groupBean = profile != null ? profile.basic : mGroupDao.findBasicById(id);
        getView().onLoadCache(profile, groupBean);
    }

    @Override
    public void requestInvite(final String groupid) {
        // Passes the literal "3" and two null arguments to the provider. The view gets the display
        // flag, content text and redirect URL read from the map result by key.
        mGroupProvider.getEnableShowSfCard("3", groupid, null, null)
                .bind(getView()).subscribe(new ResponseObserver<MapResult>(){
            @Override
            public void onSuccess(MapResult success) {
                super.onSuccess(success);
                boolean display = success.getBoolean("isDisplay");
                String content = success.getString("content");
                String redirectUrl = success.getString("redirectUrl");
                getView().onRequestInvite(display,content,redirectUrl);
            }
        });
    }

    @Override
    public void uploadRanking(String id, String ranking) {
        // The empty observer means neither success nor failure reaches the view.
        mGroupProvider.uploadRanking(id,ranking)
                .bind(getView()).subscribe(ResponseObserver.emptyObserver());
    }

    @Override
    public void requestBanner(String circleid) {
        mShopProvider.getProduct(circleid,null)
                .bind(getView()).subscribe(new ResponseObserver<Result<ShopBean>>(){
            @Override
            public void onSuccess(Result<ShopBean> success) {
                // A successful response without data is dropped, so the view only hears about a
                // banner when a product bean came back.
                if(success.data != null){
                    getView().onRequestBanner(success.data);
                }
            }
        });
    }

    @Override
    public void countMiniVideoUploading(String circleid) {
        // Counts stored upload records for the circle on the calling thread; a circle with none
        // gives 0.
        int count = mMiniUploadDao.findAllByCircleId(circleid).size();
        getView().onCountMiniVideoUploading(count);
    }

    @Override
    public void requestWatermark(final String groupid) {
        mGroupProvider.getWatermarkInfo(groupid).bind(getView()).subscribe(new ResponseObserver<MapResult>(){
            @Override
            public void onSuccess(MapResult success) {
                super.onSuccess(success);
                // Reuses the stored watermark for this group, or creates one keyed by the group
                // id. Its type and position are then overwritten from the response's contentType
                // and position entries before it is saved.
                WatermarkBean waterBean = mWatermarkDao.findById(groupid);
                if(waterBean == null){
                    waterBean = new WatermarkBean();
                    waterBean.groupId = groupid;
                }
                waterBean.type = (Integer)success.get("contentType");
                waterBean.position = (Integer)success.get("position");
                mWatermarkDao.saveOrUpdate(waterBean);
            }
        });
    }

}

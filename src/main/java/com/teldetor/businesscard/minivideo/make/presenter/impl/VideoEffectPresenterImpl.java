/*
 * Loads the video effect list for a type and flag through the provider, shows a loading dialog
 * while the request runs, and turns each returned bean into a SpecialEffectEntity for the view.
 * The request is bound to the view and its results go into the shared effects list. The view's
 * refreshVideoEffects is the single exit point: it receives the filled list on success and null on
 * failure, so a failed request can be told apart from an empty one.
 */
package com.teldetor.businesscard.minivideo.make.presenter.impl;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.presenter.impl.BasePresenterImpl;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.entity.VideoEffectBean;
import com.teldetor.businesscard.minivideo.make.presenter.VideoEffectPresenter;
import com.teldetor.businesscard.minivideo.make.provider.VideoEffectProvider;
import com.teldetor.businesscard.minivideo.make.provider.impl.VideoEffectProviderImpl;
import com.teldetor.businesscard.minivideo.make.view.VideoEffectView;

import java.util.ArrayList;
import java.util.List;

public class VideoEffectPresenterImpl extends BasePresenterImpl<VideoEffectView> implements VideoEffectPresenter {

    /**
     * Reused for every request. The same list object is cleared and refilled each time, so a view
     * that keeps the reference sees its contents change on the next success.
     */
    List<SpecialEffectEntity> effects = new ArrayList<>();
    VideoEffectProvider videoEffectProvider = new VideoEffectProviderImpl();
    @Override
    public void getVideoEffects(String type,int hpFlag) {
        videoEffectProvider.getVideoEffects(type,hpFlag)
                .bind(getView())
                .subscribe(new DialogObserver<Result<List<VideoEffectBean>>>(getView(),"正在加载...") {
                    @Override
                    public void onSuccess(Result<List<VideoEffectBean>> voidResult) {
                        super.onSuccess(voidResult);
                        // Cleared before filling, so a success with empty or missing data hands
                        // the view an empty list rather than the previous results.
                        effects.clear();
                        if (ListUtil.isNotEmpty(voidResult.data))
                        {
                            for (VideoEffectBean videoEffectBean :voidResult.data) {
                                SpecialEffectEntity specialEffectEntity = new SpecialEffectEntity();
                                specialEffectEntity.setFromAsset(false);
                                specialEffectEntity.setNickName(videoEffectBean.getName());
                                specialEffectEntity.setFileName(videoEffectBean.getFileName());
                                specialEffectEntity.setResUrl(videoEffectBean.getC2URL()); //二进制包地址
                                specialEffectEntity.setLicUrl(videoEffectBean.getC1URL());//授权文件地址
                                specialEffectEntity.setCoverUrl(videoEffectBean.getPicURl()); //封面图地址
                                specialEffectEntity.setType(Integer.valueOf(videoEffectBean.getType())); //动效类型;
                                effects.add(specialEffectEntity);
                            }
                        }
                        if (mView != null) {
                            mView.refreshVideoEffects(effects);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if (mView != null) {
                            // Passing null here, instead of the empty list a success can give, is
                            // how the view learns that the request failed.
                            mView.refreshVideoEffects(null);
                        }
                    }
                });
    }
}

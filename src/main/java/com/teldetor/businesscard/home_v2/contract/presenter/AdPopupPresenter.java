/*
 * Fetches the splash ad from AdService, stores its splash image and link in preferences, then
 * decides whether to show a popup ad. The popup appears only when popupImg and popupUrl are both
 * non-blank and at least popupInterval whole hours have passed since the last display. The last
 * display time is kept in mLastTime and persisted under KEY_LAST_TIME, so the interval holds
 * across restarts.
 */
package com.teldetor.businesscard.home_v2.contract.presenter;

import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.businesscard.ad.entity.AdSplashEntity;
import com.teldetor.businesscard.ad.provider.AdService;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.home_v2.contract.AdPopupContract;
import com.teldetor.common.AppConfig;
import com.teldetor.contract.presenter.BasePresenter;
import com.teldetor.http.Requester;
import com.teldetor.http.observer.ResponseObserver;
import com.teldetor.http.result.Result;
import com.teldetor.utils.basic.StringUtil;

public class AdPopupPresenter extends BasePresenter<AdPopupContract.View>
    implements AdPopupContract.Presenter {

  private static final String KEY_LAST_TIME = "advLastDisplayTime";
  private AdService mService;
  private long mLastTime;

  public AdPopupPresenter(LifecycleOwner owner) {
    super(owner);
    this.mService = Requester.get().create(AdService.class);
  }

  @Override
  public void requestData() {
    mService.getSplashAd().as(autoDispose())
        .subscribe(new ResponseObserver<Result<AdSplashEntity>>() {
          @Override
          public void onSuccess(Result<AdSplashEntity> result) {
            super.onSuccess(result);
            if (!result.hasData()) {
              return;
            }
            AdSplashEntity data = result.getData();
            // Saving runs before the popup check, so the splash fields are stored even when the
            // popup fields are blank and checkAndShow returns early.
            saveSplahAd(data);
            checkAndShow(data);
          }
        });
  }

  private void checkAndShow(AdSplashEntity entity) {
    if (StringUtil.isBlank(entity.popupImg) || StringUtil.isBlank(entity.popupUrl)) {
      return;
    }
    // A zero value means the time has not been loaded yet in this presenter, so preferences are
    // read once; after a display the field holds a real timestamp.
    if (mLastTime == 0) {
      mLastTime = NumberUtil
          .parseLong(PreferencesUtils.getString(AppConfig.getContext(), KEY_LAST_TIME));
    }
    if (isShowAd(entity, mLastTime)) {
      getView().showAd(entity.popupImg, entity.popupUrl);
      mLastTime = System.currentTimeMillis();
      PreferencesUtils
          .putString(AppConfig.getContext(), KEY_LAST_TIME, String.valueOf(mLastTime));
    }
  }

  private void saveSplahAd(AdSplashEntity entity) {
    PreferencesUtils
        .putString(AppConfig.getContext(),
            "startPageAd", entity.splashImg);
    PreferencesUtils
        .putString(AppConfig.getContext(),
            "backStartPageAd", entity.splashUrl);
  }

  private boolean isShowAd(AdSplashEntity ad, long lastTime) {
    long now = System.currentTimeMillis();
    // Integer division truncates to whole hours: shown 5.5 hours ago gives 19,800,000 / 3,600,000
    // = 5, so an interval of 6 keeps the popup hidden.
    return (now - lastTime) / (60 * 60 * 1000) >= ad.popupInterval;
  }
}

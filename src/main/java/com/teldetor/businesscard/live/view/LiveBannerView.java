/*
 * View contract that a presenter calls with the list of banners to display.
 */
package com.teldetor.businesscard.live.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.bean.BannerBean;

import java.util.List;

public interface LiveBannerView extends BaseView {

    void showBanner(List<BannerBean> list);

}

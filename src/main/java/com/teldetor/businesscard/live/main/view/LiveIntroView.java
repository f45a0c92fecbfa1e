/*
 * View callback that receives the list of related LiveBean items once they have been requested.
 */
package com.teldetor.businesscard.live.main.view;

import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.live.bean.LiveBean;

import java.util.List;

public interface LiveIntroView extends BaseView {
    void onRequestRelatedLives(List<LiveBean> relatedLives);
}

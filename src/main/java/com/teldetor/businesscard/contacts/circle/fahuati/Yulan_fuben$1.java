package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.Yulan_fuben;
import android.support.v4.view.ViewPager;

class Yulan_fuben$1 implements ViewPager.OnPageChangeListener {
    final  Yulan_fuben yulanFuben;

    Yulan_fuben$1(final Yulan_fuben yulanFuben) {
        this.yulanFuben = yulanFuben;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Only the page number is updated, 1-based: page 0 shows "1".
     */
    @Override
    public void onPageSelected(int arg0) {
        this.yulanFuben.dangqian.setText((arg0 + 1) + "");

    }
}

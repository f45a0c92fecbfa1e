/*
 * Gives empty bodies for the three ViewPager.OnPageChangeListener callbacks, so a subclass
 * overrides only the ones it needs.
 */
package com.teldetor.businesscard.common.listener;

import android.support.v4.view.ViewPager;

public abstract class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

}

package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.Yulan;
import android.support.v4.view.ViewPager;

import com.teldetor.mobilecard.R;

class Yulan$2 implements ViewPager.OnPageChangeListener {
    final   Yulan yulan;

    Yulan$2(final Yulan yulan) {
        this.yulan = yulan;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * The page number is 1-based, so page 0 shows "1". The checkbox background is re-synced to the
     * new page's image flag.
     */
    @Override
    public void onPageSelected(int arg0) {
        this.yulan.dangqian.setText((arg0 + 1) + "");
        if (this.yulan.listchoose.get(arg0).isIschecked()) {

            this.yulan.mCheckBox.setBackgroundResource(R.drawable.yixuan);
        } else {
            this.yulan.mCheckBox.setBackgroundResource(R.drawable.weixuan);
        }

    }
}

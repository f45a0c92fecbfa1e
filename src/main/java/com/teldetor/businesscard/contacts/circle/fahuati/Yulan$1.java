package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.Yulan;
import android.view.View;
import android.widget.CompoundButton;

import com.teldetor.mobilecard.R;

/**
 * Toggles the checked flag of the image on the current page based on that flag, not on the
 * CheckBox state.
 */
class Yulan$1 implements CompoundButton.OnCheckedChangeListener {
    final       Yulan yulan;

    Yulan$1(final Yulan yulan) {
        this.yulan = yulan;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ImageInfo imageInfo = this.yulan.listchoose.get(this.yulan.mViewPager.getCurrentItem());
        if (!imageInfo.isIschecked()) {
            imageInfo.setIschecked(true);
            this.yulan.mCheckBox.setBackgroundResource(R.drawable.yixuan);
        } else {
            imageInfo.setIschecked(false);
            this.yulan.mCheckBox.setBackgroundResource(R.drawable.weixuan);
        }
        // The counter reads "selected/limit", e.g. "3/9". The limit shown is 7 when the intent
        // carries "biaoshi1", otherwise 9.
        if(this.yulan.getIntent().getStringExtra("biaoshi1") != null){
            this.yulan.zongshubottom.setText(this.yulan.getSelectSize() + "/" + 7);
        } else{

            this.yulan.zongshubottom.setText(this.yulan.getSelectSize() + "/" + 9);
        }

        // submit shows only when nothing is selected; otherwise queding replaces it.
        if (this.yulan.getSelectSize() == 0) {
            this.yulan.submit.setVisibility(View.VISIBLE);
            this.yulan.queding.setVisibility(View.GONE);
        } else {
            this.yulan.submit.setVisibility(View.GONE);
            this.yulan.queding.setVisibility(View.VISIBLE);
        }
    }
}

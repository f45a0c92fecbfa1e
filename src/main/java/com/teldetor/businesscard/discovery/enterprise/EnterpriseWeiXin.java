/*
 * Fills the title from "name" and attaches close and long-press listeners defined elsewhere in
 * this package. It then loads "imgURL" into the QR view through a FinalBitmap cached under
 * Constant.path_cache, with a placeholder for loading and failure and a corner-rounding filter.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 企业微信: the company's WeChat QR code ("imgURL", corners rounded) under its "name". Close
 * finishes; a long press on the code saves it into the gallery.
 */
public class EnterpriseWeiXin extends SimpleActivity {
    /**
     * Holds the same object as this.
     */
    Activity mCxt;
    FinalBitmap fb;
    String mImgURLStr;
    String mTitleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_weixin);
        mCxt = this;
        mTitleStr = getIntent().getStringExtra("name");
        mImgURLStr = getIntent().getStringExtra("imgURL");
        ((TextView) findViewById(R.id.tv_title)).setText(mTitleStr);
        findViewById(R.id.btn_close).setOnClickListener(new EnterpriseWeiXinCloseListener(this));
        ImageView qr = (ImageView) findViewById(R.id.iv_qr);
        qr.setOnLongClickListener(new EnterpriseWeiXinLongClickListener(this));
        fb = FinalBitmap.create(this, Constant.path_cache);
        // The placeholders and the filter are set before display, so the first load already uses
        // them.
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);
        fb.configBitmapFilter(new EnterpriseWeiXinRoundCornerFilter(this));
        fb.display(qr, mImgURLStr);
    }
}

package com.teldetor.businesscard.pcenter;

import android.os.Bundle;

import com.teldetor.businesscard.account.pcenter.ui.MyCenterCompany;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.mobilecard.R;

/**
 * 个人名片画册: the signed-in user's own album page, the web page MyCenter's 名片画册 row opens in
 * MyCenterCompany; started without extras, it asks for the current user's page.
 */
public class MyCenterQY extends MyCenterCompany {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("extra_url")) {
            getIntent().putExtra("extra_userId", Constant.getUid());
            getIntent().putExtra("extra_url", Constant.url_base + getString(R.string.compangy_myqy)
                    + "?token=" + Constant.getUToken());
        }
        super.onCreate(savedInstanceState);
    }
}

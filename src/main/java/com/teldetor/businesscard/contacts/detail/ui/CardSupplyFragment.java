/*
 * Shows a card's offer and need texts from a UserProfileV2Bean carried in the fragment arguments.
 * newInstance stores the bean as a Parcelable under "model", and onViewCreated reads it back and
 * fills both TextViews. setData swaps in a new bean, writes it back to the arguments and refills
 * the views.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.mobilecard.R;

public class CardSupplyFragment extends BaseFragment {
    @BindView(R.id.tv_offer)
    TextView mTvOffer;
    @BindView(R.id.tv_need)
    TextView mTvNeed;

    private UserProfileV2Bean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_supply;
    }

    public static CardSupplyFragment newInstance(UserProfileV2Bean bean) {
        CardSupplyFragment fragment = new CardSupplyFragment();
        Bundle args = new Bundle();
        args.putParcelable("model", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The new bean is overwritten at once by the argument; the arguments must hold a "model"
        // bean, because initView reads mBean's fields without a null check.
        mBean = new UserProfileV2Bean();
        mBean = (UserProfileV2Bean) getArguments().getParcelable("model");
        initView();
    }

    private void initView() {

        // customerSupply wins over getSupply(); if both are empty the text view keeps whatever it
        // showed before. The demand text follows the same rule.
        if (StringUtil.isNotEmpty(mBean.customerSupply)) {
            mTvOffer.setText(mBean.customerSupply);
        } else if (StringUtil.isNotEmpty(mBean.getSupply())) {
            mTvOffer.setText(mBean.getSupply());
        }
        if (StringUtil.isNotEmpty(mBean.customerDemand)) {
            mTvNeed.setText(mBean.customerDemand);
        } else if (StringUtil.isNotEmpty(mBean.getDemand())) {
            mTvNeed.setText(mBean.getDemand());
        }
    }

    public void setData(UserProfileV2Bean bean) {
        mBean = bean;
        // Writing the bean back to the arguments lets a recreated view show it instead of the bean
        // from newInstance. Must be called while the view is bound, since initView writes to the
        // TextViews.
        getArguments().putParcelable("model", bean);
        initView();
    }
}

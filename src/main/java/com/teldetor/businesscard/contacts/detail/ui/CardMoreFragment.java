/*
 * Shows a contact card's extra details (region, detailed address, link, intro, interests and
 * email) and offers a QR view and the card's web link. newInstance stores the card owner's id in
 * the arguments. onViewCreated creates CardMorePresenterImpl, binds this fragment to it and asks
 * it for data, and the presenter answers through getCardMoreDataSuccess, which fills the views.
 * mBean is the shared card state: setData replaces it, the success callback copies the link URL
 * into it, and the click handlers read it.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEWM;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.presenter.impl.CardMorePresenterImpl;
import com.teldetor.businesscard.contacts.detail.ui.view.CardMoreView;
import com.teldetor.mobilecard.R;

public class CardMoreFragment extends BaseFragment implements CardMoreView {

    @BindView(R.id.tv_qr)
    TextView mTvQr;
    @BindView(R.id.layout_qr)
    RelativeLayout mLayoutQr;
    @BindView(R.id.tv_place)
    TextView mTvPlace;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_place_detail)
    TextView mTvPlaceDetail;
    @BindView(R.id.tv_address_detail)
    TextView mTvAddressDetail;
    @BindView(R.id.tv_url)
    TextView mTvUrl;
    @BindView(R.id.tv_my_url)
    TextView mTvMyUrl;
    @BindView(R.id.layout_my_url)
    RelativeLayout mLayoutMyUrl;
    @BindView(R.id.tv_sign)
    TextView mTvSign;

    @BindView(R.id.tv_my_sign)
    TextView mTvMySign;
    @BindView(R.id.tv_hobby)
    TextView mTvHobby;
    @BindView(R.id.tv_my_hobby)
    TextView mTvMyHobby;
    @BindView(R.id.tv_email)
    TextView mTvEmail;
    @BindView(R.id.tv_my_email)
    TextView mTvMyEmail;
    @BindView(R.id.layout_place_detail)
    RelativeLayout mLayoutPlaceDetail;

    private String mUserId;
    private CardMorePresenterImpl mMorePresenter;
    private UserProfileV2Bean mBean;

    /**
     * The arguments are the only way the id reaches onViewCreated, which reads them without a null
     * check. The fragment should therefore be created through this method.
     */
    public static CardMoreFragment newInstance(String friendId) {
        CardMoreFragment frg = new CardMoreFragment();
        Bundle b = new Bundle();
        b.putString("userId", friendId);
        frg.setArguments(b);
        return frg;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_more;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserId = getArguments().getString("userId");
        // A new presenter is made each time the view is created, and setData only reaches the
        // presenter once this line has run.
        mMorePresenter = new CardMorePresenterImpl();
        mMorePresenter.bindView(this);
        // The first load passes the card setData was handed before the view, or null when none
        // was. setData later passes one in.
        mMorePresenter.getCardMoreData(mUserId, Constant.getUid(), mBean);
        if (mBean == null) {
            // mBean then starts with only the id set. setData hands it the card, with the user
            // fields goToQR reads; each fetched detail hands on its link.
            mBean = new UserProfileV2Bean();
            mBean.id = mUserId;
        }
    }

    /**
     * Writes only the values that are present; an empty value leaves the view's current text and
     * visibility. For example, province "Zhejiang" with city "Hangzhou" shows "Zhejiang Hangzhou".
     * A blank city shows just the province, and an empty province leaves the address unset even
     * when a city exists.
     */
    private void initView(UserProfileV2Bean bean) {
        if (bean.user != null) {
            if (StringUtil.isNotEmpty(bean.user.province)) {
                String address = bean.user.province;
                if (StringUtil.isNotBlank(bean.user.city)) {
                    address = address + " " + bean.user.city;
                }
                mTvAddress.setText(address);
            }
        }

        if (StringUtil.isNotEmpty(bean.address)) {
            // The detail-address and link rows are made visible only when there is a value to put
            // in them.
            mLayoutPlaceDetail.setVisibility(View.VISIBLE);
            mTvAddressDetail.setText(bean.address);
        }
        if (StringUtil.isNotEmpty(bean.linkName)) {
            mLayoutMyUrl.setVisibility(View.VISIBLE);
            mTvMyUrl.setText(bean.linkName);
        }
        if (StringUtil.isNotEmpty(bean.intro)) {
            mTvMySign.setText(bean.intro);
        }

        if (StringUtil.isNotEmpty(bean.interests)) {
            mTvMyHobby.setText(bean.interests);
        }

        if (StringUtil.isNotEmpty(bean.email)) {
            mTvMyEmail.setText(bean.email);
        }
    }

    @OnClick({R.id.layout_qr, R.id.layout_my_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The QR screen needs the user fields, so the click is ignored until a card with a
            // user has been set.
            case R.id.layout_qr:
                if (mBean != null && mBean.user != null) {
                    goToQR();
                }
                break;
            case R.id.layout_my_url:
                // linkUrl comes from the card passed to setData or from the value copied in by
                // getCardMoreDataSuccess. Without it the click does nothing.
                if (mBean != null && StringUtil.isNotEmpty(mBean.linkUrl)) {
                    OutWeb.start(getActivity(), mBean.linkUrl);
                }
                break;
        }
    }

    private void goToQR() {
        // Builds the QR screen's model from the card. The id, name, zhiwei and company come from
        // the card and its user, and the head image comes from imgUrl. sign and shareSummary are
        // passed as separate extras.
        Intent t = new Intent(getActivity(), MyCenterMPEWM.class);
        UserBean bean = new UserBean();
        bean.userid = mBean.id;
        bean.name = mBean.user.name;
        bean.zhiwei = mBean.user.zhiwei;
        bean.company = mBean.user.company;
        bean.headimg = mBean.imgUrl;
        t.putExtra("extra_model", bean);
        t.putExtra("sign", mBean.sign);
        t.putExtra("shareSummary", mBean.shareSummary);
        startActivity(t);
    }

    /**
     * mMorePresenter is created in onViewCreated, so before the view exists the card is only kept,
     * and onViewCreated loads with it.
     */
    public void setData(UserProfileV2Bean mCardDetailBean) {
        // Replacing mBean drops any linkUrl copied in by an earlier success callback, unless this
        // card carries its own.
        mBean = mCardDetailBean;
        if (mMorePresenter != null) {
            mMorePresenter.getCardMoreData(mUserId, Constant.getUid(), mCardDetailBean);
        }
    }

    @Override
    public void getCardMoreDataSuccess(UserProfileV2Bean mCardDetailBean) {
        // Only linkUrl is copied into mBean so the link click can use it. The other fetched fields
        // reach only the views.
        mBean.linkUrl = mCardDetailBean.linkUrl;
        initView(mCardDetailBean);
    }
}

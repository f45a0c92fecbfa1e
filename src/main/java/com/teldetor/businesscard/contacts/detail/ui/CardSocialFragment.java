/*
 * Shows four sections of a contact card's social summary (boss, connections, circle and activity),
 * each with an optional image and text, and opens a matching screen when a section is tapped.
 * onViewCreated reads the userId argument and asks a new CardSocialPresenterImpl for data. The
 * result comes back through the CardSocialView callback getCardSocialData, which stores it in
 * mUserSocial and fills the views. setData separately supplies the profile bean mBean, whose id
 * the click handler passes on. Taps do nothing until mUserSocial is set, and each section also
 * needs a non-empty mBean.id and a count other than "0".
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.pcenter.ui.DynamicActivity;
import com.teldetor.businesscard.account.pcenter.ui.DynamicCircle;
import com.teldetor.businesscard.account.pcenter.ui.DynamicPeople;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.detail.bean.ModelOtherCenterHDV2;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.presenter.impl.CardSocialPresenterImpl;
import com.teldetor.businesscard.contacts.detail.ui.view.CardSocialView;
import com.teldetor.businesscard.contacts.ui.ContactsMarketing;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class CardSocialFragment extends BaseFragment implements CardSocialView {
    @BindView(R.id.tv_boss)
    TextView mTvBoss;
    @BindView(R.id.tv_boss_title)
    TextView mTvBossTitle;
    @BindView(R.id.tv_boss_detail)
    TextView mTvBossDetail;
    @BindView(R.id.tv_connects)
    TextView mTvConnects;
    @BindView(R.id.image_connects)
    GYImageView mImageConnects;
    @BindView(R.id.tv_connects_name)
    TextView mTvConnectsName;
    @BindView(R.id.tv_connects_position)
    TextView mTvConnectsPosition;
    @BindView(R.id.tv_connects_company)
    TextView mTvConnectsCompany;
    @BindView(R.id.tv_circle)
    TextView mTvCircle;
    @BindView(R.id.image_circle)
    GYImageView mImageCircle;
    @BindView(R.id.tv_circle_name)
    TextView mTvCircleName;
    @BindView(R.id.tv_activity)
    TextView mTvActivity;
    @BindView(R.id.image_activity)
    GYImageView mImageActivity;
    @BindView(R.id.tv_activity_name)
    TextView mTvActivityName;
    @BindView(R.id.image_boss)
    GYImageView mImageBoss;
    /**
     * Profile of the card being shown; only its id is read here, to gate navigation and to pass to
     * the opened screens.
     */
    private UserProfileV2Bean mBean;
    /**
     * Social summary delivered by getCardSocialData; while it is null, both initView and the click
     * handler do nothing.
     */
    private ModelOtherCenterHDV2 mUserSocial;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_social;
    }

    /**
     * The userId goes into the arguments Bundle so onViewCreated can read it back, including after
     * the system recreates the fragment.
     */
    public static CardSocialFragment newInstance(String userId) {
        CardSocialFragment fragment = new CardSocialFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keeps a bean already passed through setData, and otherwise gives the click handler a
        // non-null bean to read id from.
        if (mBean == null) {
            mBean = new UserProfileV2Bean();
        }

        // getArguments() is non-null only when the fragment was given arguments, as newInstance
        // does.
        String userId = getArguments().getString("userId");
        // A fresh presenter is created and bound on every view creation, so each recreated view
        // requests the data again.
        CardSocialPresenterImpl impl = new CardSocialPresenterImpl();
        impl.bindView(this);
        impl.getCardSocialData(userId);
    }

    /**
     * Fills views only when mUserSocial is present, so calls from setData before the data arrives
     * are no-ops; it runs again on each setData and each data delivery.
     */
    private void initView() {
        if (mUserSocial != null) {
            setImage(mImageBoss, mUserSocial.bossFuPic);
            setText(mTvBossTitle, mUserSocial.bossFuTitle);
            setText(mTvBossDetail, mUserSocial.bossFuContent);

            setImage(mImageConnects, mUserSocial.contactLogo);
            setText(mTvConnectsName, mUserSocial.contactName);
            setText(mTvConnectsPosition, mUserSocial.contactPosition);
            setText(mTvConnectsCompany, mUserSocial.contactCompany);

            setImage(mImageCircle, mUserSocial.quanziLogo);
            setText(mTvCircleName, mUserSocial.quanziName);

            setImage(mImageActivity, mUserSocial.invitationLogo);
            setText(mTvActivityName, mUserSocial.invitationName);

        }
    }


    /**
     * Reveals and fills the view only for a non-empty value; an empty value leaves the view as it
     * was, so a later update never hides or clears it.
     */
    private void setText(TextView tvBoss, String value) {
        if (StringUtil.isNotEmpty(value)) {
            tvBoss.setVisibility(View.VISIBLE);
            tvBoss.setText(value);
        }
    }

    /**
     * Same rule as setText, with the string handed to GYImageView.setImage.
     */
    private void setImage(GYImageView image, String model) {
        if (StringUtil.isNotEmpty(model)) {
            image.setVisibility(View.VISIBLE);
            image.setImage(model);
        }
    }

    /**
     * Replaces the bean used by the click handler; the displayed views depend only on mUserSocial.
     */
    public void setData(UserProfileV2Bean bean) {
        mBean = bean;
        initView();
    }

    @Override
    public void getCardSocialData(ModelOtherCenterHDV2 model) {
        mUserSocial = model;
        initView();
    }

    @OnClick({R.id.layout_boss, R.id.layout_connects, R.id.layout_circle, R.id.layout_activity})
    public void onViewClicked(View view) {
        // social data has not been loaded yet
        if (mUserSocial == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_boss:
                // The count test compares against the string "0" only, so for example "3" opens
                // the page and "0" does nothing.
                if (StringUtil.isNotEmpty(mBean.id) && !StringUtil.equals("0", mUserSocial.bossNum)) {
                    getActivity().startActivity(new Intent(getActivity(),
                            OutWeb.class).putExtra("type", 4).putExtra("userId", mBean.id));
                }
                break;
            case R.id.layout_connects:
                if (StringUtil.isNotEmpty(mBean.id) && !StringUtil.equals("0", mUserSocial.contactNum)) {
                    Intent intent = null;
                    // An own card (mBean.id equals the uid from Constant.getUid) opens
                    // DynamicPeople for any count; another user's card opens ContactsMarketing
                    // only for a count above zero.
                    if (StringUtil.equals(Constant.getUid(), mBean.id)) {
                        intent = new Intent(getActivity(), DynamicPeople.class);
                    } else {
                        // contactNum must parse as a decimal int here and again below, or parseInt
                        // throws NumberFormatException. Example: "-2" passes the "0" test but
                        // fails > 0, so intent stays null and nothing starts.
                        if (Integer.parseInt(mUserSocial.contactNum) > 0) {
                            intent = new Intent(getActivity(), ContactsMarketing.class);
                        }

                    }
                    if (intent != null) {
                        // The count is sent as an int here, while the circle and activity branches
                        // pass their counts as strings.
                        intent.putExtra("contactsNum", Integer.parseInt(mUserSocial.contactNum));
                        getActivity().startActivity(intent);
                    }
                }
                break;
            case R.id.layout_circle:
                if (StringUtil.isNotEmpty(mBean.id) && !StringUtil.equals("0", mUserSocial.quanziNum)) {
                    Intent intent1 = new Intent(getActivity(), DynamicCircle.class);
                    intent1.putExtra("extra_number", mUserSocial.quanziNum);
                    intent1.putExtra("extra_id", mBean.id);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.layout_activity:

                if (StringUtil.isNotEmpty(mBean.id) && !StringUtil.equals("0", mUserSocial.invitationNum)) {
                    Intent intent = new Intent(getActivity(), DynamicActivity.class);
                    intent.putExtra("num", mUserSocial.invitationNum);
                    // The list is keyed by the card's own id. Whether the card is your own only
                    // changes the title.
                    intent.putExtra("id", mBean.id);
                    // Same own-card test as the connects branch, but calling equals on getUid's
                    // result, which therefore must be non-null.
                    if (Constant.getUid().equals(mBean.id)) {
                        intent.putExtra("title", getString(R.string.my_activity));
                    } else {
                        intent.putExtra("title", "他的活动");
                    }
                    getActivity().startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Shows one user's business card, chosen by an id passed in the launching intent, lets the viewer
 * act on it, and keeps three pager fragments in step with the loaded profile. initView reads the
 * extras, binds a CardDetailPresenterImpl to this view, picks the owner or visitor bottom bar and
 * asks for a cached card and then a live one; the presenter answers through the CardDetailView
 * callbacks further down. The shared field model starts as an empty UserProfileV2Bean and is
 * replaced by each live detail response, and the click handlers, menu, share builder and success
 * callbacks all read or patch it. The edit and skin screens report back through onActivityResult,
 * which refetches the card or swaps the header background.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterChangeSkin;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.pcenter.ui.PrivacyEdit;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.report.ContentReporter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.contacts.detail.bean.UserProfileV2Bean;
import com.teldetor.businesscard.contacts.detail.presenter.impl.CardDetailPresenterImpl;
import com.teldetor.businesscard.contacts.detail.ui.view.CardDetailView;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.im.service.IMUserService;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.support.umeng.ShareNewUIUtil;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class CardDetailsActivity extends BaseActivity implements CardDetailView {
    /**
     * Tag whose pending HttpClient requests onDestroy cancels; it is public, so requests for this
     * screen can be filed under it from outside this class.
     */
    public static final String HTTP_TAG = "CardDetailsActivity";
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(com.teldetor.mobilecard.R.id.tv_collect)
    TextView mTvCollect;
    @BindView(com.teldetor.mobilecard.R.id.tv_send_message)
    TextView mTvSendMessage;
    @BindView(com.teldetor.mobilecard.R.id.tv_into_friend)
    TextView mTvIntoFriend;
    @BindView(com.teldetor.mobilecard.R.id.tv_edit_card)
    TextView mTvEditCard;
    @BindView(com.teldetor.mobilecard.R.id.iv_auth)
    ImageView mIvAuth;
    @BindView(com.teldetor.mobilecard.R.id.imge_top_bg)
    GYImageView mImgeTopBg;
    @BindView(com.teldetor.mobilecard.R.id.imge_head)
    GYImageView mImgeHead;
    @BindView(com.teldetor.mobilecard.R.id.tv_name)
    TextView mTvName;
    @BindView(com.teldetor.mobilecard.R.id.tv_position)
    TextView mTvPosition;
    @BindView(com.teldetor.mobilecard.R.id.tv_company_sign)
    TextView mTvCompanySign;
    @BindView(com.teldetor.mobilecard.R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(com.teldetor.mobilecard.R.id.tv_phone)
    TextView mTvPhone;
    @BindView(com.teldetor.mobilecard.R.id.tv_more_information)
    TextView mTvMoreInformation;
    @BindView(com.teldetor.mobilecard.R.id.tv_supply)
    TextView mTvSupply;
    @BindView(com.teldetor.mobilecard.R.id.tv_social)
    TextView mTvSocial;
    @BindView(com.teldetor.mobilecard.R.id.view)
    View mView;
    @BindView(com.teldetor.mobilecard.R.id.viewpager)
    ViewPager mViewpager;
    @BindView(com.teldetor.mobilecard.R.id.layout_bottom_other)
    LinearLayout mLayoutBottomOther;
    @BindView(com.teldetor.mobilecard.R.id.layout_bottom_me)
    LinearLayout mLayoutBottomMe;
    @BindView(com.teldetor.mobilecard.R.id.tv_skin)
    TextView mTvSkin;
    @BindView(com.teldetor.mobilecard.R.id.tv_privacy)
    TextView mTvPrivacy;
    @BindView(com.teldetor.mobilecard.R.id.image_privacy)
    ImageView mImagePrivacy;
    @BindView(com.teldetor.mobilecard.R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;
    private CardDetailPresenterImpl mPresenterImpl;
    /**
     * Each page fragment field stays null until the adapter's getItem builds that page, which is
     * why getCardDetailDataSuccess checks them one by one before pushing a new model.
     */
    private CardMoreFragment mCardMoreFragment;
    private CardSupplyFragment mCardSupplyFragment;
    private CardSocialFragment mCardSocialFragment;
    /**
     * User id of the card shown, from the extra_id extra; it is compared with the current uid to
     * choose between the owner and visitor behaviour.
     */
    private String mId;
    /**
     * Group profile found through the extra_string id; it stays null when no circle id was passed,
     * and then the chat-state check is skipped.
     */
    private GroupProfileBean mCircleBean;

    /**
     * Decides what the send-message button does: 1 opens a P2P session, 0 shows the privacy toast,
     * and any other value does nothing. It starts at 1 and changes only when a detail response
     * with perssionCode 1 hands over its ZxCode.
     */
    int messageCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_card_details);
        initView();
    }

    private void initView() {
        mId = getIntent().getStringExtra("extra_id");
        String str = getIntent().getStringExtra("extra_string");
        if (str != null) {
            mCircleBean = new GroupDaoImpl().findProfileById(str);
        }
        // model must exist before the pager and click handlers run, since both read it; its empty
        // id is how later code tells that no live card has arrived yet.
        model = new UserProfileV2Bean();
        mActionBar.setTitle(getString(com.teldetor.mobilecard.R.string.business_card));
        mPresenterImpl = new CardDetailPresenterImpl();
        mPresenterImpl.bindView(this);
        // On the viewer's own card only the owner's bottom bar is shown, and the right action bar
        // button later shares directly instead of opening the menu.
        if (StringUtil.equals(Constant.getUid(), mId)) {
            mLayoutBottomMe.setVisibility(View.VISIBLE);
        } else {
            // The chat-state dialog is considered only for group cards whose role is neither 0 nor
            // 1.
            if (mCircleBean != null && mCircleBean.basic.role != 0 && mCircleBean.basic.role != 1) {
                checkChatState(mCircleBean);
            }
            mActionBar.setButton(com.teldetor.mobilecard.R.id.right_button, "2");
            mLayoutBottomOther.setVisibility(View.VISIBLE);
        }
        // Pages are 0 supply, 1 social and 2 more information; each fragment is built on demand
        // and kept in its field so later detail responses can reach it.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    mCardSupplyFragment = CardSupplyFragment.newInstance(model);
                    return mCardSupplyFragment;
                } else if (position == 1) {
                    mCardSocialFragment = CardSocialFragment.newInstance(mId);
                    mCardSocialFragment.setData(model);
                    return mCardSocialFragment;
                } else {
                    mCardMoreFragment = CardMoreFragment.newInstance(mId);
                    // model is the card's answer once its id is set; until then the page keeps
                    // its id-only bean.
                    if (StringUtil.isNotEmpty(model.id)) {
                        mCardMoreFragment.setData(model);
                    }
                    return mCardMoreFragment;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        mViewpager.setAdapter(adapter);
        // A limit of 3 covers all three pages, so pages are kept rather than rebuilt when swiping
        // between them.
        mViewpager.setOffscreenPageLimit(3);
        mViewpager.setCurrentItem(0);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (i == 0) {
                    setSelseted(mTvSupply);

                } else if (i == 1) {
                    setSelseted(mTvSocial);

                } else if (i == 2) {
                    setSelseted(mTvMoreInformation);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        AnimationUtils.loadAnimation(this, com.teldetor.mobilecard.R.anim.zang);
        // Both answers come back through the callbacks below: a cached card is rendered only if it
        // has an id, while the live one also replaces model and reaches the fragments.
        mPresenterImpl.getCacheData(mId);
        mPresenterImpl.getCardDetailData(mId);
    }

    private void checkChatState(GroupProfileBean circleBean) {
        // State 1 blocks viewing: the dialog cannot be cancelled and its single button dismisses
        // it and finishes the activity, so the card can't be read past it.
        if (circleBean.p2pChatState == 1) {
            ConfirmDialog dialog = new ConfirmDialog(this)
                    .setTitle("群主设置了不能互相查看名片")
                    .setSingleButtonListener("我知道了", new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            CardDetailsActivity.this.finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button,
            com.teldetor.mobilecard.R.id.tv_more_information, com.teldetor.mobilecard.R.id.tv_supply,
            com.teldetor.mobilecard.R.id.tv_social, com.teldetor.mobilecard.R.id.tv_collect,
            com.teldetor.mobilecard.R.id.tv_send_message, com.teldetor.mobilecard.R.id.tv_into_friend,
            com.teldetor.mobilecard.R.id.tv_edit_card, com.teldetor.mobilecard.R.id.tv_privacy,
            com.teldetor.mobilecard.R.id.tv_skin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.tv_edit_card:
                if (model != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, MyCenterMPEdit.class).putExtra("id", mId);
                    // Request code 1001 makes onActivityResult patch the user from the local
                    // database and fetch the card again.
                    startActivityForResult(intent, 1001);
                }

                break;
            case com.teldetor.mobilecard.R.id.tv_skin:
                Intent intent = new Intent();
                intent.setClass(this, MyCenterChangeSkin.class);
                // Request code 1002 brings the chosen skin back in the skin extra, which becomes
                // the header background.
                startActivityForResult(intent, 1002);


                break;
            case com.teldetor.mobilecard.R.id.tv_more_information:
                mViewpager.setCurrentItem(2);
                setSelseted(mTvMoreInformation);
                break;
            case com.teldetor.mobilecard.R.id.tv_supply:
                mViewpager.setCurrentItem(0);
                setSelseted(mTvSupply);
                break;
            case com.teldetor.mobilecard.R.id.tv_social:
                mViewpager.setCurrentItem(1);
                setSelseted(mTvSocial);
                break;
            case com.teldetor.mobilecard.R.id.tv_collect:
                // The third argument "1" asks to collect, while the menu's cancel item passes "2";
                // doCollectSuccess treats type "1" as collected and any other value as cancelled.
                mPresenterImpl.doCollect(model.id, "1", "1");
                break;
            case com.teldetor.mobilecard.R.id.tv_send_message:
                // Needs a loaded id: until a live detail response replaces model its id is empty,
                // so the tap does nothing.
                if (model != null && StringUtil.isNotEmpty(model.id)) {
                    //判断对方是否设置了隐私

                    if (messageCode == 1) {
                        SessionHelper.startP2PSession(mCon, model.id);
                    } else if (messageCode == 0) {
                        ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    }
                }
                break;
            case com.teldetor.mobilecard.R.id.tv_into_friend:
                if (model != null && StringUtil.isNotEmpty(model.id)) {
                    // Only cardChangeState 3 sends a friend request; intoFriendSuccess then moves
                    // it to 2, which setData also labels as an already-sent request.
                    if (model.cardChangeState == 3) {
                        mPresenterImpl.intoFriend(model.id);
                    }
                }
                break;
            case com.teldetor.mobilecard.R.id.left_button:
                onBackPressed();
                break;
            case com.teldetor.mobilecard.R.id.right_button:
                if (StringUtil.equals(Constant.getUid(), mId)) {
                    toShare();
                } else {
                    showMenu(mActionBar.getButton(com.teldetor.mobilecard.R.id.right_button));
                }
                break;
            //设置隐私
            case com.teldetor.mobilecard.R.id.tv_privacy:
                startActivity(new Intent(this, PrivacyEdit.class));
                break;
        }

    }

    /**
     * Clears all three tabs before selecting one; every caller passes one of the three, so exactly
     * one ends up selected.
     */
    private void setSelseted(TextView textView) {
        mTvMoreInformation.setSelected(false);
        mTvSupply.setSelected(false);
        mTvSocial.setSelected(false);
        textView.setSelected(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the visitor's drop-down under the right action bar button. Share, call, SMS and
     * report are always listed; like appears only while isZan is not "1", and cancel-collect only
     * when collect is exactly 1, so collect 2 hides the collect button in setData yet offers no
     * cancel here.
     */
    private void showMenu(View view) {
        final MenuDialog menu = new MenuDialog(this);
        //分享
        menu.addItem(getString(com.teldetor.mobilecard.R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
                toShare();
            }
        });
        // 尚未点赞时才显示赞
        if (model != null && !"1".equals(model.isZan)) {
            menu.addItem("赞", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.dismiss();
                    // Marks the model liked before the request goes out, so reopening the menu
                    // already leaves out the like item; doLikeSuccess sets the same value and
                    // shows the toast.
                    model.isZan = "1";
                    mPresenterImpl.putLike(model.id, "1", "1", model.id);
                }
            });
        }
        //打电话
        menu.addItem("打电话", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss();
                // Utils.isNum gates both phone items; a number that fails it gets the permission
                // toast instead of an intent.
                if (!Utils.isNum(model.user.phone)) {
                    ToastUtil.showMessage(getResources().getString(com.teldetor.mobilecard.R.string.contact_no_phone_quanxian));
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Uri uri = Uri.parse("tel:" + model.user.phone);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            }
        });
        //发短信
        menu.addItem("发短信", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.dismiss();
                if (!Utils.isNum(model.user.phone)) {
                    ToastUtil.showMessage(getResources().getString(com.teldetor.mobilecard.R.string.contact_no_phone_quanxian));
                    return;
                }
                // An smsto URI with ACTION_SENDTO opens a messaging app addressed to the number.
                Uri uri = Uri.parse("smsto:" + model.user.phone);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            }
        });
        // 是否已收藏
        if (model != null && model.collect == 1) {
            menu.addItem("取消收藏", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenterImpl.doCollect(model.id, "1", "2");
                }
            });
        }
        // 举报
        menu.addItem(getString(com.teldetor.mobilecard.R.string.content_report), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentReporter.reportUser(CardDetailsActivity.this, mId, model.user.name, model.user.phone);
                menu.dismiss();
            }
        });
        menu.showAsDropDown(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are handled whatever the resultCode, so leaving the edit screen without
        // saving still re-reads the user and refetches.
        switch (requestCode) {
            case 1001:
                // Patches model.user from the local database row for mId; the following request
                // then delivers a whole new model through getCardDetailDataSuccess.
                model.user = App.getAppLike().getDB().findById(mId, UserBean.class);
                mPresenterImpl.getCardDetailData(mId);
                break;
            case 1002:
                if (data != null) {
                    String skin = data.getStringExtra("skin");
                    mImgeTopBg.setImage(skin);
                }

                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Renders header and bottom bar from a bean, for cached and live cards alike. The friend
     * button is only ever hidden, for cardChangeState 1, and the auth icon only ever shown, for
     * authState 3; a later call never reverses either.
     */
    private void setData(UserProfileV2Bean model) {
        if (model.cardChangeState == 1) {
            mTvIntoFriend.setVisibility(View.GONE);
            mTvCollect.setVisibility(View.GONE);
        } else {
            if (model.cardChangeState == 2) {
                mTvIntoFriend.setText("已申请加好友");
            }
        }
        // Collect 1 or 2 hides the collect button and gives send-message weight 2; any other value
        // shows the collect button and sets weight 1.
        if (model.collect == 1 || model.collect == 2) {
            mTvCollect.setVisibility(View.GONE);
            setViewWeight(2f);
        } else {
            mTvCollect.setVisibility(View.VISIBLE);
            setViewWeight(1f);

        }
        if (StringUtil.isNotEmpty(model.skin)) {
            mImgeTopBg.setImage(model.skin);
        }
        mImgeHead.setImage(model.imgUrl, 150, 150);
        if (model.authState == 3) {
            mIvAuth.setVisibility(View.VISIBLE);
        }
        if (model.user != null) {
            mTvName.setText(model.user.name);
            ViewUtil.setTextOrHide(mTvPosition, model.user.zhiwei);
            // The phone is set only when ValidateUtil accepts it; otherwise mTvPhone keeps
            // whatever it showed before.
            if (ValidateUtil.isPhoneValid(model.user.phone)) {
                ViewUtil.setTextOrHide(mTvPhone, model.user.phone);
            }
            ViewUtil.setTextOrHide(mTvCompanyName, model.user.company);
        }

        ViewUtil.setTextOrHide(mTvCompanySign, model.sign);


    }

    /**
     * A width of 0 with a weight makes LinearLayout size the send-message button by its weight
     * alone rather than by its content.
     */
    private void setViewWeight(float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                .MATCH_PARENT, weight);
        mTvSendMessage.setLayoutParams(params);
    }

    /**
     * Does nothing until model exists; otherwise it shows the share sheet and then configures the
     * same ShareNewUIUtil instance with link, texts, extras and chat card.
     */
    private void toShare() {
        if (model == null) {
            return;
        }

        ShareNewUIUtil shareUtil = ShareNewUIUtil.getInstance(this);
        shareUtil.show();
        shareUtil.setUseDefImg(BizTypes.getIcon(BizTypes.CARD));
        String shareUrlPrefix = Constant.url_base + "zhangmen/card/info/detail-share-";
        // For example, mId "42" and user id "7" give url_base +
        // "zhangmen/card/info/detail-share-42?shareUserId=7".
        String shareUrl = shareUrlPrefix + this.mId + "?shareUserId=" + UserUtil.getId();
        // specialContent keeps the literal token #share_url# and is used both as the share text
        // and as the SMS body.
        String specialContent = this.model.shareSummary + " #share_url# 下载掌门，查看更多内容:http://t" +
                ".cn/RyadQR6";

        // whChat is read twice: its first toString, holding only the position and company lines,
        // becomes the extras desc, and the sign and closing lines are appended afterwards for the
        // summary and chat card. For example, position P, blank company and sign S give desc
        // "职位：P" and summary "职位：P\n标签：S\n点击查看更多信息".
        StringBuilder whChat = new StringBuilder();
        if (StringUtil.isNotBlank(model.user.zhiwei)) {
            whChat.append("职位：" + model.user.zhiwei);
        }
        if (StringUtil.isNotBlank(model.user.company)) {
            // With a blank position the company line is the first text yet still begins with a
            // newline.
            whChat.append("\n公司：" + model.user.company);
        }

        Map<String, Object> extras = new HashMap<String, Object>();

        extras.put("id", this.model.id);
        // Type 11 is passed both here and to setChat below.
        extras.put("type", 11);
        extras.put("title", this.model.user.name);
        extras.put("desc", whChat.toString());
        shareUtil.setExtras(extras);

        if (StringUtil.isNotBlank(this.model.sign)) {
            whChat.append("\n标签：" + this.model.sign);
        }
        whChat.append("\n点击查看更多信息");
        shareUtil.setSummary(whChat.toString());

        shareUtil.setShareContent(this.model.user.name + "的掌门名片", specialContent, shareUrl, this.model.imgUrl,
                this.model.imgUrl);
        shareUtil.setSpecialSMSContentNoShortUrl(specialContent);

        shareUtil.setChat(this.model.user.name + "的掌门名片", whChat.toString(), 11, this.model.id,
                "", null);
    }

    /**
     * Set in initView to an empty bean and replaced by every live detail response; the cache
     * callback renders its own bean and never stores it here.
     */
    UserProfileV2Bean model;

    @Override
    public void getCardDetailDataSuccess(UserProfileV2Bean model) {

        // perssionCode 1 copies ZxCode into messageCode; perssionCode 2 on someone else's card
        // fades the privacy icon in from alpha 0 to 1 over 1000 ms.
        if (model.perssionCode == 1) {
            messageCode = model.ZxCode;

        } else if (model.perssionCode == 2) {
            if (!UserUtil.getId().equals(mId)) {
                mImagePrivacy.setVisibility(View.VISIBLE);

                ObjectAnimator animator = ObjectAnimator.ofFloat(mImagePrivacy, "alpha", 0f, 1.0f).setDuration(1000);

                animator.start();
            }

        }
        this.model = model;
        //更新一下用户信息
        IMUserService.getUserInfoFromRemote(this.model.id, new RequestCallbackWrapper<NimUserInfo>() {
            @Override
            public void onResult(int i, NimUserInfo nimUserInfo, Throwable throwable) {
                if (nimUserInfo != null) {
                    sendBroadcast(new Intent("com.teldetor.user.info_updated").putExtra("extra_id",
                            nimUserInfo.getAccount()));
                }
            }
        });
        // Only on one's own card is the auth state from the server stored through UserUtil.
        if (StringUtil.equals(UserUtil.getId(), mId)) {
            UserUtil.setAuthState(this.model.authState);
        }
        setData(this.model);
        // Fragments not yet created get the model when their page is built, from getItem.
        if (this.model != null) {
            if (mCardSupplyFragment != null) {
                mCardSupplyFragment.setData(this.model);
            }
            if (mCardSocialFragment != null) {
                mCardSocialFragment.setData(this.model);
            }
            if (mCardMoreFragment != null) {
                mCardMoreFragment.setData(this.model);

            }
        }
    }

    @Override
    public void getCacheDataSuccess(UserProfileV2Bean model) {
        // A cached bean with an empty id counts as no cache and is not rendered.
        if (StringUtil.isNotEmpty(model.id)) {
            setData(model);
        }
    }


    @Override
    public void doCollectSuccess(String type) {

        if (StringUtil.equals("1", type)) {
            model.collect = 1;
            Intent i = new Intent(Constant.Broadcast_on_update_ui);
            i.putExtra(Constant.Broadcast_on_update_ui_param_type, 2);
            i.putExtra("type", 1);
            i.putExtra("userId", model.id);
            sendBroadcast(i);
            sendBroadcast(new Intent(Constant.Broadcast_ContactRM_UPDATE));
            new ToastDialog(this).showSuccess("收藏成功");
            mTvCollect.setVisibility(View.GONE);
            setViewWeight(2f);
        } else {
            model.collect = 0;
            ToastUtil.showMessage("收藏已取消");
            Intent i = new Intent(Constant.Broadcast_on_update_ui);
            i.putExtra(Constant.Broadcast_on_update_ui_param_type, 2);
            i.putExtra("type", 2);
            i.putExtra("userId", model.id);
            sendBroadcast(i);
            sendBroadcast(new Intent(Constant.Broadcast_ContactRM_UPDATE));
            mTvCollect.setVisibility(View.VISIBLE);
            setViewWeight(1f);
        }
    }

    @Override
    public void intoFriendSuccess() {
        Intent i = new Intent(Constant.Broadcast_ContactRM_UPDATE);
        i.putExtra("jiaohuanMP", "jiaohuanMP");
        i.putExtra("id", model.id);
        sendBroadcast(i);
        model.cardChangeState = 2;
        new ToastDialog(this).showSuccess("已发送，等待对方接受加好友请求");
        mTvIntoFriend.setText("已申请加好友");
    }

    @Override
    public void doLikeSuccess() {
        model.isZan = "1";
        new ToastDialog(this).showSuccess("已赞");
    }

    @Override
    public void onDestroy() {
        // Cancels HttpClient requests filed under HTTP_TAG before the activity is destroyed.
        HttpClient.cancelByTag(HTTP_TAG);
        super.onDestroy();
    }

    /**
     * 进入名片详情
     *
     * @param userId
     * @param circleId
     */
    public static void intoCardDetail(Context context, String userId, String circleId) {
        // FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity. A
        // null circleId reads back as null in initView, which then skips the group lookup and
        // chat-state check.
        Intent intent = new Intent(context, CardDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_id", userId);
        intent.putExtra("extra_string", circleId);
        context.startActivity(intent);
    }
}

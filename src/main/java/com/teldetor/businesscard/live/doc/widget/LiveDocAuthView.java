/*
 * Shows the access gate in front of a live's document, driven by a PreviewWatchAuthBean. It hides
 * itself for managers and for members who created the live. For other viewers it shows a text tip,
 * a password entry or a mobile prompt, chosen by the first matching rule in setDocAuth. Clicks on
 * four child views all go to the single listener stored by setOnClickListener. A TextWatcher keeps
 * clickablePwd and the confirm button's background in step with whether any password text is
 * entered; callers read them through onClickablePwd and getPassword.
 */
package com.teldetor.businesscard.live.doc.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.PreviewWatchAuthBean;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.mobilecard.R;

public class LiveDocAuthView extends LinearLayout {

    @BindView(R.id.parent_layout)
    LinearLayout mLayoutParent;
    @BindView(R.id.tv_auth_tip)
    TextView mTvAuthTip;
    @BindView(R.id.layout_text)
    RelativeLayout mLayoutText;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    @BindView(R.id.btn_sure)
    TextView mBtnSure;
    @BindView(R.id.layout_pwd)
    RelativeLayout mLayoutPwd;
    @BindView(R.id.tv_check_mobile)
    TextView mTvCheckMobile;
    @BindView(R.id.layout_prompt_mobile)
    RelativeLayout mLayoutPromptMobile;


    private Context mCon;
    /**
     * True while the password field holds at least one character; only the watcher sets it.
     */
    private boolean clickablePwd = false;

    public LiveDocAuthView(Context context) {
        this(context, null);
    }

    public LiveDocAuthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDocAuthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCon = context;
        initView();
    }

    private View.OnClickListener mOnClickListener;

    /**
     * The listener is stored rather than registered on this view, so it receives clicks only from
     * the child views routed through onViewClicked.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mOnClickListener = l;
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views. Binding must follow so the
        // fields resolve, and setViewPwd needs mEtPwd bound.
        inflate(mCon, R.layout.live_auth_tip, this);
        ButterKnife.bind(this);
        setViewPwd();
    }


    private PreviewWatchAuthBean mWatchBean;

    /**
     * The bean must be non-null. The gate is evaluated at once, and calling this again evaluates
     * it again.
     */
    public void setWatchAuth(PreviewWatchAuthBean watchBean) {
        this.mWatchBean = watchBean;
        setDocAuth();
    }

    public boolean onClickablePwd() {
        return clickablePwd;
    }

    public String getPassword() {
        return mEtPwd.getText().toString();
    }

    /**
     * Hides only the text and password sections; the mobile prompt and this view's own visibility
     * are left as they are.
     */
    public void hideLayout() {
        mLayoutText.setVisibility(GONE);
        mLayoutPwd.setVisibility(GONE);
    }

    private void setDocAuth() {
        //用户类型是否是管理员
        boolean isManager = GroupManager.isManager(mWatchBean.userType);
        //用户类型是否是普通用户
        boolean isGeneral = GroupManager.isMember(mWatchBean.userType);
        //直播的创建者是否是自己
        boolean isCreator = LiveManager.isCreator(mWatchBean.creator);
        //当前登录用户是普通用户并且直播的创建者是本人时 或者 用户是管理用户不显示授权弹框
        if (isManager || (isGeneral && isCreator)) {
            setVisibility(GONE);
        } else {
            // All three sections are reset so that only the branch below can show one. Branches
            // are tried in order and the first match wins, so a non-member sees the member tip
            // whenever isMember(liveAuth) holds, before the password, VIP, pay and mobile checks.
            setVisibility(VISIBLE);
            mLayoutText.setVisibility(GONE);
            mLayoutPwd.setVisibility(GONE);
            mLayoutPromptMobile.setVisibility(GONE);
            //非社员并且直播需要社群权限
            if (!isGeneral && LiveManager.isMember(mWatchBean.liveAuth)) {
                mLayoutText.setVisibility(VISIBLE);
                mTvAuthTip.setText(mCon.getString(R.string.member_auth));
                //授权码
            } else if (LiveManager.isPwd(mWatchBean.liveAuth)) {
                mLayoutPwd.setVisibility(VISIBLE);
                //是否包含会员类型和用户有的会员类型
            } else if (!isVipTypeMatch(mWatchBean) && LiveManager.isVip(mWatchBean.liveAuth)) {
                mLayoutText.setVisibility(VISIBLE);
                mTvAuthTip.setText(mCon.getString(R.string.vip_auth));
                //付费并且没有支付过
            } else if (LiveManager.isPay(mWatchBean.liveAuth) && !LiveManager.hasPaid(mWatchBean.hasPay)) {
                mLayoutText.setVisibility(VISIBLE);
                mTvAuthTip.setText(mCon.getString(R.string.pay_auth));
            } else if (LiveManager.isMobile(mWatchBean.liveAuth)) {
                mLayoutPromptMobile.setVisibility(VISIBLE);
            } else {
                // When no rule matches, the whole gate is hidden.
                setVisibility(GONE);
                mLayoutText.setVisibility(GONE);
                mLayoutPwd.setVisibility(GONE);
            }
        }
    }

    /**
     * 用户拥有的会员类型中是否包含直播需要的会员类型
     */
    public static boolean isVipTypeMatch(PreviewWatchAuthBean watchBean) {
        // Returns true as soon as any needed type appears in vipOwn; an empty list on either side
        // gives false. For example, need ["a","b"] and own ["b"] match on the second element.
        if (ListUtil.isEmpty(watchBean.vipOwn)) return false;
        if (ListUtil.isEmpty(watchBean.vipNeed) || ListUtil.isEmpty(watchBean.vipOwn)) return false;
        for (String ownType : watchBean.vipNeed) {
            if (watchBean.vipOwn.contains(ownType)) return true;
        }
        return false;
    }

    /**
     * One handler serves four ids; the listener tells them apart by view id.
     */
    @OnClick({R.id.et_pwd, R.id.btn_sure, R.id.parent_layout, R.id.tv_check_mobile})
    public void onViewClicked(View view) {
        // Clicks are dropped when no listener is set.
        if (null == mOnClickListener) return;
        mOnClickListener.onClick(view);
    }

    /**
     * 根据授权码输入切换确认按钮的背景和可点击状态
     */
    private void setViewPwd() {
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "1" gives length 1, so the button turns blue and clickablePwd becomes
                // true. Deleting back to "" turns it gray and sets clickablePwd to false.
                if (s.length() > 0) {
                    mBtnSure.setBackgroundResource(R.drawable.bg_pwd_blue);
                    clickablePwd = true;
                } else {
                    mBtnSure.setBackgroundResource(R.drawable.bg_pwd_gray);
                    clickablePwd = false;
                }
            }
        });

    }
}

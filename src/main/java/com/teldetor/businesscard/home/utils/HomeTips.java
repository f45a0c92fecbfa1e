/*
 * Decides, from the launch Intent, which first-run prompt the home screen shows: a phone-binding
 * dialog, a profile-fill dialog, or a sequence of overlay tips inflated from ViewStubs in the
 * activity. show() checks these in that order and stops at the first that applies. The Intent
 * values it caches are read again later by the binding dialog's buttons, which can chain on to the
 * profile dialog. The overlay tips use margin maps built by initMargin. RxBus events can move
 * those margins down once and can trigger the later live-type tip.
 */
package com.teldetor.businesscard.home.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.common.SaveAppInfo;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class HomeTips {
    /**
     * Set by showLiveTips from the first-login flag; showLiveTypeTip does nothing unless this is
     * true.
     */
    private boolean isShow;
    /**
     * Cleared on the first showLiveTypeTip call, because ViewStub.inflate replaces the stub and a
     * second lookup of the stub id would find nothing.
     */
    private boolean isFirst = true;
    /**
     * Keys shared by all four margin maps; one key is for the create-group tip and the other for
     * the live-info tip.
     */
    private String createGroup = "create_group";
    private String liveInfo = "live_info";
    /**
     * Step of the overlay tap sequence: 1 while the first tip shows, 2 while the second shows, 3
     * once the overlay is hidden.
     */
    private int type = 1;
    private AlertDialog mBindPhoneDialog;

    private View mFLayoutTips;

    private View mViewLiveTips1, mViewLiveTips2, mViewLiveTips3;
    /**
     * Untouched top margins recorded by initMargin; addAdToMarginTop compares against them so the
     * extra height is added at most once per key.
     */
    private int createGroupTopDef, liveInfoTopDef;
    private Map<String, Integer> mapMarginTop, mapMarginRight, mapMarginLeft, mapMarginBottom;
    private Activity mActivity;

    /**
     * Cached by show() so onClick can decide later whether to open the profile dialog.
     */
    private int loginGuide, mIsFirstLogin;
    private String logo, nickName;
    private EditText mEtName, mEtCompany, mEtPosition;

    public HomeTips(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns true when a dialog or the overlay was shown. For example, with loginGuide 0x14,
     * isBindMobile 0 and no stored phone, the binding dialog wins. The profile dialog (bit 4) is
     * then left for onClick to open.
     */
    public boolean show(Intent data) {
        loginGuide = data.getIntExtra("loginGuide", 0);
        nickName = data.getStringExtra("nickName");
        logo = data.getStringExtra("logo");
        int isBind = data.getIntExtra("isBindMobile", 0);
        mIsFirstLogin = data.getIntExtra("isFirstLogin", 0);
        // Bit 0x10 of loginGuide enables the binding prompt, and it applies only when neither the
        // Intent nor UserUtil reports a bound phone.
        if (isBind == 0 && !UserUtil.checkPhone() && (loginGuide & 0x10) == 0x10) {
            showBindPhoneDialog();
            return true;
        }
        // Profile prompt: needs isFirstLogin exactly 1 and bit 4 of loginGuide.
        if (mIsFirstLogin == 1 && (loginGuide & 4) == 4) {
            showFillInfoDialog();
            return true;
        }
        return showLiveTips();
    }

    /**
     * Builds a non-cancelable profile dialog with the name pre-filled from nickName. Skip closes
     * it without saving. The more link saves and then opens the full edit screen. Save requires a
     * non-blank name.
     */
    private void showFillInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final View v = View.inflate(mActivity, R.layout.login_dialog, null);
        ImageView ivPass = (ImageView) v.findViewById(R.id.iv_pass);
        // Kept in fields because saveData reads them, and its network callback reads them again
        // after the dialog has closed.
        mEtName = (EditText) v.findViewById(R.id.et_name);
        mEtCompany = (EditText) v.findViewById(R.id.et_company);
        mEtPosition = (EditText) v.findViewById(R.id.et_position);
        TextView tvMore = (TextView) v.findViewById(R.id.tv_more);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        if (StringUtil.isNotBlank(nickName)) {
            mEtName.setText(nickName);
            mEtName.setSelection(nickName.length());
        }
        ((GYImageView) v.findViewById(R.id.iv_logo)).setImage(logo);
        ivPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more link saves without the blank-name check, so an empty name can be sent
                // from here.
                saveData();
                dialog.dismiss();
                mActivity.startActivity(new Intent(mActivity, MyCenterMPEdit.class));
            }
        });
        v.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank name leaves the dialog open, since the method returns before dismiss.
                if (StringUtil.isBlank(mEtName.getText().toString())) {
                    ToastUtil.showMessage("姓名不能为空");
                    return;
                }
                saveData();
                ToastUtil.showMessage("保存成功");
                dialog.dismiss();
            }
        });
        //点击dialog外部不关闭
        dialog.setCanceledOnTouchOutside(false);
        //dialog关闭取消键盘回退监听
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View v = View.inflate(mActivity, R.layout.home_bindphone_tip, null);
        // Wires the tv_bind_phone and tv_next views in this layout to onClick below, through the
        // generated HomeTips_ViewBinding.
        ButterKnife.bind(this, v);
        builder.setView(v);
        mBindPhoneDialog = builder.create();
        mBindPhoneDialog.setCanceledOnTouchOutside(false);
        //dialog关闭取消键盘回退监听
        mBindPhoneDialog.setCancelable(false);
        mBindPhoneDialog.show();
    }

    private void saveData() {
        // Passed as the last argument to connectByPost and read back in onGetSucc; the local user
        // is updated only when its code is 0.
        final ReqResult req = new ReqResult();
        // The name is always sent; company and position are added only when non-blank.
        Map<String, String> map = new HashMap<String, String>();
        map.put("name", mEtName.getText().toString());
        if (StringUtil.isNotBlank(mEtCompany.getText().toString())) {
            map.put("company", mEtCompany.getText().toString());
        }
        if (StringUtil.isNotBlank(mEtPosition.getText().toString())) {
            map.put("position", mEtPosition.getText().toString());
        }
        NetAsynTask.connectByPost("https://m.example/api/zm/w/card/", map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (req.code == 0) {
                    // The local user is rebuilt from the current field text rather than from the
                    // sent map, so fields left unset keep UserBean's defaults.
                    UserBean user = new UserBean();
                    user.name = mEtName.getText().toString();
                    if (StringUtil.isNotBlank(mEtCompany.getText().toString())) {
                        user.company = mEtCompany.getText().toString();
                    }
                    if (StringUtil.isNotBlank(mEtPosition.getText().toString())) {
                        user.zhiwei = mEtPosition.getText().toString();
                    }
                    UserUtil.setUser(user);
                }
            }
        }, req);
    }

    /**
     * Returns false in kindergarten mode; otherwise SaveAppInfo's first-login flag decides whether
     * the overlay is inflated and the event subscription is added.
     */
    public boolean showLiveTips() {
        if (KindergartenManager.isKindergarten()) {
            return false;
        }
        isShow = SaveAppInfo.getInstance().firstLogin();
        if (isShow) {
            initMargin();
            // The stub exists only until its first inflate, so this path relies on running once
            // while the stub is still in the activity.
            mFLayoutTips = ((ViewStub) mActivity.findViewById(R.id.stub_home_live_tips)).inflate();
            mViewLiveTips1 = mActivity.findViewById(R.id.iv_tips_fir);
            mViewLiveTips2 = mActivity.findViewById(R.id.iv_tips_sec);
            mViewLiveTips3 = mActivity.findViewById(R.id.iv_tips_thd);
            mFLayoutTips.setVisibility(View.VISIBLE);
            mFLayoutTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap advances one step: the first tap swaps tip 1 for tip 2, and the
                    // second tap hides tip 2 and the whole overlay.
                    if (type == 1) {
                        mViewLiveTips1.setVisibility(View.GONE);
                        mViewLiveTips2.setVisibility(View.VISIBLE);
                        type = 2;
                    } else if (type == 2) {
                        mViewLiveTips2.setVisibility(View.GONE);
                        mFLayoutTips.setVisibility(View.GONE);
                        type = 3;
                    } else if (type == 3) {
                        mViewLiveTips3.setVisibility(View.GONE);
                        mFLayoutTips.setVisibility(View.GONE);
                    }
                }
            });
            // Subscribed only when the overlay was shown, since the handlers use the margin maps
            // built by initMargin above.
            addEvent();
        }
        return isShow;
    }

    /**
     * Runs from the live-type bus event; it needs showLiveTips to have shown the overlay, and it
     * inflates its stub only once.
     */
    public void showLiveTypeTip() {
        if (!isShow || !isFirst) {
            return;
        }
        isFirst = false;
        final View layoutTips = ((ViewStub) mActivity.findViewById(R.id.stub_home_live_type_tip)).inflate();
        final View vTip = mActivity.findViewById(R.id.iv_tips_fourth);
        // The top margin may already include the ad height if the event reported an ad.
        setMargin(vTip, liveInfo);
        layoutTips.setVisibility(View.VISIBLE);
        vTip.setVisibility(View.VISIBLE);
        layoutTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vTip.setVisibility(View.GONE);
                layoutTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The view's parent must give it FrameLayout params. The map lookups unbox to int, so the key
     * must exist, which holds only after initMargin.
     */
    private void setMargin(View view, String str) {
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) view.getLayoutParams();
        int marginTop = mapMarginTop.get(str);
        layout.setMargins(mapMarginLeft.get(str), marginTop, mapMarginRight.get(str), mapMarginBottom.get(str));
        view.setLayoutParams(layout);
    }

    private void addEvent(){
        RxBus.getDefault().toEvent().bindLifecycle(mActivity).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // event.data is cast to Boolean in both branches, so these events must carry a
                // Boolean. The ad branch also needs the overlay's third tip to have been found.
                if(event.code.equals("com.teldetor.businesscard.live_ad")){
                    if(mViewLiveTips3!=null&&(Boolean)event.data){
                        addAdToMarginTop(createGroup);
                    }
                }else if("com.teldetor.businesscard.live_type_tips".equals(event.code)){
                    if((Boolean) event.data){
                        addAdToMarginTop(liveInfo);
                    }
                    // Called whether or not an ad was reported, after any margin shift, so the tip
                    // is placed with the shifted value.
                    showLiveTypeTip();
                }
            }
        });
    }

    private void initMargin() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        // Example: a width of 1080 px gives 1080 / 1.78 = 606.7, truncated to 606. The live-info
        // tip then sits 606 px plus 58 dp from the top.
        int height = (int) (display.getWidth() / 1.78);
        mapMarginTop = new HashMap<>();
        mapMarginRight = new HashMap<>();
        mapMarginLeft = new HashMap<>();
        mapMarginBottom = new HashMap<>();
        mapMarginTop.put(createGroup, DensityUtil.dp2px(92));
        mapMarginTop.put(liveInfo, height + DensityUtil.dp2px(58));

        mapMarginLeft.put(createGroup, DensityUtil.dp2px(13));
        mapMarginLeft.put(liveInfo, 0);
        mapMarginRight.put(createGroup, 0);
        mapMarginRight.put(liveInfo, DensityUtil.dp2px(13));
        mapMarginBottom.put(createGroup, 0);
        mapMarginBottom.put(liveInfo, 0);

        // Recorded after the maps are filled, so the defaults equal the initial top margins.
        createGroupTopDef = mapMarginTop.get(createGroup);
        liveInfoTopDef = mapMarginTop.get(liveInfo);
    }

    /**
     * Moves the keyed tip down by a third of the screen width, but only while its top is still at
     * the default. Example: a width of 1080 adds 360 px on the first call; later calls see a top
     * that differs from the default and change nothing.
     */
    private void addAdToMarginTop(String str) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int addHeight = display.getWidth() / 3;
        int marginTop = mapMarginTop.get(str);
        if (createGroup.equals(str)) {
            if (marginTop == createGroupTopDef) {
                mapMarginTop.put(str, marginTop + addHeight);
            }
        } else if (liveInfo.equals(str)) {
            if (marginTop == liveInfoTopDef) {
                mapMarginTop.put(str, marginTop + addHeight);
            }
        }
    }

    /**
     * Both buttons close the binding dialog and, if show() saw the profile conditions, open the
     * profile dialog. The bind button also starts BindPhoneNumberActivity with the value 1.
     */
    @OnClick({R.id.tv_bind_phone, R.id.tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_phone:
                mBindPhoneDialog.dismiss();
                BindPhoneNumberActivity.start(mActivity, 1);
                if (mIsFirstLogin == 1 && (loginGuide & 4) == 4) {
                    showFillInfoDialog();
                }
                break;
            case R.id.tv_next:
                mBindPhoneDialog.dismiss();
                if (mIsFirstLogin == 1 && (loginGuide & 4) == 4) {
                    showFillInfoDialog();
                }
                break;
        }
    }
}

/*
 * Lets a group's manager choose how people join the group (open, by application, by passphrase
 * with an expiry, by fee or by membership) and sends that choice to the server. onCreate loads the
 * group profile from GroupDao, and initView marks the join method already saved. Taps in onClick
 * then move the check mark and record the pending choice in BIAOSHI, the value that is sent, and
 * in biaoshi1, which stays 8 until something is tapped. Save goes through onSave to
 * getDataFromServer; on success the profile is saved locally, an RxBus event is posted and
 * onResult hands the choice back to the caller. The fee and member-type screens report back
 * through onActivityResult.
 */
package com.teldetor.businesscard.group.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.LiveAccountTipsUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.provider.req.ReqCirclePremission;
import com.teldetor.businesscard.group.widget.CurrentWheelView;
import com.teldetor.businesscard.topic.ui.CircleCheckVip;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetAuthorityActivity extends SimpleActivity implements View.OnClickListener {

    private static final String TAG = "SetAuthorityActivity";
    /**
     * Profile of the group being edited. The fee screen's result, the server reply and the chosen
     * method are all written into it before it is saved and broadcast.
     */
    GroupProfileBean mCircleBean;

    RelativeLayout circle_shijianzhanshi;
    String password;
    /**
     * Passphrase expiry returned by the server; it is compared with System.currentTimeMillis(), so
     * it is read in milliseconds, and it is handed back to the caller in onResult.
     */
    long shengyutimae;
    /**
     * Index into times of the entry highlighted in the wheel dialog; it is reset to 0 each time
     * the dialog opens.
     */
    int pos;
    String shengyu_time;
    String time_content;
    String[] times;//时间集合

    ImageView imageView1;//img 前面打钩
    ImageView imageView2;
    ImageView imageView3;
    ImageView mImgPayJion;
    private ImageView mImgVipJion;

    TextView anhao;
    TextView time;
    TextView time_zhi;
    TextView shengyushijian;
    TextView quanzianhao;
    TextView textview1;

    private TextView mTextVipSelect;
    private RelativeLayout circle_shezhishijian;
    private RelativeLayout circle_anhao_caozuo;
    private RelativeLayout mRLayoutCheckMember;

    /**
     * Join method sent as "permission" and stored as joinMethod: 0 anyone, 2 by application, 1 by
     * passphrase, 4 paid, 8 membership, matching the labels in getDataFromServer. Being static, it
     * keeps its last value across instances of this screen, and it starts at 9.
     */
    static int BIAOSHI = 9;
    long time_chuo;
    static String TIMEDATA = "";
    List<String> list;
    /**
     * Request codes that let onActivityResult tell the fee screen's answer from the member-type
     * screen's.
     */
    private final int CODE_PAY = 101;
    public static final int CODE_VIP = 102;

    /**
     * Tapped choice for onSave and the back handlers, where 8 means nothing was tapped and the
     * screen may close without asking. It mirrors BIAOSHI except that membership is 16, which
     * keeps it apart from the untouched value 8.
     */
    int biaoshi1 = 8;
    // 判断是否是收费群的权限设置
    private boolean isPayGroup = false;
    private GroupDao mGroupDao;
    /**
     * mLayoutPayJion is the row that selects the paid method; mLayouShowPay shows the fee once
     * that method is chosen.
     */
    private View mLayoutPayJion, mLayouShowPay;
    private TextView mTVMoney;
    /**
     * Passphrase lifetime in minutes, sent as "expireTime". The default of 30 matches the first
     * wheel entry, and the permanent entry sets it to 0.
     */
    int time_num = 30;
    /**
     * Whether a member type is configured. It comes from the launching intent and is replaced by
     * the member-type screen's result; saving the membership choice is refused while it is false.
     */
    private boolean vipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_circle_quanxian);
        mGroupDao = new GroupDaoImpl();
        String id = getIntent().getStringExtra("extra_id");
        // initView reads this result without a null check, so "extra_id" must name a group that
        // GroupDao has stored.
        mCircleBean = mGroupDao.findGroupById(id);
        vipType = getIntent().getBooleanExtra("vipType",false);
        // initData fills times before the screen is built; only the wheel dialog reads it, later.
        initData();
        initView();
    }

    private void initView() {
        Button back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
        TextView save = (TextView) findViewById(R.id.save);
        RelativeLayout circle_renheren = (RelativeLayout) findViewById(R.id.circle_renheren);
        RelativeLayout circle_yanzheng = (RelativeLayout) findViewById(R.id.circle_yanzheng);
        RelativeLayout circle_anhao = (RelativeLayout) findViewById(R.id.circle_anhao);
        circle_anhao_caozuo = (RelativeLayout) findViewById(R.id.circle_anhao_caozuo);
        mLayoutPayJion = $r(R.id.mLayout_pay_jion);
        mLayouShowPay = $(R.id.mLayout_pay_money);
        mTVMoney = (TextView) $(R.id.joinMoney);
        $r(R.id.set_money);
        circle_shezhishijian = (RelativeLayout) findViewById(R.id.circle_shezhishijian);
        circle_shijianzhanshi = (RelativeLayout) findViewById(R.id.circle_shijianzhanshi);
        imageView1 = (ImageView) findViewById(R.id.iamgeview1);
        imageView2 = (ImageView) findViewById(R.id.iamgeview2);
        imageView3 = (ImageView) findViewById(R.id.iamgeview3);
        mImgPayJion = (ImageView) $(R.id.img_pay_jion);
        mImgVipJion = (ImageView) $(R.id.img_vip_jion);
        mTextVipSelect = (TextView) findViewById(R.id.tv_vip_select);
        textview1 = (TextView) findViewById(R.id.textview1);
        time = (TextView) findViewById(com.teldetor.base.R.id.time);
        quanzianhao = (TextView) findViewById(R.id.anhao_shijian);
        shengyushijian = (TextView) findViewById(R.id.shijianzhi);
        mRLayoutCheckMember = (RelativeLayout) findViewById(R.id.circle_vip_caozuo);
        RelativeLayout circle_vip_type = (RelativeLayout) findViewById(R.id.circle_vip_type);
        RelativeLayout mLayoutJionVip = (RelativeLayout) findViewById(R.id.mLayout_vip_jion);
        circle_vip_type.setOnClickListener(this);
        mLayoutJionVip.setOnClickListener(this);
        // The membership row appears only when the group's auth data carries a member URL.
        if (StringUtil.isBlank(mCircleBean.auth.vipUrl)) {
            mLayoutJionVip.setVisibility(View.GONE);
        } else {
            mLayoutJionVip.setVisibility(View.VISIBLE);
        }

        // Shows the saved join method with one check mark, plus the passphrase details for 1, the
        // fee for 4 and the member-type row for 8.
        if (mCircleBean.joinMethod == 0) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            mImgPayJion.setVisibility(View.GONE);
            mLayouShowPay.setVisibility(View.GONE);
        } else if (mCircleBean.joinMethod == 2) {
            imageView2.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            mImgPayJion.setVisibility(View.GONE);
            mLayouShowPay.setVisibility(View.GONE);
        } else if (mCircleBean.joinMethod == 1) {
            imageView3.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            mImgPayJion.setVisibility(View.GONE);
            mLayouShowPay.setVisibility(View.GONE);
            circle_anhao_caozuo.setVisibility(View.VISIBLE);
            circle_shijianzhanshi.setVisibility(View.VISIBLE);
            textview1.setVisibility(View.GONE);
            quanzianhao.setText(mCircleBean.joinCode);

            // A stored value below 43201 is printed as it is. Otherwise the minutes left from now
            // are computed and shown as permanent when that count has exactly eight digits, else
            // as minutes. Example: an expiry 1,800,000 ms ahead gives 30 and "30分钟".
            if (mCircleBean.joinCodeExpire < 43201) {
                shengyushijian.setText(Long.toString(mCircleBean.joinCodeExpire));
            } else if (Long.toString((mCircleBean.joinCodeExpire - System.currentTimeMillis()) / 60000).length() == 8) {
                shengyushijian.setText("永久有效");
            } else {
                shengyushijian.setText(Long.toString((mCircleBean.joinCodeExpire - System.currentTimeMillis()) / 60000) + "分钟");
            }
        } else if (mCircleBean.joinMethod == 4) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            mImgPayJion.setVisibility(View.VISIBLE);
            mLayouShowPay.setVisibility(View.VISIBLE);
            circle_anhao_caozuo.setVisibility(View.GONE);
            // The saved price is shown here; setShowMoney skips negative amounts.
            setShowMoney(mCircleBean.joinPrice);
        } else if (mCircleBean.joinMethod == 8) {
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            mImgPayJion.setVisibility(View.GONE);
            mLayouShowPay.setVisibility(View.GONE);
            circle_anhao_caozuo.setVisibility(View.GONE);
            mImgVipJion.setVisibility(View.VISIBLE);
            mRLayoutCheckMember.setVisibility(View.VISIBLE);
            mTextVipSelect.setText("已设置");
        }

        save.setOnClickListener(this);
        back.setOnClickListener(this);
        circle_renheren.setOnClickListener(this);
        circle_yanzheng.setOnClickListener(this);
        circle_anhao.setOnClickListener(this);
        circle_shezhishijian.setOnClickListener(this);
        // When the saved method is paid, the pay row keeps its layout visibility. Otherwise that
        // row follows the stored preference and the sales type.
        if (mCircleBean.joinMethod != 4) {
            setPayViewVisibility();
        }
    }

    //初始化要设置的时间数据
    private void initData() {
        // Labels for the wheel. The confirm handler in showWheelDialog maps each label to minutes
        // by its exact text, so renaming an entry here needs the same change there.
        times = "30分钟,1小时,2小时,3小时,1天,5天,15天,30天,永久".split(",");

    }

    //按钮单击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case com.teldetor.library.zm.R.id.back:
                // With nothing tapped there is nothing to lose, so the screen closes; otherwise a
                // warning dialog comes first.
                if (biaoshi1 == 8) {
                    finish();
                } else {
                    showWarnDialog();
                }
                break;
            case R.id.save:
                onSave();
                break;
            case R.id.circle_renheren:
                imageView1.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                mImgPayJion.setVisibility(View.GONE);
                mRLayoutCheckMember.setVisibility(View.GONE);
                circle_anhao_caozuo.setVisibility(View.GONE);
                mImgVipJion.setVisibility(View.GONE);
                mLayouShowPay.setVisibility(View.GONE);
                // Each join-method case hides every other check mark and panel, then records the
                // choice in both flags. Clearing isPayGroup makes getDataFromServer skip the fee
                // check.
                BIAOSHI = 0;
                biaoshi1 = 0;
                isPayGroup = false;
                break;
            case R.id.circle_yanzheng:
                imageView2.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                mImgPayJion.setVisibility(View.GONE);
                mRLayoutCheckMember.setVisibility(View.GONE);
                circle_anhao_caozuo.setVisibility(View.GONE);
                mImgVipJion.setVisibility(View.GONE);
                mLayouShowPay.setVisibility(View.GONE);
                BIAOSHI = 2;
                biaoshi1 = 2;
                isPayGroup = false;
                break;
            // Editing the fee also selects the paid method. The fee screen gets the current price
            // and note and answers under CODE_PAY.
            case R.id.set_money:
                BIAOSHI = 4;
                biaoshi1 = 4;
                isPayGroup = true;
                Intent alitenPay = new Intent(this, GroupPaySet.class);
                alitenPay.putExtra(GroupPaySet.JOIN_MEMO, mCircleBean.joinPriceIntro);
                alitenPay.putExtra(GroupPaySet.MONEY, mCircleBean.joinPrice);
                startActivityForResult(alitenPay, CODE_PAY);
                break;
            case R.id.mLayout_pay_jion:
                // The paid option needs a certified group (showApproveTips) and a non-zero
                // groupCharge. Without groupCharge the account tips page opens and nothing is
                // selected.
                if (showApproveTips()) {
                    if (mCircleBean.auth.groupCharge == 0) {
                        showNoAuthDialog();
                        return;
                    }
                    imageView2.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    mImgPayJion.setVisibility(View.VISIBLE);
                    mRLayoutCheckMember.setVisibility(View.GONE);
                    circle_anhao_caozuo.setVisibility(View.GONE);
                    mImgVipJion.setVisibility(View.GONE);
                    mLayouShowPay.setVisibility(View.VISIBLE);
                    BIAOSHI = 4;
                    biaoshi1 = 4;
                    isPayGroup = true;
                }
                break;
            case R.id.mLayout_vip_jion:
                if (showApproveTips()) {
                    imageView2.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    mImgPayJion.setVisibility(View.GONE);
                    circle_anhao_caozuo.setVisibility(View.GONE);
                    mLayouShowPay.setVisibility(View.GONE);
                    mImgVipJion.setVisibility(View.VISIBLE);
                    mRLayoutCheckMember.setVisibility(View.VISIBLE);
                    // The text shows whether a member type already exists; onSave blocks saving
                    // while vipType is false.
                    if (vipType) {
                        mTextVipSelect.setText(getString(R.string.set));
                    } else {
                        mTextVipSelect.setText("请设置群会员类型");
                    }
                    BIAOSHI = 8;
                    // Membership is sent as 8 but tracked locally as 16.
                    biaoshi1 = 16;
                    isPayGroup = false;
                }

                break;
            case R.id.circle_anhao:
                imageView3.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                mLayouShowPay.setVisibility(View.GONE);
                mRLayoutCheckMember.setVisibility(View.GONE);
                mImgVipJion.setVisibility(View.GONE);
                mImgPayJion.setVisibility(View.GONE);
                // When the saved method is already passphrase, the current code and expiry are
                // shown and the duration picker is hidden, so saving just closes (see onSave).
                // Otherwise the picker is offered so a new passphrase can be requested.
                if (mCircleBean.joinMethod == 1) {
                    circle_anhao_caozuo.setVisibility(View.VISIBLE);
                    circle_shezhishijian.setVisibility(View.GONE);
                    circle_shijianzhanshi.setVisibility(View.VISIBLE);
                    textview1.setVisibility(View.GONE);
                } else if (mCircleBean.joinMethod != 1) {
                    circle_anhao_caozuo.setVisibility(View.VISIBLE);
                    circle_shezhishijian.setVisibility(View.VISIBLE);
                }
                BIAOSHI = 1;
                biaoshi1 = 1;
                isPayGroup = false;
                break;
            case R.id.circle_shezhishijian:  //点击时间
                showWheelDialog();

                break;
            case R.id.circle_vip_type:
                // The member-type screen answers under CODE_VIP with a boolean "vipType" extra.
                Intent it = new Intent(this, CircleCheckVip.class);
                it.putExtra("mBizId", mCircleBean.id);
                it.putExtra("userType", mCircleBean.basic.role);
                startActivityForResult(it, CODE_VIP);
                break;

        }
    }

    /**
     * Returns true only when the stored basic record has accState 2; in every other case it shows
     * a dialog and returns false, so callers act only on true. A role of 0 is offered
     * certification: accState 1 opens the certification status screen, anything else the
     * certification web page. Other roles, or a missing record, are told to ask the group owner.
     */
    public boolean showApproveTips() {
        GroupBean groupBean = mGroupDao.findBasicById(mCircleBean.getId());
        if (groupBean != null && groupBean.accState == 2) {
            return true;
        }
        if (groupBean != null && groupBean.role == 0) {
            new ConfirmDialog(this)
                    .setTitle("此功能需群认证后才能开启，是否进行认证?")
                    .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            if (groupBean.accState == 1) {
                                CircleAuthStateActivity.start(SetAuthorityActivity.this, mCircleBean.getId());
                            } else {
                                OutWeb.start(SetAuthorityActivity.this, Constant.url_base + "html/certificate/renzhengSM.html?circleId=" + mCircleBean.getId());
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new ConfirmDialog(this)
                    .setTitle("此功能需群认证后才能开启，请联系群主进行认证")
                    .setSingleButtonListener(null)
                    .show();
        }
        return false;
    }

    private void showNoAuthDialog() {
        // Opens the account tips page for this group with the fixed type "16".
        LiveAccountTipsUtil.startOutWeb(this, mCircleBean.id, "16");
    }

    /**
     * 保存跳转，并互动数据
     */
    private void onSave() {
        // Nothing was tapped, so the screen closes without a request.
        if (biaoshi1 == 8) {

            finish();
            return;
        }
        //当列表中选的是密码加入
        if (mCircleBean.joinMethod == 1 && BIAOSHI == 1) {
            // Choosing passphrase again when it is already set keeps the current code, so no
            // request is sent.
            finish();
            return;
        } else if (biaoshi1 == 16 && !vipType) {
            ToastUtil.showMessage("请设置会员类型");
        } else {
            getDataFromServer();
        }

    }


    /**
     * Back-key confirmation; confirming closes without saving.
     */
    private void showQuitDialog() {
        new ConfirmDialog(this)
                .setTitle("确定取消此次操作")
                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                    @Override
                    public void onClick(ConfirmDialog dialog, View v) {

                        finish();
                    }
                })
                .show();
    }

    /**
     * Shows the new passphrase and its lifetime. The result reaches the caller only when this
     * dialog is dismissed, so the screen stays open until then.
     */
    private void showCodeDialog(String pwd, String time) {
        String s = "社群暗号：" + pwd + "\n" + "剩余有效时间：" + time;
        new ConfirmDialog(this)
                .setTitle("社群暗号设置成功")
                .setMessage(s)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onResult("需暗号加入");
                    }
                }).setSingleButtonListener(null)
                .show();
    }

    //选择时间
    private void showWheelDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setBackgroud2(0);
        View v = LayoutInflater.from(mCon).inflate(R.layout.dialog_circle_wheelview, null);

        final TextView title = (TextView) v.findViewById(R.id.mTitle);
        CurrentWheelView circle_wheel = (CurrentWheelView) v.findViewById(R.id.mLayoutWheel);
        // With offset 1 the listener's index runs one above the array index, hence the minus one
        // below: selectedIndex 3 selects times[2], "2小时".
        circle_wheel.setOffset(1);
        List<String> items = Arrays.asList(times);

        circle_wheel.setItems(items);
        // Reset so that confirming without scrolling picks the first entry, "30分钟".
        pos = 0;
        circle_wheel.setOnWheelViewListener(new CurrentWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

                title.setText(times[selectedIndex - 1]);
                pos = selectedIndex - 1;
            }
        });
        Button queding = (Button) v.findViewById(R.id.btnQD);
        queding.setText("确定");
        Button quxiao = (Button) v.findViewById(R.id.btnQX);
        quxiao.setText("取消");
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the highlighted label to the screen and turns it into minutes for
                // time_num: "5天" gives 60*5*24 = 7200 and "永久" gives 0. Cancel leaves time_num as
                // it was.
                time_content = times[pos];
                time.setText(time_content);
                if (time_content.length() > 0) {
                    if (time_content.equals("30分钟")) {
                        time_num = 30;
                    }
                    if (time_content.equals("1小时")) {
                        time_num = 60;
                    }
                    if (time_content.equals("2小时")) {
                        time_num = 120;
                    }
                    if (time_content.equals("3小时")) {
                        time_num = 180;
                    }
                    if (time_content.equals("1天")) {
                        time_num = 60 * 24;
                    }
                    if (time_content.equals("5天")) {
                        time_num = 60 * 5 * 24;
                    }
                    if (time_content.equals("15天")) {
                        time_num = 60 * 15 * 24;
                    }
                    if (time_content.equals("30天")) {
                        time_num = 60 * 30 * 24;
                    }
                    if (time_content.equals("永久")) {
                        //永久
                        time_num = 0;
                    }
                }
                dialog.dismiss();

            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(v);
        dialog.show();
    }


    //联网核心代码
    private void getDataFromServer() {
        //判断是否是收费群
        if (isPayGroup && mCircleBean != null && mCircleBean.joinPrice <= 0) {
            // A paid choice needs a positive price, set through the fee screen, before anything is
            // sent.
            ToastUtil.showMessage("请设置入群费用");
            return;
        }
        // mReq is handed to both the callback wrapper and the request; onGetSucc reads the
        // response code, password and expiry from it.
        final ReqCirclePremission mReq = new ReqCirclePremission();
        Map<String, String> mPostValue = new HashMap<>();
        mPostValue.put("userId", Constant.getUid());
        mPostValue.put("circleId", mCircleBean.getId());
        mPostValue.put("permission", "" + BIAOSHI);
        mPostValue.put("permissionView", "-1");
        mPostValue.put("expireTime", "" + time_num);
        // The fee and its note are sent only for the paid method.
        if (BIAOSHI == 4) {
            mPostValue.put("joinMoney", StringUtil.doubleToString(mCircleBean.joinPrice));
            mPostValue.put("joinMemo", mCircleBean.joinPriceIntro);
        }
        NetAsynTask.connectByPost(Constant.url_base_api_w + "circle/permission/", mPostValue, new NetCallbackWrapper(mReq) {
            @Override
            public void onGetSucc() {
                super.onGetSucc();
                // Only code 0 updates the profile, returns a result or posts the event.
                if (mReq.code == 0) {
                    password = mReq.mPassword;
                    shengyutimae = mReq.mShengyutimae;
                    String srt = "";
                    if (BIAOSHI == 1) {
                        // Same eight-digit test as initView, applied to the server's expiry.
                        // Otherwise the label uses the chosen minutes, e.g. "1小时" becomes "60分钟".
                        if (Long.toString((shengyutimae - System.currentTimeMillis()) / 60000).length() == 8) {
                            srt = "永久有效";
                        } else {
                            srt = time_num + "分钟";
                        }
                        showCodeDialog(password, srt);
                        mCircleBean.joinCode = password;
                        mCircleBean.joinCodeExpire = shengyutimae;
                    }
                    // joinMethod takes BIAOSHI, so membership is stored as 8. The profile is saved
                    // before the result is returned and the event posted.
                    mCircleBean.joinMethod = BIAOSHI;
                    mGroupDao.saveOrUpdateProfile(mCircleBean);
                    String str = "";
                    if (BIAOSHI == 0) {
                        str = "允许任何人加入";
                    } else if (BIAOSHI == 2) {
                        str = "需要申请验证加入";
                    } else if (BIAOSHI == 1) {
                        str = "需暗号加入";
                    } else if (BIAOSHI == 4) {
                        str = "需要付费加入";
                    } else if (BIAOSHI == 8) {
                        str = "会员收费加入";
                    }
                    // For a passphrase, the result is returned from the dialog's dismiss listener
                    // instead.
                    if (BIAOSHI != 1)
                        onResult(str);
                    sendRxBus();
                }
            }

            @Override
            public void onComplete() {
            }

        }, mReq);
    }

    /**
     * Hands back the label, the method code as text, and the passphrase and expiry from the last
     * successful reply, plus the fee and note for the paid method; then the screen closes.
     */
    private void onResult(String str) {
        Intent it = new Intent();
        it.putExtra("extra_string", str);
        it.putExtra("extra_type", BIAOSHI + "");
        it.putExtra("password", password);//密码
        it.putExtra("time", shengyutimae);//时间
        if (BIAOSHI == 4) {
            it.putExtra(GroupPaySet.MONEY, mCircleBean.joinPrice);
            it.putExtra(GroupPaySet.JOIN_MEMO, mCircleBean.joinPriceIntro);
        }
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fee result is used only when data is present. A missing amount reads as -1; it is
        // stored, but setShowMoney does not display it.
        if (data != null && resultCode == RESULT_OK && requestCode == CODE_PAY) {
            double money = data.getDoubleExtra(GroupPaySet.MONEY, -1);
            String joinPriceIntro = data.getStringExtra(GroupPaySet.JOIN_MEMO);
            mCircleBean.joinPriceIntro = joinPriceIntro;
            mCircleBean.joinPrice = money;
            setShowMoney(money);
        } else if (resultCode == RESULT_OK && requestCode == CODE_VIP) {
            // The member-type result also selects membership, whatever was tapped before.
            vipType = data.getExtras().getBoolean("vipType");
            BIAOSHI = 8;
            biaoshi1 = 16;
            if (vipType) {
                mTextVipSelect.setText("已设置");
            } else {
                mTextVipSelect.setText("请设置群会员类型");
            }
        }
    }

    private void setShowMoney(double money) {
        if (money >= 0)
            mTVMoney.setText("¥ " + StringUtil.doubleToString(money));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes directly when nothing was tapped; otherwise it asks for confirmation
        // first.
        if (keyCode == event.KEYCODE_BACK) {
            if (biaoshi1 == 8) {
                finish();
            } else {
                showQuitDialog();
            }
        }
        return false;

    }

    /**
     * 控制入群信息栏列表的显示隐藏
     */
    private void setPayViewVisibility() {
        // This local isPayGroup shadows the field and reflects only the stored "group_join_pay"
        // preference. The pay row shows only when that preference is true and salesType is not 2.
        boolean isPayGroup = PreferencesUtils.getBoolean(this, "group_join_pay", false);
        if (isPayGroup) {
            if (mCircleBean != null && mCircleBean.auth.salesType != 2) {
                mLayoutPayJion.setVisibility(View.VISIBLE);
            } else {
                mLayoutPayJion.setVisibility(View.GONE);
            }

        } else {
            mLayoutPayJion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    @Override
    public void onSureClicked() {
        super.onSureClicked();
        onSave();
    }

    private void sendRxBus() {
        // Posts the updated profile under "key_group" with the
        // "com.teldetor.businesscard.group.edit" tag for any subscribers of that tag.
        RxBus.getDefault().post(new Event<GroupProfileBean>("com.teldetor.businesscard.group.edit").put("key_group", mCircleBean));
    }
}

/*
 * Lets the user edit their own business-card profile, which is held in one UserProfileBean.
 * onCreate chooses the profile id, loads any cached bean from the local database, and fetches the
 * card and/or its detail section from the server when the cache is incomplete. refreshView then
 * copies the bean into the rows and takes a snapshot of the displayed values. Tapping a row opens
 * a per-field editor through startActivityForResult, and onActivityResult writes each returned
 * value into both the view and the bean. On back or save, the screen is compared with the snapshot
 * and with flags set by avatar upload and RxBus events; the result decides between saving the
 * whole profile, saving only supply and demand, or just finishing.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.EventUpdateMore;
import com.teldetor.businesscard.account.pcenter.bean.EventUpdateSocial;
import com.teldetor.businesscard.account.utils.AccountManager;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ModelImages;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ValidateUtil;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.provider.req.RequestOtherCenter;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.zmactivity.ui.CityDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：个人中心 - 编辑名片
 */
public class MyCenterMPEdit extends SimpleActivity {

    /**
     * Profile id being edited: the "id" intent extra, or Constant.getUid() when that extra is
     * blank.
     */
    private String id;
    /**
     * Bean shared by every step. It is loaded from the DB or the network, rendered by refreshView,
     * changed by onActivityResult, the city dialog and the avatar upload, and handed to
     * AccountManager on save.
     */
    private UserProfileBean model;

    /**
     * Request codes that onClick passes to startActivityForResult and onActivityResult matches.
     * They must stay distinct from each other and from -2, which onClick uses to mean no editor is
     * launched. requestCode_Province is matched in onActivityResult, but onClick never starts an
     * editor with it, because the province row opens CityDialog.
     */
    public static final int requestCode_Name = 10;
    public static final int requestCode_Phone = 11;
    public static final int requestCode_ZhiWei = 12;
    public static final int requestCode_Company = 13;
    public static final int requestCode_Province = 14;
    public static final int requestCode_DetailAddr = 15;
    public static final int requestCode_QM = 16;
    public static final int requestCode_TGZY = 17;
    public static final int requestCode_XYZY = 18;
    public static final int requestCode_SJZH = 19;
    public static final int requestCode_GD = 20;

    @CheckModify
    private TextView mTvName;

    /**
     * Created only in refreshView. While it is null, checkModified reports no change and clears
     * mIsSaveReady, and save then shows a toast instead of saving.
     */
    private CheckModifyUtil mCheckModifyUtil;

    private GYImageView mImgHead;

    @CheckModify
    private TextView mTvPhone;
    @CheckModify
    private TextView mTvZhiWei;
    @CheckModify
    private TextView mTvCompany;
    @CheckModify
    private TextView mTvProvince;
    @CheckModify
    private TextView mTvDetailAddress;
    @CheckModify
    private TextView mTvQM;
    TextView mTvTGZY;//客户供应
    TextView mTvXYZY;//客户需要
    /**
     * Set from RxBus events in update() and OR'd into checkModified, so an edit reported by the
     * social-account or more screen forces a full save.
     */
    private boolean mIsSJZHedit;
    private boolean mIsGDedit;
    private boolean mHasEdit;
    /**
     * Supply and demand text captured at the end of refreshView; isTGZYedit and isXYZYedit compare
     * the current row text against these.
     */
    private String mOldTGZY;
    private String mOldXYZY;
    private TextView mTvSJZH;
    private TextView mTvGD;
    /**
     * Subscriptions created in update() and disposed in onDestroy.
     */
    private Disposable socialDisposable;
    private Disposable moreDisposable;
    /**
     * Created on the first province tap and reused afterwards.
     */
    private CityDialog mCityDialog;
    /**
     * Image-selector callback that reaches this activity only through a WeakReference.
     */
    HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center_bjmp);
        initView();

        // A missing or blank extra means the logged-in user's own card.
        id = getIntent().getStringExtra("id");
        if (StringUtil.isBlank(id)) {
            id = Constant.getUid();
        }

        // Three start paths. A cached bean with basic and detail both done renders at once. A bean
        // with only basic done fetches the detail section. No bean, or basic not done, fetches the
        // full card, which then chains into initDetail.
        model = App.getAppLike().getDB().findById(id, UserProfileBean.class);
        if (model != null && model.hasBasicCompleted) {
            if (!model.hasDetailCompleted) {
                initDetail();
            } else {
                showLoadingDone();
                refreshView();
            }
        } else {
            getData();
        }

        /**
         * 描述：如果本地无用户信息，则新建model
         */
        if (model == null) {
            // Reached after getData has only been started. The screen therefore shows the
            // logged-in user's basic fields while the request is in flight, and getData's callback
            // replaces this bean if the server returns one.
            model = new UserProfileBean();
            model.id = id;
            model.imgUrl = UserUtil.getUser().headimg;
            model.name = UserUtil.getUser().name;
            model.phoneNum = UserUtil.getUser().phone;
            model.zhiWu = UserUtil.getUser().zhiwei;
            model.company = UserUtil.getUser().company;
            refreshView();
        }

        // Subscribes to edit events whichever load path ran.
        update();
    }

    /**
     * Registers two RxBus observers that only record whether the social-account and more screens
     * reported an edit; errors and completion are ignored. Each event overwrites its flag, so a
     * later event carrying false clears an earlier true.
     */
    private void update() {
        //修改社交账号
        Observer<EventUpdateSocial> socialObserver = new Observer<EventUpdateSocial>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can dispose it.
                socialDisposable = d;
            }

            @Override
            public void onNext(EventUpdateSocial updateSocial) {
                if (updateSocial != null) {
                    mIsSJZHedit = updateSocial.isSocialAccountEdit();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        RxBus.getDefault().toObservable(EventUpdateSocial.class).subscribe(socialObserver);

        //修改更多
        Observer<EventUpdateMore> moreObserver = new Observer<EventUpdateMore>() {
            @Override
            public void onSubscribe(Disposable d) {
                moreDisposable = d;
            }

            @Override
            public void onNext(EventUpdateMore updateMore) {
                if (updateMore != null) {
                    mIsGDedit = updateMore.isMoreEdit();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        RxBus.getDefault().toObservable(EventUpdateMore.class).subscribe(moreObserver);

    }

    /**
     * Loads the full card for id into mReq through NetHelper.getCard. On success with a non-null
     * model, the fetched bean replaces the current one and initDetail runs; initDetail renders
     * when the detail arrives. A null result leaves the locally built bean in place.
     */
    private void getData() {
        final RequestOtherCenter mReq = new RequestOtherCenter();
        NetHelper.getCard(id, 1, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                if (mReq.model != null) {
                    model = mReq.model;
                    initDetail();
                }
            }
        }, mReq);
    }

    /**
     * Fetches the detail section for targetUserId and merges it into the existing bean. On success
     * it renders, marks the detail as loaded and writes the bean back to the local DB. The
     * server's "sign" key goes into model.intro, not model.sign, which the QM row shows.
     */
    private void initDetail() {
        Map params = new HashMap<>();
        params.put("targetUserId", id);
        BaseRequest req = new BaseRequest<Object>() {

            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        // A missing code defaults to 1, so only an explicit 0 counts as success.
                        // For example, {"code":0} with no "result" still returns SUCCESS and
                        // leaves every detail field unchanged.
                        int code = obj.optInt("code", 1);
                        if (code == 0) {
                            JSONObject body = obj.optJSONObject("result");
                            if (model == null) {
                                model = new UserProfileBean();
                            }
                            if (body != null) {
                                // optString returns an empty string for an absent key, so a
                                // missing field overwrites the earlier value with "" rather than
                                // keeping it.
                                model.numWX = body.optString("weixin");
                                model.numWXQR = body.optString("weixinQr");
                                model.numQQ = body.optString("qq");
                                model.numLW = body.optString("laiwang");
                                model.numYX = body.optString("yixin");
                                model.email = body.optString("email");

                                model.address = body.optString("address");
                                model.linkName = body.optString("linkName");
                                model.linkUrl = body.optString("linkUrl");
                                model.intro = body.optString("sign");
                                model.interests = body.optString("hobby");
                            }
                            return ARequest.SUCCESS;
                        } else {
                            return ARequest.FAILURE;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.FAILURE;
                    }
                }
                return ARequest.FAILURE;
            }

        };
        NetAsynTask.connectByGet(Constant.url_base + "api/zm/card/detail", params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // refreshView runs before hasDetailCompleted is set. The DB update runs in an
                // AsyncTask so it stays off the main thread, and the next onCreate for this id
                // takes the render-from-cache path.
                refreshView();
                model.hasDetailCompleted = true;
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        App.getAppLike().getDB().update(model);
                        return null;
                    }
                }.execute();
            }
        }, req);
    }

    /**
     * Shows the warning dialog when any tracked field or the supply/demand text differs from the
     * snapshot; otherwise closes without saving.
     */
    @Override
    public void onBackPressed() {
        if (checkModified() || isResourceEdit()) {
            showWarnDialog();
        } else {
            finish();
        }
    }

    /**
     * The warning dialog's confirm button saves the edits.
     */
    @Override
    public void onSureClicked() {
        super.onSureClicked();
        save();
    }

    /**
     * The warning dialog's cancel button discards the edits and closes.
     */
    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }

    /**
     * Written by checkModified. False means no snapshot exists yet because refreshView never
     * finished, and save treats that as not ready.
     */
    private boolean mIsSaveReady = true;

    /**
     * Reports a change when CheckModifyUtil.check() returns false or when any of the avatar, more
     * or social flags is set. It also records in mIsSaveReady whether a snapshot exists, so save
     * must call it before reading that flag.
     */
    private boolean checkModified() {
        if (null == mCheckModifyUtil) {
            mIsSaveReady = false;
            return false;
        }
        mIsSaveReady = true;
        return !mCheckModifyUtil.check() || mHasEdit || mIsGDedit || mIsSJZHedit;
    }

    /**
     * Supply and demand are compared separately because CheckModifyUtil does not track them.
     */
    private boolean isResourceEdit() {
        return isTGZYedit() || isXYZYedit();
    }

    /**
     * With a non-blank old value: a non-blank new value counts as changed only if the strings
     * differ, and a blank new value counts as changed. With a blank old value, only a non-blank
     * new value counts as changed. For example, old "A" and new "" give true, while old "" and new
     * "" give false.
     */
    private boolean isTGZYedit() {
        if (!StringUtil.isBlank(mOldTGZY)) {
            if (!StringUtil.isBlank(mTvTGZY.getText().toString())) {
                if (!mOldTGZY.equals(mTvTGZY.getText().toString())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            if (!StringUtil.isBlank(mTvTGZY.getText().toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Same comparison as isTGZYedit, applied to the demand row and mOldXYZY.
     */
    private boolean isXYZYedit() {
        if (!StringUtil.isBlank(mOldXYZY)) {
            if (!StringUtil.isBlank(mTvXYZY.getText().toString())) {
                if (!mOldXYZY.equals(mTvXYZY.getText().toString())) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            if (!StringUtil.isBlank(mTvXYZY.getText().toString())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Three outcomes. Any tracked change saves the full profile, then sets RESULT_OK and finishes,
     * and also opens the card detail page when the screen was launched with isFromRegister. No
     * snapshot yet shows a toast and stays. Otherwise, supply and demand are saved only if they
     * changed, and the screen finishes either way.
     */
    private void save() {
        if (checkModified()) {
            AccountManager.saveProfile(this, model, new Callback<Void>() {
                @Override
                public void execute(Void obj) {
                    setResult(RESULT_OK);
                    finish();
                    // finish() only schedules the close, so CardDetailsActivity can still be
                    // started from this context afterwards.
                    if (getIntent().getBooleanExtra("isFromRegister", false)) {
                        CardDetailsActivity.intoCardDetail(MyCenterMPEdit.this, id, null);
                    }
                }
            });
        } else {
            if (!mIsSaveReady) {
                ToastUtil.showMessage(getString(R.string.save_card));
                return;
            }

            if (isResourceEdit()) {
                // Called without a completion callback, so finish follows immediately.
                AccountManager.saveSupplyAndDemand(model);
                finish();
            } else {
                finish();
            }
        }
    }

    /**
     * Routes every row and both title buttons to onClick. It runs before onCreate reads the
     * intent, so refreshView can fill the views on any load path.
     */
    private void initView() {
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);

        mImgHead = (GYImageView) findViewById(R.id.mImgHead);
        findViewById(R.id.mLayoutHead).setOnClickListener(this);
        mTvName = (TextView) findViewById(R.id.mTvName);
        findViewById(R.id.mLayoutName).setOnClickListener(this);
        mTvPhone = (TextView) findViewById(R.id.mTvPhone);
        findViewById(R.id.mLayoutPhone).setOnClickListener(this);

        mTvZhiWei = (TextView) findViewById(R.id.mTvZhiWei);
        findViewById(R.id.mLayoutZhiWei).setOnClickListener(this);

        mTvCompany = (TextView) findViewById(R.id.mTvCompany);
        findViewById(R.id.mLayoutCompany).setOnClickListener(this);

        mTvProvince = (TextView) findViewById(R.id.mTvProvince);
        findViewById(R.id.mLayoutProvince).setOnClickListener(this);
        mTvDetailAddress = (TextView) findViewById(R.id.mTvDetailAddress);
        findViewById(R.id.mLayoutDetailAddress).setOnClickListener(this);

        mTvQM = (TextView) findViewById(R.id.mTvQM);
        findViewById(R.id.mLayoutQM).setOnClickListener(this);
        mTvTGZY = (TextView) findViewById(R.id.mTvTGZY);
        findViewById(R.id.mLayoutTGZY).setOnClickListener(this);
        mTvSJZH = (TextView) findViewById(R.id.mTvSJZH);
        mTvXYZY = (TextView) findViewById(R.id.mTvXYZY);
        findViewById(R.id.mLayoutXYZY).setOnClickListener(this);
        findViewById(R.id.mLayoutSJZH).setOnClickListener(this);
        findViewById(R.id.mLayoutGD).setOnClickListener(this);
        mTvGD = (TextView) findViewById(R.id.mTvGD);
    }

    /**
     * <p>描述	：刷新界面显示</p>
     */
    public void refreshView() {
        // Returns early, and mCheckModifyUtil keeps its previous value.
        if (model == null) {
            return;
        }
        mImgHead.setImage(BitmapUrls.getAvatarUrl(model.imgUrl));

        //姓名显示逻辑判断
        if (Utils.getString(model.name).equals("匿名")) {
            mTvName.setHint("请填写姓名");
        } else {
            mTvName.setText(Utils.getString(model.name));
        }

        //手机号显示逻辑判断
        if (ValidateUtil.isPhoneValid(UserUtil.getUser().phone)) {
            mTvPhone.setText(Utils.getString(UserUtil.getUser().phone));
        } else {
            mTvPhone.setHint("请填写手机号");
        }
        mTvZhiWei.setText(Utils.getString(model.zhiWu));
        mTvCompany.setText(Utils.getString(model.company));
        // Shows model.sign, which initDetail does not set.
        mTvQM.setText(Utils.getString(model.sign));

        //省/市显示逻辑判断
        String province = Utils.getString(model.province);
        if (!province.equals("全部")) {
            province += StringUtil.isBlank(model.city) || (model.city.equals("全部")) ? "" : " " + model.city;
        }
        mTvProvince.setText(province);
        mTvDetailAddress.setText(Utils.getString(model.address));
        // Row text comes from OtherCenterQY.getSupplyAndDemandValue, given the free-text field,
        // the names field and "\n".
        mTvTGZY.setText(OtherCenterQY.getSupplyAndDemandValue(model.customersupply, model.supply, "\n"));
        mTvXYZY.setText(OtherCenterQY.getSupplyAndDemandValue(model.customerdemand, model.demand, "\n"));

        //社交账号显示逻辑判断
        String xxzh_title = "";
        if (StringUtil.isNotBlank(model.numWX)
                && StringUtil.isNotBlank(model.numQQ)
                && StringUtil.isNotBlank(model.numYX)
                && StringUtil.isNotBlank(model.numLW)) {
            xxzh_title += "全部填写";
        } else if (StringUtil.isBlank(model.numWX)
                && StringUtil.isBlank(model.numQQ)
                && StringUtil.isBlank(model.numYX)
                && StringUtil.isBlank(model.numLW)) {
            xxzh_title += "未填写";
        } else {
            xxzh_title += "部分填写";
        }
        mTvSJZH.setText(xxzh_title);

        //更多显示逻辑判断
        String gd_title = "";
        if (StringUtil.isNotBlank(model.linkName)
                && StringUtil.isNotBlank(model.linkUrl)
                && StringUtil.isNotBlank(model.intro)
                && StringUtil.isNotBlank(model.interests)
                && StringUtil.isNotBlank(model.email)) {
            gd_title += "全部填写";
        } else if (StringUtil.isBlank(model.linkName)
                && StringUtil.isBlank(model.linkUrl)
                && StringUtil.isBlank(model.intro)
                && StringUtil.isBlank(model.interests)
                && StringUtil.isBlank(model.email)) {
            gd_title += "未填写";
        } else {
            gd_title += "部分填写";
        }
        mTvGD.setText(gd_title);

        // The snapshot is taken last, after every row is filled. A later refreshView, such as the
        // one after initDetail, resets it, so supply/demand edits made earlier stop counting as
        // changes.
        mOldTGZY = mTvTGZY.getText().toString();
        mOldXYZY = mTvXYZY.getText().toString();
        mCheckModifyUtil = new CheckModifyUtil();
        mCheckModifyUtil.add(this);
    }

    /**
     * -2 marks clicks that launch no editor, which covers the back, save, head and province rows.
     * Each editor row sets its code and target activity, and the single startActivityForResult at
     * the end launches it.
     */
    @Override
    public void onClick(View v) {
        Intent toWhere = new Intent();
        int requestCodeIn = -2;
        switch (v.getId()) {
            case R.id.left_button:
                requestCodeIn = -2;
                onBackPressed();
                break;
            case R.id.mLayoutHead:
                selectPhoto();
                break;
            case R.id.mLayoutName:
                requestCodeIn = requestCode_Name;
                toWhere.setClass(this, MyCenterMpEditName.class);
                // Each text editor receives the row's current text under "oldName", the phone
                // editor included.
                toWhere.putExtra("oldName", mTvName.getText().toString());
                break;
            case R.id.mLayoutPhone:
                requestCodeIn = requestCode_Phone;
                toWhere.setClass(this, MyCenterMpEditPhone.class);
                toWhere.putExtra("oldName", mTvPhone.getText().toString());
                break;
            case R.id.mLayoutZhiWei:
                requestCodeIn = requestCode_ZhiWei;
                toWhere.setClass(this, MyCenterMpEditZhiWei.class);
                toWhere.putExtra("oldName", mTvZhiWei.getText().toString());
                break;
            case R.id.mLayoutCompany:
                requestCodeIn = requestCode_Company;
                toWhere.setClass(this, MyCenterMpEditCompany.class);
                toWhere.putExtra("oldName", mTvCompany.getText().toString());
                break;
            case R.id.mLayoutProvince:
                showWheelDialog();
                break;
            case R.id.mLayoutDetailAddress:
                requestCodeIn = requestCode_DetailAddr;
                toWhere.setClass(this, MyCenterMpEditDetailAddress.class);
                toWhere.putExtra("oldName", mTvDetailAddress.getText().toString());
                break;
            case R.id.mLayoutQM:
                requestCodeIn = requestCode_QM;
                toWhere.setClass(this, MyCenterMpEditQM.class);
                toWhere.putExtra("oldName", mTvQM.getText().toString());

                break;
            case R.id.mLayoutTGZY:
                requestCodeIn = requestCode_TGZY;
                toWhere.setClass(this, MyCenterMpEditGYZY.class);
                // The supply and demand editors receive the bean's free text and selected ids, not
                // the combined text shown in the row.
                toWhere.putExtra("oldName", model.customersupply);
                toWhere.putExtra("ids", model.supplyIds);
                break;
            case R.id.mLayoutXYZY:
                requestCodeIn = requestCode_XYZY;
                toWhere.setClass(this, MyCenterMpEditXYZY.class);
                toWhere.putExtra("oldName", model.customerdemand);
                toWhere.putExtra("ids", model.demandIds);
                break;
            case R.id.mLayoutSJZH:
                requestCodeIn = requestCode_SJZH;
                toWhere.setClass(this, MyCenterMpEditSJZH.class);
                // The SJZH and GD editors receive the whole bean as an extra.
                toWhere.putExtra("model", model);
                break;
            case R.id.mLayoutGD:
                requestCodeIn = requestCode_GD;
                toWhere.setClass(this, MyCenterMpEditGD.class);
                toWhere.putExtra("model", model);
                break;
            case R.id.right_button:
                requestCodeIn = -2;
                save();
                break;
        }
        if (requestCodeIn != -2) {
            startActivityForResult(toWhere, requestCodeIn);
        }
    }

    /*选择照片*/
    public void selectPhoto() {
        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View photoView = View.inflate(this, R.layout.dialog_upload_photo, null);
        photoView.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openCameraAndCrop(MyCenterMPEdit.this, 8, DensityUtil.dp2px(180), DensityUtil.dp2px(180), mHandlerCallBack);
                // The dialog is dismissed only after the selector has been launched.
                dg.dismissNoAnim();
            }
        });
        photoView.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openGalleryAndCrop(MyCenterMPEdit.this, 8, DensityUtil.dp2px(180), DensityUtil.dp2px(180), mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        dg.setView(photoView);
        dg.show();
    }

    /**
     * A static class holding a WeakReference, so a pending selection does not keep the activity
     * reachable. Results are dropped when the activity is gone or finishing, and failures are
     * ignored.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<MyCenterMPEdit> act;

        private HandlerCallBack(MyCenterMPEdit act) {
            this.act = new WeakReference<>(act);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (act == null) {
                return;
            }
            MyCenterMPEdit activity = act.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onCallSuccess(reqeustCode, resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    }

    /**
     * Accepts only request code 8 with at least one photo, and uploads only the first path. A
     * blank path shows a toast; any exception is printed and swallowed.
     */
    private void onCallSuccess(int requestCode, List<PhotoInfo> resultList) {
        if (requestCode == 8 && resultList != null && resultList.size() > 0) {
            try {
                if (StringUtil.isBlank(resultList.get(0).getPhotoPath())) {
                    ToastUtil.showMessage("选择图片失败");
                    return;
                }

                List<String> urls = new ArrayList<>(1);
                urls.add(resultList.get(0).getPhotoPath());
                uploadImage(urls);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Shows a loading dialog during the upload. On success, the first returned URL becomes
     * model.imgUrl and mHasEdit is set so back and save see the change. On failure, the previous
     * avatar stays.
     */
    private void uploadImage(List<String> urls) {
        final LoadingDialog dialog = new LoadingDialog(MyCenterMPEdit.this).show("图片上传中");
        NetHelper.uploadMediaFiles(urls, new NetHelper.picUrlsCallBack() {
            @Override
            public void onSuccess(List<ModelImages> urlStrings) {
                model.imgUrl = urlStrings.get(0).url;
                // Uses the raw URL here, while refreshView passes model.imgUrl through
                // BitmapUrls.getAvatarUrl.
                mImgHead.setImage(model.imgUrl);
                mHasEdit = true;
                dialog.dismiss();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showMessage("头像上传失败");
                dialog.dismiss();
            }
        }, 1);

    }

    /**
     * Applies only RESULT_OK results that carry extras, and each branch updates both the view and
     * the bean so the display and what save sends match. A cancelled editor leaves both unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestCode_GD:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        // The GD editor returns the summary for the row plus each more-info field
                        // as a separate extra.
                        String getStr = data.getExtras().getString("content");
                        mTvGD.setText(getStr);
                        model.linkName = data.getStringExtra("linkName");
                        model.linkUrl = data.getStringExtra("linkUrl");
                        model.email = data.getStringExtra("email");
                        model.intro = data.getStringExtra("intro");
                        model.interests = data.getStringExtra("interests");
                    }

                }
                break;
            case requestCode_SJZH:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvSJZH.setText(getStr);
                        model.numLW = data.getStringExtra("numLW");
                        model.numQQ = data.getStringExtra("numQQ");
                        model.numWX = data.getStringExtra("numWX");
                        model.numWXQR = data.getStringExtra("numWXQR");
                        model.numYX = data.getStringExtra("numYX");
                    }
                }
                break;
            case requestCode_TGZY:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvTGZY.setText(getStr);
                        // "content" is the row's display text. content_tian, ids and names are
                        // stored separately and passed back to the editor the next time the row is
                        // opened.
                        model.customersupply = data.getStringExtra("content_tian");
                        model.supplyIds = data.getStringExtra("ids");
                        model.supply = data.getStringExtra("names");
                    }

                }
                break;
            case requestCode_XYZY:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvXYZY.setText(getStr);
                        model.customerdemand = data.getStringExtra("content_tian");
                        model.demand = data.getStringExtra("names");
                        model.demandIds = data.getStringExtra("ids");
                    }

                }
                break;
            case requestCode_QM:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvQM.setText(getStr);
                        model.sign = getStr;
                    }

                }
                break;
            case requestCode_Name:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvName.setText(getStr);
                        model.name = getStr;
                    }

                }
                break;
            case requestCode_Phone:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvPhone.setText(getStr);
                        model.phoneNum = getStr;
                    }
                }
                break;
            case requestCode_ZhiWei:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvZhiWei.setText(getStr);
                        model.zhiWu = getStr;
                    }

                }
                break;
            case requestCode_Company:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvCompany.setText(getStr);
                        model.company = getStr;
                    }

                }
                break;

            case requestCode_Province:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvProvince.setText(getStr);
                        model.province = getStr;
                    }

                }
                break;
            case requestCode_DetailAddr:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        String getStr = data.getExtras().getString("content");
                        mTvDetailAddress.setText(getStr);
                        model.address = getStr;
                    }

                }
                break;
            default:
                break;
        }
        // The base class still receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The city picker writes its display name to the row and the province and city names and ids
     * to the bean. The dialog is built once, so later taps reuse the same callback.
     */
    private void showWheelDialog() {
        if (null == mCityDialog) {
            mCityDialog = new CityDialog(this, new CityDialog.CityCallBack() {
                @Override
                public void onCallBack(String displayName, String province, String provinceId, String city, String cityId) {
                    mTvProvince.setText(displayName);
                    model.province = province;
                    model.provinceId = provinceId;
                    model.city = city;
                    model.cityId = cityId;
                }
            });
        }
        mCityDialog.show();
    }

    /**
     * Disposes both RxBus subscriptions before super so no later event changes the flags, and
     * nulls the fields so a repeat call does nothing.
     */
    @Override
    public void onDestroy() {
        if (socialDisposable != null) {
            socialDisposable.dispose();
            socialDisposable = null;
        }
        if (moreDisposable != null) {
            moreDisposable.dispose();
            moreDisposable = null;
        }
        super.onDestroy();
    }
}

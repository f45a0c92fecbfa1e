/*
 * A screen that creates a new membership type for a circle, or edits an existing one when a
 * productId extra is given. The static launchers start it for a result from an activity or a
 * fragment. In edit mode it loads the type from the server and fills the form. It then records
 * fee-rule changes in three delta lists (adds, modifies, removes), so that saving posts only what
 * changed. In create mode it PUTs the whole rule list at once. Fee rules come back from
 * VipFeeAddActivity, the description from the article editor and pictures from VipPictureActivity,
 * all through onActivityResult; leaving goes through buildDialog, which finishes at once only when
 * nothing was entered or changed.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.article.ui.ActivityCreateArticle;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.utils.PayEidtUtil;
import com.teldetor.businesscard.group.utils.VipManager;
import com.teldetor.businesscard.group.vip.bean.TimeRuleBean;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqTimeRule;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipCreate;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipDetail;
import com.teldetor.businesscard.group.widget.FeeTypesView;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipTypeAddActivity extends SimpleActivity {

    /**
     * 2001 and 2002 are compared against the result code from VipFeeAddActivity: a new rule and an
     * edited rule. 2003 and 2004 are compared against the request code in onActivityResult, for
     * the description and picture screens.
     */
    private static final int RESULT_CODE_CHOOSE_FEE = 2001;
    private static final int RESULT_CODE_MODIFY_FEE = 2002;
    public static final int RESULT_CODE_MODIFY_DESC = 2003;
    public static final int RESULT_CODE_ADD_PICTURE = 2004;
    /**
     * One request code serves both adding and editing a fee rule; onActivityResult tells them
     * apart only by the result code.
     */
    private static final int REQUEST_CODE_CHOOSE_FEE = 1001;
    private FeeTypesView mListFeeType;
    private EditText mEditVipName;
    private TextView mEditVipDesc;
    private TextView mEditVipPicture;
    private EditText mEditVipCount;
    private EditText mEditSpecialName;
    private EditText mEditDiscount;
    private RelativeLayout mLayoutDiscount;
    private List<TimeRuleBean> mRules;// 侍奉时间选项
    private String vipName;
    private String vipDesc;
    private VipBean mVipBean;
    private String vipCount;
    /**
     * True when the productId extra is blank; it decides whether the delta lists exist and which
     * save path runs.
     */
    private boolean isCreate;
    private String mCircleId;
    private String mProductId;
    private int mVipListPosition;
    /**
     * The three delta lists are allocated only in edit mode and stay null in create mode, so each
     * use of them sits behind a !isCreate check.
     */
    private List<TimeRuleBean> addTimeRules;
    private List<TimeRuleBean> modifiedTimeRules;
    private List<TimeRuleBean> removesTimeRules;
    /**
     * The URLs of these images are joined with commas into the "pics" parameter on save; the list
     * is replaced wholesale when the picture screen returns.
     */
    private List<ImageBean> mImageBeans = new ArrayList<>();
    /**
     * When set, a successful create opens this URL in OutWeb instead of returning a result to the
     * caller.
     */
    private String mUrl;
    private FrameLayout mWarn;

    /**
     * Create-mode launcher: no productId extra is put, so isCreate becomes true.
     */
    public static void addVip(Activity activity, String circleId, String url, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipTypeAddActivity.class)
                .putExtra("circleId", circleId).putExtra("url", url), requestCode);
    }

    public static void addVip(Fragment fragment, String circleId, String url, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), VipTypeAddActivity.class)
                .putExtra("circleId", circleId).putExtra("url", url), requestCode);
    }

    /**
     * Edit-mode launcher: position is handed back in the success result as vipListPosition.
     */
    public static void modify(Activity activity, String circleId, String productId,
                              int position, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VipTypeAddActivity.class)
                .putExtra("circleId", circleId).putExtra("productId", productId)
                .putExtra("vipListPosition", position), requestCode);
    }

    public static void modify(Fragment fragment, String circleId, String productId,
                              int position, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), VipTypeAddActivity.class)
                .putExtra("circleId", circleId).putExtra("productId", productId)
                .putExtra("vipListPosition", position), requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_type_add);
        // The extras must be read before initView, because initView branches on isCreate. A
        // missing vipListPosition becomes -1.
        mProductId = getIntent().getStringExtra("productId");
        isCreate = StringUtil.isBlank(mProductId);
        mVipListPosition = getIntent().getIntExtra("vipListPosition", -1);
        mUrl = getIntent().getStringExtra("url");
        mCircleId = getIntent().getStringExtra("circleId");
        initView();
    }

    /**
     * Binds the views, wires the list's tap and long-press handlers, and then either starts an
     * empty rule list (create) or requests the existing type (edit).
     */
    private void initView() {
        mWarn = (FrameLayout) $(R.id.layout_warn);
        $c(new int[]{R.id.layout_add_fee_type});
        $c(new int[]{R.id.layout_vip_picture});
        CommonActionBar bar = (CommonActionBar) $(R.id.action_bar_vip_add);
        mEditVipName = (EditText) $(R.id.edit_vip_name);
        mEditVipDesc = (TextView) $(R.id.edit_vip_desc);
        mEditVipCount = (EditText) $(R.id.edit_vip_count);
        mLayoutDiscount = (RelativeLayout) $(R.id.layout_discount);
        mEditVipPicture = (TextView) $(R.id.edit_vip_picture);
        mEditSpecialName = (EditText) $(R.id.edit_special_name);
        mEditDiscount = (EditText) $(R.id.edit_discount);
        PayEidtUtil.setPricePoint(mEditDiscount, 1);//折扣是1位小数
        mEditVipDesc.setOnClickListener(onDescClicked);
        bar.setTitle("添加会员类型");
        $c(new int[]{R.id.left_button, R.id.right_button});
        mListFeeType = (FeeTypesView) $(R.id.list_fee_type);
        mListFeeType.setScrollable(false);
        mListFeeType.setCheckable(false);
        // Tapping a row reopens the fee editor with that row's values and its position, so the
        // RESULT_CODE_MODIFY_FEE result can update the same index.
        mListFeeType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TimeRuleBean bean = mVipBean.timeRules.get(position);
                startActivityForResult(new Intent(VipTypeAddActivity.this, VipFeeAddActivity.class)
                        .putExtra("day", bean.date).putExtra("price", bean.price).putExtra("id", bean.id)
                        .putExtra("position", position).putExtra("icon", bean.icon).putExtra("depict", bean.depict)
                        .putExtra("originalPrice", bean.originalPrice), REQUEST_CODE_CHOOSE_FEE);
            }
        });

        // Long press offers deletion; returning true consumes the event, so the row's tap handler
        // does not also fire.
        mListFeeType.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
            		long id) {
                final SelectDialog dialog = new SelectDialog(VipTypeAddActivity.this);
                dialog.addItem(position, "删除此收费类型", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TimeRuleBean bean = mVipBean.timeRules.get(position);
                        // In create mode nothing is tracked per rule, because the whole list is
                        // sent on create. In edit mode, saved rules (id > 0) leave the modify list
                        // and go to removes, while unsaved rules are taken out of the adds.
                        if (!isCreate) {
                            if (bean.id > 0) {
                                //已有数据：从修改列表中移除，并放入删除列表
                                for (int i = 0; i < modifiedTimeRules.size(); i++) {
                                    if (modifiedTimeRules.get(i).id == bean.id) {
                                        modifiedTimeRules.remove(i);
                                        break;
                                    }
                                }
                                removesTimeRules.add(bean);
                            } else {
                                // New rules all carry id -1, so the matching add entry is found
                                // by its order among the unsaved rules.
                                int unsavedIndex = 0;
                                // Example: rule ids [5, -1, 7, -1] and position 3. Only j=1 has id
                                // <= 0, so unsavedIndex is 1, and the second queued add is
                                // removed.
                                for (int j = 0; j < position; j++) {
                                    if (mVipBean.timeRules.get(j).id <= 0) {
                                        unsavedIndex++;
                                    }
                                }
                                // The bounds check stops a mismatch between the displayed unsaved
                                // rules and addTimeRules from throwing.
                                if (unsavedIndex < addTimeRules.size()) {
                                    addTimeRules.remove(unsavedIndex);
                                }
                            }
                        }
                        // The row is removed only after the bookkeeping above, because the
                        // unsaved-index loop must read the list as it was before the removal.
                        mVipBean.timeRules.remove(position);
                        mListFeeType.notifyDataSetChanged();
                        // Deleting the last rule hides the discount row again.
                        changDiscountView(mVipBean.timeRules);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return true;
            }
        });

        if (isCreate) {//如果是创建 使用空的收费类型列表
            mWarn.setVisibility(View.GONE);
            mVipBean = new VipBean();
            mVipBean.timeRules = new ArrayList<>();
            mListFeeType.setData(mVipBean.timeRules);
        } else {//如果是修改则去获取会员信息
            // The request is asynchronous, so mVipBean stays null until it succeeds; buildDialog
            // checks for that null.
            getVipDetail();
            addTimeRules = new ArrayList<>();
            modifiedTimeRules = new ArrayList<>();
            removesTimeRules = new ArrayList<>();
        }
    }

    /**
     * The discount row is shown only while at least one fee rule exists, since the discount is
     * checked against rule prices.
     */
    private void changDiscountView(List<TimeRuleBean> list) {
        if (ListUtil.isNotEmpty(list)) {
            mLayoutDiscount.setVisibility(View.VISIBLE);
        } else {
            mLayoutDiscount.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the warn layout while loading, then GETs the detail URL built from circleId. On
     * success it reads the bean that reqDetail parsed and copies it into the form.
     */
    private void getVipDetail() {
        mWarn.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", mProductId);
        params.put("circleId", mCircleId);
        final ReqVipDetail reqDetail = new ReqVipDetail();
        NetAsynTask.connectByGet(Constant.url_base + String.format(getResources().getString(R.string.vip_type_detail),
                mCircleId),
                params, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                mWarn.setVisibility(View.GONE);
                mVipBean = reqDetail.mVipBean;
                changDiscountView(mVipBean.timeRules);
                mEditVipName.setText(mVipBean.name);
                mEditSpecialName.setText(mVipBean.priceAlias);
                // -1 stands for an unset discount or count and is shown as an empty field; saving
                // maps a blank field back to "-1".
                mEditDiscount.setText(mVipBean.discount == -1 ? "" : mVipBean.discount + "");
                mEditVipCount.setText(mVipBean.count == -1 ? "" : mVipBean.count + "");
                vipDesc = mVipBean.description;
                refreshDescUi(vipDesc);
                // Existing pictures are only replaced when the server returns some, so an empty
                // list keeps whatever mImageBeans already holds.
                if (ListUtil.isNotEmpty(mVipBean.pics)) {
                    mImageBeans.clear();
                    mImageBeans.addAll(mVipBean.pics);
                }
                if (ListUtil.isNotEmpty(mImageBeans)) {
                    mEditVipPicture.setText(getString(R.string.set));
                } else {
                    mEditVipPicture.setText(getString(R.string.unset));
                }
                // initVipTimeRule fills mRules at once from cache or later from the network. In
                // the network case getTimeDepict on the next line gets null rules and returns
                // without change, and the network callback repeats it.
                initVipTimeRule();
                getTimeDepict(mRules, mVipBean.timeRules);
                mListFeeType.setData(mVipBean.timeRules);
            }

            @Override
            public void onComplete() {
            }
        }, reqDetail);
    }

    /**
     * Opens the article editor on the current description; the text comes back under "htmlContent"
     * with request code RESULT_CODE_MODIFY_DESC.
     */
    View.OnClickListener onDescClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	ActivityCreateArticle.startActivityForResult(VipTypeAddActivity.this, RESULT_CODE_MODIFY_DESC,
                    null, vipDesc, true, "会员介绍", "完成", "请输入会员介绍", null, -1);
        }
    };

    /**
     * Only a set/unset label is shown, never the description text itself.
     */
    public void refreshDescUi(String desc) {
        if (!StringUtil.isBlank(desc)) {
            mEditVipDesc.setText(getString(R.string.set));
        } else {
            mEditVipDesc.setText(getString(R.string.unset));
        }
    }


    /**
     * The left button and the back key both go through buildDialog. The right button saves with
     * the path that matches the mode. The soft keyboard is hidden first so it does not stay over
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_fee_type:
                startActivityForResult(new Intent(this, VipFeeAddActivity.class),
                        REQUEST_CODE_CHOOSE_FEE);
                break;
            case R.id.left_button:
                Utils.hideSoftInput(this, mEditVipCount);
                buildDialog();
                break;
            case R.id.right_button:
                Utils.hideSoftInput(VipTypeAddActivity.this, mEditVipCount);
                if (isCreate) {
                    doCreateVip();
                } else {
                    doModifyVip();
                }
                break;
            case R.id.layout_vip_picture:
                // The raw ArrayList cast holds because mImageBeans is only ever assigned from new
                // ArrayList<>() or getParcelableArrayListExtra.
                VipPictureActivity.start(this, (ArrayList) mImageBeans);//跳转到添加图片activity
                break;
            default:
                break;
        }
    }

    //修改会员
    private void doModifyVip() {
        // Validates name, then description, then rules, then count, returning on the first failure
        // with a toast. It then builds a POST that always carries productId, pics, discount and
        // priceAlias, plus only the changed fields and the non-empty delta lists.
        vipName = mEditVipName.getText().toString();
        String count = mEditVipCount.getText().toString();
        // A blank count becomes "-1", the same marker the loaded bean uses for an unset count.
        vipCount = StringUtil.isNotBlank(count) ? count : "-1";
        String discount = mEditDiscount.getText().toString();
        discount = StringUtil.isNotBlank(discount) ? discount : "-1";
        List<String> mStringList = new ArrayList<>();
        for (int i = 0; i < mImageBeans.size(); i++) {
            mStringList.add(mImageBeans.get(i).getUrl());
        }
        String pics = StringUtil.join(mStringList, ",");
        if (StringUtil.isBlank(vipName)) {
            ToastUtil.showMessage("请输入会员类型");
            return;
        }
        if (StringUtil.isBlank(vipDesc)) {
            ToastUtil.showMessage("请输入会员简介");
            return;
        }
        if (ListUtil.isEmpty(mVipBean.timeRules)) {
            ToastUtil.showMessage("请选择收费类型");
            return;
        }
        if (StringUtil.isBlank(vipCount)) {
            vipCount = "-1";
        } else {
            // Zero is refused and the field is cleared, so the user must re-enter a count or leave
            // it blank.
            if (Integer.parseInt(vipCount) == 0) {
                ToastUtil.showMessage("会员数量不能为0");
                mEditVipCount.setText("");
                return;
            }
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", mVipBean.productId);
        // Name and description are compared with the loaded bean so unchanged values are left out
        // of the request.
        if (!StringUtil.equals(vipName, mVipBean.name)) {
            params.put("name", vipName);
        }
        if (!StringUtil.equals(vipDesc, mVipBean.description)) {
            params.put("description", vipDesc);
        }

        // Count is compared as a string. Example: a stored 20 and a field "20" give "20" vs "20",
        // so nothing is sent; a stored -1 and a blank field give "-1" vs "-1", also not sent.
        if (!StringUtil.equals(vipCount, mVipBean.count + "")) {
            params.put("count", vipCount);
        }
        // Each delta list is serialized by setMapParams, with status 1 for adds, 2 for modifies
        // and 3 for removes.
        if (addTimeRules.size() > 0) {
            params.put("adds", setMapParams(addTimeRules, 1));
        }
        if (modifiedTimeRules.size() > 0) {
            params.put("modifys", setMapParams(modifiedTimeRules, 2));
        }
        if (removesTimeRules.size() > 0) {
            params.put("removes", setMapParams(removesTimeRules, 3));
        }
        // A failed discount check returns before the loading dialog is shown or any request is
        // made.
        if (!checkDiscount()) {
            return;
        }
        // price is sent only when the stored price differs from the value from getSortPrice,
        // e.g. stored 99 and rules giving 59 sends "59.0".
        double sortPrice = Double.parseDouble(VipManager.getSortPrice(mVipBean.timeRules));
        double initPrice = Double.parseDouble(mVipBean.price);
        if (Double.compare(initPrice, sortPrice) != 0) {
            params.put("price", sortPrice + "");
        }

        params.put("pics", pics);
        params.put("continueBuyDiscount", discount);
        params.put("priceAlias", mEditSpecialName.getText().toString());
        dialog.setMessage("请稍后...").show();
        // The response is parsed into mReq, whose productUrl and productId are read in onGetSucc.
        final ReqVipCreate mReq = new ReqVipCreate();
        NetAsynTask.connectByPost(Constant.url_base + String.format(getResources().getString(R.string.modify_vip_type),
        		mCircleId),
                params, new NetCallback() {

            // Error and failure do nothing here; the loading dialog is dismissed only in
            // onComplete.
            @Override
            public void onGetError() {
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

            @Override
            public void onGetSucc() {
                ToastUtil.showMessage("修改成功");
                // The result carries the new URL, id and name plus the list position passed in at
                // launch.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productUrl", mReq.productUrl);
                bundle.putString("productId", mReq.productId);
                bundle.putString("name", vipName);
                bundle.putInt("vipListPosition", mVipListPosition);
                intent.putExtras(bundle);
                // RESULT_CODE_MODIFY_VIP_TYPE carries vipListPosition so the caller can update
                // that row of its list.
                setResult(VipTypeFragment.RESULT_CODE_MODIFY_VIP_TYPE, intent);
                finish();
            }
        }, mReq);
    }

    /**
     * Builds a JSON array for one delta list. Status 1 writes time, price and originalPrice;
     * status 2 adds the id; status 3 writes only the id. Example: removes with ids 5 and 7 give
     * [{"id":5},{"id":7}]. Any other status yields "[]", and a JSONException discards the whole
     * array and returns "".
     */
    private String setMapParams(List<TimeRuleBean> data, int status) {
        JSONArray mArray = new JSONArray();
        try {
            for (int i = 0; i < data.size(); i++) {
                if (status == 1) {
                    mArray.put(new JSONObject().put("time", data.get(i).date)
                            .put("price", data.get(i).price)
                            .put("originalPrice", data.get(i).originalPrice));
                } else if (status == 2) {
                    mArray.put(new JSONObject().put("id", data.get(i).id)
                            .put("time", data.get(i).date)
                            .put("price", data.get(i).price)
                            .put("originalPrice", data.get(i).originalPrice));
                } else if (status == 3) {
                    mArray.put(new JSONObject().put("id", data.get(i).id));
                }
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return mArray.toString();
    }

    /**
     * Runs the same validation as doModifyVip, then PUTs every field. The full rule list goes as
     * "body", and the price is computed from all rules.
     */
    private void doCreateVip() {
        vipName = mEditVipName.getText().toString();
        String count = mEditVipCount.getText().toString();
        String discount = mEditDiscount.getText().toString();
        discount = StringUtil.isNotBlank(discount) ? discount : "-1";
        // A blank count is sent as "-1".
        vipCount = StringUtil.isNotBlank(count)?count:"-1";
        List<String> mStringList = new ArrayList<>();
        for (int i = 0; i < mImageBeans.size(); i++) {
            mStringList.add(mImageBeans.get(i).getUrl());
        }
        String pics = StringUtil.join(mStringList, ",");
        if (StringUtil.isBlank(vipName)) {
            ToastUtil.showMessage("请输入会员类型");
            return;
        }
        if (StringUtil.isBlank(vipDesc)) {
            ToastUtil.showMessage("请输入会员简介");
            return;
        }
        if (ListUtil.isEmpty(mVipBean.timeRules)) {
            ToastUtil.showMessage("请选择收费类型");
            return;
        }
        if (StringUtil.isBlank(vipCount)) {
            vipCount = "-1";
        } else {
            if (Integer.parseInt(vipCount) == 0) {
                ToastUtil.showMessage("会员数量不能为0");
                mEditVipCount.setText("");
                return;
            }
        }
        if (!checkDiscount()) {
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        JSONArray mArray = new JSONArray();
        // Unlike setMapParams, a JSONException here is caught per rule, so only the failing rule
        // is dropped and the rest are still sent.
        for (int i = 0; i < mVipBean.timeRules.size(); i++) {
            try {
                mArray.put(new JSONObject().put("time", mVipBean.timeRules.get(i).date)
                        .put("price", mVipBean.timeRules.get(i).price)
                        .put("originalPrice", mVipBean.timeRules.get(i).originalPrice));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final ReqVipCreate reqCreate = new ReqVipCreate();
        HashMap<String, String> params = new HashMap<>();
        params.put("name", vipName);
        params.put("description", vipDesc);
        params.put("count", vipCount);
        params.put("body", mArray.toString());
        // The price is whatever VipManager.getSortPrice derives from the current rules, as in the
        // modify path.
        params.put("price", VipManager.getSortPrice(mVipBean.timeRules));
        params.put("pics", pics);
        params.put("continueBuyDiscount", discount);
        params.put("priceAlias", mEditSpecialName.getText().toString());
        dialog.setMessage("请稍后...").show();
        NetAsynTask.connectByPut(Constant.url_base + String.format(getResources().getString(
        		R.string.create_vip_type), mCircleId), params,
                new NetCallbackAdapter() {

                    @Override
                    public void onComplete() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        ToastUtil.showMessage("创建成功");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("productUrl", reqCreate.productUrl);
                        bundle.putString("productId", reqCreate.productId);
                        bundle.putString("name", vipName);
                        intent.putExtras(bundle);
                        // With a URL given, the activity opens it and finishes without calling
                        // setResult. The caller then receives Android's default RESULT_CANCELED
                        // instead of RESULT_CODE_ADD_VIP_TYPE.
                        if (StringUtil.isNotBlank(mUrl)) {
                            startActivity(new Intent(VipTypeAddActivity.this, OutWeb.class)
                                    .putExtra("extra_url", mUrl).putExtra("isshowshare", false));
                        } else {
                            // RESULT_CODE_ADD_VIP_TYPE marks a successful create.
                            setResult(VipTypeFragment.RESULT_CODE_ADD_VIP_TYPE, intent);
                        }
                        finish();
                    }
                }, reqCreate);
    }

    /**
     * Only passes through to the superclass.
     */
    @SuppressWarnings("ResourceType")
	@Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

    }

    /**
     * Fee results are told apart by the result code under a single request code. Description and
     * picture results are matched only by request code and need non-null data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择收费类型
        if (requestCode == REQUEST_CODE_CHOOSE_FEE && resultCode == RESULT_CODE_CHOOSE_FEE) {
            Bundle b = data.getExtras();
            // A new rule gets id -1, which later tap, delete and modify handling reads as not yet
            // saved on the server.
            int day = b.getInt("date");
            int id = b.getInt("id", 0);
            String icon = b.getString("icon");
            String price = b.getString("price");
            String mOriginalPrice = b.getString("mOriginalPrice");
            // A missing original price falls back to the price. Example: price "30" with no
            // original gives originalPrice "30".
            mOriginalPrice = StringUtil.isEmpty(mOriginalPrice) ? price : mOriginalPrice;
            String depict = b.getString("depict");
            mVipBean.timeRules.add(new TimeRuleBean(-1, day, price, depict, icon, mOriginalPrice));
            if (!isCreate) {
                // The queued add is a separate TimeRuleBean, so later edits to the displayed row
                // do not change it; the modify result updates it through addTimeRules instead.
                addTimeRules.add(new TimeRuleBean(-1, day, price, "", mOriginalPrice));
            }
            changDiscountView(mVipBean.timeRules);
            mListFeeType.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CODE_CHOOSE_FEE && resultCode == RESULT_CODE_MODIFY_FEE) {//修改收费类型
            Bundle b = data.getExtras();
            int day = b.getInt("date");
            String price = b.getString("price");
            int id = b.getInt("id", 0);
            // position is the index sent when the row was tapped and is used to update that row in
            // place.
            int pos = b.getInt("position", -1);
            String depict = b.getString("depict");
            String icon = b.getString("icon");
            String mOriginalPrice = b.getString("mOriginalPrice");
            mOriginalPrice = StringUtil.isEmpty(mOriginalPrice) ? price : mOriginalPrice;
            if (mVipBean.timeRules != null) {
                mVipBean.timeRules.get(pos).setDate(day).setPrice(price).setDepict(depict).setIcon(icon)
                        .setOriginalPrice(mOriginalPrice);
            }
            // A rule with id > 0 is already saved and is tracked in modifiedTimeRules; otherwise
            // the edit goes to addTimeRules. In both cases the bean is appended only when
            // VipManager.changeModel returns false.
            if (!isCreate) {
                TimeRuleBean bean = new TimeRuleBean(id, day, price, mOriginalPrice);
                if (id > 0) {
                    if (!VipManager.changeModel(modifiedTimeRules, bean)) {
                        modifiedTimeRules.add(bean);
                    }
                } else {
                    if (!VipManager.changeModel(addTimeRules, new TimeRuleBean(id, day, price, mOriginalPrice))) {
                        addTimeRules.add(bean);
                    }
                }
            }
            mListFeeType.notifyDataSetChanged();
        } else if (requestCode == RESULT_CODE_MODIFY_DESC && data != null) {
            // The returned text becomes vipDesc, which both save paths send and buildDialog
            // compares against the loaded description.
            vipDesc = data.getStringExtra("htmlContent");
            refreshDescUi(vipDesc);
        } else if (requestCode == RESULT_CODE_ADD_PICTURE && data != null) {
            // The returned list replaces the previous one entirely, so removals made on the
            // picture screen take effect.
            mImageBeans = data.getParcelableArrayListExtra("extra_list");
            if (ListUtil.isNotEmpty(mImageBeans)) {
                mEditVipPicture.setText(getString(R.string.set));
            } else {
                mEditVipPicture.setText(getString(R.string.unset));
            }
        }
    }

    /**
     * Loads the fee-rule catalog into mRules from the cache under Urls.Vip.VIP_TIME_RULE. If the
     * cache is blank, it fetches the catalog behind a loading dialog; on success it reads the
     * cache again, not the response, and does nothing if the cache is still blank.
     */
    private void initVipTimeRule() {
        final ReqTimeRule mTimeReq = new ReqTimeRule();
        String mCache = CacheDataUtil.getCacheData(Urls.Vip.VIP_TIME_RULE);
        if (StringUtil.isNotBlank(mCache)) {
            mTimeReq.parse(mCache);
            mRules = mTimeReq.getTimeRules();
        } else {
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage("请稍后...");
            dialog.show();
            NetHelper.getVipTimeRule(mTimeReq, new NetCallbackAdapter() {

                @Override
                public void onGetSucc() {
                    String mCache = CacheDataUtil.getCacheData(Urls.Vip.VIP_TIME_RULE);
                    if (StringUtil.isNotBlank(mCache)) {
                        mTimeReq.parse(mCache);
                        mRules = mTimeReq.getTimeRules();
                        getTimeDepict(mRules, mVipBean.timeRules);
                        mListFeeType.notifyDataSetChanged();
                    }
                }

                @Override
                public void onComplete() {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Copies depict from the catalog onto each server rule with the same date, in place, and the
     * first match wins. Example: a catalog rule with date 90 gives its depict to a server rule
     * with date 90. A null catalog leaves the server rules untouched and returns null.
     */
    private List<TimeRuleBean> getTimeDepict(List<TimeRuleBean> mFormerRules, List<TimeRuleBean> mServerRules) {
        if (mFormerRules != null) {
            for (int i = 0; i < mServerRules.size(); i++) {
                TimeRuleBean mServerBean = mServerRules.get(i);
                for (int j = 0; j < mFormerRules.size(); j++) {
                    TimeRuleBean mRule = mFormerRules.get(j);
                    if (mRule.date == mServerBean.date) {
                        mServerBean.depict = mRule.depict;
                        break;
                    }
                }
            }
            return mServerRules;
        } else {
            return null;
        }
    }

    /**
     * super is never called, so the back key only leaves through the finish calls in buildDialog.
     */
    @Override
    public void onBackPressed() {
        buildDialog();
    }

    /**
     * The discount is on a 0–10 scale and rate is discount × 0.1, with a blank field treated as
     * rate 10. Above 10 is refused. Example: "8.5" gives rate 0.85, and a rule priced "0.01"
     * becomes 0.0085, under 0.01, so it is refused. "0" gives rate 0 and always fails. The loop
     * stops at the first rule under 0.01; otherwise min holds the last rule's value.
     */
    private boolean checkDiscount() {
        String discount = mEditDiscount.getText().toString();
        double rate = 10;
        if (StringUtil.isNotEmpty(discount)) {
            rate = Double.parseDouble(discount) * 0.1;
        }
        double min = 0;
        if (StringUtil.isNotEmpty(discount) && Double.parseDouble(discount) > 10) {
            ToastUtil.showMessage("折扣范围为0.1~10");
            return false;
        }
        for (int i = 0; i < mVipBean.timeRules.size(); i++) {
            min = Double.parseDouble(mVipBean.timeRules.get(i).price) * rate;
            if (min < 0.01) {
                break;
            }
        }
        if (min < 0.01) {
            ToastUtil.showMessage("折扣后价格不可低于0.01￥");
            return false;
        }
        return true;
    }

    /**
     * In edit mode, only name, description and count are compared with the loaded bean, and the
     * count also matches when the field is empty and the stored value is -1. If those match and
     * all three delta lists are empty, the activity finishes at once; otherwise a dialog offers to
     * discard and finish, or to save with doModifyVip.
     */
    private void buildDialog() {
        if (!isCreate && mVipBean != null) {
            if (StringUtil.equals(mEditVipName.getText().toString(), mVipBean.name)
                    && StringUtil.equals(vipDesc, mVipBean.description)
                    && (StringUtil.equals(mEditVipCount.getText().toString(), mVipBean.count + "")
                    || (StringUtil.isEmpty(mEditVipCount.getText().toString()) && mVipBean.count == -1))) {
                if (modifiedTimeRules.size() + addTimeRules.size() + removesTimeRules.size() == 0) {
                    finish();
                    return;
                }
            }
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(getString(R.string.warn_cancel_edit)).setTwoButtonListener(
                    getString(R.string.edit_cancle),
                    new ConfirmDialog.OnConfirmDialogClickListener() {

                        @Override
                        public void onClick(ConfirmDialog dialog, View view) {
                            dialog.dismiss();
                            finish();
                        }
                    }, getString(R.string.edit_save),
                    new ConfirmDialog.OnConfirmDialogClickListener() {

                        @Override
                        public void onClick(ConfirmDialog dialog, View view) {
                            dialog.dismiss();
                            doModifyVip();
                        }
                    }).show();
        } else {
            // This branch runs in create mode and also in edit mode while mVipBean is still null.
            // It finishes silently only when name, description label and count are blank and there
            // are no rules; otherwise the dialog's save runs doCreateVip.
            if (!StringUtil.isNotBlank(mEditVipName.getText().toString())
                    && !StringUtil.isNotBlank(mEditVipDesc.getText().toString())
                    && !StringUtil.isNotBlank(mEditVipCount.getText().toString())
                    && (mVipBean == null || ListUtil.getSize(mVipBean.timeRules) <= 0)) {
                finish();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setTitle(getString(R.string.warn_cancel_edit)).setTwoButtonListener(
                        getString(R.string.edit_cancle), new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                dialog.dismiss();
                                finish();
                            }
                        }, getString(R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener() {

                            @Override
                            public void onClick(ConfirmDialog dialog, View view) {
                                dialog.dismiss();
                                doCreateVip();
                            }
                        }).show();
            }
        }
    }
}

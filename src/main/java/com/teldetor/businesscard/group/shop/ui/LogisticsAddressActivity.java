/*
 * Lets the buyer fill in a delivery address for an order, save it, and go on to payment. On
 * creation it reads the order id ("bizId") from the launching intent. Only when that id is present
 * does it make sure the city table is in the local database, fetching it first if empty, and then
 * load the saved address with a GET request. The loaded AddressBean fills the fields and is cloned
 * into copyValue, so the back button can warn when the form differs. Submit validates, posts the
 * address, and on success opens PayMentActivity with the original extras, finishing itself once
 * payment returns RESULT_OK.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.shop.bean.AddressBean;
import com.teldetor.businesscard.group.shop.provider.req.RequestAddress;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.zmactivity.ui.CityDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 填写收货地址
 */
public class LogisticsAddressActivity extends SimpleActivity  {
    /**
     * Looked up by id from the base library's resources rather than bound by ButterKnife; only its
     * left button is wired, and it acts as back.
     */
    private CommonActionBar action_bar;

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_weixin_number)
    EditText editWeixinNumber;
    /**
     * Shows the province and city names joined together; tapping it opens the city picker through
     * onViewClicked.
     */
    @BindView(R.id.edit_chengshi)
    TextView textChengshi;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_beizhu)
    EditText editBeizhu;
    @BindView(R.id.btn_commite)
    Button btnCommite;
    /**
     * Given focus first in initData, so focus starts here rather than in one of the edit fields.
     */
    @BindView(R.id.text_contact)
    TextView text_contact;

    /**
     * The address being edited. It stays null until the GET succeeds, and the text watchers, the
     * city picker and the save step all do nothing while it is null, so nothing can be posted
     * before an address has loaded.
     */
    private AddressBean addressBean;
    /**
     * City rows from the local database, used here only to decide whether they must be fetched
     * before the address loads.
     */
    private List<ModelCitys> data;
    /**
     * Launching intent; all of its extras are forwarded to PayMentActivity after a successful
     * save.
     */
    private Intent dataIntent;
    /**
     * Request code for the payment screen; onActivityResult finishes this screen only for this
     * code together with RESULT_OK.
     */
    private final int FINISH_CODE =2787;
    /**
     * Order id from the "bizId" extra; bindDataToView stores it as the address's order number,
     * which is posted as "orderNum".
     */
    private String bizId;
    /**
     * Snapshot of the address as loaded. It is null before loading or when cloning fails, and in
     * that case back exits without asking.
     */
    private AddressBean copyValue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_address);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);
        action_bar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
        // initData uses the bound views and action_bar, so it has to run after both are set.
        initData();
    }

    private void initData() {
        text_contact.requestFocus();
        action_bar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discard dialog appears only when a snapshot exists and jugeEquals reports a
                // difference; otherwise back finishes at once.
                if (copyValue!=null&&!jugeEquals()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(LogisticsAddressActivity.this);
                    confirmDialog.setMessage("返回后地址将不被保存");
                    confirmDialog.setTitle("提示");
                    // The first listener only closes the dialog and keeps the screen open; the
                    // second closes it and finishes, dropping the edits.
                    confirmDialog.setTwoButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }, new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    confirmDialog.show();
                }else {
                    finish();
                }
            }
        });
        // Each of the five watchers copies the trimmed text into the matching addressBean field
        // after every change, so jugeEquals compares current values. The setText calls in
        // bindDataToView fire them too.
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (addressBean != null) {
                    addressBean.setName(editable.toString().trim());
                }
            }
        });

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (addressBean != null) {
                    addressBean.setTel(editable.toString().trim());
                }
            }
        });

        editWeixinNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (addressBean != null) {
                    addressBean.setWeixinCode(editable.toString().trim());
                }
            }
        });
        editAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (addressBean != null) {
                    addressBean.setAddress(editable.toString().trim());
                }
            }
        });
        editBeizhu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (addressBean != null) {
                    addressBean.setRemarks(editable.toString().trim());
                }
            }
        });
        // Without a non-empty bizId nothing loads, so addressBean stays null and both submit and
        // the city picker do nothing.
        dataIntent = getIntent();
        if (dataIntent != null) {
            bizId = dataIntent.getStringExtra("bizId");
            if (!StringUtil.isEmpty(bizId)) {
                //订单id不能为空
                data = App.getAppLike().getDB().findAll(ModelCitys.class);
                if (ListUtil.isEmpty(data)) {
                    // With an empty table, cities are fetched first. On success the table is read
                    // again, and the address is requested only if it now has rows. On failure a
                    // toast is shown and the address never loads.
                    NetHelper.getCities(new NetCallbackAdapter() {
                        public void onGetSucc() {
                            super.onGetSucc();
                                data = App.getAppLike().getDB().findAll(ModelCitys.class);
                            if (ListUtil.isNotEmpty(data)) {
                                //拿到之后请求物流信息
                                getLogisticsAddress(UserUtil.getId());
                            }

                        }

                        public void onGetFaild() {
                            ToastUtil.showMessage("城市初始化失败，请重试");
                        }
                        public void onComplete() {
                            super.onComplete();
                        }
                    });
                } else {
                    getLogisticsAddress(UserUtil.getId());
                }
            }

        }
    }

    /**
     * Returns true when the form matches the snapshot, comparing each listed field with the
     * null-safe same. For example, a name loaded as "Li" and edited to "Lin" gives false, which
     * triggers the discard dialog.
     */
    private boolean jugeEquals() {
        if(copyValue==null){
            return true;
        }else {
            return same(copyValue.getAddress(), addressBean.getAddress()) &&same(copyValue.getProvinceCode(), addressBean.getProvinceCode())&&
                    same(copyValue.getAreaCode(), addressBean.getAreaCode())&&same(copyValue.getCityCode(), addressBean.getCityCode())&&
                    same(copyValue.getName(), addressBean.getName())&&same(copyValue.getRemarks(), addressBean.getRemarks())&&
                    same(copyValue.getProvinceCode(), addressBean.getProvinceCode())&&same(copyValue.getTel(), addressBean.getTel());

        }
    }

    /**
     * Null-safe equality: two nulls count as equal, and a null against a non-null does not.
     */
    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The submit button and the city field both route here and are told apart by view id.
     */
    @OnClick({R.id.btn_commite, R.id.edit_chengshi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commite:

                saveAddressInfo();
                break;
            case R.id.edit_chengshi:
                // The picker opens preset to the current province and city codes. Its callback
                // writes the chosen name onto the tapped view and stores the chosen province and
                // city codes in addressBean.
                if (addressBean!=null) {
                    new CityDialog(this, new CityDialog.CityCallBack() {
                        @Override
                        public void onCallBack(String cityName, String districtName, String provinceCode, String areaCode, String cityCode) {
                            ((TextView) view).setText(cityName);
                            addressBean.setProvinceCode(provinceCode);
                            addressBean.setCityCode(cityCode);
                        }
                    }).show(addressBean.getProvinceCode(),addressBean.getCityCode());
                }

                break;
        }
    }

    /**
     * Sends a GET to the mall address endpoint with an empty parameter map. requestAddress is
     * handed to the request and read back in onGetSucc, where non-null data becomes addressBean
     * and is shown.
     */
    private void getLogisticsAddress(String userId) {
        HashMap<String, String> params = new HashMap<>();
        final RequestAddress  requestAddress = new RequestAddress();
        String url = Constant.url_base + "api/mall/address";
        NetAsynTask.connectByGet(url, params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
                // When the response carries no data, addressBean stays null and the form remains
                // unusable.
                if (requestAddress.getData()!=null) {
                    addressBean = (AddressBean) requestAddress.getData();
                    bindDataToView(addressBean);
                }
            }

        }, requestAddress);
    }

    /**
     * Checks the name and phone, then posts the address. Each failed check shows a toast and stops
     * before any request is made.
     */
    private void saveAddressInfo() {
        String name = editName.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showMessage("请填写收件人姓名");
            return;
        }
        String phone = editPhone.getText().toString().trim();
        if (StringUtil.isEmpty(phone)) {
            ToastUtil.showMessage("请填写收件人电话");
            return;

        }
        // The phone must be longer than five characters and pass StringUtil.isNum: "12345" is
        // rejected for length, while "123456" passes if it is numeric.
        if (phone.length()<=5||!StringUtil.isNum(phone)){
            ToastUtil.showMessage("请填写正确的手机号");
            return;
        }
        // If no address has loaded, validation can pass but nothing is sent.
        if (addressBean!=null){
            // The fields are read again here instead of relying on the watchers, and the current
            // user id is attached before the body is built.
            addressBean.setName(editName.getText().toString().trim());
            addressBean.setTel(editPhone.getText().toString().trim());
            addressBean.setWeixinCode(editWeixinNumber.getText().toString().trim());
            addressBean.setAddress(editAddress.getText().toString().trim());
            addressBean.setRemarks(editBeizhu.getText().toString().trim());
            addressBean.setUserId(UserUtil.getId());
            // Form body for the POST; orderNum is the bizId stamped in bindDataToView.
            Map<String,String> map = new HashMap<>();
            map.put("address",addressBean.getAddress());
            map.put("cityCode",addressBean.getCityCode());
            map.put("name",addressBean.getName());
            map.put("orderNum",addressBean.getOrderNum());
            map.put("provinceCode",addressBean.getProvinceCode());
            map.put("remarks",addressBean.getRemarks());
            map.put("tel",addressBean.getTel());
            map.put("userId",addressBean.getUserId());
            map.put("weixinCode",addressBean.getWeixinCode());


            String url = Constant.url_base + "api/w/mall/address";
            // On success, the payment screen opens with every extra from the launching intent,
            // started for result with FINISH_CODE so that onActivityResult can close this screen.
            NetAsynTask.connectByPost(url, map, new NetCallbackAdapter(null) {
                @Override
                public void onGetSucc() {
                    if (dataIntent!=null) {
                        Bundle bundle = dataIntent.getExtras();
                        Intent intent =new Intent(getBaseContext(),PayMentActivity.class);
                        intent.putExtras(bundle);
                         startActivityForResult(intent,FINISH_CODE);
                    }
                }

            }, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the address screen only after payment reports RESULT_OK; any other result returns
        // here with the form kept.
        if (resultCode == RESULT_OK&&requestCode==FINISH_CODE) {
            finish();
        }
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The parameter shadows the field and refers to the same object when called from
     * getLogisticsAddress.
     */
    private void bindDataToView(AddressBean addressBean) {
        if (addressBean != null) {
            // The order id is stamped before cloning, so the snapshot and the edited copy agree on
            // orderNum.
            addressBean.setOrderNum(bizId);
            try {
                // Snapshot used by the back button; if cloning throws, copyValue becomes null and
                // back no longer asks.
                copyValue = addressBean.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                copyValue = null;
            }
            // These setText calls fire the text watchers, which write the trimmed values back into
            // addressBean.
            editName.setText(addressBean.getName());
            editPhone.setText(addressBean.getTel());
            editWeixinNumber.setText(addressBean.getWeixinCode());
            editAddress.setText(addressBean.getAddress());
            editBeizhu.setText(addressBean.getRemarks());

            // Builds the displayed name from the province name followed by the city name.
            StringBuilder stringBuilder = new StringBuilder();
                //设置地址
                if (!StringUtil.isEmpty(addressBean.getProvinceCode())&&!addressBean.getProvinceCode().equals("0")) {
                    // Looks up the province row whose Id equals provinceCode; an empty code or "0"
                    // skips the lookup entirely.
                    List<ModelCitys> modelCityses = App.getAppLike().getDB().findAllByWhere(ModelCitys.class, "Id=" + addressBean.getProvinceCode());
                    App.getAppLike().getDB().findAll(ModelCitys.class);
                    if (ListUtil.isNotEmpty(modelCityses)) {
                        ModelCitys item = modelCityses.get(0);
                        stringBuilder.append(item.getName());
                        // The province's content is a JSON array of cities with id and name. The
                        // first city whose id equals cityCode has its name appended and the loop
                        // stops, so "Guangdong" plus a match "Shenzhen" gives "GuangdongShenzhen".
                        if (StringUtil.isNotBlank(item.content)) {
                            try {
                                JSONArray jsonArray = new JSONArray(item.content);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ModelCitys assistant = new ModelCitys();
                                    assistant.id = jsonArray.getJSONObject(i).optString("id");
                                    assistant.name = jsonArray.getJSONObject(i).optString("name");
                                    if (assistant.getId().equals(addressBean.getCityCode())) {
                                        stringBuilder.append(assistant.getName());
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed city JSON leaves only the province name in the
                                // builder.
                                e.printStackTrace();
                            }


                        }
                    }
                }

            // When nothing resolved, the field keeps whatever text it already had.
            if (stringBuilder.length() > 0) {
                textChengshi.setText(stringBuilder.toString());
            }

        }
    }

}

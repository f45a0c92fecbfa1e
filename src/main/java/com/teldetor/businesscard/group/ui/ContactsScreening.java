/*
 * Lets the user pick an industry and a region for the contact filter, then either starts the
 * result screen or hands the filter back to the result screen. The industry choice is kept in
 * preferences through PreferencesUtils and goes to and from FilterByIndustry. The region comes
 * from the launching intent and from ContactsScreenProvince, and a "biaoshi" preference file is
 * written before the province picker opens. Whether the launching intent carried a "biaoshi" extra
 * decides which way submit goes.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.contacts.ui.FilterByIndustry;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class ContactsScreening extends SimpleActivity implements View.OnClickListener{
    private TextView mTxtIndustry;

    SharePreferenceTools mSharePreferenceTools;
    private TextView mTxtArea;
    String mParentName;
    String mChildName;
    String mParentId= "";
    String mChildId= "";
    int mParentIndex=0;
    int mChildIndex=0;
    /**
     * Request code for the province picker; its reply is recognised by result code 1002, not by
     * this constant.
     */
    public static final int REQUEST_CODE_AREA = 0x0065;

    /**
     * Request code used when submit starts the result screen.
     */
    public static final int REQUEST_CODE_RESULT = 0x0066;
    /**
     * mBiaoshi is non-null only when the launcher put a "biaoshi" extra; ContactsScreenResult
     * passes "ok".
     */
    String mCityId,mProvinceId,mProvinceName,mBiaoshi,mCityName;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_screening);
        initView();
    }

    @SuppressLint("CutPasteId")
    private void initView() {
        mTxtIndustry = (TextView) findViewById(R.id.huixian_hangye);
        mTxtArea = (TextView) findViewById(R.id.huixian_diqu);
        Button mBack= (Button) findViewById(com.teldetor.library.zm.R.id.back);
        Button mSumbit= (Button) findViewById(R.id.submit);
        mBack.setOnClickListener(this);
        mSumbit.setOnClickListener(this);
        mSharePreferenceTools=new SharePreferenceTools(this);
        //先写一个biaoshi的sh文件，用0标识
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("posprovince", 0);
        mSharePreferenceTools.writeSharedPreference("biaoshi", map);
        // Default area text, replaced below when the intent carries a city name.
        mTxtArea.setText("全部");

        RelativeLayout mLayoutIndustry = (RelativeLayout) findViewById(R.id.industry_layout);
        RelativeLayout mLayoutArea = (RelativeLayout) findViewById(R.id.area_layout);
        mLayoutArea.setOnClickListener(this);
        mLayoutIndustry.setOnClickListener(this);
        // Industry selection saved in preferences, so a choice made earlier is shown again when
        // this screen opens.
        mParentId = PreferencesUtils.getString(mCon,"mParentId");
        mChildId = PreferencesUtils.getString(mCon,"mChildId");
        mParentName = PreferencesUtils.getString(mCon,"mParentName");
        mChildName = PreferencesUtils.getString(mCon,"mChildName");
        mParentIndex = PreferencesUtils.getInt(mCon,"mParentIndex");
        mChildIndex = PreferencesUtils.getInt(mCon,"mChildIndex");
        // When mChildName is "全部", only the parent name is shown; in both cases the text ends with
        // a space.
        if("全部".equals(mChildName)){
            mTxtIndustry.setText(mParentName +" ");
        }else{
            mTxtIndustry.setText(mParentName + " " + mChildName+" ");
        }
        if (getIntent()!=null) {
            mCityId= getIntent().getStringExtra("cityId");
            mProvinceId= getIntent().getStringExtra("provinceId");
            mProvinceName= getIntent().getStringExtra("provinceName");
            mBiaoshi= getIntent().getStringExtra("biaoshi");
            mCityName= getIntent().getStringExtra("cityname");
            // "全部" as the city means the whole province, so only the province is shown. An empty
            // or missing city name leaves the "全部" set above.
            if ("全部".equals(mCityName)) {
                mTxtArea.setText(getIntent().getStringExtra("provinceName"));
            } else if (mCityName != null && !mCityName.equals("")) {
                mTxtArea.setText(getIntent().getStringExtra("provinceName") + " " + getIntent().getStringExtra("cityname"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.teldetor.library.zm.R.id.back:
                // Resets the saved industry filter with indices 1 and -1, which differ from the 0
                // and 0 that ContactsScreenResult writes on its own back path.
                PreferencesUtils.putString(mCon,"mParentName", "全部");
                PreferencesUtils.putString(mCon,"mChildName","");
                PreferencesUtils.putString(mCon,"mParentId","");
                PreferencesUtils.putString(mCon,"mChildId","");
                PreferencesUtils.putInt(mCon,"mParentIndex",1);
                PreferencesUtils.putInt(mCon,"mChildIndex",-1);
                finish();
                break;
            case R.id.industry_layout:
                // Passes the current industry choice to the picker; its answer is handled under
                // RESULT_OK in onActivityResult.
                Intent intent = new Intent(mCon,FilterByIndustry.class);
                intent.putExtra("mParentName",mParentName);
                intent.putExtra("mChildName",mChildName);
                intent.putExtra("mParentId",mParentId);
                intent.putExtra("mChildId",mChildId);
                intent.putExtra("mParentIndex",mParentIndex);
                intent.putExtra("mChildIndex",mChildIndex);
                startActivityForResult(intent,0);
                break;
            case R.id.area_layout:
                // Writes the current province name, or "全部" when none is set, to the "biaoshi"
                // file before the province picker opens.
                Map<String, Object> map = new HashMap<String, Object>();
                if (mProvinceName!=null) {
                    map.put("mPname", mProvinceName);
                } else{
                    map.put("mPname","全部");
                }
                mSharePreferenceTools.writeSharedPreference("biaoshi", map);
                startActivityForResult(new Intent(ContactsScreening.this,ContactsScreenProvince.class),REQUEST_CODE_AREA);
                break;
            // Both branches send the same extras. Without the "biaoshi" extra, this screen starts
            // a result screen and finishes. With it, the filter goes back to the calling result
            // screen as result code 1010.
            case R.id.submit:
                if (mBiaoshi==null) {//没有标识时打开结果页
                    Intent intent1=new Intent(ContactsScreening.this,ContactsScreenResult.class);
                    intent1.putExtra("idprovince", mProvinceId);
                    intent1.putExtra("idcity", mCityId);
                    intent1.putExtra("name_province", mProvinceName);
                    intent1.putExtra("name_city", mCityName);
                    intent1.putExtra("childId", mChildId);
                    intent1.putExtra("parent", mParentId);
                    startActivityForResult(intent1, REQUEST_CODE_RESULT);
                    finish();
                }else{//有标识时把筛选条件返回给结果页
                    Intent intent1=new Intent(ContactsScreening.this,ContactsScreenResult.class);
                    intent1.putExtra("idprovince", mProvinceId);
                    intent1.putExtra("idcity", mCityId);
                    intent1.putExtra("name_province", mProvinceName);
                    intent1.putExtra("name_city", mCityName);
                    intent1.putExtra("childId", mChildId);
                    intent1.putExtra("parent", mParentId);
                    setResult(1010, intent1);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 carries the new region from the province picker; RESULT_OK carries the industry
        // choice from FilterByIndustry; 1003 comes from a result screen left by back and closes
        // this screen as well.
        if (resultCode == 1002) {
            mCityId = data.getStringExtra("cityId");
            mProvinceId = data.getStringExtra("provinceId");
            mProvinceName = data.getStringExtra("provinceName");
            mCityName = data.getStringExtra("cityName");
            // A city of "全部" shows only the province, matching initView.
            if(data.getStringExtra("cityName").equals("全部")){
                mTxtArea.setText(data.getStringExtra("provinceName"));
            }else{
                mTxtArea.setText(data.getStringExtra("provinceName") + " " + data.getStringExtra("cityName"));
            }
        }else if (resultCode == RESULT_OK) {
            mParentName = data.getStringExtra("mParentName");
            mChildName = data.getStringExtra("mChildName");
            mParentId = data.getStringExtra("mParentId");
            mChildId = data.getStringExtra("mChildId");
            // Missing index extras fall back to 0.
            mParentIndex = data.getIntExtra("mParentIndex",0);
            mChildIndex = data.getIntExtra("mChildIndex",0);

            if("全部".equals(mChildName)){
                mTxtIndustry.setText(mParentName +" ");
            }else{
                mTxtIndustry.setText(mParentName + " " + mChildName+" ");
            }
        } else if(resultCode == 1003){
            finish();
        }
    }
    /**
     * The back key resets with the same indices, 1 and -1, as the back button in onClick.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Resets the saved industry filter when back is pressed, before handing the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PreferencesUtils.putString(mCon,"mParentName", "全部");
            PreferencesUtils.putString(mCon,"mChildName","");
            PreferencesUtils.putString(mCon,"mParentId","");
            PreferencesUtils.putString(mCon,"mChildId","");
            PreferencesUtils.putInt(mCon,"mParentIndex",1);
            PreferencesUtils.putInt(mCon,"mChildIndex",-1);
        }
        return super.onKeyDown(keyCode, event);
    }


}

/*
 * Fills a profile's extra-details page from a UserProfileBean and opens the link or QR page when
 * those rows are tapped. setModel stores the bean and setId stores the code and id; both call
 * refreshView, which does nothing until a model is present. setId decides whether the whole block
 * (R.id.all) is shown or swapped for one of two other views. refreshView makes every row visible
 * and copies the bean's fields into the text views, using initText as a grey placeholder for
 * several empty fields.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

/***
 * 其他信息 
 */
public class OtherCenterQT extends PageItem {

    /*二维码*/
    TextView mTxtQR=(TextView)findViewById(R.id.mTxtQR);
    //联结
    TextView mTxtLianJie=(TextView)findViewById(R.id.mTxtLianJie);
    //Email
    TextView mTxtEmail=(TextView)findViewById(R.id.mTxtEmail);
    //地址
    TextView mTxtAddress=(TextView)findViewById(R.id.mTxtAddress);

    //微信
    TextView mTxtWX=(TextView)findViewById(R.id.mTxtWX);
    //QQ
    TextView mTxtQQ=(TextView)findViewById(R.id.mTxtQQ);
    TextView mTxtYX=(TextView)findViewById(R.id.mTxtYX);
    TextView mTxtLW=(TextView)findViewById(R.id.mTxtLW);

    //签名
    TextView mTxtJianJie=(TextView)findViewById(R.id.mTxtJianJie);

    TextView mTxtXingQv=(TextView)findViewById(R.id.mTxtXingQv);

    /**
     * Set only through setModel; both click handlers and refreshView return early while it is
     * null, so taps before setModel do nothing.
     */
    UserProfileBean model;

    /**
     * Stored by setId; when id is not the current user's, code must parse as a decimal integer or
     * Integer.parseInt throws NumberFormatException.
     */
    String id;
    String code;
    //地区
    TextView mTextQiQu=(TextView)findViewById(R.id.mTxtDiqu);
    /**
     * Field initializers run after super(context, layout) returns, so the view lookups above
     * happen once, against whatever the superclass has set up by then.
     */
    protected OtherCenterQT(OtherCenter context) {
        super(context,R.layout.other_center_qita);

        findViewById(R.id.mLayoutLianJie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model==null)
                    return;
                if(StringUtil.isBlank(model.linkUrl)){
                    return;
                }
                OutWeb.start(mCxt,model.linkUrl);
            }
        });
        findViewById(R.id.mLayoutEWM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model==null)
                    return;
                // The profile's id, name, zhiWu, company and imgUrl are copied into a fresh
                // UserBean passed as extra_model, with sign and shareSummary sent as separate
                // extras.
                Intent it = new Intent(mCxt, MyCenterMPEWM.class);
                UserBean m = new UserBean();
                m.userid = model.id;
                m.name = model.name;
                m.zhiwei = model.zhiWu;
                m.company = model.company;
                m.headimg = model.imgUrl;
                it.putExtra("extra_model", m);
                it.putExtra("sign",model.sign);
                it.putExtra("shareSummary",model.shareSummary);
                mCxt.startActivity(it);
            }
        });
    }

    public void setModel(UserProfileBean p){
        model=p;
        refreshView();
    }
    /**
     * The current user's own id always shows the full block; otherwise code chooses: 0 shows it,
     * 11202 and 11203 hide it and show mHuxiang or mEshoucang, and any other code leaves
     * visibility untouched. Only the branches that show the block call refreshView.
     */
    public void setId(String code,String id) {
        this.code = code;
        this.id = id;
        if (Constant.getUid().equals(id)) {
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            refreshView();
        }else{
            if(Integer.parseInt(code)==0){
                findViewById(R.id.all).setVisibility(View.VISIBLE);
                refreshView();
            }else if(Integer.parseInt(code)== 11202){
                findViewById(R.id.all).setVisibility(View.GONE);
                findViewById(R.id.mHuxiang).setVisibility(View.VISIBLE);
            }else if(Integer.parseInt(code)== 11203){
                findViewById(R.id.all).setVisibility(View.GONE);
                findViewById(R.id.mEshoucang).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each run shows the same rows and rewrites them from model, so calling it from both setModel
     * and setId gives the same result as calling it once.
     */
    private void refreshView(){
        if(model==null){
            return;
        }

        //二维码
        findViewById(R.id.mTxtOCQTQRTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mTxtQR).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT1).setVisibility(View.VISIBLE);

        //微信
        findViewById(R.id.mTxtOCQTWXTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT5).setVisibility(View.VISIBLE);
            // This row and the QQ and two following rows take the raw field with no placeholder,
            // and their text colour is never changed here, so an empty value shows an empty row.
            mTxtWX.setVisibility(View.VISIBLE);
            mTxtWX.setText(model.numWX);

        //地区
        findViewById(R.id.mTxtOCQTDiQuTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT13).setVisibility(View.VISIBLE);
        mTextQiQu.setVisibility(View.VISIBLE);
        if(StringUtil.isNotBlank(model.province)){
            // Example: if Utils.getString returns "X" and city is "Y", the text is "X Y"; with a
            // blank city it is "X " with a trailing space; if it returns "全部", city is ignored and
            // only that word is shown.
            String provinceCode = Utils.getString(model.province);
            String qiquCode = "";
            if (!provinceCode.equals("全部")) {
                qiquCode = provinceCode + " " + (StringUtil.isNotBlank(model.city) ? model.city : "");
            } else {
                qiquCode = provinceCode;
            }
            mTextQiQu.setText(qiquCode);
            mTextQiQu.setTextColor(Color.BLACK);
        }else{
            initText(mTextQiQu);
        }

        //QQ
        findViewById(R.id.mTxtOCQTQQTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT6).setVisibility(View.VISIBLE);
        mTxtQQ.setVisibility(View.VISIBLE);
        mTxtQQ.setText(model.numQQ);

        findViewById(R.id.mTxtOCQTLWTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT8).setVisibility(View.VISIBLE);
        mTxtLW.setVisibility(View.VISIBLE);
        mTxtLW.setText(model.numLW);


        findViewById(R.id.mTxtOCQTYXTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT7).setVisibility(View.VISIBLE);
        mTxtYX.setVisibility(View.VISIBLE);
        mTxtYX.setText(model.numYX);

        //联结
        findViewById(R.id.mTxtOCQTLJTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT2).setVisibility(View.VISIBLE);
        mTxtLianJie.setVisibility(View.VISIBLE);
        // A blank linkName hides the whole link row, which also removes the tap target set up in
        // the constructor; the old text stays in mTxtLianJie.
        if(StringUtil.isNotBlank(model.linkName)){
            mTxtLianJie.setText(model.linkName);
            findViewById(R.id.mLayoutLianJie).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.mLayoutLianJie).setVisibility(View.GONE);
        }

        //Email
        findViewById(R.id.mTxtOCQTEmailTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT3).setVisibility(View.VISIBLE);
        mTxtEmail.setVisibility(View.VISIBLE);
        mTxtEmail.setText(model.email);
        if(StringUtil.isNotBlank(model.email)){
            mTxtEmail.setText(model.email);
            mTxtEmail.setTextColor(Color.BLACK);
        }else{
            initText(mTxtEmail);
        }

        //地址
        findViewById(R.id.mTxtOCQTAddressTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT4).setVisibility(View.VISIBLE);
        mTxtAddress.setVisibility(View.VISIBLE);
        // Unlike the placeholder rows, a blank address hides mLayoutAddress instead, leaving the
        // last address text and colour in the hidden view.
        if(StringUtil.isNotBlank(model.address)){
            mTxtAddress.setText(model.address);
            mTxtAddress.setTextColor(Color.BLACK);
            findViewById(R.id.mLayoutAddress).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.mLayoutAddress).setVisibility(View.GONE);
        }

        //签名
        findViewById(R.id.mTxtOCQTQMTag).setVisibility(View.VISIBLE);
        findViewById(R.id.mViewTagQT9).setVisibility(View.VISIBLE);
        mTxtJianJie.setVisibility(View.VISIBLE);
        if(StringUtil.isNotBlank(model.intro)){
            mTxtJianJie.setText(model.intro);
            mTxtJianJie.setTextColor(Color.BLACK);
        }else{
            initText(mTxtJianJie);
        }

        findViewById(R.id.mTxtOCQTXQTag).setVisibility(View.VISIBLE);
        mTxtXingQv.setVisibility(View.VISIBLE);
        if(StringUtil.isNotBlank(model.interests)){
            mTxtXingQv.setText(model.interests);
            mTxtXingQv.setTextColor(Color.BLACK);
        }else{
            initText(mTxtXingQv);
        }
    }

    /**
     * Placeholder for empty fields: fixed text in 0x99999999, an ARGB grey at about 60% opacity
     * (0x99 of 0xFF); callers set Color.BLACK again once a value is present.
     */
    public void  initText(TextView textView){
        textView.setText("未填写");
        textView.setTextColor(0x99999999);
    }

    @Override
    public void clear() {

    }
}

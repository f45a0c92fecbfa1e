/*
 * Edits the card holder's name in one field, limited to 12 by a MaxLengthWatcher. The right button
 * checks the input and returns the trimmed name as "content" with RESULT_OK. The back button and
 * back key both go through back(), which finishes when nothing changed or passes the new text to
 * MyCenterMpEditCompany's dialogs. Both paths show MyCenterMpEditCompany's auth dialog instead of
 * returning directly when isShowAuthDialog() is true.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.widget.MaxLengthWatcher;
import com.teldetor.mobilecard.R;

/**
 * 本类功能描述：我的名片  编辑姓名
 * 
 */
public class MyCenterMpEditName extends SimpleActivity{

    private EditText mEtName;//姓名
    /**
     * Name from the "oldName" extra, compared exactly (untrimmed) with the field text.
     */
    private String oldName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center_bjname);
        mEtName=(EditText)findViewById(R.id.mEtName);
        
        oldName=getIntent().getStringExtra("oldName");
        if(StringUtil.isNotBlank(oldName)){
            mEtName.setText(oldName);
            // Puts the cursor after the prefilled name.
            mEtName.setSelection(Math.min(mEtName.getText().length(),oldName.length()));
        }
        mEtName.addTextChangedListener(new MaxLengthWatcher(12, mEtName,null));//姓名12字符为限
        
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                back();
            }
        });
        
        findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks run in order: unchanged text finishes without a result; blank text hides
                // the keyboard and shows a toast; more than 12 as counted by Utils.getWordCount
                // shows a toast. Only text that passes all three reaches the auth dialog or the
                // result. The untrimmed comparison means "Tom " against "Tom" counts as changed.
                if(StringUtil.equals(mEtName.getText().toString(), oldName)){
                    finish();
                }else if(StringUtil.isBlank(mEtName.getText().toString())){
                    Utils.hideSoftInputAlways(MyCenterMpEditName.this, v);
                    ToastUtil.showMessage("请填写姓名");
                    
                }else if(Utils.getWordCount(mEtName.getText().toString())>12){
                    ToastUtil.showMessage("名字长度不能大于12个字符");
                }else if(MyCenterMpEditCompany.isShowAuthDialog()){
                    MyCenterMpEditCompany.showAuthDialog(mCon, mEtName.getText().toString());
                }else{
                    Intent i = new Intent();
                    i.putExtra("content", mEtName.getText().toString().trim());
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
            }
        });
        
        final ImageView mImgClearTitle= (ImageView)findViewById(R.id.mImgClear);
        // The name was prefilled before this watcher existed, so the icon's starting visibility is
        // set here.
        if(mEtName.getText().toString().length()>0){
            mImgClearTitle.setVisibility(View.VISIBLE);
        }
        mEtName.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    mImgClearTitle.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        mImgClearTitle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mEtName.setText("");
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0)
        {
            // Consumes the first back-key event so back() decides whether to leave.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void back()
    {
        // An existing name may not be cleared: the keyboard is hidden and a toast shown. Unchanged
        // text exits; any other edit goes to the auth dialog or to the edit dialog with the new
        // text.
        if(StringUtil.isNotBlank(oldName) && StringUtil.isBlank(mEtName.getText().toString())){
            Utils.hideSoftInputAlways(MyCenterMpEditName.this, mEtName);
            ToastUtil.showMessage("请填写姓名");
        }else if(StringUtil.equals(oldName, mEtName.getText().toString()))
        {
           finish();
        }
        else
        {
            
            if (MyCenterMpEditCompany.isShowAuthDialog())
            {
                MyCenterMpEditCompany.showAuthDialog(mCon, mEtName.getText().toString());
            }
            else {
                MyCenterMpEditCompany.showEditDialog(mCon, mEtName.getText().toString());
            }
        }
    }
    
    
}

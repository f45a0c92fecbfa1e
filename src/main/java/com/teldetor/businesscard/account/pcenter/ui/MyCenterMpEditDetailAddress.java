/*
 * Edits one free-text detail address. The previous value arrives as the "oldName" extra and is
 * shown trimmed, with the cursor at its end. Save returns the trimmed text as the "content" result
 * and finishes. The left button and the back key close right away when the text still equals
 * oldName, and otherwise show a warning. The base-class sure and cancel callbacks either save or
 * discard.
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
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.mobilecard.R;

/**
 * 基础信息-编辑-详细地址
 */
public class MyCenterMpEditDetailAddress extends SimpleActivity {


    private String oldName;
    private EditText mEtDetailAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center_bjdetailaddr);
        // getExtras() must be non-null, so the launching Intent has to carry at least one extra; a
        // missing "oldName" just leaves the field as the layout defines it.
        oldName = getIntent().getExtras().getString("oldName");
        mEtDetailAddr = (EditText) findViewById(R.id.mEtDetailAddr);
        if (StringUtil.isNotBlank(oldName)) {
            mEtDetailAddr.setText(oldName.trim());
            // setSelection throws on an index past the text end, so the index is capped at the
            // field's real length; this puts the cursor at the end of the loaded text.
            mEtDetailAddr.setSelection(Math.min(mEtDetailAddr.getText().length(), oldName.trim().length()));
        }
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is compared with oldName untrimmed, while the field was filled with
                // the trimmed value.
                if (StringUtil.equals(oldName, mEtDetailAddr.getText().toString())) {
                    finish();
                } else {
                    showWarnDialog();
                }
            }
        });

        findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });

        //删除输入框内容
        final ImageView mImgClearTitle = (ImageView) findViewById(R.id.mImgClear);
        // The setText above ran before the watcher was attached, so the clear icon's initial state
        // has to be set here by hand.
        if(mEtDetailAddr.getText().toString().length()>0){
            mImgClearTitle.setVisibility(View.VISIBLE);
        }
        //EditText动态输入监听
        mEtDetailAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mImgClearTitle.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入框内容
        mImgClearTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtDetailAddr.setText("");
            }
        });
    }

    private void onSave() {
        Intent intent = new Intent();
        // Surrounding whitespace is stripped only on save; the comparison with oldName uses the
        // raw text.
        intent.putExtra("content", mEtDetailAddr.getText().toString().trim());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press of a held back key is handled; returning
        // true consumes it so the base class never finishes the screen itself.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
            if (StringUtil.equals(oldName, mEtDetailAddr.getText().toString())) {
                finish();
            } else {
                // With unsaved changes the back key uses MyCenterMpEditCompany's prompt rather
                // than this class's showWarnDialog.
                MyCenterMpEditCompany.showBack(mCon);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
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
}

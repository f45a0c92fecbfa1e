/*
 * Edits five profile fields (link name, link URL, signature, interests, email) taken from the
 * serialized "model" extra. Each field gets its loaded text, a clear icon that shows while it is
 * non-empty, and a button that empties it. The signature also has a live "n/70" counter. Saving
 * checks the 70-character limit and sorts the five fields into all, none or some filled. It then
 * returns every value plus that summary, and posts an EventUpdateMore on RxBus when
 * CheckModifyUtil reports a change. Leaving compares each field with the model, then either
 * finishes or warns.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.EventUpdateMore;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModify;
import com.teldetor.businesscard.common.utils.checkmodify.CheckModifyUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.mobilecard.R;

public class MyCenterMpEditGD extends SimpleActivity {

    /**
     * These annotated fields are the ones CheckModifyUtil inspects once this activity is
     * registered with it at the end of onCreate.
     */
    @CheckModify
    private EditText mEteName, mEteLink, mEtXQAH, mEtYX;
    @CheckModify
    private EditText mEtQianMing;
    private CheckModifyUtil mCheckModifyUtil;
    UserProfileBean model;
    /**
     * Filled-state summary, assigned only in onSave and sent back as "content".
     */
    String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center_bjgd);
        // The caller must supply a non-null "model"; every field below dereferences it.
        model = (UserProfileBean) getIntent().getSerializableExtra("model");

        mEteName = ((EditText) findViewById(R.id.mEteName));
        // With a null linkName the field keeps its layout text.
        if (model.linkName != null) {
            mEteName.setText(model.linkName == null ? "" : model.linkName);
        }

        //删除输入框内容
        final ImageView mImgClearTitle1 = (ImageView) findViewById(R.id.mImgClear1);
        if(mEteName.getText().toString().length()>0){
            mImgClearTitle1.setVisibility(View.VISIBLE);
        }
        //EditText动态输入监听
        mEteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mImgClearTitle1.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle1.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入框内容
        mImgClearTitle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEteName.setText("");
            }
        });

        // Each remaining field repeats the same pattern: load with null mapped to "", set the
        // clear icon's initial state, keep it in sync with a watcher, and wire the icon to empty
        // the field.
        mEteLink = ((EditText) findViewById(R.id.mEteLink));
        mEteLink.setText(model.linkUrl == null ? "" : model.linkUrl);

        //删除输入框内容
        final ImageView mImgClearTitle2 = (ImageView) findViewById(R.id.mImgClear2);
        if(mEteLink.getText().toString().length()>0){
            mImgClearTitle2.setVisibility(View.VISIBLE);
        }
        //EditText动态输入监听
        mEteLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mImgClearTitle2.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle2.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入框内容
        mImgClearTitle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEteLink.setText("");
            }
        });

        mEtQianMing = (EditText) findViewById(R.id.mEtQianMing);
        final TextView mTvCount = (TextView) findViewById(R.id.mTvCount);
        // The text is set before any watcher is added, so the counter is initialised here from
        // the loaded text.
        mEtQianMing.setText(model.intro == null ? "" : model.intro);
        // Selected is true only past the limit, e.g. 71 characters, and false at exactly 70.
        mTvCount.setSelected(mEtQianMing.length() > 70);
        // Shows the length in black before "/70", e.g. 12 characters gives "12/70".
        mTvCount.setText(Html.fromHtml("<font color=black>" + mEtQianMing.length() + "</font>" + "/70"));
        // The signature field has two watchers, this counter and the clear-icon one below, and
        // both run after every edit.
        mEtQianMing.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
            int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvCount.setSelected(mEtQianMing.length() > 70);
                mTvCount.setText(Html.fromHtml("<font color=black>" + mEtQianMing.length() + "</font>" + "/70"));
            }
        });
        //删除输入框内容
        final ImageView mImgClearTitle3 = (ImageView) findViewById(R.id.mImgClear3);
        if(mEtQianMing.getText().toString().length()>0){
            mImgClearTitle3.setVisibility(View.VISIBLE);
        }
        //EditText动态输入监听
        mEtQianMing.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mImgClearTitle3.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle3.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入框内容
        mImgClearTitle3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtQianMing.setText("");
            }
        });

        mEtXQAH = (EditText) findViewById(R.id.mEtXQAH);
        mEtXQAH.setText(model.interests == null ? "" : model.interests);
        //删除输入框内容
        final ImageView mImgClearTitle4 = (ImageView) findViewById(R.id.mImgClear4);
        if(mEtXQAH.getText().toString().length()>0){
            mImgClearTitle4.setVisibility(View.VISIBLE);
        }
        //EditText动态输入监听
        mEtXQAH.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mImgClearTitle4.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle4.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入框内容
        mImgClearTitle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtXQAH.setText("");
            }
        });

        mEtYX = (EditText) findViewById(R.id.mEtYX);
        mEtYX.setText(model.email == null ? "" : model.email);

        //删除输入框内容
        final ImageView mImgClearTitle5 = (ImageView) findViewById(R.id.mImgClear5);
        if(mEtYX.getText().toString().length()>0){
            mImgClearTitle5.setVisibility(View.VISIBLE);
        }
        //EditText动态输入监听
        mEtYX.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0) {
                    mImgClearTitle5.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle5.setVisibility(View.INVISIBLE);
                }
            }
        });
        //删除输入框内容
        mImgClearTitle5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtYX.setText("");
            }
        });
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the on-screen back button gets the same
                // unsaved-change check as the system back key.
                onBackPressed();
            }
        });

        findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        // Registered only after every annotated field holds its loaded text.
        mCheckModifyUtil = new CheckModifyUtil();
        mCheckModifyUtil.add(this);
    }

    private boolean checkModified() {
        // check() returning false is taken to mean the fields were modified.
        return !mCheckModifyUtil.check();
    }

    private void onSave() {
        // Nothing in this class caps what can be typed, so an over-long signature is rejected here
        // with a toast and the screen stays open.
        if (mEtQianMing.length() > 70) {
            ToastUtil.showMessage("签名个数不能超过70个字符");
            return;
        }
        String name = mEteName.getText().toString();
        String url = mEteLink.getText().toString();
        String intro = mEtQianMing.getText().toString();
        String interests = mEtXQAH.getText().toString();
        String email = mEtYX.getText().toString();

        // Blankness is judged per field: all five non-blank gives "全部填写", all five blank gives
        // "未填写", any mix gives "部分填写"; e.g. only email filled gives "部分填写".
        if (StringUtil.isNotBlank(name) && StringUtil.isNotBlank(url) && StringUtil.isNotBlank(intro) && StringUtil.isNotBlank(interests) && StringUtil.isNotBlank(email)) {
            key = "全部填写";
        } else if (StringUtil.isBlank(name) && StringUtil.isBlank(url) && StringUtil.isBlank(intro) && StringUtil.isBlank(interests) && StringUtil.isBlank(email)) {
            key = "未填写";
        } else {
            key = "部分填写";
        }

        Intent intent = new Intent();
        intent.putExtra("linkName", name);
        // an empty link stays empty instead of becoming a bare scheme
        intent.putExtra("linkUrl", StringUtil.isBlank(url) || StringUtil.isHttp(url.trim()) ? url : "http://" + url);
        intent.putExtra("email", email);
        intent.putExtra("intro", intro);
        intent.putExtra("interests", interests);
        intent.putExtra("content", key);
        // The result is set before finish so the caller receives it; the bus event below goes out
        // only when a change was detected.
        setResult(Activity.RESULT_OK, intent);
        if (checkModified()) {
            RxBus.getDefault().post(new EventUpdateMore(true));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each field is compared as typed with the raw model value, so any edit, even whitespace,
        // leads to the warning.
        if (StringUtil.equals(model.linkName, mEteName.getText().toString()) &&
                StringUtil.equals(model.linkUrl, mEteLink.getText().toString()) &&
                StringUtil.equals(model.intro, mEtQianMing.getText().toString()) &&
                StringUtil.equals(model.interests, mEtXQAH.getText().toString()) &&
                StringUtil.equals(model.email, mEtYX.getText().toString())) {
            finish();
        } else {
            showWarnDialog();
        }
    }


    @Override
    public void onSureClicked() {
        super.onSureClicked();
        // Saving here runs the same validation, so an over-long signature still stops the save
        // with the toast.
        onSave();
    }

    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        // Discards all edits; no result is set on this path.
        finish();
    }


}

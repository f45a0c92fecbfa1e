package com.teldetor.businesscard.energy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ScrollView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.KeyboardMonitorLayout;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.energy.bean.NLKBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

//编辑能量卡：选背景图、称呼和语句
public class NLKEdit extends SimpleActivity {

    EditText mEditTitle, mEditContent;
    Gallery mGallery;
    ScrollView mScroll;
    ToastDialog mLoadingDialog;
    ImageAdapter mAdapter;
    /** 当前语句在 NLKMain.dataContent 中的位置 */
    int index;
    /** 当前选中的背景图位置 */
    int currentPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The editor works on the cards and lists NLKMain loaded; without it there is nothing to
        // edit.
        if (NLKMain.ins == null || NLKMain.ins.model == null) {
            finish();
            return;
        }
        setContentView(R.layout.nlk_edit);
        index = getIntent().getIntExtra("index", 0);

        mScroll = (ScrollView) findViewById(R.id.mScroll);
        mEditTitle = (EditText) findViewById(R.id.mEditTitle);
        mEditContent = (EditText) findViewById(R.id.mEditContent);
        mGallery = (Gallery) findViewById(R.id.mGallery);
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        findViewById(R.id.mBtnRight).setOnClickListener(this);
        findViewById(R.id.mBtnChange).setOnClickListener(this);
        ((KeyboardMonitorLayout) findViewById(R.id.mLayoutRoot)).setOnkbdStateListener(
                new KeyboardMonitorLayout.onKybdsChangeListener() {
                    @Override
                    public void onKeyBoardStateChange(int state) {
                        // The text fields sit under the images, so they are scrolled into view
                        // once the keyboard is up.
                        if (state == KeyboardMonitorLayout.KEYBOARD_STATE_SHOW) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mScroll.scrollBy(0, 2000);
                                }
                            }, 30);
                        }
                    }
                });

        NLKBean model = NLKMain.ins.model;
        mEditTitle.setText(model.title);
        mEditContent.setText(model.content);

        mAdapter = new ImageAdapter();
        mGallery.setAdapter(mAdapter);
        for (int i = 0; i < NLKMain.ins.dataImg.size(); i++) {
            if (StringUtil.isNotBlank(model.imgId) && model.imgId.equals(NLKMain.ins.dataImg.get(i).imgId)) {
                currentPos = i;
                mGallery.setSelection(i);
                break;
            }
        }
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currentPos = position;
                // Reaching the last image loads the next page.
                if (NLKMain.ins != null && NLKMain.ins.dataImg.size() > 0
                        && position == NLKMain.ins.dataImg.size() - 1) {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new ToastDialog(mCon);
                    }
                    mLoadingDialog.showWaitMessage("加载中");
                    NLKMain.ins.initImgs(true, new OnImagesCompleteListener());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mBtnLeft:
                finish();
                break;
            case R.id.mBtnChange:
                changeContent();
                break;
            case R.id.mBtnRight:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * 换一句：下一条语句，到末尾时加载下一页
     */
    private void changeContent() {
        if (NLKMain.ins == null || NLKMain.ins.dataContent.isEmpty()) {
            return;
        }
        index++;
        if (index < NLKMain.ins.dataContent.size()) {
            mEditContent.setText(NLKMain.ins.dataContent.get(index).content);
            return;
        }
        final int loaded = NLKMain.ins.dataContent.size();
        NLKMain.ins.initContents(true, new NLKMain.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (NLKMain.ins == null || isFinishing()) {
                    return;
                }
                // No new sentences: start again from the first one.
                if (NLKMain.ins.dataContent.size() <= loaded) {
                    index = 0;
                }
                mEditContent.setText(NLKMain.ins.dataContent.get(index).content);
            }
        });
    }

    /**
     * 把编辑结果写回 NLKMain 的当前能量卡，并返回
     */
    private void save() {
        String content = mEditContent.getText().toString().trim();
        if (StringUtil.isBlank(content)) {
            ToastUtil.showMessage("请输入能量卡内容");
            return;
        }
        if (NLKMain.ins == null || NLKMain.ins.model == null) {
            finish();
            return;
        }
        NLKBean model = NLKMain.ins.model;
        NLKBean img = currentPos < NLKMain.ins.dataImg.size() ? NLKMain.ins.dataImg.get(currentPos) : null;
        if (img != null) {
            // The new picture is on the server; no local path is used for it.
            model.imgId = img.imgId;
            model.imgUrl = img.imgUrl;
            model.path = "";
        }
        model.title = mEditTitle.getText().toString().trim();
        model.content = content;
        // A changed card has to be uploaded again before it is shared.
        model.id = "";
        setResult(RESULT_OK, new Intent().putExtra("index", index).putExtra("content", content));
        finish();
    }

    class OnImagesCompleteListener implements NLKMain.OnCompleteListener {
        @Override
        public void onComplete() {
            if (mLoadingDialog != null) {
                mLoadingDialog.disWaitMessage();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return NLKMain.ins == null ? 0 : NLKMain.ins.dataImg.size();
        }

        @Override
        public NLKBean getItem(int position) {
            return NLKMain.ins.dataImg.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GYImageView img = (GYImageView) convertView;
            if (img == null) {
                img = new GYImageView(mCon);
                int size = getResources().getDimensionPixelSize(R.dimen.nlk_edit_img_size);
                img.setLayoutParams(new Gallery.LayoutParams(size, size));
            }
            img.setImage(getItem(position).imgUrl);
            return img;
        }
    }
}

/*
 * Edits the energy card held in NLKMain.ins.model. It reads the title, content and image from that
 * shared model, lets the user pick an image from NLKMain.ins.dataImg in a Gallery and step through
 * NLKMain.ins.dataContent, and writes the choices back only on the right button. onCreate,
 * changeContent and complete check that NLKMain.ins still exists and finish or return when it is
 * gone. The result carries the content index and the trimmed text.
 */
package com.teldetor.businesscard.nlk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ScrollView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.KeyboardMonitorLayout;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.energy.bean.NLKBean;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;

/**
 * 编辑能量卡：选一张图片、改称呼和内容（可换一句）。完成后写回 NLKMain.ins.model，
 * 结果带回内容序号 index 和内容 content（请求码 1886）。必须由 NLKMain 打开。
 */
public class NLKEdit extends SimpleActivity implements View.OnClickListener {

    ScrollView mScroll;
    EditText mEditContent;
    ToastDialog mLoadingDialog;
    /** 当前内容在 NLKMain.ins.dataContent 中的序号 */
    int index;
    /** 当前选中的图片在 NLKMain.ins.dataImg 中的序号 */
    int currentPos;

    private EditText mEditTitle;
    private Gallery mGallery;
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 能量卡页面已关闭时没有数据可编辑
        if (NLKMain.ins == null || NLKMain.ins.model == null) {
            finish();
            return;
        }
        setContentView(R.layout.nlk_edit);
        // When the extra is missing, editing starts at the first content, index 0.
        index = getIntent().getIntExtra("index", 0);

        mScroll = (ScrollView) findViewById(R.id.mScroll);
        mEditTitle = (EditText) findViewById(R.id.mEditTitle);
        mEditContent = (EditText) findViewById(R.id.mEditContent);
        mGallery = (Gallery) findViewById(R.id.mGallery);
        ((KeyboardMonitorLayout) findViewById(R.id.root)).setOnkbdStateListener(new NLKEditKeyboardListener(this));
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        findViewById(R.id.mBtnRight).setOnClickListener(this);
        findViewById(R.id.mBtnChange).setOnClickListener(this);

        NLKBean model = NLKMain.ins.model;
        mEditTitle.setText(model.title);
        mEditContent.setText(model.content);
        // Puts the cursor at the end of existing text; blank content leaves it at the start.
        if (StringUtil.isNotBlank(model.content)) {
            mEditContent.setSelection(mEditContent.getText().length());
        }

        mAdapter = new ImageAdapter();
        mGallery.setAdapter(mAdapter);
        // 默认选中当前卡片用的图片
        for (int i = 0; i < NLKMain.ins.dataImg.size(); i++) {
            // When no image matches, or imgUrl is blank, currentPos stays 0 and the Gallery keeps
            // its default selection, so completing takes the first image.
            if (StringUtil.isNotBlank(model.imgUrl) && model.imgUrl.equals(NLKMain.ins.dataImg.get(i).imgUrl)) {
                currentPos = i;
                mGallery.setSelection(i);
                break;
            }
        }
        mGallery.setOnItemSelectedListener(new NLKEditItemSelectedListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnLeft:
                finish();
                break;
            case R.id.mBtnChange:
                changeContent();
                break;
            case R.id.mBtnRight:
                complete();
                break;
            default:
                break;
        }
    }

    /**
     * 换一句：取下一条内容；到最后一条时加载下一页，加载完再显示。
     */
    private void changeContent() {
        if (NLKMain.ins == null) return;
        int size = NLKMain.ins.dataContent.size();
        // e.g. with five contents, index 3 moves to 4 and shows it; at index 4 it resets to 0 and
        // asks NLKMain for the next page, leaving the text as it is until that load completes;
        // with none loaded nothing happens.
        if (index + 1 < size) {
            index++;
            mEditContent.setText(NLKMain.ins.dataContent.get(index).content);
        } else if (size > 0) {
            index = 0;
            NLKMain.ins.initContents(true, new NLKEditCompleteListener(this));
        }
    }

    private void complete() {
        if (NLKMain.ins == null || NLKMain.ins.model == null) {
            finish();
            return;
        }
        // Content is trimmed before the blank check, so spaces alone are refused and the warning
        // keeps the screen open.
        String content = mEditContent.getText().toString().trim();
        if (StringUtil.isBlank(content)) {
            new ToastDialog(this).showWarn("请输入能量卡内容");
            return;
        }
        NLKBean model = NLKMain.ins.model;
        // The title may end up empty; only the content is required.
        model.title = mEditTitle.getText().toString().trim();
        model.content = content;
        // Only a position still inside dataImg replaces the image; otherwise the model keeps its
        // old image and path.
        if (currentPos >= 0 && currentPos < NLKMain.ins.dataImg.size()) {
            NLKBean img = NLKMain.ins.dataImg.get(currentPos);
            model.imgUrl = img.imgUrl;
            model.imgId = img.imgId;
            // 选了网络图片，本地图片不再优先
            model.path = null;
        }
        // The caller gets the content index and text; the title and image reach it only through
        // the shared model.
        setResult(RESULT_OK, new Intent().putExtra("index", index).putExtra("content", content));
        finish();
    }

    /**
     * 图片加载完：刷新列表，关闭等待框。
     */
    class OnImagesCompleteListener implements NLKMain.OnCompleteListener {
        @Override
        public void onComplete() {
            // The dialog is closed only when one has been set.
            if (mLoadingDialog != null) {
                mLoadingDialog.disWaitMessage();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Empty when NLKMain has gone, so the Gallery never asks getItem for a missing list.
            return NLKMain.ins == null ? 0 : NLKMain.ins.dataImg.size();
        }

        @Override
        public NLKBean getItem(int position) {
            return NLKMain.ins.dataImg.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when dataImg is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and only rebinds its image.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.nlk_edit_item, parent, false);
            }
            ((GYImageView) convertView.findViewById(R.id.nlk_img)).setImage(getItem(position).imgUrl);
            return convertView;
        }
    }
}

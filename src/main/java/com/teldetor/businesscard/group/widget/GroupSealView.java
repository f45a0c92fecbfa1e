/*
 * Full overlay that announces a sealed account, with an action bar, a message and an optional
 * manage button. The chainable setters only store the title, message and button flag, and show()
 * applies them, so call the setters first; hideCommonActionBar takes effect at once.
 */
package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class GroupSealView extends RelativeLayout {

    CommonActionBar mCommonActionBar;
    TextView mTvSealInfo;
    Button mBtnSealManage;
    private String title, sealMsg;
    private boolean isShowBtn;

    public GroupSealView(Context context) {
        this(context, null);
    }

    public GroupSealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupSealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iniView();
    }

    private void iniView() {
        // inflate attaches the layout to this view, so lookups work through either this view or
        // the returned one.
        View inflate = inflate(getContext(), R.layout.account_seal_layout, this);
        mCommonActionBar = findViewById(R.id.seal_title);
        mTvSealInfo = inflate.findViewById(R.id.tv_seal_info);
        mBtnSealManage = inflate.findViewById(R.id.btn_seal_manage);
    }

    public GroupSealView setTitle(String title) {
        this.title = title;
        return this;
    }

    public GroupSealView setSealMsg(String sealMsg) {
        this.sealMsg = sealMsg;
        return this;
    }

    public GroupSealView setShowBtn(boolean showBtn) {
        isShowBtn = showBtn;
        return this;
    }

    public GroupSealView hideCommonActionBar() {
        mCommonActionBar.setVisibility(GONE);
        return this;
    }

    public void show() {
        this.setVisibility(VISIBLE);
        mTvSealInfo.setText(sealMsg);
        mCommonActionBar.setTitle(title);

        // The button's visibility is set on every show, so a later show with the flag cleared
        // hides a button shown earlier.
        if (isShowBtn) {
            mBtnSealManage.setVisibility(VISIBLE);
        }else {
            mBtnSealManage.setVisibility(GONE);
        }
    }
    public void hide() {
        this.setVisibility(GONE);
    }
}

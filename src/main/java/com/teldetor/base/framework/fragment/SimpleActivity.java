package com.teldetor.base.framework.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity base of the app. Keeps the activity as mCon with its inflater, the warn view (the
 * loading / "点击刷新" overlay that showLoading, showLoadingDone and showWarn switch) and a wait
 * dialog. Clicks of views given this activity as listener come to onClick.
 */
public class SimpleActivity extends RxAppCompatActivity implements View.OnClickListener {

    public Activity mCon;
    public LayoutInflater inflater;
    /** The loading / warn overlay: the layout's R.id.warn unless a subclass sets another view. */
    public View mWarnView;
    private ProgressDialog mWaitDialog;
    /** Set once onDestroy has run; late network callbacks check it before they toast. */
    public boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCon = this;
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (mWarnView == null) {
            mWarnView = findViewById(R.id.warn);
        }
        if (mWarnView != null) {
            mWarnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClicknRefresh();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** List rows of subclasses that pass this activity as listener; subclasses handle the row. */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** Called when the shown warn view is tapped; subclasses load their data again. */
    public void onClicknRefresh() {
    }

    public void showLoading() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.VISIBLE);
            mWarnView.bringToFront();
        }
    }

    public void showLoadingDone() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.INVISIBLE);
        }
    }

    public void showWarn() {
        if (mWarnView != null) {
            mWarnView.setVisibility(View.VISIBLE);
        }
    }

    public void showWarn(String message) {
        showWarn();
    }

    /** Shows a modal wait dialog with the message; one dialog is reused. */
    public void showWaitDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
            mWaitDialog.setCanceledOnTouchOutside(false);
        }
        mWaitDialog.setMessage(msg);
        mWaitDialog.show();
    }

    public void dismisWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    /** Finishes without the closing animation. */
    public void finishNoAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        dismisWaitDialog();
        super.onDestroy();
    }
}

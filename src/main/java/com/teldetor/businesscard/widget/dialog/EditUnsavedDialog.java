/*
 * A ConfirmDialog with a preset unsaved-edit warning title, tied to either an activity or a dialog
 * fragment. After setSaveClickListener wires the buttons, the discard button closes the host it
 * was given and then this dialog, while the save button runs the caller's listener unchanged.
 */
package com.teldetor.businesscard.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.mobilecard.R;

/**
 * 文章详情编辑封装成固定对话框
 */
public class EditUnsavedDialog extends ConfirmDialog{

    /**
     * Only one of these two fields is set, depending on which constructor was used.
     */
    private Activity mActivity;
    private BaseDialogFragment mDialogFragment;

    public EditUnsavedDialog(Activity context){
        super(context);
        mActivity = context;
        init();
    }

    public EditUnsavedDialog(BaseDialogFragment dialogFragment){
        super(dialogFragment.getActivity());
        mDialogFragment = dialogFragment;
        init();
    }

    private void init(){
        setTitle(R.string.warn_cancel_edit);
    }

    /**
     * Must be called for the buttons to get their listeners; the first button discards the edit
     * and the second uses the given save listener.
     */
    public EditUnsavedDialog setSaveClickListener(OnConfirmDialogClickListener onClickListener){
        setTwoButtonListener(R.string.edit_cancle, new OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View view){
                if(mActivity != null){
                    mActivity.finish();
                }else if(mDialogFragment != null){
                    // dismissAllowingStateLoss lets the fragment close even after its state has
                    // been saved.
                    mDialogFragment.dismissAllowingStateLoss();
                }
                // This dialog is dismissed in either case, after its host has been closed.
                dialog.dismiss();
            }
        }, R.string.edit_save, onClickListener);
        return this;
    }

    @Override
    public void show(){
        super.show();
    }
}

/*
 * A dialog fragment that asks whether to save the current content as a draft or to cancel. The
 * caller sets an optional message and a SaveDraft callback before the dialog is shown. Each of the
 * two buttons first cancels the dialog and then calls the matching callback method, if a callback
 * is set.
 */
package com.teldetor.businesscard.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

/**
 * 选择保存到草稿或者取消
 * 共用
 */
public class DialogArticleDraft extends DialogFragment {

    /**
     * Optional; with no callback, both buttons just close the dialog.
     */
    private SaveDraft saveDraft;
    private String message;


    public void setMessage(String message) {
        this.message = message;
    }

    public void setSaveDraft(SaveDraft saveDraft) {
        this.saveDraft = saveDraft;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_article_draft, null);
        TextView textView = (TextView) view.findViewById(R.id.text_message);
        // A null or empty message keeps the layout's default text.
        if (StringUtil.isNotEmpty(message)){
            textView.setText(message);
        }
        view.findViewById(R.id.text_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the callback runs, so the callback can open another
                // screen or dialog.
                getDialog().cancel();
                if (saveDraft!=null) {
                    saveDraft.saveDraft();
                }
            }
        });
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                if (saveDraft!=null){
                    saveDraft.cancel();
                }
            }
        });
        builder.setView(view);
        return builder.create();
    }

    /**
     * saveDraft and cancel match the save and cancel buttons respectively.
     */
    public interface SaveDraft {
        void saveDraft();
        void cancel();
    }
}

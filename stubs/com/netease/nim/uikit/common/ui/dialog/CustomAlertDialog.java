// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog): a dialog listing
// items; tapping one closes the dialog and runs the item's listener.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class CustomAlertDialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<onSeparateItemClickListener> listeners = new ArrayList<>();
    private CharSequence title;
    private AlertDialog dialog;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void addItem(String itemTitle, onSeparateItemClickListener listener) {
        titles.add(itemTitle);
        listeners.add(listener);
    }

    public int getItemCount() {
        return titles.size();
    }

    public void clearData() {
        titles.clear();
        listeners.clear();
    }

    public void show() {
        // Each show builds a new platform AlertDialog list from the items. UIKit's
        // CustomAlertDialog is itself a Dialog with its own item layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                onSeparateItemClickListener listener = listeners.get(which);
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        dialog = builder.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

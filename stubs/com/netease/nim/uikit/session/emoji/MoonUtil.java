// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.emoji.MoonUtil): puts message text, with its
// emoji, into a view. The stand-in has no emoji pictures, so emoji codes such as "[微笑]" stay as text.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        setText(textView, value);
    }

    /** As identifyFaceExpression, with emoji drawn at the text's own size. */
    public static void identifySmallFaceExpression(Context context, View textView, String value, int align) {
        setText(textView, value);
    }

    private static void setText(View view, String value) {
        SpannableString text = new SpannableString(value == null ? "" : value);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(text);
            editText.setSelection(text.length());
        } else if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}

package com.teldetor.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teldetor.base.BaseApplication;

import java.io.ByteArrayOutputStream;

/**
 * Small view, keyboard and text helpers.
 */
public class Utils {

    private static final java.util.regex.Pattern NUM = java.util.regex.Pattern.compile("^[0-9]+$");

    private Utils() {
    }

    /**
     * Hides the soft keyboard of the activity's focused view.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        hideSoftInput(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    /**
     * Hides the soft keyboard that was opened for view.
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard even when it was forced open, and keeps it hidden when the window gets focus
     * again.
     */
    public static void hideSoftInputAlways(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
            }
        }
    }

    /**
     * Focuses view and opens the soft keyboard for it.
     */
    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * null becomes "", anything else is returned as is.
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Digits only, at least one.
     */
    public static boolean isNum(String str) {
        return str != null && NUM.matcher(str).matches();
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Puts the text on the system clipboard.
     */
    public static void setClipBoard(CharSequence text) {
        Context context = BaseApplication.getBaseAppLike();
        if (context == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
        }
    }

    /**
     * Sets the list height to the sum of its rows and dividers, so a ListView inside a ScrollView
     * shows every row.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * Word count where a Chinese (non-ASCII) character counts 2 and any other 1.
     */
    public static int getWordCount(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) > 255 ? 2 : 1;
        }
        return count;
    }

    /**
     * PNG bytes of the bitmap, at full quality; the bitmap is recycled afterwards when asked.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lets the edit text take a decimal amount with at most two digits after the point; a leading
     * point becomes "0." and leading zeros are not allowed.
     */
    public static void limitEditText2Point(final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                    setText(editText, text);
                    return;
                }
                if (text.startsWith(".")) {
                    setText(editText, "0" + text);
                    return;
                }
                if (text.startsWith("0") && text.length() > 1 && !text.startsWith("0.")) {
                    setText(editText, text.substring(1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private static void setText(EditText editText, String text) {
        editText.setText(text);
        editText.setSelection(text.length());
    }
}

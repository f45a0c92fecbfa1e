/*
 * Caps EditText input by its GBK byte length rather than its char count, so a Chinese character
 * counts as two bytes. After each edit, afterTextChanged measures the trimmed text in GBK. When
 * that exceeds maxLen, getIndex finds where the limit is crossed, the tail is deleted, the
 * optional toast is shown and the text is written back with its state kept. The optional listener
 * then receives the measured byte length.
 */
package com.teldetor.businesscard.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;

import java.io.UnsupportedEncodingException;

public class MaxLengthWatcher implements TextWatcher {
    private int maxLen = 0;
    private EditText editText = null;
    private String msg;

    public MaxLengthWatcher(int maxLen, EditText editText, String msg) {
        this(maxLen, editText, msg, null);
    }

    public MaxLengthWatcher(int maxLen, EditText editText, String msg, TextChangedListener listener) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.msg = msg;
        this.mListener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    //中心思想:既然String.legth()不能满足需求,那么我们就自己想办法怎么来截取字符串
    @Override
    public void afterTextChanged(Editable editable) {
        int start = editText.getSelectionStart();
        int end = editable.toString().length();
        Log.e("start:" + start + ",end" + end);
        try {
            //获取当前内容的字节长度
            int len = editable.toString().trim().getBytes("gbk").length;
            // Only the trimmed text is measured here, so leading and trailing spaces do not count
            // toward the limit in this check.
            if (len > maxLen) {
                //获取最大字符长度应该出现的位置
                int selEndIndex = getIndex(editable.toString());
                //删除多于的字符
                editable.delete(selEndIndex, end);
                if (StringUtil.isNotBlank(msg)) {
                    ToastUtil.showMessage(msg);
                }
                //设置最新的内容
                editText.setTextKeepState(editable);
            }
            if (mListener != null) {
                // len was measured before any deletion, so after a cut the listener receives the
                // over-limit byte count, not the length that remains.
                mListener.getTextLength(len);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callback that receives the GBK byte length computed on every text change.
     */
    public interface TextChangedListener {
        void getTextLength(int count);
    }

    private TextChangedListener mListener;

    /**
     * 在英文情况下其实这样的判断没必要
     * 只简单的一个数字设置就可以，但是加入中文之类的超过一位的字符判断就不行
     *
     * @param str
     * @return int
     */
    private int getIndex(String str) {
        // Grows a prefix one char at a time and returns the index of the first char that pushes
        // the GBK size past maxLen, so deleting from that index keeps the prefix within the limit.
        // For example, with maxLen 4 and "ab中文", the prefix sizes are 1, 2, 4 and 6, so it returns
        // 3 and "ab中" remains. If the limit is never crossed, or GBK is unavailable, it returns 0.
        try {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                //一个一个的获取字符
                sb.append(str.charAt(i));
                //获取某个字符对应的byte
                byte[] byteA = sb.toString().getBytes("gbk");
                //判断当前长度
                if (byteA.length > maxLen) {
                    //返回最大的位置
                    return (i);
                }
            }
            //输入较短没超过最大位置就返回0
            return 0;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

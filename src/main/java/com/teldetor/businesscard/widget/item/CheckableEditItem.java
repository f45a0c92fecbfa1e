/*
 * Adds a text entry field to a CheckableItem row. On construction it reads a hint and a starting
 * text from XML attributes, finds an EditText by id in its own view tree, and pushes both values
 * into it. The setters store the value in a field and forward it only when that EditText was
 * found. The text getter reads from the EditText itself, not from the stored field.
 */
package com.teldetor.businesscard.widget.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.mobilecardProphet.R;

/**
 * 选择EDIT栏
 */
public class CheckableEditItem extends CheckableItem implements View.OnClickListener  {


    private String mHint;
    private String  mInputText;
    private EditText mEditText;

    public CheckableEditItem(Context context) {
        this(context, null);
    }

    public CheckableEditItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableEditItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableEditItem(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    /**
     * Runs from every constructor after the superclass constructor, so the EditText lookup below
     * only sees the child views that exist by then.
     */
    private void init(AttributeSet attrs) {
        //默认精确高度 50dp
        if (getLayoutParams() == null) {
            // Applied only when the view has no layout params yet, for example when it is created
            // in code; 50dp is converted to pixels for the current screen density.
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CheckableItem);
        mHint = TypedArrayUtil.getString(getContext(), array, R.styleable.CheckableItem_android_hint);
        mInputText = TypedArrayUtil.getString(getContext(), array, R.styleable.CheckableItem_itemInputText);
        // Both strings are copied out first, because a TypedArray must not be read after
        // recycle().
        array.recycle();

        mEditText = (EditText) findViewById(com.teldetor.library.zm.R.id.edit);

        setHint(mHint);
        setInputText(mInputText);
    }


    /**
     * Stores the callback and runs it at once with the EditText so callers can configure the
     * field. executeCallback is called only from here, so a callback set while the EditText is
     * missing is never invoked.
     */
    public void setInitCallback(Callback<EditText> initCallback) {
        mInitCallback = initCallback;
        executeCallback();
    }

    private Callback<EditText> mInitCallback;

    private void executeCallback() {
        if(mEditText != null && mInitCallback != null) {
            mInitCallback.execute(mEditText);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    public void setHint(String hint) {
        mHint = hint;
        if(mEditText != null)
            mEditText.setHint(hint);
    }


    public void setInputText(String inputText) {
        mInputText = inputText;
        if(mEditText != null)
            mEditText.setText(mInputText);
    }


    /**
     * Returns the live contents of the EditText, which can differ from mInputText once the user
     * has typed; gives an empty string when there is no EditText.
     */
    public String getInputText() {
        if(mEditText == null) {
            return "";
        }
        else {
            return mEditText.getText().toString();
        }
    }
}

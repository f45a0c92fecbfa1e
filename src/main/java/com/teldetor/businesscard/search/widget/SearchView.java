/*
 * Builds a search bar from an inflated layout: an edit field with a clear button, an optional back
 * view and a right-hand text button that reads cancel or search. In the attribute constructors,
 * XML attributes are read before the views are set up and decide whether the field is editable,
 * whether blank queries pass and whether queries are URL-encoded. A search starts from the
 * keyboard's search action or the search button, hides the keyboard, checks and optionally encodes
 * the trimmed text, then hands it to OnSearchListener, or shows a toast when blank text is not
 * allowed.
 */
package com.teldetor.businesscard.search.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.mobilecardProphet.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索栏
 */

public class SearchView extends FrameLayout implements View.OnClickListener {

    /**
     * Bit flags for mButtonType, combined with |; e.g. BACK | SEARCH is 1 + 4 = 5, which shows the
     * back view and a search button.
     */
    public final static int NONE = 0 ;
    public final static int BACK = 1 ;
    public final static int CANCEL = 1 << 1 ;
    public final static int SEARCH = 1 << 2 ;


    private EditText mEdit ;
    private TextView mText ;
    private View mBtnClear;
    private View mViewBack ;
    private TextView mTvRight ;
    /**
     * When true, search() URL-encodes non-blank text before passing it on; it is true when the XML
     * attribute is absent.
     */
    private boolean mEncode ;
    /**
     * When true, blank text still reaches onSearch instead of raising a toast.
     */
    private boolean mNullable ;
    /**
     * Picks the editable or display-only path in initViews; with the one-argument constructor it
     * keeps its default false.
     */
    private boolean mEnabled ;
    private String mHint ;
    private int mButtonType = NONE ;

    /**
     * 自定义搜索栏颜色
     */
    private int mSearchBarColor;

    /**
     * 搜索栏布局
     */
    private BorderView mLayoutSearchBar;
    /**
     * Toast text for a rejected blank search; when blank, the s_search_info string is shown
     * instead.
     */
    private String mNullMsg ;
    private OnSearchListener mOnSearchListener;

    /**
     * No attributes are parsed here, so mEnabled, mEncode and mNullable keep their default false
     * and initViews takes the display-only path with button type NONE.
     */
    public SearchView(Context context) {
        super(context);
        initViews();
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes must be parsed before initViews, because initViews branches on mEnabled and
        // applies mButtonType, mHint and mSearchBarColor.
        super(context, attrs, defStyleAttr);
        parseTypedArray(attrs);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseTypedArray(attrs);
        initViews();
    }

    /**
     * Defaults when an attribute is absent: encoding on, blank search off, editing on, button type
     * NONE, and color 0, which initViews treats as no override; recycle() must come after the last
     * read.
     */
    private void parseTypedArray(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.search_view);
        mEncode = typedArray.getBoolean(R.styleable.search_view_enableEncode, true);
        mNullable = typedArray.getBoolean(R.styleable.search_view_enableNull, false);
        mHint = TypedArrayUtil.getString(getContext(), typedArray, R.styleable.search_view_inputHint);
        mEnabled = typedArray.getBoolean(R.styleable.search_view_editEnable, true);
        mButtonType = typedArray.getInt(R.styleable.search_view_buttonType, NONE);
        mSearchBarColor = TypedArrayUtil.getColor(getContext(), typedArray, R.styleable.search_view_search_bar_color, 0);
        typedArray.recycle();
    }

    private void initViews() {
        inflate(getContext(), com.teldetor.mobilecard.R.layout.merge_search_view, this);
        mViewBack = findViewById(com.teldetor.mobilecard.R.id.btn_back);
        mTvRight = (TextView) findViewById(com.teldetor.mobilecard.R.id.tv_right_button);
        mEdit = (EditText) findViewById(com.teldetor.library.zm.R.id.edit);

        // mBtnClear is only looked up on the editable path.
        if (mEnabled) {
            initEdit();
            setButtonType(mButtonType);
        } else {
            setEditEnabled(false);
            setButtonType(NONE);
        }

        // Runs after the enable branch so that, on the display-only path, setEditEnabled has
        // already found mText and the hint reaches it as well.
        if (StringUtil.isNotBlank(mHint)) {
            setHint(mHint);
        }

        mLayoutSearchBar = (BorderView) findViewById(com.teldetor.mobilecard.R.id.layout_search_bar);
        // 0 is the unset value from parseTypedArray, so in that case the background stays as the
        // layout defines it.
        if(mSearchBarColor != 0){
            mLayoutSearchBar.setBackgroundColor(mSearchBarColor);
        }
    }

    private void initEdit() {
        mBtnClear = findViewById(com.teldetor.mobilecard.R.id.btn_clear);
        mBtnClear.setOnClickListener(this);
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search() ;
                    return true;
                }
                return false;
            }

        });
        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear button shows only while there is text; INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (s.length() > 0) {
                    mBtnClear.setVisibility(VISIBLE);
                } else {
                    mBtnClear.setVisibility(INVISIBLE);
                }

            }
        });
    }

    private void search() {
        InputMethodManager systemService = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden on every search attempt, before the text is checked.
        systemService.hideSoftInputFromWindow(mEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String str = getText();
        // Proceeds when blank input is allowed or the text has content; e.g. with mNullable false,
        // "   " trims to empty and takes the toast branch.
        if (mNullable || StringUtil.isNotBlank(str)) {
            // Blank text is never encoded, so with mNullable true an empty string reaches onSearch
            // as is; non-blank text such as "a b" becomes "a+b".
            if (mEncode && StringUtil.isNotBlank(str)) {
                try {
                    str = URLEncoder.encode(str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Without a listener the validated query is dropped silently.
            if (mOnSearchListener != null) {
                mOnSearchListener.onSearch(str);
            }
        } else {
            ToastUtil.showMessage(StringUtil.isNotBlank(mNullMsg) ? mNullMsg : getContext().getString(com.teldetor.mobilecard.R.string.s_search_info));
        }
    }

    public void setHint(String hint) {
        this.mHint = hint;
        if (mEdit != null) {
            mEdit.setHint(mHint);
        }
        if (mText != null) {
            mText.setHint(mHint);
        }
    }

    public void setOnCancelClickListener(OnClickListener listener){
        // Attaches only if CANCEL is set in mButtonType at call time, so call it after
        // setButtonType; setButtonType itself gives the cancel button no listener.
        if(((mButtonType & CANCEL) == CANCEL))
            mTvRight.setOnClickListener(listener);
    }

    public void setOnBackClickListener(OnClickListener listener){
        // Same gate for BACK: without that bit the listener is ignored.
        if(((mButtonType & BACK) == BACK))
            mViewBack.setOnClickListener(listener);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.mOnSearchListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the clear button uses this view as its listener; clearing the text fires the
        // watcher, which hides the button, then onClear is sent and the keyboard is reopened on
        // the field.
        if (v.getId() == com.teldetor.mobilecard.R.id.btn_clear) {
            mEdit.setText("");
            if(mOnSearchListener != null){
                mOnSearchListener.onClear();
            }
            Utils.showSoftInput(getContext(),mEdit);
        }
    }

    /**
     * Clears the field without calling onClear; the null check covers the display-only path, where
     * mBtnClear is never looked up.
     */
    public void reset() {
        mEdit.setText("");
        if (mBtnClear != null) {
            mBtnClear.setVisibility(INVISIBLE);
        }
    }

    /**
     * Disabling hides the edit field and shows mText, which is looked up on first need and then
     * cached.
     */
    public void setEditEnabled(boolean editEnabled) {
        this.mEnabled = editEnabled ;
        mEdit.setVisibility(editEnabled ? VISIBLE : GONE);
        if(!editEnabled){
            if(mText == null){
                mText = (TextView) findViewById(com.zhihu.matisse.R.id.text);
            }
            mText.setVisibility(VISIBLE);
        }

    }

    public void setButtonType(int buttonType) {

        // The flags are stored before the early return, so the listener gates in
        // setOnCancelClickListener and setOnBackClickListener see them even when the views are
        // missing.
        this.mButtonType = buttonType ;
        if (mTvRight == null || mViewBack == null) {
            return;
        }

        // Only NONE hides both views; a flag that is absent does not hide its view here.
        if(this.mButtonType == NONE){
            mTvRight.setVisibility(GONE);
            mViewBack.setVisibility(GONE);
        }else{
            if((this.mButtonType & BACK) == BACK){
                mViewBack.setVisibility(VISIBLE);
            }

            // CANCEL wins over SEARCH for the right button: with 6 (CANCEL | SEARCH) it reads
            // cancel and gets no search listener.
            if((this.mButtonType & CANCEL) == CANCEL){
                mTvRight.setText(com.teldetor.mobilecard.R.string.s_cancle);
                mTvRight.setVisibility(VISIBLE);
            }else if((this.mButtonType & SEARCH) == SEARCH){
                mTvRight.setText(com.teldetor.mobilecard.R.string.s_search);
                // The search button runs the same search() as the keyboard action.
                mTvRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       search();
                    }
                });
                mTvRight.setVisibility(VISIBLE);
            }
        }
    }

    public String getText() {
        // Trimmed, so leading and trailing spaces never reach validation or the listener.
        return mEdit.getText().toString().trim();
    }

    public void setText(String str) {
        mEdit.setText(str);
    }

    /**
     * 获得 搜索栏
     */
    public View getSearchBar(){
        return mLayoutSearchBar;
    }

    /**
     * onSearch receives the possibly URL-encoded query, empty only when blank search is allowed;
     * onClear follows a tap on the clear button.
     */
    public interface OnSearchListener {

        void onClear();

        void onSearch(String content);

    }

}

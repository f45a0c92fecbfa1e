/*
 * Builds a chat input bar: it inflates its layout into itself and wires a text box, a
 * voice/keyboard switch, an emoji pager and a plus panel of photo, camera and picker shortcuts,
 * then reports what the user sends through an OnEditListener set by the host. The host calls
 * cfgActivity before any picker or image button is used, because those start activities from the
 * activity it supplies and return images through it. The host also forwards back keys and activity
 * results to onKeyDown and onActivityResult. Panel buttons hide the soft keyboard first and then
 * open the emoji or plus panel through a delayed message to ChatHandler, which reports the plus
 * panel's state to OnOpenListener. The main input controls share one mCanSend gate, and in
 * non-chat mode a per-target map keeps unsent drafts.
 */
package com.teldetor.businesscard.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.UtilsGetLocImg;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.im.bean.ExpressionBean;
import com.teldetor.businesscard.im.ui.ChatMemberRM;
import com.teldetor.businesscard.im.utils.ChatTalkHelper;
import com.teldetor.businesscard.im.utils.ExpressionCoding;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts in chat mode with isFromChat true; cfgActivity(cxt, false) switches to the non-chat
 * comment mode, which changes the send label, hides the left switch and lets setEditModHint
 * restore drafts.
 */
public class ChatEditView extends RelativeLayout {

    private boolean isFromChat = true;
    /**
     * When true, empty text in chat mode still shows the send button instead of the plus button;
     * the text watcher reads it on each change.
     */
    public boolean isHidemImgAddRight = false;
    public boolean isHidemImgBQMod = false;
    /**
     * Read by cfgHideLeft, so a new value shows only on the next call to it, such as the one after
     * each text change.
     */
    public boolean isHidemLayoutLeft = false;
    private int conType = 1;
    SimpleActivity mCxt;
    OnEditListener mOnEditListner;
    OnOpenListener mOnOpenListener;
    ChatTalkHelper mTalkHelper;
    UtilsGetLocImg mUtilImg;

    public View mCoverChat;
    public View mLayoutBQList;
    public LinearLayout mLayoutAdd;
    public ImageView mImgBQMod;
    public ImageView mBtnYYMod;
    public EditText mEditMod;

    public boolean isFromChatSendMsg = false;

    View mLayoutHide;// 点击隐藏布局
    RelativeLayout mLayoutEdit;// 编辑框布局
    RelativeLayout mLayoutYY;// 语音布局
    private String mTarget;
    /**
     * 是否允许给对方发掌信，0 : 不能，1: 可以。-1 未明
     */
    public int mCanSend=-1;
    /**
     * Unsent text per target key, stored as plain strings by the text watcher, so emoji spans come
     * back as their code text when setEditModHint restores a draft.
     */
    private Map<String, CharSequence> mTargetHistory = new HashMap<>();


    /*************** 语音输入键盘切换 *************************/
    FrameLayout mLayoutLeft;// 左侧语音键盘切换
    ImageView mImgKeyboardLeft;// 左侧键盘键
    ImageView mImgYYLeft;// 左侧语音键
    /***************** 编辑区域 **********************************/

    TextView mTextMod;// 拼语音编辑区域
    ImageView mEditBottomLineMod;// 编辑框背景
    TextView mImgSendRight;// 右侧发送文字
    ImageView mImgAddRight;// 右侧加号
    View mLayoutAddChild2;


    /**
     * Cached by getInputMethodManager on first use.
     */
    InputMethodManager imm;
    /**
     * One GridView per emoji page, built once in initExpression and shared with MyPagerAdapter,
     * which adds and removes these same instances.
     */
    List<GridView> pageGrids;

    /**
     * 展示图片页面
     */
    ViewPager mViewPagerExpression;
    Context mContext;
    /**
     * 设置图标的index
     */
    PageIndicator mPageIndicatorIndex;
    /**
     * Column count for the emoji grids, read only while initExpression builds them during
     * construction, so changing it later does not affect an existing view.
     */
    public static int columns = 7;
    MyPagerAdapter myPagerAdapter;
    View mLayoutHD;

    /**
     * Message codes for ChatHandler: show the emoji panel or show the plus panel, each hiding the
     * other.
     */
    public static final int HANDLE_SHOW_STICK = 1;
    public static final int HANDLE_SHOW_ADD = 2;

    /**
     * Request codes passed to startActivityForResult on the host activity, so its result handling
     * can tell which picker returned; the card picker and NLKMain use the first two.
     */
    public static final int req_code_mp = 1900;
    public static final int req_code_nlk = 1901;
    public static final int req_code_huodong = 1902;
    public static final int req_code_huating = 1903;

    /**
     * Spacer shown in place of the left voice/keyboard switch when cfgHideLeft hides the switch.
     */
    View viewLeft;

    /**
     * Callback base class whose methods all do nothing; onPreSend returns false, so a listener
     * that does not override it blocks every text send, while OnEditAdapter returns true.
     */
    public static class OnEditListener {
        public void onSendText(CharSequence text) {
        }

        public void onSendVoice(String path) {
        }

        /**
         * The voice recorder reports through this two-argument form, with the file path and the
         * recorded length.
         */
        public void onSendVoice(String path, int time) {
        }

        public void onSendPhoto(Bitmap bmp, String filePath) {
        }

        public void onSendCamera(Bitmap bmp, String filePath) {
        }

        public void onRecordFail(boolean isShortTimeErr) {
        }

        public void onSendTopic(TopicBean bean) {
        }

        /**
         * Receives the whole box text before sending; returning false stops the send and leaves
         * the text in the box.
         */
        public boolean onPreSend(String content) {
            return false;
        }

        public void onSendHuoDong(Map<String, String> reBody) {
        }
    }
    /**
     * Listener whose onPreSend allows every send; the other callbacks stay empty unless
     * overridden.
     */
    public static class OnEditAdapter extends OnEditListener {

        @Override
        public void onSendText(CharSequence text) {

        }

        @Override
        public void onSendVoice(String path) {

        }

        @Override
        public void onSendVoice(String path, int time) {

        }

        @Override
        public void onSendPhoto(Bitmap bmp, String filePath) {

        }

        @Override
        public void onSendCamera(Bitmap bmp, String filePath) {

        }

        @Override
        public void onRecordFail(boolean isShortTimeErr) {

        }

        @Override
        public void onSendTopic(TopicBean bean) {
            super.onSendTopic(bean);
        }

        @Override
        public boolean onPreSend(String content) {
            return true;
        }
    }

    public interface BannedListener {
        void banned(boolean isBanned);
    }

    /**
     * Told whether the plus panel is visible after each change made by the plus button or
     * ChatHandler.
     */
    public interface OnOpenListener {
        void onOpen(boolean isOpen);
    }

    /**
     * Each constructor keeps the context and builds the child views; field initializers such as
     * mHandler and mTargetHistory have already run by then, so listeners set in iniView can use
     * them.
     */
    public ChatEditView(Context context) {
        super(context);
        this.mContext = context;
        iniView(context);
    }

    public ChatEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        iniView(context);
    }

    public ChatEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        iniView(context);
    }

    /**
     * Must run before the user picks a photo or taps the card or NLK buttons, since those use
     * mCxt. The image callbacks set here pass results straight to mOnEditListner, so
     * setOnEditListener must also have been called by the time an image arrives.
     */
    public void cfgActivity(SimpleActivity cxt) {
        this.mCxt = cxt;
        mUtilImg = new UtilsGetLocImg(mCxt, false);
        mUtilImg.cfgOnGetImgListener(new UtilsGetLocImg.OnGetImgListener() {
            @Override
            public void OnGetLocImgEnd(Bitmap bmp, String filePath) {
                ChatEditView.this.mOnEditListner.onSendPhoto(bmp, filePath);
            }

            @Override
            public void OnGetCameraImgEnd(Bitmap bmp, String filePath) {
                ChatEditView.this.mOnEditListner.onSendCamera(bmp, filePath);
            }
        });
    }

    /**
     * Both branches hide the plus and show send; the text watcher later swaps them by text length.
     * Non-chat mode also sets the comment hint and the send label, and cfgHideLeft then applies
     * the mode to the left switch.
     */
    public void cfgActivity(SimpleActivity cxt, boolean isFromChat) {
        this.isFromChat = isFromChat;
        cfgActivity(cxt);
        if(!this.isFromChat) {
            mImgAddRight.setVisibility(GONE);
            mImgSendRight.setVisibility(VISIBLE);
            mEditMod.setHint(cxt.getString(R.string.boss_comment_hint));
            mImgSendRight.setText("发布");
        }else{
            mImgAddRight.setVisibility(GONE);
            mImgSendRight.setVisibility(VISIBLE);
        }
        cfgHideLeft();
    }

    /**
     * 指定当前编辑框编辑的对象
     *
     * @param target
     */
    public void setTarget(String target) {
        // Keys the draft map; with null, drafts are neither saved nor restored.
        mTarget = target;
        return;
    }

    /**
     * Returns the box's live Editable, so emoji image spans are included and later edits show
     * through it.
     */
    public CharSequence getText() {
        return mEditMod.getText();
    }

    /**
     * 资料大厅模式下恢复该对象的历史编辑内容并设置提示文字
     *
     * @param hint
     */
    public void setEditModHint(String hint) {
        // Chat mode ignores the call entirely, hint included. In non-chat mode the current
        // target's draft is restored, or the box emptied, before the hint is set; setText fires
        // the text watcher, which writes the value back into the map.
        if (isFromChat) {// 聊天

        } else {// 资料大厅

            if (mTarget != null && (mTargetHistory.get(mTarget) != null)) {// 历史有编辑内容
                mEditMod.setText(mTargetHistory.get(mTarget));
            } else {
                mEditMod.setText("");
            }
            mEditMod.setHint(hint);
            mEditMod.requestLayout();
        }
    }

    /**
     * Blocks input: the box can no longer take focus and the switch, emoji, voice, send and plus
     * buttons ignore clicks. showSoftInputFromWindow makes the box focusable again; click blocking
     * stays.
     */
    public void bannedQZ() {
        mEditMod.setHint("你被禁言了");
        mEditMod.requestLayout();
        mEditMod.setFocusable(false);

        mImgKeyboardLeft.setClickable(false);
        mImgYYLeft.setClickable(false);
        mImgBQMod.setClickable(false);
        mBtnYYMod.setClickable(false);
        mImgSendRight.setClickable(false);
        mImgAddRight.setClickable(false);
    }

    /**
     * The left voice/keyboard switch shows only in chat mode with isHidemLayoutLeft false;
     * otherwise the viewLeft spacer takes its place.
     */
    public void cfgHideLeft() {
        if (isFromChat && !this.isHidemLayoutLeft) {// 聊天
            mLayoutLeft.setVisibility(View.VISIBLE);
            viewLeft.setVisibility(View.GONE);
        } else {// 资料大厅
            mLayoutLeft.setVisibility(View.GONE);
            viewLeft.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Inflating into this view returns this view, so lookups on rlyRoot and on this find the same
     * children. The listeners read mLayoutBQList and mLayoutAdd only when clicked, which is after
     * those fields are set at the end of this method.
     */
    private void iniView(Context cxt) {
        View rlyRoot = LayoutInflater.from(cxt)
                .inflate(R.layout.hand_editview, this);
        mCoverChat = rlyRoot.findViewById(R.id.coverChat);
        rlyRoot.findViewById(R.id.photos_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on first use when cfgActivity has not created one; the photo and camera
                // buttons then share the instance.
                if (mUtilImg == null) {
                    mUtilImg = new UtilsGetLocImg(mCxt, false);
                }
                mUtilImg.isProcessNow(false);
                mUtilImg.getLocImg(false);
            }
        });
        rlyRoot.findViewById(R.id.camera_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mUtilImg == null) {
                    mUtilImg = new UtilsGetLocImg(mCxt, false);
                }
                mUtilImg.isProcessNow(false);
                mUtilImg.getCameraImg(false);
            }
        });
        rlyRoot.findViewById(R.id.camera_mingpian).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ChatMemberRM with code 1; the host receives its result under req_code_mp.
                Intent it = new Intent(mCxt, ChatMemberRM.class);
                it.putExtra("code", 1);
                mCxt.startActivityForResult(it, req_code_mp);
            }
        });
        rlyRoot.findViewById(R.id.nlk_img).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host receives the NLKMain result under req_code_nlk.
                Intent it = new Intent(mCxt, NLKMain.class);
                it.putExtra("fromChat", true);
                mCxt.startActivityForResult(it, req_code_nlk);
            }
        });
        mLayoutHD = rlyRoot.findViewById(R.id.huodonglayout);
        rlyRoot.findViewById(R.id.hd_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button only closes the emoji and plus panels.
                cfgHideBottomView();
            }
        });
        rlyRoot.findViewById(R.id.ht_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mLayoutYY = (RelativeLayout) rlyRoot.findViewById(R.id.mLayoutYY);
        mLayoutEdit = (RelativeLayout) rlyRoot.findViewById(R.id.mLayoutEdit);
        mImgKeyboardLeft = (ImageView) rlyRoot
                .findViewById(R.id.mImgKeyboardLeft);
        mImgYYLeft = (ImageView) rlyRoot.findViewById(R.id.mImgVoiceLeft);
        mLayoutLeft = (FrameLayout) rlyRoot.findViewById(R.id.mLayoutLeft);
        viewLeft=rlyRoot.findViewById(R.id.viewLeft);
        mEditMod = (EditText) rlyRoot.findViewById(R.id.mEditMod);
        mImgBQMod = (ImageView) rlyRoot.findViewById(R.id.mImgBQMod);
        mBtnYYMod = (ImageView) rlyRoot.findViewById(R.id.mImgYYMod);
        mTextMod = (TextView) findViewById(R.id.mTextMod);
        mEditBottomLineMod = (ImageView) rlyRoot
                .findViewById(R.id.mEditBottomLineMod);
        mImgSendRight = (TextView) rlyRoot.findViewById(R.id.mImgSendRight);
        mImgAddRight = (ImageView) rlyRoot.findViewById(R.id.mImgAddRight);

        // The helper is bound to the voice button; each finished recording comes back with its
        // file path and length and goes to the listener's two-argument onSendVoice when a listener
        // is set.
        mTalkHelper = new ChatTalkHelper(getContext());
        mTalkHelper.onCreat(mBtnYYMod);
        mTalkHelper
                .setOnGetVoiceListener(new ChatTalkHelper.OnGetVoiceListener() {
                    @Override
                    public void OnGetVoiceInfo(String filePath,
                                               int timeDistance) {
                        if (ChatEditView.this.mOnEditListner != null)
                            ChatEditView.this.mOnEditListner.onSendVoice(
                                    filePath, timeDistance);
                    }

                });

        // Switches back to text input. Like the other input controls, it first checks mCanSend: 0
        // shows a toast and does nothing, while -1 and 1 both allow input.
        mImgKeyboardLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    return;
                }
                mImgKeyboardLeft.setVisibility(View.GONE);
                mImgYYLeft.setVisibility(View.VISIBLE);
                mLayoutYY.setVisibility(View.GONE);
                mLayoutEdit.setVisibility(View.VISIBLE);
                mLayoutBQList.setVisibility(View.GONE);
                mLayoutAdd.setVisibility(View.GONE);
                // The keyboard is not reopened here, so the text layout returns with both panels
                // and the keyboard closed.
                getInputMethodManager().hideSoftInputFromWindow(
                        mEditMod.getWindowToken(), 0);
            }
        });

        // Switches to the voice layout and closes both panels and the soft keyboard.
        mImgYYLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    return;
                }
                mImgKeyboardLeft.setVisibility(View.VISIBLE);
                mImgYYLeft.setVisibility(View.GONE);
                mLayoutYY.setVisibility(View.VISIBLE);
                mLayoutEdit.setVisibility(View.GONE);
                mLayoutBQList.setVisibility(View.GONE);
                mLayoutAdd.setVisibility(View.GONE);
                getInputMethodManager().hideSoftInputFromWindow(
                        mEditMod.getWindowToken(), 0);
            }
        });

        // Tapping the box closes both panels; when sending is blocked it shows the toast and
        // forces the soft keyboard down instead.
        mEditMod.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    Utils.hideSoftInputAlways(mCxt, mEditMod);
                    return;
                }
                cfgHideBottomView();
            }
        });
        // Swaps the underline drawable by focus; in non-chat mode gaining focus also closes the
        // emoji panel.
        mEditMod.setOnFocusChangeListener(new OnFocusChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEditBottomLineMod.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_eidt2));
                    if (!isFromChat) {// 资料大厅
                        mLayoutBQList.setVisibility(View.GONE);
                    }
                } else {
                    mEditBottomLineMod.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_eidt1));
                }
            }
        });
        // The counters start at zero; lenthStart is refreshed with the box length before every
        // change.
        mEditMod.addTextChangedListener(new TextWatcher() {
            boolean isSelf;
            int lenthStart;
            int currIndex;

            {
                isSelf = true;
                lenthStart = 0;
                currIndex = 0;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                lenthStart = mEditMod.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed length, so whitespace-only text counts as empty. Example: in chat mode
                // with the plus not hidden, typing "a" shows send and hides plus, and deleting
                // back to " " shows plus again; in non-chat mode " " keeps send visible but
                // disabled.
                int len = s.toString().trim().length();

                if (len == 0 && isFromChat && !isHidemImgAddRight) {
                    mImgSendRight.setVisibility(GONE);
                    mImgAddRight.setVisibility(VISIBLE);
                } else {
                    mImgSendRight.setVisibility(VISIBLE);
                    mImgAddRight.setVisibility(GONE);
                }
                if (len == 0 && !isFromChat) {
                    mImgSendRight.setEnabled(false);
                } else {
                    mImgSendRight.setEnabled(true);
                }
                // Every change, including setText from this class, overwrites the current target's
                // draft.
                if (mTarget != null) {
                    mTargetHistory.put(mTarget, s.toString());
                }
                // Re-applies the left switch rule, so a change to isHidemLayoutLeft takes effect
                // on the next keystroke.
                cfgHideLeft();
            }
        });
        // Toggles the emoji panel. The box takes focus before the mCanSend check, so focus moves
        // even when input is blocked.
        mImgBQMod.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("ChatEditView", "onClick: ");
                mEditMod.requestFocus();
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    return;
                }
                // Closing the emoji panel hands the box back to the keyboard; opening hides the
                // keyboard and lets ChatHandler show the panel after 200 ms in chat mode or 50 ms
                // otherwise.
                if (mLayoutBQList.getVisibility() == View.VISIBLE) {
                    mLayoutBQList.setVisibility(View.GONE);
                    mLayoutAdd.setVisibility(View.GONE);
                    getInputMethodManager().showSoftInput(mEditMod,
                            InputMethodManager.SHOW_IMPLICIT);
                } else {
                    getInputMethodManager().hideSoftInputFromWindow(
                            mEditMod.getWindowToken(), 0);
                    if (isFromChat) {
                        mHandler.sendEmptyMessageDelayed(HANDLE_SHOW_STICK,
                                200);
                    } else {
                        mHandler.sendEmptyMessageDelayed(HANDLE_SHOW_STICK,
                                50);
                    }
                }
            }
        });

        // Send order: the mCanSend gate, then onPreSend, then the draft is dropped, then non-blank
        // text goes to onSendText and the box is cleared.
        mImgSendRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    return;
                }

                // With no listener this check is skipped; with a plain OnEditListener, onPreSend
                // returns false and the click stops here.
                if (ChatEditView.this.mOnEditListner != null
                        && ChatEditView.this.mOnEditListner
                        .onPreSend(mEditMod.getText().toString()) == false) {

                    return;
                }

                /********** 资料大厅 **********/
                if (mTarget != null) {
                    // The draft is removed even when the text is blank and not sent. After a send,
                    // clearing the box fires the watcher, which stores an empty string for the
                    // target again.
                    mTargetHistory.remove(mTarget);
                }
                if (mOnEditListner != null
                        && StringUtil.isNotBlank(mEditMod.getText().toString())) {
                    // The untrimmed text is sent as a String, so emoji spans reach the listener as
                    // their code text.
                    mOnEditListner.onSendText(mEditMod.getText().toString());
                    mEditMod.setText("");
                }
                // In non-chat mode sending also closes an open emoji panel; chat mode leaves it as
                // it is.
                if (!isFromChat
                        && mLayoutBQList.getVisibility() == View.VISIBLE) {
                    mLayoutBQList.setVisibility(View.GONE);
                }

            }
        });

        // Toggles the plus panel, first switching to the text layout and focusing the box.
        mImgAddRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    return;
                }
                mLayoutYY.setVisibility(View.GONE);
                mLayoutEdit.setVisibility(View.VISIBLE);
                mImgKeyboardLeft.setVisibility(View.GONE);
                mImgYYLeft.setVisibility(View.VISIBLE);
                mEditMod.requestFocus();
                // Closing reports false to OnOpenListener at once; opening hides the keyboard and
                // lets ChatHandler show the panel after 200 ms and report true.
                if (mLayoutAdd.getVisibility() == View.VISIBLE) {
                    mLayoutBQList.setVisibility(View.GONE);
                    mLayoutAdd.setVisibility(View.GONE);
                    getInputMethodManager().showSoftInput(mEditMod,
                            InputMethodManager.SHOW_IMPLICIT);
                    if (mOnOpenListener != null) {
                        mOnOpenListener
                                .onOpen((mLayoutAdd.getVisibility() == View.VISIBLE ? true
                                        : false));
                    }
                } else {
                    getInputMethodManager().hideSoftInputFromWindow(
                            mEditMod.getWindowToken(), 0);
                    mHandler.sendEmptyMessageDelayed(HANDLE_SHOW_ADD, 200);
                }
            }
        });

        // A tap shows the blocked-message toast only when mCanSend is 0.
        mTextMod.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCanSend == 0) {
                    ToastUtil.showMessage("因对方设置了隐私，暂不允许给TA发掌信");
                    return;
                }

            }
        });

        /***** 点击隐藏事件 ****/

        mLayoutHide = rlyRoot.findViewById(R.id.mLayoutHide);
        /***** 表情显示区域 ****/
        mLayoutBQList = rlyRoot.findViewById(R.id.mLayoutBQList);

        /*********** 加号栏目区域 ************/
        mLayoutAdd = (LinearLayout) rlyRoot.findViewById(R.id.mLayoutAdd);
        mLayoutAddChild2 = findViewById(R.id.mLayoutAddChild2);

        // The plus panel starts hidden; the emoji panel keeps whatever visibility the layout gives
        // it.
        mLayoutAdd.setVisibility(View.GONE);
        mViewPagerExpression = (ViewPager) rlyRoot
                .findViewById(R.id.mViewPagerExpression);
        mPageIndicatorIndex = (PageIndicator) rlyRoot
                .findViewById(R.id.mLayoutSelectedIndex);
        // Builds the emoji pages last, after the pager and indicator views are found.
        initExpression();
    }

    /**
     * Builds one grid per page from ExpressionCoding, hands them to the pager and keeps the
     * indicator in step with the selected page.
     */
    private void initExpression() {
        myPagerAdapter = new MyPagerAdapter();
        pageGrids = new ArrayList<GridView>();
        for (int i = 0; i < ExpressionCoding.getPageGrids().size(); i++) {
            GridView grid = new GridView(mContext);
            grid.setColumnWidth(Utils.dp2px(mContext, 32));
            grid.setNumColumns(columns);
            grid.setVerticalSpacing(Utils.dp2px(mContext, 20));
            int padding = Utils.dp2px(mContext, 10);
            grid.setPadding(padding, padding, padding, padding);
            ExpressionImageAdapter expressionImageAdapter = new ExpressionImageAdapter(
                    mContext);
            expressionImageAdapter
                    .setExpressionList((List) ExpressionCoding.getPageGrids().get(i));
            grid.setAdapter(expressionImageAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The bean comes from this grid's own adapter, so the position maps straight
                    // into this page's list.
                    ExpressionBean icon = (ExpressionBean) grid
                            .getItemAtPosition(position);
                    try {
                        // The whole code becomes one ImageSpan, so the box stores the text code
                        // while drawing the image, scaled to the chat emoji size from
                        // HelperChatMsg.
                        SpannableStringBuilder sb = new SpannableStringBuilder(
                                icon.getStrCode());
                        // 压缩表情图片
                        Drawable d = getResources().getDrawable(
                                icon.getDrableId());
                        d.setBounds(
                                0,
                                0,
                                Utils.dp2px(mContext,
                                        HelperChatMsg.biaoQing_Width),
                                Utils.dp2px(mContext,
                                        HelperChatMsg.biaoQing_Height));

                        ImageSpan span = new ImageSpan(d);
                        sb.setSpan(span, 0, sb.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Inserts at the cursor and moves the cursor past the code. Example: a
                        // 4-character code inserted at index 3 leaves the cursor at 7.
                        int index = mEditMod.getSelectionStart();
                        Editable edittext = mEditMod.getText();
                        edittext.insert(index, sb);
                        mEditMod.setSelection(index + sb.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            pageGrids.add(grid);
        }
        myPagerAdapter.setGrids(pageGrids);
        mViewPagerExpression.setAdapter(myPagerAdapter);
        mViewPagerExpression
                .setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        mPageIndicatorIndex.setPageCurrent(position);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // Colors are ARGB; the page count equals the number of grids, and page 0 is marked first
        // to match the pager's start.
        mPageIndicatorIndex.setSelectColor(0xff6f8536);
        mPageIndicatorIndex.setNormalColor(0xffafafaf);
        mPageIndicatorIndex.setPageCount(pageGrids.size());
        mPageIndicatorIndex.setPageCurrent(0);
    }

    /**
     * Pages are the prebuilt grids, and each grid is its own page key, so isViewFromObject
     * compares by identity. setGrids must be called before the adapter is set, since getCount
     * reads the list.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private List<GridView> grids;

        public void setGrids(List<GridView> grids) {
            this.grids = grids;
        }

        @Override
        public int getCount() {
            return grids.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Removing leaves the grid in the list, so instantiateItem can add the same view again
         * when the page comes back.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(grids.get(position));
        }

        /**
         * 加载数据，setAdapter()的时候执行的是getCount()和isViewFromObject()，然后执行instantiateItem()
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(grids.get(position));
            return grids.get(position);
        }
    }

    /**
     * Closes both panels and clears isFromChatSendMsg; the null guard covers calls made before
     * iniView has found the panels.
     */
    public void cfgHideBottomView() {
        if (mLayoutAdd == null || mLayoutBQList == null) {
            return;
        }
        mLayoutBQList.setVisibility(View.GONE);
        mLayoutAdd.setVisibility(View.GONE);
        isFromChatSendMsg = false;
    }

    public void setOnEditListener(OnEditListener listener) {
        this.mOnEditListner = listener;
    }
    public void setOnOpenListener(OnOpenListener listener) {
        this.mOnOpenListener = listener;
    }

    /**
     * The arguments are ignored; any returning activity just closes the panels.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        cfgHideBottomView();
    }

    /**
     * The host passes its key events here. A back press while the plus panel is open closes it and
     * returns true; other keys, a null event, or back with only the emoji panel open return false
     * so the host handles them.
     */
    public boolean onKeyDown(KeyEvent event) {
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && mLayoutAdd.getVisibility() == View.VISIBLE) {
                mLayoutAdd.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Static and holding the view through a WeakReference, so a queued delayed message does not
     * keep the view alive; if the view is gone the message is dropped.
     */
    public static class ChatHandler extends Handler {
        private final WeakReference<ChatEditView> mChatEditView;

        public ChatHandler(ChatEditView cance) {
            mChatEditView = new WeakReference<>(cance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatEditView cancel = mChatEditView.get();
            if (cancel == null) {
                return;
            }
            // Each case shows one panel and hides the other, then reports the plus panel's state:
            // false for the emoji case and true for the plus case.
            if (msg.what == HANDLE_SHOW_STICK) {
                cancel.mLayoutBQList.setVisibility(View.VISIBLE);
                cancel.mLayoutAdd.setVisibility(View.GONE);
                if (cancel.mOnOpenListener != null) {
                    cancel.mOnOpenListener.onOpen((cancel.mLayoutAdd
                            .getVisibility() == View.VISIBLE ? true : false));
                }

            } else if (msg.what == HANDLE_SHOW_ADD) {
                cancel.mLayoutAdd.setVisibility(View.VISIBLE);
                cancel.mLayoutBQList.setVisibility(View.GONE);
                if (cancel.mOnOpenListener != null) {
                    cancel.mOnOpenListener.onOpen((cancel.mLayoutAdd
                            .getVisibility() == View.VISIBLE ? true : false));
                }
            }
        }

    }

    /**
     * Created with no Looper argument, so it runs on the thread that creates the view, and the
     * delayed panel changes run there.
     */
    Handler mHandler = new ChatHandler(this);

    /**
     * Looks up the service once from mContext and reuses it.
     */
    private InputMethodManager getInputMethodManager() {
        if (imm == null) {
            imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return imm;
    }

    /**
     * 点击编辑框输入法控制
     */
    public void showSoftInputFromWindow() {
        // Undoes the focus lock set by bannedQZ, then focuses the box and asks for the keyboard.
        mEditMod.setFocusable(true);
        mEditMod.setFocusableInTouchMode(true);
        mEditMod.requestFocus();
        getInputMethodManager().showSoftInput(mEditMod, 0);
    }


    /**
     * 获取是否可以给对方发掌信
     */
    private void getDataFromServer() {
        // Builds a request whose parser reads results[0].sendMsgAuth into mCanSend when the
        // top-level code is 0. A missing code defaults to 1 and returns ERROR, as do a non-zero
        // code, blank JSON and a parse error, and in those cases mCanSend keeps its value.
        new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    com.teldetor.base.util.Log.e(json);

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(json);
                        int code1 = jsonObject.optInt("code", 1);
                        if (code1 != 0) {
                            return ERROR;
                        }
                        JSONArray arr = jsonObject.optJSONArray("results");
                        JSONObject o = arr.optJSONObject(0);
                        mCanSend = o.getInt("sendMsgAuth");

                        return SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ERROR;
                    }
                }
                return ERROR;
            }
        };
    }
    /**
     * Stored only; takes effect at the next text change, when the watcher chooses between send and
     * plus.
     */
    public void hideImgAddRight(boolean isHidemImgAddRight){
        this.isHidemImgAddRight = isHidemImgAddRight;
    }
    public void hidemImgBQMod(boolean isHidemImgBQMod){
        this.isHidemImgBQMod = isHidemImgBQMod;
    }
    /**
     * Takes effect at the next cfgHideLeft call.
     */
    public void hidemLayoutLeft(boolean hidemLayoutLeft) {
        this.isHidemLayoutLeft = hidemLayoutLeft;
    }
    /**
     * Uses INVISIBLE rather than GONE, so the hidden item keeps its space in the layout.
     */
    public void hidemLayoutHD(boolean isHidemLayoutHD){
        if (isHidemLayoutHD)
            mLayoutHD.setVisibility(INVISIBLE);
        else
            mLayoutHD.setVisibility(VISIBLE);
    }

    /**
     * Shows one page of emoji icons from a bean list; setExpressionList must be called before the
     * grid asks for counts.
     */
    private class ExpressionImageAdapter extends BaseAdapter {
        LayoutInflater lfInflater;
        List<ExpressionBean> expressionList;
        Context mContext;

        public ExpressionImageAdapter(Context cxt) {
            this.mContext = cxt;
            lfInflater = LayoutInflater.from(mContext);
        }

        public void setExpressionList(List<ExpressionBean> expressionList) {
            this.expressionList = expressionList;
        }

        @Override
        public int getCount() {
            return expressionList.size();
        }

        @Override
        public Object getItem(int position) {
            return expressionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a row is
         * first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            ExpressionBean expressionBean = expressionList.get(position);
            if (convertView == null) {
                convertView = lfInflater.inflate(
                        R.layout.hand_expression_list_item, null);
                holder = new ViewHolder();
                holder.iv_id = (ImageView) convertView.findViewById(R.id.iv_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_id.setImageResource(expressionBean.getDrableId());
            return convertView;
        }

        // 用来装每一个对象的item里的各个组件
        class ViewHolder {
            ImageView iv_id;
        }

    }
}

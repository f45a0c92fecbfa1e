package com.teldetor.businesscard.im.session.module.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.teldetor.businesscard.im.ait.utils.AitTextChangeListener;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.module.Container;

import java.util.List;

/**
 * The chat's input bar (UIKit's InputPanel) with what the app's chat screens add: a check before
 * input starts (a bound phone), the @-member and draft watchers on the text box, the group's mute
 * and showing or hiding the whole bar.
 */
public class InputPanel extends com.netease.nim.uikit.session.module.input.InputPanel implements AitTextChangeListener {

    public interface OnInputListener {
        /** False blocks the input (e.g. until a phone number is bound). */
        boolean onPreInput();
    }

    private final View inputLayout;
    private final EditText messageEditText;
    private final CharSequence hint;
    private OnInputListener onInputListener;
    private boolean isMute;

    public InputPanel(Container container, View rootView, List<BaseAction> actions) {
        this(container, rootView, actions, true);
    }

    public InputPanel(Container container, View rootView, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        super(container, rootView, actions, isTextAudioSwitchShow);
        inputLayout = rootView.findViewById(R.id.nim_input_layout);
        messageEditText = (EditText) rootView.findViewById(R.id.editTextMessage);
        hint = messageEditText.getHint();
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consumed (no focus, no keyboard) when the screen does not allow input yet
                return event.getAction() == MotionEvent.ACTION_DOWN && onInputListener != null
                        && !onInputListener.onPreInput();
            }
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    public void addDraftTextWatcher(TextWatcher watcher) {
        messageEditText.addTextChangedListener(watcher);
    }

    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    /** A muted member cannot type: the text box is disabled and says so; unmuted, it has its hint again. */
    public void setMute(boolean mute) {
        if (isMute == mute) {
            return;
        }
        isMute = mute;
        collapse(true);
        messageEditText.setEnabled(!mute);
        messageEditText.setHint(mute ? messageEditText.getContext().getString(R.string.toast_muted_by_group) : hint);
    }

    public boolean getInputLayoutVisibility() {
        return inputLayout.getVisibility() == View.VISIBLE;
    }

    public void showInputLayout(boolean show) {
        if (!show) {
            collapse(true);
        }
        inputLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable editable = messageEditText.getEditableText();
        if (start < 0 || start > editable.length()) {
            start = editable.length();
        }
        editable.insert(start, content);
        messageEditText.setSelection(Math.min(start + length, editable.length()));
    }

    @Override
    public void onTextDelete(int start, int length) {
        Editable editable = messageEditText.getEditableText();
        if (start < 0 || start >= editable.length()) {
            return;
        }
        int end = Math.min(start + length, editable.length());
        editable.replace(start, end, "");
        messageEditText.setSelection(start);
    }
}

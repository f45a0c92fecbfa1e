// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.session.module.input.InputPanel): the chat's input bar:
// a text box with a send button, and a "+" button opening the panel of actions (picture, video and the screen's
// own). There is no microphone in the process, so it offers no voice recording.
package com.netease.nim.uikit.session.module.input;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.BaseAction;
import com.netease.nim.uikit.session.emoji.InputPanelStateListener;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the UIKit panel, this stub has no emoji or sticker picker, so stateListener hears only
 * about the actions panel opening and closing.
 */
public class InputPanel {
    private Container container;
    private final List<BaseAction> actions;
    private SessionCustomization customization;
    private InputPanelStateListener stateListener;

    private final View inputLayout;
    private final EditText messageEditText;
    private final View sendButton;
    private final View moreButton;
    private final ViewGroup actionsLayout;

    public InputPanel(Container container, View rootView, List<BaseAction> actions) {
        this(container, rootView, actions, true);
    }

    /** isTextAudioSwitchShow is kept for the SDK's signature: there is no voice input to switch to. */
    public InputPanel(Container container, View rootView, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        this.container = container;
        this.actions = actions == null ? new ArrayList<BaseAction>() : actions;
        inputLayout = rootView.findViewById(R.id.nim_input_layout);
        messageEditText = (EditText) rootView.findViewById(R.id.editTextMessage);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        moreButton = rootView.findViewById(R.id.buttonMoreFuntionInText);
        actionsLayout = (ViewGroup) rootView.findViewById(R.id.actionsLayout);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextMessageSendButtonPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionPanel();
            }
        });
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideActionPanel();
                    InputPanel.this.container.proxy.onInputPanelExpand();
                }
            }
        });
        initActions();
        updateSendButton();
    }

    private void initActions() {
        actionsLayout.removeAllViews();
        Context context = actionsLayout.getContext();
        for (int i = 0; i < actions.size(); i++) {
            final BaseAction action = actions.get(i);
            action.setIndex(i);
            action.setContainer(container);
            TextView button = (TextView) View.inflate(context, R.layout.nim_actions_item_layout, null);
            button.setText(action.getTitleId());
            button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick();
                }
            });
            actionsLayout.addView(button);
        }
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        initActions();
        setCustomization(customization);
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
        if (customization != null) {
            inputLayout.setVisibility(customization.inputLayoutEnable ? View.VISIBLE : View.GONE);
            moreButton.setVisibility(customization.actionsEnable ? View.VISIBLE : View.GONE);
        }
        updateSendButton();
    }

    public void setInputPanelStateListener(InputPanelStateListener listener) {
        this.stateListener = listener;
    }

    /** With a listener the text box no longer takes input itself: a tap goes to the listener. */
    public void setInputPanelClickListener(View.OnClickListener listener) {
        messageEditText.setFocusableInTouchMode(listener == null);
        messageEditText.setOnClickListener(listener);
    }

    public void setMessageText(CharSequence text) {
        messageEditText.setText(text);
        messageEditText.setSelection(messageEditText.getText().length());
    }

    public CharSequence getMessageText() {
        return messageEditText.getText();
    }

    public void showKeyboard() {
        messageEditText.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(messageEditText, 0);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        messageEditText.clearFocus();
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) messageEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Folds away the keyboard and the action panel; true when something was open. */
    public boolean collapse(boolean immediately) {
        // This stub ignores immediately and hides everything at once; the UIKit panel uses it to
        // choose between hiding at once and hiding after a short delay.
        boolean open = actionsLayout.getVisibility() == View.VISIBLE || messageEditText.hasFocus();
        hideActionPanel();
        hideKeyboard();
        return open;
    }

    public void onPause() {
        hideKeyboard();
    }

    /** Always false: the stand-in records no voice. */
    public boolean isRecording() {
        return false;
    }

    /** Hands an action's result to the action that asked for it (see BaseAction.makeRequestCode). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index < 0 || index >= actions.size()) {
            return;
        }
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    private void onTextMessageSendButtonPressed() {
        String text = messageEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        boolean done = customization != null && customization.localMesage
                ? container.proxy.sendLocalMessage(message)
                : container.proxy.sendMessage(message);
        if (done) {
            messageEditText.setText("");
        }
    }

    private void toggleActionPanel() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            hideActionPanel();
        } else {
            hideKeyboard();
            actionsLayout.setVisibility(View.VISIBLE);
            container.proxy.onInputPanelExpand();
            if (stateListener != null) {
                stateListener.pickerViewState(true);
            }
        }
    }

    private void hideActionPanel() {
        if (actionsLayout.getVisibility() == View.VISIBLE) {
            actionsLayout.setVisibility(View.GONE);
            if (stateListener != null) {
                stateListener.pickerViewState(false);
            }
        }
    }

    private void updateSendButton() {
        boolean hasText = !TextUtils.isEmpty(messageEditText.getText().toString().trim());
        boolean always = customization != null && customization.sendAlwaysShow;
        sendButton.setVisibility(hasText || always ? View.VISIBLE : View.GONE);
        boolean actionsOn = customization == null || customization.actionsEnable;
        moreButton.setVisibility(!hasText && actionsOn && !actions.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

/*
 * Base for chat screens: a subclass supplies a layout id and a MessageFragment. onCreate sets that
 * layout, reads the session id and customization from the launching intent, installs the fragment
 * through switchContent, and hands it the long-click events. Back presses and activity results are
 * then passed to that fragment first. Activity results also go to the customization when one was
 * supplied.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.os.Bundle;

import com.teldetor.businesscard.im.session.module.list.MessageListPanel;
import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.netease.nim.uikit.session.SessionCustomization;

import java.util.List;

public abstract class BaseMessageActivity extends TActionBarActivity {

  protected String sessionId; // 聊天对象的id

    private SessionCustomization customization;

    private MessageFragment messageFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        parseIntent();
        messageFragment = (MessageFragment) switchContent(fragment());

        // The list from getLongClickItemEvents is handed over as is, so the fragment receives null
        // unless a subclass overrides it.
        messageFragment.setLongClickItemEvent(getLongClickItemEvents());
    }

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected List<MessageListPanel.LongClickItemEvent> getLongClickItemEvents() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. The activity only closes when there is no
        // fragment or the fragment did not consume the press.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void parseIntent() {
        sessionId = getIntent().getStringExtra("account");
        // getSerializableExtra yields null when the extra is absent, and onActivityResult checks
        // for that before using it.
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
    }

    public MessageFragment getMessageFragment() {
        return messageFragment;
    }
}

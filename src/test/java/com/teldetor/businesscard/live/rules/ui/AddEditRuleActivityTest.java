/*
 * Walks a new relay rule through AddEditRuleActivity and its three setting screens, then reads the
 * saved rules back through the rule list request. open() taps a row, checks which screen was
 * started for a result, keeps that request in pending and builds the screen. back() saves that
 * screen and delivers its result to the editor as the answer to pending, so each open() must be
 * followed by its back() before the next open(). rules() returns an empty list when the request
 * holds no data, which the validation test uses to show that nothing was saved.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.provider.req.RuleListReq;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * L13: a manager writes a relay rule: name, who may watch, how it may be edited, how long it
 * holds (AddEditRuleActivity and its Set* screens).
 */
public class AddEditRuleActivityTest extends LiveTest {

    /**
     * Editor built in setUp from a rule that has only its circle id set.
     */
    private AddEditRuleActivity edit;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        // As 转播规则's add button opens it (AddEditRuleActivity.startToAddRule).
        RelayRuleBean rule = new RelayRuleBean();
        rule.setCircleId(GROUP_ID);
        // The rule goes in under the ModelRelayRules extra, the same key the setting screens pass
        // the rule under.
        edit = Robolectric.buildActivity(AddEditRuleActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AddEditRuleActivity.class)
                .putExtra("ModelRelayRules", rule)).setup().get();
    }

    @Test
    public void freeRuleIsSavedAndListed() throws Exception {
        ((EditText) edit.findViewById(R.id.et_rule_name)).setText("公益转播");
        ((EditText) edit.findViewById(R.id.et_intro)).setText("免费转播给兄弟社群");

        Activity auth = open(R.id.lay_set_auth, SetAuthActivity.class);
        // The final assertions expect authMode 1 from this choice.
        tap(auth.findViewById(R.id.lay_free));
        back(auth, R.id.right_button);

        Activity permission = open(R.id.lay_set_permission, SetPermissionActivity.class);
        // The final assertions expect viewAuth 1 from this choice.
        tap(permission.findViewById(R.id.lay_from_parent));
        back(permission, R.id.right_button);

        final Activity base = open(R.id.lay_set_base, SetBasePermissionActivity.class);
        tap(base.findViewById(R.id.lay_parent));
        // Idling lets the content choice apply before the time picker is opened.
        shadowOf(Looper.getMainLooper()).idle();
        tap(base.findViewById(R.id.tv_time));
        // The time rules operators offer; 三个月.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(2) != null);
        // Item id 2 is saved as expireTime 90 with timeDesc 三个月, as the final assertions expect.
        // The wait above polls until the dialog holds that item.
        tap(ShadowDialog.getLatestDialog().findViewById(2));
        back(base, R.id.right_button);

        // Idling lets the last result handed back reach the editor before it saves.
        shadowOf(Looper.getMainLooper()).idle();
        tap(edit.findViewById(R.id.right_button));
        // The save is asynchronous, and the editor finishing marks its success.
        await(edit::isFinishing);
        List<RelayRuleBean> rules = rules();
        // Exactly one rule means the group had none before and the save ran once.
        assertEquals(1, rules.size());
        assertEquals("公益转播", rules.get(0).getName());
        assertEquals(1, rules.get(0).getAuthMode());
        assertEquals(1, rules.get(0).getViewAuth());
        assertEquals(1, rules.get(0).getContentAuth());
        assertEquals(90, rules.get(0).getExpireTime());
        assertEquals("三个月", rules.get(0).getTimeDesc());
    }

    @Test
    public void ruleNeedsANameAndItsSettings() throws Exception {
        tap(edit.findViewById(R.id.right_button));
        // With no name, the name check fires before any setting is looked at.
        assertEquals("请填写规则名称", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.et_rule_name)).setText("公益转播");
        shadowOf(Looper.getMainLooper()).idle();
        tap(edit.findViewById(R.id.right_button));
        // With a name but no authorization mode, the next check reports the missing setting. The
        // editor stays open, and the backend still lists no rule.
        assertEquals("请设置转播授权方式", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(0, rules().size());
    }

    private Activity open(int item, Class<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(edit.findViewById(item));
        // The editor starts each setting screen for a result. Checking the class name catches a
        // row that opens the wrong screen.
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        // Kept so that back() answers this exact request.
        pending = next;
        return Robolectric.buildActivity(screen, next.intent).setup().get();
    }

    /**
     * The request back() answers; each open() replaces it.
     */
    private ShadowActivity.IntentForResult pending;

    /** Saves the setting screen and hands its rule back. */
    private void back(Activity screen, int save) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen.findViewById(save));
        // Passes the screen's own result code and intent to the editor, as the system would
        // deliver them.
        shadowOf(edit).receiveResult(pending.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** The group's rules as the rule list loads them. */
    private static List<RelayRuleBean> rules() throws Exception {
        // The request object also serves as the callback's parser, so its data is read after
        // completion.
        final RuleListReq req = new RuleListReq(GROUP_ID);
        final boolean[] done = {false};
        Map<String, String> params = new HashMap<>();
        params.put("circleId", GROUP_ID);
        NetAsynTask.connectByGet("https://m.cardapp.example/api/relay/list", params,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The flag is set after super.onComplete(), so the request's data is in
                        // place when the wait ends.
                        done[0] = true;
                    }
                }, req);
        await(() -> done[0]);
        // Copies the data into a new list, or returns an empty list when the request holds none.
        return req.hasData() ? new ArrayList<RelayRuleBean>(req.getData()) : new ArrayList<RelayRuleBean>();
    }
}

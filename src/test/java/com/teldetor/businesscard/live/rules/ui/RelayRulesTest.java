package com.teldetor.businesscard.live.rules.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.provider.req.ReqLiveEdit;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.bean.RuleAddOkEntityBean;
import com.teldetor.businesscard.live.rules.provider.impl.SaveRuleInterImp;
import com.teldetor.businesscard.live.ui.LiveCreate;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * L14: a live opened for relay carries the relay rules checked for it (LiveCreate → RelayRules),
 * also one added there (添加规则 → AddEditRuleActivity).
 */
public class RelayRulesTest extends LiveTest {

    private String ruleId;

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void setUp() throws Exception {
        logIn("13800000001");
        // A rule the group's manager wrote before (as AddEditRuleActivity saves it).
        RelayRuleBean rule = new RelayRuleBean();
        rule.setCircleId(GROUP_ID);
        rule.setName("公益转播");
        rule.setViewAuth(1);
        rule.setContentAuth(1);
        rule.setExpireTime(30);
        final String[] id = {null};
        new SaveRuleInterImp().saveRule(rule, new Callback<CommonResultBean>() {
            @Override
            public void onSuccess(CommonResultBean result) {
                id[0] = ((RuleAddOkEntityBean) result.getT()).getResult().getRuleId();
            }

            @Override
            public void onError(int code, String msg) {
                id[0] = "";
            }
        });
        await(() -> id[0] != null);
        ruleId = id[0];
        assertEquals(false, ruleId.isEmpty());
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void liveOpenForRelayCarriesTheCheckedRule() throws Exception {
        // A certified group (认证) may open lives for relay. Its form opens from the group's home,
        // which stores the group's profile as it loads: the form reads the certification from it.
        GroupDetailActivity home = mSteps.openHome(GROUP_ID);
        awaitAnswers();
        tap(find(mSteps.publishItems(home), "视频直播"));
        final LiveSetting setting = mSteps.open(LiveSetting.class,
                shadowOf(home).getNextStartedActivity());
        LiveCreate form = form(setting);
        TextView relay = form.getView().findViewById(R.id.layout_open_relay).findViewById(R.id.toggle_button);
        assertEquals("关闭", relay.getText().toString());
        tap(relay);
        assertEquals("开启", relay.getText().toString());
        // the home started the form for a result, which stays queued: taken, the next one queued
        // is the rules page's
        while (shadowOf(setting).getNextStartedActivityForResult() != null) {
            continue;
        }
        // As the rule row shows, the form scrolls smoothly to keep its focused row in sight, and a
        // scroll under way takes a touch as a catch: the scroll runs its course first.
        settle(form.getView());
        tap(form.getView().findViewById(R.id.layout_relay_rule));
        ShadowActivity.IntentForResult toRules = shadowOf(setting).getNextStartedActivityForResult();
        final RelayRules rules = Robolectric.buildActivity(RelayRules.class, toRules.intent)
                .setup().get();
        final ListView list = rules.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount()
                > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // A new rule from the list's 添加规则 row.
        tap(((View) find(rules.getWindow().getDecorView(), "添加规则").getParent()));
        ShadowActivity.IntentForResult toAdd = shadowOf(rules).getNextStartedActivityForResult();
        final AddEditRuleActivity add = Robolectric.buildActivity(AddEditRuleActivity.class,
                toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_rule_name)).setText("兄弟群转播");
        // Its settings as the settings screens hand the rule back (AddEditRuleActivityTest
        // takes them one by one).
        tap(add.findViewById(R.id.lay_set_auth));
        ShadowActivity.IntentForResult toSettings = shadowOf(add).getNextStartedActivityForResult();
        RelayRuleBean set = (RelayRuleBean) toSettings.intent.getSerializableExtra("ModelRelayRules");
        set.setAuthMode(1);
        set.setViewAuth(1);
        set.setContentAuth(1);
        set.setExpireTime(30);
        shadowOf(add).receiveResult(toSettings.intent, 0,
                new Intent().putExtra("ModelRelayRules", set));
        shadowOf(Looper.getMainLooper()).idle();
        tap(add.findViewById(R.id.right_button));
        await(add::isFinishing);
        shadowOf(rules).receiveResult(toAdd.intent, shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        RelayRuleBean added = (RelayRuleBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("兄弟群转播", added.getName());

        // the rows as the list lays them out in its window
        shadowOf(Looper.getMainLooper()).idle();
        // The first rule's box (after the list's pull-to-refresh header): the new rule's.
        View box = null;
        for (int i = 0; box == null && i < list.getChildCount(); i++) {
            box = list.getChildAt(i).findViewById(R.id.checkbox);
        }
        tap(box);
        shadowOf(Looper.getMainLooper()).idle();
        tap(rules.findViewById(R.id.right_button));
        shadowOf(setting).receiveResult(toRules.intent, shadowOf(rules).getResultCode(),
                shadowOf(rules).getResultIntent());
        assertEquals(added.getId(), form.checkRelayIds);

        shadowOf(Looper.getMainLooper()).idle();
        // the rules page stays queued as started: taken, the next started screen is the live's
        while (shadowOf(setting).getNextStartedActivity() != null) {
            continue;
        }
        tap(setting.findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        LiveBean live = edited(groupLives().get(0).id);
        assertEquals(1, live.openRelay);
        assertEquals(added.getId(), live.openRelayRuleIds);
    }

    @Test
    public void uncertifiedGroupMayNotOpenRelay() throws Exception {
        storeGroup(GROUP_ID);
        LiveSetting setting = Robolectric.buildActivity(LiveSetting.class,
                videoLive().putExtra("relayAuth", 1)).setup().get();
        PlaneCheckableItem open = form(setting).getView().findViewById(R.id.layout_open_relay);
        open.setChecked(true);

        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title);
        assertEquals("此功能需群认证后才能开启，是否进行认证?", title.getText().toString());
        assertFalse(open.isChecked());
    }

    private static LiveCreate form(LiveSetting setting) {
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveCreate && ((LiveCreate) fragment).getType() == 1) {
                return (LiveCreate) fragment;
            }
        }
        return null;
    }

    /** The live as its edit form loads it. */
    private static LiveBean edited(int liveId) throws Exception {
        final ReqLiveEdit req = new ReqLiveEdit(new LiveBean());
        final boolean[] done = {false};
        Map<String, String> params = new HashMap<>();
        params.put("circleId", GROUP_ID);
        params.put("liveId", String.valueOf(liveId));
        NetAsynTask.connectByGet("https://m.bizcard.example/api/zm/live/edit-info", params,
                new NetCallbackWrapper(req) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        done[0] = true;
                    }
                }, req);
        await(() -> done[0]);
        return req.mLive;
    }
}

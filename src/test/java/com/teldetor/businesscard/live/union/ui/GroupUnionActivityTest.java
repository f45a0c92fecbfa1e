/*
 * These Robolectric tests drive setting up a group's union rule and then check what the test
 * backend stored and what the union screen shows. Most tests open GroupUnionActivity for a group
 * with no union rule, follow its prompt dialog to UnionSetRuleActivity, and fill each field by
 * opening its Set* screen, saving text through that screen's TextInputFragment and passing the
 * result back with receiveResult. setUp deletes every type=2 rule of the group before each test,
 * because the backend keeps its data across tests. The helpers find views by their shown text and
 * read values from plain or composite rows.
 */
package com.teldetor.businesscard.live.union.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.rules.bean.CommonResultBean;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.provider.impl.SaveRuleInterImp;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.mobilecard.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L16: a group's manager sets up its union (联盟) rule from GroupUnionActivity through
 * UnionSetRuleActivity and its Set* screens; the union then shows the rule. The union opens
 * from the group's home.
 */
public class GroupUnionActivityTest extends LiveTest {

    /**
     * GroupSteps gets the same await as the tests, so its steps poll for a condition in the same
     * way.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        // Each test starts from a group with no union rule (the backend lives as long as the class).
        JSONArray rules = backend("GET", "api/relay/list", "type=2&circleId=" + GROUP_ID)
                .getJSONArray("result");
        // Rules are deleted one at a time, and each delete is awaited before the next one starts.
        for (int i = 0; i < rules.length(); i++) {
            RelayRuleBean rule = new RelayRuleBean();
            rule.setCircleId(GROUP_ID);
            rule.setId(rules.getJSONObject(i).getString("id"));
            // A one-element array lets the anonymous callback set a flag that the lambda below can
            // poll, because captured locals must be effectively final.
            final boolean[] done = {false};
            new SaveRuleInterImp().deleteRule(rule, new Callback<CommonResultBean>() {
                @Override
                public void onSuccess(CommonResultBean result) {
                    done[0] = true;
                }

                @Override
                public void onError(int code, String msg) {
                    // An error also ends the wait, so a failed delete cannot stall setUp, although
                    // that rule may then remain.
                    done[0] = true;
                }
            });
            // Each delete is awaited here, so the loop never has more than one request in flight.
            await(() -> done[0]);
        }
    }

    @After
    public void closeScreens() {
        // This runs after every test, so screens opened through mSteps do not carry over into the
        // next test.
        mSteps.closeAll();
    }

    @Test
    public void unionRuleIsSetAndShown() throws Exception {
        UnionSetRuleActivity set = openSetRule();
        type(set, R.id.pe_rule_name, SetNameActivity.class, "教育联盟");
        type(set, R.id.pe_rule_desc, SetDescActivity.class, "联盟内共享直播");
        type(set, R.id.pt_set_money, SetMoneyActivity.class, "200");
        type(set, R.id.pt_set_scale, SetSonScaleActivity.class, "30");
        tap(set.findViewById(R.id.pt_set_time));
        // Tapping the duration row opens a choice dialog; the wait ends once its 三个月 option is
        // showing.
        await(() -> visible("三个月"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三个月");
        // 解除关系: may the sons leave the union
        tap(set.findViewById(R.id.layout_relieve));
        // The relieve screen is built by hand from the intent that set started, and its result is
        // later delivered back to set.
        Intent relieveIntent = shadowOf(set).getNextStartedActivity();
        UnionRelieveActivity relieve = Robolectric.buildActivity(UnionRelieveActivity.class,
                relieveIntent).setup().get();
        // The option text is matched exactly as given, including its leading space.
        click(relieve.findViewById(R.id.layout_union_relieve), " 可以解除关系");
        relieve.finish();
        // Passing the intent that set started as the request lets set's result handling run as it
        // would after a real finish.
        shadowOf(set).receiveResult(relieveIntent, shadowOf(relieve).getResultCode(),
                shadowOf(relieve).getResultIntent());
        assertEquals("可以", text(set, R.id.layout_relieve));
        tap(set.findViewById(R.id.right_button));
        // A price once saved may not change for a while: the screen asks first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        // The save completes asynchronously, so the test waits for the screen to finish before it
        // checks the result code.
        await(set::isFinishing);
        assertEquals(GroupUnionActivity.UPDATE_DATA, shadowOf(set).getResultCode());

        JSONArray rules = backend("GET", "api/relay/list", "type=2&circleId=" + GROUP_ID)
                .getJSONArray("result");
        // Index 0 is the saved rule, because setUp removed every earlier type=2 rule and this test
        // saves exactly one.
        JSONObject rule = rules.getJSONObject(0);
        assertEquals("教育联盟", rule.getString("name"));
        assertEquals(200, rule.getInt("price"));
        assertEquals(30, rule.getInt("scale"));
        // Picking 三个月 on the screen must be stored as expireTime 90.
        assertEquals(90, rule.getInt("expireTime"));
        // dismiss 1 is expected to come from choosing 可以解除关系 above.
        assertEquals(1, rule.getInt("dismiss"));
        // The relay rules stay apart.
        assertEquals(0, backend("GET", "api/relay/list", "circleId=" + GROUP_ID)
                .getJSONArray("result").length());

        // The union opens on the rule now (its sons on the first tab).
        GroupUnionActivity union = Robolectric.buildActivity(GroupUnionActivity.class,
                new Intent().putExtra("extra_id", GROUP_ID)).setup().get();
        // The null check covers the time before the rule layout is shown; the name is compared
        // once the view exists.
        await(() -> union.findViewById(R.id.tv_rule_name) != null
                && "教育联盟".equals(text(union, R.id.tv_rule_name)));
        // The stored 200 is shown as "￥200", and the scale 30 is shown as "30%".
        assertEquals("￥200", text(union, R.id.pt_set_money));
        assertEquals("30%", text(union, R.id.pt_set_scale));
        // its tab, a word apart from the sons', shows each value whole inside its row
        View bar = union.findViewById(R.id.action_bar_relay);
        TextView sons = (TextView) find(bar, "联盟子群");
        TextView ruleTab = (TextView) find(bar, "联盟规则");
        tap(ruleTab);
        settle(ruleTab);
        assertWordsApart(sons, ruleTab);
        // For each of the four rows, the bottom edge of its text_value must not pass the row's
        // height; a clipped value fails with that value in the message.
        for (int id : new int[]{R.id.pt_set_money, R.id.pt_set_scale, R.id.pt_set_time, R.id.layout_union_relieve}) {
            View row = union.findViewById(id);
            assertTrue(text(union, id) + " is cut", row.findViewById(R.id.text_value).getBottom() <= row.getHeight());
        }
    }

    @Test
    public void unionOpensFromTheGroupsHome() throws Exception {
        // operators switched the union on for the group (its unionAuth): the home's 管理, the
        // management centre's 全部 (of its apps), the app grid's 联盟
        Intent union = mSteps.openApp(GROUP_ID, "联盟");
        assertEquals(GroupUnionActivity.class.getName(), union.getComponent().getClassName());
        // the group has no union rule yet: the union asks for one
        UnionSetRuleActivity set = openSetRule(union);
        assertNotNull(find(set.findViewById(R.id.title), "联盟规则"));
    }

    @Test
    public void unionOpensForAGroupNotStoredOnThePhone() throws Exception {
        // the group's profile is not (or no longer) stored on this phone
        new GroupDaoImpl().deleteById(GROUP_ID);
        UnionSetRuleActivity set = openSetRule();
        assertNotNull(find(set.findViewById(R.id.title), "联盟规则"));
    }

    @Test
    public void incompleteRuleIsNotSent() throws Exception {
        UnionSetRuleActivity set = openSetRule();
        type(set, R.id.pe_rule_name, SetNameActivity.class, "教育联盟");
        tap(set.findViewById(R.id.right_button));
        // With only a name filled in, the description is the first missing field; the toast names
        // it and the screen stays open.
        assertEquals("请填写规则介绍", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // An empty list confirms that nothing was posted.
        assertEquals(0, backend("GET", "api/relay/list", "type=2&circleId=" + GROUP_ID)
                .getJSONArray("result").length());
    }

    @Test
    public void zeroPriceAndScaleOverHundredAreRefused() throws Exception {
        UnionSetRuleActivity set = openSetRule();
        SetMoneyActivity money = (SetMoneyActivity) open(set, R.id.pt_set_money, SetMoneyActivity.class);
        // A price of 0 is refused, so the rule must cost more than zero.
        save(money, "0");
        assertEquals("联盟授权金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertFalse(money.isFinishing());
        SetSonScaleActivity scale = (SetSonScaleActivity) open(set, R.id.pt_set_scale, SetSonScaleActivity.class);
        // 120 is outside the inclusive range 0 to 100, so the scale screen refuses it and stays
        // open.
        save(scale, "120");
        assertEquals("分成比例必须大于等于0小于等于100", ShadowToast.getTextOfLatestToast());
        assertFalse(scale.isFinishing());
    }

    @Test
    public void priceInputKeepsItsHiddenClearButtonThroughAParcel() {
        // SetMoneyActivity asks for no clear button; a restored fragment reads its config back
        // from a parcel.
        TextInputFragment.Config config = new TextInputFragment.Config();
        // Both fields are given set values that the restored copy must repeat.
        config.showClear = false;
        config.maxLines = 3;
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 after writing; otherwise createFromParcel would
        // start reading at the end.
        parcel.setDataPosition(0);
        TextInputFragment.Config restored = TextInputFragment.Config.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertFalse(restored.showClear);
        assertEquals(3, restored.maxLines);
    }

    /** Opens the union of a group with no rule yet: it asks to set one and opens the rule screen. */
    private static UnionSetRuleActivity openSetRule() throws Exception {
        // The intent carries only the group id under extra_id.
        return openSetRule(new Intent().putExtra("extra_id", GROUP_ID));
    }

    private static UnionSetRuleActivity openSetRule(Intent intent) throws Exception {
        GroupUnionActivity union = Robolectric.buildActivity(GroupUnionActivity.class, intent)
                .setup().get();
        // The wait ends when the union has either started a screen or shows its prompt for a
        // missing rule.
        await(() -> shadowOf(union).peekNextStartedActivity() != null || visible("还未设置群联盟规则，赶紧去设置吧！"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping 立即设置 starts the rule screen and finishes the union, which the next lines check.
        click(dialog.getWindow().getDecorView(), "立即设置");
        Intent set = shadowOf(union).getNextStartedActivity();
        assertTrue(union.isFinishing());
        // The rule is passed as a Serializable extra and must already carry the group id.
        UnionRuleBean rule = (UnionRuleBean) set.getSerializableExtra(UnionRuleBean.UNION_RULE);
        assertEquals(GROUP_ID, rule.getCircleId());
        return Robolectric.buildActivity(UnionSetRuleActivity.class, set).setup().get();
    }

    private static boolean visible(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The isShowing check stops an earlier, dismissed dialog from matching.
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null;
    }

    /**
     * The class of the started screen is checked before it is built, so a row that opens the wrong
     * screen fails here.
     */
    private static Activity open(UnionSetRuleActivity set, int item, Class<? extends Activity> screen) {
        tap(set.findViewById(item));
        Intent intent = shadowOf(set).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types text into the Set* screen item opens and hands its rule back to set. */
    private static void type(UnionSetRuleActivity set, int item, Class<? extends Activity> screen,
            String text) {
        Activity child = open(set, item, screen);
        save(child, text);
        // A valid save finishes the child, and only then is its result handed back to set.
        assertTrue(child.isFinishing());
        // The child's own intent is the one set started, so it is used as the request intent in
        // receiveResult.
        Intent started = child.getIntent();
        shadowOf(set).receiveResult(started, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static void save(Activity child, String text) {
        // Every screen passed in must be a UnionParentActivity, because the input fragment is read
        // from its mTextInputFragment field.
        TextInputFragment input = ((UnionParentActivity) child).mTextInputFragment;
        // Idling first makes sure the fragment's view exists before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = editIn(input.getView());
        edit.setText(text);
        tap(input.getView().findViewById(R.id.right_button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The search is depth-first and returns the first EditText that is itself visible, or null if
     * there is none; parents' visibility is not checked.
     */
    private static EditText editIn(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = editIn(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        // The matched text view may not take clicks, so the loop climbs to the nearest clickable
        // ancestor, or to the topmost view if there is none.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Plain TextViews are read directly, and composite rows are read through their text_value
        // child.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view.findViewById(R.id.text_value) != null) {
            return ((TextView) view.findViewById(R.id.text_value)).getText().toString();
        }
        try {
            // Any other view is read through a reflective getText(); a null result becomes the
            // string "null".
            return String.valueOf(view.getClass().getMethod("getText").invoke(view));
        } catch (Exception e) {
            // A reflection failure is wrapped so that it fails the test as an assertion.
            throw new AssertionError(e);
        }
    }
}

/*
 * Runs one long scenario across two users. The group's owner opens the home screen and waits for
 * the group to be stored locally. From the group's publish sheet, the owner goes to LiveSetting,
 * then LivePrivilege to choose single paid viewing and the phone-number list, then
 * MobileNumAddActivity to list a viewer's number. Each child screen is opened separately, and its
 * result is handed back with receiveResult. After the live is created, the test logs in as the
 * listed viewer and opens LiveDetailActivity. A wrong code keeps the dialog open with an error
 * toast, the stored code closes it, and then the player is awaited.
 */
package com.teldetor.businesscard.group.widget;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.home_v2.ui.HomeActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.ui.LivePrivilege;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live.ui.MobileNumAddActivity;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.businesscard.widget.item.PlaneEditItem;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L18: a viewer on a live's number list gets into it with the code sent to the number (the
 * player's 验证手机号, SendSmsDialog); the group's owner made that list on the live form.
 */
public class SendSmsDialogTest extends LiveTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void rightCodeOpensTheLiveAfterAWrongOne() throws Exception {
        // The group's owner starts, from the group's publish sheet, a live only a listed number
        // may watch: the form's 观看权限 offers 单次付费 and 手机号专享, as the group's operators
        // switched them on.
        logIn("13800000001");
        mSteps.open(HomeActivity.class, new Intent());
        // Polls the local group store until the group is found; the group home is opened only
        // after that.
        await(() -> new GroupDaoImpl().findBasicById(GROUP_ID) != null);
        GroupDetailActivity home = mSteps.openHome(GROUP_ID);
        tap(find(mSteps.publishItems(home), "视频直播"));
        LiveSetting setting = mSteps.open(LiveSetting.class, shadowOf(home).getNextStartedActivity());
        tap(setting.findViewById(R.id.layout_live_privilege));
        // The recorded request intent is kept so it can be passed back when the result is
        // delivered below.
        ShadowActivity.IntentForResult toPrivilege = shadowOf(setting).getNextStartedActivityForResult();
        LivePrivilege privilege = mSteps.open(LivePrivilege.class, toPrivilege.intent);
        assertNotNull(find(privilege.findViewById(R.id.action_bar), "观看权限"));
        // it opens at its top, 免费 (the checked choice) whole in the window, and 手机号码 shows
        // only once 手机号专享 is chosen (tapped below)
        View free = privilege.findViewById(R.id.layout_permission_all);
        Rect freeShown = new Rect();
        // getGlobalVisibleRect returns false when the view is off screen; an equal height means no
        // part of the row is clipped.
        assertTrue(free.getGlobalVisibleRect(freeShown) && freeShown.height() == free.getHeight());
        assertTrue(!privilege.findViewById(R.id.layout_mobile_num).isShown());
        tap(privilege.findViewById(R.id.layout_permission_pay));
        PlaneCheckableItem singleCharge = privilege.findViewById(R.id.layout_single_charge);
        tap(singleCharge.findViewById(R.id.toggle_button));
        assertTrue(singleCharge.isChecked());
        EditText price = ((PlaneEditItem) privilege.findViewById(R.id.layout_single_charge_price)).getEditText();
        assertEquals("设置金额", price.getHint().toString());
        // the price field takes the row's room right of its label, for a finger to reach
        tap(price);
        // The field must be wider than half of its parent row.
        assertTrue(price.getWidth() > ((View) price.getParent()).getWidth() / 2);
        tap(find(privilege.getWindow().getDecorView(), "手机号专享"));
        tap(privilege.findViewById(R.id.layout_mobile_num));
        ShadowActivity.IntentForResult toNumbers = shadowOf(privilege).getNextStartedActivityForResult();
        MobileNumAddActivity numbers = mSteps.open(MobileNumAddActivity.class, toNumbers.intent);
        assertNotNull(find(numbers.getWindow().getDecorView(), "手机号码"));
        // Row 0 of the number list holds the first number field; shownRow returns it laid out so
        // its EditText can be found.
        EditText number = shownRow((ListView) numbers.findViewById(R.id.list_mobile_num), 0)
                .findViewById(R.id.et_num);
        tap(number);
        number.setText("13800000002");
        tap(numbers.findViewById(R.id.right_button));
        // The number screen's result code and intent are passed on unchanged, as the system would
        // deliver them to LivePrivilege.
        shadowOf(privilege).receiveResult(toNumbers.intent, shadowOf(numbers).getResultCode(),
                shadowOf(numbers).getResultIntent());
        tap(privilege.findViewById(R.id.right_button));
        shadowOf(setting).receiveResult(toPrivilege.intent, shadowOf(privilege).getResultCode(),
                shadowOf(privilege).getResultIntent());
        // the screens started so far (LivePrivilege's too) leave Robolectric's started list
        while (shadowOf(setting).getNextStartedActivity() != null) {
            continue;
        }
        tap(setting.findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        // liveOf, from LiveTest, reads the new live from the started intent; only its id is kept.
        int liveId = liveOf(shadowOf(setting).getNextStartedActivity()).id;

        logIn("13800000002");
        // start records its intent on the application, and that intent is then used to build the
        // detail screen.
        LiveDetailActivity.start(RuntimeEnvironment.getApplication(), GROUP_ID, liveId, null, null);
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Checked for null before isShown, since the prompt view may not exist yet when polling
        // begins.
        await(() -> detail.findViewById(R.id.layout_prompt_mobile) != null
                && detail.findViewById(R.id.layout_prompt_mobile).isShown());
        // The prompt is the player's: 加载中… (only an error hides it) lies under it, not on 验证手机号.
        ViewGroup root = detail.findViewById(R.id.root);
        assertTrue(detail.findViewById(R.id.tv_loading_msg).isShown());
        // A lower child index draws first, so the loading text lies under the player area.
        assertTrue(root.indexOfChild(detail.findViewById(R.id.tv_loading_msg))
                < root.indexOfChild(detail.findViewById(R.id.layout_player)));
        tap(detail.findViewById(R.id.tv_check_mobile));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_phone_number)).setText("13800000002");
        tap(dialog.findViewById(R.id.tv_send_sms_code));
        // tv_time showing is taken as the sign that the send went through; only then is the code
        // stored for the number read.
        await(() -> dialog.findViewById(R.id.tv_time).isShown());
        String code = Store.sentCaptcha("13800000002");

        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(code.equals("123456") ? "654321" : "123456");
        tap(dialog.findViewById(R.id.tv_check));
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_sms_code)).setText(code);
        tap(dialog.findViewById(R.id.tv_check));
        await(() -> !dialog.isShowing());
        playOnMobileData(detail);
        await(() -> player(detail.findViewById(R.id.layout_player)).isPlaying());
    }

    /** The video view in the player area. */
    private static PLVideoTextureView player(View view) {
        // Depth-first search: it checks the view itself, then each child in order, and returns the
        // first video view found, or null when the subtree has none.
        if (view instanceof PLVideoTextureView) {
            return (PLVideoTextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PLVideoTextureView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.teldetor.businesscard.live;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.common.datafactory.IdsDataFactory;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.doc.utils.UploadPPTService;
import com.teldetor.businesscard.live.ui.LiveCreate;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The state the live jobs start from: the seeded account logged in through LoginActivity, a group
 * it owns as the group home stores it, and lives it started through LiveSetting.
 */
public abstract class LiveTest extends AppTest {

    public static final String GROUP_ID = "g-live-1";
    public static final String GROUP_NAME = "测试圈";

    protected static void logInWithGroup() throws Exception {
        logIn("13800000001");
        storeGroup(GROUP_ID);
    }

    /**
     * A request to the backend from another phone (its own HTTPS call, not the app's), with the
     * given form or query parameters; answers the reply's JSON.
     */
    protected static JSONObject backend(String method, String path, String params)
            throws Exception {
        boolean get = "GET".equals(method);
        URL url = new URL("https://m.service.example/" + path + (get ? "?" + params : ""));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Signs the user in on another phone; answers the token. */
    protected static String token(String username) throws Exception {
        return backend("POST", "api/zm/w/account/login", "username=" + username
                + "&password=e10adc3949ba59abbe56e057f20f883e").getString("token");
    }

    /** A group I own and may start video lives in, as the group home stores it. */
    protected static void storeGroup(String id) {
        GroupProfileBean group = new GroupProfileBean();
        group.id = id;
        group.code = "100200";
        group.basic = new GroupBean();
        group.basic.id = id;
        group.basic.name = GROUP_NAME;
        group.basic.role = 0;
        group.auth = new GroupAuthBean();
        group.auth.id = id;
        group.auth.liveAuth = 1;
        new GroupDaoImpl().saveOrUpdate(group);
        WatermarkBean watermark = new WatermarkBean();
        watermark.groupId = id;
        watermark.type = 1;
        new WatermarkDaoImpl().saveOrUpdate(watermark);
    }

    /** The extras LiveStartHelper.startLive passes for a video live. */
    protected static Intent videoLive() {
        return new Intent().putExtra("extra_id", GROUP_ID)
                .putExtra("extra_string", GROUP_NAME)
                .putExtra("extra_number", 0)
                .putExtra("liveAuthority", 1)
                .putExtra("code", "100200")
                .putExtra("liveType", 1)
                .putExtra("liveSource", 0);
    }

    /** Starts a video live now from LiveSetting; returns the intent of the streaming screen. */
    protected static Intent startVideoLive() throws Exception {
        return startVideoLive(false);
    }

    /**
     * As startVideoLive(); with cover, a photo is first picked as the live's cover, which is
     * uploaded and saved to the live once it is created.
     */
    protected static Intent startVideoLive(boolean cover) throws Exception {
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, videoLive())
                .setup().get();
        if (cover) {
            pickCover(setting);
        }
        tap(setting.findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        return shadowOf(setting).getNextStartedActivity();
    }

    /**
     * Schedules a video live at when from LiveSetting's preview tab (its date and time pickers);
     * returns the intent of the screen that follows.
     */
    protected static Intent scheduleLive(Calendar when) throws Exception {
        return scheduleLive(when, false);
    }

    /**
     * As scheduleLive(when); with cover, a photo is first picked as the live's cover (the system
     * picker, then the form's 16:9 crop), which is uploaded as the live is saved.
     */
    protected static Intent scheduleLive(Calendar when, boolean cover) throws Exception {
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, videoLive())
                .setup().get();
        if (cover) {
            pickCover(setting);
        }
        LiveCreate preview = null;
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveCreate && ((LiveCreate) fragment).getType() == 2) {
                preview = (LiveCreate) fragment;
            }
        }
        // The date picker drops a date set within 500 ms (of the wall clock) of the form's opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
        // the form's 预告 tab, as one switches to it
        tap(find(setting.getWindow().getDecorView(), setting.getString(R.string.create_preview)));
        // The pager slides to the tab's page as it draws.
        ViewPager pages = setting.findViewById(R.id.view_pager);
        assertEquals(1, pages.getCurrentItem());
        settle(pages);
        tap(preview.getView().findViewById(R.id.layout_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
                when.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        tap(preview.getView().findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        return shadowOf(setting).getNextStartedActivity();
    }

    private static void pickCover(LiveSetting setting) throws Exception {
        File photo = picture("cover.png", 160, 90);
        tap(setting.findViewById(R.id.image_select_photo));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                setting.getString(R.string.choose_from_album)));
        GalleryFinalActivity picker = Robolectric.buildActivity(GalleryFinalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Robolectric.buildActivity(GalleryFinalActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        while (shadowOf(setting).getNextStartedActivity() != null) {
            continue;
        }
    }

    /**
     * Lets screens bind the PPT upload service as the system would (a scheduled live's page binds
     * it as it opens).
     */
    protected static void bindDocService() {
        UploadPPTService service = Robolectric.buildService(UploadPPTService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadPPTService.class),
                service.onBind(null));
    }

    protected static LiveBean liveOf(Intent streaming) {
        return streaming.getParcelableExtra("liveBean");
    }

    /** The picture of the group's live of that id, as the group's list gives it. */
    protected static String picOf(int liveId) throws Exception {
        LiveBean live = groupLive(liveId);
        return live == null ? null : live.pic;
    }

    /** The group's live of that id, as the group's list gives it, or null. */
    protected static LiveBean groupLive(int liveId) throws Exception {
        for (LiveBean live : groupLives()) {
            if (live.id == liveId) {
                return live;
            }
        }
        return null;
    }

    /** The first page of the group's live list, as the group home's list loads it. */
    protected static List<LiveBean> groupLives() throws Exception {
        return groupLives(0);
    }

    /** The first page of the group's lives of a category (all when 0), as the lists load it. */
    protected static List<LiveBean> groupLives(long typeId) throws Exception {
        return groupLives(typeId, GROUP_ID);
    }

    /** The first page of a group's lives of a category (all when 0), as the lists load it. */
    protected static List<LiveBean> groupLives(long typeId, String circleId) throws Exception {
        final List<LiveBean> listed = new ArrayList<>();
        final boolean[] done = {false};
        IdsDataFactory<List<LiveBean>> lives = GroupManager.getLiveList(typeId, circleId);
        lives.setCallback(new Callback<List<LiveBean>>() {
            @Override
            public void onSuccess(List<LiveBean> data) {
                listed.addAll(data);
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                done[0] = true;
            }
        });
        lives.requestData(true);
        await(() -> done[0]);
        return listed;
    }

    /**
     * Taps the live page's play and answers 继续观看 to the player's mobile-data question; the
     * player asks for the address's signature a moment later.
     */
    protected static void playOnMobileData(final LiveDetailActivity detail) throws Exception {
        await(() -> detail.findViewById(R.id.bt_play) != null);
        tap(detail.findViewById(R.id.bt_play));
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog == null ? null : dialog.findViewById(R.id.confirm_dialog_title);
            return title != null && title.getText().toString().startsWith("你现在使用的是手机流量");
        });
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}

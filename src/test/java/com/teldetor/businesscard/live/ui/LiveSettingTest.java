package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.datafactory.IdsDataFactory;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * L1: start a video live from a group; the new live is in the group's live list.
 */
public class LiveSettingTest extends AppTest {

    private static final String GROUP_ID = "g-live-1";

    @Before
    public void logInWithGroup() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();

        // The group as the group home has stored it: I own it and may start video lives.
        GroupProfileBean group = new GroupProfileBean();
        group.id = GROUP_ID;
        group.code = "100200";
        group.basic = new GroupBean();
        group.basic.id = GROUP_ID;
        group.basic.name = "测试圈";
        group.basic.role = 0;
        group.auth = new GroupAuthBean();
        group.auth.id = GROUP_ID;
        group.auth.liveAuth = 1;
        new GroupDaoImpl().saveOrUpdate(group);
        WatermarkBean watermark = new WatermarkBean();
        watermark.groupId = GROUP_ID;
        watermark.type = 1;
        new WatermarkDaoImpl().saveOrUpdate(watermark);
    }

    /** The extras LiveStartHelper.startLive passes for a video live. */
    private static Intent videoLive() {
        return new Intent().putExtra("extra_id", GROUP_ID)
                .putExtra("extra_string", "测试圈")
                .putExtra("extra_number", 0)
                .putExtra("liveAuthority", 1)
                .putExtra("code", "100200")
                .putExtra("liveType", 1)
                .putExtra("liveSource", 0);
    }

    @Test
    public void createVideoLiveStartsStreamingAndListsIt() throws Exception {
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, videoLive())
                .setup().get();
        setting.findViewById(R.id.text_create).performClick();

        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(StreamingDetailActivity.class.getName(), next.getComponent().getClassName());
        LiveBean started = next.getParcelableExtra("liveBean");
        assertEquals("测试圈的星光直播", started.title);

        final List<LiveBean> listed = new ArrayList<>();
        IdsDataFactory<List<LiveBean>> lives = GroupManager.getLiveList(0, GROUP_ID);
        lives.setCallback(new Callback<List<LiveBean>>() {
            @Override
            public void onSuccess(List<LiveBean> data) {
                listed.addAll(data);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        lives.requestData(true);
        await(() -> !listed.isEmpty());
        assertEquals(started.id, listed.get(0).id);
        assertEquals("测试圈的星光直播", listed.get(0).title);
        assertEquals(GROUP_ID, listed.get(0).bizId);
    }
}

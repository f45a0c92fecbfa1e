package com.teldetor.businesscard.live.ui;

import android.content.Intent;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.common.datafactory.IdsDataFactory;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * L1: start a video live from a group; the new live is in the group's live list.
 */
public class LiveSettingTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    @Test
    public void createVideoLiveStartsStreamingAndListsIt() throws Exception {
        Intent next = startVideoLive();
        assertEquals(StreamingDetailActivity.class.getName(), next.getComponent().getClassName());
        LiveBean started = liveOf(next);
        assertEquals(GROUP_NAME + "的星光直播", started.title);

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
        assertEquals(GROUP_NAME + "的星光直播", listed.get(0).title);
        assertEquals(GROUP_ID, listed.get(0).bizId);
    }
}

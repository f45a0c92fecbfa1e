/*
 * Checks that the app-wide group event receiver keeps handling events after one of them names a
 * group missing from local storage. A group with role 3 is stored, then a VIP pay event for a
 * different, unstored id is posted on the RxBus. Then a live-account change for the stored group
 * must still set its stored role to 2.
 */
package com.teldetor.businesscard.group.main.utils;

import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.vip.consts.VipEvent;

import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * The app-wide receiver of group events: a VIP bought for a group this device has not stored.
 */
public class JoinGroupSystemEventReceiverTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void aVipBoughtForAGroupNotStoredLeavesLaterEventsHeard() throws Exception {
        GroupProfileBean group = new GroupProfileBean();
        group.id = "g-stored";
        group.basic = new GroupBean();
        group.basic.id = "g-stored";
        group.basic.name = "已存的社群";
        group.basic.role = 3;
        // Role 3 is the starting value the final assertion expects to find replaced by 2.
        new GroupDaoImpl().saveOrUpdateProfile(group);

        // The VIP pay event names an id that was never stored, so the receiver handles it with no
        // stored profile behind it.
        RxBus.getDefault().post(new Event<>(VipEvent.PAY).put("key_type", 1).put("key_group_id", "g-not-stored"));
        // the stored group's live account is then switched on: its role becomes 2
        RxBus.getDefault().post(new Event<>(GroupEvent.LIVE_ACCOUNT_CHANGE).put("key_type", 1)
                .put("key_group_id", "g-stored"));
        assertEquals(2, new GroupDaoImpl().findBasicById("g-stored").role);
    }
}

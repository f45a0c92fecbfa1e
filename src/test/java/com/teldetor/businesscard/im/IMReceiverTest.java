/*
 * Tests that IM arrivals delivered through NimServer become system notifications. Each test logs
 * in and clears all notifications first. A text from a contact whose user info is registered
 * yields one notification titled with that name and containing the message; of two custom
 * notifications delivered in turn, the one with type 1901 yields none and the one with type 1401
 * yields one with its content as text.
 */
package com.teldetor.businesscard.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I13: get notified of new messages (IMReceiver, registered in the manifest for the IM
 * broadcasts).
 */
public class IMReceiverTest extends AppTest {

    /**
     * Set before each test and read by both tests to list the notifications shown.
     */
    private NotificationManager notifications;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so each test's counts start at zero.
        notifications.cancelAll();
    }

    @Test
    public void aMessageFromAContactIsNotified() throws Exception {
        Store.User li = Store.userByName("13800000002");
        // The user info gives the name the test expects as the notification title.
        NimServer.putUser(new NimUserInfoImpl(li.id, "李华", "", null));
        NimServer.deliverText(li.id, li.id, SessionTypeEnum.P2P, "明天上午十点见");
        // Idling the main looper runs the queued delivery work before the assertions read the
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("李华", shadowOf(shown.get(0)).getContentTitle().toString());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().contains("明天上午十点见"));
    }

    @Test
    public void onlyTheSystemNoticeKindOfCustomNotificationIsNotified() throws Exception {
        CustomNotification other = new CustomNotification();
        other.setSessionId(Store.userByName("13800000001").id);
        other.setSessionType(SessionTypeEnum.P2P);
        other.setContent("{\"type\":1901,\"data\":{\"content\":\"您好\"}}");
        NimServer.deliverNotification(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        CustomNotification notice = new CustomNotification();
        notice.setSessionId(Store.userByName("13800000001").id);
        notice.setSessionType(SessionTypeEnum.P2P);
        notice.setContent("{\"type\":1401,\"data\":{\"content\":\"您的名片被收藏了\"}}");
        NimServer.deliverNotification(notice);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The first notification produced nothing, so exactly one after both means only the second
        // was shown.
        assertEquals(1, shown.size());
        assertEquals("您的名片被收藏了", shadowOf(shown.get(0)).getContentText().toString());
    }
}

/*
 * Drives the publishing of a square post through Robolectric-built screens and the upload service.
 * The main test starts from the feed's publish button and fills in the text. It picks a tag by
 * passing the picker's result back by hand and hands in a photo path directly. It then runs the
 * service that the publish tap started and checks the feed's first row, the stub server's stored
 * post and the local database. Two more tests check that blank text publishes nothing and that the
 * retry upload service stops itself when the post id has no local row.
 */
package com.teldetor.businesscard.topic.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.ui.BossActivity;
import com.teldetor.businesscard.group.UploadBossTopicService;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.BossApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N6: publish a square post from the square's publish button: text, a tag from the tag picker and
 * a photo; the upload service publishes it and it heads the feed.
 */
public class HairBossTopicTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void aPostWithTagAndPhotoIsPublishedAndHeadsTheFeed() throws Exception {
        BossActivity boss = Robolectric.buildActivity(BossActivity.class).setup().get();
        tap(boss.findViewById(R.id.right_button));
        // The publish screen is built from the very intent the feed started for a result, so
        // whatever the feed put in it reaches the screen.
        Intent publish = shadowOf(boss).getNextStartedActivityForResult().intent;
        assertEquals(HairBossTopic.class.getName(), publish.getComponent().getClassName());
        HairBossTopic activity = Robolectric.buildActivity(HairBossTopic.class, publish).setup().get();

        ((EditText) activity.findViewById(R.id.edit)).setText("寻找华南地区的代理商");
        // the tag picker lists the square's tags; 合作需求 is chosen
        tap(activity.findViewById(R.id.mBiaoqian));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        HariBossTopicBiaoQian picker = Robolectric.buildActivity(HariBossTopicBiaoQian.class,
                pick.intent).setup().get();
        final GridView tags = picker.findViewById(R.id.gv_tags);
        // The tag list fills after an answer, and at least three items are needed because position
        // 2 is tapped next.
        await(() -> tags.getAdapter().getCount() > 2);
        tapRow(tags, 2);
        // Activities built separately do not pass results to each other, so the picker's result
        // code and intent are delivered to the publish screen by hand.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // a photo as the preview screen hands the chosen ones back
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // The file only needs some content on disk so that its path can be handed in as a chosen
        // photo.
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        out.close();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // Called directly with request code 2, result code 0 and the "ss2" list, since no preview
        // screen runs in this test.
        activity.onActivityResult(2, 0, new Intent().putStringArrayListExtra("ss2", photos));

        tap(activity.findViewById(R.id.mFabu));
        // Publishing closes the screen and leaves the upload to the service started below.
        assertTrue(activity.isFinishing());
        Intent upload = shadowOf(activity).getNextStartedService();
        assertEquals(UploadBossTopicService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is created and
        // given one start command.
        Robolectric.buildService(UploadBossTopicService.class, upload).create().startCommand(0, 1);

        final XListViewProbe feed = new XListViewProbe(boss);
        // The feed built at the start is still alive, and its first post row changes to this text
        // once the upload has published it.
        await(() -> feed.first() != null && "寻找华南地区的代理商".equals(feed.first().content));
        BossBean mine = feed.first();
        JSONObject stored = BossApi.post(mine.id);
        assertNotNull(stored);
        assertEquals("寻找华南地区的代理商", stored.getString("content"));
        assertEquals(2, stored.getInt("tagId"));
        // An address starting with https shows that the local photo path was replaced by an
        // uploaded one.
        assertTrue(stored.getString("pics").startsWith("https://"));
        // the local row HairBossTopic saved is gone once published
        assertNull(com.teldetor.businesscard.App.getAppLike().getDB().findById(
                upload.getStringExtra("id"), BossBean.class));
    }

    @Test
    public void withoutTextOrPhotoNothingIsPublished() throws Exception {
        HairBossTopic activity = Robolectric.buildActivity(HairBossTopic.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit)).setText("   ");

        tap(activity.findViewById(R.id.mFabu));

        assertTrue(!activity.isFinishing());
        // Blank text with no photo neither finishes the screen nor starts the upload service.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void aRetriedPostWithNoLocalRowIsDroppedAndTheUploadStops() throws Exception {
        // the feed's retry starts the square's upload service with the post's id alone
        com.teldetor.businesscard.contacts.circle.fahuati.UploadBossTopicService upload = Robolectric
                .buildService(com.teldetor.businesscard.contacts.circle.fahuati.UploadBossTopicService.class,
                        new Intent().putExtra("id", "no-such-post")).create().startCommand(0, 1).get();
        // Idling the main looper runs the work the service posted, which finds no local row for
        // the id and stops the service.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(upload).isStoppedBySelf());
    }

    /** The first post of the square feed of boss. */
    private static final class XListViewProbe {
        private final android.widget.ListView list;

        XListViewProbe(BossActivity boss) {
            list = boss.findViewById(R.id.list);
        }

        BossBean first() {
            // Post rows start after the list's headers, so the first post sits at the header
            // count, and null comes back while no post has loaded.
            int at = list.getHeaderViewsCount();
            return list.getAdapter() == null || list.getAdapter().getCount() <= at ? null
                    : (BossBean) list.getAdapter().getItem(at);
        }
    }
}

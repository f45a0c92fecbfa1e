/*
 * Tests the mini-video editor and the publish screen that follows it. openEditor writes one clip
 * of the given length in microseconds into the record folder and passes it with zero trims and a
 * 9:16 Rational. It also hands a created DownLoadEffectService's binder to bindService and grants
 * recording, then builds MiniEditActivity and idles the main looper before returning. Filter tests
 * open the filter panel and find effect cells by nickname through cell. Publish tests go on to
 * MiniPublishActivity, fill in title and description, and read the queued upload through
 * MiniUploadDaoImpl for the group used.
 */
package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.minivideo.bean.MiniVideoBean;
import com.teldetor.businesscard.minivideo.make.adapter.SourceAdapter;
import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.entity.SpecialEffectEntity;
import com.teldetor.businesscard.minivideo.make.service.DownLoadEffectService;
import com.teldetor.businesscard.minivideo.make.ui.MiniPublishActivity;
import com.teldetor.businesscard.minivideo.upload.provider.impl.MiniUploadDaoImpl;
import com.teldetor.businesscard.minivideo.upload.ui.MvUploadActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M2: edit a recorded mini video, then go on to publishing.
 */
public class MiniEditActivityTest extends AppTest {

    private MiniEditActivity openEditor(String groupId) throws Exception {
        // Defaults to a 7 s clip, 7000000 µs.
        return openEditor(groupId, 7000000L).get();
    }

    private ActivityController<MiniEditActivity> openEditor(String groupId, long clipUs) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // clip writes the file at that length and returns it; its absolute path is the only entry
        // in paths.
        paths.add(clip(new File(MiniConstant.getPathMinivideoRecord(), "clip.mp4"), clipUs).getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniEditActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("paths", paths);
        intent.putExtra("trimIn", 0L);
        intent.putExtra("trimOut", 0L);
        intent.putExtra("rational", new Rational(9, 16));
        // Binding the effect download service hands over its binder, as on a device.
        DownLoadEffectService service = Robolectric.buildService(DownLoadEffectService.class).create().get();
        // Robolectric answers any bindService to this component with the created service's binder,
        // so the editor receives a connected service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownLoadEffectService.class),
                service.onBind(null));
        grantRecording();
        ActivityController<MiniEditActivity> edit = Robolectric.buildActivity(MiniEditActivity.class, intent).setup();
        // Idles so work posted during setup has run before the tests read views.
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    /** A video of 6.5 s is shown as 00:06, whole seconds, not rounded up. */
    @Test
    public void totalTimeShowsWholeSeconds() throws Exception {
        // 6500000 µs is 6.5 s. Whole seconds drop the half, giving 00:06.
        MiniEditActivity edit = openEditor("g1", 6500000L).get();
        assertEquals("00:06", ((TextView) edit.findViewById(R.id.tv_total_time)).getText().toString());
    }

    /** The upload screen releases the editor's engine while the editor is open; leaving it then does not crash. */
    @Test
    public void leavingAfterReleaseDoesNotCrash() throws Exception {
        ActivityController<MiniEditActivity> edit = openEditor("g1", 7000000L);
        // Posts the RELEASE event through RxBus, standing in for the upload screen, then idles so
        // the editor handles it.
        RxBus.getDefault().post(new Event<>(MiniEditActivity.RELEASE));
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and stopping after the release must not throw; the test asserts nothing beyond
        // that.
        edit.pause().stop();
    }

    @Test
    public void pickFilterThenNext() throws Exception {
        MiniEditActivity edit = openEditor("g1");
        assertEquals("00:07", ((TextView) edit.findViewById(R.id.tv_total_time)).getText().toString());

        tap(edit.findViewById(R.id.iv_filter));
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the filter panel adds at least one fragment.
        assertTrue(edit.getSupportFragmentManager().getFragments().size() > 0);
        // the filters operators put up are offered
        final RecyclerView filters = filterFragment(edit).getView().findViewById(R.id.souce_rc);
        // The offered filters load later, so the test waits until one is nicknamed 清新.
        await(() -> {
            for (SpecialEffectEntity effect : ((SourceAdapter) filters.getAdapter()).getData()) {
                if ("清新".equals(effect.getNickName())) {
                    return true;
                }
            }
            return false;
        });

        tap(edit.findViewById(R.id.tv_next_step));
        // The next step goes to MiniPublishActivity.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(MiniPublishActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A filter operators put up is downloaded (its licence, then its package), installed and put
     * on the video: its cell shows it chosen.
     */
    @Test
    public void downloadedFilterIsApplied() throws Exception {
        MiniEditActivity edit = openEditor("g1");
        tap(edit.findViewById(R.id.iv_filter));
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView filters = filterFragment(edit).getView().findViewById(R.id.souce_rc);
        // Tapping the cell starts the download and install, and the wait ends when the cell's
        // selection marker is visible.
        await(() -> cell(filters, "清新") != null);
        tap(cell(filters, "清新"));
        await(() -> cell(filters, "清新").findViewById(R.id.view_select).getVisibility() == View.VISIBLE);
        // Once installed, the cell's download icon is expected to be INVISIBLE.
        assertEquals(View.INVISIBLE, cell(filters, "清新").findViewById(R.id.iv_down_icon).getVisibility());
    }

    /** The list's cell of the effect titled title, scrolled to and laid out as on screen, or null. */
    private static View cell(RecyclerView list, String title) {
        SourceAdapter adapter = (SourceAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (title.equals(adapter.getData().get(i).getNickName())) {
                // Adapter positions include header rows, so data index i is position i plus the
                // header count. With one header, data 0 is position 1.
                int position = i + adapter.getHeaderLayoutCount();
                // Scrolls and idles so the row is laid out. findViewHolderForAdapterPosition still
                // returns null if it is not, and the cell is then null.
                list.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    private static FilterFragment filterFragment(MiniEditActivity edit) {
        // Returns the first FilterFragment found, or fails the test with an AssertionError when
        // none is attached.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof FilterFragment) {
                return (FilterFragment) f;
            }
        }
        throw new AssertionError("no FilterFragment");
    }

    /**
     * M2/M3: the edited video is compiled, its cover uploaded and the video queued for upload to
     * the circle; the upload list opens.
     */
    @Test
    public void publishQueuesTheVideoForUpload() throws Exception {
        logIn();
        MiniEditActivity edit = openEditor("g1");
        tap(edit.findViewById(R.id.tv_next_step));
        Intent next = shadowOf(edit).getNextStartedActivity();
        final MiniPublishActivity publish = Robolectric.buildActivity(MiniPublishActivity.class, next).setup().get();
        // Publish is awaited until enabled before the title and description are filled in.
        await(() -> publish.findViewById(R.id.tv_publish).isEnabled());

        ((EditText) publish.findViewById(R.id.et_title)).setText("春游");
        ((EditText) publish.findViewById(R.id.et_desc)).setText("小班春游");
        tap(publish.findViewById(R.id.tv_publish));
        await(() -> shadowOf(publish).peekNextStartedActivity() != null);
        assertEquals(MvUploadActivity.class.getName(),
                shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        // Reads the upload queue of g1, the group the editor was opened with, which must hold
        // exactly this one video.
        List<MiniVideoBean> queued = new MiniUploadDaoImpl().findAllByCircleId("g1");
        assertEquals(1, queued.size());
        assertEquals("春游", queued.get(0).getTitle());
        assertTrue(new File(queued.get(0).getPath()).length() > 0);
        // The cover is stored as an http address, which shows it was uploaded.
        assertTrue(queued.get(0).getCover().startsWith("http"));
    }

    @Test
    public void sensitiveTitleIsRefused() throws Exception {
        logIn();
        // Opens with group g2, whose queue is checked for no entries at the end.
        MiniEditActivity edit = openEditor("g2");
        tap(edit.findViewById(R.id.tv_next_step));
        final MiniPublishActivity publish = Robolectric.buildActivity(MiniPublishActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        await(() -> publish.findViewById(R.id.tv_publish).isEnabled());
        ((EditText) publish.findViewById(R.id.et_title)).setText("赌博");
        tap(publish.findViewById(R.id.tv_publish));
        // The button is enabled again once the refusal comes back. At that point no screen has
        // been started and nothing is queued.
        await(() -> publish.findViewById(R.id.tv_publish).isEnabled());
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertEquals(0, new MiniUploadDaoImpl().findAllByCircleId("g2").size());
    }

    private static void logIn() throws Exception {
        // Signs in as the first test account and checks that the sign-in took effect.
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }
}

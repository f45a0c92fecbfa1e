package com.teldetor.businesscard.minivideo.make.ui.edit;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.constant.MiniConstant;
import com.teldetor.businesscard.minivideo.make.entity.Rational;
import com.teldetor.businesscard.minivideo.make.service.DownLoadEffectService;
import com.teldetor.businesscard.minivideo.make.ui.MiniPublishActivity;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M2: edit a recorded mini video, then go on to publishing.
 */
public class MiniEditActivityTest extends AppTest {

    /**
     * A 7 s portrait clip as the recorder leaves it (written by the Meishe stand-in's MP4 writer).
     */
    private static String recordedClip() throws Exception {
        File dir = new File(MiniConstant.PATH_MINIVIDEO_RECORD);
        dir.mkdirs();
        String path = new File(dir, "clip.mp4").getAbsolutePath();
        Method write = Class.forName("com.meicam.sdk.NvsMediaFiles")
                .getDeclaredMethod("writeMp4", String.class, long.class, int.class, int.class);
        write.setAccessible(true);
        write.invoke(null, path, 7000000L, 720, 1280);
        return path;
    }

    @Test
    public void pickFilterThenNext() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(recordedClip());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniEditActivity.class);
        intent.putExtra("groupId", "g1");
        intent.putExtra("paths", paths);
        intent.putExtra("trimIn", 0L);
        intent.putExtra("trimOut", 0L);
        intent.putExtra("rational", new Rational(9, 16));
        // Binding the effect download service hands over its binder, as on a device.
        DownLoadEffectService service = Robolectric.buildService(DownLoadEffectService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownLoadEffectService.class),
                service.onBind(null));
        MiniEditActivity edit = Robolectric.buildActivity(MiniEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:07", ((TextView) edit.findViewById(R.id.tv_total_time)).getText().toString());

        edit.findViewById(R.id.iv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.getSupportFragmentManager().getFragments().size() > 0);

        edit.findViewById(R.id.tv_next_step).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(MiniPublishActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.teldetor.businesscard.zmactivity.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import server.EventApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * N21: view an event another member holds (as a shared event opens it, by its id): its title and
 * counts show; star it and take the star back.
 */
public class ActivityDetailTest extends AppTest {

    private String mId;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        // the seed's event of 13800000002
        for (int id = 1; mId == null && id < 100; id++) {
            JSONObject event = EventApi.event(String.valueOf(id));
            if (event != null && "创业者周末茶话会".equals(event.optString("subject"))) {
                mId = event.getString("id");
            }
        }
        assertNotNull(mId);
    }

    @Test
    public void theEventShowsAndIsStarredAndUnstarred() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("id", mId);
        ActivityController<ActivityDetail> controller =
                Robolectric.buildActivity(ActivityDetail.class, intent).create();
        final View star = controller.get().findViewById(R.id.btn_star);
        // its answers not handed on yet, the page can't know whether the event is starred
        assertNotEquals(View.VISIBLE, star.getVisibility());
        final ActivityDetail detail = controller.start().postCreate(null).resume().visible().get();
        final TextView title = detail.findViewById(R.id.tv_title);
        await(() -> "创业者周末茶话会".contentEquals(title.getText()));
        assertEquals("李华", ((TextView) detail.findViewById(R.id.tv_contacts_name)).getText().toString());

        await(star::isShown);
        tap(star);
        // the page takes the star once its answer lands, and only then does a tap take it back
        Callable<Boolean> starred = () -> EventApi.starsOf(mId).contains(UserUtil.getId())
                && ReflectionHelpers.<ActivityBean>getField(detail, "mModel").isAttention;
        await(starred);
        // 2 s on, no late answer has turned the page back
        Thread.sleep(2000);
        awaitAnswers();
        assertTrue(starred.call());

        tap(star);
        await(() -> EventApi.starsOf(mId).isEmpty());
    }
}

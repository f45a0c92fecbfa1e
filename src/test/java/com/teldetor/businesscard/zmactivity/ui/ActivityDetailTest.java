package com.teldetor.businesscard.zmactivity.ui;

import android.content.Intent;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.EventApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

    private ActivityDetail open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class)
                .putExtra("id", mId);
        return Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
    }

    @Test
    public void theEventShowsAndIsStarredAndUnstarred() throws Exception {
        final ActivityDetail detail = open();
        final TextView title = detail.findViewById(R.id.tv_title);
        await(() -> "创业者周末茶话会".contentEquals(title.getText()));
        assertEquals("李华", ((TextView) detail.findViewById(R.id.tv_contacts_name)).getText().toString());

        tap(detail.findViewById(R.id.btn_star));
        // the page takes the star once its answer lands, and only then does a tap take it back
        await(() -> EventApi.starsOf(mId).contains(UserUtil.getId())
                && ReflectionHelpers.<ActivityBean>getField(detail, "mModel").isAttention);

        tap(detail.findViewById(R.id.btn_star));
        await(() -> EventApi.starsOf(mId).isEmpty());
    }
}

/*
 * Opens ActivityResult straight from an intent, waits for its list to fill and expects the seeded
 * event first. It then goes through FilterActivity: opens it from the result screen's right
 * button, picks the expired option from the time popup, confirms, and hands the filter's result
 * back by calling onActivityResult directly. The list must then empty and show the no-result view.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * N25: find events (ActivityResult, launched by intent: nothing in the app starts it) and narrow
 * them with FilterActivity: upcoming ones are listed; none has expired.
 */
public class ActivityResultTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void upcomingEventsAreListedAndTheExpiredFilterFindsNone() throws Exception {
        final ActivityResult result = Robolectric.buildActivity(ActivityResult.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityResult.class)).setup().get();
        final ListView list = result.findViewById(R.id.list);
        // The adapter is null until set, and rows are counted on the wrapped adapter so header and
        // footer views are left out.
        await(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        ActivityBean first = (ActivityBean) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter().getItem(0);
        assertEquals("创业者周末茶话会", first.title);

        // 筛选: the time list's 已过期, then OK
        tap(result.findViewById(R.id.mBtnRight));
        ShadowActivity.IntentForResult filter = shadowOf(result).getNextStartedActivityForResult();
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, filter.intent).setup().get();
        tap(filters.findViewById(R.id.mLayoutSelectByTime));
        // The popup is read from the application's shadow, and its options are in the list with id
        // lv.
        PopupWindow times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = times.getContentView().findViewById(com.zhihu.matisse.R.id.lv);
        // Row 5 of the popup list is taken as the expired option; the text check below fails if
        // the order changes.
        View expired = shownRow(choices, 5);
        assertEquals("已过期", ((TextView) expired).getText().toString().trim());
        tap(expired);
        tap(filters.findViewById(R.id.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());
        // The filter must finish with RESULT_OK and a time extra of expired.
        assertEquals("expired", shadowOf(filters).getResultIntent().getStringExtra("time"));
        // The filter's result is handed back by calling onActivityResult with the original request
        // code, as a return to the result screen would.
        result.onActivityResult(filter.requestCode, Activity.RESULT_OK, shadowOf(filters).getResultIntent());

        // Both must hold together: no rows in the wrapped adapter and the no-result layout
        // visible.
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0
                && result.findViewById(R.id.mLayoutNoResult).getVisibility() == View.VISIBLE);
    }
}

/*
 * Creates two lives in the group: one started now and one scheduled for tomorrow. It then searches
 * for a word both titles share. The test checks the results' order and a row's time text, taps
 * that row to expect the started live's detail page, and closes the search with back. search()
 * builds the activity for GROUP_ID, types the words and fires the keyboard's search action. It
 * then waits until the adapter holds more items than the list's header and footer views, which
 * means at least one result has arrived.
 */
package com.teldetor.businesscard.live.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.util.DateUtil;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L21: search one group's lives by name (LiveSerarchActivity, as the group's live list opens it)
 * and open the one found.
 */
public class LiveSerarchActivityTest extends LiveTest {

    /**
     * Ids of the two lives created in setUp, used to check which result sits at which position.
     */
    private int playing;
    private int scheduled;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        playing = liveOf(startVideoLive()).id;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The scheduled live's id comes from the preview intent's extra_id, defaulting to 0.
        scheduled = scheduleLive(tomorrow).getIntExtra("extra_id", 0);
    }

    @Test
    public void foundLiveOpensItsPage() throws Exception {
        final ListView list = search("星光");
        // Both lives are named after the group (…的星光直播), newest first.
        assertEquals(scheduled, ((LiveBean) list.getItemAtPosition(1)).id);
        assertEquals(playing, ((LiveBean) list.getItemAtPosition(2)).id);
        // the rows draw where the list lays them out in its window, each with its live's time
        View row = shownRow(list, 2);
        assertEquals(DateUtil.formatLongToDate(((LiveBean) list.getItemAtPosition(2)).time),
                ((TextView) row.findViewById(R.id.time)).getText().toString());

        tap(row);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(playing, next.getIntExtra("extra_id", 0));
        // 返回, in the search bar above the results, closes the search
        LiveSerarchActivity search = (LiveSerarchActivity) list.getContext();
        tap(search.findViewById(R.id.btn_back));
        assertTrue(search.isFinishing());
    }

    private ListView search(String keywords) throws Exception {
        final LiveSerarchActivity search = Robolectric.buildActivity(LiveSerarchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveSerarchActivity.class)
                        .putExtra("groupId", GROUP_ID)).setup().get();
        EditText edit = search.findViewById(R.id.view_search).findViewById(R.id.edit);
        edit.setText(keywords);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search
        // key would, without any button tap.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = search.findViewById(R.id.list_view);
        // getAdapter may return a wrapper that counts header and footer views, so only a count
        // above those means results are in.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount()
                > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }
}

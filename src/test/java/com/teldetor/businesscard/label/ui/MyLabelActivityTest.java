/*
 * Drives a group's tags screen with Robolectric. MyLabelActivity starts SelectLabelActivity for a
 * result, the picked tags are saved, and the result is handed back by hand so the first screen
 * shows them. Edit mode then deletes or cancels. Every intent passed between the screens goes
 * through parcelled, and list rows are laid out before find searches their text. Each check that
 * depends on a network answer waits with await, then compares the screen with what TagsApi.chosen
 * reports for the group.
 */
package com.teldetor.businesscard.label.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import server.TagsApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * P8: set a group's tags: chosen in SelectLabelActivity and saved, then one deleted in edit mode;
 * the group's tags at the backend follow.
 */
public class MyLabelActivityTest extends AppTest {

    /** A group of the live account's (its manager screen opens the tags). */
    private static final String GROUP = "g-live-1";

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void chosenTagsAreSavedAndOneDeleted() throws Exception {
        // setup() runs the activity through create, start and resume, so the screen starts loading
        // the group's tags right away.
        ActivityController<MyLabelActivity> screen = Robolectric.buildActivity(MyLabelActivity.class,
                new Intent().putExtra("extra_id", GROUP)).setup();
        final MyLabelActivity mine = screen.get();
        // Loading has ended once either the empty layout or the tag layout shows; which one
        // depends on the tags the group already has, so both are accepted.
        await(() -> mine.findViewById(R.id.layout_nothing).getVisibility() == View.VISIBLE
                || mine.findViewById(R.id.layout_label).getVisibility() == View.VISIBLE);
        tap(mine.findViewById(R.id.tv_add_label));
        // The add button starts the picker for a result; the recorded request is kept so its
        // intent can be matched when the result is delivered.
        ShadowActivity.IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();

        // Robolectric does not launch the next screen itself, so the picker is built from the
        // recorded request's intent.
        final SelectLabelActivity select = Robolectric.buildActivity(SelectLabelActivity.class,
                parcelled(asked.intent)).setup().get();
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Rows exist as child views only after measure and layout; layout is repeated before the
        // second lookup so find sees the rows as they stand after the first tap.
        layout(list);
        tap(find(list, "互联网"));
        layout(list);
        tap(find(list, "跑步"));
        tap(select.findViewById(R.id.tv_select));
        // Confirming saves the choice and finishes the picker; the backend is read only after
        // finishing, when the save has answered.
        await(select::isFinishing);
        List<JSONObject> chosen = TagsApi.chosen(GROUP);
        assertEquals(2, chosen.size());
        assertEquals("t2", chosen.get(1).getString("parentTagId"));

        // The result is delivered as onActivityResult would get it on a device, with the result
        // intent parcelled like the request.
        shadowOf(mine).receiveResult(asked.intent, shadowOf(select).getResultCode(),
                parcelled(shadowOf(select).getResultIntent()));
        assertEquals("已选标签共2个", ((TextView) mine.findViewById(R.id.tv_label_num)).getText().toString());

        // edit: delete 互联网, then save
        tap(mine.findViewById(R.id.right_button));
        // In edit mode each chip carries a delete icon; removing child 0 must leave 跑步, so the
        // first chip is 互联网.
        ViewGroup chips = (ViewGroup) mine.findViewById(R.id.flowlayout);
        tap(chips.getChildAt(0).findViewById(R.id.image_delete));
        // While editing, tv_add saves; the backend drops to one tag only after that request
        // answers, hence the await.
        tap(mine.findViewById(R.id.tv_add));
        await(() -> TagsApi.chosen(GROUP).size() == 1);
        assertEquals("跑步", TagsApi.chosen(GROUP).get(0).getString("tagName"));
        assertEquals(1, chips.getChildCount());
    }

    @Test
    public void editWithEveryTagMarkedIsCancelled() throws Exception {
        final MyLabelActivity mine = Robolectric.buildActivity(MyLabelActivity.class,
                new Intent().putExtra("extra_id", "g-tags-2")).setup().get();
        await(() -> mine.findViewById(R.id.layout_nothing).getVisibility() == View.VISIBLE
                || mine.findViewById(R.id.layout_label).getVisibility() == View.VISIBLE);
        tap(mine.findViewById(R.id.tv_add_label));
        ShadowActivity.IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
        final SelectLabelActivity select = Robolectric.buildActivity(SelectLabelActivity.class,
                parcelled(asked.intent)).setup().get();
        final RecyclerView list = (RecyclerView) select.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        tap(find(list, "互联网"));
        layout(list);
        tap(find(list, "跑步"));
        tap(select.findViewById(R.id.tv_select));
        await(select::isFinishing);
        shadowOf(mine).receiveResult(asked.intent, shadowOf(select).getResultCode(),
                parcelled(shadowOf(select).getResultIntent()));

        // edit: mark both tags, then cancel
        tap(mine.findViewById(R.id.right_button));
        ViewGroup chips = (ViewGroup) mine.findViewById(R.id.flowlayout);
        // Each tap removes the current first chip, so tapping child 0 twice marks both tags.
        tap(chips.getChildAt(0).findViewById(R.id.image_delete));
        tap(chips.getChildAt(0).findViewById(R.id.image_delete));
        assertEquals(0, chips.getChildCount());
        // 取消
        tap(((CommonActionBar) mine.findViewById(R.id.action_bar)).getButton(R.id.right_button));
        assertEquals("添加标签", ((TextView) mine.findViewById(R.id.tv_add)).getText().toString());
        assertEquals(2, chips.getChildCount());
        assertEquals("已选标签共2个", ((TextView) mine.findViewById(R.id.tv_label_num)).getText().toString());
        assertEquals(2, TagsApi.chosen("g-tags-2").size());
    }

    @Test
    public void editWithoutTagsIsRefused() throws Exception {
        final MyLabelActivity mine = Robolectric.buildActivity(MyLabelActivity.class,
                new Intent().putExtra("extra_id", "g-no-tags")).setup().get();
        // A group without tags shows only the empty layout; asking to edit is then refused with a
        // toast.
        await(() -> mine.findViewById(R.id.layout_nothing).getVisibility() == View.VISIBLE);
        tap(mine.findViewById(R.id.right_button));
        assertEquals("你还没有添加标签，快去添加吧~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The intent as another screen receives it: its extras go through a Parcel, as on a device. */
    private static Intent parcelled(Intent intent) {
        // The parcel must be rewound to position 0 after writing, or createFromParcel would read
        // from the end of the written data; recycle in finally returns the parcel even when
        // reading throws.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    private static void layout(View view) {
        // Exact 1080 by 1920 specs give the view a screen-sized area, so a list binds its visible
        // rows as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The chip (the clickable parent of the text) whose text is given. */
    public static View find(View view, String text) {
        // Depth-first search that answers the group directly holding a TextView with exactly that
        // text, not the TextView itself. It answers null when nothing matches or the view is not a
        // ViewGroup. Example: a chip layout holding a TextView reading 跑步 is returned for 跑步.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                    return view;
                }
                View found = find(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

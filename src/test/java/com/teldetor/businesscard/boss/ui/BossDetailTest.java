package com.teldetor.businesscard.boss.ui;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BossApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N7: read a square post opened from the feed: comment on it and like it; delete my own.
 */
public class BossDetailTest extends AppTest {

    private BossActivity mFeed;

    @Before
    public void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        mFeed = Robolectric.buildActivity(BossActivity.class).setup().get();
    }

    /** Opens the feed's first post as a tap on it does. */
    private BossDetail openFirstPost() throws Exception {
        final XListView list = mFeed.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        int at = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent intent = shadowOf(mFeed).getNextStartedActivityForResult().intent;
        assertEquals(BossDetail.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BossDetail.class, intent).setup().get();
    }

    @Test
    public void aCommentIsSentAndHeadsTheComments() throws Exception {
        BossDetail detail = openFirstPost();
        final XListView comments = detail.findViewById(R.id.xlv_reply);
        final String id = ((BossBean) detail.getIntent().getParcelableExtra("model")).id;
        await(() -> comments.getAdapter() != null);

        ChatEditView chat = detail.findViewById(R.id.mChat);
        chat.mEditMod.setText("说得好，交流一下");
        detail.findViewById(R.id.mImgSendRight).performClick();

        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> stored = BossApi.commentsOf(id);
        assertEquals(1, stored.size());
        assertEquals("说得好，交流一下", stored.get(0).getString("content"));
        assertEquals(UserUtil.getId(), stored.get(0).getString("creator"));
        // the comment list now holds the one comment
        assertEquals(1, ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter()
                .getCount());
    }

    @Test
    public void aLikeIsKeptAndTakenBack() throws Exception {
        BossDetail detail = openFirstPost();
        final String id = ((BossBean) detail.getIntent().getParcelableExtra("model")).id;
        // the post as the server has it, then its comments (or that there are none), have come
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.btn_support_main).performClick();
        await(() -> BossApi.laudsOf(id).contains(UserUtil.getId()));
        // a second tap counts once the answer to the first has come back
        final long answered = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > answered);

        detail.findViewById(R.id.btn_support_main).performClick();
        await(() -> BossApi.laudsOf(id).isEmpty());
        assertTrue(!detail.findViewById(R.id.btn_support_main).isSelected());
    }

    @Test
    public void myOwnPostIsDeletedFromTheMenu() throws Exception {
        String mine = null;
        for (int id = 1; mine == null && id < 100; id++) {
            JSONObject post = BossApi.post(String.valueOf(id));
            if (post != null && UserUtil.getId().equals(post.getString("creator"))) {
                mine = post.getString("id");
            }
        }
        final String id = mine;
        // as a link or the comment list opens a post: by its id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BossDetail.class)
                .putExtra("id", id);
        final BossDetail detail = Robolectric.buildActivity(BossDetail.class, intent).setup().get();
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);

        detail.findViewById(R.id.mBtnRight).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(menu.getContentView(), "删除").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_right).performClick();

        await(() -> BossApi.post(id) == null && detail.isFinishing());
    }

    /** The view under root that shows text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

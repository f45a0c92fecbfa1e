package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.businesscard.article.bean.ArticlePermissionsBean;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.GroupAccountCreateActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.EditorFragmentAbstract;

import java.util.ArrayList;
import java.util.List;

import server.ArticleApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * N15: read an article; one read by password opens with the right password; a non-member joins its
 * group from its header. N16: share it. N19: its author deletes it from the detail's menu; opened
 * again, it shows the deleted-article page.
 */
public class ActivityArticleDetailTest extends AppTest {

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /** The detail as the editor opens it after publishing. */
    private Intent mDetail;

    @After
    public void closeScreens() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * 13800000001 creates a group and publishes an article there that is read with the password
     * 8888, as the permission screen hands it to the editor.
     */
    @Before
    public void publishAPasswordArticle() throws Exception {
        logIn("13800000001");
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        final GroupAccountCreateActivity create = Robolectric.buildActivity(
                GroupAccountCreateActivity.class, new Intent().putExtra("extra_model", type)).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("密码文章社群");
        tap(create.findViewById(R.id.btn_create));
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        String groupId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
        // its home page, from which the editor is opened
        ActivityController<GroupDetailActivity> home = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", groupId)).setup();
        mOpened.add(home);
        final GroupDetailActivity group = home.get();
        await(() -> "密码文章社群".contentEquals(
                ((TextView) group.findViewById(R.id.tv_action_bar_title)).getText()));

        Intent intent = new Intent(create, ActivityCreateArticle.class)
                .putExtra(ActivityCreateArticle.KEY_GROUP, groupId)
                .putExtra(ActivityCreateArticle.KEY_USER_TYPE, 0)
                .putExtra(ActivityCreateArticle.INTENT_HTML_CONTENT_KEY, "")
                .putExtra(ActivityCreateArticle.INTENT_HTML_TITLE_KEY, "")
                .putExtra(ActivityCreateArticle.INTENT_HTML_HEADIMAGE_KEY, "")
                .putExtra(ActivityCreateArticle.INTENT_HTML_ARTICLEID_KEY, "");
        ActivityController<ActivityCreateArticle> screen =
                Robolectric.buildActivity(ActivityCreateArticle.class, intent).setup();
        mOpened.add(screen);
        final ActivityCreateArticle editor = screen.get();
        EditorFragmentAbstract fragment = null;
        for (android.app.Fragment f : editor.getFragmentManager().getFragments()) {
            if (f instanceof EditorFragmentAbstract) {
                fragment = (EditorFragmentAbstract) f;
            }
        }
        fragment.setTitle("内部资料");
        fragment.setContent("<p>只给知道密码的人看。</p>");
        ArticlePermissionsBean permission = new ArticlePermissionsBean();
        permission.setPermissions(8);
        permission.setPassword("8888");
        permission.setTryReadContent("试读部分");
        editor.onActivityResult(7854, Activity.RESULT_OK, new Intent().putExtra("keyPermission", permission));
        tap(editor.findViewById(R.id.right_button));
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        mDetail = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), mDetail.getComponent().getClassName());
    }

    private ActivityArticleDetail open() {
        ActivityController<ActivityArticleDetail> screen =
                Robolectric.buildActivity(ActivityArticleDetail.class, mDetail).setup();
        mOpened.add(screen);
        return screen.get();
    }

    /** The detail as another account opens it (from a list or a shared link): no share panel. */
    private ActivityArticleDetail openAsReader() {
        mDetail.removeExtra("fromCreate");
        return open();
    }

    @Test
    public void anotherMemberUnlocksThePasswordArticle() throws Exception {
        logIn("13800000002");
        final ActivityArticleDetail detail = openAsReader();
        final View lock = detail.findViewById(R.id.relayout_article_lock);
        await(() -> "内部资料".contentEquals(((TextView) detail.findViewById(R.id.text_title)).getText()));
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relay_password).getVisibility());

        ((EditText) detail.findViewById(R.id.edit_article_password)).setText("1234");
        tap(detail.findViewById(R.id.btn_password_sure));
        final long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);
        assertEquals(View.VISIBLE, lock.getVisibility());

        ((EditText) detail.findViewById(R.id.edit_article_password)).setText("8888");
        tap(detail.findViewById(R.id.btn_password_sure));
        await(() -> lock.getVisibility() == View.GONE);
    }

    /** A non-member joins the article's group from the header's 加入社群 (the group joins directly). */
    @Test
    public void aNonMemberJoinsTheGroupFromTheHeader() throws Exception {
        logIn("13800000002");
        final ActivityArticleDetail detail = openAsReader();
        final View join = detail.findViewById(R.id.btn_add_group);
        await(() -> "密码文章社群".contentEquals(((TextView) detail.findViewById(R.id.text_name)).getText())
                && join.getVisibility() == View.VISIBLE);
        tap(join);
        await(() -> join.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_jiantou_right).getVisibility());

        // opened again, the group's profile from the backend names a member
        final ActivityArticleDetail again = openAsReader();
        await(() -> again.findViewById(R.id.image_jiantou_right).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.btn_add_group).getVisibility());
    }

    @Test
    public void theAuthorDeletesTheArticle() throws Exception {
        final ActivityArticleDetail detail = open();
        final String id = mDetail.getStringExtra(ActivityArticleDetail.KEY_NEWS_ID);
        await(() -> "内部资料".contentEquals(((TextView) detail.findViewById(R.id.text_title)).getText()));
        assertEquals(View.GONE, detail.findViewById(R.id.relayout_article_lock).getVisibility());
        assertNotNull(ArticleApi.article(id));

        // the menu offers 删除 once the group shows the author is its creator
        final View more = detail.findViewById(R.id.image_share);
        await(() -> {
            tap(more);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            boolean found = menu != null && withText(menu.getContentView(), "删除") != null;
            if (!found && menu != null) {
                menu.dismiss();
            }
            return found;
        });
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menuItem(menu.getContentView(), "删除"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.confirm_dialog_right));

        await(() -> ArticleApi.article(id) == null && detail.isFinishing());

        // opened again (from a list or a shared link), it shows the deleted-article page
        final ActivityArticleDetail again = open();
        await(() -> again.getSupportFragmentManager().findFragmentById(R.id.delete_container)
                instanceof ArticleDeleteFragment);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_back_group).getVisibility());
    }

    /**
     * N16: right after publishing, the detail offers the share panel; WeChat is not installed (the
     * stand-in), so sharing there stops at the notice.
     */
    @Test
    public void theNewArticlesSharePanelReportsWeChatNotInstalled() throws Exception {
        final ActivityArticleDetail detail = open();
        final View panel = detail.findViewById(R.id.relayout_article_share_area);
        await(() -> panel.getVisibility() == View.VISIBLE);
        // the panel shares once the author's card has come
        final long cardCame = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > cardCame);

        tap(detail.findViewById(R.id.linear_weixin_friends));

        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }

    /** N16 from the menu: 分享 shares once the author's card has a head image (seed.json). */
    @Test
    public void theMenuSharesTheArticle() throws Exception {
        final ActivityArticleDetail detail = open();
        await(() -> "内部资料".contentEquals(((TextView) detail.findViewById(R.id.text_title)).getText()));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(detail.findViewById(R.id.image_share));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menuItem(menu.getContentView(), "分享"));

        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(withText(sheet.getWindow().getDecorView(), "微信好友"));
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The menu's item showing text. The menu gives an item without an id of its own the id 0,
     * which names no resource and which AppTest.tap can't name in its messages; nothing reads it.
     */
    private static View menuItem(View root, String text) {
        View item = withText(root, text);
        if (item != null && item.getId() == 0) {
            item.setId(View.NO_ID);
        }
        return item;
    }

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

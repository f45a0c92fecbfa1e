/*
 * Sets an article's read permission through the settings and permission screens. Before each test
 * the user logs in and group 900001's home page loads. Settings are opened with
 * ActivityArticleSetting's static startActivityForResult from the login activity and then built
 * from the recorded intent; its permission row starts ActivityArticlePermissions for result. The
 * result is fed back with receiveResult, so the settings can return an ArticleBean that carries
 * the permission. Other tests check that a password is required and that leaving without saving
 * keeps the stored draft.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleDraftBean;
import com.teldetor.businesscard.article.bean.ArticlePermissionsBean;
import com.teldetor.businesscard.article.utils.ArticleDBUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.widget.dialog.DialogArticleDraft;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N18: set an article's read permission in its settings (the editor's 设置): read by password;
 * the settings hand the article back with it. A password is required. Leaving the permission
 * screen without saving keeps the article's text draft.
 */
public class ActivityArticleSettingTest extends AppTest {

    /**
     * The launching activity for the settings screen, so that its shadow records the Intent to
     * build from.
     */
    private LoginActivity mLogin;

    @Before
    public void logIn() throws Exception {
        // AppTest.logIn returns the LoginActivity it used.
        final LoginActivity login = logIn("13800000001");
        mLogin = login;
        // the group's home page, from which its article editor is opened, keeps the group
        final GroupDetailActivity group = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", "900001")).setup().get();
        // The title appearing shows that the group has loaded from the backend.
        await(() -> "创业者交流社群".contentEquals(
                ((TextView) group.findViewById(R.id.tv_action_bar_title)).getText()));
    }

    @After
    public void takeClicksAgain() {
        // ButterKnife takes clicks again only once the looper has run what the last click posted
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings as the editor opens them for a group's creator, and their permission screen. */
    private ActivityArticleSetting openSettings() {
        // A new article in group 900001 with a title and both content fields set, as the settings
        // screen receives it.
        ArticleBean article = ArticleBean.createArticle();
        article.setGroupId("900001");
        article.setTitle("会员内参");
        article.setContent("<p>内参正文</p>");
        article.setContents("内参正文");
        // The arguments other than the activity and the article are passed exactly as shown.
        ActivityArticleSetting.startActivityForResult(mLogin, 0, 3664, 0, article);
        // The settings screen exists only as a recorded Intent, so it is built from that Intent.
        return Robolectric.buildActivity(ActivityArticleSetting.class,
                shadowOf(mLogin).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * opened is a one-element array used as an out value: the caller needs the IntentForResult
     * later for receiveResult, while the method returns the screen.
     */
    private ActivityArticlePermissions openPermissions(ActivityArticleSetting settings,
            ShadowActivity.IntentForResult[] opened) {
        tap(settings.findViewById(R.id.linear_article_permission));
        opened[0] = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ActivityArticlePermissions.class.getName(), opened[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityArticlePermissions.class, opened[0].intent).setup().get();
    }

    @Test
    public void readByPasswordIsSetAndHandedBack() throws Exception {
        ActivityArticleSetting settings = openSettings();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        ActivityArticlePermissions permissions = openPermissions(settings, opened);

        // Choosing the password row makes the screen require edit_read_password; 8 is the
        // permission value it then hands back.
        tap(permissions.findViewById(R.id.relay_password));
        ((EditText) permissions.findViewById(R.id.edit_read_password)).setText("6666");
        tap(permissions.findViewById(R.id.right_button));

        // Saving finishes the screen with RESULT_OK and the permissions bean in the result Intent.
        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
        Intent chosen = shadowOf(permissions).getResultIntent();
        ArticlePermissionsBean bean = (ArticlePermissionsBean) chosen.getSerializableExtra(
                ActivityArticlePermissions.KEY_PERMISSIONS_BEAN);
        assertEquals(8, bean.getPermissions());
        assertEquals("6666", bean.getPassword());

        // Delivers the chosen bean as if the permission screen had returned; the settings' own
        // save then returns the article with RedAuth 8 and the password.
        shadowOf(settings).receiveResult(opened[0].intent, Activity.RESULT_OK, chosen);
        tap(settings.findViewById(R.id.right_button));
        ArticleBean back = shadowOf(settings).getResultIntent().getParcelableExtra("ArticleBean");
        assertEquals(8, back.getRedAuth());
        assertEquals("6666", back.getReadPassword());
    }

    @Test
    public void readByPasswordNeedsAPassword() throws Exception {
        ActivityArticlePermissions permissions = openPermissions(openSettings(),
                new ShadowActivity.IntentForResult[1]);

        tap(permissions.findViewById(R.id.relay_password));
        // Saving without typing a password shows a toast and the screen stays open.
        tap(permissions.findViewById(R.id.right_button));

        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        assertTrue(!permissions.isFinishing());
    }

    @Test
    public void notSavingPermissionsKeepsTheTextDraft() throws Exception {
        // A draft for group 900001 is stored in the app database under the current user, so that
        // leaving the screen has a draft to keep.
        ArticleDraftBean draft = new ArticleDraftBean();
        draft.setGroupId("900001");
        draft.setCreateUserId(UserUtil.getUser().getUserid());
        draft.setTitle("会员内参");
        App.getAppLike().getDB().save(draft);
        ActivityArticlePermissions permissions = openPermissions(openSettings(),
                new ShadowActivity.IntentForResult[1]);

        tap(permissions.findViewById(R.id.relay_password));
        // Leaving the screen after changing the choice opens DialogArticleDraft as a fragment, and
        // executePendingTransactions makes it findable by tag.
        tap(permissions.findViewById(R.id.left_button));
        permissions.getFragmentManager().executePendingTransactions();
        DialogArticleDraft dialog = (DialogArticleDraft) permissions.getFragmentManager()
                .findFragmentByTag(DialogArticleDraft.class.getSimpleName());
        // Cancel in the draft dialog closes the screen but leaves the draft in place, as getDraft
        // shows.
        tap(dialog.getDialog().findViewById(R.id.text_cancel));

        assertTrue(permissions.isFinishing());
        assertEquals("会员内参", ArticleDBUtil.getDraft("900001").getTitle());
    }
}

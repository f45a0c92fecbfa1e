/*
 * Robolectric tests for writing an article from a group's home page. Before each test, openMyGroup
 * logs in and opens the group home; each test then opens the article editor from it, fills the
 * title and body through the editor fragment, and taps the right-hand title button. One test
 * follows the publish to the detail screen and through the group's app grid to the article list,
 * where it checks the first row against the server's stored record. The other test checks that a
 * missing title only raises a toast. Every controller is kept in mOpened so that closeScreens can
 * tear the screens down after the GroupSteps screens are closed.
 */
package com.teldetor.businesscard.article.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.EditorFragmentAbstract;

import java.util.ArrayList;
import java.util.List;

import server.ArticleApi;
import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * N17: write an article in my group (the group home's 发布 on its articles tab); it is published
 * and opens. N14: the group's article list (its app grid's 社群文章) then shows it.
 */
public class ActivityCreateArticleTest extends AppTest {

    /**
     * Holds every controller that this class builds, so that closeScreens can take each one
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /**
     * The steps wait with AppTest.await and open screens of their own, which closeAll releases.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;
    private GroupDetailActivity mGroup;

    @After
    public void closeScreens() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        // Each screen is torn down in the order it was opened, and only after the pending answers
        // have arrived.
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        mSteps.closeAll();
    }

    /**
     * Logs in to my seeded group, for which operators switched articles on (g-live-1's
     * programAuth), opened at its home page.
     */
    @Before
    public void openMyGroup() throws Exception {
        logIn("13800000001");

        // The same group id is used for the home page's extra, the editor's KEY_GROUP and the
        // circleId checked on the stored article.
        mGroupId = GROUP_ID;

        // setup() runs create, start and resume, so the home page is live before the editor is
        // opened on top of it.
        ActivityController<GroupDetailActivity> screen = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", mGroupId)).setup();
        mOpened.add(screen);
        mGroup = screen.get();
    }

    /**
     * The editor as the group home's 发布 (LiveStartHelper) opens it for the group's creator.
     */
    private ActivityCreateArticle openEditor() throws Exception {
        // Every extra the editor reads is present: user type 0 stands for the creator's role, as
        // the javadoc above says, and the HTML, title, head image and article id are empty
        // strings.
        Intent intent = new Intent(mGroup, ActivityCreateArticle.class)
                .putExtra(ActivityCreateArticle.KEY_GROUP, mGroupId)
                .putExtra(ActivityCreateArticle.KEY_USER_TYPE, 0)
                .putExtra(ActivityCreateArticle.INTENT_HTML_CONTENT_KEY, "")
                .putExtra(ActivityCreateArticle.INTENT_HTML_TITLE_KEY, "")
                .putExtra(ActivityCreateArticle.INTENT_HTML_HEADIMAGE_KEY, "")
                .putExtra(ActivityCreateArticle.INTENT_HTML_ARTICLEID_KEY, "");
        ActivityController<ActivityCreateArticle> screen =
                Robolectric.buildActivity(ActivityCreateArticle.class, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    /**
     * Searches the framework fragment manager, not the support one, and returns the first
     * EditorFragmentAbstract it finds, or null if there is none.
     */
    private static EditorFragmentAbstract editor(ActivityCreateArticle activity) {
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof EditorFragmentAbstract) {
                return (EditorFragmentAbstract) f;
            }
        }
        return null;
    }

    @Test
    public void anArticleIsPublishedOpensAndIsListed() throws Exception {
        final ActivityCreateArticle activity = openEditor();
        editor(activity).setTitle("我们的第一篇文章");
        editor(activity).setContent("<p>社群成立了，欢迎大家。</p>");
        tap(activity.findViewById(R.id.right_button));

        // peek leaves the recorded start in place, so the following get can take the same intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), detail.getComponent().getClassName());
        // the group's home, its 管理, the management centre's 全部, the app grid's 社群文章
        Intent toList = mSteps.openApp(mGroupId, "社群文章");
        assertEquals(ActivityArticleList.class.getName(), toList.getComponent().getClassName());
        final ActivityArticleList articles = mSteps.open(ActivityArticleList.class, toList);
        // A one-element array lets the lambda passed to await keep the fragment it finds.
        final ArticleRecyclerFragment[] page = new ArticleRecyclerFragment[1];
        await(() -> {
            for (Fragment f : articles.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists and whose adapter already holds data counts;
                // if several match, the last one is kept.
                if (f instanceof ArticleRecyclerFragment && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(com.teldetor.library.zm.R.id.layout_recycler);
                    if (!((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()) {
                        page[0] = (ArticleRecyclerFragment) f;
                    }
                }
            }
            return page[0] != null;
        });
        RecyclerView rv = page[0].getView().findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        // Row 0 of the adapter's data is taken to be the article that was just published.
        ArticleListBean listed = (ArticleListBean) ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0);
        assertEquals("我们的第一篇文章", listed.getTitle());
        // Reads the article as the server stored it, so the checks below cover what was sent
        // rather than what the screen shows.
        JSONObject stored = ArticleApi.article(listed.getId());
        // the editor hands its text over as HTML
        assertEquals("社群成立了，欢迎大家。",
                Html.fromHtml(stored.getString("content")).toString().trim());
        assertEquals(mGroupId, stored.getString("circleId"));
    }

    @Test
    public void withoutATitleNothingIsSent() throws Exception {
        ActivityCreateArticle activity = openEditor();
        editor(activity).setContent("<p>只有正文</p>");
        tap(activity.findViewById(R.id.right_button));

        // The toast text is the editor's own title-placeholder string resource, and no screen has
        // been started.
        assertEquals(activity.getString(R.string.editor_post_title_placeholder),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}

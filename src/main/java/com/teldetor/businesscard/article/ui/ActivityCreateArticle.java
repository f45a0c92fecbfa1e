/*
 * Hosts a rich-text editor fragment where the user writes a group post, in one of two modes fixed
 * at launch. In pretreatment mode the edited HTML goes to
 * ArticleActionUtils.getPostPretreatmentData, and PostPublishIm hands it back to the caller
 * through setResult. Otherwise the title and content are validated and published, and the article
 * detail screen then opens. onCreate fills articleBean from the launch extras or a stored group
 * draft, onEditorFragmentInitialized pushes that bean into the editor or fetches an existing
 * article for editing, and leaving with changes goes through jugeDraftDialog and the draft dialog.
 * Images picked from the camera or gallery come back through HandlerCallBack and are inserted into
 * the editor.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.HtmlUtil;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleDraftBean;
import com.teldetor.businesscard.article.bean.ArticlePermissionsBean;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.article.utils.ArticleActionUtils;
import com.teldetor.businesscard.article.utils.ArticleDBUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.browser.js.JSDoAndroid;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupAuthBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.dialog.DialogArticleDraft;
import com.teldetor.mobilecard.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.wordpress.android.editor.EditorFragment;
import org.wordpress.android.editor.EditorFragmentAbstract;
import org.wordpress.android.editor.EditorWebViewAbstract;
import org.wordpress.android.editor.HeadImageInterface;
import org.wordpress.android.editor.ImageSettingsDialogFragment;
import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * 创建帖子
 */
public class ActivityCreateArticle extends SimpleActivity implements
        EditorFragmentAbstract.EditorFragmentListener,
        EditorFragmentAbstract.EditorDragAndDropListener,
        HeadImageInterface,
        EditorFragment.PostReadingPermission,
        BaseView {

    /**
     * Head image as it was when the draft or the edited article was loaded; jugeDraftDialog
     * compares it with the current picture to detect a changed head image.
     */
    private String oldPic = "";


    /**
     * Extra names read in onCreate; the launchers below write the right button and title extras
     * with literal strings equal to these values, so the two must stay in step.
     */
    public static final String KEY_RIGHTBUTTON_NAME = "keyRightButtonName";
    public static final String KEY_TITLE = "keyPageTitle";
    private static final String KEY_CONTENT_HINT = "keyContentHint";
    public static final String KEY_GROUP = "groupId";
    public static final String KEY_USER_TYPE = "keyUserType";

    private EditorFragmentAbstract mEditorFragment;
    private JSDoAndroid jsDoAndroid;
    private Map<String, String> mFailedUploads;
    private LoadingDialog dialog;
    private CommonActionBar action_bar;
    /**
     * True when the screen was opened for pretreatment: there are no title checks and no draft
     * loading or prompting, and the content goes back to the caller instead of being published.
     */
    private boolean isNeedPostPretreatmentData;
    public static final String KEY_ARTICLE_PRETREATMEN = "PostPretreatment";
    /**
     * Also names the content extra in the results set by the draft dialog and by PostPublishIm.
     */
    public static final String INTENT_HTML_CONTENT_KEY = "htmlContent";
    public static final String INTENT_HTML_TITLE_KEY = "htmlTitle";
    public static final String INTENT_HTML_HEADIMAGE_KEY = "htmlHeadImage";
    public static final String INTENT_HTML_ARTICLEID_KEY = "htmlArticleId";
    /**
     * Created only in pretreatment mode; it receives the processed bean from
     * getPostPretreatmentData.
     */
    private PostPublishIm postPublishIm;
    private String groupId;
    private String followerId;
    /**
     * Defaults to -100 when the launch intent has no user type; it is forwarded to the article
     * settings screen.
     */
    private int userType;
    private String contentHint;
    private ArticleBean articleBean;
    /**
     * Upper limit on images in one post, counted by onAddMediaClicked as src values in the editor
     * HTML.
     */
    public static final int PICTURE_MAX_SIZE = 100;
    private HandlerCallBack mHandlerCallBack;
    private GroupDao mGroupDao;

    public static final int REQUEST_CODE = 56473;

    /**
     * Opens the editor in publish mode with empty HTML extras, because no pretreatment extra is
     * written and onCreate reads false; a non-empty articleId makes onEditorFragmentInitialized
     * load that article for editing.
     */
    public static void startActivity(Activity activity, String groupId, String followerId, int useType, String articleId) {
        startActivity(activity, groupId, followerId, useType, articleId, "", "", "");
    }

    /**
     * onCreate reads the content extra only in pretreatment mode, which this launcher never sets;
     * the head image and article id extras are read in either mode.
     */
    public static void startActivity(Activity activity, String groupId, String followerId, int useType, String articleId, String htmlContent, String htmlTitle, String htmlHeadImage) {
        Intent viewIntent = new Intent(activity, ActivityCreateArticle.class);
        viewIntent.putExtra(KEY_GROUP, groupId);
        viewIntent.putExtra("extra_follower", followerId);
        viewIntent.putExtra(KEY_USER_TYPE, useType);

        viewIntent.putExtra(INTENT_HTML_CONTENT_KEY, htmlContent);
        viewIntent.putExtra(INTENT_HTML_TITLE_KEY, htmlTitle);
        viewIntent.putExtra(INTENT_HTML_HEADIMAGE_KEY, htmlHeadImage);
        viewIntent.putExtra(INTENT_HTML_ARTICLEID_KEY, articleId);
        activity.startActivity(viewIntent);
    }

    /**
     * Traced: this passes null as followerId and -100 as the user type to the four-argument
     * overload. That ends in the ten-argument one with pretreatment on, an empty group id,
     * content, hint and labels, and a null follower extra.
     */
    public static void startActivityForPretreatment(Activity activity, int requestCodeActivityCreateArticle) {
        startActivityForResult(activity, requestCodeActivityCreateArticle, null, -100);
    }

    /**
     * Supplies the group id and puts followerId into the follower extra; content and hint reach
     * the ten-argument overload as empty strings.
     */
    public static void startActivityForPretreatment(Activity activity, int requestCodeActivityCreateArticle, String groupId, String followerId) {
        startActivityForResult(activity, requestCodeActivityCreateArticle, groupId, "", "", followerId, -100);
    }

    /**
     * The followerId parameter reaches the seven-argument overload as tfollowerId, which becomes
     * the follower extra; group id, content and hint are empty.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String followerId, int useType) {
        startActivityForResult(activity, requestCode, "", "", "", followerId, useType);
    }

    /**
     * The argument named followerId is forwarded as the content of the ten-argument overload, and
     * tfollowerId becomes the follower extra; pretreatment is always switched on.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String groupId, String followerId, String contentHint, String tfollowerId, int useType) {
        startActivityForResult(activity, requestCode, groupId, followerId, true, "", "", contentHint, tfollowerId, useType);
    }

    /**
     * Forwards the same way as the seven-argument overload, plus a page title and a right button
     * label that onCreate applies to the action bar.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String groupId, String followerId, String pageTitle, String rightButtonName, String contentHint, String tfollowerId, int useType) {
        startActivityForResult(activity, requestCode, groupId, followerId, true, pageTitle, rightButtonName, contentHint, tfollowerId, useType);
    }

    /**
     * Every other startActivityForResult overload ends here, and this is the only launcher that
     * lets the caller choose the pretreatment flag.
     */
    public static void startActivityForResult(Activity activity, int requestCode, String groupId, String content, boolean isNeedPostPretreatmentData, String pageTitle, String rightButtonName, String contentHint, String tfollowerId, int useType) {
        Intent viewIntent = new Intent(activity, ActivityCreateArticle.class);
        viewIntent.putExtra(INTENT_HTML_CONTENT_KEY, content);
        viewIntent.putExtra(KEY_ARTICLE_PRETREATMEN, isNeedPostPretreatmentData);
        viewIntent.putExtra(KEY_GROUP, groupId);
        viewIntent.putExtra("keyRightButtonName", rightButtonName);
        viewIntent.putExtra("keyPageTitle", pageTitle);
        viewIntent.putExtra(KEY_CONTENT_HINT, contentHint);
        viewIntent.putExtra("extra_follower", tfollowerId);
        viewIntent.putExtra(KEY_USER_TYPE, useType);
        activity.startActivityForResult(viewIntent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Starts from a fresh bean; the intent extras and any stored draft are then copied onto
        // it.
        articleBean = ArticleBean.createArticle();
        String rightButtonName = "";
        String pageTitle = "";
        if (intent != null) {
            followerId = intent.getStringExtra("extra_follower");
            rightButtonName = intent.getStringExtra("keyRightButtonName");
            pageTitle = intent.getStringExtra("keyPageTitle");
            contentHint = intent.getStringExtra(KEY_CONTENT_HINT);
            userType = intent.getIntExtra(KEY_USER_TYPE, -100);
            articleBean.setPic(intent.getStringExtra(INTENT_HTML_HEADIMAGE_KEY));
            articleBean.setArticleId(intent.getStringExtra(INTENT_HTML_ARTICLEID_KEY));

            // An empty hint falls back to the editor's default placeholder; saveArticle also shows
            // this hint as the message for empty content.
            if (StringUtil.isEmpty(contentHint)) {
                contentHint = getString(R.string.editor_content_placeholder);
            }
            isNeedPostPretreatmentData = intent.getBooleanExtra(KEY_ARTICLE_PRETREATMEN, false);

            // Only pretreatment mode takes its initial HTML from the intent and creates the
            // callback that returns the result.
            if (isNeedPostPretreatmentData) {
                articleBean.setContent(intent.getStringExtra(INTENT_HTML_CONTENT_KEY));
                postPublishIm = new PostPublishIm();
            }
            groupId = intent.getStringExtra(KEY_GROUP);
            articleBean.setGroupId(groupId);
            // A stored draft is restored only for a new post in publish mode: pretreatment off, a
            // group id present and no article id. Drafts are looked up by group id, and
            // saveDraftDB updates the group's existing draft rather than adding another.
            if (!isNeedPostPretreatmentData && StringUtil.isNotEmpty(articleBean.getGroupId()) && StringUtil.isEmpty(articleBean.getArticleId())) {
                articleDraftBean = ArticleDBUtil.getDraft(articleBean.getGroupId());
                if (articleDraftBean != null) {
                    articleBean.setCtUserId(articleDraftBean.getCreateUserId());
                    articleBean.setContents(articleDraftBean.getContents());
                    articleBean.setContent(articleDraftBean.getContent());
                    articleBean.setPic(articleDraftBean.getHeadImagePath());
                    // Recording the draft's picture lets jugeDraftDialog treat an unchanged
                    // restored draft as unmodified.
                    oldPic = articleBean.getPic();
                    articleBean.setTitle(articleDraftBean.getTitle());
                }
            }
        }
        // The fields above are set before the layout is applied because onAttachFragment reads
        // isNeedPostPretreatmentData and the head image when the editor fragment attaches.
        setContentView(R.layout.activity_create_article);
        mFailedUploads = new HashMap<>();
        // Holds this activity only weakly; image selector results pass through it to
        // onCallSuccess.
        mHandlerCallBack = new HandlerCallBack(this);
        mGroupDao = new GroupDaoImpl();
        findViewById(R.id.left_button).setOnClickListener(this);
        findViewById(R.id.right_button).setOnClickListener(this);
        action_bar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
        // A custom rightButtonName is applied after this and overrides the save label.
        if (isNeedPostPretreatmentData) {
            action_bar.setButton(R.id.right_button, getResources().getString(R.string.save));
        }
        if (StringUtil.isNotEmpty(pageTitle)) {
            action_bar.setTitle(pageTitle);
        }
        if (StringUtil.isNotEmpty(rightButtonName)) {
            action_bar.setButton(R.id.right_button, rightButtonName);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                // jugeDraftDialog returns false when nothing changed, in pretreatment mode, or
                // when its comparison throws, and then the screen closes at once; when it returns
                // true, the draft dialog decides what happens.
                if (!jugeDraftDialog()) {
                    finish();
                }
                break;
            case R.id.right_button:
                saveArticle();
                break;
        }
        super.onClick(v);
    }

    /**
     * Reads the editor, fills articleBean and hands off to actionData. In publish mode the title
     * must be non-empty and at most 64 characters and the content non-empty; each failed check
     * shows a toast and returns without publishing. Pretreatment mode only copies the content. Any
     * exception, such as one from the editor calls, is printed and nothing is sent.
     */
    private void saveArticle() {
        try {
            String content = mEditorFragment.getContent().toString();
            String title = mEditorFragment.getTitle().toString();
            if (!isNeedPostPretreatmentData) {
                if (StringUtil.isEmpty(title)) {
                    ToastUtil.showMessage(getString(R.string.editor_post_title_placeholder));
                    return;
                }
                if (title.length() > 64) {
                    ToastUtil.showMessage(getString(R.string.str_title_error));
                    return;
                }
                if (StringUtil.isEmpty(content)) {
                    ToastUtil.showMessage(contentHint);
                    return;
                }
                articleBean.setTitle(title);
                articleBean.setContent(content);
                // The creation time is the current epoch milliseconds as a string.
                articleBean.setCreateTime(System.currentTimeMillis() + "");
                articleBean.setGroupId(groupId);
                // Group id and circle id both get the group id from the launch intent.
                articleBean.setCircleId(groupId);
                // When redAuth is 64, seeState is 1 and no try-read text was set, the text is
                // derived from the content by getTryRead; try-read text set earlier through the
                // settings screen is kept.
                if (articleBean.getRedAuth() == 64 && articleBean.getSeeState() == 1 && StringUtil.isEmpty(articleBean.getContents())) {
                    articleBean.setContents(getTryRead(articleBean.getContent(), false));
                }
                actionData();
            } else {
                articleBean.setContent(content);
                actionData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when it has shown the draft dialog, which tells callers not to close the
     * screen. The editor HTML is trimmed and stripped of newlines and empty <p><br></p>
     * paragraphs, then compared with the stored content minus newlines, so an editor holding only
     * "<p><br></p>\n" matches an empty stored content. If any call throws, for example on a null
     * stored content, the exception is printed and false is returned, so the caller closes without
     * asking.
     */
    private boolean jugeDraftDialog() {
        boolean isError = false;
        try {
            if (!isNeedPostPretreatmentData) {
                String replace2 = mEditorFragment.getContent().toString().trim().replace("\n", "").replace("<p><br></p>", "");
                String content = articleBean.getContent().replace("\n", "");
                String title = mEditorFragment.getTitle().toString().trim();
                // A null stored title never equals the editor title, so it counts as a change.
                // oldPic may be null when the loaded article or draft has no head image.
                if (replace2.equals(content) && title.equals(articleBean.getTitle()) && (oldPic == null ? articleBean.getPic() == null : oldPic.equals(articleBean.getPic()))) {
                    return false;
                }
                isError = true;
                showSaveDraftDialog();
                return true;
            }
            return isError;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Non-cancelable single-button dialog; the button is the only way out, and it also closes the
     * editor.
     */
    private void noNetworkConfirm(String msg) {
        ConfirmDialog confirm = new ConfirmDialog(this).setTitle(msg).setSingleButtonListener("我知道了", new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dialog, View v) {
                dialog.dismiss();
                finish();
            }
        });
        confirm.setCancelable(false);
        confirm.show();
    }

    /**
     * Pretreatment mode hands the bean to ArticleActionUtils with postPublishIm, whose callback
     * returns the result and closes the screen. Publish mode shows a loading dialog and publishes,
     * and the observer dismisses that dialog on both success and failure.
     */
    private void actionData() {
        if (isNeedPostPretreatmentData) {
            ArticleActionUtils.getInstance().getPostPretreatmentData(articleBean, this, postPublishIm);
        } else {
            dialog = new LoadingDialog(this);
            dialog.show("文章发布中...");
            ArticleActionUtils.getInstance().publishPost(articleBean, this, new DialogObserver<Result<ArticleBean>>(this, "发布中...") {
                @Override
                public void onSuccess(Result<ArticleBean> result) {
                    ActivityCreateArticle.this.dialog.dismiss();
                    if (result != null && result.data != null) {
                        // The server's bean replaces the local one, so the later reads use the
                        // published article's ids.
                        articleBean = result.data;
                        articleBean.setCtUserId(UserUtil.getUser().getUserid());
                        // A successful new post removes the draft stored under the launch group
                        // id; in edit mode the draft is kept.
                        if (!mEditModel) {
                            ArticleDBUtil.deleteDraft(groupId);
                        }
                        // This local shadows the activity's groupId: it takes the result's group
                        // id, or else its circle id. The group lookup below still uses the
                        // activity's field.
                        String groupId = "";
                        if (StringUtil.isNotEmpty(articleBean.getGroupId())) {
                            groupId = articleBean.getGroupId();
                        } else if (StringUtil.isNotEmpty(articleBean.getCircleId())) {
                            groupId = articleBean.getCircleId();
                        }
                        if (StringUtil.isNotEmpty(groupId)) {
                            articleBean.setGroupId(groupId);
                            GroupBean groupBeanTMP = mGroupDao.findBasicById(ActivityCreateArticle.this.groupId);
                            // The success event and the detail screen follow only if the launch
                            // group is found locally with a name; otherwise the screen stays open
                            // after the loading dialog closes. !mEditModel is passed on and is
                            // true for a new post.
                            if (groupBeanTMP != null && StringUtil.isNotEmpty(groupBeanTMP.getName())) {
                                Event<String> event = new Event<>(ArticleEvent.ARTICLE_PUBLISH_SUCCESS);
                                event.data = articleBean.getArticleId();
                                RxBus.getDefault().post(event);
                                ActivityArticleDetail.startActivity(ActivityCreateArticle.this, articleBean.getGroupId(),
                                        articleBean.getArticleId(), followerId, groupBeanTMP.getName(), !mEditModel);
                                finishNoAnim();
                            }
                        }
                    }
                    super.onSuccess(result);
                }

                @Override
                public void onFailure(int code, String result) {
                    super.onFailure(code, result);
                    ActivityCreateArticle.this.dialog.dismiss();
                    ToastUtil.showMessage(result);
                    // The failure report carries the server code, the message and the request
                    // fields from buildParams.
                    String msg = String.format("article publish failed, code=%s, message=%s, params=%s", code, result, buildParams(articleBean));
                    BuglyUtils.postCatchedException(new Exception(msg));
                }
            });
        }
    }

    /**
     * Builds a bracketed one-line list of the fields sent when publishing, for the crash report;
     * for example, a bean with group g1 and no password starts "[circleId: g1, password: , pic: ".
     */
    private String buildParams(ArticleBean articleBean) {
        String circleId = "circleId: " + articleBean.getGroupId();
        // the read password is masked so it never reaches the crash report
        String paramsColm = ", password: " + (StringUtil.isEmpty(articleBean.getReadPassword()) ? "" : "******");
        String pic = ", pic: " + articleBean.getPic();
        String price = ", price: " + articleBean.getPrice();
        String redAuth = ", redAuth: " + articleBean.getRedAuth();
        String redVipData = ", redVipData: " + articleBean.getRedVipData();
        String seeState = ", seeState: " + articleBean.getSeeState();
        String source = ", source: " + articleBean.getSource();
        String sourceType = ", sourceType: " + articleBean.getSourceType();
        String title = ", title: " + articleBean.getTitle();
        String specialIds = ", specialIds: " + articleBean.getSpecialIds();
        String type = ", type: " + articleBean.getType();
        String contents = ", contents: " + articleBean.getContents();
        String content = ", content: " + articleBean.getContent();
        return "[" + circleId + paramsColm + pic + price + redAuth + redVipData + seeState + source + sourceType + title + specialIds + type + contents + content + "]";
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        // Keeps a reference to the editor as soon as it attaches, and tells it whether to show
        // only the content area, along with the current head image.
        if (fragment instanceof EditorFragmentAbstract) {
            mEditorFragment = (EditorFragmentAbstract) fragment;
            if (mEditorFragment instanceof EditorFragment) {
                ((EditorFragment) mEditorFragment).setOnlyShowContent(isNeedPostPretreatmentData, articleBean.getPic());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A visible image-settings dialog is closed first; only when there is none does back leave
        // the screen.
        Fragment fragment = getFragmentManager().findFragmentByTag("image-settings");
        if (fragment != null && fragment.isVisible()) {
            ((ImageSettingsDialogFragment) fragment).dismissFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTrackableEvent(EditorFragmentAbstract.TrackableEvent event) {
        AppLog.d(AppLog.T.EDITOR, "Trackable event: " + event);
    }

    /**
     * Returns an empty header for any url.
     */
    @Override
    public String onAuthHeaderRequested(String url) {
        return "";
    }

    @Override
    public void onVideoPressInfoRequested(String videoId) {
    }


    @Override
    public void showProgress(String text) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showMsg(String msg) {

    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return null;
    }


    /**
     * Limits the gallery selection so the post stays within 100 images, counted as src values in
     * the current HTML. Empty content or no images allows 9, and 100 or more shows a toast.
     * Otherwise the allowance is 100 minus the count when that is at most 9, or else 9. Example:
     * 95 images allow 5, and 40 images allow 9.
     */
    @Override
    public void onAddMediaClicked() {
        try {

            String content = mEditorFragment.getContent().toString();
            if (StringUtil.isNotEmpty(content)) {
                ArrayList<String> subSrcValue = StringUtil.subSrcValue(content);
                if (ListUtil.isEmpty(subSrcValue)) {
                    selectPhoto(9);
                } else if (subSrcValue.size() >= PICTURE_MAX_SIZE) {
                    ToastUtil.showMessage(getString(R.string.str_max_photo));
                } else {
                    selectPhoto((ListUtil.isNotEmpty(subSrcValue) && 100 - subSrcValue.size() <= 9) ? (100 - subSrcValue.size()) : 9);
                }
            } else {
                selectPhoto(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaDropped(ArrayList<Uri> mediaUris) {
    }

    @Override
    public void onMediaRetryClicked(String mediaId) {
        mFailedUploads.containsKey(mediaId);
    }

    @Override
    public void onMediaUploadCancelClicked(String mediaId, boolean deleteMedia) {
    }

    @Override
    public void onRequestDragAndDropPermissions(DragEvent dragEvent) {
    }

    @Override
    public void saveMediaFile(MediaFile mediaFile) {

    }

    @Override
    public void onEditorFragmentInitialized() {
        // Wires this activity in as the permission and head image listener, sets the maximum image
        // width to 600, the placeholders and debug off, then fills the editor; none of it runs if
        // the fragment is not an EditorFragment.
        if (mEditorFragment instanceof EditorFragment) {
            ((EditorFragment) mEditorFragment).setPostReadingPermission(this);
            ((EditorFragment) mEditorFragment).setHeadImageListener(this);

            mEditorFragment.setFeaturedImageSupported(true);
            mEditorFragment.setBlogSettingMaxImageWidth("600");
            mEditorFragment.setContentPlaceholder(contentHint);
            mEditorFragment.setTitlePlaceholder(getString(R.string.editor_post_title_placeholder));
            mEditorFragment.setDebugModeEnabled(false);
            ((EditorFragment) mEditorFragment).setWebViewErrorListener(new EditorWebViewAbstract.ErrorListener() {
                @Override
                public void onJavaScriptError(String context, int errorCode, String description) {
                }

                @Override
                public void onJavaScriptAlert(String url, String message) {
                }
            });
            // A new post shows whatever onCreate restored, from a draft or from the pretreatment
            // content; empty values leave the placeholders showing.
            if (StringUtil.isEmpty(articleBean.getArticleId())) {
                if (StringUtil.isNotEmpty(articleBean.getTitle())) {
                    mEditorFragment.setTitle(articleBean.getTitle());
                }
                if (StringUtil.isNotEmpty(articleBean.getContent())) {
                    mEditorFragment.setContent(articleBean.getContent());
                }
            } else if (!StringUtil.isEmpty(articleBean.getArticleId())) {
                // From here on, mEditModel stops publish success and the discard button from
                // deleting the group's draft.
                mEditModel = true;
                // Without a network the article can't be fetched, so a dialog closes the editor
                // instead.
                if (!NetworkUtil.isNetworkValidate(getBaseContext())) {
                    noNetworkConfirm("您的网络已断开，请连接网络后编辑");
                    return;
                }
                LoadingDialog mDialog = new LoadingDialog(this);

                // Both outcomes dismiss the loading dialog shown after the request is started.
                ArticleActionUtils.getInstance().getArticleDetail(articleBean.getGroupId(), articleBean.getArticleId(), new ResponseObserver<Result<ArticleBean>>() {
                    @Override
                    public void onFailure(int code, String result) {
                        super.onFailure(code, result);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Result<ArticleBean> articleBeanResult) {
                        mDialog.dismiss();
                        // The fetched bean replaces the launch bean; its circle id becomes the
                        // group id, and its picture becomes the baseline for change detection.
                        articleBean = articleBeanResult.data;
                        oldPic = articleBean.getPic();
                        articleBean.setGroupId(articleBean.getCircleId());
                        EditorFragment editorFragment = (EditorFragment) mEditorFragment;
                        editorFragment.setContent(articleBean.getContent());
                        editorFragment.setTitle(articleBean.getTitle());
                        editorFragment.onDomLoaded();
                        super.onSuccess(articleBeanResult);
                        // For redAuth -200 together with source 1, a single-button dialog is
                        // shown, and dismissing it in any way closes the editor.
                        if (articleBean.getRedAuth() == -200 && articleBean.getSource() == 1) {
                            ConfirmDialog dialog = new ConfirmDialog(ActivityCreateArticle.this);
                            dialog.setSingleButtonListener(new ConfirmDialog.OnConfirmDialogClickListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog, View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                mDialog.show();
            }
        }
    }


    @Override
    public void onSettingsClicked() {
    }

    @Override
    public void onClickAddHeadImage(ValueCallback<Uri> callback) {
        // The JSDoAndroid helper is created on first use and shared by both head image callbacks;
        // the chosen image is cropped with 16 and 9 as aspect arguments.
        if (jsDoAndroid == null) jsDoAndroid = new JSDoAndroid(this);
        jsDoAndroid.doUploadPhotoCrop(callback, 16, 9, false);
    }

    @Override
    public void onClickAddHeadImages(ValueCallback<Uri[]> callback) {
        if (jsDoAndroid == null) jsDoAndroid = new JSDoAndroid(this);
        jsDoAndroid.doUploadPhotosCrop(callback, 16, 9, false);
    }

    @Override
    public void onFeaturedImageChanged(long mediaId) {

    }


    /**
     * Accepts only a non-empty path to an existing file; anything else leaves the current head
     * image unchanged.
     */
    public void setHeadImagePath(String filePath) {
        if (StringUtil.isNotEmpty(filePath) && FileUtil.isFileExists(filePath)) {
            articleBean.setPic(filePath);
        }
    }

    /**
     * Offers camera or gallery: the camera uses selector type 4, and the gallery uses type 2 with
     * at most size images. Both report to mHandlerCallBack, which passes the result to
     * onCallSuccess.
     */
    private void selectPhoto(int size) {
        Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View view = View.inflate(this, R.layout.dialog_upload_photo, null);
        view.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openCamera(ActivityCreateArticle.this, 4, mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        view.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageSelectorHelper.getInstance().openMultiGallery(ActivityCreateArticle.this, 2, size, mHandlerCallBack);
                dg.dismissNoAnim();
            }
        });
        dg.setView(view);
        dg.show();
    }

    /**
     * Before opening the settings screen, refreshes the try-read text from the current editor
     * content, or clears it if reading the editor throws. The finally block opens the settings
     * screen even after such a failure, but only when a group id is set and the group's auth
     * record is found locally; the result returns under request code 3664.
     */
    @Override
    public void OnClickPostReadingPermissions() {
        if (articleBean != null) {
            try {
                String content = mEditorFragment.getContent().toString();
                if (StringUtil.isNotEmpty(content)) {
                    articleBean.setContents(getTryRead(content, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
                articleBean.setContents("");
            } finally {
                if (StringUtil.isNotEmpty(groupId)) {
                    GroupAuthBean authById = mGroupDao.findAuthById(groupId);
                    if (authById != null) {
                        ActivityArticleSetting.startActivityForResult(ActivityCreateArticle.this, authById.getArticlePcAuth(), 3664, userType, articleBean);
                    }
                }
            }
        }
    }

    /**
     * Accepts only results of the gallery (2) and camera (4) selector types. If the first photo
     * has a blank path, the whole batch is rejected with a toast. Otherwise each photo with a
     * non-empty path is inserted into the editor as an image, with its media id taken from the
     * current time in milliseconds.
     */
    private void onCallSuccess(int type, final List<PhotoInfo> photoInfoList) {
        if (type == 2 || type == 4) {
            if (photoInfoList != null && photoInfoList.size() > 0) {
                try {
                    if (StringUtil.isBlank(photoInfoList.get(0).getPhotoPath())) {
                        ToastUtil.showMessage("选择图片失败");
                        return;
                    }
                    if (photoInfoList != null && photoInfoList.size() > 0) {
                        for (PhotoInfo photoInfo : photoInfoList) {
                            String photoPath = photoInfo.getPhotoPath();
                            if (StringUtil.isNotEmpty(photoPath)) {
                                MediaFile mf = new MediaFile();
                                mf.setMediaId(String.valueOf(System.currentTimeMillis()));
                                mf.setVideo(false);
                                mf.setFilePath(photoPath);
                                ((EditorFragment) mEditorFragment).loadImage(mf);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so a pending selector result does not keep a closed activity
     * reachable; results that arrive once the activity is finishing or collected are dropped, and
     * failures are ignored.
     */
    private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<ActivityCreateArticle> act;

        private HandlerCallBack(ActivityCreateArticle activity) {
            act = new WeakReference<ActivityCreateArticle>(activity);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (act == null) {
                return;
            }
            ActivityCreateArticle activity = act.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onCallSuccess(reqeustCode, resultList);
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // When jugeDraftDialog opens the draft dialog, the back key is consumed and the screen
            // stays open; otherwise default key handling continues.
            if (keyCode == KeyEvent.KEYCODE_BACK && mEditorFragment instanceof EditorFragment) {
                if (jugeDraftDialog()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存到草稿对话框
     */
    private void showSaveDraftDialog() { //保存是否到草稿箱弹
        // Save: pretreatment mode only sets the result with the current content, without closing.
        // An existing article is republished through saveArticle. A new post is written to the
        // draft table, and the screen then closes.
        DialogArticleDraft.SaveDraft saveDraft = new DialogArticleDraft.SaveDraft() {
            @Override
            public void saveDraft() {
                try {
                    if (isNeedPostPretreatmentData) {
                        Intent intent = new Intent();
                        String str;
                        if (!isNeedPostPretreatmentData) {
                            str = mEditorFragment.getTitle().toString().trim();
                            intent.putExtra("title", str);
                        }
                        String content = mEditorFragment.getContent().toString();
                        intent.putExtra(INTENT_HTML_CONTENT_KEY, content);
                        setResult(RESULT_OK, intent);
                    } else {
                        if (StringUtil.isNotEmpty(articleBean.getArticleId())) {//返回编辑
                            // Republishing runs the same validation as the right button, so a
                            // failed check leaves the screen open.
                            saveArticle();
                        } else {//返回草稿
                            articleBean.setTitle(mEditorFragment.getTitle().toString().trim());
                            articleBean.setContent(mEditorFragment.getContent().toString().trim());
                            // The try-read text and head image already in articleBean are stored
                            // with the draft as well.
                            saveDraftDB();
                            finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {
                // Discarding removes the stored draft for this group, unless editing an existing
                // article, and closes the screen.
                if (!mEditModel) {
                    ArticleDBUtil.deleteDraft(articleBean.getGroupId());
                }
                finish();
            }
        };
        //保存草稿
        DialogArticleDraft articleDraftDialog = new DialogArticleDraft();
        // When editing an existing article, the dialog shows the cancel-edit warning in place of
        // its default message.
        if (StringUtil.isNotEmpty(articleBean.getArticleId())) {//如果是修改只能退出
            articleDraftDialog.setMessage(getResources().getString(R.string.warn_cancel_edit));
        }
        articleDraftDialog.setSaveDraft(saveDraft);
        articleDraftDialog.show(getFragmentManager(), DialogArticleDraft.class.getSimpleName());
    }


    /**
     * Draft loaded in onCreate for the launch group, or null if none was stored.
     */
    private ArticleDraftBean articleDraftBean;

    /**
     * Upserts the draft of the bean's group: a new row is saved when none exists, and otherwise
     * the existing row is updated by group id. The group id falls back to the circle id, and the
     * current user is recorded as creator.
     */
    private void saveDraftDB() {
        if (articleBean != null) {
            ArticleDraftBean tArticleBean = ArticleDBUtil.getDraft(articleBean.getGroupId());
            boolean isSave = false;
            if (tArticleBean == null) {
                isSave = true;
                tArticleBean = new ArticleDraftBean();
            }
            tArticleBean.setCreateUserId(UserUtil.getUser().getUserid());
            if (!StringUtil.isEmpty(articleBean.getGroupId())) {
                tArticleBean.setGroupId(articleBean.getGroupId());
            } else {
                tArticleBean.setGroupId(articleBean.getCircleId());
            }
            tArticleBean.setContents(articleBean.getContents());
            tArticleBean.setContent(articleBean.getContent());
            tArticleBean.setHeadImagePath(articleBean.getPic());
            tArticleBean.setTitle(articleBean.getTitle());
            if (isSave) {
                App.getAppLike().getDB().save(tArticleBean);
            } else {
                ArticleDBUtil.updateArticle(tArticleBean, tArticleBean.getGroupId());
            }
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before closing, for each finish() call in this class.
        Utils.hideSoftInput(this);
        super.finish();
    }

    /**
     * True when editing an existing article.
     */
    private boolean mEditModel = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are handled. 7854 copies try-read text, permissions, price,
        // password, VIP data and see state onto the bean; 4637 closes the editor; 3664 comes from
        // the settings screen and replaces articleBean with the returned parcel.
        if (Activity.RESULT_OK == resultCode) {
            if (7854 == requestCode) {
                ArticlePermissionsBean articlePermissionsBean = (ArticlePermissionsBean) intent.getSerializableExtra("keyPermission");
                if (articlePermissionsBean != null) {
                    articleBean.setContents(articlePermissionsBean.getTryReadContent());
                    articleBean.setRedAuth(articlePermissionsBean.getPermissions());
                    articleBean.setPrice(articlePermissionsBean.getPayMoney());
                    articleBean.setReadPassword(articlePermissionsBean.getPassword());
                    articleBean.setRedVipData(articlePermissionsBean.getVipDataList());
                    articleBean.setSeeState(articlePermissionsBean.getSeeState());
                }
            } else if (4637 == requestCode) {
                finish();
            } else if (3664 == requestCode) {//文章设置返回
                articleBean = (ArticleBean) intent.getParcelableExtra("ArticleBean");
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Strips HTML from source and keeps the first 300 characters; with keepLineBreaks false, each
     * newline then becomes <br />, so the result can exceed 300 characters. Example: 500
     * characters of plain text give the first 300. An empty source gives an empty string, and
     * every caller here passes false.
     */
    private String getTryRead(String source, boolean keepLineBreaks) {
        String tryRead = "";
        if (StringUtil.isNotEmpty(source)) {
            tryRead = HtmlUtil.removeHtml(source, keepLineBreaks);
            if (tryRead.length() > 0) {
                tryRead = tryRead.length() > 300 ? tryRead.substring(0, 300) : tryRead;
            }
            if (!keepLineBreaks) {
                tryRead = tryRead.replace("\n", "<br />");
            }
        }
        return tryRead;
    }

    /**
     * Callback for pretreatment mode: returns the processed title and content to the launching
     * screen with RESULT_OK and closes; outside that mode it does nothing.
     */
    class PostPublishIm implements ArticleActionUtils.PostPublishInterface {

        @Override
        public void getPostPretreatmentData(ArticleBean bean) {
            if (isNeedPostPretreatmentData) {
                Intent intent = new Intent();
                intent.putExtra("title", bean.getTitle());
                intent.putExtra(INTENT_HTML_CONTENT_KEY, bean.getContent());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}

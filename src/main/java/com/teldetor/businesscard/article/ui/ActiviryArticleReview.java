/*
 * Shows a read-only preview of an article passed in the launching intent, rendering its HTML body
 * in a WebView, and publishes it when the right action bar button is tapped.
 * startActivityForResult packs the article and follower id under the keys that initData reads
 * back. onCreate must call initView before initData, because initData wires listeners onto those
 * views. The publish callbacks update the shared publishSuccess flag and articleBean, and finish
 * turns the flag into the result code returned to the caller. On success the article may be
 * offered for sharing in its group, that group's draft is removed and a publish event is posted on
 * RxBus.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teldetor.base.HtmlUtil;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.article.utils.ArticleActionUtils;
import com.teldetor.businesscard.article.utils.ArticleDBUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.http.observer.DialogObserver;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.dialog.DialogArticleShare;
import com.teldetor.mobilecard.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 文章预览界面
 */
public class ActiviryArticleReview extends SimpleActivity implements BaseView {
    /**
     * Request code the caller sees in onActivityResult; finish also reuses this same number as the
     * result code after a successful publish.
     */
    public static final int REQUEST_CODE = 4637;
    private ArticleBean articleBean;
    private TextView mLiveTitle;
    private TextView mLiveTime;
    private WebView mWebViewContent;
    private CommonActionBar mActionBar;
    private String followerId;
    private LoadingDialog loadingDialog;
    private GroupDao mGroupDao;
    /**
     * Set only by the publish callbacks: true after a response that carries data, false again on
     * failure; read in finish.
     */
    private boolean publishSuccess = false;

    /**
     * The extra keys here must match the ones initData reads; the article is read back with
     * getParcelableExtra, so it travels as a Parcelable.
     */
    public static void startActivityForResult(ArticleBean articleBean, Activity activity, String followerId) {
        Intent intent = new Intent(activity, ActiviryArticleReview.class);
        intent.putExtra("ArticleBean", articleBean);
        intent.putExtra("extra_follower", followerId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_review);
        // Created before initData so the publish callback can look the article's group up locally.
        this.mGroupDao = new GroupDaoImpl();
        initView();
        initData();
    }

    private void initView() {
        mActionBar = findViewById(com.teldetor.base.R.id.action_bar);
        mLiveTitle = findViewById(R.id.live_title);
        mLiveTime = findViewById(R.id.live_time);
        mWebViewContent = findViewById(R.id.webView_content);
    }

    private void initData() {
        loadingDialog = new LoadingDialog(this);

        // File access is on while access from file URLs to other origins stays off, which lets the
        // page use asset files relative to the android_asset base URL set below.
        WebSettings webSettings = mWebViewContent.getSettings();
        // 使支持 file://
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 单一列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持js
        webSettings.setJavaScriptEnabled(true);

        // The back button only closes the screen; finish still applies the publish result on the
        // way out.
        mActionBar.setOnClickListener(R.id.left_button, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mActionBar.setTitle(getString(R.string.article_preview));
        mActionBar.setButton(R.id.right_button, getString(R.string.article_publish));

        Intent intent = getIntent();
        if (intent != null) {
            articleBean = intent.getParcelableExtra("ArticleBean");
            followerId = intent.getStringExtra("extra_follower");

            // Without an article nothing is rendered and the publish button never gets a listener,
            // so tapping it does nothing.
            if (articleBean != null) {
                mLiveTitle.setText(articleBean.getTitle());
                // Creation time is shown as hour:minute then month-day, e.g. 14:05 03-21.
                mLiveTime.setText(DateUtil.formatLongToDate(Long.valueOf(articleBean.getCreateTime()), "HH:mm MM-dd"));

                // The stored body goes through HtmlUtil before display instead of being loaded as
                // is.
                String content = HtmlUtil.actionHtmlForArticle(articleBean.getContent(), getBaseContext());

                // The asset base URL lets relative paths in the HTML resolve against the app's
                // assets folder; no history URL is kept.
                mWebViewContent.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);

                // 文章中的链接交给OutWeb打开
                mWebViewContent.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true stops the WebView from navigating itself, so the preview
                        // stays loaded while the link opens through OutWeb.
                        OutWeb.start(getBaseContext(), url);
                        return true;
                    }
                });

                mActionBar.setOnClickListener(R.id.right_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Title checks run before any network call: an empty title shows the
                        // placeholder hint, and a title longer than 64 characters (e.g. 70) is
                        // rejected, while exactly 64 passes.
                        if (StringUtil.isEmpty(articleBean.getTitle())) {
                            ToastUtil.showMessage(getString(R.string.editor_post_title_placeholder));
                            return;
                        }

                        if (articleBean.getTitle().length() > 64) {
                            ToastUtil.showMessage(getString(R.string.str_title_error));
                            return;
                        }

                        // This dialog is dismissed in both callbacks; the DialogObserver is given
                        // its own message as well.
                        loadingDialog.show("文章发布中...");

                        ArticleActionUtils.getInstance()
                                .publishPost(articleBean, ActiviryArticleReview.this, new DialogObserver<Result<ArticleBean>>(ActiviryArticleReview.this, "发布中...") {
                                    @Override
                                    public void onSuccess(Result<ArticleBean> result) {
                                        loadingDialog.dismiss();
                                        // A response without data only dismisses the dialog and
                                        // leaves publishSuccess, the result and the stored article
                                        // unchanged.
                                        if (result != null && result.data != null) {
                                            publishSuccess = true;
                                            // The server's copy replaces the local article so
                                            // later steps use its ids; the creator id is then
                                            // filled in from the current user.
                                            articleBean = result.data;
                                            articleBean.setCtUserId(UserUtil.getUser().getUserid());
                                            // The group id is preferred and the circle id is the
                                            // fallback; e.g. an empty group id with circle id c7
                                            // gives c7, which is written back so deleteDraft below
                                            // uses it.
                                            String groupId = "";
                                            if (StringUtil.isNotEmpty(articleBean.getGroupId())){
                                                groupId = articleBean.getGroupId();
                                            }else if(StringUtil.isNotEmpty(articleBean.getCircleId())){
                                                groupId = articleBean.getCircleId();
                                            }
                                            if (StringUtil.isNotEmpty(groupId)) {
                                                //找到所在群组时弹出文章分享弹出框
                                                articleBean.setGroupId(groupId);
                                                // The share dialog appears only if the group is
                                                // stored locally and has a name, but the draft is
                                                // deleted in either case.
                                                GroupBean groupBean = mGroupDao.findBasicById(groupId);
                                                if (groupBean != null && StringUtil.isNotEmpty(groupBean.getName())) {
                                                    DialogArticleShare.newInstance(articleBean, followerId, groupBean.getName()).showAllowingStateLoss(getSupportFragmentManager(), null);//文章分享
                                                }
                                                ArticleDBUtil.deleteDraft(articleBean.getGroupId());
                                            }
                                            // Other screens learn of the publish through this
                                            // event; RESULT_OK set here is later replaced by
                                            // REQUEST_CODE in finish.
                                            RxBus.getDefault().post(new Event<>(ArticleEvent.ARTICLE_PUBLISH_SUCCESS));
                                            setResult(Activity.RESULT_OK);
                                        }
                                        // The superclass handler runs last, after both the data
                                        // and the no-data cases.
                                        super.onSuccess(result);
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        super.onFailure(code, msg);
                                        // A failure after an earlier success clears the flag, so
                                        // finish then leaves the result untouched.
                                        publishSuccess = false;
                                        loadingDialog.dismiss();
                                        ToastUtil.showMessage(msg);
                                    }
                                });
                    }
                });

            }
        }
    }

    @Override
    public void finish() {
        // Replaces whatever result was set, including RESULT_OK from a publish, with REQUEST_CODE
        // (4637) when the last publish succeeded; otherwise the existing result is kept.
        if (publishSuccess) {
            setResult(REQUEST_CODE);
        }
        super.finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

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

}

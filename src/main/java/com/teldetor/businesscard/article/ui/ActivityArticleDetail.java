/*
 * Shows one group article in a WebView and controls who can read it, plus sharing, editing and
 * deleting it. onCreate binds the views, then initData reads the group and article ids from the
 * launching intent, shows any cached group profile, and asks the network for both the group
 * profile and the article. The article response goes to setDataForView, which either shows the
 * full content or shows the pay, password, VIP or join panel picked by the article's read-auth
 * value. Unlock actions run through ArticleReadAuthPresenterImpl and JoinGroupHelper, and their
 * results come back as checkPassword calls or RxBus events that fetch the article again. The state
 * these paths share is held in articleBean, mCircleBean and readingWay, and group-dependent code
 * checks mCircleBean for null because the profile can arrive after the article.
 */
package com.teldetor.businesscard.article.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.MapResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.ObjectUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.listview.ScrollableListView;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.article.presenter.impl.ArticleReadAuthPresenterImpl;
import com.teldetor.businesscard.article.provider.impl.ArticleProviderImpl;
import com.teldetor.businesscard.article.ui.adapter.ArticleListAdapter;
import com.teldetor.businesscard.article.utils.ArticleActionUtils;
import com.teldetor.businesscard.article.utils.ArticleTools;
import com.teldetor.businesscard.article.utils.ArticleTrack;
import com.teldetor.businesscard.article.view.ArticleRedAuthView;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.main.utils.JoinGroupHelper;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.MenuDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public class ActivityArticleDetail extends BaseActivity implements View.OnClickListener, ArticleRedAuthView, GroupProfileView {

    /**
     * Intent extra key for the article id; read back in initData and sent again when a related
     * article opens another instance of this screen.
     */
    public static final String KEY_NEWS_ID = "keyNewsId";
    /**
     * Upper bound on related articles in the bottom list; the success handler of the list request
     * removes entries from index MAX onward.
     */
    private static final int MAX = 3;


    private ImageView image_back;
    private ImageView image_share;
    private TextView text_permission, text_group_name;
    private ScrollableListView srcollListContent;
    private RelativeLayout relayout_article_lock;
    private Button btn_article_pay, btn_password_sure;
    private Button btn_article_pay_one;//开通单篇阅读权限按钮
    private Button btn_article_vip;
    private Button btn_add_group;
    private RelativeLayout relay_password;
    private LinearLayout linear_vip_memenber;
    private RelativeLayout relay_bottom;
    /**
     * Bound by ButterKnife, not by initView; it is the share panel shown only after a freshly
     * created article loads, and viewOnClick hides it again.
     */
    @BindView(R.id.relayout_article_share_area)
    RelativeLayout articleShareArea;
    private NestedScrollView scroll_global;

    private EditText edit_article_password;
    private ImageView image_pay_mark;
    /**
     * Replaced by each successful detail fetch and by a correct password check; many click
     * handlers dereference it, so they assume the article has loaded.
     */
    private ArticleBean articleBean;
    private RelativeLayout linear_center;
    private GYImageView image_group_head;
    private String newsId;//新闻Id
    private static String READING_WAY_VIP = "reading_way_vip";//vip阅读权限
    private static String READING_WAY_SINGLE_BAY = "reading_way_single_bay";//单篇文章付费阅读权限
    /**
     * Compared only against READING_WAY_VIP when a payment result event arrives, to decide whether
     * the user should also be marked as a group member.
     */
    private String readingWay = "";//标记没有权限时，用户使用的什么阅读权限想要得到文章内容
    private ArticleReadAuthPresenterImpl mArticleReadAuthPresenter;

    private MenuDialog mMenu;

    /**
     * Group (circle) id from the intent; it is used for the profile request, the detail request
     * and every navigation to group screens.
     */
    private String groupId;
    private GroupDao mGroupDao;
    /**
     * Group profile, set from the local GroupDao cache first and then overwritten by each remote
     * success; it is null until one of them supplies it.
     */
    private GroupProfileBean mCircleBean;

    /**
     * Prepared asynchronously after a freshly created article loads; the share buttons in
     * viewOnClick check it for null because a tap can arrive before it is ready.
     */
    private ShareNewUIUtil shareNewUIUtil;
    private boolean fromCreate;//是否是创建成功之后的详情跳转
    private String circleName;

    private ImageView image_invite;//邀请好友的按钮
    /**
     * Filled only when the invite-entry request reports isDisplay as true, and used as the URL for
     * OutWeb when the invite icon is tapped.
     */
    private String mRedirectUrl;//如果按钮展示，跳转的H5页面地址
    private JoinGroupHelper mJoinGroupHelper;
    private LinearLayout relay_article_more, linear_article_more;
    private ImageView image_jiantou_right;
    private ArticleListAdapter articleListAdapter;

    private GYImageView mImageHeader;
    private TextView mTextTitle;
    private TextView mTextName;
    private RelativeLayout mRelayAuthorGroup;
    private WebView mWebViewContent;
    private TextView mTextTime;
    private GroupSealView mLayoutGroupSeal;

    /**
     * Follower id from the intent, passed through unchanged to join, share, edit and navigation
     * calls.
     */
    private String followerId;

    /**
     * 启动默认页面
     */
    public static void startActivity(Context context, String groupId, String id, String followerId,
                                     String circleName, boolean fromCreate) {
        // Full launch variant; fromCreate and circleName make initData show the share panel once
        // the article loads.
        Intent intent = new Intent(context, ActivityArticleDetail.class);
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra(KEY_NEWS_ID, id);
        intent.putExtra("extra_follower", followerId);
        intent.putExtra("fromCreate", fromCreate);
        intent.putExtra("circleName", circleName);
        context.startActivity(intent);
    }

    /**
     * 启动默认页面
     */
    public static void startActivity(Context context, String groupId, String id, String followerId) {
        // Short launch variant without circleName or fromCreate, so initData reads fromCreate as
        // false and the share panel stays hidden; related-article taps use this one.
        Intent intent = new Intent(context, ActivityArticleDetail.class);
        intent.putExtra("extra_circle_id", groupId);
        intent.putExtra(KEY_NEWS_ID, id);
        intent.putExtra("extra_follower", followerId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must bind the views before initData configures them, and the
        // group presenter must exist before initData calls requestRemoteData. The read-auth
        // presenter is created last, which works because its methods run only from clicks after
        // the views are on screen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        mGroupDao = new GroupDaoImpl();
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        mGroupProfilePresenter.bindView(this);
        mJoinGroupHelper = new JoinGroupHelper(this);
        initView();
        initData();
        addRxBus();
        mArticleReadAuthPresenter = new ArticleReadAuthPresenterImpl(this);
        mArticleReadAuthPresenter.bindView(this);
    }

    private GroupProfilePresenter mGroupProfilePresenter;


    private void initData() {
        // JavaScript is turned on because onPageFinished injects a script, and file URLs may not
        // reach other origins or files.
        WebSettings webSettings = mWebViewContent.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            circleName = intent.getStringExtra("circleName");
            fromCreate = intent.getBooleanExtra("fromCreate", false);

            groupId = intent.getStringExtra("extra_circle_id");
            newsId = intent.getStringExtra(KEY_NEWS_ID);
            followerId = intent.getStringExtra("extra_follower");
            // Both branches request the remote profile. A cached profile is also drawn at once and
            // starts the invite check, while a cache miss waits for onRequestGroupSuccess to do
            // that.
            if (StringUtil.isNotEmpty(groupId)) {//先读取本地数据，再请求网络更新
                mCircleBean = mGroupDao.findGroupById(groupId);
                if (mCircleBean == null) {
                    mGroupProfilePresenter.requestRemoteData(groupId);
                } else {
                    mGroupProfilePresenter.requestRemoteData(groupId);
                    setGroupInfo();
                    showInviteIcon();
                }
            }
            // With no article id, the detail request, the group header click targets and the
            // related-list "more" entry are never set up.
            if (StringUtil.isNotEmpty(newsId)) {
                initArticleDetail();
                linear_center.setOnClickListener(this);
                relay_article_more.setOnClickListener(this);
                image_group_head.setRoundAsCircle(true);
            }
            image_invite.setOnClickListener(this);

            /*设置滚动监听*/
            scroll_global.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int dx, int dy, int oldx, int oldy) {
                    // The compact group header appears once the scroll offset passes the author
                    // block plus the title; for example, with heights of 120 and 80 pixels it
                    // shows at dy 200 or more. The name and logo are filled only while the header
                    // text is still empty, so later scrolling does not reload the image.
                    if (dy >= (mRelayAuthorGroup.getHeight() + mTextTitle.getHeight())) {
                        // Without a loaded profile that has a logo, the header stays hidden even
                        // past the threshold.
                        if (mCircleBean != null && StringUtil.isNotEmpty(mCircleBean.basic.logo)) {
                            if (StringUtil.isEmpty(text_group_name.getText().toString().trim())) {
                                if (StringUtil.isNotEmpty(mCircleBean.basic.getName())) {
                                    text_group_name.setText(mCircleBean.basic.getName());
                                }
                                image_group_head.setImage(mCircleBean.basic.logo);
                            }
                            linear_center.setVisibility(View.VISIBLE);
                        }
                    } else {
                        linear_center.setVisibility(View.GONE);
                    }
                }
            });
            image_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*动态菜单**/
                    showMenu(v);
                }
            });
            image_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Color 0 is fully transparent, so the page background shows through behind the article
        // HTML.
        mWebViewContent.setBackgroundColor(0);
        edit_article_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled and turned red only while the trimmed input is
                // non-empty; entering only spaces leaves it disabled.
                if (s.toString().trim().length() > 0) {
                    btn_password_sure.setBackgroundResource(R.drawable.btn_article_password_red);
                    btn_password_sure.setTextColor(getResources().getColor(com.teldetor.base.R.color.white));
                    btn_password_sure.setEnabled(true);
                } else {
                    btn_password_sure.setBackgroundResource(R.drawable.btn_border_sure);
                    btn_password_sure.setTextColor(getResources().getColor(R.color.contact_letter_idx_bg));
                    btn_password_sure.setEnabled(false);
                }

            }
        });
        mImageHeader.setPlaceholderImage(R.drawable.icon_group_default_round);
        mImageHeader.setRoundAsCircle(true);

        mWebViewContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, including each time setDataForView loads content
                // again, so the 10px body padding is applied every time.
                mWebViewContent.loadUrl("javascript:(function(){ document.body.style.padding = '10px'})();");
            }
        });
    }

    private void showMenu(View view) {
        // The menu is built only on the first tap and reused afterward, so hasEditAuth and the
        // article type are checked only then. A role or profile that changes later does not add or
        // remove the edit and delete items.
        if (mMenu == null) {
            mMenu = new MenuDialog(this);
            mMenu.addItem(getString(R.string.share), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtil.isNetworkValidate(ActivityArticleDetail.this)) {
                        ToastUtil.showMessage("请检查您的网络连接后重试..");
                        mMenu.dismiss();
                        return;
                    }
                    mMenu.dismiss();
                    shareArticle();
                }
            });
            // Articles of type 2 are the multi-image kind that onItemClick sends to
            // NewsListSpecial, and they get no edit or delete items even for users with edit
            // rights.
            if (hasEditAuth() && articleBean.getType() != 2) {
                mMenu.addItem("编辑", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMenu.dismiss();
                        // Passes the group role and the current title, content and cover so that
                        // the editor opens pre-filled; mCircleBean is non-null here because
                        // hasEditAuth returned true when the menu was built.
                        ActivityCreateArticle.startActivity(ActivityArticleDetail.this,
                                articleBean.getGroupId(),
                                followerId,
                                mCircleBean.basic.role,
                                articleBean.getArticleId(),
                                articleBean.getContent(),
                                articleBean.getTitle(),
                                articleBean.getPic());
                    }
                });
                mMenu.addItem("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtil.isNetworkValidate(ActivityArticleDetail.this)) {
                            ToastUtil.showMessage("请检查您的网络连接后重试..");
                            mMenu.dismiss();
                            return;
                        }
                        mMenu.dismiss();
                        ConfirmDialog confirmDialog = new ConfirmDialog(ActivityArticleDetail.this);
                        confirmDialog.setTitle(getString(R.string.str_prompted))
                                .setMessage(getString(R.string.str_delete_wen))
                                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View view) {
                                        dialog.dismiss();

                                        // 请求删除文章，成功后发通知并关闭页面
                                        ArticleActionUtils.getInstance().deleteArticle(articleBean.getArticleId(), articleBean.getType(), new ResponseObserver<JsonResult>() {

                                            @Override
                                            public void onSuccess(JsonResult data) {
                                                super.onSuccess(data);
                                                // Posts the deleted id before closing. registerEvent
                                                // listens for this same event, so any other open
                                                // detail screen showing this article id also closes
                                                // itself.
                                                RxBus.getDefault().post(new Event<>(ArticleEvent.ARTICLE_DELETE_SUCCESS, articleBean.getArticleId()));
                                                finishNoAnim();
                                            }

                                            @Override
                                            public void onFailure(int code, String message) {
                                                super.onFailure(code, message);
                                                ToastUtil.showMessage(message);
                                            }
                                        });

                                    }
                                }).show();
                    }
                });
            }
        }
        mMenu.showAsDropDown(view);
    }

    /**
     * Creators can always edit. Admins can edit only when the group's article-auth flag allows it,
     * and everyone else, or anyone while the profile has not loaded, cannot.
     */
    private boolean hasEditAuth() {
        if (mCircleBean == null) {
            return false;
        }
        if (GroupManager.isCreator(mCircleBean.basic.role)) {
            return true;
        }
        if (GroupManager.isAdmin(mCircleBean.basic.role)) {
            if (GroupManager.hasArticleAuth(mCircleBean.auth.articleAuth)) {
                return true;
            }
        }
        return false;
    }

    private void shareArticle() {
        if (articleBean != null) {
            // When the article has an author id, the author's name and head image are fetched
            // first, and the share sheet opens in onFinish after either success or failure.
            if (StringUtil.isNotEmpty(articleBean.getCtUserId())) {  //有发表者时先获取作者信息再分享
                new ContactsBriefHelper(this).requestBrief(articleBean.getCtUserId(), new ResponseObserver<Result<Map<String, UserBean>>>() {
                    String authorName = "";
                    String authorHeadImage = "";

                    @Override
                    public void onSuccess(Result<Map<String, UserBean>> data) {
                        super.onSuccess(data);
                        // If the brief map has no entry for the author, both fields keep their
                        // empty defaults, and onFinish then skips the share.
                        UserBean user = data.data.get(articleBean.getCtUserId());
                        if (user != null) {
                            authorName = user.getName();
                            authorHeadImage = user.getHeadimg();
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Clearing both fields to null makes the onFinish check fail, so a failed
                        // author lookup opens no share sheet.
                        authorName = null;
                        authorHeadImage = null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The sheet opens only when the group profile is loaded and both the
                        // author name and head image are non-empty; otherwise the tap does nothing
                        // visible.
                        if (mCircleBean != null && StringUtil.isNotEmpty(authorHeadImage) && StringUtil.isNotEmpty(authorName)) {
                            ShareNewUIUtil util = ShareUtil.shareArticle(ActivityArticleDetail.this, articleBean, authorName, followerId, mCircleBean.basic.getName(), mCircleBean.code, authorHeadImage);
                            util.setReporterVisible(true);
                            util.show();
                        }
                    }
                });
            } else {  //无发表者信息时直接分享
                // Without an author id the share sheet opens with an empty author name and head
                // image, but it still needs the group profile for the group name and code.
                if (mCircleBean != null) {
                    String headImage = "";
                    ShareNewUIUtil util = ShareUtil.shareArticle(ActivityArticleDetail.this, articleBean, "", followerId, mCircleBean.basic.getName(), mCircleBean.code, headImage);
                    util.setReporterVisible(true);
                    util.show();
                }
            }
        }
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean bean, boolean isFromCache) {
        // Each remote result replaces the cached profile and refreshes the header, member controls
        // and invite icon; the isFromCache flag is ignored.
        mCircleBean = bean;
        setGroupInfo();
        showInviteIcon();
    }

    @Override
    public void onRequestGroupFailure(int code, String descriptor, GroupProfileBean bean) {
        // Only failure code 16102 has handling: it shows the GroupSealView with the group name and
        // the server message. Its management button is visible only when the returned profile says
        // the user is the creator, and all other codes are ignored here.
        if (code == 16102) {
            boolean btnVisible = false;
            String circleName = "";
            if(bean != null && bean.basic != null){
                circleName = bean.basic.getName();
                if(GroupManager.isCreator(bean.basic.role)){
                    btnVisible = true;
                }
            }
            mLayoutGroupSeal.setTitle(circleName).setSealMsg(descriptor).setShowBtn(btnVisible).show();
        }
    }

    /**
     * 群头像右上角的邀请入口按钮是否展示
     */
    private void showInviteIcon() {
        // Dereferences mCircleBean, so it must be called only after the profile is set; both
        // callers set it just before calling.
        new GroupProviderImpl().getEnableShowSfCard("4", mCircleBean.getId(), "", newsId).bind(this).subscribe(new ResponseObserver<MapResult>() {
            @Override
            public void onSuccess(MapResult result) {
                if (result.getBoolean("isDisplay")) {
                    image_invite.setVisibility(View.VISIBLE);
                    mRedirectUrl = result.getString("redirectUrl");
                } else {
                    image_invite.setVisibility(View.GONE);
                }
                super.onSuccess(result);
            }
        });
    }

    /**
     * 在网络上请求文章数据
     */
    private void initArticleDetail() {
        // The loading dialog is closed in both callbacks; on success it closes only after the view
        // has been filled and the related-list request has started.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show("数据加载中....");
        ArticleActionUtils.getInstance().getArticleDetail(groupId, newsId, new ResponseObserver<Result<ArticleBean>>() {
            @Override
            public void onFailure(int code, String descriptor) {
                dialog.dismiss();
                if (code == 11992) {//文章已被删除，不能再继续查看显示删除文章页面
                    // The delete notice is added as a fragment with commitAllowingStateLoss, so it
                    // can still be committed if the response arrives after the activity state has
                    // been saved.
                    getSupportFragmentManager().beginTransaction().add(R.id.delete_container, ArticleDeleteFragment.newInstance(groupId, followerId)).commitAllowingStateLoss();
                }
                super.onFailure(code, descriptor);
            }

            @Override
            public void onSuccess(Result<ArticleBean> result) {
                // The response replaces articleBean completely, so any flag set locally before a
                // re-fetch, such as isPower in resetReadAuth, is overwritten by what the server
                // returns.
                articleBean = result.data;
                // The group id is copied onto the bean here because later delete, edit and share
                // calls read getGroupId from articleBean.
                articleBean.setGroupId(groupId);
                ArticleTrack.browse(articleBean);
                setDataForView(articleBean);

                // Runs only for the full launch variant with a non-empty circle name; the panel is
                // shown before the author lookup ends, so its buttons depend on the null check on
                // shareNewUIUtil.
                if (fromCreate && StringUtil.isNotEmpty(circleName)) {
                    //显示分享面板
                    articleShareArea.setVisibility(View.VISIBLE);
                    //如果是创建文章成功之后跳转过来的。则可以分享。默认需要显示分享面板
                    new ContactsBriefHelper(ActivityArticleDetail.this).requestBrief(articleBean.getCtUserId(), new ResponseObserver<Result<Map<String, UserBean>>>() {
                        String authorName = "";
                        String authorHeadImage = "";

                        @Override
                        public void onSuccess(Result<Map<String, UserBean>> data) {
                            super.onSuccess(data);
                            UserBean user = data.data.get(articleBean.getCtUserId());
                            if (user != null) {
                                authorName = user.getName();
                                authorHeadImage = user.getHeadimg();
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            // Only the name is cleared on failure; the share helper is still built
                            // in onFinish, with a null author name and the empty head image.
                            authorName = null;
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Passes the circle name from the intent and null for the group code,
                            // unlike shareArticle, which takes both from the loaded profile.
                            shareNewUIUtil = ShareUtil.shareArticle(ActivityArticleDetail.this, articleBean, authorName, followerId, circleName, null, authorHeadImage);
                        }
                    });

                }

                // Fetches a short list from the same circle. The current article is removed if
                // present, and the rest is cut to MAX. For example, 4 results that include this
                // article leave 3 after the removal and need no trimming, while 4 results without
                // it lose index 3.
                new ArticleProviderImpl().articleList("1", articleBean.getCircleId(), "5", 1, 4).bindThread().subscribe(new ResponseObserver<Result<List<ArticleListBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ArticleListBean>> result) {
                        if (ListUtil.isNotEmpty(result.data)) {
                            ArticleListBean element = null;
                            for (int i = 0; i < result.data.size(); i++) {
                                /*将相同的文章列表过滤掉*/
                                ArticleListBean tempArticle = result.data.get(i);
                                // Only the first entry with a matching id is removed; the loop
                                // stops at the match.
                                if (tempArticle.getId().equals(articleBean.getArticleId())) {
                                    element = tempArticle;
                                    break;
                                }
                            }
                            if (element != null) {
                                result.data.remove(element);
                            }

                            if (result.data.size() > MAX) {//最多只显示3篇文章
                                // Removes from the end backward so that the indices still to be
                                // removed do not shift.
                                for (int i = result.data.size() - 1; i >= MAX; i--) {
                                    result.data.remove(i);
                                }
                            }

                            if (ListUtil.isNotEmpty(result.data)) {
                                articleListAdapter = new ArticleListAdapter(ActivityArticleDetail.this, result.data, R.layout.item_article_list);
                                srcollListContent.setAdapter(articleListAdapter);
                                srcollListContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        ArticleListBean articleListBean1 = (ArticleListBean) parent.getAdapter().getItem(position);
                                        // Each item opens the screen for its type, and plain
                                        // articles use the list item's biz id as the group id of
                                        // the new detail screen.
                                        if (articleListBean1.getType() == 2) {//表示是多图文
                                            NewsListSpecial.startActivity(ActivityArticleDetail.this, groupId, articleListBean1.getId(), followerId);
                                        } else {
                                            ActivityArticleDetail.startActivity(ActivityArticleDetail.this, articleListBean1.getBizId(), articleListBean1.getId(), followerId);
                                        }
                                    }
                                });
                                // This visibility can conflict with setGroupInfo, which also
                                // toggles the same section by membership; whichever response
                                // arrives last decides.
                                linear_article_more.setVisibility(View.VISIBLE);
                            } else {
                                linear_article_more.setVisibility(View.GONE);
                            }
                        } else {
                            linear_article_more.setVisibility(View.GONE);
                        }

                        super.onSuccess(result);
                    }
                });

                super.onSuccess(result);
                dialog.dismiss();
            }
        });
    }

    /**
     * Requires a non-null mCircleBean. The logo is shown only when non-empty, and members get the
     * arrow and the more-articles section while non-members get the join button instead.
     */
    private void setGroupInfo() {
        mTextName.setText(mCircleBean.basic.getName());
        if (StringUtil.isNotEmpty(mCircleBean.basic.logo)) {
            mImageHeader.setImage(mCircleBean.basic.logo);
            mImageHeader.setVisibility(View.VISIBLE);
        }
        if (GroupManager.isMember(mCircleBean.basic.role)) {//是社群成员
            btn_add_group.setVisibility(View.GONE);
            image_jiantou_right.setVisibility(View.VISIBLE);
            linear_article_more.setVisibility(View.VISIBLE);
        } else {
            linear_article_more.setVisibility(View.GONE);
            btn_add_group.setVisibility(View.VISIBLE);
            image_jiantou_right.setVisibility(View.GONE);
        }
    }


    private void initView() {
        image_invite = (ImageView) findViewById(R.id.image_invite);
        image_jiantou_right = (ImageView) findViewById(R.id.image_jiantou_right);
        linear_article_more = (LinearLayout) findViewById(R.id.linear_article_more);
        srcollListContent = (ScrollableListView) findViewById(R.id.srcoll_list_content);
        relay_article_more = (LinearLayout) findViewById(R.id.relay_article_more);
        text_group_name = (TextView) findViewById(R.id.text_group_name);
        linear_center = (RelativeLayout) findViewById(R.id.linear_center);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_share = (ImageView) findViewById(R.id.image_share);
        image_group_head = (GYImageView) findViewById(R.id.image_group_head);
        scroll_global = (NestedScrollView) findViewById(R.id.scroll_global);
        relayout_article_lock = (RelativeLayout) findViewById(R.id.relayout_article_lock);
        btn_article_pay = (Button) findViewById(R.id.btn_article_pay);
        btn_password_sure = (Button) findViewById(R.id.btn_password_sure);
        btn_article_pay_one = (Button) findViewById(R.id.btn_article_pay_one);
        btn_article_pay.setOnClickListener(this);
        btn_password_sure.setOnClickListener(this);
        btn_article_pay_one.setOnClickListener(this);
        btn_article_vip = (Button) findViewById(R.id.btn_article_vip);
        btn_article_vip.setOnClickListener(this);
        edit_article_password = (EditText) findViewById(R.id.edit_article_password);

        relay_password = (RelativeLayout) findViewById(R.id.relay_password);
        linear_vip_memenber = (LinearLayout) findViewById(R.id.linear_vip_memenber);
        relay_bottom = (RelativeLayout) findViewById(R.id.relay_bottom);
        btn_add_group = (Button) findViewById(R.id.btn_add_group);
        btn_add_group.setOnClickListener(this);

        mTextTitle = (TextView) findViewById(R.id.text_title);
        mImageHeader = (GYImageView) findViewById(R.id.image_header);
        mImageHeader.setOnClickListener(this);
        mTextName = (TextView) findViewById(R.id.text_name);
        mTextName.setOnClickListener(this);
        mTextTime = (TextView) findViewById(R.id.text_time);
        mRelayAuthorGroup = (RelativeLayout) findViewById(R.id.relay_author_group);
        mRelayAuthorGroup.setOnClickListener(this);
        mWebViewContent = (WebView) findViewById(R.id.webView_content);
        text_permission = (TextView) findViewById(R.id.text_permission);
        image_pay_mark = (ImageView) findViewById(R.id.image_pay_mark);

        // The seal view's back button and its manage button are routed into this class's onClick
        // by view id.
        mLayoutGroupSeal = (GroupSealView) $(R.id.layout_group_seal);
        mLayoutGroupSeal.findViewById(R.id.left_button).setOnClickListener(this);
        mLayoutGroupSeal.findViewById(R.id.btn_seal_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_article_pay_one://单篇阅读权限开通
                getSingleArticle();
                break;
            case R.id.btn_password_sure://输入密码进行确认
                String password = edit_article_password.getText().toString();
                // A blank password returns early only while the article is loaded; otherwise the
                // untrimmed text goes to the presenter along with the current user id.
                if (StringUtil.isBlank(password.trim()) && articleBean != null) {
                    return;
                }
                mArticleReadAuthPresenter.getPasswordRead(articleBean, groupId, newsId, password, UserUtil.getId());
                break;
            case R.id.btn_article_vip://vip开通后点击直接请求得到全部文章
                readingWay = READING_WAY_VIP;
                // A member requests VIP access directly, while a non-member first goes through
                // joinByVip, which checks the join limit before requesting it.
                if (mCircleBean != null && GroupManager.isMember(mCircleBean.basic.role)) {
                    //请求服务器获取下文章
                    getReadAuthVip();
                } else {//是非成员需要加入群组
                    joinByVip();
                }
                break;
            case R.id.btn_article_pay://根据文章阅读权限进行付费、开通会员或加入社群
                // Dereferences articleBean, so this button relies on the detail having loaded.
                // Values 8 and 20 have no branch here because setDataForView shows the password
                // panel or the two-button panel for them instead of this button.
                switch (articleBean.getRedAuth()) {
                    case 2://2：群主权限
                        // Members and users without a loaded profile get no action for value 2;
                        // only a known non-member is sent to join.
                        if (mCircleBean == null || GroupManager.isMember(mCircleBean.basic.role)) {
                            break;
                        }
                        mJoinGroupHelper.join(mCircleBean, followerId);
                        break;
                    case 4://4：单笔文章付费
                        readingWay = READING_WAY_SINGLE_BAY;
                        getSingleArticle();
                        break;
                    case 16://16：vip权限
                        readingWay = READING_WAY_VIP;
                        if (mCircleBean != null && GroupManager.isMember(mCircleBean.basic.role)) {//是社群成员
                            //请求服务器获取下文章
                            getReadAuthVip();
                        } else {//是非成员需要加入群组
                            joinByVip();
                        }
                        break;
                    case 64://64：群内成员权限
                        mJoinGroupHelper.join(mCircleBean, followerId);
                        break;
                }
                break;
            case R.id.btn_add_group://加入社群
                if (mCircleBean != null && !GroupManager.isMember(mCircleBean.basic.role)) {
                    mJoinGroupHelper.join(mCircleBean, followerId);
                }
                break;
            case R.id.linear_center:
                GroupDetailActivity.start(mCon, groupId);
                break;
            case R.id.relay_article_more://文章更多
                ActivityArticleList.startActivity(this, groupId, followerId, true);
                break;
            case R.id.btn_seal_manage:
                // Opens customer service with a zero id and no extra payload.
                CustomerServiceHelper.startCustomerService(this, 0L, null);
                break;
            case R.id.image_invite:
                //点击邀请入口按钮
                startActivity(new Intent(this, OutWeb.class).putExtra("extra_url", mRedirectUrl).putExtra("isshowshare", false));
                break;
            case R.id.image_header:
            case R.id.text_name:
                GroupDetailActivity.start(mContext, groupId);
                break;
            case R.id.relay_author_group:
                // Tapping the author block opens the group page only for members; non-members get
                // no response.
                if (mCircleBean != null && GroupManager.isMember(mCircleBean.basic.role)) {
                    GroupDetailActivity.start(this, groupId);
                }
                break;
            case R.id.left_button:
                finish();
                break;
        }
    }

    /**
     * 根据得到的文章内容和用户的权限标志，显示在界面上
     *
     * @param articleBean
     */
    private void setDataForView(ArticleBean articleBean) {
        if (articleBean != null) {
            // isPower "0" means locked: the bottom bar and lock overlay show, and the read-auth
            // value picks the panel. "1" means unlocked and loads the full content. Any other
            // value changes only the title and time line.
            if ("0".equals(articleBean.getIsPower())) {
                relay_bottom.setVisibility(View.VISIBLE);
                relayout_article_lock.setVisibility(View.VISIBLE);

                // The price shows as "0.0" when the server sends none; otherwise it is normalized
                // through NumberUtil.subDecimal before it is put into the button labels.
                String articlePrice = "0.0";
                if (StringUtil.isNotEmpty(articleBean.getPrice())) {
                    articlePrice = NumberUtil.subDecimal(articleBean.getPrice());
                }
                switch (articleBean.getRedAuth()) {
                    case 2://2：群主权限
                        btn_article_pay.setVisibility(View.VISIBLE);
                        btn_article_pay.setText("加入社群");
                        text_permission.setText(getText(R.string.str_pay_group));
                        break;
                    case 4:
                        btn_article_pay.setVisibility(View.VISIBLE);
                        btn_article_pay.setText("支付￥" + articlePrice + "看全文");
                        text_permission.setText(getText(R.string.str_pay_text));
                        break;
                    case 8:
                        text_permission.setText(getText(R.string.str_pay_password));
                        relay_password.setVisibility(View.VISIBLE);
                        break;
                    case 64:
                        btn_article_pay.setVisibility(View.VISIBLE);
                        btn_article_pay.setText("加入社群");
                        text_permission.setText(getText(R.string.str_pay_group));
                        break;
                    case 16:
                        btn_article_pay.setVisibility(View.VISIBLE);
                        btn_article_pay.setText("开通会员");
                        text_permission.setText(getText(R.string.str_pay_vip));
                        break;
                    case 20:
                        // Value 20 offers both paths at once: a single-article button with the
                        // price and a VIP button with the lowest VIP price, each handled by its
                        // own case in onClick.
                        linear_vip_memenber.setVisibility(View.VISIBLE);
                        btn_article_pay_one.setText("单篇付费:￥" + articlePrice);
                        btn_article_vip.setText("￥" + articleBean.getLeastVipPe() + "开通会员阅读");
                        text_permission.setText(getText(R.string.str_pay_text));
                        break;
                }
                // A locked article can still render content when seeState is 1, taken from
                // getContents rather than the getContent field used for unlocked articles.
                if (articleBean.getSeeState() == 1) {
                    if (StringUtil.isNotEmpty(articleBean.getContents())) {
                        ArticleTools.setReadData(mWebViewContent, articleBean.getContents(), getBaseContext());
                    }
                }
            } else if ("1".equals(articleBean.getIsPower())) {
                relay_bottom.setVisibility(View.GONE);
                relayout_article_lock.setVisibility(View.GONE);
                // The watch event is tracked only on the unlocked path, while the browse event is
                // tracked on every successful fetch in initArticleDetail.
                ArticleTrack.watch(articleBean);
                if (StringUtil.isNotBlank(articleBean.getContent())) {
                    ArticleTools.setReadData(mWebViewContent, articleBean.getContent(), getBaseContext());
                }
            }

            mTextTitle.setText(articleBean.getTitle());
            // createTime is parsed as a long timestamp and shown in yyyy.MM.dd format, followed by
            // two spaces and the read count.
            mTextTime.setText(DateUtil.formatLongToDate(Long.valueOf(articleBean.getCreateTime()), "yyyy.MM.dd")
                    + "  阅读 " + articleBean.getReadNum());
        }
    }

    /**
     * 开通vip 加入群社
     */
    private void joinByVip() {
        // Does nothing if the profile has not loaded. Otherwise VIP access is requested only when
        // the join-limit check reports that the user can join.
        if (mCircleBean != null) {
            mJoinGroupHelper.checkLimit(mCircleBean, followerId, new JoinGroupHelper.OnJoinListener.Simple() {
                @Override
                public void onCheckLimit(boolean canJoin) {
                    if (canJoin) {
                        getReadAuthVip();
                    }
                }
            });
        }
    }

    /**
     * 单篇开通后进入文章
     */
    private void getSingleArticle() {
        // Dereferences articleBean for the title, so the single-article path also needs the detail
        // to have loaded.
        mArticleReadAuthPresenter.getSingleArticleRead(groupId, newsId, articleBean.getTitle(), followerId);

    }

    /**
     * vip开通后进入文章
     */
    private void getReadAuthVip() {
        mArticleReadAuthPresenter.getVipRead(groupId, newsId, followerId);
    }

    @Override
    public void checkPassword(ArticleBean articleBean, boolean correct) {
        // A wrong password or a null bean leaves the screen unchanged; a correct one replaces the
        // stored article with the returned one and draws it again.
        if (correct && articleBean != null) {
            this.articleBean = articleBean;
            setDataForView(this.articleBean);
        }
    }

    /**
     * 添加默认的rxBus事件处理
     */
    private void addRxBus() {
        // Bound to the activity lifecycle, so the subscription stops with the screen. Payment
        // results and membership changes both end by fetching the article again.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (ArticleEvent.PAY_OF_ARTICLE_RESULT.equals(event.code)) {
                    // A truthy payment result marks the article readable and fetches it again; if
                    // the payment was made on the VIP path, the user is also marked as a member
                    // locally.
                    if (ObjectUtil.tooBoolean(event.data)) {
                        resetReadAuth("1");
                        if (readingWay.equals(READING_WAY_VIP)) {//支付时候开通的是vip服务也要刷新
                            addGroupSuccess();
                        }
                    }
                } else if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
                    // key_type 1 means the join succeeded (per the comment below), and only then
                    // is membership updated. The article is fetched again only for the two
                    // read-auth values that depend on membership, 2 and 64.
                    if (event.getInt("key_type") == 1) {//加入成功
                        addGroupSuccess();
                        //群主权限或群员权限需要修改阅读权限
                        if (articleBean != null) {
                            if (2 == articleBean.getRedAuth()
                                    || 64 == articleBean.getRedAuth()) {
                                resetReadAuth("1");
                            }
                        }
                    }
                }
            }
        });
        registerEvent();
    }

    /**
     * Sets the flag and then fetches the whole detail again, so the screen shows whatever the
     * server returns, not just the local flag.
     */
    private void resetReadAuth(String payOrVip) {
        if (articleBean != null) {
            articleBean.setIsPower(payOrVip);
            initArticleDetail();
        }
    }

    private void addGroupSuccess() {
        // Writes role 2 locally and shows the member controls without another profile request;
        // unlike setGroupInfo it leaves the more-articles section as it is.
        if (mCircleBean != null && !GroupManager.isMember(mCircleBean.basic.role)) {
            mCircleBean.basic.role = 2;
            btn_add_group.setVisibility(View.GONE);
            image_jiantou_right.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.linear_weixin_friends, R.id.linear_weixin_dynamic, R.id.linear_share_qq, R.id.linear_share_weibo, R.id.image_close_share})
    void viewOnClick(View view) {
        // Every choice hides the share panel first; the share actions then run only if the share
        // helper has finished building.
        switch (view.getId()) {
            case R.id.linear_weixin_dynamic:
                articleShareArea.setVisibility(View.GONE);
                if (shareNewUIUtil != null) {
                    shareNewUIUtil.shareToWeixinCircle();
                }
                break;
            case R.id.linear_weixin_friends:
                articleShareArea.setVisibility(View.GONE);
                if (shareNewUIUtil != null) {
                    shareNewUIUtil.shareToWeixin();
                }
                break;
            case R.id.linear_share_qq:
                articleShareArea.setVisibility(View.GONE);
                if (shareNewUIUtil != null) {
                    shareNewUIUtil.shareToQQ();
                }
                break;
            case R.id.linear_share_weibo:
                articleShareArea.setVisibility(View.GONE);
                if (shareNewUIUtil != null) {
                    shareNewUIUtil.shareToSina();
                }
                break;
            case R.id.image_close_share:
                articleShareArea.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 添加EventBus事件监听
     */
    private void registerEvent() {
        // 添加事件监听
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Closes this screen when a publish or delete event carries this screen's article
                // id, compared as a string, so a stale detail page does not stay open after the
                // article changes.
                if (ArticleEvent.ARTICLE_PUBLISH_SUCCESS.equals(event.code) || ArticleEvent.ARTICLE_DELETE_SUCCESS.equals(event.code)) {
                    if (event.data != null && event.data.toString().equals(newsId)) {
                        finishNoAnim();
                    }
                }
            }
        });
    }
}

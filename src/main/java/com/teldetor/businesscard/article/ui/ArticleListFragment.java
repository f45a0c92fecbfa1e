/*
 * Shows a circle's articles in a paged list whose loading, empty view and adapter hooks come from
 * the ListFragment base, and lets the user open, share, edit or delete an article. onCreate reads
 * the arguments and decides once, from the user type, whether editing is allowed. initListView
 * then installs the empty view, the tap and long-press handlers and an event subscription. A
 * delete and an article-publish event both call requestData, so the list is fetched again. A
 * callback set through setCallback before the list view is built gets the list view to adjust.
 */
package com.teldetor.businesscard.article.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.article.provider.req.ReqArticleList;
import com.teldetor.businesscard.article.ui.adapter.ArticleListAdapter;
import com.teldetor.businesscard.article.utils.ArticleActionUtils;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.ui.GroupArticleFragment;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListFragment extends ListFragment<ArticleListBean> {

    /**
     * Argument keys; the user type and follower id use literal keys that are written in
     * newInstance and read in onCreate.
     */
    public static final String KEY_CIRCLE_ID = "circleId";
    public static final String KEY_EMPTY = "keyEmpty";
    public static final String KEY_BUYED = "isBuyed";

    private String emptyText;
    private String circleId;
    /**
     * When true the list request uses a different query type; see getDataFactory.
     */
    private boolean isBuyed = false;
    private String followerId;
    private int userType;

    /**
     * Consulted only in initListView, so it has effect only if set before the list view is built.
     */
    private GroupArticleFragment.Callback mCallback;

    /**
     * Set in onCreate to true only for creator or admin user types; it gates the edit and delete
     * entries of the long-press menu.
     */
    private boolean editArticleAllow = false;


    public static ArticleListFragment newInstance(boolean isBuyed, String circleId, String followerId, int userType, String emptyText) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EMPTY, emptyText);
        bundle.putBoolean(KEY_BUYED, isBuyed);
        bundle.putString(KEY_CIRCLE_ID, circleId);
        bundle.putInt("extra_user_type", userType);
        bundle.putString("extra_follower", followerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        emptyText = bundle.getString(KEY_EMPTY);
        circleId = bundle.getString(KEY_CIRCLE_ID);
        isBuyed = bundle.getBoolean(KEY_BUYED);
        followerId = bundle.getString("extra_follower");
        userType = bundle.getInt("extra_user_type");
        editArticleAllow = GroupManager.isCreator(userType) || GroupManager.isAdmin(userType);
    }

    public void setCallback(GroupArticleFragment.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Disables refreshing and makes the empty view non-clickable for the base list.
     */
    @Override
    protected HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        httpParams.refreshable = false;
        httpParams.emptyViewClickable = false;
        return httpParams;
    }

    @Override
    protected void initListView(@NonNull ListView listView) {
        super.initListView(listView);
        // Falls back to the shared empty-article string when no empty text was passed, and writes
        // the chosen text back into emptyText.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.article_empty_view, null);
        if (StringUtil.isEmpty(emptyText)) {
            Resources res = getContext().getResources();
            emptyText = res.getString(R.string.atr_empty_article);
        }
        ((TextView) emptyView.findViewById(R.id.text_article_empty)).setText(emptyText);
        setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, which on a ListView with headers
                // is the wrapper that accounts for them, so the position maps to the right
                // article.
                ArticleListBean articleListBean = (ArticleListBean) parent.getAdapter().getItem(position);
                if (articleListBean.getType() == 2) {
                    NewsListSpecial.startActivity(getActivity(), circleId, articleListBean.getId(), followerId);
                } else {
                    // The circle id falls back in order: the fragment's own circle id, then the
                    // item's biz id, then its circle id field. For example, with no fragment
                    // circle id and a biz id of "c1", "c1" is used. Nothing opens if the chosen id
                    // or the article id is empty.
                    String circleId = "";
                    if (StringUtil.isNotEmpty(ArticleListFragment.this.circleId)) {
                        circleId = ArticleListFragment.this.circleId;
                    } else if (StringUtil.isNotEmpty(articleListBean.getBizId())) {
                        circleId = articleListBean.getBizId();
                    } else if (StringUtil.isNotEmpty(articleListBean.getCicrcleId())) {
                        circleId = articleListBean.getCicrcleId();
                    }
                    if (StringUtil.isNotEmpty(circleId) && StringUtil.isNotEmpty(articleListBean.getId())) {
                        ActivityArticleDetail.startActivity(getActivity(), circleId, articleListBean.getId(), followerId);
                    }
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the menu in order: share, then edit and delete when allowed, then cancel.
                // Returning true consumes the press, so no tap handling follows.
                final ArticleListBean articleListBean = (ArticleListBean) parent.getAdapter().getItem(position);
                final SelectDialog selectDialog = new SelectDialog(getActivity());
                selectDialog.setItemGravity(Gravity.CENTER);
                selectDialog.addItem(getString(R.string.share), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // With an author id, the author's name and head image are looked up first,
                        // and the share sheet is built in onFinish from whatever the callbacks
                        // stored.
                        if (StringUtil.isNotEmpty(articleListBean.getCtUserId())) {
                            new ContactsBriefHelper(getActivity()).requestBrief(articleListBean.getCtUserId(), new ResponseObserver<Result<Map<String, UserBean>>>() {

                                // These observer fields carry the lookup result from onSuccess or
                                // onFailure to onFinish; they start empty, so an author missing
                                // from the result map also blocks sharing.
                                String authorName = "";
                                String authorHeadImage = "";

                                @Override
                                public void onSuccess(Result<Map<String, UserBean>> result) {
                                    super.onSuccess(result);
                                    UserBean bean = result.data.get(articleListBean.getCtUserId());
                                    if (bean != null) {
                                        authorName = bean.getName();
                                        authorHeadImage = bean.getHeadimg();
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    super.onFailure(code, msg);
                                    // Nulling both fields makes the non-empty check in onFinish
                                    // fail, so no share sheet appears after a failed lookup.
                                    authorName = null;
                                    authorHeadImage = null;
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // The circle name comes from the local database, keyed by the
                                    // article's biz id. Sharing here needs that circle to be
                                    // stored and both author fields to be non-empty.
                                    CircleBean circleBean = App.getAppLike().getDB().findById(articleListBean.getBizId(), CircleBean.class);
                                    if(circleBean != null) {
                                        if (StringUtil.isNotEmpty(authorHeadImage) && StringUtil.isNotEmpty(authorName)) {
                                            ShareUtil.shareArticle(getActivity(), articleListBean, authorName, getFollowerId(), circleBean.getName(), authorHeadImage).show();
                                        }
                                    }
                                }
                            });
                        } else {
                            // Without an author id the article is shared with an empty author name
                            // and image, but still only if its circle is in the local database.
                            CircleBean circleBean = App.getAppLike().getDB().findById(articleListBean.getBizId(), CircleBean.class);
                            if (circleBean != null) {
                                ShareUtil.shareArticle(getActivity(), articleListBean, "", getFollowerId(), circleBean.getName(), "").show();
                            }

                        }

                    }
                });
                // Type 2 items get no edit or delete entries, even for creators and admins.
                if (editArticleAllow && articleListBean.getType() != 2) {
                    //创建者、管理员
                    selectDialog.addItem(getString(R.string.edit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                            ActivityCreateArticle.startActivity(getActivity(), articleListBean.getBizId(), getFollowerId(), userType, articleListBean.getId(), "", articleListBean.getTitle(), articleListBean.getPic());
                        }
                    });
                    selectDialog.addItem(getString(R.string.str_delete), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                            confirmDialog.setTitle(getString(R.string.str_prompted))
                                    .setMessage(getString(R.string.str_delete_wen))
                                    .setTwoButtonListener(getString(R.string.cancel), null, getString(R.string.ensure), new ConfirmDialog.OnConfirmDialogClickListener() {
                                        @Override
                                        public void onClick(ConfirmDialog dialog, View v) {
                                            dialog.dismiss();
                                            // Only onSuccess triggers requestData, so the list is
                                            // reloaded after a confirmed delete.
                                            ArticleActionUtils.getInstance().deleteArticle(articleListBean.getId(), articleListBean.getType(), new ResponseObserver<JsonResult>() {
                                                @Override
                                                public void onSuccess(JsonResult result) {
                                                    super.onSuccess(result);
                                                    requestData();
                                                }
                                            });
                                        }
                                    })
                                    .show();
                        }
                    });
                }

                selectDialog.addItem(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();
                return true;
            }
        });
        // The subscription is made here, once each time the list view is initialised.
        addRxBus();
        if (mCallback != null) {
            mCallback.onInitListView(listView);
        }
    }

    @Override
    protected BaseAdapter getAdapter(List<ArticleListBean> data) {
        return new ArticleListAdapter(getContext(), data, R.layout.item_article_list);
    }

    /**
     * Each page request carries the circle id, the id parameter and a query type that depends on
     * isBuyed. ReqArticleList is handed to the page factory together with them.
     */
    @Override
    protected DataFactory<List<ArticleListBean>> getDataFactory() {
        PageDataFactory<List<ArticleListBean>> dataFactory = new PageDataFactory<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        params.put("id", "1");
        if (isBuyed) {
            params.put("queryType", "11");
        } else {
            params.put("queryType", "5");
        }
        dataFactory.setRequest("https://m.cardapp.example/api/news/list", params, new ReqArticleList());
        return dataFactory;
    }

    /**
     * Protected, so subclasses may override it; the share and edit paths call this method rather
     * than reading the field directly.
     */
    protected String getFollowerId() {
        return followerId;
    }

    private void addRxBus() {
        RxBus.getDefault().toEvent().bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Events of every code arrive here; only the publish-success code reloads
                        // the list.
                        if (ArticleEvent.ARTICLE_PUBLISH_SUCCESS.equals(event.code)) {
                            requestData();
                        }
                    }
                });
    }
}

/*
 * Shows a group's articles as a paged list with pull-to-refresh and load-more, and offers share,
 * edit and delete from a long press. onCreate binds two presenters, reads the fragment arguments
 * and subscribes to bus events. onViewCreated builds the views, and onActivityCreated then
 * requests both the group profile and the first page of articles. The group profile result is
 * stored in mGroup, which decides edit rights, the empty-view text, the publish button and whether
 * sharing can run. Article results are written into mData, the same list the adapter draws from,
 * and publish or delete events from the bus trigger a fresh first page.
 */
package com.teldetor.businesscard.article.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.article.presenter.ArticleRecyclerPresenter;
import com.teldetor.businesscard.article.presenter.impl.ArticleRecyclerPresenterImpl;
import com.teldetor.businesscard.article.ui.adapter.ArticleRecyclerAdapter;
import com.teldetor.businesscard.article.utils.ArticleActionUtils;
import com.teldetor.businesscard.article.view.ArticleRecyclerView;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.presenter.GroupProfilePresenter;
import com.teldetor.businesscard.group.main.presenter.impl.GroupProfilePresenterImpl;
import com.teldetor.businesscard.group.main.ui.view.GroupProfileView;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.utils.LiveStartHelper;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleRecyclerFragment extends BaseFragment implements ArticleRecyclerView, GroupProfileView {

    /**
     * Sets publishEnable to true but never puts isBought, so parseArguments reads isBought as
     * false for fragments made here.
     */
    public static ArticleRecyclerFragment newGroupArticle(String groupId, String followerId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_circle_id", groupId);
        bundle.putString("extra_follower", followerId);
        bundle.putBoolean("publishEnable", true);
        ArticleRecyclerFragment fragment = new ArticleRecyclerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves publishEnable unset, so it reads as false and initActionButtons never changes the
     * publish button's visibility.
     */
    public static ArticleRecyclerFragment newInstance(String groupId, String followerId, boolean isBought) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_circle_id", groupId);
        bundle.putString("extra_follower", followerId);
        bundle.putBoolean("isBought", isBought);
        ArticleRecyclerFragment fragment = new ArticleRecyclerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private RefreshLayout         mRefreshLayout;

    private RecyclerView          mRecyclerView;

    private View                  mTvPublish;

    private boolean               mPublishEnable;

    private LoadingView           mLoadingView;

    private TipsView              mLayoutEmpty;

    private ArticleRecyclerAdapter mAdapter;

    /**
     * The adapter is built with this exact list instance, so rows appear by mutating it and
     * calling notifyDataSetChanged; assigning a new list here would leave the adapter showing
     * stale data.
     */
    private List<ArticleListBean> mData = new ArrayList<>();

    private GroupProfilePresenter mGroupProfilePresenter;

    private ArticleRecyclerPresenter mArticlePresenter;

    private String mGroupId;

    private String mFollowerId;

    /**
     * Stays null until the group profile request succeeds; edit rights, sharing and the publish
     * helper all depend on it.
     */
    private GroupProfileBean       mGroup;

    private LiveStartHelper        mLiveStartHelper;

    private boolean               mBought;

    private ContactsBriefHelper   mContactsBriefHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters are bound before any request is made; the first requests are only sent
        // from onActivityCreated, once the views exist to receive the results.
        mArticlePresenter = new ArticleRecyclerPresenterImpl();
        mArticlePresenter.bindView(this);
        mGroupProfilePresenter = new GroupProfilePresenterImpl();
        mGroupProfilePresenter.bindView(this);
        parseArguments();
        registerEvent();
    }

    private void parseArguments() {
        // getArguments() returns null when no arguments were set, so the fragment must be created
        // through one of the factory methods above; any boolean that was not put reads as false.
        mGroupId = getArguments().getString("extra_circle_id");
        mFollowerId = getArguments().getString("extra_follower");
        mBought = getArguments().getBoolean("isBought");
        mPublishEnable = getArguments().getBoolean("publishEnable");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.article_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (RefreshLayout) view.findViewById(com.teldetor.library.zm.R.id.layout_refresh);
        // Both gestures request the same group with the same bought flag; the last argument is
        // true for a pull-to-refresh and false for load-more, and it decides whether results
        // replace or extend mData.
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mArticlePresenter.requestData(mGroupId, mBought, true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mArticlePresenter.requestData(mGroupId, mBought, false);
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ArticleRecyclerAdapter(mData);
        // At this point mGroup is normally still null, so the empty view shows the non-editor
        // text; initActionButtons installs it again once the group's rights are known.
        mAdapter.setEmptyView(createEmptyView());
        mAdapter.setOnItemClickListener(new OnItemClickListener());
        mAdapter.setOnItemLongClickListener(new OnItemLongClickListener());
        mRecyclerView.setAdapter(mAdapter);
        mTvPublish = view.findViewById(R.id.tv_publish);
        // The fragment itself is the click listener, and onClick dispatches on the view id.
        mTvPublish.setOnClickListener(this);
        mLoadingView = (LoadingView) view.findViewById(com.teldetor.library.zm.R.id.layout_loading);
    }

    private class OnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // A null item is ignored, so a click that matches no loaded row does nothing.
            ArticleListBean item = ListUtil.get(mData, position);
            if (item == null) {
                return;
            }
            // Items of type 2 open the special news list and are never opened as an article
            // detail.
            if (item.getType() == 2) {
                NewsListSpecial.startActivity(getActivity(), mGroupId, item.getId(), mFollowerId);
            } else {
                // The id for the detail screen is chosen in order: the fragment's group id first,
                // then the item's bizId, then its circle id. If none of them is non-empty, or the
                // item has no id of its own, nothing is opened.
                String id = "";
                // 团ID
                if (StringUtil.isNotEmpty(mGroupId)) {
                    id = mGroupId;
                }
                else if (StringUtil.isNotEmpty(item.getBizId())){
                    id = item.getBizId();
                }
                else if (StringUtil.isNotEmpty(item.getCicrcleId()))
                {
                    id = item.getCicrcleId();
                }

                if (StringUtil.isNotEmpty(id) && StringUtil.isNotEmpty(item.getId())) {
                    ActivityArticleDetail.startActivity(getActivity(), id, item.getId(), mFollowerId);
                }
            }
        }
    }

    /**
     * Builds the TipsView once and reuses it on later calls, so repeated calls only refresh the
     * text to match the current edit rights; -1 is ViewGroup's MATCH_PARENT, so it fills the list
     * in both directions.
     */
    private View createEmptyView() {
        if (mLayoutEmpty == null) {
            mLayoutEmpty = new TipsView(getContext());
            mLayoutEmpty.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            mLayoutEmpty.setImage(R.drawable.icon_article_empty, DensityUtil.dp2px(104), DensityUtil.dp2px(80));
        }
        if (hasEditAuth()){
            mLayoutEmpty.setText(getString(R.string.atr_empty_article));
        } else {
            mLayoutEmpty.setText(getString(R.string.article_empty));
        }
        return mLayoutEmpty;
    }

    /**
     * True for the group's creator, or for an admin whose group also grants article rights. It is
     * false while mGroup is still null.
     */
    private boolean hasEditAuth() {
        return mGroup != null && (GroupManager.isCreator(mGroup.basic.role)
                ||(GroupManager.isAdmin(mGroup.basic.role) && GroupManager.hasArticleAuth(mGroup.auth.articleAuth)));
    }


    private class OnItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            // Reads the row straight from mData by position, unlike the click handler, which goes
            // through ListUtil.get.
            final ArticleListBean articleListBean = mData.get(position);
            final SelectDialog selectDialog = new SelectDialog(getActivity());
            // Share is always the first option; edit and delete are added only for users with edit
            // rights and only for items not of type 2.
            addShare(selectDialog, articleListBean);
            if (hasEditAuth() && articleListBean.getType() != 2) {
                selectDialog.addItem(getString(R.string.str_edit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // mGroup is non-null here because hasEditAuth returned true when this
                        // option was added to the dialog.
                        ActivityCreateArticle.startActivity(getActivity(), articleListBean.getBizId(), mFollowerId, mGroup.basic.role, articleListBean.getId(), "", articleListBean.getTitle(), articleListBean.getPic());
                    }
                });
                selectDialog.addItem(getString(R.string.str_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        new ConfirmDialog(getActivity())
                                .setTitle(getString(R.string.str_prompted))
                                .setMessage(getString(R.string.str_delete_wen))
                                .setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View view) {
                                        dialog.dismiss();
                                        // Once the server confirms the delete, requestData reloads
                                        // the first page so the removed row disappears from the
                                        // list.
                                        ArticleActionUtils.getInstance().deleteArticle(articleListBean.getId(), articleListBean.getType(), new ResponseObserver<JsonResult>() {
                                                    @Override
                                                    public void onSuccess(JsonResult jsonResult) {
                                                        super.onSuccess(jsonResult);
                                                        requestData();
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }
                });
            }
            selectDialog.show();
            return true;
        }
    }

    /**
     * If the article names a creator, that user's brief is fetched first so the share can carry
     * their name and avatar. A failed request shares with empty values instead, while a successful
     * response that lacks the user leads to no share at all.
     */
    private void addShare(final SelectDialog selectDialog, final ArticleListBean articleListBean) {

        selectDialog.addItem(getString(R.string.share), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                if (StringUtil.isNotEmpty(articleListBean.getCtUserId())) {
                    // Created lazily on the first share that needs it, then reused for later
                    // shares.
                    if (mContactsBriefHelper == null) {
                        mContactsBriefHelper = new ContactsBriefHelper(getActivity());
                    }
                    mContactsBriefHelper.requestBrief(articleListBean.getCtUserId(), new ResponseObserver<Result<Map<String, UserBean>>>() {

                        @Override
                        public void onSuccess(Result<Map<String, UserBean>> result) {
                            UserBean user = result.data.get(articleListBean.getCtUserId());
                            if (user != null){
                                share(articleListBean, user.name, user.headimg);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            share(articleListBean, "", "");
                        }
                    });
                } else {
                    share(articleListBean, "", "");
                }
            }
        });
    }

    /**
     * Sharing needs the group's name, so nothing is shown while mGroup is still null.
     */
    private void share(ArticleListBean articleListBean, String nickName, String headImg) {
        if (mGroup != null) {
            ShareUtil.shareArticle(getActivity(), articleListBean, nickName, mFollowerId, mGroup.basic.name, headImg).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the adapter, loading view and refresh layout all exist
        // before any callback can touch them.
        super.onActivityCreated(savedInstanceState);
        mGroupProfilePresenter.requestData(mGroupId, false);
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        // Always asks for a refresh, which clears mData before the new page is added; the bus
        // events and the delete callback use this method to reload.
        mArticlePresenter.requestData(mGroupId, mBought, true);
    }

    @Override
    public void onRequestGroupSuccess(GroupProfileBean group, boolean isRefresh) {
        // Any later successful profile response overwrites the stored group and reapplies the
        // buttons and the empty view.
        mGroup = group;
        if (mGroup != null){
            initActionButtons();
        }
    }

    @Override
    public void onRequestGroupFailure(int code, String msg, GroupProfileBean group) {
        // Only code 16102 is handled; its message and group are passed on as a bus event for other
        // listeners, and every other failure is ignored here.
        if (code == 16102){
            Event event = new Event<>("activity_article_list.group_seat");
            event.put("extra_string", msg);
            event.put("extra_model", group);
            RxBus.getDefault().post(event);
        }
    }

    private void initActionButtons() {
        // When publishing is disabled the publish button keeps its layout visibility; only the
        // empty view is updated.
        if (mPublishEnable){
            if (hasEditAuth()){
                mTvPublish.setVisibility(View.VISIBLE);
            } else {
                mTvPublish.setVisibility(View.GONE);
            }
        }
        // Reinstalling the same TipsView updates its text to match the edit rights now known from
        // the group.
        mAdapter.setEmptyView(createEmptyView());
    }

    @Override
    public void onRequestArticleSuccess(List<ArticleListBean> list, boolean isRefresh) {
        // A refresh replaces the list, while load-more appends. For example, 20 loaded rows plus a
        // 10-row load-more give 30, but a refresh returning 10 leaves exactly 10. An empty or null
        // list adds nothing, so an empty refresh shows the empty view.
        if (isRefresh){
            mData.clear();
        }
        if (ListUtil.isNotEmpty(list)){
            mData.addAll(list);
        }
        // The whole list is redrawn because the list may have been cleared as well as extended.
        mAdapter.notifyDataSetChanged();
        onRequestFinish(isRefresh);
        mLoadingView.hide();
    }

    @Override
    public void onRequestArticleFailure(int code, String msg, boolean isRefresh) {
        onRequestFinish(isRefresh);
        if (ListUtil.isEmpty(mData)) {
            mLoadingView.show(msg);
        } else {
            mLoadingView.hide();
            showMsg(msg);
        }
    }

    /**
     * Stops only the indicator that matches the request type, either the refresh indicator or the
     * load-more indicator.
     */
    private void onRequestFinish(boolean isRefresh){
        if (isRefresh){
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tv_publish:
            // The helper is created on the first tap with the group and follower known at that
            // moment, and reused on later taps.
            if (mLiveStartHelper == null){
                mLiveStartHelper = new LiveStartHelper(getActivity(),mGroup, mFollowerId);
            }
            mLiveStartHelper.start(6);
            break;
        }
    }

    private void registerEvent() {
        // The subscription is bound to this fragment's lifecycle. A publish or delete success
        // posted from anywhere in the app reloads the first page.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (ArticleEvent.ARTICLE_PUBLISH_SUCCESS.equals(event.code) || ArticleEvent.ARTICLE_DELETE_SUCCESS.equals(event.code)) {
                    requestData();
                }
            }
        });
    }
}

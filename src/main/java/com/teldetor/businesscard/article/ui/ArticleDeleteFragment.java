/*
 * Shows a group's article list under a header that links back to the group, and opens an article
 * when an item is tapped, closing the hosting activity after either navigation. newInstance stores
 * the group and follower ids in the arguments, and onViewCreated reads them back. onViewCreated
 * then builds the header and list and fires one request whose results fill the shared mData list
 * that the adapter reads. The header's title strip stays hidden until that request returns at
 * least one article.
 */
package com.teldetor.businesscard.article.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.article.bean.ArticleListBean;
import com.teldetor.businesscard.article.provider.impl.ArticleProviderImpl;
import com.teldetor.businesscard.article.ui.adapter.ArticleListAdapter;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class ArticleDeleteFragment extends BaseFragment {

    @BindView(R.id.article_lv)
    ListView listView;

    @BindView(R.id.common_action_bar)
    CommonActionBar commonActionBar;

    /**
     * Inflated in onViewCreated and added to the list as its only header, so it occupies list
     * position 0.
     */
    private View headerView;

    private ArticleListAdapter mAdapter;

    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place, so the adapter keeps
     * reading the same reference.
     */
    private List<ArticleListBean> mData = new ArrayList<>();

    TextView mTvBackGroup;
    private String mGroupId;
    private String mFollowerId;
    LinearLayout mLiveLayTitle;

    /**
     * The ids travel in the argument bundle, so they are still available when the system recreates
     * the fragment.
     */
    public static ArticleDeleteFragment newInstance(String groupId, String followerId) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("followerId", followerId);
        ArticleDeleteFragment fragment = new ArticleDeleteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_delete;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGroupId = getArguments().getString("groupId");
        mFollowerId = getArguments().getString("followerId");
        commonActionBar.setTitle("文章详情");
        headerView = View.inflate(getActivity(), R.layout.header_delete, null);
        mTvBackGroup = headerView.findViewById(R.id.tv_back_group);
        mLiveLayTitle = headerView.findViewById(R.id.live_lay_title);
        // A blank group id hides the back link and returns before the adapter, list handlers and
        // request are set up.
        if (StringUtil.isBlank(mGroupId)) {
            mTvBackGroup.setVisibility(View.INVISIBLE);
            return;
        } else {
            mTvBackGroup.setVisibility(View.VISIBLE);

        }
        mTvBackGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupDetailActivity.start(getContext(), mGroupId, mFollowerId, null);
                getActivity().finish();

            }
        });
        mAdapter = new ArticleListAdapter(getActivity(), mData, R.layout.item_article_list);
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so articles are offset by one. Tapping the first
                // article gives position 1 and index 0; tapping the header gives -1, which the
                // range check ignores.
                int realPosition = position - 1;
                if (realPosition >= 0 && realPosition < mData.size()) {
                    ArticleListBean articleListBean = mData.get(realPosition);
                    // Type 2 items open the special news list for this group; every other type
                    // opens the article detail using the item's biz id.
                    if (articleListBean.getType() == 2) {
                        NewsListSpecial.startActivity(getActivity(), mGroupId, articleListBean.getId(), mFollowerId);
                    } else {
                        ActivityArticleDetail.startActivity(getActivity(), articleListBean.getBizId(), articleListBean.getId(), mFollowerId);
                    }
                    // The hosting activity closes after either navigation, as it does for the back
                    // link.
                    getActivity().finish();
                }
            }
        });
        getArtileList();
    }

    /**
     * Requests one page of articles for mGroupId. On success it replaces mData only when the
     * result is non-empty, so an empty or missing result leaves the list unchanged and the title
     * strip hidden.
     */
    private void getArtileList() {
        ArticleProviderImpl articleProvider = new ArticleProviderImpl();
        articleProvider.articleList("1", mGroupId, "5",1,15)
                .bindThread()
                .subscribe(new ResponseObserver<Result<List<ArticleListBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ArticleListBean>> result) {
                        if (ListUtil.isNotEmpty(result.data)) {
                            mData.clear();
                            mData.addAll(result.data);
                            mLiveLayTitle.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Bound to the action bar's left button by the binding class; it only closes the hosting
     * activity.
     */
    @OnClick({R.id.left_button})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.left_button) {
            getActivity().finish();
        }
    }
}

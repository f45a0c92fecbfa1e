/*
 * Base fragment for one tab of a keyword search. It inflates a layout that holds an idle view, a
 * no-result view, a loading/error view and a pull-to-refresh XListView, then fetches pages of
 * results with GET requests to the search endpoint. A subclass supplies three things: the type
 * code sent to the server, the BaseRequest whose hasData/getData are read after each response, and
 * the adapter over the shared mData list. getData starts a new search; pull-to-refresh, pull-up
 * and scrolling near the end all re-enter getDataFromServer. The isLoading flag allows one request
 * at a time, mCurrNum and hasMore track paging, and item clicks open a detail screen chosen by the
 * type code.
 */
package com.teldetor.businesscard.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.businesscard.news.ui.NewsDetail;
import com.teldetor.businesscard.news.ui.NewsListSpecial;
import com.teldetor.mobilecard.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSearchFragment extends BaseFragment
{
    private static final String API_URL = Constant.url_base_api + "search/";

    /** 无数据布局 */
    private View mNoResult;

    /** 正常布局 */
    private View mNormal;

    /** 加载进度提示框 */
    private View mLoading;

    /** 错误提示 */
    private TextView error_msg;

    /** 进度条 */
    private View progress;

    boolean isFromRefresh = false;

    /**
     * True from the start of getDataFromServer until onComplete; while it is set, further calls
     * return at once and onScroll does not start another load.
     */
    boolean isLoading = false;

    /**
     * Cleared when a load-more page comes back empty, which stops onScroll from triggering loads;
     * onRefresh and getData set it back to true.
     */
    boolean hasMore = true;

    /**
     * One map is reused for every request, and each call overwrites the same keys instead of
     * building a new map.
     */
    private Map<String, String> mParams = new HashMap<String, String>();

    /**
     * Raw list of result beans created in initView. Subclasses hand it to their adapter, so
     * refreshes clear and refill this same instance rather than replacing it.
     */
    protected List mData;
    BaseAdapter mBaseAdapter;

    /**
     * Number of the last page appended. It starts at 1 for the first page and only grows when a
     * load-more succeeds with data; after pages 1 and 2 it is 2, so the next load-more asks for
     * pageNo 3.
     */
    int mCurrNum = 1;
    /**
     * Time of the last first-page request, shown by the list's pull header through
     * onPullRefreshTime.
     */
    private Date mPullRefreshTime = new Date();


    /**
     * Built once by getReq in onActivityCreated and passed to every request; the response is read
     * back from it in onGetSucc.
     */
    BaseRequest mBaseRequest;

    /** 这是提供给子类使用的 variable view */
    XListView mListView;
    /**
     * Keyword of the latest request, reused by pull-to-refresh and load-more.
     */
    String mSearchTxt;

    String mServerUrl = Constant.url_base_api + "search/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.group_search_warn, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because it finds mListView and creates mData; getAdapter (as in
        // BossSearch) passes mData to its adapter, and setAdapter needs the list view.
        initView();
        mBaseRequest = getReq();
        //初始化 adapter，为list 填充数据做准备
        mBaseAdapter = getAdapter();
        mListView.setAdapter(mBaseAdapter);
    }

    protected abstract BaseAdapter getAdapter();

    protected abstract String getType();

    /**
     * 返回 数据请求，显示返回值
     */
    protected abstract BaseRequest getReq();


    /**
     * 初始化 布局
     */
    public void initView()
    {
        View vRoot = getView().findViewById(R.id.searchcontent);
        mNoResult = vRoot.findViewById(R.id.no_result);
        mNormal = vRoot.findViewById(com.teldetor.base.R.id.normal);
        mLoading = vRoot.findViewById(R.id.loading);
        progress = mLoading.findViewById(com.teldetor.library.zm.R.id.progress);
        error_msg = (TextView) mLoading.findViewById(R.id.error_msg);

        mListView =  (XListView) vRoot.findViewById(R.id.lv_list);
        mListView.setPullLoadEnable(true);
        mData = new ArrayList();
        // Starts with the idle view visible and the list hidden until a search returns data.
        showNormal();

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh restarts paging from page 1 with the last keyword; the old rows
                // stay until the new first page arrives and replaces them.
                mCurrNum = 1;
                hasMore = true;
                mListView.setPullLoadEnable(true);
                getDataFromServer(false, mSearchTxt);
            }

            @Override
            public void onLoadMore()
            {
                getDataFromServer(true, mSearchTxt);
                mListView.setPullLoadEnable(true);
            }

            @Override
            public void onPullRefreshTime()
            {
                mListView.setRefreshTime(DateUtil.parseDate(mPullRefreshTime));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Loads the next page once the last visible row is within one row of the end, but
                // not while the first row is at the top. With first 10, visible 14 and total 25,
                // 10+14+1 = 25 ≥ 25, so it triggers.
                if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount + 1) >= totalItemCount) {
                    if (!isLoading && hasMore) {
                        mListView.startLoadMore();
                    }
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Click positions include header rows, so subtracting them gives the mData index;
                // with one header, a click at position 1 maps to index 0. A null from ListUtil.get
                // for that index ends the handler.
                position = position - mListView.getHeaderViewsCount();
                if (ListUtil.get(mData, position) == null) {
                    return;
                }

                // The subclass type code picks which bean class the row is cast to and which
                // screen opens; a type code with no branch here does nothing on click.
                if (getType().equals("15")) {
                    CircleBean bean = (CircleBean) mData.get(position);
                    if (bean != null) {
                        GroupDetailActivity.start(getContext(), bean.id);
                    }
                }

                else if (getType().equals("27")) {
                    LiveBean bean = (LiveBean) mData.get(position);
                    LiveDetailActivity.start(getContext(), bean.bizId, bean.id, null, bean.videoSize);
                }

                else if (getType().equals("24")) {
                    if (position >= 0 && position < mData.size()) {
                        BossBean bossBean = (BossBean) mData.get(position);
                        // Rows whose state is 2 are not opened, and the result for request code
                        // 1100 goes to the activity, not to this fragment.
                        if (bossBean.state != 2) {
                            Intent intent = new Intent(getActivity().getApplicationContext(), BossDetail.class);
                            intent.putExtra("id", bossBean.id);
                            intent.putExtra("model", bossBean).putExtra("pos", position);
                            getActivity().startActivityForResult(intent, 1100);
                        }
                    }
                }

                else if (getType().equals("11")) {
                    UserBean item = (UserBean) mData.get(position);
                    CardDetailsActivity.intoCardDetail(getActivity(), item.userid, null);
                }

                else if (getType().equals("16")) {
                    NewsBean bean = (NewsBean) mData.get(position);
                    // newsType "2" opens the special-list screen by newsId; any other news opens
                    // the detail screen with its URL and sharing fields.
                    if (bean.newsType.equals("2")) {
                        Intent it = new Intent(getActivity(), NewsListSpecial.class);
                        it.putExtra("id", bean.newsId);
                        getActivity().startActivity(it);
                    } else {
                        Intent it = new Intent(getActivity(), NewsDetail.class);
                        it.putExtra("extra_url", bean.url);
                        it.putExtra("id", bean.id);
                        it.putExtra("shareTitle", bean.title);
                        it.putExtra("shareDetail", bean.content);
                        it.putExtra("shareImg", bean.image);
                        it.putExtra("shareUrl", bean.shareUrl);
                        it.putExtra("clickUrl", bean.url);
                        it.putExtra("rawUrl", bean.rawUrl);
                        getActivity().startActivity(it);
                    }
                }

            }
            
        });


    }

    /**
     * 显示正常布局
     */
    public void showNormal()
    {
        // Acts only once initView has found the views.
        if (mNormal != null && mNoResult != null) {
            mNormal.setVisibility(View.VISIBLE);
            mNoResult.setVisibility(View.GONE);
            mLoading.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示无数据的情况
     *
     * @param keyword 搜索关键词
     */
    public void showNoResult(String keyword)
    {
        mNormal.setVisibility(View.GONE);
        mNoResult.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * 显示错误信息
     */
    public void showWarn(String msg)
    {
        // Shows the error text in place of the progress bar inside the loading view; the list's
        // visibility is left as it was.
        mLoading.setVisibility(View.VISIBLE);
        error_msg.setText(msg);
        error_msg.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        mNormal.setVisibility(View.GONE);
        mNoResult.setVisibility(View.GONE);
    }

    /**
     * 加载完毕
     */
    public void showLoadingDone()
    {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 正在加载中
     */
    public void showLoading()
    {
        // Hides the idle, no-result and list views so that only the progress view shows while a
        // first page loads.
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            error_msg.setVisibility(View.GONE);
        }
        mNormal.setVisibility(View.GONE);
        mNoResult.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
    }


    public void getData(String target)
    {
        // Blank keywords are ignored. Otherwise paging resets as in a pull-to-refresh and the
        // first page is requested for the new keyword.
        if (StringUtil.isNotBlank(target)) {
            mCurrNum = 1;
            hasMore = true;
            mListView.setPullLoadEnable(true);
            getDataFromServer(false, target);
        }

    }


    private void getDataFromServer(final boolean isLoadMore, String target)
    {
        // Drops the call while another request is in flight, so a search started during a
        // load-more is not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;

        this.mSearchTxt = target;

        // Only a first-page request replaces the screen with the progress view; a load-more keeps
        // the list visible.
        if (!isLoadMore) {
            showLoading();
        }

        mParams.put("userId", Constant.getUid());
        mParams.put("type", getType());
        if (isLoadMore) {
            // Load-more asks for the page after mCurrNum. mCurrNum advances only when that page
            // arrives with data, so a failed load-more retries the same page number.
            mParams.put("pageNo", (mCurrNum + 1) + "");
        } else {
            mParams.put("pageNo", "1");
        }
        mParams.put("pageSize", "25");
        mParams.put("resolution", Mobile.SCREEN_WIDTH + "x" + Mobile.SCREEN_HEIGHT);
        NetHelper.parseParam(mParams);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; the keyword is percent-encoded before it goes into the parameters.
            mParams.put("keywords", URLEncoder.encode(target, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (!isLoadMore) {
            // Only a first-page request updates the time shown in the pull header.
            mPullRefreshTime = new Date();
        }

        NetAsynTask.connectByGet(mServerUrl, mParams, new NetCallback()
        {
            @Override
            public void onGetSucc()
            {
                showLoadingDone();
                // hasData/getData read the response state held by mBaseRequest, the object handed
                // to connectByGet for this request.
                if (mBaseRequest.hasData()) {
                    mNoResult.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    List tmp = (List) mBaseRequest.getData();
                    if (isLoadMore) {
                        // Old rows are cleared only here, on success, so a failed new search or
                        // refresh leaves the previous results in mData.
                        mCurrNum++;
                    } else {
                        mData.clear();
                    }
                    mData.addAll(tmp);
                    mBaseAdapter.notifyDataSetChanged();
                    if (!isLoadMore) {
                        // Posted so that the jump to the top runs after the list has taken the new
                        // data.
                        mListView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mListView.setSelection(0);
                            }
                        });
                    }
                    mListView.setPullLoadEnable(true, false);

                }
                else {
                    if (isLoadMore) {
                        // An empty load-more page marks the end of results; an empty first page
                        // shows the no-result view instead.
                        hasMore = false;
                        mListView.setPullLoadEnable(false, true);
                    } else {
                        showNoResult(mSearchTxt);
                    }

                }
            }


            @Override
            public void onGetFaild()
            {
                showWarn("请求服务器失败，请稍候重试..");
            }

            @Override
            public void onGetError()
            {
                showWarn(Constant.NETWORK_ERROR_MSG);
            }

            @Override
            public void onComplete()
            {
                // Clearing isLoading here lets the next refresh, load-more or search through, and
                // the list's header and footer animations stop whichever callback came before.
                isLoading = false;
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        }, mBaseRequest);
    }

}

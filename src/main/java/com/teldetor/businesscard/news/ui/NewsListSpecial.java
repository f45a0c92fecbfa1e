/*
 * Shows a news special as a list with a header image and intro. On start, cached NewsBean rows
 * whose type equals the special id are shown from the local database, then page 1 is requested
 * from the server and replaces them. Pulling up appends further pages of 15. The first-page
 * response also fills the title, the header and the model the share button sends, and tapping an
 * article opens its detail screen.
 */
package com.teldetor.businesscard.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.article.ui.ActivityArticleDetail;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.ShareBundleBean;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.news.bean.NewsBean;
import com.teldetor.businesscard.news.provider.req.ReqNewsList;
import com.teldetor.businesscard.news.ui.adapter.NewsListAdapter;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class NewsListSpecial extends SimpleActivity {

    /**
     * Special id from the "id" extra, used both as the database type filter and as the request id.
     */
    private String id = "";
    private List<NewsBean> data;
    private NewsListAdapter mAdp;
    private XListView mList;
    public Handler mHandler;
    private CommonActionBar mActionBar;
    private GYImageView mImagePic;

    private TextView mTextIntro;
    private ShareBundleBean mModelNewsSpecial;
    private String followerId;
    private String groupId;
    /**
     * Gates onLoadMore; it is set from the size of each successful non-empty response.
     */
    private boolean hasmore = true;
    boolean hasMore = true;
    boolean isLoading = false;


    /**
     * Opens this screen with the group, special and follower ids that init reads back from the
     * extras.
     */
    public static void startActivity(Context mContext, String groupId, String newsId, String followerId) {
        Intent intent = new Intent(mContext, NewsListSpecial.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("id", newsId);
        intent.putExtra("followerId", followerId);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newslist_speciallist);
        init();
        mHandler = new Handler();
        getTypeDataFromLoc();
    }


    /**
     * 初始化
     */
    private void init() {
        mActionBar = (CommonActionBar) $(com.teldetor.base.R.id.action_bar);
        // Routes the left and right action bar buttons to onClick.
        $c(new int[]{R.id.left_button, R.id.right_button});
        data = new ArrayList<NewsBean>();
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        groupId = intent.getStringExtra("groupId");
        followerId = intent.getStringExtra("followerId");
        mList = (XListView) findViewById(R.id.list);
        mAdp = new NewsListAdapter(data, NewsListSpecial.this);
        addHeader();
        // Without a groupId the share button is hidden.
        if (StringUtil.isEmpty(groupId)) {
            mActionBar.hide(R.id.right_button);
        }
        // The extra_boolean flag reveals a divider and the bottom bar that opens NewsList.
        if (getIntent().getBooleanExtra("extra_boolean", false)) {
            $(R.id.line).setVisibility(View.VISIBLE);
            $r(com.teldetor.base.R.id.bottom).setVisibility(View.VISIBLE);
        }
        mList.setAdapter(mAdp);
        mList.setPullRefreshEnable(true);
        // Loading more stays off until the server returns a full page.
        mList.setPullLoadEnable(false, true);
        mList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                checkNewDataFromServer(false);
            }

            @Override
            public void onLoadMore() {
                if (hasmore) {
                    checkNewDataFromServer(true);
                }
            }

            @Override
            public void onPullRefreshTime() {
                mList.setRefreshTime(DateUtil.parseDate(new Date()));
            }

        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> view, View convertView, int position, long arg3) {
                // The header view shifts list positions, so the header count is subtracted to
                // index into data; no article opens when no bean is found.
                position = position - mList.getHeaderViewsCount();
                NewsBean bean = ListUtil.get(data, position);
                if (bean == null) {
                    return;
                }
                ActivityArticleDetail.startActivity(NewsListSpecial.this, groupId, bean.getNewsId(), followerId);
            }
        });

    }

    private void addHeader() {
        View headerLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.news_special_header,
                null);
        mImagePic = (GYImageView) $(headerLayout, com.teldetor.base.R.id.image);
        mImagePic.setAspectRatio(4.0f);
        mTextIntro = (TextView) $(headerLayout, R.id.text);
        mList.addHeaderView(headerLayout);
    }

    /**
     * 从本地数据库获得数据
     */
    private void getTypeDataFromLoc() {
        // The background step only posts the database read to the main-thread handler.
        // onPostExecute then requests page 1. The loading indicator ends when cached rows exist or
        // when the request completes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        FinalDb db = App.getAppLike().getDB();
                        // double quotes inside the value are doubled so it stays one string literal
                        String sql = " " + "type" + "=\"" + (id == null ? null : id.replace("\"", "\"\"")) + "\"";
                        List<NewsBean> list = db.findAllByWhere(NewsBean.class, sql);
                        if (list != null && list.size() > 0) {
                            data.clear();
                            data.addAll(list);
                            mAdp.notifyDataSetChanged();
                            showLoadingDone();
                        }
                    }
                });
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                checkNewDataFromServer(false);
            }
        }.execute();
    }

    private int currNum = 1;
    /**
     * Page size sent to the server and used to decide whether more pages remain.
     */
    private int pageSize = 15;

    /**
     * Example: refresh sets pageNo 1, and two load-mores send 2 then 3; a failed load-more steps
     * currNum back so the same page is asked for again.
     */
    public void checkNewDataFromServer(final boolean isMore) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("userId", Constant.getUid());
        params.put("special", "4");
        if (isMore) {
            currNum += 1;
            params.put("pageNo", currNum + "");
        } else {
            currNum = 1;
            params.put("pageNo", currNum + "");
        }
        params.put("pageSize", pageSize + "");
        // Passed to connectByGet, which fills its data and special fields before the callbacks
        // read them.
        final ReqNewsList mReq = new ReqNewsList(id, 1);
        NetAsynTask.connectByGet(Constant.url_base_api + "news/list", params, new NetCallback() {
            @Override
            public void onGetSucc() {
                // The header and share model come only from the first page.
                if (!isMore) {
                    fillHeaderData(mReq);
                }
                if (mReq.data != null && mReq.data.size() > 0) {
                    // A short page marks the end: 9 items out of 15 disables load more, while a
                    // full 15 enables it.
                    if (mReq.data.size() < pageSize) {
                        mList.setPullLoadEnable(false, true);
                        hasmore = false;
                    } else {
                        mList.setPullLoadEnable(true, false);
                        hasmore = true;
                    }
                    if (isMore) {
                        data.addAll(mReq.data);
                    } else {
                        data.clear();
                        data.addAll(mReq.data);
                    }
                    mAdp.notifyDataSetChanged();
                } else {
                    // An empty response disables load more but keeps the rows already shown,
                    // including cached ones after a refresh.
                    mList.setPullLoadEnable(false, true);
                }
            }

            @Override
            public void onGetFaild() {
                // A failed refresh shows no toast and keeps the page counter at 1.
                if (isMore) {
                    currNum -= 1;
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                }

            }

            @Override
            public void onGetError() {
                if (isMore) {
                    currNum -= 1;
                    ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
                }
            }

            @Override
            public void onComplete() {
                isLoading = false;
                mList.stopLoadMore();
                mList.stopRefresh();
                showLoadingDone();
            }

        }, mReq);
    }

    private void fillHeaderData(ReqNewsList req) {
        // A new share model is built on each first-page load, so sharing reflects the latest
        // response.
        mModelNewsSpecial = new ShareBundleBean();
        mModelNewsSpecial.id = id;
        mModelNewsSpecial.title = req.specialTitle;
        mModelNewsSpecial.intro = req.specialSummary;
        mModelNewsSpecial.shareUrl = req.specialShareUrl;
        mModelNewsSpecial.pic = req.specialPic;
        mActionBar.setTitle(mModelNewsSpecial.title);
        ViewUtil.setTextOrHide(mTextIntro, mModelNewsSpecial.intro);
        if (StringUtil.isNotBlank(mModelNewsSpecial.pic)) {
            mImagePic.setImage(BitmapUrls.addSuffix(mModelNewsSpecial.pic, 20));
            mImagePic.setVisibility(View.VISIBLE);
        } else {
            mImagePic.setVisibility(View.GONE);
        }
        // After the header image is set, the share picture is replaced by the first non-blank
        // article image. The header shows the special's picture while sharing uses an article
        // image.
        if (ListUtil.isNotEmpty(req.data)) {
            for (NewsBean bean : req.data) {
                if (StringUtil.isNotBlank(bean.image)) {
                    mModelNewsSpecial.pic = bean.image;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.bottom:
                startActivity(new Intent(getApplicationContext(), NewsList.class));
                break;
            case R.id.right_button:
                ShareUtil.shareNewsSpecial(this, mModelNewsSpecial);
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the contacts that match a province, city and industry filter, loaded page by page from the
 * contact/screening-list endpoint into an XListView that has a search row as its header. The
 * filter arrives as intent extras. A new filter comes back through onActivityResult after the
 * filter screen is reopened from screen_tv. Both request methods fill the shared mData list and
 * the paging fields mCurrNum and mStartIndex, and their onComplete callbacks clear isLoading and
 * stop the list's refresh and load-more indicators. Leaving by the back button or the back key
 * clears the saved filter preferences and sets result code 1003.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.provider.req.ReqPeople;
import com.teldetor.businesscard.contacts.ui.AddMemberToGroup;
import com.teldetor.businesscard.contacts.ui.adapter.PeopleListAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsScreenResult extends SimpleActivity implements View.OnClickListener {
    XListView mListView;
    private PeopleListAdapter mAdapter;
    private View mLoading;
    private List<UserBean> mData;
    /**
     * Number of the last page merged into mData; a load-more request asks for mCurrNum+1, and only
     * a load-more that returns rows advances it.
     */
    int mCurrNum=1;
    /**
     * Offset taken from the server's startIndex on each success and sent back as startIndex by the
     * paged request; the screen_tv click resets it to 0.
     */
    int mStartIndex;
    /**
     * Set from the server's totalCount only while mCurrNum is 1.
     */
    int mTotalCount;
    boolean isFromRefresh=false;
    /**
     * Keeps paged requests from overlapping: set before a request is sent and cleared in
     * onComplete.
     */
    boolean isLoading=false;
    /**
     * Becomes false once a page shorter than 15 rows arrives, which stops the scroll listener from
     * starting load-more until a refresh or a new filter sets it back to true.
     */
    boolean hasMore=true;
    /**
     * Time of the latest request, shown as the list's refresh time.
     */
    private Date mDate;
    String mProvinceId,mCityId,mProvinceName,mCityName,mChildId,mParentId;
    TextView mScreentv;
    Button mBack;
    int scroll;
    TextView mEditSearch;
    LinearLayout mLayoutNoResult;
    View mLayoutSearchll;
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_screening_result);
        initView();
    }

    private void initView() {
        // Filter values from the launching intent; if either region id is null, no region is sent
        // with requests.
        mProvinceId= getIntent().getStringExtra("idprovince");
        mCityId= getIntent().getStringExtra("idcity");
        mChildId= getIntent().getStringExtra("childId");
        mProvinceName= getIntent().getStringExtra("name_province");
        mCityName= getIntent().getStringExtra("name_city");
        mData=new ArrayList<UserBean>();

        // Search row inflated with no parent and added as a list header; tapping the row or its
        // text view opens the contact search screen rather than filtering here.
        mLayoutSearchll= LayoutInflater.from(this).inflate(R.layout.contacts_search, null);
        mEditSearch = (TextView) mLayoutSearchll.findViewById(R.id.mEditSearch);

        mAdapter=new PeopleListAdapter(this, mData,true);
        mListView= (XListView) findViewById(R.id.list);

        mScreentv= (TextView) findViewById(R.id.screen_tv);
        mScreentv.setOnClickListener(this);
        mBack= (Button) findViewById(com.teldetor.library.zm.R.id.back);
        mBack.setOnClickListener(this);

        mListView.setAdapter(mAdapter);
        mLayoutNoResult= (LinearLayout) findViewById(R.id.mLayoutNoResult);
        mListView.addHeaderView(mLayoutSearchll);
        mEditSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactsScreenResult.this, AddMemberToGroup.ContactsSearchActivity.class));
            }
        });
        mLayoutSearchll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ContactsScreenResult.this, AddMemberToGroup.ContactsSearchActivity.class));
            }
        });
        mLoading= findViewById(R.id.fl_loading);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true, true);
        // The loading overlay stays visible until a successful response hides it.
        mLoading.setVisibility(View.VISIBLE);
        // The first load is a fresh page 1, not a load-more.
        getDataFromServer(false);

        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                hasMore=true;
                mListView.setPullLoadEnable(true, true);
                mDate =new Date();
                getDataFromServer();
            }
            @Override
            public void onLoadMore() {
                getDataFromServer(true);
            }
            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(DateUtil.parseDate(mDate));
            }

        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // Starts load-more when the last or second-to-last row is on screen. For example,
            // firstVisibleItem 10, visibleItemCount 6 and totalItemCount 17 give 10+6+1 = 17 >=
            // 17. The firstVisibleItem > 0 test means a list that has not been scrolled does not
            // trigger a load by itself.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 滚动到底部时加载更多
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                    // isLoading and hasMore stop repeated triggers while a page is in flight or
                    // after the last page has arrived.
                    if (!isLoading&&hasMore) {
                        mListView.startLoadMore();
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header rows, so subtracting 2 maps the tapped row to its
                // mData index, with two header rows before the data, one of them the search row
                // added above.
                UserBean user=mData.get(position-2);
                CardDetailsActivity.intoCardDetail(ContactsScreenResult.this, user.userid, null);
            }
        });
    }
    /**
     * Builds and sends one page request: with isLoadMore it asks for page mCurrNum+1 and appends
     * the rows, otherwise it asks for page 1 and replaces mData. It returns at once while
     * isLoading is set, so triggers that arrive during a request are dropped.
     */
    private void getDataFromServer(final  boolean isLoadMore) {
        final ReqPeople req=new ReqPeople();
        if (isLoading) {
            return;
        }
        isLoading=true;
        Map<String, String> params=new HashMap<String, String>();
        params.put("userId",  Constant.getUid());
        // Region codes are sent only as a pair; if either id is null, both are left out.
        if (mProvinceId!=null&&mCityId!=null) {
            params.put("provinceCode", mProvinceId);
            params.put("cityCode", mCityId);
        }
        params.put("cataId", mChildId);
        if (isLoadMore) {
            params.put("pageNo", ""+(mCurrNum+1)+"");
        } else{
            params.put("pageNo", "1");
        }
        params.put("pageSize", 15+"");
        params.put("startIndex", mStartIndex+"");
        NetHelper.parseParam(params);
        mDate =new Date();
        mListView.setRefreshTime(DateUtil.parseDate(mDate));
        // The callbacks read the parsed response from req, the object passed as the last argument.
        NetAsynTask.connectByGet(Constant.url_base_api+"contact/screening-list", params, new NetCallback() {
            @Override
            public void onGetSucc() {
                mLoading.setVisibility(View.GONE);
                mStartIndex=req.startIndex;
                if (mCurrNum==1) {
                    mTotalCount=req.totalCount;
                }
                // Page size is 15, so a shorter page marks the end. For example, with page 1
                // loaded (mCurrNum 1), a load-more for page 2 that returns 8 rows disables
                // pull-load, clears hasMore, shows the no-more toast, appends the 8 rows and sets
                // mCurrNum to 2.
                if (req.getData()!=null&&req.getData().size()>0) {
                    if(req.getData().size()<15){
                        if (mCurrNum==1) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mListView.setPullLoadEnable(false, true);
                        hasMore=false;
                        if (isLoadMore) {
                            ToastUtil.showMessage("没有更多内容");
                        }
                    }
                    if (isLoadMore) {//加载更多时加到最后一行
                        mData.addAll(req.getData());
                        mCurrNum++;
                    }else {//刷新时替换全部数据
                        mData.clear();
                        mData.addAll(req.getData());
                        mCurrNum=1;
                    }
                    mAdapter.notifyDataSetChanged();
                }else{
                    mListView.setPullLoadEnable(false, true);
                    if (!isLoadMore) {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // An empty result hides the list; within this class, only the screen_tv click
                // makes it visible again.
                if (mData.size() == 0) {
                    mListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage(getString( R.string.now_error_network));
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString( R.string.now_error_network));
            }

            @Override
            public void onComplete() {
                isFromRefresh=false;
                isLoading=false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }
        }, req);
    }
    /**
     * Reloads page 1 for pull-to-refresh. It neither checks nor sets isLoading and sends no
     * startIndex, but its onComplete clears isLoading like the paged variant. A success with rows
     * replaces mData and resets mCurrNum to 1; an empty result hides the list and disables
     * pull-load without clearing mData.
     */
    private void getDataFromServer() {

        final ReqPeople req=new ReqPeople();
        Map<String, String> params=new HashMap<String, String>();
        params.put("userId",  Constant.getUid());
        if (mProvinceId!=null&&mCityId!=null) {
            params.put("provinceCode", mProvinceId);
            params.put("cityCode", mCityId);
        }
        params.put("cataId", mChildId);
        params.put("pageNo", "1");
        params.put("pageSize", 15+"");
        NetHelper.parseParam(params);
        mDate =new Date();
        mListView.setRefreshTime(DateUtil.parseDate(mDate));
        NetAsynTask.connectByGet(Constant.url_base_api+"contact/screening-list", params, new NetCallback() {
            @Override
            public void onGetSucc() {
                mLoading.setVisibility(View.GONE);
                mStartIndex=req.startIndex;
                if (req.getData()!=null&&req.getData().size()>0) {
                    mData.clear();
                    mData.addAll(req.getData());
                    mCurrNum=1;
                    mAdapter.notifyDataSetChanged();
                }else{
                    mListView.setVisibility(View.GONE);
                    mListView.setPullLoadEnable(false, true);
                }
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage(getString( R.string.now_error_network));
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString( R.string.now_error_network));
            }

            @Override
            public void onComplete() {
                isFromRefresh=false;
                isLoading=false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }
        }, req);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.screen_tv://筛选条件
                mAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.GONE);
                // Resets the offset before the filter screen opens, so the next paged request
                // starts from 0.
                mStartIndex=0;
                mListView.setVisibility(View.VISIBLE);
                Intent intent=new Intent(ContactsScreenResult.this,ContactsScreening.class);
                intent.putExtra("cityId", mCityId);
                intent.putExtra("provinceId", mProvinceId);
                intent.putExtra("provinceName", mProvinceName);
                intent.putExtra("cityname", mCityName);
                // With this extra present, the filter screen returns its choice with result code
                // 1010 instead of starting a new result screen.
                intent.putExtra("biaoshi","ok");
                startActivityForResult(intent,1004);
                break;
            case com.teldetor.library.zm.R.id.back:

                // ContactsScreening finishes when it receives result code 1003. Clearing the two
                // preference files and the industry keys makes the next filter screen start from
                // the defaults.
                setResult(1003);
                SharedPreferences sp=getSharedPreferences("biaoshi", 0);
                sp.edit().clear().commit();
                SharedPreferences sp2=getSharedPreferences("biaoshiCity", 0);
                sp2.edit().clear().commit();
                PreferencesUtils.putString(mCon,"mParentName", "全部");
                PreferencesUtils.putString(mCon,"mChildName","");
                PreferencesUtils.putString(mCon,"mParentId","");
                PreferencesUtils.putString(mCon,"mChildId","");
                PreferencesUtils.putInt(mCon,"mParentIndex",0);
                PreferencesUtils.putInt(mCon,"mChildIndex",0);
                finish();
                break;

            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Performs the same reset as the back button in onClick on the back key's down event, and
        // then super still handles the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            setResult(1003);
            SharedPreferences sp=getSharedPreferences("biaoshi", 0);
            sp.edit().clear().commit();
            SharedPreferences sp2=getSharedPreferences("biaoshiCity", 0);
            sp2.edit().clear().commit();
            PreferencesUtils.putString(mCon,"mParentName", "全部");
            PreferencesUtils.putString(mCon,"mChildName","");
            PreferencesUtils.putString(mCon,"mParentId","");
            PreferencesUtils.putString(mCon,"mChildId","");
            PreferencesUtils.putInt(mCon,"mParentIndex",0);
            PreferencesUtils.putInt(mCon,"mChildIndex",0);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the code ContactsScreening returns from submit when it was opened from
        // screen_tv. The new filter replaces the current one, hasMore is reset so that paging
        // works again, and page 1 is reloaded.
        if (resultCode == 1010) {
            showLoading();
            hasMore=true;
            mProvinceId= data.getStringExtra("idprovince");
            mCityId= data.getStringExtra("idcity");
            mChildId= data.getStringExtra("childId");
            mProvinceName= data.getStringExtra("name_province");
            mCityName= data.getStringExtra("name_city");
            getDataFromServer(false);
        }
    }
}

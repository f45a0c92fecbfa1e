/*
 * Shows the list of card-exchange requests (dynamic type 3) in a pull-to-refresh list, where a row
 * opens that card's details and a title button can clear the whole list. On first start it fills
 * the list from the cached first page, then fetches page 1 from the server; pull-down reloads page
 * 1 and pull-up asks for the page after currNum. The fields data, mReq, currNum and isLoading link
 * the network callbacks to the adapter, and isLoading stops a new fetch from starting until
 * onComplete resets it. Clearing goes through a confirm dialog guarded by clearing_btn and sends a
 * DELETE carrying the lastQueryTime saved by the last accepted list load.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.businesscard.contacts.trends.provider.req.ReqCardDynamic;
import com.teldetor.businesscard.contacts.trends.ui.adapter.ExchangeCardAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片交换请求列表
 *
 */
public class ExchangeCard extends TrendsBaseActivity {

    private XListView mList;
    private List<ModelCardDynamic> data;
    private ReqCardDynamic mReq;
    private ExchangeCardAdapter mAdapter;
    private Date mDate;
    int scroll;
    /**
     * Timestamp taken in onCreate and given to mReq; onGetSucc ignores a result unless mReq.time
     * still equals it.
     */
    long time;
    boolean isFromRefresh = false;
    private boolean isFirstTime;// 加载数据
    /**
     * Last page number merged into data. Load more requests currNum + 1, and currNum only advances
     * when that page returns items: after pages 1 and 2 it is 2, so the next pull-up asks for page
     * 3.
     */
    int currNum = 1;
    Handler mHandler = new Handler();
    private String userId;
    /**
     * 标记是否正在加载
     */
    boolean isLoading = false;
    /**
     * 标记是否有更多
     */
    boolean hasMore = true;
    private Button title_right;
    private TextView sjl_title;// 头部的名字
    boolean isBySort = false;
    /**
     * True from the start of the clear request until its onComplete, so showDelQK will not open a
     * second confirm dialog while a clear is pending.
     */
    boolean clearing_btn = false;

    /**
     * Copied from each accepted list response and sent with the clear request; it stays null until
     * a list load succeeds.
     */
    private String lastQueryTime;

    private static final String API_URL = Constant.url_base
            + "api/zm/card/dynamic-list";

    /**
     * Number of leading entries setFlag marks as new, taken from the intent; a pull-down refresh
     * sets it to 0, so later loads mark nothing.
     */
    private int unReadMsg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_exchangecard);
        isFirstTime = true;
        // A missing extra gives 0, so count becomes "0" and the clear button stays visible; a
        // nonzero count such as 5 sets the title to 名片交换请求(5) and hides the button until a load
        // finds data.
        String count = "" + getIntent().getIntExtra("count", 0);

        unReadMsg = getIntent().getIntExtra("unReadMsg", 0);

        Button title_left;

        title_left = (Button) findViewById(R.id.title_left);
        title_right = (Button) findViewById(R.id.title_right);
        title_right.setOnClickListener(this);
        sjl_title = (TextView) findViewById(R.id.sjl_title);
        if (StringUtil.isBlank(count) || count.equals("0")) {
            title_right.setVisibility(View.VISIBLE);
        } else {
            sjl_title.setText("名片交换请求" + "(" + count + ")");

            title_right.setVisibility(View.INVISIBLE);
        }

        userId = Constant.getUid();

        title_left.setOnClickListener(this);
        data = new ArrayList<ModelCardDynamic>();
        initXlist();
        time = System.currentTimeMillis();
        // One request object is shared by the cache read and every list fetch, and it carries the
        // timestamp checked in onGetSucc; type 3 matches the type parameter and cache key used in
        // this class.
        mReq = new ReqCardDynamic(time, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Clearing is offered only when the list has entries; on an empty list the button
                // does nothing.
                if (data != null && data.size() > 0) {
                    showDelQK();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading runs only on the first onStart, so coming back from card details does not reload
        // or append the cache again.
        if (isFirstTime) {
            getDBAndServerData();
            isFirstTime = false;
        }
    }

    @Override
    public void onClicknRefresh() {
        getDBAndServerData();
        super.onClicknRefresh();
    }

    private void getDBAndServerData() {
        // The page cached under key "3" is shown at once, before the server answers;
        // getData(false, 1) then replaces it, because a first-page result clears data whether or
        // not it has items.
        String cacheData = CacheDataUtil.getCacheData(API_URL, "3");
        if (StringUtil.isNotBlank(cacheData)) {
            mReq.parse(cacheData);

            if (mReq.hasData()) {
                data.addAll(mReq.data);
                mAdapter.notifyDataSetChanged();
                showLoadingDone();
            }
        }
        getData(false, 1);
    }

    private void initXlist() {
        mList = (XListView) findViewById(R.id.lv_content);
        mAdapter = new ExchangeCardAdapter(this, data);
        mList.setAdapter(mAdapter);
        mList.setPullRefreshEnable(true);
        // Load more starts disabled; getData turns it on only after a full page arrives.
        mList.setPullLoadEnable(false, true);
        mList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mDate = new Date();
                isFromRefresh = true;
                // A manual refresh drops the unread count, so setFlag marks no entries as new
                // after it.
                unReadMsg = 0;
                getData(false, 1);
            }

            @Override
            public void onLoadMore() {
                getData(true, currNum + 1);
            }

            @Override
            public void onPullRefreshTime() {
                mList.setRefreshTime(DateUtil.parseDate(mDate));
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions include the list's header views, so the header count is subtracted
                // to get the data index; a null entry opens nothing.
                ModelCardDynamic md = ListUtil.get(data, position
                        - mList.getHeaderViewsCount());
                if (md != null) {
                    CardDetailsActivity.intoCardDetail(ExchangeCard.this,
                            md.getId(), null);
                }
            }
        });
    }

    private void getData(boolean isLoadMore, int pageNo) {
        getData(isLoadMore, pageNo, false);
    }

    /**
     * Builds the paged GET (userId, type 3, pageNo, pageSize) and applies the reply. A first page
     * replaces data and resets currNum to 1, and a later page is appended and advances currNum. It
     * returns at once while another fetch is pending, so a pull-up made during a refresh is
     * dropped.
     */
    private void getData(final boolean isLoadMore, final int pageNo,
                         boolean isSortByPoint) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> maps = new HashMap<String, String>();
        NetHelper.parseParam(maps);
        maps.put("userId", userId);
        maps.put("type", "3");
        maps.put("pageNo", pageNo + "");
        maps.put("pageSize", pageSize + "");

        mDate = new Date();
        mList.setRefreshTime(DateUtil.parseDate(mDate));
        NetAsynTask.connectByGet(API_URL, maps, new NetCallback() {

            @Override
            public void onGetSucc() {
                // Results are applied only while mReq.time still equals the timestamp taken in
                // onCreate.
                if (time != mReq.time) {
                    return;
                }
                lastQueryTime = mReq.lastQueryTime;
                if (mReq.data != null && mReq.data.size() > 0) {
                    if (isLoadMore) {
                        currNum += 1;
                        data.addAll(mReq.data);
                    } else {
                        data.clear();
                        data.addAll(mReq.data);
                        currNum = 1;
                    }
                    // A short page means there are no more pages. If pageSize were 20, a page of
                    // 12 items disables pull-up, while exactly 20 leaves it on.
                    if (mReq.data.size() < pageSize) {
                        mList.setPullLoadEnable(false, true);
                    } else {
                        mList.setPullLoadEnable(true);
                    }
                    // Flags run on the merged list, so on a later page the new marks still fall on
                    // the first unReadMsg entries overall.
                    setFlag();
                    mAdapter.notifyDataSet(data);
                } else {
                    mList.setPullLoadEnable(false, true);
                    // On an empty page pull-up is disabled; on page 1 the list is emptied too, and
                    // the warning shows only when nothing is left to display.
                    hasMore = false;
                    if (!isLoadMore) {
                        data.clear();
                        mAdapter.notifyDataSet(data);
                    }
                    if (data == null || data.size() <= 0) {
                        showWarn("暂无名片交换请求");
                    }
                }
                // Only first-page results are cached under "3", so the cache mirrors page 1 for
                // the next start.
                if (!isLoadMore) {
                    mReq.cacheData("3");
                }
            }

            @Override
            public void onGetFaild() {
                // The isDestroy check keeps a closed screen from showing a toast; the list is
                // replaced by the warning only when it has no entries.
                if (!isDestroy) {
                    ToastUtil.showMessage("加载失败，请稍候..");
                    if (data == null || data.size() <= 0) {
                        mList.setPullLoadEnable(false, true);
                        showWarn("加载失败，请稍候..");
                    }
                }
            }

            @Override
            public void onGetError() {
                if (!isDestroy) {
                    ToastUtil.showMessage("加载失败，请检查您的网络设置..");
                    if (data == null || data.size() <= 0) {
                        mList.setPullLoadEnable(false, true);
                        showWarn("加载失败，请检查您的网络设置..");
                    }
                }
            }

            @Override
            public void onComplete() {
                isFromRefresh = false;
                isLoading = false;
                mList.stopLoadMore();
                mList.stopRefresh();
                showLoadingDone();
                // The clear button is shown whenever entries exist. It is hidden only when nothing
                // loaded and currNum is at most 1, as after an empty first page.
                if ((mReq.data != null && mReq.data.size() > 0)
                        || (data != null && !data.isEmpty())) {
                    title_right.setVisibility(View.VISIBLE);
                } else if (currNum <= 1) {
                    title_right.setVisibility(View.INVISIBLE);
                }
            }
        }, mReq);
    }

    // 清空名片请求列表
    private void clearExchangeCardReq(String useId) {
        // Blocks reopening the dialog, then sends a DELETE with userId and lastQueryTime.
        // parseJson reads the code and message fields of the JSON reply before the base parsing,
        // and onGetSucc acts on rc.
        clearing_btn = true;
        showWaitDialog("正在获取数据....");
        Map<String, String> maps = new HashMap<String, String>();
        NetHelper.parseParam(maps);
        maps.put("userId", useId);
        maps.put("lastQueryTime", lastQueryTime);
        String myUrl = Constant.url_base + "api/zm/w/card/exchange";
        BaseRequest<Object> mReq;
        mReq = new BaseRequest<Object>(){

            @Override
            public int parseJson(String result) throws JSONException {
                JSONObject jo = new JSONObject(result);
                rc = jo.optString("code");
                rm = jo.optString("message");
                return super.parseJson(result);
            }
        };
        NetAsynTask.connectByDelete(myUrl, maps, new NetCallback() {

            @Override
            public void onGetSucc() {
                // Code "0" empties the list, sets the title count to 0, sets RESULT_OK with
                // hasClear true for the calling screen, and blanks the cache under "3"; any other
                // code shows the server message when there is one.
                if (!StringUtil.isBlank(rc)) {
                    if (rc.equals("0")) {
                        title_right.setVisibility(View.VISIBLE);
                        data.clear();
                        mAdapter.notifyDataSet(data);
                        sjl_title.setText("名片交换请求" + "(" + 0 + ")");

                        Intent intent = new Intent();
                        intent.putExtra("hasClear", true);
                        setResult(RESULT_OK, intent);
                        showWarn("暂无名片交换请求");
                        // 清空本地缓存
                        CacheDataUtil.saveCacheData(API_URL, "3", "");
                    } else {
                        if (!StringUtil.isBlank(rm) && rm.length() > 0) {
                            ToastUtil.showMessage(rm);
                        }
                    }
                }
            }

            @Override
            public void onGetFaild() {
                if (!isDestroy) {
                    ToastUtil.showMessage("操作失败，请稍候..");
                    showWarn();
                }
            }

            @Override
            public void onGetError() {
                if (!isDestroy) {
                    ToastUtil.showMessage("操作失败，请检查您的网络设置..");
                    showWarn();
                }
            }

            @Override
            public void onComplete() {
                dismisWaitDialog();
                // Reset here, after success or failure, so the user can try clearing again.
                clearing_btn = false;
            }
        }, mReq);
    }

    private String rc = "";
    private String rm = "";

    // [start]删除名片去确认对话框
    private void showDelQK() {
        if (clearing_btn) {
            ToastUtil.showMessage("后台正在操作，请稍候..");
            return;
        }

        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);

        View v = View.inflate(ExchangeCard.this, R.layout.dialog_exit, null);
        ((TextView) v.findViewById(R.id.txt)).setText("确定清空么？");
        Button queding = (Button) v.findViewById(R.id.btnQD);
        queding.setText("确定清空");
        Button quxiao = (Button) v.findViewById(R.id.btnQX);
        quxiao.setText("不清空");

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id is read at click time, not taken from the userId field.
                clearExchangeCardReq(Constant.getUid());
                dg.dismiss();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.setView(v);
        dg.show();
    }

    // [end]删除名片去确认对话框

    // 设置新消息标志
    private void setFlag() {
        // Marks the first unReadMsg entries as new by setting flag to "1", stopping at the list
        // size: with unReadMsg 3 and 2 entries, items 0 and 1 are flagged.
        for (int i = 0; i < unReadMsg && i < data.size(); i++) {
            if (data != null && data.get(i) != null) {
                data.get(i).flag = "1";
            }
        }
    }

    @Override
    public void myNotifyDataSetChanged(int position, String attention) {
        // The adapter passes a row position and a new attention value; position must index into
        // data. The entry is updated, the list redrawn, and the value handed to
        // chengeSCBrackground.
        data.get(position).setAttention(attention);
        mAdapter.notifyDataSetChanged();
        chengeSCBrackground(attention);
    }

}

/*
 * Shows the review-type circle system messages as a paged list with pull-to-refresh and load-more.
 * The constructor builds the views and the list listener. onGetIn, refresh and load-more all go
 * through getSystemMsg, which sends a GET with type "2" and applies the parsed ReqSystemMsg page
 * in its callbacks. The callbacks share the message list, the page counter currNum and the
 * isHaseMore flag with the listener. The inherited isLoading flag lets only one request run at a
 * time.
 */
package com.teldetor.businesscard.discovery.circle.systemmessage;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈子消息——审核消息
 *
 */
public class CheckMsgItem extends PageItem
        implements View.OnClickListener {
    /**
     * Handed to the adapter in init; each change made to it below is followed by
     * notifyDataSetChanged so the list view redraws.
     */
    public List<ModelSysMsg> checkmsglist = new ArrayList<ModelSysMsg>();
    //忽略标记，已加载数据为空时为true
    boolean isHaseMore = false;
    private XListView xlv_systemmsg;
    private TextView tv_listnull;
    private SystemMsgAdapter systemMsgAdapter;
    //页码
    private int currNum = 1;
    //每页条数
    private int pageSize = 15;
    //上下文
    private Context context;

    /**
     * context is assigned before init because init builds the adapter from it.
     */
    public CheckMsgItem(Activity cxt) {
        super(cxt, R.layout.circle_sysmsg_listview);
        this.context = cxt;
        init();
    }

    /**
     * The loading indicator shown here stays up until a request's onComplete calls
     * showLoadingDone.
     */
    private void init() {
        // 显示等待
        showLoading();
        tv_listnull = (TextView) findViewById(R.id.tv_listnull);
        tv_listnull.setText("暂无审核消息");
        xlv_systemmsg = (XListView) findViewById(R.id.xlv_circlesystemmessage);
        systemMsgAdapter = new SystemMsgAdapter(checkmsglist, context);
        // Both pull directions start enabled; onGetSucc later turns load-more off when a page
        // comes back short or empty.
        xlv_systemmsg.setPullRefreshEnable(true);
        xlv_systemmsg.setPullLoadEnable(true);
        xlv_systemmsg.setAdapter(systemMsgAdapter);
        xlv_systemmsg.setXListViewListener(new XListView.IXListViewListener() {
            // A refresh always asks for page 1 with isMore false, so the list is emptied before
            // the request goes out.
            public void onRefresh() {
                getSystemMsg(false, 1);
            }

            // currNum is the last page loaded, so this asks for the next one. For example, after
            // page 1 it requests 2, and currNum becomes 2 only once that page arrives with items.
            // A failed or empty load-more therefore retries the same number.
            public void onLoadMore() {
                if (!isHaseMore) {
                    getSystemMsg(true, currNum + 1);
                }
            }

            @Override
            public void onPullRefreshTime() {
                xlv_systemmsg
                        .setRefreshTime(DateUtil
                                .parseDate(new Date()));
            }

        });

    }

    @Override
    public void onGetIn() {
        // Fetches only while the list is empty, so coming back to this page keeps the messages
        // already loaded.
        if (checkmsglist.size() < 1) {
            getSystemMsg(false, 1);
        }
        super.onGetIn();
    }

    /**
     * 获取消息内容
     */
    public void getSystemMsg(final boolean isMore, int num) {
        // isLoading is inherited from PageItem and is cleared here only in onComplete. A refresh
        // or load-more started while a request is pending is dropped, not queued.
        if (isLoading) {
            return;
        }

        isLoading = true;
        final Map<String, String> map = new HashMap<String, String>();
        // parseParam fills the map first, so the keys put after it replace any entry of the same
        // name.
        NetHelper.parseParam(map);
        map.put("userId", Constant.getUid());
        // 类型：1 邀请消息，2 审核消息
        map.put("type", "2");
        map.put("pageNo", "" + num);
        map.put("pageSize", "" + pageSize);

        // 清空数据
        if (!isMore) {
            // A first load or refresh empties the list at once, so old messages disappear while
            // the request runs. onGetSucc clears the list again before adding the new page.
            checkmsglist.clear();
            systemMsgAdapter.notifyDataSetChanged();
        }
        xlv_systemmsg.setRefreshTime(DateUtil.parseDate(new Date()));

        // This object is passed as the request's last argument, and the callbacks read its data
        // field, which ReqSystemMsg.read fills.
        final ReqSystemMsg reqSystemMsg = new ReqSystemMsg();
        NetAsynTask.connectByGet(Constant.url_base_api + "circle/system-message", map, new NetCallback() {
            @Override
            public void onGetSucc() {
                com.teldetor.base.util.Log.e("onGetSucc");
                // A null data and an empty data are handled the same way. After a refresh this
                // shows the empty text; after a load-more it only shows a toast.
                if (reqSystemMsg.data != null && reqSystemMsg.data.size() > 0) {
                    if (isMore) {
                        // The page counter moves only on a non-empty load-more; a refresh sets it
                        // back to 1 below.
                        currNum++;
                        checkmsglist.addAll(reqSystemMsg.data);
                    } else {
                        checkmsglist.clear();
                        checkmsglist.addAll(reqSystemMsg.data);
                        currNum = 1;
                    }
                    // 不足pageSize条 禁用加载更多
                    if (reqSystemMsg.data.size() < pageSize) {
                        // A short page counts as the last one. With pageSize 15, a page of 9 turns
                        // load-more off, but exactly 15 leaves it on, so the next load-more comes
                        // back empty and goes to the else branch.
                        xlv_systemmsg.setPullLoadEnable(false, true);

                    } else {
                        xlv_systemmsg.setPullLoadEnable(true);
                    }
                    systemMsgAdapter.notifyDataSetChanged();
                    isHaseMore = false;
                    // Brings the list back if the empty branch or clear had hidden it behind the
                    // empty text.
                    tv_listnull.setVisibility(View.GONE);
                    xlv_systemmsg.setVisibility(View.VISIBLE);
                } else {
                    xlv_systemmsg.setPullLoadEnable(false, true);
                    if (checkmsglist == null || checkmsglist.size() < 1) {
                        tv_listnull.setVisibility(View.VISIBLE);
                        xlv_systemmsg.setVisibility(View.GONE);
                    } else {
                        // 		通过ToastUtil（全局消息提示）将"没有更多了"显示出来
                        ToastUtil.showMessage("没有更多了");
                    }
                    // This is set only when a first page or refresh comes back empty. A later page
                    // with items resets it; until then onLoadMore does nothing.
                    if (!isMore) {
                        isHaseMore = true;
                    }

                }
            }

            @Override
            public void onGetFaild() {
                com.teldetor.base.util.Log.e("onGetFaild");
                // A failed load-more keeps the loaded list and only shows a toast. On a first load
                // or refresh the list is already empty, so showWarn is used instead.
                if (isMore) {
                    ToastUtil.showMessage("加载失败，请稍后..");
                } else {
                    showWarn("加载失败，请检查您的网络设置..");
                }
            }

            @Override
            public void onGetError() {
                com.teldetor.base.util.Log.e("onGetError");
                com.teldetor.base.util.Log.e("onGetError");
                if (isMore) {
                    ToastUtil.showMessage("加载失败，请检查您的网络设置..");
                } else {
                    showWarn("加载失败，请检查您的网络设置..");
                }
            }

            @Override
            public void onComplete() {
                com.teldetor.base.util.Log.e("onComplete");
                // 加载结束
                isLoading = false;
                // 停止动画
                xlv_systemmsg.stopLoadMore();
                // Both stop calls run whatever isMore was, so one handler covers refresh and
                // load-more.
                xlv_systemmsg.stopRefresh();

                showLoadingDone();
            }
        }, reqSystemMsg);

    }

    @Override
    public void onClick(View v) {
        // Only the tracing enter/exit pair runs; no click action is carried out here.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void clear() {
        // Resets to the empty state: the list is emptied, load-more is off and the empty text is
        // shown. currNum and isHaseMore are left as they were. Because the list is now empty, the
        // next onGetIn fetches page 1 again.
        if (checkmsglist != null && systemMsgAdapter != null) {
            checkmsglist.clear();
            systemMsgAdapter.notifyDataSetChanged();
            // 禁用加载更多
            xlv_systemmsg.setPullLoadEnable(false, true);

            if (checkmsglist == null || checkmsglist.size() < 1) {
                tv_listnull.setVisibility(View.VISIBLE);
                xlv_systemmsg.setVisibility(View.GONE);
            }

        }
    }

}

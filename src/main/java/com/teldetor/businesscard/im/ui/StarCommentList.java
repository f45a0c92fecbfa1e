/*
 * Shows a list of received likes, comments or messages, with the mode taken from the
 * "activitytype" extra (1, 2, or anything else). Startup wires the views, reads the mode and an
 * optional new-message count, shows locally cached entries for modes 1 and 2, then always asks the
 * server for page 1. Pull-to-refresh reloads page 1 and load-more fetches the next page through
 * getCommentsFromServer, which the isLoading flag keeps to one request at a time. When a
 * new-message count is given, the page holding the boundary is split so only the new items show
 * first and the older ones wait for the next load-more. A long press deletes one entry and the
 * empty button clears all of them, each through a DELETE request followed by updates to the local
 * database and the list.
 */
package com.teldetor.businesscard.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.PageName;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.im.bean.CommentBean;
import com.teldetor.businesscard.im.provider.req.ReqComment;
import com.teldetor.businesscard.im.ui.adapter.ListAdapter;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞、评论及消息的列表页面
 *
 */
public class StarCommentList extends SimpleActivity implements View.OnClickListener {
    private Context mContext;
    /**
     * Set true when a fetch starts and cleared only in the request's onComplete; while it is true,
     * getCommentsFromServer returns at once, so refresh and load-more never overlap.
     */
    protected boolean isLoading = false;// 控制是否处于刷新过程
    /**
     * Replaced on every fetch; the success callback reads the parsed list from this field rather
     * than from a local variable.
     */
    private ReqComment req;
    private XListView xlv_comment;
    /**
     * The same instance is handed to the adapter, so every change is made in place (clear, addAll,
     * remove) and followed by notifyDataSetChanged.
     */
    private List<CommentBean> commentlist;
    /**
     * Holds the first newMessagePagelast items of the boundary page, which are shown right away.
     */
    private List<CommentBean> newcommentlist;
    /**
     * Holds the rest of the boundary page, appended by the next load-more without a network call.
     */
    private List<CommentBean> oldcommentlist;
    private ListAdapter listAdapter;
    private TextView mTxtTitle;
    private TextView tv_null;
    private Button btn_empty;
    private boolean hasmore = true;//是否还有更多评论
    /**
     * Stays 1 when the extra is absent; it selects the title, the empty text, the endpoint, the
     * cache filter and the page name.
     */
    private int activitytype = 1;//1是来自赞的页面，2是来自评论的页面 , 3是来自消息列表的页面
    /**
     * With 20 new messages and pageSize 15 this becomes 2 and newMessagePagelast becomes 5; with
     * 30 it becomes 2 and the remainder is 0.
     */
    private int newMessagePagenum;
    private int newMessagePagelast;
    /**
     * Increased before each load-more request, decreased again if that request fails, and reset to
     * 1 after a successful refresh.
     */
    private int currNum = 1;// 加载到第几页了

    private int pageSize = 15;//每面条数

    /**
     * True only after a split page left older items in oldcommentlist; the next load-more shows
     * those items and then clears the flag.
     */
    private boolean isLessThanPageSize;//是否是从推送跳转进来的，则先加载2种不同消息，再加载成正常的形式

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentlistactivity);
        // initview must run first because judgeActivity writes to the title, the empty text and
        // the list view it looks up.
        initview();
        judgeActivity();
        // Runs after judgeActivity because both the cache query and the server endpoint depend on
        // activitytype.
        getcacheComments();
        // The activity must be started with an extras bundle, since getExtras() is dereferenced
        // directly here and in judgeActivity.
        if (StringUtil.isNotBlank(getIntent().getExtras().getString("otherUserId"))) {
            String otherUserId = getIntent().getExtras().getString("otherUserId");
        }
    }

    @Override
    protected String getPageName() {
        // Passes the mode along with the class, so the three modes can get different page names.
        return PageName.getName(getClass(), activitytype);
    }

    private void judgeActivity() {
        if (getIntent().getExtras().containsKey("activitytype")) {
            activitytype = getIntent().getExtras().getInt("activitytype");
            if (activitytype == 1) {
                mTxtTitle.setText("赞");
                tv_null.setText("未收到赞");
            } else if (activitytype == 2) {
                mTxtTitle.setText("评论");
                tv_null.setText("未收到评论");
            } else {
                mTxtTitle.setText("消息列表");
                tv_null.setText("没有更多消息");
            }
        }

        // Splits the count into whole pages. For 5 new messages: 5 % 15 is 5, so the page number
        // becomes 0 + 1 = 1 and the remainder 5. The first page is then split after its fifth
        // item.
        if (getIntent().getExtras().containsKey("newMessagNums")) {
            int newMessagNums = getIntent().getExtras().getInt("newMessagNums");
            if (newMessagNums % pageSize == 0) {
                newMessagePagenum = newMessagNums / pageSize;
                newMessagePagelast = 0;
            } else {
                newMessagePagenum = newMessagNums / pageSize + 1;
                newMessagePagelast = newMessagNums % pageSize;
            }
            // Pull-to-refresh is turned off when arriving with a new-message count, so the split
            // view is not replaced by a plain page 1.
            xlv_comment.setPullRefreshEnable(false);
        }
    }

    private void initview() {
        mContext = this;
        findViewById(R.id.btn_back).setOnClickListener(this);
        btn_empty = (Button) findViewById(R.id.btn_empty);
        btn_empty.setOnClickListener(this);
        tv_null = (TextView) findViewById(R.id.tv_null);
        mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
        xlv_comment = (XListView) findViewById(R.id.xlv_comment);
        xlv_comment.setPullRefreshEnable(true);
        // Load-more stays off until a cache larger than one page or a full server page turns it
        // on.
        xlv_comment.setPullLoadEnable(false, true);//初始化时，没有更多点评
        commentlist = new ArrayList<CommentBean>();
        listAdapter = new ListAdapter(this, commentlist);
        xlv_comment.setAdapter(listAdapter);
        xlv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("arg2", position);
                // Ignores taps on the header or footer. Entries of type "21" open the topic detail
                // with their bId and circleId; all others open BossDetail with bId.
                if (position - xlv_comment.getHeaderViewsCount() >= 0 && position - xlv_comment.getHeaderViewsCount() < commentlist.size()) {
                    if (commentlist.get(position - 1).type.equals("21")) {
                        Intent intent = new Intent(StarCommentList.this, TopicDetailActivity.class);
                        intent.putExtra("htid", commentlist.get(position - 1).bId);
                        intent.putExtra("circle_id", commentlist.get(position - 1).circleId);
                        intent.putExtra("isshowcircle", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StarCommentList.this, BossDetail.class);
                        intent.putExtra("id", commentlist.get(position - 1).bId);
                        startActivity(intent);
                    }
                }
            }
        });
        xlv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 长按列表头或列表尾时不处理
                if (position - 1 < 0 || position - 1 >= commentlist.size()) {
                    return false;
                }
                CommentBean msg = commentlist.get(position - 1);
                showLongClickDialog(msg);
                return true;
            }
        });
        xlv_comment.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getCommentsFromServer(false);
            }

            @Override
            public void onPullRefreshTime() {
                xlv_comment.setRefreshTime(DateUtil.parseDate(new Date()));
            }

            @Override
            public void onLoadMore() {
                // Held-back older items from a split page are shown without a request, and the
                // footer is restored from hasmore. Clearing the flag sends the next load-more to
                // the server.
                if (isLessThanPageSize) {
                    commentlist.addAll(oldcommentlist);
                    listAdapter.notifyDataSetChanged();
                    if (!hasmore) {
                        xlv_comment.setPullLoadEnable(false, true);
                    } else {
                        xlv_comment.setPullLoadEnable(true, false);
                    }
                    isLessThanPageSize = false;
                } else {
                    // With hasmore false the footer is already disabled, so nothing is requested.
                    if (hasmore) {
                        getCommentsFromServer(true);
                    }
                }
            }

        });
    }

    /**
     * 获取缓存的赞和评论，如果是收到的消息，就不需要读取缓存数据了
     */
    private void getcacheComments() {
        // Mode 3 (messages) skips the cache and relies only on the server.
        if (activitytype != 3) {
            new AsyncTask<Void, Void, List<CommentBean>>() {
                @Override
                protected List<CommentBean> doInBackground(Void... voids) {
                    FinalDb db = App.getAppLike().getDB();
                    // Reads only the rows stored for the current mode, newest first by createTime.
                    return db.findAllByWhere(CommentBean.class, "activitytype=" + activitytype, "createTime desc");
                }

                @Override
                protected void onPostExecute(List<CommentBean> cacheCommentlist) {
                    super.onPostExecute(cacheCommentlist);
                    if (cacheCommentlist != null) {
                        try {
                            if (cacheCommentlist.size() > 0) {
                                commentlist.addAll(cacheCommentlist);
                                listAdapter.notifyDataSetChanged();
                                xlv_comment.setVisibility(View.VISIBLE);
                                tv_null.setVisibility(View.GONE);
                                btn_empty.setEnabled(true);
                                btn_empty.setTextColor(mContext.getResources().getColor(R.color.TextColorWhite));
                                // Load-more is turned on only when the cache holds more than one
                                // page, for example 16 or more rows with pageSize 15.
                                if (cacheCommentlist.size() > pageSize) {
                                    xlv_comment.setPullLoadEnable(true, false);
                                }
                                showLoadingDone();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        }

        // Runs whether or not the cache exists. The cache task runs in the background at the same
        // time, so either result may reach the list first.
        getCommentsFromServer(false);//不论缓存是否有值，都需要再次刷新请求一次服务器数据
    }

    /**
     * @param isMore true 代表请求下一页；false 代表刷新请求
     */
    public void getCommentsFromServer(final boolean isMore) {
        // A call made while a fetch is running is dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("userId", Constant.getUid());
        params.put("pageSize", pageSize + "");
        // After page 1, a load-more sends pageNo=2; if it fails, currNum drops back to 1, so
        // retrying asks for page 2 again.
        if (isMore) {
            currNum ++;
            params.put("pageNo", currNum + "");
        } else {
            params.put("pageNo", "1");
        }
        req = new ReqComment();
        req.activitytype = activitytype;//1是来自赞的页面，2是来自评论的页面
        String ulr_childPath = "comment/account-received-list";
        // Mode 1 uses the laud list and mode 2 the comment list, both filtered with type 21; any
        // other mode uses comment/laud-list without a type parameter.
        if (activitytype == 1) {
            ulr_childPath = "laud/account-received-list";
            params.put("type", "21");//21代表企业标签
        } else if (activitytype == 2) {
            ulr_childPath = "comment/account-received-list";
            params.put("type", "21");//21代表企业标签
        } else {
            ulr_childPath = "comment/laud-list";
        }
        // req is passed along with the callback and is read again in onGetSucc to get the returned
        // list.
        NetAsynTask.connectByGet(Constant.url_base_api + ulr_childPath,
                params, new NetCallback() {

                    @Override
                    public void onGetSucc() {
                        Log.e("onGetSucc");
                        if (req.mCommentModellist != null && req.mCommentModellist.size() > 0) {
                            // Runs only while a new-message remainder is pending and the page just
                            // loaded is the page that holds the boundary. With 5 new messages that
                            // is page 1, whose first 5 items are shown and whose other 10 are held
                            // back.
                            if (newMessagePagelast != 0 && newMessagePagenum == currNum) {
                                xlv_comment.setFooterNormalText("查看更早的消息...");
                                newcommentlist = new ArrayList<CommentBean>();
                                oldcommentlist = new ArrayList<CommentBean>();
                                // Older items exist on this page only when it returned more than
                                // the remainder; in that case the footer is enabled and the held
                                // items are marked for the next load-more.
                                if (req.mCommentModellist.size() - newMessagePagelast > 0) {
                                    xlv_comment.setPullLoadEnable(true, false);
                                    isLessThanPageSize = true;
                                } else {
                                    xlv_comment.setPullLoadEnable(false, true);
                                }
                                // hasmore is decided here, before the early return, so the later
                                // load-more of held items knows whether the server has further
                                // pages.
                                if (req.mCommentModellist.size() < pageSize) {//如果加载的消息集合小于每页数目，那么就没有更多点评信息了
                                    hasmore = false;
                                }
                                for (int i = 0; i < req.mCommentModellist.size(); i++) {
                                    if (i < newMessagePagelast) {
                                        newcommentlist.add(req.mCommentModellist.get(i));
                                    } else {
                                        oldcommentlist.add(req.mCommentModellist.get(i));
                                    }
                                }
                                // A refresh replaces the list; a load-more appends the new part
                                // after what is already shown.
                                if (!isMore) {
                                    commentlist.clear();
                                }
                                commentlist.addAll(newcommentlist);
                                listAdapter.notifyDataSetChanged();
                                xlv_comment.setVisibility(View.VISIBLE);
                                tv_null.setVisibility(View.GONE);
                                btn_empty.setEnabled(true);
                                btn_empty.setTextColor(mContext.getResources().getColor(R.color.TextColorWhite));
                                // Resetting the remainder means the split happens once; the return
                                // skips the footer and hasmore updates below, and onComplete still
                                // stops the indicators.
                                newMessagePagelast = 0;
                                return;
                            } else if (req.mCommentModellist.size() < pageSize) {//如果加载的消息集合小于每页数目，那么就没有更多点评信息了
                                xlv_comment.setPullLoadEnable(false, true);
                                hasmore = false;
                            } else {
                                xlv_comment.setPullLoadEnable(true, false);
                                hasmore = true;
                            }
                            // A refresh also resets currNum to 1, so the next load-more asks for
                            // page 2.
                            if (isMore) {
                                commentlist.addAll(req.mCommentModellist);
                            } else {
                                currNum = 1;
                                commentlist.clear();
                                commentlist.addAll(req.mCommentModellist);
                            }
                            listAdapter.notifyDataSetChanged();
                            btn_empty.setEnabled(true);
                            btn_empty.setTextColor(mContext.getResources().getColor(R.color.TextColorWhite));
                            xlv_comment.setVisibility(View.VISIBLE);
                            tv_null.setVisibility(View.GONE);
                        } else {
                            xlv_comment.setPullLoadEnable(false, true);
                            btn_empty.setEnabled(false);
                            btn_empty.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
                            if (commentlist == null || commentlist.size() == 0) {
                                xlv_comment.setVisibility(View.GONE);
                                tv_null.setVisibility(View.VISIBLE);
                            }
                        }
                        showLoadingDone();
                    }

                    @Override
                    public void onGetFaild() {
                        Log.e("onGetFaild");
                        // Rolling currNum back keeps the page count in line with what is actually
                        // shown; a failed refresh shows a warning instead of a toast.
                        if (isMore) {
                            currNum--;
                            ToastUtil.showMessage("加载失败，请稍后..");
                        } else {
                            showWarn("加载失败，请检查您的网络设置..");
                        }
                        showLoadingDone();
                    }

                    @Override
                    public void onGetError() {
                        Log.e("onGetError");
                        if (isMore) {
                            currNum--;
                            ToastUtil.showMessage("加载失败，请检查您的网络设置..");
                        } else {
                            showWarn("加载失败，请检查您的网络设置..");
                        }
                        showLoadingDone();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete");
                        // The only place isLoading is cleared, so it must run after every outcome
                        // for later fetches to proceed.
                        isLoading = false;
                        xlv_comment.stopLoadMore();
                        xlv_comment.stopRefresh();
                        showLoadingDone();
                    }

                }, req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_empty:
                // Asks for confirmation before clearing all entries of the current mode.
                showdialog();
                break;
            default:
                break;
        }
    }

    private void showdialog() {
        Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View view = View.inflate(this, R.layout.dialog_exit3, null);
        TextView txt = (TextView) view.findViewById(R.id.txt);
        if (activitytype == 1) {
            txt.setText("确定清空所有赞?");
        } else if (activitytype == 2) {
            txt.setText("确定清空所有评论?");
        } else {
            txt.setText("确定清空所有消息?");
        }
        Button btnQX = (Button) view.findViewById(R.id.btnQX);
        Button btnQD = (Button) view.findViewById(R.id.btnQD);
        btnQX.setText("取消");
        btnQD.setText("确定");
        btnQD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "empty" marker tells deletecomment to clear everything instead of deleting
                // one entry.
                deletecomment("empty", null);
                dg.dismiss();
            }
        });
        btnQX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
        dg.setView(view);
        dg.show();
    }

    /**
     * 删除评论
     */
    private void deletecomment(final String type, final CommentBean msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Constant.getUid());
        if (type.equals("empty")) {
            params.put("id", "0");
        } else {
            params.put("id", type);
        }

        // Uses the same endpoint choice as the fetch, except that mode 3 also sends type 22.
        String ulr_childPath = "comment/account-received-list";
        if (activitytype == 1) {
            ulr_childPath = "laud/account-received-list";
            params.put("type", "21");//21代表企业标签
        } else if (activitytype == 2) {
            ulr_childPath = "comment/account-received-list";
            params.put("type", "21");//21代表企业标签
        } else {
            ulr_childPath = "comment/laud-list";
            params.put("type", "22");
        }

        NetHelper.parseParam(params);
        // Reports success only when the response JSON has code 0. A missing code counts as 1, and
        // a blank or unparsable body also gives ERROR.
        BaseRequest req = new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {

                if (StringUtil.isNotBlank(json)) {
                    Log.e(json);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code", 1);
                        if (code == 0) {
                            return SUCCESS;// 请求成功
                        } else {
                            return ERROR;// 请求失败
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ERROR;
            }
        };
        // Sent with DELETE to the url_base_api_w base rather than the base used for fetching.
        NetAsynTask.connectByDelete(Constant.url_base_api_w + ulr_childPath,
                params, new NetCallback() {

                    @Override
                    public void onGetSucc() {
                        // Clearing all hides the list, disables the empty button and removes the
                        // cached rows for this mode only.
                        if (type.equals("empty")) {
                            ToastUtil.showMessage("已清空");
                            xlv_comment.setVisibility(View.GONE);
                            tv_null.setVisibility(View.VISIBLE);
                            btn_empty.setEnabled(false);
                            btn_empty.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
                            FinalDb db = App.getAppLike().getDB();
                            db.deleteByWhere(CommentBean.class, "activitytype=" + activitytype);
                        } else {
                            // A single delete removes the entry from the database and from the
                            // shared list; when the list becomes empty, the empty view and a
                            // disabled button are shown.
                            App.getAppLike().getDB().delete(msg);
                            commentlist.remove(msg);
                            listAdapter.notifyDataSetChanged();
                            if (commentlist.size() == 0) {
                                xlv_comment.setVisibility(View.GONE);
                                tv_null.setVisibility(View.VISIBLE);
                                btn_empty.setEnabled(false);
                                btn_empty.setTextColor(mContext.getResources().getColor(R.color.TextColorGray));
                            }
                        }
                    }

                    @Override
                    public void onGetFaild() {
                        // On failure nothing is removed locally, so the list and the cache stay as
                        // they were.
                        ToastUtil.showMessage(getString(R.string.now_error_network));
                    }

                    @Override
                    public void onGetError() {
                        ToastUtil.showMessage(getString(R.string.now_error_network));
                    }

                    @Override
                    public void onComplete() {
                    }

                }, req);
    }

    /**
     * @param msg
     * @desc 长按删除
     */
    protected void showLongClickDialog(final CommentBean msg) {
        // Offers a single delete action under the entry's name, with the third option hidden.
        Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);

        View view1 = View.inflate(mContext, R.layout.dialog_handinfo_long_click, null);
        TextView tag0 = (TextView) view1.findViewById(R.id.mTxt0);
        TextView tag1 = (TextView) view1.findViewById(R.id.mTxt1);
        TextView tag2 = (TextView) view1.findViewById(R.id.mTxt2);
        tag2.setVisibility(View.GONE);
        tag0.setText(msg.name);
        tag1.setText("删除");
        view1.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is sent; the list changes only when
                // the server reports success.
                deletecomment(msg.id, msg);
                dg.dismissNoAnim();
            }
        });

        dg.setView(view1);
        dg.show();

    }

}

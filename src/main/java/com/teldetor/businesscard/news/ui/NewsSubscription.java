/*
 * Edits which news channels a user subscribes to. A draggable grid holds the subscribed channels,
 * and an expandable list below it shows the unsubscribed channels of one of four categories,
 * chosen by four header buttons. initData fetches the grid and all four category lists in one
 * request. Tapping a grid item sends it back to its category, tapping a childless group adds it to
 * the grid, and dragging reorders the grid while its first and last items stay fixed. Each edit
 * sets mHasChange. Saving goes through doComplete, which posts the grid's ids, rewrites the local
 * channel table on success and finishes with RESULT_OK.
 */
package com.teldetor.businesscard.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.DragGridView;
import com.teldetor.base.widget.DragGridView.OnDragListener;
import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.news.bean.NewsSubscriptionBean;
import com.teldetor.businesscard.news.provider.req.ReqNewsSubscription;
import com.teldetor.businesscard.news.ui.adapter.NewsSubscriptionListAdapter;
import com.teldetor.businesscard.news.widget.SelfExpandableListView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ConfirmDialog.OnConfirmDialogClickListener;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubscription extends SimpleActivity {

    /**
     * Subscribed channels in display order, which is also the order of the ids sent on save. The
     * first and last entries are fixed: drags can't move them and taps can't remove them.
     */
    public List<NewsSubscriptionBean> dataGrid;
    /**
     * After a category is chosen this is not a list of its own but the same object as one of the
     * four category lists, so removing from it removes from that category.
     */
    public List<NewsSubscriptionBean> dataList;
    /**
     * The four category lists stay null until the fetch succeeds, and checkData treats null as
     * "not loaded yet".
     */
    public List<NewsSubscriptionBean> dataListHY;
    public List<NewsSubscriptionBean> dataListSD;
    public List<NewsSubscriptionBean> dataListXQ;
    public List<NewsSubscriptionBean> dataListDQ;
    public Adapter mAdpGrid;

    SelfExpandableListView mListExp;
    public NewsSubscriptionListAdapter mAdpList;
    View mViewTypes;
    Button mBtnTypeHangYe, mBtnTypeShangDao, mBtnTypeXingQv, mBtnTypeXingDq;
    DragGridView mGrid;

    /**
     * Counter field; nothing in this class reads or writes it.
     */
    int moveCount = 0;

    /**
     * Set when a save request completes, whether it succeeded or not. From then on, back and the
     * left button leave without asking.
     */
    private boolean saveFlag = false;

    /**
     * Set by drags, grid taps and group taps, and never cleared here.
     */
    public boolean mHasChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_subscription);
        dataGrid = new ArrayList<NewsSubscriptionBean>();
        dataList = new ArrayList<NewsSubscriptionBean>();

        this.findViewById(R.id.mBtnLeft)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Leaving asks whether to save only after the grid or the lists were
                        // changed and no save was tried yet, as back does. Otherwise the screen
                        // closes directly.
                        if (mHasChange && !saveFlag) {
                            showSaveDialog();
                        } else {
                            finish();
                        }
                    }
                });
        this.findViewById(R.id.mBtnRight)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // An empty or not yet loaded grid makes the right button do nothing.
                        if (dataGrid == null || dataGrid.size() <= 0) {
                            return;
                        }
                        doComplete();
                    }
                });

        mListExp = (SelfExpandableListView) this.findViewById(R.id.mListEx);
        // Inflated without a parent and added as a list header, so the four type buttons scroll
        // together with the list.
        mViewTypes = getLayoutInflater().inflate(
                R.layout.news_subscription_top, null);
        mListExp.addHeaderView(mViewTypes);
        mGrid = (DragGridView) findViewById(R.id.mGrid);
        mListExp.initLoveNoDragTouchEventListener(mGrid);
        mAdpGrid = new Adapter();
        mGrid.setAdapter(mAdpGrid);
        // A long press starts a drag, and the title view is what gets dragged.
        mGrid.configUseLongClick(true);
        mGrid.configDragResId(R.id.title);
        mGrid.configOnDragListener(new OnDragListener() {
            @Override
            public void OnDragEnd(int oldPos, int newPos) {
                Log.e("", "oldPos:" + oldPos + "  newPos:" + newPos);
                // Drops onto position 0, onto the last position or beyond, or from an out-of-range
                // start are ignored, so the fixed ends keep their places. With 5 items, only
                // newPos 1 to 3 is accepted.
                if (newPos == 0 || newPos >= dataGrid.size() - 1 || oldPos < 0 || oldPos >= dataGrid.size()) {
                    return;
                }
                // Removing and then inserting shifts the items in between. Moving 1 to 3 in
                // [A,B,C,D,E] gives [A,C,D,B,E].
                dataGrid.add(newPos, dataGrid.remove(oldPos));
                mAdpGrid.notifyDataSetChanged();
                mHasChange = true;
            }
        });
        mGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // Only the middle items can be unsubscribed by tapping. With 5 items, positions 1
                // to 3 act and 0 and 4 are ignored.
                if (pos <= 0 || pos >= dataGrid.size() - 1) {
                    return;
                }
                NewsSubscriptionBean bean = dataGrid.remove(pos);
                boolean find = false;
                // These four fixed parentId values belong to channels that sit directly under one
                // of the four categories. Such a bean goes back into that category's list as a
                // top-level group, flagged isParent.
                if (bean.parentId.equals("17f5d914e589fa9dc-8000")) {
                    find = true;
                    bean.isParent = true;
                    dataListHY.add(bean);
                } else if (bean.parentId.equals("331a0914e589fa9dc-7f09")) {
                    find = true;
                    bean.isParent = true;
                    dataListSD.add(bean);
                } else if (bean.parentId.equals("96bd3914e589fa9dc-7ea5")) {
                    find = true;
                    bean.isParent = true;
                    dataListXQ.add(bean);
                } else if (bean.parentId.equals("96600614e589fa9dc-7d05")) {
                    find = true;
                    bean.isParent = true;
                    dataListDQ.add(bean);
                }
                // Otherwise the bean is a child. Each category is searched for a group whose id
                // equals bean.parentId, and the bean is appended to that group's data. Later
                // categories are skipped once one matches, but within a category every matching
                // group gets the bean. With no match anywhere, the bean leaves the grid without
                // being added to any list.
                if (!find) {
                    for (int i = 0; i < dataListHY.size(); i++) {
                        if (StringUtil.isNotBlank(dataListHY.get(i).id) && StringUtil.isNotBlank(bean.parentId) && dataListHY.get(i).id.equals(bean.parentId)) {
                            find = true;
                            dataListHY.get(i).data.add(bean);
                        }
                    }
                }
                if (!find) {
                    for (int i = 0; i < dataListSD.size(); i++) {
                        if (StringUtil.isNotBlank(dataListSD.get(i).id) && StringUtil.isNotBlank(bean.parentId) && dataListSD.get(i).id.equals(bean.parentId)) {
                            find = true;
                            dataListSD.get(i).data.add(bean);
                        }
                    }
                }
                if (!find) {
                    for (int i = 0; i < dataListXQ.size(); i++) {
                        if (StringUtil.isNotBlank(dataListXQ.get(i).id) && StringUtil.isNotBlank(bean.parentId) && dataListXQ.get(i).id.equals(bean.parentId)) {
                            find = true;
                            dataListXQ.get(i).data.add(bean);
                        }
                    }
                }
                if (!find) {
                    for (int i = 0; i < dataListDQ.size(); i++) {
                        if (StringUtil.isNotBlank(dataListDQ.get(i).id) && StringUtil.isNotBlank(bean.parentId) && dataListDQ.get(i).id.equals(bean.parentId)) {
                            find = true;
                            dataListDQ.get(i).data.add(bean);
                        }
                    }
                }
                // Refreshing the grid adapter also resizes the grid, because its getCount sets the
                // grid height.
                mAdpList.notifyDataSetChanged();
                mAdpGrid.notifyDataSetChanged();
                mHasChange = true;
            }
        });
        mBtnTypeHangYe = (Button) findViewById(R.id.mBtnTypeHangYe);
        mBtnTypeXingDq = (Button) findViewById(R.id.mBtnTypeXingDq);
        mBtnTypeShangDao = (Button) findViewById(R.id.mBtnTypeShangDao);
        mBtnTypeXingQv = (Button) findViewById(R.id.mBtnTypeXingQv);

        mBtnTypeHangYe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four type buttons share this body: the clicked view's id is forwarded
                // unchanged and checkData decides the action from it.
                checkData(v.getId());
            }
        });
        mBtnTypeShangDao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData(v.getId());
            }
        });
        mBtnTypeXingQv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData(v.getId());
            }
        });
        mBtnTypeXingDq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData(v.getId());
            }
        });
        mListExp.setAdapter(mAdpList);
        mListExp.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView arg0, View arg1,
                                        int pos, long arg3) {
                // Groups without children move straight into the subscribed grid
                if ((dataList.get(pos).data != null && dataList.get(pos).data.size() > 0)
                        || dataList.get(pos).hasChild) {

                } else {
                    mHasChange = true;
                    // The channel is inserted before the fixed last item, so [A,B,C] plus X
                    // becomes [A,B,X,C].
                    dataGrid.add(dataGrid.size() - 1, dataList.remove(pos));
                    mAdpGrid.notifyDataSetChanged();
                    mAdpList.notifyDataSetChanged();
                }
                // Returning false leaves the list's own expand and collapse behaviour in place for
                // every group click.
                return false;
            }
        });
        mListExp.setOnGroupCollapseListener(new OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                mAdpList.heightChild = 0;
                mAdpList.initHight();
            }
        });
        mListExp.setOnGroupExpandListener(new OnGroupExpandListener() {
            public void onGroupExpand(final int groupPosition) {
                // 100 ms after a group expands, every other expanded group is collapsed, so at
                // most one group stays open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < mAdpList.getGroupCount(); i++) {
                            if (i != groupPosition) {
                                if (mListExp.isGroupExpanded(i)) {
                                    mListExp.collapseGroup(i);
                                }
                            }
                        }
                    }
                }, 100);
            }
        });
        // The list adapter is built with this activity.
        mAdpList = new NewsSubscriptionListAdapter(this);
        mListExp.setAdapter(mAdpList);
    }

    /**
     * Grid adapter over dataGrid. It inflates a new view for every position instead of reusing the
     * recycled one, and getCount also sizes the grid.
     */
    public class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (dataGrid == null) {
                return 0;
            }
            // Rows use three columns. Sizes 0 to 3 give 1 row, 4 gives 1+1=2, 6 gives 6/3=2 and 7
            // gives 1+2=3. The height is rows times (item height plus margin).
            int rows = 1;
            if (dataGrid.size() > 3) {
                if (dataGrid.size() % 3 > 0) {
                    rows += dataGrid.size() / 3;
                } else {
                    rows = dataGrid.size() / 3;
                }
            }
            int all = rows * getResources().getDimensionPixelSize(R.dimen.news_subscription_grid_item_h) +
                    rows * getResources().getDimensionPixelSize(R.dimen.news_subscription_grid_item_margin);
            // This cast needs the grid's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGrid.getLayoutParams();
            params.height = all;
            mGrid.setLayoutParams(params);
            // The fixed first and last items follow the size too, so that after a subscribe or
            // unsubscribe the item now last can not be dragged.
            mGrid.cinfigNoDragPos(new int[]{0, dataGrid.size() - 1});

            return dataGrid.size();
        }

        @Override
        public Object getItem(int pos) {
            // No item or id is exposed, because each view is built from its position in dataGrid.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup arg2) {
            View rootView = inflater.inflate(
                    R.layout.news_subscription_grid_item, null);
            TextView textTitle = (TextView) rootView
                    .findViewById(R.id.title);
            textTitle.setText(dataGrid.get(pos).title);
            // The first and last items get their own backgrounds, which mark the fixed ends.
            if (pos == 0) {
                textTitle.setBackgroundResource(R.drawable.subscription_type_grid_itme2);
            } else if (pos == dataGrid.size() - 1) {
                textTitle.setBackgroundResource(R.drawable.subscription_type_grid_itme3);
            } else {
                textTitle.setBackgroundResource(R.drawable.subscription_type_grid_itme);
            }
            return rootView;
        }
    }

    @Override
    public void onClicknRefresh() {
        // A refresh selects this tab and fetches only if its list was never loaded.
        checkData(R.id.mBtnTypeShangDao);
        super.onClicknRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every time the screen starts, the first category is selected. The first start also
        // triggers the fetch, since the lists are still null.
        checkData(R.id.mBtnTypeHangYe);
    }

    /**
     * Selects the button for the given id and points dataList at that category's list. A fetch
     * starts only when that list was never loaded (null), so returning to the screen or to a tab
     * whose channels are all in the grid keeps the lists and the grid as edited.
     */
    private void checkData(int id) {
        // An id that matches no case leaves the selection and dataList unchanged.
        switch (id) {
            case R.id.mBtnTypeHangYe:
                mBtnTypeHangYe.setSelected(true);
                mBtnTypeShangDao.setSelected(false);
                mBtnTypeXingQv.setSelected(false);
                mBtnTypeXingDq.setSelected(false);
                dataList = dataListHY;
                break;
            case R.id.mBtnTypeShangDao:
                mBtnTypeHangYe.setSelected(false);
                mBtnTypeShangDao.setSelected(true);
                mBtnTypeXingQv.setSelected(false);
                mBtnTypeXingDq.setSelected(false);
                dataList = dataListSD;
                break;
            case R.id.mBtnTypeXingDq:
                mBtnTypeHangYe.setSelected(false);
                mBtnTypeShangDao.setSelected(false);
                mBtnTypeXingQv.setSelected(false);
                mBtnTypeXingDq.setSelected(true);
                dataList = dataListDQ;
                break;
            case R.id.mBtnTypeXingQv:
                mBtnTypeHangYe.setSelected(false);
                mBtnTypeShangDao.setSelected(false);
                mBtnTypeXingQv.setSelected(true);
                mBtnTypeXingDq.setSelected(false);
                dataList = dataListXQ;
                break;
        }
        mAdpList.notifyDataSetChanged();
        // dataList was just set to the chosen category's list, so null here means that category
        // has not been loaded.
        if (dataList == null) {
            initData();
        }
    }

    private void initData() {
        showLoading();
        // Both lists are emptied before the request, so the right button does nothing while
        // loading.
        dataGrid = new ArrayList<NewsSubscriptionBean>();
        dataList = new ArrayList<NewsSubscriptionBean>();
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", Constant.getUid());
        NetHelper.parseParam(param);
        final ReqNewsSubscription mReq = new ReqNewsSubscription();
        // mReq parses the response, and onGetSucc copies its lists into this activity.
        NetAsynTask.connectByGet(
                Constant.url_base_api + "news/category-list",
                param,
                new NetCallback() {
                    @Override
                    public void onGetSucc() {
                        dataListHY = mReq.dataListHY;
                        dataListSD = mReq.dataListSD;
                        dataListXQ = mReq.dataListXQ;
                        dataListDQ = mReq.dataListDQ;
                        // After a successful load, the list always shows the first category's
                        // list.
                        dataList = dataListHY;
                        dataGrid = mReq.dataGrid;
                        // If parsing left no grid, nothing is refreshed. Otherwise the fixed
                        // positions follow the new size, for example {0, 4} for 5 items.
                        if (dataGrid != null) {
                            mGrid.cinfigNoDragPos(new int[]{0, dataGrid.size() - 1});
                            mAdpGrid.notifyDataSetChanged();
                            mAdpList.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onGetFaild() {
                        // Both failure paths show the same warning. The lists stay null, so the
                        // next checkData fetches again.
                        showWarn("请求服务器失败，请稍候重试..");
                    }

                    @Override
                    public void onGetError() {
                        showWarn("请求服务器失败，请稍候重试..");
                    }

                    @Override
                    public void onComplete() {
                        // Runs whatever the outcome, so the loading indicator never stays up.
                        showLoadingDone();
                    }
                }, mReq);
    }

    private void doComplete() {
        showWaitDialog("正在保存分类信息..");

        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", Constant.getUid());
        NetHelper.parseParam(param);
        // Joins the non-blank ids in grid order. Ids a, blank, b give ",a,b", which the
        // leading-comma strip below turns into "a,b". An empty result stays "".
        String ids = "";
        for (int i = 0; i < dataGrid.size(); i++) {
            if (!StringUtil.isBlank(dataGrid.get(i).id)) {
                ids += "," + dataGrid.get(i).id;
            }
        }
        if (ids.equals(",")) {
            ids = "";
        }
        ids = ids.length() > 0 ? ids.substring(1) : ids;
        param.put("ids", ids);
        // The ids go to the write endpoint by POST.
        NetAsynTask.connectByPost(Constant.url_base_api_w + "news/category/subscribe", param, new NetCallback() {
            @Override
            public void onGetSucc() {
                List<HorizontalScrollViewModel> list = new ArrayList<>();
                // Every stored channel row except the one with id 1007 is deleted. The grid is
                // then stored again in its new order.
                App.getAppLike().getDB().deleteByWhere(HorizontalScrollViewModel.class, "id<>1007");
                for (int i = 0; i < dataGrid.size(); i++) {
                    HorizontalScrollViewModel model = new HorizontalScrollViewModel();
                    model.id = dataGrid.get(i).id;
                    model.name = dataGrid.get(i).title;
                    // The first grid channel is stored as the checked one.
                    model.isCheck = i == 0;
                    com.teldetor.base.util.Log.e(model.name);
                    list.add(model);
                    // A channel with a blank id is kept out of the database.
                    if (StringUtil.isNotBlank(model.id)) {
                        DBUtil.saveOrUpdate(model.id, model);
                    }
                }
                // The screen closes with RESULT_OK only after a successful save. A failed save
                // keeps it open.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
                // Runs on success and failure alike. After a failed save the dialog closes, and
                // saveFlag lets the next back press leave without a prompt.
                dismisWaitDialog();
                saveFlag = true;
            }
        }, new BaseRequest<Object>() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isBlank(json)) {
                    return ERROR;
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optInt("code") != 0) {
                        return ERROR;
                    }
                } catch (Exception e) {
                }
                return super.parseJson(json);
            }
        });
    }

    /**
     * Created on first use and reused afterwards, so its listeners are set only once.
     */
    private ConfirmDialog mExitDialog;

    private void showSaveDialog() {
        if (!saveFlag) {
            if (mExitDialog == null) {
                mExitDialog = new ConfirmDialog(this);
                mExitDialog
                        .setTitle("是否保存已修改的频道？")
                        .setTwoButtonListener(getString(R.string.no),
                                new OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        // "No" closes the dialog and leaves without saving.
                                        mExitDialog.dismiss();
                                        finish();
                                    }
                                }, getString(R.string.yes),
                                new OnConfirmDialogClickListener() {
                                    @Override
                                    public void onClick(ConfirmDialog dialog, View v) {
                                        // "Yes" closes the dialog and saves. The screen closes
                                        // only if that save succeeds.
                                        mExitDialog.dismiss();
                                        doComplete();
                                    }
                                });
            }
            mExitDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes, the save dialog is shown on a back press and takes the key event,
        // so the screen stays until the dialog is answered. Other keys, and back once a save was
        // tried, go on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mHasChange && !saveFlag) {
            showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

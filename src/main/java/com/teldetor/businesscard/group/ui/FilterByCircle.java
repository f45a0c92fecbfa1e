/*
 * Shows a two-column picker of circle types, parents on the left and their children on the right,
 * and returns the picked pair to the caller. The previous pick arrives as six intent extras
 * (names, ids and the two indices) and is highlighted again. Data comes first from the local
 * FinalDb cache, then from the server's circle/type-list. That answer replaces both the cache and
 * mData and rebuilds the adapters. Picking a child, or the parent at row 0, ends the screen with a
 * RESULT_OK intent and writes the same six keys to preferences.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.bean.CircleFilterBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterByCircle extends SimpleActivity {
    ListView mParentListView;
    ListView mSubListView;
    /**
     * Right-hand adapter, rebuilt whenever another parent is shown; it holds that parent's
     * modelList.
     */
    SubAdapter subAdapter;
    ParentAdapter parentAdapter;
    String mParentName;
    String mChildName;
    String mParentId;
    String mChildId;
    /**
     * mParentIndex and mChildIndex are the committed pick: read from the intent and changed only
     * when a child is chosen. mChildIndex -1 means no child, matching SubAdapter's default.
     */
    int mParentIndex;
    int mChildIndex = -1;
    List<CircleFilterBean> mData;
    /**
     * Parent currently shown on the left; it may differ from mParentIndex until a child of it is
     * picked.
     */
    int mCurrentIndex;

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_by_industry);
        mParentName = getIntent().getStringExtra("mParentName");
        mChildName = getIntent().getStringExtra("mChildName");
        mParentId = getIntent().getStringExtra("mParentId");
        mChildId = getIntent().getStringExtra("mChildId");
        mParentIndex = getIntent().getIntExtra("mParentIndex", 0);
        mCurrentIndex = mParentIndex;
        mChildIndex = getIntent().getIntExtra("mChildIndex", -1);
        mParentListView = (ListView) findViewById(R.id.lv1);
        mSubListView = (ListView) findViewById(R.id.lv2);
        initData();
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds both lists over mData, which must be non-empty and contain index mCurrentIndex. It
     * runs after a cache load that found rows, and again after a server answer with rows.
     */
    private void initView() {
        parentAdapter = new ParentAdapter();
        selectDefult();
        mParentListView.setAdapter(parentAdapter);
        mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mCurrentIndex = position;
                parentAdapter.selectedPosition = position;
                mParentListView.setBackgroundColor(0xffffffff);
                parentAdapter.notifyDataSetInvalidated();
                subAdapter = new SubAdapter(mData.get(position).modelList);
                mSubListView.setAdapter(subAdapter);
                //当选择了全部后，直接退出
                if (position == 0) {
                    // Row 0 is taken as the catch-all entry: the result and the preferences get
                    // the name 全部, empty ids and indices 0 and -1, whatever row 0's own type data
                    // holds.
                    Intent intent = new Intent();
                    intent.putExtra("mParentName", "全部");
                    intent.putExtra("mChildName", "");
                    intent.putExtra("mParentId", "");
                    intent.putExtra("mChildId", "");
                    intent.putExtra("mParentIndex", 0);
                    intent.putExtra("mChildIndex", -1);
                    PreferencesUtils.putString(mCon,"mParentName","全部");
                    PreferencesUtils.putString(mCon,"mChildName","");
                    PreferencesUtils.putString(mCon,"mParentId","");
                    PreferencesUtils.putString(mCon,"mChildId","");
                    PreferencesUtils.putInt(mCon,"mParentIndex",0);
                    PreferencesUtils.putInt(mCon,"mChildIndex",-1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The saved child is highlighted only when the user comes back to the parent that
                // holds it; any other parent opens with nothing selected.
                if (mCurrentIndex == mParentIndex) {
                    subAdapter.selectedPosition = mChildIndex;
                }
                mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //设置选择的状态
                        initSubListView(position);
                    }
                });
            }
        });
        // With a saved parent past index 7, e.g. 9 of 12 rows, the list is scrolled to its last
        // row, index 11, instead of staying at the top.
        if (mParentIndex > 7) {
            mParentListView.setSelection(mData.size() - 1);
        }
    }

    /**
     * Commits a child pick under the parent now shown. Both indices are updated and the ids looked
     * up. The result intent and the preferences get the same six values before the screen closes.
     */
    private void initSubListView(int position) {
        mParentIndex = mCurrentIndex;
        mChildIndex = position;
        subAdapter.selectedPosition = position;
        subAdapter.notifyDataSetChanged();
        // Rows named 全部 give an empty id, while names are passed as they are. For example, parent
        // "A" with id "12" and its child 全部 return mParentId "12" and mChildId "". For the same
        // reason, the random IDs given to 全部 children are never sent back.
        if (!"全部".equals(mData.get(mParentIndex).getTypeName())) {
            mParentId = mData.get(mParentIndex).getTypeId();
        } else {
            mParentId = "";
        }
        if (!"全部".equals(mData.get(mParentIndex).modelList.get(position).getTypeName())) {
            mChildId = mData.get(mParentIndex).modelList.get(position).getTypeId();
        } else {
            mChildId = "";
        }
        mParentName = mData.get(mParentIndex).getTypeName();
        mChildName = mData.get(mParentIndex).modelList.get(position).getTypeName();
        Intent intent = new Intent();
        intent.putExtra("mParentName", mParentName);
        intent.putExtra("mChildName", mChildName);
        intent.putExtra("mParentId", mParentId);
        intent.putExtra("mChildId", mChildId);
        intent.putExtra("mParentIndex", mParentIndex);
        intent.putExtra("mChildIndex", mChildIndex);
        saveToPreference();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Stores the pick under the same names the result intent uses; the row 0 branch writes these
     * keys inline with fixed values instead.
     */
    public void saveToPreference(){
        PreferencesUtils.putString(mCon,"mParentName",mParentName);
        PreferencesUtils.putString(mCon,"mChildName",mChildName);
        PreferencesUtils.putString(mCon,"mParentId",mParentId);
        PreferencesUtils.putString(mCon,"mChildId",mChildId);
        PreferencesUtils.putInt(mCon,"mParentIndex",mParentIndex);
        PreferencesUtils.putInt(mCon,"mChildIndex",mChildIndex);
    }

    /**
     * Highlights mCurrentIndex on the left and shows its children, restoring the saved child only
     * when that parent is the committed one.
     */
    private void selectDefult() {
        parentAdapter.selectedPosition = mCurrentIndex;
        parentAdapter.notifyDataSetInvalidated();
        subAdapter = new SubAdapter(mData.get(mCurrentIndex).modelList);
        if (mCurrentIndex == mParentIndex) {
            subAdapter.selectedPosition = mChildIndex;
        }
        mSubListView.setAdapter(subAdapter);
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //设置点中状态
                initSubListView(position);

            }
        });
    }

    private void initData() {
        showLoading();
        getDataFromLoc();
        // A delay of 0 still defers the request to a later turn of mHandler's queue, behind the
        // cache read that getDataFromLoc posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromServer();
            }
        }, 0);

    }

    private void getDataFromServer() {
        // Filled by parseJson and read in onGetSucc; kept apart from mData so the shown lists
        // change only in the delayed runnable.
        final List<CircleFilterBean> mReqData = new ArrayList<CircleFilterBean>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Constant.getUid());
        NetHelper.parseParam(params);
        showLoading();
        BaseRequest mBaseReq = new BaseRequest() {
            @Override
            public int parseJson(String json) throws JSONException {
                if (StringUtil.isNotBlank(json)) {
                    Log.e(json);
                    try {
                        JSONObject res = new JSONObject(json);
                        // A missing code reads as 1, so only an explicit 0 touches the cache; any
                        // other answer returns ERROR with cache and lists left as they were.
                        if (res.optInt("code", 1) == 0) {
                            mReqData.clear();
                            FinalDb db = App.getAppLike().getDB();
                            // The cached table is emptied before the new rows are written, so
                            // afterwards it holds the types saved from this answer.
                            db.deleteAll(CircleFilterBean.class);
                            JSONArray jsonArray = res.optJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                CircleFilterBean bean = new CircleFilterBean();
                                bean.setTypeId(object.optString("typeId"));
                                // Entries with typeId "0" are neither shown nor cached.
                                if (!"0".equals(object.optString("typeId"))) {
                                    bean.setTypeName(object.optString("typeName"));
                                    JSONArray jsonArray2 = object.optJSONArray("results");
                                    // isNull(0) is also true for an empty array, so a parent whose
                                    // "results" is [] or starts with null is left out of both the
                                    // list and the cache.
                                    if (!jsonArray2.isNull(0)) {
                                        List<CircleFilterBean> list = new ArrayList<CircleFilterBean>();
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            JSONObject jsonObject2 = (JSONObject) jsonArray2.get(j);
                                            CircleFilterBean ceb = new CircleFilterBean();
                                            if (StringUtil.isBlank(ceb.getTypeId())) {
                                                ceb.setTypeId(UUID.randomUUID().toString());
                                            }
                                            ceb.setTypeName(jsonObject2.optString("typeName"));
                                            //类型名为全部时使用随机ID
                                            if (ceb.getTypeName().equals("全部")) {
                                                ceb.setTypeId(UUID.randomUUID().toString());
                                            } else {
                                                ceb.setTypeId(jsonObject2.optString("typeId"));
                                            }
                                            // Children are linked to their parent by the parent's
                                            // server typeId; getDataFromLoc regroups them with
                                            // this column.
                                            ceb.setParentId(object.optString("typeId"));
                                            db.save(ceb);
                                            list.add(ceb);
                                        }
                                        bean.setModelList(list);
                                        if (list.size() > 0) {
                                            mReqData.add(bean);
                                            // Parents never get a parentId, which is what the
                                            // "parentId is null" query in getDataFromLoc relies on
                                            // to find them.
                                            db.save(bean);
                                        }
                                    }

                                }
                            }
                            // SUCCESS is returned even when no entry qualified; the empty mReqData
                            // is then ignored by onGetSucc.
                            return SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return ERROR;
            }
        };
        NetAsynTask.connectByGet(Constant.url_base_api + "circle/type-list", params, new NetCallback() {

            @Override
            public void onGetSucc() {
                // An empty answer leaves mData and the lists as the cache built them.
                if (mReqData != null && mReqData.size() > 0) {
                    // mData is refilled 500 ms later, just before initView builds new adapters over
                    // it, so the cached list's adapters read the list they were built on until then.
                    // initView runs again even if the cached list already built them.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mData == null) {
                                mData = new ArrayList<CircleFilterBean>();
                            }
                            mData.clear();
                            mData.addAll(mReqData);
                            // A parent picked from a longer cached list may be gone from the new
                            // one; the first parent is shown then.
                            if (mCurrentIndex >= mData.size()) {
                                mCurrentIndex = 0;
                            }
                            initView();
                        }
                    }, 500);
                    // The loading indicator is cleared at once, before the delayed rebuild runs.
                    showLoadingDone();
                }
            }

            @Override
            public void onGetFaild() {
                // Failures only show a toast; whatever the cache showed stays on screen.
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
            }

            @Override
            public void onComplete() {
            }
        }, mBaseReq);
    }

    /**
     * Rebuilds the parent list, with children from FinalDb, into mData. The outer Runnable runs at
     * once and only posts the real work, so the cache is read on a later turn of mHandler's queue.
     */
    private void getDataFromLoc() {
        showLoading();
        new Runnable() {
            @Override
            public void run() {
                // Posted before initData queues the server request, so the cache is read on the
                // main thread before the answer's parse rewrites it on another.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mData != null) {
                            mData.clear();
                        }
                        List<CircleFilterBean> list = App.getAppLike().getDB().findAllByWhere(CircleFilterBean.class, "parentId is null");
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                FinalDb db = App.getAppLike().getDB();
                                String parentId = list.get(i).getTypeId();
                                List<CircleFilterBean> listChild = db.findAllByWhere(CircleFilterBean.class, "parentId=\"" + parentId + "\"");
                                if (list.get(i).getTypeName().equals("全部")) {
                                    new CircleFilterBean().typeName = "全部";
                                }
                                list.get(i).setModelList(listChild);

                                if (mData == null) {
                                    mData = new ArrayList<CircleFilterBean>();
                                }
                                mData.add(list.get(i));
                            }
                            // With an empty cache neither initView nor showLoadingDone runs here,
                            // so the screen waits for the server answer to build the lists.
                            initView();
                            showLoadingDone();
                        }
                    }
                });
            }
        }.run();
    }

    /**
     * Left list; it reads mData directly, so it follows every refill of that list.
     * selectedPosition -1 highlights no row.
     */
    class ParentAdapter extends BaseAdapter {
        public int selectedPosition = -1;

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mCon, R.layout.filter_industry_parent_item, null);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.tv);
                viewHolder.mLine = convertView
                        .findViewById(R.id.mLine);
                viewHolder.mVerticalLine = convertView
                        .findViewById(R.id.mLine2);
                viewHolder.relative = convertView
                        .findViewById(R.id.relative);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Views are recycled, so each branch sets every property the other one changes. The
            // selected row gets blue text, a white background and the bottom line; the others get
            // grey with the vertical line.
            if (selectedPosition == position) {
                viewHolder.textView.setTextColor(0xff2987de);
                viewHolder.relative.setBackgroundColor(0xffffffff);
                viewHolder.mLine.setVisibility(View.VISIBLE);
                viewHolder.mVerticalLine.setVisibility(View.GONE);
            } else {
                viewHolder.relative.setBackgroundColor(0xffF2F2F2);
                viewHolder.mVerticalLine.setVisibility(View.VISIBLE);
                viewHolder.mLine.setVisibility(View.GONE);
                viewHolder.textView.setTextColor(0xff000000);
            }
            viewHolder.textView.setText(mData.get(position).getTypeName());
            return convertView;
        }
    }

    /**
     * Shared by both adapters: the parent rows fill textView, mLine, mVerticalLine and relative,
     * the child rows textView and imageView.
     */
    public static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public View mLine;
        public View mVerticalLine;
        public View relative;
    }

    /**
     * Right list over one parent's modelList, held by reference; a new instance replaces it when
     * another parent is shown.
     */
    class SubAdapter extends BaseAdapter {
        List<CircleFilterBean> mList;
        public int selectedPosition = -1;

        public SubAdapter(List<CircleFilterBean> bean) {
            mList = bean;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mCon, R.layout.filter_industry_child_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The background is reset on each call since rows are recycled. The check mark is
            // hidden with INVISIBLE, so unselected rows keep its space.
            convertView.setBackgroundColor(0xffffffff);
            if (selectedPosition == position) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.textView.setTextColor(0xff2987de);
            } else {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.textView.setTextColor(0xff000000);
            }

            viewHolder.textView.setText(mList.get(position).getTypeName());
            return convertView;
        }
    }
}

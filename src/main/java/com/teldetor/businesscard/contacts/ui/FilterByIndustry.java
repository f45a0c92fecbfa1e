/*
 * Lets the user pick an industry from a two-level list, with parent categories on the left and
 * their children on the right, preselected from the indices passed in the starting Intent. On
 * start it builds the lists from categories cached in the local database, then queries the server.
 * A successful answer rewrites the cache and, 500 ms later, replaces mData and rebuilds both
 * adapters through initView. Choosing a child, or parent row 0, ends the activity with a result
 * Intent holding six selection values and stores the same six under matching preference keys.
 */
package com.teldetor.businesscard.contacts.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.contacts.bean.IndustryBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterByIndustry extends SimpleActivity {
    /**
     * Names and ids of the confirmed choice; an id is left empty when the matching name is 全部.
     */
    String mParentName, mChildName, mParentId, mChildId;
    /**
     * mParentIndex and mChildIndex hold the confirmed choice, with -1 meaning no child.
     * mCurrentIndex is the parent row whose children are shown, and it can differ from
     * mParentIndex until a child is picked.
     */
    int mParentIndex, mChildIndex = -1, mCurrentIndex;
    ListView mParentListView, mSubListView;
    ParentAdapter parentAdapter;
    SubAdapter subAdapter;
    List<IndustryBean> mData;

    @SuppressLint("InlinedApi")
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_by_industry);
        mParentName = getIntent().getStringExtra("mParentName");
        mChildName = getIntent().getStringExtra("mChildName");
        mParentId = getIntent().getStringExtra("mParentId");
        mChildId = getIntent().getStringExtra("mChildId");
        mParentIndex = getIntent().getIntExtra("mParentIndex", 0);
        mCurrentIndex = mParentIndex;
        // The defaults of 0 and -1 select the first parent with no child.
        mChildIndex = getIntent().getIntExtra("mChildIndex", -1);
        mParentListView = (ListView) this.findViewById(R.id.lv1);
        mSubListView = (ListView) this.findViewById(R.id.lv2);
        initData();

        // Back only finishes, with no result set.
        findViewById(R.id.mBtnLeft).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                FilterByIndustry.this.finish();
            }
        });
    }


    /**
     * Called from both the local and the server load, so it builds a fresh parent adapter each
     * time; mData must be non-empty and contain mCurrentIndex.
     */
    private void initView() {
        parentAdapter = new ParentAdapter();
        // 初始化选项的选择
        selectDefult();
        mParentListView.setAdapter(parentAdapter);
        mParentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // A parent click only changes what is shown; the confirmed indices stay until a
                // child is chosen, except on row 0.
                mCurrentIndex = position;
                parentAdapter.selectedPosition = position;
                mParentListView.setBackgroundColor(Color.WHITE);
                // Invalidating redraws every row so the highlight moves to the clicked one.
                parentAdapter.notifyDataSetInvalidated();
                subAdapter = new SubAdapter(mData.get(position).childList);
                mSubListView.setAdapter(subAdapter);
                // Row 0 finishes at once with parent name 全部, empty child name and ids, and child
                // index -1, whatever row 0's own name is. The stored preferences are overwritten
                // with the same values.
                if (position == 0) {//点击全部时直接返回
                    Intent data = new Intent();
                    data.putExtra("mParentName", "全部");
                    data.putExtra("mChildName", "");
                    data.putExtra("mParentId", "");
                    data.putExtra("mChildId", "");
                    data.putExtra("mParentIndex", 0);
                    data.putExtra("mChildIndex", -1);
                    //需要将职业的保存到本地
                    PreferencesUtils.putString(mCon, "mParentName", "全部");
                    PreferencesUtils.putString(mCon, "mChildName", "");
                    PreferencesUtils.putString(mCon, "mParentId", "");
                    PreferencesUtils.putString(mCon, "mChildId", "");
                    PreferencesUtils.putInt(mCon, "mParentIndex", 0);
                    PreferencesUtils.putInt(mCon, "mChildIndex", -1);
                    setResult(RESULT_OK, data);
                    FilterByIndustry.this.finish();

                }
                // The child tick comes back only when the shown parent is the confirmed one; other
                // parents show no child selected.
                if (mCurrentIndex == mParentIndex) {
                    subAdapter.selectedPosition = mChildIndex;
                }
                mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                        initSubListView(position);
                    }
                });
            }
        });
        // A confirmed parent index above 7 scrolls the list to its last row, e.g. index 9 in a
        // list of 12 jumps to position 11, not 9.
        if (mParentIndex > 7) {
            mParentListView.setSelection(mData.size() - 1);
        }
    }

    /**
     * Commits the shown parent and the tapped child as the choice, then returns it and finishes.
     */
    private void initSubListView(int position) {
        mParentIndex = mCurrentIndex;
        mChildIndex = position;
        subAdapter.selectedPosition = mChildIndex;
        subAdapter.notifyDataSetChanged();
        // Ids are blanked for 全部 entries; e.g. picking the 全部 child that getDataFromLoc puts at
        // position 0 gives mChildId "" and mChildName 全部.
        if (!"全部".equals(mData.get(mParentIndex).name)) {
            mParentId = mData.get(mParentIndex).id;
        } else {
            mParentId = "";
        }
        if (!"全部".equals(mData.get(mParentIndex).childList.get(mChildIndex).name)) {
            mChildId = mData.get(mParentIndex).childList.get(mChildIndex).id;
        } else {
            mChildId = "";
        }
        mParentName = mData.get(mParentIndex).name;
        mChildName = mData.get(mParentIndex).childList.get(mChildIndex).name;

        Intent data = new Intent();
        data.putExtra("mParentName", mParentName);
        data.putExtra("mChildName", mChildName);
        data.putExtra("mParentId", mParentId);
        data.putExtra("mChildId", mChildId);
        data.putExtra("mParentIndex", mParentIndex);
        data.putExtra("mChildIndex", mChildIndex);
        //需要将职业的保存到本地
        saveToPreference();
        setResult(RESULT_OK, data);
        FilterByIndustry.this.finish();
    }

    /**
     * Uses the same six keys as the row 0 path in initView.
     */
    public void saveToPreference() {
        PreferencesUtils.putString(mCon, "mParentName", mParentName);
        PreferencesUtils.putString(mCon, "mChildName", mChildName);
        PreferencesUtils.putString(mCon, "mParentId", mParentId);
        PreferencesUtils.putString(mCon, "mChildId", mChildId);
        PreferencesUtils.putInt(mCon, "mParentIndex", mParentIndex);
        PreferencesUtils.putInt(mCon, "mChildIndex", mChildIndex);
    }

    /**
     * Shows the children of mCurrentIndex and restores the child tick when it is the confirmed
     * parent, as a parent click would, but without the finish on row 0.
     */
    private void selectDefult() {
        parentAdapter.selectedPosition = mCurrentIndex;
        parentAdapter.notifyDataSetInvalidated();
        subAdapter = new SubAdapter(mData.get(mCurrentIndex).childList);
        if (mCurrentIndex == mParentIndex) {
            subAdapter.selectedPosition = mChildIndex;
        }
        mSubListView.setAdapter(subAdapter);
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                initSubListView(position);
            }
        });

    }

    private void initData() {
        // The local read is started first, then the server fetch is queued.
        showLoading();
        getDataFromLoc();
        //获取数据
        this.mHandler.postDelayed(new Runnable() {
            // The zero delay still goes through the handler queue, so the fetch starts on a later
            // pass of the main loop, after onCreate has returned.
            public void run() {
                // 从网络获取数据
                getDataFromServer();
            }
        }, 0);
    }

    private void getDataFromServer() {
        // parseJson fills this list and onGetSucc reads it; the screen's mData stays untouched
        // until the posted swap.
        final List<IndustryBean> mReqData = new ArrayList<>();
        Map<String, String> reqParam = new HashMap<String, String>();
        NetHelper.parseParam(reqParam);
        this.showLoading();
        BaseRequest<Object> request = new BaseRequest<Object>() {
            public int parseJson(String content) throws JSONException {
                if (StringUtil.isNotBlank(content)) {
                    Log.e(content);
                    try {
                        JSONObject jo = new JSONObject(content);
                        // A missing code counts as 1, so only an explicit 0 is accepted.
                        if (jo.optInt("code", 1) != 0) {
                            return ARequest.ERROR;
                        }
                        mReqData.clear();
                        // The cached categories are deleted before parsing, so if a JSONException
                        // is thrown below, the table keeps only the rows saved before it.
                        App.getAppLike().getDB().deleteAll(IndustryBean.class);

                        JSONArray result = jo.optJSONArray("result");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject parentJson = (JSONObject) result.get(i);
                            IndustryBean parentBean = new IndustryBean();
                            parentBean.setId(parentJson.optString("id"));
                            // A blank id is replaced by a random UUID so every saved row has a
                            // non-blank id.
                            if (StringUtil.isBlank(parentBean.id)) {
                                parentBean.id = UUID.randomUUID().toString();
                            }
                            // The parent's parentId is never set, so the parent is saved with a
                            // null parentId, which is how getDataFromLoc tells parents from
                            // children.
                            parentBean.setName(parentJson.optString("name"));

                            JSONArray childList = parentJson.optJSONArray("childrens");
                            List<IndustryBean> subList = new ArrayList<IndustryBean>();
                            for (int j = 0; childList != null && j < childList.length(); j++) {
                                JSONObject childJson = (JSONObject) childList.get(j);
                                IndustryBean childBean = new IndustryBean();
                                childBean.setId(childJson.optString("id"));
                                if (StringUtil.isBlank(childBean.id)) {
                                    childBean.id = UUID.randomUUID().toString();
                                }
                                childBean.setName(childJson.optString("name"));
                                // A child named 全部 is saved with parentId "0", so getDataFromLoc
                                // will not attach it under any parent unless a parent's own id is
                                // "0"; the local load adds its own 全部 child instead.
                                if (childBean.name.equals("全部")) {
                                    childBean.parentId = "0";
                                } else
                                    childBean.setParentId(childJson.optString("parentId"));
                                childBean.setLevelCode(childJson.optDouble("levelCode"));
                                childBean.setState(childJson.optBoolean("state"));
                                childBean.setOrderNo(childJson.optInt("orderNo"));
                                App.getAppLike().getDB().save(childBean);
                                subList.add(childBean);
                            }
                            parentBean.setChildList(subList);
                            // 只保留有子项的分类
                            if (subList.size() > 0) {
                                mReqData.add(parentBean);
                                App.getAppLike().getDB().save(parentBean);
                            }
                        }
                        return ARequest.SUCCESS;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                }
                return ARequest.ERROR;
            }
        };
        NetAsynTask.connectByGet(URL, reqParam, new NetCallback() {
            public void onGetSucc() {
                // An empty result keeps the current data and only dismisses the loading indicator.
                if (mReqData == null || mReqData.size() <= 0) {
                    showLoadingDone();
                    return;
                }
                // mData is created here so the delayed swap can clear and fill it even when the
                // local load found nothing.
                if (mData == null) {
                    mData = new ArrayList<IndustryBean>();
                }
                // The swap waits 500 ms, while showLoadingDone below runs at once. The server list
                // gets no inserted 全部 child at index 0, unlike the list built from the cache.
                FilterByIndustry.this.mHandler.postDelayed(new Runnable() {
                    public void run() {
                        mData.clear();
                        mData.addAll(mReqData);
                        initView();
                    }
                }, 500);


                showLoadingDone();
            }

            public void onGetFaild() {
                // Failure paths show a toast and dismiss the loading indicator.
                ToastUtil.showMessage(getString(R.string.now_error_network));
                showLoadingDone();
            }

            public void onGetError() {
                ToastUtil.showMessage(getString(R.string.now_error_network));
                showLoadingDone();
            }

            public void onComplete() {
            }
        }, request);
    }

    /**
     * The outer Runnable runs directly on the calling thread and only posts the inner one, so the
     * database work happens later on the main thread.
     */
    private void getDataFromLoc() {
        showLoading();
        // Posted before initData queues the server request, so the database is read on the main
        // thread before the answer's parse rewrites it on another.
        new Runnable() {
            @Override
            public void run() {
                FilterByIndustry.this.mHandler.post(new Runnable() {
                    public void run() {
                        // Clearing first makes a repeat call rebuild the list instead of appending
                        // to it.
                        if (mData != null) {
                            mData.clear();
                        }
                        // Parents are the rows with a null parentId; the children of each one are
                        // then fetched by its id.
                        List<IndustryBean> list = App.getAppLike().getDB().findAllByWhere(IndustryBean.class, "parentId is null");
                        if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    String parentId = list.get(i).getId();
                                    // 转义双引号，避免拼接进查询语句
                                    if (parentId != null) {
                                        parentId = parentId.replace("\"", "\"\"");
                                    }
                                    // For example, an id of a"b is written into the condition as
                                    // parentId="a""b".
                                    List<IndustryBean> list2 = App.getAppLike().getDB().findAllByWhere(IndustryBean.class, "parentId=\""
                                            + parentId + "\"");
                                    // The inserted entry has no id and is never saved; it makes
                                    // child 0 of every cached parent the 全部 choice, which
                                    // initSubListView maps to an empty child id.
                                    IndustryBean ib = new IndustryBean();
                                    ib.name = "全部";
                                    list2.add(0, ib);
                                    list.get(i).setChildList(list2);
                                    if (mData ==null){
                                        mData = new ArrayList<>();
                                    }
                                    mData.add(list.get(i));
                                }
                            // When the cache is empty, neither initView nor showLoadingDone runs
                            // here, so the loading indicator stays until a server callback
                            // dismisses it.
                            initView();

                            showLoadingDone();

                        }
                    }
                });

            }
        }.run();
    }

    class ParentAdapter extends BaseAdapter {

        /**
         * -1 means no row is highlighted.
         */
        public int selectedPosition = -1;

        public ParentAdapter() {
        }

        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            // Rows are drawn from mData by position, so getItem just returns the position.
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            ViewHolder holder;

            android.view.View ret;
            if (convertView == null) {
                holder = new ViewHolder();
                ret = android.view.View.inflate(mCon, R.layout.filter_industry_parent_item, null);
                holder.textView = (TextView) ret.findViewById(R.id.tv);
                holder.mLine = ret.findViewById(R.id.mLine);
                holder.mVerticalLine = ret.findViewById(R.id.mLine2);
                holder.relative = ret.findViewById(R.id.relative);
                ret.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                ret = convertView;
            }

            // The selected row gets the highlight text colour, a white background and mLine, with
            // the vertical line hidden; other rows get the reverse.
            if (selectedPosition == position) {
                holder.textView.setTextColor(0xFF2987DE);
                holder.relative.setBackgroundColor(Color.WHITE);
                holder.mLine.setVisibility(View.VISIBLE);
                holder.mVerticalLine.setVisibility(View.GONE);

            } else {
                holder.relative.setBackgroundColor(0xFFF2F2F2);
                holder.mVerticalLine.setVisibility(View.VISIBLE);
                holder.mLine.setVisibility(View.GONE);
                holder.textView.setTextColor(Color.BLACK);
            }

            holder.textView.setText(mData.get(position).name);
            return ret;
        }
    }

    class SubAdapter extends BaseAdapter {

        /**
         * The parent's childList is held by reference, so changes to that list show after a
         * notify.
         */
        List<IndustryBean> mList;
        public int selectedPosition = -1;

        public SubAdapter(List<IndustryBean> mList) {
            this.mList = mList;
        }


        public int getCount() {
            return mList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            ViewHolder holder;
            android.view.View ret;
            if (convertView == null) {
                ret = android.view.View.inflate(mCon, R.layout.filter_industry_child_item, null);
                holder = new ViewHolder();
                holder.textView = (TextView) ret.findViewById(R.id.tv);
                holder.imageView = (ImageView) ret.findViewById(R.id.iv);
                ret.setTag(holder);
            } else {
                ret = convertView;
                holder = (ViewHolder) ret.getTag();
            }
            // Recycled rows are reset to white on every bind.
            ret.setBackgroundColor(Color.WHITE);
            if (selectedPosition == position) {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(0xFF2987DE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.textView.setTextColor(Color.BLACK);
            }

            holder.textView.setText(mList.get(position).name);
            return ret;
        }
    }

    /**
     * Shared by both adapters: parent rows fill textView, mLine, mVerticalLine and relative, and
     * child rows fill textView and imageView.
     */
    public static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public View mLine;
        public View mVerticalLine;
        public View relative;
    }

    /**
     * The endpoint getDataFromServer fetches with GET.
     */
    public static final String URL = Constant.url_base_api + "industry-category";
}

/*
 * Circle category page shown inside CircleList. Each top-level type is a row holding its name and
 * a grid of child-type buttons, and tapping a button opens CircleTypeList for that child. Entering
 * the page first reads the categories from the local database in a background task. Only when that
 * yields no usable rows does getDataFromServer fetch circle/type-list, rewrite the local table and
 * refill the list. Both paths refill the shared data list and notify FilterAdapter, which builds
 * one ButtonAdatper per row and sizes each grid through setGridViewHeightBasedOnChildren.
 */
package com.teldetor.businesscard.discovery.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class CircleListFL extends PageItem {

    ListView fListview;
    /**
     * Backing list for FilterAdapter; each load clears and refills it and then notifies the
     * adapter.
     */
    List<ModelCircleFilter> data;
    FilterAdapter fAdapter;
    CircleList mCon;

    public CircleListFL(CircleList cxt) {
        super(cxt, R.layout.circle_list_filter);
        mCon = cxt;
        initView();
    }

    /**
     * Pixel height of 36dp, used both for every grid button and as the per-row height in the grid
     * height calculation; the two uses must stay equal for the computed grid height to match the
     * buttons.
     */
    int itemHeight;

    private void initView() {
        itemHeight = Utils.dp2px(mCon, 36);

        fListview = (ListView) findViewById(R.id.mlist);
        data = new ArrayList<ModelCircleFilter>();
        fAdapter = new FilterAdapter();
        fListview.setAdapter(fAdapter);
    }

    @Override
    public void onGetIn() {
        getDataFromLocal();
        super.onGetIn();
    }

    private void getDataFromLocal() {
        // onPostExecute hides the loading view only when local rows are used; on the server
        // fallback, the request's onComplete hides it.
        showLoading();

        NBSAsyncTaskInstrumentation.execute(new AsyncTask<Void, Void, Void>() {

            List<ModelCircleFilter> localData;

            @Override
            protected Void doInBackground(Void... params) {
                // Top-level types are stored with parentId '0', and each child row carries its
                // parent's typeId as parentId, as written in getDataFromServer.
                localData = App.app.getDB().findAllByWhere(
                        ModelCircleFilter.class, "parentId = '0'");
                if (localData != null && localData.size() > 0) {
                    for (int i = 0; i < localData.size(); i++) {
                        ModelCircleFilter tempModel = localData.get(i);
                        List<ModelCircleFilter> tempChildData = App.app.getDB()
                                .findAllByWhere(
                                        ModelCircleFilter.class,
                                        "parentId = '"
                                                + tempModel.getTypeId() + "'");
                        tempModel.setModelList(tempChildData);

                        localData.set(i, tempModel);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Only the first category's children are checked. The cache counts as usable when
                // that row has at least one child; in every other case, including an empty table,
                // the server is asked.
                if (localData != null && localData.size() > 0
                        && localData.get(0).getModelList() != null
                        && localData.get(0).getModelList().size() > 0) {
                    data.clear();
                    data.addAll(localData);
                    fAdapter.notifyDataSetChanged();
                    showLoadingDone();
                } else {
                    getDataFromServer();
                }
            }
        }, new Void[0]);
    }

    final void getDataFromServer() {
        // Filled by parseJson and read by onGetSucc; it stays empty when the response is rejected.
        final List<ModelCircleFilter> mReqData = new ArrayList<ModelCircleFilter>();

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constant.getUid());
        NetHelper.parseParam(map);

        showLoading();
        BaseRequest<Object> mReq = new BaseRequest<Object>() {

            @Override
            public int parseJson(String json) throws JSONException {
                // 未解析到数据时的结果码
                int postResult = ERROR;
                if (StringUtil.isNotBlank(json)) {
                    Log.e(json);
                    try {
                        JSONObject jo = NBSJSONObjectInstrumentation.init(json);
                        // A missing code is read as 1, so only an explicit code of 0 counts as
                        // success.
                        int code = jo.optInt("code", 1);
                        if (code == 0) {
                            mReqData.clear();
                            // The local table is wiped before parsing starts, so a parse exception
                            // midway leaves only the categories saved so far, while postResult
                            // stays ERROR.
                            App.app.getDB().deleteAll(ModelCircleFilter.class);

                            JSONArray _array = jo.optJSONArray("results");
                            for (int i = 0; i < _array.length(); i++) {
                                JSONObject json1 = (JSONObject) _array.get(i);

                                ModelCircleFilter model = new ModelCircleFilter();
                                // Entries whose typeId is "0" are skipped at both levels, because
                                // "0" is the parentId that marks top-level rows in the local
                                // queries.
                                if (!"0".equals(json1.optString("typeId"))) {

                                    model.setTypeId(json1.optString("typeId"));
                                    model.setTypeName(json1
                                            .optString("typeName"));

                                    JSONArray _array1 = json1
                                            .optJSONArray("results");
                                    List<ModelCircleFilter> mChildReqData = new ArrayList<ModelCircleFilter>();
                                    for (int j = 0; j < _array1.length(); j++) {
                                        JSONObject json2 = (JSONObject) _array1
                                                .get(j);
                                        ModelCircleFilter childModel = new ModelCircleFilter();
                                        if (!"0".equals(json2
                                                .optString("typeId"))) {
                                            childModel.setTypeId(json2
                                                    .optString("typeId"));
                                            childModel.setTypeName(json2
                                                    .optString("typeName"));
                                            // Linking each child to its parent's typeId is what
                                            // lets getDataFromLocal find these children again.
                                            childModel.setParentId(model
                                                    .getTypeId());

                                            App.app.getDB().save(childModel);

                                            mChildReqData.add(childModel);
                                        }
                                    }
                                    model.setModelList(mChildReqData);

                                    // A parent is kept and saved only when it has at least one
                                    // child, so neither the list nor the table holds empty
                                    // categories; its children are already saved by this point.
                                    if (mChildReqData.size() > 0) {
                                        mReqData.add(model);
                                        App.app.getDB().save(model);
                                    }
                                }

                            }
                            // 解析成功时的结果码
                            postResult = SUCCESS;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return postResult;
            }
        };

        NetAsynTask.connectByGet(Constant.url_base_api + "circle/type-list",
                map, new NetCallback() {

                    @Override
                    public void onGetSucc() {
                        // Applies the same usability test as the local path; on an empty or
                        // childless result, the current rows stay.
                        if (mReqData != null
                                && mReqData.size() > 0
                                && mReqData.get(0).getModelList() != null
                                && mReqData.get(0).getModelList().size() > 0) {
                            data.clear();
                            data.addAll(mReqData);
                            fAdapter.notifyDataSetChanged();
                        }

                        // The page adapter is refreshed too, one second after success.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                mCon.pageAdapter.notifyDataSetChanged();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onGetFaild() {
                        // Failure and error show the same toast and leave the current rows
                        // untouched.
                        ToastUtil.showMessage("网络已断开,请检查你的网络");
                    }

                    @Override
                    public void onGetError() {
                        ToastUtil.showMessage("网络已断开,请检查你的网络");
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loading view on every outcome, including the fallback from
                        // getDataFromLocal.
                        showLoadingDone();
                    }
                }, mReq);
    }

    class FilterAdapter extends BaseAdapter {

        /**
         * Set on each getView call and read by the ButtonAdatper created in that same call, whose
         * field initializers copy them into rowParentId and rowPos1.
         */
        String parentId;
        int pos1;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        int pos2;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ModelCircleFilter model = data.get(position);
            // These assignments must come before the ButtonAdatper is built below, because its
            // construction snapshots them.
            parentId = model.getTypeId();
            pos1 = position;
            FilterViewHolder holder;

            // Row views are recycled, but a new ButtonAdatper is attached on every bind, so a
            // reused grid always shows the current row's children.
            if (convertView == null) {
                holder = new FilterViewHolder();

                convertView = View.inflate(mCon,
                        R.layout.discovery_circle_filter_item, null);

                holder.title = (TextView) convertView
                        .findViewById(R.id.mTitle);
                holder.body = (GridView) convertView
                        .findViewById(R.id.mLayoutGridView);
                holder.bottom = convertView
                        .findViewById(R.id.mBottom);
                holder.bottomView = convertView
                        .findViewById(R.id.mBottomView);

                convertView.setTag(holder);
            } else {
                holder = (FilterViewHolder) convertView.getTag();
            }

            holder.title.setText(model.getTypeName());

            ButtonAdatper btnAdatper = new ButtonAdatper(model.getModelList());
            holder.body.setAdapter(btnAdatper);

            btnAdatper.notifyDataSetChanged();
            // Grid height is set after the adapter is attached, because the calculation counts
            // that adapter's items.
            setGridViewHeightBasedOnChildren(holder.body);

            // bottom is hidden only on the first row, and bottomView is shown only on the last
            // row. With three rows, rows 1 and 2 show bottom and row 2 alone shows bottomView; a
            // single row hides bottom and shows bottomView.
            if (position != 0) {
                holder.bottom.setVisibility(View.VISIBLE);
            } else {
                holder.bottom.setVisibility(View.GONE);
            }
            if (position == (data.size() - 1)) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ButtonAdatper extends BaseAdapter {

            List<ModelCircleFilter> childData;
            // 创建时所属分类的 id 和位置
            final String rowParentId = parentId;
            final int rowPos1 = pos1;

            public ButtonAdatper(List<ModelCircleFilter> data) {
                this.childData = data;
            }

            @Override
            public int getCount() {
                return childData.size();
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
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                final ModelCircleFilter model = childData.get(position);
                // Captured as a final so that each button's click uses its own child position.
                final int childPos = position;
                pos2 = position;
                // Layout params with itemHeight are set only when inflating; a reused button keeps
                // them.
                if (convertView == null) {

                    convertView = View.inflate(mCon,
                            R.layout.discovery_circle_filter_item_tv, null);
                    AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                    convertView.setLayoutParams(param);
                }
                // The cast requires the root of discovery_circle_filter_item_tv to be a Button.
                Button bt = (Button) convertView;

                // Background, text and click listener are reset on each bind, because a recycled
                // button still holds the previous child's values.
                bt.setBackgroundResource(R.drawable.btn_bottom_filter);
                bt.setText(model.getTypeName());
                bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // CircleTypeList receives the child's id and name, the row's parentId and
                        // position, and the child's position within the row.
                        Intent intent = new Intent(mCon, CircleTypeList.class);
                        intent.putExtra("childId", model.getTypeId());
                        intent.putExtra("name", model.getTypeName());
                        intent.putExtra("parentId", rowParentId);
                        intent.putExtra("pos1", rowPos1);
                        intent.putExtra("pos2", childPos);
                        mCon.startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                return convertView;
            }

        }

        class FilterViewHolder {
            TextView title;
            GridView body;
            View bottom;
            View bottomView;
        }
    }

    /**
     * Nothing is released here; the loaded rows remain after clear.
     */
    @Override
    public void clear() {
    }

    /**
     * 为GirdView动态设置高度
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // Without an adapter, the grid keeps its current height.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null)
            return;
        int columns = 0;
        int horizontalBorderHeight = 0;
        Class<?> clazz = gridView.getClass();
        try {
            // The requested column count and horizontal spacing are read from GridView's private
            // fields through reflection. If that throws before columns is read, columns falls back
            // to getNumColumns with a minimum of 1, and the spacing stays 0.
            Field column = clazz.getDeclaredField("mRequestedNumColumns");
            column.setAccessible(true);
            columns = (Integer) column.get(gridView);
            Field horizontalSpacing = clazz
                    .getDeclaredField("mRequestedHorizontalSpacing");
            horizontalSpacing.setAccessible(true);
            horizontalBorderHeight = (Integer) horizontalSpacing.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
            if (columns <= 0) {
                columns = Math.max(1, gridView.getNumColumns());
            }
        }
        // 判断数据总数除以每行列数是否包含小数点，如果包含则结果加一
        int rows;
        // Rows round up: 7 children in 3 columns give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows.
        if (listAdapter.getCount() % columns > 0) {
            rows = listAdapter.getCount() / columns + 1;
        } else {
            rows = listAdapter.getCount() / columns;
        }
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            // Each row adds the fixed itemHeight; the measured size of the built view is not used.
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);

            totalHeight += itemHeight;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The spacing is added once between each pair of rows: 3 rows of 108 px with 10 px spacing
        // give 324 + 2 × 10 = 344 px.
        params.height = totalHeight + horizontalBorderHeight
                * (rows - 1);
        gridView.setLayoutParams(params);
    }
}

/*
 * Edits the card's shared-resource entry: a free-text field capped at 70 characters, shown as a
 * header above an expandable list of resource categories whose child items can be ticked. onCreate
 * wires the views and then calls initData. initData loads categories from the local database on a
 * background thread, posts them to the UI thread and then requests them from the server, which
 * also refreshes the database table. initSelf ticks the items whose ids came in the intent's "ids"
 * extra. save joins the ticked ids and names with commas and either returns them to the caller or,
 * when "biaoshi" is "ok", posts them through saveG and finishes on success. dataGroup is the state
 * shared by the list callbacks, save and the loaders.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserProfileBean;
import com.teldetor.businesscard.account.pcenter.bean.ModelGXType;
import com.teldetor.businesscard.account.pcenter.ui.adapter.MyCenterMpEditGYZYListAdapter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.news.widget.SelfExpandableListView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类功能描述：编辑名片 -- 共有资源
 * 
 */
public class MyCenterMpEditGYZY extends SimpleActivity {
    
    /**
     * Categories shown in the list; each element's data holds its child items and count holds how
     * many of them are ticked. It is null until initSelf or a loader fills it.
     */
    public List<ModelGXType> dataGroup;
    
    private SelfExpandableListView mListEx; // 类型列表
    
    private EditText mEdit;

    
    MyCenterMpEditGYZYListAdapter mAdpList; // 列表adapter
    
    public final static String NAME = "NAME";
    
    public final static String IS_EVEN = "IS_EVEN";
    
    /**
     * Shows "length/70" below the field and turns selected once the text is longer than 70
     * characters.
     */
    private TextView mTvCount;
    
    /**
     * Header inflated from my_center_bjgyzy_top that holds the text field, the counter and the
     * clear icon.
     */
    View mViewTypes;
    
    /**
     * Text from the "oldName" extra; the back handlers compare it with the field to detect edits.
     */
    private String oldName;
    /**
     * Set by any child tick and by the back handlers when the text differs; nothing sets it back
     * to false, so once true every back press prompts.
     */
    boolean hasChange = false;
    /**
     * Set once a non-empty category list is on screen, from the database or through filterData;
     * while it is true the server response does not replace dataGroup.
     */
    boolean hasGet = false;
    
    /**
     * When it is non-null but not exactly "ok", save neither returns a result nor calls saveG.
     */
    private String biaoshi;//此字段为空时，直接返回结果；如果为ok，点击完成时调用接口保存
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_center_bjgyzy);
        // The launching intent must carry extras, because getExtras() is dereferenced directly
        // here.
        oldName = getIntent().getExtras().getString("oldName");
        biaoshi = getIntent().getStringExtra("biaoshi");
        findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With an original name, the trimmed original is compared with the raw text, so "
                // abc " against "abc" is no change; without one, any non-blank text counts as a
                // change. A tick made earlier keeps hasChange true either way.
                if (!StringUtil.isBlank(oldName))
                {
                    if (!oldName.trim().equals(mEdit.getText().toString()))
                    {
                        hasChange = true;
                    }
                    
                }
                else {
                    if (StringUtil.isNotBlank(mEdit.getText().toString()))
                    {
                        hasChange = true;
                    }
                    
                }
                if (!hasChange)
                {
                    finish();
                }
                else {
                    showWarnDialog();
                }
            }
        });
        findViewById(R.id.mBtnRight).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mListEx = (SelfExpandableListView)findViewById(R.id.mListEx);
        mViewTypes = getLayoutInflater().inflate(R.layout.my_center_bjgyzy_top, null);
        mTvCount = (TextView)mViewTypes.findViewById(R.id.mTvCount);
        mEdit = (EditText)mViewTypes.findViewById(R.id.mEtGYZY);
        mEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Example: 71 characters selects the counter and shows "71/70"; save rejects that
                // length later.
                mTvCount.setSelected(mEdit.length() > 70);
                mTvCount.setText(Html.fromHtml("<font color=black>" + mEdit.length() + "</font>/70"));
            }
        });
        final ImageView mImgClearTitle = (ImageView)mViewTypes.findViewById(R.id.mImgClear);
        // The field is still empty here; the watcher below keeps the icon in step, and the later
        // setText of oldName also fires both watchers.
        if(mEdit.getText().toString().length()>0){
            mImgClearTitle.setVisibility(View.VISIBLE);
        }
        mEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    mImgClearTitle.setVisibility(View.VISIBLE);
                }else{
                    mImgClearTitle.setVisibility(View.INVISIBLE);
                }
            }
        });
        mImgClearTitle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Clearing asks for confirmation first instead of emptying the field at once.
                alterDialog(MyCenterMpEditGYZY.this);
            }
        });
        if (StringUtil.isNotBlank(oldName))
        {
            // Set after both watchers are attached so the counter and the clear icon reflect the
            // starting text.
            mEdit.setText(oldName.trim());
        }
        // The header is added before setAdapter, which older Android list views require.
        mListEx.addHeaderView(mViewTypes);
        mAdpList = new MyCenterMpEditGYZYListAdapter(this);
        mListEx.setAdapter(mAdpList);
        // In save mode the text comes from "mCustomSupplyInfo" and replaces oldName. dataGroup is
        // still null here, so initSelf ticks nothing now; the ticks are applied once initData
        // loads the categories.
        if (biaoshi != null && biaoshi.equals("ok"))
        {
             mEdit.setText(getIntent().getStringExtra("mCustomSupplyInfo"));
             initSelf();
        }
        
        mListEx.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                    long id) {
                mAdpList.notifyDataSetChanged();
                // Returning false lets the list do its default expand or collapse.
                return false;
            }
        });
        mListEx.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                hasChange = true;
                // count follows the toggle: it is decremented when the item is ticked before the
                // flip. Example: group count 2, tapping an unticked item gives count 3 and a
                // ticked item.
                if (dataGroup.get(groupPosition).data.get(childPosition).isCheck)
                {
                    dataGroup.get(groupPosition).count--;
                }
                else {
                    dataGroup.get(groupPosition).count++;
                }
                dataGroup.get(groupPosition).data.get(childPosition).isCheck = !dataGroup.get(groupPosition).data
                        .get(childPosition).isCheck;
                mAdpList.notifyDataSetChanged();
                return false;
            }
        });
        mListEx.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group so at most one group is open at a time.
                for (int i = 0; i < dataGroup.size(); i++)
                {
                    if (groupPosition != i)
                    {
                        mListEx.collapseGroup(i);
                    }
                    
                }
                
            }
        });
        // Loading starts only after the adapter and all listeners are in place.
        initData();
        
    }
    
    private void save() {
        // Length is only checked for non-blank text; more than 70 characters shows a toast and
        // aborts without returning anything.
        if (StringUtil.isNotBlank(mEdit.getText().toString()))
        {
            if (mEdit.getText().toString().length() > 70)
            {
                ToastUtil.showMessage("关键字长度不能超过70个字符");
                return;
            }
            
        }
        String ids = "";
        String names = "";
        // Walks the categories in list order and joins the ticked children, e.g. ticked ids 3 and
        // 7 named A and B give ids "3,7" and names "A,B". Nothing ticked leaves both empty.
        for (int i = 0; dataGroup != null && i < dataGroup.size(); i++)
        {
            for (int j = 0; dataGroup.get(i).data != null && j < dataGroup.get(i).data.size(); j++)
            {
                if (dataGroup.get(i).data.get(j).isCheck)
                {
                    if (StringUtil.isBlank(ids))
                    {
                        ids = dataGroup.get(i).data.get(j).id;
                        names = dataGroup.get(i).data.get(j).name;
                    }
                    else
                    {
                        ids = ids + "," + dataGroup.get(i).data.get(j).id;
                        names = names + "," + dataGroup.get(i).data.get(j).name;
                    }
                }
            }
        }
        // Extras: "content" combines the text and the names with a newline through OtherCenterQY,
        // "content_tian" is the raw text, and "ids" and "names" are the joined lists. The intent
        // is used only on the return path.
        Intent i = new Intent();
        i.putExtra("content", OtherCenterQY.getSupplyAndDemandValue(mEdit.getText().toString(), names, "\n"));
        i.putExtra("content_tian", mEdit.getText().toString());
        i.putExtra("ids", ids);
        i.putExtra("names", names);
        // In "ok" mode the result is set only after the server accepts the save; with no flag the
        // intent is returned and the screen closes at once.
        if (biaoshi != null)
        {
            if (biaoshi.equals("ok"))
            {
                saveG(ids,names);
            }
        }
        else
        {
            setResult(Activity.RESULT_OK, i);
            finish();
        }
        
    }
    
    /**
     * Runs in two stages. The database read happens off the UI thread, then the result is posted
     * through mHandler. A non-empty local list is shown and ticked immediately, and the server
     * request is always made afterwards from the UI thread.
     */
    public void initData() {
        new AsyncTask<Void, Void, Void>() {
            
            @Override
            // 查询所有类型
            protected Void doInBackground(Void... params) {
                final List<ModelGXType> data = initByDb();
                mHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (data != null && data.size() > 0)
                        {
                            dataGroup = data;
                            mAdpList.notifyDataSetChanged();
                            // Marking hasGet here keeps the later server response from replacing
                            // the list already on screen.
                            hasGet = true;
                            initSelf();
                            showLoadingDone();
                            
                        }
                        initByServer();
                        
                    }
                });
                return null;
            }
        }.execute();
    }
    
    /**
     * Rebuilds the category tree from ModelGXType rows. Each row's content holds the JSON array of
     * children that initByServer stored, and each child gets id, parentId and name. Malformed JSON
     * prints a stack trace and keeps the children parsed so far. A null row list is returned as
     * is.
     */
    public List<ModelGXType> initByDb() {
        List<ModelGXType> data1 = App.getAppLike().getDB()
                .findAll(ModelGXType.class);
        // 给每个类型增加子类型
        if (data1 != null) {
            for (int i = 0; i < data1.size(); i++) {
                data1.get(i).data = new ArrayList<ModelGXType>();
                if (StringUtil.isNotBlank(data1.get(i).content)) {
                    JSONArray array;
                    try {
                        array = new JSONArray(data1.get(i).content);
                        for (int j = 0; array != null && j < array.length(); j++) {
                            ModelGXType m = new ModelGXType();
                            m.id = array.getJSONObject(j).optString("id");
                            m.parentId = array.getJSONObject(j).optString(
                                    "parentId");
                            m.name = array.getJSONObject(j).optString("name");
                            data1.get(i).data.add(m);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                }
            }
        }
        return data1;
    }
    
    /**
     * GETs card/zy with the user id. parseJson treats a missing "code" as 1, so only an explicit 0
     * succeeds. A non-empty "catalog" clears the ModelGXType table, and each entry is then saved
     * again with its raw "value" text in content, so initByDb can rebuild its children next time.
     */
    public void initByServer() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", Constant.getUid());
        NetHelper.parseParam(param);
        final BaseRequest<List<ModelGXType>> mReq = new BaseRequest<List<ModelGXType>>() {
            
            @Override
            public int parseJson(String v) throws JSONException {
                if (StringUtil.isNotBlank(v))
                {
                    try
                    {
                        
                        JSONObject json = new JSONObject(v);
                        if (json.optInt("code", 1) == 0)
                        {
                            JSONArray array = null;
                            List<ModelGXType> data = new ArrayList<ModelGXType>();
                            array = json.optJSONArray("catalog");
                            if (array != null && array.length() > 0)
                            {
                                // 先删除类型表中的所有数据
                                App.getAppLike().getDB().deleteAll(ModelGXType.class);
                            }
                            for (int i = 0; array != null && i < array.length(); i++) {
                                ModelGXType m = new ModelGXType();
                                m.name = array.optJSONObject(i).optString("name");
                                m.content = array.optJSONObject(i).optString("value");
                                JSONArray types1 = array.optJSONObject(i).optJSONArray("value");
                                
                                for (int j = 0; types1 != null && j < types1.length(); j++) {
                                    ModelGXType m1 = new ModelGXType();
                                    m1.id = types1.getJSONObject(j).optString("id");
                                    // The category id is taken from its children's parentId, the
                                    // last child winning, and each child gets the same value as
                                    // its own parentId.
                                    m.id = m1.parentId = types1.getJSONObject(j).optString("parentId");
                                    
                                    m1.name = types1.getJSONObject(j).optString("name");
                                    if (m.data == null)
                                    {
                                        m.data = new ArrayList<ModelGXType>();
                                    }
                                    m.data.add(m1);
                                }
                                // Categories without children, or with a blank parentId, take
                                // their index as id; e.g. the third catalog entry becomes "2".
                                if (StringUtil.isBlank(m.id))
                                {
                                    m.id = i + "";
                                }
                                data.add(m);
                                App.getAppLike().getDB().save(m);
                            }
                            setT(data);
                            return ARequest.SUCCESS;
                        }
                        else
                        {
                            return ARequest.ERROR;
                        }
                        
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                }
                return ARequest.ERROR;
                
            }
        };
        NetAsynTask.connectByGet(Constant.url_base_api + "card/zy",
                param,
                new NetCallbackAdapter(null) {
                    @Override
                    public void onGetSucc() {
                        // The server list replaces dataGroup only when nothing has been shown yet;
                        // otherwise the response only refreshes the database for the next visit.
                        if (!hasGet && mReq.getData() != null)
                        {
                            dataGroup = mReq.getData();
                            initSelf();
                        }
                        
                    }
                    
                    public void onComplete() {
                        // Hides the loading state whatever the outcome.
                        showLoadingDone();
                    }
                },
                mReq);
        
    }
    
    public void initSelf() {
        // The "ids" extra is split on commas into stub models that carry only an id, e.g. "3,7"
        // gives two stubs. Without the extra nothing is ticked, but the list is still passed
        // through filterData.
        String ids = getIntent().getStringExtra("ids");
        List<ModelGXType> itemDatalist;
        if (ids != null)
        {
            itemDatalist = new ArrayList<ModelGXType>();
            String[] itemData = ids.split(",");
            for (int i = 0; i < itemData.length; i++) {
                ModelGXType model = new ModelGXType();
                model.id = itemData[i];
                itemDatalist.add(model);
            }
        }
        else {
            itemDatalist = null;
        }
        dataGroup = filterData(itemDatalist);
        mAdpList.notifyDataSetChanged();
    }
    
    // 按已选id标记子类型为选中，并累计分组的选中数
    private List<ModelGXType> filterData(List<ModelGXType> itemDatalist) {
        List<ModelGXType> data = null;
        if (dataGroup != null && dataGroup.size() > 0)
        {
            data = new ArrayList<ModelGXType>();
            data.addAll(dataGroup);
            if (data != null && itemDatalist != null)
            {
                for (int i = 0; i < itemDatalist.size(); i++) {
                    for (int j = 0; j < data.size(); j++) {
                        boolean isbreak = false;
                        for (int k = 0; data.get(j).data != null && k < data.get(j).data.size(); k++) {
                            if (itemDatalist.get(i).id.equals(data.get(j).data.get(k).id))
                            {
                                data.get(j).data.get(k).isCheck = true;
                                data.get(j).count++;
                                isbreak = true;
                                break;
                            }
                        }
                        if (isbreak)
                        {
                            break;
                        }
                    }
                    
                }
            }
            hasGet = true;
            return data;
        }
        return data;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key event (repeat count 0) and consumes it. Unlike the back
        // button, the text is compared only when an original name exists; a change hands over to
        // MyCenterMpEditCompany.showBack.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0)
        {
            if (StringUtil.isNotBlank(oldName) && !oldName.trim().equals(mEdit.getText().toString()))
            {
                hasChange = true;
            }
            if (!hasChange)
            {
                finish();
                
            }
            else {
                MyCenterMpEditCompany.showBack(mCon);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 弹出框清空内容
     * 
     * @param act
     */
    @SuppressWarnings("deprecation")
    private void alterDialog(Activity act){
        // Hides the soft keyboard first so the dialog is not covered.
        Utils.hideSoftInput(act, act.getWindow().getDecorView());
        final Dialog dg = new Dialog(act);
        dg.setBackgroud2(0);
        View exit = View.inflate(this, R.layout.dialog_exit, null);
        TextView txt = (TextView)exit.findViewById(R.id.txt);
        txt.setText("确定要清除所有内容？");
        exit.findViewById(R.id.btnQX).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                dg.dismissNoAnim();
            }
        });
        exit.findViewById(R.id.btnQD).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Emptying the field fires both watchers, which hide the clear icon and reset the
                // counter to 0/70.
                mEdit.setText("");//清空内容
                dg.dismissNoAnim();
            }
        });
        dg.setView(exit);
        dg.showSigle();
    }
    
    /**
     * Profile row loaded and updated after a successful server save.
     */
    UserProfileBean model;
    
    /**
     * 保存到服务器
     */
    private void saveG(final String ids,final String keys) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", Constant.getUid());
        param.put("customSupply", mEdit.getText().toString());
        param.put("supplyIds", ids);
        NetHelper.parseParam(param);
        showLoading();
        final BaseRequest<Object> mReq = new BaseRequest<Object>() {
            
            @Override
            public int parseJson(String v) throws JSONException {
                if (StringUtil.isNotBlank(v))
                {
                    // The raw response is logged before parsing.
                    Log.e(v);
                    try
                    {
                        JSONObject json = new JSONObject(v);
                        if (json.optInt("code", 1) == 0)
                        {
                            return ARequest.SUCCESS;
                        }
                        else
                        {
                            return ARequest.ERROR;
                        }
                        
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        return ARequest.ERROR;
                    }
                }
                return ARequest.ERROR;
                
            }
        };
        NetAsynTask.connectByPost(Constant.url_base_api_w + "card/supply-demand",
                param,
                new NetCallback() {
                    @Override
                    public void onGetSucc() {
                        // Mirrors the saved values into the local profile row: ids into supplyIds,
                        // names into supply and the text into customersupply. This is skipped when
                        // no row exists for the user.
                        model = App.getAppLike().getDB()
                                .findById(Constant.getUid(), UserProfileBean.class);
                        if (model != null)
                        {
                            model.supplyIds=ids;
                            model.supply=keys;
                            model.customersupply=mEdit.getText().toString();
                            App.getAppLike().getDB().update(model);
                        }
                        // No extras are returned in this mode; the new values are only in the
                        // local profile row.
                        setResult(Activity.RESULT_OK );
                        finish();
                        
                    }
                    
                    @Override
                    public void onGetFaild() {
                    }
                    
                    @Override
                    public void onGetError() {
                    }
                    
                    public void onComplete() {
                        showLoadingDone();
                    }
                },
                mReq);
        
    }
    
    
    
    
    @Override
    public void onCancleClicked() {
        super.onCancleClicked();
        finish();
    }
    
    @Override
    public void onSureClicked() {
        super.onSureClicked();
        save();
    }
    
}

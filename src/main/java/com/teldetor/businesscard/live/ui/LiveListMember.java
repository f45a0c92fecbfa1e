/*
 * Lets the user pick one or more group member (VIP) types, identified by productId, and hands the
 * chosen ids back to the calling activity. startActivityForResult packs the business id, user
 * type, an auth string and the earlier selection into the Intent. onCreate reads them and builds
 * ListMemberAdapter over an empty list, which getServerData then fills from the network. The
 * adapter keeps the selection twice, as a position-to-checked map and as a list of productIds, and
 * it also drives the activity's select-all icon and selectAll flag. Leaving through the right
 * button or the back dialog returns a Bundle with "authData" and "mlistVipData" under RESULT_OK.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.utils.VipManager;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipList;
import com.teldetor.businesscard.group.vip.ui.VipTypeAddActivity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveListMember extends SimpleActivity {

    private ListView mListMember;
    private RelativeLayout mLayoutCheckAll;
    private ImageView mImageCheckAll;
    private TextView mTvNothing;
    private View mLayoutAddVip;
    private RelativeLayout mLayoutInfo;
    /**
     * Tracks whether every row is checked. The adapter writes it as well as the select-all click
     * handler, so both must keep it in step with mImageCheckAll.
     */
    private boolean selectAll = false;
    private ListMemberAdapter listMemberAdapter;
    private List<VipBean> moudelListMembers;
    /**
     * Read from the "mRelayPrice" extra and returned unchanged as "authData" in every result
     * Bundle.
     */
    private String authData="";
    /**
     * When the server returns no types, only 0 or 1 may still add one. Defaults to 3 when the
     * extra is absent.
     */
    private int mUserType;
    /**
     * The selection the screen opened with. It is replaced by the adapter's list only when the
     * right button confirms, and it is null after onCreate if the caller passed no list.
     */
    private List<String> mlistVipData = new ArrayList<String>();
    private String mBizId;
    private CommonActionBar mActionBar;

    /**
     * Paired with RESULT_CODE_ADD_VIP_TYPE: onActivityResult accepts a new type only when both
     * codes match.
     */
    public final static int REQUEST_CODE_ADD_VIP_TYPE=3000;

    public final static int RESULT_CODE_ADD_VIP_TYPE=1111;


    /**
     * The list extra is added only when it is non-empty, so the receiver reads null rather than an
     * empty list.
     */
    public static void startActivityForResult(int requestCode, Activity con, String mBizId, int userType, String authData, ArrayList<String> listVipData){
        Intent intent = new Intent(con,LiveListMember.class);
        intent.putExtra("mBizId", mBizId);
        intent.putExtra("userType", userType);
        // The auth string travels under the key "mRelayPrice", which onCreate reads back.
        intent.putExtra("mRelayPrice",authData);
        if(ListUtil.isNotEmpty(listVipData)){
            intent.putStringArrayListExtra("listVipData", listVipData);
        }
        con.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_list_member);
        // This is null when no list was passed; the adapter and checkModified both treat null as
        // empty.
        mlistVipData = getIntent().getStringArrayListExtra("listVipData");
        mUserType = getIntent().getIntExtra("userType", 3);
        authData = getIntent().getStringExtra("mRelayPrice");
        // initView must run before setAdapter because it looks up mListMember.
        initView();
        moudelListMembers = new ArrayList<>();
        listMemberAdapter = new ListMemberAdapter(this, moudelListMembers, mlistVipData);
        mListMember.setAdapter(listMemberAdapter);
        // The adapter starts over an empty list, so the screen shows no rows until this request
        // succeeds.
        getServerData();
    }

    /**
     * On success with no types, it hides the confirm button and the select-all row. Users of type
     * 0 or 1 still see the add footer; any other user sees only the "nothing" text. Otherwise it
     * replaces the rows and lets showSelect re-check those whose productId was already selected.
     * The loading dialog closes in onComplete.
     */
    private void getServerData() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show("请稍后...");
        // mBizId is assigned here, not in onCreate, and the add-type click reads it.
        mBizId = getIntent().getStringExtra("mBizId");
        final ReqVipList reqListFeeType = new ReqVipList();
        VipManager.getVipTypes(this, mBizId, 4, reqListFeeType, new NetCallbackWrapper(reqListFeeType) {
            @Override
            public void onGetSucc() {
                if (reqListFeeType.typeList.size() == 0) {
                    mActionBar.hide(R.id.right_button);
                    mLayoutCheckAll.setVisibility(View.GONE);

                    if (mUserType == 0 || mUserType == 1) {
                        mLayoutAddVip.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutAddVip.setVisibility(View.GONE);
                        mLayoutInfo.setVisibility(View.GONE);
                        mTvNothing.setVisibility(View.VISIBLE);
                    }

                } else {
                    mActionBar.show(R.id.right_button);
                    mLayoutCheckAll.setVisibility(View.VISIBLE);

                    // Clearing before addAll keeps a repeated load from duplicating rows.
                    moudelListMembers.clear();
                    moudelListMembers.addAll(reqListFeeType.typeList);
                    // showSelect must rebuild the map before the redraw, because getView reads it.
                    listMemberAdapter.showSelect();
                    listMemberAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        // The add-type row is inflated here and attached as the list footer once the list view is
        // found. Its clicks go to this activity's onClick.
        mLayoutAddVip = getLayoutInflater().inflate(R.layout.layout_add_vip_item, mListMember, false);
        mLayoutAddVip.setOnClickListener(this);
        mActionBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
        mActionBar.setOnClickListener(R.id.left_button, this);
        mActionBar.setOnClickListener(R.id.right_button, this);
        mListMember = (ListView) $(R.id.list_member);
        mImageCheckAll = (ImageView) $(R.id.iv_checked_mumber);
        mTvNothing = (TextView) $(R.id.vip_nothing);
        mListMember.addFooterView(mLayoutAddVip);
        mLayoutCheckAll = (RelativeLayout) $r(R.id.rly_check_all);
        mLayoutInfo = (RelativeLayout) $(R.id.rly_check_member);
        // The result is discarded. text_tips is looked up with $r, like rly_check_all, and onClick
        // handles both ids although this class sets no listener on them.
        $r(R.id.text_tips);
    }


    /**
     * Compares the opening selection with the adapter's current one. If they are the same, the
     * activity finishes without setting a result. If they differ, a dialog appears: the first
     * button returns the original list, the second returns the edited list, and both use
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        List<String> newVipList = listMemberAdapter.getDataList();
        if(!checkModified(mlistVipData,newVipList)){
            finish();
        }else{
            new ConfirmDialog(this)
                    .setTitle(getString(R.string.warn_cancel_edit))
                    .setTwoButtonListener(getString(R.string.edit_cancle), new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("authData", authData);
                            // mlistVipData is an ArrayList or null here, since it comes from
                            // getStringArrayListExtra.
                            bundle.putStringArrayList("mlistVipData", (ArrayList<String>) mlistVipData);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, getString(R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("authData", authData);
                            bundle.putStringArrayList("mlistVipData", (ArrayList<String>) newVipList);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    })
                    .show();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                // An empty selection cannot be confirmed; the user gets a toast instead.
                if (listMemberAdapter.getDataList().size() == 0) {
                    ToastUtil.showMessage("请选择群会员类型");
                } else {
                    // getDataList returns the adapter's own list, so the result carries that same
                    // instance.
                    mlistVipData = listMemberAdapter.getDataList();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("authData", authData);
                    bundle.putStringArrayList("mlistVipData", (ArrayList<String>) mlistVipData);

                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            case R.id.rly_add_vip:
            	// Uses the mBizId set by getServerData.
            	VipTypeAddActivity.addVip(LiveListMember.this, mBizId, null,REQUEST_CODE_ADD_VIP_TYPE);

                break;
            case R.id.rly_check_all:
                // The click toggles between checking and unchecking every row, and the icon
                // follows the new state.
                if (!selectAll) {
                    mImageCheckAll.setVisibility(View.VISIBLE);
                    listMemberAdapter.setChackAll(true);
                    selectAll = true;
                } else {
                    mImageCheckAll.setVisibility(View.GONE);
                    listMemberAdapter.setChackAll(false);
                    selectAll = false;
                }
                break;
            case R.id.text_tips:
                // 浏览器查看
                Intent intent = new Intent(this.getApplicationContext(), OutWeb.class).
                        putExtra("extra_url",Constant.url_base+ getString(R.string.live_setting_vip_intro));
                // The page URL is Constant.url_base followed by the live_setting_vip_intro string
                // resource.
                startActivity(intent);
                break;
        }
    }


    /**
     * Holds the checked state per row and, as an inner class, writes the activity's mImageCheckAll
     * and selectAll directly when that state changes.
     */
    public class ListMemberAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<VipBean> mData;
        /**
         * Keyed by row position, so showSelect must rebuild it whenever mData changes.
         */
        private Map<Integer, Boolean> selectedMap;
        /**
         * The productIds currently checked. getDataList hands out this same list.
         */
        private List<String> selectedList = new ArrayList<String>();

        private ListMemberAdapter(Context ctx, List<VipBean> users, List<String> listVipData) {
            this.mData = users;
            inflater = LayoutInflater.from(ctx);
            if(ListUtil.isNotEmpty(listVipData)){
                // 复制一份，避免修改原始选择
                this.selectedList = new ArrayList<String>(listVipData);
            }
            selectedMap = new HashMap<Integer, Boolean>();
        }

        /**
         * Marks row i as checked when its productId is in selectedList. Example: selectedList
         * [a,c] with rows a,b,c gives {0:true, 1:false, 2:true}. The select-all icon is shown when
         * the two sizes match, but this method never hides it.
         */
        private void showSelect() {
            // 初始化数据
            for (int i = 0; i < mData.size(); i++) {
                if(ListUtil.isNotEmpty(selectedList) && selectedList.contains(mData.get(i).productId)){
                    selectedMap.put(i,true);
                }else{
                    selectedMap.put(i, false);
                }
            }
            // Only the counts are compared, not which ids are present.
            if (ListUtil.isNotEmpty(selectedList) && selectedList.size()==mData.size()) {
                mImageCheckAll.setVisibility(View.VISIBLE);
                selectAll = true;
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();

                view =  inflater.inflate(R.layout.list_member_item, parent, false);
                holder.textName = (TextView) view.findViewById(R.id.tv_vipMember_name);

                holder.imageChick = (ImageView) view.findViewById(R.id.iv_checked_mumber);
                holder.mRLayoutItem = (RelativeLayout) view.findViewById(R.id.rly_check_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final VipBean model = mData.get(position);
            holder.textName.setText(model.name);
            final ViewHolder itemHolder = holder;
            holder.mRLayoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A missing map entry falls to the else branch. The first tap on such a row
                    // only records it as unchecked, and a second tap checks it.
                    if (selectedMap.get(position) != null && !selectedMap.get(position)) {

                        selectedMap.put(position, true);
                        selectedList.add(model.productId);
                        // Example: with 3 rows and 2 checked, tapping the third makes 3 == 3,
                        // which lights the select-all icon.
                        if (selectedList.size() == mData.size()) {
                            mImageCheckAll.setVisibility(View.VISIBLE);
                            selectAll = true;
                        } else {
                            mImageCheckAll.setVisibility(View.GONE);
                            selectAll = false;
                        }
                        itemHolder.imageChick.setVisibility(View.VISIBLE);
                    } else {
                        selectedList.remove(model.productId);
                        selectedMap.put(position, false);
                        itemHolder.imageChick.setVisibility(View.INVISIBLE);
                        mImageCheckAll.setVisibility(View.GONE);
                        selectAll = false;
                    }
                }
            });

            // Both null and false show the row as unchecked. INVISIBLE keeps the icon's space, so
            // the row layout does not shift.
            if (selectedMap.get(position) == null || selectedMap.get(position) == false) {
                holder.imageChick.setVisibility(View.INVISIBLE);
            } else {
                holder.imageChick.setVisibility(View.VISIBLE);
            }

            return view;
        }

        /**
         * Passing true clears selectedList and then adds every row's productId, which drops any
         * earlier ids that match no current row. Passing false removes each row's id. The list is
         * redrawn either way.
         */
        private void setChackAll(boolean chackAll) {
            if (chackAll) {
                if(ListUtil.isNotEmpty(selectedList)){
                    selectedList.clear();
                }
                for (int i = 0; i < mData.size(); i++) {
                    selectedMap.put(i, true);
                    selectedList.add(mData.get(i).productId);
                }
            } else {
                for (int i = 0; i < mData.size(); i++) {
                    selectedMap.put(i, false);
                    selectedList.remove(mData.get(i).productId);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy, so later taps change a list the activity may already
         * hold.
         */
        private List<String> getDataList() {
            return selectedList;
        }

        private final class ViewHolder {
            private TextView textName;
            private RelativeLayout mRLayoutItem;
            private ImageView imageChick;

        }
    }
    /**
     * 判断群会员类型是否修改
     */
    private boolean checkModified(List<String> oldData,List<String> dataList){
        // Null and empty count the same. Lists of equal size, where the new list contains every
        // old id, count as unchanged, so order is ignored. Example: [a,b] against [b,a] gives
        // false; [a] against [a,b] gives true.
        boolean dataEmpty=ListUtil.isEmpty(oldData);
        boolean cacheEmpty=ListUtil.isEmpty(dataList);
        if(dataEmpty&&cacheEmpty){
            return false;
        }else if(cacheEmpty){
            return true;
        }else if(dataEmpty){
            return true;
        }else if(oldData.size()!=dataList.size()){
            return true;
        }else if(!dataList.containsAll(oldData)){
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_CODE_ADD_VIP_TYPE &&resultCode == RESULT_CODE_ADD_VIP_TYPE){
            VipBean listVipBean=new VipBean();
            listVipBean.name=data.getStringExtra("name");
            listVipBean.productId=data.getStringExtra("productId");
            moudelListMembers.add(listVipBean);
            listMemberAdapter.showSelect();
            listMemberAdapter.notifyDataSetChanged();
            mActionBar.show(R.id.right_button);
            mLayoutCheckAll.setVisibility(View.VISIBLE);
            mImageCheckAll.setVisibility(View.INVISIBLE);
            selectAll = false;
        }
    }
}

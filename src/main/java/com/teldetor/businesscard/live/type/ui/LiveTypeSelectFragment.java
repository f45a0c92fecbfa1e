/*
 * Shows a bottom dialog for assigning live items to types. The caller passes the type tree and any
 * preselected ids through setData. onActivityCreated filters a deep copy of that tree into mTypes,
 * marks the preselected entries and loads the result into a PopMultistageMenu. Two footers open
 * AddType to create either a top-level type or a child of the last selected parent, and
 * onActivityResult merges the returned types into both the unfiltered mDatas and the filtered
 * mTypes. Saving joins the checked ids into checkedIds, then either posts them with liveIds to the
 * server or returns them through an RxBus event and the callback.
 */
package com.teldetor.businesscard.live.type.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.widget.PopMultistageMenu;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveTypeSelectFragment extends BaseDialogFragment {

    /**
     * Created in onCreateView, so it is null until the view exists; onActivityCreated and the
     * footer handlers rely on that order.
     */
    private PopMultistageMenu popMultistageMenu;
    private String mBizId;
    /**
     * When non-empty, saving sends the selection to the server; when empty, the selection is only
     * returned locally.
     */
    private String liveIds;
    /**
     * Set by whichever footer was clicked just before AddType is started, and read in
     * onActivityResult to choose between the child and the top-level merge.
     */
    private boolean isChildType;
    private int mUserType;
    private Callback<Pair<Integer, Object>> callBack;

    /**
     * Unfiltered type tree as given to setData plus any types added later; this list is what the
     * RxBus events and the callback pass on.
     */
    private List<TypeBean> mDatas = new ArrayList<>();
    /**
     * Filtered deep copy of mDatas shown in the menu. Removed entries and check marks here do not
     * reach mDatas.
     */
    private List<TypeBean> mTypes;
    /**
     * Ids to show as already checked when the menu is first filled.
     */
    private List<Long> liveTypeIds;
    public static final int REQUEST_CODE_ADD_TYPE = 10011;

    public LiveTypeSelectFragment() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The deep copy keeps buildData's child removal and formatTypes' isCheck marks out of
        // mDatas. If copying throws, the menu is filled with an empty list.
        final List<TypeBean> copy = new ArrayList<>();
        try {
            copy.addAll(LiveList.deepCopy(mDatas));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // buildData runs its callback synchronously, so mTypes is already rebuilt when formatTypes
        // reads it.
        buildData(copy, new Callback<Boolean>() {
            @Override
            public void execute(Boolean isFinish) {
                if (isFinish) {
                    popMultistageMenu.setData(formatTypes(mTypes, liveTypeIds), new PopMultistageMenu.OnMenuSelectListener() {
                        @Override
                        public void onMenuSelect(TypeBean bean) {


                        }

                    });
                }
            }
        });

    }


    /**
     * Marks entries whose id appears in liveTypeIds and returns the same list, changed in place. A
     * parent is also marked when any of its children matches. For example, with ids [7], a parent
     * 3 holding child 7 ends up with both checked. A null or empty liveTypeIds leaves the list
     * unchanged.
     */
    private List<TypeBean> formatTypes(List<TypeBean> data, List<Long> liveTypeIds) {
        if (ListUtil.isNotEmpty(liveTypeIds)) {
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < liveTypeIds.size(); j++) {
                    if (liveTypeIds.get(j) == data.get(i).id) {
                        data.get(i).isCheck = true;
                    }
                }
                // Children are checked only one level deep; grandchildren are not visited.
                if (data.get(i).datas != null) {
                    for (int k = 0; k < data.get(i).datas.size(); k++) {
                        for (int m = 0; m < liveTypeIds.size(); m++) {
                            if (liveTypeIds.get(m) == data.get(i).datas.get(k).id) {
                                data.get(i).datas.get(k).isCheck = true;
                                data.get(i).isCheck = true;
                            }
                        }
                    }
                }
            }

        }
        return data;
    }

    /**
     * Rebuilds mTypes from dataStore, dropping top-level entries of type 2 or 3 and child entries
     * of type 2 while keeping the order of the rest. The surviving parents are the same objects as
     * in dataStore, so their child lists are changed in place.
     */
    private void buildData(List<TypeBean> dataStore, Callback<Boolean> callBack) {
        mTypes = new ArrayList<>();
        List<TypeBean> temp = new ArrayList<>();
        for (int i = 0; i < dataStore.size(); i++) {
            //跳过类型为2或3的条目
            if (dataStore.get(i).type == 2 || dataStore.get(i).type == 3) {
                continue;
            }
            TypeBean cur = dataStore.get(i);
            //去掉子项中类型为2的条目
            if (ListUtil.isNotEmpty(cur.datas)) {
                for (int index = 0; index < cur.datas.size(); index++) {
                    if (cur.datas.get(index).type != 2) {
                        temp.add(cur.datas.get(index));
                    }
                }
                // temp is shared across parents, so it must be cleared after each copy back into
                // cur.datas.
                cur.datas.clear();
                cur.datas.addAll(temp);
                temp.clear();
            }
            mTypes.add(cur);
        }
        // Always reports true. No case here reports false.
        if (callBack != null) {
            callBack.execute(true);
        }
    }


    @Override
    protected int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Must be called before onActivityCreated, which reads mDatas and liveTypeIds. datas is
     * appended rather than replacing what is there, so a second call adds the entries again. Null
     * or empty datas is skipped.
     */
    public void setData(List<TypeBean> datas, List<Long> liveTypeIds, String mBizId, String liveIds, Callback<Pair<Integer, Object>> callBack, int userType) {
        if (ListUtil.isNotEmpty(datas))
            mDatas.addAll(datas);
        this.liveTypeIds = liveTypeIds;
        this.mBizId = mBizId;
        this.liveIds = liveIds;
        this.callBack = callBack;
        this.mUserType = userType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.live_sort, container, false);
        View footerView = inflater.inflate(R.layout.add_live_type, container, false);
        View footerView2 = inflater.inflate(R.layout.add_live_type, container, false);
        ((TextView) $(footerView, R.id.tv_add_type)).setText("添加分类");
        ((TextView) $(footerView2, R.id.tv_add_type)).setText("添加子分类");
        // Only user types 0 and 1 get the two add footers; any other value hides both.
        if (mUserType == 0 || mUserType == 1) {
            footerView.setVisibility(View.VISIBLE);
            footerView2.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
            footerView2.setVisibility(View.GONE);
        }

        // Starts AddType for a new top-level type. Because the Activity's startActivityForResult
        // is used, the result reaches this fragment's onActivityResult only if the host activity
        // passes it on.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChildType = false;
                Intent intent = new Intent(getActivity(), AddType.class);
                intent.putExtra("extra_boolean", true);
                intent.putExtra("isChildType", isChildType);
                intent.putExtra("circleId", mBizId);
                intent.putExtra("extra_string", "添加分类");
                getActivity().startActivityForResult(intent, REQUEST_CODE_ADD_TYPE);
            }
        });
        footerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new child is attached to the parent id the menu reports as last selected,
                // both here as pId and again when the result is merged.
                isChildType = true;
                Intent intent = new Intent(getActivity(), AddType.class);
                intent.putExtra("extra_boolean", true);
                intent.putExtra("isChildType", isChildType);
                intent.putExtra("circleId", mBizId);
                intent.putExtra("extra_string", "添加子分类");
                intent.putExtra("pId", popMultistageMenu.getLastSelectPid());
                getActivity().startActivityForResult(intent, REQUEST_CODE_ADD_TYPE);
            }
        });
        popMultistageMenu = new PopMultistageMenu(getActivity());
        popMultistageMenu.setMaxChecked(0);
        popMultistageMenu.addFooter(footerView, true);
        popMultistageMenu.addFooter(footerView2, false);
        FrameLayout mSortView = (FrameLayout) $(root, R.id.sort_listview);
        mSortView.addView(popMultistageMenu);
        $c(root, R.id.btn_off, R.id.btn_save);
        return root;
    }


    /**
     * Comma-joined ids of the checked entries, rebuilt on each save. commitSelecteData reads it,
     * so it must be filled before that call.
     */
    public String checkedIds = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_off:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_save:
                // Checked ids 5, 8 and 12 give checkedIds "5,8,12" and ids [5, 8, 12]. An empty
                // selection gives an empty string.
                List<TypeBean> checked = popMultistageMenu.getChecked();
                checkedIds = "";
                List<Long> ids = new ArrayList<>();
                if (ListUtil.isNotEmpty(checked)) {
                    for (int i = 0; i < checked.size(); i++) {
                        checkedIds += checked.get(i).id;
                        if (i < checked.size() - 1) {
                            checkedIds += ",";
                        }
                        ids.add(checked.get(i).id);
                    }
                } else {
                    checkedIds = "";
                }

                if (StringUtil.isNotEmpty(liveIds)) {
                    commitSelecteData();
                } else {
                    // Without liveIds nothing is sent to the server. The full mDatas goes out on
                    // the bus, and the callback gets code 2 with the joined ids.
                    RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live.type.ui_live_type_select", mDatas));
                    if (callBack != null)
                        callBack.execute(new Pair<Integer, Object>(2, checkedIds));
                    dismissAllowingStateLoss();

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_TYPE) {
            if (data != null) {
                // The list returned by AddType. Its raw entries go into mDatas, and a deep copy of
                // them goes into mTypes so that the two lists do not share objects.
                List<TypeBean> datas = data.getExtras().getParcelableArrayList("extra_list");
                List<TypeBean> copyTemp = new ArrayList<>();
                if (ListUtil.isNotEmpty(datas)) {
                    RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live.type.edit").put("key_group_id", mBizId));
                    try {

                        copyTemp.addAll(LiveList.deepCopy(datas));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Child merge into the parent whose id equals the menu's last selected pid. The
                // first matching entry in each list is changed.
                if (isChildType && ListUtil.isNotEmpty(datas)) {
                    for (int i = 0; i < mTypes.size(); i++) {
                        if (popMultistageMenu.getLastSelectPid() == mTypes.get(i).id) {
                            if (mTypes.get(i).datas == null) {
                                mTypes.get(i).datas = new ArrayList<>();
                            }
                            // Three returned entries replace the shown children. Those of type 1
                            // are put at the front, those of type 3 are appended, and any others
                            // are dropped, in line with buildData's removal of type 2 children.
                            if (copyTemp.size() == 3) {
                                mTypes.get(i).datas.clear();
                                for (int j = 0; j < copyTemp.size(); j++) {
                                    if (copyTemp.get(j).type == 1) {
                                        mTypes.get(i).datas.add(0, copyTemp.get(j));
                                    } else if (copyTemp.get(j).type == 3) {
                                        mTypes.get(i).datas.add(copyTemp.get(j));
                                    }
                                }
                            } else {
                                // A single new child is inserted just before the current last
                                // child, which stays at the end.
                                mTypes.get(i).datas.add(mTypes.get(i).datas.size() - 1, copyTemp.get(0));
                            }
                            break;
                        }
                    }
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (mDatas.get(i).id == popMultistageMenu.getLastSelectPid()) {
                            if (mDatas.get(i).datas == null) {
                                mDatas.get(i).datas = new ArrayList<>();
                            }
                            // Here the existing children are kept. Type 2 goes to the front, type
                            // 3 is appended and other types go before the current last entry.
                            // Starting empty with A (type 2), B (type 1), C (type 3) gives [A]
                            // then [B, A] then [B, A, C].
                            if (datas.size() == 3) {
                                for (int j = 0; j < datas.size(); j++) {
                                    if (datas.get(j).type == 2) {
                                        mDatas.get(i).datas.add(0, datas.get(j));
                                    } else if (datas.get(j).type == 3) {
                                        mDatas.get(i).datas.add(datas.get(j));
                                    } else {
                                        mDatas.get(i).datas.add((mDatas.get(i).datas.size() - 1), datas.get(j));
                                    }
                                }

                            } else {
                                mDatas.get(i).datas.add((mDatas.get(i).datas.size() - 1), datas.get(0));
                            }

                            break;
                        }
                    }

                    popMultistageMenu.notifyChildSetChanged(popMultistageMenu.getLastSelectPid());
                    popMultistageMenu.notifyDataSetChanged();
                } else {
                    // Top-level addition. The raw entry is inserted before the last entry of
                    // mDatas, while its copy is appended to the end of mTypes.
                    if (ListUtil.isNotEmpty(copyTemp)) {
                        if (mDatas != null)
                            mDatas.add(mDatas.size() - 1, datas.get(0));
                        if (mTypes != null)
                            mTypes.add(copyTemp.get(0));
                        popMultistageMenu.notifyDataSetChanged();
                    }
                }
                // Without liveIds the updated mDatas is broadcast on the bus. With liveIds the
                // callback gets code 1 and the full list instead.
                if (StringUtil.isEmpty(liveIds)) {
                    RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live.type.ui_live_type_select", mDatas));
                } else {
                    if (callBack != null) {
                        callBack.execute(new Pair<Integer, Object>(1, mDatas));
                    }
                }


            }

        }


    }

    /**
     * Posts the selection as circleId, liveIds and typeIds, with a loading dialog shown while the
     * request runs.
     */
    private void commitSelecteData() {

        final LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.show("请稍后...");
        final ReqResult req = new ReqResult();
        String head = "https://m.api.example/api/zm/w/live/circle/typeof";
        Map<String, String> map = new HashMap<>();
        // parseParam fills the map first, so the three puts below replace any same-named keys it
        // added.
        NetHelper.parseParam(map);
        map.put("circleId", mBizId);
        map.put("liveIds", liveIds);
        map.put("typeIds", checkedIds);
        NetAsynTask.connectByPost(head, map
                , new NetCallbackWrapper(req) {
                    @Override
                    public void onGetSucc() {
                        super.onGetSucc();
                        // Only a response code of 0 closes this dialog; any other code leaves it
                        // open for another try.
                        if (req.code == 0) {
                            ToastUtil.showMessage("分类成功");
                            dismissAllowingStateLoss();
                        }

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        dialog.dismiss();
                    }
                }, req);
    }

}

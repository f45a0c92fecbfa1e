/*
 * Shows a group's live list with a type filter and a management bar. Arguments read in onCreate
 * fix the group id, user type and authority. onCreateView binds the views, sets up the dropdown
 * and asks LiveTypePresenterImpl for the group's live types, which come back through
 * initLiveTypeList. Those types are kept as received in mTypes, while a serialized copy pruned by
 * formatTypes becomes the dropdown's mMenuList. Picking a dropdown entry rewrites the shared data
 * factory's params and reloads the list. The manage dialog switches the bottom bar between manage
 * and edit mode, where the adapter's check boxes drive the delete count.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.teldetor.base.R;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.presenter.impl.LiveTypePresenterImpl;
import com.teldetor.businesscard.group.ui.adapter.LiveListManagerAdapter;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.group.view.LiveTypeView;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.type.ui.LiveTypeSet;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.DropdownView;
import com.teldetor.businesscard.widget.SelectDialog;
import com.teldetor.businesscard.widget.adapter.CommonCheckAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:直播管理界面
 */
public class LiveListManagerFragment extends ListFragment<LiveBean> implements LiveTypeView {

    public final static String HTTP_TAG = LiveListManagerActivity.class.getSimpleName();
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(com.teldetor.mobilecard.R.id.filter)
    DropdownView mDropDown;
    @BindView(com.teldetor.mobilecard.R.id.layout_manager)
    LinearLayout mLiveManager;
    @BindView(com.teldetor.mobilecard.R.id.tv_cancel)
    TextView mCancel;
    @BindView(com.teldetor.mobilecard.R.id.tv_all)
    TextView mSelectAll;
    @BindView(com.teldetor.mobilecard.R.id.tv_combine)
    TextView mCombine;
    @BindView(com.teldetor.mobilecard.R.id.tv_delete)
    TextView mDelete;
    @BindView(com.teldetor.mobilecard.R.id.layout_edit)
    LinearLayout mLayoutEdit;
    @BindView(com.teldetor.mobilecard.R.id.layout_bottom)
    LinearLayout mLayoutBottom;

    /**
     * Set in onCreateView and released in onDestroyView; a second unbind throws, so each bind
     * pairs with exactly one unbind.
     */
    Unbinder unbinder;
    private LiveListManagerAdapter mAdapter;
    private DataFactory<List<LiveBean>> mDataFactory;
    /**
     * Types exactly as the presenter returned them; this list is what LiveTypeSet receives and
     * what checkTopShow and showLiveManage count.
     */
    private List<TypeBean> mTypes = new ArrayList<>();
    /**
     * Filled from a deep copy of mTypes, so the removals made by formatTypes and the isCheck flag
     * set by setDefCheck never reach mTypes.
     */
    private List<TypeBean> mMenuList = new ArrayList<>();    //下拉菜单数据
    private String mGroupId;
    private int mUserType;
    /**
     * Read from the "extra_type" argument; only the value 1 offers the type-management item in
     * showLiveManage.
     */
    private int mLiveAuthority;
    /**
     * Holds the id of the last picked dropdown entry and is read by both getDataFactory and the
     * selection listener.
     */
    private long typeId;
    private LiveTypePresenterImpl mLiveTypePresenter;
    private String mFollowerId;
    private CircleBean mCircleBean;
    private Context mCon;

    /**
     * The caller must supply the argument bundle, because initArguments reads it in onCreate
     * without a null check.
     */
    public static LiveListManagerFragment newInstance(Bundle args) {
        LiveListManagerFragment fragment = new LiveListManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCon = getActivity();
        // Arguments are read here, before onCreateView, so mGroupId is already set when the type
        // request and the list factory use it.
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.teldetor.mobilecard.R.layout.fragment_live_list_manager, container, false);
        // Views must be bound before initView runs, since initView configures mDropDown.
        unbinder = ButterKnife.bind(this, view);
        initView();

        // The type request goes out only after binding because its callback, initLiveTypeList,
        // writes to mDropDown.
        mLiveTypePresenter = new LiveTypePresenterImpl();
        mLiveTypePresenter.bindView(this);
        mLiveTypePresenter.getServerLiveType(mGroupId);  //获取直播分类
        return view;
    }


    @Override
    protected BaseAdapter getAdapter(List<LiveBean> datas) {
        mAdapter = new LiveListManagerAdapter(getActivity(), datas);
        mAdapter.setUserType(mUserType);
        // Check boxes start hidden and only appear after the 删除 item in showLiveManage calls
        // showCheckBox.
        mAdapter.hideCheckBox();
        mAdapter.setOnCheckedClickListener(new LiveListManagerAdapter.OnCheckedClickListener() {
            @Override
            public void onCheckedClick() {
                setCheckedNum(); //设置选择数量
            }
        });
        // Both callbacks end in setCheckedNum, so the delete label follows the adapter's checked
        // set; this one first updates the row at position through setChecked.
        mAdapter.setOnCheckedChangedListener(new CommonCheckAdapter.OnCheckedChangedListener<LiveBean>() {
            @Override
            public boolean onChanged(int position, LiveBean liveBean) {
                mAdapter.setChecked(position);
                setCheckedNum(); //设置选择数量
                return true;
            }
        });
        return mAdapter;
    }

    /**
     * typeId stays 0 until a dropdown item is picked, so the first load uses 0 as the type. The
     * factory is kept so that a picked type can be put into its params.
     */
    @Override
    protected DataFactory<List<LiveBean>> getDataFactory() {
        //获取直播列表
        mDataFactory = GroupManager.getLiveList(typeId, mGroupId);
        return mDataFactory;
    }

    @Override
    protected int getContainerId() {
        return com.teldetor.mobilecard.R.id.content;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field and detaches the click listeners set up at bind time.
        unbinder.unbind();
    }

    //获取直播分类成功返回
    @Override
    public void initLiveTypeList(List<TypeBean> types) {
        // Types are appended to whatever mTypes already holds rather than replacing it.
        mTypes.addAll(types);
        try {
            // If any TypeBean cannot be serialized, deepCopy throws, the catch only logs it,
            // mMenuList keeps its earlier contents, and checkTopShow still runs.
            mMenuList.addAll(deepCopy(mTypes));
            mMenuList = formatTypes(mMenuList);
            // Runs after pruning, so the precheck lands on whichever entry survived formatTypes in
            // first place.
            setDefCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkTopShow();
    }


    //初始化参数
    private void initArguments() {
        // Each value comes from a fixed key of the bundle given to newInstance.
        mGroupId = getArguments().getString("extra_id");
        mUserType = getArguments().getInt("extra_user_type");
        mLiveAuthority = getArguments().getInt("extra_type");
        mFollowerId = getArguments().getString("extra_follower");
        mCircleBean = getArguments().getParcelable("extra_model");
    }

    private void initView() {
        // The dropdown starts titled 全部 and receives mMenuList while it is still empty.
        // initLiveTypeList later fills that same list object, because addAll and formatTypes both
        // keep its identity.
        mDropDown.setTitle("全部", 1);
        mDropDown.setDate(mMenuList);
        mDropDown.setonSelectItemLinstener(new DropdownView.OnSelectItemListener() {
            @Override
            public void onSelected(TypeBean typeBean) {
                mDropDown.setTitle(typeBean.name, 1);
                // A child entry is titled with its parent's name from mMenuList: a type 2 child
                // shows only the parent, any other shows parent·child (parent A, child B gives
                // "A·B"). If no parent matches, the title set above stays.
                if (typeBean.parentId != 0) {
                    for (TypeBean t : mMenuList) {
                        if (typeBean.parentId == t.id) {
                            if (typeBean.type == 2) {
                                mDropDown.setTitle(t.name, 1);
                            } else {
                                mDropDown.setTitle(t.name + "·" + typeBean.name, 1);
                            }
                            break;
                        }
                    }
                } else {
                    mDropDown.setTitle(typeBean.name, 1);
                }
                typeId = typeBean.id;
                // The list reloads from the first page with the picked type's typeId and oper.
                mDataFactory.getParams().putAll(GroupManager.getLiveList(typeId, mGroupId).getParams());
                // Old rows are cleared and the adapter notified before the request, so results for
                // the new type do not mix with rows of the previous type.
                getData().clear();
                notifyDataSetChanged();
                requestData();
            }
        });

    }

    private void showLiveManage() {
        final SelectDialog dialog = new SelectDialog(getActivity());
        // The management item needs authority 1 and more than one type; with zero or one types
        // only the delete item can appear.
        if (mLiveAuthority == 1 && mTypes != null && mTypes.size() > 1) {
            dialog.addItem("管理直播分类", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(
                            getActivity(),
                            LiveTypeSet.class);
                    intent.putExtra("circleId", mGroupId);
                    intent.putExtra("extra_boolean", false);
                    intent.putExtra("extra_string", "管理分类");
                    // The unpruned mTypes is sent, so the editor also sees the empty types that
                    // formatTypes removed from the menu.
                    intent.putParcelableArrayListExtra("extra_list", (ArrayList) mTypes);
                    startActivityForResult(intent,
                            10013);
                }
            });
        }
        // Only user types 0 and 1 get the delete item; if the authority test also fails, the
        // dialog is shown with no items.
        if (mUserType == 0 || mUserType == 1) {
            dialog.addItem("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Edit mode hides the manage bar, shows the edit bar and reveals the check
                    // boxes; tv_cancel in onViewClicked reverses all three.
                    mLiveManager.setVisibility(View.GONE);
                    mLayoutEdit.setVisibility(View.VISIBLE);
                    mAdapter.showCheckBox();
                }
            });
        }
        dialog.show();
    }

    private void setDefCheck() {
        // With an empty menu nothing is prechecked.
        if (ListUtil.isNotEmpty(mMenuList)) {
            TypeBean typeBean = mMenuList.get(0);
            typeBean.isCheck = true;
        }
    }

    /**
     * Copies by writing the whole list to a byte array and reading it back, so every element and
     * everything it references must be Serializable. Nested lists such as TypeBean.datas become
     * new objects too, which a plain addAll would not give.
     */
    public static List deepCopy(List src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    private void checkTopShow() {
        // Counts the raw types: with 2 the dropdown is hidden and its title reset to 全部, with 3 it
        // is shown.
        if (ListUtil.getSize(mTypes) <= 2) {
            mDropDown.setVisibility(View.GONE);
            mDropDown.setTitle("全部", 1);
        } else {
            mDropDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去掉无用分类类型（如没有分类数据的二级类型）
     *
     * @param types 需要处理的分类集合
     * @return 处理后的数据
     */
    public static List<TypeBean> formatTypes(List<TypeBean> types) {
        // Removals wait until a scan ends so indexes stay valid while looping. Example: [A(type 3,
        // count 0), B(type 1, datas [C(type 3, count 0), D])] becomes [B(datas [D])], with C
        // dropped after B's child scan and A after the outer loop; the list is edited in place and
        // returned.
        int delParentPos = -1;
        for (int i = 0; i < types.size(); i++) {
            TypeBean levTop = types.get(i);
            if (levTop.type == 3 && levTop.contentCount == 0) { //无二级类型 但直播类型为空 无集合
                delParentPos = i;
                continue;
            }
            if (levTop.type == 1) { //有二级类型
                if (ListUtil.isNotEmpty(levTop.datas)) {

                    List<TypeBean> sec = levTop.datas;
                    int delSubPos = -1;
                    for (int j = 0; j < sec.size(); j++) {
                        TypeBean secSub = sec.get(j);
                        if (secSub.type == 3 && secSub.contentCount == 0) { //无二级类型 但直播类型为空 无集合
                            delSubPos = j;
                            break;
                        }
                    }

                    if (delSubPos >= 0) {
                        sec.remove(delSubPos);
                    }
                }
            }
        }

        if (delParentPos >= 0)
            types.remove(delParentPos);
        return types;
    }

    private void setCheckedNum() {
        // Three checked rows give 删除(3); none gives plain 删除.
        int num = mAdapter.getCheckedData().size();
        if (num > 0) {
            mDelete.setText("删除(" + num + ")");
        } else {
            mDelete.setText("删除");
        }
    }

    @OnClick({com.teldetor.mobilecard.R.id.tv_all, com.teldetor.mobilecard.R.id.layout_manager,
            com.teldetor.mobilecard.R.id.tv_cancel, com.teldetor.mobilecard.R.id.tv_combine,
            com.teldetor.mobilecard.R.id.tv_delete, com.teldetor.mobilecard.R.id.left_button,
            com.teldetor.mobilecard.R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.tv_all:
                mAdapter.setCheckedAll();
                setCheckedNum();
                break;
            case com.teldetor.mobilecard.R.id.layout_manager:
                showLiveManage();
                break;
            case com.teldetor.mobilecard.R.id.tv_cancel:
                // Leaving edit mode also clears the checked rows and resets the label, so a later
                // edit session starts from zero.
                mAdapter.hideCheckBox();
                mLiveManager.setVisibility(View.VISIBLE);
                mLayoutEdit.setVisibility(View.GONE);
                mAdapter.clearCheckedData();
                setCheckedNum();
                break;
            case com.teldetor.mobilecard.R.id.left_button:
                getActivity().finish();
                break;
            case com.teldetor.mobilecard.R.id.right_button: //分享
                // Sharing needs the circle from the "extra_model" argument; without it the click
                // does nothing.
                if (mCircleBean != null) {
                    ShareUtil.shareLiveList(getActivity(), mGroupId, mCircleBean.name, mCircleBean.image);
                }
                break;
        }
    }
}

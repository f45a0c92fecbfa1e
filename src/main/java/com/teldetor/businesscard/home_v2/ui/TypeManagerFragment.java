/*
 * Dialog that wraps a title-less SubscribeTypesFragment so the user can edit subscribed types. It
 * receives the current types, removes the last entry with id 1, and passes the rest to the child
 * as its initial selection. The child's save result goes to the TypeEventListener set by the
 * caller. Closing by the navigation button or by back is blocked while nothing is checked. If the
 * selection differs from the list received, a confirm dialog offering to save appears instead.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.dialog.EditUnsavedDialog;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.widget.toast.ToastUtil;
import com.teldetor.zm.widget.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class TypeManagerFragment extends BaseDialogFragment {

    private SubscribeTypesFragment.TypeEventListener mTypeEventListener;
    private SubscribeTypesFragment mFragment;
    /**
     * These are the received types with the id-1 entry removed. They serve as the child's initial
     * selection and as the baseline for change detection.
     */
    private List<TypeBean> mCheckedTypes;

    public static TypeManagerFragment newInstance(List<TypeBean> data) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_list", (ArrayList<? extends Parcelable>) data);
        bundle.putBoolean("extra_boolean", true);
        TypeManagerFragment fragment = new TypeManagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            mCheckedTypes = getArguments().getParcelableArrayList("extra_list");
        }
        filterSystem();
    }

    /**
     * 过滤系统类型
     */

    private void filterSystem() {
        // The scan runs from the end, removes only the first match it finds, then stops. Example:
        // ids [1, 5, 1, 7] become [1, 5, 7]. Null or empty input is left as it is.
        if (ListUtil.isEmpty(mCheckedTypes)) {
            return;
        }
        int size = mCheckedTypes.size();
        for (int i = size - 1; i >= 0; i--) {
            TypeBean bean = mCheckedTypes.get(i);
            if (bean.id == 1L) {
                mCheckedTypes.remove(i);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_recommend_dialog_type_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(CommonActionBar.NAVIGATION_ID).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the child may already be in the container. Reusing it avoids adding a
        // second copy, and the listener is attached again.
        Object existing = getChildFragmentManager().findFragmentById(R.id.content);
        if (existing instanceof SubscribeTypesFragment) {
            mFragment = (SubscribeTypesFragment) existing;
            mFragment.setTypeEventListener(mTypeEventListener);
            return;
        }
        // The caller must set the listener before this point, because it is copied into the child
        // here.
        mFragment = SubscribeTypesFragment.newInstanceWithoutTitle(mCheckedTypes);
        mFragment.setTypeEventListener(mTypeEventListener);
        getChildFragmentManager().beginTransaction().add(R.id.content, mFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs first. The navigation button then goes through the same
        // checks as back.
        super.onClick(v);
        if (v.getId() == CommonActionBar.NAVIGATION_ID) {
            onBackPressed();
        }
    }

    @Override
    protected void onBackPressed() {
        if (null != mFragment) {
            List<TypeBean> newData = mFragment.getCheckedTypes();
            // An empty selection keeps the dialog open and shows a toast.
            if (ListUtil.isEmpty(newData)) {
                ToastUtil.show(R.string.home_recommend_type_manager_at_least_check_one);
                return;
            } else if (mFragment.checkChanged(mCheckedTypes, newData)) {
                showCancelDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    private void showCancelDialog() {
        EditUnsavedDialog dlg = new EditUnsavedDialog(this);
        dlg.setSaveClickListener(new ConfirmDialog.OnConfirmDialogClickListener() {
            @Override
            public void onClick(ConfirmDialog dlg, View v) {
                if (null != mFragment) {
                    // Saving goes through the child's presenter. Closing this fragment is left to
                    // the TypeEventListener, as RecommendTypeModule does in onSaved.
                    mFragment.save();
                }
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    protected int getWindowGravity() {
        return 0;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.SlideDialogAnimation;
    }

    public void setTypeEventListener(SubscribeTypesFragment.TypeEventListener typeEventListener) {
        mTypeEventListener = typeEventListener;
    }
}

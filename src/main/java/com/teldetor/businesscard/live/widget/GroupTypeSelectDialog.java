/*
 * Dialog fragment that shows a multistage type menu limited to one checked item. It reports the
 * chosen type's id and display name to a listener and then closes. setTypes copies the types into
 * a field that onCreateView uses to build the menu, so it must be called before the view is
 * created. The types are not stored in the arguments, so a dialog recreated without types closes
 * itself.
 */
package com.teldetor.businesscard.live.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.group.widget.PopMultistageMenu;
import com.teldetor.businesscard.live.ui.LiveList;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupTypeSelectDialog extends BaseDialogFragment {

    private List<TypeBean> mTypes = new ArrayList<>();
    private OnTypeSelectedListener mOnTypeSelectedListener;

    public static GroupTypeSelectDialog newInstance() {
        Bundle args = new Bundle();

        GroupTypeSelectDialog fragment = new GroupTypeSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_detail_type_select, container, false);
        PopMultistageMenu menu = (PopMultistageMenu) $(view, R.id.live_type_menu);
        menu.setMaxChecked(1);
        $c(view, R.id.image_close);
        menu.setData(LiveList.formatTypes(mTypes), new PopMultistageMenu.OnMenuSelectListener() {
            @Override
            public void onMenuSelect(TypeBean item) {
                String name = "";
                // A child item takes its name from the parent only for type 2; otherwise it keeps
                // its own name. For example, a type-2 child of parent "A" reports "A". If no
                // parent id matches, the name stays empty.
                if (item.parentId != 0) {
                    for (TypeBean type : mTypes) {
                        if (item.parentId == type.id) {
                            name = item.type == 2 ? type.name : item.name;
                            break;
                        }
                    }
                } else {
                    name = item.name;
                }
                if (mOnTypeSelectedListener != null)
                    mOnTypeSelectedListener.onSelected(item.id, name);
                dismiss();
            }
        });
        return view;
    }

    public void setTypes(List<TypeBean> types) {
        // Null or empty input is ignored, which keeps any earlier types instead of clearing them.
        if (ListUtil.isNotEmpty(types)) {
            mTypes.clear();
            mTypes.addAll(types);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Nothing refills mTypes after the fragment is recreated. An empty list here means the
        // menu has nothing to show, so the dialog closes.
        if (ListUtil.isEmpty(mTypes)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.image_close) {
            dismiss();
        }
    }

    @Override
    protected int getWindowGravity() {
        return 0;
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener onTypeSelectedListener) {
        mOnTypeSelectedListener = onTypeSelectedListener;
    }

    public interface OnTypeSelectedListener {
        void onSelected(long id, String name);
    }
}

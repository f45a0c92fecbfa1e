/*
 * Fills the group profile card from a GroupProfileBean. The constructor maps the nine views,
 * clears their tags and calls invalidateAll. setGroup and invalidateAll set bits in mDirtyFlags
 * and request a rebind. executeBindings then takes those bits under a lock, reads group.basic and
 * group.code, and pushes the logo, name, intro and formatted code into the views. Because
 * mDirtyFlags is read and written only inside synchronized blocks, a setter can run while a bind
 * is in progress.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.mobilecardProphet.BR;
import com.teldetor.mobilecardProphet.R;

public class BindingGroupDetailModuleInfoImpl extends BindingGroupDetailModuleInfo  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These four views have ids but no expressions, so they get slots 5 to 8. Root 0 and the
        // expression views 1 to 4 are found through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_verify, 5);
        sViewsWithIds.put(R.id.layout_join_group, 6);
        sViewsWithIds.put(R.id.layout_chat, 7);
        sViewsWithIds.put(R.id.layout_sign_in, 8);
    }
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    // bit 0x1: group changed, bit 0x2: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BindingGroupDetailModuleInfoImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 through 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BindingGroupDetailModuleInfoImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings index order does not follow the constructor order. For example, layoutChat
        // is slot 7 and layoutJoinGroup is slot 6, matching sViewsWithIds.
        super(bindingComponent, root, 0
            , (com.teldetor.businesscard.widget.GYImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.teldetor.widget.BorderView) bindings[7]
            , (com.teldetor.widget.BorderView) bindings[6]
            , (com.teldetor.widget.BorderView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the binding tags on the expression views and the root.
        this.imgLogo.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCode.setTag(null);
        this.tvInfo.setTag(null);
        this.tvName.setTag(null);
        // Stores this binding on the root so later lookups from the view find it.
        setRootTag(root);
        // Setting 0x2 forces the first executeBindings pass to fill every view, even if setGroup
        // is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the initial all-ones value before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.group == variableId) {
            setGroup((GroupProfileBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGroup(@Nullable GroupProfileBean Group) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mGroup = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.group);
        // The rebind is scheduled rather than run here, so several setter calls before the next
        // frame fold into one executeBindings pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared together under the lock. A setGroup that lands during
        // this pass sets a fresh bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // group
        GroupProfileBean Group = mGroup;
        // group != null
        boolean groupJavaLangObjectNull = false;
        // group.code
        java.lang.String groupCode = null;
        // group.basic.intro
        java.lang.String groupBasicIntro = null;
        // group.basic
        com.teldetor.businesscard.group.main.bean.GroupBean groupBasic = null;
        // group.basic.logo
        java.lang.String groupBasicLogo = null;
        // group.basic.name
        java.lang.String groupBasicName = null;
        // tvCode.getResources().getString(R.string.group_detail_module_code, group.code)
        java.lang.String tvCodeGetResourcesGetStringGroupDetailModuleCodeGroupCode = null;

        // 0x3 matches either a group change (0x1) or a full rebind (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

                // group != null
                groupJavaLangObjectNull = (Group) != (null);
                if (groupJavaLangObjectNull) {

                    groupBasic = Group.basic;
                    groupCode = Group.getCode();
                }

                // With a null group, or a null basic, the logo, name and intro stay null. The code
                // string is still formatted, with a null argument.
                if (groupBasic != null) {
                    // read group.basic.intro
                    groupBasicIntro = groupBasic.getIntro();
                    // read group.basic.logo
                    groupBasicLogo = groupBasic.getLogo();
                    // read group.basic.name
                    groupBasicName = groupBasic.getName();
                }

                // read tvCode.getResources().getString(R.string.group_detail_module_code, group.code)
                tvCodeGetResourcesGetStringGroupDetailModuleCodeGroupCode = tvCode.getResources().getString(R.string.group_detail_module_code, groupCode);
        }
        // Uses the same mask as above, so the views are written exactly when their values were
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            com.teldetor.businesscard.common.binding.GYImageViewBindingAdapter.setImage(this.imgLogo, groupBasicLogo, 40);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCode, tvCodeGetResourcesGetStringGroupDetailModuleCodeGroupCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInfo, groupBasicIntro);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, groupBasicName);
        }
    }
}

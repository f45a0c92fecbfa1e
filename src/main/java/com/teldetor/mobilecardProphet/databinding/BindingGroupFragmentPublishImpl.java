/*
 * Binds a GroupBean and a GroupPublishFragment to the views of a group publish layout, and turns
 * two clicks into fragment calls. Each setter stores its variable, ORs its bit into mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the same lock and
 * pushes the group's name and logo into the views. Bit 0x4 means a full refresh, so the first pass
 * after construction fills every view and attaches both click listeners, whose clicks return
 * through _internalCallbackOnClick by source id.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldetor.mobilecardProphet.R;

public class BindingGroupFragmentPublishImpl extends BindingGroupFragmentPublish implements com.teldetor.mobilecardProphet.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have ids but no expressions get fixed slots in the bindings array: the switch
        // image 5, the switch text 6, the recycler 7 and the loading view 8.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_switch, 5);
        sViewsWithIds.put(R.id.tv_switch, 6);
        sViewsWithIds.put(R.id.layout_recycler, 7);
        sViewsWithIds.put(R.id.layout_loading, 8);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;

    public BindingGroupFragmentPublishImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indexes 0 to 8, which is the highest index used by sViewsWithIds and by
        // the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BindingGroupFragmentPublishImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable objects are watched, which is why onFieldChange
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.teldetor.businesscard.widget.GYImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (com.teldetor.widget.LoadingView) bindings[8]
            , (com.teldetor.library.recycler.widget.RecyclerListView) bindings[7]
            , (com.teldetor.library.recycler.widget.RefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[2]
            );
        this.imgClose.setTag(null);
        this.imgGroupLogo.setTag(null);
        this.layoutRefresh.setTag(null);
        this.tvGroupName.setTag(null);
        this.viewSwitchDelegate.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.teldetor.mobilecardProphet.generated.callback.OnClickListener(this, 2);
        // Runs after the field initializer has set mDirtyFlags to all ones and replaces that value
        // with 0x4, so the first executeBindings refreshes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x4 alone matches both masks tested in
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 is the group and id 2 the fragment, matching the ids passed to notifyPropertyChanged;
     * any other id returns false, and a value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setGroup((com.teldetor.businesscard.group.main.bean.GroupBean) variable);
        }
        else if (2 == variableId) {
            setFragment((com.teldetor.businesscard.group.main.ui.GroupPublishFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroup(@Nullable com.teldetor.businesscard.group.main.bean.GroupBean group) {
        this.mGroup = group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setFragment(@Nullable com.teldetor.businesscard.group.main.ui.GroupPublishFragment fragment) {
        this.mFragment = fragment;
        synchronized(this) {
            // Bit 0x2 is in neither mask checked by executeBindings, so a new fragment changes no
            // view; the click handlers read mFragment at the moment of the click instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during binding sets fresh
            // bits for a later pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        java.lang.String groupName = null;
        com.teldetor.businesscard.group.main.bean.GroupBean group = mGroup;
        java.lang.String groupLogo = null;
        com.teldetor.businesscard.group.main.ui.GroupPublishFragment fragment = mFragment;

        // Mask 0x5 is the group bit or the full-refresh bit. After only setGroup, dirtyFlags is
        // 0x1: 0x1 & 0x5 refreshes the name and logo, while 0x1 & 0x4 is 0, so the listeners are
        // left as they are.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null group both strings stay null and are still passed on to the adapters
                // below.
                if (group != null) {
                    // read group.name
                    groupName = group.getName();
                    // read group.logo
                    groupLogo = group.getLogo();
                }
        }
        // Listeners are set only on a full refresh, because both callback objects are final and
        // never change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.imgClose.setOnClickListener(mCallback12);
            this.viewSwitchDelegate.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.teldetor.businesscard.common.binding.GYImageViewBindingAdapter.setImage(this.imgGroupLogo, groupLogo, 40);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvGroupName, groupName);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // A fragment that is null at click time makes the click a no-op; ids other than 1 and
            // 2 do nothing.
            case 1: {
                // localize variables for thread safety
                com.teldetor.businesscard.group.main.ui.GroupPublishFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.startSwitch();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.teldetor.businesscard.group.main.ui.GroupPublishFragment fragment = mFragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;


                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): fragment
        flag 2 (0x4L): null
    flag mapping end*/
}

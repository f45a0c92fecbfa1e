/*
 * Binds the cut screen's layout to a MinivideoEditViewModel, with a single effect: a click on the
 * live window calls toggleState on the current view model. It watches no observables, so
 * onFieldChange always returns false. The dirty mask only decides whether executeBindings attaches
 * the click listener. setEditVM stores the model and raises property id 1; clicks read the stored
 * model directly.
 */
package com.teldetor.mobilecardProphet.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.minivideo.make.presenter.impl.MinivideoEditViewModel;
import com.teldetor.businesscard.minivideo.make.ui.LiveWindow;
import com.teldetor.businesscard.minivideo.make.ui.edit.timelineeditor.NvsCutTimelineEditor;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecardProphet.R;
import com.teldetor.mobilecardProphet.generated.callback.OnClickListener;

public class MinivideoCutActivityBindingImpl extends MinivideoCutActivityBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 hold views without expressions. Slot 0 is the root, and slot 1 is the live
        // window, which takes the click binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.common_action_bar, 2);
        sViewsWithIds.put(R.id.iv_toggle, 3);
        sViewsWithIds.put(R.id.bottom_view, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.timeline_editor, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback13;

    public MinivideoCutActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the length of the bindings array, one slot for each view index from 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MinivideoCutActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots are watched, which is consistent with onFieldChange returning false.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (CommonActionBar) bindings[2]
            , (ImageView) bindings[3]
            , (LiveWindow) bindings[1]
            , (NvsCutTimelineEditor) bindings[6]
            , (TextView) bindings[5]
            );
        this.liveWindow.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh flag, the only bit that executeBindings acts on.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setEditVM((MinivideoEditViewModel) variable);
        }
        else  {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditVM(@Nullable MinivideoEditViewModel EditVM) {
        this.mEditVM = EditVM;
        synchronized(this) {
            // executeBindings does not test 0x1, so a new view model writes no views. It does make
            // hasPendingBindings true until the next pass. Clicks still reach the new model
            // because the click handler reads mEditVM when the click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared in one locked step, so a bit set on another thread during
        // the pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MinivideoEditViewModel editVM = mEditVM;

        // Only a full refresh attaches the listener, because the listener object never changes
        // after construction.
        if ((dirtyFlags & 0x2L) != 0) {
                // batch finished
                if ((dirtyFlags & 0x2L) != 0) {
                    this.liveWindow.setOnClickListener(mCallback13);
                }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // editVM
        MinivideoEditViewModel editVM = mEditVM;
        // editVM != null
        boolean editVMJavaLangObjectNull = false;



        // The view model is read once, at click time; with none set, the click does nothing.
        editVMJavaLangObjectNull = (editVM) != (null);
        if (editVMJavaLangObjectNull) {
            editVM.toggleState();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editVM
        flag 1 (0x2L): null
    flag mapping end*/
}
